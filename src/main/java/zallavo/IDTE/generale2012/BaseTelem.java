package zallavo.IDTE.generale2012;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Questa classe implementa il Singleton e fornisce l'accesso all'input dei tracciati 
 * del Generale, dei controlli, delle descizioni e di altre cose.
 *
 *
 */
public class BaseTelem 
{
//	***** Attributi *****
	
	// Singleton Base
	private static BaseTelem self = null;
	
	// Controlli e Descrizioni
	private Controlli[] controlli = new Controlli[3];
	/**
	 * Record A, B and Z controls are not kept per model type. Each riempiControlli call whose mask
	 * sets the matching bit replaces them, whatever the type. They are null until loaded.
	 */
	private Controlli recordAcontrolli;
	private Controlli recordBcontrolli;
	private Controlli recordZcontrolli;
	private RepDescrizioni descrizioni;
	private RepDescrizioni descCodAtt;
	private RepDescrizioni descCodUff;
	
	// Costanti per il caricamento dei controlli
	/** controllo Record A e Z */
	public static final int CTRL_AZ	= 1;
	/** controllo Record B */
	public static final int CTRL_B = 2;
	/** controlli generali del modello */
	public static final int CTRL_VAR = 4;
	
	// Posizioni dei controlli fra gli array
	public static final int POS_ALTRI	= 0;
	/**
	 * These are indices into the three-slot controlli array. A new position needs a larger array
	 * and a branch in getControlliIndex.
	 */
	public static final int POS_770		= 1;
	public static final int POS_IVA		= 2;
		
	// Costanti per Internet 
	public static final int VALUE_INTERNET = 0;
	public static final int VALUE_NO_INTERNET = 1;
	
	// Costanti per fornitore - stampa del Log degli errori sul video
	public static final int ASSISTENZA = 0;
	public static final int CONTROLLI = 1;
	public static final int SERVER = 2;
	public static final int IMPORT = 3;
	public static final int RICEVUTE = 4;
	public static final int INPDAP = 5;
	public static final int SOLO_RC = 6;
	
	// Costanti per il contesto di esecuzione dei controlli 
	public static final int NO_WEB	= 0;
	public static final int WEB	= 1;
	
	// Variabili di contesto
	/** Variabile di classe che indica il contesto corrente di esecuzione. */
	public static int currentContext = 0;  // NO_WEB
	// Variabile di classe che indica il sistema corrente di esecuzione.
	public static int currentSystem = 1;
	
//	***** Costruttore *****
	private BaseTelem()
	{
		super();
	} // BaseTelem Constructor
	
//	***** Metodi *****
	
	/** Ritorna i controlli del tipo di modello indicato. */
	public Controlli getControlli(String tipoModello)
	{
		// Any type other than "770" or "IVA" shares slot POS_ALTRI. The slot stays null until
		// riempiControlli or setControlli fills it.
		return controlli[getControlliIndex(tipoModello)];
	} // getControlli()
	
	/** Ritorna la posizione dei controlli del tipo di modello indicato. */
	public int getControlliIndex(String tipoModello)
	{
		// tipoModello must not be null, since equals is called on it. The match is case-sensitive,
		// so "iva" maps to POS_ALTRI.
		if (tipoModello.equals("770"))
			return BaseTelem.POS_770;
		else if (tipoModello.equals("IVA"))
			return BaseTelem.POS_IVA;
		return BaseTelem.POS_ALTRI;
	} // getControlliIndex()

	/** Ritorna l'oggetto RepDescrizioni rappresentante i codici di attività */
	public RepDescrizioni getDescCodAtt() {
		return descCodAtt;
	} // getDescCodAtt()
	
	/** Ritorna la descrizione del codice di attività indicato */
	public String getDescCodAtt(String codice)	{
		// Throws NullPointerException if riempiDescCodAtt has not run yet.
		return descCodAtt.getDescrizione(codice);
	} // getDescCodAtt()	
	
