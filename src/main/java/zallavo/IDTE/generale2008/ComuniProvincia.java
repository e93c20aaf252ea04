package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;
import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static tables built from two resource files. The comuni arrays are parallel, with one index per
 * comune, and each province maps to an inclusive index range [primo, ultimo] of those arrays.
 */
public class ComuniProvincia
{
	public static final String fileResProvince = "province_range_08.res";
	public static final String fileResComCCatAliq = "comuni_ccat_aliq_08.res";

	private static String[] comuni = null;
	private static String[] codCatastali = null;
	private static double[] aliquote = null;
	/**
	 * Holds the indices, into the parallel arrays, of comuni whose aliquota ended with "?".
	 */
	public static int[] aliqIncerte = null;
	public static int[] comuniSoppressi = null;

	private static double[] aliquotaAcconto = null;
	private static int[] esenzione = null;
	private static int[] esenzioneAcconto = null;


	private static Hashtable provinceRange = null;
	private static Hashtable ricercaCodCat = null; 

	/**
	 * Taken by load() so the tables are built only once.
	 */
	public static final Object lock = new Object();

	/**
	 * Column positions of a fileResComCCatAliq line split on "*", seven in all. The CASI_PART
	 * column fills esenzioneAcconto.
	 */
	public static final int COMUNE = 0;
	public static final int COD_CAT = 1;
	public static final int ALIQ = 2;
	public static final int COMUNE_SOPPRESSO = 3;
	public static final int ALIQ_ACCONTO = 4;
	public static final int ESENZIONE = 5;
	public static final int CASI_PART = 6;
	public static final int NUMERO_COLONNE_COM_PROV = 7;

	/** rappresentazione provincia/intervallo di comuni associati */
	static final class ProvComIn
	{
		/** indice del primo comune */
		int primo = 0;
		/** indice dell' ultimo comune */
		int ultimo = 0;
		/** codice della regione */
		int codRegione = 0;

		/** l'unico costrutttore
		 * @param primo indice del primo comune
		 * @param ultimo indice dell'ultimo comune
		 * @param codRegione codice della regione */
		public ProvComIn(int primo, int ultimo, int codRegione)
		{
			this.primo = primo; this.ultimo = ultimo; this.codRegione = codRegione;
		}
	}

	/** loader del file di province */
	static class ProvLoad
	extends ResourceLoader
	{
		private static final long serialVersionUID = -731122390329228669L;

		public ProvLoad(Object resourceData)
		{
			super(resourceData);
		}

		protected Object createValue(String value)
		{
			// The value has the form "primo,ultimo*codRegione". Example: "10,25*3" gives
			// ProvComIn(10, 25, 3). A missing separator throws StringIndexOutOfBoundsException;
			// non-digits throw NumberFormatException.
			int sepPos = value.indexOf(",");
			int sepPos2 = value.indexOf("*");
			String da = value.substring(0, sepPos);
			String a = value.substring(sepPos + 1, sepPos2);
			String codReg = value.substring(sepPos2 + 1);
			return new ProvComIn(
					Integer.parseInt(da), Integer.parseInt(a), Integer.parseInt(codReg));
		}
	}

	/** loader del file comuni/codici catastali/aliquote */
	static class ComCatAli
	extends ResourceLoader
	{
		private static final long serialVersionUID = -6935966076657982919L;

		public ComCatAli(Object resourceData)
		{
			super(resourceData);
		}
		public void resetData()
		{
			// Drops the loader's reference to the Vector once load() has copied it into the
			// arrays.
			resourceData = null;
		}
		protected Object createValue(String value)
		{
			// Splits on "*" into exactly seven fields. The last field may lack a trailing "*", and
			// anything after the seventh field is ignored. Example: "A*B" yields only two fields
			// and throws below.
			String[] valTkns = new String[7];
			int j = 0;
			int i = 0;
			int currIndex = 0;
			// l'ultimo campo puo' non essere seguito dal separatore
			while ( i < 7 && j >= 0)
			{
				j = value.indexOf("*", currIndex);
				valTkns[i] = (j == -1) ? value.substring(currIndex) :
					value.substring(currIndex, j);
				currIndex = j + 1;
				i++;
			}
			// This is a RuntimeException, so load() does not catch it and the whole load aborts.
			if (i < 7)	
				throw new RuntimeException(
				"Impossibile costruire la tabella Comuni/Cod.Catastali/Aliquote: parametri insufficienti");
			return new String[] {valTkns[0], valTkns[1], valTkns[2],
					valTkns[3], valTkns[4], valTkns[5], valTkns[6] };
		}
	}

