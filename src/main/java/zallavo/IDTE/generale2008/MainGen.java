/*
 * Validates and processes a file of fixed 1900-byte records, writing a diagnostics report and,
 * when asked, an output archive of accepted declarations. elaboraFile drives everything: it resets
 * the static counters, checks the whole file through a Filtro, then reads it record by record. It
 * processes the first record as the A header, treats each B record as the start of a declaration,
 * attaches variable records to the open declaration, and rewrites and processes the Z trailer.
 * Declarations are checked and liquidated through ModelloLiquidazione and reported through
 * Diagnostici. Kept declarations are buffered and written through Dcm. Static counters and the
 * stato, percentuale and annulla fields are shared with whoever runs the job, and subclasses
 * supply the version, date and user field.
 */
package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Diagnostici;
import zallavo.IDTE.generale2009.GestoreDichCongiunte;
import zallavo.IDTE.generale2009.TelemInputStream;
import zallavo.IDTE.generale2009.Util;
import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainGen {

  /**
   * Fixed record length in bytes: it sizes every read buffer, gives the record count lFile / LREC
   * for progress and is passed to Filtro.
   */
  public static final int LREC = 1900;
  
  /**
   * Record type character that the default branch of elaboraFile treats as a variable record; it
   * is compared only when isRecVarAllowed is true.
   */
  protected char TIPO_REC_VAR;  
  protected FileInputStream fileIn;


  /**
   * Current record as text; methods slice it at fixed offsets, such as 0 for the type and 1-17 for
   * the identifier.
   */
  protected String rigaString;
   
  protected Dcm dcm;
  protected ModelloLiquidazione modello;
  protected Filtro filtro;
  /**
   * True only when elaboraFile gets three arguments; it gates every Dcm call and is cleared when
   * the input exceeds the size limit.
   */
  protected boolean fl_scrivi;

  /**
   * Evaluated once per instance, from whether utebig.cfg exists in the working directory.
   */
  protected boolean grandiUtenti = new File("utebig.cfg").exists();
  /**
   * When false, each B record is a complete declaration and any other non-A/Z record is rejected
   * on its own.
   */
  protected boolean isRecVarAllowed = true;
  protected boolean isBanchePosteAllowed = true;
  /**
   * Filled by setCampoUtente and split into 50-character header rows by testataDiagnostici.
   */
  protected String campoUtente = "";

  /**
   * Run-wide counters, reset by inizializzaCtrDich and reported by restituisciRiepilogo and the
   * closing diagnostic record.
   */
  public static int ctrCorrette = 0;
  public static int ctrSegnalate = 0;
  public static int ctrConfermate = 0;
  public static int ctrNoAssistenza = 0;
  public static int ctrScartateNoRisp = 0;
  public static int ctrScartate = 0;
  public static int ctrDichiarazioni = 0;

  /**
   * Cleared by verificaFornitura when the file is rejected; getEsito and isInternetFile both read
   * it.
   */
  public static boolean fornituraCorretta = true;
  
  public static String stato = new String();
  /**
   * The main loop keeps reading only while this is true, so setting it to false from outside stops
   * processing after the current record.
   */
  public static Boolean annulla = new Boolean(true);
  public static Integer percentuale = new Integer(0);
  public static String mainException =  new String();
  public static Boolean multiDisk = new Boolean(false);
  public static Boolean autentica = new Boolean(false);
  
  
  // esiti restituiti da getEsito
  public static final int ESITO_OK = 0;
  public static final int ESITO_SCARTO = 1;
  
  /**
   * Checks a variable record against the open B record and loads it only if every check passes.
   * The identifier must match, unless the B record carries the placeholder "PROG REC N" and this
   * record's identifier is blank, or unless offsets 1-12 are all zeros. Offsets 17-25 must be
   * numeric and not all zeros. Unless the model is 77S, offsets 28-53 must equal field 5 of B.
   * Each failure adds a level-16 diagnostic, and all failures are reported before returning.
   */
  protected int accettaRecord(int rc) throws IOException{

    boolean fl_carica = true;
    String codFisc = modello.BS(2);
    // First ten characters of the B identifier, or empty when it is shorter, so the placeholder
    // test below cannot go out of range.
    String codFisc10 = 
      codFisc.length() > 9 ? codFisc.substring(0,10) :
                             "";
    String CFCurrRec = rigaString.substring(1,17).trim();
    String tipoRecord = rigaString.substring(0,1);
    if(!codFisc.trim().equals(CFCurrRec) && 
       !(codFisc10.equals("PROG REC N") &&
         rigaString.substring(1,17).trim().equals(""))) {
      if (!rigaString.substring(1,12).equals("00000000000"))
        {
          rc = Diagnostici.DIA(rc, 16, codFisc, "1035", 
                               "XX"+tipoRecord, CFCurrRec, "");
          fl_carica = false;
        } 
    }
    if(!Util.isNumericoAssoluto(rigaString.substring(17,25))) { 
        rc = 
          Diagnostici.DIA(rc, 16, codFisc, "1034", 
                          "XX"+tipoRecord, rigaString.substring(17,25), "");
        fl_carica = false;
    }
    // An all-zero value passes the numeric test above, so it is rejected separately with the same
    // code.
    if(rigaString.substring(17,25).equals("00000000")) {
        rc = 
          Diagnostici.DIA(rc, 16, codFisc, "1034", 
                          "XX"+tipoRecord, rigaString.substring(17,25), "");
        fl_carica = false;
    }

    // The match check runs only in bank/post mode, which elaboraFile enables when field 4 of
    // record A is 7 or 8.
    if(isBanchePosteAllowed) {
      if(!modello.TIPO_MODELLO.equals("77S") &&
         !modello.BS(5).trim().equals(rigaString.substring(28,53).trim())) {
        rc = Diagnostici.DIA(rc, 16, codFisc, "1036", 
                             "XX"+tipoRecord, "", "");
        fl_carica = false;
      }
    }
    rc = caricaRecord(rc, fl_carica);
    return rc;
  }

  /**
   * Maps a declaration's result code to one counter: 0, 4, 8, 12 and 14 each have their own
   * counter, and 16 or more counts as rejected. Other values, for example 2, are not counted.
   */
  protected void aggiornaCtrDich(int rc) {

    if (rc==0)
      ctrCorrette++;
    else if (rc==4)
      ctrSegnalate++;
    else if (rc==8)
      ctrConfermate++;
    else if (rc==12)
      ctrNoAssistenza++;
     else if (rc==14)
      ctrScartateNoRisp++;
    else if (rc>=16) 
      ctrScartate++;
  }

  /**
   * Always stores the new value, but prints and updates stato only when it differs from memPerc.
   * It returns the last shown value, which the caller must keep: with memPerc 10 and new value 10,
   * nothing is printed and 10 comes back.
   */
  protected int aggiornaPercentuale(Integer newValue, int memPerc) {
    percentuale = newValue;
    if (memPerc != percentuale.intValue()){
      System.out.print(new StringBuffer(" ").append(percentuale).append("%").toString());
      stato = new StringBuffer("Esecuzione al...").append(percentuale.toString()).append("%").toString();
        memPerc = percentuale.intValue();
    }
    return memPerc;
  }

  protected int caricaDichiarazione() throws IOException {
    int rc = modello.riempiDichiarazione(rigaString, 89);
    // In write mode the raw record also joins the buffered records of the current declaration.
    if(fl_scrivi)
      dcm.riempiMemoRec(rigaString.getBytes());
    return rc;
  }

  protected int caricaRecord(int rc, boolean fl_carica) throws IOException{
      // The record is loaded only while rc is below 20 and no check failed; otherwise rc is
      // returned unchanged.
      if(rc<20 && fl_carica) 
        rc = Util.aggRc(rc, caricaDichiarazione());
      return rc;
  }


  /**
   * Returns false when the given B-record ordinal appears in the list of out-of-order declarations
   * that Filtro collected.
   */
  protected boolean controllaOrdDich(int ctrRecB, Vector dichNoOrd) {
    
    Enumeration listaDich = dichNoOrd.elements();
    while (listaDich.hasMoreElements()) 
      if (((Integer)listaDich.nextElement()).intValue() == ctrRecB)
        return false;
    return true;
  }

  /**
   * Rebuilds the diagnostics file so that it keeps only its leading header records and then one
   * level-24 error with the given code. It reads 106-byte records while the first character is
   * '0'. At end of file, read leaves the freshly zeroed buffer untouched, so the loop stops. The
   * file is deleted after closing, and the kept records are written to
   * Diagnostici.getFileDiagnostici() before the error is added.
   */
  protected int creaNuovoDgn(String coderr) throws FileNotFoundException, IOException {
    
    String nomeDiagn = Diagnostici.getNomeDgn();
    
    FileInputStream diag =
      new FileInputStream(nomeDiagn);
    Vector vettoreDia = new Vector();
    byte[] recByte = new byte[106];
    diag.read(recByte);
    String recordDgn = new String(recByte);
    while (recordDgn.charAt(0) == '0') {
      vettoreDia.addElement(recByte);
      recByte = new byte[106];
      diag.read(recByte);
      recordDgn = new String(recByte);
    }
    
    diag.close(); 
    
    File x = new File(nomeDiagn);
    x.delete();
    
    Enumeration listaRecord = vettoreDia.elements();
    while (listaRecord.hasMoreElements())
      Diagnostici.getFileDiagnostici().write((byte[])listaRecord.nextElement());
    
    int rc = 0;
    rc = Diagnostici.DIA(rc, 24, "0000000000000000", coderr, "        ", "", "");
    
    Diagnostici.getFileDiagnostici().close();
    
    return rc;
  }

  /**
   * Liquidates the open declaration and, in write mode with rc below 14, writes its buffered
   * records. The Z counters are then updated: slot 0 counts written declarations and slot 1 their
   * variable records. Whatever the result, the memo, the declaration, the globals and startRec are
   * reset so the next declaration starts clean.
   */
  private int elaboraDichiarazione(int rc, int[] ctrRecZ, int ctrDicRecVar) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, InstantiationException, IOException {
    

        rc = liquidaDichiarazione(rc);

        if (rc<14 && fl_scrivi) {
          dcm.scriviMemoRec();
          ctrRecZ[0]++;
          ctrRecZ[1] += ctrDicRecVar;   //somma possibili RecVar
        }

        //Per resettare il memoRec sempre, anche se rimane inalterato
        if (fl_scrivi)
          dcm.setMemoRec(new Vector());
        modello.setDichiarazione(new Dichiarazione());
        Diagnostici.startRec = 0;

        // azzero le variabili globali per la nuova dichiarazione
        modello.setVarGlob(new Globali());
        
        return rc;
  }

  /**
   * args[0] is the input file, args[1] supplies the name for the .dgn report, and an optional
   * args[2] supplies the name for the .dcm archive.
   */
  protected void elaboraFile(String[] args) throws MainException {

  try {
    int i = 0;
    int rc = 0;
    int contatoreRecord = 0;

    int ctrRecB = 0; // numero record B
    int ctrRecVar = 0; // numero record var
    int ctrDicRecVar = 0; // letture x dichiarazione
    
    int ctrRecZ[] = new int[2]; // 0 - b, 1 - var
    int memPerc = 0;
    // Progressive number for repeated identifiers; inserisciInterruzione resets it to 2 whenever
    // the identifier changes.
    int progDich = 2;
    
    byte[] rigaByte = new byte[LREC];

    String memCF = "";

    boolean fl_liq = false;
    boolean fl_ord = true;

    boolean isCongiuntaAllowed = this instanceof GestoreDichCongiunte;

    fl_scrivi = (args.length == 3);
    
    // Static state is reset first because the counters and flags outlive a previous run.
    initializeStaticFields();
    stato = "Esecuzione...";
    System.out.println(stato);

    Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

    stato = "Verifica fornitura in corso...";
    System.out.println(stato);
    rc = Util.aggRc(rc, verificaFornitura(args[0]));
    // A level-24 result means Filtro rejected the file; verificaFornitura has already written and
    // closed the diagnostics, so only the progress is set to 100%.
    if(rc==24) {
      percentuale = new Integer(100);
      memPerc = aggiornaPercentuale(percentuale, memPerc);
      return;
    }

    // Length and out-of-order list are copied out before the Filtro reference is dropped.
    long lFile = filtro.getLFile();
    Vector dichNoOrd =  filtro.getMemNoOrd();
    filtro = null;

    //Apre l'archivio delle dichiarazioni da inviare
    if(fl_scrivi) {
      stato = "Apertura archivio dichiarazioni da inviare...";
      dcm = new Dcm();
      dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
      dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
    }

    if(isRecVarAllowed)
      modello.riempiControlli();
    else
     modello.riempiControlli(3);

    String nomeIn = args[0];
    fileIn = new FileInputStream(nomeIn);
    TelemInputStream in = new TelemInputStream(fileIn);
    //Legge il primo record
    i = in.read(rigaByte);
    rigaString = new String(rigaByte);

    contatoreRecord++;
    // Progress is records read times 100 over the records in the file: a 19000-byte file holds 10
    // records, so after the first record it shows 10%. A file shorter than one record shows 100%
    // to avoid dividing by zero.
    percentuale = (lFile >= LREC) 
        ? new Integer((int) ((contatoreRecord * 100) / (lFile / LREC)))
        : new Integer(100);

    if(fl_scrivi)
      dcm.riempiMemoRec(rigaByte);
  
    // The first record is processed as record A without checking its type character.
    modello.setRecordA(new RecordParser(rigaString));
    modello.riempiRecordA();

    if(isBanchePosteAllowed)
      modello.setBanchePoste(
        modello.AI(4)==7 || modello.AI(4)==8);
    modello.setTipoFornitore(modello.AI(4));
    // Size limit in bytes: 90,000,000 when the supplier type is 3 or 5, otherwise 45,000,000.
    final int MAX_DIM = (modello.getTipoFornitore()==3 || 
                         modello.getTipoFornitore()==5) ?
                           90000000 :
                           45000000;

    testataDiagnostici(); 

    Diagnostici.scriviDiagnostici(
          "0****************" + Util.formStr(88, args[0], 'L'));

    if(fl_scrivi) {
        // A length one byte past a whole number of records gives warning 1059: for 3801 bytes,
        // 3801 % 1900 is 1.
        if((lFile%LREC) == 1) 
          rc = 
            Diagnostici.DIA(rc, 
              4, 
              "0000000000000000", "1059", "        ", "", "");
  
        // An oversized file gets warning 1009, and no further output records are produced for the
        // rest of the run.
        if (lFile>MAX_DIM) {
          rc = 
            Diagnostici.DIA(rc, 
              4, 
              "0000000000000000", "1009", "        ", "", "");
          fl_scrivi = false;
        }
    }
    
    rc = Util.aggRc(rc, elaboraRecordA());

    stato = "Elaborazione in corso...";
    System.out.println(stato);
    // Reading goes on while the last read filled a whole record, rc stays below 24 and annulla is
    // true; a short final read ends the loop without processing that partial record.
    while((i==LREC) && (rc < 24) && getAnnulla().booleanValue()) {

        switch(rigaString.charAt(0)) {
          // A records after the first are ignored.
          case 'A':
            break;
          case 'B':                                              
            ctrRecB++;
            ctrDichiarazioni++;

            // chiude la dichiarazione precedente
            if(fl_liq && fl_ord && isRecVarAllowed) 
              rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);

            ctrDicRecVar = 0;

            // The previous declaration was out of order, so it is counted as rejected only now,
            // when the next B closes it.
            if(!fl_ord) {
              ctrScartate++;
              if(isCongiuntaAllowed)
                if(((GestoreDichCongiunte)this).isDichCongiunta())
                  ((GestoreDichCongiunte)this).ctrDichCongiunte[0]++;
            }
            Diagnostici.startRec = contatoreRecord;
            if(isCongiuntaAllowed)
              ((GestoreDichCongiunte)this).setDichCongiunta(
                rigaString.substring(92, 93).equals("1"));

            // With variable records disabled, fl_ord stays true and no order check is made.
            if(isRecVarAllowed)
                fl_ord = controllaOrdDich(ctrRecB, dichNoOrd);

            // An out-of-order B gets error 1079 at level 20 and is skipped. Its variable records
            // then fall into the default branch, where fl_ord is false and nothing is done with
            // them.
            if(!fl_ord) {                    
              if(isCongiuntaAllowed)
                if(((GestoreDichCongiunte)this).isDichCongiunta())
                  ((GestoreDichCongiunte)this).ctrDichCongiunte[6]++;
              progDich = inserisciInterruzione(memCF, progDich);
              memCF = rigaString.substring(1,17);              
              rc = 
                Diagnostici.DIA(rc, 20, 
                  rigaString.substring(1,17), "1079", "", "", "");
              break;                    
            }

            // rc is reset so that each declaration's result starts from zero and earlier errors do
            // not carry over.
            rc = 0;
            if(fl_scrivi)
              dcm.riempiMemoRec(rigaByte);

            modello.setRecordB(new RecordParser(rigaString));
            modello.riempiRecordB();
            modello.setFlagConferma(modello.BS(8).equals("1"));
            
            
            if(isCongiuntaAllowed)
              if(((GestoreDichCongiunte)this).isDichCongiunta())
                ((GestoreDichCongiunte)this).ctrDichCongiunte[6]++;

            fl_liq = true;
            //aggiornamento barra di avanzamento percentuale

            memPerc = aggiornaPercentuale(new Integer((int) ((contatoreRecord * 100) / (lFile / LREC ))),memPerc);


            // A blank or all-zero identifier is replaced by "PROG REC N" plus the record counter,
            // the placeholder that accettaRecord accepts against blank identifiers.
            if (modello.BS(2).trim().length() == 0 || 
                modello.BS(2).trim().equals("00000000000"))
              modello.getRecordB().impostaValore(
                "PROG REC N " + contatoreRecord, 2);

            // Called before memCF is updated, so a B with the same identifier as the previous one
            // produces a numbered separator in the diagnostics.
            progDich = inserisciInterruzione(memCF, progDich);
            memCF = modello.BS(2);

            rc = Util.aggRc(rc, modello.controllaFissaB());
        
            // In one-record mode the declaration is liquidated as soon as its B record is loaded.
            if(!isRecVarAllowed)           
              rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
            break;
          case 'Z':
            // The trailer closes the last open declaration in variable-record mode.
            if(isRecVarAllowed) 
              rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);

            if(!fl_ord) {
              ctrScartate++;
              if(isCongiuntaAllowed)
                if(((GestoreDichCongiunte)this).isDichCongiunta())
                  ((GestoreDichCongiunte)this).ctrDichCongiunte[0]++;
            }
                             
            // The memo is replaced so that only the rewritten trailer, carrying the written-record
            // counts, goes to the archive.
            rigaByte = modRecZ(ctrRecZ);
            if(fl_scrivi) {
              dcm.setMemoRec(new Vector());
              dcm.riempiMemoRec(rigaByte);
            }              
          
            // The model parses the original trailer text in rigaString and gets the counts of B
            // and variable records read, not written.
            elaboraRecordZ(new int[] { ctrRecB, ctrRecVar });
            break;
          default:

          boolean isRecVar =
            (isRecVarAllowed && (rigaString.charAt(0)==TIPO_REC_VAR));

            if(isRecVar)            
              ctrRecVar++;

            if(fl_ord) {
              // In one-record mode any other record type is a separate rejected declaration, error
              // 1005 at level 16.
              if(!isRecVarAllowed) {
                progDich  = inserisciInterruzione(memCF, progDich);
                memCF = rigaString.substring(1,17);

                Diagnostici.startRec = contatoreRecord;
                rc = 
                  Diagnostici.DIA(rc, 16, 
                    rigaString.substring(1,17).trim(), "1005", 
                    "        ", 
                    Util.formStr(16, rigaString.substring(0,1), 'R'), "");
                ctrScartate++;
                ctrDichiarazioni++;
                break;
              }

              // A record before any B record gets error 1005 at level 16, or 1006 at level 20 if
              // it is a variable record.
              if(!fl_liq) {
                String codErr = "1005";
                int newRc = 16;
                if(isRecVar) {
                  codErr = "1006";
                  newRc = 20;
                } 

                Diagnostici.startRec = contatoreRecord;
                rc = 
                    Diagnostici.DIA(rc, newRc, 
                      rigaString.substring(1,17),
                      codErr, "        ", "", "");

                // conta la dichiarazione una sola volta per codice fiscale
                if(!rigaString.substring(1,17).equals(memCF)) {
                  ctrDichiarazioni++;
                  ctrScartate++;
                }
                
                memCF = rigaString.substring(1,17);
                break;
              }

              // Inside an open declaration, variable records are validated and loaded, while any
              // other type gets error 1005 against the B identifier.
              if(isRecVar)  {
                ctrDicRecVar++;
                rc = Util.aggRc(rc, accettaRecord(rc));
              }
              else 
                rc = 
                  Diagnostici.DIA(rc, 16, modello.BS(2), "1005", 
                                "        ", Util.formStr(16, rigaString.substring(0,1), 'R'), "");
            }
        }
        
        // A new array is allocated for every read instead of reusing the one just passed to
        // dcm.riempiMemoRec.
        rigaByte = new byte[LREC];
        i = in.read(rigaByte);
        rigaString = new String(rigaByte);
        contatoreRecord++;
    }

    scriviRecordChiusuraDiagnostica();

    fileIn.close();
    in.close();

    Diagnostici.getFileDiagnostici().close();
    Diagnostici.setFileDiagnostici(null);

    if(fl_scrivi) {
      dcm.getFileDcm().close();
      dcm.setFileDcm(null); 

      File x = new File(dcm.getNomeDcm());

      // 3800 bytes is two 1900-byte records, so the archive is kept and verified only when it
      // holds more than records A and Z, and only if the run ended below level 24; otherwise it is
      // deleted.
      if(rc<24 && (x.length() > 3800)) { //Se il file e' più grande di 3800 byte
        x = null;
        dcm.setCodiceErrore("");
        // An empty error code after verificaDcm means the archive passed and gets a
        // HashCodeManagerAltri2. Otherwise the diagnostics are rebuilt with error 1008, and its
        // result becomes rc.
        dcm.verificaDcm();
        
        // se la verifica del dcm fallisce si rigenera il dgn con l'errore 1008
        if(dcm.getCodiceErrore().equals(""))
          new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);  
        else 
          rc = creaNuovoDgn("1008");        
      }
      else  {
        x.delete();
        x = null;
      }

      dcm = null;
    }

    // When autentica is set and the run succeeded, the version and date are written into the input
    // file at byte 1697, the same spot elaboraRecordA stamps in record A. Otherwise only the
    // internet flag is set.
    if(autentica) {
      if(getEsito() == ESITO_OK){
         RandomAccessFile rndFile =           
           new RandomAccessFile(nomeIn, "rw");
         rndFile.seek(1697);
               
         rndFile.write((
          Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData())).getBytes());
             
         rndFile.close();
         rndFile = null;
 
         new HashCodeManagerAltri2(nomeIn, getInternetValue(), BaseTelem.currentSystem); 
      } else
       new HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
    }
    
    percentuale = new Integer(100);
    memPerc = aggiornaPercentuale(percentuale, memPerc);
    stato = "Elaborazione conclusa";
    System.out.println("\n" + stato);
    modello = null;
    System.out.println("Percentuale dopo null " + percentuale);

  } catch(Throwable t) {
  
   // CHIUDO LE RISORSE PER TUTTI I POSSIBILI ERRORI
   try {
     // Every open stream is closed on any failure, and close errors are ignored so that the
     // original failure is still reported.
     if(fileIn!=null) {
        fileIn.close();
        fileIn = null;
     }
     if(fl_scrivi && dcm != null && dcm.getFileDcm()!=null) {
       dcm.getFileDcm().close(); 
       dcm.setFileDcm(null);
     }
   
     if(Diagnostici.getFileDiagnostici()!=null) {
       Diagnostici.getFileDiagnostici().close(); 
       Diagnostici.setFileDiagnostici(null);  
     }
     
   } catch(IOException ex) {}

   CharArrayWriter cw = new CharArrayWriter();
   PrintWriter pw = new PrintWriter(cw);
   t.printStackTrace(pw);
   // The full stack trace becomes the exception text, which is stored in mainException for callers
   // before the exception is rethrown.
   MainException me = new MainException(cw.toString());
   setMainException(me.toString());
   System.out.println(me.toString());   
   throw me;
  }
 }


  /**
   * Checks, preliquidates and liquidates record A. In write mode it stamps the version and date
   * into the buffered A record at offset 1697, writes it and clears the memo so that the first
   * declaration starts empty.
   */
  protected int elaboraRecordA() {
    int rc = 0;

    rc = Util.aggRc(rc, modello.controllaFissaA());
    rc = Util.aggRc(rc, modello.preliquidaFissaA());
    rc = Util.aggRc(rc, modello.liquidaTRecA());

    if(fl_scrivi) {
      dcm.aggiornaMemoRec(
        0, 1697, 200, 
        Util.versionWithoutPoint(getVersione()) + Util.dateWithoutSlash(getData()));
      dcm.scriviMemoRec();
      dcm.setMemoRec(new Vector());
    }

    return rc;
  }

  /**
   * Parses, checks and liquidates the trailer with the read counts, then writes the memo, which
   * elaboraFile has set to the rewritten trailer.
   */
  protected void elaboraRecordZ(int[] ctrRecs) throws IOException {
    modello.setRecordZ(new RecordParser(rigaString));
    modello.riempiRecordZ();
    modello.controllaFissaZ(); 
    modello.liquidaTRecZ(ctrRecs);
    if(fl_scrivi)
      dcm.scriviMemoRec();
  }


  public abstract String getData();
  
  /**
   * A null value is replaced by false, so the main loop would stop; initializeStaticFields sets it
   * to true before each run.
   */
  public static Boolean getAnnulla() {
    if (annulla == null) {
      try {
        annulla = new Boolean(false);
      } catch (java.lang.Throwable ivjExc) {
        System.err.println("Exception creating annulla property.");
      }
    }
    return annulla;
  }

  /**
   * OK only when the file passed Filtro and no declaration was rejected, whether by blocking
   * errors or for non-correspondence.
   */
  public static int getEsito() {
    if (fornituraCorretta && 
        MainGen.ctrScartate==0 &&
        MainGen.ctrScartateNoRisp==0)
      return ESITO_OK;
    return ESITO_SCARTO;
  }

  /**
   * Returns 0 when isInternetFile is true and 1 otherwise; the same digit goes into the closing
   * diagnostic record.
   */
  protected int getInternetValue() {
    int intetFlag;
      intetFlag = isInternetFile() ?
                   0 :
                   1;

      return intetFlag;
  }

  public static String getMainException() {
    return mainException;
  }
 
  public static Boolean getMultiDisk() {
    return multiDisk;
  }

  public static Integer getPercentuale() {
    if (percentuale == null) {
      try {
        percentuale = new Integer(0);
      } catch (java.lang.Throwable ivjExc) {
        System.err.println("Exception creating percentuale property.");
      }
    }
    return percentuale;
  }

  public static String getStato() {
    if (stato == null) {
      try {
        stato = new String();
      } catch (java.lang.Throwable ivjExc) {
        System.err.println("Exception creating stato property.");
      }
    }
    return stato;
  }

  public abstract String getVersione();

  /**
   * annulla is set to true here so that the read loop can run; the diagnostics start record and
   * error count are reset along with the counters.
   */
  protected void initializeStaticFields() {

    fornituraCorretta = true;
    annulla = new Boolean(true);
    percentuale = new Integer(0);
    mainException = new String();
    BaseTelem.currentSystem = 1;
 
    inizializzaCtrDich();
    Diagnostici.startRec = 0;
    Diagnostici.numeroErroriRicevute = 0;
  }

  protected void inizializzaCtrDich() {
    
    ctrCorrette = 0;
    ctrDichiarazioni = 0; 
    ctrConfermate = 0; 
    ctrScartateNoRisp = 0; 
    ctrScartate = 0; 
    ctrSegnalate = 0;
    ctrNoAssistenza = 0;
  }

  /**
   * Writes a level-4 separator carrying a progressive number when the current record repeats the
   * previous identifier, and returns the next number. Otherwise it returns 2. For three B records
   * with identifier X, the first returns 2, the second writes 2 and returns 3, and the third
   * writes 3 and returns 4. The result of Diagnostici.DIA is discarded, so rc is not affected.
   */
  protected int inserisciInterruzione(String cf, int progDich) {
    if(cf.equals(rigaString.substring(1,17))) {
      String interruzione = 
        "               " +
        Util.formNum(1, progDich);
      progDich++;
      Diagnostici.DIA(0, 4, interruzione, 
                      "0","","",cf);
    } else progDich = 2;

    return progDich;
  }
  

    /**
     * Dynamically invoke method metName (in the class of metOwner)
     * on the metOwner object (with parameters specified by means of the
     * array parameters and the corrispondent array types).
     * @return a reference to the returned obj, or null if metName was void
     */
    public static Object invokeMethodFrom(
      Object metOwner, 
      String metName, Object[] parameters) 
    throws
      NoSuchMethodException, 
      InvocationTargetException, 
      IllegalAccessException,
      ClassNotFoundException {

      // Boolean and Integer arguments are looked up as boolean and int, so methods declared with
      // primitive parameters are found. A null array looks up a no-argument method, and a null
      // element throws NullPointerException. getMethod finds only public methods.
      Class[] parameterTypes = (Class[])null;
      if(parameters != null) {
        parameterTypes = new Class[parameters.length];
        for (int i = 0; i < parameters.length; i++) 
          if(parameters[i] instanceof Boolean) 
            parameterTypes[i] = boolean.class;
          else if(parameters[i] instanceof Integer) 
            parameterTypes[i] = int.class;
          else
            parameterTypes[i] = parameters[i].getClass();
      }
      
      Method met = metOwner.getClass().getMethod(metName, parameterTypes);
      
      return met.invoke(metOwner, parameters);
    }

    protected boolean isInternetFile() 
       {
        
        // True when the file failed Filtro or exactly one declaration was counted.
        if(!fornituraCorretta || ctrDichiarazioni == 1)
          return true;

        return false;
       }

  /**
   * Runs only below level 20. Models whose type starts with "77" skip the fixed-B preliquidation
   * and are not counted here. liquida is called reflectively, and its result is cast to Integer.
   */
  protected int liquidaDichiarazione(int rc) throws NoSuchMethodException, 
                                                    InvocationTargetException, 
                                                    IllegalAccessException, 
                                                    ClassNotFoundException,
                                                    InstantiationException,
                                                    IOException {
        if (rc < 20) {

          boolean isMod770 = modello.TIPO_MODELLO.startsWith("77");

          if(!isMod770)
            rc = Util.aggRc(rc, modello.preliquidaFissaB()); 
          
          rc = Util.aggRc(rc, modello.preliquida());

          Integer invokeResult = (Integer)invokeMethodFrom(modello, "liquida", null);
          
          rc = Util.aggRc(rc, invokeResult);
    
          if(!isMod770)  
            aggiornaCtrDich(rc);  //Conta le dich. corrette/scartate
        }
        return rc;
  }


  /**
   * Overwrites the trailer counters with the counts of written records. In variable-record mode
   * two 9-character fields replace offsets 33-50 (15 + 18 = 33). In one-record mode a single field
   * replaces offsets 24-32. The rest of the record is kept as it was.
   */
  protected byte[] modRecZ(int[] ctrRecZ) {

    int ctrCount = isRecVarAllowed ?
      ctrRecZ.length : 1;
    int ctrLength = 9 * ctrCount;
    int newCtrPos = 15 + ctrLength;

    //riscrive i contatori del recZ
    String newRecZ = rigaString.substring(0, newCtrPos); 
    for(int i=0; i<ctrCount; i++)
      newRecZ += Util.formNum(9, ctrRecZ[i]);

    newRecZ += rigaString.substring(newCtrPos + ctrLength);
    return newRecZ.getBytes();
  }

  /**
   * ctrNoAssistenza is not part of this summary, though it is written in the closing record.
   */
  public static String restituisciRiepilogo() {

    String riepilogo = 
      "Sono stati elaborati " + ctrDichiarazioni + " documenti di cui:\n" +
      "  scartati per errori bloccanti: " + ctrScartate + "\n" +
      "  scartati per non rispondenza : " + ctrScartateNoRisp + "\n" +
      "  con errori confermati        : " + ctrConfermate + "\n" +                                
      "  con segnalazioni di anomalia : " + ctrSegnalate + "\n" +
      "  senza segnalazioni           : " + ctrCorrette + "\n";

    return riepilogo;
  }

  /**
   * Closing record: type "9", seven 6-character counters, 42 blanks, the internet flag digit, the
   * count of received errors and 13 blanks, 105 characters in all.
   */
  protected void scriviRecordChiusuraDiagnostica() {

        Diagnostici.scriviDiagnostici(
        "9" + 
        Util.formStr(6, String.valueOf(ctrDichiarazioni), 'L') +
        Util.formStr(6, String.valueOf(ctrCorrette), 'L') +
        Util.formStr(6, String.valueOf(ctrSegnalate), 'L') +
        Util.formStr(6, String.valueOf(ctrConfermate), 'L') +
        Util.formStr(6, String.valueOf(ctrNoAssistenza), 'L') +
        Util.formStr(6, String.valueOf(ctrScartateNoRisp), 'L') +
        Util.formStr(6, String.valueOf(ctrScartate), 'L') +
        Util.formStr(42,"",'L') +
        String.valueOf(isInternetFile() ? 0 : 1) +
        Util.formStr(6, String.valueOf(Diagnostici.numeroErroriRicevute), 'L') + 
        Util.formStr(13, "", 'L')); 
	}

  public static void setAnnulla(Boolean newValue) {
    annulla = newValue;
  }

  public static void setAutentica(Boolean isAutentica) {
    autentica = isAutentica;
  }

  public abstract void setCampoUtente();
  
  
  public static void setMainException(String newValue) {
    mainException = newValue;
  }


  public static void setMultiDisk(Boolean newValue) {
    multiDisk = newValue;
  }

  public static void setPercentuale(Integer newValue) {
    percentuale = newValue;
  }

  /**
   * Writes one header row per 50-character slice of campoUtente, each also carrying the model
   * code, the supplier type and the version/date. "0N" marks a row that has more slices after it
   * and "0U" the row that ends the field. An empty field gives a single "0U" row. A 120-character
   * field gives rows for 0-50 and 50-100 marked "0N", then 100-120 marked "0U".
   */
  protected void testataDiagnostici() {

    setCampoUtente();

    String tipoFor = Util.formNum(2, modello.getTipoFornitore());
    String codFornitura =  modello.TIPO_MODELLO + modello.ANNO;

    String verData = Util.formStr(8, getVersione(), 'R') + Util.formStr(10, getData(), 'R');

    final int LUNGRIGA=50; // lunghezza riga x testata dgn

        // qui campoUtente tranciato X Diagnostica
        int f = LUNGRIGA;
        int i = 0;
        String sez = campoUtente; 
        if(campoUtente.length() >= f) {
            sez = campoUtente.substring(i, f);
            Diagnostici.scriviDiagnostici("0N" + 
                                          Util.formStr(5, codFornitura, 'R') + // Tipo e anno modello
                                          tipoFor + 
                                          Util.formStr(LUNGRIGA, sez, 'R') +
                                          Util.formStr(18, verData, 'R') +
                                          Util.formStr(28,"",'R'));
        } else {
            sez = campoUtente;
            Diagnostici.scriviDiagnostici("0U" + 
                                          Util.formStr(5, codFornitura, 'R') + // Tipo e anno modello
                                          tipoFor + 
                                          Util.formStr(LUNGRIGA, sez, 'R') +                                           
                                          Util.formStr(18, verData, 'R') +
                                          Util.formStr(28,"", 'R'));
        }

        while(campoUtente.length() > f) {
            i = f; 
            if((f+LUNGRIGA) >= campoUtente.length()) {
                f = campoUtente.length();   
                sez = campoUtente.substring(i, f);
                Diagnostici.scriviDiagnostici("0U" + 
                                         Util.formStr(5, codFornitura, 'R') + 
                                         tipoFor + 
                                         Util.formStr(LUNGRIGA, sez, 'R')+ 
                                         Util.formStr(18, verData,'R') +
                                         Util.formStr(28,"",'R'));
            } else {
                f += LUNGRIGA;
                sez = campoUtente.substring(i,f);
                Diagnostici.scriviDiagnostici("0N" + 
                                         Util.formStr(5, codFornitura, 'R') + 
                                         tipoFor + 
                                         Util.formStr(LUNGRIGA, sez, 'R') + 
                                         Util.formStr(18, verData, 'R')+ 
                                         Util.formStr(28,"",'R'));
            }
        }
  }

  /**
   * Runs Filtro over the whole file and keeps it for elaboraFile when no error code is set. On an
   * error code it writes a minimal header, the file name line, a level-24 "FORNITURA" error with
   * the count of records read and the closing record. It then closes the diagnostics and marks the
   * file as incorrect.
   */
  protected int verificaFornitura(String fileName) throws IOException {
   int rc = 0;
   String codFornitura = modello.TIPO_MODELLO + modello.ANNO;
   
   filtro = new Filtro(fileName, codFornitura, LREC, fl_scrivi);

   if(!filtro.getCodiceErrore().equals("")) {

     stato = "Elaborazione interrotta";

     String cod = filtro.getCodiceErrore();

     String
      versioneData = Util.formStr(8, getVersione(), 'R') + 
                     Util.formStr(10, getData(), 'R');
                    
     String recordZero = "0U" + 
                              Util.formStr(57, codFornitura, 'R') +
                              Util.formStr(46, versioneData, 'R');

     Diagnostici.scriviDiagnostici(recordZero);
     Diagnostici.scriviDiagnostici(
       "0****************" + Util.formStr(88, fileName, 'L'));

     String record = new StringBuffer().append(filtro.getRecLetti()).toString();
    
     rc = 
       Diagnostici.DIA(rc, 24, 
         "FORNITURA".concat(Util.formStr(7, record, 'L')), 
         cod,
         "        ", "", "");     
     fornituraCorretta = false;
     
     scriviRecordChiusuraDiagnostica();
     
     stato = "Elaborazione interrotta";
     System.out.println(stato);

     Diagnostici.getFileDiagnostici().close();
     Diagnostici.setFileDiagnostici(null);
   }
   return rc;
  }

}
