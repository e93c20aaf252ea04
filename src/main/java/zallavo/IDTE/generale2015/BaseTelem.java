package zallavo.IDTE.generale2015;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Singleton that holds the control records and the description repositories. Every getter returns
 * null until the matching riempi method has run.
 */
public class BaseTelem
{
	private   static BaseTelem    self       = null;

	/**
	 * One slot per POS_ constant (0..2). The slot for a model is chosen by getControlliIndex.
	 */
	private        Controlli[]    controlli  = new Controlli[3];
	private        Controlli      recordAcontrolli;
	private        Controlli      recordBcontrolli;
	private        Controlli      recordZcontrolli;
	private        RepDescrizioni descrizioni;
	private        RepDescrizioni descCodAtt;
	private        RepDescrizioni descCodUff;

	/**
	 * Bit flags combined in recMask. For example CTRL_AZ | CTRL_B | CTRL_VAR = 7 loads every file.
	 */
	public   static final int     CTRL_AZ          = 1;
	public   static final int     CTRL_B           = 2;
	public   static final int     CTRL_VAR         = 4;

	public   static final int     POS_ALTRI        = 0;
	public   static final int     POS_770          = 1;
	public   static final int     POS_IVA          = 2;

	public   static final int     VALUE_INTERNET    = 0;
	public   static final int     VALUE_NO_INTERNET = 1;

	// Costanti per la modalità di utilizzo di BaseTelem 
	public   static final int     ASSISTENZA    = 0;
	public   static final int     CONTROLLI     = 1;
	public   static final int     SERVER        = 2;
	public   static final int     IMPORT        = 3;
	public   static final int     RICEVUTE      = 4;
	public   static final int     INPDAP        = 5;
	public   static final int     SOLO_RC       = 6;


	public   static final int     NO_WEB        = 0;
	public   static final int     WEB           = 1;   

	public   static       int     currentContext = ASSISTENZA;
	public   static       int     currentSystem  = WEB;

	/**
	 * Definisce una classe per la gestione delle descrizioni caricate da file di risorse.
	 */
	private static class RepDescrizioni extends ResourceLoader 
	{
		final BaseTelem baseTelem;
		private static final long serialVersionUID = 6711624707191644035L;

		public RepDescrizioni(BaseTelem _baseTelem)
		{
			super(new Hashtable());
			this.baseTelem  = _baseTelem;
		}

		// Inserisce una stringa come Object
		protected Object createValue(String s)
		{
			return s;
		}

		/** Legge il valore della descrizione. */
		public String getDescrizione(String codErrore)
		{
			String retDescrizione = (String)getValue(codErrore);
			// An unknown code yields an empty string, never null.
			if (retDescrizione == null)
				retDescrizione = new String();
			return retDescrizione;
		}
	}

	private BaseTelem()
	{
	}

	/** Legge il record di controllo. */
	public Controlli getControlli(String tipoModello)
	{
		return controlli[getControlliIndex(tipoModello)];
	}

	/** Ottiene l'indice usato per l'accesso ai controlli di un determinato modello. */
	public int getControlliIndex(String tipoModello)
	{
		// Any model other than "770" or "IVA" shares slot POS_ALTRI. A null tipoModello throws
		// NullPointerException.
		if (tipoModello.equals("770"))
			return POS_770;
		else if (tipoModello.equals("IVA"))
			return POS_IVA;
		else
			return POS_ALTRI;
	}

	/** Legge i codici attività. */
	public RepDescrizioni getDescCodAtt()
	{
		return descCodAtt;
	}

	/** Legge la descrizione dei codici attività. */
	public String getDescCodAtt(String codice)
	{
		return descCodAtt.getDescrizione(codice);
	}

	/** Legge i codici ufficio. */
	public RepDescrizioni getDescCodUff()
	{
		return descCodUff;
	}

	/** Legge la descrizione dei codici ufficio. */
	public String getDescCodUff(String codice)
	{
		return descCodUff.getDescrizione(codice);
	}

