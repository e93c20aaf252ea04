package zallavo.IDTE.generale2008;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Single instance reached through getInstance. The controlli array has one slot per POS_ value
 * (0..2), chosen by getControlliIndex.
 */
public class BaseTelem
{
	/** unica istanza della classe (singleton) */
	private static BaseTelem self = null;

	/** tabelle dei controlli */
	private Controlli[] controlli = new Controlli[3];

	/** tabelle dei controlli in record a */
	private Controlli recordAcontrolli;
	/** tabelle dei controlli in record b */
	private Controlli recordBcontrolli;
	/** tabelle dei controlli in record z */
	private Controlli recordZcontrolli;

	/** tabella delle descrizioni */
	private RepDescrizioni descrizioni;
	/** tabella delle descrizioni dei codici attivita'*/
	private RepDescrizioni descCodAtt;
	/** tabella delle descrizioni degli uffici locali */
	private RepDescrizioni descCodUff;

	/** permette di effettuare i controlli su azienda */
	public static final int CTRL_AZ = 1;
	/** permette di effettuare i controlli su intermediario */
	public static final int CTRL_B = 2;
	/** permette di effettuare i controlli su varie */
	public static final int CTRL_VAR = 4;


	/** controlli su modello generale */
	public static final int POS_ALTRI = 0;
	/** controlli su modello 770 */
	public static final int POS_770 = 1;
	/** controlli su modello iva */
	public static final int POS_IVA = 2;

	/** modalita' di funzionamento sul web: caso in internet */
	public static final int VALUE_INTERNET = 0;
	/** modalita' di funzionamento sul web: caso no internet (va bene anche in internet) */
	public static final int VALUE_NO_INTERNET = 1;

	/** permette di identificare il contesto: assistenza */
	public static final int ASSISTENZA = 0;
	/** permette di identificare il contesto: controlli */
	public static final int CONTROLLI = 1;
	/** permette di identificare il contesto: server */
	public static final int SERVER = 2;
	/** permette di identificare il contesto: import */
	public static final int IMPORT = 3;
	/** permette di identificare il contesto: ricevute */
	public static final int RICEVUTE = 4;
	/** permette di identificare il contesto: inpdap */
	public static final int INPDAP = 5;
	

	/** modalita' di funzionamento normale: caso no web  */
	public static final int NO_WEB = 0;
	/** modalita' per il web */
	public static final int WEB = 1;

	/** tabella delle descrizioni */
	private static class RepDescrizioni extends ResourceLoader
	{
			private static final long serialVersionUID = 6711624707191644035L;

		/** il reporter di base */
		final BaseTelem owner;

		/** costruttore con parametro */
		public RepDescrizioni(BaseTelem base)
		{
			// The descriptions are kept in the Hashtable passed to ResourceLoader.
			super(new Hashtable());
			owner = base;
		}


		/**
		 * Returns its argument unchanged, so the stored value is the text handed in.
		 */
		protected Object createValue(String key)
		{
			return key;
		}

		public String getDescrizione(String key)
		{
			String retDescrizione = (String)getValue(key);
			// A missing key gives a new empty string instead of null, so callers such as getCodUff
			// can call equals on the result.
			return (retDescrizione == null)?new String():retDescrizione;
		}
	}

	/** contesto corrente in cui viene usato */
	public static int currentContext = ASSISTENZA;

	/** sistema corrente in cui viene usato */
	public static int currentSystem = NO_WEB;

	/** costruttore di default (privato, poiche' singleton) */
	private BaseTelem()
	{
		// DO NOTHING
	}

	public Controlli getControlli(String tipoModello)
	{
		// The slot stays null until riempiControlli or setControlli fills it for this model.
		return controlli[getControlliIndex(tipoModello)];
	}
	
	public int getControlliIndex(String tipoModello)
	{
		// tipoModello must not be null. The match is exact and case sensitive, so "iva" or "IVA08"
		// fall to POS_ALTRI.
		if (tipoModello.equals("770"))
			return POS_770;
		else if (tipoModello.equals("IVA"))
			return POS_IVA;
		else
			return POS_ALTRI;
	}

	public RepDescrizioni getDescCodAtt()
	{return descCodAtt;}

	public String getDescCodAtt(String key)
	{return descCodAtt.getDescrizione(key);}

	public RepDescrizioni getDescCodUff()
	{return descCodUff;}

	public String getDescCodUff(String key)
	{return descCodUff.getDescrizione(key);}

	public String getCodUff(String desc)
	{
		// Needs riempiDescCodUff first, otherwise descCodUff is null. Every key is scanned and the
		// first whose description equals desc is returned, so with duplicate descriptions the
		// table's enumeration order decides. No match returns "".
		Enumeration keys = descCodUff.keys();
		String key = null;
		String descr = null;
		while (keys.hasMoreElements())
		{
			key = (String)keys.nextElement();
			descr = descCodUff.getDescrizione(key);
			if (descr.equals(desc)) return key;
		}
		return "";
	}

