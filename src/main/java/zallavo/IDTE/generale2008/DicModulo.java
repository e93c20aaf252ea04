/*
 * Fields sit at this level, keyed by row plus column, with no sub-elements created beneath it.
 */
package zallavo.IDTE.generale2008;

import java.util.Hashtable;

public class DicModulo extends DicElement {
	
	private static final long serialVersionUID = 3956946782930557685L;


	public DicModulo() {
		super();
	}
	
	
	  public DicModulo(Hashtable subElements) {
		    this.subElements = subElements;
	  }

	  protected Object newSubElement() {
		  return null;
	  }
	
	  public int splitSearchKey() {
		    return 3;
	  }

	  protected String getSubKeyFrom(Campo c) {
		    return new StringBuffer(c.fieldRiga)
		    		.append(c.fieldColonna).toString();
	  }
	  

	  protected boolean hasFieldValues() {
		    return true;
	  }

	  /**
	   * Moves the eight characters after the first two to the end, so "ABcdefghijXY" becomes
	   * "ABXYcdefghij"; codes shorter than ten characters throw.
	   */
	  protected String modifyFieldCode(String code) {
		  return new StringBuffer(code.substring(0, 2))
          	.append(code.substring(10))
          	.append(code.substring(2, 10)).toString();
	  }
}
