package zallavo.IDTE.resources;

import zallavo.IDTE.generale2014.Util;

/**
 *Classe che carica le informazioni dal file di risorsa  "Controlli.res" 
 */

public class Controlli extends ResourceLoader {

	private static final long serialVersionUID = -6992336800311307998L;

	public static final char DELIMITER = '*';	
	// valori della proprieta' 'formato'
	public static final int FORMATO_AN =   1;   //'Testo'
	public static final int FORMATO_CF =   2;   //'Codice Fiscale'
	public static final int FORMATO_PI =   3;   //'Partita IVA'
	public static final int FORMATO_PR =   4;   //'Codice Fiscale. Colonna1 - Campo67'
	public static final int FORMATO_DA =   5;   //'Data - A/L/N, M/T/G'
	public static final int FORMATO_PC =   6;   //'Codice Fiscale. Colonna1 - 3701'
	public static final int FORMATO_QU =   7;   //'Quadro estinzione. Codice Fiscale. Colonna1 - 3701'
	public static final int FORMATO_FA =   8;   //'Quadro+Riga. Codice Fiscale. Colonna1 - 3701'
	public static final int FORMATO_FN =   9;   //'Quadro+Riga.  Colonna2'
	public static final int FORMATO_NP =  10;   //'Percentuale'
	public static final int FORMATO_DN =  11;   //'Deducibili'
	public static final int FORMATO_CN =  12;   //'Codici Naz di 3 cif.'
	public static final int FORMATO_VP =  13;   //'Percentuale Colonna3 - Campo5'
	public static final int FORMATO_VN =  14;   //'Con segno Colonna3 - Campo5'
	public static final int FORMATO_PN =  15;   //'Quadro+Rigo. Colonna1 - Campo6'							
	public static final int FORMATO_NU =  100;  // 'Numero semplice'
	public static final int FORMATO_NN =  199;  // 'Numero > 0'
	public static final int FORMATO_DT =  200;  // 'Data generica <range>'
	public static final int FORMATO_D4 =  204;  // 'Data [G/M/AA]'
	public static final int FORMATO_D6 =  206;  // 'Data [G/M/AAAA]'
	public static final int FORMATO_CB =  300;  // 'Codice Doppio Parallelepipedo'
	public static final boolean BOOLEAN_NOT_FOUND = false;
	public static final int INT_NOT_FOUND 	  = -1;
	/**
	 * A key holds the quadro at 0-1, the riga at 2-4 and the colonna from 5 to the end. For
	 * example, "AB00107" splits into "AB", "001" and "07", and its fallback key is "ABXXX07".
	 */
	public static final int QUADRO_POS    	  = 0;
	public static final int RIGA_POS    	  = 2;
	public static final int COLONNA_POS   	  = 5;
	public static final String STRING_NOT_FOUND = new String(); //""
	public static final String GENERIC_ROW = "XXX";

	
	/**
	 * @param resourceData
	 */
	public Controlli(Object resourceData) {
		super(resourceData);
	}

	/**
	 * @param value
	 * @return controlliCampo
	 * 		Costruttore di oggetti di tipo ControlliCampo (caso bidimensionale)
	 */
	protected Object createValue(String value) {
		// Tokens are formato, vincoli, rcVincoli and an optional monomodulo flag.
		String[] valTkns = new String[4];
		int tokenCount = 0;
		int currIndex = 0;
	    int delimiterIndex = 0;
		
		//estrae tutti gli elementi nella stringa, separati da DELIMITER
		while ((tokenCount < valTkns.length) && (delimiterIndex >= 0)) {
			delimiterIndex = value.indexOf(DELIMITER, currIndex);
			valTkns[tokenCount] = (delimiterIndex == -1)? value.substring(currIndex): value.substring(currIndex, delimiterIndex);
			currIndex = delimiterIndex + 1;
			tokenCount++;
	    }
		// Only three tokens are required; a missing fourth leaves valTkns[3] null.
		if (tokenCount < 3)
			throw new RuntimeException("Impossibile costruire l'oggetto\tControlliCampo: parametri insufficienti");
	
		int formato = Util.isNumericoAssoluto(valTkns[0])? Integer.parseInt(valTkns[0]): INT_NOT_FOUND;
		
		//una stringa vuota viene convertita in zero
		int rcVincoli = Util.isNumericoAssoluto(valTkns[2])? Integer.parseInt(valTkns[2]): (valTkns[2].length() > 0? INT_NOT_FOUND: 0);
		
		// Only a trimmed, upper-case "Y" sets the flag; a missing or different token gives false.
		boolean monomudulo = valTkns[3] == null? false: valTkns[3].trim().equals("Y");

		// A non-empty, non-numeric rcVincoli or formato is -1 at this point and is rejected.
		if ((formato >= 0) && (rcVincoli >= 0))
			return new ControlliCampo(formato, valTkns[1], rcVincoli, monomudulo);
		else
			throw new RuntimeException("Impossibile costruire l'oggetto ControlliCampo: parametri non numerici");
	}