	public String getDescrizione(String key)
	{return descrizioni.getDescrizione(key);}

	/** ottiene una instanza della classe */
	public static BaseTelem getInstance()
	{
		// Created on the first call; later calls return the same object.
		if (self == null)
			self = new BaseTelem();
		return self;
	}

	public Controlli getRecordAcontrolli()
	{return recordAcontrolli;}

	public Controlli getRecordBcontrolli()
	{return recordBcontrolli;}

	public Controlli getRecordZcontrolli()
	{return recordZcontrolli;}

	/** carica un tipo di controlli 
	 * 
	 * @param recMask una mask dei controlli da caricare (a,b,z  e var) */
	public void riempiControlli(int recMask, String tipoModellostringa, String anno) 
			throws FileNotFoundException, IOException
	{
		// Example: "IVA" and "08" give base "IVA08_controlli", and the files
		// "IVA08_controlli.res", "IVA08_controlli_reca.res", "IVA08_controlli_recz.res" and
		// "IVA08_controlli_recb.res".
		int pos = getControlliIndex(tipoModellostringa);
		// The slot is replaced with an empty table even when CTRL_VAR is not in the mask, so
		// controls loaded earlier for this model are dropped.
		controlli[pos] = new Controlli(new Hashtable());
		String controlliPath = new StringBuffer(tipoModellostringa).
				append(anno).append("_controlli").toString();
		if ((recMask & CTRL_VAR) != 0)
			controlli[pos].load(new StringBuffer(controlliPath)
					.append(".res").toString());
		if ((recMask & CTRL_AZ) != 0)
		{
			// CTRL_AZ loads record A and record Z together. The record tables are not kept per
			// model, so a later call for another model replaces them.
			recordAcontrolli = new Controlli(new Vector());
			recordAcontrolli.load(new StringBuffer(controlliPath)
			.append("_reca").append(".res").toString());
			recordZcontrolli = new Controlli(new Vector());
			recordZcontrolli.load(new StringBuffer(controlliPath)
			.append("_recz").append(".res").toString());
		}
		if ((recMask & CTRL_B) != 0)
		{
			recordBcontrolli = new Controlli(new Vector());
			recordBcontrolli.load(new StringBuffer(controlliPath)
			.append("_recb").append(".res").toString());
		}
	}

	/** carica tutte e quattro le tabelle controlli */
	public void riempiControlli(String tipoModellostringa, String anno) 
			throws FileNotFoundException, IOException   
	{
		// Mask 7 (CTRL_VAR | CTRL_AZ | CTRL_B) loads all four tables.
		riempiControlli(CTRL_VAR | CTRL_AZ | CTRL_B, tipoModellostringa, anno);
	}

	public void riempiDescCodAtt() throws IOException
	{
		descCodAtt = new RepDescrizioni(this);
		descCodAtt.load("cod_att_08.res");
	}

	public void riempiDescCodUff() throws IOException
	{
		descCodUff = new RepDescrizioni(this);
		descCodUff.load("cod_uff.res");
	}

	/** carica le tabelle delle descrizioni
	 * 
	 * @param tipoModellostringa il modello (tipo seguito dall'anno)
	 * @param isModUnico boolean per il caricamento corretto
	 */
	public void riempiDescrizioni(String tipoModellostringa, boolean isModUnico) 
		throws  IOException
	{
		descrizioni = new RepDescrizioni(this);
		// The year is everything from position 3 on, so the string needs at least 3 characters.
		// Example: "IVA08" gives "08" and first loads "generale08_descrizioni.res".
		String anno = tipoModellostringa.substring(3);
		descrizioni.load( new StringBuffer("generale").append(anno).append("_descrizioni")
				.append(".res").toString());
		// All files go into one table, in this order: general, then IVA, U and IRAP for the
		// unified model, then the model's own file last.
		if (isModUnico)
		{
			descrizioni.load( new StringBuffer("IVA").append(anno).append("_descrizioni")
					.append(".res").toString());
			descrizioni.load( new StringBuffer("U").append(anno).append("_descrizioni")
					.append(".res").toString());
			descrizioni.load( new StringBuffer("IRAP").append(anno).append("_descrizioni")
					.append(".res").toString());
		}
		descrizioni.load(new StringBuffer(tipoModellostringa)
		.append("_descrizioni").append(".res").toString());
	} 

	/** setta i controlli
	 * 
	 * @param tipoModellostringa
	 * @param newControlli la tabella dei controlli corrispondente
	 */
	public void setControlli(String tipoModellostringa, Controlli newControlli)
	{controlli[getControlliIndex(tipoModellostringa)] = newControlli;}

}