	/** Legge il codice dell'ufficio. */
	public String getCodUff(String descrizione)
	{
		String retUff = "";

		// Linear scan that returns the first code whose description matches, or "" if none does.
		// If codes share a description, the one returned depends on enumeration order.
		for (Enumeration e = descCodUff.keys(); e.hasMoreElements();)
		{
			String unUff   = (String)e.nextElement();
			String unaDesc = descCodUff.getDescrizione(unUff);

			// Cerca la descrizione uguale a quella di input
			if (unaDesc.equals(descrizione))
			{
				retUff = unUff;
				break;
			}
		}
		return retUff;
	}

	/** Legge la descrizione del messaggio di errore. */
	public String getDescrizione(String codice)
	{
		return descrizioni.getDescrizione(codice);
	}

	/**
		Legge l'istanza univoca.
	*/
	public static BaseTelem getInstance()
	{
		// Lazy creation without synchronization.
		if (self == null)
		{
			self  = new BaseTelem();
		}
		return self;
	}

	/** Legge il record di controllo di tipo A. */
	public Controlli getRecordAcontrolli()
	{
		return recordAcontrolli;
	}

	/** Legge il record di controllo di tipo B. */
	public Controlli getRecordBcontrolli()
	{
		return recordBcontrolli;
	}

	/** Legge il record di controllo di tipo Z. */
	public Controlli getRecordZcontrolli()
	{
		return recordZcontrolli;
	}

	/** Riempi il record di controllo. */
	public void riempiControlli(int recMask, String tipoModello, String anno) throws FileNotFoundException, IOException
	{
		System.out.println("RIEMPI CONTROLLI");
		int pos = getControlliIndex(tipoModello);

		// Inizializza l'oggetto record di controllo
		controlli[pos] = new Controlli(new Hashtable());

		// For example "IVA" and "2015" give "IVA2015_controlli", so the files read are
		// "IVA2015_controlli.res", "IVA2015_controlli_reca.res" and so on.
		String controlliPath = tipoModello + anno + "_controlli";

		if ((recMask & CTRL_VAR) != 0)
			controlli[pos].load(controlliPath + ".res");

		// Records A and Z are always loaded together. Records whose flag is clear keep their
		// previous value.
		if ((recMask & CTRL_AZ)  != 0)
		{
			recordAcontrolli = new Controlli(new Vector());
			recordAcontrolli.load(controlliPath + "_reca" + ".res");
			recordZcontrolli = new Controlli(new Vector());
			recordZcontrolli.load(controlliPath + "_recz" + ".res");
		}
		if ((recMask & CTRL_B)  != 0)
		{
			recordBcontrolli = new Controlli(new Vector());
			recordBcontrolli.load(controlliPath + "_recb" + ".res");
		}
	}

	/** Riempi il record di controllo. */
	public void riempiControlli(String tipoModello, String anno) throws FileNotFoundException, IOException
	{
		this.riempiControlli(CTRL_AZ | CTRL_B | CTRL_VAR, tipoModello, anno);
	}


	/** Riempi i codici attività. */
	public void riempiDescCodAtt() throws IOException
	{
		descCodAtt = new RepDescrizioni(this);
		descCodAtt.load("cod_att_10.res");
	}

	/** Riempi i codici ufficio. */
	public void riempiDescCodUff() throws IOException
	{
		descCodUff = new RepDescrizioni(this);
		descCodUff.load("cod_uff.res");
	}

	/** Riempi la descrizione del messaggio di errore. */
	public void riempiDescrizioni(String modello, boolean isModUnico) throws IOException
	{
		descrizioni = new RepDescrizioni(this);

		// modello must have at least 3 characters, otherwise StringIndexOutOfBoundsException. For
		// example "IVA2015" gives "2015".
		String anno  = modello.substring(3);

		// Files are loaded in order into the same repository: general first, then IVA and U for
		// the unified model, then the model's own file.
		descrizioni.load("generale" + anno + "_descrizioni" + ".res");
		if (isModUnico)
		{
			descrizioni.load("IVA" + anno + "_descrizioni" + ".res");
			descrizioni.load("U" + anno + "_descrizioni" + ".res");
		}
		descrizioni.load(modello + "_descrizioni" + ".res");
	}

	/** Setta l'oggetto contentente i controlli esterni */
	public void setControlli(String tipoModello, Controlli newControlli)
	{
		// Writes the same slot that riempiControlli fills, so a later riempiControlli call for
		// that model replaces it.
		controlli[getControlliIndex(tipoModello)] = newControlli;
	}
}
