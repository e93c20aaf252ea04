/*
 * Checks that Controlli loads a resource file and returns format, constraint text and constraint
 * code for a field key. It falls back to a generic key when the exact key is absent. Files whose
 * control mark fails are rejected with a RuntimeException whose message names the fault.
 */
package zallavo.IDTE.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

/**
 * Regole di caricamento dei file di risorsa e di ricerca dei controlli.
 */
public class ControlliTest {

	@Test
	public void cercaPerQuadroEColonnaSeIlRigoManca() throws Exception {
		Controlli controlli = new Controlli(new Hashtable());
		controlli.load("PRV14_controlli.res");
		// RN001001 is present as an exact key, so its own entries are returned.
		assertEquals(100, controlli.getFormato("RN001001"));
		assertEquals("R(0,1000)", controlli.getVincoli("RN001001"));
		assertEquals(16, controlli.getRcVincoli("RN001001"));
		// RN005002 non c'e': vale la chiave generica RNXXX002
		assertEquals(2, controlli.getFormato("RN005002"));
		assertEquals(4, controlli.getRcVincoli("RN005002"));
		assertTrue(controlli.getMonomodulo("RN005002"));
		// With no exact or generic match for RN005003, getFormato returns the INT_NOT_FOUND
		// sentinel.
		assertEquals(Controlli.INT_NOT_FOUND, controlli.getFormato("RN005003"));
	}

	@Test
	public void rifiutaIlFileConMarchioDiControlloErrato() throws Exception {
		verificaRifiuto("PRV14_errato.res", "caratteri di controllo errati");
		verificaRifiuto("PRV14_senzacodice.res", "marchio di controllo assente o errato");
	}

	private void verificaRifiuto(String file, String messaggio) throws Exception {
		try {
			new Controlli(new Hashtable()).load(file);
			// fail() throws an AssertionError, which the RuntimeException catch does not take, so
			// a file that loads fails the test. The message also serves as the assertion label.
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(messaggio));
		}
	}
}
