package zallavo.IDTE.generale2012;

/**
 * Extends Throwable directly, so catch (Exception e) does not catch it. It must be caught as
 * MainException or Throwable.
 */
public class MainException extends Throwable
{
//	***** Attributi *****
	private static final long serialVersionUID = 815922451171230039L;

//	***** Costruttori *****
	
	/**
	 * Costruttore standard.
	 */
	public MainException()
	{
		super();
	}
	
	/**
	 * Costruttore con stringa come messaggio.
	 * @param msg Il messaggio di errore.
	 */
	public MainException(String msg){
		super(msg);
	} // Constructor
	
//	***** Metodi *****
	
	/**
	 * Ritorna "Errore irreversibile" in caso di errore senza messaggio.
	 */
	public String toString(){
		String msg = this.getMessage();
		// Only the message is returned, without the class name that Throwable would add.
		return (msg != null) ? msg : "Errore irreversibile";
	} // toString()
} // zallavo.IDTE.generale2012.MainException
