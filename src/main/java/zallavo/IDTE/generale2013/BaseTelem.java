package zallavo.IDTE.generale2013;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>L'oggetto BaseTelem mantiene in un oggetto di tipo <code>Controlli</code> tutti i
 * controlli che devono essere esequiti. Gli accessi alla base dati avvengono da parte
 * della classe <code>BaseTelem</code> ma l'esecuzione vera e propria dei controlli da
 * parte della classe <code>Controlli</code>. </p> 
 * 
 */
public class BaseTelem {

	/**
	 * L'istanza di <code>BaseTelem</code> con rappresentato sia il modello 770 che
	 * il modello IVA.
	 */
	private static BaseTelem self = null;

	/**
	 * L'oggetto <code>Controlli[]</code> contenente i riferimenti agli oggetti di controllo,
	 * uno per ALTRI, uno per il modello 770 e uno per il modello IVA.
	 */
	private Controlli[] controlli = new Controlli[3];

	/**
	 * soli CONTROLLI relativi ai record A
	 */
	private Controlli recordAcontrolli;

	/**
	 * soli CONTROLLI relativi ai record B 
	 */
	private Controlli recordBcontrolli;

	/**
	 * soli CONTROLLI relativi ai record Z 
	 */
	private Controlli recordZcontrolli;
	 

	/**
	 * Contiene le descrizioni di errore relative al modello 770, 
	 * al modello IVA.
	 */
	private RepDescrizioni descrizioni;

	/**
	 * CONTIENE le descrizioni dei codici attivita' 
	 */
	private RepDescrizioni descCodAtt;

	
	/**
	 * CONTIENE le descrizioni dei codici degli uffici 
	 */
	private RepDescrizioni descCodUff;
	
	/**
	 * Costante che rappresenta i controlli dei record A e Z 	
	 */
	public static final int CTRL_AZ = 1;

	/**
	 * Costante che rappresenta i controlli di sola B 	
	 */
	public static final int CTRL_B = 2;	
   
	/**
	 * Costante che rappresenta i controlli del file principale 	
	 */
   public static final int CTRL_VAR  = 4;
   
  /**
   * Costante che identifica NO WEB
   */
    public static final int NO_WEB = 0;

	/**
	 * Identifica la posizione ALTRI all'interno del Vettore controlli.
	 */
	public static final int POS_ALTRI = 0;

	/**
	 * Identifica la posizione 770 all'interno del Vettore controlli.
	 */
	public static final int POS_770 = 1;
	
	/**
	 * Identifica la posizione IVA all'interno del Vettore controlli.
	 */
	public static final int POS_IVA = 2;

	/**
	 * Costante che identifica un VALORE che indica l'asseneza del campo internet relativo
	 * al record B
	 */
	public static final int VALUE_INTERNET = 0;

	/**
	 * Costante che identifica un VALORE che indica la presenza del campo internet relativo
	 * al record B
	 */
	public static final int VALUE_NO_INTERNET = 1;

	/**
	 * Costante che rappresenta il contesto di esecuzione Assisteza 
	 */
	public static final int ASSISTENZA = 0;
	
	/**
	 * Costante che rappresenta il contesto di esecuzione Controlli 
	 */
	public static final int CONTROLLI = 1;
	
	/**
	 * Costante che rappresenta il contesto di esecuzione server 
	 */
	public static final int SERVER = 2;
	
	/**
	 * Costante che rappresenta il contesto di esecuzione Import 
	 */
	public static final int IMPORT = 3;
	
	/**
	 * Costante che rappresenta il contesto di esecuzione Ricevute
	 */
	public static final int RICEVUTE = 4;
	
	/**
	 * Costante che rappresenta il contesto di esecuzione Inpdap 
	 */
	public static final int INPDAP = 5;	
	
	/**
	 * Costante che rappresenta il contesto di esecuzione Solo Ricevute
	 */
	public static final int SOLO_RC = 6;

	/**
	 * Costante che identifica WEB
	 */
	public static final int WEB = 1;

   /**
    * Costrutore vuoto in modo che non possa essere instanziato al di fuori di <code>BaseTelem</code>.
    */
   private BaseTelem() { 
   }

   /**
    * Restituisce l'oggetto <code>Controlli</code> relativo al tipo modello richiseto.
    * 
    * @param tipoModello tipo modello
    * @return oggetto <code>Controlli</code> relativo al tipo modello richiseto.
    */
   public Controlli getControlli(String tipoModello) {	   
	   // Any tipoModello other than "770" or "IVA" reads the POS_ALTRI slot. The slot is null
	   // until riempiControlli or setControlli has filled it.
	   return controlli[getControlliIndex(tipoModello)];
   }

   /**
    * Restituisce un indice del vettore di controlli in base al tipo dello stesso.
    * 
    * @param tipoModello tipo modello
    * @return indice vettore controlli
    */
   public int getControlliIndex(String tipoModello) {
	   // The match is exact and case-sensitive, so "iva" or " IVA" also falls into slot 0. A null
	   // tipoModello throws NullPointerException.
	   int pos = POS_ALTRI;     
	   if (tipoModello.equals("770")) pos = POS_770;
	   if (tipoModello.equals("IVA")) pos = POS_IVA;
	   return pos;
   }
   
