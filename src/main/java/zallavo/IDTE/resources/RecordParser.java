package zallavo.IDTE.resources;

import zallavo.IDTE.generale2014.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 *RecordParser è un oggetto che simula un ResourceLoader (o per meglio dire
 *un vettore di proprietà) avente come proprietà i campi del record. 
 *
 *L'unica differenza è che i campi del record non possono avere un nome associato, 
 *pertanto l'accesso ai loro valori avverrà tramite l'indice di ciascuno di questi.
 */

public class RecordParser extends ResourceLoader implements Cloneable, Serializable
{

	private static final long serialVersionUID = 7193977118667218608L;
	
	private String recordToParse;
	/**
	 * This cursor into recordToParse advances with each createValue call and is never rewound.
	 */
	private int pos = 0;


	/**
	 * @param resourceData
	 */
	public RecordParser(Vector resourceData) {
		super(resourceData);
	}
	
	/**
	 * @param newRecord
	 */
	public RecordParser(String newRecord) {
		// Starts with an empty Vector so that load appends one extracted field per length line.
		super(new Vector());
		this.recordToParse = newRecord;
	}
	
	/**
	 * @return	Clone di un nuovo oggetto RecordParser.
	 */
	public Object clone() {
		Object newRecParser;
		
		// A parser still holding its record is rebuilt with pos 0 and no fields. Otherwise it gets
		// a shallow copy of the field Vector.
		if (recordToParse != null)
			newRecParser = new RecordParser(recordToParse);
		else
			newRecParser = new RecordParser((Vector)((Vector)resourceData).clone());
		
		return newRecParser;
	}
	

	/**
	 *	Ritorna la sottostringa del parametro recordToParse che rappresenta il 
	 *prossimo campo da analizzare.
	 *
	 * @param value 	Lunghezza del campo da estrarre.
	 * @return returnValue	Stringa di un record di lunghezza pari allo spezzone da analizzare.
	 * @throws RuntimeException se la lunghezza non e' numerica
	 */
	protected Object createValue(String value) {
		String retString;
		int length = 0;
		
		if (Util.isNumericoAssoluto(value)) {
			length = Integer.parseInt(value);
			// Lengths 3 then 5 on "ABCDEFGHIJ" give "ABC", then "DEFGH", leaving pos at 8. A
			// length running past the record end throws StringIndexOutOfBoundsException.
			retString = recordToParse.substring(pos,pos+length);
			pos += length;
			return retString;
		} else {
			throw new RuntimeException(new StringBuffer
				("Impossibile creare l'elemento a posizione ").append(pos).append(": lunghezza non numerica").toString());
		}
	}

	/**
	 * Permette di modificare il valore del campo relativo a una specifica posizione
	 *
	 * @param valore	Valore relativo al campo da modificare.
	 * @param posizione	Indice del campo da modificare.
	 */
	public void impostaValore(String valore, int posizione) {
		((Vector)resourceData).setElementAt(valore, posizione - 1);
	}

	/**
	 * @param fileName
	 * 		Sovrascrive la funzione della superclasse
	 * @throws IOException
	 */
	public synchronized void load(String fileName) throws FileNotFoundException, IOException {
		super.load(fileName);
		// This is cleared only after super.load, because createValue reads recordToParse for every
		// line.
		recordToParse = null;
	}	

	/**
	 * Permette di recuperare il valore del campo relativo a una specifica posizione.
	 *
	 * @param posizione	Indice del campo di cui recuperare il valore.
	 */
	public String prendiValore(int posizione) {
		// Positions are 1-based, so posizione 1 reads element 0.
		return (String)getValueAt(posizione - 1);
	}

}
