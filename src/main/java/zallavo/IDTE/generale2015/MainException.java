package zallavo.IDTE.generale2015;

/**
 * Extends Throwable rather than Exception, so catch (Exception) does not catch it.
 */
public class MainException extends Throwable
{

	private static final long serialVersionUID = 815922451171230039L;

	/**
	 * Costruisce l'eccezione.
	 */
	public MainException()
	{
		super();
	}

	/**
	 * Costruisce l'eccezione.
	 * @param message Messaggio di errore
	 */
	public MainException(String message)
	{
		super(message);
	}

	/**
	 * Ritorna la descrizione testuale dell'eccezione.
	 *
	 * {@inheritDoc}
	 */
	public String toString()
	{
		String retMessage = getMessage();
		// Falls back to a fixed text when no message was given.
		retMessage = (retMessage != null) ? retMessage : "Errore irreversibile";
		return retMessage;
	}
}