   /**
    * Ritorna la repository delle descrizioni codici attivita'
    * @return la repository delle descrizioni codici attivita'
    */
   public RepDescrizioni getDescCodAtt(){
   	return descCodAtt;
   }
   
   /**
    * Ritorna la descrizione del codice richiesto
    * @return la descrizione del codice attivita'
    */
   public String getDescCodAtt(String codice) {
   	// descCodAtt stays null until riempiDescCodAtt runs, so calling this earlier throws
   	// NullPointerException.
   	return descCodAtt.getDescrizione(codice);
   }
   
   /**
    * Ritorna la repository delle descrizioni codici degli uffici
    * @return la repository delle descrizioni codici degli uffici
    */
   public RepDescrizioni getDescCodUff(){
   	return descCodUff;
   }
   
   /**
    * Ritorna la descrizione dell'ufficio richiesto 
    * @return la descrizione dell'ufficio
    */
   public String getDescCodUff(String codice) {
   	// descCodUff stays null until riempiDescCodUff runs, so calling this earlier throws
   	// NullPointerException.
   	return descCodUff.getDescrizione(codice);
   }
   
   /**
    * Ritorna il codice dell'ufficio cercato
    * @return codice ufficio
    */
   public String getCodUff(String descrizione) {
   		// This is a reverse lookup that scans every office code and compares descriptions exactly.
   		// It returns "" when nothing matches. If two codes share a description, the enumeration
   		// order decides which code comes back.
   		String retValue = "";
   		Enumeration chiavi = descCodUff.keys();
   		while (chiavi.hasMoreElements()) {
   			String chiave = (String) chiavi.nextElement();
   			// getDescrizione never returns null, so equals is safe here even for codes without
   			// text.
   			String testo = descCodUff.getDescrizione(chiave);
   			if (testo.equals(descrizione)) {
   				return chiave;
   			}
   		}
   		return retValue;
   }
   
   /**
    * Ritorna il valore richiesto 
    * @return la descrizione del codice
    */
   public String getDescrizione(String codice) {
   	// descrizioni stays null until riempiDescrizioni runs.
   	return descrizioni.getDescrizione(codice);
   }
   
   /**
    * Ritorna l'istanza di <code>BaseTelem</code>
    * @return l'istanza di <code>BaseTelem</code>
    */
   public static BaseTelem getInstance() {
	   // The instance is created on the first call. Every later call returns the same object, so
	   // all loaded tables and controls are shared by every caller.
	   if (self == null) self = new BaseTelem();
	   return self;
   }

   /**
    * Restituisce i controlli del tracciato record A
    * 
    * @return Controlli A 
    */
   public Controlli getRecordAcontrolli() {
	   return recordAcontrolli;
   }

   /**
    * Restituisce i controlli del tracciato record B
    * 
    * @return Controlli B 
    */
   public Controlli getRecordBcontrolli() {
	   return recordBcontrolli;
   }

   /**
    * Restituisce i controlli del tracciato record Z
    * 
    * @return Controlli Z
    */
   public Controlli getRecordZcontrolli() {
	   return recordZcontrolli;
   }
   
   /**
    * Riempie l'oggetto <code>Controlli</code>.
    * 
    * @param recMask maschera dei controlli da caricare
    * @param tipoModello tipo modello
    * @param anno anno del modello
    * @throws FileNotFoundException se il file come parametro non viene aperto
    * @throws IOException in caso di operazione non riuscita
    */   
   public void riempiControlli(int recMask, String tipoModello, String anno) throws FileNotFoundException, IOException {   
   	System.out.println("RIEMPI CONTROLLI");
	   // recMask is a bit set of CTRL_VAR (4), CTRL_B (2) and CTRL_AZ (1). For example, 5 loads
	   // the main file plus the A and Z files and leaves the record B controls as they were.
	   int pos = getControlliIndex(tipoModello);      
	      
      // Si crea un oggetto di tipo caricamento controlli e si fa partire il caricamento del
      // file dei controlli.
      controlli[pos] = new Controlli(new Hashtable());
      // The slot was just replaced with an empty Controlli, so a call without CTRL_VAR leaves it
      // empty. The file name uses the raw tipoModello, not the slot. For "IVA" and "99" the base
      // is "IVA99_controlli", and the main file is "IVA99_controlli.res".
      String controlliPath = new StringBuffer(tipoModello).append(anno).append("_controlli").toString();
      // caricamento del file principale dei controlli
      if ((recMask & CTRL_VAR)!= 0) {
      	controlli[pos].load(new StringBuffer(controlliPath).append(".res").toString());
      }
   	// A and Z are always loaded together. The record controls are single fields, not per model, so
   	// loading another model replaces the previous model's A, B and Z controls.
   	if ((recMask & CTRL_AZ)!= 0) {
   		recordAcontrolli = new Controlli(new Vector());
   		recordAcontrolli.load(new StringBuffer(controlliPath).append("_reca").append(".res").toString());
   		recordZcontrolli = new Controlli(new Vector());
   		recordZcontrolli.load(new StringBuffer(controlliPath).append("_recz").append(".res").toString());
   	}
   	if ((recMask & CTRL_B)!= 0) {
   		recordBcontrolli = new Controlli(new Vector());
   		recordBcontrolli.load(new StringBuffer(controlliPath).append("_recb").append(".res").toString());
   	}   	
   }

   
   /**
    * Riempie l'oggetto <code>Controlli</code> (tutti quanti).
    * 
    * @param tipoModello tipo modello
    * @param anno anno del modello
    * @throws FileNotFoundException se il file come parametro non viene aperto
    * @throws IOException in caso di operazione non riuscita
    */   
   public void riempiControlli(String tipoModello, String anno) throws FileNotFoundException, IOException {   
   	// The mask is 4|2|1 = 7, which loads all four files.
   	riempiControlli(CTRL_VAR | CTRL_B | CTRL_AZ, tipoModello, anno);
   }
   
