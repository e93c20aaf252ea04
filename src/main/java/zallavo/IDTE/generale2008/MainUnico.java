package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.ColloquioStudi;
import zallavo.IDTE.generale2009.ColloquioUnico;
import zallavo.IDTE.generale2009.Diagnostici;
import zallavo.IDTE.generale2009.TelemInputStream;
import zallavo.IDTE.generale2009.Util;
import zallavo.IDTE.modIVA.ModelloIVA08;
import zallavo.IDTE.modUNICO.ModelloUnico08;
import zallavo.IDTE.modUNICO2008.AreaColloquioUnico;
import zallavo.IDTE.resources.RecordParser;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public abstract class MainUnico extends MainGen {
 
	protected ModelloIVA08 modIVA;

	public static final String SETTORE_VER = new String("010003");
	public static final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2008.studi.ModSettore");
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	public static final int SOFTWARE_SETTORE_ERRATO = 1;
	public static final int SOFTWARE_SETTORE_ASSENTE = 2;
	// flag che indica se il software per gli studi di settore va bene nell'effettuare il controllo e la liquidazione
	protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
	// vector in cui si memorizzano i dati necessari per la liquidazione degli studi di settore
	private Vector dataSettore;
	// vector in cui si mettono i record studi restituiti dalla liquidazione
	private Vector dataSettoreMod = null;

	protected boolean flagIVA;
	protected boolean flagUnico;
	protected boolean flagSett;
	protected boolean flagParametri;

	// costruttore
	public MainUnico() {
		super();
		modIVA = new ModelloIVA08();
	}

protected int caricaDichiarazione() throws IOException {
	int rc = 0;
	Modello mod = null;
  // The first character selects the model. An empty line throws here.
  char tipoRec = (rigaString.charAt(0));
	switch (tipoRec) {
		case 'C':
		case 'I':
    case	'L':
		{
			mod = modello;
			flagUnico = true;
			break;
		}
		case 	'D':
		{
			mod= modIVA;
			flagIVA = true;
			break;
		}
	} // end switch
	// Any record type other than C, I, L or D is treated as studi data. Its lines are kept only
	// when the software version matched. Otherwise liquidaDichiarazione reports 1098 or 1099.
	if (mod == null) {
		if (tipoRec == 'U') {
			flagParametri = true;
		}	else	{
			flagSett = true;
		}
		if (softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
			dataSettore.addElement(rigaString);
		}
	} else	{
		rc = Util.aggRc(rc, mod.riempiDichiarazione(rigaString, 89));
	}
	// Q, R, S, T, U and X records stay out of the memo. The ones returned by the studi software
	// are added in elaboraDichiarazione, just before the memo is written.
	if (fl_scrivi && (rigaString.charAt(0) != 'Q') &&
		(rigaString.charAt(0) != 'R') && (rigaString.charAt(0) != 'S') && (rigaString.charAt(0) != 'T') && (rigaString.charAt(0) != 'U') && (rigaString.charAt(0) != 'X')) {
			// i record studi di settore non vanno nel memo qui:
			// vengono scritti dopo la liquidazione
			dcm.riempiMemoRec(rigaString.getBytes());
	}

	return rc;
}


/**
 * Metodo che ritorna la descrizione del settore corrispondente alla dichiarazione in lavorazione
 */

protected static String descrizioneSettore() {
	Class controlloStudi;
	String descrSettore = new String();
	try {
		// If the class is missing or any reflective step fails, an empty description is returned.
		// Otherwise the description is prefixed with "#".
		controlloStudi = Class.forName(SETTORE_CLASS_NAME);
		Method met = controlloStudi.getMethod("getDescrizione");
		descrSettore = new StringBuffer("#").append((String) met.invoke(controlloStudi)).toString();
	} catch (Exception e) {
		System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
	}
	System.out.println(new StringBuffer("La descrizione degli studi è: ").append(descrSettore).toString());
	return descrSettore;
}


/* metodo che esegue la liquidazione sulla dichiarazione riempita, aggiorna i contatori 
 * del record Z e reimposta gli oggetti per la dichiarazione successiva 
 * Ritorna valore rc modificato 
 */

private int elaboraDichiarazione(int rc, int[] ctrRecZ, int[] ctrDic) throws 
	NoSuchMethodException, InvocationTargetException, IllegalAccessException, 
	ClassNotFoundException, InstantiationException, IOException	{

	// liquida la dichiarazione
	rc = liquidaDichiarazione(rc, modello);
	// Only declarations whose rc stays below 14 reach the dcm and the Z totals.
	if ((rc < 14) && (fl_scrivi)) {
		//scrive gli eventuali records studi
		if (dataSettoreMod != null) {
			Enumeration e = dataSettoreMod.elements();
			while (e.hasMoreElements()) {
				dcm.riempiMemoRec(((String)e.nextElement()).getBytes());
			}
		}
		//scrive il memoRec e aggiorna i contatori record Z
		dcm.scriviMemoRec();
		// The slots summed here must match the ones written by modRecZ, in the same order.
		ctrRecZ[0]++;
		ctrRecZ[1] = ctrRecZ[1] + ctrDic[1];
		ctrRecZ[2] = ctrRecZ[2] + ctrDic[2];
		ctrRecZ[7] = ctrRecZ[7] + ctrDic[7];
		ctrRecZ[10] = ctrRecZ[10] + ctrDic[10];
		ctrRecZ[15] = ctrRecZ[15] + ctrDic[15];
		ctrRecZ[16] = ctrRecZ[16] + ctrDic[16];
		ctrRecZ[17] = ctrRecZ[17] + ctrDic[17];
		ctrRecZ[18] = ctrRecZ[18] + ctrDic[18];
		ctrRecZ[19] = ctrRecZ[19] + ctrDic[19];
		ctrRecZ[22] = ctrRecZ[22] + ctrDic[22];
	}	
	// riallocare memoRec 
	if (fl_scrivi) {
		// The memo is cleared even when nothing was written, so the records of a rejected
		// declaration are dropped.
		dcm.setMemoRec(new Vector());
	}
	// riallocare l'oggetto dichiazione e varGlob
	Dichiarazione dic = new Dichiarazione();				
	modello.setDichiarazione(dic);
	modello.setVarGlob(new Globali());
	modIVA.setDichiarazione(dic);
	modIVA.setVarGlob(new Globali());
	flagUnico = false;
	flagIVA = false;
	flagSett = false;
	flagParametri = false;
	dataSettore = new Vector();
	// This is an empty vector rather than null, so the next declaration does not reuse the
	// previous studi output.
	dataSettoreMod = new Vector();
	Diagnostici.startRec = 0;
	return rc;
}


	protected void elaboraFile(String[] args) throws MainException {

		try	{
			percentuale = new Integer(0);
			int i = 0, rc = 0, contatoreRecord = 0;
			int[] ctrRec = new int[26];
			int[] ctrDicRec = new int[26];
			int[] ctrRecZ = new int[26];
			int memPerc = 0, progDich = 2; 
			byte[] rigaByte = new byte[1900];
			String memCF = "";
			boolean fl_liq = false, idoneo;
			boolean fl_ord = true;
			modello = (ModelloUnico08) modello;
			dataSettore = new Vector();

			modIVA.tipo_ModUnico = modello.TIPO_MODELLO;

			// Writing happens only with exactly three arguments. args[1] names the dgn file and
			// args[2] names the dcm file.
			fl_scrivi = (args.length == 3);

			//verifica la versione del software studi di settore
			Class controlloStudi;
			Method met;
			try {
				controlloStudi = Class.forName(SETTORE_CLASS_NAME);
				met = controlloStudi.getMethod("getVersione");
				// The version must equal SETTORE_VER exactly. softwareSettore is static, so every
				// instance shares it.
				idoneo = ((String) met.invoke(controlloStudi)).equals(SETTORE_VER);
				if (!idoneo) {
					softwareSettore = SOFTWARE_SETTORE_ERRATO;
				}
			} catch (Exception e) {
				System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
				softwareSettore = SOFTWARE_SETTORE_ASSENTE;
			}

			initializeStaticFields();

			stato = "Esecuzione...";
			System.out.println(stato);
			Diagnostici.setNomeDgn(Util.cambiaEstensione(args[1], "dgn"));

			stato = "Verifica fornitura in corso...";
			System.out.println(stato);

			rc = Util.aggRc(rc, verificaFornitura(args[0]));
			// A fatal result from verificaFornitura ends the run at 100% without reading records.
			if (rc == 24) {
				percentuale = new Integer(100);
				return;
			}

			long lFile = filtro.getLFile();
			Vector dichNoOrd = filtro.getMemNoOrd();
			filtro = null;
			if (fl_scrivi) {
				// apertura file dcm
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm(Util.cambiaEstensione(args[2], "dcm"));
				dcm.setFileDcm(new FileOutputStream(dcm.getNomeDcm()));
			}
			modello.riempiControlli();
			modIVA.riempiControlli(4);
			String nomeIn = args[0];
			fileIn = new FileInputStream(nomeIn);
			TelemInputStream in = new TelemInputStream(fileIn);
			i = in.read(rigaByte);
			rigaString = new String(rigaByte);
			contatoreRecord = contatoreRecord + 1;
			// For example, a 190000-byte file holds 100 records, so record 1 gives 1%. Files
			// shorter than one record report 100 straight away.
			percentuale = (lFile >= 1900L) ? new Integer((int) ((contatoreRecord * 100) / (lFile / 1900L))) : new Integer(100);
			if (fl_scrivi) {
				dcm.riempiMemoRec(rigaByte);
			}

			modello.setRecordA(new RecordParser(rigaString));
			modello.riempiRecordA();
			
			// tipo fornitore del record A
			modello.setBanchePoste((modello.AI(4) == 7) || (modello.AI(4) == 8));
			modello.setTipoFornitore(modello.AI(4));
			modIVA.setTipoFornitore(modello.AI(4));
			// Limits are in bytes. Above them nothing is written to the dcm.
			int MAX_DIM = (grandiUtenti) ? 90000000 : 30000000; // setto a 90mb se grandi utenti
			testataDiagnostici();
			Diagnostici.scriviDiagnostici(new StringBuffer("0****************").append(Util.formStr(88, args[0], 'L')).toString());

			if (fl_scrivi) {
				// A length one byte past a multiple of 1900 raises diagnostic 1059.
				if (lFile % 1900 == 1) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1059", "        ", "", "");
				}
				// verifica che le dimensioni di un file non superino il dimensionamento di sistema
			// e nel caso setta a false il flag FL_scrivi 
				if (lFile > MAX_DIM) {
					rc = Diagnostici.DIA(rc, 4, "0000000000000000", "1009", "        ", "", "");
					fl_scrivi = false;
				}
			}

			rc = Util.aggRc(rc, elaboraRecordA());	

			// ciclo principale di lettura del file 
			stato = "Elaborazione in corso...";
			System.out.println(stato);

			// The loop stops on a short read, at rc 24 or above, or when getAnnulla() returns
			// false.
			while (i == 1900 && rc < 24 && getAnnulla()) {
				switch (rigaString.charAt(0)) {
				case 'A':
					break;
				case 'B': {
					ctrRec[0]++;
					ctrDichiarazioni++;
					// procedura di liquidazione prima di ricominciare
					if (fl_liq && fl_ord) {
						rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
						
						// riallocare i ctrDicRec
						for (int j = 1; j< ctrDicRec.length;j++){
							ctrDicRec[j] = 0;
						}
					}
					//procedura di tracciatura della stat precedente prima di rimettere a true il fl_ord
					if (!fl_ord) ctrScartate++;
					Diagnostici.startRec = contatoreRecord;
					
					// istanziazione di ordinamento e interruzione
					fl_ord = controllaOrdDich(ctrRec[0], dichNoOrd);

					if (fl_ord == false) {
						progDich = inserisciInterruzione(memCF, progDich);
						memCF = rigaString.substring(1, 17);
						rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1079", "", "", "");
					} else	{
						// azzera il codice di ritorno per la nuova dichiarazione
						rc = 0;
						if (fl_scrivi) {
							dcm.riempiMemoRec(rigaByte);
						}
						// riempie il recordB
						RecordParser recordB = new RecordParser(rigaString);
						modello.setRecordB(recordB);
						modello.riempiRecordB();
						modIVA.setRecordB(recordB);
						Dichiarazione dic = new Dichiarazione();
						modello.setDichiarazione(dic);
						modIVA.setDichiarazione(dic);
						modello.setFlagConferma(modello.BS(8).equals("1"));
						modIVA.setFlagConferma(modello.BS(8).equals("1"));
						rc = Util.aggRc(rc, modello.controllaFissaB());
						fl_liq = true;
						percentuale =	new Integer((int) ((contatoreRecord * 100) / (lFile / 1900L)));
						memPerc = aggiornaPercentuale(new Integer((int) ((contatoreRecord * 100) / (lFile / 1900L))), memPerc);
						/* Se il progressivo record dichiarazione sul B e' vuoto o uguale a 0 
						 * (11 spazi o 11 zeri)
						 * lo sostituisco con PROG REC N seguito dal progressivo
						 * di record globale. 
						 * In questo modo si evita di avere
						 * dichiarazioni con lo stesso progressivo di record
						 */
						if (modello.BS(2).trim().length() == 0 || modello.BS(2).trim().equals("00000000000")) {
							modello.getRecordB().impostaValore(new StringBuffer("PROG REC N ").append(contatoreRecord).toString(), 2);
							modIVA.getRecordB().impostaValore(new StringBuffer("PROG REC N ").append(contatoreRecord).toString(), 2);
						} 
						progDich = inserisciInterruzione(memCF, progDich);
						memCF = modello.BS(2);
						rc = Util.aggRc(rc, modello.controllaFissaB());
					}
					break;
				}
				case 'C':
				case 'D':
				case 'I':
				case 'L':
				case 'Q':
				case 'R':
				case 'S':
				case 'T':
				case 'U':
				case 'X':
				{
					// Maps the record type to its counter slot: C→1, D→2, I→7, L→10, Q→15, R→16,
					// S→17, T→18, U→19, X→22. Slot 0 counts B records, and 26 slots reach 'Z'
					// (index 24). The Z totals use slots 1, 2, 7, 10 and 15–19.
					int index = 1 + rigaString.charAt(0) - 'C';
					ctrRec[index]++;
					if (fl_ord == false) break;
					if (fl_liq == true) {
						ctrDicRec[index]++;
						rc = Util.aggRc(rc, accettaRecord(rc));
					} else	{
						Diagnostici.startRec = contatoreRecord;
						rc = Diagnostici.DIA(rc, 20, rigaString.substring(1, 17), "1006", "        ", "", "");
						// Consecutive orphan records with the same 16-character code count as one
						// declaration.
						if (!rigaString.substring(1, 17).equals(memCF)) {
							ctrDichiarazioni++;
							ctrScartate++;
						}
						memCF = rigaString.substring(1, 17);
					}
					break;
				}
					case 'Z': {			
						// elabora la dichiaraz e tutte le operazioni collegate sui diagn e modifiche memRec etc.
						rc = elaboraDichiarazione(rc, ctrRecZ, ctrDicRec);
						
						// se il fl_ord e' a false il precedente non era stato ancora contato
						if (!fl_ord) ctrScartate++;

						// modifica record Z	
						rigaByte = modRecZ(ctrRecZ);
						
						if (fl_scrivi) {
							// memorizza il record Z trasformato in byte
							dcm.setMemoRec(new Vector());
							dcm.riempiMemoRec(rigaByte);
						}
						// fa i diagnostici
						elaboraRecordZ(ctrRec);
						break;
				} // end case Z
					
				default:
					if (!fl_ord)	break;
					if (fl_liq == true) {
						rc =	Diagnostici.DIA(rc, 16, modello.BS(2), "1005", "        ", Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
					} else {
						Diagnostici.startRec = contatoreRecord;
						rc = Diagnostici.DIA(rc, 16, rigaString.substring(1, 17).trim(), "1005", "        ", Util.formStr(16, rigaString.substring(0, 1), 'R'), "");
						if (!rigaString.substring(1, 17).equals(memCF)) {
							ctrDichiarazioni++;
							ctrScartate++;
			 				}
						memCF = rigaString.substring(1, 17);	
					}
				} // end switch (rigaString.charAt(0))
						
				rigaByte = new byte[1900];
				i = in.read(rigaByte);
				rigaString = new String(rigaByte);
				contatoreRecord++;
				
		} // end while generale di lettura

		// ora scriviamo il record di chiusura diagnostica
		scriviRecordChiusuraDiagnostica(); 
		fileIn.close();
		in.close();
		Diagnostici.getFileDiagnostici().close();
		Diagnostici.setFileDiagnostici(null);
		if (fl_scrivi) {
			dcm.getFileDcm().close();
			dcm.setFileDcm(null);
			File x = new File(dcm.getNomeDcm());
			// se il dcm supera i 3800 byte (due record) lo verifica, altrimenti lo cancella
			if (rc < 24 && x.length () > 3800L) {
				x = null;
				dcm.setCodiceErrore("");
				dcm.verificaDcm();
				if (dcm.getCodiceErrore().equals("")) {
					// The hash is generated only when verificaDcm leaves the error code empty.
					new HashCodeManagerAltri2(dcm.getNomeDcm(), getInternetValue(), BaseTelem.currentSystem);
				} else {
					rc = creaNuovoDgn("1008");
				}
			} else {
				x.delete();
				x = null;	
			}
			dcm = null;
		}
		// marchia il file in input ( se il processo è stato completato con successo)
		if (autentica) {
			if (getEsito() == 0) {
				RandomAccessFile rndFile = new RandomAccessFile(nomeIn, "rw");
				// The version and date are written into the first record at offset 1697. This
				// happens only when getEsito() is 0.
				rndFile.seek(1697);
				rndFile.write(new StringBuffer(String.valueOf(Util.versionWithoutPoint(getVersione()))).append(Util.dateWithoutSlash(getData())).toString().getBytes());
				rndFile.close();
				rndFile = null;
				// ora scrive il cksum della sequenza
				new HashCodeManagerAltri2(nomeIn, getInternetValue(), BaseTelem.currentSystem);
			} else {
				// scrivo solo il flag della rete
				new HashCodeManagerAltri2(nomeIn).setFlagInternet(getInternetValue());
			}
		}

		// fine programma
		stato = "Elaborazione conclusa";
		System.out.println(new StringBuffer("\n").append(stato).toString());
		percentuale = new Integer(100);
		modello = null;
	} catch (Throwable t) {
		// gestire un tentativo di chiusura files
		try {
			if (fileIn != null) {
				fileIn.close();
				fileIn = null;
			}
			if (fl_scrivi && dcm != null) {
				if (dcm.getFileDcm() != null) {
					dcm.getFileDcm().close();
					dcm.setFileDcm(null);
				}
			}
			if (Diagnostici.getFileDiagnostici() != null) {
				// chiude il file dei diagnostici
				Diagnostici.getFileDiagnostici().close();
				Diagnostici.setFileDiagnostici(null);
			}
		} catch (IOException ee) {
		}
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw);
		t.printStackTrace(pw);
		MainException me = new MainException(cw.toString());
		setMainException(me.toString());
		System.out.println(me.toString());
		throw me;
	}
 } // fine metodo elaboraFile()

