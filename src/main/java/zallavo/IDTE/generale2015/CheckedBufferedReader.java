/*
 * Declares a line reader that keeps a running check value, tests for comment lines using a
 * settable comment character that defaults to '#', and reads line by line or to the end.
 */
package zallavo.IDTE.generale2015;

import java.io.IOException;

public abstract interface CheckedBufferedReader
{
  public static final char DEFAULT_COMMENT_CHAR = '#';  
  
  public abstract long getCheckValue();
 
  public abstract boolean isCommentLine(String line);
 
  public abstract void setCommentChar(char newChar);
 
  public abstract void readAll() throws IOException;
 
  public abstract String readLine() throws IOException;
}
