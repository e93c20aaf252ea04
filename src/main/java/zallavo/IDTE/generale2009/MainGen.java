package zallavo.IDTE.generale2009;

import zallavo.IDTE.liquidatori2009.ModelloLiquidazione;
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

/**
 * Classe base per l'elaborazione delle forniture. La gestione specifica dei
 * singoli modelli viene affidata alle classi ereditate e specifiche di ogni
 * modello.
 */
public abstract class MainGen
{

    /**
     * @uml.property name="LREC" readOnly="true"
     */
    public static final int LREC = 1900;
    /**
     * @uml.property name="TIPO_REC_VAR"
     */
    protected char TIPO_REC_VAR;
    /**
     * @uml.property name="fileIn"
     */
    protected FileInputStream fileIn;
    /**
     * @uml.property name="rigaString"
     */
    protected String rigaString;
    /**
     * @uml.property name="dcm"
     */
    protected Dcm dcm;
    /**
     * @uml.property name="modello"
     */
    protected ModelloLiquidazione modello;
    /**
     * @uml.property name="filtro"
     */
    protected Filtro filtro;
    // controlla se scrivere le dichiarazioni nel dcm
    /**
     * @uml.property name="fl_scrivi"
     */
    protected boolean fl_scrivi;
    protected boolean grandiUtenti = new File("utebig.cfg").exists();
    protected boolean isRecVarAllowed = true;
    protected boolean isBanchePosteAllowed = true;
    protected String campoUtente = "";
    /**
     * contatore dichiarazioni corrette
     */
    public static int ctrCorrette = 0;
    /**
     * contatore dichiarazioni con segnalazioni
     */
    public static int ctrSegnalate = 0;
    /**
     * contatore dichiarazioni confermate
     */
    public static int ctrConfermate = 0;
    /**
     * contatore dichiarazioni scartate per errori no assistenza
     */
    public static int ctrNoAssistenza = 0;
    /**
     * contatore dichiarazioni scartate per errori di non rispondenza
     */
    public static int ctrScartateNoRisp = 0;
    /**
     * contatore dichiarazioni scartate per errori di blocco
     */
    public static int ctrScartate = 0;
    /**
     * contatore delle dichiarazioni elaborate
     */
    public static int ctrDichiarazioni = 0;
    public static boolean fornituraCorretta = true;
    public static String stato = new String();
    /**
     * @uml.property name="annulla"
     */
    public static Boolean annulla = new Boolean(true);
    /**
     * @uml.property name="percentuale"
     */
    public static Integer percentuale = new Integer(0);
    /**
     * @uml.property name="mainException"
     */
    public static String mainException = new String();
    /**
     * @uml.property name="multiDisk"
     */
    public static Boolean multiDisk = new Boolean(false);
    /**
     * @uml.property name="autentica"
     */
    public static Boolean autentica = new Boolean(false);

    /**
     * esito dell'elaborazione senza scarti @see getEsito()
     */
    public static final int ESITO_OK = 0;

    /**
     * esito dell'elaborazione con scarti @see getEsito()
     */
    public static final int ESITO_SCARTO = 1;

    protected int accettaRecord(int rc) throws java.io.IOException
    {
	boolean fl_carica = true;
	String codFisc = modello.BS(2);
	String codFisc10 =
		codFisc.length() > 9 ? codFisc.substring(0, 10) : "";
	String CFCurrRec = rigaString.substring(1, 17).trim();
	String tipoRecord = rigaString.substring(0, 1);

	// A record's tax code (positions 1..16) must match the one in record B. It is exempt when
	// record B carries a generated "PROG REC N" code and the record's own code is blank. It is
	// also exempt when positions 1..11 are all zeros. Otherwise error 1035 is raised and the
	// record is not loaded.
	if ((!codFisc.trim().equals(CFCurrRec)) &&
		((!codFisc10.equals("PROG REC N")) ||
		(!rigaString.substring(1, 17).trim().equals(""))) &&
		(!rigaString.substring(1, 12).equals("00000000000")))
	{
	    rc = Diagnostici.DIA(rc, 16, codFisc,
		    "1035", "XX" + tipoRecord, CFCurrRec, "");
	    fl_carica = false;
	}

	// The protocol at 17..24 must be numeric and not all zeros. "00000000" passes the numeric
	// check and is caught only by the next one.
	if (!Util.isNumericoAssoluto(rigaString.substring(17, 25)))
	{
	    rc = Diagnostici.DIA(rc, 16, codFisc,
		    "1034", "XX" + tipoRecord, rigaString.substring(17, 25),
		    "");
	    fl_carica = false;
	}

	// protocollo 00000000
	if (rigaString.substring(17, 25).equals("00000000"))
	{
	    rc = Diagnostici.DIA(rc, 16, codFisc,
		    "1034", "XX" + tipoRecord, rigaString.substring(17, 25),
		    "");
	    fl_carica = false;
	}

	// coordinate bancarie
	if ((isBanchePosteAllowed) && (!modello.TIPO_MODELLO.equals("77S")) &&
		(!modello.BS(5).trim().equals(
		rigaString.substring(28, 53).trim())))
	{
	    rc = Diagnostici.DIA(rc, 16, codFisc,
		    "1036", "XX" + tipoRecord, "", "");
	    fl_carica = false;
	}

	// This is called even when a check failed; with fl_carica false it only passes rc through.
	rc = caricaRecord(rc, fl_carica);

	return rc;
    }

