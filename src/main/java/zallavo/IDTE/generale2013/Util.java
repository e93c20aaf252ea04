package zallavo.IDTE.generale2013;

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

public static int restituisciTipo(String codiceCampo, String modello) {
   int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
   return out;
}

/**
 * pos is 1-based, and getFormatoAt takes a 0-based index.
 */
public static int restituisciTipo(int pos, String modello) {
   // ritorna il tipo di un campo presello dal controllo
   int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos - 1);
   return out;
}

/**
 * Breaks riga into lines at the last blank at or before dove, or hard at dove when there is none.
 * An existing newline before dove wins. Width 10 turns "uno due tre quattro" into "uno
 * due\ntre\nquattro".
 */
public static String accapo(int dove , String riga) {
   String out = "";
   if (dove >= riga.length())
      out = riga;
   else {
      int taglio = riga.lastIndexOf(' ',dove);
      int lfPresente = riga.lastIndexOf('\n',dove);
      // A blank at index 0 is ignored so the first line is not empty.
      if (taglio == 0|| taglio == -1) taglio =  dove;
      if (lfPresente >=0) taglio =  lfPresente;
      // Only a remainder still at least dove long is wrapped again. The remainder is trimmed so
      // the new line does not start with the blank or newline.
      if (riga.length()-taglio >= dove)
         out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
      else
         out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
   }
   return out;
}

public static String aggiungiMigliaia(String num) {
// agginge il punto delle migliaia
   if (numerico(num)) {
      String out = new String();

      int pos = num.indexOf(",");
      // Works leftward in groups of three from the comma, or from the end: "-1234567,89" becomes
      // "-1.234.567,89".
      for (int i = pos>0 ? pos : num.length(); i > 0; i -= 3) {
         // The second test stops before a group that would hold only the minus sign, so "-123456"
         // gives "-123.456" and not "-.123.456".
         if ((i - 3) <= 0 || ((i - 3) == 1 && num.charAt(0) == '-')) {
            return new StringBuffer(num.substring(0,i)).append(out).append(pos>0? num.substring(pos, num.length()):"").toString();
         } else
            out = new StringBuffer(".").append(num.substring(i - 3, i)).append(out).toString();
      }
   }
   // Input that numerico rejects is logged and returned as "0".
   System.out.println(new StringBuffer("Errore nella conversione delle migliaia del numero:").append(num).toString());
   return "0";
}

public static int aggRc(int rc, int rc_new) {
               if (rc_new > rc) return rc_new;
               return rc;
}

public static double arrotondaDecimali(double valore, int decimali) {
// arrotonda un valore double a un certo numero di decimali
   double fattore = Math.pow(10, new Integer(decimali).doubleValue());
   // Math.round rounds halves upward, so -2.5 becomes -2.
   return Math.round(valore * fattore) / fattore;
}

public static String arrotondaDecimali(String valore, int decimali) {
   // arrotonda un valore stringa a un certo numero di decimali
   String out = "";
   double dx = valoreDouble(valore);
   double fattore = Math.pow(10, new Integer(decimali).doubleValue());

   dx = Math.round(dx * fattore) / fattore;

   int ix = new Double(dx).intValue();
   // Whole results are printed without decimals, others with ',' as separator. "1,25" with 1
   // decimal gives 12.5, then 13, then "1,3". Values beyond int range never equal ix and go on to
   // the exponent check.
   if (ix == dx)
      out = new StringBuffer().append(ix).toString();
   else
      out = new StringBuffer().append(dx).toString().replace('.', ',');

   // Large or tiny values print with an exponent, and format turns them back into plain digits.
   int i = out.indexOf("E");
   if (i > 0) {
      out = format(dx);
   }

   return out;
}

public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
// cambio il tipo di file ad un nome di file passato come parametro
   int p = nomeFile.lastIndexOf('.');
   // The last '.' anywhere in the name is used: "a.b.txt" with "xml" gives "a.b.xml", and "file"
   // gives "file.xml".
   if (p < 0) {
      return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
   } else {
      return new StringBuffer(nomeFile.substring(0, p)).append(".").append(nuovaEstensione).toString();
   }
}

public static int compare(String s1, String s2) {
   /* uesto metodo permette di comparare due stringhe e restituisce il
      punto in cui una stringaè diversa dall'altra */
   int l1 = s1.length();
   int l2 = s2.length();
   // With different lengths the shorter length is returned even when the texts differ earlier, so
   // compare("xbc", "abcd") is 3. Equal strings give -1.
   if (l1 != l2) 
      return (l1>l2 ? l2 : l1);
   else {
      for (int i = 0; i < l1; i++)
         if (s1.charAt(i) != s2.charAt(i))
            return i;
   }
   return -1;
}

