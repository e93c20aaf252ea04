package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static helpers for record fields: Italian number text (comma decimal, dot thousands), ggmmaaaa
 * dates, fiscal code checks, and table lookups through the BaseTelem instance.
 */
public class Util {

    /**
     * Controls for modello are loaded before the format lookup. A load failure is only printed,
     * and the lookup still runs.
     */
    public static int restituisciTipo(String codiceCampo, String modello) {
        try {
            BaseTelem.getInstance().riempiControlli(modello, "09");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
        return out;
    }

    public static int restituisciTipo(int pos, String modello) {
        try {
            BaseTelem.getInstance().riempiControlli(2, modello, "09");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // pos is 1-based, while getFormatoAt is 0-based.
        int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos - 1);
        return out;
    }

    /**
     * Wraps riga into lines of at most dove characters. It cuts at the last blank at or before
     * dove, or exactly at dove when there is none or the blank is at index 0. A line feed at or
     * before dove takes precedence over the blank.
     */
    public static String accapo(int dove, String riga) {
        String out = "";
        if (dove >= riga.length()) {
            out = riga;
        } else {
            int taglio = riga.lastIndexOf(' ', dove);
            int lfPresente = riga.lastIndexOf(10, dove);
            if (taglio == 0 || taglio == -1)
                taglio = dove;
            if (lfPresente >= 0)
                taglio = lfPresente;
            // Recurses while the remainder is still at least dove long. Each remainder is trimmed,
            // so for example accapo(5, "ab cd ef") gives "ab cd\nef".
            if (riga.length() - taglio >= dove) {
                out = new StringBuffer(riga.substring(0, taglio)).append("\n").append(accapo(dove, riga.substring(taglio, riga.length()).trim())).toString();

            } else {
                out = new StringBuffer(riga.substring(0, taglio)).append("\n").append(riga.substring(taglio, riga.length()).trim()).toString();
            }
        }
        return out;
    }

    /** Aggiunge le migliaia a un numero
     @param num  numero
     @return numero con migliaia
    */
    public static String aggiungiMigliaia(String num) {
        // Only input accepted by numerico gets separators. Anything else is printed and returned
        // as "0".
        if (numerico(num)) {
            String out = new String();
            int pos = num.indexOf(",");
            for (int i = pos > 0 ? pos : num.length(); i > 0; i -= 3) {
                // Stops when one group or less is left, or when only a leading minus would be left
                // before the group, so no "." follows the sign. For example "-1234567,89" gives
                // "-1.234.567,89" and "-123" stays "-123".
                if (i - 3 <= 0 || ((i - 3 == 1) && num.charAt(0) == '-'))
                    return new StringBuffer(num.substring(0, i)).append(out).append(pos > 0 ? num.substring(pos, num.length()) : "").toString();
                out = new StringBuffer(".").append(num.substring(i - 3, i)).append(out).toString();
            }
        }
        System.out.println("Errore nella conversione delle migliaia del numero:" + num);
        return "0";
    }

    public static int aggRc(int rc, int rc_new) {
        if (rc_new > rc) {
            return rc_new;
        }
        return rc;
    }

    public static double arrotondaDecimali(double valore,
                                           int decimali) {
        double fattore = Math.pow(10, ((new Integer(decimali)).doubleValue()));
        // Math.round rounds halves upward. For example 1.236 with 2 decimals gives 123.6, then
        // 124, then 1.24.
        return Math.round(valore * fattore) / fattore;
    }

    public static String arrotondaDecimali(String valore, int decimali) {
        String out = "";
        double dx = valoreDouble(valore);
        double fattore = Math.pow(10, ((new Integer(decimali).doubleValue())));
        dx = Math.round(dx * fattore) / fattore;
        int ix = (new Double(dx)).intValue();
        // Whole results print with no decimals ("3,04" with 1 decimal gives "3"), others with a
        // comma ("2,54" with 1 gives "2,5"). An unparseable input is treated as 0 by valoreDouble.
        if (ix == dx)
            out = new StringBuffer().append(ix).toString();
        else
            out = new StringBuffer().append(dx).toString().replace('.', ',');
        // Double's text form uses "E" for magnitudes of 1e7 and above or below 1e-3, so those
        // values are rewritten in full by format.
        int i = out.indexOf("E");
        if (i > 0) {
            out = format(dx);
        }
        return out;
    }

    public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
        // Everything after the last dot is replaced, so ("a.b.txt","xml") gives "a.b.xml". Without
        // a dot the extension is appended.
        int p = nomeFile.lastIndexOf('.');
        if (p < 0) {
            return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
        }
        return new StringBuffer(nomeFile.substring(0, p)).append(".").append(nuovaEstensione).toString();
    }

    public static int compare(String s1, String s2)  {
        int l1 = s1.length();
        int l2 = s2.length();
        // When lengths differ the shorter length is returned without comparing characters, so
        // compare("abc","abxd") gives 3. Equal strings give -1, otherwise the first differing
        // index is returned.
        if (l1 != l2)
            return l1 > l2 ? l2 : l1;
        for (int i = 0; i < l1; i++) {
            if (s1.charAt(i) != s2.charAt(i))
                return i;
        }
        return -1;

    }

