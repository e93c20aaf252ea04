package zallavo.IDTE.generale2012;

import java.io.IOException;

/**
 * 
 * CheckedBufferedReader interfaccia per i lettori checked.
 * 
 */
public interface CheckedBufferedReader 
{
	// ***** Attributi *****
	public static final char DEFAULT_COMMENT_CHAR = '#';

	// ***** Metodi *****
	/**
	 * Metodo di accesso al valore ottenuto dalla lettura completa del buffer
	 * @return	valore del CRC
	 */
	public long getCheckValue();
	/**
	 * Questo metodo determina se la linea sia di commento.
	 * @param line	the line to inspect.
	 * @return		true if the line is a comment line, false otherwise.
	 */
	public boolean isCommentLine(String line);
	/**
	 * Questo metodo legge tutta la lista righe
	 * @throws IOException se ci sono problemi IO
	 */
	public void readAll()
	throws java.io.IOException;
	/**
	 * Leggiamo una linea e la trasformiamo in byte[] e aggiornamo il checksum.
	 */
	public String readLine()
	throws java.io.IOException;
	/**
	 * Questo metodo imposta il carattere che definisce un commento.
	 * @param newChar	the new 'comment' char.
	 */
	public void setCommentChar(char newChar);
} // zallavo.IDTE.generale2012.CheckedBufferedReader
