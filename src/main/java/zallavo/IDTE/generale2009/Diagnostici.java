/*
 * Builds fixed-layout diagnostic lines and routes them according to BaseTelem.currentSystem. The
 * DIA overloads turn numeric values into text with Util.format, call superDia, and return the
 * running return code merged through Util.aggRc. superDia formats the line with creaDiagnostici.
 * Depending on the system, it then throws the line, records it in dataImporter, logs it, or writes
 * it to the file stream. All state is static and shared: the output file name and stream, the
 * importer, the record number stamped on each line, and a counter of serious errors.
 */
package zallavo.IDTE.generale2009;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class Diagnostici {
    /**
     * Opened lazily from diagnosticiName on the first write, so setNomeDgn must come before any
     * line is written.
     */
    static FileOutputStream diagnosticiStream = null;
    static String diagnosticiName = "";
    /**
     * Receives lines under systems 0 and 3. Under system 0 it is skipped when null; under system 3
     * it is used without a check.
     */
    public static DataImporter dataImporter = null;
    /**
     * Written as the last field of every line; whatever value it holds at call time is what
     * appears.
     */
    public static int startRec = 0;
    /**
     * Counts lines with return code 8 or at least 14 under systems 1 and 2.
     */
    public static int numeroErroriRicevute = 0; 
    

    /**
     * Joins the fields in a fixed order, each passed through Util.formStr or Util.formNum with the
     * width shown: a literal "1", CF, tipoErrore, the numeric codiceErrore, codiceCampo, the three
     * values, CfPerc, then startRec. codiceErrore must parse as an int: "0012" becomes 12 before
     * formatting, while non-digit text throws NumberFormatException.
     */
    public static String creaDiagnostici(
            String CF,
            int tipoErrore,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            String vCal,
            String vCal2,
            String CfPerc) {

        String tot = "";
        tot = tot + "1";
        tot = tot + Util.formStr(16, CF, 'R');
        tot = tot + Util.formNum(2, tipoErrore);
        tot = tot + Util.formNum(4, Integer.parseInt(codiceErrore));
        tot = tot + Util.formStr(16, codiceCampo, 'R');
        tot = tot + Util.formStr(16, vDic, 'L');
        tot = tot + Util.formStr(16, vCal, 'L');

        // The value "0" means no second value and is written as a blank field; a CfPerc that trims
        // to "0" is blanked the same way.
        if (vCal2.equals("0"))
            tot = tot + Util.formStr(13, "", 'L');
        else
            tot = tot + Util.formStr(13, vCal2, 'L');

        if (CfPerc.trim().equals("0"))
            tot = tot + Util.formStr(16, "", 'R');
        else
            tot = tot + Util.formStr(16, CfPerc, 'R');
        tot = tot + Util.formNum(5, Diagnostici.startRec);
        return tot;
    }

    /**
     * The DIA overloads differ only in which of vDic, vCal and vCal2 arrive as numbers, formatted
     * with Util.format, and which arrive as strings. A vDic or vCal given as a string is passed
     * unchanged; a vCal2 not given as a number becomes "0", and a missing cfperc becomes "". The
     * result is Util.aggRc of the current and new codes, so callers keep it by assigning the
     * returned value.
     */
    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            double vCal) {

        String Vdic = Util.format(vDic);
        String VCal = Util.format(vCal);
        String Vcap = "0";
        String cfperc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    /**
     * A numeric vCal2 is formatted and fills the thirteen-wide field; it is blanked only if its
     * text is exactly "0".
     */
    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            double vCal,
            double vCal2) {

        String Vdic = Util.format(vDic);
        String VCal = Util.format(vCal);
        String Vcap = Util.format(vCal2);
        String cfperc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            double vCal,
            double vCal2,
            String cfperc) {

        String Vdic = Util.format(vDic);
        String VCal = Util.format(vCal);
        String Vcap = Util.format(vCal2);

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            double vCal,
            String vCal2,
            String CfPerc) {

        String Vdic = Util.format(vDic);
        String VCal = Util.format(vCal);
        String Vcap = "0";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, CfPerc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            String vCal) {

        String Vdic = Util.format(vDic);
        String VCal = vCal;
        String Vcap = "0";
        String cfperc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            String vCal,
            double vCal2) {

        String Vdic = Util.format(vDic);
        String VCal = vCal;
        String Vcap = Util.format(vCal2);
        String cfstringPerc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfstringPerc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            String vCal,
            double vCal2,
            String cfperc) {

        String Vdic = Util.format(vDic);
        String VCal = vCal;
        String Vcap = Util.format(vCal2);

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            double vDic,
            String vCal,
            String vCal2,
            String cfperc) {

        String Vdic = Util.format(vDic);
        String VCal = vCal;
        String Vcap = "0";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            double vCal) {

        String Vdic = vDic;
        String VCal = Util.format(vCal);
        String Vcap = "0";
        String cfperc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            double vCal,
            double vCal2) {

        String Vdic = vDic;
        String VCal = Util.format(vCal);
        String Vcap = Util.format(vCal2);
        String cfperc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            double vCal,
            double vCal2,
            String CfPerc) {

        String Vdic = vDic;
        String VCal = Util.format(vCal);
        String Vcap = Util.format(vCal2);
        String cfperc = CfPerc;

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            double vCal,
            String vCal2,
            String cfPerc) {

        String Vdic = vDic;
        String VCal = Util.format(vCal);
        String Vcap = "0";
        String cfstringPerc = cfPerc;

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfstringPerc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            String vCal) {

        String Vdic = vDic;
        String VCal = vCal;
        String Vcap = "0";
        String cfperc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfperc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            String vCal,
            double vCal2) {

        String Vdic = vDic;
        String VCal = vCal;
        String Vcap = Util.format(vCal2);
        String cfstringPerc = "";

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfstringPerc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            String vCal,
            double vCal2,
            String cfPerc) {

        String Vdic = vDic;
        String VCal = vCal;
        String Vcap = Util.format(vCal2);
        String cfstringPerc = cfPerc;

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfstringPerc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    public static int DIA(
            int rcCorrente,
            int rc,
            String CF,
            String codiceErrore,
            String codiceCampo,
            String vDic,
            String vCal,
            String vCal2,
            String cfPerc) {

        String Vdic = vDic;
        String VCal = vCal;
        String Vcap = "0";
        String cfstringPerc = cfPerc;

        Diagnostici.superDia(rc, CF, codiceErrore, codiceCampo, Vdic, VCal, Vcap, cfstringPerc);

        rcCorrente = Util.aggRc(rcCorrente, rc);
        return rcCorrente;
    }

    /**
     * Opens the stream once, on first use, from the name set by setNomeDgn. If opening fails it
     * prints a message and returns null, and the next call tries to open it again.
     */
    public static FileOutputStream getFileDiagnostici() {
        if (diagnosticiStream == null) {
            try {
                diagnosticiStream = new FileOutputStream(getNomeDgn());
            } catch (Throwable exception) {
                System.err.println("Exception creating fileDiagnostici property.");
            }
        }
        return diagnosticiStream;
    }

    public static String getNomeDgn() {
        return diagnosticiName;
    }

    /**
     * Appends a newline and writes the line in the platform default charset. IOExceptions are
     * swallowed, so a failed write is silent.
     */
    public static void scriviDiagnostici(String record) {
        try {
            record = record + "\n";          
            getFileDiagnostici().write(record.getBytes());                                    
        } catch (IOException e) {
            
        }
    }

    /**
     * Same as scriviDiagnostici but without the newline, so the caller supplies any line ending.
     */
    public static void scriviDiagnostici2(String record) {
        try {
            getFileDiagnostici().write(record.getBytes());
        } catch (IOException e) {
            
        }
    }

    /**
     * Replaces the shared stream; later writes go to it without reopening by name.
     */
    public static void setFileDiagnostici(FileOutputStream fileDiagnostici) {
        diagnosticiStream = fileDiagnostici;
    }

    public static void setNomeDgn(String nomeDgn) {
        diagnosticiName = nomeDgn;
    }

    /**
     * Formats one diagnostic and dispatches it by BaseTelem.currentSystem. Systems 0, 3, and 1 or
     * 2 are handled; any other value formats the line and drops it.
     */
    public static void superDia(int rcNew, String CF, String codiceErrore, String codiceCampo, String vDic, String vCal, String vCal2, String cfPerc) {
       
        String codiceCampoDiagnostico = codiceCampo;
        // A field code may carry comma-separated linked fields after "<". For example, "AB001<X,Y"
        // is written as "AB001" and, under system 0, reports X and Y as linked. A "<" in first
        // position is not treated as a separator.
        int index = codiceCampo.indexOf("<");
        
        if (index > 0) {
            codiceCampoDiagnostico = codiceCampo.substring(0,index);
        }
        
        String diaLine = Diagnostici.creaDiagnostici(CF, rcNew, codiceErrore, codiceCampoDiagnostico, vDic, vCal, vCal2, cfPerc);
        
        if (BaseTelem.currentSystem == 0) {
            // Under system 0, codes above 14 are thrown as a DiaException carrying the line. Lower
            // codes are recorded only when an importer is set.
            if (rcNew>14) {
                throw new DiaException(diaLine);
            } else if (dataImporter != null) {                                      
                // Stays null when the code has no "<". Text after "<" without commas gives a
                // one-element array, and nothing after it gives an empty array.
                String[] linkedFields = (String[])null;
                if (index>0) {
                    StringTokenizer st =  new StringTokenizer(codiceCampo.substring(index + 1), ",");
                    linkedFields = new String[st.countTokens()];
                    int i = 0;
                    while (st.hasMoreElements()) {
                        linkedFields[i] = st.nextToken();
                        i++;
                    }
                    
                }
                dataImporter.recordDiaLine(diaLine, linkedFields);                
            }
        } else if (BaseTelem.currentSystem == 3) {
            // Under system 3, a field code 16 characters long after trimming is marked invalid as
            // given, untrimmed. A 5-character code beginning "XX" marks a fixed key instead. Every
            // line is then logged.
            if (codiceCampo.trim().length() == 16) {
                dataImporter.markAsInvalid(codiceCampo);
            } else if (codiceCampo.trim().length() == 5) {
                if (codiceCampo.startsWith("XX")) {
                    dataImporter.markAsInvalid("AN      00000001");
                }
            }
            dataImporter.writeLogLine(diaLine);
        } else if (BaseTelem.currentSystem == 1 || BaseTelem.currentSystem == 2) {
            // Systems 1 and 2 write codes 0 and 4 or more and skip 1 to 3; among those written, 8
            // and anything from 14 up also count toward numeroErroriRicevute. For example, rc 2 is
            // dropped, 4 is written, and 8 is written and counted.
            if (rcNew >= 4 || rcNew == 0) {
                if (rcNew == 8 || rcNew >= 14) {
                	numeroErroriRicevute++;
                }
                scriviDiagnostici(diaLine);
            }
        }
    }
}
