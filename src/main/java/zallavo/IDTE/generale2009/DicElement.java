package zallavo.IDTE.generale2009;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Elemento dell'albero della dichiarazione: quadri (Dichiarazione), moduli (DicQuadro),
 * righe e colonne con il loro valore (DicModulo).
 * <p>
 * Ogni livello ricava dal Campo la propria chiave e passa il campo al sottoelemento.
 * 
 */
public abstract class DicElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * sottoelementi per chiave: altri DicElement, o i valori dei campi se hasFieldValues().
	 */
	protected Hashtable subElements;

	/**
	 * costruttore di un elemento vuoto.
	 */
	public DicElement() {
		subElements = new Hashtable();
	}

	/**
	 * @return nuovo sottoelemento, creato quando si aggiunge un campo.
	 */
	protected abstract Object newSubElement();

	/**
	 * @return la chiave di questo livello ricavata dal campo.
	 */
	protected abstract String getSubKeyFrom(Campo c);

	/**
	 * @return true se i sottoelementi sono i valori dei campi.
	 */
	protected abstract boolean hasFieldValues();

	/**
	 * @return il codice del campo composto dalle chiavi dei livelli, nel formato di Campo.
	 */
	protected String modifyFieldCode(String code) {
		return code;
	}

	public Enumeration subKeys() {
		return subElements.keys();
	}

	public Enumeration subElements() {
		return subElements.elements();
	}

	public Object getSubElement(String key) {
		return subElements.get(key);
	}

	public boolean containsSubKey(String key) {
		return subElements.containsKey(key);
	}

	public int size() {
		return subElements.size();
	}

	/**
	 * aggiunge il campo, o ne sostituisce il valore, creando i sottoelementi mancanti.
	 */
	public void addField(Campo c) {
		String key = getSubKeyFrom(c);
		if (hasFieldValues()) {
			subElements.put(key, c.getValore());
		} else {
			DicElement elem = (DicElement) subElements.get(key);
			if (elem == null) {
				elem = (DicElement) newSubElement();
				subElements.put(key, elem);
			}
			elem.addField(c);
		}
	}

	/**
	 * @return il valore del campo, null se non esiste.
	 */
	public String getField(Campo c) {
		if (hasFieldValues())
			return (String) subElements.get(getSubKeyFrom(c));
		DicElement elem = (DicElement) subElements.get(getSubKeyFrom(c));
		return elem == null ? null : elem.getField(c);
	}

	/**
	 * elimina il campo; i moduli e i quadri rimasti vuoti vengono eliminati.
	 */
	public void removeField(Campo c) {
		String key = getSubKeyFrom(c);
		if (hasFieldValues()) {
			subElements.remove(key);
		} else {
			DicElement elem = (DicElement) subElements.get(key);
			if (elem != null) {
				elem.removeField(c);
				if (elem.size() == 0)
					subElements.remove(key);
			}
		}
	}

	/**
	 * @return true se dopo la rimozione l'elemento e' vuoto.
	 */
	public boolean removeSubElement(String key) {
		subElements.remove(key);
		return subElements.isEmpty();
	}

	/**
	 * aggiunge a <i>out</i> i campi che corrispondono a <i>pattern</i> ('?' = un carattere qualsiasi).
	 * @param prefix - chiavi dei livelli superiori
	 */
	public void searchForFields(Campo pattern, Vector out, String prefix) {
		search(pattern, out, prefix, true);
	}

	/**
	 * aggiunge a <i>out</i> i valori dei campi che corrispondono a <i>pattern</i> ('?' = un carattere qualsiasi).
	 */
	public void searchForFieldValues(Campo pattern, Vector out) {
		search(pattern, out, "", false);
	}

	private void search(Campo pattern, Vector out, String prefix, boolean campi) {
		String searchKey = getSubKeyFrom(pattern);
		for (Enumeration keys = subElements.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			if (!corrisponde(key, searchKey))
				continue;
			Object elem = subElements.get(key);
			if (!hasFieldValues())
				((DicElement) elem).search(pattern, out, prefix + key, campi);
			else if (campi)
				out.addElement(new Campo(modifyFieldCode(prefix + key), (String) elem));
			else
				out.addElement(elem);
		}
	}

	private static boolean corrisponde(String key, String searchKey) {
		if (key.length() != searchKey.length())
			return false;
		for (int i = 0; i < key.length(); i++) {
			if (searchKey.charAt(i) != '?' && searchKey.charAt(i) != key.charAt(i))
				return false;
		}
		return true;
	}
}
