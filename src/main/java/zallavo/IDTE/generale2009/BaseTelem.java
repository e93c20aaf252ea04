package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BaseTelem
{
	private static BaseTelem self = null;
	/*
	 * Con 770 ho il vettore di controlli che siano generali o variabili 770
	 */
	private Controlli[] controlli = new Controlli[3];
	/**
	 * Record A, B and Z tables are single fields shared by every model type; the latest
	 * riempiControlli call with the matching mask bit replaces them.
	 */
	private Controlli recordAcontrolli;
	private Controlli recordBcontrolli;
	private Controlli recordZcontrolli;
	private RepDescrizioni descrizioni;
	private RepDescrizioni descCodAtt;
	private RepDescrizioni descCodUff;

	/*
	 * Maschera caricamento controlli, per concatenarsi con l'or. Indica su
	 * quali controlli soffermarsi.
	 */
	public final static int CTRL_AZ = 1;
	public final static int CTRL_B = 2;
	public final static int CTRL_VAR = 4;
	/*
	 * Sono i 3 possibili controlli.
	 */
	public final static int POS_ALTRI = 0;
	public final static int POS_770 = 1;
	public final static int POS_IVA = 2;

	/*
	 * Indica da quali risorse si prenderanno i dati per la generazione
	 * delle diciture
	 */
	public final static int VALUE_INTERNET = 0;
	public final static int VALUE_NO_INTERNET = 1;
	
	/**
	 * Indica la 1a colonna: Assistenza.
	 */
	public final static int ASSISTENZA = 0;
	/**
	 * Indica la 2a colonna: Controlli.
	 */
	public final static int CONTROLLI = 1;
	/**
	 * Indica la 3a colonna: Accessi.
	 */
	public final static int SERVER = 2;
	/**
	 * Indica la 4a colonna: Import.
	 */
	public final static int IMPORT = 3;
	/**
	 * Indica la 5a colonna: Elab. Ricevute.
	 */
	public final static int RICEVUTE = 4;
	/**
	 * Indica la 6a colonna: INPDAP + non predisposti 770.
	 */
	public final static int INPDAP = 5;
	
	/**
	 * La configurazione minima desiderata è nessuna connessione web.
	 */
	public final static int NO_WEB = 0;
	/**
	 * La configurazione minima desiderata prevede la connessione web.
	 */
	public final static int WEB = 1;

	private static class RepDescrizioni extends ResourceLoader
	{
		private static final long serialVersionUID = 6711624707191644035L;
		
		final BaseTelem baseTelem;

		public RepDescrizioni(BaseTelem telem)
		{
			super(new Hashtable<>());
			baseTelem = telem;
		}
		
		protected Object createValue(String value) {
			String valueTemp = value;
			return valueTemp;
		}

		public String getDescrizione(String codErrore)
		{
			String retDescrizione = (String)getValue(codErrore);
			// Missing codes give an empty string, never null.
			return (retDescrizione == null) ? new String() : retDescrizione;
		}
	}

	/**
	 * Indica il contesto dell'applicazione.
	 */
	public static int currentContext = BaseTelem.POS_ALTRI;
	public static int currentSystem = BaseTelem.POS_770;

	private BaseTelem()
	{
	}

	public Controlli getControlli(String tipoModello)
	{
		// Returns null until riempiControlli or setControlli has filled the slot for this model
		// type.
		return controlli[getControlliIndex(tipoModello)];
	}

	public int getControlliIndex(String tipoModello)
	{
		// Anything other than "770" or "IVA" maps to POS_ALTRI; a null tipoModello throws
		// NullPointerException.
		if (tipoModello.equals("770"))
			return BaseTelem.POS_770;
		if (tipoModello.equals("IVA"))
			return BaseTelem.POS_IVA;
		return BaseTelem.POS_ALTRI;
	}

	public RepDescrizioni getDescCodAtt()
	{
		return descCodAtt;
	}

	public String getDescCodAtt(String codice)
	{
		return descCodAtt.getDescrizione(codice);
	}

	public RepDescrizioni getDescCodUff()
	{
		return descCodUff;
	}

	public String getDescCodUff(String codice)
	{
		return descCodUff.getDescrizione(codice);
	}

	public String getCodUff(String descrizione)
	{
		// Linear reverse lookup; with duplicate descriptions the key returned depends on Hashtable
		// enumeration order. Returns "" when nothing matches; riempiDescCodUff must have run
		// first.
		Enumeration keys = descCodUff.keys();
		while (keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			String desc = descCodUff.getDescrizione(key);
			if (desc.equals(descrizione))
			{
				return key;
			}
		}
		return "";
	}

	public String getDescrizione(String codice)
	{
		return descrizioni.getDescrizione(codice);
	}

	public static BaseTelem getInstance()
	{
		// Created lazily on first call, without locking.
		if (self == null)
			self = new BaseTelem();
		return self;
	}

	public Controlli getRecordAcontrolli()
	{
		return recordAcontrolli;
	}

	public Controlli getRecordBcontrolli()
	{
		return recordBcontrolli;
	}

	public Controlli getRecordZcontrolli()
	{
		return recordZcontrolli;
	}

	/**
	 * Carica i controlli indicati dalla maschera: i controlli variabili,
	 * i controlli dei record A e Z, i controlli del record B.
	 */
	public void riempiControlli(int recMask, String tipoModello, String anno)
	throws FileNotFoundException, IOException
	{
		int pos = getControlliIndex(tipoModello);
		// The slot is replaced even without CTRL_VAR, leaving an empty table: mask 3
		// (CTRL_AZ|CTRL_B) loads A, Z and B but clears the variable checks.
		controlli[pos] = new Controlli(new Hashtable<>());
		// "770" and "2009" give "7702009_controlli.res", plus "_reca", "_recz" and "_recb" for the
		// record files.
		String controlliPath = tipoModello+anno+"_controlli";
		if ((recMask & CTRL_VAR) != 0)
			controlli[pos].load(controlliPath + ".res");
		if ((recMask & CTRL_AZ) != 0)
		{
			// Each field is assigned before its load, so a load that throws leaves the new object
			// in place, not the previous one.
			recordAcontrolli = new Controlli(new Vector<>());
			recordAcontrolli.load(controlliPath + "_reca" + ".res");
			recordZcontrolli = new Controlli(new Vector<>());
			recordZcontrolli.load(controlliPath + "_recz" + ".res");
		}
		if ((recMask & CTRL_B) != 0)
		{
			recordBcontrolli = new Controlli(new Vector<>());
			recordBcontrolli.load(controlliPath + "_recb" + ".res");
		}
	}
	
	public void riempiControlli(String tipoModello, String anno)
	throws FileNotFoundException, IOException
	{
		riempiControlli((CTRL_VAR|CTRL_AZ|CTRL_B), tipoModello, anno);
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

	/**
	 * In modo unico si dovranno caricare più file di descrizioni.
	 */
	public void riempiDescrizioni(String modello, boolean isModUnico)
	throws IOException
	{
		// All files load into one table: generale first, then the unico files, the model's own
		// file last.
		descrizioni = new RepDescrizioni(this);
		// modello must carry the year after its first three characters: "7702009" gives "2009";
		// shorter strings throw.
		String anno = modello.substring(3);
		descrizioni.load("generale"+anno+"_descrizioni"+".res");
		if (isModUnico)
		{
			descrizioni.load("IVA"+anno+"_descrizioni"+".res");
			descrizioni.load("U"+anno+"_descrizioni"+".res");
			descrizioni.load("IRAP"+anno+"_descrizioni"+".res");
		}
		descrizioni.load(modello+"_descrizioni"+".res");
	}

	public void setControlli(String tipoModello, Controlli newControlli)
	{
		controlli[getControlliIndex(tipoModello)] = newControlli;
	}
}
