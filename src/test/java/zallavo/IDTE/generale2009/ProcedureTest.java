/*
 * Runs the 2009 control procedures, and their 2008 counterparts on a model-renamed copy, on
 * example supplies. It then checks lines of the .dgn diagnostics, the .dcm to be sent and the .wri
 * that Visual produces. fornitura copies an example with one text replacement, main writes its
 * outputs beside it, and righe reads them as ISO-8859-1 lines. Further tests cover rewriting the
 * .dgn, an inconsistent Z record, and the codes Filtro returns for malformed supplies.
 */
package zallavo.IDTE.generale2009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.IDTE.modIVA.MainIVA09;
import zallavo.IDTE.modUNICO.MainUnico09;

/**
 * Procedure di controllo 2009 sulle forniture di esempio (examples/unico09.txt, examples/iva09.txt).
 */
public class ProcedureTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** copia la fornitura di esempio, con la modifica data */
	private String fornitura(String nome, String da, String a) throws Exception {
		String testo = new String(Files.readAllBytes(Paths.get("examples/" + nome)), "ISO-8859-1");
		File file = cartella.newFile(nome);
		// Passing "" for both arguments leaves the text unchanged, because inserting empty strings
		// adds nothing.
		Files.write(file.toPath(), testo.replace(da, a).getBytes("ISO-8859-1"));
		return file.getPath();
	}

	private List righe(String file) throws Exception {
		// Splits on LF only, so CR LF files would keep a CR at the end of each line.
		return Arrays.asList(new String(Files.readAllBytes(Paths.get(file)), "ISO-8859-1").split("\n"));
	}

	/** inizio di un record del .dgn: campo allineato a sinistra, valori a destra su 16 caratteri */
	private String dgn(String cf, String gravita, String codice, String campo, String dichiarato, String corretto) {
		String spazi = "                ";
		// The field is left-aligned and cut to 16 characters. Values keep their last 16
		// characters, right-aligned: "400" becomes 13 spaces then 400, and an empty value becomes
		// 16 spaces.
		return "1" + cf + gravita + codice + (campo + spazi).substring(0, 16)
				+ (spazi + dichiarato).substring(dichiarato.length()) + (spazi + corretto).substring(corretto.length());
	}

	/**
	 * Prefix match, so the rest of each line is ignored.
	 */
	private boolean contiene(List righe, String inizio) {
		for (int i = 0; i < righe.size(); i++)
			if (((String) righe.get(i)).startsWith(inizio))
				return true;
		return false;
	}

	@Test
	public void unico() throws Throwable {
		String in = fornitura("unico09.txt", "", "");
		// Takes input, .dgn and .dcm paths. The .dgn is then passed to Visual to write the .wri.
		MainUnico09.main(new String[] {in, in.replace(".txt", ".dgn"), in.replace(".txt", ".dcm")});
		verificaUnico(in);
		zallavo.IDTE.generale2009.Visual.main(new String[] {in.replace(".txt", ".dgn")});
		verificaReportUnico(in);
	}

	@Test
	public void unico2008() throws Throwable {
		// Renames the model in the copy so the 2008 procedure reads it. Both years must give the
		// same diagnostics.
		String in = fornitura("unico09.txt", "UNI09", "UNI08");
		zallavo.IDTE.modUNICO.MainUnico08.main(new String[] {in, in.replace(".txt", ".dgn"), in.replace(".txt", ".dcm")});
		verificaUnico(in);
		zallavo.IDTE.generale2008.Visual.main(new String[] {in.replace(".txt", ".dgn")});
		verificaReportUnico(in);
	}

	private void verificaUnico(String in) throws Exception {
		List righe = righe(in.replace(".txt", ".dgn"));
		String cf = "VRDLGU75B02F205A";
		assertTrue(contiene(righe, dgn(cf, "16", "1013", "RA00100100000001", "RSSMRA80A01H501X", "")));
		assertTrue(contiene(righe, dgn(cf, "16", "1012", "RA00100200000001", "XX", "")));
		assertTrue(contiene(righe, dgn(cf, "16", "1015", "RA00100300000001", "32132008", "")));
		assertTrue(contiene(righe, dgn(cf, "16", "1018", "RN00300100000001", "1600", "1500")));
		assertTrue(contiene(righe, dgn(cf, "16", "1015", "XXB09", "30021975", "")));
		// Unlike dgn(), the field slot after code 1024 is 16 spaces and the field code sits in the
		// declared column.
		assertTrue(contiene(righe, "1" + cf + "161024                RZ00100100000001"));
		assertTrue(contiene(righe, dgn("BNCGNN70C41F839B", "08", "1012", "RP00100100000001", "150000", "")));
		assertTrue(contiene(righe, dgn("BNCGNN70C41F839B", "04", "1101", "LM00100100000001", "999999", "")));
		// The first declaration's fiscal code starts no line.
		assertFalse(contiene(righe, "1RSSMRA80A01H501U"));
		// 3 dichiarazioni: 1 corretta, 1 confermata, 1 scartata
		assertTrue(contiene(righe, "9     3     1     0     1     0     0     1"));

		// da inviare: record A, la prima e la terza dichiarazione, record Z con i contatori dei record inviati
		List dcm = righe(in.replace(".txt", ".dcm"));
		// Eight lines: A, three lines for each sent declaration starting at indices 1 and 4, then
		// Z.
		assertEquals(8, dcm.size());
		assertTrue(((String) dcm.get(0)).startsWith("A"));
		assertTrue(((String) dcm.get(1)).startsWith("BRSSMRA80A01H501U"));
		assertTrue(((String) dcm.get(4)).startsWith("BBNCGNN70C41F839B"));
		// Five 9-digit counters at columns 114-158 of Z: 2, 1, 1, 1, 1.
		assertEquals("000000002000000001000000001000000001000000001", ((String) dcm.get(7)).substring(114, 159));
	}

	private void verificaReportUnico(String in) throws Exception {
		String wri = new String(Files.readAllBytes(Paths.get(in.replace(".txt", ".wri"))));
		// The report decodes the RN003001 error seen in the .dgn into a labelled block with
		// right-aligned values.
		assertTrue(wri.contains("Codice RN 003 001  - Valore non congruente con i dati della dichiarazione\n Valore dichiarato:             1600\n Valore corretto  :             1500"));
		assertTrue(wri.contains("Dati del Frontespizio:\nData di nascita - Data errata"));
	}

	@Test
	public void modelloSingolo() throws Throwable {
		String in = fornitura("iva09.txt", "", "");
		MainIVA09.main(new String[] {in, in.replace(".txt", ".dgn"), in.replace(".txt", ".dcm")});
		verificaModelloSingolo(in);
	}

	@Test
	public void modelloSingolo2008() throws Throwable {
		String in = fornitura("iva09.txt", "IVA09", "IVA08");
		zallavo.IDTE.modIVA.MainIVA08.main(new String[] {in, in.replace(".txt", ".dgn"), in.replace(".txt", ".dcm")});
		verificaModelloSingolo(in);
	}

	private void verificaModelloSingolo(String in) throws Exception {
		List righe = righe(in.replace(".txt", ".dgn"));
		String cf = "RSSMRA80A01H501U";
		assertTrue(contiene(righe, dgn(cf, "16", "1018", "VE00300100000001", "400", "500")));
		// For code 1083 the declared and corrected columns hold field codes instead of values.
		assertTrue(contiene(righe, dgn(cf, "14", "1083", "VL00100100000001", "VL00100100000001", "VE00300100000001")));
		assertTrue(contiene(righe, dgn(cf, "16", "1096", "VL00200100000001", "07654320585", "")));
		// il totale calcolato VE003001 manca dalla dichiarazione
		assertTrue(contiene(righe, dgn("BNCGNN70C41F839B", "16", "1018", "VE00300100000001", "0", "100")));
		assertFalse(contiene(righe, "1MNTCRL65D15H501X"));
		assertTrue(contiene(righe, "9     3     1     0     0     0     0     2"));

		List dcm = righe(in.replace(".txt", ".dcm"));
		// Four lines, with the only declaration sent starting at index 1.
		assertEquals(4, dcm.size());
		assertTrue(((String) dcm.get(1)).startsWith("BMNTCRL65D15H501X"));
		// Two 9-digit counters at columns 33-50 of the last line.
		assertEquals("000000001000000001", ((String) dcm.get(3)).substring(33, 51));
	}

	@Test
	public void dcmNonValidoRiscriveIlDgnConLaTestata() throws Throwable {
		String in = fornitura("iva09.txt", "", "");
		String dgn = in.replace(".txt", ".dgn");
		// No .dcm path is given this time.
		MainIVA09.main(new String[] {in, dgn});
		// The three header lines are kept for comparison after the rewrite.
		List testata = righe(dgn).subList(0, 3);
		// Diagnostici holds the target name statically, so it is set before creaNuovoDgn and its
		// file is cleared afterwards.
		Diagnostici.setNomeDgn(dgn);
		new MainIVA09().creaNuovoDgn("1008");
		Diagnostici.setFileDiagnostici(null);
		List righe = righe(dgn);
		assertEquals(testata, righe.subList(0, 3));
		// The rewritten .dgn keeps the header and adds one record carrying code 1008, four lines
		// in all.
		assertTrue(((String) righe.get(3)).startsWith("10000000000000000241008"));
		assertEquals(4, righe.size());
	}

	@Test
	public void recordZNonCoerenteConIRecordLetti() throws Throwable {
		// il record Z dichiara 5 record C invece di 2
		String in = fornitura("unico09.txt", "Z              000000003000000002", "Z              000000003000000005");
		String dgn = in.replace(".txt", ".dgn");
		MainUnico09.main(new String[] {in, dgn});
		// The Z check writes code 1018 for XXZ04, with 000000005 in the declared column and 2 in
		// the corrected one.
		assertTrue(contiene(righe(dgn), "1ZZZZZZZZZZZZZZZZ041018XXZ04                  000000005               2"));
		zallavo.IDTE.generale2009.Visual.main(new String[] {dgn});
		assertTrue(righe(in.replace(".txt", ".wri")).contains("Numero record di tipo C - Valore non congruente con i dati della dichiarazione"));
	}

	@Test
	public void fornituraNonConformeAlleSpecifiche() throws Throwable {
		String in = fornitura("unico09.txt", "", "");
		byte[] dati = Files.readAllBytes(Paths.get(in));
		// With the last 10 bytes cut, Filtro reports 1000, and main records it on a FORNITURA line
		// of the .dgn.
		Files.write(Paths.get(in), Arrays.copyOf(dati, dati.length - 10));
		assertEquals("1000", new Filtro(in, "UNI09", 1900, false).getCodiceErrore());
		String dgn = in.replace(".txt", ".dgn");
		MainUnico09.main(new String[] {in, dgn});
		assertTrue(contiene(righe(dgn), "1FORNITURA      1241000"));

		// senza record Z, senza record A in testa, di un altro modello
		Files.write(Paths.get(in), Arrays.copyOf(dati, dati.length - 1900));
		// Dropping the last 1900-byte record gives 0009 and dropping the first gives 0007. The
		// intact file gives 1007 under IVA09 and an empty code under its own model.
		assertEquals("0009", new Filtro(in, "UNI09", 1900, false).getCodiceErrore());
		Files.write(Paths.get(in), Arrays.copyOfRange(dati, 1900, dati.length));
		assertEquals("0007", new Filtro(in, "UNI09", 1900, false).getCodiceErrore());
		Files.write(Paths.get(in), dati);
		assertEquals("1007", new Filtro(in, "IVA09", 1900, false).getCodiceErrore());
		assertEquals("", new Filtro(in, "UNI09", 1900, false).getCodiceErrore());

		// carattere di fine file dopo il record Z, ammesso quando si scrive il dcm
		byte[] conFine = Arrays.copyOf(dati, dati.length + 1);
		conFine[dati.length] = 0x1A;
		Files.write(Paths.get(in), conFine);
		// The last constructor argument, true, admits the extra byte. The 2008 Filtro does the
		// same after bytes 15-19 are overwritten with UNI08.
		assertEquals("", new Filtro(in, "UNI09", 1900, true).getCodiceErrore());
		System.arraycopy("UNI08".getBytes(), 0, conFine, 15, 5);
		Files.write(Paths.get(in), conFine);
		assertEquals("", new zallavo.IDTE.generale2008.Filtro(in, "UNI08", 1900, true).getCodiceErrore());
		// file vuoto
		Files.write(Paths.get(in), new byte[0]);
		// An empty file yields 1033.
		assertEquals("1033", new Filtro(in, "UNI09", 1900, false).getCodiceErrore());
	}
}
