/*
 * Stand-in per la classe di SOGEI (codice del produttore, non disponibile):
 * scrive nel file telematico il codice di controllo (hash-code) a record doppio,
 * cioe' nel primo e nell'ultimo record del file, alla stessa posizione.
 * Il codice e' l'MD5 dei byte del file con le due aree del codice a spazi,
 * seguito dal flag internet e dal sistema.
 */
package sogei.V9TJU000.utility;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashCodeManagerAltri2
{
	public static final int LREC = 1900;
	public static final int POS_HASH = 1711;
	public static final int LUNG_HASH = 34;

	private String file;

	/**
	 * scrive il codice a spazi
	 */
	public HashCodeManagerAltri2(String file) throws IOException
	{
		this.file = file;
		scrivi(spazi(LUNG_HASH));
	}

	/**
	 * scrive il codice calcolato sui byte del file
	 */
	public HashCodeManagerAltri2(String file, int flagInternet, int system) throws IOException
	{
		this(file);
		scrivi(calcola() + flagInternet + system);
	}

	/**
	 * imposta il flag internet dopo il codice
	 */
	public void setFlagInternet(int flagInternet) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try
		{
			raf.seek(POS_HASH + 32);
			raf.write(String.valueOf(flagInternet).getBytes());
			raf.seek(raf.length() - LREC + POS_HASH + 32);
			raf.write(String.valueOf(flagInternet).getBytes());
		}
		finally
		{
			raf.close();
		}
	}

	private String calcola() throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try
		{
			byte[] dati = new byte[(int) raf.length()];
			raf.readFully(dati);
			StringBuffer codice = new StringBuffer();
			byte[] md5 = MessageDigest.getInstance("MD5").digest(dati);
			for (int i = 0; i < md5.length; i++)
				codice.append(Integer.toHexString((md5[i] & 0xff) | 0x100).substring(1));
			return codice.toString().toUpperCase();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IOException(e.getMessage());
		}
		finally
		{
			raf.close();
		}
	}

	private void scrivi(String codice) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try
		{
			raf.seek(POS_HASH);
			raf.write(codice.getBytes());
			raf.seek(raf.length() - LREC + POS_HASH);
			raf.write(codice.getBytes());
		}
		finally
		{
			raf.close();
		}
	}

	private static String spazi(int n)
	{
		StringBuffer s = new StringBuffer();
		while (s.length() < n)
			s.append(' ');
		return s.toString();
	}
}
