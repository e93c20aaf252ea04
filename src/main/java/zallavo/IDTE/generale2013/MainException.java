package zallavo.IDTE.generale2013;

/**
 * Errore irreversibile dell'applicazione 
 */
public class MainException extends Throwable {

	/**
	 * Object Serial Version Used utile per la Serializzazione di Java
	 */
	private static final long serialVersionUID = 815922451171230039L;
	
	/**
	 * Costruttore
	 */
	public MainException() {
	}
	
	/**
	 * Costruttore 
	 * @param message messaggio di errore
	 */
   public MainException( String message )
   {
      // The class extends Throwable directly, so a catch (Exception e) block does not catch it.
      super( message );
   }
   
   /**
    * Ritorna la stringa utile per renderizzare l'errore
    */
   public String toString() {
      // Only the message is shown, without the class name, with a fixed text when the message is
      // null.
      String message = getMessage();
      return message != null ? message : "Errore irreversibile";
   }

}