	/** Ritorna l'oggetto RepDescrizioni rappresentante i codici ufficio */
	public RepDescrizioni getDescCodUff()
	{
		return descCodUff;
	} // getDescCodUff()

	/** Ritorna la descrizione del codice ufficio indicato */
	public String getDescCodUff(String codice)
	{
		// Throws NullPointerException if riempiDescCodUff has not run yet.
		return descCodUff.getDescrizione(codice);
	} // getDescCodUff(String)
	
	/** Ritorna il codice ufficio che ha la descrizione specificata, o "" se non trovato */
	public String getCodUff (String descrizione) {
		// This is a linear scan over all codes. With duplicate descriptions, the code returned
		// depends on enumeration order. A null descrizione never matches and gives "".
		Enumeration<?> keys = descCodUff.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String desc = (String) descCodUff.getDescrizione(key); 
			// getDescrizione returns "" for a missing value, so desc is never null here.
			if (desc.equals(descrizione))
				return key;
		} // while
		return "";
	} // getCodUff

	/** Ritorna la descrizione di un qualunque codice caricato dai file di descrizioni. */
	public String getDescrizione(String codice)
	{
		// Throws NullPointerException if riempiDescrizioni has not run yet.
		return descrizioni.getDescrizione(codice);
	} // getDescrizione(String)
	
	/** Accesso al Singleton */
	public static BaseTelem getInstance()
	{
		// Created on first call. Later calls get the same object with whatever has been loaded so
		// far.
		if (self == null)
			self = new BaseTelem();
		return self;
	} // getInstance()
	
	/** Metodo Getter del campo RecordAControlli */
	public Controlli getRecordAcontrolli()
	{
		return recordAcontrolli;
	} // getRecordAcontrolli()
	
	/** Metodo Getter del campo RecordBControlli */
	public Controlli getRecordBcontrolli()
	{
		return recordBcontrolli;
	} // getRecordBcontrolli()
	
	/** Metodo Getter del campo RecordZControlli */
	public Controlli getRecordZcontrolli()
	{
		return recordZcontrolli;
	} // getRecordZcontrolli()
	
	/** Questo metodo si assicura che tutti i controlli di quel modello siano
	 * stati riempiti. */
	public void riempiControlli(int recMask, String tipoModello, String anno) 
	throws java.io.FileNotFoundException, IOException 
	{
		System.out.println("RIEMPI CONTROLLI");
		// The slot for this type is always replaced with an empty Controlli. A mask without
		// CTRL_VAR therefore leaves that type with no model controls.
		int pos	= this.getControlliIndex(tipoModello);
		// Se non si fa quanto riportato di seguito non funzionano correttamente 
		// gruppi e controlli
		controlli[pos] = new	Controlli(new Hashtable<>());
		// Prefisso comune dei file dei controlli
		String controlliPath = tipoModello + anno + "_controlli";
		// Controlli
		if ((recMask & CTRL_VAR) != 0) 
			controlli[pos].load(controlliPath + ".res");
		// Record A e Z
		if ((recMask & CTRL_AZ) != 0) {
			// A and Z are always reloaded together. Bits not set keep the previous record
			// controls, so mask 5 (CTRL_AZ|CTRL_VAR) leaves B as it was.
			recordAcontrolli = new Controlli(new Vector<>());
			// For tipoModello "IVA" and anno "2012" this reads "IVA2012_controlli_reca.res".
			recordAcontrolli.load(controlliPath + "_reca" + ".res");
			recordZcontrolli = new Controlli(new Vector<>());
			recordZcontrolli.load(controlliPath + "_recz" + ".res");
		} // if
		if ((recMask & CTRL_B) != 0) {
			recordBcontrolli = new Controlli(new Vector<>());
			recordBcontrolli.load(controlliPath + "_recb" + ".res");
		} // if
	}// riempiControlli()
	
	/** Questo metodo si assicura che tutti i controlli di quel modello siano
	 * stati riempiti. */
	public void riempiControlli(String tipoModello, String anno) 
	throws java.io.FileNotFoundException, IOException 
	{
		// 1|2|4 = 7 loads model controls and records A, B and Z.
		riempiControlli(CTRL_AZ | CTRL_B | CTRL_VAR, tipoModello, anno);
	}// riempiControlli()
	
	/** Riempie l'oggetto RepDescrizioni rappresentante i codici di attività */
	public void riempiDescCodAtt() throws java.io.IOException {
		// The field is assigned before load, so a failed load leaves a new, partly filled
		// repository in place.
		descCodAtt = new RepDescrizioni(this);
		descCodAtt.load("cod_att_10.res");
	} // riempiDescCodAtt()
	
	/** Riempie l'oggetto RepDescrizioni rappresentante i codici ufficio */
	public void riempiDescCodUff()
	throws java.io.IOException
	{
		descCodUff = new RepDescrizioni(this);
		descCodUff.load("cod_uff.res");		
	} // riempiDescCodUff()
	
	/** Riempie l'oggetto RepDescrizioni rappresentante tutte le descrizioni dei
	 * simboli e degli errori. */
	public void riempiDescrizioni(String modello, boolean isModUnico)
	throws java.io.IOException
	{
		// The year is everything after the third character, e.g. "IVA2012" gives "2012". A modello
		// shorter than three characters throws StringIndexOutOfBoundsException.
		descrizioni = new RepDescrizioni(this);
		String anno = modello.substring(3);
		// Carichiamo prima quelle del Generale
		descrizioni.load("generale" + anno + "_descrizioni" + ".res");
		if (isModUnico) {
			// Poi quelle dell'IVA
			descrizioni.load("IVA" + anno + "_descrizioni" + ".res");
			// Poi quelle di U
			descrizioni.load("U" + anno + "_descrizioni" + ".res");
		} // if
		// Poi quelle del modello specifico.
		descrizioni.load(modello + "_descrizioni" + ".res");
	} // riempiDescrizioni()
	
	/** Metodo Setter */
	public void setControlli(String tipoModello, Controlli newControlli)
	{
		// No null check is made, so passing null empties the slot.
		controlli[this.getControlliIndex(tipoModello)] = newControlli;
	} // setControlli(String, Controlli)
	
