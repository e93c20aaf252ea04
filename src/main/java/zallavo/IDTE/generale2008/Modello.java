/*
 * Checks and normalizes a declaration made of a fixed record A, a fixed record B, variable
 * 24-character field slots and a record Z. Problems are reported through Diagnostici.DIA, and each
 * check returns a combined return code. riempiDichiarazione cuts slots out of a variable record
 * and rejects gaps, repeats and unknown keys. It passes each field to the caso methods, which test
 * it against the format code getControlli() gives for its 8-character key and store accepted
 * fields in the Dichiarazione and maxQuadri. The preliquida methods then run rule and value
 * checks, while controllaFissaA/B/Z repair record positions in place; the records must be set
 * first.
 */
package zallavo.IDTE.generale2008;

import zallavo.IDTE.generale2009.Diagnostici;
import zallavo.IDTE.generale2009.Util;
import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.RecordParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Subclasses assign TIPO_MODELLO and ANNO. getControlli, getModName, riempiControlli and the
 * riempiRecord methods read them, so both must be set before any of those calls and before any
 * check that reads the control tables.
 */
public abstract class Modello {
    protected String ANNO;

    /**
     * Starts as an empty Dichiarazione. setDichiarazione can replace it, even with null, in which
     * case getDichiarazione builds a fresh one on its next call. The local variable dich in
     * scriviListaDiagnostici shadows this field.
     */
    protected Dichiarazione dich = new Dichiarazione();

    protected boolean flagConferma = false;

    public boolean flagFornitoreUfficio = false;;

    // -- Vettore che contiene i max quadri
    protected Globali maxQuadri = new Globali();

    /**
     * Has no initializer. AS, controllaFissaA, preliquidaFissaA and riempiRecordA dereference it
     * and throw NullPointerException until setRecordA is called; AI catches that exception and
     * returns 0 instead.
     */
    protected RecordParser recordA;

    /**
     * Read by BS, BI, BL, BD and the record B checks. BS(2) supplies the CF argument of most
     * diagnostics in this class, so even field-level checks touch recordB and need it set.
     */
    protected RecordParser recordB;

    /**
     * Read only by controllaFissaZ and riempiRecordZ, so setRecordZ must come before either of
     * them.
     */
    protected RecordParser recordZ;

    /**
     * Compared with "730", "770" and "77S" to switch on the 'D' key rewrite, the cfPerc lookup and
     * the varGlob updates. It is also the key for getControlli and the file-name prefix in the
     * riempiRecord methods.
     */
    protected String TIPO_MODELLO;

    // Oggetto globale contenente le variabili utili
    // per la liquidazione
    protected Globali varGlob = new Globali();

