/*
 * Unchecked exception that Diagnostici.superDia throws, carrying the diagnostic line, for codes
 * above 14 under system 0.
 */
package zallavo.IDTE.generale2009;

public class DiaException extends RuntimeException {
    private static final long serialVersionUID = 1442889829301532468L;
    public DiaException() {
        super();
    }

    public DiaException(String message) {
        super(message);
    }
}
