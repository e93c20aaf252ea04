package zallavo.IDTE.generale2009;

/**
 * Eccezioni applicative.
 */

public class MainException extends java.lang.Throwable {

	/**
	 * Extends Throwable directly, so catch blocks for Exception do not catch it.
	 */
	private static final long serialVersionUID = 815922451171230039L;

/**
 * Costruttore dell'eccezione.
 */
public MainException() {
    super();
}
/**
 * Costruttore dell'eccezione.
 * @param s java.lang.String
 */
public MainException(String s) {
	super(s);
}
/**
 * Stampa l'eccezione.
 * @return java.lang.String
 */
public String toString() {
	// Without a message, the fixed default text is returned.
	String msg = getMessage();
	if (msg == null)
		return "Errore irreversibile";
	return msg;
}
}
