/*
 * Checks a UNICO submission file of fixed 1900-byte records and can optionally build an output
 * archive of the accepted declarations. elaboraFile reads the records in order and dispatches on
 * the first character of each. Each B record opens a declaration, and the typed records that
 * follow are counted and accepted into it. The next B or the Z record closes it through
 * elaboraDichiarazione, which liquidates it with the UNICO model, the IVA model and, when needed,
 * the studi software called by reflection. State shared between these steps lives in the fields:
 * the flags set by caricaDichiarazione, the studi record vectors, the static softwareSettore and
 * the inherited modello, dcm and rigaString.
 */
package zallavo.IDTE.generale2009;

import zallavo.IDTE.modIVA.ModelloIVA09;
import zallavo.IDTE.modUNICO.ModelloUnico09;
import zallavo.IDTE.modUNICO2009.AreaColloquioUnico;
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

/**
 * classe astratta per il controllo dei recod fisici per i modelli UNICO
 */
public abstract class MainUnico
	extends MainGen
{
	/**
	 * Gets the same Dichiarazione object as modello each time one is created, so the UNICO and IVA
	 * data of one declaration go into one object.
	 */
	protected ModelloIVA09
		modIVA = new ModelloIVA09();		//  modello iva per controlli IVA

	/**
	 * The class is loaded by name at run time, so a missing studi package raises an exception that
	 * the callers catch instead of breaking class loading. Its getVersione result must equal
	 * SETTORE_VER for the studi step to run.
	 */
	public static final String 
		SETTORE_VER = new String("010003"),
		SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2009.studi.ModSettore");

	public static final int
		SOFTWARE_SETTORE_CORRETTO = 0,
        SOFTWARE_SETTORE_ERRATO = 1,
        SOFTWARE_SETTORE_ASSENTE = 2;

	/**
	 * Assigned only here, in the version check of elaboraFile, and in its catch block. Because it
	 * is static, a wrong or absent result stays in force for later runs in the same JVM, since
	 * nothing shown sets it back to CORRETTO.
	 */
	protected static int
		softwareSettore = SOFTWARE_SETTORE_CORRETTO;
	/**
	 * Raw strings of the studi records of the current declaration, filled by caricaDichiarazione
	 * only when the studi software is correct, and handed to the studi software in
	 * liquidaDichiarazione.
	 */
	private Vector
		dataSettore;
	/**
	 * Records returned by the studi software for the current declaration, appended to the archive
	 * buffer just before it is flushed. It is null until the first declaration is closed or
	 * liquidated.
	 */
	private Vector
		dataSettoreMod = null;
	/**
	 * Set by caricaDichiarazione according to record type and cleared in elaboraDichiarazione.
	 * liquidaDichiarazione reads them to decide whether to liquidate IVA and whether to call the
	 * studi software.
	 */
	protected boolean
		flagIVA,
		flagUnico,
		flagSett,
		flagParametri;

 	/**
 	 * Returns "#" followed by the description that the studi class reports, or an empty string if
 	 * the class or method is missing or the call fails.
 	 */
 	protected static String descrizioneSettore()
 	{
 		String
 			descrSettore = new String();
		try
		{
			Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
			Method 
				met = controlloStudi.getMethod("getDescrizione");
			// The Class object is passed as the receiver, so the call succeeds only if
			// getDescrizione is static; otherwise invoke throws and the catch returns the empty
			// string.
			descrSettore = "#" + (String)met.invoke(controlloStudi);		
		}
		catch(Exception e)
		{
		    System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
		}
        System.out.println("La descrizione degli studi è: " + descrSettore);
		return descrSettore;
 	}

	/**
	 * Closes the current declaration. When rc after liquidation is below 14 and an archive is
	 * being written, it flushes the buffered records together with the studi output and adds the
	 * per-declaration counts into the Z totals. It then resets every per-declaration object and
	 * flag. Callers must zero ctrDicRec themselves afterwards, as the B case does.
	 */
	private int elaboraDichiarazione( int rc, int ctrRecZ[], int ctrDic[])  throws NoSuchMethodException,InvocationTargetException, IllegalAccessException,
		ClassNotFoundException, InstantiationException, IOException
	{
		// liquidazione dichiarazione
		rc = liquidaDichiarazione( rc, modello);
		// memorizzazione dichiarazione in archivio
		if ( rc < 14 && fl_scrivi)
		{
			if(dataSettoreMod != null)
			{	
	            Enumeration 
	                record = dataSettoreMod.elements();
	            while(record.hasMoreElements())
	                dcm.riempiMemoRec(((String)record.nextElement()).getBytes());
			}
			dcm.scriviMemoRec();
			// Only the slots of the ten typed record kinds are summed; slot 0 of ctrRecZ counts
			// declarations written, and modRecZ emits exactly these eleven slots.
			ctrRecZ[0]++;				// totale dichiarazioni
			ctrRecZ[1] += ctrDic[1];	// record C
			ctrRecZ[2] += ctrDic[2];	// record D
			ctrRecZ[7] += ctrDic[7];	// record I
			ctrRecZ[10]+= ctrDic[10];	// record L
			ctrRecZ[15]+= ctrDic[15];	// record Q
			ctrRecZ[16]+= ctrDic[16]; 	// record R
			ctrRecZ[17]+= ctrDic[17]; 	// record S
			ctrRecZ[18]+= ctrDic[18]; 	// record T
			ctrRecZ[19]+= ctrDic[19]; 	// record U
			ctrRecZ[22]+= ctrDic[22]; 	// record X
		}
		// A fresh buffer is set even when nothing was flushed, so the records of a declaration
		// rejected with rc 14 or more never reach the archive.
		if ( fl_scrivi)
			dcm.setMemoRec( new Vector());
		Dichiarazione  dic = new Dichiarazione();
		modello.setDichiarazione( dic);
		modello.setVarGlob( new Globali());
		modIVA.setDichiarazione( dic);
		modIVA.setVarGlob( new Globali());
		flagUnico = false;
		flagIVA = false;
        flagSett = false;
        flagParametri = false;
        dataSettore = new Vector();
        dataSettoreMod = new Vector();
		Diagnostici.startRec = 0;
		return rc;
	}

	/**
	 * nomiFile[0] is the input, nomiFile[1] gives the diagnostics name with a dgn extension, and
	 * an optional nomiFile[2] gives the archive name with a dcm extension. The archive is written
	 * only when exactly three names are passed.
	 */
	protected void elaboraFile( String[] nomiFile) throws MainException
	{
		try
		{
			percentuale = new Integer( 0);
			// The counter arrays are indexed by record letter minus 'B', so 'C' maps to 1 and 'X'
			// to 22. Slot 0 of ctrRec counts B records.
			int
				i = 0,
				rc = 0,
				contatoreRecord = 0,
				ctrRec[] = new int[26],
				ctrDicRec[] = new int[26],
				ctrRecZ[] = new int[26],
				memPerc = 0,
				progDich = 2;
			byte rigaByte[];
			rigaByte = new byte[1900];
			String
				memCF = "",
                nomeIn;
			boolean
				fl_liq = false,		// flag dichiarazione liquidata
				fl_ord = true;		// flag dichiarazione T ordinaria
            modello = (ModelloUnico09)modello;
            dataSettore = new Vector();
            modIVA.tipo_ModUnico = modello.TIPO_MODELLO;			
			fl_scrivi = nomiFile.length==3;

			// A version other than SETTORE_VER marks the software as wrong. Any failure to load or
			// call it marks it as absent.
			try
			{
				Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
				Method met = controlloStudi.getMethod("getVersione");	
			    if(!((String)met.invoke(controlloStudi)).equals(SETTORE_VER))
			        softwareSettore = SOFTWARE_SETTORE_ERRATO;	
			}
			catch(Exception e)
			{
                System.out.println("Metodo 'elaboraFile()': Software Studi Settore non installato.");
			    softwareSettore = SOFTWARE_SETTORE_ASSENTE;;	
			}
				
			this.initializeStaticFields();
			
			stato = "Esecuzione...";
			System.out.println(stato);
			Diagnostici.setNomeDgn( Util.cambiaEstensione( nomiFile[1], "dgn"));
			stato = "Verifica fornitura in corso...";
			System.out.println(stato);
			// A verification result of 24 stops processing here, with the progress set to 100.
			rc = Util.aggRc( rc, verificaFornitura( nomiFile[0]));
			if ( rc == 24){
				percentuale = new Integer( 100);
				return;
			}
			// These values are taken from filtro before it is released, because dichNoOrd is
			// needed later for the ordinary check of each B record.
			long lFile = filtro.getLFile();
			Vector dichNoOrd = filtro.getMemNoOrd();
			filtro = null;
			if ( fl_scrivi)
			{
				stato = "Apertura archivio dichiarazioni da inviare...";
				dcm = new Dcm();
				dcm.setNomeDcm( Util.cambiaEstensione( nomiFile[2], "dcm"));
				dcm.setFileDcm( new FileOutputStream( dcm.getNomeDcm()));
			}
			modello.riempiControlli();
			modIVA.riempiControlli(4);
			nomeIn = nomiFile[0];
			fileIn = new FileInputStream( nomeIn);
			TelemInputStream in = new TelemInputStream(fileIn);
			// The first record is taken to be the A record, buffered and parsed before the loop
			// starts.
			i = in.read( rigaByte);
			rigaString = new String( rigaByte);
			contatoreRecord++;
            // The total record count is lFile/1900. For example, with 19000 bytes there are 10
            // records, so after the first one the progress is 1*100/10 = 10. Files shorter than
            // 1900 bytes show 100 directly, so the division by zero is avoided.
            percentuale = (lFile>=1900 ? new Integer( (int)(contatoreRecord*100/(lFile/1900))) : new Integer(100));
			if ( fl_scrivi)
				dcm.riempiMemoRec( rigaByte);
			modello.setRecordA( new RecordParser( rigaString));
			modello.riempiRecordA();
			// Field 4 of record A gives the supplier type; the values 7 and 8 set the banche-poste
			// flag.
			modello.setBanchePoste( (modello.AI( 4)==7)||(modello.AI( 4)==8));
			modello.setTipoFornitore( modello.AI( 4));
        	modIVA.setTipoFornitore( modello.AI( 4));
			int
				MAX_DIM = grandiUtenti ? 90000000 : 30000000;
			testataDiagnostici();
			Diagnostici.scriviDiagnostici( "0****************" + Util.formStr( 88, nomiFile[0], 'L'));
			if ( fl_scrivi)
			{
			    // A file length one byte past a whole number of records raises diagnostic 1059.
			    if( lFile % 1900 == 1)
				    rc = Diagnostici.DIA( rc, 4, "0000000000000000", "1059", "        ", "", "");
                // Above the size limit the file is still checked, but no archive is produced.
                if ( lFile > MAX_DIM)
                {
                    rc = Diagnostici.DIA( rc, 4, "0000000000000000", "1009", "        ", "", "");				// File troppo grande
    				fl_scrivi = false;
                }
            }
			rc = Util.aggRc( rc, elaboraRecordA());
			stato = "Elaborazione in corso...";
			System.out.println(stato);
    	// The loop continues only while a full 1900-byte record was read, rc stays below 24 and
    	// getAnnulla() returns true.
    	while( i==1900 && rc<24 && getAnnulla())			// esamina record logico
			{
				switch( rigaString.charAt( 0))
				{
					case 'A' :			//record A
						break;
	 			    // -----------------------------------------------------------------------
					case 'B' :			//record B
				 		// A B record first closes the previous declaration, if it was accepted and
				 		// ordinary, and then zeroes that declaration's counters from slot 1 up.
				 		ctrRec[0]++;
				 		ctrDichiarazioni++;
						if ( fl_liq && fl_ord)
						{
							rc = elaboraDichiarazione( rc, ctrRecZ, ctrDicRec);
							for ( int j=1; j<ctrDicRec.length; j++)
								ctrDicRec[j] = 0;
						}
						// A previous declaration that was not ordinary is counted as discarded
						// once its successor B arrives.
						if ( !fl_ord)
							ctrScartate++;
						Diagnostici.startRec = contatoreRecord;
						// Non-ordinary declarations get diagnostic 1079 and skip all further
						// setup. Their following typed records are counted in ctrRec but not
						// accepted.
						if ( !(fl_ord = controllaOrdDich( ctrRec[0], dichNoOrd)))	// controllo ordinarietà
						{
							progDich = inserisciInterruzione( memCF, progDich);
							memCF = rigaString.substring( 1, 17);
							rc = Diagnostici.DIA( rc, 20, rigaString.substring( 1, 17), "1079", "", "", "");	// dichiarazione NON ordinaria
							break;
						}
						// rc is restarted for each ordinary declaration, so errors of the previous
						// one do not carry over.
						rc = 0;
						if ( fl_scrivi)
							dcm.riempiMemoRec(rigaByte);
						RecordParser recordB = new RecordParser( rigaString);
						modello.setRecordB( recordB);
						modello.riempiRecordB();
						modIVA.setRecordB( recordB);
						Dichiarazione  dic = new Dichiarazione();
						modello.setDichiarazione( dic);
						modIVA.setDichiarazione( dic);
						modello.setFlagConferma( modello.BS( 8).equals( "1"));
				        modIVA.setFlagConferma( modello.BS( 8).equals( "1"));					
						rc = Util.aggRc( rc, modello.controllaFissaB());
						fl_liq = true;
						percentuale = new Integer( (int)(contatoreRecord*100/(lFile/1900)));
						memPerc = aggiornaPercentuale( new Integer( (int)(contatoreRecord*100/(lFile/1900))), memPerc);
						// inserisce prg letto come matricola dichiarazione se assente
						if ( modello.BS( 2).trim().length()==0 || modello.BS( 2).trim().equals( "00000000000"))
						{
							modello.getRecordB().impostaValore( ("PROG REC N ").concat((contatoreRecord)+""), 2);
							modIVA.getRecordB().impostaValore( ("PROG REC N ").concat((contatoreRecord)+""), 2);
						}
						// The interruption check uses the previous declaration's code before memCF
						// is moved to this one.
						progDich = inserisciInterruzione( memCF, progDich);
						memCF = modello.BS( 2);
						rc = Util.aggRc( rc, modello.controllaFissaB());
						break;
                    // -----------------------------------------------------------------------
					case 'C' :				//record C
					case 'D' :				//record D -- modello IVA
					case 'I' :				//record I
					case 'L' :				//record L
					case 'Q' :				//record Q
					case 'R' :				//record R
					case 'S' :				//record S
					case 'T' :				//record T
					case 'U' :				//record U
					case 'X' :				//record X
						int index = 1+rigaString.charAt( 0)-67;
						ctrRec[index]++;
						if ( !fl_ord) break;	// ignora record qualora dichiarazione non ordinaria
						// A typed record with no open declaration gets diagnostic 1006. Each
						// change of the 16-character code in positions 1 to 16 counts as one more
						// declaration, and that declaration is discarded.
						if ( !fl_liq) 			// controlla presenza record B
						{
				    		Diagnostici.startRec = contatoreRecord;
							rc = Diagnostici.DIA( rc, 20, rigaString.substring( 1, 17), "1006", "        ", "", "");	// record xx non preceduto da B
				 			if ( !rigaString.substring( 1, 17).equals( memCF))
				 			{
				 				ctrDichiarazioni++;
				 				ctrScartate++;
				 			}
				 			memCF = rigaString.substring( 1, 17);
				 	    	break;
				    	}
						// This per-declaration count reaches the Z totals only if
						// elaboraDichiarazione writes the declaration.
						ctrDicRec[index]++;
						rc = Util.aggRc( rc, accettaRecord( rc));
						break;
				    // ----------------------------------------------------------------------
					case 'Z' :			//record Z
				 		// The Z record closes the last declaration, and its totals slots are then
				 		// rewritten with the counts of what was actually archived.
				 		rc = elaboraDichiarazione( rc, ctrRecZ, ctrDicRec);
						if ( !fl_ord)
							ctrScartate++;
						rigaByte = modRecZ( ctrRecZ);
                		// The buffer is reset so that the rewritten Z record is the only record
                		// pending in it.
                		if ( fl_scrivi) {
                			dcm.setMemoRec( new Vector());
					        dcm.riempiMemoRec( rigaByte);
                		}
						elaboraRecordZ( ctrRec);
                		break;
				    // ----------------------------------------------------------------------
					default :			// altri record
						// Unknown record types are ignored inside a non-ordinary declaration.
						// Otherwise they raise 1005, and outside a declaration they are also
						// counted as a discarded declaration, the same way as the typed-record
						// case.
						if ( !fl_ord)
							break;
						if ( fl_liq)				// controlla presenza record B
				    		rc = Diagnostici.DIA( rc, 16, modello.BS( 2), "1005", "        ", Util.formStr( 16, rigaString.substring( 0, 1), 'R'), "");		// mancato riconoscimento
				    	else
				    	{
				    		Diagnostici.startRec = contatoreRecord;
				    		rc = Diagnostici.DIA( rc, 16, rigaString.substring( 1, 17).trim(), "1005", "        ", Util.formStr( 16, rigaString.substring( 0, 1), 'R'), "");	// mancato riconoscimento
				 			if ( !rigaString.substring( 1, 17).equals( memCF))
				 			{
				 				ctrDichiarazioni++;
				 				ctrScartate++;
				 			}
				 			memCF = rigaString.substring( 1, 17);
				    	}
				}
				// A new buffer is used for each read, and the loop ends as soon as read returns
				// anything other than 1900.
				rigaByte = new byte[1900];
				i = in.read( rigaByte);
				rigaString = new String( rigaByte);
				contatoreRecord++;
			} // end of while1
			scriviRecordChiusuraDiagnostica();
			// chiuso il file
			fileIn.close();
			in.close();
            Diagnostici.getFileDiagnostici().close();
            Diagnostici.setFileDiagnostici( null);
            if ( fl_scrivi)
			{
				dcm.getFileDcm().close();
				dcm.setFileDcm( null);
                File x = new File( dcm.getNomeDcm());
                // The archive is kept only when rc is below 24 and it holds more than 3800 bytes,
                // which is more than two records. A file with only the A and Z records is exactly
                // 3800 bytes and is deleted.
                if ( rc<24 && x.length()>3800)
                {
                	x = null;
                	dcm.setCodiceErrore( "");
                    dcm.verificaDcm();
                    // An empty error code after verificaDcm lets the hash manager process the
                    // archive; any other code produces a new diagnostics file for error 1008.
                    if ( dcm.getCodiceErrore().equals( ""))
                    	new HashCodeManagerAltri2( dcm.getNomeDcm(), this.getInternetValue(), BaseTelem.currentSystem);
                    else
                    	rc = creaNuovoDgn( "1008");
                }
                else
                {
                    x.delete();
                    x = null;
                }
                dcm = null;
			}
   			// When authentication is requested and the outcome is 0, the version and date, without
   			// separators, are written into the input at byte 1697, which lies in the first record,
   			// before its hash is built.
   			if ( autentica)
   			{
 				if ( this.getEsito()==0)
				{
					RandomAccessFile rndFile = new RandomAccessFile(nomeIn,"rw");
					rndFile.seek(1697);
					rndFile.write (((Util.versionWithoutPoint( this.getVersione()))+(Util.dateWithoutSlash( this.getData()))).getBytes());			
					rndFile.close();
					rndFile = null;
		   			HashCodeManagerAltri2 hashIn = new HashCodeManagerAltri2( nomeIn, this.getInternetValue(), BaseTelem.currentSystem);
		   		}
				else
		   		{
		   			HashCodeManagerAltri2 hashIn = new HashCodeManagerAltri2( nomeIn);
		   			hashIn.setFlagInternet( this.getInternetValue());
		   		}
   			}
			stato = "Elaborazione conclusa";
			System.out.println("\n" + stato);
			percentuale = new Integer( 100);
			modello = null;
        }
		catch( Throwable t)
		{
            try
			{
	            if ( fileIn != null)
                {
                    fileIn.close();
    				fileIn = null;
                }
                if ( fl_scrivi && dcm.getFileDcm() != null)
    			{
    				dcm.getFileDcm().close();
    				dcm.setFileDcm( null);
    			}
                if(Diagnostici.getFileDiagnostici() != null){
                	Diagnostici.getFileDiagnostici().close();
                	Diagnostici.setFileDiagnostici( null);
                }
			}
            catch( IOException e){}
	    	CharArrayWriter cw = new CharArrayWriter();
	    	PrintWriter pw = new PrintWriter(cw);
	    	t.printStackTrace(pw);
	    	MainException me = new MainException(cw.toString());
	    	// Imposto messaggio di errore
	    	setMainException(me.toString());
	    	System.out.println(me.toString());
	    	throw me;
		}
	}
	
	/**
	 * Supplies the version that is stamped into the input file on successful authentication.
	 */
	public abstract String getVersione(); 
	
	/**
	 * Supplies the date that is stamped next to the version on successful authentication.
	 */
	public abstract String getData(); 
	
	/**
	 *  liquidazione dichiarazione
	 * operazioni di controllo liquidazione e preparazioni archivi
	 */
	protected int liquidaDichiarazione(int rc, Object metOwner)
		throws NoSuchMethodException,
			   InvocationTargetException,
			   IllegalAccessException,
			   ClassNotFoundException,
			   InstantiationException,
			   IOException

	{
		// Declarations with rc of 20 or more are not liquidated and do not update the declaration
		// counters. The UNICO steps always run in this order: preliquidaFissaB, preliquida,
		// liquida. IVA liquidation runs only if D records were loaded.
		if ( rc < 20)
		{
			rc = Util.aggRc( rc, modello.preliquidaFissaB());
			rc = Util.aggRc( rc, modello.preliquida());
			rc = Util.aggRc( rc, ((ModelloUnico09)modello).liquida( flagSett, flagParametri));
			if ( flagIVA)
			{
				rc = Util.aggRc( rc, modIVA.preliquida());
				rc = Util.aggRc( rc, modIVA.liquidaUnico());
			}
            if ( flagSett||flagParametri)
            {
                // With the software absent the code is 1098, and with a wrong version it is 1099.
                // In both cases the studi records are not processed.
                if(softwareSettore==SOFTWARE_SETTORE_CORRETTO)
                {
                    AreaColloquioUnico areaColloquio = new AreaColloquioUnico();
					areaColloquio.setRecords(dataSettore);
					((ModelloUnico09)modello).impostaColloquioStudi(areaColloquio);
					Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
					Class[] cs = new Class[1];
					// The ColloquioUnico class is looked up once and cached in a static field.
					// Failing to find it becomes a NoClassDefFoundError.
					Class c = colloquioUnicoClass;
					if(c == null){
					    try{c = Class.forName("zallavo.IDTE.generale2009.ColloquioUnico");}
					    catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
					    colloquioUnicoClass = c;					
					}
					cs[0] = c;
					Method	met = controlloStudi.getMethod("liquidaRecord",cs);
					// liquidaRecord runs on a new instance of the studi class. The records it
					// returns replace dataSettoreMod for writing to the archive, and its highest
					// error level is merged into rc.
					ColloquioStudi result = (ColloquioStudi)met.invoke(controlloStudi.newInstance(), areaColloquio);
					dataSettoreMod = result.getV_recordStudi();
					rc = Util.aggRc(rc,result.getMaxLivelloErrore());
                }
    		    else
                {
                	String	codErrore = softwareSettore == SOFTWARE_SETTORE_ASSENTE  ? "1098" : "1099";
                    rc = Diagnostici.DIA( rc, 16, modello.BS( 2), codErrore, "        ", "", "");
                }
            }		
		    aggiornaCtrDich( rc);
		}
		return rc;
	}
	
	private static Class colloquioUnicoClass;
	
	protected int caricaDichiarazione() throws IOException
	{
		int rc = 0;
		Object destinazione = null;
		char tipoRec = rigaString.charAt(0);
		if  (tipoRec == 'C'||tipoRec == 'I'||tipoRec == 'L')
		{
			destinazione = modello;
			flagUnico = true;
		}
		else if (tipoRec == 'D')
		{
			destinazione = modIVA;
			flagIVA = true;
		}
        
		
		if(destinazione == null){
		    if(tipoRec == 'U')
                flagParametri = true;
		    else
		    	flagSett = true;
            if(softwareSettore==SOFTWARE_SETTORE_CORRETTO)
                dataSettore.addElement(rigaString);
		}
		else{
				rc = Util.aggRc(rc,((Modello)destinazione).riempiDichiarazione(rigaString,89));
		}	
		
		
		
		// inserimento record dichiarazione in memDcm
		if ( fl_scrivi && rigaString.charAt( 0) != 'Q' && rigaString.charAt( 0) != 'R' && rigaString.charAt( 0) != 'S' && rigaString.charAt( 0) != 'T' && rigaString.charAt( 0) != 'U' && rigaString.charAt( 0) != 'X')
			dcm.riempiMemoRec( rigaString.getBytes());
		return rc;	
	}

	/**
	 * Keeps characters 0 to 113 and from 213 onward of the current Z record, and fills the 99
	 * characters between them with eleven 9-wide counts. The record length stays the same only if
	 * each formNum result is 9 characters long.
	 */
	protected byte[] modRecZ( int ctrRecZ[])
	{
		String newRecZ = rigaString.substring( 0, 114);
		newRecZ = newRecZ + Util.formNum( 9, ctrRecZ[0])
						  + Util.formNum( 9, ctrRecZ[1])
						  + Util.formNum( 9, ctrRecZ[2])
						  + Util.formNum( 9, ctrRecZ[7])
						  + Util.formNum( 9, ctrRecZ[10])
						  + Util.formNum( 9, ctrRecZ[15])
						  + Util.formNum( 9, ctrRecZ[16])
						  + Util.formNum( 9, ctrRecZ[17])
						  + Util.formNum( 9, ctrRecZ[18])
						  + Util.formNum( 9, ctrRecZ[19])
						  + Util.formNum( 9, ctrRecZ[22]);
		newRecZ += rigaString.substring( 213);
		return newRecZ.getBytes();
	}

	/**
	 * Takes the user field from field 9 of record A.
	 */
	public void setCampoUtente() {
        campoUtente = modello.AS( 9);
    }
}
