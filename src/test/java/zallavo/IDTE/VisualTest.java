/*
 * Runs each year's report generator (Visual.main) from 2008 to 2015 on a copy of
 * examples/UNI14.dgn rewritten for that year's model, then checks the .wri report it writes. It
 * also checks several years' DiaDecoder on single records of the same example. Each test copies
 * the example into a temporary folder with preparaDgn, calls main with that path, and reads the
 * .wri beside it with leggiWri. verificaReport then checks that a fixed list of report fragments
 * each occurs exactly once and in the given order. Other tests cover an unknown record type, the
 * 2014 filter argument and rejection of a truncated file.
 */
package zallavo.IDTE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Visual 2008-2015 e DiaDecoder 2009, 2012-2015 sul diagnostico di esempio (examples/UNI14.dgn).
 */
public class VisualTest {

	/**
	 * A fresh temporary folder per test, so every generated .dgn and .wri is isolated and deleted
	 * when the test ends.
	 */
	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** copia il diagnostico di esempio cambiando il modello in UNI<aa> */
	private String preparaDgn(String aa, String testo) throws Throwable {
		// The name carries the year too. The .wri that leggiWri derives from it therefore sits in
		// the same folder, and each year needs its own name because newFile fails on an existing
		// file.
		File dgn = cartella.newFile("UNI" + aa + ".dgn");
		// Every occurrence of UNI14 is replaced, so aa "09" gives UNI09 throughout. ISO-8859-1
		// maps each byte to one char and back, so all other bytes come through unchanged.
		Files.write(dgn.toPath(), testo.replace("UNI14", "UNI" + aa).getBytes("ISO-8859-1"));
		return dgn.getPath();
	}

	private String esempio() throws Throwable {
		// The path is relative to the working directory, so tests must run from the project root.
		// It is decoded as ISO-8859-1 to match what preparaDgn writes.
		return new String(Files.readAllBytes(Paths.get("examples/UNI14.dgn")), "ISO-8859-1");
	}

	private String leggiWri(String dgn) throws Throwable {
		// The report is expected next to the .dgn with the same base name. It is decoded with the
		// platform default charset.
		return new String(Files.readAllBytes(Paths.get(dgn.replace(".dgn", ".wri"))));
	}

	/** un record del diagnostico di esempio */
	private String record(int n) throws Throwable {
		// Splits on LF only and counts from 0, so record(6) is the seventh line. A CR before each
		// LF would stay at the end of the record.
		return esempio().split("\n")[n];
	}

	/** ogni parte del report compare una sola volta, nell'ordine dato */
	private void verificaReport(String wri, String aa) {
		// Default form: fragments keep their leading severity markers.
		verificaReport(wri, aa, true);
	}

	/** senza gravita': il Visual 2008 non scrive i segni di gravita' (fuori da una procedura di controllo) */
	private void verificaReport(String wri, String aa, boolean conGravita) {
		// Order matters and the padding before each value must match character for character.
		String[] parti = {
			"Mod. Unico Persone Fisiche 20" + aa + " - Procedura di Controllo delle Dichiarazioni\nVersione 1.0.0 del 15/05/2014",
			"Studio Rossi - invio di prova",
			"<<Controllo dell'archivio UNI di prova>>",
			"Record tipo A:\nCodice fiscale del fornitore - Dato non numerico",
			"Dichiarazione relativa a: RSSMRA80A01H501U",
			// i record di ogni dichiarazione sono ordinati per quadro, modulo, rigo e colonna
			"(*)\nQuadro RN - Determinazione dell'IRPEF  Modulo 1\nReddito complessivo  - Dato non compreso tra i valori ammessi\n Valore dichiarato:              150",
			"(***C)\nQuadro RN - Determinazione dell'IRPEF  Modulo 1\nCampo RN002001 deve essere maggiore del campo RN001001",
			"(**)\nQuadro RP - Oneri e spese  Modulo 1\nSpese sanitarie  - Valore non congruente con i dati della dichiarazione\n Valore dichiarato:              100\n Valore corretto  :              120",
			"Modulo 2\nIRPEF a debito  - Dato non compreso tra i valori ammessi\n Valore dichiarato:                5\n Valore corretto compreso tra 0 e 10",
			"scartata per non rispondenza.",
			"Dichiarazione relativa a: VRDLGU75B02F205X",
			"(***)\nDati del Frontespizio:\nCodice fiscale del contribuente - Codice fiscale errato",
			"(***)\nQuadro VL - Liquidazione dell'imposta  Modulo 1\nIVA dovuta  - Dato non conforme al formato previsto",
			"(*)\nRecord tipo S\nStudio VM05U - Attivita' 471100 - Progressivo 01\nIl valore dei ricavi dichiarati (24796) non e' coerente con il valore delle\nrimanenze finali (0)",
			"scartata per presenza di errori bloccanti.",
			"Record tipo Z:\nNumero record di tipo B - Dato non compreso tra i valori ammessi",
			"* Totale dichiarazioni elaborate :000002",
			"*   scartate per errori bloccanti:000001",
		};
		// da is the index just past the previous match. A fragment found before it fails, which
		// enforces order without overlap.
		int da = 0;
		for (int i = 0; i < parti.length; i++) {
			// Without severity, the regex strips a leading marker such as "(*)\n" or "(***C)\n",
			// so only the text after it must match.
			if (!conGravita)
				parti[i] = parti[i].replaceFirst("^\\(\\*+C?\\)\n", "");
			// A missing fragment gives -1, which is below da (never negative), so absence fails
			// too.
			int posizione = wri.indexOf(parti[i]);
			// The second search, starting one past the match, fails any fragment that appears
			// twice.
			assertTrue(parti[i], posizione >= da && wri.indexOf(parti[i], posizione + 1) == -1);
			// The next search starts past this fragment. For example, a match at 120 of length 30
			// sets da to 150.
			da = posizione + parti[i].length();
		}
	}

