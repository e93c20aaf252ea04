/*
 * Holds static helpers for record checks: parsing and formatting numbers written with a comma as
 * decimal separator and dots between thousands, fixed-width padding, checks on compact
 * day-month-year strings, membership tests against comma lists, and code lookups. Some lookups go
 * through the BaseTelem singleton, whose description tables are filled lazily by the calling
 * method on first use. Others build a new UtilizzaRisorsa for a named resource on each call. Field
 * checks read values from a RecordParser by field code and treat blank or all-zero values as
 * absent through isNonValorizzato. The class keeps no state of its own, and sort relies on the
 * private quickSort and swap.
 */
package zallavo.IDTE.generale2015;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Classe di utilità generali
 */
public class Util {

	// controlla il tipo di formato del campo
	public static int restituisciTipo(String codiceCampo, String modello) {
		// Asks the control set registered for the given model for the format code of the field;
		// nothing is cached here, so each call goes back to the singleton.
		int out = BaseTelem.getInstance().getControlli(modello)
				.getFormato(codiceCampo);
		return out;
	}

	// controlla il tipo di formato del campo
	public static int restituisciTipo(int pos, String modello) {
		// Callers pass a one-based position while getFormatoAt is indexed from zero, hence pos -
		// 1; modello is not read, so the Record B controls are used whatever model is passed.
		int out = BaseTelem.getInstance().getRecordBcontrolli()
				.getFormatoAt(pos - 1);
		return out;
	}

	/**
	 * E' stato fatto per andare a capo all' interno dei messaggi
	 */
	public static String accapo(final int dove, final String riga) {
		String out = "";
		if (dove >= riga.length()) {
			out = riga;
		} else {
			// Prefers to break at the last space at or before column dove; a space at index 0, or
			// no space at all, falls back to a hard cut at dove, and a newline at or before dove
			// overrides both so an existing break is kept as the cut point.
			int taglio = riga.lastIndexOf(' ', dove);
			final int lfPresente = riga.lastIndexOf('\n', dove);
			if (taglio == 0 || taglio == -1)
				taglio = dove;
			if (lfPresente >= 0)
				taglio = lfPresente;
			// Recurses only while the remainder is still at least dove long: with dove 10, a
			// 25-character line and a space at 8, the first piece has 8 characters and the 17 left
			// are wrapped again; a shorter tail is appended once after trim.
			if (riga.length() - taglio >= dove) {
				out = new StringBuffer(riga.substring(0, taglio)).append("\n")
						.append(accapo(dove, riga.substring(taglio).trim()))
						.toString();
			} else {
				out = new StringBuffer(riga.substring(0, taglio)).append("\n")
						.append(riga.substring(taglio).trim()).toString();
			}
		}
		return out;
	}

	// aggiunge seapratore delle migliaia tra puntoi
	public static String aggiungiMigliaia(final String num) {
		if (numerico(num)) {
			String out = new String();
			// Only the integer part, up to the first comma, gets separators; the part from the
			// comma on is appended unchanged.
			final int pos = num.indexOf(",");
			// Walks back three digits at a time, prefixing a dot and each group to out, and stops
			// when at most three characters remain or when only a leading minus would be left:
			// "1234567,5" gives groups 567 and 234, then "1", so "1.234.567,5"; "-123456" gives
			// "-123.456".
			for (int i = (pos > 0 ? pos : num.length()); i > 0; i = i - 3) {
				if (i - 3 <= 0 || (i - 3 == 1 && num.charAt(0) == '-')) {
					return new StringBuffer(num.substring(0, i)).append(out)
							.append(pos > 0 ? num.substring(pos, num.length())
									: "").toString();
				} else {
					out = new StringBuffer(".")
							.append(num.substring(i - 3, i)).append(out)
							.toString();
				}
			}
		}
		// Reached only when numerico rejects the input, because for numeric input the loop always
		// returns once i falls to 1..3; the error is printed and "0" is returned instead of
		// throwing.
		System.out.println(new StringBuffer(
				"Errore nella conversione delle migliaia del numero:").append(
				num).toString());
		return "0";
	}

	// controlla qual'e' il rc piu' alto
	public static int aggRc(final int rc, final int rc_new) {
		if (rc_new > rc)
			return rc_new;
		else
			return rc;
	}

	// arrotonda x decimali double
	public static double arrotondaDecimali(double valore, final int decimali) {
		// Scales by 10 to the power decimali, rounds half up with Math.round and scales back:
		// 3.14159 with 2 gives round(314.159) = 314, so 3.14; a negative count rounds to tens,
		// hundreds and so on.
		final double fattore = Math.pow(10, new Integer(decimali).doubleValue());
		valore = Math.round(valore * fattore) / fattore;
		return valore;
	}

