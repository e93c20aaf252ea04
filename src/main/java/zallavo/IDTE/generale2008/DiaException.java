package zallavo.IDTE.generale2008;

/**
 * Used for exceptions with errors in the input source data.
 */
public class DiaException extends RuntimeException {

	/**
	 * Unchecked, so callers of input-parsing code need not declare it.
	 */
	private static final long serialVersionUID = 1442889829301532468L;

	/**
	 * Empty constructor.
	 */
	public DiaException() {
	}
	
	/**
	 * Constructor with a message.
	 * 
	 * @param message Exception message.
	 */
	public DiaException(String message) {
		super(message);
	}
}