public abstract String getData();
public abstract String getVersione();

	protected int liquidaDichiarazione(int rc, Object metOwner) 
	throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, InstantiationException, IOException {
		// Liquidation is skipped entirely once rc reaches 20.
		if (rc < 20) {
			rc = Util.aggRc(rc, modello.preliquidaFissaB());
			rc = Util.aggRc(rc,modello.preliquida());
			rc = Util.aggRc(rc, ((ModelloUnico08) modello).liquida(flagSett, flagParametri));
			// Liquida la parte IVA se questa e' presente
			if (flagIVA) {
				rc = Util.aggRc(rc, modIVA.preliquida());
				rc = Util.aggRc(rc, modIVA.liquidaUnico());
			}
			if (flagSett || flagParametri) {
				if (softwareSettore == SOFTWARE_SETTORE_CORRETTO) {
					// il vector dataSettore e' stato caricato in caricaDichiarazione
					AreaColloquioUnico areaColloquio = new AreaColloquioUnico();
					areaColloquio.setRecords(dataSettore);
					// passa il colloquio anche al modello
					((ModelloUnico08) modello).impostaColloquioStudi(areaColloquio);
					// cerca il metodo liquidaRecord con parametro ColloquioUnico e lo invoca
					Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
					Method met = controlloStudi.getMethod("liquidaRecord", new Class[] { ColloquioUnico.class });
					// newInstance needs a public no-argument constructor. The returned studi
					// records replace the ones read in.
					ColloquioStudi result =	(ColloquioStudi) met.invoke(controlloStudi.newInstance(), new Object[] { areaColloquio });
					dataSettoreMod = result.getV_recordStudi();
					rc = Util.aggRc(rc, result.getMaxLivelloErrore());
				} else {
					// codice errore diverso se software errato o assente.
					String codErrore = (softwareSettore == SOFTWARE_SETTORE_ASSENTE) ? "1098" : "1099";
					rc = Diagnostici.DIA(rc, 16, modello.BS(2), codErrore, "        ", "", "");
				}
			}
			aggiornaCtrDich(rc);
			// fine liquidazione
		}
		return rc;
	}