public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo) {
// conta i campi presenti nel record all'ìinterno di un range di posizioni determinate
   int conta = 0;
   for (; primo <= ultimo; primo++)
      if (!(isNonValorizzato(rp.prendiValore(primo))))
         conta++;

   return conta;
}

public static int contaCampiPresenti(RecordParser rp, int[] codCampi) {
// conta i campi presenti nel record tra quelli elencati tramite i codici del vettore passato
   int conta = 0;
   for (int i = 0; i < codCampi.length; i++)
      if (!(isNonValorizzato(rp.prendiValore(codCampi[i]))))
         conta++;

   return conta;
}

public static int contaCaratteri(String s, char c, int pos) {
   int contatore = 0;
   for(int i = pos+1; i < s.trim().length(); i++) {
      if(s.charAt(i) == c)
         contatore++;
   }
   return contatore;
}

/**
 * data2 is DDMMYY. The result is true when data1 equals the day after data2, one year earlier:
 * data2 "311213" needs data1 "010113".
 */
public static boolean controllaPeriodoImposta(String data1, String data2) {
// controlla i dati relativi al periodo di imposta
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
   case 2:
      // The year has two digits here, so every multiple of 4 counts as leap.
      if (anno % 4 == 0 && anno != 1900) {
         giornomese = 29;
      } else {
         giornomese = 28;
      }
      break;
   case 4:
   case 6:
   case 9:
   case 11:
      giornomese = 30;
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

   anno = anno - 1;
   data2 = new StringBuffer(String.valueOf(formNum(2, giorno))).append(formNum(2, mese)).append(formNum(2, anno)).toString();

   // When data1 falls on 29 February, the computed date may be either 28/02 or 01/03 of that year.
   if (new StringBuffer(String.valueOf(data1.substring(0, 2))).append(data1.substring(2, 4)).toString().equals("2902"))
      if (data2.equals(new StringBuffer("2802").append(formNum(2, anno)).toString()) || data2.equals(new StringBuffer("0103").append(formNum(2, anno)).toString()))
         return true;
      else
         return false;
   else
      return (data1.equals(data2));
}

/**
 * 'C' positions must not be digits and 'N' positions must be digits; any other format character
 * accepts anything. "NNCC" matches "12AB".
 */
public static boolean controllaStruttura(String f, String s) {
   // confronta due stringhe come se fossero due formati, se la struttura è uguala restituisce true
   if (f.length() != s.length())
      return false;

   for (int i = 0; i < f.length(); i++) {
      if (f.charAt(i) == 'C' && Character.isDigit(s.charAt(i)))
         return false;
      if (f.charAt(i) == 'N' && !Character.isDigit(s.charAt(i)))
         return false;
   }

   return true;
}

public static boolean controlloMeseAnno(String data) {
   // ritorna vero se il mese è compreso tra 1 e 12 e l'anno è compreso tra 1900 e 2100
   return controlloMeseAnno(data, 1900, 2100);
}

/**
 * data is MMYYYY. "0" and "000000" count as valid empty values, and other non-numeric text throws
 * NumberFormatException from parseInt.
 */
public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
   // ritorna vero se il mese è compreso tra 1 e 12 e l'anno è compreso tra minAnno e maxAnno
   data = data.trim();
   if (data.equals("0"))
      return true;
   if (data.length() != 6)
      return false;
   int mese = Integer.parseInt(data.substring(0, 2));
   int anno = Integer.parseInt(data.substring(2, 6));
   if (mese + anno == 0)
      return true;
   if ((mese > 0 && mese < 13) && (anno >= minAnno && anno <= maxAnno))
      return true;
   else
      return false;
}

public static String convertiAccentate(String s){
   s = replaceString(s, "\ufffd", "A'");
   s = replaceString(s, "\ufffd", "E'");
   s = replaceString(s, "\ufffd", "I'");
   s = replaceString(s, "\ufffd", "O'");
   s = replaceString(s, "\ufffd", "U'");
   s = replaceString(s, "\ufffd", "E'");
   return s;
}

/**
 * Needs two '/'. Day and month are zero-padded to two digits or cut to their first two, and the
 * year is copied as is: "1/2/2013" gives "01022013".
 */
public static String dateWithoutSlash(String date){
   // converte una stringa con le date nel formato con i controlli in un formato usato nal modello telematico
   int firstSlash = date.indexOf("/");
   int lastSlash = date.lastIndexOf("/");

   String firstToken = date.substring(0, firstSlash);
   String secondToken = date.substring(firstSlash+1,  lastSlash);
   String thirdToken = date.substring(lastSlash+1);

   return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();
}

