/*
 * Turns one diagnostic record into printable lines: interpretaRecordsDGN has InterpreteRecordDGN
 * split the record, builds a line for the severity, one for the record type and one for the
 * location, then adds a help message. That message is looked up by error code in a table that
 * getErrori loads once from a classpath text file and fills with the wrong fields through
 * FormattatoreMessaggio. The table, the class reference and the working buffers are static, so
 * every call shares them and each call replaces the previous call's lines.
 */
package zallavo.IDTE.studi2012.decod;

import zallavo.IDTE.studi2012.anomalie.report.FormattatoreMessaggio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class GestoreMessaggioErrore
{
  
  /**
   * Runs the decoder on a fixed sample record with the severity line enabled and prints each
   * returned line.
   */
  public static void main(String[] args)
  {
    String recordDGN = "1DRSTZN65M53H501F048434YYZS01   7112500124796&0"+
             "                                                     00002";
    GestoreMessaggioErrore gestore = new GestoreMessaggioErrore();
    String[] messaggio = gestore.interpretaRecordsDGN(recordDGN, true);
    for(int i=0 ; i < messaggio.length ; i++)
      System.out.println(messaggio[i]);
  }
  



  private static StringBuffer diagnostici=null;
  private static Hashtable errori = null;
  private static String[] risultato = null;
  private static java.util.Vector righe=null;
  /**
   * Cached class reference used only to reach the help-text resource; getErrori sets it on first
   * use.
   */
  static Class classeGestore;

  /**
   * Maps the numeric severity to its star marker, so "08" parses to 8 and gives "(**)". Any other
   * number gives null, and non-numeric text makes parseInt throw NumberFormatException.
   */
  private static String decodificaGravitaErrore(String codiceGravita)
  {
    int gravitaErrore = Integer.parseInt(codiceGravita);
    
    switch(gravitaErrore)
    {
      case 4: return "(*)"; 
      case 8: return "(**)";
      case 14: return "(***C)";
      case 16: return "(***)";
    }
    return null;
  }


  //Questo metodo imposta una Hashtable le cui chiavi sono i codici dei problemi, mentre i valori sono le stringhe dei messaggi di aiuto ad essi relativi. 
  private static Hashtable getErrori()
  {
    // The table is built only once; after an IOException it stays non-null, possibly partly
    // filled, and is never reloaded.
    if (errori == null)
    {
      try
      {
        BufferedReader lettore = null;
        Class classe = classeGestore;
        if (classe == null)
        {
          try
          {
            classe = Class.forName("zallavo.IDTE.studi2012.decod.GestoreMessaggioErrore");
          }
          catch(ClassNotFoundException e)
          {
            throw new NoClassDefFoundError(e.getMessage());
          }
          classeGestore = classe;
        }
        lettore = new BufferedReader(
                      new InputStreamReader(
                        classe.getResourceAsStream("/zallavo/IDTE/studi2012/decod/proprietacontrolli.txt")));
        String record = null;
        StringTokenizer st = null;
        String errorCode;
        String errorMsg;
        errori = new Hashtable();
        for(record = lettore.readLine() ; record != null ;
                                                      record = lettore.readLine())
        {
          // Each resource line must be "code*message". The first two '*'-separated tokens are
          // kept, and a line without a second token makes nextToken throw NoSuchElementException,
          // which is not caught here.
          st = new StringTokenizer(record, "*");
          errorCode = st.nextToken();
          errorMsg = st.nextToken();
          // A repeated code overwrites the earlier message.
          errori.put(errorCode, errorMsg);
        }
        lettore.close();
      }
      catch(IOException ioe)
      {
        ioe.printStackTrace();
      }
    }
    return errori;
  }

  
    
  //dato un recordDGN|booleano restituisce un array di Stringhe
  public static String[] interpretaRecordsDGN(
         String recordDGN,boolean controlli){
  //un risultato formato da
    //resocontoDGNGravitaErrore;
    //una o piu' anomalie dei campi
    diagnostici = new StringBuffer();
    righe = new java.util.Vector();
    InterpreteRecordDGN interprete = 
                                new InterpreteRecordDGN(recordDGN);
    String tipoErrore = interprete.getTipoErrore();
    // The substrings require the error-type string to have at least 17 characters. Trimming leaves
    // an empty string, not null, for a blank field, so the checks below rely on the length test.
    String record = tipoErrore.substring(3, 4).trim();
    String codiceStudio = tipoErrore.substring(4, 9).trim();
    String codiceAttivita = tipoErrore.substring(9, 15).trim();
    String progressivo = tipoErrore.substring(15, 17).trim();
    String gravitaErrore = 
           decodificaGravitaErrore(interprete.getGravitaErrore());
    String codiceErrore = interprete.getCodiceErrore();
    // When controlli is true the severity line comes first and may be null if the code is unknown.
    if (controlli){
      righe.addElement(gravitaErrore);
    }
    righe.addElement(new StringBuffer("Record tipo ").append(record).toString());
    boolean flag = false;
    String descrizione = "";
    // Non-empty parts are joined with " - ": study "S01", empty activity and progressivo "02" give
    // "Studio S01 - Progressivo 02". The line is added only if at least one part is present.
    if (codiceStudio != null && codiceStudio.trim().length() > 0)
    {
      flag=true;
      descrizione = new StringBuffer("Studio ").append(codiceStudio).toString();
    }
    if (codiceAttivita != null && codiceAttivita.trim().length() > 0)
    {
      if (flag)
        descrizione = new StringBuffer(descrizione).append(" - ").toString();
      flag = true;
      descrizione = new StringBuffer(descrizione).append("Attivita' ")
                                                 .append(codiceAttivita).toString();
    }
    if (progressivo != null && progressivo.trim().length() > 0)
    {
      if (flag)
        descrizione = new StringBuffer(descrizione).append(" - ").toString();
      flag = true;
      descrizione = new StringBuffer(descrizione).append("Progressivo ")
                                                 .append(progressivo).toString();
    }
    if (flag)
      righe.addElement(descrizione);
  
    Hashtable tabellaErrori = getErrori();
    //recupero il codice di errore e lo metto come in uscita
    String messaggioErroreTokenizzato = 
        (String)tabellaErrori.get(codiceErrore);
    	
    FormattatoreMessaggio formattatoreMessaggio=
    new FormattatoreMessaggio();
   
    List campiErrati = interprete.getCampiErrati();
    // With no help text for the code, no message line is added.
    String messaggio = messaggioErroreTokenizzato != null
    ? formattatoreMessaggio.formatMessage(messaggioErroreTokenizzato, campiErrati) : null;
    if (messaggio != null) {
    	righe.addElement(messaggio);
    }
    
    
    // A newline entry always ends the result, so the array is never empty.
    righe.addElement("\n");
    risultato = new String[righe.size()];
    for(int i=0 ; i < righe.size() ; i++)
      risultato[i] = (String)righe.elementAt(i);
    return risultato;
  }


  /**
   * Only the exact string "1" is true. Null, "true" or " 1" give false.
   */
  public static boolean stringToBoolean(String valore)
  {
    if (valore != null && valore.equals("1"))
      return true;
    else
      return false;
  }

  public static boolean toBoolean(String valore){
    return stringToBoolean(valore);
  }
}
