package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2009.MainException;
import zallavo.IDTE.generale2009.MainUnico;

/**
 * Procedura di controllo delle forniture Unico Persone Fisiche 2009.
 * Argomenti: file telematico, file dei diagnostici (.dgn), file da inviare (.dcm, facoltativo).
 */
public class MainUnico09 extends MainUnico
{
	public MainUnico09()
	{
		modello = new ModelloUnico09();
	}

	public String getVersione()
	{
		return "1.0.0";
	}

	public String getData()
	{
		return "01/05/2009";
	}

	public static void main(String[] args) throws MainException
	{
		new MainUnico09().elaboraFile(args);
	}
}
