/*
 * Checks the 2009 formal-check helpers: fiscal code, VAT number and date validation in Util and
 * DataSogei, and province and municipality lookups in ComuniProvincia. It also checks the
 * constraint language run by Vincoli.interprete against a Dichiarazione, and receipt writing
 * through TracciatoRicevuta. Constraint results are compared by the leading characters of each
 * error string. These begin with a four-digit code followed by 16-character columns.
 */
package zallavo.IDTE.generale2009;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;

import zallavo.IDTE.resources.Configurazioni;
import zallavo.IDTE.resources.RecordParser;

/**
 * Controlli di codice fiscale, partita IVA, date, province e comuni; linguaggio dei vincoli; ricevuta.
 */
public class ControlliFormaliTest {

	@Test
	public void codiceFiscalePartitaIvaEDate() {
		assertTrue(Util.controlloCF("RSSMRA80A01H501U"));
		assertFalse(Util.controlloCF("RSSMRA80A01H501X"));
		assertFalse(Util.controlloCF("RSSMRA80A32H501U"));
		// omocodia: lettera al posto di una cifra del giorno
		assertTrue(Util.controlloCF("RSSMRA80A0MH501M"));
		// An 11-digit number also passes controlloCF, so the same string satisfies both checks.
		assertTrue(Util.controlloCF("01234560017"));
		assertTrue(Util.controlloPI("01234560017"));
		assertFalse(Util.controlloPI("01234560018"));
		// codice ufficio (cifre 8-10) inesistente
		assertFalse(Util.controlloPI("01234567897"));
		// DDMMYYYY: 29 February passes in 2008 and fails in 2009, so leap years are taken into
		// account.
		assertTrue(Util.controlloData("29022008"));
		assertFalse(Util.controlloData("29022009"));
		// Day 32 and month 13 make DataSogei report not ok.
		assertFalse(new DataSogei("32132008").getOk());
	}

	@Test
	public void provinceEComuni() {
		assertTrue(Util.esisteProvincia("RM"));
		assertFalse(Util.esisteProvincia("XX"));
		// A municipality name gives an array of provinces, while a code gives the name followed by
		// the province.
		assertArrayEquals(new String[] {"RM"}, ComuniProvincia.getProvDaCom("FIUMICINO"));
		assertArrayEquals(new String[] {"MILANO", "MI"}, ComuniProvincia.getComProvDaCodCat("F205"));
		assertEquals("15", ComuniProvincia.getRegDaProv("NA"));
		// An unknown province yields an empty string rather than null.
		assertEquals("", ComuniProvincia.getRegDaProv("XX"));
	}

	/**
	 * Splits the constraint text into instructions and runs them for one field code and value. The
	 * result is a Vector of error strings, empty when every instruction holds.
	 */
	private Vector interpreta(String codice, String valore, int formato, String vincolo, Dichiarazione dic) {
		Vincoli vin = new Vincoli();
		return vin.interprete(codice, valore, formato, vin.separaIstruzioni(vincolo), dic);
	}

	@Test
	public void linguaggioDeiVincoli() {
		Dichiarazione dic = new Dichiarazione();
		dic.addField(new Campo("RN00100100000001", "1000"));
		dic.addField(new Campo("RN00200100000001", "500"));

		// C(...) compares the value with the sum of the named fields: 1000+500 = 1500 passes. 1600
		// gives code 1018 with 1600 and 1500 right-aligned in 16-character columns.
		assertEquals(0, interpreta("RN00300100000001", "1500", 100, "C(RN001001+RN002001)", dic).size());
		assertEquals("1018            1600            1500", ((String) interpreta("RN00300100000001", "1600", 100, "C(RN001001+RN002001)", dic).elementAt(0)).substring(0, 36));
		// R(0-999,2000) takes a range and a listed value: 200 passes, 1500 fails with 1012.
		assertEquals(0, interpreta("RP00100100000001", "200", 100, "R(0-999,2000)", dic).size());
		assertEquals("1012", ((String) interpreta("RP00100100000001", "1500", 100, "R(0-999,2000)", dic).elementAt(0)).substring(0, 4));
		// piu' istruzioni separate da ';'
		Vector errori = interpreta("RN00400100000001", "1200", 100, "R(0-99999);{(RN002001);<(RN001001);>(RN001001)", dic);
		// With RN001001=1000 and RN002001=500, value 1200 yields two errors from four
		// instructions. The first has code 1083 and names both fields, the second has 1082.
		assertEquals(2, errori.size());
		assertEquals("1083RN00400100000001RN00200100000001", ((String) errori.elementAt(0)).substring(0, 36));
		assertEquals("1082", ((String) errori.elementAt(1)).substring(0, 4));
		// 2008: l'istruzione soddisfatta dopo una violata non ripete l'errore
		zallavo.IDTE.generale2008.Dichiarazione dic2008 = new zallavo.IDTE.generale2008.Dichiarazione();
		dic2008.addField(new zallavo.IDTE.generale2008.Campo("RN00100100000001", "1000"));
		dic2008.addField(new zallavo.IDTE.generale2008.Campo("RN00200100000001", "500"));
		zallavo.IDTE.generale2008.Vincoli vin2008 = new zallavo.IDTE.generale2008.Vincoli();
		// The 2008 classes return the same count of two for that constraint.
		assertEquals(2, vin2008.interprete("RN00400100000001", "1200", 100, vin2008.separaIstruzioni("R(0-99999);{(RN002001);<(RN001001);>(RN001001)"), dic2008).size());
		// COD_ATT() accepts 471100 and rejects 999999 with code 1101.
		assertEquals(0, interpreta("LM00100100000001", "471100", 1, "COD_ATT()", dic).size());
		assertEquals("1101", ((String) interpreta("LM00100100000001", "999999", 1, "COD_ATT()", dic).elementAt(0)).substring(0, 4));
	}

	@Test
	public void ricevuta() throws Exception {
		String recordB = "BRSSMRA80A01H501U00000001                            ROSSI                   MARIO";
		// Record B is padded with spaces to 1900 characters before parsing.
		while (recordB.length() < 1900)
			recordB += " ";
		RecordParser recB = new RecordParser(recordB);
		recB.load("UNI09_recb.res");
		Dichiarazione dic = new Dichiarazione();
		dic.addField(new Campo("RN00100100000001", "1500"));

		// The configuration for the model is filled before scriviTracciato is called.
		TracciatoRicevuta.getInstance().riempiConfigurazioni("UNI09");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The anonymous Ricevuta returns, per file type, the record letter followed by field
		// specs. For 'P' the last entry is a value taken from the declaration.
		TracciatoRicevuta.getInstance().scriviTracciato(recB, dic, new Ricevuta() {
			public String[] preparaValoriRecord(RecordParser recB, Dichiarazione dic, Configurazioni conf, char tipoFile) {
				if (tipoFile == 'P')
					return new String[] {"P", "B(2)", "B(6)", "B(7)", dic.prendiValoreCampo("RN00100100000001")};
				return new String[] {"R", "B(2)", "S(3)"};
			}
		}, out);
		// Both records are written back to back with no separator. RN001001's 1500 is zero-padded
		// to 15 digits, and S(3) comes out as a 15-digit 1.
		assertEquals("PRSSMRA80A01H501UROSSI                   MARIO               000000000001500"
				+ "RRSSMRA80A01H501U000000000000001", out.toString());
	}
}
