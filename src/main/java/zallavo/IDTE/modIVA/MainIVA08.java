package zallavo.IDTE.modIVA;

import zallavo.IDTE.generale2008.MainException;
import zallavo.IDTE.generale2008.MainGen;

/**
 * Procedura di controllo delle forniture della dichiarazione IVA 2008 (record D).
 * Argomenti: file telematico, file dei diagnostici (.dgn), file da inviare (.dcm, facoltativo).
 */
public class MainIVA08 extends MainGen
{
	public MainIVA08()
	{
		modello = new ModelloIVA08();
		TIPO_REC_VAR = 'D';
	}

	public String getVersione()
	{
		return "1.0.0";
	}

	public String getData()
	{
		return "01/05/2008";
	}

	public void setCampoUtente()
	{
		campoUtente = modello.AS(9);
	}

	public static void main(String[] args) throws MainException
	{
		new MainIVA08().elaboraFile(args);
	}
}
