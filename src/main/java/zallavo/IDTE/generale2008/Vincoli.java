/*
 * Checks one declaration value against a list of constraint instructions and returns the errors
 * found, each as a fixed-width text record. interprete splits each instruction into a command and
 * its argument, then runs a range or code-table check through Util, recomputes a sum of other
 * fields (calcola, calcola2, the tronca variants) or compares the value with one other field
 * (maggiore and similar). Every field key is an 8-character row/column code plus the part of
 * codice after its first 8 characters, and its value is read through
 * Dichiarazione.prendiValoreCampo. separaIstruzioni builds the ';'-split Vector that interprete
 * expects, and the class holds no fields, so calls share no state.
 */
package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Classe Vincoli.</p>
 * <p>
 * e' necessario istanziare un oggetto di questa classe e lanciare il metodo
 * interprete()
 *
 *
 */
public class Vincoli {

	/**
	 * Metodo calcola.
	 * @param codice codice vincolo
	 * @param valore valore quadro
	 * @param vincolo istruzione vincolo
	 * @param dic dichiarazione
	 * @return long valore
	 */
	// l'operatore e' il carattere che precede ogni campo nella stringa vincolo
	public long calcola(String codice, String valore, String vincolo, Dichiarazione dic) {

		// codice must have at least 8 characters or substring throws; its suffix is appended to
		// every term code so that all terms are read from the same module as the checked field.
		String modulo = codice.substring(8, codice.length());
		String parziale = vincolo.substring(0, 8);

		// vincolo starts with an 8-character code whose value seeds the result, followed by
		// 9-character groups of one operator and one code, e.g. "AAAAAAAA+BBBBBBBB-CCCCCCCC" gives
		// A+B-C.
		double calcolato = Util.valoreDouble(dic.prendiValoreCampo(parziale + modulo));
		double parz = 0;

		String rigcol, tcod;
		// The condition i + 9 <= length ignores a trailing incomplete group.
		for (int i = 8; i + 9 <= vincolo.length(); i += 9) {

	            rigcol= vincolo.substring(i + 1, i + 9);
	            tcod= rigcol + modulo;

				parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));
				
