/*
 * Shared string constants: two one-character separator tokens and an absolute resource path.
 */
package zallavo.IDTE.studi2014.libreria.gerico;

public interface GericoConstants {

	public static final String TOKEN_FIELD_SEPARATOR="*";
	public static final String TOKEN_CONTROLLI_MSG_CAMPI="&";
	public final static String FILE_ANOMALIE_ERRORI="/zallavo/IDTE/studi2013/decod/proprietacontrolli.txt";

}
