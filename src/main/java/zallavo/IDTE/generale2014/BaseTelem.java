package zallavo.IDTE.generale2014;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 *  BaseTelem
 * 
 *  Classe singleton che racchiude un insieme di dati utilizzati
 *  nelle procedure di elaborazione telematici: 
 *
 */

public class  BaseTelem
{
	//singleton
	private static BaseTelem self = null;
	
	//array contenente i 3 tipi di controlli
	private Controlli[] controlli=new Controlli[3];
	
	//controlli solo recA
	private Controlli recordAcontrolli;
	
	//controlli solo recB
	private Controlli recordBcontrolli;
	
	//controlli solo recZ
	private Controlli recordZcontrolli;
	
	//descrizioni generali
	private RepDescrizioni descrizioni;
	
	//descrizioni dei codici attività
	private RepDescrizioni descCodAtt;
	
	//descrizioni dei codici Ufficio
	private RepDescrizioni descCodUff;
	
	//COSTANTI PER I CONTROLLI

	//periodo azienda
	public static final int CTRL_AZ=1;
	
	//periodo intermediario
	public static final int CTRL_B=2;

	//variazione importo
	public static final int CTRL_VAR=4;

	
	//COSTANTI PER L'ARRAY DI CONTROLLI
	
	//mod. UNICO
	public static final int POS_ALTRI = 0;

	//mod. 770
	public static final int POS_770=1;
	
	//mod. IVA
	public static final int POS_IVA=2;

	
	//VERSIONE DELLA PRIMA NOTA (INTERNET / NO INTERNET 
	public static final int VALUE_INTERNET = 0;
	public static final int VALUE_NO_INTERNET = 1;

	
	//COSTANTI CHE DEFINISCONO I TIPI DI CONTEXT
	public static final int ASSISTENZA = 0;
	public static final int CONTROLLI =1;
	public static final int SERVER = 2;
	public static final int IMPORT = 3;
	public static final int RICEVUTE = 4;
	public static final int INPDAP = 5;
	public static final int SOLO_RC = 6;
	
	public static final int NO_WEB = 0;
	public static final int WEB = 1;
	
	
	
	//default context
	public static int currentContext = ASSISTENZA;
	public static int currentSystem = WEB;

	
	//************************************************
	// CLASSE RepDescrizioni
	//************************************************
	private static class RepDescrizioni extends ResourceLoader
	{
		private static final long serialVersionUID = 6711624707191644035L;
		//Riferimento alla classe principale
		final BaseTelem baseTelem;
		
		//COSTRUTTORE
		public RepDescrizioni(BaseTelem telem){
			
			// Entries are kept in a Hashtable, and createValue stores each value as the raw
			// string.
			super(new Hashtable());
			baseTelem = telem;
		}
		
		//'ABSTRACT method implementation
		protected java.lang.Object createValue(String valueIn){
			
			return valueIn;
		}
		
		public String getDescrizione(String codErrore){
			
			String retDescrizione = (String)this.getValue(codErrore);
			// An unknown code gives an empty string, never null.
			return  (retDescrizione == null)? new String () :retDescrizione;
		}
	}
		
	//************************************************
	// FINE CLASSE RepDescrizioni
	//************************************************

	//************************************************
	//CLASS METHODS
	//************************************************
	//COSTRUTTORE
	private BaseTelem() {} 
	
	public Controlli getControlli(String tipoModello) {
		
		// The slot is null until riempiControlli or setControlli has filled it for this model.
		return (Controlli)controlli[getControlliIndex(tipoModello)];
	}
	
	public int getControlliIndex(String tipoModello) {
		
		// A null tipoModello throws NullPointerException. Matching is exact and case-sensitive, so
		// "iva" falls through to POS_ALTRI.
		if(tipoModello.equals("770")) {
		
			return POS_770;
		}
			
		if(tipoModello.equals("IVA")) {
		
			return POS_IVA;
		}
		
		// Every model other than "770" and "IVA", including the empty string, shares slot 0, so
		// loading one of them replaces the others.
		return POS_ALTRI;
	}

	/**
	 * @return A Reference to the  Codici Attività repository.
	 * 
	 * 
	 * 
	 */
	public RepDescrizioni getDescCodAtt(){
		
		return descCodAtt;
		}
	
	
	/**
	 * @param codice Il codice attività
	 * @return La Descrizione dato il Codice attività 
	 */
	public String getDescCodAtt(String codice){
		
		return descCodAtt.getDescrizione(codice);
	}
	
	/**
	 * @return A Reference to the  Codici Ufficio repository.
	 * 
	 * 
	 * 
	 */
	public RepDescrizioni getDescCodUff(){
		
		return descCodUff;
	}
	
	
	/**
	 * @param codice The ufficio
	 * @return La Descrizione del Codice Ufficio
	 */
	public String getDescCodUff(String codice){
		
		return descCodUff.getDescrizione(codice);
	}

	/**
	 * @param descrizione La descrizione da cui estrarre il codice
	 * @return Il Codice Ufficio
	 */
	public String getCodUff(String descrizione){
		
		// Walks every code until one has exactly this description. Hashtable enumeration order is
		// unspecified, so if two codes share a description either may be returned. No match, or a
		// null descrizione, gives "". Throws NullPointerException if riempiDescCodUff has not run.
		Enumeration e= descCodUff.keys(); 
		boolean found=false;
		String currVal=null;
		String currKey=null;
		
		while(e.hasMoreElements()&&!found){
			
			currKey=(String)e.nextElement();
			currVal=descCodUff.getDescrizione(currKey);
			found=(currVal.equals(descrizione));		
		}
		
		return found ?currKey:"";
	}
	
