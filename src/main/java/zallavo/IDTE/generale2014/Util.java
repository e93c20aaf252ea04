package zallavo.IDTE.generale2014;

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

public class Util {
	
	public static int restituisciTipo(String codiceCampo, String modello){
		int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		
		return out;
	}
	
	public static int restituisciTipo(int pos, String modello){
		// pos is 1-based.
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		
		return out;
	}
	
	/**
	 * Wraps riga at about dove characters. It cuts at the last blank at or before dove, or at dove
	 * itself if there is none. A line feed at or before dove takes precedence over the blank. The
	 * text after the cut is trimmed, which drops the blank or LF, and it is wrapped again only
	 * while it is still at least dove long. For example, accapo(10, "uno due tre quattro") gives
	 * "uno due\ntre\nquattro".
	 */
	public static String accapo(int dove, String riga) {
	    String out = "";
	    if (dove >= riga.length()) {
	        out = riga;
	    } else {
	        // Trova lo spazio o LF più vicino a sinistra rispetto a dove
	        int taglio = riga.lastIndexOf(' ', dove); 
	        int lfPresente = riga.lastIndexOf('\n', dove);
	        
	        if (taglio == 0 || taglio == -1)
	            taglio = dove;
	        
	        if (lfPresente >= 0)
	            taglio = lfPresente;
	        
	        // se alla fine della riga rimane una sottostringa più lunga del
	        // numero di caratteri richiesti la si spezza ricorsivamente
	        if ((riga.length() - (taglio)) >= dove)
	            out = new StringBuffer(riga.substring(0, taglio)).append("\n").
	            append(accapo(dove, riga.substring(taglio, riga.length()).trim())).
	            toString();
	        else
	            out = new StringBuffer(riga.substring(0, taglio)).append("\n").append(
	            riga.substring(taglio, riga.length()).trim()).toString();
	    }
	    return out;
	}
	
	/**
	 * Inserts a dot every three digits of the integer part and keeps the decimal part after the
	 * comma unchanged. "1234567,5" becomes "1.234.567,5". For "-123456", a leading minus is not
	 * counted as a digit group, giving "-123.456". Input rejected by numerico is logged and
	 * becomes "0".
	 */
	public static String aggiungiMigliaia(String num) {
		if (Util.numerico(num)) {
            String out = new String();
			int pos = num.indexOf(",");
			
			for (int i = pos>0 ? pos : num.length(); i > 0; i = i - 3) {
				// nel caso la parte intera abbia una lunghezza divisibile per tre
				// si evita che alla fine si aggiunga un . inutilmente
				if ((i - 3) <= 0 || ( (i-3) == 1 && ( num.charAt(0) == '-'))) {
					return new StringBuffer(num.substring(0, i)).
					append(out).append(pos>0 ? num.substring(pos, num.length()) : "").
					toString();
				}
				
				out = new StringBuffer(".").append(num.substring(i - 3, i)).
				append(out).toString();
			}
		}
		System.out.println(new StringBuffer("Errore nella conversione delle " +
		"migliaia del numero:").append(num).toString());
		
		return "0";
	}
	
	/**
	 * Confronta rc con rc_new e ritorna il valore numerico piu alto
	 * (rc=codice di ritorno).
	 *
	 * @param rc
	 *            int
	 * @param rc_new
	 *            int
	 * @return int
	 */
	public static int aggRc(int rc, int rc_new) {
		if (rc_new > rc) {
			return rc_new;
		} else
			return rc;
	}

	/**
	 * Esegue l'arrotondamento del numero in entrata di tot decimali
	 * 
	 * @param valore
	 *            double
	 * @return double
	 */
	public static double arrotondaDecimali(double valore, int decimali) {
		double fattore = Math.pow(10, new Integer(decimali).doubleValue());
		return (double) (Math.round(valore * fattore)) / fattore;
	}
	
	public static String arrotondaDecimali(String valore, int decimali) {
		String out = "";
		
		double dx = Util.valoreDouble(valore);
		
        double fattore = Math.pow(10, new Integer(decimali).doubleValue());
        dx = (double) (Math.round(dx * fattore)) / fattore;
        
        //se è intero restitusce intero
        int ix = new Double(dx).intValue();
        if (ix == dx)
            out = new StringBuffer().append(ix).toString();
        else
            out = new StringBuffer().append(dx).toString().replace('.', ',');
        
        int i = out.indexOf("E");// notazione scientifica
        if (i > 0){
        	out = format(dx);
        }
        
		return out;
	}

