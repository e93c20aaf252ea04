package zallavo.IDTE.generale2009;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Crea un vettore di oggetti della classe GlobaliCampo
 */

public class Globali extends Vector {

	private static final long serialVersionUID = -5284532733120775510L;

	/**
 * Costruttore della classe.
 */
public Globali() {
	super();
}
/**
 * Crea la struttura del vettore vuota.
 * @param initialCapacity int
 */
public Globali(int initialCapacity) {
    super(initialCapacity);
}
/**
 * Crea la struttura del vettore vuota.
 * @param initialCapacity int
 * @param capacityIncrement int
 */

public Globali(int initialCapacity, int capacityIncrement) {
	super(initialCapacity, capacityIncrement);
}
/**
 * Aggiorna il valore dell'importo alla posizione
 * @param codice java.lang.String
 * @param double importo
 */
public void addizionaImporto(String codice, double importo) {
	// Adds to the total and counts the sign of each addition, while zero changes neither count.
	// For example, 5, -2 and 0 give importo 3, one positive and one negative.
	if (esisteCodice(codice)) {
		Enumeration listaCampi = elements();
		while(listaCampi.hasMoreElements()) {
			GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
			if (mioCampo.getCodice().equals(codice)) {
				mioCampo.setImporto(mioCampo.getImporto() + importo);
				if (importo > 0)
					mioCampo.setNumeroPiu(mioCampo.getNumeroPiu() + 1);
				if (importo < 0)
					mioCampo.setNumeroMeno(mioCampo.getNumeroMeno() + 1);
			}
		}
	}
	else {
		GlobaliCampo mioCampo = new GlobaliCampo();
		mioCampo.setImporto(importo);
		mioCampo.setCodice(codice);
		if (importo > 0)
			mioCampo.setNumeroPiu(1);
		if (importo < 0)
			mioCampo.setNumeroMeno(1);
		addElement(mioCampo);
	}
}
/**
 * Aggiorna il valore del numero dei moduli se è superiore a quello memorizzato
 * @param codice java.lang.String
 * @param num int
 */
public void aggiornaModulo(String codice, int num) {
	// Here numeroPiu holds the largest module number, not a count of positives. A code used here
	// should not also go through addizionaImporto, which counts into the same field.
	if (esisteCodice(codice)) {
		Enumeration listaCampi = elements();
		while(listaCampi.hasMoreElements()) {
			GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
			if (mioCampo.getCodice().equals(codice) && mioCampo.getNumeroPiu() < num) {
				mioCampo.setNumeroPiu(num);
			}
		}
	}
	else {
		GlobaliCampo mioCampo = new GlobaliCampo();
		mioCampo.setNumeroPiu(num);
		mioCampo.setCodice(codice);
		addElement(mioCampo);
	}
}
/**
 * Verifica se il codice passato esiste.
 */
public boolean esisteCodice(String codice) {
	// Codes stay unique because every add searches for them first. Lookups are linear, and every
	// element must be a GlobaliCampo or the cast fails.
	Enumeration listaCampi = elements();
	while(listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
		if (mioCampo.getCodice().equals(codice))
			return true;
	}
	return false;
}
/**
 * Restituisce il valore dell'importo alla posizione codice
 * @param codice java.lang.String
 * @return double
 */
public double ricavaImporto(String codice) {
	Enumeration listaCampi = elements();
	while(listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getImporto();
	}
	// A missing code reads as 0, the same as a stored zero.
	return 0;
}
/**
 * Restituisce il valore dell'importo2  alla posizione codice
 * @param codice java.lang.String
 * @return double
 */
public double ricavaImporto2(String codice) {
	Enumeration listaCampi = elements();
	while(listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getImporto2();
	}
	return 0;
}
/**
 * Restituisce il valore dei moduli nel codice passato
 * @return int
 */
public int ricavaMaxModuli(String cod) {
	// Reads the same counter that aggiornaModulo raises to the maximum.
	return(ricavaPositivi(cod));
}
/**
 * Restituisce il valore numero di importi negativi alla posizione codice
 * @param codice java.lang.String
 * @return int
 */
public int ricavaNegativi(String codice) {
	Enumeration listaCampi = elements();
	while(listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getNumeroMeno();
	}
	return 0;
}
/**
 * Restituisce il valore numero di importi positivi alla posizione codice
 * @param codice java.lang.String
 * @return int
 */
public int ricavaPositivi(String codice) {
	Enumeration listaCampi = elements();
	while(listaCampi.hasMoreElements()) {
		GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
		if (mioCampo.getCodice().equals(codice))
			return mioCampo.getNumeroPiu();
	}
	return 0;
}

/**
 * Scrive l'importo nel codice mioCampo
 * @param codice java.lang.String
 * @param importo double
 */
public void scriviImporto(String codice, double importo) {
	if (esisteCodice(codice)) {
		Enumeration listaCampi = elements();
		while(listaCampi.hasMoreElements()) {
			GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
			if (mioCampo.getCodice().equals(codice)) {
				// Overwrites the amount. The counter for its sign is set to 1 and the other keeps
				// its value.
				mioCampo.setImporto(importo);
				if (importo > 0)
					mioCampo.setNumeroPiu(1);
				if (importo < 0)
					mioCampo.setNumeroMeno(1);
			}
		}
	}
	else {
		GlobaliCampo mioCampo = new GlobaliCampo();
		mioCampo.setImporto(importo);
		mioCampo.setCodice(codice);
		if (importo > 0)
			mioCampo.setNumeroPiu(1);
		if (importo < 0)
			mioCampo.setNumeroMeno(1);
		addElement(mioCampo);
	}
}
/**
 * Scrive l'importo2 nel codice mioCampo
 * @param codice java.lang.String
 * @param importo double
 */
public void scriviImporto2(String codice, double importo) {
	if (esisteCodice(codice)) {
		Enumeration listaCampi = elements();
		while(listaCampi.hasMoreElements()) {
			GlobaliCampo mioCampo = ((GlobaliCampo)listaCampi.nextElement());
			if (mioCampo.getCodice().equals(codice)) {
				// Only the second amount changes, and the counters are not touched.
				mioCampo.setImporto2(importo);
			}
		}
	}
	else {
		GlobaliCampo mioCampo = new GlobaliCampo();
		mioCampo.setImporto2(importo);
		mioCampo.setCodice(codice);
		addElement(mioCampo);
	}
}
}
