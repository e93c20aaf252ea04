package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Validates a fixed-length record file in a single pass inside the constructor; the outcome is
 * read through getCodiceErrore, where an empty string means no check failed.
 */
public class Filtro {
protected int recLetti = 0;       // n° record fisici letti nel file
protected String codiceErrore = ""; // codice dell'errore rilevato nel file
protected long lFile = 0;          // lunghezza fisica del file in bytes
protected boolean ordinamento = true; // TRUE finchè è mantenuta la corretta sequenza
                                   // di modulo nell'ambito di ciascun record B
protected Globali maxQuadri = new Globali(); // elenco delle occorrenze
                                            // ottimizzata per ciascun quadro,
                                            // utilizzata nel controllo della correttezza
                                            // del numero di moduli inviati
protected int ctrRecB = 0;         // n° record B
protected Vector memNoOrd = new Vector(); // memorizza il numero di ciascun record B
                                         // da cui si viola l'ordine di presentazione
                                         // dei quadri
protected String[] ancheUfficioSpedisce = {"UNI07","UNI08"};  // lista dei moduli per cui è ammesso
                                                               // il tipo fornitore 13 (ufficio),
                                                               // senza controllo del C.Fiscale
                                                               // del fornitore

/**
 * Costruttore
 *
 * @param archInput java.lang.String
 * @param tipoMod java.lang.String
 * @param lRec int
 * @param fl_scrivi boolean
 * @throws java.io.IOException
 */
public Filtro(String archInput, String tipoMod, int lRec, boolean fl_scrivi) throws IOException {

try
  {
  // eventuali errori vengono memorizzati nella variabile codiceErrore;
  // una volta assegnato il codice errore si chiude il file di input e si esce

  // dichiarazione e inizializzazione delle variabili ausiliarie
  boolean fl_Z     = false;
  String  modulo    = new String();
  String  tipoRec  = new String();
  String  progInvio = new String();
  String  totInvio  = new String();
  String  currModulo= new String();
  String  currTipoRec= new String();

  // apertura del file in input con controllo dell'errore 1010
  BufferedReader br = new BufferedReader (new FileReader (archInput));
  // leggo primo record per valutare la corrispondenza fra il modello scelto dall'utente e quello contenuto nel file
  String rigastring = br.readLine();
  // recLetti also counts the final null read at end of file; that extra read is removed after the
  // loop.
  recLetti = 1; // conto l'avvenuta lettura del primo record

  File x = new File(archInput);
  lFile = x.length();

  // controllo 1000 (lunghezza record)
  if (lFile % lRec != 0 && lFile % lRec != 1) {
    codiceErrore = "1000";
    br.close();
    return;
  }

  // il carattere di fine file è ammesso solo se fl_scrivi; altrimenti viene emesso errore
  if (lFile % lRec == 1 && !fl_scrivi ) {
    codiceErrore = "1060";
    br.close();
    return;
  }

  // controllo 1033 (lunghezza del primo record)
  if (rigastring == null || rigastring.length() != 1898) {
    codiceErrore = "1033";
    br.close();
    return;
  }

  // controllo sull'inizio del primo record "a" (errore 0007)
  if (rigastring.charAt(0) != 'A') {
    codiceErrore = "0007";
    br.close();
    return;
  }

  // controllo sulla correttezza del modello di dichiarazione (errore 1007)
  if (!rigastring.substring(15,20).equals(tipoMod) && !(tipoMod.equals("SCE08")&&rigastring.substring(15,20).equals("SCS08")) ) {
    codiceErrore = "1007";
    br.close();
    return;
  }

  // controllo sulla corretta indicazione del fornitore (1063) - formale, perchè effettuato sulla tipologia
  String tipoFornitore = rigastring.substring(20,22);
  if ( tipoFornitore.trim().equals("") || tipoFornitore.equals("00") ) {
    codiceErrore = "1063";
    br.close();
    return;
  }

  // gestione delle eccezioni ai controlli successivi:
  // quando tipoModello = UNI07 oppure UNI08 e tipoFornitore=13 il tipo fornitore è ammesso
  // e non si applica alcun controllo sul C.F.

  boolean isUfficioOk = false;
  // Stops at the first match, so isUfficioOk is true only for tipoFornitore "13" with a model in
  // ancheUfficioSpedisce.
  int j = 0;
  while ((j < ancheUfficioSpedisce.length) && (!isUfficioOk))
    {
    isUfficioOk = tipoMod.equals(ancheUfficioSpedisce[j]) && tipoFornitore.equals("13");
    j++;
    }

  // controllo formale sulla tipologia di invio (1064)
  if  ( !(Util.numerico(tipoFornitore)) || tipoFornitore.indexOf('.') != -1 || tipoFornitore.indexOf(',') != -1 || tipoFornitore.indexOf(' ') != -1) {
    codiceErrore = "1064";
    br.close();
    return;
  }
  int tipoFor = Integer.parseInt(tipoFornitore);
  // Allowed types are 1-3 and 5-10. A value above 10 passes only through the office exception,
  // which means only 13.
  if (tipoFor < 1 || tipoFor == 4 || (tipoFor > 10 && !isUfficioOk) ) {
    codiceErrore = "1064";
    br.close();
    return;
  }

  // controllo formale sul C.F. del fornitore (1061)
  String CFfornitore = rigastring.substring(22,38);
  // The field is 16 characters, but after trimming it is compared against eleven zeros.
  if ( CFfornitore.trim().equals("") || CFfornitore.trim().equals("00000000000") ) {
    codiceErrore = "1061";
    br.close();
    return;
  }

  // controllo validità C.F. (1062)
  if ( !isUfficioOk && !Util.controlloCF(CFfornitore) )
    {
    codiceErrore = "1062";
    br.close();
    return;
    }

  // controllo su progressivo e totale invii (errori 1044 e 1045)
  progInvio = rigastring.substring(521,525);
  totInvio = rigastring.substring(525,529);
  // Columns 521-524 hold the send number and 525-528 the total number of sends.
  if (!Util.isNumericoAssoluto(progInvio)) {
    codiceErrore = "1044";
    br.close();
    return;
  }
  if (!Util.isNumericoAssoluto(totInvio)) {
    codiceErrore = "1045";
    br.close();
    return;
  }

  // controllo minimo sui file poco lunghi (errore 1029)
  if (x.length() <= 3800) {
    codiceErrore = "1029";
    br.close();
    return;
  }

  //--------------INIZIO LOOP DI LETTURA. Si effettuano, nell'ordine, i seguenti controlli:
  // 1. la lunghezza è sempre pari a 1898 (errore 0006)
  // 2. nessun record segue il record Z (errore 0011)
  // 3. il record A è presente una sola volta (errore 0008)
  // 4. l'ultimo record scandito è di tipo Z  (errore 0009)
  //--------------
  while ( rigastring != null)
    {
    // carattere di fine file ammesso dopo il record Z
    if (fl_Z && lFile % lRec == 1 && rigastring.length() == 1) break;

    // controllo lunghezza record
    if (rigastring.length() != 1898) {
      codiceErrore = "0006";
      br.close();
      return;
      }

    //*  controllo error 0011  *
    // abbiamo un record dopo il record Z di fine file
    if (fl_Z) {
      codiceErrore = "0011";
    br.close();
    return;
    }

    switch (rigastring.charAt(0)) // in base al tipo record
      {
      case 'A':
      // recLetti is 1 only for the first record, so any later A record fails.
      if (recLetti > 1) {
        codiceErrore = "0008";
        br.close();
        return;
      }
      break;

      case 'B':
      // Each B resets the record type and the ordering flag, so every B starts a new ordering
      // sequence.
      tipoRec = new String();
      ctrRecB++;
      ordinamento = true;
      break;

      case 'Z':
      fl_Z = true;
      break;

      default:
      currTipoRec=rigastring.substring(0,1);
      // A change of record type is itself checked for order and clears modulo, so module numbers
      // restart for each type.
      if (!currTipoRec.equals(tipoRec))
        {
        verificaOrdinamento(currTipoRec,tipoRec);
        tipoRec = currTipoRec;
        modulo = new String();
        }
      // The module is the 8 characters at columns 17-24. Ordering compares them as strings, so
      // they must have equal width; numeric maxima use the trimmed value.
      currModulo=rigastring.substring(17,25);
      riempiMaxQuadri(currModulo.trim());
      verificaOrdinamento(currModulo,modulo);
      modulo = currModulo;
      verificaRecordDettaglio(rigastring,tipoRec,modulo);
      // A subclass reports a detail error by setting codiceErrore to a non-empty value, which ends
      // the scan.
      if (codiceErrore.trim().length() != 0){  // errore rilevato nel controllo del record di dettaglio
        br.close();
        return;
        }
      } //switch

      rigastring = br.readLine();
      recLetti ++;
    } //fine loop

  if (!fl_Z)
    {
    codiceErrore = "0009";
    br.close();
    return;
    }

  recLetti--; // escludo dal conteggio l'ultima lettura, avvenuta a fine file

  //controllo 1046
  //  se progressivo e totale invii sono valorizzati
  String campoAssente = new String("0000");
  // A multi-send counts only when both fields are non-blank and not "0000". Error 1046 is then set
  // without returning, since only the reader remains to close.
  boolean multiInvio = !progInvio.equals(campoAssente) && progInvio.trim().length() !=0 &&
  !totInvio.equals(campoAssente)  && totInvio.trim().length() !=0 ;
  // in questo caso si emette errore solo se i B sono più di uno
  if (ctrRecB > 1 && multiInvio) codiceErrore = "1046";

  br.close();

  }  //try
catch (FileNotFoundException e) {
  // Only a missing file maps to 1010; other IOExceptions reach the caller.
  codiceErrore = "1010";
  }

}//metodo

/**
 * Hook run for every detail record after the ordering checks. Setting codiceErrore here stops the
 * read.
 */
protected void verificaRecordDettaglio(String rigastring,String tipoRec,String modulo){

  // ad uso delle classi derivate qualora servano controlli sul
  // contenuto di ogni record dettaglio che non siano solo per il riempimento
  // del vector maxQuadri e controllo sull'ordinamento
}

/**
 * Restituisce codice errore.
 *
 * @return java.lang.String
 */
public String getCodiceErrore() {
  return codiceErrore;
  }

/**
 * Restituisce il valore della proprietà ctrRecB.
 *
 * @return int
 */
public int getCtrRecB() {
  return ctrRecB;
  }

/**
 * Restituisce la proprietà lFile.
 *
 * @return long
 */
public long getLFile() {
  return lFile;
  }

/**
 * Restituisce il valore della proprietà maxQuadri.
 *
 * @return Globali
 */
public Globali getMaxQuadri() {
  if (maxQuadri == null) {
    try {
      maxQuadri = new Globali();
      }
    catch (Throwable exception) {
      System.err.println("Exception creating maxQuadri property.");
      }
    }

  return maxQuadri;
  }

/**
 * Restituisce il valore della proprietà memNoOrd.
 *
 * @return java.util.Vector
 */
public Vector getMemNoOrd() {
  if (memNoOrd == null) {
    try {
      memNoOrd = new java.util.Vector();
      }
    catch (Throwable exception) {
      System.err.println("Exception creating memNoOrd property.");
      }
    }

  return memNoOrd;
  }

/**
 * Restituisce il valore della proprietà ordinamento.
 *
 * @return boolean
 */
public boolean getOrdinamento() {
  return ordinamento;
  }

/**
 * Restituisce la proprietà recLetti.
 *
 * @return int
 */
public int getRecLetti() {
  return recLetti;
  }

/**
 *  Tiene traccia del numero massimo di modulo incontrato,
 *  utilizzato in fase di controllo della veridicità del numero di moduli riportato.
 *
 * @param currModulo java.lang.String
 */
public void riempiMaxQuadri(String currModulo) {

  // Non-numeric modules are skipped. The highest numeric module is kept under the key "MaxMod".
  if (Util.numerico(currModulo))
    maxQuadri.aggiornaModulo("MaxMod",Integer.parseInt(currModulo));

  }

  /**
   * Records only the first violation per B record, because ordinamento stays false until the next
   * B resets it. When previous is empty, a non-empty current always compares greater.
   */
  private void verificaOrdinamento(String current, String previous) {

//ogniqualvolta si presenta un B l'ordinamento si considera di nuovo valido; le successive occorrenze
//devono essere in ordine crescente. la verifica
//è svolta utilizzando il confronto fra stringhe

  if (ordinamento && current.compareTo(previous)<0){
    ordinamento = false;
    memNoOrd.addElement(new Integer(ctrRecB));
    }
  }

}//class
