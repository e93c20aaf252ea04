package zallavo.IDTE.generale2009;

import java.util.Vector;

/**
 * L'interfaccia definisce i metodi per interrogare il modulo di calcolo sui
 * dati relativi agli studi di settore.
 */
public interface ColloquioStudi {
    /**
     * Restituisce il massimo livello di gravita' degli errori rilevati
     */
    public int getMaxLivelloErrore();

    /**
     * Restituisce il Vector dei record degli studi
     */
    public Vector getV_recordStudi();
}
