package zallavo.IDTE.generale2009;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 
 * Interno della chiave di dichiarazione che contiene per quadri i vari moduli
 * della dichiarazione di esistenza, o per i quali sono impostati valori.
 * 
 */
public class DicQuadro extends DicElement {

	private static final long serialVersionUID = 4855471466023805695L;

	/**
	 * costruttore di un quadro vuoto.
	 */
	public DicQuadro() {
	}

	/**
	 * costruttore semplice a partire dai sottoelementi.
	 * @param subElements - sottoelementi della mappata.
	 */
	public DicQuadro(Hashtable subElements) {
		this.subElements = subElements;
	}

	/**
	 * controlla se un modulo esiste.
	 *
	 * @param modulo
	 *            nome del modulo che si vuole controllare.
	 * @return ritorna vero se il modulo esiste.
	 */
	public boolean esisteModulo(String modulo) {
		return containsSubKey(modulo);
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getSubKeyFrom(Campo c) {
		return c.getNumModello();
	}

	/**
	 * {@inheritDoc}
	 */
	protected boolean hasFieldValues() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object newSubElement() {
		return new DicModulo();
	}

	/**
	 * riordina le chiavi dei modelli presenti nel quadro in modo sequenziale
	 * <p>
	 * Le chiavi dei moduli sono numeri formattati su 8 cifre.
	 * 
	 * @return false se il riordinamento non e' andato a buon fine
	 */
	public boolean riordina() {
		int i = 1;

		// ricerca del primo buco tra i moduli del quadro
		while (this.subElements.containsKey(Util.formNum(8, i))) {
			i++;
		}

		// controlla se non ci sono elementi oltre al buco
		if (!(this.subElements.containsKey(Util.formNum(8, ++i)))) {
			return false;
		} else {
			// esistono, quindi li sposta indietro di uno
			DicModulo elem = null;
			// Each module moves one key down until the first missing key, so only the run right
			// after the gap shifts.
			while((elem=((DicModulo) (this.subElements.get(Util.formNum(8, i))))) != null) {
					this.subElements.put(Util.formNum(8, i - 1), elem);
					i++;
			}
			// nota che i > i-1 per l'istruzione i++ dello while()
			// quindi adesso i e' un passo piu' avanti del buco
			this.subElements.remove(Util.formNum(8, i-1));
			return true;
		}
	}

	/**
	 * riordina le chiavi dei moduli presenti nel quadro in modo sequenziale dal numero indicato in poi
	 * @param removedMod - numero di modello rimosso
	 * @return true se ha riordinato
	 */
	public boolean riordina(int removedMod) {
		int i = removedMod;
		Enumeration l = this.subKeys();
		int max = 0;
		
		while(l.hasMoreElements()) max = Math.max(Integer.parseInt((String)l.nextElement()),	max);
		// sposta indietro di uno i moduli successivi a quello rimosso
		DicModulo elem = null;
		for (int y = ++i; y <= max; y++){
			elem = (DicModulo) this.subElements.get(Util.formNum(8, y));
			// A missing key clears the slot below it, so later gaps also move down by one.
			if(elem==null) this.subElements.remove(Util.formNum(8, y - 1));
			else this.subElements.put(Util.formNum(8, y - 1), elem);
		}
		// The highest key now duplicates max-1, and it is removed only when the loop ran.
		if(removedMod<max) this.subElements.remove(Util.formNum(8, max));
		return true;
	}
}