	/**
	 * loader dei soli codici catastali
	 */
	static class CodCatL
		extends ResourceLoader
	{
		private static final long serialVersionUID = -2537751845798794000L;
		private String sep = "*";
		private Integer dummyInt = new Integer(0);

		public CodCatL()
		{
			super(new Vector());
		}
	
		/**
		 * Keeps only the text between the first and second "*", which is the COD_CAT column; for
		 * example "X*K1*..." stores "K1". ricercaCodCat must already exist, and loadRicercaCodCat
		 * creates it before loading.
		 */
		protected void loadData(String line)
		{
			int init = line.indexOf(sep);
			int end = line.indexOf(sep, init + 1);

			String codCat = line.substring(init + 1, end);

			// Only the key's presence matters. dummyInt is a filler because Hashtable rejects null
			// values.
			ricercaCodCat.put(codCat, dummyInt);
		}

		protected Object createValue(String value)
		{
			return null;
		}

	}

	/**
	 * @param codCat
	 * @return <code>true</code> oppure <code>false</code>
	 */
	public static final boolean esisteCodCat(String codCat)
	{
		loadRicercaCodCat();
		return ricercaCodCat.containsKey(codCat);
	}

	/** cerca un comune nell'array
	 * @param comune nel formato chiave
	 * @return se esiste il comune */
	public static boolean esisteComune(String comune)
	{
		load();
		// comune must not be null. This is a linear, case-sensitive scan.
		for (int i = 0; i < comuni.length; i++)
			if (comune.equals(comuni[i])) return true;
		return false;
	}

	/** ottieni aliquota da codice catastale
	 * @param codiceCatastale il codice catastale del comune
	 * @return l'aliquota o -1 se non esiste codice catastale
	 */
	public static final double getAliquota(String codiceCatastale)
	{
		load();
		int lenCodCat = codCatastali.length;
		for (int i = 0; i < lenCodCat; i++)
		{
			if (codCatastali[i].equals(codiceCatastale)) 
				return aliquote[i];
		}
		return -1;
	}

	/** controlla se il comune dato e' fra quelli di aliquota incerta 
	 * @param codiceCatastale il codice catastale
	 * @param refValue riceve l'aliquota del comune (-1 se non trovato)
	 * @return <code>true</code> se e' incerto, <code>false</code> altrimenti
	 */
	public static final boolean getAliquotaIncerta(String codiceCatastale, 
			double[] refValue)
	{
		load();
		boolean found = false;
		// refValue needs at least one element. It is set to -1 first, so a code that is not found
		// leaves -1.
		refValue[0] = -1d;
		for (int i = 0; i < codCatastali.length; i++)
			if (codCatastali[i].equals(codiceCatastale))
			{
				refValue[0] = aliquote[i];
				if (aliqIncerte.length == 0) 
					return false;
				// Checks whether this comune's index i is listed in aliqIncerte.
				for (int j = 0; !found && j < aliqIncerte.length; j++)
					if (aliqIncerte[j] == i)
						found = true;
				return found;
			}
		return false;
	}