public static boolean detectLowValueChars(String s) {
   // ritorna vero se esistono caratteri sotto l'ascii 32
   for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) < 32)
         return true;
   return false;
}

public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo) {
      // controlla se esiste almeno un campo nella fascia di posizioni nel record
      for (; primo <= ultimo; primo++)
         if (!(isNonValorizzato(rp.prendiValore(primo))))
            return true;

      return false;
   }

public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi) {
   // controlla se esista almeno un campo dentro il vettore di codici  nel record

   for (int i = 0; i < codCampi.length; i++)
      if (!(isNonValorizzato(rp.prendiValore(codCampi[i]))))
         return true;

   return false;
}
   

public static boolean esisteCodAtt(String codatt) {
// verifica l'esistenza di un codicie attività nella tabella
   if (BaseTelem.getInstance().getDescCodAtt() == null) {
      try {
         BaseTelem.getInstance().riempiDescCodAtt();
      } catch (IOException e) {
         System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
      }
   }
   return BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0;
}

public static boolean esisteCodEnteT3(String cod){
   UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
   return ur.esisteCodice( cod );
}

public static boolean esisteCodUff(String coduff) {
// verifica l'esistenza di un codicie Ufficio nella tabella
   if (BaseTelem.getInstance().getDescCodUff() == null) {
      try {
         BaseTelem.getInstance().riempiDescCodUff();
      } catch (IOException e) {
         System.out.println("Errore nel caricamento dei Codici Ufficio");
      }
   }
   return BaseTelem.getInstance().getDescCodUff(coduff).length() != 0;
}

public static boolean esisteCodiceConcessione(String cod){
   UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
   return ur.esisteCodice( cod );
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
   UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
   return ur.esisteCodice(paese);
}

/**
 * With esistenza true every field from primo to ultimo inclusive must be valued; with false every
 * one must be empty. An empty range gives true.
 */
public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza) {
// controlla se tutti i campi di un certo intervallo di posizioni è presente o no a seconda del parametro passato
   for (; primo <= ultimo; primo++) {
      if (esistenza && isNonValorizzato(rp.prendiValore(primo)))
         return false;
      if (!esistenza && !isNonValorizzato(rp.prendiValore(primo)))
         return false;
   }

   return true;
}

public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza) {
// controlla se tutti i campi, relativi ai codici del vettore passato, sono presenti o no
// a seconda del parametro passato
   for (int i = 0; i < codCampi.length; i++) {
      if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i])))
         return false;
      if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i])))
         return false;
   }

   return true;
}

public static boolean esisteOldCodAtt(String codatt){
   UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
   return ur.esisteCodice( codatt );
}

public static boolean esisteProvinciaResidenza(String prov) {
   UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
   // A province counts only when its code exists and its description contains no "-1".
   if (ur.esisteCodice( prov ) && ur.getDescrizione(prov).indexOf("-1")<0  )
      return true;
   else
      return false;
}

public static boolean esisteProvinciaNascita(String prov) {
   // "EE" is accepted without a table lookup.
   if (prov.trim().equals("EE")) return true;
   UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
   return ur.esisteCodice(prov);
}

public static boolean esisteQualificaINPDAP(String codice){
   UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
   return ur.esisteCodice( codice );
}

public static String format(double valore) {
   String out = "";
   String s = "";
   String meno = "";
   int fattore = 0;
   int i = 0;

   try {
      // i valori interi vengono stampati senza virgola
      s = String.valueOf(valore);
      // Whole values below 1e7 print as "n.0" and come out without a decimal part, so the int cast
      // stays in range.
      if (s.substring(s.length() - 2, s.length()).equals(".0")) {
         int vi = (int)valore;
         out = String.valueOf(vi);
      } else {
         if (s.charAt(0) == '-') {
            s = s.substring(1);
            meno = "-";
         }
         i = s.indexOf("E");
         // Java prints doubles of magnitude 1e7 or more, or below 1e-3, with an exponent. This
         // rebuilds plain digits with ',' as the decimal separator: "1.23456789E7" becomes
         // "12345678,9".
         if (i > 0) {
            fattore = Integer.parseInt(s.substring(i + 1));
            // Negative exponents go through BigDecimal: 1.0E-4 becomes "0,0001".
            if (fattore < 0)
               out = new StringBuffer(String.valueOf(meno)).append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
            else
            out = new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2,
            fattore + 2)).append(fattore + 2 == i ? "" : new StringBuffer(String.valueOf(',')).append(s.substring(fattore + 2, i)).toString()).toString();
         } else
            out = String.valueOf(valore).replace('.', ',');
      }
   } catch (Exception e) {
      // Reached when the exponent is larger than the digit count after the point, so the substring
      // above runs past the end. "1.2345E7" gives "1" + "2345" + formNum(3, 0) = "12345000".
      out = new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2, i)).append(formNum(2 + fattore - i, 0)).toString();
   }
   return out;
}

