/*
 * Turns one diagnostic record into printable lines: an optional severity marker, the record type,
 * an identifier built from study, activity and progressive number, the message text for the error
 * code filled in with the record's wrong fields, and a closing newline. Message texts are read
 * once from a classpath resource into a static table and reused by later calls. The static buffers
 * are rebuilt on every call to interpretaRecordsDGN.
 */
package zallavo.IDTE.studi2011.decod;

import zallavo.IDTE.studi2011.anomalie.report.FormattatoreMessaggio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class GestoreMessaggioErrore
{

	/**
	 * Runs one sample record with the severity marker enabled and prints each resulting line.
	 */
	public static void main (String[] args) {
		String recordDGN = "1AAABBB00A01H000X048434YYZS01   7112500124796&0                                                     00002";
		new GestoreMessaggioErrore();
		String[] messaggio = interpretaRecordsDGN(recordDGN, true);
		for (int i = 0; i < messaggio.length; i++) {
			System.out.println (messaggio[i]);
		}
	}


	private static StringBuffer diagnostici = null;
	private static Hashtable errori = null;
	private static String[] arr_str = null;
	private static Vector v_str = null;


	/**
	 * Class used to locate the resource; it is resolved by name on the first load and then kept.
	 */
	static Class classeGestore;

	/**
	 * Parses the text as an int, so "08" becomes 8 and gives "(**)"; any other number gives null,
	 * and non-numeric text throws NumberFormatException.
	 */
	private static String decodificaGravitaErrore(String str)
	{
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

		return null;
	}


	private static Hashtable getErrori()
	{
		
		String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2011/decod/proprietacontrolli.txt";

		// Loading happens only while the table is null, so if an IOException stops the read, the
		// partly filled table is kept and the read is not retried.
		if(errori == null)
		{
			try
			{
				Class c = classeGestore;
	
				if(c == null)
				{
					try
					{
						c = Class.forName("zallavo.IDTE.studi2011.decod.GestoreMessaggioErrore");
	        }
					catch(java.lang.ClassNotFoundException e)
					{
						throw new java.lang.NoClassDefFoundError(e.getMessage());
					}
					classeGestore = c;
				}
	
				BufferedReader raf = new BufferedReader(new InputStreamReader(c.getResourceAsStream(FILE_ANOMALIE_ERRORI)));

				// contiene le stringhe di errore
				errori = new Hashtable();

				// ogni riga del file e' un record "codice*messaggio"
				for(String record = raf.readLine(); record != null; record = raf.readLine())
				{
					// Only the first two '*'-separated tokens are used; a line with no second
					// token makes nextToken throw, and a repeated code keeps its last message.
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

		// The fixed offsets need tipoErrore to be at least 17 characters long, otherwise substring
		// throws.
		String record = tipoErrore.substring(3, 4).trim(); // da 4 a 4
		String codiceStudio = tipoErrore.substring(4, 9).trim(); // da 5 a 9
		String codiceAttivita = tipoErrore.substring(9, 15).trim(); // da 10 a 15
	  String progressivo = tipoErrore.substring(15, 17).trim(); // da 16 a 17
		// An unrecognized severity gives null, which is still added as an element when isControlli
		// is true.
		String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());

		// contiene il codice dell'errore incriminato
		String codiceErrore = ir.getCodiceErrore();


		if(isControlli)
		  v_str.addElement(gravitaErrore);

		v_str.addElement("Record tipo " + record);


    /*
     + Composizione della stringa relativa all'identificativo dell'errore.
     */
    boolean flag = false;
  	String str = "";

  	// Non-empty parts are joined with " - ", so a study "AB123" and progressive "01" without an
  	// activity give "Studio AB123 - Progressivo 01".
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

		// ottengo il messaggio di errore associato al codiceErrore

		Hashtable bean = getErrori();
		// An unknown code gives null, so no message line is added.
		String messaggioErroreTokenizzato = (String) bean.get (codiceErrore);

		FormattatoreMessaggio formattatoreMessaggio = new FormattatoreMessaggio();
		List campiErrati = ir.getCampiErrati();

		String messaggio = messaggioErroreTokenizzato != null
			? formattatoreMessaggio.formatMessage (messaggioErroreTokenizzato, campiErrati) : null;

		if(messaggio != null)
    	v_str.addElement(messaggio);

    // The newline element closes every result, which is why the array is never empty.
    v_str.addElement("\n");


    arr_str = new String[v_str.size()];
    for(int i = 0; i < v_str.size(); i++)
      arr_str[i] = (String)v_str.elementAt(i);

    return arr_str;
  }


  public static boolean stringToBoolean(String str)
  {
    // Only the exact text "1" is true; null, "0" and " 1" are all false.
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