	/** ottieni il codice catastale e l'aliquota da provincia/comune
	 * 
	 * @param prov la provincia
	 * @param com il comune 
	 * @return l'array contenente i due codici oppure un array di <code>null</code>
	 */
	public static final String[] getCodCatastaleEAliquota(String prov, String com)
	{
		String[] codici = new String[2];
		load();
		// prov must be a known province key; otherwise pci is null and the next line throws
		// NullPointerException. The comune is matched ignoring case, only within the province's
		// range.
		ProvComIn pci = (ProvComIn)provinceRange.get(prov);
		int da = pci.primo;
		while (da <= pci.ultimo)
		{
			if (comuni[da].equalsIgnoreCase(com))
			{
				codici[0] = codCatastali[da];
				// Zero is rendered as "0", and other rates use a decimal comma, e.g. 0.8 becomes
				// "0,8". If the comune is not found, both entries stay null.
				if (aliquote[da] == 0)
					codici[1] = "0";
				else	
					codici[1] = String.valueOf(aliquote[da]).replace('.',',');
				break;
			} else ++da;
		}
		return codici;
	}

	/** ottiene tutti i comuni a partire dalla provincia
	 *  @param prov la provincia
	 */
	public static final String[] getComDaProv(String prov)
	{
		load();
		ProvComIn pci =(ProvComIn)provinceRange.get(prov);
		// The range is inclusive, e.g. primo 10 and ultimo 25 give 16 comuni. An unknown prov
		// throws NullPointerException.
		int range = (pci.ultimo - pci.primo)+1;
		String[] comDaProv = new String[range];
		System.arraycopy(comuni, pci.primo, comDaProv, 0, range);
		return comDaProv;
	}

	/** dato il codice catastale 'ritorna' un "bean" contenente il comune
	 *  l'aliquota l'eventuale stato di soppressione 
	 * @param codcat il codice catastale 
	 * @return l'oggetto 
	 */
	public static ComuneBean getComuniBeanDaCodCat(String codcat)
	{
		load();
		ComuneBean bean = new ComuneBean();
		int index = -1;
		int len = codCatastali.length;

		for (int i = 0; i < len; i++)
		{
			if (codCatastali[i].equals(codcat))
			{
				index = i;
				break;
			}
		}
		// For an unknown code only the two rates are set to -1; the other fields keep the bean
		// defaults.
		if (index == -1)
		{
			bean.aliquote = -1.0;
			bean.aliquotaAcconto = -1;
			return bean;
		}

		bean.comuni = comuni[index];
		bean.aliquote = aliquote[index];
		bean.comuniSoppressi = comuniSoppressi[index];
		bean.aliquotaAcconto = aliquotaAcconto[index];
		bean.esenzione = esenzione[index];
		bean.esenzioneAcconto = esenzioneAcconto[index];
		return bean;
	}

	/** dato il codice catastale ritorna comune e provincia
	 * @param codcat codice catastale 
	 * @return array di due stringhe oppure <code>null</code> se non l'ha trovato
	 */
	public static String[] getComProvDaCodCat(String codcat)
	{
		load();
		String[] retComProv = new String[2];
		int index = -1;
		int len = codCatastali.length;

		for (int i = 0; i < len; i++)
		{
			if (codCatastali[i].equals(codcat))
			{
				index = i;
				break;
			}
		}

		if (index == -1) return null;
		retComProv[0] = comuni[index];
		// The province is found by scanning the ranges for one that contains index. Null is
		// returned if none does.
		Enumeration codProvs = provinceRange.keys();
		while (codProvs.hasMoreElements())
		{
			String prov = (String)codProvs.nextElement();
			ProvComIn range = (ProvComIn)provinceRange.get(prov);
			if (index >= range.primo && index <= range.ultimo)
			{
				retComProv[1] = prov;
				return retComProv;
			}
		}
		return null;
	}

	/** ottiene tutti i codici indicanti la soppressione o meno del comune 
	 * a partire dalla provincia
	 *  @param prov la provincia
	 */
	public static final int[] getComSoppDaProv(String prov)
	{
		load();
		ProvComIn pci =(ProvComIn)provinceRange.get(prov);
		int range = (pci.ultimo - pci.primo)+1;
		int[] comSoppDaProv = new int[range];
		System.arraycopy(comuniSoppressi, pci.primo, comSoppDaProv, 0, range);
		return comSoppDaProv;
	}
	