public static String formattaN(String st) {
// se la stringa non è un numero valido viene preceduta da "E"

   String st1 = st.trim().replace(',', '.');
   try {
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
 * Left-pads with '0' to l, or keeps the first l characters: formNum(5, "42") is "00042",
 * formNum(2, "2013") is "20", formNum(4, "") is "0000".
 */
public static String formNum(int l, String si) {
// la stringa numerica si viene trasformata per formattarla come nel record telematico
   int li = si.length();
   if (li == l) {
      return si;
   } else {
      if (li < l) {
         char vchar[] = new char[l];
         for (int c = 0; c < l; c++)
            vchar[c] = c < l - li ? '0' : si.charAt(c - (l - li));

         return new String(vchar);
      } else {
         return si.substring(0, l);
      }
   }
}

/**
 * 'R' pads or cuts on the right, keeping the left part. 'L' pads on the left and keeps the
 * rightmost l characters when too long: formStr(5, "ab", 'L') is "   ab", formStr(2, "abcd", 'L')
 * is "cd". Any other riemp gives "" unless the length already matches.
 */
public static String formStr(int l, String valore, char riemp) {
   // formatta una stringa con riempimento a  destra o sinistra e di lunghezza determinata
   String rc = "";
   if (valore == null)
      valore = "";
   int li = valore.length();
   int lstr = l - li;
   if (lstr == 0) // immediato : nessun problema di formattazione
      rc = valore;
   else
   if (lstr > 0) {
      char vchar[] = new char[lstr];
      for (int i = 0; i < lstr; i++)
         vchar[i] = ' ';

      String bb = new String(vchar);
      if (riemp == 'R')
         rc = new StringBuffer(String.valueOf(valore)).append(bb).toString();
      if (riemp == 'L')
         rc = new StringBuffer(String.valueOf(bb)).append(valore).toString();
   } else {
      if (riemp == 'R')
         rc = valore.substring(0, l);
      if (riemp == 'L')
         rc = valore.substring(li - l, li);
   }
   return rc;
}

/**
 * DDMMYYYY in the JVM default time zone.
 */
public static String getDataCorrente() {
   // estra la data corrente
   Date dateNow = new Date();
   DateFormat dfGiorno = new SimpleDateFormat("dd");
   DateFormat dfMese = new SimpleDateFormat("MM");
   DateFormat dfAnno = new SimpleDateFormat("yyyy");
   String data = new StringBuffer(String.valueOf(dfGiorno.format(dateNow))).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
   return data;
}

public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
   // ritorna vero se da1 è compresa tra da2 e da3
   int dataInizio = 0;
   int dataFine = 0;
   int dataCorrente = 0;

   // DDMMYYYY is reordered to YYYYMMDD so that integer order is date order: "15032013" becomes
   // 20130315. A date not 8 characters long counts as 0.
   if (data1.length() == 8)
      dataCorrente = (Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4, 8))).append(data1.substring(2, 4)).append(data1.substring(0, 2)).
                      toString()));

   if (data2.length() == 8)
      dataInizio = (Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4, 8))).append(data2.substring(2, 4)).append(data2.substring(0, 2)).
                    toString()));

   if (data3.length() == 8)
      dataFine = (Integer.parseInt(new StringBuffer(String.valueOf(data3.substring(4, 8))).append(data3.substring(2, 4)).append(data3.substring(0, 2)).
                  toString()));

   // Both bounds are inclusive.
   if (dataCorrente >= dataInizio && dataCorrente <= dataFine)
      return true;
   else
      return false;
}

public static boolean isData1minoreUgualeData2(String data1, String data2) {
   // ritorna vero se da1 è minore o uguale a da2
   int dataInizio = 0;
   int dataFine = 0;

   if (data1.length() == 8)
      dataInizio = Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4, 8))).append(data1.substring(2, 4)).append(data1.substring(0, 2)).toString());

   if (data2.length() == 8)
      dataFine = Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4, 8))).append(data2.substring(2, 4)).append(data2.substring(0, 2)).toString());

   if (dataInizio <= dataFine)
      return true;
   else
      return false;
}

public static boolean isDiffMaggioreDi1(long a, long b) {
   return Math.abs(a - b) > 1;
}

