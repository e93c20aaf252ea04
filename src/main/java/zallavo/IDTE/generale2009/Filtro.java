package zallavo.IDTE.generale2009;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * La classe preleva un file in input e ne verifica la consistenza.
 * Se non è consistente lo dichiara errato alla classe chiamante in codiceErrore
 */

 
public class Filtro {

	/**
	 * Counts the header as record 1. After a complete read it holds the number of records, not
	 * counting a final one-character line.
	 */
	protected int recLetti = 0;
	/**
	 * Stays empty when every check passes. Otherwise it holds the code of the first failure,
	 * because each check closes the reader and returns at once.
	 */
	protected String codiceErrore="";
	protected long lFile=0;
	protected boolean ordinamento= true;
	protected Globali maxQuadri = new Globali();

	

	protected int ctrRecB = 0;
	protected Vector memNoOrd= new Vector();

	protected String[] ancheUfficioSpedisce = {"UNI07", "UNI08"};

/**
 * Controlla se l'elemento corrente è minore del precedente; in tal caso
 * memorizza il numero del record B non ordinato
 */

    private void verificaOrdinamento(String current, String previous) {

		// Only the first out-of-order record of each B block is stored, because ordinamento is set
		// back to true at every B record. The comparison is lexicographic, so "10" sorts before
		// "9".
		if (ordinamento && current.compareTo(previous) < 0) {
			ordinamento= false;
			memNoOrd.addElement(new Integer(ctrRecB));
		}
	}

/**
 * Costruttore della classe.
 * @param String archInput, nome dell'archivio in input.
 * @param String tipoMod, il modello di dichiarazione in lavorazione.
 * @exception java.io.IOException
 */

