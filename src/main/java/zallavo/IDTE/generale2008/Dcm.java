package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Dcm {
	// Variabili per gestire il file Dcm
	private FileOutputStream fileDcm;
	private String nomeDcm = new String("");
	private String codiceErrore = "";
	private Vector memoRec = new Vector();

public Dcm() {
	super();
}


/**
 * Sostituisce l'Array di Byte di un elemento della linea
 * con l'Array sostituito
 **/

public void aggiornaMemoRec(int indice, int pos, int len, String appoggio) 
{
	// Record bytes go through String with the platform default charset both ways; pos and len
	// count characters, and pos + len must not exceed the record length.
	String appo = new String((byte[]) memoRec.elementAt(indice));
	appo = appo.substring(0,pos) + Util.formStr(len, appoggio, 'R') + appo.substring(pos + len);
	memoRec.setElementAt(appo.getBytes(), indice);	
}


/**
 * Returns the codiceErrore property value.
 * @return java.lang.String 
 */
public String getCodiceErrore() {
		// Turns a null set through setCodiceErrore back into "", so verificaDcm can compare with
		// equals.
		if (codiceErrore == null) {
			try {
				codiceErrore = new String();
			} catch (Throwable ivjExc) {
				System.err.println("Exception creating codiceErrore property.");
			}
		}
		return codiceErrore;
	}

/**
 * Returns the fileDcm property value.
 * @return java.io.FileOutputStream
 */
public FileOutputStream getFileDcm() {
		return fileDcm;
	}

/**
 * Returns the memoRec property value.
 * @return java.util.Vector 
 */
public Vector getMemoRec() {
		if (memoRec == null) {
			try {
				memoRec = new Vector();
			} catch (Throwable ivjExc) {
				System.err.println("Exception creating memoRec property.");
			}
		}
		return memoRec;
	}

/**
 * Returns the nomeDcm property value.
 * @return java.lang.String 
 */
public String getNomeDcm() {
		if (nomeDcm == null) {
			try {
				nomeDcm = new String();
			} catch (Throwable ivjExc) {
				System.err.println("Exception creating nomeDcm property.");
			}
		}
		return nomeDcm;
	}

/**
 * Aggiunge l'Array di Byte identificato come Byte[] al Vector 
 * contenente i record Telematici
 */

public void riempiMemoRec(byte[] rigaByte) 
{
	memoRec.addElement(rigaByte);
}


/**
 * Esegue la scrittura della vector contenente I RECORD DEL
 * TRACCIATO TELEMATICO SUL FILE FISICO DEL DICHIARANTE 
 */

public void scriviMemoRec() 

{

	// Records are written in the order added, with nothing between them; fileDcm must be set
	// first.
	try	{
		Enumeration listaRecord = memoRec.elements();
		while (listaRecord.hasMoreElements()) {
			byte[] mioRecord = ((byte []) listaRecord.nextElement());
			getFileDcm().write(mioRecord);
		}
	}
	catch(IOException e)
	{}
	
}


/**
 * Sets the codiceErrore property value.
 * @param codiceErrore java.lang.String 
 */
public void setCodiceErrore(String codiceErrore) {
		this.codiceErrore = codiceErrore;
	}

/**
 * Sets the fileDcm property value.
 * @param fileDcm java.io.FileOutputStream
 */
public void setFileDcm(FileOutputStream fileDcm) {
		this.fileDcm = fileDcm;
	}

/**
 * Sets the memoRec property value.
 * @param memoRec java.util.Vector 
 */
public void setMemoRec(Vector memoRec) {
		this.memoRec = memoRec;
	}

/**
 * Sets the nomeDcm property value.
 * @param nomeDcm java.lang.String 
 */
public void setNomeDcm(String nomeDcm) {
		this.nomeDcm = nomeDcm;
	}


/**
 * Esegue la verifica del file contenente il modello generato.
 * @exception java.lang.Throwable Driver-defined exception.
 */
public void verificaDcm() throws Throwable {

	boolean fl_A = false;
	boolean fl_Z = false;
	
	int ctrRecB = 0;
	int rc = 0;

	int i = 0;
	String CF = "";

	FileInputStream arcdcm = null;
	arcdcm = new FileInputStream(nomeDcm);

	// Records are fixed 1900-byte blocks; the loop ends at the first read returning fewer bytes,
	// including end of file.
	byte[] rigabyte = new byte[1900];
	String rigastring;
	i = arcdcm.read(rigabyte);		//legge la prima riga dal file
	rigastring = new String(rigabyte);

	if (rigastring.charAt(0) == 'A') {
		while (i == 1900 && rc < 24) {
			// After the closing 'Z', any further full record sets 1008.
			if (fl_Z) {
				this.setCodiceErrore("1008");	//Z di chiusura non ultimo record
			} else {
				switch (rigastring.charAt(0)) {
					case 'A' :
						if (fl_A)	//1 record 'A'
							this.setCodiceErrore("1008");
						else
							fl_A = true;
						break;
					case 'B' :
						ctrRecB++;
						// Columns 1-16 of the latest 'B' record give the code every following
						// detail record must repeat.
						CF = rigastring.substring(1, 17).trim();
						break;
					case 'Z' :
						fl_Z = true;
						break;
					default :
						if (!rigastring.substring(1, 17).trim().equals(CF))
							this.setCodiceErrore("1008");
						break;
				}
			}
			i = arcdcm.read(rigabyte);		//legge la riga dal file
			rigastring = null;
			rigastring = new String(rigabyte);
		}
		// Codes are only ever set here, so one set before the call also fails the check and
		// deletes the file.
		if (this.getCodiceErrore().equals("")) {
			// The count of 'B' records must equal the sum of the four MainGen counters.
			int ctrSum = MainGen.ctrCorrette + MainGen.ctrSegnalate + MainGen.ctrConfermate + MainGen.ctrNoAssistenza;
			if ((!fl_Z) || (ctrRecB != ctrSum))
				this.setCodiceErrore("1008");
		}
	} else
		this.setCodiceErrore("1008");

	arcdcm.close();
	arcdcm = null;

	if (!this.getCodiceErrore().equals("")) {
		File y = new File(nomeDcm);
		y.delete();
		y = null;
	}
}
}
