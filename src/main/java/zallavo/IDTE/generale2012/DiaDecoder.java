package zallavo.IDTE.generale2012;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class DiaDecoder {
	
//	***** Attributi *****
	
	private static DiaDecoder self = null;
	
	private Visual visual = null;
	
//	***** Costruttore *****

	private DiaDecoder() {
		super();
		
		visual = new Visual();
	} // DiaDecoder() Constructor

//	***** Metodi *****
	
	/** Accede al metodo di decodifica del diagnostico di Visual */
	public synchronized String decodificaDiagnostico(String recordDgn)
	throws 	NoSuchMethodException, InvocationTargetException, IllegalAccessException, 
	ClassNotFoundException, IOException {
		// Setting the row and decoding it are two steps on the shared Visual. Synchronization
		// keeps another thread from changing the row between them.
		visual.setRigastring(recordDgn);
		return visual.decodificaDiagnostico();
	} // decodificaDiagnostico()
	
	/** Accede al metodo getDescrizione di Visual, costruito principalmente per decifrare
	 * i diagnostici */
	public synchronized String getDescrizione(String codice)
	{
		return visual.getDescrizione(codice);
	} // getDescrizione()

	/** Da usare anche al posto di un normale costruttore */
	public synchronized static DiaDecoder getInstance(String codFornitura)
	throws IOException {
		// Even an existing instance gets a new model and reloads its descriptions on every call.
		// Holders of the instance see the latest codFornitura. Codes starting with "U" also load
		// the unico descriptions.
		if (self == null) {
			self = new DiaDecoder();
		} // if
		// Possiamo impostare il modello del Visual...
		self.visual.setModello(codFornitura);
		// ... e caricare le sue descrizioni
		self.visual.riempiDescrizioni(codFornitura.startsWith("U"));
		return self;
	} // getInstance()

} // zallavo.IDTE.generale2012.DiaDecoder
