package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stores a set of Modulo.
 */
public class DicQuadro extends DicElement {

	private static final long serialVersionUID = 4855471466023805695L;
	
	/**
	 * Empty constructor.
	 */
	public DicQuadro() {
		super();
	}

	/**
	 * Constructor with an hashtable.
	 * 
	 * @param subElements Module hashtable.
	 */
	public DicQuadro(Hashtable subElements) {
		this.subElements = subElements;
	}


	/**
	 * Checks if a module exists.
	 * 
	 * @param modulo Module name.
	 * @return <code>true</code> if module exists.
	 */
	public boolean esisteModulo(String modulo) {
		return containsSubKey(modulo);
	}

	protected Object newSubElement() {
		return new DicModulo();
	}
	
	/**
	 * Closes the first gap in the module numbering by shifting the
	 * following modules down by one.
	 * 
	 * @return <code>true</code> if a gap followed by a module was found and closed.
	 */
	public boolean riordina() {
		// Closes one gap only: 1,2,4,5 becomes 1,2,3,4, but 1,2,5 returns false because 4 is also
		// missing.
		int i;
		i = 1;
		while (subElements.containsKey(Util.formNum(8, i))) {
			i++;
		}
		if (!subElements.containsKey(Util.formNum(8, ++i))) {
			return false;
		}
		DicModulo elem = null;
		while ((elem = (DicModulo) subElements.get(Util.formNum(8, i))) != null) {
			subElements.put(Util.formNum(8, i - 1), elem);
			i++;
		}
		// The last module moved still sits at its old key, which is dropped here.
		subElements.remove(Util.formNum(8, i - 1));
		return true;
	}

	/**
	 * Removes the module at a given index and shifts other modules.
	 * 
	 * @param removedMod Position to be removed.
	 * @return <code>true</code>.
	 */
	public boolean riordina(int removedMod) {
		// Keys must parse as integers. Removing 2 from 1,2,3,4 gives 1,2,3; a missing key y clears
		// y - 1.
		int i = removedMod;
		Enumeration l = subKeys();
		int max = 0;
		while (l.hasMoreElements()) {
			max = Math.max(Integer.parseInt((String) l.nextElement()), max);
		}
		DicModulo elem = null;
		for (int y = ++i; y <= max; y++) {
			elem = (DicModulo) subElements.get(Util.formNum(8, y));
			if (elem == null) {
				subElements.remove(Util.formNum(8, y - 1));
			} else {
				subElements.put(Util.formNum(8, y - 1), elem);
			}
		}
		// Drops the top key, whose module was already copied one place down.
		if (removedMod < max) {
			subElements.remove(Util.formNum(8, max));
		}
		return true;
	}
	
	@Override
	protected boolean hasFieldValues() {
		return false;
	}

	@Override
	protected String getSubKeyFrom(Campo field) {
		return field.getNumModello();
	}
}
