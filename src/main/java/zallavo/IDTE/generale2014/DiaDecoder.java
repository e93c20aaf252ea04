package zallavo.IDTE.generale2014;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

/**
 * La classe implementa uno strumento che le procedure dell'unico
 * possono usare per accedere alla procedura di decodificazione
 * diagnostico.
 */
public class DiaDecoder
{
	private static DiaDecoder self = null;
	private Visual visual = null;
	
	/**
	 * Default constructor
	 */
	private DiaDecoder()
	{
		visual = new Visual();
	}
	

	/**
	 * Decodifica la stringa in input.
	 * @param recordDgn Stringa contenente il diagnostico.
	 * @return Una stringa contenente la spiegazione del diagnostico.
	 */
	public synchronized String decodificaDiagnostico(String recordDgn)
		throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, IOException
	{
		// Both steps act on the one shared Visual. The lock keeps one caller's diagnostic from
		// being swapped out before it is decoded.
		visual.setRigastring(recordDgn);
		return visual.decodificaDiagnostico();
	}

	/**
	 * Restitusce la descrizione associata al codice in ingresso.
	 * La descrizione è cercata tramite visual.getDescrizione().
	 * @param codice codice di cui si vuole la descrizione.
	 * @return descrizione associata al codice in ingresso.
	 */
	public synchronized String getDescrizione(String codice)
	{
		return visual.getDescrizione(codice);
	}

	/**
	 * Metodo che restituise l'istanza della classe.
	 * Se la classe non è stata ancora create
	 * un'istanaza viene creata al primo invocarzione.
	 * @param codFornitura il codice di fornitura
	 * @return L'istanza della classe.
	 */
	public synchronized static DiaDecoder getInstance(String codFornitura) throws IOException
	{
		if (self == null)
		{
			// One Visual is created and shared by every caller.
			self = new DiaDecoder();
		}
		// Even when the instance already exists, every call resets the model and reloads the
		// descriptions. Callers holding the instance then see the most recent codFornitura. A null
		// codFornitura throws NullPointerException.
		self.visual.setModello(codFornitura);
		// A code starting with "U" also loads the extra UNICO descriptions.
		self.visual.riempiDescrizioni(codFornitura.startsWith("U"));
		
		return self;
	}
}
