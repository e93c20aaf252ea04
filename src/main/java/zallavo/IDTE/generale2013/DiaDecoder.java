package zallavo.IDTE.generale2013;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * Classe che si occupa di decodificare i diagnostici e di fornire al chiamante
 * le relative descrizioni. 
 * 
 */
public class DiaDecoder {

	private static DiaDecoder self = null;
	private Visual visual = null;
	
	/**
	 * Costruttore
	 */
	private DiaDecoder() {
		visual = new Visual();
	}
	
	/**
	 * Decodifica il diagnostico
	 * @param recordDgn record del diagnostico
	 * @return il diagnostico decodificato
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public synchronized String decodificaDiagnostico(String recordDgn) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, IOException {
		// Setting the row and decoding it happen under one lock, so another thread cannot swap the
		// row in between.
		visual.setRigastring(recordDgn);
		return visual.decodificaDiagnostico();
	}

	/**
	 * Ritorna la descrizione del campo richiesto 
	 * @param codice codice del campo
	 * @return descrizione
	 */
	public synchronized String getDescrizione(String codice) {
		return visual.getDescrizione(codice);
	}

	/**
	 * <code>DiaDecoder</code> e' un singleton.
	 * <code>getInstance</code> ritorna la unica istanza di <code>DiaDecoder</code>.
	 * @return l'istanza esistente di <code>DiaDecoder</code>.
	 */
	public synchronized static DiaDecoder getInstance(String codFornitura) throws IOException {
		if (self == null) {
			self = new DiaDecoder();
		}
		// Even when the instance already exists, every call reconfigures the single shared Visual
		// and reloads its descriptions. The last caller's codFornitura applies to everyone.
		self.visual.setModello(codFornitura);
		// Codes starting with "U" also load the UNICO descriptions.
		self.visual.riempiDescrizioni(codFornitura.startsWith("U"));
		return self;
	}
	
	
	
}