//	***** Inner Classes *****
	/**
	 * Questa classe e' il repository delle descrizioni dei codici
	 * caricate dai file di risorse.
	 *
	 */
	private static class RepDescrizioni extends ResourceLoader
	{
//		***** Attributi *****
		private static final long serialVersionUID = 6711624707191644035L;
		final BaseTelem owner;

//		***** Costruttore *****
		public	RepDescrizioni(BaseTelem _owner)
		{
			super(new Hashtable<>());
			owner	= _owner;
		} // RepDescrizioni() Constructor
//		***** Metodi *****
		/** Questo metodo costruisce una descrizione da collegare al codice
		 * presente nel file.
		 * @param value	The value to create.
		 * @return		The newly created object. */
		protected Object createValue(String value)
		{
			// Values are stored as the raw string, which getDescrizione casts back to String.
			return value;
		} // createValue()
		
		/**
		 * Accesso alla descrizione di un errore. 
		 *
		 * @param 	codErrore	Il codice dell' errore di cui si vuole avere la
		 * 						descrizione.
		 * @return	la descrizione dell'errore cercato o una stringa vuota 
		 * 			se non lo si e` trovato.
		 */
		public String getDescrizione(String codErrore)
		{
			// A missing code yields an empty string, never null.
			String retDescrizione	= (String) this.getValue(codErrore);
			return retDescrizione == null ? new String() : retDescrizione;
		} // getDescrizione()
	} // zallavo.IDTE.generale2012.BaseTelem.RepDescrizioni
	

} // zallavo.IDTE.generale2012.BaseTelem