public static boolean isInside(double i, String s) {
// i è il numero s è un elenco di range es.: da1-a1,da2-a2  oppure n1,n2 oppure i
   StringTokenizer st = new StringTokenizer(s, ",");
   while (st.hasMoreTokens()) {
      String item = st.nextToken();
      int p = item.indexOf("-");
      if (p > 0) {
         double da = Double.valueOf(item.substring(0, p)).doubleValue();
         double a = Double.valueOf(item.substring(p + 1, item.length())).doubleValue();
         if (da <= i && i <= a)
            return true;
      } else
      if (Double.valueOf(item).doubleValue() == i)
         return true;
   }

   return false;
}

public static boolean isInside(int i, String s) {
// i è il numero s è un elenco di range es.: da1-a1,da2-a2  oppure n1,n2 oppure i
   StringTokenizer st = new StringTokenizer(s, ",");
   while (st.hasMoreTokens()) {
      String item = st.nextToken();
      int p = item.indexOf("-");
      // Only p > 0 marks a range, so a leading minus gives a negative single value such as "-3".
      // "1-5,8" matches 1 to 5 and 8. Tokens are not trimmed, so "1, 2" throws
      // NumberFormatException on " 2".
      if (p > 0) {
         int da = Integer.parseInt(item.substring(0, p));
         int a = Integer.parseInt(item.substring(p + 1, item.length()));
         if (da <= i && i <= a)
            return true;
      } else
      if (Integer.parseInt(item) == i)
         return true;
   }

   return false;
}

public static boolean isInside(long i, String s) {
// i è il numero s è un elenco di range es.: da1-a1,da2-a2  oppure n1,n2 oppure i
   StringTokenizer st = new StringTokenizer(s, ",");
   while (st.hasMoreTokens()) {
      String item = st.nextToken();
      int p = item.indexOf("-");
      if (p > 0) {
         long da = Long.parseLong(item.substring(0, p));
         long a = Long.parseLong(item.substring(p + 1, item.length()));
         if (da <= i && i <= a)
            return true;
      } else
      if (Long.parseLong(item) == i)
         return true;
   }

   return false;
}

public static boolean isInside(String i, String s) {
// i è l'elemento cercato, s è un elenco di elementi separati da virgola es.: n1,n2
   StringTokenizer st = new StringTokenizer(s, ",");
   String elem;
   // Exact, case-sensitive match of whole tokens, with no ranges and no trimming.
   do {
      if (!st.hasMoreTokens())
         return false;
      elem = st.nextToken();
   } while (!elem.equals(i));

   return true;
}

/**
 * Only blanks and '0' count as empty, so "0,00" counts as valued. null throws.
 */
public static boolean isNonValorizzato(String valore) {
// il campo è nonvalorizzato quando è vuoto, tutto spazi o tutto zeri
   String s = valore.trim();
   if (s.equals(""))
      return true;
   int len = s.length();
   for (int i = 0; i < len; i++)
      if (s.charAt(i) != '0')
         return false;

   return true;
}


public static boolean isNumericoAssoluto(String s){
   if (s.length()==0) return false;
   // parseLong limits the value to the long range, and the loop then rejects the sign it allows.
   // "-5" and "+5" are false, "0012" is true.
   try{
      Long.parseLong(s);
   }catch(NumberFormatException e){
      return false;
   }
   char[] sArray= s.toCharArray();
   for(int i=0; i<sArray.length; i++){
      if(sArray[i]<0x30||sArray[i]>0x39) return false;
   }
   return true;
}

public static boolean isAlfabetico(String s){
   if (s.length()==0) return false;
   char[] sArray= s.toUpperCase().toCharArray();
   for(int i=0; i<sArray.length; i++){
      // Only A–Z after upper-casing, so accented letters and blanks fail.
      if(sArray[i]<0x41||sArray[i]>0x5A) return false;
   }
   return true;
}

public static boolean isUpperCase(String s){
   s=s.replace('\ufffd','S');
   if (s.toUpperCase().equals(s)) return true;
   return false;
}

public static long lire2euro(double in) {
   // ritorna la conversione in euro ma elimina i decimali
   return lire2euro(in, true);
}

public static long lire2euro(double in, boolean isMigliaia) {
   // ritorna la conversione in euro ma elimina i decimali
   // e se ismigliaia è vero si considera come moltiplicato per 1000
   return (long)lire2euro(in, 0, isMigliaia);
}

public static double lire2euro(double in, int decimali, boolean isMigliaia) {
// ritorna la conversione da lire a euro
   if (isMigliaia) in *= 1000;
   // 1936.27 lire per euro is the fixed conversion rate. With isMigliaia the input is in
   // thousands: 1000 becomes 1,000,000 lire, which is 516.46 euro and returns 516 with 0 decimals.
   double ris = in / 1936.27;
   double divisore = Math.pow(10, decimali);
   return Math.round(ris * divisore) / divisore;
}

