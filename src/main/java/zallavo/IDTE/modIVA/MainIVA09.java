package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2009.MainException;
import zallavo.IDTE.generale2009.MainGen;

/**
 * Procedura di controllo delle forniture della dichiarazione IVA 2009 (record D).
 * Argomenti: file telematico, file dei diagnostici (.dgn), file da inviare (.dcm, facoltativo).
 */
public class MainIVA09 extends MainGen
{
	public MainIVA09()
	{
		modello = new ModelloIVA09();
		TIPO_REC_VAR = 'D';
	}

	public String getVersione()
	{
		return "1.0.0";
	}

	public String getData()
	{
		return "01/05/2009";
	}

	public void setCampoUtente()
	{
		campoUtente = modello.AS(9);
	}

	public static void main(String[] args) throws MainException
	{
		new MainIVA09().elaboraFile(args);
	}
}
