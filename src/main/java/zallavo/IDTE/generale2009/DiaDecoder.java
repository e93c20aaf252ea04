/*
 * Shares one Visual-backed decoder for diagnostic records. getInstance reconfigures the shared
 * Visual for a supply code on every call, and decodificaDiagnostico hands it one record to decode.
 */
package zallavo.IDTE.generale2009;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;


public class DiaDecoder {
    private static DiaDecoder self = null;

    private Visual visual = null;

    private DiaDecoder() {
        visual = new Visual();
    }

    public synchronized String decodificaDiagnostico(String recordDgn) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, ClassNotFoundException, IOException {
        visual.setRigastring(recordDgn);
        return visual.decodificaDiagnostico();
    }

    /**
     * Each call resets the model and reloads the descriptions, choosing the set by whether
     * codFornitura starts with "U". The last caller's code therefore applies to every holder of
     * the instance.
     */
    public static synchronized DiaDecoder getInstance(String codFornitura) throws IOException {
        if (self == null)
            self = new DiaDecoder();
        self.visual.setModello(codFornitura);
        self.visual.riempiDescrizioni(codFornitura.startsWith("U"));
        return self;
    }
}