	/**
	 * 
	 * @param nomeFile
	 *            String
	 * @param nuovaEstensione
	 *            String
	 * @return String
	 */
	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		// The last dot anywhere is taken, even when it sits in a directory part of a path.
		int p = nomeFile.lastIndexOf('.');
		if (p < 0)
			return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		return new StringBuffer(nomeFile.substring(0, p)).append(".").append(nuovaEstensione).toString();
	}

	

	/**
	 * Returns the shorter length when the lengths differ, otherwise the index of the first
	 * differing character. Returns -1 only for equal strings.
	 */
	public static int compare(String s1, String s2) {
		int l1 = 0;
		int l2 = 0;
		l1 = s1.length();
		l2 = s2.length();
		if (l1 != l2)
			return (l1 > l2 ? l2 : l1);
		for (int i = 0; i < l1; i++) {
			if (s1.charAt(i) != s2.charAt(i))
				return i;
		}
		return -1;
	}

	public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo) {
		int conta = 0;
		while (primo <= ultimo) {
			// primo and ultimo are inclusive field codes. A field counts when isNonValorizzato is
			// false.
			if (!Util.isNonValorizzato(rp.prendiValore(primo)))
				conta++;
			primo++;
		}
		return conta;
	}

	public static int contaCampiPresenti(RecordParser rp, int[] codCampi) {
		int conta = 0;
		for (int i = 0; i < codCampi.length; i++) {
			if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i])))
				conta++;
		}
		return conta;
	}

	/*
	 * Conta quanti caratteri uguali sono presenti nella stringa dopo pos fino alla fine
	 */
	public static int contaCaratteri(String s, char c, int pos) {
		// The limit is the trimmed length but indices are read on the untrimmed string. With no
		// leading blanks, trailing blanks are therefore not scanned. The character at pos itself
		// is not counted.
		int contatore = 0;
		for (int i = pos + 1; i < s.trim().length(); i++) {
			if (s.charAt(i) == c)
				contatore++;
		}
		return contatore;
	}

	/**
	 * Controlla che data1 sia il giorno successivo a data2 dell'anno
	 * precedente. Il formato deve essere ddmmaa (se aa contiene solo 1 cifra,
	 * metterci uno zero davanti).
	 *
	 * @param data1
	 *            String
	 * @param data2
	 *            String
	 * @return boolean
	 */
	public static boolean controllaPeriodoImposta(String data1, String data2) {
		// data2 is ddmmyy. The code computes the day after data2, then moves it back one year. For
		// 31 of month 12 in year yy, that gives day 1, month 1 of yy. An unknown month leaves
		// giornomese at 0, so the day is simply incremented.
		int giorno = 0;
		int mese = 0;
		int anno = 0;
		int giornomese = 0;
		giorno = Integer.parseInt(data2.substring(0, 2));
		mese = Integer.parseInt(data2.substring(2, 4));
		anno = Integer.parseInt(data2.substring(4, 6));
		switch (mese) {
		case 4:
		case 6:
		case 9:
		case 11:
			giornomese = 30;
			break;
		case 2:
			if (anno % 4 == 0 && anno != 1900)
				giornomese = 29;
			else
				giornomese = 28;
			break;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			giornomese = 31;
			break;
		}
		if (giorno == giornomese) {
			giorno = 1;
			if (mese == 12) {
				mese = 1;
				anno++;
			}
			else {
				mese++;
			}
		}
		else {
			giorno++;
		}
		anno--;
		data2 = new StringBuffer(formNum(2, giorno)).append(formNum(2, mese)).append(formNum(2, anno)).toString();
	    // When data1 is 29 February, only its day and month are read. The match succeeds if the
	    // computed date is 28/02 or 01/03 of the computed year.
	    if (new StringBuffer(data1.substring(0, 2)).append(data1.substring(2, 4)).toString().equals("2902")) {
	          if (data2.equals(new StringBuffer("2802").append(formNum(2, anno)).toString()) || data2.equals(new StringBuffer("0103").append(formNum(2, anno)).toString())) {
	            return true;
	          }
	          else {
	            return false;
	          }
	    }
	    else {
			if (data1.equals(data2))
				return true;
			else
				return false;
		}
	}

	/**
	 * 'C' requires a non-digit and 'N' requires a digit. Any other pattern character accepts
	 * anything, and the lengths must match.
	 */
	public static boolean controllaStruttura(String f, String s) {
		if (f.length() != s.length())
			return false;
		for (int i = 0; i < f.length(); i++) {
			if (f.charAt(i) == 'C') {
				if (Character.isDigit(s.charAt(i)))
					return false;
			}
			if (f.charAt(i) == 'N') {
				if (!Character.isDigit(s.charAt(i)))
					return false;
			}
		}
		return true;
	}

	public static boolean controlloMeseAnno(String data) {
		return controlloMeseAnno(data, 1900, 2100);
	}

	/**
	 * Expects mmyyyy. "0" and all zeros are accepted as not given. Non-digit input makes parseInt
	 * throw.
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
		data = data.trim();
		if (data.equals("0"))
			return true;
		if (data.length() != 6)
			return false;
		int mese = Integer.parseInt(data.substring(0, 2));
		int anno = Integer.parseInt(data.substring(2, 6));
		if (mese + anno == 0)
			return true;
		if (mese > 0 && mese < 13 && anno >= (minAnno) && anno <= maxAnno)
			return true;
		return false;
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

	/**
	 * Data la data in formato xx/xx/xxxxx, la ritorna eliminando le slash
	 * 
	 * @param date
	 *            String
	 * @return String
	 */
	public static String dateWithoutSlash(String date) {
		// "1/2/2014" becomes "01022014". The year part is left as is, and input without a slash
		// throws.
		int firstSlash = date.indexOf("/");
		int lastSlash = date.lastIndexOf("/");

		String firstToken = date.substring(0, firstSlash);
		String secondToken = date.substring(firstSlash + 1, lastSlash);
		String thirdToken = date.substring(lastSlash + 1);

		return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();
	}

	public static boolean detectLowValueChars(String s) {
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < ' ')
				return true;
		return false;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo) {
		while (primo <= ultimo) {
			if (!Util.isNonValorizzato(rp.prendiValore(primo)))
				return true;
			primo++;
		}
		return false;
	}

	public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi) {
		for (int i = 0; i < codCampi.length; i++) {
			if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i])))
				return true;
		}
		return false;
	}

	/**
	 * Controlla l' esistenza del codice attività nella lista di quelli validi.
	 *
	 * @param codatt
	 *            String
	 * @return boolean
	 */
	public static boolean esisteCodAtt(String codatt) {
		// The description table is loaded lazily on first use. A load error is only printed, and a
		// code exists when its description is not empty.
		if (BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			}
			catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return (BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0);
	}

	/**
	 * Controlla l' esistenza del codice Ente t3 nella lista di quelli validi
	 * 
	 * @param cod
	 *            String
	 * @return boolean
	 */
	public static boolean esisteCodEnteT3(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controlla l' esistenza del codice ufficio nella lista di quelli validi.
	 *
	 * @param coduff
	 *            String
	 * @return boolean
	 */
	public static boolean esisteCodUff(String coduff) {
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			}
			catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return (BaseTelem.getInstance().getDescCodUff(coduff).length() != 0);
	}

	/**
	 * Controlla l' esistenza del codice concessione nella lista di quelli
	 * validi.
	 *
	 * @param cod
	 *            String
	 * @return boolean
	 */

	public static boolean esisteCodiceConcessione(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controlla l' esistenza del codice estero nella lista di quelli validi.
	 *
	 * @param cod
	 *            String
	 * @return boolean
	 */
	public static boolean esisteCodiceEstero(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controlla l' esistenza del codice operazione da parte dell'Estero nella
	 * lista di quelli validi.
	 *
	 * @param cod
	 *            String
	 * @return boolean
	 */
	public static boolean esisteCodiceOperazioneEstero(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}

	/**
	 * Controlla l' esistenza del paese estero nella lista di quelli validi.
	 *
	 * @param paese
	 *            String
	 * @return boolean
	 */
	public static boolean esisteCodicePaeseEstero(String paese) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
	}

	/**
	 * Controlla che un gruppo di campi sia valorizzato/non valorizzato.
	 *
	 * @param rp
	 *            RecordParser
	 * @param primo
	 *            int
	 * @param ultimo
	 *            int
	 * @param esistenza
	 *            boolean
	 * @return boolean
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza) {
		while (primo <= ultimo) {
			// An empty range returns true. With esistenza false, every field must be blank or
			// zero.
			if (esistenza && isNonValorizzato(rp.prendiValore(primo)))
				return false;
			if (!esistenza && !isNonValorizzato(rp.prendiValore(primo)))
				return false;
			primo++;
		}
		return true;
	}

	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza) {
		for (int i = 0; i < codCampi.length; i++) {
			if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
			if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
		}
		return true;
	}

	/**
	 * Controlla l' esistenza del codice nella lista dei vecchi codici attività.
	 *
	 * @param codatt
	 *            String
	 * @return boolean
	 */
	public static boolean esisteOldCodAtt(String codatt) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}

	/**
	 * Controlla la validità della provincia di residenza.
	 * 
	 * @param prov
	 *            String
	 * @return boolean
	 */
	public static boolean esisteProvinciaResidenza(String prov) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		// A listed code is still rejected when its description contains "-1".
		if ((ur.esisteCodice(prov)) && (ur.getDescrizione(prov).indexOf("-1") < 0))
			return true;
		return false;
	}

	/**
	 * Controlla la validità della provincia di nascita.
	 *
	 * @param prov
	 *            String
	 * @return boolean
	 */
	public static boolean esisteProvinciaNascita(String prov) {
		UtilizzaRisorsa ur;
		
		// "EE" is accepted without any lookup.
		if (prov.trim().equals("EE"))
			return true;
		else
			ur = new UtilizzaRisorsa("province_range_10");
		
		return ur.esisteCodice(prov);
	}
	
	/**
	 * Dato un codice di qualifica verifica l'esistenza
	 * 
	 * @param codice
	 *            String
	 * @return boolean
	 */
	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

	/**
	 * Ritorna il double formattato in stringa.
	 *
	 * @param valore
	 *            double
	 * @return String
	 */
	public static String format(double valore) {
		String out = "";
		String s = "";
		String meno = "";
		int fattore = 0;
		int i = 0;
		try {
			s = String.valueOf(valore);

			// si evita di avere 10000.0 perchè non è necessario sprecare un
			// byte
			if (s.substring(s.length() - 2, s.length()).equals(".0")) {
				int vi = (int) valore;
				out = String.valueOf(vi);
			}
			else {
				if (s.charAt(0) == '-') {
					s = s.substring(1);
					meno = "-";

				}
				i = s.indexOf("E");
				if (i > 0) {
					// Double.valueOf uses "d.dddE±n" only for magnitudes of 1e7 and above, or
					// below 1e-3. A positive exponent is unrolled by moving the point fattore
					// places. For 1.2345678912E8, i is 12 and fattore is 8, giving "123456789,12".
					// A negative exponent goes through BigDecimal, so 1.0E-4 becomes "0,0001".
					fattore = Integer.parseInt(s.substring(i + 1));
					if (fattore < 0)
						out = new StringBuffer(String.valueOf(meno)).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
					else
					out = new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2, fattore + 2)).
					append(	(fattore+2) == i ? "" : new StringBuffer(String.valueOf(','))
				    .append(s.substring(fattore + 2, i)).toString()).toString();
				}
				else
					out = String.valueOf(valore).replace('.', ',');
			}
		}
		catch (Exception e) {
			// Reached when the exponent in s is larger than the number of digits after the point,
			// because the substring call above then overruns. The result is the first digit, the
			// remaining digits, then zeros up to the exponent. For 1.5E10, s is "1.5E10" and i is
			// 3, so "1" + "5" + formNum(9, 0) gives "15000000000".
			out = new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2, i)).
			append(formNum(2+fattore-i, 0)).toString();
		}

		return out;
	}

	/**
	 * Sostituisce la virgola con il punto; se il risultato non è un numero
	 * ritorna la stringa preceduta da "E".
	 *
	 * @param st
	 *            String
	 * @return String
	 */

	public static String formattaN(String st) {
		String st1 = st.trim().replace(',', '.');
		try {
			new Float(st1);
			return st1;
		}
		catch (NumberFormatException e) {
			st1 = new StringBuffer("E").append(st1).toString();
			return st1;
		}
	}

	/**
	 * Data la stringa di numeri si ritorna una stringa "l" lunga con aggiunti
	 * degli zeri, elimina caratteri
	 *
	 * @param l
	 *            int
	 * @param i
	 *            int
	 * @return String
	 */
	public static String formNum(int l, int i) {
		return formNum(l, String.valueOf(i));
	}

	public static String formNum(int l, long i) {
		return formNum(l, String.valueOf(i));
	}

	/**
	 * Data la stringa di numeri si ritorna una stringa "l" lunga con aggiunti
	 * degli zeri, elimina caratteri
	 *
	 * @param l
	 *            int
	 * @param si
	 *            String
	 * @return String
	 */
	public static String formNum(int l, String si) {
		// Left-pads with '0' to length l, or keeps only the first l characters. formNum(5, "42")
		// gives "00042", and formNum(2, "2014") gives "20".
		int li = si.length();
		int c;
		if (li == l)
			return si;
		if (li < l) {
			char[] vchar = new char[l];
			for (c = 0; c < l; c++) {
				vchar[c] = (char) (c < (l - li) ? '0' : si.charAt(c - (l - li)));
			}
			return new String(vchar);
		}
		else
			return si.substring(0, l);
	}

	/**
	 * Ritorna una stringa di lunghezza l, ponendo il parametro di riempimento a
	 * destra oppure a sinistra
	 *
	 * @param l
	 *            int
	 * @param valore
	 *            String
	 * @param riemp
	 *            char
	 * @return String
	 */
	public static String formStr(int l, String valore, char riemp) {
		// Pads with blanks on the right for 'R' or on the left for 'L'. When too long, 'R' keeps
		// the head and 'L' keeps the tail: formStr(2, "abc", 'L') is "bc". Any other riemp returns
		// "".
		String rc = "";
		if (valore == null)
			valore = "";
		String bb;
		int li = valore.length();
		int lstr = l - li;
		if (lstr == 0)
			rc = valore;
		else if (lstr > 0) {
			char[] vchar = new char[lstr];
			for (int i = 0; i < lstr; i++)
				vchar[i] = ' ';
			bb = new String(vchar);
			if (riemp == 'R')
				rc = new StringBuffer(String.valueOf(valore)).append(bb).toString();
			if (riemp == 'L')
				rc = new StringBuffer(String.valueOf(bb)).append(valore).toString();
		}
		else {
			if (riemp == 'R')
				rc = valore.substring(0, l);
			if (riemp == 'L')
				rc = valore.substring(li - l, li);
		}
		return rc;
	}

	/**
	 * Returns ddMMyyyy in the default time zone.
	 */
	public static String getDataCorrente() {
		Date dateNow = new Date();
		DateFormat dfGiorno = new SimpleDateFormat("dd");
		DateFormat dfMese = new SimpleDateFormat("MM");
		DateFormat dfAnno = new SimpleDateFormat("yyyy");
		String data = new StringBuffer(String.valueOf(dfGiorno.format(dateNow))).
		append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
		return data;
	}

	/*
	 * Data1 compresa tra data2 e data3
	 * @param data1 String - data ddmmyyyy della quale si vuole sapere se è contenuta tra le altre due
	 * @param data2 String - data ddmmyyyy di inizio intervallo
	 * @param data3 String - data ddmmyyyy di fine intervallo
	 * @return boolean - true se data1 è compresa tra data2 e data3
	 */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
		int dataInizio = 0;
		int dataFine = 0;
		int dataCorrente = 0;
		// ddmmyyyy is reordered to the integer yyyymmdd, so numeric order follows date order. A
		// string that is not 8 long counts as 0. Both bounds are inclusive.
		if (data1.length() == 8)
			dataCorrente = Integer.parseInt(new StringBuffer(data1.substring(4, 8)).
			append(data1.substring(2,4)).append(data1.substring(0, 2)).toString());
		if (data2.length() == 8)
			dataInizio = Integer.parseInt(new StringBuffer(data2.substring(4, 8)).
			append(data2.substring(2,4)).append(data2.substring(0, 2)).toString());
		if (data3.length() == 8)
			dataFine = Integer.parseInt(new StringBuffer(data3.substring(4, 8)).
			append(data3.substring(2,4)).append(data3.substring(0, 2)).toString());
		if (dataCorrente >= dataInizio && dataCorrente <= dataFine)
			return true;
		else
			return false;
	}
	
	/*
	 * Data ddmmyyyy
	 * @param data1 String - data ddmmyyyy di inizio intervallo
	 * @param data2 String - data ddmmyyyy di fine intervallo
	 * @return boolean - true se data1 <= data2
	 */
	public static boolean isData1minoreUgualeData2(String data1, String data2) {
		// The same yyyymmdd reordering is used here. A string that is not 8 long counts as 0.
		int dataInizio = 0;
		int dataFine = 0;
		if (data1.length() == 8)
			dataInizio = Integer.parseInt(new StringBuffer(data1.substring(4, 8)).
			append(data1.substring(2,4)).append(data1.substring(0, 2)).toString());
		if (data2.length() == 8)
			dataFine = Integer.parseInt(new StringBuffer(data2.substring(4, 8)).
			append(data2.substring(2,4)).append(data2.substring(0, 2)).toString());
		if (dataInizio <= dataFine)
			return true;
		else
			return false;
	}

	/**
	 * Controlla se la differenza di due numeri è maggiore di 1.
	 *
	 * @param a
	 *            long
	 * @param b
	 *            long
	 * @return boolean
	 */
	public static boolean isDiffMaggioreDi1(long a, long b) {
		return Math.abs(a - b) > ((long) 1);
	}

	

	/**
	 * La stringa s contiene una serie di numeri o intervalli numerici separati
	 * da virgole. Ritorna true se i è contenuto in s. Es. i = 5, s = "3,6-9:
	 * false i = 7, s = "3,6-9" : true i = 5, s = "3,5-9" : true i = 5, s =
	 * "3,6,5,9-9" : true
	 *
	 *
	 * @param i
	 *            double
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isInside(double i, String s) {
		double da;
		double a;
		StringTokenizer st = new StringTokenizer(s, ",");
		int p;
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			// A dash at position 0 is a sign, not a range, so "-3" is a single value. A token like
			// "-5-3" has its dash at 0 and is parsed whole, which throws NumberFormatException.
			p = item.indexOf("-");
			if (p > 0) {
				da = Double.valueOf(item.substring(0, p)).doubleValue();
				a = Double.valueOf(item.substring(p + 1, item.length())).doubleValue();
				if (da <= i && i <= a)
					return true;
			}
			else if (Double.valueOf(item).doubleValue() == i)
				return true;
		}
		return false;
	}

	/**
	 * La stringa s contiene una serie di numeri o intervalli numerici separati
	 * da virgole. Ritorna true se i è contenuto in s. Es. i = 5, s = "3,6-9:
	 * false i = 7, s = "3,6-9" : true i = 5, s = "3,5-9" : true i = 5, s =
	 * "3,6,5,9-9" : true
	 *
	 *
	 * @param i
	 *            int
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isInside(int i, String s) {
		int da;
		int a;
		StringTokenizer st = new StringTokenizer(s, ",");
		int p;
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			p = item.indexOf("-");
			if (p > 0) {
				da = Integer.parseInt(item.substring(0, p));
				a = Integer.parseInt(item.substring(p + 1, item.length()));
				if (da <= i && i <= a)
					return true;
			}
			else if (Integer.parseInt(item) == i)
				return true;
		}
		return false;
	}

	/**
	 * La stringa s contiene una serie di numeri o intervalli numerici separati
	 * da virgole. Ritorna true se i è contenuto in s. Es. i = 5, s = "3,6-9:
	 * false i = 7, s = "3,6-9" : true i = 5, s = "3,5-9" : true i = 5, s =
	 * "3,6,5,9-9" : true
	 *
	 *
	 * @param i
	 *            long
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isInside(long i, String s) {
		long da;
		long a;
		StringTokenizer st = new StringTokenizer(s, ",");
		int p;
		while (st.hasMoreTokens()) {
			String item = st.nextToken();
			p = item.indexOf("-");
			if (p > 0) {
				da = Long.parseLong(item.substring(0, p));
				a = Long.parseLong(item.substring(p + 1, item.length()));
				if (da <= i && i <= a)
					return true;
			}
			else if (Long.parseLong(item) == i)
				return true;
		}
		return false;
	}

	/**
	 * La stringa s contiene una serie di stringhe separate da virgole. Ritorna
	 * true se la stringa i è contenuta in s. Es. i = "ciao", s = "vaffa,ciao,"
	 * : true i = "ciao", s = "vaf,ciao,CIAO," : true
	 * 
	 * @param i
	 *            String
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isInside(String i, String s) {
		// Exact, case-sensitive match. StringTokenizer skips empty tokens, so "" never matches.
		StringTokenizer st = new StringTokenizer(s, ",");
		String elem;
		while (st.hasMoreTokens()) {
			elem = st.nextToken();
			if (elem.equals(i))
				return true;
		}
		return false;
	}

	/**
	 * Controlla che s contenga solo spazi o zeri. true se la stringa è vuota
	 *
	 * @param valore
	 *            String
	 * @return boolean
	 */
	public static boolean isNonValorizzato(String valore) {
		String s = valore.trim();
		if (s.equals(""))
			return true;
		int len = s.length();
		int i = 0;
		while (i < len) {
			// Only blanks and '0' count as empty. "0,00" counts as valued because of the comma,
			// and null throws.
			if (s.charAt(i) != '0')
				return false;
			i++;
		}
		return true;
	}

	/**
	 * Controlla che s sia numerica assoluta e non empty
	 * 
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isNumericoAssoluto(String s) {
		if (s.length() == 0)
			return false;
		try {
			// parseLong rejects values beyond the long range. The character loop then also rejects
			// the signs that parseLong accepts, so "-5" and "+5" return false.
			Long.parseLong(s);
		}
		catch (NumberFormatException e) {
			return false;
		}
		char[] sArray = s.toCharArray();
		for (int i = 0; i < sArray.length; i++)
			if (sArray[i] < '0' || sArray[i] > '9')
				return false;
		return true;
	}

	/**
	 * Controlla che s sia alfabetica e non empty
	 * 
	 * @param s
	 *            String
	 * @return boolean
	 */
	public static boolean isAlfabetico(String s) {
		if (s.length() == 0)
			return false;
		// Upper-cased first, so only A to Z pass. Blanks and digits fail, and an empty string
		// fails.
		char[] sArray = s.toUpperCase().toCharArray();
		for (int i = 0; i < sArray.length; i++)
			if (sArray[i] < 'A' || sArray[i] > 'Z')
				return false;
		return true;
	}
	
	/**
	 * Verifica che la stringa sia tutta maiuscola
	 * @param s - stringa da verificare
	 * @return boolean - true se la stringa è tutta maiuscola
	 */
	public static boolean isUpperCase(String s) {
		s = s.replace('\ufffd', 'S');
		
		if (s.toUpperCase().equals(s))
			return true;
		
		return false;
	}
	
	/**
	 * Data una cifra in migliaia di vecchie lire la converte in euro
	 *
	 * @param in
	 *            double
	 * @return long
	 */
	public static long lire2euro(double in) {
		return lire2euro(in, true);
	}
	
	/**
	 * Data una cifra in vecchie lire la converte in euro
	 *
	 * @param in
	 *            double
	 * @param isMigliaia
	 *            boolean
	 * @return long
	 */
	public static long lire2euro(double in, boolean isMigliaia) {
		return (long) lire2euro(in, 0, isMigliaia);
	}
	
	/**
	 * Data una cifra in vecchie lire la converte in euro con un certo numero di
	 * decimali. Esegue l'arrotondamento.
	 *
	 * @param in
	 *            double
	 * @param decimali
	 *            int
	 * @param isMigliaia
	 *            boolean
	 * @return double
	 */
	public static double lire2euro(double in, int decimali, boolean isMigliaia) {
		if (isMigliaia)
			in = in * 1000;
		
		// In the thousands variant, 1000 becomes 1,000,000 before dividing, so lire2euro(1000) is
		// 516 after rounding half up.
		double ris = in / 1936.27;
		double divisore = Math.pow(10, decimali);
		return (Math.round(ris * divisore)) / divisore;
	}
	
	
	/**
	 * Ritorna una data secondo millisecondi
	 *
	 * @param theTime
	 *            long
	 * @return String
	 */
	public static String mills2Date(long theTime) {
		long julianDayOffset = 2440588L;
		long gregorianCutover = 2299161L;
		int millisPerDay = 1000 * 60 * 60 * 24;
		long gregorianCutoverMillis = (gregorianCutover - julianDayOffset) *
		millisPerDay;

		// 2440588 is the Julian day number of the Unix epoch day. For negative millis the division
		// is shifted by millisPerDay - 1 so that it floors instead of truncating toward zero.
		long julian = 0;
		// Find the Julian day number for theTime.
		if (theTime >= 0)
			julian = julianDayOffset + theTime / millisPerDay;
		else
			julian = julianDayOffset + (theTime - millisPerDay + 1) / millisPerDay;

		long ja = 0;
		// Before gregorianCutover, the Julian day is taken as a Julian calendar date. From the
		// cutover on, jalpha applies the Gregorian century correction.
		if (theTime >= gregorianCutoverMillis) {
			// Compute the date from the Julian day number.
			{
				long jalpha = (long) (((double) (julian - 1867216L) - 0.25) / 36524.25);
				ja = julian + 1L + jalpha - (long) (0.25 * jalpha);
			}
		}
		else
			ja = julian;

		long jb = ja + 1524;
		long jc = (long) Math.floor(6680.0 + ((double) (jb - 2439870 - 122.1)) / 365.25);
		long jd = (long) Math.floor(365 * jc + 0.25 * jc);
		long je = (long) (((double) (jb - jd)) / 30.6001);
		int date = (int) (jb - jd - (long) (30.6001 * je));
		int month = (int) je - 1;

		if (month > 12)
			month -= 12;

		int year = (int) (jc - 4715);
		if (month > 2)
			--year;

		// Years at or before zero are turned into positive era years: 0 becomes 1 and -1 becomes
		// 2.
		if (year <= 0)
			year = 1 - year;

		// The result is d/M/yyyy with no zero padding. theTime 0 walks through as julian 2440588,
		// jb 2442125, jc 6685, je 14, giving day 1, month 1 and the epoch year.
		return new StringBuffer(String.valueOf(date)).append("/").append(month).
		append("/").append(year).toString();
	}

	/**
	 * Ritorna true se valore è un numerico e non ci sono spazi, false
	 * altrimenti. E' ammesso il segno - prima e dopo il numero. Il separatore
	 * decimale è la virgola. Dopo le migliaia non ammessi punti. Valori del tipo
	 * ",3" ritornano false
	 *
	 * @param valore
	 *            String
	 * @return boolean
	 */
	public static boolean numerico(String valore) {
		// Counts minus signs by blanking them. Only a single leading minus shortens the
		// left-trimmed length, by exactly one. A minus anywhere else becomes a blank inside v, and
		// the digit loop below then rejects it.
		int lprima = trimL(valore).length();
		valore = valore.replace('-', ' ');
		int ldopo = trimL(valore).length();
		if (lprima != ldopo && lprima - 1 != ldopo)
			return false;
		String v = trimL(valore);
		if (v.equals(""))
			return false;
		if (v.length() == 1 && v.charAt(0) == ',')
			return false;
		if (v.charAt(0) == ',' || v.charAt(v.length() - 1) == ',')
			return false;
		// At most one comma. It cannot be first or last, and the loop accepts nothing but digits
		// and that comma. So "-1234,5" is numeric, while "1.234", "12 " and ",3" are not.
		if (v.indexOf(",") != v.lastIndexOf(","))
			return false;
		char[] vchar = new char[v.length()];
		v.getChars(0, v.length(), vchar, 0);
		boolean out = true;
		for (int i = 0; out && i < v.length(); i++)
			if (vchar[i] < '0' || vchar[i] > '9')(out) = (vchar[i] == ',');
		return out;
	}

	/**
	 * Controlla che la stringa contenga un numerico, con eventuale virgola
	 * decimale. Es: ",," non va bene
	 * 
	 * @param valore
	 *            String
	 * @return boolean
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException {
		try {
			valore = valore.trim();
			// Anything Double.valueOf accepts after the comma becomes a dot passes, for example
			// "1e3", "12d" or "NaN". Text with inner blanks or '=' is rejected.
			if (Double.valueOf(trimL(valore).replace(',', '.')).doubleValue() == 0) {
				// il valore e' zero
				if (trimL(valore).indexOf(" ") == -1 && trimL(valore).indexOf("=") == -1)
					return true;
				else
					return false;
			}

			if (trimL(valore).indexOf(" ") != -1 || trimL(valore).indexOf("=") != -1)
				return false;
			return true;

		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Ordina l'array passato usando il bubblesort.
	 *
	 * @param array
	 *            String[]
	 * @param az
	 *            boolean
	 * @return String[]
	 */
	public static String[] ordinaArray(String[] array, boolean az) {
		String appo;
		boolean cicla = true;
		while (cicla) {
			cicla = false;
			for (int i = 0; i < array.length - 1; i++) {
				// An in-place bubble sort. az true sorts ascending by String.compareTo, which is
				// case-sensitive. The array passed in is the one returned.
				if (az ? array[i].compareTo(array[i + 1]) > 0 : array[i].compareTo(array[i + 1]) < 0) {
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
	 * Applica il quicksort all'array "a"
	 *
	 * @param a
	 *            CollationKey[]
	 * @param lo0
	 *            int
	 * @param hi0
	 *            int
	 */
	private static void quickSort(CollationKey[] a, int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;
		if (hi0 <= lo0)
			return;
		// Hoare partition around the middle key. lo0 and hi0 are inclusive bounds.
		CollationKey mid = a[(lo0 + hi0) / 2];
		while (lo <= hi) {
			while (lo < hi0 && a[lo].compareTo(mid) < 0) {
				lo++;
			}
			while (hi > lo0 && a[hi].compareTo(mid) > 0) {
				hi--;
			}
			if (lo <= hi) {
				swap(a, lo, hi);
				lo++;
				hi--;
			}
		}
		if (lo0 < hi)
			quickSort(a, lo0, hi);
		if (lo < hi0)
			quickSort(a, lo, hi0);
	}

	/**
	 * Sostituisce tutte le occorrenze della stringa "da" con la stringa "a"
	 * nella stringa "in". La ricerca prosegue ricorsivamente sulla parte di
	 * stringa successiva all'occorrenza sostituita.
	 *
	 * @param in
	 *            String
	 * @param da
	 *            String
	 * @param a
	 *            String
	 * @return String
	 */
	public static String replaceString(String in, String da, String a) {
		int position = in.indexOf(da);
		String out="";
		// The replacement text is not scanned again, because the search goes on only after it. da
		// must not be empty: indexOf("") is 0, so the remaining input never gets shorter. The
		// recursion depth grows by one per occurrence.
		if (position >= 0)
			out = new StringBuffer(in.substring(0, position)).append(a).
			append(replaceString(in.substring(position + da.length(), in.length()), da, a)).toString();
		else
			out=in;
		return out;
	}

	/**
	 * Data la variabile passata ritorna la sua descrizione riguardante il
	 * codice attività.
	 *
	 * @param codice
	 *            String
	 * @return String
	 */
	public static String restituisciDescrizioneCodAtt(String codice) {
		if (BaseTelem.getInstance().getDescCodAtt() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodAtt();
			}
			catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);
	}

	/**
	 * Data la variabile passata ritorna la sua descrizione riguardante il
	 * codice ufficio.
	 *
	 * @param codice
	 *            String
	 * @return String
	 */
	public static String restituisciDescrizioneCodUff(String codice) {
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			}
			catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}

		return BaseTelem.getInstance().getDescCodUff(codice);
	}

	/**
	 * Data la variabile passata ritorna il codice ufficio, data la descrizione.
	 *
	 * @param descrizione
	 *            String
	 * @return String
	 */
	public static String restituisciCodUff(String descrizione) {
		if (BaseTelem.getInstance().getDescCodUff() == null) {
			try {
				BaseTelem.getInstance().riempiDescCodUff();
			}
			catch (IOException e) {
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return BaseTelem.getInstance().getCodUff(descrizione);
	}

	/**
	 * Dato un valore e un array di intervalli crescente, torna il valore
	 * dell'intervallo al quale il valore appartiene.
	 *
	 * @param valore
	 *            float
	 * @param tabella
	 *            float[]
	 * @param risultato
	 *            float[]
	 * @return float
	 */
	public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato) {
		// tabella must be ascending, and risultato needs at least as many entries as tabella. With
		// tabella {10,20} and risultato {1,2,3}, 5 gives 1, 15 gives 2, and 25 gives the last
		// entry, 3.
		for (int i = 0; i < tabella.length; i++) {
			if (valore <= tabella[i])
				return risultato[i];
		}
		return risultato[risultato.length - 1];
	}

	/**
	 * Data una serie di stringhe la ordina in ordine alfabetico.
	 *
	 * @param dirList
	 *            String[]
	 */
	public static void sort(String[] dirList) {
		if (dirList == null || dirList.length <= 0)
			return;
		// Collator order depends on the default locale. Each CollationKey keeps its source string,
		// so dirList is rewritten in place in sorted order.
		Collator collator = Collator.getInstance();
		CollationKey[] keys = new CollationKey[dirList.length];
		for (int i = 0; i < dirList.length; i++) {
			keys[i] = collator.getCollationKey(dirList[i]);
		}
		quickSort(keys, 0, dirList.length - 1);
		for (int i = 0; i < dirList.length; i++) {
			dirList[i] = keys[i].getSourceString();
		}
		return;
	}

	/**
	 * Dato un array di char restituisce un array con sostituita in posizione p
	 * la stringa r Es. array : ABCD s: YY p= 1 -> AYYD Se p + s.length > di
	 * length(s) manda exception Se p= 0 -> YYCD.
	 *
	 * @param in
	 *            char[]
	 * @param r
	 *            String
	 * @param offset
	 *            int
	 */
	public static void substituteString(char[] in, String r, int offset) {
		char[] a = r.toCharArray();
		// The target array is changed in place. The length check makes the array untouched when r
		// would overrun it.
		if ( (offset + r.length()) > in.length) {
			throw new StringIndexOutOfBoundsException(offset + r.length());
		}
		for (int i = offset; i < (offset + a.length); i++) {
			in[i] = r.charAt(i - offset);
		}
	}

	/**
	 * Swap degli elementi di CollationKey[]
	 * 
	 * @param a
	 *            CollationKey[]
	 * @param i
	 *            int
	 * @param j
	 *            int
	 */
	private static void swap(CollationKey[] a, int i, int j) {
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;

	}

	/**
	 * Elimina gli spazi a sinistra di s
	 *
	 * @param s
	 *            String
	 * @return String
	 */
	public static String trimL(String s) {
		int len = s.length();
		int st = 0;

		char[] value = s.toCharArray();
		// Everything up to and including the blank is stripped, so control characters such as tab
		// and LF go too.
		while ( (st < len) && (value[st] <= ' ')) {
			st++;
		}
		return ( (st > 0) || (len < s.length())) ? s.substring(st, len) : s;
	}

	/**
	 * Elimina gli spazi a destra di s
	 *
	 * @param s
	 *            String
	 * @return String
	 */
	public static String trimR(String s) {
		int len = s.length();
		int st = 0;

		char[] value = s.toCharArray();
		while ( (st < len) && (value[len - 1] <= ' ')) {
			len--;
		}
		return ( (st > 0) || (len < s.length())) ? s.substring(st, len) : s;
	}

	/**
	 * Convertitore da Stringa in double.
	 *
	 * @param valore
	 *            String
	 * @return double
	 */
	public static double valoreDouble(String valore) {
		String str;
		double numD = 0;
		try {
			str = new String();
			str = trimL(valore).replace(',', '.');
			// On null or unparsable input, the error is printed and 0 is returned, so a result of
			// 0 does not tell a real zero from a failure.
			numD = Double.valueOf(str).doubleValue();
		}
		catch (Exception e) {
			System.out.println("Errore nel metodo valoreDouble Stringa:" + valore);
		}
		return numD;
	}
	
	/**
	 * Convertitore da Stringa in float.
	 *
	 * @param valore
	 *            String
	 * @return float
	 */
	public static float valoreFloat(String valore) {
		String str;
		float numf = 0;
		try {
			str = new String();
			str = trimL(valore).replace(',', '.');
			numf = Float.valueOf(str).floatValue();
		}
		catch (Exception e) {
			System.out.println("Errore nel metodo valoreDouble Stringa:" + valore);
		}
		return numf;
	}

	/**
	 * Convertitore da String a int.
	 *
	 * @param valore
	 *            String
	 * @return int
	 */
	public static int valoreInt(String valore) {
		int numI = 0;
		try {
			// Integer.valueOf does not trim, so a trailing blank makes the parse fail and the
			// result is 0.
			numI = Integer.valueOf(trimL(valore)).intValue();
		}
		catch (Exception e) {
			System.out.println("Errore nel metodo valoreInt Stringa:" + valore);
		}
		return numI;
	}

	/**
	 * Converte da Stringa a long.
	 *
	 * @param valore
	 *            String
	 * @return long
	 */
	public static long valoreLong(String valore) {
		long numL = 0;
		try {
			numL = Long.valueOf(trimL(valore)).longValue();
		}
		catch (Exception e) {
			System.out.println("Errore nel metodo valoreLong Stringa:" + valore);
		}
		return numL;
	}

	/**
	 * Data la versione del tipo "01.01.00" viene ritornata la stringa
	 * "010100"
	 *
	 * @param version
	 *            String
	 * @return String
	 */
	public static String versionWithoutPoint(String version) {
		StringTokenizer st = new StringTokenizer(version, ".");
		String appTok;
		String token = "";

		while (st.hasMoreTokens()) {
			// Each part is forced to two characters. "1.2" gives "0102", which is then padded with
			// "00" to "010200". "100.1" gives "10" + "01".
			appTok = Util.formNum(2, st.nextToken());
			token = new StringBuffer(String.valueOf(token)).append(appTok).toString();
		}
		if (token.length() < 5) {
			token = new StringBuffer(String.valueOf(token)).
			append(Util.formNum(6 - token.length(), "")).toString();
		}
		return token;
	}

	/**
	 * Converte una data dal formato yyyy-mm-dd al formato ddmmyyyy. Ritorna
	 * una stringa vuota se la lunghezza di date non è 10.
	 *
	 * @param date
	 *            String
	 * @return String
	 */
	public static String dateXML2Telem(String date) {
		if (date.length() != 10)
			return "";

		// Assumes yyyy-mm-dd and only checks the length; the separators are not checked.
		return new StringBuffer(String.valueOf(date.substring(8))).
		append(date.substring(5, 7)).append(date.substring(0, 4)).toString();
	}
	
	/**
	 * Ogni stringa deve essere composta in questo modo 06.00.01 con Punto a centro.
	 * Ritorna true se ver1 è maggiore o uguale a ver2, il confronto è eseguito controllando
	 * ogni singola parte. Es.
	 * ver1=10.20.01
	 * ver2=06.00.01
	 * Ritorna true
	 *  
	 * @param ver1 - stringa contenente la versione che può essere maggiore o uguale a ver2
	 * @param ver2 - stringa contenente la versione di confronto
	 * 
	 * @return boolean - true se ver1 >= ver2
	 */
	public static boolean isVer1MagUgualeVer2(String ver1, String ver2) {
		StringTokenizer v1 = new StringTokenizer(ver1, ".");
		StringTokenizer v2 = new StringTokenizer(ver2, ".");
		String verString1 = "";// si concatenano le parti di ver1 ed i risultati saranno confrontati
		String verString2 = "";// si concatenano le parti di ver2 ed i risultati saranno confrontati
		int cicli = (v1.countTokens() > v2.countTokens() ? v1.countTokens() : v2.countTokens());// si settano i cicli
		for (int i = 0; i < cicli; i ++) {// si cicla per fare il confronto
			// Each part is left-padded to three digits, and missing parts count as "0".
			// Equal-length digit strings then compare like numbers: "6.1" gives "006001000" and
			// "06.00.01" gives "006000001", so the result is true. Parts longer than three
			// characters keep only their first three.
			verString1 = new StringBuffer(verString1).
			append(Util.formNum(3, v1.hasMoreTokens() ? v1.nextToken() : "0")).toString();
			verString2 = new StringBuffer(verString2).
			append(Util.formNum(3, v2.hasMoreTokens() ? v2.nextToken() : "0")).toString();
		}
		System.out.println(verString1.compareTo(verString2));
		if (verString1.compareTo(verString2) >= 0)
			return true;
		return false;
	}
	
	/**
	 * Restituisce il codice del tipo di controllo per il tracciato B dato il percorso.
	 * 
	 * @param dataIndex - percorso al campo nel tracciato B
	 * 
	 * @return <code>int</code> - codice del tipo di controllo
	 */
	public static int restituisciTipoRecB(int dataIndex) {
		// dataIndex is 1-based.
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
		
		return out;
	}
	
	/**
	 * Restituisce true se l'array di byte è in formato UTF-8, in caso contrario restituisce false.
	 * 
	 * @param sequence array di byte
	 */
	public static boolean isUTF8(byte[] sequence) { 
	      for(int i=0;i<sequence.length;i++) { 
	        byte b = sequence[i]; 
	        // A byte of the form 10xxxxxx cannot start a character, so finding one here means the
	        // sequence is not UTF-8.
	        if(((b>>6)&0x03)==0x02) {
	        	return false;
	        }
	        else {   
	          byte test=b; 
	          int numberBytesInChar=0; 
	          // Counts the leading 1 bits of the lead byte. The compound shift is narrowed back to
	          // byte, so the loop ends after at most eight steps.
	          while((test&0x80)>0) {
	        	  test<<=1; 
	        	  numberBytesInChar++; 
	          } 
	          if(numberBytesInChar>1) { 
	            for(int j = 1;j < numberBytesInChar;j++) { 
	              // Every continuation byte of a multi-byte character must exist and have the form
	              // 10xxxxxx. Plain ASCII and an empty array return true.
	              if(i+j>=sequence.length) {
	            	  return false; 
	              }           
	              b = sequence[i+j]; 
	              if(((b>>6)&0x03)!=0x02) {
	            	  return false; 
	              }
	            }
	            i+=(numberBytesInChar-1); 
	          } 
	        } 
	      } 
      return true; 
    } 
}
