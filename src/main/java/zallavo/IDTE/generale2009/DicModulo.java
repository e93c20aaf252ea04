package zallavo.IDTE.generale2009;

import java.util.Hashtable;

/**
 * 
 * Modulo della dichiarazione, formato da una <i>Hashtable</i> di campi (con valore).
 * <p>
 * Il modulo e' costituito dai numeri di riga e colonna del campo (6 caratteri).
 * 
 */
public class DicModulo extends DicElement {

	private static final long serialVersionUID = 3956946782930557685L;

	/**
	 * costruttore di un modulo in una dichiarazione.
	 */
	public DicModulo() {
	}

	/**
	 * costruttore semplice a partire dai sottoelementi.
	 * @param subElements - sottoelementi della mappata.
	 */
	public DicModulo(Hashtable subElements) {
		this.subElements = subElements;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object newSubElement() {
		// Modulo entries hold field values directly, so there is no child element to create.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public int splitSearchKey() {
		return 3;
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getSubKeyFrom(Campo c) {
		return new StringBuffer(c.fieldRiga).append(c.fieldColonna).toString();
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean hasFieldValues() {
		return true;
	}

	/**
	 * sposta in coda al codice i caratteri dalla posizione 2 alla 10.
	 */
	protected String modifyFieldCode(String code) {
		// The code must be at least 10 characters long. For example, "ABCDEFGHIJKL" becomes "AB" +
		// "KL" + "CDEFGHIJ" = "ABKLCDEFGHIJ".
		return new StringBuffer(code.substring(0,2)).append(code.substring(10)).append(code.substring(2,10)).toString(); 
	}
	
}
