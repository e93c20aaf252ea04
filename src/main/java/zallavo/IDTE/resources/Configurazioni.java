package zallavo.IDTE.resources;

import zallavo.IDTE.generale2014.Util;

import java.util.Vector;

/**
 *Classe che carica le informazioni dal file di risorsa  "Configurazioni.res" 
 */

public class Configurazioni extends ResourceLoader {

	private static final long serialVersionUID = 9186553786838069172L;
	
	public static final char DELIMITER = '*';
	
	// valori della proprieta' 'formato'
	public static final int FORMATO_AN =   1;   //'Testo'
	public static final int FORMATO_CF =   2;   //'Codice Fiscale'
	public static final int FORMATO_PI =   3;   //'Partita IVA'
	public static final int FORMATO_PR =   4;   //'Codice Fiscale. Colonna0 - Campo67'
	public static final int FORMATO_DA =   5;   //'Data - A/L/N, M/T/G'
	public static final int FORMATO_PC =   6;   //'Codice Fiscale. Colonna0 - 3701'
	public static final int FORMATO_QU =   7;   //'Quadro estinzione. Codice Fiscale. Colonna0 - 3701'
	public static final int FORMATO_FA =   8;   //'Quadro+Riga. Codice Fiscale. Colonna0 - 3701'
	public static final int FORMATO_FN =   9;   //'Quadro+Riga.  Colonna1'
	public static final int FORMATO_NP =  10;   //'Percentuale'
	public static final int FORMATO_DN =  11;   //'Deducibili'
	public static final int FORMATO_CN =  12;   //'Codici Naz di 3 cif.'
	public static final int FORMATO_VP =  13;   //'Percentuale Colonna2 - Campo5'
	public static final int FORMATO_VN =  14;   //'Con segno Colonna2 - Campo5'
	public static final int FORMATO_PN =  15;   //'Quadro+Rigo. Colonna0 - Campo6'							
	public static final int FORMATO_NU =  100;  // 'Numero semplice'
	public static final int FORMATO_NN =  199;  // 'Numero > 0'
	public static final int FORMATO_DT =  200;  // 'Data generica <range>'
	public static final int FORMATO_D4 =  204;  // 'Data [G/M/AA]'
	public static final int FORMATO_D6 =  206;  // 'Data [G/M/AAAA]'
	public static final int FORMATO_CB =  300;  // 'Codice Doppio Parallelepipedo'
	
	public static final int INT_NOT_FOUND = -1;
	public static final String STRING_NOT_FOUND = new String(); //""
	
	
	/**
	 * @param resourceData
	 */
	public Configurazioni(Object resourceData) {
		super(resourceData);
	}

	/**
	 * @return	numero
	 */
	public int configCount() {
		// A Hashtable-backed instance has no positional count, so it reports INT_NOT_FOUND (-1)
		// instead of a size.
		return isKeyRequired? INT_NOT_FOUND: ((Vector)resourceData).size();
	}

	/**
	 * @param value
	 * @return object
	 * 		Costruttore di oggetti di tipo ConfigCampo (caso monodimensionale)
	 */
	protected Object createValue(String value) {
		// The three tokens are lunghezza, formato and the third text value. For example,
		// "10*2*abc" gives "10", "2" and "abc".
		String[] valTkns = new String[3];
		int tokenCount = 0;
		int currIndex = 0;
	    int delimiterIndex = 0;
		
		//estrae tutti gli elementi nella stringa, separati da DELIMITER
		while ((tokenCount < valTkns.length) && (delimiterIndex >= 0)) {
			delimiterIndex = value.indexOf(DELIMITER, currIndex);
			valTkns[tokenCount] = (delimiterIndex == -1)? value.substring(currIndex): value.substring(currIndex, delimiterIndex);
			// When no delimiter is found this sets currIndex to 0, but the loop stops anyway
			// because delimiterIndex is negative.
			currIndex = delimiterIndex + 1;
			tokenCount++;
	    }
		// Fewer than two delimiters leaves a slot empty, so "10*2" is rejected here. Text after a
		// third delimiter is dropped.
		if (tokenCount < valTkns.length)
			throw new RuntimeException("Impossibile costruire l'oggetto\tConfigCampo: parametri insufficienti");
	
		// A token that Util.isNumericoAssoluto rejects becomes -1, which the check below turns
		// into an exception.
		int lunghezza = Util.isNumericoAssoluto(valTkns[0])? Integer.parseInt(valTkns[0]): INT_NOT_FOUND;
		int formato = Util.isNumericoAssoluto(valTkns[1])? Integer.parseInt(valTkns[1]): INT_NOT_FOUND;

		// Zero is accepted for both lunghezza and formato.
		if ((formato >= 0) && (lunghezza >= 0))
			return new ConfigCampo(lunghezza, formato, valTkns[2]);
		else
			throw new RuntimeException("Impossibile costruire l'oggetto ConfigCampo: parametri non numerici");
	}

	/**
	 * @param index
	 * @return configCampo
	 */
	public ConfigCampo getConfigAt(int index) {
		// This is null when the data is a Hashtable.
		return (ConfigCampo)getValueAt(index);
	}	

}
