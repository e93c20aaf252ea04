package zallavo.IDTE.generale2014;

/**
 * 
 * Classe base per definire le eccezioni di programma
 */

public class MainException extends Throwable
{
	/**
	 * Extends Throwable, not Exception, so a catch (Exception) block does not catch it.
	 */
	private static final long serialVersionUID = 815922451171230039L;

		
	/**
	 * Default Constructor
	 */
	
	public MainException (){}
	/**
	 * Constructor
	 * @param message Instance descriptor.
	 */
	public MainException (String message)
	{
		super (message);
	}
	
	/**
	 * @return The instance's descriptor.
	 */
	public String toString ()
	{
	  String message = getMessage ();
		// A null message gives a fixed fallback text.
		return (message != null ) ? message : "Errore irreversibile";
	}

}