	// arrotonda x decimali
	public static String arrotondaDecimali(String valore, final int decimali) {
		String out = "";
		// Parsing goes through valoreDouble, so a comma or a dot is accepted as decimal point and
		// unparsable text becomes 0 after a printed message.
		double dx = valoreDouble(valore);
		final double fattore = Math.pow(10, new Integer(decimali).doubleValue());
		dx = Math.round(dx * fattore) / fattore;
		final int ix = new Double(dx).intValue();
		// A rounded value with no fraction is written as an integer: "3,04" with 1 decimal rounds
		// to 3.0, equal to its int 3, so "3"; "12,50" rounds to 12.5 and becomes "12,5" after the
		// dot is swapped for a comma.
		if (ix == dx) {
			out = new StringBuffer().append(ix).toString();
		} else {
			out = new StringBuffer().append(dx).toString().replace('.', ',');
		}
		// Double.toString uses an exponent below 10^-3 or from 10^7 up, and the int path cannot
		// hold values beyond the int range, so any text with an exponent is rebuilt through
		// format(double).
		final int i = out.indexOf("E");
		if (i > 0) {
			out = format(dx);
		}
		return out;
	}

	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		// Cuts at the last dot, so only the final extension is replaced: "a.b.txt" with "xml"
		// gives "a.b.xml"; a name with no dot gets the dot and extension appended.
		int p = nomeFile.lastIndexOf('.');
		if (p < 0) 
			return new StringBuffer(nomeFile).append('.').append(nuovaEstensione).toString();
		else
			return new StringBuffer(nomeFile.substring(0, p)).append('.').append(nuovaEstensione).toString();
	}
	
	// compara due stringhe
	public static int compare(final String s1, final String s2) {
		// For equal lengths returns the index of the first differing character, or -1 when the
		// strings are identical; for different lengths it returns the shorter length without
		// reading characters: ("abc","abd") gives 2, ("abc","abcd") gives 3.
		final int l1 = s1.length();
		final int l2 = s2.length();
		if (l1 != l2) {
			return (l1 > l2 ? l2 : l1);
		} else {
			for (int i = 0; i < l1; i++) {
				if (s1.charAt(i) != s2.charAt(i))
					return i;
			}
		}
		return -1;
	}

	// e' stato fatto per i campi che possono essere ripetuti(fino a 3)
	public static int contaCampiPresenti(final RecordParser rp, int primo,
			final int ultimo) {
		// Counts field codes from primo to ultimo inclusive whose value is neither blank nor all
		// zeros; primo is a local copy, and an empty range gives 0.
		int conta = 0;
		while (primo <= ultimo) {
			if (!isNonValorizzato(rp.prendiValore(primo)))
				conta++;
			primo++;
		}
		return conta;
	}

	// e' stato fatto per i campi che possono essere ripetuti(fino a 3)
	public static int contaCampiPresenti(final RecordParser rp,
			final int[] codCampi) {
		// Same count over an explicit list of field codes; a code listed twice is counted twice.
		int conta = 0;
		for (int i = 0; i < codCampi.length; i++) {
			if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
				conta++;
		}
		return conta;
	}

	// conta i caratteri
	public static int contaCaratteri(final String s, final char c, final int pos) {
		int contatore = 0;
		// The bound is the length of s.trim() while charAt reads s itself, so for s without outer
		// blanks this covers everything after pos: ("a,b,c", ',', 0) gives 2, and pos -1 scans
		// from the start.
		for (int i = pos + 1; i < s.trim().length(); i++) {
			if (s.charAt(i) == c)
				contatore++;
		}
		return contatore;
	}

	// controlla periodo imposta
	public static boolean controllaPeriodoImposta(String data1, String data2) {
		int giorno = 0;
		int mese = 0;
		int anno = 0;
		int giornomese = 0;
		// inizio periodo
		giorno = Integer.parseInt(data2.substring(0, 2));
		mese = Integer.parseInt(data2.substring(2, 4));
		anno = Integer.parseInt(data2.substring(4, 6));
		// Days in the month of data2; February has 29 when the year is a multiple of 4 other than
		// 1900, and a month outside 1..12 leaves giornomese at 0, so only the day is incremented.
		switch (mese) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			giornomese = 31;
			break;
		case 2:
			if (((anno % 4 == 0) && (anno != 1900))) {
				giornomese = 29;
				break;
			} else {
				giornomese = 28;
				break;
			}
		case 4:
		case 6:
		case 9:
		case 11:
			giornomese = 30;
			break;
		}
		// Moves to the day after data2: at month end the day resets to 1 and the month advances,
		// December rolling to January of the next year.
		if (giorno == giornomese) {
			giorno = 1;
			if (mese == 12) {
				mese = 1;
				anno++;
			} else
				mese++;
		} else
			giorno++;
		// Going back one year makes the target the day after data2 one year earlier; data1 must
		// equal that ddmmyy string exactly.
		anno--;
		// fine periodo
		data2 = new StringBuffer(String.valueOf(formNum(2, giorno)))
				.append(formNum(2, mese)).append(formNum(2, anno)).toString();
		// When data1 starts with day 29 and month 02, the target is accepted if it is 28 February
		// or 1 March of the computed year, and any other target gives false without the general
		// comparison below.
		if (new StringBuffer(String.valueOf(data1.substring(0, 2))).append(
				data1.substring(2, 4)).toString().equals("2902")) {
			// con inizio al 29/02 e' accettata la fine al 28/02 o all'01/03
			if (data2.equals(new StringBuffer("2802").append(formNum(2, anno)).toString())
					|| data2.equals(new StringBuffer("0103").append(formNum(2, anno))
							.toString())) {
				return true;
			} else {
				return false;
			}
		}
		if (data1.equals(data2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks s against a pattern f of the same length position by position: 'C' forbids a digit,
	 * 'N' requires one, any other pattern character accepts anything, so "CCN" accepts "AB1" and
	 * rejects "A11".
	 */
	public static boolean controllaStruttura(final String f, final String s) {
		if (f.length() != s.length())
			return false;
		for (int i = 0; i < f.length(); i++) {
			if ((f.charAt(i) == 'C') && (Character.isDigit(s.charAt(i))))
				return false;
			if ((f.charAt(i) == 'N') && (!Character.isDigit(s.charAt(i))))
				return false;
		}
		return true;
	}

	// controlla la data nel formato MMYYYY
	public static boolean controlloMeseAnno(final String data) {
		// Default range of years 1900 to 2100, both inclusive.
		return (controlloMeseAnno(data, 1900, 2100));
	}

	// controlla la data nel formato MMYYYY rispetto ad un intervallo
	public static boolean controlloMeseAnno(String data, final int minAnno,
			final int maxAnno) {
		data = data.trim();
		final int mese;
		final int anno;
		// A lone "0" after trimming counts as not filled in and is accepted, as is a value whose
		// month and year add up to zero, such as "000000".
		if (data.equals("0"))
			return true;
		else {
			if (data.length() != 6) {
				return false;
			}
			// Non-digit content makes parseInt throw NumberFormatException, which is not caught
			// here.
			mese = Integer.parseInt(data.substring(0, 2));
			anno = Integer.parseInt(data.substring(2, 6));
			if (mese + anno == 0)
				return true;
			else {
				if ((mese <= 0) || (mese >= 13)) {
					return false;
				}
				if ((anno < minAnno) || (anno > maxAnno)) {
					return false;
				}
				return true;
			}
		}
	}

	public static String convertiAccentate(String s) {
		s = replaceString(s, "\ufffd", "A'");
		s = replaceString(s, "\ufffd", "E'");
		s = replaceString(s, "\ufffd", "I'");
		s = replaceString(s, "\ufffd", "O'");
		s = replaceString(s, "\ufffd", "U'");
		s = replaceString(s, "\ufffd", "E'");
		return s;
	}

	// trasforma da dd/mm/yyyy a ddmmyyyy
	public static String dateWithoutSlash(final String date) {
		// Splits at the first and last slash and pads day and month to two digits, copying the
		// year as is, so 1/2/yyyy becomes 0102yyyy; a string without any slash makes substring
		// throw.
		final int firstSlash = date.indexOf("/");
		final int lastSlash = date.lastIndexOf("/");
		final String firstToken = date.substring(0, firstSlash);
		final String secondToken = date.substring(firstSlash + 1, lastSlash);
		final String thirdToken = date.substring(lastSlash + 1);
		return new StringBuffer(formNum(2, firstToken)).append(
				formNum(2, secondToken)).append(thirdToken).toString();
	}

	// controlla l'esistenza mancanza di caratteri codificati in modo
	// non-xml-compatibile
	public static boolean detectLowValueChars(final String s) {
		// Any character below space, tab, carriage return and newline included, counts as a hit.
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < 32)
				return true;
		}
		return false;
	}

	// e' stato fatto per i campi che possono essere ripetuti(fino a 3)
	public static boolean esisteAlmenoUnCampo(final RecordParser rp, int primo,
			final int ultimo) {
		// Stops at the first field code whose value is neither blank nor all zeros; an empty range
		// gives false.
		while (primo <= ultimo) {
			if (!isNonValorizzato(rp.prendiValore(primo)))
				return true;
			primo++;
		}
		return false;
	}

	// e' stato fatto per i campi che possono essere ripetuti(fino a 3)
	public static boolean esisteAlmenoUnCampo(final RecordParser rp,
			final int[] codCampi) {
		for (int i = 0; i < codCampi.length; i++) {
			if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
				return true;
		}
		return false;
	}

	// metodi per codice attivita'
	public static boolean esisteCodAtt(final String codatt) {
		// The CodAtt table in BaseTelem is filled on first use; if loading throws, the error is
		// only printed and the lookup below still runs against what the singleton then holds.
		if (BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (final IOException e) {
				System.out
						.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		// A code counts as present when its description is non-empty.
		return BaseTelem.getInstance().getDescCodAtt(codatt).length() == 0 ? false
				: true;
	}

	// metodi per codice ente F24
	public static boolean esisteCodEnteT3(final String cod) {
		// A new UtilizzaRisorsa is built for the named resource on every call; no instance is kept
		// between lookups, and the other esiste methods using a resource name follow the same
		// pattern.
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);

	}

	// metodi per codice ufficio
	public static boolean esisteCodUff(final String coduff) {
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (final IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return BaseTelem.getInstance().getDescCodUff(coduff).length() == 0 ? false
				: true;

	}

	// metodi per codice concessione
	public static boolean esisteCodiceConcessione(final String cod) {
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}

	// metodi per codice comune estero
	public static boolean esisteCodiceEstero(final String cod) {
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}

	// metodi per codice operazione
	public static boolean esisteCodiceOperazioneEstero(final String cod) {
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}

	// verifica esistenza codice paese estero
	public static boolean esisteCodicePaeseEstero(final String paese) {
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
	}

	// e' stato fatto per i campi che possono essere ripetuti(fino a 3)
	public static boolean esistenzaTuttiCampi(final RecordParser rp,
			int primo, final int ultimo, final boolean esistenza) {
		// With esistenza true every field in the range must be filled, with false every one must
		// be empty; the first field that breaks the rule ends the scan with false, and an empty
		// range gives true.
		while (primo <= ultimo) {
			if (esistenza && isNonValorizzato(rp.prendiValore(primo))) {
				return false;
			}
			if (!esistenza && !isNonValorizzato(rp.prendiValore(primo))) {
				return false;
			}
			primo++;
		}
		return true;
	}

	// e' stato fatto per i campi che possono essere ripetuti(fino a 3)
	public static boolean esistenzaTuttiCampi(final RecordParser rp,
			final int[] codCampi, final boolean esistenza) {
		// Same rule as above, applied to an explicit list of field codes.
		for (int i = 0; i < codCampi.length; i++) {
			if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return false;
			}
			if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i]))) {
				return false;
			}
		}
		return true;
	}

	// metodi per codice attivita'
	public static boolean esisteOldCodAtt(final String codatt) {
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}

	// controlla se esiste provincia
	public static boolean esisteProvinciaResidenza(final String prov) {
		// A province is rejected when it is missing from the resource or when its description
		// contains "-1"; both checks must pass for true.
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		if (!ur.esisteCodice(prov)
				|| ur.getDescrizione(prov).indexOf("-1") >= 0) {
			return false;
		} else {
			return true;
		}
	}

	// controlla se esiste provincia nascita(EE = estero)
	public static boolean esisteProvinciaNascita(final String prov) {
		// "EE", ignoring outer blanks, is accepted before any lookup; unlike the residence check,
		// the description is not examined.
		if (prov.trim().equals("EE"))
			return true;
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}

	// verifica esistenza codice q inpdap
	public static boolean esisteQualificaINPDAP(final String codice) {
		final UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

	// format double
	public static String format(final double valore) {
		String out = "";
		String s = "";
		String meno = "";
		int fattore = 0;
		int i = 0;
		try {
			// String.valueOf ends in ".0" only for whole values written without an exponent, under
			// 10^7 in magnitude, so the int cast keeps them intact: 5.0 gives "5".
			s = String.valueOf(valore);
			if (s.substring(s.length() - 2, s.length()).equals(".0"))
				out = String.valueOf((int) valore);
			else {
				// The sign is set aside in meno, which only the fallback below uses.
				if (s.charAt(0) == '-') {
					s = s.substring(1);
					meno = "-";
				}
				i = s.indexOf("E");
				// Exponent forms are expanded by BigDecimal into plain digits, with trailing zeros
				// dropped and a comma as decimal separator: 1.5E-4 gives "0,00015"; valore still
				// carries its sign.
				if (i > 0) {
					fattore = Integer.parseInt(s.substring(i + 1));
					out = BigDecimal.valueOf(valore).stripTrailingZeros().toPlainString().replace('.', ',');
				} else
					out = String.valueOf(valore).replace('.', ',');
			}
		} catch (final Exception e) {
			// Fallback reached only when a step above throws: rebuilds the digits from s with the
			// sign and zero padding sized by formNum from the exponent.
			out = new StringBuffer(String.valueOf(meno)).append(
					s.charAt(0)).append(s.substring(2, i)).append(
					formNum(2 + fattore - i, 0)).toString();
		}
		return out;
	}

	// controlla e formatta la stringa in arrivo
	public static String formattaN(final String st) {
		// Comma becomes a dot and the result must parse as a Float: " 1,5 " gives "1.5", while
		// "abc" is returned as "Eabc"; forms that Float accepts, such as "1e3" or "2f", pass
		// unchanged.
		String st1 = st.trim().replace(',', '.');
		try {
			new Float(st1);
		} catch (final NumberFormatException e) {
			st1 = new StringBuffer("E").append(st1).toString();
		}
		return st1;
	}

	// format a length for int
	public static String formNum(final int l, final int i) {
		return formNum(l, String.valueOf(i));
	}

	// format a length for long
	public static String formNum(final int l, final long i) {
		return formNum(l, String.valueOf(i));
	}

	// format a length for string
	public static String formNum(final int l, final String si) {
		// Pads with zeros on the left to exactly l characters, or keeps the first l when longer:
		// (3,"7") gives "007", (2,"2015") gives "20", an empty si gives l zeros, and a negative
		// number is padded before its sign, so (3,-5) gives "0-5".
		final int li = si.length();
		if (li == l)
			return si;
		else if (li < l) {
			final char[] vchar = new char[l];
			for (int c = 0; c < l; c++) {
				vchar[c] = c < l - li ? '0' : si.charAt(c - (l - li));
			}
			return new String(vchar);
		} else
			return si.substring(0, l);
	}

	/**
	 * Porta la stringa alla lunghezza l: se piu' corta aggiunge spazi a
	 * destra (R) o a sinistra (L), se piu' lunga la tronca tenendo l'inizio
	 * (R) o la fine (L)
	 */
	public static String formStr(final int l, String valore, final char riemp) {
		// A null value is treated as empty and becomes l spaces; any riemp other than 'R' or 'L'
		// returns "" unless the length already matches.
		String rc = "";
		final String bb;
		if (valore == null)
			valore = "";
		final int li = valore.length();
		final int lstr = l - li;
		if (lstr == 0) {
			rc = valore;
		} else if (lstr > 0) {
			final char[] vchar = new char[lstr];
			for (int i = 0; i < lstr; i++) {
				vchar[i] = ' ';
			}
			bb = new String(vchar);
			if (riemp == 'R') {
				rc = new StringBuffer(String.valueOf(valore)).append(bb)
						.toString();
			}
			if (riemp == 'L') {
				rc = new StringBuffer(String.valueOf(bb)).append(valore)
						.toString();
			}
		} else {
			if (riemp == 'R') {
				rc = valore.substring(0, l);
			}
			if (riemp == 'L') {
				// 'L' keeps the last l characters: (3,"ABCDE",'L') gives "CDE".
				rc = valore.substring(li - l, li);
			}
		}
		return rc;
	}

	// restituisce la data di oggi nel formato GGMMYYYY
	public static String getDataCorrente() {
		// Day, month and year are formatted from the same Date with the default time zone, as
		// ddMMyyyy.
		final Date dateNow = new Date();

		final DateFormat dfGiorno = new SimpleDateFormat("dd");
		final DateFormat dfMese = new SimpleDateFormat("MM");
		final DateFormat dfAnno = new SimpleDateFormat("yyyy");

		final String data = new StringBuffer(String.valueOf(dfGiorno
				.format(dateNow))).append(dfMese.format(dateNow)).append(
				dfAnno.format(dateNow)).toString();

		return data;
	}

	// compara una data con un data compresa tra due date
	public static boolean isData1compresatraData2eData3(final String data1,
			final String data2, final String data3) {
		int dataInizio = 0;
		int dataFine = 0;
		int dataCorrente = 0;
		// Each ddmmyyyy string is rearranged into yyyymmdd and parsed, so integer order matches
		// calendar order; a string that is not exactly 8 characters stays 0 and sorts before any
		// real date, and both bounds are inclusive.
		if (data1.length() == 8)
			dataCorrente = Integer.parseInt(new StringBuffer(
					String.valueOf(data1.substring(4, 8)))
					.append(data1.substring(2, 4)).append(
							data1.substring(0, 2)).toString());
		if (data2.length() == 8)
			dataInizio = Integer.parseInt(new StringBuffer(
					String.valueOf(data2.substring(4, 8)))
					.append(data2.substring(2, 4)).append(
							data2.substring(0, 2)).toString());
		if (data3.length() == 8)
			dataFine = Integer.parseInt(new StringBuffer(String.valueOf(data3
					.substring(4, 8))).append(data3.substring(2, 4)).append(
					data3.substring(0, 2)).toString());
		if ((dataCorrente >= dataInizio) && (dataCorrente <= dataFine))
			return true;
		else
			return false;
	}

	// compara due date
	public static boolean isData1minoreUgualeData2(final String data1,
			final String data2) {
		int dataInizio = 0;
		int dataFine = 0;
		// Same yyyymmdd conversion; equal dates give true, and a string of another length counts
		// as 0.
		if (data1.length() == 8)
			dataInizio = Integer.parseInt(new StringBuffer(
					String.valueOf(data1.substring(4, 8)))
					.append(data1.substring(2, 4)).append(
							data1.substring(0, 2)).toString());
		if (data2.length() == 8)
			dataFine = Integer.parseInt(new StringBuffer(String.valueOf(data2
					.substring(4, 8))).append(data2.substring(2, 4)).append(
					data2.substring(0, 2)).toString());
		if ((dataInizio <= dataFine))
			return true;
		else
			return false;
	}

	// confronta due giorni long
	public static boolean isDiffMaggioreDi1(final long a, final long b) {
		return (Math.abs(a - b) > 1);
	}

	// double compreso tra una lista di valori
	public static boolean isInside(final double i, final String s) {
		// s is a comma list of single values and inclusive ranges low-hi: with "1,5-9,12", 7
		// matches 5-9. The split is at the first '-' past index 0, so a lone negative value parses
		// but a range needs a non-negative low bound; an unparsable token throws.
		final StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			final String item = st.nextToken();
			final int p = item.indexOf("-");
			if (p > 0) {
				final double da = Double.valueOf(item.substring(0, p))
						.doubleValue();
				final double a = Double.valueOf(item.substring(p + 1, item.length()))
						.doubleValue();
				if ((da <= i) && (i <= a))
					return true;
			} else {
				if (Double.valueOf(item).doubleValue() == i)
					return true;
			}
		}
		return false;
	}

	// int compreso tra una lista di valori
	public static boolean isInside(final int i, final String s) {
		// Same list format as the double version; parseInt does not trim, so tokens must carry no
		// blanks.
		final StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			final String item = st.nextToken();
			final int p = item.indexOf("-");
			if (p > 0) {
				final int da = Integer.parseInt(item.substring(0, p));
				final int a = Integer.parseInt(item.substring(p + 1, item.length()));
				if ((da <= i) && (i <= a))
					return true;
			} else {
				if (Integer.parseInt(item) == i)
					return true;
			}
		}
		return false;
	}

	// long compreso tra una lista di valori
	public static boolean isInside(final long i, final String s) {
		final StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			final String item = st.nextToken();
			final int p = item.indexOf("-");
			if (p > 0) {
				final long da = Long.parseLong(item.substring(0, p));
				final long a = Long.parseLong(item.substring(p + 1, item.length()));
				if ((da <= i) && (i <= a))
					return true;
			} else {
				if (Long.parseLong(item) == i)
					return true;
			}
		}
		return false;
	}

	// stringa compresa tra una lista di valori
	public static boolean isInside(final String i, final String s) {
		// Exact, case-sensitive match against each token; StringTokenizer skips empty tokens, so
		// "" never matches.
		final StringTokenizer st = new StringTokenizer(s, ",");
		String elem;
		while (st.hasMoreTokens()) {
			elem = st.nextToken();
			if (elem.equals(i))
				return true;
		}
		return false;
	}

	// controlla se una stringa e' valorizzata
	public static boolean isNonValorizzato(final String valore) {
		// Blank text or only zeros after trimming counts as not filled in: "0000" and "  " are
		// empty, while "0,0" or "-0" are filled; null input throws.
		final String s = valore.trim();
		if (s.equals(""))
			return true;
		final int len = s.length();
		for (int i = 0; i < len; i++) {
			if (s.charAt(i) != '0')
				return false;
		}
		return true;
	}

	/**
	 * Metodo che verifica che la stringa contenga solo caratteri numerici
	 * 
	 * @param s
	 *            stringa da verificare
	 * @return <code>true</code> se contiene solo caratteri numerici,
	 *         <code>false</code> altrimenti
	 */
	public static boolean isNumericoAssoluto(final String s) {
		if (s.length() == 0)
			return false;
		// parseLong rejects values beyond the long range, and the character loop then rejects a
		// sign that parseLong accepts, so "-5", "+5" and a 20-digit string all give false.
		try {
			Long.parseLong(s);
		} catch (final NumberFormatException e) {
			return false;
		}
		final char[] sArray = s.toCharArray();
		for (int i = 0; i < sArray.length; i++) {
			if ((sArray[i] < '0') || (sArray[i] > '9'))
				return false;
		}
		return true;
	}

	public static boolean isAlfabetico(final String s) {
		if (s.length() == 0)
			return false;
		// Compared after toUpperCase against A to Z only, so accented letters, spaces and digits
		// make it false, as does the empty string.
		final char[] sArray = s.toUpperCase().toCharArray();
		for (int i = 0; i < sArray.length; i++) {
			if ((sArray[i] < 'A') || (sArray[i] > 'Z'))
				return false;
		}
		return true;
	}

	// controlla se la stringa e' tutta maiuscola
	public static boolean isUpperCase(String s) {
		s = s.replace('\ufffd', 'S');
		// A string with no lower-case letters, including an empty or all-digit one, counts as
		// upper case.
		if (s.toUpperCase().equals(s))
			return true;
		else
			return false;
	}

	public static long lire2euro(final double in) {
		return lire2euro(in, true);
	}

	/**
	 * The double result, rounded to 0 decimals, is cast, so the long is the nearest whole unit.
	 */
	public static long lire2euro(final double in, final boolean isMigliaia) {
		return (long) lire2euro(in, 0, isMigliaia);
	}

	public static double lire2euro(final double in, final int decimali,
			final boolean isMigliaia) {
		double ris;
		double divisore;
		// With isMigliaia the input is multiplied by 1000 before dividing by 1936.27: 1936.27 with
		// false gives 1, and 1 with true gives about 0.516, which rounds to 1 at 0 decimals.
		if (isMigliaia)
			ris = (in * 1000) / 1936.27;
		else
			ris = in / 1936.27;
		divisore = Math.pow(10, decimali);
		return (Math.round(ris * divisore)) / divisore;
	}

	// converte i millisecondi in una data g/m/aaaa passando dal giorno giuliano
	public static String mills2Date(final long theTime) {
		final long julianDayOffset = 2440588L;
		final int millisPerDay = 24 * 60 * 60 * 1000;
		final long gregorianCutover = -12219292800000L;
		final long julianDayNumber;
		// Whole days since time zero, counted with no time-zone offset, are added to
		// julianDayOffset; for negative times the division is shifted so it rounds down instead of
		// toward zero, and -1 ms gives day -1 rather than 0.
		if (theTime >= 0)
			julianDayNumber = julianDayOffset + (theTime / millisPerDay);
		else
			julianDayNumber = julianDayOffset
					+ ((theTime - millisPerDay + 1) / millisPerDay);
		long julian;
		// From gregorianCutover on the correction term jalpha is applied to the day number;
		// earlier times use it unchanged.
		if (theTime >= gregorianCutover) {
			final long jalpha = (long) (((julianDayNumber - 1867216 - 0.25) / 36524.25));
			julian = julianDayNumber + 1 + jalpha - (long) (0.25 * jalpha);
		} else
			julian = julianDayNumber;
		final long jb = julian + 1524;
		final long jc = (long) Math.floor(6680.0 + ((jb - 2439870 - 122.1) / 365.25));
		final long jd = (long) Math.floor(365 * jc + 0.25 * jc);
		final long je = (long) ((jb - jd) / 30.6001);
		// date is the day of month, month comes from je with values above 12 wrapped, and the year
		// is reduced by one for months after February; day and month are not zero-padded in the
		// result.
		final int date = (int) (jb - jd - (long) (30.6001 * je));
		int month = (int) (je - 1);
		if (month > 12)
			month = month - 12;
		int year = (int) (jc - 4715);
		if (month > 2)
			year--;
		if (year <= 0)
			year = 1 - year;
		return new StringBuffer(String.valueOf(date)).append("/").append(month)
				.append("/").append(year).toString();
	}

	// controlla che la stringa sia numerica
	public static boolean numerico(String valore) {
		// Replacing minus signs with spaces may shorten the left-trimmed length by at most one, so
		// "-12" passes and "--12" fails; a minus anywhere but first leaves a space that the digit
		// loop rejects.
		final int lprima = trimL(valore).length();
		final String v;
		valore = valore.replace('-', ' ');
		final int ldopo = trimL(valore).length();
		if ((lprima != ldopo) && (lprima - 1 != ldopo))
			return false;
		v = trimL(valore);
		// After the sign the rest must be digits with at most one comma, at neither end: "12,5"
		// passes, while ",5", "5," and "1,2,3" fail, and a dot is never accepted.
		if (v.equals(""))
			return false;
		else if ((v.length() == 1) && (v.charAt(0) == ','))
			return false;
		else if ((v.charAt(0) == ',') || (v.charAt(v.length() - 1) == ','))
			return false;
		else if (v.indexOf(",") != v.lastIndexOf(","))
			return false;
		boolean out;
		final char[] vchar = new char[v.length()];
		v.getChars(0, v.length(), vchar, 0);
		out = true;
		for (int i = 0; (out) && (i < v.length()); i++) {
			if (((vchar[i] < '0') || (vchar[i] > '9')) && (vchar[i] != ','))
				out = false;
		}
		return out;
	}

	/**
	 * Per mantenere attivi i controlli numerici in caso di errore di
	 * conversione di campi che possono contenere anche un carattere
	 * alfanumerico es. (""0"",""-<"")
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException {
		try {
			valore = valore.trim();
			// Accepts anything Double.valueOf parses once the comma is read as a decimal point,
			// such as "0,5", "-3" or "1e2", and turns every parse failure into false rather than
			// throwing.
			if (Double.valueOf(trimL(valore).replace(',', '.')).doubleValue() == 0) {
				if ((trimL(valore).indexOf(" ") == -1)
						&& (trimL(valore).indexOf("=") == -1))
					return true;
				else
					return false;
			} else if ((trimL(valore).indexOf(" ") != -1)
					|| (trimL(valore).indexOf("=") != -1))
				return false;
		} catch (final Exception e) {
			return false;
		}
		return true;
	}

	public static String[] ordinaArray(final String[] array,
			final boolean az) {
		// Bubble sort in place on the given array, which is also returned; az true sorts ascending
		// by String.compareTo, so upper case comes before lower case, and false sorts descending.
		// Passes repeat until one makes no swap, and null elements throw.
		boolean cicla = true;
		String appo;
		while (cicla) {
			cicla = false;
			for (int i = 0; i < array.length - 1; i++) {
				if (az ? array[i].compareTo(array[i + 1]) > 0 : array[i]
						.compareTo(array[i + 1]) < 0) {
					appo = array[i];
					array[i] = array[i + 1];
					array[i + 1] = appo;
					cicla = true;
				}
			}
		}
		return array;
	}

	/**
	 * Partitions around the middle key and recurses on both sides; lo0 and hi0 are inclusive, and
	 * a range of one element or none returns at once.
	 */
	private static void quickSort(final CollationKey[] a, final int lo0, final int hi0) {
		int lo = lo0;
		int hi = hi0;
		if (hi0 > lo0) {
			final CollationKey mid = a[(lo0 + hi0) / 2];
			while (lo <= hi) {
				while ((lo < hi0) && (a[lo].compareTo(mid) < 0)) {
					++lo;
				}
				while ((hi > lo0) && (a[hi].compareTo(mid) > 0)) {
					--hi;
				}
				if (lo <= hi) {
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi)
				quickSort(a, lo0, hi);
			if (lo < hi0)
				quickSort(a, lo, hi0);
		}
	}

	// sostituisce la stringa $da con il valore $a
	public static String replaceString(final String in, final String da, final String a) {
		// Replaces every occurrence left to right, recursing on the text after each match so
		// inserted text is never searched again: ("aaa","a","ba") gives "bababa". da must be
		// non-empty, since an empty one matches at 0 on every call.
		final int position = in.indexOf(da);
		String out = "";
		if (position >= 0) {
			out = new StringBuffer(in.substring(0, position)).append(a)
					.append(
							replaceString(in.substring(position + da.length(), in.length()), da, a))
					.toString();
		} else
			out = in;
		return out;
	}

	// metodi per codice attivita'
	public static String restituisciDescrizioneCodAtt(final String codice) {
		// Same lazy fill of the CodAtt table as esisteCodAtt, returning the description itself.
		if (BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			} catch (final IOException e) {
				System.out
						.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);

	}

	// metodi per codice ufficio
	public static String restituisciDescrizioneCodUff(final String codice) {
		// Fills the CodUff table on first use; the message printed on failure is the same text as
		// for CodAtt.
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (final IOException e) {
				System.out
						.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodUff(codice);
	}

	// metodi per codice ufficio
	public static String restituisciCodUff(final String descrizione) {
		// Lookup from description to code over the same lazily filled CodUff table.
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			} catch (final IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return BaseTelem.getInstance().getCodUff(descrizione);
	}

	// METODI PER INDICE RENDIMENTO
	public static float restituisciValoreIntervallo(final float valore,
			final float[] tabella, final float[] risultato) {
		// The first bound in tabella at or above valore picks the result at the same index, and a
		// value above every bound takes the last result: tabella {10,20} with risultato {1,2,3}
		// gives 2 for 15 and 3 for 25. risultato needs at least tabella.length entries.
		for (int i = 0; i < tabella.length; i++) {
			if (valore <= tabella[i])
				return risultato[i];
		}
		return risultato[risultato.length - 1];
	}

	public static void sort(final String[] dirList) {
		if (dirList == null || dirList.length <= 0) {
			return;
		}
		// One CollationKey is built per string with the default-locale Collator, so each
		// comparison during the sort is cheap; the source strings are then written back, sorting
		// dirList in place.
		final Collator collator = Collator.getInstance();
		final CollationKey[] keys = new CollationKey[dirList.length];
		for (int i = 0; i < dirList.length; i++) {
			keys[i] = collator.getCollationKey(dirList[i]);
		}
		quickSort(keys, 0, dirList.length - 1);
		for (int i = 0; i < dirList.length; i++) {
			dirList[i] = keys[i].getSourceString();
		}
	}

	public static void substituteString(final char[] in, final String r, final int offset) {
		final char[] a = r.toCharArray();
		// The end bound is checked first, so nothing is written when r does not fit; a negative
		// offset throws on the first write.
		if (offset + r.length() > in.length)
			throw new StringIndexOutOfBoundsException(offset + r.length());
		for (int i = offset; i < offset + a.length; i++) {
			in[i] = r.charAt(i - offset);
		}
	}

	private static void swap(final CollationKey[] a, final int i, final int j) {
		final CollationKey  T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	// Taglia l'inizio stringa
	public static String trimL(final String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();
		// Skips leading characters up to and including space, the set String.trim removes, but
		// only at the start; s itself is returned when nothing is cut.
		while ((st < len) && (value[st] <= ' ')) {
			st++;
		}
		return (st > 0) || (len < s.length()) ? s.substring(st, len) : s;
	}

	// Taglia la fine stringa
	public static String trimR(final String s) {
		int len = s.length();
		int st = 0;
		char[] value = s.toCharArray();
		// Drops trailing characters up to and including space; st stays 0, so the substring always
		// starts at the beginning.
		while ((st < len) && (value[len - 1] <= ' ')) {
			len--;
		}
		return (st > 0) || (len < s.length()) ? s.substring(st, len) : s;
	}

	/**
	 * double per i record "C"
	 */
	public static double valoreDouble(final String valore) {
		double numD = 0;
		try {
			String str = new String();
			// Leading blanks are cut and a comma becomes a decimal point, and Double.valueOf also
			// ignores trailing blanks. Any failure, null included, prints the value and returns 0,
			// which cannot be told apart from a real zero.
			str = trimL(valore);
			str = str.replace(',', '.');
			numD = Double.valueOf(str).doubleValue();
		} catch (final Exception e) {
			System.out.println(new StringBuffer(
					"Errore nel metodo valoreDouble Stringa:").append(valore)
					.toString());
		}
		return numD;
	}

	/**
	 * float per i record "C"
	 */
	public static float valoreFloat(final String valore) {
		float numf = 0;
		try {
			String str = new String();
			// Same parsing as valoreDouble at float precision; the printed message names
			// valoreDouble.
			str = trimL(valore);
			str = str.replace(',', '.');
			numf = Float.valueOf(str).floatValue();
		} catch (final Exception e) {
			System.out.println(new StringBuffer(
					"Errore nel metodo valoreDouble Stringa:").append(valore)
					.toString());
		}
		return numf;
	}

	public static int valoreInt(final String valore) {
		int numI = 0;
		try {
			// There is no comma conversion here and no trimming on the right: "12,0", "12.0" and
			// "12 " fail and give 0 after a printed message.
			numI = Integer.valueOf(trimL(valore)).intValue();
		} catch (final Exception e) {
			System.out.println(new StringBuffer(
					"Errore nel metodo valoreInt Stringa:").append(valore)
					.toString());
		}
		return numI;
	}

	public static long valoreLong(final String valore) {
		long numL = 0;
		try {
			// Same rules as valoreInt over the long range.
			numL = Long.valueOf(trimL(valore)).longValue();
		} catch (final Exception e) {
			System.out.println(new StringBuffer(
					"Errore nel metodo valoreLong Stringa:").append(valore)
					.toString());
		}
		return numL;
	}

	// toglie i punti dalla versione per l' utilizzo di long
	public static String versionWithoutPoint(final String version) {
		// Each dot-separated part is padded or cut to two characters and joined: "1.2.3" gives
		// "010203". A result under 5 characters is padded on the right with zeros up to 6, so
		// "1.2" gives "010200".
		final StringTokenizer st = new StringTokenizer(version, ".");
		String token = "";
		while (st.hasMoreTokens()) {
			final String appTok = formNum(2, st.nextToken());
			token = new StringBuffer(String.valueOf(token)).append(appTok)
					.toString();
		}
		if (token.length() < 5)
			token = new StringBuffer(String.valueOf(token)).append(
					formNum(6 - token.length(), "")).toString();
		return token;
	}

	// trasforma la data yyyy-mm-dd in ddmmyyyy
	public static String dateXML2Telem(final String date) {
		// Only the length is checked; the text is read as yyyy-mm-dd with separators at 4 and 7
		// and rearranged to ddmmyyyy, and any other length gives "".
		if (date.length() != 10)
			return "";
		return new StringBuffer(String.valueOf(date.substring(8))).append(
				date.substring(5, 7)).append(date.substring(0, 4)).toString();
	}

	// confronto version principalmente per le date
	public static boolean isVer1MagUgualeVer2(final String ver1, final String ver2) {
		final StringTokenizer v1 = new StringTokenizer(ver1, ".");
		final StringTokenizer v2 = new StringTokenizer(ver2, ".");
		String verString1 = "";
		String verString2 = "";
		// Both versions get the same number of parts, missing ones counting as "0", and each part
		// is padded to three digits so string order follows numeric order for parts up to three
		// digits: "1.10" against "1.9" compares "001010" with "001009", giving true.
		final int cicli = v1.countTokens() > v2.countTokens() ? v1.countTokens()
				: v2.countTokens();
		for (int i = 0; i < cicli; i++) {
			verString1 = verString1
					+ formNum(3, (v1.hasMoreTokens() ? v1.nextToken() : "0"));
			verString2 = verString2
					+ formNum(3, (v2.hasMoreTokens() ? v2.nextToken() : "0"));
		}
		// The comparison value is printed to standard output on every call.
		System.out.println(verString1.compareTo(verString2));

		if (verString1.compareTo(verString2) >= 0) {
			return true;
		} else {
			return false;
		}
	}

	// recupera il tipo di formato su Record B
	public static int restituisciTipoRecB(final int dataIndex) {
		// Same shift from one-based to zero-based as restituisciTipo(int, String).
		final int out = BaseTelem.getInstance().getRecordBcontrolli()
				.getFormatoAt(dataIndex - 1);
		return out;
	}

	public static boolean isUTF8(final byte[] sequence) {
		int i, n, j;
		byte b, test;
		for (i = 0; i < sequence.length; i++) {
			b = sequence[i];
			// A byte whose top two bits are 10 can only follow a lead byte, so meeting one in lead
			// position fails; an empty array gives true.
			if ((b >> 6 & 0x03) == 0x02)
				return false;
			test = b;
			n = 0;
			// Counts the leading 1 bits of the lead byte to get the sequence length n: 110xxxxx
			// gives 2 and 1110xxxx gives 3.
			while ((test & 0x80) > 0) {
				test <<= 1;
				n++;
			}
			// For n above 1 each of the next n-1 bytes must exist and start with bits 10, and i
			// then skips past them: C3 A9 passes, while C3 41 or a lone C3 at the end fails.
			if (n > 1) {
				for (j = 1; j < n; j++) {
					if (i + j >= sequence.length)
						return false;
					if ((sequence[i + j] >> 6 & 0x03) != 2)
						return false;
				}
				i += n - 1;
			}
		}
		return true;
	}

}
