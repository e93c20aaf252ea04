/*
 * String constants: the '*' field separator, the '&' group separator and a classpath resource
 * path.
 */
package zallavo.IDTE.studi2011.libreria.gerico;

public interface GericoConstants {
	public static final String TOKEN_FIELD_SEPARATOR = "*";
	public static final String TOKEN_CONTROLLI_MSG_CAMPI = "&";
	public static final String FILE_ANOMALIE_ERRORI = "/zallavo/IDTE/studi2011/decod/proprietacontrolli.txt";
}