	@Test
	public void visual2008() throws Throwable {
		// Same '*' separator rewrite as for 2010, and the 2008 report is checked with the severity
		// markers stripped.
		String dgn = preparaDgn("08", esempio().replace("24796&0", "24796*0"));
		zallavo.IDTE.generale2008.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "08", false);
	}

	@Test
	public void visual2009() throws Throwable {
		String dgn = preparaDgn("09", esempio().replace("24796&0", "24796*0"));
		zallavo.IDTE.generale2009.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "09");
	}

	@Test
	public void visual2010() throws Throwable {
		// fino al 2010 i valori dei record YY sono separati da '*'
		String dgn = preparaDgn("10", esempio().replace("24796&0", "24796*0"));
		zallavo.IDTE.generale2010.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "10");
	}

	@Test
	public void visual2011() throws Throwable {
		// From 2011 the example's '&' separator is used unchanged.
		String dgn = preparaDgn("11", esempio());
		zallavo.IDTE.generale2011.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "11");
	}

	@Test
	public void visual2012() throws Throwable {
		String dgn = preparaDgn("12", esempio());
		zallavo.IDTE.generale2012.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "12");
	}

	@Test
	public void visual2013() throws Throwable {
		String dgn = preparaDgn("13", esempio());
		zallavo.IDTE.generale2013.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "13");
	}

	@Test
	public void visual2014() throws Throwable {
		String dgn = preparaDgn("14", esempio());
		zallavo.IDTE.generale2014.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "14");
	}

	@Test
	public void visual2015() throws Throwable {
		String dgn = preparaDgn("15", esempio());
		zallavo.IDTE.generale2015.Visual.main(new String[] {dgn});
		verificaReport(leggiWri(dgn), "15");
	}

	/**
	 * The 20-second limit covers all eight runs, so a year that never finishes on the unknown
	 * record fails the test.
	 */
	@Test(timeout = 20000)
	public void visualSaltaIRecordDiTipoSconosciuto() throws Throwable {
		// un record che non inizia con 0, 1 o 9, prima della prima dichiarazione
		String testo = esempio();
		// Index just after the first newline followed by '1'. The extra record is inserted there.
		int inizio = testo.indexOf("\n1") + 1;
		// A 17-character prefix starting with '2' replaces the first 17 characters of record 2, so
		// the length matches. The newline keeps the next line separate.
		String ignoto = "2QQQQQQQQQQQQQQQQ" + record(2).substring(17) + "\n";
		// One .dgn per year from 08 to 15, each under its own file name.
		for (int anno = 8; anno <= 15; anno++) {
			String aa = (anno < 10 ? "0" : "") + anno;
			String dgn = preparaDgn(aa, testo.substring(0, inizio) + ignoto + testo.substring(inizio));
			// Called by reflection because the class name varies with the year. The cast to Object
			// passes the array as the single String[] argument, not as varargs.
			Class.forName("zallavo.IDTE.generale20" + aa + ".Visual").getMethod("main", String[].class).invoke(null, (Object) new String[] {dgn});
			// The total still counts two declarations despite the extra record.
			assertTrue(aa, leggiWri(dgn).contains("* Totale dichiarazioni elaborate :000002"));
		}
	}

	@Test
	public void visualFiltraEsclusiEScartati() throws Throwable {
		String dgn = preparaDgn("14", esempio());
		// The second argument "2" changes the report header. The C-marked RN message stays while
		// the RP expense line is dropped.
		zallavo.IDTE.generale2014.Visual.main(new String[] {dgn, "2"});
		String wri = leggiWri(dgn);
		assertTrue(wri.contains("Elenco dei diagnostici relativi alle dichiarazioni escluse dall'assistenza"));
		assertTrue(wri.contains("Campo RN002001 deve essere maggiore del campo RN001001"));
		assertFalse(wri.contains("Spese sanitarie"));

		// Rerunning on the same .dgn rewrites the .wri. With "3", IVA dovuta from the second
		// declaration stays, while Reddito complessivo and the A and S records are absent.
		zallavo.IDTE.generale2014.Visual.main(new String[] {dgn, "3"});
		wri = leggiWri(dgn);
		assertTrue(wri.contains("Elenco dei diagnostici relativi alle sole dichiarazioni scartate"));
		assertTrue(wri.contains("IVA dovuta  - Dato non conforme al formato previsto"));
		assertFalse(wri.contains("Reddito complessivo"));
		assertFalse(wri.contains("Record tipo A:"));
		assertFalse(wri.contains("Record tipo S"));
	}

	@Test
	public void visualRifiutaFileNonDiagnostico() throws Throwable {
		// Only the first 300 characters are kept. fail() throws an AssertionError that the
		// MainException catch does not take, so a run that ends normally fails the test.
		String dgn = preparaDgn("14", esempio().substring(0, 300));
		try {
			zallavo.IDTE.generale2014.Visual.main(new String[] {dgn});
			fail();
		} catch (zallavo.IDTE.generale2014.MainException e) {
			assertTrue(e.getMessage().contains("Errore nella struttura del file diagnostico"));
		}
	}

	/**
	 * Matches one of verificaReport's fragments plus a trailing newline. startsWith lets further
	 * text follow it.
	 */
	private static final String REDDITO_COMPLESSIVO = "(*)\nQuadro RN - Determinazione dell'IRPEF  Modulo 1\nReddito complessivo  - Dato non compreso tra i valori ammessi\n Valore dichiarato:              150\n";

	@Test
	public void diaDecoder2009() throws Throwable {
		// record(6) comes from the unmodified example, not a year-specific copy, while getInstance
		// gets that year's model name.
		assertTrue(zallavo.IDTE.generale2009.DiaDecoder.getInstance("UNI09").decodificaDiagnostico(record(6)).startsWith(REDDITO_COMPLESSIVO));
	}

	@Test
	public void diaDecoder2012() throws Throwable {
		assertTrue(zallavo.IDTE.generale2012.DiaDecoder.getInstance("UNI12").decodificaDiagnostico(record(6)).startsWith(REDDITO_COMPLESSIVO));
	}

	@Test
	public void diaDecoder2013() throws Throwable {
		assertTrue(zallavo.IDTE.generale2013.DiaDecoder.getInstance("UNI13").decodificaDiagnostico(record(6)).startsWith(REDDITO_COMPLESSIVO));
	}

	@Test
	public void diaDecoder2014() throws Throwable {
		assertTrue(zallavo.IDTE.generale2014.DiaDecoder.getInstance("UNI14").decodificaDiagnostico(record(6)).startsWith(REDDITO_COMPLESSIVO));
	}

	@Test
	public void diaDecoder2015() throws Throwable {
		// For 2015 the whole decoded output of record 8 is compared, including the final blank
		// line. The declared value shows 14 characters.
		assertEquals("(***)\nDati del Frontespizio:\nCodice fiscale del contribuente - Codice fiscale errato\n Valore dichiarato:   VRDLGU75B02F20\n\n",
				zallavo.IDTE.generale2015.DiaDecoder.getInstance("UNI15").decodificaDiagnostico(record(8)));
	}
}
