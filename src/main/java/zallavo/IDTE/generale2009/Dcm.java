/*
 * Holds the records of an output file in memory, lets fields inside them be overwritten, then
 * writes them out and checks the finished file's structure. Records go in through riempiMemoRec
 * and may be patched with aggiornaMemoRec. scriviMemoRec writes them in insertion order to the
 * stream given to setFileDcm. verificaDcm rereads the file named by nomeDcm in 1900-byte records,
 * sets codiceErrore to "1008" on a structural fault and deletes the file in that case.
 */
package zallavo.IDTE.generale2009;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Dcm {
    private FileOutputStream fileDcm;
    private String nomeDcm = "";
    private String codiceErrore = "";
    /**
     * Each element is a byte array holding one record; indexes follow the order of the
     * riempiMemoRec calls.
     */
    private Vector memoRec = new Vector();

    /**
     * Rebuilds the record as text: the part before pos, then Util.formStr(len, dato, 'R'), then
     * everything from pos + len onward. Bytes are converted with the platform default charset in
     * both directions, and an index or pos beyond the record throws.
     */
    public void aggiornaMemoRec(int indexRec, int pos, int len, String dato) {
        String prima = new String((byte[]) memoRec.elementAt(indexRec));
        String nuovo = prima.substring(0, pos) + Util.formStr(len, dato, 'R');
        nuovo = nuovo + prima.substring(pos + len);
        memoRec.setElementAt(nuovo.getBytes(), indexRec);
    }

    public String getCodiceErrore() {
        if (codiceErrore == null) {
            try {
                codiceErrore = new String();
            } catch (Throwable exception) {
                System.err.println("Exception creating codiceErrore" + " property.");
            }
        }
        return codiceErrore;
    }

    public FileOutputStream getFileDcm() {
        return fileDcm;
    }

    public Vector getMemoRec() {
        if (memoRec == null) {
            try {
                memoRec = new Vector();
            } catch (Throwable exception) {
                System.err.println("Exception creating memoRec" + " property.");
            }
        }
        return memoRec;
    }

    public String getNomeDcm() {
        if (nomeDcm == null) {
            try {
                nomeDcm = new String();
            } catch (Throwable exception) {
                System.err.println("Exception creating nomeDcm" + " property.");
            }
        }
        return nomeDcm;
    }

    public void riempiMemoRec(byte[] riga) {
        memoRec.addElement(riga);
    }

    /**
     * Needs setFileDcm first. IOExceptions are swallowed, so a failed write shows only in the
     * file's content.
     */
    public void scriviMemoRec() {
        try {

            Enumeration listaRecord = memoRec.elements();
            while (listaRecord.hasMoreElements()) {

                byte[] mioRecord = (byte[]) listaRecord.nextElement();
                getFileDcm().write(mioRecord);
            }
        } catch (IOException e) {
        }
    }

    public void setCodiceErrore(String value) {
        this.codiceErrore = value;
    }

    public void setFileDcm(FileOutputStream newFileDcm) {
        fileDcm = newFileDcm;
    }

    public void setMemoRec(Vector value) {
        this.memoRec = value;
    }

    public void setNomeDcm(String value) {
        this.nomeDcm = value;
    }

    /**
     * codiceErrore is only ever set here, never cleared, so the outcome relies on it being empty
     * on entry.
     */
    public void verificaDcm() throws Throwable {
        FileInputStream arcdcm = null;
        boolean fl_A = false;
        boolean fl_Z = false;
        int ctrRecB = 0;
        int rc = 0;
        int i = 0;
        String CF = "";

        arcdcm = new FileInputStream(nomeDcm);
        byte[] rigabyte = new byte[1900];

        // The first record must start with 'A' (character 65); a file with any other first
        // character is rejected at once.
        i = arcdcm.read(rigabyte);
        String rigastring = new String(rigabyte);

        if (rigastring.charAt(0) == 65) {
            // Scanning stops at the first read that does not fill all 1900 bytes, so a short
            // trailing fragment is never examined.
            while (i == 1900 && rc < 24) {

                // Any record that follows the 'Z' record is an error.
                if (fl_Z) {
                    setCodiceErrore("1008");
                }
                else {
                    switch (rigastring.charAt(0)) {
                        case 65:
                            if (fl_A)
                                setCodiceErrore("1008");
                            else
                                fl_A = true;
                            break;

                        // Each 'B' record starts a group; its characters 1 to 16, trimmed, become
                        // the key that the following records must repeat.
                        case 66:
                            ctrRecB++;
                            CF = rigastring.substring(1, 17).trim();
                            break;

                        case 90:
                            fl_Z = true;
                            break;
                        default:
                            // Records with any other leading character must carry the key of the
                            // latest 'B' record.
                            if (!rigastring.substring(1, 17).trim().equals(CF))
                                setCodiceErrore("1008");
                            break;
                    }
                }

                i = arcdcm.read(rigabyte);
                rigastring = null;
                rigastring = new String(rigabyte);
            }

            if (getCodiceErrore().equals("")) {
                // The count of 'B' records must equal the total of the four MainGen counters: 3
                // 'B' records pass against counters 2, 1, 0, 0 and fail against 2, 0, 0, 0.
                int ctrSum = MainGen.ctrCorrette + MainGen.ctrSegnalate + MainGen.ctrConfermate + MainGen.ctrNoAssistenza;
                if (!fl_Z || ctrRecB != ctrSum) {
                    setCodiceErrore("1008");
                }
            }
        }
        else {
            setCodiceErrore("1008");
        }
        arcdcm.close();
        arcdcm = null;

        // A file that failed any check is deleted from disk.
        if (!getCodiceErrore().equals("")) {
            File file = new File(nomeDcm);
            file.delete();
            file = null;
        }
    }
}
