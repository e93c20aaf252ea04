/*
 * Gives the same line-checksum behaviour with a CRC32, but it encodes each counted line as UTF-8.
 * The InputStream constructor also decodes the stream as UTF-8, so in that case the check value
 * does not depend on the platform charset.
 */
package zallavo.IDTE.generale2015;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CheckedBufferedReaderUTF8 extends BufferedReader
  implements zallavo.IDTE.generale2015.CheckedBufferedReader
{
  private CRC32 cksum;
  private char commentChar;
  public static final char DEFAULT_COMMENT_CHAR = '#';  
  
  public CheckedBufferedReaderUTF8(InputStream inStream)
    throws FileNotFoundException, UnsupportedEncodingException
  {
    this(new InputStreamReader(inStream, "UTF-8"));
  }
 
  public CheckedBufferedReaderUTF8(Reader reader)
  {
    this(reader, new CRC32());
  }

  public CheckedBufferedReaderUTF8(Reader reader, CRC32 cksum) {
    super(reader);
    this.cksum = cksum;
    this.commentChar = DEFAULT_COMMENT_CHAR;
  }

  public long getCheckValue()
  {
    return this.cksum.getValue();
  }

  public boolean isCommentLine(String line)
  {
    // An empty line is treated as a comment and adds nothing to the checksum.
    if (line.length() == 0) {
      return true;
    }
    if (line.charAt(0) == this.commentChar)
      return true;
    return false;
  }

  public void readAll()
    throws IOException
  {
    while (true)
      if (readLine() == null)
        break;
  }

  public String readLine()
    throws IOException
  {
    String line = super.readLine();

    if ((line != null) && (!isCommentLine(line))) {
      // A Reader passed in directly may have been decoded with another charset. Only the
      // re-encoding here is fixed to UTF-8.
      this.cksum.update(line.getBytes("UTF-8"));
    }
    return line;
  }

  public void setCommentChar(char newChar)
  {
    this.commentChar = newChar;
  } 
}
