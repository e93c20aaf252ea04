package zallavo.IDTE.generale2009;

/**
 * L'interfaccia definisce i metodi per rappresentare i record di errore
 * e le righe di log durante l'importazione dei dati.
 */
public interface DataImporter {
    /**
     * All three callbacks return nothing, so an implementation reports outcomes only through its
     * own state.
     */
    void markAsInvalid(String record);
    void recordDiaLine(String string, String[] tokens);
    void writeLogLine(String error);
}