				// Operators are applied strictly left to right with no precedence, so A+B*C is
				// (A+B)*C; an unknown operator character leaves the total unchanged.
				if (vincolo.charAt(i) == '+') {
					calcolato += parz;
				}
				if (vincolo.charAt(i) == '-') {
					calcolato -= parz;
				}
				if (vincolo.charAt(i) == '*') {
					calcolato *= parz;
				}
				if (vincolo.charAt(i) == '/') {
					calcolato /= parz;
				}
		}
		
		// The cast truncates toward zero, e.g. 12.9 becomes 12 and -3.7 becomes -3.
		return (long)calcolato;
	}

	/**
	 * Metodo calcola2.
	 * @param codice codice
	 * @param valore valore
	 * @param vincolo vincolo
	 * @param dic dic
	 * @return long
	 */
	// l'operatore e' il carattere che precede ogni campo nella stringa vincolo
	public long calcola2(String codice, String valore, String vincolo, Dichiarazione dic) {

		// Parses vincolo like calcola and differs only in clamping negative totals.
		String modulo = codice.substring(8, codice.length());
		String parziale = vincolo.substring(0, 8);

		double calcolato = Util.valoreDouble(dic.prendiValoreCampo(parziale + modulo));
		double parz = 0;

		String rigcol, tcod;
		for (int i = 8; i + 9 <= vincolo.length(); i += 9) {
	            rigcol=vincolo.substring(i + 1, i + 9);
	            tcod = rigcol + modulo;

				parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

				if (vincolo.charAt(i) == '+') {
					calcolato += parz;
				}
				if (vincolo.charAt(i) == '-') {
					calcolato -= parz;
				}
				if (vincolo.charAt(i) == '*') {
					calcolato *= parz;
				}
				if (vincolo.charAt(i) == '/') {
					calcolato /= parz;
				}
		}
		// A negative total becomes 0 before truncation, so -5.5 yields 0 rather than -5.
		if (calcolato < 0) {
			calcolato = 0;
		}
		return (long)calcolato;

	}

	/**
	 * Metodo interprete.
	 * @param codice codice vincolo
	 * @param valore valore
	 * @param controllo tipo controllo o numero rigo
	 * @param istruzioni istruzioni vincoli
	 * @param dic dichiarazione
	 * @return Vector restituisce il Vector degli errori
	 */
	public Vector interprete(String codice, String valore, int controllo, Vector istruzioni, Dichiarazione dic) {

		// Collects one formatted record per failed instruction; an empty Vector means every
		// instruction passed.
		Vector dia = new Vector();
		Enumeration i;
		StringTokenizer azioneToken;
		long calc1 = 0, calc2 = 0;
		int err;
		String out, calc1calc2 = "", coderr = "", azione, comando, vincoli;

		for (i = istruzioni.elements(); i.hasMoreElements();) {
			// Reset for each instruction so numbers from a previous failure never appear in this
			// record.
			calc1 = 0;
			calc2 = 0;
			coderr = "";
			azione = (String) i.nextElement();
			// Splitting on both parentheses turns "R(1-9)" into command "R" and argument "1-9";
			// without parentheses the argument is empty.
			azioneToken = new StringTokenizer(azione, "()");
			comando = azioneToken.nextToken();
			vincoli = azioneToken.hasMoreElements() ? azioneToken.nextToken() : "";

			if (comando.equals("R")) { // vincolo relativo
				// controllo selects how valore is read: 1 as text, 100 to 199 or 10 as a long, 6
				// as a trimmed double; any failing check sets 1012. Non-numeric valore makes
				// parseLong throw NumberFormatException.
				if ((controllo == 1) && (!Util.isInside(valore, vincoli))) {
					coderr = "1012";
				}
				if (((controllo / 100) == 1 || (controllo == 10)) && (!Util.isInside(Long.parseLong(valore), vincoli))) {
					coderr = "1012";
				}
				if (controllo == 6 && (!Util.isInside(Util.valoreDouble(Util.trimR(valore)), vincoli))) {
					coderr = "1012";
				}
			} else if (comando.equals("COD_ATT")) { // verifica se esiste codice
				// attivita'
				if (!valore.equals("0") && (!Util.esisteCodAtt(valore))) {
					// A value of "0" skips the lookup and is accepted.
					coderr = "1101";
				}
			} else if (comando.equals("COD_P_EST")) { // verifica se esiste codice
				// paese estero
				if (!valore.equals("0") && (!Util.esisteCodicePaeseEstero(valore))) {
					coderr = "1012";
				}
			} else if (comando.equals("M")) {
				// The tronca variants return "" when valore fits, otherwise a lower bound in 16
				// characters and an upper bound in 13, which these substrings split back apart.
				calc1calc2 = troncaMax(codice, valore, vincoli, dic);
				if (calc1calc2.length() != 0) {
					coderr = "1018";
					calc1 = Long.parseLong(calc1calc2.substring(0, 16).trim());
					calc2 = Long.parseLong(calc1calc2.substring(16, 29).trim());
				}
			} else if (comando.equals("T")) {
				calc1calc2 = tronca(codice, valore, vincoli, dic);
				if (calc1calc2.length() != 0) {
					coderr = "1018";
					calc1 = Long.parseLong(calc1calc2.substring(0, 16).trim());
					calc2 = Long.parseLong(calc1calc2.substring(16, 29).trim());
				}
			} else if (comando.equals("N")) {
				calc1calc2 = troncaNegativo(codice, valore, vincoli, dic);
				if (calc1calc2.length() != 0) {
					coderr = "1018";
					calc1 = Long.parseLong(calc1calc2.substring(0, 16).trim());
					calc2 = Long.parseLong(calc1calc2.substring(16, 29).trim());
				}
			} else if (comando.equals("C") || comando.equals("E")) {
				// C and E are handled alike; the error fires when the recomputed total differs
				// from valore.
				calc1 = calcola(codice, valore, vincoli, dic);
				if ((calc1 - Long.parseLong(valore)) != 0) {
					coderr = "1018";
				}
			} else if (comando.equals("D")) {
				calc1 = calcola2(codice, valore, vincoli, dic);
				if ((calc1 - Long.parseLong(valore)) != 0) {
					coderr = "1018";
				}
			} else if (comando.equals("<")) {
				// The comparison methods return 0 when the relation holds and 1 otherwise, and
				// each relation gets its own code from 1080 to 1084.
				calc1 = minore(codice, valore, vincoli, dic);
				if (calc1 != 0) {
					coderr = "1082";
				}
			} else if (comando.equals("{")) { //minore o uguale
				calc1 = minoreUguale(codice, valore, vincoli, dic);
				if (calc1 != 0) {
					coderr = "1083";
				}
			}
			 else if (comando.equals(">")) {
				calc1 = maggiore(codice, valore, vincoli, dic);
				if (calc1 != 0) {
					coderr = "1080";
				}
			} else if (comando.equals("}")) { //maggiore o uguale
				calc1 = maggioreUguale(codice, valore, vincoli, dic);
				if (calc1 != 0) {
					coderr = "1081";
				}
			} else if (comando.equals("=")) {
				calc1 = uguale(codice, valore, vincoli, dic);
				if (calc1 != 0) {
					coderr = "1084";
				}
			}
			if (!coderr.equals("")) {
				// Each record is the 4-digit code followed by three 16-character fields.
				err = Integer.parseInt(coderr);
				out = "";
				if(1080<=err && err<=1084) {
					// For comparisons the fields are codice, the key of the compared field
					// (argument plus module suffix) and a blank.
					out = coderr
							+ Util.formStr(16, codice, 'L')
							+ Util.formStr(16, vincoli
									+ codice.substring(8, codice.length()), 'L')+ Util.formStr(16, "", 'L');
				} else {
					
					// A 1018 record always goes to the else branch, so its computed value is shown
					// even when it is 0.
					if (calc1 == 0 && calc2 == 0 && !coderr.equals("1018")) {
						out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, "", 'L')+ Util.formStr(16, "", 'L');
					} else {
						if (calc2 == 0) {
							out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, Util.format(calc1), 'L')+ Util.formStr(16, "", 'L');
						} else {
							out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, Util.format(calc1), 'L')
									+ Util.formStr(16, Util.format(calc2), 'L');
						}
					}

				}
				
				dia.addElement(out);
			}

		}
		return dia;
	}
	
	/**
	 * Here vincolo is one 8-character code, not an expression; valore is compared as a long with
	 * the field's double value, and 0 is returned only when valore is strictly greater.
	 */
	public long maggiore(String codice, String valore, String vincolo, Dichiarazione dic) {

		String modulo = codice.substring(8, codice.length());
		String campo = vincolo + modulo;
			  
		double secondo = Util.valoreDouble(dic.prendiValoreCampo(campo));
		long primo = Long.parseLong(valore);

		if (primo > secondo)
			return 0;// no errore
		else
			return 1;

	}

	/**
	 * Same lookup as maggiore; passes when valore is greater than or equal to the field.
	 */
	public long maggioreUguale(String codice, String valore, String vincolo, Dichiarazione dic) {

		String modulo = codice.substring(8, codice.length());
		String campo = vincolo + modulo;
		
		double secondo = Util.valoreDouble(dic.prendiValoreCampo(campo));
		long primo = Long.parseLong(valore);
		

		if (primo >= secondo)
			return 0;// no errore
		else
			return 1;

	}

	/**
	 * Passes only when valore is strictly less than the referenced field.
	 */
	public long minore(String codice, String valore, String vincolo, Dichiarazione dic) {

		String modulo = codice.substring(8, codice.length());	
		String campo = vincolo + modulo;

		double secondo = Util.valoreDouble(dic.prendiValoreCampo(campo));
		long primo = Long.parseLong(valore);

			if (primo < secondo)
			return 0;// no errore
		else
			return 1;

	}
	/**
	 * Passes when valore is less than or equal to the referenced field.
	 */
	public long minoreUguale(String codice, String valore, String vincolo, Dichiarazione dic) {
	  
		String modulo = codice.substring(8, codice.length());
		String campo = vincolo + modulo;
		
		double secondo = Util.valoreDouble(dic.prendiValoreCampo(campo));
		long primo = Long.parseLong(valore);

		if (primo <= secondo)
			return 0;// no errore
		else
			return 1;
		
	}

	/**
	 * Metodo separaIstruzioni.
	 * @param s la stringa da separare
	 * @return Vector del parse
	 */
	public Vector separaIstruzioni(String s) {
		// StringTokenizer drops empty tokens, so "R(1-9);;C(x)" gives two instructions, not three.
		Vector v = new Vector();
		StringTokenizer sToken = new StringTokenizer(s, ";");

		while (sToken.hasMoreElements()) {
			v.addElement(sToken.nextToken());
		}
		return v;
	}

	/**
	 * Metodo tronca.
	 * @param codice codice vincolo
	 * @param valore valore quadro
	 * @param vincolo istruzione vincolo
	 * @param dic dichiarazione
	 * @return String la risposta
	 */
	public String tronca(String codice, String valore, String vincolo, Dichiarazione dic) {

		// Builds a tolerance band for a sum of fields: each positive added term widens the upper
		// bound by 1 and each positive subtracted term lowers the lower bound by 1.
		long numPiu = 0;
		long numMeno = 0;
		long limInf, limSup;

		String modulo = codice.substring(8, codice.length());
		String parziale = vincolo.substring(0, 8);
		double calcolato = Util.valoreDouble(dic.prendiValoreCampo(parziale + modulo));
		double parz = 0;

		String rigcol, tcod;

		// The seed field counts as a positive term when it is above zero.
		if (calcolato > 0.0) {
			numPiu++;
		}

		// Only '+' and '-' groups affect the total here; other operator groups are read and
		// ignored.
		for (int i = 8; i + 9 <= vincolo.length(); i += 9) {

	            rigcol = vincolo.substring(i + 1, i + 9);
	            tcod = rigcol + modulo;

				parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));
				if (vincolo.charAt(i) == '+') {
					calcolato += parz;
					if (parz > 0.0)
						numPiu++;
				}
				if (vincolo.charAt(i) == '-') {
					calcolato -= parz;
					if (parz > 0.0)
						numMeno++;
				}
		}
		// Example: seed 10, +5, -3 gives total 12 with numPiu 2 and numMeno 1, so limInf is 11 and
		// limSup is 13; valore 14 returns the bounds 11 and 13.
		limInf = (long)calcolato - numMeno;
		if (limInf < 0) {
			limInf = 0;
		}
		if (numPiu == 0) {
			limSup = (long)calcolato;
		} else {
			// With no positive terms the upper bound is the bare total instead of total - 1.
			limSup = (long)calcolato + numPiu - 1;
		}
		if (limSup < 0) {
			limSup = 0;
		}
		if (limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup) {
			return "";
		}
		return Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L');
	}

	/**
	 * Metodo troncaMax.
	 * @param codice codice vincolo
	 * @param valore valore quadro
	 * @param vincolo istruzione vincolo
	 * @param dic dichiarazione
	 * @return String la risposta
	 */
	public String troncaMax(String codice, String valore, String vincolo, Dichiarazione dic) {

		// Same sum and upper bound as tronca, but the lower bound is fixed at 0.
		long numPiu = 0;
		long numMeno = 0;
		long limInf, limSup;

		String modulo = codice.substring(8, codice.length());
		String parziale = vincolo.substring(0, 8);
		double calcolato = Util.valoreDouble(dic.prendiValoreCampo(parziale + modulo));
		double parz = 0;
		String rigcol, tcod;

		if (calcolato > 0.0) {
			numPiu++;
		}

		for (int i = 8; i + 9 <= vincolo.length(); i += 9) {

	            rigcol = vincolo.substring(i + 1, i + 9);
	            tcod = rigcol + modulo;

				parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

				if (vincolo.charAt(i) == '+') {
					calcolato += parz;
					if (parz > 0.0)
						numPiu++;
				}
				if (vincolo.charAt(i) == '-') {
					calcolato -= parz;
					if (parz > 0)
						numMeno++;
				}
		}
		if (numPiu == 0) {
			limSup = (long)calcolato;
		} else {
			limSup = (long)calcolato + numPiu - 1;
		}
		if (limSup < 0) {
			limSup = 0;
		}
		// Any valore from 0 up to limSup passes, so only values above the upper bound or below
		// zero fail.
		limInf = 0;
		if (limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup) {
			return "";
		}

		return Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L');
	}

	/**
	 * Metodo troncaNegativo.
	 * @param codice codice vincolo
	 * @param valore valore quadro
	 * @param vincolo istruzione vincolo
	 * @param dic dichiarazione
	 * @return String la risposta
	 */
	public String troncaNegativo(String codice, String valore, String vincolo, Dichiarazione dic) {

		// Same band as tronca without clamping to zero, so both bounds may be negative when
		// subtractions dominate.
		long numPiu = 0;
		long numMeno = 0;
		long limInf, limSup;
		String modulo = codice.substring(8, codice.length());
		String parziale = vincolo.substring(0, 8);

		double calcolato = Util.valoreDouble(dic.prendiValoreCampo(parziale + modulo));
		double parz = 0;

		String rigcol, tcod;
		if (calcolato > 0.0) {
			numPiu++;
		}

		for (int i = 8; i + 9 <= vincolo.length(); i += 9) {

	            rigcol = vincolo.substring(i + 1, i + 9);
	            tcod = rigcol + modulo;

				parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));

				if (vincolo.charAt(i) == '+') {
					calcolato += parz;
					if (parz > 0.0)
						numPiu++;
				}
				if (vincolo.charAt(i) == '-') {
					calcolato -= parz;
					if (parz > 0.0)
						numMeno++;
				}
		}
		// With seed 2 and -10, the total is -8 and numMeno is 1, so limInf is -9 and limSup is 0
		// because numPiu is 1.
		limInf = (long)calcolato - numMeno;

		if (numPiu == 0) {
			limSup = (long)calcolato;
		} else {
			limSup = (long)calcolato + numPiu - 1;
		}
		if (limInf <= Long.parseLong(valore) && Long.parseLong(valore) <= limSup) {
			return "";
		}

		return Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L');
	}
	

	/**
	 * valore is compared exactly with the field's double value, so a field holding a fraction
	 * never matches.
	 */
	public long uguale(String codice, String valore, String vincolo, Dichiarazione dic) {
		  
		String modulo = codice.substring(8, codice.length());
		String campo = vincolo + modulo;
		
		double secondo = Util.valoreDouble(dic.prendiValoreCampo(campo));
		long primo = Long.parseLong(valore);

		if (primo == secondo)
			return 0;// no errore
		else
			return 1;
		
	}
}