    public Filtro(String archInput, String tipoMod, int lRec, boolean fl_scrivi)
        throws java.io.IOException {

		try {
			boolean fl_Z= false;
			String modulo= new String();
			String tipoRec= new String();
			String progInvio= new String();
			String totInvio= new String();
			String currModulo= new String();
			String currTipoRec= new String();

			BufferedReader br= new BufferedReader(new FileReader(archInput));
			String rigastring= br.readLine();
			// The first line is read here and examined again by the loop below, so it counts as
			// record 1.
			recLetti= 1;
	/*
		Controllo sulla lunghezza del file.
	*/
	        File x= new File(archInput);
			lFile= x.length();
	        // The file size must be a whole number of records, or one byte more for an end-of-file
	        // character. With lRec 1900, sizes 5700 and 5701 pass, while 5702 gives 1000.
	        if (((lFile%lRec) != 0) && ((lFile%lRec) != 1)) {
	        	codiceErrore="1000";
	        	br.close();
	        	return;
	        }
	    /**
	     *	Se la grandezza del record della SC non è consistente con il file
	     *	in input segnalo errore
	     */
	        if (((lFile%lRec) == 1)
	        		&& !fl_scrivi) {
	        	// The extra trailing byte is accepted only when fl_scrivi is true.
	        	codiceErrore="1060";
	        	br.close();
	        	return;
	        }
	/*
		Controlli sulla testata.
		Codici utilizzati:
			0006: Record di lunghezza errata
			0007: File senza record di tipo 'A' in testa
			0008: Presenza di più record di tipo 'A'
			0009: File senza record di tipo 'Z' in coda
			0011: Presenza di più record 'Z'
			1007: Tipo Modello diverso da quello atteso
			1010: FileNotFoundException
			1033: Lunghezza del record di testa non conforme
			1060: File non conforme alle specifiche della SC
	*/

			if (rigastring == null || rigastring.length() != 1898) {
	        	// readLine returns null on an empty file, which is reported here as a header of
	        	// wrong length.
	        	codiceErrore="1033";
	        	br.close();
	        	return;
			}
	        if (rigastring.charAt(0) != 'A') {
	        	codiceErrore="0007";
	        	br.close();
	        	return;
	        }
	        // A header of type SCS08 is also accepted when SCE08 is expected.
	        if (!(rigastring.substring(15, 20).equals(tipoMod))
	        		&& !(tipoMod.equals("SCE08") && rigastring.substring(15, 20).equals("SCS08"))) {
	        	codiceErrore="1007";
	        	br.close();
	        	return;
	        }

	/*
		Controllo del campo "Tipo Fornitore"
			Codici utilizzati:
			1063: "Tipo Fornitore" vuoto o 00
			1064: "Tipo Fornitore" non numerico o non compreso tra 1 e 10, escluso 4
	*/
	        String tipoFornitore= rigastring.substring(20, 22);
	        if (tipoFornitore.trim().equals("") || tipoFornitore.equals("00")) {
	        	codiceErrore="1063";
	        	br.close();
	        	return;
	        }
	        // True only for UNI07 or UNI08 with supplier type 13. It lifts the upper limit below
	        // and skips the tax code syntax check.
	        boolean isUfficioOk = false;
	        for (int j= 0; j < ancheUfficioSpedisce.length && !isUfficioOk ;j++) {
	        	isUfficioOk = tipoMod.equals(ancheUfficioSpedisce[j]) &&
	        				  tipoFornitore.equals("13");
	        }
	        // Separators and blanks are rejected here, so parseInt below receives the two
	        // characters as a plain number.
	        if (!Util.numerico(tipoFornitore)
	        	|| (tipoFornitore.indexOf('.')!= -1)
	        	|| (tipoFornitore.indexOf(',')!= -1)
	        	|| (tipoFornitore.indexOf(' ')!= -1)) {
	        	codiceErrore="1064";
	        	br.close();
	        	return;
	        }

	        int tipoFor= Integer.parseInt(tipoFornitore);
	        // Allowed values are 1 to 10 except 4. Values above 10 pass only with isUfficioOk, so
	        // only 13.
	        if (tipoFor < 1 || (tipoFor > 10 && !isUfficioOk) || tipoFor == 4) {
	        	codiceErrore="1064";
	        	br.close();
	        	return;
	        }
	/*
		Controllo del campo "Codice Fiscale Fornitore"
		Codici utilizzati:
			1061: "Codice Fiscale Fornitore" vuoto o==0
			1062: "Codice Fiscale Fornitore" sintatticamente errato
	*/
	        String CFfornitore= rigastring.substring(22, 38);
	        if (CFfornitore.trim().equals("")
	        	|| CFfornitore.trim().equals("00000000000")) {
	        	codiceErrore="1061";
	        	br.close();
	        	return;
	        }
	        if (!isUfficioOk && !Util.controlloCF(CFfornitore)) {
	        	codiceErrore="1062";
	        	br.close();
	        	return;
	        }

	/*
		Controllo del campo "Progressivo Invio" (di 4 caratteri)
		Codice utilizzato:
       	       1044: "Progressivo Invio" non numerico
    */

	        progInvio= rigastring.substring(521, 525);
	        totInvio= rigastring.substring(525, 529);

	        /**
	         * 		Con i controlli che seguono si verifica che il progressivo
	         *		invio e il totale invio siano campi numerici.
	         */

	        if (!Util.isNumericoAssoluto(progInvio)) {
	        	codiceErrore="1044";
	        	br.close();
	    		return;
	        }
	        if (!Util.isNumericoAssoluto(totInvio)) {
	    		codiceErrore="1045";
	        	br.close();
	        	return;
	        }
	        // A file of 3800 bytes or less is rejected even when the header checks passed.
	        if (x.length() <= 3800) {
	        	codiceErrore="1029";
	        	br.close();
	        	return;
	        }
	/*
		Ciclo di controllo dei dati, lo stesso record letto precedentemente
		è ora esaminato dal ciclo
	*/
			while (rigastring != null) {
		        // carattere di fine file ammesso dopo il record Z
		        if (fl_Z && (lFile%lRec) == 1 && rigastring.length() == 1) break;
		        // Every record, the header included, must be exactly 1898 characters.
		        if (rigastring.length() != 1898) {
		        	codiceErrore="0006";
		        	br.close();
		        	return;
		        }
	/*
		Controllo su ulteriori record dopo il tipo 'Z'
	*/
				if (fl_Z) {
		        	// Any record after Z, other than the final one-character line, is an error.
		        	codiceErrore="0011";
		        	br.close();
		        	return;
				} else {
					switch(rigastring.charAt(0)) {
						case 'A':
							// A is valid only as the first record.
							if (recLetti > 1) {
			        			codiceErrore="0008";
			        			br.close();
			        			return;
							}
							break;
						case 'B':
							// Each B record starts a new block. Type and module ordering restart,
							// and the block can add its own entry to memNoOrd.
							tipoRec= new String();
							ctrRecB ++;
							ordinamento= true;
							break;
						case 'Z':
							fl_Z= true;
							break;
						default:
							// Detail records must be sorted by record type and, within the same
							// type, by module. The module is reset when the type changes.
							currTipoRec= rigastring.substring(0, 1);
							if (!currTipoRec.equals(tipoRec)) {
								verificaOrdinamento(currTipoRec, tipoRec);
								tipoRec= currTipoRec;
								modulo= new String();
							}


						// Preparo il vettore con i quadri
							currModulo= rigastring.substring(17, 25);
							// Only numeric modules update the MaxMod maximum.
							riempiMaxQuadri(currModulo.trim());
							verificaOrdinamento(currModulo, modulo);
							modulo= currModulo;

						//	Controlli sul record di dettaglio


							verificaRecordDettaglio(rigastring, tipoRec, modulo);
							// Subclasses report a detail error by setting codiceErrore, and
							// processing stops at the first one.
							if (codiceErrore.trim().length() != 0) {
					        	br.close();
					        	return;
					        }

					}
				}
				rigastring= br.readLine();
				recLetti ++;
			}
			if (!fl_Z) {
			/**
			 *		se il file non ha tipo Z lo dichiaro errato
			 */
	        	codiceErrore="0009";
	        	br.close();
	        	return;
			}

        	// The last increment counted a line that is not a record: either the null after the
        	// last line or the end-of-file character. Subtracting one leaves only real records.
        	recLetti--;
        	String campoAssente= new String("0000");

        	// Se i campi progressivo invio e totale invio sono entrambi
        	// valorizzati il file non può contenere più di un Record B
        	boolean multiInvio=
				!progInvio.equals(campoAssente) && progInvio.trim().length() != 0
				&& !totInvio.equals(campoAssente) && totInvio.trim().length() != 0;

			// More than one B record is not allowed when both progressive and total are filled and
			// not 0000. This error does not return, so the reader is still closed below.
			if (ctrRecB > 1 && multiInvio) {
				codiceErrore= "1046";
			}

	        br.close();
		} catch (FileNotFoundException excepFileNotFound) {
        	// Only a missing file becomes a code. Other IOExceptions propagate to the caller.
        	codiceErrore="1010";
        }
	}

