/*
 * Reads text line by line and adds each non-comment line to a checksum, CRC32 unless another
 * Checksum is passed in, so getCheckValue covers only the content lines read so far. The platform
 * default charset is used both to decode the InputStream and to turn each line into bytes.
 */
package zallavo.IDTE.generale2014;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class CheckedBufferedReaderOld extends BufferedReader implements CheckedBufferedReader
{
	private  Checksum cksum;
	private  char commentChar;
	public final static char DEFAULT_COMMENT_CHAR = '#';
	
	public  CheckedBufferedReaderOld(InputStream inStream) throws FileNotFoundException, UnsupportedEncodingException
	{
		this (new InputStreamReader (inStream), new CRC32 ());
	}
	
	public  CheckedBufferedReaderOld(Reader reader)
	{
		this (reader, new CRC32 ());
	}
	
	public  CheckedBufferedReaderOld (Reader reader, Checksum cksum)
	{
		super (reader);
		this.cksum = cksum;
		commentChar = CheckedBufferedReader.DEFAULT_COMMENT_CHAR;
	}
	
	public long getCheckValue ()
	{
		return this.cksum.getValue ();
	}
	
	public boolean isCommentLine (String line)
	{
		if (line.length () == 0) return true;
		
		if (line.charAt (0) == commentChar) return true;
		else return false;
	}
	
	public void readAll () throws IOException
	{
		while (readLine () != null) continue;
	}
	
	public  String readLine () throws IOException
	{
		String line = super.readLine ();
		if(line!=null && !isCommentLine(line))
		{
			// readLine has already removed the line terminator, so only the line's own characters
			// reach the checksum.
			cksum.update ((byte [])line.getBytes(),0,line.getBytes().length);
		}
		return line;
	}
	
	/**
	 * Lines are classified as they are read, so a new comment character only applies to lines read
	 * after this call.
	 */
	public void setCommentChar (char newChar)
	{
		commentChar = newChar;
	}
	
	
	
}
