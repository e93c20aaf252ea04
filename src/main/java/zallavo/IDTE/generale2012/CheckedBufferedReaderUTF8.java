package zallavo.IDTE.generale2012;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * 
 * CheckedBufferedReader e` un lettore bufferizzato che incorpora un controllo
 * delle righe lette.
 * 
 * Le righe di commento sono lette, ma non considerate nel calcolo del controllo.
 */
public class CheckedBufferedReaderUTF8 extends BufferedReader
implements CheckedBufferedReader
{
	// ***** Attributi *****
	private CRC32 cksum;
	private char commentChar;
	public static final char DEFAULT_COMMENT_CHAR = '#';

	// ***** Costruttori *****
	public CheckedBufferedReaderUTF8(InputStream inStream)
	throws FileNotFoundException, UnsupportedEncodingException
	{
		// Always decodes as UTF-8, whatever the platform default is.
		this(new InputStreamReader(inStream, "UTF-8"), new CRC32());
	} // CheckedBufferedReader() Constructor

	public CheckedBufferedReaderUTF8(Reader reader)
	{
		this(reader, new CRC32());
	} // CheckedBufferedReader() Constructor

	/**
	 * The given CRC32 is updated in place and never reset.
	 */
	public CheckedBufferedReaderUTF8(Reader reader, CRC32 cksum)
	{
		super(reader);
		this.cksum	= cksum;
		commentChar = DEFAULT_COMMENT_CHAR;
	} // CheckedBufferedReader() Constructor

	// ***** Metodi *****
	public long getCheckValue()
	{
		return cksum.getValue();
	} // getCheckValue()

	/**
	 * line must not be null. Only the first character is tested.
	 */
	public boolean isCommentLine(String line)
	{
		// Le linee vuote sono considerate di commento
		if (line.length() == 0)
			return true;
		// Controllo che la linea abbia o meno un carattere di commento.
		if (line.charAt(0) == this.commentChar)
			return true;
		return false;		
	} // isCommentLine()

	/**
	 * The check value is complete only after the stream has been read to its end.
	 */
	public void readAll()
	throws java.io.IOException
	{
		while (this.readLine() != null) ;
	} // readAll()

	public String readLine()
	throws IOException
	{
		String line	= super.readLine();
		// Lines are re-encoded as UTF-8, so the CRC does not depend on the platform. Line breaks
		// never enter it.
		if (line != null && !this.isCommentLine(line))
			cksum.update(line.getBytes("UTF-8"));
		return line;
	} // readLine()

	/**
	 * This method sets the comment char to use.  Lines beginning with this
	 * character are excluded from the checksum.
	 * @param newChar	the new 'comment' char.
	 */
	public void setCommentChar(char newChar)
	{
		commentChar	= newChar;
	} // setCommentChar()
} // CheckedBufferedReaderUTF8