	/** ottiene le province partendo solamente dal comune
	 * @param com il comune
	 * @return l'array di province 
	 */
	public static String[] getProvDaCom(String com)
	{
		load();
		Vector vecindex = new Vector();
		int index = -1;
		int len = comuni.length;

		for (int i = 0; i < len; i++)
		{
			if (comuni[i].equals(com))
			{
				index = i;
				vecindex.addElement(Integer.toString(index));
			}
		}
		// The same comune name may occur in several provinces, so there is one entry per matching
		// index. Null means no match.
		if (index == -1) return null;

		String[] provincie = new String[vecindex.size()];
		for (int i = 0; i < provincie.length; i++){
			Enumeration codProvs = provinceRange.keys();
			index = Integer.parseInt((String)vecindex.elementAt(i));
			while (codProvs.hasMoreElements())
			{
				String prov = (String)codProvs.nextElement();
				ProvComIn range = (ProvComIn)provinceRange.get(prov);
				if (index >= range.primo && index <= range.ultimo)
				{
					provincie[i] = prov;
				}
			}
		}
		return provincie;
	}

	/** ottiene l'hashtable delle province caricate
	 * 
	 * @return l'hashtable delle province 
	 */
	public static Hashtable getProvince()
	{
		load();
		return provinceRange;
	}

	/** ottiene la regione partendo dal nome della provincia
	 * @param prov nome della provincia
	 * @return codice della regione
	 */
	public static final String getRegDaProv(String prov)
	{
		load();
		ProvComIn pci =(ProvComIn)provinceRange.get(prov);
		// An unknown province gives "".
		if(pci==null){
			return "";
		}
		return Util.formNum(2, pci.codRegione);
	}

	/** ottiene la regione partendo dall' codice catastale 
	 * @param codCat codice catastale
	 * @return codice della regione
	 */
	public static final String getRegDaCodCat(String codCat)
	{
		load();
		String comProv[] = getComProvDaCodCat(codCat);
		if (comProv == null)
			return "";
		ProvComIn pci = (ProvComIn)provinceRange.get(comProv[1]);
		return Util.formNum(2, pci.codRegione);
	}