    /**
     * Only rc values 0, 4, 8, 12, 14 and 16 or more are counted. Any other value leaves all
     * counters unchanged.
     */
    protected void aggiornaCtrDich(int rc)
    {
	// aggiorna contatori per esito finale dich.
	if (rc == 0)
	{
	    MainGen.ctrCorrette++;
	}
	else if (rc == 4)
	{
	    MainGen.ctrSegnalate++;
	}
	else if (rc == 8)
	{
	    MainGen.ctrConfermate++;
	}
	else if (rc == 12)
	{
	    MainGen.ctrNoAssistenza++;
	}
	else if (rc == 14)
	{
	    MainGen.ctrScartateNoRisp++;
	}
	else if (rc >= 16)
	{
	    MainGen.ctrScartate++;
	}
    }

    protected int aggiornaPercentuale(Integer newValue, int memPerc)
    {

	percentuale = newValue;
	// Stampa la percentuale sul video
	if (memPerc != percentuale.intValue())
	{
	    System.out.print(" " + percentuale + "%");
	    stato = "Esecuzione al..." + percentuale.toString() + "%";
	    memPerc = percentuale.intValue();
	}

	return memPerc;
    }

    protected int caricaDichiarazione() throws java.io.IOException
    {
	int rc = modello.riempiDichiarazione(rigaString, 89);
	if (fl_scrivi)
	{
	    dcm.riempiMemoRec(rigaString.getBytes());
	}
	return rc;
    }

    protected int caricaRecord(int rc, boolean fl_carica)
	    throws java.io.IOException
    {
	// se posso caricare
	if (rc < 20 && fl_carica) 
	    rc = Util.aggRc(rc, caricaDichiarazione());
	return rc;
    }

    protected boolean controllaOrdDich(int ctrRecB, Vector dichNoOrd)
    {

	boolean fl_ord = true;
	Enumeration listaDich = dichNoOrd.elements();
	while (listaDich.hasMoreElements())
	{
	    // ctrRecB is the 1-based position of the B record and is compared against the indexes
	    // collected by the filter.
	    if (((Integer) listaDich.nextElement()).intValue() == ctrRecB)
	    {
		fl_ord = false;
		break;
	    }
	}
	return fl_ord;
    }