public static String mills2Date(long theTime) {
   // converte i millisecondi dal 01/01/1970 in una data g/m/aaaa passando per il giorno giuliano
   long julianDayOffset = 2440588L;
   int millisPerDay = 86400000;
   long gregorianCutover = -12219292800000L;
   long julian = 0L;

   if (theTime >= 0L) {
      julian = julianDayOffset + theTime / millisPerDay;
   } else {
      // Adding 1 - millisPerDay before dividing rounds toward minus infinity. So -1 ms gives
      // julian 2440587 and "31/12/1969", where plain division would give 1/1/1970.
      julian = julianDayOffset + (theTime - millisPerDay + 1L) / millisPerDay;
   }

   long ja;
   // Before the Gregorian cutover of 15 October 1582 the Julian-calendar day is used without the
   // century correction.
   if (theTime >= gregorianCutover) {
      long jalpha = (long) ((julian - 1867216L - 0.25) / 36524.25);
      ja = julian + 1L + jalpha - (long) (0.25 * jalpha);
   } else {
      ja = julian;
   }

   long jb = ja + 1524L;
   long jc = (long) Math.floor(6680.0 + (jb - 2439870L - 122.1) / 365.25);
   long jd = (long) Math.floor(365L * jc + 0.25 * jc);
   long je = (long) ((jb - jd) / 30.6001);
   int date = (int) (jb - jd - (long) (30.6001 * je));
   int month = (int) je - 1;

   if (month > 12) {
      month -= 12;
   }
   int year = (int) (jc - 4715L);
   if (month > 2) {
      --year;
   }
   // Years before 1 come out as 1 - year, so the year never carries a sign.
   if (year <= 0) {
      year = 1 - year;
   }

   // Fields are not zero-padded: "5/3/2013", not "05/03/2013".
   return new StringBuffer(String.valueOf(date)).append("/").append(month).append("/").append(year).toString();
}

public static boolean numerico(String valore) {
   //il capo è numerico se è int oppure se è float o dup. Es :-2,25 oppure -200 oppure 0
   int lprima = trimL(valore).length();
   valore = valore.replace('-',' ');
   int ldopo = trimL(valore).length();
   // Each '-' becomes a blank and trimL drops the leading ones. A length drop of more than one
   // therefore means several leading minus signs, and an inner '-' later fails as a blank.
   // Accepted: "-2,25", "200". Rejected: ",5", "2,", "1,2,3".
   if (lprima != ldopo && lprima-1 != ldopo)
      return false;
   String v = Util.trimL(valore);
   if (v.equals("")) // se il valore era tutto fatto di blank  ritorna falso
      return false;
   if(v.length()==1 && v.charAt(0) == ',')
      return false;
   if (v.charAt(0) == ',' || v.charAt(v.length()-1) == ',')
      return false;
   if (v.indexOf(",")!= v.lastIndexOf(",")) // se la virgola ricorre più di una volta ritorna falso
      return false;

   char[] vchar = new char[v.length()];
   v.getChars(0, v.length(), vchar, 0);

   boolean out = true;
   for (int i = 0; out && i < v.length(); i++)
      out = ((vchar[i] < '0' || vchar[i] > '9') ? (vchar[i] == ',' ? true : false) : true);

   return out;
}

public static boolean numericoTrim(String valore) throws NumberFormatException {
  //il capo è numerico se è int oppure se è float o dup. Es :-2,25 oppure -200 oppure 0
    try {
       valore = valore.trim();
       // Anything Double.valueOf parses once ',' becomes '.' counts as numeric, exponent forms
       // such as "1E3" included. Any parse failure gives false.
       double numD = Double.valueOf(trimL(valore).replace(',', '.')).doubleValue();
       if (numD == 0) { //casi 0, -0 
          if (trimL(valore).indexOf(" ") == -1 &&
              trimL(valore).indexOf("=") == -1) return true;
          else return false;
       }  else {
          if (trimL(valore).indexOf(" ") != -1 ||
              trimL(valore).indexOf("=") != -1) return false;
       }
    } catch (Exception e) {
       return false;
    }
    return true;
}

/**
 * Bubble sort in place, ascending when az is true, returning the same array. compareTo puts
 * uppercase before lowercase, and null elements throw.
 */