	/**
	 * carica i comuni/province/aliquote nelle tabelle statiche
	 * 
	 */
	public static void load()
	{
		synchronized (lock)
		{
			// Tables are rebuilt only when provinceRange or comuni is null, which means on first
			// use or after unload.
			if (provinceRange == null || comuni == null)
			{
				System.out.println(
						"Caricamento delle province dal file di risorse " + fileResProvince);
				provinceRange = new Hashtable();
				ProvLoad provLoader = new ProvLoad(provinceRange);
				// An IOException is only printed, not thrown, so callers go on with whatever was
				// loaded.
				try { provLoader.load(fileResProvince); }
				catch (IOException ex ) 
				{System.out.println(
						"Errore nel caricamento del file di risorse " + fileResProvince);}
				System.out.println("OK, province caricate.");


				System.out.println(
						"Caricamento di comuni, cod.catastali e aliquote dal file di risorse "
						+ fileResComCCatAliq);

				Vector v = new Vector();
				Vector valiqinc = new Vector();
				ComCatAli comccaLoader = new ComCatAli(v);
				try
				{
					comccaLoader.load(fileResComCCatAliq);
					comuni = new String[v.size()];
					codCatastali = new String[v.size()];
					aliquote = new double[v.size()];
					comuniSoppressi = new int[v.size()];

					aliquotaAcconto = new double[v.size()];
					esenzione = new int[v.size()];
					esenzioneAcconto = new int[v.size()];


					String elemento[] = null;
					for (int i = 0; i < v.size(); i++)
					{
						elemento = (String[])v.elementAt(i);
						comuni[i] = elemento[COMUNE];
						codCatastali[i] = elemento[COD_CAT];
						// A trailing "?" marks an uncertain rate: "0.5?" stores 0.5 and records
						// index i. A non-numeric ALIQ or COMUNE_SOPPRESSO throws
						// NumberFormatException out of load.
						if (elemento[ALIQ].endsWith("?"))
						{
							valiqinc.addElement(new Integer(i));
							aliquote[i] = Double.valueOf(elemento[ALIQ].substring(0,
									elemento[ALIQ].length() - 1)).doubleValue();
						} else aliquote[i] = Double.valueOf(elemento[ALIQ]).doubleValue();
						comuniSoppressi[i] = Integer.parseInt(elemento[COMUNE_SOPPRESSO]);
						// The last three columns fall back to 0 when they are not numeric, e.g.
						// when empty.
						try {
							aliquotaAcconto[i] = Double.valueOf(elemento[ALIQ_ACCONTO]).doubleValue();
						} catch (NumberFormatException nfe ) {
							aliquotaAcconto[i] = 0.0;
						}
						try {
							esenzione[i] = Integer.parseInt(elemento[ESENZIONE]);
						} catch ( NumberFormatException nfe ) {
							esenzione[i] = 0 ;
						}
						try {
							esenzioneAcconto[i] = Integer.parseInt(elemento[CASI_PART]);
						} catch ( NumberFormatException nfe ) {
							esenzioneAcconto[i] = 0 ;
						}
					}
					aliqIncerte = new int[valiqinc.size()];
					for (int i = 0; i < valiqinc.size(); i++)
						aliqIncerte[i] = ((Integer)valiqinc.elementAt(i)).intValue();
					comccaLoader.resetData();
					System.out.println("OK, comuni, cod.catastali e aliquote caricati.");
				} catch (IOException ex ) {
					System.out.println(
							"Errore nel caricamento del file di risorse " + fileResComCCatAliq);
				}
			}
		}
	}

	/**
	 * carica la tabella di ricerca dei codici catastali
	 */
	public static void loadRicercaCodCat()
	{
		// Independent of load(): it builds only the set of catastal codes, using CodCatL.
		if (ricercaCodCat == null)
		{
			System.out.println(
					"Caricamento dei codici catastali dal file di risorse " + fileResComCCatAliq);
			ricercaCodCat = new Hashtable();
			CodCatL codCatLoader = new CodCatL();
			try
			{
				codCatLoader.load(fileResComCCatAliq);
			}  catch (IOException ex )
			{
				System.out.println(
						"Errore nel caricamento del file di risorse " + fileResComCCatAliq);
			}
			System.out.println("OK, codici catastali caricati.");
		}
	}

	/**
	 * libera le risorse
	 */
	public static void unload()
	{
		unload(true);
	}

	/**
	 * libera le risorse + chiamata di gc opzionale
	 * @param invokeGC chiama il garbage collector alla fine
	 */
	public static void unload(boolean invokeGC)
	{
		// Only these four are cleared. The next load() rebuilds every array, because comuni and
		// provinceRange are now null.
		provinceRange = null;
		comuni = null;
		codCatastali = null;
		aliquote = null;
		System.out.println("OK, province, comuni, cod.catastali e aliquote scaricati"
				+ ((invokeGC) ? " ed eliminati dalla memoria." : "."));
		if (invokeGC)
			System.gc();
	}

	/**
	 * libera la tabella di ricerca dei codici catastali
	 */
	public static void unloadRicercaCodCat()
	{
		unloadRicercaCodCat(true);
	}

	/**
	 * libera la tabella di ricerca dei codici catastali + chiamata di gc opzionale
	 * @param invokeGC chiama il garbage collector alla fine
	 */
	public static void unloadRicercaCodCat(boolean invokeGC)
	{
		ricercaCodCat = null;
		System.out.println("OK, codici catastali scaricati"
				+ ((invokeGC) ? " ed eliminati dalla memoria." : "."));
		if (invokeGC)
			System.gc();
	}
}