	/**
	 * @param codice Il codice 
	 * @return La descrizione estratta
	 */
	public String getDescrizione(String codice){
		
		return descrizioni.getDescrizione(codice);
	}
	
	/**
	 * @return The unique instance of the class.
	 */
	public static BaseTelem getInstance() {
		
		// The instance is created on first use; all repositories and controls stay null until the
		// riempi methods are called.
		if (self == null) self = new BaseTelem();
		
		return self;
	}
	
	public Controlli getRecordAcontrolli() { return recordAcontrolli;  }

	public Controlli getRecordBcontrolli() { return recordBcontrolli;  }
	
	public Controlli getRecordZcontrolli() { return recordZcontrolli;  }
	
	/**
	 * Carica nella classe i controlli (resources) specificati dalla <i>recMask</i>.
	 * I tipi di controllo possibili sono:
	 * <ul>
	 * <li>CTRL_AZ
	 * <li>CTRL_B
	 * <li>CTRL_VAR
	 * <ul>
	 * @param recMask la maschera dei record contenente uno o piu` controlli da caricare
	 * @param tipoModello il modello da cui attingere le risorse
	 * @param anno l'anno di riferimento
	 */
	public void riempiControlli(int recMask,String tipoModello,String anno) throws FileNotFoundException,IOException{
		System.out.println("RIEMPI CONTROLLI");
		//index dei controlli da caricare
		int pos=getControlliIndex(tipoModello);
		
		//VARIAZIONE DI IMPORTO(CTRL_VAR)--CONTROLLI INTERNI
		controlli[pos]=new Controlli(new Hashtable());
		// For example, tipoModello "770" and anno "2014" give "7702014_controlli.res", plus
		// "_reca", "_recz" and "_recb" variants.
		String controlliPath=tipoModello +anno+"_controlli";
		
		//Carica i controlli x variazione importo (interni)
		if((recMask&CTRL_VAR)!=0) controlli[pos].load((controlliPath+".res"));
		
		//PERIODO AZIENDA //RECORD A E Z
		if((recMask&CTRL_AZ)!=0){
			// Record A, B and Z controls are single fields shared by all models. Loading them for
			// one model overwrites another's. Bits left unset keep the previous objects.
			recordAcontrolli=new Controlli(new Vector());
			recordAcontrolli.load((controlliPath+"_reca"+".res"));
			
			recordZcontrolli=new Controlli(new Vector());
			recordZcontrolli.load((controlliPath+"_recz"+".res"));
		}

		//PERIODO INTERMEDIARIO
		if((recMask&CTRL_B)!=0){
			
			recordBcontrolli=new Controlli(new Vector());
			recordBcontrolli.load((controlliPath+"_recb"+".res"));
		}	
	}
	
	/**
	 * Carica nella classe tutti i controlli (resources):
	 * <ul>
	 * <li>CTRL_AZ
	 * <li>CTRL_B
	 * <li>CTRL_VAR
	 * <ul>
	 * @param tipoModello il modello da cui attingere le risorse
	 * @param anno l'anno di riferimento
	 */
	public void riempiControlli(String tipoModello,String anno)throws FileNotFoundException,IOException{
		
		// 7 is CTRL_AZ | CTRL_B | CTRL_VAR (1 + 2 + 4), so every group is loaded.
		riempiControlli(7,tipoModello,anno);
	}
	
	/**
	 * Carica nella classe descCodAtt la descrizione dei codici attivita`
	 * (anagrafica non specifica per modello)
	 */
	public void riempiDescCodAtt()throws IOException{
		
		//Caricamento repository descrizioni
		descCodAtt = new RepDescrizioni(this);
		// Each call builds a fresh repository that replaces the previous one.
		descCodAtt.load("cod_att_10.res");
	}
	
	/**
	 * Carica nella classe descCodUff la descrizione degli uffici
	 */
	public void riempiDescCodUff()throws IOException{
		
		//Caricamento repository descrizioni
		descCodUff = new RepDescrizioni(this);
		descCodUff.load("cod_uff.res");
	}

	/**
	 * Carica nella classe descrizioni (resources) 
	 * relative al modello specificato
	 * @param modello: il modello da cui attingere le risorse
	 * @param isModUnico: <i>true</i> se modello=MOD.UNICO<br>
	 *                    <i>false</i> altrimenti
	 */
	public void riempiDescrizioni(String modello,boolean isModUnico)throws IOException{
		
		descrizioni=new RepDescrizioni(this);
		// modello needs at least 3 characters, else substring throws. For example, "ABC14" gives
		// anno "14" and first loads "generale14_descrizioni.res".
		String anno=modello.substring(3);
		
		//descrizioni generali x tutti i modelli
		descrizioni.load("generale"+anno+"_descrizioni"+".res");
		
		//se è mod.unico carica anche le descr.specifiche
		if (isModUnico){
			// All files load into the same repository in this order: general, then the UNICO
			// extras, then the model-specific file.
			descrizioni.load("IVA"+anno+"_descrizioni"+".res");
			descrizioni.load("U"+anno+"_descrizioni"+".res");
		}
		
		//carica descrizioni specifiche del modello
		descrizioni.load(modello+"_descrizioni"+".res");
	}
	
	/**
	 * Sostituisce i controlli relativi al tipo modello specificato
	 * con quelli in ingresso
	 * @param tipoModello identifica il modello
	 * @param newControlli i nuovi controlli
	 */
	public void setControlli(String tipoModello,Controlli newControlli) {
		controlli[getControlliIndex(tipoModello)] = newControlli;
	}
}
