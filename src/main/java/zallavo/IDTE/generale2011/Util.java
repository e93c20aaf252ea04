package zallavo.IDTE.generale2011;

import zallavo.IDTE.generale2014.BaseTelem;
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

// Attraverso questa classe &egrave; possibile accedere a dei metodi di utilit&agrave; generale utilizzati da vari moduli.
public class Util
{

  /**
   * Restituisce il tipo di dato del campo codiceCampo secondo i controlli del modello indicato
   * @param codiceCampo
   * @param modello
   * @return
   */
  public static int restituisciTipo(String codiceCampo, String modello)
  {
    int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
    return out;
  }


  /**
   * Restituisce il tipo del campo individuato dalla posizione
   * @param pos
   * @param modello
   * @return
   */
  public static int restituisciTipo(int pos, String modello)
  {
    // pos is 1-based. It is turned into the 0-based index used by getFormatoAt, and modello is not
    // used.
    int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos - 1);
    return out;
  }

  /**
   * Intervengo su una stringa atta a comporre le righe di un documento,
   * in maniera tale da mantenere una larghezza minima di stampa
   * @param dove è la larghezza della pagina
   * @param riga è la riga del documento
   * @return la stringa formattata con i ritorni a capo
   */
  // inserisce gli 'a capo' nella stringa 'riga'
  public static String accapo(int dove, String riga)
  {
    // Breaks riga into lines of at most dove characters where possible. The cut is at the last
    // space at or before dove, or exactly at dove when there is no usable space. For example, dove
    // 10 and "aaa bbb ccc ddd" give "aaa bbb\nccc ddd".
    String out = "";
    if (dove >= riga.length())
    {
      out = riga;
    }
    else
    {
      int taglio = riga.lastIndexOf(' ', dove);
      int lfPresente = riga.lastIndexOf('\n', dove);
      if (taglio == 0 || taglio == -1)
      {
        taglio = dove;
      }
      // A newline at or before dove takes precedence over any space, so existing line breaks are
      // kept as cut points.
      if (lfPresente >= 0)
      {
        taglio = lfPresente;
      }
      // Recursion continues only while the untrimmed remainder is at least dove long. The
      // remainder is trimmed, so the space or newline at the cut never starts the next line.
      if (riga.length() - taglio >= dove)
      {
        out = new StringBuffer(riga.substring(0, taglio)).append("\n")
            .append(accapo(dove, riga.substring(taglio, riga.length()).trim())).toString();
      }
      else
      {
        out = new StringBuffer(riga.substring(0, taglio)).append("\n")
            .append(riga.substring(taglio, riga.length()).trim()).toString();
      }
    }
    return out;
  }
  
  /**
   * La nuova stringa sar&agrave di tipo Numerico e cio&egrave; contiene solamente
   * numeri, non contiene il carattere punto ma solo la virgola come separatore tra
   * i decimali; sar&agrave; tale da rappresentare la migliaia (nel caso il numero
   * sia grande) separando ogni 3 cifre a sx del carattere ,
   * In sostanza 124433 -> 124.433
   * @param String con formato numerico, cio&egrave che soddisfa il metodo numerico(..)
   * @return
   */
  public static String aggiungiMigliaia(String num)
  {
    // Inserts a dot every 3 digits left of the comma. For example, "1234567,89" gives
    // "1.234.567,89". Input rejected by numerico prints a message and returns "0".
    if (numerico(num))
    {
      String out = new String();
      int pos = num.indexOf(",");
      for (int i = ((pos > 0) ? pos : num.length()); i > 0; i -= 3)
      {
        // Stops when 3 or fewer digits remain. It also stops when exactly one character remains
        // and it is the minus sign, so "-123456" gives "-123.456" and not "-.123.456".
        if (i - 3 <= 0 || (i - 3 == 1 && num.charAt(0) == '-'))//se esiste il valore negativo
        {
          return new StringBuffer(num.substring(0, i)).append(out)
              .append(pos > 0 ? num.substring(pos, num.length()) : "").toString();
        }
        out = new StringBuffer(".").append(num.substring(i - 3, i)).append(out).toString();
      }
    }
    System.out.println(new StringBuffer("Errore nella conversione delle migliaia del numero:").append(num).toString());
    return "0";
  }

  /**
   * Condizionatamente al valore di rc_new restituisce l'ammontare maggiore dei
   * due.
   * @param rc
   * @param rc_new
   * @return
   */
  public static int aggRc(int rc, int rc_new)
  {
    // Returns the larger of the two codes.
    if (rc_new > rc)
    {
      return rc_new;
    }
    return rc;
  }

  /**
   * La funzione restituisce un double avente una certa precisione e cioe
   * restituira arrotondandolo un numero x.xx dove x sono le cifre a dx che
   * voglio nel mio risultato
   * @param valore in input puo avere molti decimali es. 3.375
   * @param decimali quanti decimali voglio conservare es. 2
   * @return
   */
  public static double arrotondaDecimali(double valore, int decimali)
  {
    //moltiplico il valore per decimali per 10
    double fattore = Math.pow(10, (new Integer(decimali)).doubleValue());
    //arrotondo il valore con la funzione Math.round
    return Math.round(valore * fattore) / fattore;
  }

  /**
   * La funzione restituisce la stringa di un valore avente una certa precisione e cioe
   * restituira arrotondandolo un numero x,xx dove x sono le cifre a dx che
   * voglio nel mio risultato
   * @param valore in input puo avere molti decimali es. 3,375
   * @param decimali quanti decimali voglio conservare es. 2
   * @return
   */

  public static String arrotondaDecimali(String valore, int decimali)
  {
    String out = "";
    // Unparseable input becomes 0 through valoreDouble. For example, "3,375" with 2 decimals gives
    // 337.5, rounds to 338, and returns "3,38". A whole result is returned without a decimal part,
    // for example "4" and not "4,0".
    double dx = valoreDouble(valore);
    // moltiplico il valore per decimali per 10
    double fattore = Math.pow(10, (new Integer(decimali)).doubleValue());
    // arrotondo il valore con la funzione Math.round
    dx = Math.round(dx * fattore) / fattore;
    int ix = (new Double(dx)).intValue();
    if (ix == dx)
    {
      out = String.valueOf(ix);
    }
    else
    {
      out = new StringBuffer().append(dx).toString().replace('.', ',');
    }
    // String.valueOf switches to exponent notation for large or very small values (for example
    // 1.5E7). In that case the text is rebuilt through format to get plain digits.
    int i = out.indexOf("E");
    if (i > 0)
    {
      out = format(dx);
    }
    return out;

  }

  /**
   * Data una stringa rappresentante un nomeFile cambia solo l'estensione
   * ad essa associata.
   * @param nomeFile
   * @param nuovaEstensione
   * @return
   */
  public static String cambiaEstensione(String nomeFile, String nuovaEstensione)
  {
    int p = nomeFile.lastIndexOf('.');
    // Without a dot, the new extension is appended. Otherwise everything after the last dot is
    // replaced, for example "a.b.txt" becomes "a.b.pdf".
    if (p < 0) return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
    return new StringBuffer(nomeFile.substring(0, p)).append(".").append(nuovaEstensione).toString();
  }

  /**
   * Date due generiche stringhe si comparano restituendo un valore interno posizionato nella 
   * minor lunghezza o in corrispondenza del carattere non uguale
   * 
   * @param s1 stringa numero 1
   * @param s2 stringa numero 2
   * @return valore int indicante la posizione
   */
  public static int compare(String s1, String s2)
  {
    // confronta i due blocchetti di caratteri della Stringa restituisce la posizione
    // del carattere di s1 e di s2 che non corrispondono
    int l1 = s1.length();
    int l2 = s2.length();
    // Strings of different length return the shorter length, even when they differ earlier; for
    // example, "abc" and "xy" give 2. Equal strings return -1.
    if (l1 != l2)
    {
      return (l1 > l2) ? l2 : l1; // se le lunghezze sono diverse restituisco la minore
    }
    else
    {
      for (int i = 0; i < l1; i++)
        if (s1.charAt(i) != s2.charAt(i))
        {
          return i;
        }
    }
    return -1;
  }

  /**
   * Date due posizioni, una iniziale ed una finale entro il limite di un certo numero
   * di campi, su un record parser, viene contato e restituito il numero di campi 
   * valorizzati nella sequenza dei campi individuata da quelle due posizioni 
   * @param rp il record parser
   * @param primo posizione del primo campo nel RP
   * @param ultimo posizione dell'ultimo campo nel RP
   * @return il numero di campi valorizzati 
   */

  public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo)
  {

    int conta = 0;
    // Both bounds are inclusive. An empty range (primo > ultimo) counts 0.
    for (; primo <= ultimo; primo++)
    {
      if (!isNonValorizzato(rp.prendiValore(primo)))
      {
        conta++;
      }
    }
    return conta;
  }

  /**
   * Dato un RecordParser e un array di posizioni di campi, viene contato e restituito
   * il numero di campi valorizzati tra quelli indicati nell'array
   * @param rp -- il record parser
   * @param codCampi -- l'array contenente le posizioni dei campi
   * @return il numero di campi valorizzati
   */
  public static int contaCampiPresenti(RecordParser rp, int[] codCampi)
  {
    int conta = 0;
    for (int i = 0; i < codCampi.length; i++)
    {
      if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
      {
        conta++;
      }
    }
    return conta;
  }

  /**
   * restituisce il numero di occorrenze del carattere c nella stringa s nelle posizioni successive a pos
   *
   * @param s - la stringa di ingresso
   * @param c - il carattere di cui contare le occorrenze
   * @param pos - la posizione nella stringa di ingresso dopo la quale cercare le occorrenze
   * @return int - il numero di occorrenze
   */
  public static int contaCaratteri(String s, char c, int pos)
  {
    int contatore = 0;
    // The scan starts after pos and stops at the length of the trimmed string.
    for (int i = pos + 1; i < s.trim().length(); i++)
      if (s.charAt(i) == c) contatore++;
    return contatore;
  }

  /**
   * verifica che data1 (ggmmaa) coincida con il giorno successivo a data2 (ggmmaa) nell'anno precedente;
   * se data1 e' il 29/02 basta che tale giorno sia il 28/02 o l'01/03.
   *
   * @param data1 - la prima data
   * @param data2 - la seconda data
   * @return restituisce true o false rispettivamente
   * se i dati forniti sono corretti o meno.
   */
  public static boolean controllaPeriodoImposta(String data1, String data2)
  {
    int giorno = 0,
        mese = 0,
        anno = 0,
        giornomese = 0;

    // Dates are ggmmaa with a two-digit year. The next day after data2 is computed, then moved
    // back one year, and must equal data1. For example, data2 "311210" gives "010110".
    giorno = Integer.parseInt(data2.substring(0, 2));
    mese = Integer.parseInt(data2.substring(2, 4));
    anno = Integer.parseInt(data2.substring(4, 6));
    // Months outside 1..12 leave giornomese at 0, so the day is simply incremented.
    switch (mese)
    {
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
        giornomese = 28;
        //verifica se l'anno  bisestile
        if (anno % 4 == 0 && anno != 1900) giornomese = 29;
        break;
      case 4:
      case 6:
      case 9:
      case 11:
        giornomese = 30;
        break;
    }
    if (giorno == giornomese)
    {
      giorno = 1;
      if (mese == 12)
      {
        mese = 1;
        anno = anno + 1;
      }
      else
      {
        mese = mese + 1;
      }
    }
    else
    {
      giorno = giorno + 1;
    }
    anno = anno - 1;
    data2 = new StringBuffer(String.valueOf(formNum(2, giorno))).append(formNum(2, mese)).append(formNum(2, anno))
        .toString();
    // When data1 is 29 February, either 28 February or 1 March of the shifted year is accepted in
    // place of an exact match.
    if (new StringBuffer(String.valueOf(data1.substring(0, 2))).append(data1.substring(2, 4)).toString().equals("2902"))
    {
      if (!data2.equals(new StringBuffer("2802").append(formNum(2, anno)).toString())
          && !data2.equals(new StringBuffer("0103").append(formNum(2, anno)).toString()))
      {
        return false;
      }
      return true;
    }
    else return data1.equals(data2);
  }

  /**
   * verifica che i dati forniti siano del tipo indicato nella struttura
   * @param f -- la struttura
   * @param s -- il dato
   * @return true se i dati corrispondo alla struttura
   */
  public static boolean controllaStruttura(String f, String s)
  {
    // 'C' requires a non-digit and 'N' a digit at the same position. Any other character in f
    // accepts anything. The lengths must match.
    if (f.length() != s.length())
    {
      return false;
    }
    for (int i = 0; i < f.length(); i++)
    {
      if (f.charAt(i) == 'C' && Character.isDigit(s.charAt(i)))
      {
        return false;
      }
      if (f.charAt(i) == 'N' && !Character.isDigit(s.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Controlla che la data rappresentata nel formato mese-anno sia correttamente formalizzata e che l'anno sia compreso tra 1900 e 2100
   * @param data
   * @return
   */
  public static boolean controlloMeseAnno(String data)
  {
    return controlloMeseAnno(data, 1900, 2100);
  }

  /**
   * Verifica che i dati rappresentati nella data mese-anno siano validi e che l'anno sia compreso tra minAnno e maxAnno
   * @param data
   * @param minAnno non piu vecchio di minAnno
   * @param maxAnno non piu recente di maxAnno
   * @return
   */
  public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno)
  {
    int mese;
    int anno;
    // Format mmaaaa. "0" and an all-zero value are accepted as empty dates. Non-digit text of
    // length 6 makes parseInt throw NumberFormatException.
    data = data.trim();
    if (data.equals("0")) return true;
    if (data.length() != 6) return false;
    mese = Integer.parseInt(data.substring(0, 2));
    anno = Integer.parseInt(data.substring(2, 6));
    if (mese + anno == 0) return true;
    if (!(mese > 0 && mese < 13 && anno >= minAnno && anno <= maxAnno)) return false;
    return true;
  }

  /**
   * converte i caratteri accentati presenti nella stringa s in apice
   *
   * @param s - la stringa di ingresso nella quale convertire i caratteri accentati in apice
   * @return String - la stringa di uscita
   */
  public static String convertiAccentate(String s)
  {
    // Each call replaces every occurrence of its pattern, so later calls only see what earlier
    // ones left.
    s = replaceString(s, "\ufffd","A'");
    s = replaceString(s, "\ufffd","E'");
    s = replaceString(s, "\ufffd","I'");
    s = replaceString(s, "\ufffd","O'");
    s = replaceString(s, "\ufffd","U'");
    s = replaceString(s, "\ufffd","E'");
    return s;
  }

  /**
   * trasforma una data che ha i singoli componenti separati da '/'
   * in una stringa di un blocchetto solo ed i primi due componenti
   * sono portati a 2 caratteri completandoli con zeri a sinistra es. 3/8/2006
   * diventa 03082006
   * @param date
   * @return
   */

  public static String dateWithoutSlash(String date)
  {
    // Expects at least two slashes. Only the first two parts are padded or cut to 2 digits, and
    // the year is kept as given.
    int firstSlash = date.indexOf("/");
    int lastSlash = date.lastIndexOf("/");

    String firstToken = date.substring(0, firstSlash);
    String secondToken = date.substring(firstSlash + 1, lastSlash);
    String thirdToken = date.substring(lastSlash + 1);

    return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();
  }

  /**
   * verifica se la stringa contiene caratteri con valore minore del carattere di spazio
   * e in tal caso restituisce true
   *
   * @param s
   * @return
   */
  public static boolean detectLowValueChars(String s)
  {
    // Tabs and newlines are below ' ', so they count as low-value characters too.
    for (int i = 0; i < s.length(); i++)
    {
      if (s.charAt(i) < ' ')
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Date due posizioni, una iniziale ed una finale, entro il limite di un certo numero
   * di campi, su un record parser, viene verificata l'esistenza di almeno un 
   * campo valorizzato nella sequenza dei campi individuata da quelle due posizioni 
   * @param rp - il record parser
   * @param primo - posizione del primo campo nel RP dal quale iniziare
   * @param ultimo - posizione dell'ultimo campo nel RP
   * @return true se esiste almeno un campo valorizzato
   */
  public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo)
  {
    // Both bounds are inclusive. An empty range returns false.
    for (; primo <= ultimo; primo++)
    {
      if (!isNonValorizzato(rp.prendiValore(primo)))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Dato un RecordParser e un array di posizioni di campi, viene verificata l'esistenza
   * di almeno un campo valorizzato tra quelli indicati nell'array
   * @param rp -- il record parser
   * @param codCampi - l'array contenente le posizioni dei campi
   * @return true se esiste almeno un campo valorizzato
   */
  public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi)
  {
    for (int i = 0; i < codCampi.length; i++)
    {
      if (!isNonValorizzato(rp.prendiValore(codCampi[i])))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * L'esistenza di un codice attività viene verificata
   * attraverso la corrispondenza di un array presente nel BaseTelem
   * @param codatt
   * @return
   */

  public static boolean esisteCodAtt(String codatt)
  {

    // The code table is loaded on first use. A load failure only prints a message, and the lookup
    // still runs.
    if (BaseTelem.getInstance().getDescCodAtt() == null)
    {
      try
      {
        BaseTelem.getInstance().riempiDescCodAtt();
      }
      catch (IOException e)
      {
        System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
      }
    }

    // An empty description means the code was not found.
    return BaseTelem.getInstance().getDescCodAtt(codatt).length() != 0;
  }

  /**
   * Verifica che il codice compaia nell'elenco dei codici ente T3
   * @param cod
   * @return
   */

  public static boolean esisteCodEnteT3(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
    return ur.esisteCodice(cod);
  }

  /**
   * L'esistenza di un codice ufficio viene verificata
   * attraverso la corrispondenza di un array presente nel BaseTelem
   * @param coduff
   * @return
   */
  public static boolean esisteCodUff(String coduff)
  {
    if (BaseTelem.getInstance().getDescCodUff() == null)
    {
      try
      {
        BaseTelem.getInstance().riempiDescCodUff();
      }
      catch (IOException e)
      {
        System.out.println("Errore nel caricamento dei Codici Ufficio");
      }
    }

    // An empty description means the office code was not found.
    return BaseTelem.getInstance().getDescCodUff(coduff).length() != 0;
  }

  /**
   * Verifica che il codice concessione rappresentato da questa stringa compaia
   * nell'elenco dei codici concessione
   * @param cod
   * @return
   */
  public static boolean esisteCodiceConcessione(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
    return ur.esisteCodice(cod);
  }

  /**
   * Verifica che il codice del Paese rappresentato da questa stringa compaia
   * nell'elenco dei codici esteri
   * @param cod
   * @return
   */
  public static boolean esisteCodiceEstero(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
    return ur.esisteCodice(cod);
  }

  /**
   * Verifica che il valore contenuto in questa stringa sia uno dei
   * possibili codici operazione estero
   * @param cod
   * @return
   */
  public static boolean esisteCodiceOperazioneEstero(String cod)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
    return ur.esisteCodice(cod);
  }

  /**
   * Verifica che il codice paese rappresentato da questa stringa compaia
   * nell'elenco dei codici paese estero
   * @param paese
   * @return
   */
  public static boolean esisteCodicePaeseEstero(String paese)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
    return ur.esisteCodice(paese);
  }

  /**
   * Date due posizioni, una iniziale ed una finale,  entro il limite di un certo numero
   * di campi, su un record parser, viene verificata l'esistenza o meno di 
   * tutti i campi specificati all'interno della sequenza dei campi individuata da 
   * quelle due posizioni (controllo di esistenza condizionato dal valore del 
   * parametro boolean esistenza)
   * (vuoto o non vuoto rispettivamente a seconda della condizione specificata)
   * @param rp - il record parser
   * @param primo - posizione del primo campo nel RP dal quale iniziare
   * @param ultimo - posizione dell'ultimo campo nel RP
   * @param esistenza - il valore di verità specificato dall'utente affinchè sia verificata l'esistenza dei campi
   * @return - true se tutti i campi esistono; false altrimenti
   */
  public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza)
  {
    // With esistenza true, every field must be valued. With false, every field must be unvalued.
    // An empty range returns true.
    for (; primo <= ultimo; primo++)
    {
      if (esistenza && isNonValorizzato(rp.prendiValore(primo)))
      {
        return false;
      }
      else if (!esistenza && !isNonValorizzato(rp.prendiValore(primo)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Dato un RecordParser e un array di posizioni di campi, viene verificata l'esistenza o meno 
   * di tutti i campi indicati nell'array (controllo di esistenza condizionato 
   * dal valore del parametro boolean esistenza)
   * (vuoto o non vuoto rispettivamente a seconda della condizione specificata)
   * @param rp - il record parser
   * @param codCampi - l'array contenente le posizioni dei campi
   * @param esistenza - il valore di verità specificato dall'utente affinchè sia verificata l'esistenza dei campi
   * @return - true se tutti i campi esistono; false altrimenti
   */
  public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza)
  {
    // Same rule over the listed positions. An empty array returns true.
    for (int i = 0; i < codCampi.length; i++)
    {
      if (esistenza && isNonValorizzato(rp.prendiValore(codCampi[i])))
      {
        return false;
      }
      else if (!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i])))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Verifica che il codice attività compaia nell'elenco dei vecchi codici attività
   * @param codatt
   * @return
   */
  public static boolean esisteOldCodAtt(String codatt)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");
    return ur.esisteCodice(codatt);
  }

  /**
   * Verifica che la provincia di residenza esista e che la sua descrizione non contenga "-1"
   * @param prov
   * @return
   */
  public static boolean esisteProvinciaResidenza(String prov)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");

    // A code is rejected when its description contains "-1", even though it is present in the
    // list.
    if (ur.esisteCodice(prov) && ur.getDescrizione(prov).indexOf("-1") < 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   *  Verifica la provincia di nascita: EE e' sempre valida,
   *  ogni altro valore viene cercato nell'elenco delle province
   * @param prov
   * @return
   */
  public static boolean esisteProvinciaNascita(String prov)
  {

    // "EE" is accepted even with surrounding blanks. Other values are passed to the lookup
    // untrimmed.
    if (prov.trim().equals("EE"))
    {
      return true;
    }
    UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
    return ur.esisteCodice(prov);
  }

  /**
   * Verifica che il codice corrisponda a una qualifica INPDAP valida
   * @param codice
   * @return
   */
  public static boolean esisteQualificaINPDAP(String codice)
  {
    UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
    return ur.esisteCodice(codice);
  }

  /**
   * formattazione dei dati di tipo double usando la virgola come separatore decimale
   *
   * @param valore
   * @return formatted
   *
   */
  public static String format(double valore)
  {
    String out = "";
    String s = "";
    String meno = "";
    int fattore = 0;
    int i = 0;
    try
    {
      s = String.valueOf(valore);
      // Whole values print as "x.0" and are returned as integers. Values at or beyond the int
      // range are not caught by this test, because their text ends in an exponent and not in ".0".
      if (s.substring(s.length() - 2, s.length()).equals(".0"))
      {
        int vi = (int) valore;
        out = String.valueOf(vi);
      }
      else
      {
        if (s.charAt(0) == '-')
        {
          s = s.substring(1);
          meno = "-";
        }
        // With an exponent, BigDecimal yields plain digits. For example, 1.5E7 gives "15000000"
        // and 1.0E-4 gives "0,0001". The sign was removed beforehand and is put back in front.
        i = s.indexOf("E");
        if (i > 0)
        {
          fattore = Integer.parseInt(s.substring(i + 1));
          out = new StringBuffer(String.valueOf(meno))
              .append(new BigDecimal(s).stripTrailingZeros().toPlainString().replace('.', ',')).toString();
        }
        else
        {
          out = String.valueOf(valore).replace('.', ',');
        }
      }

    }
    catch (Exception e)
    {
      out = new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2, i))
          .append(formNum(2 + fattore - i, 0)).toString();
    }

    return out;
  }

  /**
   * Sostituisce al carattere , presente in st, il carattere .
   * se il risultato non e' un numero valido lo precede con E
   * @param st una stringa numerica
   * @return la stringa modificata
   */
  public static String formattaN(String st)
  {

    // Commas become dots. A value that Float cannot parse is returned with a leading "E", which
    // callers can test for.
    String st1 = st.trim().replace(',', '.');

    try
    {
      new Float(st1);
    }
    catch (NumberFormatException e)
    {
      st1 = new StringBuffer("E").append(st1).toString();
    }
    return st1;

  }

  public static String formNum(int l, int i)
  {
    return formNum(l, String.valueOf(i));
  }

  /**
   * Data una stringa che rappresenta un intero ritorna un'altra stringa frappresentante lo stesso intero che la
   *  precede ma di lunghezza l
   * ovvero lpad(i) il carattere utilizzato e 0

   * @param l int indicante la lunghezza
   * @param i long contenente il valore intero di cui fare il padding
   * @return
   */

  public static String formNum(int l, long i)
  {
    return formNum(l, String.valueOf(i));
  }

  /**
   *  Data una stringa che rappresenta un intero ritorna un'altra stringa frappresentante lo stesso intero che la
   *  precede ma di lunghezza l
   * ovvero lpad(i) il carattere utilizzato e 0
   * @param l - la lunghezza della stringa
   * @param si - un intero N sotto forma di stringa
   * @return la stringa formata dal numero zero in posizioni pari a (l - numero di cifre di N) + la stringa N
   */
  public static String formNum(int l, String si)
  {
    // Left-pads with '0' to length l. Longer input keeps its leftmost l characters, for example
    // formNum(2, "2006") gives "20". A minus sign is padded like any character, for example
    // formNum(4, -5) gives "00-5".
    int li = si.length();
    if (li == l)
    {
      return si;
    }
    if (li < l)
    {
      char[] vchar = new char[l];
      for (int c = 0; c < l; c++)
        vchar[c] = c < (l - li) ? '0' : si.charAt(c - (l - li));
      return new String(vchar);
    }
    return si.substring(0, l);
  }

  /**
   * Porta la stringa valore alla lunghezza l: se piu corta la completa con spazi
   * a destra (riemp 'R') o a sinistra (riemp 'L'), se piu lunga la tronca
   * mantenendo la parte sinistra ('R') o destra ('L').
   * @param l int indicante la lunghezza
   * @param valore
   * @param riemp
   * @return
   */

  public static String formStr(int l, String valore, char riemp)
  {
    // A null valore counts as empty, so the result is l spaces. riemp 'R' pads or cuts on the
    // right and 'L' on the left. Any other riemp returns "" whenever the length differs from l.
    String rc = "";
    if (valore == null)
    {
      valore = "";
    }
    int li = valore.length();
    int lstr = l - li;
    if (lstr == 0)
    {
      rc = valore;
    }
    else
    {
      if (lstr > 0)
      {
        char[] vchar = new char[lstr];
        for (int i = 0; i < lstr; i++)
        {
          vchar[i] = ' ';
        }
        String bb = new String(vchar);
        if (riemp == 'R')
        {
          rc = new StringBuffer(String.valueOf(valore)).append(bb).toString();
        }
        if (riemp == 'L')
        {
          rc = new StringBuffer(String.valueOf(bb)).append(valore).toString();
        }
        return rc;
      }
      else
      {
        if (riemp == 'R')
        {
          rc = valore.substring(0, l);
        }
        if (riemp == 'L')
        {
          rc = valore.substring(li - l, li);
        }
      }
    }
    return rc;
  }

  /**
   * Restituisce una stringa rappresentata dalla data corrente
   * nel formato ggmmaaaa
   * @return
   */
  public static String getDataCorrente()
  {
    // Uses the default time zone, giving ggmmaaaa with zero-padded day and month.
    Date dateNow = new Date();

    DateFormat dfGiorno = new SimpleDateFormat("dd");
    DateFormat dfMese = new SimpleDateFormat("MM");
    DateFormat dfAnno = new SimpleDateFormat("yyyy");

    String data =
        new StringBuffer(String.valueOf(dfGiorno.format(dateNow))).append(dfMese.format(dateNow))
        .append(dfAnno.format(dateNow)).toString();

    return data;

  }

  /** verifica che la data1 sia compresa tra la data2 e la data3 nel formato ddmmaaaa 
   *
   * @param data1 - la data1
   * @param data2 - la data2
   * @param data3 - la data3
   * @return boolean true o false a seconda che sia stato verificato o meno un "tra data"
   */
  //     ggmmaaaa        ggmmaaaa       ggmmaaaa
  public static boolean isData1compresatraData2eData3(String data1, String data2, String data3)
  {
    int dataInizio = 0;
    int dataFine = 0;
    int dataCorrente = 0;

    // ggmmaaaa is reordered to aaaammgg so that integer comparison follows date order. For
    // example, "03082006" gives 20060803. A string of any other length counts as 0.
    if (data1.length() == 8) dataCorrente =
        Integer
        .parseInt(new StringBuffer(String.valueOf(data1.substring(4, 8))).append(data1.substring(2, 4))
            .append(data1.substring(0, 2)).toString());
    if (data2.length() == 8) dataInizio =
        Integer
        .parseInt(new StringBuffer(String.valueOf(data2.substring(4, 8))).append(data2.substring(2, 4))
            .append(data2.substring(0, 2)).toString());

    if (data3.length() == 8) dataFine =
        Integer
        .parseInt(new StringBuffer(String.valueOf(data3.substring(4, 8))).append(data3.substring(2, 4))
            .append(data3.substring(0, 2)).toString());

    if (dataCorrente >= dataInizio && dataCorrente <= dataFine) return true;
    return false;
  }

  /**
   * Verifica secondo il formato ggmmaaaa che la data1 sia minore o uguale alla data2
   * @param data1
   * @param data2
   * @return true se data1 e' minore o uguale a data2
   */
  public static boolean isData1minoreUgualeData2(String data1, String data2)
  {

    int dataInizio = 0;
    int dataFine = 0;

    // Same reordering as above. A date whose length is not 8 counts as 0.
    if (data1.length() == 8) dataInizio =
        Integer
        .parseInt(new StringBuffer(String.valueOf(data1.substring(4, 8))).append(data1.substring(2, 4))
            .append(data1.substring(0, 2)).toString());

    if (data2.length() == 8) dataFine =
        Integer
        .parseInt(new StringBuffer(String.valueOf(data2.substring(4, 8))).append(data2.substring(2, 4))
            .append(data2.substring(0, 2)).toString());

    if (dataInizio <= dataFine) return true;
    return false;
  }

  /** Data una coppia di numeri a e b restituisce vero se la differenza in valore assoluto
   * a e b supera il valore 1.
   * @param a long
   * @param b long
   * @return booleano;
   */
  public static boolean isDiffMaggioreDi1(long a, long b)
  {
    return Math.abs(a - b) > 1 ? true : false;
  }

  /**
   * Verifica se i e' uguale a uno dei valori, o compreso in uno degli intervalli da-a,
   * elencati in s separati da virgola
   * @param i il numero da cercare
   * @param s elenco di valori e intervalli
   * @return boolean
   */
  public static boolean isInside(double i, String s)
  {
    double da, a;
    String item;
    for (StringTokenizer st = new StringTokenizer(s, ","); st.hasMoreTokens();)
    {
      item = st.nextToken();
      // A '-' at position 0 is read as a sign, so a single negative value such as "-3" works. A
      // range is recognised only when its '-' comes after the first character, for example "3-5".
      // Bounds are inclusive, and a token that does not parse throws NumberFormatException.
      int p = item.indexOf("-");
      if (p > 0)
      {
        da = Double.valueOf(item.substring(0, p)).doubleValue();
        a = Double.valueOf(item.substring(p + 1, item.length())).doubleValue();
        if (da <= i && i <= a) return true;
      }
      else if (Double.valueOf(item).doubleValue() == i) return true;
    }
    return false;
  }

  /**
   * @param int i
   * @param String s
   * @return boolean
   */
  public static boolean isInside(int i, String s)
  {
    int da, a;
    String item;
    for (StringTokenizer st = new StringTokenizer(s, ","); st.hasMoreTokens();)
    {
      item = st.nextToken();
      // Same token rules as the double version, parsed as int.
      int p = item.indexOf("-");
      if (p > 0)
      {
        da = Integer.parseInt(item.substring(0, p));
        a = Integer.parseInt(item.substring(p + 1, item.length()));
        if (da <= i && i <= a) return true;
      }
      else if (Integer.parseInt(item) == i) return true;
    }
    return false;
  }

  /**
   * Verifica se i e' uguale a uno dei valori, o compreso in uno degli intervalli da-a,
   * elencati in s separati da virgola
   * @param i number
   * @param s elenco di valori e intervalli
   * @return boolean
   */
  public static boolean isInside(long i, String s)
  {
    long da, a;
    String item;
    for (StringTokenizer st = new StringTokenizer(s, ","); st.hasMoreTokens();)
    {
      item = st.nextToken();
      // Same token rules as the double version, parsed as long.
      int p = item.indexOf("-");
      if (p > 0)
      {
        da = Long.parseLong(item.substring(0, p));
        a = Long.parseLong(item.substring(p + 1, item.length()));
        if (da <= i && i <= a) return true;
      }
      else if (Long.parseLong(item) == i) return true;
    }
    return false;
  }

  /**
   * Verifica che i sia uguale a uno degli elementi elencati in s separati da virgola
   * @param i string
   * @param s elenco di elementi
   * @return boolean
   */
  public static boolean isInside(String i, String s)
  {
    String elem;
    for (StringTokenizer st = new StringTokenizer(s, ","); st.hasMoreTokens(); )
    {
      elem = st.nextToken();
      // Matching is exact and case-sensitive. Tokens are not trimmed, so "A, B" does not contain
      // "B".
      if (elem.equals(i))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Data una stringa valuta se sia vuota o formata solo da zeri
   * @param valore contenente un dato rappresentativo di un numero intero 
   * (in formato stringa)
   * @return true se il dato &egrave; vuoto o composto solo da zeri.
   */
  public static boolean isNonValorizzato(String valore)
  {
    // Only blanks and '0' characters count as unvalued. For example, "  000" is true, while "0,00"
    // is false because the comma is not '0'. A null valore throws.
    String s = valore.trim();
    if (s.equals("")) return true;
    int len = s.length();
    for (int i = 0; i < len; i++)
    {
      if (s.charAt(i) != '0') return false;
    }
    return true;
  }

  /**
   * Dato un numero sotto forma di stringa si verifica che sia numerico
   * i caratteri devono essere nel range 0..9
   * @param s
   * @return
   */

  public static boolean isNumericoAssoluto(String s)
  {

    if (s.length() == 0) return false;
    // gestisce anche troppe cifre
    try
    {
      // Long.parseLong rejects values beyond the long range. The character loop then also rejects
      // the '+' or '-' sign that parseLong would accept.
      Long.parseLong(s);
    }
    catch (NumberFormatException e)
    {
      return false;
    }

    char[] sArray = s.toCharArray();
    for (int i = 0; i < sArray.length; i++)
      if (sArray[i] < '0' || sArray[i] > '9')
      {
        return false;
      }
    return true;
  }

  /**
   * Determina se la stringa fornita e' alfabetica (solo lettere A-Z, senza distinzione tra maiuscole e minuscole)
   *
   * @param s - stringa da verificare
   * @return true, se la stringa e' alfabetica; false altrimenti
   */
  public static boolean isAlfabetico(String s)
  {
    if (s.length() == 0) return false;
    // Upper-casing first lets both cases pass the A..Z range. The empty string is false.
    char[] sArray = s.toUpperCase().toCharArray();
    for (int i = 0; i < sArray.length; i++)
      if (sArray[i] < 'A' || sArray[i] > 'Z')
      {
        return false;
      }
    return true;
  }

  /**
   * Verifica che la stringa sia tutta in maiuscolo
   * 
   * @param s stringa da verificare
   * @return esito true o false
   */
  public static boolean isUpperCase(String s)
  {
    s = s.replace('\ufffd', 'S');
    // Characters without case, such as digits and punctuation, do not make the result false.
    if (s.toUpperCase().equals(s)) return true;
    return false;
  }

  /**
   * La funzione consente di convertire un importo da lire in euro
   * arrotondato a zero decimali
   * @param in numero da convertire. Va specificato in migliaia di lire.
   * @return
   */

  public static long lire2euro(double in)
  {
    return lire2euro(in, true);
  }

  /**
   * La funzione consente di convertire un importo da lire in euro
   * arrotondato a zero decimali
   * @param in numero da convertire
   * @param isMigliaia se 'true' il numero sarà trattato in migliaia di lire
   *                   così come se  'false' il numero sarà trattato in lire.
   * @return
   */

  public static long lire2euro(double in, boolean isMigliaia)
  {
    // The cast drops the fraction, but with 0 decimals the value is already whole. For example,
    // 1000 thousands gives 516.
    return (long) lire2euro(in, 0, isMigliaia);
  }

  /**
   * converting the lira to euro
   * @param in importo in lire o in migliaia di lire
   * @param decimali
   * @param isMigliaia
   * @return
   */

  public static double lire2euro(double in, int decimali, boolean isMigliaia)
  {
    // The amount is multiplied by 1000 first when given in thousands, then divided by 1936.27 and
    // rounded half up to the requested decimals. For example, 1000 thousands, 2 decimals: 1000000
    // / 1936.27 = 516.4568... gives 516.46.
    if (isMigliaia) in *= 1000;
    double ris = in / 1936.27;
    double divisore = Math.pow(10, decimali);
    return (Math.round(ris * divisore)) / divisore;
  }

  /**
   * restituisce la data: giorno, mese in numero e anno separati dal carattere /
   * 
   * @param theTime che è un numero di millisecondi dal 1970
   * @return la data nel formato indicato
   */
  public static String mills2Date(long theTime)
  {
    // Converts milliseconds since 1970 to a Julian day number and then to day/month/year. For
    // example, theTime 0 gives julian 2440588, jc 6685, je 14, date 1, month 13 then 1, year 1970,
    // so "1/1/1970". Day and month are not zero-padded.
    long julianDayOffset = 2440588L; // offset of Java's Long time
    // from Julian Day #0.

    int millisPerDay = 24 * 60 * 60 * 1000;

    long gregorianCutover = -12219292800000L;

    // convert
    long julian = 0;
    if (theTime >= 0L)
    {
      julian = julianDayOffset + (theTime / millisPerDay);
    }
    else
    {
      // when time is before 1970
      julian = julianDayOffset + ((theTime - millisPerDay + 1) / millisPerDay);
    }

    long ja = 0;
    if (theTime >= gregorianCutover)
    {
      // do the Gregorian calendar calc
      long jalpha = ((long) (((julian - 1867216) - 0.25) / 36524.25));
      ja = julian + 1 + jalpha - (long) (0.25 * jalpha);
    }
    else
    {
      // do the Julian calendar calc
      ja = julian;
    }

    long jb = ja + 1524;
    long jc = (long) Math.floor(6680.0 + ((jb - 2439870) - 122.1) / 365.25);
    // value of the long to the left of the
    // decimal point is the whole number of
    // years since the JulianDay zero-date.
    long jd = (long) Math.floor(365 * jc + (0.25 * jc));
    long je = (long) ((jb - jd) / 30.6001);

    int date = (int) (jb - jd - (long) (30.6001 * je)); // e.g. 23.05f becomes 23
    int month = ((int) je) - 1;

    if (month > 12)
    {
      month = month - 12;
    }
    int year = (int) (jc - 4715);

    if (month > 2)
    {
      year--;
    }
    // Years at or below 0 are mapped with 1 - year, so there is no year 0 in the result.
    if (year <= 0)
    {
      year = 1 - year;
    }

    return new StringBuffer(String.valueOf(date)).append("/").append(month).append("/").append(year).toString();
  }

  /**
   * Verifica che un dato rappresentativo di un numero sotto forma di stringa sia numerico.
   * Sono ammessi spazi a sinistra, un segno meno iniziale, cifre e al piu un carattere , (virgola)
   * che non sia ne' il primo ne' l'ultimo
   * @param valore un dato rappresentativo di un numero (in formato stringa)
   * @return true in risultato positivo
   */
  public static boolean numerico(String valore)
  {
    // Allows at most one minus, and only as the first non-blank character. Turning '-' into a
    // space changes the left-trimmed length by exactly 1 in that case. For example, "--5" changes
    // by 2 and "1-2" by 0, and the space left inside "1-2" is then rejected by the digit loop.
    int lprima = trimL(valore).length();
    valore = valore.replace('-', ' ');
    int ldopo = trimL(valore).length();

    if (lprima != ldopo && lprima - 1 != ldopo) return false;

    String v = trimL(valore);
    if (v.equals(""))
    {
      return false;
    }
    if (v.length() == 1 && v.charAt(0) == ',')
    {
      return false;
    }
    // A comma may appear once, and never first or last. For example, ",5", "5," and "1,2,3" fail,
    // while "-1234,5" passes.
    if (v.charAt(0) == ',' || v.charAt(v.length() - 1) == ',')
    {
      return false;
    }
    if (v.indexOf(",") != v.lastIndexOf(","))
    {
      return false;
    }

    char[] vchar = new char[v.length()];
    v.getChars(0, v.length(), vchar, 0);
    boolean out = true;
    for (int i = 0; out && i < v.length(); i++)
    {
      if ((vchar[i] < '0' || vchar[i] > '9') && vchar[i] != ',') out = false;
    }
    return out;
  }

  /**
   * Verifica che un dato numero sotto forma di stringa sia numerico
   * e non contenga spazi interni o il carattere =
   * @param valore
   * @return
   * @throws NumberFormatException
   */
  public static boolean numericoTrim(String valore) throws NumberFormatException
  {
    try
    {
      valore = valore.trim();
      // Double.valueOf also accepts forms such as "1e5", "NaN", "Infinity" or a trailing 'd'.
      // These pass unless they contain an inner space or '='. Any parse failure falls through to
      // return false.
      if (Double.valueOf(trimL(valore).replace(',', '.')).doubleValue() == 0)
      {
        if (trimL(valore).indexOf(" ") == -1 && trimL(valore).indexOf("=") == -1)
        {
          return true;
        }
        else
        {
          return false;
        }
      }
      if (trimL(valore).indexOf(" ") == -1 && trimL(valore).indexOf("=") == -1)
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch (Exception e)
    {
    }

    return false;
  }

  /**
   * Questo metodo consente di ordinare in modo alfabetico un array di stringhe
   * @param array l'array da ordinare
   * @param az true per l'ordine crescente, false per quello decrescente
   * @return ordinato
   */
  public static String[] ordinaArray(String[] array, boolean az)
  {
    String appo;
    boolean cicla = true;
    while (cicla)
    {
      cicla = false;
      // Bubble sort in place. It repeats full passes until one makes no swap. The same array is
      // returned. compareTo orders by char code, so upper case sorts before lower case, and a null
      // element throws.
      for (int i = 0; i < array.length - 1; i++)
      {
        if (az)
        {
          if (array[i].compareTo(array[i + 1]) > 0)
          {
            appo = array[i];
            array[i] = array[i + 1];
            array[i + 1] = appo;
            cicla = true;
          }
        }
        else if (array[i].compareTo(array[i + 1]) < 0)
        {
          cicla = true;
          appo = array[i];
          array[i] = array[i + 1];
          array[i + 1] = appo;
        }
      }
    }
    return array;
  }

  private static void quickSort(CollationKey[] a, int lo0, int hi0)
  {
    int lo = lo0;
    int hi = hi0;

    // Hoare-style partition around the middle key. Equal keys stop both scans and are swapped,
    // which keeps the partitions balanced when keys repeat.
    if (hi0 > lo0)
    {

      /* Arbitrarily establishing partition element as the midpoint of
       * the array.
       */
      CollationKey mid = a[(lo0 + hi0) / 2];

      // loop through the array until indices cross
      while (lo <= hi)
      {
        /* find the first element that is greater than or equal to
         * the partition element starting from the left Index.
         */
        while ((lo < hi0) && (a[lo].compareTo(mid) < 0))
        {
          ++lo;
        }

        /* find an element that is smaller than or equal to
         * the partition element starting from the right Index.
         */
        while ((hi > lo0) && (a[hi].compareTo(mid) > 0))
        {
          --hi;
        }

        // if the indexes have not crossed, swap
        if (lo <= hi)
        {
          swap(a, lo, hi);
          ++lo;
          --hi;
        }
      }

      /* If the right index has not reached the left side of array
       * must now sort the left partition.
       */
      if (lo0 < hi)
      {
        quickSort(a, lo0, hi);
      }

      /* If the left index has not reached the right side of array
       * must now sort the right partition.
       */
      if (lo < hi0)
      {
        quickSort(a, lo, hi0);
      }

    }

  }

  /**
   * esegue un replace di una s stringa del pattern in da con il pattern a
   * @param in
   * @param da
   * @param a
   * @return
   */

  public static String replaceString(String in, String da, String a)
  {
    // Replaces every occurrence from left to right. Recursion only scans the text after each
    // match, so text inserted by a replacement is not replaced again.
    int position = in.indexOf(da);
    String out = "";
    if (position >= 0)
    {
      out =
          new StringBuffer(in.substring(0, position)).append(a)
          .append(replaceString(in.substring(position + da.length(), in.length()), da, a)).toString();
    }
    else
    {
      out = in;
    }
    return out;
  }

  /**
   * Dato il codice attivita viene restituita la corrispondente descrizione
   * @param codice
   * @return
   */
  public static String restituisciDescrizioneCodAtt(String codice)
  {

    if (BaseTelem.getInstance().getDescCodAtt() == null)
    {
      try
      {
        BaseTelem.getInstance().riempiDescCodAtt();
      }
      catch (IOException e)
      {
        System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
      }
    }

    return BaseTelem.getInstance().getDescCodAtt(codice);

  }

  /**
   * Dato un codice ufficio è indicata la relativa descrizione
   * @param codice
   * @return
   */
  public static String restituisciDescrizioneCodUff(String codice)
  {

    if (BaseTelem.getInstance().getDescCodUff() == null)
    {
      try
      {
        BaseTelem.getInstance().riempiDescCodUff();
      }
      catch (IOException e)
      {
        System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
      }
    }

    return BaseTelem.getInstance().getDescCodUff(codice);

  }

  /**
   * restituisce il codice dell'Ufficio corrispondente alla descrizione
   * nella tabella presente dentro il BASETELEM
   */
  public static String restituisciCodUff(String descrizione)
  {

    if (BaseTelem.getInstance().getDescCodUff() == null)
    {
      try
      {
        BaseTelem.getInstance().riempiDescCodUff();
      }
      catch (IOException e)
      {
        System.out.println("Errore nel caricamento dei Codici Ufficio");
      }
    }
    return BaseTelem.getInstance().getCodUff(descrizione);
  }

  /**
   * Restituisce l'elemento di risultato corrispondente al primo limite di tabella
   * maggiore o uguale a valore; se non ve ne sono, l'ultimo elemento di risultato
   * @param valore
   * @param tabella
   * @param risultato
   * @return
   */
  public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato)
  {
    // Expects tabella in ascending order. For example, tabella {10, 20} with risultato {1, 2, 3}:
    // 15 gives 2 and 25 gives 3. risultato must not be empty.
    for (int i = 0; i < tabella.length; i++)
    {
      if (valore <= tabella[i])
      {
        return risultato[i];
      }
    }
    return risultato[risultato.length - 1];
  }

  /**
   * sorts an array of strings is based on the quicksort algorithm.
   * @param dirList is es. String[]
   */
  public static void sort(String[] dirList)
  {

    if (dirList == null || dirList.length <= 0)
    {
      return;
    }
    // Sorts with the default-locale Collator, so ordering follows the language rules and not raw
    // char codes. The array is reordered in place. Null or empty input is left untouched.
    Collator collator = Collator.getInstance();
    CollationKey[] keys = new CollationKey[dirList.length];
    for (int i = 0; i < dirList.length; i++)
    {
      keys[i] = collator.getCollationKey(dirList[i]);
    }
    quickSort(keys, 0, (dirList.length - 1));

    for (int i = 0; i < dirList.length; i++)
    {
      dirList[i] = keys[i].getSourceString();
    }
  }

  /**
   *  sostituisce nell'array in, a partire da offset, i caratteri della stringa r
   * @param in
   * @param r
   * @param offset
   */

  public static void substituteString(char[] in, String r, int offset)
  {
    char[] a = r.toCharArray();
    // Bounds are checked before any write, so on failure the array is left unchanged.
    if (offset + r.length() > in.length) throw new StringIndexOutOfBoundsException(offset + r.length());
    for (int i = offset; i < offset + a.length; i++)
    {
      in[i] = r.charAt(i - offset);
    }
  }

  private static void swap(CollationKey[] a, int i, int j)
  {
    CollationKey T;
    T = a[i];
    a[i] = a[j];
    a[j] = T;
  }

  /**
   * Elimina a sinistra gli spazi e i caratteri con valore minore o uguale allo spazio
   * @param s
   * @return
   */
  public static String trimL(String s)
  {
    int len = s.length();
    int st = 0;
    char[] value = s.toCharArray();

    // Everything at or below ' ' counts as blank, including tabs, newlines and other control
    // characters.
    while ((st < len) && (value[st] <= ' '))
    {
      st++;
    }
    return (st > 0 || len < s.length()) ? s.substring(st, len) : s;

  }

  /**
   * Elimina a destra gli spazi e i caratteri con valore minore o uguale allo spazio
   * @param s
   * @return
   */
  public static String trimR(String s)
  {
    int len = s.length();
    int st = 0;
    char[] value = s.toCharArray();

    // Same blank rule as trimL, applied from the right.
    while ((st < len) && (value[len - 1] <= ' '))
    {
      len--;
    }
    return (st > 0 || len < s.length()) ? s.substring(st, len) : s;

  }

  /**
   * Converte la stringa in double, eliminando gli spazi a SX e usando la virgola
   * come separatore decimale; in caso di errore restituisce 0
   */

  public static double valoreDouble(String valore)
  {

    double numD = 0.0D;

    try
    {
      String str = new String();
      // Only the left side is trimmed here. Double.valueOf ignores surrounding whitespace itself.
      // A parse failure prints the input and returns 0.
      str = trimL(valore).replace(',', '.');
      numD = Double.valueOf(str).doubleValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
    }
    return numD;
  }

  /**
   * Converte la stringa in float, eliminando gli spazi a SX e usando la virgola
   * come separatore decimale; in caso di errore restituisce 0
   */
  public static float valoreFloat(String valore)
  {
    float numf = (float) 0.0;
    try
    {
      String str = new String();
      str = trimL(valore).replace(',', '.');
      numf = Float.valueOf(str).floatValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
    }
    return numf;
  }

  /**
   * Converte la stringa in int, eliminando gli spazi a SX;
   * in caso di errore restituisce 0
   */
  public static int valoreInt(String valore)
  {
    int numI = 0;
    try
    {
      // Integer.valueOf does not accept surrounding spaces, so a trailing blank, for example "12
      // ", makes the result 0 after the message.
      numI = Integer.valueOf(trimL(valore)).intValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("Errore nel metodo valoreInt Stringa:").append(valore).toString());
    }
    return numI;
  }

  /**
   * Converte la stringa in long, eliminando gli spazi a SX;
   * in caso di errore restituisce 0
   */
  public static long valoreLong(String valore)
  {
    long numL = 0;
    try
    {
      // Same rule as valoreInt: trailing blanks make the result 0.
      numL = Long.valueOf(trimL(valore)).longValue();
    }
    catch (Exception e)
    {
      System.out.println(new StringBuffer("Errore nel metodo valoreLong Stringa:").append(valore).toString());
    }
    return numL;

  }
  
  /**
   * Converte una versione con componenti separati da punto in una stringa di sole cifre,
   * portando ogni componente a 2 cifre; se il risultato e' piu corto di 5 caratteri
   * viene completato con zeri fino a 6 caratteri.
   * es. 1.2 diventa 010200
   */

  public static String versionWithoutPoint(String version)
  {
    StringTokenizer st = new StringTokenizer(version, ".");
    String token = "";
    String appTok = "";
    while (st.hasMoreTokens())
    {
      // Every component becomes exactly 2 characters, so the total length is even. Lengths 2 and 4
      // are padded with zeros to 6. For example, "1.2" gives "0102" and then "010200", and an
      // empty version gives "000000".
      appTok = formNum(2, st.nextToken());
      token = new StringBuffer(String.valueOf(token)).append(appTok).toString();
    }
    if (token.length() < 5)
    {
      // formNum with an empty string yields only zeros of the given length.
      token = new StringBuffer(String.valueOf(token)).append(formNum(6 - token.length(), "")).toString();
    }

    return token;
  }

  /**
   * Converte una data XML nel formato aaaa-mm-gg
   * nel formato ggmmaaaa
   * @param date data nel formato aaaa-mm-gg
   * @return la data nel formato ggmmaaaa, oppure stringa vuota se la lunghezza non e' 10
   */
  public static String dateXML2Telem(String date)
  {
    if (date.length() != 10) return "";
    // Only the length is checked. "2006-08-03" gives "03082006".
    return new StringBuffer(String.valueOf(date.substring(8))).append(date.substring(5, 7)).append(date.substring(0, 4))
        .toString();
  }

  public static boolean isVer1MagUgualeVer2(String ver1, String ver2)
  {
    StringTokenizer v1 = new StringTokenizer(ver1, ".");
    StringTokenizer v2 = new StringTokenizer(ver2, ".");

    // Each component is padded to 3 digits and missing components count as 0, so plain string
    // comparison orders versions numerically. For example, "1.10" vs "1.9" gives "001010" vs
    // "001009", so the result is true. Components longer than 3 digits are cut to their first 3
    // characters by formNum.
    int cicli = (v1.countTokens() > v2.countTokens()) ? v1.countTokens() : v2.countTokens();
    String verString1 = "";
    String verString2 = "";
    for (int i = 0; i < cicli; i++)
    {
      verString1 =
          new StringBuffer(String.valueOf(verString1))
          .append(formNum(3, (v1.hasMoreTokens() ? v1.nextToken() : ("0")))).toString();
      verString2 =
          new StringBuffer(String.valueOf(verString2))
          .append(formNum(3, (v2.hasMoreTokens() ? v2.nextToken() : "0"))).toString();
    }
    // Prints the comparison value to standard output on every call.
    System.out.println(verString1.compareTo(verString2));
    if (verString1.compareTo(verString2) >= 0) return true;
    return false;
  }

  /**
   * restituisce il tipo di un campo individuato dalla posizione
   * dataIndex partendo da 1
   * @param dataIndex
   * @return
   */
  public static int restituisciTipoRecB(int dataIndex)
  {
    // dataIndex is 1-based, like pos in restituisciTipo.
    int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex - 1);
    return out;
  }

  /**
   * metodo per il controllo di validita' di una sequenza di byte, con riferimento alla codifica UTF-8
   */
  public static boolean isUTF8(byte[] sequence)
  {
    // Walks the bytes as UTF-8 sequences. A lead byte gives the sequence length by its leading 1
    // bits, and each following byte must start with bits 10. When the loop ends without a
    // mismatch, the array is accepted.
    for (int i = 0; i < sequence.length; i++)
    {
      // legge i byte uno per uno
      byte b = sequence[i];
      // un byte iniziale non puo' avere i due bit piu significativi pari a 10
      if ((b >> 6 & 3) == 2)
      {
        return false;
      }
      byte test = b;
      int numberBytesInChar = 0;
      // conta i bit a 1 iniziali, cioe' il numero di byte del carattere
      while ((test & 0x80) > 0)
      {
        // The compound shift narrows back to byte, so the leading 1 bits move out and the loop
        // stops after at most 8 shifts. For example, 0xE2 (1110xxxx) yields 3.
        test <<= 1;
        numberBytesInChar++;
      } 
      if (numberBytesInChar > 1)
      {
        for (int j = 1; j < numberBytesInChar; j++)
        {
          // Rejects a multi-byte lead whose continuation bytes would run past the end of the
          // array.
          if (i + j >= sequence.length) return false;
          if (((sequence[i+j] >> 6 & 3) != 2)) return false;
        }
        // Skips the continuation bytes just checked. The loop's own i++ then moves to the next
        // lead byte.
        i = i + numberBytesInChar - 1;
      }
    }
    return true;
  }
}
