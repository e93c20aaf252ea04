package zallavo.IDTE.generale2009;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Evaluates the rules on the fields of a declaration. A field code is 8 characters followed by a
 * module suffix, and every field a rule refers to is looked up with the suffix of the field being
 * checked.
 */
public class Vincoli {

    /**Costruttore*/
    public Vincoli() {
    }

    /**
     *Calcolo del valore del campo 'codice' come dal contenuto con i valori di altri parametri del modello dichiarativo.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo espressione con i campi da combinare.
     *@param dic dichiarazione in esame.
     *@return valore calcolato.
     */
    public long calcola(String codice, String valore, String vincolo, Dichiarazione dic) {
        // Characters from index 8 on are the module suffix, so a codice shorter than 8 characters
        // throws StringIndexOutOfBoundsException.
        String modulo = codice.substring(8, codice.length());
        String tcod;
        String rigcol;
        // vincolo is an 8-character starting field code followed by 9-character groups, each one
        // operator character plus one 8-character field code. With a starting field of 100, then
        // +30 and -20, the result is 110.
        double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        double parz = 0;
        int i = 8;
        // Operators apply left to right with no precedence. A trailing group shorter than 9
        // characters is ignored, and an unknown operator leaves the total unchanged.
        while (i + 9 <= vincolo.length()) {
            rigcol = vincolo.substring(i + 1, i + 9);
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
                // Dividing by a zero field gives an infinite or NaN double.
                calcolato /= parz;
            }
            i += 9;
        }//while
        // The cast truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12. NaN becomes 0
        // and positive infinity becomes Long.MAX_VALUE.
        return (long) (calcolato);
    }

    /**
     *Calcolo del valore del campo 'codice' come dal contenuto con i valori di altri parametri del modello dichiarativo.
     *Il valore calcolato è sempre maggiore o uguale a zero.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo espressione con i campi da combinare.
     *@param dic dichiarazione in esame.
     *@return valore calcolato.
     */
    public long calcola2(String codice, String valore, String vincolo, Dichiarazione dic) {
        String modulo = codice.substring(8, codice.length());
        String tcod;
        String rigcol;
        double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        double parz = 0;
        int i = 8;
        while (i + 9 <= vincolo.length()) {
            rigcol = vincolo.substring(i + 1, i + 9);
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
            i += 9;
        }//while
        // Unlike calcola, a negative result is raised to 0 before truncation.
        if (calcolato < 0) {
            calcolato = 0;
        }
        return (long) (calcolato);
    }

    /**
     *Contiene le regole utilizzate per la determinazione e la gestione degli errori dichiarativi.
     *@param codice codice identificativo del campo in esame.
     *@param valore valore del campo in esame.
     *@param controllo numero intero identificativo della regola da analizzare.
     *@param istruzioni definizione semantica della regola in esame.
     *@param dic dichiarazione contentenete il campo in esame.
     *@return vettore degli elementi dichiarativi analizzati secondo la regola identificata dal parametro controllo, in cui e' stato rilevato un errore.
     */
    public Vector interprete(String codice, String valore, int controllo, Vector istruzioni, Dichiarazione dic) {
        Vector dia = new Vector();
        long calc1 = 0;
        long calc2 = 0;
        String calc1calc2 = "";
        // Each instruction is checked on its own and adds one entry only if it fails, so an empty
        // result means every rule passed.
        for (Enumeration i = istruzioni.elements(); i.hasMoreElements(); ) {
            String coderr = "";
            // Reset for every instruction, so bounds from an earlier rule never show up in a later
            // error entry.
            calc1 = 0;
            calc2 = 0;
            String azione = (String) i.nextElement();
            // An instruction has the form command(arguments): for "T(...)" the command is "T" and
            // the text inside the parentheses becomes vincoli. Without parentheses vincoli is
            // empty.
            StringTokenizer azioneToken = new StringTokenizer(azione, "()");
            String comando = azioneToken.nextToken();
            String vincoli = azioneToken.hasMoreElements() ? azioneToken.nextToken() : "";
            // Esecuzione delle regole definite dal tipo di azione.
            if (comando.equals("R")) {
                // For command R, controllo picks the comparison: 1 compares as a string, 10 or 100
                // to 199 as a long, and 6 as a double after trimR. Any other controllo never flags
                // R.
                if (controllo == 1) {
                    if (!Util.isInside(valore, vincoli)) {
                        coderr = "1012";
                    }
                }
                // By integer division, controllo / 100 == 1 holds for 100 to 199.
                if ((controllo / 100 == 1) || (controllo == 10)) {
                    // A non-numeric valore throws NumberFormatException here and in the other
                    // numeric rules.
                    if (!Util.isInside(Long.parseLong(valore), vincoli)) {
                        coderr = "1012";
                    }
                }
                if (controllo == 6) {
                    if (!Util.isInside(Util.valoreDouble(Util.trimR(valore)), vincoli)) {
                        coderr = "1012";
                    }
                }
            }//if
            else if (comando.equals("COD_ATT")) {
                // A value of "0" skips the table lookup and is accepted.
                if (!valore.equals("0")) {
                    if (!Util.esisteCodAtt(valore)) {
                        coderr = "1101";
                    }
                }
            }//if
            else if (comando.equals("COD_P_EST")) {
                if (!valore.equals("0")) {
                    if (!Util.esisteCodicePaeseEstero(valore)) {
                        coderr = "1012";
                    }
                }
            } else if (comando.equals("M")) {
                calc1calc2 = troncaMax(codice, valore, vincoli, dic);
                if (calc1calc2.length() != 0) {
                    coderr = "1018";
                    // The helper result is a 16-character lower bound followed by a 13-character
                    // upper bound, 29 characters in all. calc1 and calc2 receive the two bounds.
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
                calc1 = calcola(codice, valore, vincoli, dic);
                // C and E are evaluated the same way, and any difference from the computed value
                // is an error.
                if (calc1 - Long.parseLong(valore) != 0) {
                    coderr = "1018";
                }
            } else if (comando.equals("D")) {
                calc1 = calcola2(codice, valore, vincoli, dic);
                if (calc1 - Long.parseLong(valore) != 0) {
                    coderr = "1018";
                }
            } else if (comando.equals("<")) {
                // The comparison helpers return 0 when the condition holds, so a nonzero result is
                // an error.
                calc1 = minore(codice, valore, vincoli, dic);
                if (calc1 != 0) {
                    coderr = "1082";
                }
            } else if (comando.equals("{")) {
                calc1 = minoreUguale(codice, valore, vincoli, dic);
                if (calc1 != 0) {
                    coderr = "1083";
                }
            } else if (comando.equals(">")) {
                calc1 = maggiore(codice, valore, vincoli, dic);
                if (calc1 != 0) {
                    coderr = "1080";
                }
            } else if (comando.equals("}")) {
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
                // Creazione del codice errore e incorporazione di dati relativi all'errore in un vettore.
                int err = Integer.parseInt(coderr);
                String out = "";
                // Each entry is the 4-digit code followed by three 16-character fields. Codes 1080
                // to 1084 carry the checked field code, the compared field code with the module
                // suffix, and a blank.
                if ((err >= 1080) && (err <= 1084)) {
                    out = coderr + Util.formStr(16, codice, 'L') + Util.formStr(16, vincoli + codice.substring(8, codice.length()), 'L') + Util.formStr(16, "", 'L');
                } else {
                    // In all other cases the fields are the value, then calc1 and calc2 when they
                    // are nonzero. For 1018, calc1 is always shown, even when it is 0.
                    if ((calc1 == 0) && (calc2 == 0) && !coderr.equals("1018")) {
                        out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, "", 'L') + Util.formStr(16, "", 'L');
                    }
                    else if (calc2 == 0) {
                        out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, Util.format(calc1), 'L') + Util.formStr(16, "", 'L');
                    }
                    else {
                        out = coderr + Util.formStr(16, valore, 'L') + Util.formStr(16, Util.format(calc1), 'L') + Util.formStr(16, Util.format(calc2), 'L');
                    }
                }
                dia.addElement(out);
            }
        }
        return dia;
    }

    /**
     *Controlla se il valore del campo in esame e' maggiore del valore calcolato.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return 0 se la condizione e' verificata, 1 altrimenti.
    */
    public long maggiore(String codice, String valore, String vincolo, Dichiarazione dic) {
        String modulo = codice.substring(8, codice.length());
        String campo = vincolo + modulo;
        // Here vincolo is a single 8-character field code. valore is parsed as a long and compared
        // with the field's value as a double.
        if (Long.parseLong(valore) > Util.valoreDouble(dic.prendiValoreCampo(campo))) {
            return 0;
        }
        else {
            return 1;
        }
    }

    /**
     *Controlla se il valore del campo in esame e' maggiore o uguale al valore calcolato.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return 0 se la condizione e' verificata, 1 altrimenti.
    */
    public long maggioreUguale(String codice, String valore, String vincolo, Dichiarazione dic) {
        String modulo = codice.substring(8, codice.length());
        String campo = vincolo + modulo;
        if (Long.parseLong(valore) >= Util.valoreDouble(dic.prendiValoreCampo(campo))) {
            return 0;
        }
        else {
            return 1;
        }
    }

    /**
     *Controlla se il valore del campo in esame e' minore del valore calcolato.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return 0 se la condizione e' verificata, 1 altrimenti.
    */
    public long minore(String codice, String valore, String vincolo, Dichiarazione dic) {
        String modulo = codice.substring(8, codice.length());
        String campo = vincolo + modulo;
        if (Long.parseLong(valore) < Util.valoreDouble(dic.prendiValoreCampo(campo))) {
            return 0;
        }
        else {
            return 1;
        }
    }

    /**
     *Controlla se il valore del campo in esame e' minore o uguale al valore calcolato.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return 0 se la condizione e' verificata, 1 altrimenti.
    */
    public long minoreUguale(String codice, String valore, String vincolo, Dichiarazione dic) {
        String modulo = codice.substring(8, codice.length());
        String campo = vincolo + modulo;
        if (Long.parseLong(valore) <= Util.valoreDouble(dic.prendiValoreCampo(campo))) {
            return 0;
        }
        else {
            return 1;
        }
    }

    /**
     *Genera un vettore di Stringhe partendo da una stringa in input. La scomposizione è ottenuta utilizzando il carattere ';' come
     *discriminante.
     *@param s stringa in input.
     *@return vettore contenente la scomposizione ottenuta.
    */
    public Vector separaIstruzioni(String s) {
        Vector v = new Vector();
        StringTokenizer sToken = new StringTokenizer(s, ";");
        // StringTokenizer skips empty tokens: "A;;B" gives two elements, and an empty string gives
        // an empty vector.
        while (sToken.hasMoreElements()) {
            v.addElement(sToken.nextToken());
        }
        return v;
    }

    /**
     *Genera la stringa contenente gli estremi dell'intervallo calcolato per verificare se il campo in esame ha un valore compreso in quest'ultimo.
     *Gli estremi sono limitati inferiormente dallo 0.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return stringa vuota se il valore e' compreso, altrimenti un campo di 16 caratteri + un campo di 13 caratteri.
    */
    public String tronca(String codice, String valore, String vincolo, Dichiarazione dic) {
        long numPiu = 0;
        long numMeno = 0;
        String modulo = codice.substring(8, codice.length());
        String tcod;
        String rigcol;
        double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        double parz = 0;
        // numPiu counts the positive terms added, the starting field included, and numMeno counts
        // the positive terms subtracted. Groups with '*' or '/' are skipped here.
        if (calcolato > 0) {
            numPiu++;
        }
        int i = 8;
        while (i + 9 <= vincolo.length()) {
            rigcol = vincolo.substring(i + 1, i + 9);
            tcod = rigcol + modulo;
            parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                if (parz > 0) {
                    numPiu++;
                }
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                if (parz > 0) {
                    numMeno++;
                }
            }
            i += 9;
        }//while
        // Each counted term widens the interval by one unit. Start 100, +50, -30 gives a total of
        // 120 with numPiu 2 and numMeno 1, so the accepted range is 119 to 121.
        long limInf = (long) (calcolato) - numMeno;
        // The lower bound is clamped at 0, so a negative total still accepts 0.
        if (limInf < 0) {
            limInf = 0;
        }
        long limSup = 0;
        // With no positive term counted, the upper bound is the exact total.
        if (numPiu == 0) {
            limSup = (long) (calcolato);
        } else {
            limSup = (long) (calcolato) + numPiu - 1;
        }
        // The upper bound is clamped at 0 as well: a total of -5 with no positive terms accepts
        // only 0.
        if (limSup < 0) {
            limSup = 0;
        }
        if ((limInf <= Long.parseLong(valore)) && (Long.parseLong(valore) <= limSup)) {
            return "";
        }
        else {
            // A failing value returns the bounds padded to 16 and 13 characters, the layout
            // interprete slices at 16 and 29.
            return Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L');
        }
    }

    /**
     *Genera la stringa contenente gli estremi dell'intervallo massimo calcolato per verificare se il campo in esame ha un valore compreso in quest'ultimo.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return stringa vuota se il valore e' compreso, altrimenti un campo di 16 caratteri + un campo di 13 caratteri.
    */
    public String troncaMax(String codice, String valore, String vincolo, Dichiarazione dic) {
        long numPiu = 0;
        long numMeno = 0;
        String modulo = codice.substring(8, codice.length());
        String tcod;
        String rigcol;
        double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        double parz = 0;
        if (calcolato > 0) {
            numPiu++;
        }
        int i = 8;
        while (i + 9 <= vincolo.length()) {
            rigcol = vincolo.substring(i + 1, i + 9);
            tcod = rigcol + modulo;
            parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                if (parz > 0) {
                    numPiu++;
                }
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                if (parz > 0) {
                    numMeno++;
                }
            }
            i += 9;
        }//while
        long limSup = 0;
        if (numPiu == 0) {
            limSup = (long) (calcolato);
        } else {
            limSup = (long) (calcolato) + numPiu - 1;
        }
        if (limSup < 0) {
            limSup = 0;
        }
        // The lower bound is always 0. With the example above (total 120, numPiu 2), any value
        // from 0 to 121 passes and a negative value fails.
        long limInf = 0;
        if ((limInf <= Long.parseLong(valore)) && (Long.parseLong(valore) <= limSup)) {
            return "";
        }
        else {
            return Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L');
        }
    }

    /**
     *Genera la stringa contenente gli estremi dell'intervallo calcolato, senza limitarli a 0 (ammette valori negativi), per verificare se il campo in esame ha un valore compreso in quest'ultimo.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return stringa vuota se il valore e' compreso, altrimenti un campo di 16 caratteri + un campo di 13 caratteri.
    */
    public String troncaNegativo(String codice, String valore, String vincolo, Dichiarazione dic) {
        long numPiu = 0;
        long numMeno = 0;
        String modulo = codice.substring(8, codice.length());
        String tcod;
        String rigcol;
        double calcolato = Util.valoreDouble(dic.prendiValoreCampo(vincolo.substring(0, 8) + modulo));
        double parz = 0;
        if (calcolato > 0) {
            numPiu++;
        }
        int i = 8;
        while (i + 9 <= vincolo.length()) {
            rigcol = vincolo.substring(i + 1, i + 9);
            tcod = rigcol + modulo;
            parz = Util.valoreDouble(dic.prendiValoreCampo(tcod));
            if (vincolo.charAt(i) == '+') {
                calcolato += parz;
                if (parz > 0) {
                    numPiu++;
                }
            }
            if (vincolo.charAt(i) == '-') {
                calcolato -= parz;
                if (parz > 0) {
                    numMeno++;
                }
            }
            i += 9;
        }//while
        // No clamping here: start 10, -30 gives a total of -20 with numPiu 1 and numMeno 1, so the
        // range is -21 to -20.
        long limInf = (long) (calcolato) - numMeno;
        long limSup = 0;
        if (numPiu == 0) {
            limSup = (long) (calcolato);
        } else {
            limSup = (long) (calcolato) + numPiu - 1;
        }
        if ((limInf <= Long.parseLong(valore)) && (Long.parseLong(valore) <= limSup)) {
            return "";
        }
        else {
            return Util.formStr(16, "" + limInf, 'L') + Util.formStr(13, "" + limSup, 'L');
        }
    }

    /**
     *Controlla se il valore del campo in esame e' uguale al valore calcolato.
     *@param codice codice del campo in esame.
     *@param valore valore del campo in esame.
     *@param vincolo stringa contenente la condizione da verificare.
     *@param dic dichiarazione in esame.
     *@return 0 se la condizione e' verificata, 1 altrimenti.
    */
    public long uguale(String codice, String valore, String vincolo, Dichiarazione dic) {
        String modulo = codice.substring(8, codice.length());
        String campo = vincolo + modulo;
        // The long is widened to double, so a field holding a fraction never equals an integer
        // valore.
        if (Long.parseLong(valore) == Util.valoreDouble(dic.prendiValoreCampo(campo))) {
            return 0;
        }
        else {
            return 1;
        }
    }
}