    /**
     * Trims and parses the recordA value at indice as an int. Any exception gives 0: blank or
     * non-numeric text, a value outside int range, or whatever prendiValore throws. A real 0 and a
     * bad value therefore look the same to callers such as isFornitoreInternet.
     */
    public int AI(int indice) {
        try {
            return Integer.parseInt(recordA.prendiValore(indice).trim());
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the raw, untrimmed recordA value; unlike AI, it lets any exception from prendiValore
     * reach the caller.
     */
    public String AS(int indice) {
        return recordA.prendiValore(indice);
    }

    // -- Verifica se il valore del campo è compreso in un intervallo
    protected boolean B(String codice, String range) {
        // Parses the declaration field named codice as a long and tests it with Util.isInside
        // against range. A blank or non-numeric field makes Long.parseLong throw
        // NumberFormatException, which isn't caught here.
        return Util.isInside(
            Long.parseLong(getDichiarazione().prendiValoreCampo(codice)),
            range);
    }

    /**
     * Trims the recordB value and converts it with Util.valoreDouble; any exception gives 0, the
     * same fallback as BI and BL.
     */
    protected double BD(int indice) {
        try {
            return Util.valoreDouble(recordB.prendiValore(indice).trim());
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same pattern as AI, on recordB. A value above 2147483647, such as an 11-digit amount, fails
     * the int parse and comes back as 0, so wide fields need BL.
     */
    public int BI(int indice) {
        try {
            return Integer.parseInt(recordB.prendiValore(indice).trim());
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Long version of BI. Sixteen digits fit in a long, so mostly blank or non-numeric text, or an
     * exception from prendiValore, turns into 0.
     */
    public long BL(int indice) {
        try {
            return Long.parseLong(recordB.prendiValore(indice).trim());
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Raw recordB value. BS(2) is the CF argument for most Diagnostici.DIA calls here, so moving
     * index 2 in the record B layout changes what those diagnostics carry.
     */
    public String BS(int indice) {
        return recordB.prendiValore(indice);
    }

    /*
     * casi controlli in calcolati 
     */
    public int casoANPR(String codice, Campo mioCampo) {
        // Formats 1 and 4 get no content check here. The trimmed value is written back, the quadro
        // and module go into maxQuadri, and the field is added to the Dichiarazione. The method
        // reports nothing, so it returns 0; format 4 values are tested later in preliquida with
        // Util.esisteProvincia.
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        // For model 730, a key whose third character is 'D' is looked up with that character
        // replaced by '0', so "XYD12003" is looked up as "XY012003". codice needs at least 8
        // characters or substring throws. Every caso method begins with this same rewrite.
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        if (getControlli().getFormato(appoCodiceD) == 1
            || getControlli().getFormato(appoCodiceD) == 4) {
            String s = mioCampo.getValore().trim();
            mioCampo.setValore(s);
            // Util.valoreInt turns the 8-character module number into an int for aggiornaModulo.
            // The same update follows each value a caso method accepts.
            maxQuadri.aggiornaModulo(
                mioCampo.getQuadro(),
                Util.valoreInt(mioCampo.getNumModello()));
            // The field only enters the Dichiarazione when BaseTelem.currentSystem isn't 0. With
            // currentSystem 0, these checks validate and update maxQuadri without this method
            // storing anything.
            if (BaseTelem.currentSystem != 0) {
                getDichiarazione().addElementSort(mioCampo);
            }
        }
        return rc;
    }

    /**
     * Handles format 300 exactly; after trimming, only "1" or "0" is accepted. "1" is stored. "0"
     * is accepted but neither stored nor counted in maxQuadri, so an unset flag leaves no trace.
     * Any other value, such as "Y" or "01", is reported with "1030".
     */
    public int casoCB(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        if (getControlli().getFormato(appoCodiceD) == 300) {
            String s = mioCampo.getValore().trim();
            if (s.equals("1") || s.equals("0")) {
                if (s.equals("1")) {
                    mioCampo.setValore(s.trim());
                    maxQuadri.aggiornaModulo(
                        mioCampo.getQuadro(),
                        Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != 0) {
                        getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
            else {
                // rc is still 0 at this point, so the DIA result alone becomes the return value.
                // The value reported is the untrimmed original, since setValore wasn't called on
                // this path.
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    /**
     * Handles formats 301 to 316, where formato % 100 gives the exact length lc of a string of '0'
     * and '1' characters. Format 300 itself gives lc 0 and is left to casoCB.
     */
    public int casoCBx(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        int lc;
        int formato = getControlli().getFormato(appoCodiceD);
        lc = formato % 100;

        // The hundreds digit selects the family and the remainder the width: 304 gives family 3
        // and lc 4. The 1..16 bound keeps lc within the 16-character value of a slot.
        if ((formato / 100) == 3 && 1 <= lc && lc <= 16) {
            String s = mioCampo.getValore().trim();
            if (s.length() == lc) {
                boolean errore = false;
                int i, zeri;

                // Stops at the first character that isn't '0' or '1', counting zeros on the way.
                // "0101" runs four times and ends with zeri 2; "01x1" stops after the third
                // character with errore set.
                for (i = zeri = 0; (errore == false) && i < lc; i++) {
                    if (!((s.charAt(i) == '1') || (s.charAt(i) == '0'))) {
                        errore = true;
                    }
                    if (s.charAt(i) == '0') {
                        zeri++;
                    }
                }
                if (!errore) {
                    // i equals zeri only when every character was '0'. So "0000" is dropped with
                    // no diagnostic, while "0100" (i 4, zeri 3) is stored.
                    if (i != zeri) {
                        mioCampo.setValore(s.trim());
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                // A wrong length, such as "011" when lc is 4, gets the same "1030" as a bad
                // character.
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoCFPICN(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Formats 2, 3 and 12 accept a trimmed value of exactly 16 or 11 characters, without
        // looking at its content. Checksums come later in preliquida through controlloCF,
        // controlloPI and controlloCN. A blank value has length 0 and is reported with "1030".
        if ((getControlli().getFormato(appoCodiceD) == 2)
            || (getControlli().getFormato(appoCodiceD) == 3)
            || (getControlli().getFormato(appoCodiceD) == 12)) {
            String s = mioCampo.getValore().trim();
            if (s.length() == 16) {
                mioCampo.setValore(s);
                maxQuadri.aggiornaModulo(
                    mioCampo.getQuadro(),
                    Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != 0) {
                    getDichiarazione().addElementSort(mioCampo);
                }
            }
            else if (s.length() == 11) {
                mioCampo.setValore(s);
                maxQuadri.aggiornaModulo(
                    mioCampo.getQuadro(),
                    Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != 0) {
                    getDichiarazione().addElementSort(mioCampo);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoDA(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 5 needs a 4-character whole number. Text that fails Util.numerico or holds '.' or
        // ',' gives "1011", and a wrong length such as "123" gives "1030". "0000" is accepted but
        // not stored. preliquida later checks the value as a date by putting "0101" in front of
        // it.
        if (getControlli().getFormato(appoCodiceD) == 5) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1) {
                if (s.length() == 4) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1011",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoDN(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 11 accepts a whole number of up to 8 characters and stores it rewritten through
        // Util.formNum(8, ...). Any failure, including a 9-character value, gives "1030". Unlike
        // casoDA and casoDx there is no zero test, so "0" is stored too.
        if (getControlli().getFormato(appoCodiceD) == 11) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1
                && s.length() <= 8) {
                mioCampo.setValore(Util.formNum(8, Long.parseLong(s)));
                maxQuadri.aggiornaModulo(
                    mioCampo.getQuadro(),
                    Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != 0) {
                    getDichiarazione().addElementSort(mioCampo);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoDT(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 200 gets exactly the casoDN treatment: up to 8 digits, rewritten through
        // Util.formNum(8, ...), zero stored, and any failure reported with "1030". preliquida
        // later checks the date and that it isn't after Util.getDataCorrente.
        if (getControlli().getFormato(appoCodiceD) == 200) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1
                && s.length() <= 8) {
                mioCampo.setValore(Util.formNum(8, Long.parseLong(s)));
                maxQuadri.aggiornaModulo(
                    mioCampo.getQuadro(),
                    Util.valoreInt(mioCampo.getNumModello()));
                if (BaseTelem.currentSystem != 0) {
                    getDichiarazione().addElementSort(mioCampo);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoDx(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        int lc;
        int formato = getControlli().getFormato(appoCodiceD);
        lc = formato % 100;
        // Formats 201 to 216 use lc as the maximum length. With formato 206, "1234" is within 6
        // characters and is stored as Util.formNum(6, 1234). "1234567" gives "1030", "12a4" gives
        // "1011", and a zero value is dropped without a diagnostic.
        if ((formato / 100) == 2 && 1 <= lc && lc <= 16) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1) {
                if (s.length() <= lc) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(
                            Util.formNum(lc, Long.parseLong(s)));
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1011",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoNP(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 10 needs a whole number that isn't negative. Positive values are stored as
        // trimmed and zero is dropped. A negative value gives "1078"; text failing Util.numerico
        // or holding '.' or ',' gives "1011".
        if (getControlli().getFormato(appoCodiceD) == 10) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1) {
                if (Long.parseLong(s) >= 0) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1078",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1011",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoNN(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 199 is the mirror of casoNP: values below zero are stored, zero is dropped, and a
        // positive value such as "5" gives "1078".
        if (getControlli().getFormato(appoCodiceD) == 199) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1) {
                if (Long.parseLong(s) <= 0) {
                    if (Long.parseLong(s) != 0) {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1078",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1011",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoNU(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 100 takes a whole number with no sign test and no width limit beyond the slot.
        // Non-zero values are stored as trimmed and zero is dropped.
        if (getControlli().getFormato(appoCodiceD) == 100) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1) {
                if (Long.parseLong(s) != 0) {
                    mioCampo.setValore(s);
                    maxQuadri.aggiornaModulo(
                        mioCampo.getQuadro(),
                        Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != 0) {
                        getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1011",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoNx(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        int lc;
        int formato = getControlli().getFormato(appoCodiceD);
        lc = formato % 100;

        // Formats 101 to 116 combine casoDx's width limit with casoNP's sign rule. With formato
        // 108, "42" passes length 2 ≤ 8, is not negative and not zero, and is stored as
        // Util.formNum(8, 42).
        if ((formato / 100) == 1 && 1 <= lc && lc <= 16) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s)
                && s.indexOf('.') == -1
                && s.indexOf(',') == -1) {
                // Length is tested before sign, so a negative value that is also too long reports
                // "1030" rather than "1078".
                if (s.length() <= lc) {
                    if (Long.parseLong(s) >= 0) {
                        if (Long.parseLong(s) != 0) {
                            mioCampo.setValore(
                                Util.formNum(lc, Long.parseLong(s)));
                            maxQuadri.aggiornaModulo(
                                mioCampo.getQuadro(),
                                Util.valoreInt(mioCampo.getNumModello()));
                            if (BaseTelem.currentSystem != 0) {
                                getDichiarazione().addElementSort(mioCampo);
                            }
                        }
                    }
                    else {
                        rc = Diagnostici.DIA(
                            rc,
                            16,
                            BS(2),
                            "1078",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1011",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoPC(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 6 takes a decimal with ',' as separator, from 0 to 100 inclusive. "45,5" becomes
        // 45.5 for the range test and is stored unchanged as "45,5". "100,1" gives "1012", and a
        // value containing '.' gives "1030".
        if (getControlli().getFormato(appoCodiceD) == 6) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {
                String s2 = s.replace(',', '.');
                if ((Util.valoreDouble(s2) <= 100)
                    && (Util.valoreDouble(s2) >= 0)) {
                    mioCampo.setValore(s);
                    maxQuadri.aggiornaModulo(
                        mioCampo.getQuadro(),
                        Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != 0) {
                        getDichiarazione().addElementSort(mioCampo);
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1012",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoQU(String codice, Campo mioCampo, String cfPerc) {
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        int rc = 0;
        // Format 7 stores any non-zero decimal written with ',' exactly as given, with no range or
        // decimal-count limit. A zero such as "0,00" is dropped, and text with '.' or failing
        // Util.numerico gives "1030".
        if (getControlli().getFormato(appoCodiceD) == 7) {
            String s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {
                if (Double
                    .valueOf(Util.replaceString(s, ",", "."))
                    .doubleValue()
                    != 0) {
                    mioCampo.setValore(s);
                    maxQuadri.aggiornaModulo(
                        mioCampo.getQuadro(),
                        Util.valoreInt(mioCampo.getNumModello()));
                    if (BaseTelem.currentSystem != 0) {
                        getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoVN(String codice, Campo mioCampo, String cfPerc) {
        int idx;
        int rc;
        String s;
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        rc = 0;
        // Format 14 needs a non-zero amount with at most two digits after the ','. "12,34" is
        // stored and "12,345" gives "1041". Zero is dropped without a diagnostic.
        if (getControlli().getFormato(appoCodiceD) == 14) {
            s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {
                if (Double
                    .valueOf(Util.replaceString(s, ",", "."))
                    .doubleValue()
                    != 0) {
                    idx = s.indexOf(',');
                    if (idx != -1 && s.substring(idx + 1).length() > 2) {
                        rc = Diagnostici.DIA(
                            rc,
                            16,
                            BS(2),
                            "1041",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                    }
                    else {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    public int casoVP(String codice, Campo mioCampo, String cfPerc) {
        int idx;
        int rc;
        String s;
        String codiceDa6 = codice.substring(0, 8);
        String appoCodiceD = codiceDa6;
        if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730")) {
            appoCodiceD = codiceDa6.substring(0, 2) + "0"
                + codiceDa6.substring(3, codiceDa6.length());
        }
        rc = 0;
        // Format 13 needs a value above zero. Unlike casoVN, a zero or negative amount is reported
        // with "1030" instead of being dropped. The two-decimal limit and "1041" work as in
        // casoVN.
        if (getControlli().getFormato(appoCodiceD) == 13) {
            s = mioCampo.getValore().trim();
            if (Util.numerico(s) && s.indexOf('.') == -1) {
                if (Double
                    .valueOf(Util.replaceString(s, ",", "."))
                    .doubleValue()
                    > 0) {
                    idx = s.indexOf(',');
                    if (idx != -1 && s.substring(idx + 1).length() > 2) {
                        rc = Diagnostici.DIA(
                            rc,
                            16,
                            BS(2),
                            "1041",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                    }
                    else {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(
                            mioCampo.getQuadro(),
                            Util.valoreInt(mioCampo.getNumModello()));
                        if (BaseTelem.currentSystem != 0) {
                            getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
                else {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        codice,
                        mioCampo.getValore(),
                        "",
                        0,
                        cfPerc);
                }
            }
            else {
                rc = Diagnostici.DIA(
                    rc,
                    16,
                    BS(2),
                    "1030",
                    codice,
                    mioCampo.getValore(),
                    "",
                    0,
                    cfPerc);
            }
        }
        return rc;
    }

    // -- Verifica i campi dei records A
    // -- Se c'è almeno 1 errore lo corregge con 0 o 00000000
    public int controllaFissaA() {
        // Walks recordA in order, with i as the 0-based position for getFormatoAt and i + 1 as the
        // position given to impostaValore. For formats 100 and 200, a value failing Util.numerico
        // or holding '.', ',' or a space is reported at level 4 and replaced. preliquidaFissaA can
        // then parse such positions with Long.parseLong.
        int rc = 0;
        int i = 0;
        Enumeration listaRecordA = recordA.elements();
        while (listaRecordA.hasMoreElements()) {
            String valore = (String) listaRecordA.nextElement();
            int controllo = getRecordAcontrolli().getFormatoAt(i);
            // The code is "XXA" followed by the 1-based position through Util.formNum(2, ...), so
            // position 0 is numbered from 1.
            String cod = "XXA" + Util.formNum(2, i + 1);
            if ((controllo == 100) || (controllo == 200)) {
                if (!Util.numerico(valore)
                    || valore.indexOf('.') != -1
                    || valore.indexOf(',') != -1
                    || valore.indexOf(' ') != -1) {
                    // The CF argument is the fixed run of sixteen 'A' characters, not BS(2), so
                    // record A diagnostics don't read recordB.
                    rc = Diagnostici.DIA(
                        rc,
                        4,
                        "AAAAAAAAAAAAAAAA",
                        "1011",
                        cod,
                        valore,
                        "");
                    // The replacement is "0", or "00000000" for format 200. The diagnostic above
                    // already received the original value, because valore is overwritten only
                    // after the call.
                    valore = "0";
                    if (controllo == 200)
                        valore = "00000000";
                    recordA.impostaValore(valore, i + 1);
                }
            }
            i++;
        }
        return rc;
    }

    // -- Verifica i campi dei records B
    // -- Se c'è almeno 1 errore lo corregge con 0 o ''
    public int controllaFissaB() {
        // Repairs recordB positions in place. Formats 8 and 9 are reset, numeric formats get
        // blanks filled and bad values replaced, format 199 gets thirteen zeros, and format 2 is
        // cleared when its trimmed length isn't 16, 11 or 0. Diagnostics use level 16 and BS(2).
        int rc = 0;
        int i = 0;
        Enumeration listaRecordB = recordB.elements();
        while (listaRecordB.hasMoreElements()) {
            String valore = (String) listaRecordB.nextElement();
            int controllo = getRecordBcontrolli().getFormatoAt(i);
            String cod = "";
            // The position picks the code prefix. i from 99 to 198 gives "XXX" with i - 99, so i =
            // 150 gives 51. Above 198 gives "XXY" with i - 199, and below 99 gives "XXB" with i +
            // 1.
            if (i > 98 && i <= 198) {
                cod = "XXX" + Util.formNum(2, i - 100 + 1);
            }
            else if (i > 198) {
                cod = "XXY" + Util.formNum(2, i - 200 + 1);
            }
            else {
                cod = "XXB" + Util.formNum(2, i + 1);
            }
            // Formats 8 and 9 are overwritten with "" and "0" whatever they held, with no
            // diagnostic.
            if (controllo == 8) {
                recordB.impostaValore("", i + 1);
            }
            if (controllo == 9) {
                recordB.impostaValore("0", i + 1);
            }
            if ((controllo == 300)
                || (controllo == 100)
                || (controllo == 200)
                || (controllo == 11)
                || (controllo == 3)
                || (controllo == 12)) {
                // A blank value becomes zeros of the same length through
                // Util.formNum(valore.length(), "0"), and the numeric test below sees that filled
                // string.
                if (valore.trim().length() == 0) {
                    valore = Util.formNum(valore.length(), "0");
                    recordB.impostaValore(valore, i + 1);
                }
                // Validity here comes from Util.isNumericoAssoluto, whereas controllaFissaA uses
                // Util.numerico plus explicit '.', ',' and space tests.
                if (!Util.isNumericoAssoluto(valore)) {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1011",
                        cod,
                        valore,
                        "");
                    valore = "0";
                    // Formats 200 and 11 are reset to eight zeros; the other numeric formats are
                    // reset to "0".
                    if ((controllo == 200) || (controllo == 11))
                        valore = "00000000";
                    recordB.impostaValore(valore, i + 1);
                }
            }
            // Format 199 uses thirteen zeros both to fill a blank and to replace a value that
            // fails Util.numerico or holds '.' or ','.
            if (controllo == 199) {
                if (valore.trim().length() == 0) {
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
                if (!Util.numerico(valore)
                    || valore.indexOf('.') != -1
                    || valore.indexOf(',') != -1) {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1011",
                        cod,
                        valore,
                        "");
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
            }
            if (controllo == 2) {
                if (valore.trim().length() != 16
                    && valore.trim().length() != 11
                    && valore.trim().length() != 0) //la partita iva può essere di 11 caratteri
                    {
                    // The position is cleared before DIA runs, but DIA still gets the local
                    // valore, which holds the rejected text.
                    recordB.impostaValore("", i + 1);
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        cod,
                        valore,
                        "");
                }
            }
            i++;
        }
        return rc;
    }

    // -- Verifica i campi dei records B
    // -- Se c'è almeno 1 errore lo corregge con 0 o ''
    public int controllaFissaBAssistenza() {
        // Runs only the format 199 and format 2 repairs of controllaFissaB, with the same prefixes
        // and diagnostic codes. Formats 8 and 9 and the numeric formats are left as they are.
        int rc = 0;
        int i = 0;
        Enumeration listaRecordB = recordB.elements();
        while (listaRecordB.hasMoreElements()) {
            String valore = (String) listaRecordB.nextElement();
            int controllo = getRecordBcontrolli().getFormatoAt(i);
            String cod = "";
            if (i > 98 && i <= 198) {
                cod = "XXX" + Util.formNum(2, i - 100 + 1);
            }
            else if (i > 198) {
                cod = "XXY" + Util.formNum(2, i - 200 + 1);
            }
            else {
                cod = "XXB" + Util.formNum(2, i + 1);
            }
            if (controllo == 199) {
                if (valore.trim().length() == 0) {
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
                if (!Util.numerico(valore)
                    || valore.indexOf('.') != -1
                    || valore.indexOf(',') != -1) {
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1011",
                        cod,
                        valore,
                        "");
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
            }
            if (controllo == 2) {
                if (valore.trim().length() != 16
                    && valore.trim().length() != 11
                    && valore.trim().length() != 0) //la partita iva può essere di 11 caratteri
                    {
                    recordB.impostaValore("", i + 1);
                    rc = Diagnostici.DIA(
                        rc,
                        16,
                        BS(2),
                        "1030",
                        cod,
                        valore,
                        "");
                }
            }
            i++;
        }
        return rc;
    }

    // -- Verifica i campi dei records Z
    // -- Se c'è almeno 1 errore lo corregge con 0 o 00000000
    public int controllaFissaZ() {
        // Record Z counterpart of controllaFissaA: same formats 100 and 200, same replacements and
        // level 4. The CF argument is sixteen 'Z' characters and the code prefix is "XXZ".
        int rc = 0;
        int i = 0;
        Enumeration listaRecordZ = recordZ.elements();
        while (listaRecordZ.hasMoreElements()) {
            String valore = (String) listaRecordZ.nextElement();
            int controllo = getRecordZcontrolli().getFormatoAt(i);
            String cod = "XXZ" + Util.formNum(2, i + 1);
            if ((controllo == 100) || (controllo == 200)) {
                if (!Util.numerico(valore)
                    || valore.indexOf('.') != -1
                    || valore.indexOf(',') != -1
                    || valore.indexOf(' ') != -1) {
                    rc = Diagnostici.DIA(
                        rc,
                        4,
                        "ZZZZZZZZZZZZZZZZ",
                        "1011",
                        cod,
                        valore,
                        "");
                    valore = "0";
                    if (controllo == 200)
                        valore = "00000000";
                    recordZ.impostaValore(valore, i + 1);
                }
            }
            i++;
        }
        return rc;
    }

    /**
     * Applies every caso method to each Dichiarazione field in quadro, with an empty cfPerc,
     * discarding their return codes. The format codes the caso methods test don't overlap: 300 for
     * casoCB, 301 to 316 for casoCBx, 100 for casoNU, and so on. At most one of them acts on a
     * given field, so the call order doesn't matter.
     */
    public void controlliFormaliAssistenza(String quadro) {
        Campo mioCampo;
        Enumeration listaCampi;
        listaCampi = getDichiarazione().elements();
        while (listaCampi.hasMoreElements()) {
            mioCampo = (Campo) listaCampi.nextElement();
            if (quadro.equals(mioCampo.getQuadro())) {
                // -- Controllo campi calcolati
                casoANPR(mioCampo.getCodice(), mioCampo);
                // -- Controllo campi Booleani
                casoCB(mioCampo.getCodice(), mioCampo, "");
                casoCBx(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi Codice Fiscale o Partita Iva o Codice Nazionale
                casoCFPICN(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo Formali Campi di tipi Data
                casoDA(mioCampo.getCodice(), mioCampo, "");
                casoDN(mioCampo.getCodice(), mioCampo, "");
                casoDT(mioCampo.getCodice(), mioCampo, "");
                casoDx(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi numerici con segno
                casoNP(mioCampo.getCodice(), mioCampo, "");
                casoNN(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi numerici senza segno
                casoNU(mioCampo.getCodice(), mioCampo, "");
                casoNx(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi Percentuali
                casoPC(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi Quadratura
                casoQU(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo valuta positiva
                casoVP(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo valuta con segno
                casoVN(mioCampo.getCodice(), mioCampo, "");
            }
        }
    }

    /**
     * Single-field form: runs the same caso sequence on mioCampo under the key codice, which needs
     * at least 8 characters.
     */
    public void controlliFormaliAssistenza(String codice, Campo mioCampo) {
        // -- Controllo campi calcolati
        casoANPR(codice, mioCampo);
        // -- Controllo campi Booleani
        casoCB(codice, mioCampo, "");
        casoCBx(codice, mioCampo, "");
        // -- Controllo campi Codice Fiscale o Partita Iva o Codice Nazionale
        casoCFPICN(codice, mioCampo, "");
        // -- Controllo Formali Campi di tipi Data
        casoDA(codice, mioCampo, "");
        casoDN(codice, mioCampo, "");
        casoDT(codice, mioCampo, "");
        casoDx(codice, mioCampo, "");
        // -- Controllo campi numerici con segno
        casoNP(codice, mioCampo, "");
        casoNN(codice, mioCampo, ""); // negativi consentiti
        // -- Controllo campi numerici senza segno
        casoNU(codice, mioCampo, "");
        casoNx(codice, mioCampo, "");
        // -- Controllo campi Percentuali
        casoPC(codice, mioCampo, ""); // percentuale a zero consentita
        // -- Controllo campi Quadratura
        casoQU(codice, mioCampo, "");
        // -- Controllo valuta positiva
        casoVP(codice, mioCampo, ""); // errore se zero
        // -- Controllo valuta con segno
        casoVN(codice, mioCampo, "");
    }

    /**
     * Like the quadro overload, but the module number must also equal modulo as a string, so
     * "00000001" and "1" don't match.
     */
    public void controlliFormaliAssistenza(String quadro, String modulo) {
        Campo mioCampo;
        Enumeration listaCampi = getDichiarazione().elements();
        while (listaCampi.hasMoreElements()) {
            mioCampo = (Campo) listaCampi.nextElement();
            if (quadro.equals(mioCampo.getQuadro())
                && modulo.equals(mioCampo.getNumModello())) {
                // -- Controllo campi calcolati
                casoANPR(mioCampo.getCodice(), mioCampo);
                // -- Controllo campi Booleani
                casoCB(mioCampo.getCodice(), mioCampo, "");
                casoCBx(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi Codice Fiscale o Partita Iva o Codice Nazionale
                casoCFPICN(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo Formali Campi di tipi Data
                casoDA(mioCampo.getCodice(), mioCampo, "");
                casoDN(mioCampo.getCodice(), mioCampo, "");
                casoDT(mioCampo.getCodice(), mioCampo, "");
                casoDx(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi numerici con segno
                casoNP(mioCampo.getCodice(), mioCampo, "");
                casoNN(mioCampo.getCodice(), mioCampo, ""); // negativi consentiti
                // -- Controllo campi numerici senza segno
                casoNU(mioCampo.getCodice(), mioCampo, "");
                casoNx(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo campi Percentuali
                casoPC(mioCampo.getCodice(), mioCampo, ""); // percentuale a zero consentita
                // -- Controllo campi Quadratura
                casoQU(mioCampo.getCodice(), mioCampo, "");
                // -- Controllo valuta positiva
                casoVP(mioCampo.getCodice(), mioCampo, ""); // errore se zero
                // -- Controllo valuta con segno
                casoVN(mioCampo.getCodice(), mioCampo, "");
            }
        }
    }

    // -- Restituisce il valore di un campo come double
    public double D(String s) {
        // Converts the value of field s through Util.valoreDouble.
        return Util.valoreDouble(getDichiarazione().prendiValoreCampo(s));
    }

    // -- Restituisce il valore di un campo come float
    public float F(String s) {
        // Float counterpart of D, through Util.valoreFloat.
        return Util.valoreFloat(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Looks up the control table in the BaseTelem singleton by TIPO_MODELLO on each call. The caso
     * and preliquida methods come through here, several times per field.
     */
    public Controlli getControlli() {
        return BaseTelem.getInstance().getControlli(TIPO_MODELLO);
    }

    /**
     * Rebuilds the Dichiarazione lazily when the field is null. If the constructor throws, a
     * message goes to System.err and null is returned.
     */
    public Dichiarazione getDichiarazione() {
        if (dich == null) {
            try {
                dich = new Dichiarazione();
            }
            catch (Throwable exception) {
                System.err.println("Exception creating dichiarazione property.");
            }
        }
        return dich;
    }

    /**
     * Concatenates TIPO_MODELLO and ANNO, the same prefix the riempiRecord methods put in front of
     * their .res file names.
     */
    public String getModName() {
        return (TIPO_MODELLO + ANNO);
    }

    /**
     * Record A layout checks from BaseTelem, read by position in controllaFissaA and
     * preliquidaFissaA.
     */
    private Controlli getRecordAcontrolli() {
        return BaseTelem.getInstance().getRecordAcontrolli();
    }

    public RecordParser getRecordB() {
        return recordB;
    }

    // -- Restituisce l'oggetto che contiene i controlli su RecordB
    public Controlli getRecordBcontrolli() {
        return BaseTelem.getInstance().getRecordBcontrolli();
    }

    /**
     * Record Z layout checks, read only by controllaFissaZ.
     */
    private Controlli getRecordZcontrolli() {
        return BaseTelem.getInstance().getRecordZcontrolli();
    }

    public Globali getVarGlob() {
        return varGlob;
    }

    // -- Restituisce il valore di un campo come int
    protected int I(String s) {
        // Unlike AI and BI, there is no fallback: a blank or non-numeric field value makes
        // Integer.parseInt throw NumberFormatException to the caller.
        return Integer.parseInt(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Returns false here. A subclass returning true makes preliquida() report "1052" at level 4
     * instead of 16; preliquida(quadro, modulo) uses 16 either way.
     */
    public boolean isDatiIncoerentiBanchePoste() {
        return false;
    }

    public boolean isFornitoreInternet() {
        // Reads the type from recordA index 4 through AI, so an unparsable value counts as 0 and
        // gives false. Types 1, 2, 6 and 13 give true. Type 9 gives true only when the trimmed
        // recordA value at index 5 equals the trimmed recordB value at index 2.
        int tipoFornitore = AI(4);
        boolean societàCheInviaSuaDich =
            tipoFornitore == 9 && AS(5).trim().equals(BS(2).trim());
        if (tipoFornitore == 1
            || tipoFornitore == 2
            || tipoFornitore == 6
            || tipoFornitore == 13
            || societàCheInviaSuaDich) {
            return true;
        }
        else {
            return false;
        }
    }

    // -- Restituisce il valore di un campo come long
    public long L(String s) {
        // Long counterpart of I: a blank or non-numeric field throws NumberFormatException.
        return Long.parseLong(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void liquidaAssistenza(String quadro, String modulo) {}

    // -- Controlli formali e vincoli su tutti i campi della dichiarazione
    public int preliquida() {
        // Walks every Dichiarazione field in order: first its Vincoli rules, then the
        // single-module test, then one format-specific check chosen by the format code, and last
        // the varGlob mark for model 730. Rule results enter the return code through Util.aggRc;
        // the other results come from Diagnostici.DIA.
        String codiceDa6 = "";
        String codice = "";
        String vincolo = "";
        int RcV = 0;
        boolean monomodulo = false;
        int rc = 0;
        boolean errore;
        int controllo;

        Vincoli vin = new Vincoli();
        Enumeration listaDichiarazione = getDichiarazione().elements();
        errore = false;
        while (listaDichiarazione.hasMoreElements()) {
            Campo mioCampo = (Campo) listaDichiarazione.nextElement();
            // The 8-character key is quadro, riga and colonna. codice appends the 8-character
            // module number, e.g. "XY012003" plus "00000002".
            codiceDa6 =
                mioCampo.getQuadro()
                    + mioCampo.getRiga()
                    + mioCampo.getColonna();
            codice = codiceDa6 + mioCampo.getNumModello();
            controllo = getControlli().getFormato(codiceDa6);
            vincolo = getControlli().getVincoli(codiceDa6);
            RcV = getControlli().getRcVincoli(codiceDa6);
            monomodulo = getControlli().getMonomodulo(codiceDa6);
            errore = false;

            // For models 770 and 77S, when column 001 of the same quadro and riga has format 2,
            // its value in the same module becomes cfPerc. For "XY012003" in module "00000002"
            // that is the value of "XY01200100000002".
            String codcf =
                mioCampo.getQuadro() + mioCampo.getRiga() + "001", cfPerc = "";
            if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                && getControlli().getFormato(codcf) == 2) {
                cfPerc =
                    getDichiarazione().prendiValoreCampo(
                        codcf + mioCampo.getNumModello());
            }

            // A rule return code of 0 in the control table is treated as 16, so every diagnostic
            // below uses a non-zero level.
            if (RcV == 0) {
                RcV = 16;
            }
            // The rule string is split into instructions and evaluated against the value, the
            // format and the whole Dichiarazione. A non-empty result is written out by
            // scriviListaDiagnostici and marks the field as errored.
            if (!(vincolo.equals(""))) {
                Vector istruzioni = vin.separaIstruzioni(vincolo);
                Vector diagn =
                    vin.interprete(
                        codice,
                        mioCampo.getValore(),
                        controllo,
                        istruzioni,
                        getDichiarazione());
                if (diagn.size() != 0) {
                    scriviListaDiagnostici(
                        BS(2),
                        codice,
                        diagn,
                        RcV,
                        cfPerc);
                    rc = Util.aggRc(rc, RcV);
                    errore = true;
                }
                istruzioni = null;
                diagn = null;
            }

            // A field flagged monomodulo may appear only in module "00000001". Any other module
            // reports "1052" without setting errore, so it doesn't lead to the varGlob mark.
            if (monomodulo) {
                if (!mioCampo.getNumModello().equals("00000001")) {
                    rc =
                        Diagnostici.DIA(
                            rc,
                            (isDatiIncoerentiBanchePoste() ? 4 : 16),
                            BS(2),
                            "1052",
                            mioCampo.getQuadro()
                                + mioCampo.getRiga()
                                + mioCampo.getColonna()
                                + mioCampo.getNumModello(),
                            "",
                            "",
                            "",
                            "");
                }
            }
            // Only the first matching branch of this chain runs, since each branch tests a single
            // format code.
            if (controllo == 2) {
                if (!Util.controlloCF(mioCampo.getValore())) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1013",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 3) {
                if (!Util.controlloPI(mioCampo.getValore())) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1096",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 12) {
                if (!Util.controlloCN(mioCampo.getValore())) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1013",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 11) {
                // Format 11 goes through the three-argument Util.controlloData with 1980 and 2050.
                // Format 200 below uses the one-argument form.
                if (!Util.controlloData(mioCampo.getValore(), 1980, 2050)) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1015",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 200) {

                // Format 200 must first be a valid date ("1015"); only then is it compared with
                // Util.getDataCorrente, and a date after the current one gives "1077".
                String data = mioCampo.getValore();
                if (!Util.controlloData(data)) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1015",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
                else {
                    if (!Util.isData1minoreUgualeData2(
                        data,
                        Util.getDataCorrente())) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1077",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
            }
            else if (controllo == 5) {
                // Format 5 holds four characters, which are checked as a full date by putting
                // "0101" in front: a value V is tested as "0101" + V.
                if (!Util.controlloData(
                    "0101" + mioCampo.getValore())) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1015",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 204) {
                // Format 204 is the reverse case: "2000" is appended, so the stored value supplies
                // the leading part of the tested string.
                if (!Util.controlloData(mioCampo.getValore() + "2000")) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1015",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 206) {
                int a1, a2;

                // Reads two 2-digit numbers. "0719" gives a1 7 and a2 19 and passes. "1319" fails
                // because 13 exceeds 12, and "0721" fails because a2 is neither 19 nor 20. A value
                // shorter than 4 characters, or with non-digits there, makes substring or parseInt
                // throw, and nothing here catches it.
                a1 = Integer.parseInt(mioCampo.getValore().substring(0, 2));
                a2 = Integer.parseInt(mioCampo.getValore().substring(2, 4));

                if (!(a1 > 0
                    && a1 <= 12
                    && (a2 == 19 || a2 == 20))) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1015",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }
            else if (controllo == 4) {
                if (!Util.esisteProvincia(mioCampo.getValore())) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1012",
                            codice,
                            mioCampo.getValore(),
                            "",
                            0,
                            cfPerc);
                }
            }

            // Only for model 730 with RcV 12 is a failed field marked in varGlob, keyed by its
            // quadro, with the value 12.
            if (errore) {
                //errore formale
                if (TIPO_MODELLO.equals("730") && RcV == 12) {
                    varGlob.scriviImporto(mioCampo.getQuadro(), 12);
                }
            }
        }
        return rc;
    }

    // -- Controlli formali e vincoli sui campi di un quadro e modulo
    public int preliquida(String quadro, String modulo) {

        // Runs the same checks as preliquida(), limited to fields whose quadro and module number
        // equal the arguments. The one difference is that "1052" always uses level 16 here,
        // without asking isDatiIncoerentiBanchePoste.
        String codiceDa6 = "";
        String codice = "";
        String vincolo = "";
        int RcV = 0;
        boolean monomodulo = false;
        int rc = 0;
        boolean errore;
        int controllo;
        Vincoli vin = new Vincoli();
        Enumeration listaDichiarazione = getDichiarazione().elements();
        errore = false;
        while (listaDichiarazione.hasMoreElements()) {
            Campo mioCampo = (Campo) listaDichiarazione.nextElement();

            if (quadro.equals(mioCampo.getQuadro())
                && modulo.equals(mioCampo.getNumModello())) {
                codiceDa6 =
                    mioCampo.getQuadro()
                        + mioCampo.getRiga()
                        + mioCampo.getColonna();
                codice = codiceDa6 + mioCampo.getNumModello();
                controllo = getControlli().getFormato(codiceDa6);
                vincolo = getControlli().getVincoli(codiceDa6);
                RcV = getControlli().getRcVincoli(codiceDa6);
                monomodulo = getControlli().getMonomodulo(codiceDa6);
                errore = false;

                String codcf =
                    mioCampo.getQuadro() + mioCampo.getRiga() + "001",
                    cfPerc = "";
                if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                    && getControlli().getFormato(codcf) == 2) {
                    cfPerc =
                        getDichiarazione().prendiValoreCampo(
                            codcf + mioCampo.getNumModello());
                }

                if (RcV == 0) {
                    RcV = 16;
                }

                if (!vincolo.equals("")) {
                    Vector istruzioni = vin.separaIstruzioni(vincolo);
                    Vector diagn =
                        vin.interprete(
                            codice,
                            mioCampo.getValore(),
                            controllo,
                            istruzioni,
                            getDichiarazione());
                    if (diagn.size() != 0) {
                        scriviListaDiagnostici(
                            BS(2),
                            codice,
                            diagn,
                            RcV,
                            cfPerc);
                        rc = Util.aggRc(rc, RcV);
                        errore = true;
                    }
                    istruzioni = null;
                    diagn = null;
                }

                if (monomodulo) {
                    if (!mioCampo.getNumModello().equals("00000001")) {
                        rc =
                            Diagnostici.DIA(
                                rc,
                                16,
                                BS(2),
                                "1052",
                                mioCampo.getQuadro()
                                    + mioCampo.getRiga()
                                    + mioCampo.getColonna()
                                    + mioCampo.getNumModello(),
                                "",
                                "",
                                "",
                                "");
                    }
                }

                if (controllo == 2) {
                    if (!Util.controlloCF(mioCampo.getValore())) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1013",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 3) {
                    if (!Util.controlloPI(mioCampo.getValore())) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1096",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 12) {
                    if (!Util.controlloCN(mioCampo.getValore())) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1013",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 11) {
                    if (!Util.controlloData(mioCampo.getValore(), 1980, 2050)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 200) {
                    String data = mioCampo.getValore();
                    if (!Util.controlloData(data)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                    else {
                        if (!Util.isData1minoreUgualeData2(
                            data,
                            Util.getDataCorrente())) {
                            errore = true;
                            rc =
                                Diagnostici.DIA(
                                    rc,
                                    RcV,
                                    BS(2),
                                    "1077",
                                    codice,
                                    mioCampo.getValore(),
                                    "",
                                    0,
                                    cfPerc);
                        }
                    }
                }
                else if (controllo == 5) {
                    if (!Util.controlloData(
                        "0101" + mioCampo.getValore())) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 204) {
                    if (!Util.controlloData(mioCampo.getValore() + "2000")) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 206) {
                    int a1, a2;
                    a1 =
                        Integer.parseInt(mioCampo.getValore().substring(0, 2));
                    a2 =
                        Integer.parseInt(mioCampo.getValore().substring(2, 4));
                    if (!(a1 > 0
                        && a1 <= 12
                        && (a2 == 19 || a2 == 20))) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                else if (controllo == 4) {
                    if (!Util.esisteProvincia(mioCampo.getValore())) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1012",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    }
                }
                if (errore) {
                    //errore formale
                    if (TIPO_MODELLO.equals("730") && RcV == 12) {
                        varGlob.scriviImporto(mioCampo.getQuadro(), 12);
                    }
                }
            }
        }

        return rc;
    }

    /**
     * Checks recordA by position, with getFormatoAt, getVincoliAt and getRcVincoliAt all indexed
     * by the 0-based i. Every diagnostic uses the sixteen-'A' CF and a level of at least 4: (RcV >
     * 4) ? RcV : 4 turns 0 into 4 and keeps 16. Unlike preliquidaFissaB, it keeps no errore flag
     * and doesn't touch varGlob.
     */
    public int preliquidaFissaA() {
        int rc = 0;
        int i = 0;
        Enumeration listaRecordA = recordA.elements();
        while (listaRecordA.hasMoreElements()) {
            String valore = (String) listaRecordA.nextElement();
            int controllo = getRecordAcontrolli().getFormatoAt(i);
            String vincolo = getRecordAcontrolli().getVincoliAt(i);
            int RcV = getRecordAcontrolli().getRcVincoliAt(i);
            String cod = "XXA" + Util.formNum(2, i + 1);
            // A non-empty rule is cut with substring(2, length - 1), which drops its first two
            // characters and its last one, so "R(abc)" gives "abc" for Util.isInside. Format 100
            // also goes through Long.parseLong, which needs the numeric value that controllaFissaA
            // puts in place of what it rejects.
            if (controllo == 100) {
                //Controllo Numerico
                if (!vincolo.equals(""))
                    //Controllo vincoli
                    if (!Util.isInside(
                        Long.parseLong(valore),
                        vincolo.substring(2, vincolo.length() - 1)))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1012",
                                cod,
                                valore,
                                "");
            }
            if (controllo == 1) {
                //Controllo Alfanumerico
                if (!vincolo.equals(""))
                    //Controllo vincoli
                    if (!Util.isInside(
                        valore,
                        vincolo.substring(2, vincolo.length() - 1)))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1012",
                                cod,
                                valore,
                                "");
            }
            // Blank values skip the test here, whereas preliquida runs controlloCF on every format
            // 2 field.
            if (controllo == 2) {
                //Controllo Codice Fiscale
                if (!valore.trim().equals(""))
                    if (!Util.controlloCF(valore))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1013",
                                cod,
                                valore,
                                "");
            }
            if (controllo == 12) {
                //Controllo Codice Nazionale
                if (!valore.trim().equals(""))
                    if (!Util.controlloCN(valore))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1013",
                                cod,
                                valore,
                                "");
            }
            // Format 3 failures report "1013" here, while preliquida and preliquidaFissaB use
            // "1096" for format 3.
            if (controllo == 3) {
                //Controllo Partita IVA
                if (!valore.trim().equals(""))
                    if (!Util.controlloPI(valore))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1013",
                                cod,
                                valore,
                                "");
            }
            // "00000000" skips both tests. Otherwise the validity test and the not-after-today
            // test run independently, each reporting "1015".
            if (controllo == 200) {
                //Controllo Data - Codice 200
                if (!valore.equals("00000000")) {
                    if (!Util.controlloData(valore))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1015",
                                cod,
                                valore,
                                "");
                    if (!Util.isData1minoreUgualeData2(
                        valore,
                        Util.getDataCorrente()))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1015",
                                cod,
                                valore,
                                "");
                }
            }
            if (controllo == 4) {
                // Controllo Provincia
                if (!valore.trim().equals("")) {
                    if (!Util.esisteProvincia(valore)) {
                        rc =
                            Diagnostici.DIA(
                                rc,
                                (RcV > 4) ? RcV : 4,
                                "AAAAAAAAAAAAAAAA",
                                "1012",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            i++;
        } //chiudo while principale sui valori
        return rc;
    }

    /**
     * Checks recordB by position, with the level from getRcVincoliAt: 0 becomes 16, and a rule
     * containing "E(" forces 14. COD_ATT( and COD_P_EST( entries are looked up first, then the
     * format checks run. Unlike preliquida, several blocks can fire for one position: format 200
     * passes through both the range block and the date block.
     */
    public int preliquidaFissaB() {
        int rc;
        int RcV;
        String valore;
        int controllo;
        String vincolo;
        int i;
        Enumeration listaRecordB;
        String cod;

        rc = 0;
        i = 0;
        listaRecordB = recordB.elements();
        boolean errore = false;

        while (listaRecordB.hasMoreElements()) {
            valore = (String) listaRecordB.nextElement();
            controllo = getRecordBcontrolli().getFormatoAt(i);
            vincolo = getRecordBcontrolli().getVincoliAt(i);
            RcV = getRecordBcontrolli().getRcVincoliAt(i);
            // i valori vuoti o zero si saltano solo con currentSystem 0
            if (valore.equals("") || valore.equals("0"))
                if (BaseTelem.currentSystem == 0) {
                    // i must be advanced before continue, so that the next value is matched with
                    // its own format, rule and level.
                    i++;
                    continue;
                }

            cod = "";
            errore = false;
            if (RcV == 0) {
                RcV = 16;
            }

            // From here on, a rule with "E(" uses 14 even when the table gave another level.
            if (vincolo.indexOf("E(") >= 0) {
                RcV = 14;
            }
            if (vincolo.indexOf("R(") >= 0 && RcV == 0) {
                RcV = 16;
            }

            if (i > 98 && i <= 198) {
                cod = "XXX" + Util.formNum(2, i - 100 + 1);
            }
            else if (i > 198) {
                cod = "XXY" + Util.formNum(2, i - 200 + 1);
            }
            else {
                cod = "XXB" + Util.formNum(2, i + 1);
            }

            // The COD_ATT( lookup applies to any non-blank value, whatever its format, and a miss
            // reports "1101".
            if ((vincolo.indexOf("COD_ATT(") >= 0)
                && valore.trim().length() != 0) {
                if (!Util.esisteCodAtt(valore)) {
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1101",
                            cod,
                            valore,
                            "");
                }
            }

            // COD_P_EST( applies only to values passing Util.isNumericoAssoluto. A value equal to
            // 0, such as "000", is skipped; others unknown to Util.esisteCodicePaeseEstero give
            // "1012".
            if ((vincolo.indexOf("COD_P_EST(") >= 0)
                && Util.isNumericoAssoluto(valore)) {
                int v = Integer.parseInt(valore);
                if (v != 0) {
                    if (!Util.esisteCodicePaeseEstero(valore)) {
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1012",
                                cod,
                                valore,
                                "");
                    }
                }
            }

            // Formats 100 and 200 with an "R(" or "E(" rule get a range test on
            // Long.parseLong(valore). The rule is cut with substring(2, length - 1), which assumes
            // it begins with the two-character prefix, so "E(abc)" gives "abc".
            if (controllo == 100 || controllo == 200) {
                //Controllo Numerico
                if (vincolo.indexOf("R(") >= 0
                    || vincolo.indexOf("E(") >= 0) { //controllo Vincoli
                    if (!Util.isInside(
                        Long.parseLong(valore),
                        vincolo.substring(2, vincolo.length() - 1))) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1012",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            if ((controllo == 1) && (vincolo.indexOf("R(") >= 0)) {
                //Controllo Alfanumerico
                if (!Util.isInside(valore, vincolo.substring(2, vincolo.length() - 1))) {
                    errore = true;
                    rc =
                        Diagnostici.DIA(
                            rc,
                            RcV,
                            BS(2),
                            "1012",
                            cod,
                            valore,
                            "");
                }
            }
            if (controllo == 2) {
                //Controllo Codice Fiscale
                if (!valore.trim().equals("")) {
                    if (!Util.controlloCF(valore)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1013",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            // Formats 12 and 3 treat eleven zeros as empty and skip the test; format 12 fails with
            // "1013" and format 3 with "1096".
            if (controllo == 12) {
                //Controllo Codice Nazionale
                if (!valore.equals("00000000000")) {
                    if (!Util.controlloCN(valore)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1013",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            if (controllo == 3) {
                //Controllo Partita IVA
                if (!valore.equals("00000000000")) {
                    if (!Util.controlloPI(valore)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1096",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            // Format 11 skips "00000000" and otherwise needs a valid date; format 200 below adds
            // the not-after-today test with "1077".
            if (controllo == 11) {
                //Controllo Data
                if (!valore.equals("00000000")) {
                    if (!Util.controlloData(valore)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            if (controllo == 200) {
                //Controllo Data - Codice 200
                if (!valore.equals("00000000")) {
                    if (!Util.controlloData(valore)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1015",
                                cod,
                                valore,
                                "");
                    }
                    else {
                        if (!Util.isData1minoreUgualeData2(
                            valore,
                            Util.getDataCorrente())) {
                            errore = true;
                            rc =
                                Diagnostici.DIA(
                                    rc,
                                    RcV,
                                    BS(2),
                                    "1077",
                                    cod,
                                    valore,
                                    "");
                        }
                    }
                }
            }
            if (controllo == 4) {
                // Controllo Provincia
                if (!valore.trim().equals("")) {
                    if (!Util.esisteProvincia(valore)) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1012",
                                cod,
                                valore,
                                "");
                    }
                }
            }
            // When not blank, format 300 allows only "0" or "1". The comparison uses the untrimmed
            // valore, so " 1" fails even though it isn't blank.
            if (controllo == 300) {
                // Controllo booleano
                if (!valore.trim().equals("")) {
                    if (!(valore.equals("0") || valore.equals("1"))) {
                        errore = true;
                        rc =
                            Diagnostici.DIA(
                                rc,
                                RcV,
                                BS(2),
                                "1012",
                                cod,
                                valore,
                                "");
                    }
                }
            }

            if (errore) {
                //errore formale
                if (TIPO_MODELLO.equals("730") && RcV == 12) {
                    // The varGlob key is "B" followed by the 0-based position through
                    // Util.formNum(2, i), unlike the 1-based numbering used in cod.
                    varGlob.scriviImporto("B" + Util.formNum(2, i), 12);
                }
            }
            i++;
        } //chiudo while principale sui valori
        return rc;
    }

    // -- Riempie l'oggetto dei controlli per il modulo corrente
    public void riempiControlli() throws FileNotFoundException, IOException {
        // Delegates to BaseTelem with TIPO_MODELLO and ANNO; getControlli later looks the table up
        // by TIPO_MODELLO alone.
        BaseTelem.getInstance().riempiControlli(TIPO_MODELLO, ANNO);
    }

    // -- Riempie l'oggetto dei controlli per il modulo corrente
    public void riempiControlli(int recMask)
        throws FileNotFoundException, IOException {
        // Same as the overload above, with recMask passed on to BaseTelem.
        BaseTelem.getInstance().riempiControlli(recMask, TIPO_MODELLO, ANNO);
    }

    // -- Legge la parte dei campi di un record
    // -- Restituisce 0 se ok altrimenti restituisce il return code
    public int riempiDichiarazione(String recordVariabile, int lfissa) {
        // Reads up to 75 field slots of 24 characters each from recordVariabile, starting at
        // offset lfissa and stopping before offset 1900. A slot holds quadro (2), riga (3),
        // colonna (3) and value (16). Each slot is tested for gaps, repeats, unknown keys, blank
        // values, low-value characters and the required record type before the caso checks run.
        Campo mioCampo = new Campo();
        int rc = 0;
        boolean flagBuco = false; // se arriva un campo vuoto seguito da altri campi
        // The first character of the record is its type, compared below with the TIPO_REC(
        // requirement of each field.
        char tipoRecord =
            recordVariabile.charAt(
                0);
        int i, j;
        int tipoControllo;
        String codiceDa6;
        String codice;
        String codcf, cfPerc;
        String tipoVincolo;
        char tipoRecordNecessario;

        i = lfissa;
        j = 0;
        // With lfissa 89, slots start at 89, 113, 137 and so on; 75 slots end at 89 + 75 * 24 =
        // 1889, so the count limit is reached before 1900. The record must be long enough for
        // every slot read, or substring throws.
        while (i < 1900 && j < 75) { // riempie l'array associativo
            mioCampo.setQuadro(recordVariabile.substring(i, i + 2));
            mioCampo.setRiga(recordVariabile.substring(i + 2, i + 5));
            mioCampo.setColonna(recordVariabile.substring(i + 5, i + 8));
            // The module number is taken from positions 17 to 24 of the whole record, not from the
            // slot, so all slots of one record share it.
            mioCampo.setNumModello(recordVariabile.substring(17, 25));
            // Each slot value is exactly 16 characters and untrimmed, so a blank value is sixteen
            // spaces, which the check further down compares against.
            mioCampo.setValore(recordVariabile.substring(i + 8, i + 24));

            codiceDa6 =
                mioCampo.getQuadro()
                    + mioCampo.getRiga()
                    + mioCampo.getColonna();

            codice = codiceDa6 + mioCampo.getNumModello();
            String appoCodiceD = codiceDa6;
            if (codiceDa6.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
                appoCodiceD =
                    codiceDa6.substring(0, 2)
                        + "0"
                        + codiceDa6.substring(3, codiceDa6.length());
            tipoControllo = getControlli().getFormato(appoCodiceD);

            // obbliga il tipoRecord di un campo specifico in base alla sezione
            tipoVincolo = getControlli().getVincoli(appoCodiceD);
            // A rule starting with TIPO_REC( in any letter case fixes the record type the field
            // needs, taken from its tenth character: 'D' in "TIPO_REC(D)". Without such a rule the
            // marker '!' accepts any type.
            if (tipoVincolo.trim().length() >= 9
                && tipoVincolo.substring(0, 9).equalsIgnoreCase("TIPO_REC("))
                tipoRecordNecessario = tipoVincolo.charAt(9);
            else
                tipoRecordNecessario = '!';

            // setta il cf cui riferire un diagnostico
            codcf =
                mioCampo.getQuadro() + mioCampo.getRiga() + "001";
            // For 77S the cfPerc source is fixed per quadro: "AU001001" for quadro AU and
            // "DA001001" for quadri DA to DD. Other quadri, and model 770, use column 001 of the
            // field's own quadro and riga.
            if (TIPO_MODELLO.equals("77S")) {
                if (mioCampo.getQuadro().equals("AU"))
                    codcf = "AU001001";
                if (mioCampo.getQuadro().equals("DA")
                    || mioCampo.getQuadro().equals("DB")
                    || mioCampo.getQuadro().equals("DC")
                    || mioCampo.getQuadro().equals("DD"))
                    codcf = "DA001001";
            }
            cfPerc = "";
            if ((TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                && getControlli().getFormato(codcf) == 2) {
                cfPerc =
                    getDichiarazione().prendiValoreCampo(
                        codcf + mioCampo.getNumModello());
            }

            // An empty key with an empty value marks a gap. The next non-empty slot reports "1021"
            // once at level 4 and clears the flag, so empty slots after the last field give no
            // diagnostic.
            if (codiceDa6.trim().length() == 0
                && mioCampo.getValore().trim().length() == 0)
                flagBuco = true;
            else {
                if (flagBuco) {
                    rc =
                        Diagnostici.DIA(
                            rc,
                            4,
                            BS(2),
                            "1021",
                            "",
                            "",
                            "",
                            0,
                            cfPerc);
                    flagBuco = false;
                }
                // -- Controllo che non sia già stato usato lo stesso campo
                if (getDichiarazione().esisteCampo(codice)) {
                    // A repeated key is allowed only for format 1 with a value starting with '+'.
                    // The rest is appended to the stored value, so "ABC" followed by "+DEF" gives
                    // "ABCDEF" plus the twelve trailing spaces of the slot. Any other repeat
                    // reports "1022".
                    if ((mioCampo.getValore().charAt(0) == '+')
                        && (tipoControllo == 1)) {
                        String s = getDichiarazione().prendiValoreCampo(codice);
                        s =
                            s
                                + mioCampo.getValore().substring(
                                    1,
                                    mioCampo.getValore().length());
                        getDichiarazione().scriviValoreCampo(codice, s);
                    }
                    else {
                        rc =
                            Diagnostici.DIA(
                                rc,
                                16,
                                BS(2),
                                "1022",
                                "",
                                codice,
                                "",
                                0,
                                cfPerc);
                    }
                }
                // -- Controllo che il campo sia previsto
                else if (tipoControllo == -1 || mioCampo.getRiga().equals("XXX")) {
                    // A key missing from the control table (format -1), or one whose riga is
                    // "XXX", is not an accepted field and reports "1024".
                    rc =
                        Diagnostici.DIA(
                            rc,
                            16,
                            BS(2),
                            "1024",
                            "",
                            codice,
                            "",
                            0,
                            cfPerc);
                    }
                else if (Util.numerico(mioCampo.getNumModello())
                    && !mioCampo.getNumModello().equals("00000000")
                    && !mioCampo.getNumModello().equals("00")) {
                    // Reached only when the module number is numeric and neither "00000000" nor
                    // "00"; other module numbers fall through to the final "1024". A value of
                    // sixteen spaces reports "1023" at level 4 and is not stored.
                    if (mioCampo.getValore().equals("                "))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                4,
                                BS(2),
                                "1023",
                                codice,
                                "",
                                "",
                                0,
                                cfPerc);
                    else if (Util.detectLowValueChars(mioCampo.getValore()))
                        rc =
                            Diagnostici.DIA(
                                rc,
                                16,
                                BS(2),
                                "1094",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    else if (tipoRecordNecessario != '!'
                        && tipoRecordNecessario != tipoRecord)
                        rc =
                            Diagnostici.DIA(
                                rc,
                                16,
                                BS(2),
                                "1103",
                                codice,
                                mioCampo.getValore(),
                                "",
                                0,
                                cfPerc);
                    else {
                        // The caso results are combined with Util.aggRc. Their format codes don't
                        // overlap, so at most one of them reports, and only the one that accepts
                        // the field stores it.
                        rc = Util.aggRc(rc, casoANPR(codice, mioCampo));
                        rc = Util.aggRc(rc, casoCB(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoCBx(codice, mioCampo, cfPerc));
                        rc =
                            Util.aggRc(
                                rc,
                                casoCFPICN(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoDT(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoDN(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoDA(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoDx(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoNU(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoNP(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoNN(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoPC(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoQU(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoNx(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoVP(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoVN(codice, mioCampo, cfPerc));
                    }
                }
                else {
                    rc =
                    Diagnostici.DIA(rc, 16, BS(2), "1024", "", codice, "", 0, cfPerc);
                }          
            }
            // A fresh Campo for each slot, because the previous instance may now be held by the
            // Dichiarazione and must not be overwritten.
            mioCampo = new Campo();
            i += 24;
            j++;
        }
        return rc;
    }

    // -- Riempie la struttura del recordA con quella del tracciato definito nel file _reca.res
    public void riempiRecordA() throws FileNotFoundException, IOException {
        // Loads the record A layout from TIPO_MODELLO + ANNO + "_reca.res" into the parser already
        // set with setRecordA.
        recordA.load(
            TIPO_MODELLO
                + ANNO
                + "_reca"
                + ".res");
    }

    // -- Riempie la struttura dei recordB con quella del tracciato definito nel file _recb.res
    public void riempiRecordB() throws FileNotFoundException, IOException {
        // Loads the record B layout from TIPO_MODELLO + ANNO + "_recb.res" into the parser already
        // set with setRecordB.
        recordB.load(
            TIPO_MODELLO
                + ANNO
                + "_recb"
                + ".res");
    }

    // -- Riempie la struttura dei recordZ con quella del tracciato definito nel file _recz.res
    public void riempiRecordZ() throws FileNotFoundException, IOException {
        // Loads the record Z layout from TIPO_MODELLO + ANNO + "_recz.res" into the parser already
        // set with setRecordZ.
        recordZ.load(
            TIPO_MODELLO
                + ANNO
                + "_recz"
                + ".res");
    }

    // -- Restituisce il valore del campo, convertito ad una stringa
    public String S(String s) {
        // Returns the field value untouched, with no trimming or conversion.
        return getDichiarazione().prendiValoreCampo(s);
    }

    // -- Scrive nell'oggetto globale Diagnostici i diagnostici incontrati
    // -- Il vettore è strutturato come segue:
    // --  da 0-3 codice del diagnostico
    // --  da 4-19 valore del campo controllato
    // --  da 20-35 calcolo1 (se necessario)
    // --  da 36-51 calcolo2 (se necessario)
    protected void scriviListaDiagnostici(
        String CF,
        String codice,
        Vector lista,
        int RcV,
        String cfPerc) {
        // Every entry needs at least 52 characters, since fixed substrings up to index 52 are
        // taken; the local dich here is the second part of the entry, not the field.
        Enumeration diaList = lista.elements();
        while (diaList.hasMoreElements()) {
            String dia = (String) diaList.nextElement();
            String cod = dia.substring(0, 4);
            String dich = dia.substring(4, 20);
            String calc1 = dia.substring(20, 36);
            double calc2 = 0;
            // A blank fourth part leaves calc2 at 0 instead of converting the blanks.
            if (dia.substring(36, 52).trim().length() != 0) {
                calc2 = Util.valoreDouble(dia.substring(36, 52));
            }
            // DIA is called with rc 0 and its result is discarded. Callers such as preliquida fold
            // RcV into their own return code with Util.aggRc.
            Diagnostici.DIA(0, RcV, CF, cod, codice, dich, calc1, calc2, cfPerc);
            // With currentSystem 3, the field codice is removed from the Dichiarazione once per
            // diagnostic entry, through a Campo built from codice and a null value.
            if (BaseTelem.currentSystem == 3) {
                getDichiarazione().eliminaCampo(new Campo(codice, null));
            }
        }
        return;
    }

    public void setDichiarazione(Dichiarazione dichiarazione) {
        // Stores the reference; null makes getDichiarazione build a new empty Dichiarazione on its
        // next call.
        dich = dichiarazione;
    }

    // -- Imposta lo stato del "flag conferma"
    public void setFlagConferma(boolean flagConferma) {
        this.flagConferma = flagConferma;
    }

    // -- Setta l'oggetto contenente il massimo quadro per record B
    public void setMaxQuadri(Globali maxQuadri) {
        // The caso methods update this same object, so a caller that passes its own Globali sees
        // the module counts gathered here.
        this.maxQuadri = maxQuadri;
    }

    // -- Contiene la parte fissa/prima della dichiarazione, decodificata e scomposta in un vettore
    public void setRecordA(RecordParser recordA) {
        // Kept by reference; controllaFissaA writes repaired values back through impostaValore,
        // which changes the caller's object.
        this.recordA = recordA;
    }

    // -- Contiene la parte fissa/seconda della dichiarazione, decodificata e scomposta in un vettore
    public void setRecordB(RecordParser recordB) {
        // Kept by reference; controllaFissaB and controllaFissaBAssistenza write repairs into it,
        // which changes the caller's object.
        this.recordB = recordB;
    }

    // -- Contiene il record Z della dichiarazione, decodificato e scomposto in un vettore
    public void setRecordZ(RecordParser recordZ) {
        // Kept by reference; controllaFissaZ writes repaired values into it, which changes the
        // caller's object.
        this.recordZ = recordZ;
    }

    // -- Setta una variabile globale
    public void setVarGlob(Globali varGlob) {
        // Kept by reference; the preliquida methods write their format-error marks into it through
        // scriviImporto.
        this.varGlob = varGlob;
    }
}
