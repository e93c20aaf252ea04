package zallavo.IDTE.modUNICO;

import zallavo.IDTE.generale2008.MainException;
import zallavo.IDTE.generale2008.MainUnico;

/**
 * Procedura di controllo delle forniture Unico Persone Fisiche 2008.
 * Argomenti: file telematico, file dei diagnostici (.dgn), file da inviare (.dcm, facoltativo).
 */
public class MainUnico08 extends MainUnico
{
	public MainUnico08()
	{
		modello = new ModelloUnico08();
	}

	public String getVersione()
	{
		return "1.0.0";
	}

	public String getData()
	{
		return "01/05/2008";
	}

	public static void main(String[] args) throws MainException
	{
		new MainUnico08().elaboraFile(args);
	}
}