    // Controlli sul record di dettaglio, da ridefinire nelle sottoclassi
    protected void verificaRecordDettaglio(String rigastring, String tipoRec, String modulo) {
	// The base class accepts every detail record.
	return;
    }

/**
 * Restituisce il campo codiceErrore.
 * @return java.lang.String
 */

    public java.lang.String getCodiceErrore() {
      return codiceErrore;
    }
/**
 * Restituisce il numero dei record di tipo B letti.
 * @return int
 */

    public int getCtrRecB() {
      return ctrRecB;
    }
/**
 * Restituisce la lunghezza del file in byte
 * @return long
 */

    public long getLFile() {
      return lFile;
    }
/**
 * Restituisce il campo maxQuadri.
 * @return zallavo.IDTE.generale2009.Globali
 */

    public zallavo.IDTE.generale2009.Globali getMaxQuadri() {
      if (maxQuadri == null) {
        try {
          maxQuadri = new Globali();
        } catch (java.lang.Throwable exception) {
          System.err.println("Exception creating maxQuadri property.");
        }
      }
      return maxQuadri;
    }
/**
 * Restituisce il campo memNoOrd.
 * @return java.util.Vector
 */

    public Vector getMemNoOrd() {
      if (memNoOrd == null) {
        try {
          memNoOrd = new Vector();
        } catch (java.lang.Throwable exception) {
          System.err.println("Exception creating memNoOrd property.");
        }
      }
      return memNoOrd;
    }
/**
 * Restituisce il campo ordinamento.
 * @return boolean
 */

    public boolean getOrdinamento() {
      return ordinamento;
    }
/**
 * Restituisce il numero dei record letti dal file
 * @return int
 */

    public int getRecLetti() {
      return recLetti;
    }

    /**
     * Keeps under MaxMod the highest numeric module seen, so modules 3, 1, 2 leave 3.
     */
    public void riempiMaxQuadri(String currModulo) {
		if (Util.numerico(currModulo)) {
			maxQuadri.aggiornaModulo("MaxMod",Integer.parseInt(currModulo));
		}
    }

}