    /** Conta il numero di campi valorizzati
     @see contaCampiPresenti(RecordParser rp,int[] codCampi)
     @param rp  oggetto RecordParser
     @param primo  codice del primo campo da controllare
     @param ultimo  codice dell'ultimo campo da controllare (incluso)
     @return numero di campi valorizzati
     */
    public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo) {
        int conta = 0;
        for (; primo <= ultimo; primo++) {
            // "Filled" follows isNonValorizzato: blanks and all-zero values are not counted. Both
            // bounds are inclusive field codes.
            if (!isNonValorizzato(rp.prendiValore(primo)))
                conta++;
        }
        return conta;
    }

    /** Conta il numero di campi valorizzati
     @see contaCampiPresenti(RecordParser rp,int primo,int ultimo)
     @param rp  oggetto RecordParser
     @param codCampi  array dei codici di cui controllare la valorizzaione
     @return numero di campi valorizzati
     */
    public static int contaCampiPresenti(RecordParser rp, int[] codCampi) {
        int conta = 0;
        for (int i = 0; i < codCampi.length; i++) {
            if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
                conta++;
        }
        return conta;
    }

    /** Conta le ricorrenze di un carattere in una stringa
     @param s    stringa di cui controllare le ricorrenze del carattere
     @param c    carattere di cui controllare la ricorrenza
     @param pos  posizione da dove inizare a controllare (esclusa)
     @return numero di ricorrenze del carattere
     */
    public static int contaCaratteri(String s, char c, int pos) {
        int contatore = 0;
        // The scan starts after pos, so pos -1 scans from index 0. The upper bound is the trimmed
        // length, while indices refer to s itself.
        for (int i = pos + 1; i < s.trim().length(); i++)
            if (s.charAt(i) == c)
                contatore++;
        return contatore;
    }

    /**Conta i record di ogni tipo nella vector
     @param memoRec  vector contenente i record memorizzati
     @param ctrRecZ  array di contatori dei tipi di record
     @return array di contatori dei tipi di record
    */
   public static int[] contaRec(Vector memoRec,int[] ctrRecZ){
       Iterator iter  = memoRec.iterator();
       while (iter.hasNext()){
           byte[] element = (byte[])iter.next();
           // Each record's first byte selects a counter from 'A' to 'Z'; other first bytes are
           // ignored. ctrRecZ is updated in place and needs 26 slots, and an empty record throws.
           int i = element[0]-'A';
           if(i>=0 && i<=25)
               ctrRecZ[i]++;
       }
       return ctrRecZ;
   }
    /**
     * data2 is a six-character ggmmaa date. The result is true only when data1 equals the day
     * after data2, one year earlier. That means the period data1..data2 spans exactly one year,
     * for example data2 "311209" and data1 "010109".
     */
    public static boolean controllaPeriodoImposta(String data1, String data2) {
        int giorno = 0;
        int mese = 0;
        int anno = 0;
        int giornomese = 0;
        giorno = Integer.parseInt(data2.substring(0, 2));
        mese = Integer.parseInt(data2.substring(2, 4));
        anno = Integer.parseInt(data2.substring(4, 6));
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
            case 4:
            case 6:
            case 9:
            case 11:
                giornomese = 30;
                break;
            case 2:
                // The year here has two digits, so the 1900 test never matches and every year
                // divisible by 4, 00 included, counts as leap. A month outside 1-12 leaves
                // giornomese at 0, and the day is then simply incremented.
                if ((anno % 4 == 0) && (anno != 1900)) {
                    giornomese = 29;
                } else {
                    giornomese = 28;
                }
                break;
            default:
                break;
        }
        if (giorno == giornomese) {
            giorno = 1;
            if (mese == 12) {
                mese = 1;
                anno++;
            } else {
                mese++;
            }
        } else {
            giorno++;
        }
        anno--;
        data2 = new StringBuffer(String.valueOf(formNum(2, giorno))).append(formNum(2, mese)).append(formNum(2, anno)).toString();
        //controllo se l'anno d'imposta e' bisestile e in ogni caso (bisestile/non bisestile) considero il periodo d'imposta bisestile
        if (new StringBuffer(String.valueOf(data1.substring(0, 2))).append(data1.substring(2, 4)).
                toString().equals("2902")) {
            // A period starting on 29 February is accepted when the computed start is 28 February
            // or 1 March. For example data2 "280209" gives "010308", which matches data1 "290208".
            if (data2.equals(new StringBuffer("2802").append(formNum(2, anno)).toString()) ||
                data2.equals(new StringBuffer("0103").append(formNum(2, anno)).toString())) {
                return true;
            }
            return false;
        }
        return data1.equals(data2);
    }

    /** Controlla la stuttura di una stringa in base al modello passato
     @param f  modello (C->lettera; N->numero)
     @param s  stringa di cui controllare la struttura
     @return true  se la struttura e' rispettata\n
               false se la struttura non e' rispettata
     */
    public static boolean controllaStruttura(String f, String s) {
        if (f.length() != s.length())
            return false;
        for (int i = 0; i < f.length(); i++) {
            // 'C' only excludes digits, so punctuation passes. Pattern characters other than 'C'
            // and 'N' accept anything.
            if (f.charAt(i) == 'C' && Character.isDigit(s.charAt(i)))
                return false;
            if (f.charAt(i) == 'N' && !Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Effettua il controllo di validita' del codice fiscale
     * @param s
     * @return false non valido\n
     *         true  valido
     */
    public static boolean controlloCF(String s) {
        String cf = s.trim();
        if (cf.length() == 16) {
            // A 16-character code needs its twelfth character in A-M or Z, a CCCCCCNN prefix and a
            // CF return code of 0. An 11-character code is checked as a PIVA with 'F'. Input is
            // trimmed first.
            char x = cf.charAt(11);
            boolean xFlag = false;
            if ((x >= 'A' && x <= 'M') || x == 'Z') {
                xFlag = true;
            }
            CF c = new CF(cf);
            if (c.getCfCodiceRitorno() == 0 && controllaStruttura("CCCCCCNN", cf.substring(0, 8)) && xFlag) {
                return true;
            }
        }
        if (cf.length() == 11) {
            PIVA p = new PIVA(cf, 'F');
            if (p.getPIVACodiceRitorno() == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean controlloCN(String s) {
        String cf = s.trim();
        if (cf.length() == 11) {
            PIVA p = new PIVA(cf, 'F');
            if (p.getPIVACodiceRitorno() == 0) {
                return true;
            }
        }
        return false;
    }

    /**Effettua la validazione di un campo di tipo Data SOGEI
     @see controlloData(String s, int min, int max)
     @param s  data di cui controllare la validita'
     @return true se valida
    */
    public static boolean controlloData(String s) {
        DataSogei d = new DataSogei(s);
        return d.getOk();
    }

    /**Effettua la validazione di un campo di tipo Data SOGEI
     @see controlloData(String s)
     @param s    data di cui controllare la validita'
     @param min  anno minimo
     @param max  anno massimo
     @return true se valida
    */
    public static boolean controlloData(String s,
                                        int min,
                                        int max) {
        DataSogei d = new DataSogei(s, min, max);
        return d.getOk();
    }

    /** Controlla il MESE ANNO passato
         @see controlloMeseAnno(String data,int minData, int maxData)

         @param data  Stringa MESE ANNO da controllare (range default:1900->2100 NO Blank)
         @return true  se il mese anno e' corretto\n
                   false se il mese anno manca o non e' corretto
     * @throws NumberFormatException se mesee o anno conteneveno caratteri non numerici
        */
    public static boolean controlloMeseAnno(String data)  {
        return controlloMeseAnno(data, 1900, 2100);
    }

    /**
     * Controlla il MESE ANNO passato
     * @param data     Stringa MESE ANNO da controllare
     * @param minAnno  anno minimo
     * @param maxAnno  anno massimo
     * @return true  se il mese anno e' corretto\n
     *         false se il mese anno manca o non e' corretto
     * @throws NumberFormatException se mesee o anno conteneveno caratteri non numerici
     */
    public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
        data = data.trim();
        // Besides "0", an all-zero "000000" is accepted by the sum test below. Non-digits make
        // parseInt throw.
        if(data.equals("0")) return true;  // si accetta anche data = '0'
        if (data.length() != 6) return false;
        int mese = Integer.parseInt(data.substring(0, 2));
        int anno = Integer.parseInt(data.substring(2, 6));
        if ((mese + anno) == 0)
            return true;
        if ((mese > 0 && mese < 13) && (anno >= minAnno && anno <= maxAnno))
            return true;
        return false;
    }

    public static boolean controlloPI(String s) {
        String cf = s.trim();
        if (cf.length() == 11) {
            PIVA p = new PIVA(cf, 'I');
            if (p.getPIVACodiceRitorno() == 0) {
                return true;
            }
        }
        return false;
    }

    /** Controlla la validita' del protocollo telematico.
     Controlla che siano validi: data, ora, minuti, secondi, progressivo.
     Controlla inoltre che:
        - SE il protocollo e' valorizzato --> anche progr_dich deve essere valorizzato
        - il protocollo puo' essere vuoto o tutto a zero
     @param protocollo   Stringa che rappresenta il protocollo telematico
     @param progr_dich   Stringa che rappresenta il numero progressivo di dichiarzione presentata
     @param annoDich     Stringa che rappresenta l'anno di riferimento della dichiarazione
     @return true se i dati sono corretti, altrimenti false
    */
    public static boolean controlloProtocolloTelematico(String protocollo, String progr_dich, String annoDich) {
        boolean protOK = true;
        String data_invio = "";
        String ora_invio = "";
        String min_invio = "";
        String sec_invio = "";
        String num_invio = "";
        boolean protAss = false;
        // With currentSystem 0, a protocol and progressive of full length where either one is all
        // zeros is rejected before any other check.
        if (protocollo.trim().length() == 17 && progr_dich.trim().length() == 6) {
            // c'e' il protocollo telematico
            if (BaseTelem.currentSystem == 0 && (protocollo.equals("00000000000000000") || progr_dich.equals("000000")))
                return false;
        }
        if (protocollo.trim().length() == 17) {
            // A blank or all-zero protocol counts as absent (protAss). Only then may progr_dich be
            // blank or "000000". A present protocol needs a nonzero six-digit progressive.
            if (protocollo.equals("00000000000000000")) {
                protAss = true;
            } else {
                // The layout is yymmdd, hh, mm, ss and a 5-digit progressive. The date is rebuilt
                // as ddmm20yy for controlloData, so "09031514302500001" gives date "15032009",
                // time 14:30:25 and progressive 00001.
                data_invio = protocollo.substring(4, 6) + protocollo.substring(2, 4) + "20" + protocollo.substring(0, 2);
                ora_invio = protocollo.substring(6, 8);
                min_invio = protocollo.substring(8, 10);
                sec_invio = protocollo.substring(10, 12);
                num_invio = protocollo.substring(12, 17);
                if (!isNumericoAssoluto(data_invio) || data_invio.equals("00000000") || (data_invio.equals("0000" + annoDich)) || !controlloData(data_invio)) {
                    protOK = false;
                } else if (!isNumericoAssoluto(ora_invio) || (valoreDouble(ora_invio) > 47)) {
                    protOK = false;
                } else if (!isNumericoAssoluto(min_invio) || (valoreDouble(min_invio) > 59)) {
                    protOK = false;
                } else if (!isNumericoAssoluto(sec_invio) || (valoreDouble(sec_invio) > 59)) {
                    protOK = false;
                } else if (!isNumericoAssoluto(num_invio) || valoreDouble(num_invio) == 0) {
                    protOK = false;
                }
            }
        } else if (protocollo.trim().length() == 0) {
            protAss = true;
        } else {
            protOK = false;
        }
        if (progr_dich.trim().length() == 6) {
            if (!isNumericoAssoluto(progr_dich) || (progr_dich.equals("000000") && !protAss)) {
                protOK = false;
            }
        } else if (progr_dich.trim().length() == 0)
        {
            if (!protAss) {
                protOK = false;
            }
        } else {
            protOK = false;
        }
        return protOK;
    }
    
    public static String convertiAccentate(String s) {
        // Only upper-case accented vowels are rewritten as letter plus apostrophe. Lower-case ones
        // are kept.
        s = replaceString(s, "À", "A'");
        s = replaceString(s, "È", "E'");
        s = replaceString(s, "Ì", "I'");
        s = replaceString(s, "Ò", "O'");
        s = replaceString(s, "Ù", "U'");

        // casi particolari
        s = replaceString(s, "É", "E'");

        return s;
    }

    /**
     Calcola il numero di giorni nella finestra di due date
     @param dataI   prima data della finestra
     @param dataF   seconda data della finestra
     @return numero di giorni della finestra incluse anche le due date descritte
    */
    public static int countDays(String dataI, String dataF) {
        DataSogei dataSogei1 = new DataSogei(dataI);
        DataSogei dataSogei2 = new DataSogei(dataF);
        long giornatePeriodo = (dataSogei2.getGiulianoAnno()) - (dataSogei1.getGiulianoAnno());
        int numGiorni = (new Long(giornatePeriodo)).intValue();
        // Adding one counts both end dates, so equal dates give 1.
        numGiorni++;
        return numGiorni;
    }

    public static String dateWithoutSlash(String date) {
        int firstSlash = date.indexOf("/");
        int lastSlash = date.lastIndexOf("/");
        // Needs two slashes. With only one, the middle range is negative and substring throws
        // StringIndexOutOfBoundsException. For example "1/2/2009" gives "01022009".
        String firstToken = date.substring(0, firstSlash);
        String secondToken = date.substring(firstSlash + 1, lastSlash);
        String thirdToken = date.substring(lastSlash + 1);
        return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();
    }

    public static boolean detectLowValueChars(String s) {
        for (int i = 0; i < s.length(); i++) {
            // Every character below blank is flagged, tab and line feeds included.
            if (s.charAt(i) < ' ')
                return true;
        }
        return false;
    }

    public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo) {
        for (; primo <= ultimo; primo++) {
            if (!isNonValorizzato(rp.prendiValore(primo)))
                return true;
        }
        return false;
    }

    public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi) {
        for (int i = 0; i < codCampi.length; i++) {
            if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
                return true;
        }
        return false;
    }

    public static boolean esisteCodAtt(String codatt) {
        // controlla esistenza codice attivita' in tabella
        if (BaseTelem.getInstance().getDescCodAtt() == null)
            try {
                BaseTelem.getInstance().riempiDescCodAtt();
            }
            catch (IOException e) {
                System.out.println("Errore nel caricamento dei Codici Attivit\u00e0");
            }

        // The table is loaded on first use. A load failure is only printed, and the lookup still
        // runs.
        return BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0;
    }

    public static boolean esisteCodEnteT3(String cod) {
        // controlla esistenza codice ente T3 in tabella
        UtilizzaRisorsa ur = new UtilizzaRisorsa("codEnteT3");
        return ur.esisteCodice(cod);
    }

    public static boolean esisteCodUff(String coduff) {
        // carica i codici ufficio se non ancora caricati
        if (BaseTelem.getInstance().getDescCodUff() == null)
            try {
                BaseTelem.getInstance().riempiDescCodUff();
            }
            catch (IOException e) {
                System.out.println("Errore nel caricamento dei Codici Ufficio");
            }
        return BaseTelem.getInstance().getDescCodUff(coduff).length() != 0;
    }

    public static boolean esisteCodiceConcessione(String cod) {
        UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
        return ur.esisteCodice(cod);
    }

    public static boolean esisteCodiceEstero(String cod) {
        UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
        return ur.esisteCodice(cod);
    }

    public static boolean esisteCodiceOperazioneEstero(String cod) {
        UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
        return ur.esisteCodice(cod);
    }

    public static boolean esisteCodicePaeseEstero(String paese) {
        // controlla esistenza codice paese estero in tabella
        UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
        return ur.esisteCodice(paese);
    }

    public static boolean esisteComune(String comune) {
        // controlla esistenza comune in tabella
        return ComuniProvincia.esisteComune(comune);
    }

    public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza) {
        for (; primo <= ultimo; primo++) {
            if (esistenza && isNonValorizzato(rp.prendiValore(primo)))
                return false;
            if (!esistenza && !isNonValorizzato(rp.prendiValore(primo)))
                return false;
        }
        return true;
    }

    /** Controlla se sono tutti valorizzati o meno
     @param rp  oggetto RecordParser
     @param codCampi  array dei codici di cui controllare la valorizzaione
     @param esistenza  true se devono essere tutti valorizzati\n
                       false se nessuno deve essere valorizzato
     @return    true se si e' verificato il controllo passato
     */
    public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza) {
        for (int i = 0; i < codCampi.length; i++) {
            if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i])))
                return false;
            if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i])))
                return false;
        }
        return true;
    }

    public static boolean esisteOldCodAtt(String codatt) {
        // controlla esistenza codice attivita' in tabella
        UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
        return ur.esisteCodice(codatt);
    }

    public static boolean esisteProvincia(String prov) {
        // controlla esistenza provincia in tabella
        UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_08");
        return ur.esisteCodice(prov);
    }

    public static boolean esisteQualificaINPDAP(String codice) {
        // controlla esistenza codice INPDAP in tabella
        UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
        return ur.esisteCodice(codice);
    }

    /**
     Converte un double in stringa con la virgola come separatore decimale,
     espandendo l'eventuale notazione esponenziale.
     */
    public static String format(double valore) {
        String out = "";
        String s = "";
        String meno = "";
        int fattore = 0;
        int i = 0;
        try {
            s = String.valueOf(valore);
            // Integral values print as "n.0" and are cut through an int. Values of 1e7 or more
            // print in "E" form, so they skip this branch.
            if (s.substring(s.length() - 2, s.length()).equals(".0")) {
                int vi = (int) valore;
                out = String.valueOf(vi);
            } else {
                if (s.charAt(0) == '-') {
                    s = s.substring(1);
                    meno = "-";
                }
                i = s.indexOf("E");
                if (i > 0) {
                    // Positive exponent: the point moves right by fattore places and any digits
                    // left over follow a comma. For example "1.23456789E7" gives "12345678,9".
                    fattore = Integer.parseInt(s.substring(i + 1));
                    if (fattore < 0) {
                        // Negative exponent: the mantissa digits go after "0," and -fattore-1
                        // zeros. For example "1.5E-4" gives "0,00015", and "1.0E-4" drops the ".0"
                        // and gives "0,0001".
                        String cifre = s.substring(2, i).equals("0") ? String.valueOf(s.charAt(0)) : new StringBuffer(String.valueOf(s.charAt(0))).append(s.substring(2, i)).toString();
                        out = new StringBuffer(String.valueOf(meno)).append("0,").append(formNum(-fattore - 1, 0)).append(cifre).toString();
                    } else
                    out = new StringBuffer(String.valueOf(meno)).append(s.
                            charAt(0)).append(s.substring(2, fattore + 2)).append((fattore + 2 == i ? "" : (new StringBuffer(String.valueOf(','))).append(s.substring(fattore + 2, i)).toString())).toString();
                } else {
                    out = String.valueOf(valore).replace('.', ',');
                }
            }
        } catch (Exception e) {
            // Reached when the mantissa has fewer digits than the exponent, so the substring above
            // throws. Here the digits are padded with zeros instead: "1.5E7" gives "1" + "5" +
            // "000000" = "15000000".
            out = new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).
                    append(s.substring(2, i)).append(formNum( (2 + fattore) - i, 0)).toString();
        }
        return out;
    }

    /** Converte il separatore decimale da virgola a punto (Java);
     se il valore non e' numerico lo restituisce preceduto da "E"
     @param st  Stringa di cui formattare la parte decimale
     @return Stringa convertita col separatore decimale
     */
    public static String formattaN(String st) {
        String st1 = st.trim().replace(',', '.');
        try {
            // Anything Float accepts passes here, including "NaN" or a trailing "f". Rejected text
            // is returned with an "E" prefix, so "1,5" gives "1.5" and "abc" gives "Eabc".
            new Float(st1);
        } catch (NumberFormatException e) {
            st1 = new StringBuffer("E").append(st1).toString();
        }
        return st1;
    }

    public static String formNum(int l, int i) {
        return formNum(l, String.valueOf(i));
    }

    public static String formNum(int l, long i) {
        return formNum(l, String.valueOf(i));
    }

    /**
     * Pads on the left with '0' up to l characters, or keeps the leftmost l characters when
     * longer. For example formNum(4,"12") gives "0012" and formNum(2,"2009") gives "20". A sign
     * gets no special handling, so formNum(3,-5) gives "0-5".
     */
    public static String formNum(int l, String si) {
        int li = si.length();
        if (li == l)
            return si;
        if (li < l) {
            char[] vchar = new char[l];
            for (int c = 0; c < l; c++)
                vchar[c] = c < (l - li) ? '0' : si.charAt(c - (l - li));
            return new String(vchar);
        }
        return si.substring(0, l);
    }

    /**
     * 'R' pads or cuts on the right, keeping the start; 'L' pads or cuts on the left, keeping the
     * end. For example (5,"ab",'L') gives "   ab" and (2,"abcd",'L') gives "cd". Any other riemp
     * gives "" unless the length already matches. A null value counts as empty.
     */
    public static String formStr(int l, String valore, char riemp) {
        String rc = "";
        if (valore == null)
            valore = "";
        int li = valore.length();
        int lstr = l - li;
        if (lstr == 0)
            rc = valore;
        else {
            if (lstr > 0) {
                char[] vchar = new char[lstr];

                for (int i = 0; i < lstr; i++)
                    vchar[i] = (char) 32;
                String bb = new String(vchar);
                if (riemp == 'R')
                    rc = new StringBuffer(String.valueOf(valore)).append(bb).toString();
                if (riemp == 'L')
                    rc = new StringBuffer(String.valueOf(bb)).append(valore).toString();
                return rc;
            }
            if (riemp == 'R')
                rc = valore.substring(0, l);
            if (riemp == 'L')
                rc = valore.substring(li - l, li);
        }
        return rc;
    }

    /**
     * Built in the default time zone as ddMMyyyy.
     */
    public static String getDataCorrente() {
        //Metodo utilizzato per avere la data corrente formattata in ggmmaaaa
        Date dateNow = new Date();
        // formattiamo il giorno per stamparlo
        DateFormat dfGiorno = new SimpleDateFormat("dd");
        DateFormat dfMese = new SimpleDateFormat("MM");
        DateFormat dfAnno = new SimpleDateFormat("yyyy");
        String data = new StringBuffer(String.valueOf(dfGiorno.format(dateNow))).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
        return data;
    }

    public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
        //Metodo che prende in input tre stringhe(date in formato ggmmaaaa) e verifica se la data1
        // compresa tra la data2 e la data3 (estremi compresi) restituendo un booleano adeguato.
        /*  N.B. non sono stati eseguiti controlli se le date sono di tipo Sogei,
            in caso di problemi aggiungerli nel metodo
         */
        int dataInizio = 0;
        int dataFine = 0;
        int dataCorrente = 0;

        if (data1.length() == 8) {
            // ggmmaaaa is reordered to aaaammgg so that integer order matches calendar order, for
            // example "15032009" becomes 20090315. A date not of length 8 stays 0, and non-digits
            // throw NumberFormatException.
            dataCorrente = Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4, 8))).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());
        }
        if (data2.length() == 8) {
            dataInizio = Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4, 8))).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());
        }
        if (data3.length() == 8) {
            dataFine = Integer.parseInt(new StringBuffer(String.valueOf(data3.substring(4, 8))).append(data3.substring(2, 4)).append(data3.substring(0, 2)).toString());
        }
        // Both bounds are inclusive. A missing data2 acts as no lower bound, but a missing data3
        // makes the upper bound 0.
        if ((dataCorrente >= dataInizio) && (dataCorrente <= dataFine)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isData1minoreUgualeData2(String data1, String data2) {
        //Metodo che prende in input due stringhe(date in formato ggmmaaaa) e verifica se la data1
        // è minore o uguale alla data2 restituendo un booleano adeguato.
        /*  N.B. non sono stati eseguiti controlli se le date sono di tipo Sogei,
            in caso di problemi aggiungerli nel metodo
         */
        int dataInizio = 0;
        int dataFine = 0;
        if (data1.length() == 8) {
            // Same reordering as above. A missing data1 is 0 and therefore always counts as
            // earlier or equal.
            dataInizio = Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4, 8))).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());
        }
        if (data2.length() == 8) {
            dataFine = Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4, 8))).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());
        }
        if (dataInizio <= dataFine) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @param a long
     * @param b long
     * @return boolean: vero se differiscono di + di 1
     *                  falso se differiscono di 0 o 1
     */
    public static boolean isDiffMaggioreDi1(long a, long b) {
        return Math.abs(a - b) > 1;
    }

    /**
          restituisce un booleano che indica se il parametro passato  compreso
          nellintervallo formato di una stringa. Il formato prevede che
          ci siano due caratteri separati da un - (trattino).
          ovviamente il primo carattere deve essere minore del secondo
          @param i double da valutare
          @param s array di stringhe con il formato sopradescritto
          @see #isInside(long i,String s)
          @return boolean    : vero se  compreso nellintervallo
                               falso se non compreso
     */
    public static boolean isInside(double i, String s) {
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            int p = item.indexOf("-");
            // Same list syntax as the int and long versions, with inclusive bounds compared as
            // doubles.
            if (p > 0) {
                double da = Double.valueOf(item.substring(0, p)).doubleValue();
                double a = Double.valueOf(item.substring(p + 1, item.length())).
                           doubleValue();
                if (da <= i && i <= a) {
                    return true;
                }
            } else {
                if (Double.valueOf(item).doubleValue() == i) {
                    return true;
                }
            }
        }
        return false;
    };

    /**
          restituisce un booleano che indica se il parametro ricevuto è compreso nell'intervallo formato
          dalla una stringa. Il formato prevede che
          ci siano due int separati da un - (trattino).int consecutivi sono separati da una virgola
     <br>
          <b><i>es. 1-3,61-80,5</i></b>
     <br>
          verifica se uno dei parametri passati è contenuto tra
     <br>
          1-3
     <br>
          61-80
     <br>
          5
     <br>
          @param i intero da valutare
          @param s array di stringhe con il formato sopradescritto
          @return boolean    : vero se  compreso nellintervallo falso se non compreso
     */
    public static boolean isInside(int i, String s) {
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            int p = item.indexOf("-");
            // p > 0 lets a leading minus be read as the sign of a single value, for example "-5".
            // A range whose lower bound is negative cannot be written, and malformed items throw
            // NumberFormatException. For example isInside(62, "1-3,61-80,5") is true.
            if (p > 0) {
                int da = Integer.parseInt(item.substring(0, p));
                int a = Integer.parseInt(item.substring(p + 1, item.length()));
                if (da <= i && i <= a) {
                    return true;
                }
            } else {
                if (Integer.parseInt(item) == i) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
          restituisce un booleano che indica se il parametro ricevuto è compreso nell'intervallo formato
          dalla una stringa. Il formato prevede che
          ci siano due long separati da un - (trattino).int consecutivi sono separati da una virgola
     <br>
          <b><i>es. 1-3,61-80,5</i></b>
     <br>
          verifica se uno dei parametri passati è contenuto tra
     <br>
          1-3
     <br>
          61-80
     <br>
          5
     <br>
          @param i long da valutare
          @param s array di stringhe con il formato sopradescritto
          @return boolean    : vero se  compreso nellintervallo falso se non compreso
        */
    public static boolean isInside(long i, String s) {
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            int p = item.indexOf("-");
            if (p > 0) {
                long da = Long.parseLong(item.substring(0, p));
                long a = Long.parseLong(item.substring(p + 1, item.length()));
                if (da <= i && i <= a) {
                    return true;
                }
            } else {
                if (Long.parseLong(item) == i) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
          genera i valori contenuti in un array di stringhe con range. Il formato prevede che
          ci siano due caratteri separati da un - (trattino).
          ovviamente il primo carattere deve essere minore del secondo
          @param  s array di stringhe (range) con il formato sopradescritto
          @return out   : array generato dal range in input
     */
    public static int[] generaValoriDaRange(String s) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String item = st.nextToken();
            int p = item.indexOf("-");
            if (p > 0) {
                int da = Integer.parseInt(item.substring(0, p));
                int a = Integer.parseInt(item.substring(p + 1, item.length()));
                // Values are listed in the order written and duplicates are kept, so "1-3,5" gives
                // {1,2,3,5}. A reversed range such as "5-3" adds nothing.
                for (int j = da; j <= a; j++) {
                    v.add(new Integer(j));
                }
            } else {
                v.add(new Integer(Integer.parseInt(item)));
            }
        }
        int[] out = new int[v.size()];
        for (int i = 0; i < v.size(); i++) {
            out[i] = ( (Integer) v.elementAt(i)).intValue();
        }
        return out;
    };

    public static boolean isInside(String i, String s) {
        StringTokenizer st = new StringTokenizer(s, ",");
        while (st.hasMoreTokens()) {
            String elem = st.nextToken();
            // Exact token match with no trimming: "a, b" does not contain "b". StringTokenizer
            // skips empty tokens, so "" is never found.
            if (elem.equals(i)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNonValorizzato(String valore) {
        String s = valore.trim();
        if (s.equals("")) {
            return true;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            // Blank text and text made only of '0' count as not filled, while "0,00" counts as
            // filled because of the comma. A null value throws.
            if (s.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumericoAssoluto(String s){
        if(s.length() == 0){
            return false;
        }
        // scartare possibili segni all'inizio
        try {
            // parseLong limits the value to the long range. The loop below then rejects the signs
            // parseLong accepts, so "+5", "-5" and empty text are all false.
            Long.parseLong(s);
        } catch (NumberFormatException  e) {
            return false;
        }
        char[] sArray = s.toCharArray();
        for(int i=0; i<sArray.length; i++){
            if(!(sArray[i] >= '0' && sArray[i] <= '9')){
                return false;
            }
        }
        return true;
    }

    public static boolean isAlfabetico(String s){
        if(s.length() == 0){
            return false;
        }
        char[] sArray = s.toUpperCase().toCharArray();
        for(int i=0; i<sArray.length; i++){
            if(!(sArray[i] >= 'A' && sArray[i] <= 'Z')){
                return false;
            }
        }
        return true;
    }

    public static boolean isUpperCase(String s) {
        // 'ß' upper-cases to "SS", so without this replacement a string containing it would never
        // equal its upper-case form. Strings without letters, such as digits only, return true.
        s = s.replace('ß', 'S');
        if (s.toUpperCase().equals(s))
            return true;
        return false;
    }

    public static long lire2euro(double in) {
        return lire2euro(in, true);
    }


    /**
     *
     * @param in   importo in lire
     * @param isMigliaia  boolean: vero se in migliaia di lire
     * @return          euro
     */
    public static long lire2euro(double in, boolean isMigliaia) {
        return (long) lire2euro(in, 0, isMigliaia);
    }

    public static double lire2euro(double in, int decimali, boolean isMigliaia) {
        if (isMigliaia)
            in *= 1000;
        // Divides by 1936.27 lire per euro after scaling thousands to units. For example
        // lire2euro(1000.0) gives 1,000,000 / 1936.27 = 516.4569, which is 516 with 0 decimals and
        // 516.46 with 2.
        double ris = (double) in / (double) 1936.27;
        double divisore = Math.pow(10, decimali);

        // ritorna il valore arrotondato alle cifre decimali richieste
        return Math.round(ris * divisore) / divisore;
    }

    //da millisecondi UTC a data
    public static String mills2Date(long theTime) {
        // Converts epoch milliseconds to "d/m/yyyy" in UTC with no zero padding; 2440588 is the
        // Julian day number of 1 January 1970. For example 0 gives "1/1/1970".
        long julianDayOffset = 2440588, // jtime has an offset of 0.5 days

            // JAVA uses "1582-10-15" as the beginning of the Gregorian cutover
            millisPerDay = 1000 * 60 * 60 * 24,
            gregorianCutover = -12219292800000L,
            julian,
            ja,
            jalpha,
            jb,
            jc,
            jd,
            je;

        int date,
            month,
            year;

        // Negative times are divided with floor rounding, so -1 ms lands on the day before the
        // epoch (31/12/1969) instead of on the epoch itself.
        if (theTime >= 0)
            julian = julianDayOffset + (theTime / millisPerDay);
        else
            julian = julianDayOffset + ((theTime - millisPerDay + 1) / millisPerDay);

        // The Gregorian leap-century correction applies only from the cutover at 1582-10-15;
        // earlier times stay on the Julian calendar.
        if (theTime >= gregorianCutover) {
            jalpha = (long) ( (julian - 1867216L - 0.25) / 36524.25);
            ja = julian + 1L + jalpha - (long) (0.25 * jalpha);
        } else
            ja = julian;

        jb = ja + 1524L;
        jc = (long) Math.floor(6680d + (double) (jb - 2439870L - 122.1d) /
                               365.25d);
        jd = (long) Math.floor((365L * jc) + (0.25d * jc));
        je = (long) ( (jb - jd) / 30.6001);
        date = (int) (jb - jd - (long) (30.6001 * je));
        month = (int) je - 1;

        if (month > 12)
            month -= 12;

        year = (int) (jc - 4715L);

        if (month > 2)
            --year;

        // There is no year zero: a computed year 0 becomes 1 and -1 becomes 2, so years before the
        // first year come out as positive counts.
        if (year <= 0)
            year = 1 - year;

        return new StringBuffer(String.valueOf(date)).append("/").append(month).
                append("/").append(year).toString();
    }

    public static boolean numerico(String valore) {
        int lprima = trimL(valore).length();
        // Every minus becomes a blank. A leading one is then removed by trimL, so the length may
        // drop by at most one: a single leading minus is allowed, while "--5" or "5-3" is
        // rejected.
        valore = valore.replace('-', ' ');
        int ldopo = trimL(valore).length();
        if (!(lprima == ldopo) && !(lprima - 1 == ldopo))
            return false;
        String v = trimL(valore);
        if (v.equals(""))
            return false;
        if (v.length() == 1 && v.charAt(0) == ',')
            return false;
        // At most one comma, never first or last. Leading blanks are ignored but trailing ones
        // fail the digit check.
        if (v.charAt(0) == ',' || v.charAt(v.length() - 1) == ',') {
            return false;
        }
        if (!(v.indexOf(",") == v.lastIndexOf(",")))
            return false;
        char[] vchar = new char[v.length()];
        v.getChars(0, v.length(), vchar, 0);
        boolean out = true;
        for (int i = 0; out && (i < v.length()); i++)
            if (!(vchar[i] >= '0' && vchar[i] <= '9' || vchar[i] == ','))
                out = false;
        return out;
    }

    public static boolean numericoTrim(String valore) throws
            NumberFormatException
    {
        try {
            valore = valore.trim();
            // Both branches give the same result. It is true only when the trimmed text parses as
            // a double, with a comma accepted as the decimal point, and contains no blank and no
            // '='. Any exception, including one from a null argument, returns false.
            if (Double.valueOf(trimL(valore).replace(',', '.')).doubleValue() ==
                0) {
                if (trimL(valore).indexOf(" ") == -1 &&
                    trimL(valore).indexOf("=") == -1)
                    return true;
                else
                    return false;
            } else {
                if (trimL(valore).indexOf(" ") != -1 ||
                    trimL(valore).indexOf("=") != -1)
                    return false;
                else
                    return true;
            }
        } catch (Exception e) {
            return false;

        }

    }

    public static String[] ordinaArray(String[] array,
                                       boolean az) {
        boolean cicla = true;
        while (cicla) {
            cicla = false;
            // Bubble sort in place, returning the same array: ascending when az is true,
            // descending otherwise. compareTo uses UTF-16 order rather than locale order, and null
            // elements throw.
            for (int i = 0; i < array.length - 1; i++) {
                if (az ? (array[i].compareTo(array[i + 1]) > 0) :
                    (array[i].compareTo(array[i + 1]) < 0)) {
                    String appo = array[i];
                    array[i] = array[i + 1];
                    array[i + 1] = appo;
                    cicla = true;
                }
            }
        }
        return array;
    }

    private static void quickSort(CollationKey[] a, int lo0, int hi0) {
        int lo = lo0;
        int hi = hi0;
       if(hi0<=lo0)return;

         // Partitions around the middle element with inclusive bounds. Indices cross before the
         // two recursive calls, and a range of one or zero elements returns at once.
         CollationKey mid = a[(lo0 + hi0) / 2];

         // loop through the array until indices cross
         while (lo <= hi) {
                  // find the first element that is greater than or equal to the partition
                  // element starting from the left Index.
                  while ((lo < hi0) && (a[lo].compareTo(mid) < 0))
                           ++lo;

                  // find an element that is smaller than or equal to
                  // the partition element starting from the right Index.
                  while ((hi > lo0) && (a[hi].compareTo(mid) > 0))
                           --hi;

                  // if the indexes have not crossed, swap
                  if (lo <= hi) {
                           swap(a, lo, hi);
                           ++lo;
                           --hi;
                  }
         }

         // If the right index has not reached the left side of array
         // must now sort the left partition.
         if (lo0 < hi)
                  quickSort(a, lo0, hi);

         // If the left index has not reached the right side of array
         // must now sort the right partition.
         if (lo < hi0)
                  quickSort(a, lo, hi0);

    }

    /**  Sostituisce tutte le occorrenze di un stringa con un'altra
     @param in  stringa in cui effettuare le sostituzioni
     @param da  stringa da sostituire
     @param a   stringa con cui sostuire
     @return stringa con le sostituzioni effetuate
     */
    public static String replaceString(String in, String da, String a) {
        // da must not be empty: indexOf("") is 0 at every step and the recursion never ends.
        // Matches are replaced left to right without overlap, and inserted text is not searched
        // again.
        int position = in.indexOf(da);
        String out = "";
        if (position >= 0) {
            // Recursion depth equals the number of matches, so very many matches can exhaust the
            // stack.
            out = new StringBuffer(in.substring(0, position)).append(a).append(replaceString(in.substring(position + da.length(), in.length()), da, a)).toString();
        } else {
            out = in;
        }
        return out;
    }

    public static String restituisciDescrizioneCodAtt(String codice) {
        // carica i codici attivita' se non ancora caricati
        if (BaseTelem.getInstance().getDescCodAtt() == null) {
            try {
                BaseTelem.getInstance().riempiDescCodAtt();
            }
            catch (IOException e) {
                System.out.println("Errore nel caricamento dei Codici Attivit\u00e0");
            }
        }
        return BaseTelem.getInstance().getDescCodAtt(codice);
    }

    public static String restituisciDescrizioneCodUff(String codice) {
        // carica i codici ufficio se non ancora caricati
        if (BaseTelem.getInstance().getDescCodUff() == null) {
            try {
                BaseTelem.getInstance().riempiDescCodUff();
            }
            catch (IOException e) {
                System.out.println("Errore nel caricamento dei Codici Ufficio");
            }
        }
        return BaseTelem.getInstance().getDescCodUff(codice);
    }

    public static String restituisciCodUff(String descrizione) {
        // carica i codici ufficio se non ancora caricati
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
     *
     * @param valore  float
     * @param tabella float[]
     * @param risultato float[]
     * @return float : risultato[i] per il primo i con valore<=tabella[i],
     * altrimenti l'ultimo elemento di risultato
     */
    public static float restituisciValoreIntervallo(float valore,
                                                    float[] tabella,
                                                    float[] risultato) {
        for (int i = 0; i < tabella.length; i++) {
            // tabella is read as ascending thresholds: the first threshold at or above valore
            // selects the result at the same index. Beyond the last threshold the last element of
            // risultato is used, so with tabella {10,20} and risultato {1,2,3}, 15 gives 2 and 25
            // gives 3.
            if (valore <= tabella[i]) {
                return risultato[i];
            }
        }
        return risultato[risultato.length - 1];
    }

    /**
     * Ordina un array di stringhe in ordine alfabetico
     * @param dirList Array di stringhe da ordinare
     */
    public static void sort(String[] dirList) {
        if (dirList != null && dirList.length > 0) {
            // Ordering follows the default-locale Collator. Keys are built once so that the
            // quicksort compares precomputed keys, and the array is rewritten in place. A null or
            // empty array is left as is.
            Collator collator = Collator.getInstance();
            CollationKey[] keys = new CollationKey[dirList.length];
            for (int i = 0; i < dirList.length; i++)
                keys[i] = collator.getCollationKey(dirList[i]);
            quickSort(keys, 0, dirList.length - 1);
            for (int i = 0; i < dirList.length; i++)
                dirList[i] = keys[i].getSourceString();
        }
        return;
    }

    /**
         Sostituista in una linea una stringa, lavorando sul buffer dei dati
         e non direttamente sul record attraverso il suo parser
         @param in buffer dei dati
         @param r stringa da sostituire
         @param offset offset di partenza in cui inserire la stringa
         @return void
         @exception StringIndexOutOfBoundsException errore di stringhe
     */
    public static void substituteString(char[] in, String r, int offset) {
        char[] a = r.toCharArray();
        // The check runs before any write, so the buffer is left unchanged when r does not fit.
        // For example length 10, "abc" at offset 8 throws.
        if ( (offset + r.length()) > in.length)
            throw new StringIndexOutOfBoundsException(offset + r.length());
        for (int i = offset; i < offset + a.length; i++) {
            in[i] = r.charAt(i - offset);
        }
    }

    private static void swap(CollationKey[] a, int i, int j) {
        CollationKey T;
        T = a[i];
        a[i] = a[j];
        a[j] = T;
    }

    /** Rimuove i caratteri non stampabili a sinistra
     @param s  stringa da convertire
     @return Stringa convertita
     */
    public static String trimL(String s) {
        int len = s.length();
        int st = 0;
        char[] value = s.toCharArray();
        // Every character up to blank is removed, control characters included. The same instance
        // is returned when nothing is removed.
        while ( (st < len) && (value[st] <= ' ')) {
            st++;
        }
        return ( (st > 0)||(len < s.length())) ? s.substring(st, len): s;
    }

    /** Rimuove i caratteri non stampabili a destra
     @param s  stringa da convertire
     @return Stringa convertita
     */
    public static String trimR(String s) {
        int len = s.length();
        int st = 0;
        char[] value = s.toCharArray();
        while ( (st < len) && (value[len - 1] <= ' ')) {
            len--;
        }
        return ( (st > 0)||(len < s.length())) ? s.substring(st, len): s;
    }

    public static double valoreDouble(String valore) {
        double numD = 0;
        try {
            String str = new String();
            // A comma is accepted as the decimal point and leading blanks are skipped. On failure
            // the message is printed and 0 is returned, so 0 also marks an error.
            str = trimL(valore).replace(',', '.');
            numD = Double.valueOf(str).doubleValue();
        } catch (Exception e) {
            System.out.println("Errore nel metodo valoreDouble Stringa:" + valore);
        }
        return numD;
    }
    
    public static float valoreFloat(String valore) {
        float numf = 0;
        try {
            String str = new String();
            str = trimL(valore).replace(',', '.');
            numf = Float.valueOf(str).floatValue();
        } catch (Exception e) {
            System.out.println("Errore nel metodo valoreDouble Stringa:" + valore);
        }
        return numf;
    }

    public static int valoreInt(String valore) {
        int numI = 0;
        try {
            // Integer.valueOf does not trim, so trailing blanks make the parse fail and give 0
            // like any other error.
            numI = Integer.valueOf(trimL(valore)).intValue();
        } catch (Exception e) {
            System.out.println("Errore nel metodo valoreInt Stringa:" + valore);
        }
        return numI;
    }

    public static long valoreLong(String valore) {
        long numL = 0;
        try {
            numL = Long.valueOf(trimL(valore)).longValue();
        } catch (Exception e) {
            System.out.println("Errore nel metodo valoreLong Stringa:" + valore);
        }
        return numL;
    }
    
    /**Restituisce una stringa senza punteggiatura.
     * Ogni token viene portato a due cifre.
     * Se il risultato ha meno di 5 cifre viene completato con zeri fino a 6 cifre.
     * @param version stringa di cui togliere la punteggiatura
     * @return stringa senza punteggiatura
     */
    public static String versionWithoutPoint(String version)    {
        StringTokenizer st = new StringTokenizer(version,".");
        String token = new String("");
        while(st.hasMoreTokens())    {
            String appTok = Util.formNum(2,st.nextToken());
            token = new StringBuffer(token).append(appTok).toString();
        }
        // Tokens always add two characters, so a short result is padded with zeros up to six:
        // "1.2" gives "010200" and "5" gives "050000". Longer tokens are cut to their first two
        // digits.
        if(token.length() < 5)
            token = new StringBuffer(token).append(Util.formNum(6-token.length(),"")).toString();
        return token;
    }
    
    /**Restituisce una stringa senza punteggiatura nel formato ggmmaaaa
     * partendo da un data del tipo yyyy-mm-dd
     * @param date data di cui togliere la punteggiatura
     * @return stringa senza punteggiatura
     */
    public static String dateXML2Telem(String date)    {
        if(date.length() != 10)    {
            return "";
        }
        // Only the length is checked. "2009-03-15" gives "15032009", and any other length gives
        // "".
        return new StringBuffer(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();
    }

    /**Restituisce una booleano se la versione 1 e' maggiore o uguale alla versione 2
     
     * @param ver1,ver2 versioni da confrontare
     * @return true -> ver1 maggiore o uguale a ver2
     */
    public static boolean isVer1MagUgualeVer2(String ver1, String ver2)    {
        StringTokenizer v1 = new StringTokenizer(ver1,".");
        StringTokenizer v2 = new StringTokenizer(ver2,".");
        String verString1 = new String("");
        String verString2 = new String("");
        int cicli = v1.countTokens()>v2.countTokens()?v1.countTokens():v2.countTokens();
        for(int i=0;i<cicli;i++){
            // Each part is padded to three digits, missing parts count as "0", and parts longer
            // than three digits keep their first three. The string comparison is then numeric part
            // by part, so "1.10" ("001010") is greater than "1.9" ("001009").
            verString1 = new StringBuffer(verString1).append(Util.formNum(3,v1.hasMoreTokens()?v1.nextToken():"0")).toString();
            verString2 = new StringBuffer(verString2).append(Util.formNum(3,v2.hasMoreTokens()?v2.nextToken():"0")).toString();
        }
        System.out.println(verString1.compareTo(verString2));
        // The comparison result is also printed to standard output.
        if (verString1.compareTo(verString2) >= 0){
            return true;
        } else {
            return false;
        }
    }


    /**
     * 
     * @param dataIndex int
     * @return formato del campo del record B
     */
    public static int restituisciTipoRecB(int dataIndex) {
        // dataIndex is 1-based. Unlike restituisciTipo(int, String), nothing is loaded here first.
        int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
        return out;
    }
}
