package zallavo.IDTE.generale2014;

import java.io.IOException;

/**
 * 
 * CheckedBufferedReader: lettore che calcola un checksum sulle righe lette.
 */

public interface CheckedBufferedReader {
	
	
	/**
	 * In the implementations, lines starting with this character, and empty lines, are left out of
	 * the checksum but still returned.
	 */
	public final char DEFAULT_COMMENT_CHAR = '#';
	
	/**
	 * 
	 * @return  il checksum
	 */
	long getCheckValue();

	/**
	 * 
	 * @param line la riga da verificare
	 * @return true se la riga e' vuota o inizia con il carattere di commento
	 */
	boolean isCommentLine(String line);

	/**
	 * Legge il contenuto del Buffer
	 * @throws IOException
	 */
	void readAll()throws IOException;

	/**Legge Riga
	 * 
	 * @return La riga letta
	 * @throws IOException
	 */
	String readLine()throws IOException;

	/**
	 * Imposta il carattere di commento
	 * @param newChar A character to setup.
	 */
	void setCommentChar(char newChar);

}