public static String[] ordinaArray(String[] array, boolean az) {
//ordinamento
   boolean cicla = true;
   while (cicla) {
      cicla = false;
      for (int i = 0; i < array.length - 1; i++) {
         if (az ? array[i].compareTo(array[i+ 1]) > 0 : array[i].compareTo(array[i + 1]) < 0) {
            String appo = array[i];
            array[i] = array[i+1];
            array[i + 1] = appo;
            cicla=true;
         }
      }
   }
   return array;
}

private static void quickSort(CollationKey[] a, int lo0, int hi0) {
   int lo = lo0;
   int hi = hi0;
   if (hi0 <= lo0)
      return;

   CollationKey mid = a[(lo0 + hi0) / 2];

   while (lo <= hi) {
      while (lo < hi0 && a[lo].compareTo(mid) < 0)
         lo++;

      while (hi > lo0 && a[hi].compareTo(mid) > 0)
         hi--;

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
 * Replaces every non-overlapping occurrence left to right without rescanning the inserted text. da
 * must not be empty: "" matches at 0 on every call and the recursion never ends.
 */
public static String replaceString(String in, String da, String a) {
   // sostituisce in una stringa un'altra stringa con un'altra ricorsivamente
   int position = in.indexOf(da);
   String out = "";
   if (position >= 0)
      out = new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
   else
      out = in;
   return out;
}

public static String restituisciDescrizioneCodAtt(String codice) {
      if (BaseTelem.getInstance().getDescCodAtt() == null) {
         try {
            BaseTelem.getInstance().riempiDescCodAtt();
         } catch (IOException e) {
            System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
         }
      }
      return BaseTelem.getInstance().getDescCodAtt(codice);
   }

public static String restituisciDescrizioneCodUff(String codice) {
   // restituisce la descrizione del codice ufficio
      if (BaseTelem.getInstance().getDescCodUff() == null) {
         try {
            BaseTelem.getInstance().riempiDescCodUff();
         } catch (IOException e) {
            System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
         }
      }
      return BaseTelem.getInstance().getDescCodUff(codice);
   }

public static String restituisciCodUff(String descrizione) {
   //restituisce il codice Ufficio dalla descrizione
   if (BaseTelem.getInstance().getDescCodUff() == null) {
      try {
         BaseTelem.getInstance().riempiDescCodUff();
      } catch (IOException e) {
         System.out.println("Errore nel caricamento dei Codici Ufficio");
      }
   }
   return BaseTelem.getInstance().getCodUff(descrizione);
}

/**
 * tabella holds ascending upper bounds, and risultato has one value per band plus one for values
 * above all bounds. With {10,20} and {1,2,3}: 5 gives 1, 15 gives 2, 25 gives 3. risultato must be
 * non-empty and not shorter than tabella.
 */
public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato) {

   for (int i = 0; i < tabella.length; i++) {
      if (valore <= tabella[i]) {
         return risultato[i];
      }
   }
   return risultato[risultato.length - 1];
}

/**
 * Sorts in place by the default locale's Collator, unlike ordinaArray, which compares UTF-16 code
 * units.
 */
public static void sort(String[] dirList) {
//ordinamento
   if (dirList != null && dirList.length > 0) {
      Collator collator = Collator.getInstance();
      CollationKey[] keys = new CollationKey[dirList.length];

      for (int i = 0; i < dirList.length; i++) {
         keys[i] = collator.getCollationKey(dirList[i]);
      }

      quickSort(keys, 0, dirList.length - 1);

      for (int i = 0; i < dirList.length; i++) {
         dirList[i] = keys[i].getSourceString();
      }
   }
}

public static void substituteString(char[] in, String r, int offset) {
// sovrascrive i caratteri di in a partire da offset con quelli di r
   char a[] = r.toCharArray();

   // Throws before writing anything, so in is left unchanged when r does not fit.
   if (offset + r.length() > in.length)
      throw new StringIndexOutOfBoundsException(offset + r.length());

   for (int i = offset; i < offset + a.length;  i++)
      in[i] = r.charAt(i - offset);
}

private static void swap(CollationKey[] a, int i, int j) {
   CollationKey T = a[i];
   a[i] = a[j];
   a[j] = T;
}

public static String trimL(String s) {
   int len = s.length();
   int st = 0;
   char[] value = s.toCharArray();

   // Strips every char up to ' ', control characters included, as String.trim does. Returns s
   // itself when nothing was removed.
   while ((st < len) && (value[st] <= ' '))
      st++;

   return ((st <= 0) && (len >= s.length()))? s : s.substring(st, len);
}

public static String trimR(String s) {
   int len = s.length();
   int st = 0;
   char[] value = s.toCharArray();

   while ((st < len) && (value[len - 1] <= ' '))
      len = len - 1;

   return ((st <= 0) && (len >= s.length()))? s : s.substring(st, len);
}

public static double valoreDouble(String valore) {
   double numD = 0;
   try {
      String str = new String();
      str = trimL(valore).replace(',', '.');
      numD = Double.valueOf(str).doubleValue();
   } catch (Exception e) {
      System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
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
      System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
   }
   return numf;
}

public static int valoreInt(String valore) {
   int numI = 0;
   try {
      // Only leading blanks are removed, so "12 " fails and yields 0.
      numI = Integer.valueOf(trimL(valore)).intValue();
   } catch (Exception e) {
      System.out.println(new StringBuffer("Errore nel metodo valoreInt Stringa:").append(valore).toString());
   }
   return numI;
}

public static long valoreLong(String valore) {
// trasforma la stringa in numero (long)
   long numL = 0;
   try {
      numL = Long.valueOf(trimL(valore)).longValue();
   } catch (Exception e) {
      System.out.println(new StringBuffer("Errore nel metodo valoreLong Stringa:").append(valore).toString());
   }
   return numL;
}

public static String versionWithoutPoint(String version){
   // converte una stringa di versione con i punti nel formato telematico senza punti

   StringTokenizer st = new StringTokenizer(version, ".");
   String token = "";

   while (st.hasMoreTokens()){
      String appTok = formNum(2, st.nextToken());
      token = new StringBuffer(token).append(appTok).toString();
   }

   // Each part becomes two digits, and one or two parts are padded to six digits: "1.2" gives
   // "010200", "1" gives "010000", "1.2.3" stays "010203".
   if (token.length()<5){
      token = new StringBuffer(token).append(formNum(6-token.length(), "")).toString();
   }

   return token;
}

public static String dateXML2Telem(String date){
   // riporta una data AAAA-MM-GG nel formato GGMMAAAA senza separatori
   if (date.length()!= 10 ) return "";
   return new StringBuffer(date.substring(8)).append(date.substring(5,7)).append(date.substring(0,4)).toString();
}

public static boolean isVer1MagUgualeVer2(String ver1, String ver2){
   //confronta due stringhe di versione e restituisce vero se ver1 è maggiore o uguale a ver2

   StringTokenizer v1=new StringTokenizer(ver1, ".");
   StringTokenizer v2=new StringTokenizer(ver2, ".");
   String verString1 = "";
   String verString2 = "";

   int cicli = v1.countTokens()>v2.countTokens()?v1.countTokens():v2.countTokens();

   // Parts are zero-padded to three digits and missing parts count as 0, so string order matches
   // numeric order. "1.10" against "1.9" compares "001010" with "001009" and is true. Parts longer
   // than three digits are cut to their first three.
   for(int i = 0; i<cicli; i++){
      verString1 = new StringBuffer(verString1).append(Util.formNum(3, v1.hasMoreTokens()?v1.nextToken():"0")).toString();
      verString2 = new StringBuffer(verString2).append(Util.formNum(3, v2.hasMoreTokens()?v2.nextToken():"0")).toString();
   }
   System.out.println(verString1.compareTo(verString2));
   if(verString1.compareTo(verString2)>=0)
      return true;
   else
      return false;

}

public static int restituisciTipoRecB(int dataIndex){
   // ritorna il tipo del dato per il record B del modello telematico
   int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
   return out;
}

/**
 * Checks only the lead and continuation bit patterns, and an empty array is true. 0xC3 0xA9 is one
 * two-byte character.
 */
public static boolean isUTF8(byte[] sequence) {
    int i = 0;
    while (i<sequence.length) {
        byte b = sequence[i];
        // un byte di continuazione (10xxxxxx) non può iniziare un carattere
        if ((b>>6 & 3) == 2)
            return false;

        //check how many bytes to follow 1 for 0, 2 for 110, 3 for 1110, 4 for 11110
        byte test = b;
        int numberBytesInChar = 0;
        // Counts the leading 1 bits of the lead byte: 0 for ASCII, 2 for 110xxxxx, up to 8 for
        // 0xFF.
        while ((test &0x80) >0) {
            test = (byte)(test<<1);
            numberBytesInChar++;
        }
        if (numberBytesInChar > 1) {
            //number bits to follow is more than 1
            for (int j = 1; j<numberBytesInChar; j++) {
                // A multi-byte character cut off at the end makes the whole sequence invalid.
                if (i+j >= sequence.length) return false; //sequence does not have sufficient characters to check
                // following bytes must start with bits '10'
                if ((sequence[i+j]>>6 & 3)!= 2) {
                    return false;
                }
            }
            i+=numberBytesInChar-1; //move pointer to end of the utf-8 char
        }
        i++;
    }
    return true;
}

}
