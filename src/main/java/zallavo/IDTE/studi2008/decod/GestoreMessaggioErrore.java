/*
 * Turns one fixed-width diagnostic record into display lines. InterpreteRecordDGN slices the
 * record, and interpretaRecordsDGN builds a severity marker, a record-type line and a header from
 * the sliced error type. It then looks up the error code in a table that getErrori loads once from
 * a '*'-separated classpath resource, and fills the message's placeholders through
 * formattaMessaggio, replaceString and decodificaToken. The table, the loader class, the working
 * Vector and the result array are static fields shared by every call.
 */
package zallavo.IDTE.studi2008.decod;

import zallavo.IDTE.studi2009.decod.InterpreteRecordDGN;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GestoreMessaggioErrore {

private static StringBuffer diagnostici = null;
/**
 * Maps error code to message template; null until the first getErrori call, then reused even if
 * that load stopped partway.
 */
private static Hashtable errori = null;
private static String[] arr_str = null;
private static Vector v_str = null;




/**
 * A two-character value such as "08" parses to 8 and gives "(**)"; any other number gives null,
 * and non-numeric text makes parseInt throw NumberFormatException.
 */
private static String decodificaGravitaErrore(String codiceGravita) {

	int gravitaErrore = Integer.parseInt(codiceGravita);

	switch (gravitaErrore) {

		case 4: return "(*)";

		case 8: return "(**)";

		case 14: return "(***C)";

		case 16: return "(***)";

	}

	return null;

}

/**
 * Replaces a "0"/"1" value with a word only when characters 1 to 3 of the code match a listed
 * triple, so code "X167" with value "1" gives "Non calcolabile". Any other value comes back
 * unchanged. The code needs at least four characters.
 */
private static String decodificaToken(String code,String value) {

	if ((code.substring(1,4).equals("167") || code.substring(1,4).equals("188")) && (value.equals("0") || value.equals("1"))) {

		return (toBoolean(value))?"Non calcolabile":"Calcolabile";

	}
	else if ((code.substring(1,4).equals("168") || code.substring(1,4).equals("189")) && (value.equals("0") || value.equals("1"))) {

		return (toBoolean(value))?"Non coerente":"Coerente";

	}
	else if ((code.substring(1,4).equals("169") || code.substring(1,4).equals("190")) && (value.equals("0") || value.equals("1"))) {

		return (toBoolean(value))?"Negativo":"Positivo";

	}

	return value;

}

/**
 * Tokens are paired with field groups by their place in the token list, not by where they sit in
 * the text: with two groups, every "##" gets group 0 and every "@@" gets group 1. A token found
 * several times counts once, but each occurrence is replaced.
 */
private static String formattaMessaggio(String messaggio,String[] gruppiCampi,String codiceErrore) {

	if (messaggio == null)

		return "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";

	int numeroTokens = 0;
	
	String[] tokens = {"##","@@","$$","&&","%%"};
	
	int[] indiciTokens = new int[5];
	
	for (int i = 0; i < tokens.length; i++) {

		int indice = messaggio.indexOf(tokens[i]);

		if (indice != -1) {

			numeroTokens++;
			indiciTokens[i] = indice;

		}

	}


	if (numeroTokens == 0)

		return messaggio;


	if (numeroTokens != gruppiCampi.length) 

		return "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";


	for (int i = 0; i < numeroTokens; i++)

		messaggio = replaceString(messaggio,tokens[i],decodificaToken(codiceErrore,gruppiCampi[i].trim()));


	return messaggio;

}

/**
 * Each resource line is split on '*', and its first two tokens become key and message, so text
 * after a second '*' is dropped and a line with fewer than two tokens throws
 * NoSuchElementException.
 */
private static Hashtable getErrori() {
	
	String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2008/decod/erroristudi.txt";

	BufferedReader raf = null;

	if (errori == null) {

		try {
			Class classeCaricamento;
			if(classeGestore==null){
				try {
					classeCaricamento=Class.forName("zallavo.IDTE.studi2008.decod.GestoreMessaggioErrore");
				}catch (ClassNotFoundException e){
					throw new NoClassDefFoundError(e.getMessage());
				}
				classeGestore=classeCaricamento;
			}else{
				classeCaricamento=classeGestore;
			}

			raf = new BufferedReader(new InputStreamReader(classeCaricamento.getResourceAsStream(FILE_ANOMALIE_ERRORI)));

			errori = new Hashtable();

			String record = raf.readLine();

			while (record != null) {
				StringTokenizer st = new StringTokenizer(record,"*");
				errori.put(st.nextToken(),st.nextToken());
				record = raf.readLine();

			}

			raf.close();

		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}


	}

	return errori;

}



/**
 * Output order is the severity marker (only with isControlli, and null for an unknown severity),
 * "Record tipo", the header if any part is non-blank, the message, then "\n". Each call resets
 * v_str and arr_str.
 */
public static String[] interpretaRecordsDGN(String recordDGN,boolean isControlli) {

	diagnostici = new StringBuffer();
	v_str = new Vector();

	InterpreteRecordDGN ir = new InterpreteRecordDGN(recordDGN);

	String tipoErrore = ir.getTipoErrore();

	String record = tipoErrore.substring(3,4).trim();
	String codiceStudio = tipoErrore.substring(4,9).trim();
	String codiceAttivita = tipoErrore.substring(9,15).trim();
	String progressivo = tipoErrore.substring(15,17).trim();

	String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());
	String codiceErrore = ir.getCodiceErrore();

	if (isControlli) v_str.addElement(gravitaErrore);
	v_str.addElement(new StringBuffer("Record tipo ").append(record).toString());

	boolean flag = false;

	String intestazione = "";

	if (codiceStudio != null && codiceStudio.trim().length() > 0) {

		flag = true;
		intestazione = new StringBuffer("Studio ").append(codiceStudio).toString();

	}

	// Non-blank parts are joined with " - ": study "X" and progressive "Y" with a blank activity
	// give "Studio X - Progressivo Y".
	if (codiceAttivita != null && codiceAttivita.trim().length() > 0) {

		if (flag) intestazione = new StringBuffer(intestazione).append(" - ").toString();

		flag = true;
		intestazione = new StringBuffer(intestazione).append("Attivita' ").append(codiceAttivita).toString();

	}

	if (progressivo != null && progressivo.trim().length() > 0) {

		if (flag) intestazione = new StringBuffer(intestazione).append(" - ").toString();

		flag = true;
		intestazione = new StringBuffer(intestazione).append("Progressivo ").append(progressivo).toString();

	}

	if (flag) v_str.addElement(intestazione);

	String messaggio = formattaMessaggio((String) getErrori().get(codiceErrore),ir.getGruppiCampiErrati(),codiceErrore);

	if (messaggio != null)

		v_str.addElement(messaggio);

	v_str.addElement("\n");
	
	arr_str = new String[v_str.size()];
	
	for (int i = 0; i < v_str.size(); i++) arr_str[i] = (String) v_str.elementAt(i);

	return arr_str;

}

/**
 * Replaces non-overlapping occurrences from left to right, so "a##b##" with "##" replaced by "X"
 * gives "aXbX". Every caller passes a two-character token.
 */
private static String replaceString(String src,String oldValue,String newValue) {

	int start = 0;

	int end = src.indexOf(oldValue);

	StringBuffer sb = new StringBuffer();

	while (end != -1) {

		sb.append(src.substring(start,end)).append(newValue);

		start = end + oldValue.length();

		end = src.indexOf(oldValue,end + oldValue.length());

	}

	sb.append(src.substring(start));

	return sb.toString();

}

public static boolean stringToBoolean(String valore) {

	if (valore != null && valore.equals("1"))

		return true;

	return false;

}


public static boolean toBoolean(String valore) {

	return stringToBoolean(valore);

}

/**
 * Loader class, set by Class.forName on the first getErrori call and reused afterwards.
 */
static Class classeGestore;

}
