/*
 * Exercises Dichiarazione as a store of Campo values keyed by 16-character codes: adding,
 * replacing, reading, pattern searches, and removal that prunes empty modules and quadri.
 */
package zallavo.IDTE.generale2009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Albero quadro -> modulo -> rigo+colonna della dichiarazione.
 */
public class DichiarazioneTest {

	@Test
	public void aggiungeSostituisceEliminaECerca() {
		Dichiarazione dic = new Dichiarazione();
		dic.addField(new Campo("RN00100100000001", "150"));
		dic.addField(new Campo("RN00200100000001", "20"));
		dic.addField(new Campo("RN00100100000002", "7"));
		dic.addField(new Campo("RP00100100000001", "100"));
		// un campo gia' presente cambia valore
		dic.addField(new Campo("RN00100100000001", "160"));
		assertEquals("160", dic.prendiValoreCampo("RN00100100000001"));
		// An absent field reads as "0", not null.
		assertEquals("0", dic.prendiValoreCampo("RN00300100000001"));
		// The highest RN module is 2, from the code ending in 00000002.
		assertEquals(2, dic.maxModuliDaQuadro("RN"));

		// '?' vale un carattere qualsiasi
		Vector campi = dic.ricavaCampi("RN", null, "001", null, true);
		assertEquals(3, campi.size());
		assertEquals("RN00100100000001", ((Campo) campi.elementAt(0)).getCodice());
		assertEquals("160", ((Campo) campi.elementAt(0)).getValore());
		assertEquals("RN00200100000001", ((Campo) campi.elementAt(1)).getCodice());
		assertEquals("RN00100100000002", ((Campo) campi.elementAt(2)).getCodice());
		// Module 00000001 across all quadri matches the two RN fields of module 1 and the RP
		// field.
		assertEquals(3, dic.ricavaValoriCampi(null, null, null, "00000001").size());

		// eliminato l'ultimo campo, il modulo e poi il quadro vuoti spariscono
		dic.eliminaCampo(new Campo("RN00100100000002", null));
		assertFalse(dic.esisteQuadroModulo("RN", "00000002"));
		dic.eliminaQuadroRigaColonna("RP001001");
		assertFalse(dic.esisteQuadro("RP"));
		assertTrue(dic.esisteQuadro("RN"));
		// Only RN001001 and RN002001 of module 1 remain.
		assertEquals(2, contaCampi(dic));
	}

	private int contaCampi(Dichiarazione dic) {
		int n = 0;
		for (java.util.Enumeration e = dic.elements(); e.hasMoreElements(); e.nextElement())
			n++;
		return n;
	}
}