   /**
    * Riempie la repository delle descrizioni dei codici attivita'
    * @throws IOException in caso di operazione non riuscita
    */
   public void riempiDescCodAtt() throws IOException {
   	// Each call builds a new repository, dropping the previous one. The file name is fixed and
   	// does not depend on model or year.
   	descCodAtt = new RepDescrizioni(this);
		descCodAtt.load("cod_att_10.res");
   }

   /**
    * Riempie la repository delle descrizioni degli uffici
    * @throws IOException in caso di operazione non riuscita
    */
   public void riempiDescCodUff() throws IOException {
   	// Each call builds a new repository from a fixed file, dropping the previous one.
   	descCodUff = new RepDescrizioni(this);
		descCodUff.load("cod_uff.res");
   }
      
   /**
    * Riempie la repository delle descrizioni.
    * @param modello codice del modello
    * @param isModUnico se caricare anche le descrizioni del modello UNICO
    * @throws IOException in caso di operazione non riuscita
    */
   public void riempiDescrizioni(String modello, boolean isModUnico) throws IOException {
		descrizioni = new RepDescrizioni(this);
		// The first three characters of modello are skipped and the rest is the year part. For
		// "IVA99" that gives "99". A modello shorter than three characters throws
		// StringIndexOutOfBoundsException.
		String anno = modello.substring(3);
		// Files go into the same repository in this order: generale, then IVA and U when
		// isModUnico is true, then the model's own file.
		descrizioni.load(new StringBuffer("generale").append(anno).append("_descrizioni").append(".res").toString());
		// Si vogliono anche le descrizioni relative al modello UNICO
		if (isModUnico) {
			descrizioni.load(new StringBuffer("IVA").append(anno).append("_descrizioni").append(".res").toString());
			descrizioni.load(new StringBuffer("U").append(anno).append("_descrizioni").append(".res").toString());
		}
		descrizioni.load(new StringBuffer(modello).append("_descrizioni").append(".res").toString());
   }

   /**
    * setta il tipoe l'oggetto controlli relativo al tipo modello passato pre parametro. 
    * 
    * @param tipoModello tipo modello
    * @param newControlli nuovo oggetto controlli
    */
   public void setControlli(String tipoModello, Controlli newControlli) {   
	   // An unrecognised tipoModello overwrites the ALTRI slot.
	   controlli[getControlliIndex(tipoModello)] = newControlli;
   }
   
   /**
    * Repository delle descrizioni
    */
   private static class RepDescrizioni extends ResourceLoader {

	private static final long serialVersionUID = 6711624707191644035L;
	final BaseTelem owner;
	
	/**
	 * Costruttore
	 * @param owner istanza di <code>BaseTelem</code> proprietaria
	 */
	public RepDescrizioni(BaseTelem owner) {
   	super(new Hashtable());
   	this.owner = owner;
   }

   /**
    * Ritorna il valore nel formato preferito
    */
	protected Object createValue(String value) {
		// Values are kept as the raw String, which lets getDescrizione cast them back.
		return value;
	}

	/**
	 * @return la descrizione del codice, stringa vuota se assente
	 */
	public String getDescrizione(String codErrore) {
		String retDescrizione = (String) getValue(codErrore);
		// A missing code yields a new empty string, never null.
		return retDescrizione != null ? retDescrizione: new String();
	}
   
   }
   
   /**
    * These are static and shared by the whole process. currentContext takes ASSISTENZA..SOLO_RC
    * and currentSystem takes NO_WEB/WEB. The numeric values overlap across these sets (WEB ==
    * CONTROLLI == 1), so a value alone does not say which set it came from.
    */
   public static int currentContext = ASSISTENZA;
   public static int currentSystem = WEB;



}