/**
 * metodo che riscrive in byte il Record Z modificato nei ctrZRec passati come parametro
 */

protected byte[] modRecZ(int[] ctrRecZ) {
	// Rebuilds from rigaString, which must still hold the Z record just read.
	String newRecZ = rigaString.substring(0, 114);
	// Writes 11 counters of 9 digits each, so 114 + 99 = 213 characters. The tail is taken from
	// offset 213, which keeps the record the same length as the one read.
	newRecZ= new StringBuffer(String.valueOf(newRecZ)).append(Util.formNum(9, ctrRecZ[0])).append(Util.formNum(9, ctrRecZ[1])).append(Util.formNum(9, ctrRecZ[2])).append(Util.formNum(9, ctrRecZ[7])).append(Util.formNum(9, ctrRecZ[10])).append(Util.formNum(9, ctrRecZ[15])).append(Util.formNum(9, ctrRecZ[16])).append(Util.formNum(9, ctrRecZ[17])).append(Util.formNum(9, ctrRecZ[18])).append(Util.formNum(9, ctrRecZ[19])).append(Util.formNum(9, ctrRecZ[22])).toString();
	newRecZ= new StringBuffer(String.valueOf(newRecZ)).append(rigaString.substring(213)).toString();
	// riscrive il record Z nei byte
	
	return newRecZ.getBytes();
}

public void setCampoUtente() {
	campoUtente = modello.AS(9);

	}
}
