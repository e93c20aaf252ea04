package zallavo.IDTE.utility;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * Ordinamento di un vettore secondo le chiavi associate ai suoi elementi
 */

public class QSortAlgorithm2 {

	/**
	 * @param keys
	 * 		keys[i] e' la chiave dell'elemento i di v
	 * @param v
	 * @return Vector
	 * 		gli elementi di v in ordine crescente di chiave; a chiavi uguali resta l'ordine di partenza
	 */
	public Vector sort(final String[] keys, Vector v) throws Exception {
		Integer[] indici = new Integer[v.size()];
		for (int i = 0; i < indici.length; i++)
			indici[i] = new Integer(i);
		Arrays.sort(indici, new Comparator() {
			public int compare(Object a, Object b) {
				return keys[((Integer)a).intValue()].compareTo(keys[((Integer)b).intValue()]);
			}
		});
		Vector ordinato = new Vector(v.size());
		for (int i = 0; i < indici.length; i++)
			ordinato.addElement(v.elementAt(indici[i].intValue()));
		return ordinato;
	}

}