	/**
	 * @param codCampo
	 * @return ControlliCampo
	 * 		Le informazioni vengono prese in base al codice del quadro e della colonna
	 */
	public ControlliCampo getCampo(String codCampo) {
		//ricerca preliminare per quadro, riga e colonna
		if (getValue(codCampo) != null)
			return (ControlliCampo)getValue(codCampo);
		else {
			//ricerca esclusivamente per quadro e colonna
			String key2 = new StringBuffer(codCampo.substring(QUADRO_POS, QUADRO_POS + 2))
												.append(GENERIC_ROW).append(codCampo.substring(COLONNA_POS, codCampo.length())).toString();
			// Unlike getFormato, any riga falls back to the generic row. The result is null when
			// neither key exists, and keys shorter than 5 characters throw in substring.
			return (ControlliCampo)getValue(key2);
		}
	}

	/**
	 * @param key
	 * @return formato
	 * 		Se la chiave completa non viene trovata, la ricerca e' esclusivamente per quadro e colonna
	 */
	public int getFormato(String key) {
		// Returns INT_NOT_FOUND when neither the full key nor its generic-row key is stored.
		Object retObj;
		
		if ((retObj = getValue(key)) != null)
			return ((ControlliCampo)retObj).formato;
		else {
			//la riga deve essere vuota, generica o numerica
			String riga = key.substring(RIGA_POS, COLONNA_POS);
			// Only a blank, generic or numeric riga may use the "XXX" entry; any other riga
			// returns -1 without a second lookup.
			if ((riga.trim().length() == 0) || (riga.equals(GENERIC_ROW)) || Util.isNumericoAssoluto(riga)) {
				String key2 = new StringBuffer(key.substring(QUADRO_POS, QUADRO_POS + 2))
															.append(GENERIC_ROW).append(key.substring(COLONNA_POS, key.length())).toString();
				if ((retObj = getValue(key2)) != null)
					return ((ControlliCampo)retObj).formato;
				else
					return INT_NOT_FOUND;
			} else
				return INT_NOT_FOUND;
			}
	}

	/**
	 * @param dataIndex
	 * @return formato
	 */
	public int getFormatoAt(int dataIndex) {
		// getValueAt is null on Hashtable data, so this gives -1 for keyed instances.
		return getValueAt(dataIndex) != null? ((ControlliCampo)getValueAt(dataIndex)).formato: INT_NOT_FOUND;
	}

	/**
	 * @param key
	 * @return boolean
	 * 		Se la chiave completa non viene trovata, la ricerca e' esclusivamente per quadro e colonna
	 */
	public boolean getMonomodulo(String key) {
		// There is no riga check here. A missing entry and a stored false both return false.
		Object retObj;
		
		if ((retObj = getValue(key)) != null)
			return ((ControlliCampo)retObj).monomodulo;
		else {
			String key2 = new StringBuffer(key.substring(QUADRO_POS, QUADRO_POS + 2))
														.append(GENERIC_ROW).append(key.substring(COLONNA_POS, key.length())).toString();
			if ((retObj = getValue(key2)) != null)
				return ((ControlliCampo)retObj).monomodulo;
			else
				return BOOLEAN_NOT_FOUND;
		}
	}

	/**
	 * @param dataIndex
	 * @return monomodulo
	 */
	public boolean getMonomoduloAt(int dataIndex) {
		return getValueAt(dataIndex) != null? ((ControlliCampo)getValueAt(dataIndex)).monomodulo: BOOLEAN_NOT_FOUND;
	}

	/**
	 * @param key
	 * @return rcVincoli
	 * 		Se la chiave completa non viene trovata, la ricerca e' esclusivamente per quadro e colonna
	 */
	public int getRcVincoli(String key) {
		// Stored rcVincoli values are never negative, so -1 only means not found.
		Object retObj;
		
		if ((retObj = getValue(key)) != null)
			return ((ControlliCampo)retObj).rcVincoli;
		else {
			String key2 = new StringBuffer(key.substring(QUADRO_POS, QUADRO_POS + 2))
														.append(GENERIC_ROW).append(key.substring(COLONNA_POS, key.length())).toString();
			if ((retObj = getValue(key2)) != null)
				return ((ControlliCampo)retObj).rcVincoli;
			else
				return INT_NOT_FOUND;
		}
	}

	/**
	 * @param dataIndex
	 * @return rcVincoli
	 */
	public int getRcVincoliAt(int dataIndex) {
		return getValueAt(dataIndex) != null? ((ControlliCampo)getValueAt(dataIndex)).rcVincoli: INT_NOT_FOUND;
	}

	/**
	 * @param key
	 * @return vincoli
	 * 		Se la chiave completa non viene trovata, la ricerca e' esclusivamente per quadro e colonna
	 */
	public String getVincoli(String key) {
		// Falls back to the generic-row key, then to STRING_NOT_FOUND.
		Object retObj;
		
		if ((retObj = getValue(key)) != null)
			return ((ControlliCampo)retObj).vincoli;
		else {
			String key2 = new StringBuffer(key.substring(QUADRO_POS, QUADRO_POS + 2))
														.append(GENERIC_ROW).append(key.substring(COLONNA_POS, key.length())).toString();
			if ((retObj = getValue(key2)) != null)
				return ((ControlliCampo)retObj).vincoli;
			else
				return STRING_NOT_FOUND;
		}
	}

	/**
	 * @param dataIndex
	 * @return vincoli
	 */
	public String getVincoliAt(int dataIndex) {
		return getValueAt(dataIndex) != null? ((ControlliCampo)getValueAt(dataIndex)).vincoli: STRING_NOT_FOUND;
	}

}
