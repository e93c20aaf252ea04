/*
 * Turns one fixed-width diagnostic record into printable message lines. interpretaRecordsDGN
 * parses the record with InterpreteRecordDGN, slices location data out of its error-type field and
 * maps the severity with decodificaGravitaErrore. It finds the description for the error code in
 * the table that getErrori reads once into a static field. FormattatoreMessaggio then replaces
 * each ##n## token in that description with the n-th wrong-field group joined by ", ". Every line
 * is collected in a static Vector rebuilt on each call.
 */
package zallavo.IDTE.studi2014.decod;

import zallavo.IDTE.studi2013.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2014.anomalie.report.FormattatoreMessaggio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Decodifica i record diagnostici e ne compone i messaggi di errore.
 */
public class GestoreMessaggioErrore {

    /**
     * Demo: decodes a built-in sample record with the severity marker enabled and prints each
     * resulting line.
     */
    public static void main(String[] args) {
        String recordDGN = "1AAABBB00A01H501Z048434YYZS01   7112500124796&0                                                     00002";
        new GestoreMessaggioErrore();

        String[] messaggio = GestoreMessaggioErrore.interpretaRecordsDGN(recordDGN, true);
        for (int i = 0; i < messaggio.length; i++) {
            System.out.println(messaggio[i]);
        }

    }

    private static StringBuffer diagnostici = null;

    /**
     * Code-to-description table; null until the first getErrori call, then reused for every later
     * record.
     */
    private static Hashtable errori = null;

    private static String[] arr_str = null;

    private static Vector v_str = null;


    /*
     * Metodo utilizzato mappare il codice di gravità dell'errore ottenuto dal
     * file in entrata di cricca
     * 
     */
    private static String decodificaGravitaErrore(String codiceGravita) {
        String gravitaErrore = null;
        // The two-digit field "08" parses to 8 and "14" to 14; a blank or non-numeric field throws
        // NumberFormatException.
        int gravitaErroreCodice = Integer.parseInt(codiceGravita);
        // Only 4, 8, 14 and 16 are mapped; any other code returns null.
        switch (gravitaErroreCodice) {
            case 4:
                gravitaErrore = "(*)";
            break;
            case 8:
                gravitaErrore = "(**)";
            break;
            case 14:
                gravitaErrore = "(***C)";
            break;
            case 16:
                gravitaErrore = "(***)";
            break;
        }
        return gravitaErrore;
    }

    /*
     * Metodo che si occupa di estrarre dal File delle proprietà di errore i
     * relativi codici con la descrizione del errore generato
     */
    private static Hashtable getErrori() {
        if (errori == null) {
            try {
                Class classe = classeCache;
                if (classe == null) {
                    try {
                        classe = Class.forName("zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                    classeCache = classe;
                }
                // The path in GericoConstants starts with '/', so it resolves from the classpath
                // root.
                BufferedReader raf = new BufferedReader(new InputStreamReader(classe
                        .getResourceAsStream(GericoConstants.FILE_ANOMALIE_ERRORI)));
                errori = new Hashtable();
                StringTokenizer st;
                String record = raf.readLine();
                while (record != null) {

                    // The first '*'-separated token is the key and the second the description; a
                    // line with fewer than two tokens makes nextToken throw
                    // NoSuchElementException, and a repeated code keeps its last description.
                    st = new StringTokenizer(record, GericoConstants.TOKEN_FIELD_SEPARATOR);
                    String errorCode = st.nextToken();
                    String errorMsg = st.nextToken();
                    errori.put(errorCode, errorMsg);

                    record = raf.readLine();
                }
                raf.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return errori;
    }

    /*
     * Metodo che si occupa elaborare il files di errore in entrata di Cricca
     * viene agganciato agli errori tutte le informazioni necessario di avere
     * precisi sul errore generato compreso il contenuto dello stesso
     */
    public static String[] interpretaRecordsDGN(String recordDGN, boolean isControlli) {
        // The record must be at least 100 characters long, or InterpreteRecordDGN throws
        // StringIndexOutOfBoundsException.
        diagnostici = new StringBuffer();
        v_str = new Vector();
        InterpreteRecordDGN ir = new InterpreteRecordDGN(recordDGN);

        String tipoErrore = ir.getTipoErrore();
        // Offsets within the 17-character error-type field: 3 is the record type, 4-8 the study,
        // 9-14 the activity and 15-16 the progressive, each trimmed.
        String record = tipoErrore.substring(3, 4).trim();
        String codiceStudio = tipoErrore.substring(4, 9).trim();
        String codiceAttivita = tipoErrore.substring(9, 15).trim();
        String progressivo = tipoErrore.substring(15, 17).trim();
        String gravitaErrore = decodificaGravitaErrore(ir.getGravitaErrore());
        String codiceErrore = ir.getCodiceErrore();

        // The severity marker leads only when isControlli is true, and it is added even when null.
        if (isControlli)
            v_str.addElement(gravitaErrore);
        v_str.addElement("Record tipo " + record);
        boolean flag = false;
        String appoggio = "";
        // Non-blank parts are joined by " - ". A blank study, activity "123456" and progressive
        // "02" give "Attivita' 123456 - Progressivo 02".
        if (codiceStudio != null && codiceStudio.trim().length() > 0) {
            flag = true;
            appoggio = "Studio " + codiceStudio;
        }
        if (codiceAttivita != null && codiceAttivita.trim().length() > 0) {
            if (flag)
                appoggio = appoggio + " - ";
            flag = true;
            appoggio = appoggio + "Attivita' " + codiceAttivita;
        }
        if (progressivo != null && progressivo.trim().length() > 0) {
            if (flag)
                appoggio = appoggio + " - ";
            flag = true;
            appoggio = appoggio + "Progressivo " + progressivo;

        }
        if (flag)
            v_str.addElement(appoggio);

        Hashtable bean = getErrori();

        String messaggioErroreTokenizzato = (String) bean.get(codiceErrore);

        FormattatoreMessaggio fr = new FormattatoreMessaggio();
        List campiErrati = ir.getCampiErrati();
        // Codice errore senza descrizione: nessun messaggio da formattare
        String messaggio = messaggioErroreTokenizzato != null
                ? fr.formatMessage(messaggioErroreTokenizzato, campiErrati) : null;
        if (messaggio != null)
            v_str.addElement(messaggio);
        // Always added, so the result has at least two elements.
        v_str.addElement("\n");

        arr_str = new String[v_str.size()];
        for (int i = 0; i < v_str.size(); i++) {
            arr_str[i] = (String) v_str.elementAt(i);
        }

        return arr_str;

    }

    /**
     * Only the exact string "1" is true; null, "0" or " 1" give false.
     */
    public static boolean stringToBoolean(String valore) {

        if (valore != null && valore.equals("1"))
            return true;

        return false;
    }

    public static boolean toBoolean(String valore) {
        return stringToBoolean(valore);
    }

    /**
     * Class found once by getErrori and kept for later resource lookups.
     */
    static Class classeCache;

}
