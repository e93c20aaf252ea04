/*
 * Turns one fixed-width DGN diagnostic record into the text lines shown for it.
 * interpretaRecordsDGN parses the record through InterpreteRecordDGN and maps the severity code to
 * a star marker. It builds an identifier line from the study, activity and progressive fields,
 * then looks up the message template by error code in a table that getErrori loads once from a
 * classpath resource. formattaMessaggio fills the template's placeholder tokens with the record's
 * error field groups, and for some codes it turns 0/1 values into words. Output lines are gathered
 * in static fields that each call resets.
 */
package zallavo.IDTE.studi2010.decod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class GestoreMessaggioErrore
{
	private static StringBuffer diagnostici = null;
	/**
	 * Cache mapping error code to message template, filled by the first getErrori call and reused
	 * by every later one.
	 */
	private static Hashtable errori = null;
	
	private static String[] arr_str = null;

	/**
	 * Collects the output lines of the current interpretaRecordsDGN call and is replaced at the
	 * start of each call.
	 */
	private static Vector v_str = null;


	/**
	 * Class used to open the message resource, resolved once and then reused.
	 */
	static Class classeGestore;

	
	/*
	 + Decodifica della gravita' dell'errore.
	 */
	private static String decodificaGravitaErrore(String str)
	{
		// A non-numeric field throws NumberFormatException, while leading zeros are accepted, so
		// the two-character field "08" gives 8 and the marker "(**)".
		int gravitaErrore = Integer.parseInt(str);

		switch (gravitaErrore)
		{
			case 4:
			  return "(*)";
	
			case 8:
			  return "(**)";
	
			case 14:
			  return "(***C)";
	
			case 16:
			  return "(***)";
		}

		// Any value other than 4, 8, 14 or 16 yields null, which interpretaRecordsDGN still adds
		// as an element when isControlli is true.
		return null;
	}

	
	private static String decodificaToken(String code, String value)
	{
		// Characters 2 to 4 of the error code pick the wording, and only the exact values "0" and
		// "1" are translated, with "1" taking the negative word; e.g. code "X168" with "1" gives
		// "Non coerente", but with "2" it stays "2". A code shorter than four characters throws
		// StringIndexOutOfBoundsException.
		if(((code.substring(1,4)).equals("167") || (code.substring(1,4)).equals("188")) && (value.equals("0") || value.equals("1")))
		{
			return (toBoolean(value) ? "Non calcolabile" : "Calcolabile");
		}
		else
		if(((code.substring(1,4)).equals("168") || (code.substring(1,4)).equals("189")) && (value.equals("0") || value.equals("1")))
		{
			return (toBoolean(value) ? "Non coerente" : "Coerente");
		}
		else
		if(((code.substring(1,4)).equals("169") || (code.substring(1,4)).equals("190")) && (value.equals("0") || value.equals("1")))
		{
			return (toBoolean(value) ? "Negativo" : "Positivo");
		}
		else
		{
			return value;
		}
	}


	/*
	 + Formattazione del messaggio.
	 */
	private static String formattaMessaggio(String codiceStudio, String messaggio, String[] gruppiCampiErrati, String codiceErrore)
	{
		// A missing template is replaced by a fixed text, so this method never returns null.
		if(messaggio == null)
		  return "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";


		int numeroTokens = 0;

		String[] tokens =
		{
			"##",
			"@@",
			"$$",
			"&&",
			"%%",
			"\u00b0\u00b0"
		};

		int[] indiciTokens = new int[6];
		// Each token kind is counted once if it appears anywhere, so a message using "##" twice
		// and "@@" once gives numeroTokens 2.
		for(int i=0; i < tokens.length; i++)
		{
			int indice = messaggio.indexOf(tokens[i]);
			if(indice != -1)
			{
				numeroTokens++;
				indiciTokens[i] = indice;
			}
		}

		if(numeroTokens == 0)
		  return messaggio;

		// The number of token kinds found must equal the number of error field groups, otherwise a
		// fixed mismatch text is returned instead.
		if(numeroTokens != gruppiCampiErrati.length)
		  return "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";


    // Group i, trimmed and decoded, replaces every occurrence of the i-th token in the fixed list
    // order; e.g. with groups "5 " and "1", all "##" become "5" and all "@@" become
    // decodificaToken's wording of "1".
    for(int i = 0; i < numeroTokens; i++)
      messaggio = GestoreMessaggioErrore.replaceString(messaggio, tokens[i], decodificaToken(codiceErrore, gruppiCampiErrati[i].trim()));

    gruppiCampiErrati[0].startsWith("K");

    return messaggio;
	}


	/*
	 + Caricamento delle descrizioni degli errori.
	 + Ogni record del file possiede queste informazioni:
   + - codice dell'errore
   + - messaggio di errore.
	 */
	private static Hashtable getErrori()
	{
		String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2010/decod/erroristudi.txt";

		// The table is created before the read loop, so lines read before an IOException stay in
		// it, and because it is then non-null the load is not retried.
		if(errori == null)
		{
			try
			{
				Class c = classeGestore;
	
				if(c == null)
				{
					try
					{
						c = Class.forName("zallavo.IDTE.studi2010.decod.GestoreMessaggioErrore");
	        }
					catch(java.lang.ClassNotFoundException e)
					{
						throw new java.lang.NoClassDefFoundError(e.getMessage());
					}
					classeGestore = c;
				}
	
				BufferedReader raf = new BufferedReader(new InputStreamReader(c.getResourceAsStream(FILE_ANOMALIE_ERRORI)));
				errori = new Hashtable();
				for(String record = raf.readLine(); record != null; record = raf.readLine())
				{
					// StringTokenizer skips empty parts, so "A1**msg" still yields code "A1" and
					// message "msg", while a line with only one part throws
					// NoSuchElementException.
					StringTokenizer st = new StringTokenizer(record, "*");
					String errorCode = st.nextToken();
					String errorMsg = st.nextToken();
					errori.put(errorCode, errorMsg);
				}
				raf.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		return errori;
	}


  public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli)
  {
	 	diagnostici = new StringBuffer();

		v_str = new Vector();

		InterpreteRecordDGN ir = new InterpreteRecordDGN(recordDGN);
		String tipoErrore = ir.getTipoErrore();

		// Offsets are inside the 17-character tipoErrore slice: index 3 holds the record type, 4-8
		// the study, 9-14 the activity and 15-16 the progressive.
		String record = tipoErrore.substring(3, 4).trim();
		String codiceStudio = tipoErrore.substring(4, 9).trim();
		String codiceAttivita = tipoErrore.substring(9, 15).trim();
	  String progressivo = tipoErrore.substring(15, 17).trim();
		String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());
		String codiceErrore = ir.getCodiceErrore();


		if(isControlli)
		  v_str.addElement(gravitaErrore);

		v_str.addElement("Record tipo " + record);


    /*
     + Composizione della stringa relativa all'identificativo dell'errore.
     */
    boolean flag = false;
  	String str = "";

  	// Only non-blank parts are joined with " - "; e.g. study "AB123", a blank activity and
  	// progressive "01" give "Studio AB123 - Progressivo 01", and when all three are blank no line
  	// is added.
  	if(codiceStudio != null && codiceStudio.trim().length() > 0)
  	{
    	flag = true;
    	str = "Studio " + codiceStudio;
  	}
  	if(codiceAttivita != null && codiceAttivita.trim().length() > 0)
  	{
    	if(flag)
      	str += " - ";
    	flag = true;
    	str += "Attivita' " + codiceAttivita;
  	}
  	if(progressivo != null && progressivo.trim().length() > 0)
  	{
    	if(flag)
      	str += " - ";
    	flag = true;
    	str += "Progressivo " + progressivo;
  	}
  	if(flag)
    	v_str.addElement(str);


    /*
     + Composizione della stringa relativa al messaggio dell'errore.
     */
    String messaggio = formattaMessaggio(codiceStudio, (String)getErrori().get(codiceErrore), ir.getGruppiCampiErrati(), codiceErrore);
		// formattaMessaggio never returns null, so the message line is always added.
		if(messaggio != null)
    	v_str.addElement(messaggio);

    // The closing newline means the array always has between three and five elements.
    v_str.addElement("\n");


    // A new array is allocated on each call, so callers do not share the returned array.
    arr_str = new String[v_str.size()];
    for(int i = 0; i < v_str.size(); i++)
      arr_str[i] = (String)v_str.elementAt(i);

    return arr_str;
  }



	private static String replaceString(String src, String oldValue, String newValue)
	{
		// Replaces every non-overlapping occurrence from left to right; e.g. "a##b##" with "##"
		// replaced by "X" gives "aXbX".
		int start = 0;
		int end = src.indexOf(oldValue);

		StringBuffer sb = new StringBuffer();

		while(end != -1)
		{
			sb.append(src.substring(start, end)).append(newValue);
			start = end+oldValue.length();
			end = src.indexOf(oldValue, end+oldValue.length());
		}
		sb.append(src.substring(start));
		return sb.toString();
	}


  public static boolean stringToBoolean(String str)
  {
    // Only the exact string "1" is true, and null, "0", " 1" and any other value are false.
    if(str == null || !(str.equals("1")))
      return false;
		else
    	return true;
  }



	public static boolean toBoolean(String str)
	{
		return stringToBoolean(str);
	}


}
