/*
 * Checks, one test per year, that each year's GestoreMessaggioErrore turns a synthetic YY record
 * into the expected lines: a severity marker when the flag is true, the record type, the study
 * heading, the formatted message when there is one, and a closing newline. The helper yy builds
 * the record and atteso builds the expected array, so each case varies only the severity code, the
 * error code and the value field. A last test checks that the 2011 to 2014 formatters fill
 * numbered placeholders by number, not by position.
 */
package zallavo.IDTE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Decodifica dei record YY degli studi di settore, un anno per test.
 */
public class StudiTest {

	/**
	 * Matches the fixed fields VM05U, 471100 and 01 that yy places in every record.
	 */
	private static final String INTESTAZIONE = "Studio VM05U - Attivita' 471100 - Progressivo 01";

	/** record YY di tipo S con i valori in [40,100) */
	private static String yy(String gravita, String codice, String valori) {
		// The prefix, two-character severity, four-character code and fixed block total 40
		// characters, so values start at index 40; "1000*2000*3000" ends at 54 and the loop then
		// pads 46 spaces.
		String record = "1RSSMRA80A01H501U" + gravita + codice + "YYZSVM05U47110001" + valori;
		while (record.length() < 100)
			record += " ";
		// The trailer follows the padding, so it sits at 100 to 104 only when the values fit in 60
		// characters; longer values push it further right.
		return record + "00003";
	}

	private static String[] atteso(String gravita, String messaggio) {
		// A null message drops the message line; the trailing newline entry is expected either
		// way.
		return messaggio == null ? new String[] {gravita, "Record tipo S", INTESTAZIONE, "\n"}
				: new String[] {gravita, "Record tipo S", INTESTAZIONE, messaggio, "\n"};
	}

	private static final String MESSAGGIO_8460 = "Il ricavo puntuale (1000) e' inferiore al ricavo minimo (2000) e al ricavo di riferimento (3000)";
	private static final String MANCATA_CORRISPONDENZA = "Mancata corrispondenza fra il codice dell'errore ed il messaggio associato.";
	private static final String INCONGRUENZA = "Incongruenza tra il numero di parametri presenti nel messaggio e i parametri presenti sul record del file DGN.";

	@Test
	public void studi2008() {
		// Severity code 16 is expected as (***), and the three starred values fill the three
		// amounts of message 8460 in order.
		assertArrayEquals(atteso("(***)", MESSAGGIO_8460),
				zallavo.IDTE.studi2008.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("16", "8460", "1000*2000*3000"), true));
		assertArrayEquals(atteso("(*)", MANCATA_CORRISPONDENZA),
				zallavo.IDTE.studi2008.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", "1"), true));
		// A single value for code 8434, whose message needs two, yields the parameter-count
		// message instead of a partial text.
		assertArrayEquals(atteso("(*)", INCONGRUENZA),
				zallavo.IDTE.studi2008.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "8434", "1"), true));
	}

	@Test
	public void studi2009() {
		assertArrayEquals(atteso("(**)", MESSAGGIO_8460),
				zallavo.IDTE.studi2009.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("08", "8460", "1000*2000*3000"), true));
		assertArrayEquals(atteso("(*)", MANCATA_CORRISPONDENZA),
				zallavo.IDTE.studi2009.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", ""), true));
		// un campo che inizia con K aggiunge il rinvio alle specifiche tecniche
		String[] righe = zallavo.IDTE.studi2009.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "8434", "K12*0"), false);
		assertArrayEquals(new String[] {"Record tipo S", INTESTAZIONE,
				"Il valore dei ricavi dichiarati (K12) non e' coerente con il valore delle rimanenze finali (0) La descrizione del campo e' desumibile dalle specifiche tecniche Studi di Settore presenti sul sito internet dell'Agenzia delle Entrate.",
				"\n"}, righe);
	}

	@Test
	public void studi2010() {
		// In the 2010 decoder severity code 14 is expected as (***C).
		assertArrayEquals(atteso("(***C)", "Il valore dei ricavi dichiarati (K12) non e' coerente con il valore delle rimanenze finali (0)"),
				zallavo.IDTE.studi2010.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("14", "8434", "K12*0"), true));
		assertArrayEquals(atteso("(*)", MANCATA_CORRISPONDENZA),
				zallavo.IDTE.studi2010.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", ""), true));
	}

	private static final String MESSAGGIO_8434 = "Il valore dei ricavi dichiarati (24796, 100) non e' coerente con il valore delle rimanenze finali (0)";

	@Test
	public void studi2011() {
		// From 2011 on, & separates parameters and * separates values within one, so 24796*100&0
		// gives (24796, 100) and (0).
		assertArrayEquals(atteso("(*)", MESSAGGIO_8434),
				zallavo.IDTE.studi2011.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "8434", "24796*100&0"), true));
		// codice senza messaggio, anche con dei campi: nessuna riga di messaggio
		assertArrayEquals(atteso("(*)", null),
				zallavo.IDTE.studi2011.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", "1&2"), true));
	}

	@Test
	public void studi2012() {
		assertArrayEquals(atteso("(*)", MESSAGGIO_8434),
				zallavo.IDTE.studi2012.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "8434", "24796*100&0"), true));
		assertArrayEquals(atteso("(*)", null),
				zallavo.IDTE.studi2012.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", "1&2"), true));
	}

	@Test
	public void studi2013() {
		assertArrayEquals(atteso("(*)", MESSAGGIO_8434),
				zallavo.IDTE.studi2013.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "8434", "24796*100&0"), true));
		assertArrayEquals(atteso("(*)", null),
				zallavo.IDTE.studi2013.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", "1&2"), true));
	}

	@Test
	public void studi2014() {
		assertArrayEquals(atteso("(*)", MESSAGGIO_8434),
				zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "8434", "24796*100&0"), true));
		assertArrayEquals(atteso("(*)", null),
				zallavo.IDTE.studi2014.decod.GestoreMessaggioErrore.interpretaRecordsDGN(yy("04", "9999", ""), true));
	}

	@Test
	public void segnapostoInOrdineDiversoDalNumero() {
		String messaggio = "Le rimanenze finali (##2##) superano i ricavi dichiarati (##1##)";
		// Each argument is a String array; ##1## takes the first and ##2## the second, wherever
		// they appear in the text.
		List argomenti = Arrays.asList(new String[] {"24796"}, new String[] {"0"});
		String atteso = "Le rimanenze finali (0) superano i ricavi dichiarati (24796)";
		assertEquals(atteso, new zallavo.IDTE.studi2011.anomalie.report.FormattatoreMessaggio().formatMessage(messaggio, argomenti));
		assertEquals(atteso, new zallavo.IDTE.studi2012.anomalie.report.FormattatoreMessaggio().formatMessage(messaggio, argomenti));
		assertEquals(atteso, new zallavo.IDTE.studi2013.anomalie.report.FormattatoreMessaggio().formatMessage(messaggio, argomenti));
		assertEquals(atteso, new zallavo.IDTE.studi2014.anomalie.report.FormattatoreMessaggio().formatMessage(messaggio, argomenti));
	}
}
