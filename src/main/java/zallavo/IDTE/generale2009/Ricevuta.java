package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.Configurazioni;
import zallavo.IDTE.resources.RecordParser;

/**
 * interfaccia per definire il metodo preparazione dei valori dei record fisici per la RICEVUTA 
 */
public interface Ricevuta
{
	/**
	 * Returns the values of the receipt's physical records, built from the B record, the
	 * declaration, the configuration and the file type.
	 */
	String[] preparaValoriRecord( RecordParser recB, Dichiarazione dic, Configurazioni conf, char tipoFile);
}
