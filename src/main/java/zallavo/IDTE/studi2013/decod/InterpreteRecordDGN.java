package zallavo.IDTE.studi2013.decod;

import zallavo.IDTE.studi2013.libreria.gerico.GericoConstants;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * Interpreta ciascuno degli errori del file di controllo e ne ricava tutte le
 * informazuoni necessarie per poter recuperare le descrizioni degli errori in
 * questione.
 * 
 *  
 */
public class InterpreteRecordDGN {

    /*
     * Costruttore Metodo che si occupa in maniera separata di trattare ogni
     * campo necessario per poter decifrare l'errore causa in cricca per ogni
     * campo vale il concetto del substring per avere la suddivisione degli
     * elementi necessari per poterli mappare durante la lettura del controllo
     */
    public InterpreteRecordDGN(String recordDGN) {
        // The record must be at least 100 characters or substring throws. Anything from index 100
        // on is ignored.
        this.tipoRecord = recordDGN.substring(0, 1);
        this.codiceFiscale = recordDGN.substring(1, 17);
        this.gravitaErrore = recordDGN.substring(17, 19);
        this.codiceErrore = recordDGN.substring(19, 23);
        this.tipoErrore = recordDGN.substring(23, 40);
        // Indices 40-99 hold field groups separated by '&', and each group's fields are separated
        // by '*'.
        String sezioneDGNCampiErrati = recordDGN.substring(40, 100);
        this.campiErrati = creaCampiErrati(sezioneDGNCampiErrati);
    }

    /*
     * Metodo Getter che permette di accedere al contenuto del campo per poter
     * consultare o utilizzare il contenuto del campo derivato dal file di
     * elaborazione di cricca
     * 
     */
    public String getCodiceErrore() {
        return this.codiceErrore;
    }

    public String getCodiceFiscale() {
        return this.codiceFiscale;
    }

    public String getGravitaErrore() {
        return this.gravitaErrore;
    }

    public List getCampiErrati() {
        return this.campiErrati;
    }

    public String getTipoErrore() {
        return this.tipoErrore;
    }

    public String getTipoRecord() {
        return this.tipoRecord;
    }

    private String tipoRecord = null;

    private String codiceFiscale = null;

    private String gravitaErrore = null;

    private String codiceErrore = null;

    private String tipoErrore = null;

    private List campiErrati;

    /*
     * Metodo che permette di agganciare all'errore ogni campo errato cosi da
     * avere le eccezioni di tutti gli elementi che hanno generato l'errore
     */
    private List creaCampiErrati(String sezioneDGNCampiErrati) {
        List listaCampiErrati = new Vector();
        // StringTokenizer drops empty tokens, so consecutive '&' yield no group. A blank group
        // still yields a zero-length array, which keeps later groups at their place in the ##n##
        // numbering.
        String[] splitGruppiCampi = split(sezioneDGNCampiErrati, GericoConstants.TOKEN_CONTROLLI_MSG_CAMPI);
        for (int i = 0; i < splitGruppiCampi.length; i++) {
            String gruppiCampi = splitGruppiCampi[i];
            gruppiCampi = gruppiCampi.trim();
            // Both '\' and '*' act as delimiters here, since each character of the string is one.
            String[] campi = split(gruppiCampi, "\\" + GericoConstants.TOKEN_FIELD_SEPARATOR);
            listaCampiErrati.add(campi);
        }
        return listaCampiErrati;
    }

    /*
     * Metodo che si occupa dell'interpretazione del contenuto che si trova
     * all'interno del file di controllo in modo da eliminare i caratteri
     * inseriti come * ed & cosi da avere un contenuto inerente con quello si
     * Errore
     */
    private String[] split(String testo, String tokenizzatore) {
        // Delimiters themselves are never returned as tokens.
        StringTokenizer stTesto = new StringTokenizer(testo, tokenizzatore);
        String[] splitting = new String[stTesto.countTokens()];
        for (int i = 0; i < splitting.length; i++) {
            String token = stTesto.nextToken();
            splitting[i] = token;
        }
        return splitting;
    }
}