    protected int creaNuovoDgn(String coderr)
	    throws FileNotFoundException, IOException
    {
	String nomeDiagn = Diagnostici.getNomeDgn();
	FileInputStream diag = new FileInputStream(nomeDiagn);

	Vector vettoreDia = new Vector();
	byte[] recByte = new byte[106];
	diag.read(recByte);
	String recordDgn = new String(recByte);

	// Only the leading records whose first character is '0' are kept. These are the header lines
	// written before processing. Everything after them is dropped, and a single blocking error
	// with the given code is appended.
	while (recordDgn.charAt(0) == '0')
	{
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
	{
	    Diagnostici.getFileDiagnostici().write(
		    (byte[]) listaRecord.nextElement());
	}

	int rc = 0;
	rc = Diagnostici.DIA(rc, 24, "0000000000000000",
		coderr, "        ", "", "");
	Diagnostici.getFileDiagnostici().close();

	return rc;
    }

    private int elaboraDichiarazione(int rc, int[] ctrRecZ, int ctrDicRecVar)
	throws NoSuchMethodException, InvocationTargetException,
	IllegalAccessException, ClassNotFoundException,
	InstantiationException, IOException
    {
	// Liquida la dichiarazione precedente
	rc = liquidaDichiarazione(rc);
	// se non ci sono errori di blocco
	if (rc < 14 &&
		fl_scrivi)
	{
	    // scrivi il memoRec su file dcm
	    dcm.scriviMemoRec();
	    // conteggia le dichiarazioni di variazione
	    ctrRecZ[0]++;
	    ctrRecZ[1] += ctrDicRecVar;
	}
	// State is reset even when nothing was written, so the next declaration never inherits records
	// or variation values.
	if (fl_scrivi)
	    dcm.setMemoRec(new Vector());
	modello.setDichiarazione(new Dichiarazione());
	Diagnostici.startRec = 0;
	// reset dei valori della variazione
	modello.setVarGlob(new Globali());
	return rc;
    }

    protected void elaboraFile(String args[]) throws MainException
    {

	try
	{
	int i = 0;

	int rc = 0;
	int contatoreRecord = 0;
	int ctrRecB = 0;
	int ctrRecVar = 0;
	int ctrDicRecVar = 0;
	int ctrRecZ[] = new int[2];
	int memPerc = 0;
	int progDich = 2;
	byte[] rigaByte = new byte[LREC];

	String memCF = "";

	boolean fl_liq = false;
	boolean fl_ord = true;

	boolean isCongiuntaAllowed = (this instanceof GestoreDichCongiunte);

	// controlla se scrivere le dichiarazioni nel dcm
	fl_scrivi = (args.length == 3);

	    // reset delle static
	    initializeStaticFields();

	    stato = "Esecuzione...";
	    System.out.println(stato);
	    // crea nome diagnostici
	    Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

	    // Verifica fornitura in corso
	    stato = "Verifica fornitura in corso...";
	    System.out.println(stato);
	    rc = Util.aggRc(rc, verificaFornitura(args[0]));
	    // se la fornitura e' errata sono gia' stati scritti i diagnostici
	    if (rc == 24)
	    {
		percentuale = new Integer(100);
		memPerc = aggiornaPercentuale(percentuale, memPerc);
		return;
	    }

	    // il controllo della fornitura contiene il conteggio della
	    // lunghezza del file
	    long lFile = filtro.getLFile();
	    // vettore che contiene l'indice delle dichiarazioni da non
	    // elaborare fuori ordine
	    Vector dichNoOrd = filtro.getMemNoOrd();
	    // Only the length and the out-of-order list are needed from the filter after the check.
	    filtro = null;

	    // crea il dcm del terminale
	    if (fl_scrivi)
	    {
		stato = "Apertura archivio dichiarazioni da inviare...";
		dcm = new Dcm();
		dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
		dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
	    }

	    if (isRecVarAllowed)
		modello.riempiControlli();
	    else
		modello.riempiControlli(3);

	    String nomeIn = args[0];

	    fileIn = new FileInputStream(nomeIn);
	    TelemInputStream in = new TelemInputStream(fileIn);
	    i = in.read(rigaByte);
	    rigaString = new String(rigaByte);
	    contatoreRecord++;
	    // The progress value is the share of LREC-sized records read so far. Example: lFile 19000
	    // gives 10 records, so after the first record it is 1*100/10 = 10. Files shorter than one
	    // record go straight to 100, which avoids dividing by zero.
	    percentuale = lFile >= LREC ? new Integer(
		    (int) ((contatoreRecord * 100) / (lFile / LREC)))
		    : new Integer(100);

	    if (fl_scrivi)
		dcm.riempiMemoRec(rigaByte);

	    // leggi il tipo fornitore
	    modello.setRecordA(new RecordParser(rigaString));
	    modello.riempiRecordA();

	    // capire se serve o no nell'Ente
	    if (isBanchePosteAllowed)
		modello
		    .setBanchePoste((modello.AI(4) == 7) ||
		    (modello.AI(4) == 8));

	    modello.setTipoFornitore(modello.AI(4));

	    // dimensione massima fornitura prevista per ogni tipo fornitore
	    int MAX_DIM = ((modello.getTipoFornitore() == 3)
		    || (modello.getTipoFornitore() == 5) ? 90000000
		    : 45000000);

	    testataDiagnostici(); // Scrive la testata dgn

	    // notifica fornitura
	    Diagnostici.scriviDiagnostici("0****************" +
		    Util.formStr(88, args[0], 'L'));

	    // se faccio la conversione
	    if (fl_scrivi)
	    {
		// fornitura fuori multiplo
		if (lFile % LREC == 1)
		{
		    rc = Diagnostici.DIA(rc, 4,
			    "0000000000000000", "1059", "        ", "", "");
		}
		// fornitura oltre la dimensione massima
		if (lFile > MAX_DIM)
		{
		    rc = Diagnostici.DIA(rc, 4,
			    "0000000000000000", "1009", "        ", "", "");
		    // non scrive i record nel dcm
		    fl_scrivi = false;
		}
	    }

	    // elaborazione del record A
	    rc = Util.aggRc(rc, elaboraRecordA());

	    stato = "Elaborazione in corso...";
	    System.out.println(stato);

	    // The loop stops on a short read, on a level 24 error, or when annulla is set to false
	    // from outside.
	    while (i == LREC && rc < 24 && getAnnulla())
	    {
		// elaborazione per tipo record
		switch (rigaString.charAt(0))
		{
		case 'Z':
		    // Liquida l' ultima dichiarazione
		    if (isRecVarAllowed)
				rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
		    // conteggia le dichiarazioni con errore di non ordinamento

		    if (!fl_ord)
		    {
				ctrScartate++;
				if ((isCongiuntaAllowed) && (((GestoreDichCongiunte)this).isDichCongiunta()))
					GestoreDichCongiunte.ctrDichCongiunte[0] += 1;
		    }
		    // modifica il record Z e lo scrive sul file dcm
		    rigaByte = modRecZ(ctrRecZ);
		    if (fl_scrivi)
			{
				dcm.setMemoRec(new Vector());
				dcm.riempiMemoRec(rigaByte);
		    }
		    // controlla record e scrive record Z sui diagnostici
		    elaboraRecordZ(new int[]{ctrRecB, ctrRecVar});
		    break;
		case 'A':
		    // record A gia' elaborato sopra
		    break;
		case 'B':
		    ctrRecB++;
		    ctrDichiarazioni++;

		    // fl_ord here still belongs to the previous declaration. It must therefore be used
		    // before controllaOrdDich overwrites it, so that a skipped declaration is never
		    // liquidated.
		    if (fl_liq && fl_ord && (isRecVarAllowed))
			rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);

		    ctrDicRecVar = 0;

		    // conteggia le dichiarazioni con errore di non ordinamento
		    if (!fl_ord)
		    {
			ctrScartate++;
			if ((isCongiuntaAllowed) && ( ((GestoreDichCongiunte)this).isDichCongiunta() ))
				GestoreDichCongiunte.ctrDichCongiunte[0] += 1;
		    }

		    Diagnostici.startRec = contatoreRecord;
		    // setta l'indicatore di dich. congiunta
		    if (isCongiuntaAllowed)
			((GestoreDichCongiunte)this)
				.setDichCongiunta(rigaString
					.substring(92, 93)
					.equals("1"));

		    // controlla l'ordinamento della dichiarazione nella edit

		    if ((isRecVarAllowed))
			fl_ord = controllaOrdDich(ctrRecB, dichNoOrd);

		    if (fl_ord == false)
		    {
			// conteggia le dichiarazioni congiunte non ordinate
			if ((isCongiuntaAllowed) && (((GestoreDichCongiunte)this).isDichCongiunta()))
				GestoreDichCongiunte.ctrDichCongiunte[6] += 1;

			progDich = inserisciInterruzione(memCF, progDich);
			memCF = rigaString
				.substring(1, 17);
			rc = Diagnostici.DIA(rc, 20,
				rigaString.substring(1, 17),
				"1079", "", "", "");
			break;
		    }
		    else
		    {
			// rc is restarted for each declaration. A blocking 20 from an earlier declaration does
			// not carry over, and only 24 stops the loop.
			rc = 0;
			if (fl_scrivi)
			    dcm.riempiMemoRec(rigaByte);

			modello.setRecordB(new RecordParser(rigaString));

			// riempi il record B

			modello.riempiRecordB();

			// Legge campo flag conferma, in base al modello 770.
			modello.setFlagConferma(modello.BS(8)
				.equals("1"));



			if ((isCongiuntaAllowed) && (((GestoreDichCongiunte)this).isDichCongiunta()))
			{
			    GestoreDichCongiunte.ctrDichCongiunte[6] +=1;
			}

			fl_liq = true;
			memPerc = aggiornaPercentuale(new Integer(
				(int) ((contatoreRecord * 100) / (lFile / LREC))),
				memPerc);
			// crea progRecN se non c'e'
			if ((modello.BS(2).trim().length() == 0)
				|| (modello.BS(2).trim().equals("00000000000"))) 
				modello
				.getRecordB()
				.impostaValore(
					"PROG REC N " + contatoreRecord,
					2);

			progDich = inserisciInterruzione(memCF, progDich);

			// cambia il codice fiscale memorizzato in memCF
			memCF = modello.BS(2);
			// controlla i campi fissi del record B
			rc = Util.aggRc(rc,	modello.controllaFissaB());

			// Without variation records, each declaration is liquidated as soon as its B record is
			// checked. In that case the Z record and the next B record do not liquidate it.
			if ((!(isRecVarAllowed)))
			    rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRecVar);
		    }
		    break;
		default:
		    boolean isRecVar = ((isRecVarAllowed)) &&
		    (rigaString.charAt(0) == TIPO_REC_VAR);
		    if (isRecVar)
			{
			    ctrRecVar++;
			}
		    if (!fl_ord)
			{
			    // se il recB e' stato scartato per non ordinamento
			}
			// se non e' caricabile
		    else if ((!(isRecVarAllowed)))
			{
			    progDich = inserisciInterruzione(memCF, progDich);
			    memCF = rigaString
				.substring(1, 17);
			    Diagnostici.startRec = contatoreRecord;
			    rc = Diagnostici
				.DIA(
				    rc,
				    16,
				    rigaString.substring(1, 17).trim(),
				    "1005",
				    "        ",
				    Util.formStr(16, rigaString.substring(
					    0, 1),
					    'R'), "");

			    // conteggio dich scartata
			    ctrScartate++;
			    ctrDichiarazioni++;

			}
			else if (!fl_liq)
			{
			    // A record arriving before any B record is discarded with 1005 at level 16, or
			    // with 1006 at level 20 for a variation record. It is counted as a discarded
			    // declaration once per tax code.
			    String codErr = "1005";
			    int newRc = 16;
			    if (isRecVar)
			    {
				codErr = "1006";
				newRc = 20;
			    }
			    Diagnostici.startRec = contatoreRecord;
			    rc = Diagnostici.DIA(rc, newRc,
				rigaString.substring(1, 17), codErr,
				"        ", "", "");
			    // conteggio dich scartata
			    if (rigaString.substring(1, 17)
				.equals(memCF) == false)
			    {
				ctrDichiarazioni++;
				ctrScartate++;
			    }
			    memCF = rigaString.substring(1, 17);
			}
			// record di variazione della dichiarazione corrente
			else if (isRecVar)
			{
			    ctrDicRecVar++;
			    rc = Util.aggRc(rc, accettaRecord(rc));
			}
			else
			{
			    rc = Diagnostici.DIA(rc, 16,
				modello.BS(2), "1005", "        ",
				Util.formStr(16, rigaString.substring(
				    0, 1), 'R'), "");
			}
		    break;
		}
		// A fresh array is allocated for each read, so an array already passed to
		// dcm.riempiMemoRec is never reused for the next record.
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

	    // se faccio la conversione
	    if (fl_scrivi)
	    {
		// chiudi il file di scrittura
		dcm.getFileDcm().close();
		dcm.setFileDcm(null);
		// cancella il file .dcm se non lo deve inviare
		File x = new File(dcm.getNomeDcm());
		// 3800 is 2 * LREC, so the dcm is kept only when it holds more than records A and Z. It is
		// also kept only when no error of level 24 occurred.
		if ((rc < 24) && (x.length() > 3800L))
		{
		    x = null;
		    dcm.setCodiceErrore("");

		    dcm.verificaDcm();

			if (dcm.getCodiceErrore().equals(""))
			{
				// scrive in dcm hash-code a record doppio
				new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);
			}
			else
			{
				rc = creaNuovoDgn("1008");
		    }
		}
		else
		{
		    x.delete();
		    x = null;
		}
		dcm = null;
	    }

	    if (autentica)
	    {
		if (getEsito() == ESITO_OK)
		{
		    // Version and date are written at offset 1697, which falls inside the first record.
		    // This is the same position elaboraRecordA fills in the dcm copy. It is done only for
		    // a supply without discards.
		    RandomAccessFile rndFile = new RandomAccessFile(nomeIn, "rw");
		    // scrivo hash-code procedura a record doppio
		    rndFile.seek(1697);
		    rndFile.write((String.valueOf(Util.versionWithoutPoint(getVersione())) +
			    Util.dateWithoutSlash(getData()))
			    .getBytes());
		    rndFile.close();
		    rndFile = null;
		    new HashCodeManagerAltri2(nomeIn, getInternetValue(), BaseTelem.currentSystem);
		}
		else
		{
		    // scrivo hash code telematico a spazi
		    new HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
		}
	    }

	    percentuale = new Integer(100);
	    memPerc = aggiornaPercentuale(percentuale, memPerc);
	    stato = "Elaborazione conclusa";
	    System.out.println("\n" + stato);
	    // libera i componenti
	    modello = null;
	    System.out.println("Percentuale dopo null " + percentuale);
	}
	catch (Throwable t)
	{
	    try
	    {
		if (fileIn != null)
		{
		    fileIn.close();
		    fileIn = null;
		}

		if ((fl_scrivi) && (dcm != null) && (dcm.getFileDcm() != null))
		{
		    dcm.getFileDcm().close();
		    dcm.setFileDcm(null);
		}
		if (Diagnostici.getFileDiagnostici() != null)
		{
		    Diagnostici.getFileDiagnostici().close();
		    Diagnostici.setFileDiagnostici(null);
		}
	    }
	    catch (IOException e)
	    {}
	    CharArrayWriter cw = new CharArrayWriter();
	    PrintWriter pw = new PrintWriter(cw);
	    t.printStackTrace(pw);
	    MainException me = new MainException(cw.toString());

	    setMainException(me.toString());
	    System.out.println((me.toString()));

	    throw me;
	}
    }

    /**
     * @return int
     */
    protected int elaboraRecordA()
    {
	int rc = 0;

	// controlla i campi fissi del recA
	rc = Util.aggRc(rc, modello.controllaFissaA());
	// preliquida campi fissi del recA
	rc = Util.aggRc(rc, modello.preliquidaFissaA());
	// liquida campi transcodificati A
	rc = Util.aggRc(rc, modello.liquidaTRecA());

	if (fl_scrivi)
	{
	    // Aggiungi versione e data al memoRec
	    dcm.aggiornaMemoRec(0, 1697, 200,
		    String.valueOf(Util.versionWithoutPoint(getVersione())) +
		    Util.dateWithoutSlash(getData()));
	    // scrivi il memoRec
	    dcm.scriviMemoRec();
	    dcm.setMemoRec(new Vector());
	}
	return rc;
    }

    protected void elaboraRecordZ(int[] ctrRecs) throws java.io.IOException
    {

	modello.setRecordZ(new RecordParser(rigaString));
	modello.riempiRecordZ();

	// Verifica controllo di congruenza tra CR e numero di record di
	// variazione

	modello.controllaFissaZ();
	// Liquida TRecZ
	modello.liquidaTRecZ(ctrRecs);

	if (fl_scrivi)
	    dcm.scriviMemoRec();
    }

    /**
     * Returns the value of the '<code>annulla</code>' property.
     *
     * @return the value of the '<code>annulla</code>' property.
     */
    public static Boolean getAnnulla()
    {
	// A null value reads as false, which stops the main loop instead of failing on unboxing.
	if (annulla == null)
	{
	    try
	    {
		annulla = new Boolean(false);
	    }
	    catch (Throwable exception)
	    {
		System.err.println("Exception creating annulla property.");
	    }
	}
	return annulla;
    }

    public abstract String getData();

    public static int getEsito()
    {
	// Warnings, confirmed errors and no-assistance discards do not change the outcome. Only
	// blocking and non-compliance discards, or a rejected supply, do.
	if ((fornituraCorretta) && (ctrScartate == 0) &&
		(ctrScartateNoRisp == 0))
	    return ESITO_OK;
	else
	    return ESITO_SCARTO;

    }

    protected int getInternetValue()
    {
	return (isInternetFile() ? 0 : 1);
    }

    /**
     * Returns the value of the '<code>mainException</code>' property.
     *
     * @return the value of the '<code>mainException</code>' property.
     */
    public static String getMainException()
    {
	return mainException;
    }

    /**
     * Returns the value of the '<code>multiDisk</code>' property.
     *
     * @return the value of the '<code>multiDisk</code>' property.
     */
    public static Boolean getMultiDisk()
    {
	return multiDisk;
    }

    /**
     * Returns the value of the '<code>percentuale</code>' property.
     *
     * @return the value of the '<code>percentuale</code>' property.
     */
    public static Integer getPercentuale()
    {
	if (percentuale == null)
	{
	    try
	    {
		percentuale = new Integer(0);
	    }
	    catch (Throwable exception)
	    {
		System.err.println("Exception creating percentuale property.");
	    }
	}
	return percentuale;
    }

    /**
     * Returns the value of the '<code>stato</code>' property.
     *
     * @return the value of the '<code>stato</code>' property.
     */
    public static String getStato()
    {

	if (stato == null)
	{
	    try
	    {
		stato = new String();
	    }
	    catch (Throwable exception)
	    {
		System.err.println("Exception creating stato property.");
	    }
	}
	return stato;
    }

    public abstract String getVersione();

    // inizializza le variabili static che vengono utilizzate nella shell
    protected void initializeStaticFields()
    {
	fornituraCorretta = true;
	annulla = new Boolean(true);
	percentuale = new Integer(0);
	mainException = new String();
	BaseTelem.currentSystem = 1;
	inizializzaCtrDich();
	Diagnostici.startRec = 0;
	Diagnostici.numeroErroriRicevute = 0;
    }

    protected void inizializzaCtrDich()
    {
	ctrCorrette = 0;
	ctrDichiarazioni = 0;
	ctrConfermate = 0;
	ctrScartateNoRisp = 0;
	ctrScartate = 0;
	ctrSegnalate = 0;
	ctrNoAssistenza = 0;
    }

    protected int inserisciInterruzione(String cf, int progDich)
    {
	// A run of consecutive records with the same tax code writes an interruption diagnostic
	// numbered from 2. Example: three B records with one code give no line, then 2, then 3. A
	// different code resets the number to 2. Callers must update memCF only after this call.
	if (cf.equals(rigaString.substring(1, 17)))
	{
	    String interruzione = "               " + Util.formNum(1, progDich);
	    progDich++;
	    Diagnostici.DIA(0, 4, interruzione, "0", "", "", cf);
	}
	else
	    progDich = 2;
	return progDich;
    }

    public static Object invokeMethodFrom(Object metOwner, String metName,
	    Object[] parameters) throws NoSuchMethodException,
	    InvocationTargetException, IllegalAccessException,
	    ClassNotFoundException
    {

	Class[] parameterTypes = (Class[]) null;
	if (parameters != null)
	{
	    parameterTypes = new Class[parameters.length];
	    for (int i = 0; i < parameters.length; i++)
	    {
		// Boolean and Integer arguments are looked up as boolean and int, so methods declared with
		// primitive parameters are found. A null parameters array looks up a method with no
		// arguments.
		if (parameters[i] instanceof Boolean)
		    parameterTypes[i] = boolean.class;
		else if (parameters[i] instanceof Integer)
		    parameterTypes[i] = int.class;
		else
		    parameterTypes[i] = parameters[i].getClass();
	    }

	}

	Method met = metOwner.getClass().getMethod(metName, parameterTypes);
	return met.invoke(metOwner, parameters);
    }

    /**
     *
     * @return boolean
     */
    protected boolean isInternetFile()
    {
	// A single declaration, or a rejected supply, counts as an internet file; getInternetValue
	// then gives 0.
	if ((fornituraCorretta == false) || (ctrDichiarazioni == 1))
	    return true;
	else
	    return false;
    }

    protected int liquidaDichiarazione(int rc)
	    throws java.lang.NoSuchMethodException,
	    java.lang.reflect.InvocationTargetException,
	    java.lang.IllegalAccessException,
	    java.lang.ClassNotFoundException,
	    java.lang.InstantiationException, java.io.IOException
    {
	boolean isMod770;

	// se non e' bloccante
	if (rc < 20)
	{
	    // chiama il preliquida e liquida implementati negli algoritmi
	    // utilizzando il method invoke e restituisci l'rc
	    isMod770 = modello.TIPO_MODELLO.startsWith("77");
	    // For models whose type starts with "77", the fixed B preliquidation is skipped and the
	    // outcome counters are not updated here.
	    if (!isMod770)
		rc = Util.aggRc(rc, modello.preliquidaFissaB());
	    rc = Util.aggRc(rc, modello.preliquida());
	    Integer invokeResult = (Integer) invokeMethodFrom(modello, "liquida",
		    null);

	    rc = Util.aggRc(rc, invokeResult.intValue());

	    if (!isMod770)
		aggiornaCtrDich(rc);
	}
	return rc;
    }

    protected byte[] modRecZ(int[] ctrRecZ)
    {
	String newRecZ;
	int ctrCount = isRecVarAllowed ? ctrRecZ.length : 1;
	// With variation records allowed, ctrRecZ has two counters: ctrLength is 18 and newCtrPos is
	// 33. Characters 33..50 are then replaced by two 9-digit counters. With one counter, ctrLength
	// is 9 and newCtrPos is 24, so only 24..32 are replaced. The span cut out always equals 9
	// characters per counter written.
	int ctrLength = 9 * ctrCount, newCtrPos = 15 + ctrLength;
	newRecZ = rigaString.substring(0, newCtrPos);
	for (int i = 0; i < ctrCount; i++)
	    newRecZ += Util.formNum(9, ctrRecZ[i]);
	newRecZ += rigaString.substring(newCtrPos + ctrLength);
	return newRecZ.getBytes();
    }

    public static String restituisciRiepilogo()
    {
	String riepilogo;
	riepilogo = "Sono stati elaborati "
		+ MainGen.ctrDichiarazioni
		+ " documenti di cui:\n"
		+ "  scartati per errori bloccanti: "
		+ MainGen.ctrScartate
		+ "\n"
		+ "  scartati per non rispondenza : " + MainGen.ctrScartateNoRisp
		+ "\n" + "  con errori confermati        : "
		+ MainGen.ctrConfermate + "\n"
		+ "  con segnalazioni di anomalia : " + MainGen.ctrSegnalate
		+ "\n" + "  senza segnalazioni           : "
		+ MainGen.ctrCorrette + "\n";
	return (riepilogo);
    }

    protected void scriviRecordChiusuraDiagnostica()
    {
	// The widths passed add up to 105 characters, the same as the other diagnostic records built
	// here: "9", seven 6-wide counters, 42 spaces, the internet flag, 6 for errors and 13 spaces.
	String str = "9"
		+ Util.formStr(6, String.valueOf(ctrDichiarazioni), 'L')
		+ Util.formStr(6, String.valueOf(ctrCorrette), 'L')
		+ Util.formStr(6, String.valueOf(ctrSegnalate), 'L')
		+ Util.formStr(6, String.valueOf(ctrConfermate), 'L')
		+ Util.formStr(6, String.valueOf(ctrNoAssistenza), 'L')
		+ Util.formStr(6, String.valueOf(ctrScartateNoRisp), 'L')
		+ Util.formStr(6, String.valueOf(ctrScartate), 'L')
		+ Util.formStr(42, "", 'L')
		+ String.valueOf(isInternetFile() ? 0 : 1)
		+ Util.formStr(6, String.valueOf(Diagnostici.
		numeroErroriRicevute), 'L')
		+ Util.formStr(13, "", 'L');
	Diagnostici.scriviDiagnostici(str);
    }

    /**
     * Sets the value of the '<code>annulla</code>' property.
     *
     * @param newValue
     *        the value of the '<code>annulla</code>' property.
     */
    public static void setAnnulla(Boolean newValue)
    {
	annulla = newValue;
    }

    /**
     * Sets the value of the '<code>autentica</code>' property.
     *
     * @param isAutentica
     *        the value of the '<code>autentica</code>' property.
     */
    public static void setAutentica(Boolean isAutentica)
    {
	autentica = isAutentica;
    }

    public abstract void setCampoUtente();

    /**
     * Sets the value of the '<code>mainException</code>' property.
     *
     * @param newValue
     *        the value of the '<code>mainException</code>' property.
     */
    public static void setMainException(String newValue)
    {
	mainException = newValue;
    }

    /**
     * Sets the value of the '<code>multiDisk</code>' property.
     *
     * @param newValue
     *        the value of the '<code>multiDisk</code>' property.
     */
    public static void setMultiDisk(Boolean newValue)
    {
	multiDisk = newValue;
    }

    /**
     * Sets the value of the '<code>percentuale</code>' property.
     *
     * @param newValue
     *        the value of the '<code>percentuale</code>' property.
     */
    public static void setPercentuale(Integer newValue)
    {
	percentuale = newValue;
    }

    protected void testataDiagnostici()
    {
	setCampoUtente();

	final String tipoFor = Util.formNum(2, modello.getTipoFornitore());
	final String codFornitura = modello.TIPO_MODELLO + modello.ANNO;

	final String verData = Util.formStr(8, getVersione(), 'R') +
		Util.formStr(10, getData(), 'R');
	int LUNGRIGA = 50;

	int f = LUNGRIGA; // Fine Sezione
	int i = 0; // Inizio Sezione
	String sez = campoUtente;

	// campoUtente is split into 50-character sections, one header line each. Lines are tagged "0N"
	// when more follow and "0U" on the last one. Example: 120 characters give 0N(0-50), 0N(50-100)
	// and 0U(100-120).
	if (campoUtente.length() >= f)
	{
	    sez = campoUtente.substring(i, f);
	    Diagnostici.scriviDiagnostici("0N" + Util.formStr(5, codFornitura, 'R') +
		    tipoFor +
		    Util.formStr(LUNGRIGA, sez, 'R') +
		    Util.formStr(18, verData, 'R') +
		    Util.formStr(28, "", 'R'));
	}
	else
	{
	    sez = campoUtente;
	    Diagnostici.scriviDiagnostici("0U" + Util.formStr(5, codFornitura, 'R') +
		    tipoFor +
		    Util.formStr(LUNGRIGA, sez, 'R') +
		    Util.formStr(18, verData, 'R') +
		    Util.formStr(28, "", 'R'));
	}

	while (campoUtente.length() > f)
	{
	    i = f;
	    if ((f + LUNGRIGA) >= campoUtente.length())
	    {
		f = campoUtente.length();
		sez = campoUtente.substring(i, f);
		Diagnostici.scriviDiagnostici("0U" + Util.formStr(5, codFornitura, 'R') +
			tipoFor +
			Util.formStr(LUNGRIGA, sez, 'R') +
			Util.formStr(18, verData, 'R') +
			Util.formStr(28, "", 'R'));
	    }
	    else
	    {
		f += LUNGRIGA;
		sez = campoUtente.substring(i, f);
		Diagnostici.scriviDiagnostici("0N" + Util.formStr(5, codFornitura, 'R') +
			tipoFor +
			Util.formStr(LUNGRIGA, sez, 'R') +
			Util.formStr(18, verData, 'R') +
			Util.formStr(28, "", 'R'));
	    }
	}
    }

    protected int verificaFornitura(String fileName) throws java.io.IOException
    {
	int rc = 0;
	final String codFornitura = modello.TIPO_MODELLO + modello.ANNO;
	// Utilizza la classe Filtro per il Check forniture
	filtro = new Filtro(fileName, codFornitura, LREC, fl_scrivi);
	// SE LA FORNITURA NON E' ACCETTABILE
	if (!filtro.getCodiceErrore().equals(""))
	{
	    stato = "Elaborazione interrotta";
	    String cod = filtro.getCodiceErrore();
	    String versioneData = Util.formStr(8, getVersione(), 'R') +
		    Util.formStr(10, getData(), 'R');
	    String recordZero = "0U" + Util.formStr(57, codFornitura, 'R') +
		    Util.formStr(46, versioneData, 'R');
	    Diagnostici.scriviDiagnostici(recordZero);
	    Diagnostici.scriviDiagnostici("0****************" +
		    Util.formStr(88, fileName, 'L'));

	    String record = "" + filtro.getRecLetti();
	    // scrive il record di errore in diagnostici
	    rc = Diagnostici.DIA(rc, 24,
		    "FORNITURA" + Util.formStr(7, record, 'L'), cod,
		    "        ", "", "");
	    // segnala la fornitura come non corretta
	    fornituraCorretta = false;

	    scriviRecordChiusuraDiagnostica();

	    stato = "Elaborazione interrotta";
	    System.out.println(stato);
	    // chiudo e libero il file dgn
	    Diagnostici.getFileDiagnostici().close();
	    Diagnostici.setFileDiagnostici(null);
	}
	return rc;
    }
}
