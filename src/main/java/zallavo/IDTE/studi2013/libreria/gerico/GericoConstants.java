package zallavo.IDTE.studi2013.libreria.gerico;

/**
 * 
 * Contiene tutte le costanti utilizzate nella libreria gerico.
 *  
 */
public interface GericoConstants {

    /**
     * Valore: <code>'*'</code>.
     */
    public static final String TOKEN_FIELD_SEPARATOR = "*";

    /**
     * Valore: <code>'&'</code>.
     */
    public static final String TOKEN_CONTROLLI_MSG_CAMPI = "&";

    /**
     * Percorso della risorsa con le descrizioni degli errori dei controlli.
     */
    public static final String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2013/decod/proprietacontrolli.txt";

}
