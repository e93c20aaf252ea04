/*
 * Validates and loads one declaration read from fixed-width records. recordA, recordB and recordZ
 * hold the fixed parts. riempiDichiarazione cuts the variable part into 24-character fields and
 * passes each one to the caso methods. Each caso method checks a field against the format code
 * that getControlli() returns for its 8-character field code; a field that passes is stored in the
 * Dichiarazione and its module number is recorded in maxQuadri. The later passes (preliquida,
 * preliquidaFissaA, preliquidaFissaB) re-check stored values with Util checks and with constraint
 * text run through Vincoli, reporting through Diagnostici.DIA, whose result usually replaces the
 * running return code. Controls come from the BaseTelem singleton keyed by TIPO_MODELLO and ANNO,
 * so both must be set, and the records set or loaded, before any check runs.
 */
package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.Controlli;
import zallavo.IDTE.resources.RecordParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the three fixed records, the declaration being built and two Globali accumulators.
 * maxQuadri and varGlob start as fresh objects here but can be replaced through their setters, so
 * several Modello instances may end up sharing them.
 */
public abstract class Modello
{

    public boolean flagFornitoreUfficio;
    /**
     * Appended after TIPO_MODELLO in getModName, in the .res resource names and in the
     * riempiControlli calls to BaseTelem.
     */
    protected String ANNO;
    /**
     * Field store being filled. It can be replaced by setDichiarazione and is recreated by
     * getDichiarazione when null, so code below reads it through getDichiarazione() rather than
     * directly.
     */
    protected Dichiarazione dich = new Dichiarazione();
    protected boolean flagConferma;
    /**
     * Receives aggiornaModulo with the quadro and the numeric module number of every field that a
     * caso method accepts.
     */
    protected Globali maxQuadri;
    /**
     * None of the three records is created here. setRecordA/B/Z must run before the accessors, the
     * riempiRecord loaders or the controllaFissa and preliquidaFissa passes touch them.
     */
    protected RecordParser recordA;
    protected RecordParser recordB;
    protected RecordParser recordZ;
    /**
     * Keys the Controlli lookup. The values "730", "770" and "77S" also switch on special
     * handling: the 'D' remap of field codes for 730, and cfPerc lookup for 770 and 77S.
     */
    protected String TIPO_MODELLO;
    /**
     * Gets scriviImporto with the value 12 when a 730 check fails and that check's severity RcV is
     * 12.
     */
    protected Globali varGlob;

    /**
     * Leaves the records, TIPO_MODELLO and ANNO unset; only the flags and the two Globali objects
     * are initialized.
     */
    public Modello()
    {
        flagConferma = false;
        flagFornitoreUfficio = false;
        maxQuadri = new Globali();
        varGlob = new Globali();
    }

    /**
     * Reads a recordA value by position as an int. Any exception, whether from a blank or
     * non-numeric value or from an unset recordA, yields 0, so a stored 0 and a failure look the
     * same to callers.
     */
    public int AI(int i)
    {
        try
        {
            return Integer.parseInt(recordA.prendiValore(i).trim());
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Returns the raw, untrimmed value; unlike AI nothing is caught, so an unset recordA throws.
     */
    public String AS(int i)
    {
        return recordA.prendiValore(i);
    }

    /**
     * Parses the field named s as a long and tests it with Util.isInside. Long.parseLong throws
     * NumberFormatException on an empty or non-numeric value, and this method does not catch it.
     */
    protected boolean B(String s, String range)
    {
        return Util.isInside(Long.parseLong(getDichiarazione().prendiValoreCampo(s)), range);
    }

    /**
     * Double counterpart of BI: the trimmed value goes through Util.valoreDouble, and any
     * exception gives 0.0.
     */
    protected double BD(int i)
    {
        try
        {
            return Util.valoreDouble(recordB.prendiValore(i).trim());
        }
        catch(Exception e)
        {
            return 0.0D;
        }
    }

    /**
     * Any exception, including a value too large for an int, gives 0.
     */
    public int BI(int i)
    {
        try
        {
            return Integer.parseInt(recordB.prendiValore(i).trim());
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Long version of BI with the same fallback to 0.
     */
    public long BL(int i)
    {
        try
        {
            return Long.parseLong(recordB.prendiValore(i).trim());
        }
        catch(Exception e)
        {
            return 0L;
        }
    }

    /**
     * BS(2) is the identifier passed to most Diagnostici.DIA calls below and is compared with
     * AS(5) in isFornitoreInternet.
     */
    public String BS(int i)
    {
        return recordB.prendiValore(i);
    }

    /**
     * Accepts formats 1 and 4 with no content check: the value is trimmed, written back and
     * stored. Nothing here changes rc, so the method always returns 0. codice needs at least 8
     * characters. For a 730, a code such as "AAD01002" is looked up as "AA001002".
     */
    public int casoANPR(String codice, Campo mioCampo)
    {
        String appoCodiceD = codice.substring(0, 8);
        // in the 730, codes with 'D' in third position use the controls of the '0' code
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 1 || getControlli().getFormato(appoCodiceD) == 4)
        {
            String s = mioCampo.getValore().trim();
            mioCampo.setValore(s);
            // Same acceptance step in every caso method: write back the normalized value, register
            // the module under its quadro in maxQuadri, and add the field to the declaration only
            // when BaseTelem.currentSystem is not 0.
            maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
            if(BaseTelem.currentSystem != 0)
                getDichiarazione().addElementSort(mioCampo);
        }
        return rc;
    }

    /**
     * Format 300 is a single flag. After trimming, anything other than "1" or "0" raises 1030. "0"
     * passes without a diagnostic but is not stored, and only "1" is kept; e.g. " 1 " is stored as
     * "1" and "2" raises 1030. cfPerc is only forwarded to the diagnostic.
     */
    public int casoCB(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 300)
        {
            String s = mioCampo.getValore().trim();
            if(!s.equals("1") && !s.equals("0"))
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            else
            if(s.equals("1"))
            {
                mioCampo.setValore(s.trim());
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if(BaseTelem.currentSystem != 0)
                    getDichiarazione().addElementSort(mioCampo);
            }
        }
        return rc;
    }

    /**
     * Handles formats 301 to 316, where the last two digits give the required length lc. Format
     * 300 itself yields lc 0 and is left to casoCB. Example: format 304 stores "0110", silently
     * skips "0000", and raises 1030 for "011" (wrong length) or "01a0" (bad character).
     */
    public int casoCBx(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        int formato = getControlli().getFormato(appoCodiceD);
        int lc = formato % 100;
        // formats 3xx: string of exactly lc flags, each '0' or '1'
        if(formato / 100 == 3 && 1 <= lc && lc <= 16)
        {
            String s = mioCampo.getValore().trim();
            if(s.length() == lc)
            {
                boolean errore = false;
                int i = 0;
                int zeri = 0;
                // The loop stops right after the first bad character. When the string is valid, i
                // ends equal to lc, so comparing i with zeri tells whether every character was
                // '0'.
                for(; !errore && i < lc; i++)
                {
                    if(s.charAt(i) != '1' && s.charAt(i) != '0')
                        errore = true;
                    if(s.charAt(i) == '0')
                        zeri++;
                }

                if(!errore)
                {
                    // a string made only of zeros is not stored
                    if(i != zeri)
                    {
                        mioCampo.setValore(s.trim());
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                } else
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            }
        }
        return rc;
    }

    /**
     * Formats 2, 3 and 12 only get a length check here: 16 or 11 characters after trimming, both
     * taking the same path. Any other length, including an empty value, raises 1030. preliquida
     * later checks the content with Util.controlloCF, controlloPI or controlloCN according to the
     * format.
     */
    public int casoCFPICN(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 2 || getControlli().getFormato(appoCodiceD) == 3 || getControlli().getFormato(appoCodiceD) == 12)
        {
            String s = mioCampo.getValore().trim();
            if(s.length() == 16)
            {
                mioCampo.setValore(s);
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if(BaseTelem.currentSystem != 0)
                    getDichiarazione().addElementSort(mioCampo);
            } else
            if(s.length() == 11)
            {
                mioCampo.setValore(s);
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if(BaseTelem.currentSystem != 0)
                    getDichiarazione().addElementSort(mioCampo);
            } else
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            }
        }
        return rc;
    }

    /**
     * Format 5 needs exactly four digits with no '.' or ','. A non-numeric value raises 1011 and a
     * wrong length raises 1030. preliquida later validates the value by prefixing "0101" before
     * Util.controlloData.
     */
    public int casoDA(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 5)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(s.length() != 4)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                } else
                {
                    // "0000" is valid but dropped rather than stored.
                    if(Long.parseLong(s) != 0L)
                    {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Format 11 takes up to eight digits and always stores them rewritten through Util.formNum(8,
     * ...), zero included; e.g. "3" is stored as Util.formNum(8, 3). Unlike casoDA, both a
     * non-numeric value and excess length raise 1030.
     */
    public int casoDN(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 11)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1 || s.length() > 8)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                mioCampo.setValore(Util.formNum(8, Long.parseLong(s)));
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if(BaseTelem.currentSystem != 0)
                    getDichiarazione().addElementSort(mioCampo);
            }
        }
        return rc;
    }

    /**
     * Format 200 follows the same rules as casoDN, including storing a zero value. preliquida
     * later passes the value to Util.controlloData and compares it with Util.getDataCorrente().
     */
    public int casoDT(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 200)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1 || s.length() > 8)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                mioCampo.setValore(Util.formNum(8, Long.parseLong(s)));
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if(BaseTelem.currentSystem != 0)
                    getDichiarazione().addElementSort(mioCampo);
            }
        }
        return rc;
    }

    /**
     * Formats 201 to 216 (lc 1 to 16); format 200 gives lc 0 and stays with casoDT. Example:
     * format 206 rejects "1234567" with 1030, stores "1507" as Util.formNum(6, 1507), and drops a
     * zero value.
     */
    public int casoDx(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        int formato = getControlli().getFormato(appoCodiceD);
        int lc = formato % 100;
        // formats 2xx: numeric value of at most lc digits, zero-padded to lc
        if(formato / 100 == 2 && 1 <= lc && lc <= 16)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(s.length() > lc)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                } else
                {
                    if(Long.parseLong(s) != 0L)
                    {
                        mioCampo.setValore(Util.formNum(lc, Long.parseLong(s)));
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Format 10 is an integer without separators. A negative value raises 1078, zero is dropped,
     * and a positive value is stored as trimmed, without padding.
     */
    public int casoNP(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 10)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                // Each check re-parses s. A value too large for a long makes Long.parseLong throw
                // NumberFormatException, which nothing here catches.
                if(Long.parseLong(s) < 0L)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1078", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                } else
                {
                    if(Long.parseLong(s) != 0L)
                    {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Format 199 mirrors casoNP: a positive value raises 1078, zero is dropped, so only negative
     * values are stored. 199 % 100 is 99, so casoNx never takes this format.
     */
    public int casoNN(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 199)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(Long.parseLong(s) > 0L)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1078", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                } else
                {
                    if(Long.parseLong(s) != 0L)
                    {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Format 100 stores any non-zero integer with no sign check and no length limit. 100 % 100 is
     * 0, which keeps it out of casoNx.
     */
    public int casoNU(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 100)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            if(Long.parseLong(s) != 0L)
            {
                mioCampo.setValore(s);
                maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                if(BaseTelem.currentSystem != 0)
                    getDichiarazione().addElementSort(mioCampo);
            }
        }
        return rc;
    }

    /**
     * Checks run in this order: non-numeric (1011), longer than lc (1030), negative (1078), then
     * zero is dropped. Example: format 105 stores "42" as Util.formNum(5, 42) and rejects "123456"
     * on length before its sign is looked at.
     */
    public int casoNx(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        int formato = getControlli().getFormato(appoCodiceD);
        int lc = formato % 100;
        // formats 1xx: non-negative integer of at most lc digits, zero-padded to lc
        if(formato / 100 == 1 && 1 <= lc && lc <= 16)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1 || s.indexOf(',') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1011", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(s.length() > lc)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                } else
                {
                    if(Long.parseLong(s) < 0L)
                    {
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1078", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    } else
                    {
                        if(Long.parseLong(s) != 0L)
                        {
                            mioCampo.setValore(Util.formNum(lc, Long.parseLong(s)));
                            maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                            if(BaseTelem.currentSystem != 0)
                                getDichiarazione().addElementSort(mioCampo);
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Format 6 takes a decimal written with a comma; a '.' raises 1030. The comma becomes a dot
     * only in s2, for the 0 to 100 inclusive range test, and the original comma form is stored.
     * Example: "12,5" is stored, "100,01" raises 1012, "12.5" raises 1030. Zero is stored as well.
     */
    public int casoPC(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 6)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                String s2 = s.replace(',', '.');
                if(Util.valoreDouble(s2) > 100D || Util.valoreDouble(s2) < 0.0D)
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1012", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                else
                {
                    mioCampo.setValore(s);
                    maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                    if(BaseTelem.currentSystem != 0)
                        getDichiarazione().addElementSort(mioCampo);
                }
            }
        }
        return rc;
    }

    /**
     * Format 7 is a comma-decimal number stored only when non-zero, with no range or precision
     * limit. The comma is swapped for a dot just for Double.valueOf.
     */
    public int casoQU(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 7)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(Double.valueOf(Util.replaceString(s, ",", ".")).doubleValue() != 0.0D)
                {
                    mioCampo.setValore(s);
                    maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                    if(BaseTelem.currentSystem != 0)
                        getDichiarazione().addElementSort(mioCampo);
                }
            }
        }
        return rc;
    }

    /**
     * Format 14 adds a limit of two digits after the comma to the casoQU rules. "12,34" and "7"
     * are stored, "12,345" raises 1041, and zero is dropped before the decimals are counted.
     */
    public int casoVN(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 14)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(Double.valueOf(Util.replaceString(s, ",", ".")).doubleValue() != 0.0D)
                {
                    // at most two decimal digits after the comma
                    int idx = s.indexOf(',');
                    if(idx != -1 && s.substring(idx + 1).length() > 2)
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1041", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    else
                    {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Format 13 adds a positivity rule to the casoVN rules: zero or a negative value raises 1030
     * instead of being dropped.
     */
    public int casoVP(String codice, Campo mioCampo, String cfPerc)
    {
        String appoCodiceD = codice.substring(0, 8);
        if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
            appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
        int rc = 0;
        if(getControlli().getFormato(appoCodiceD) == 13)
        {
            String s = mioCampo.getValore().trim();
            if(!Util.numerico(s) || s.indexOf('.') != -1)
            {
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
            } else
            {
                if(Double.valueOf(Util.replaceString(s, ",", ".")).doubleValue() > 0.0D)
                {
                    int idx = s.indexOf(',');
                    if(idx != -1 && s.substring(idx + 1).length() > 2)
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1041", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    else
                    {
                        mioCampo.setValore(s);
                        maxQuadri.aggiornaModulo(mioCampo.getQuadro(), Util.valoreInt(mioCampo.getNumModello()));
                        if(BaseTelem.currentSystem != 0)
                            getDichiarazione().addElementSort(mioCampo);
                    }
                } else
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1030", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            }
        }
        return rc;
    }

    /**
     * Walks recordA in position order, pairing element i with format i from the recordA controls.
     * A format 100 or 200 value that is not plain digits (a space also fails) raises 1011 at
     * severity 4. It is then overwritten with a zero value, so the Long.parseLong in
     * preliquidaFissaA, if run afterwards, does not fail on it.
     */
    public int controllaFissaA()
    {
        int rc = 0;
        int i = 0;
        String valore;
        for(Enumeration listaRecordA = recordA.elements(); listaRecordA.hasMoreElements();)
        {
            valore = (String)listaRecordA.nextElement();
            int controllo = getRecordAcontrolli().getFormatoAt(i);
            // The code names the position 1-based; e.g. i = 4 gives "XXA" followed by
            // Util.formNum(2, 5).
            String cod = (new StringBuffer("XXA")).append(Util.formNum(2, i + 1)).toString();
            if((controllo == 100 || controllo == 200) && (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1 || valore.indexOf(' ') != -1))
            {
                rc = Diagnostici.DIA(rc, 4, "AAAAAAAAAAAAAAAA", "1011", cod, valore, "");
                valore = "0";
                if(controllo == 200)
                    valore = "00000000";
                // impostaValore takes a 1-based position, while getFormatoAt and the enumeration
                // count from 0, hence i + 1.
                recordA.impostaValore(valore, i + 1);
            }
            i++;
        }

        return rc;
    }

    /**
     * Normalizes recordB in place. Formats 8 and 9 are forced to "" and "0" whatever they hold.
     * For formats 300, 100, 200, 11, 3 and 12, blanks are filled and any value still not numeric
     * is reset. Format 199 gets thirteen zeros when blank or invalid. Format 2 is cleared unless
     * it has 16, 11 or 0 characters.
     */
    public int controllaFissaB()
    {
        int rc = 0;
        int i = 0;
        String valore;
        for(Enumeration listaRecordB = recordB.elements(); listaRecordB.hasMoreElements();)
        {
            valore = (String)listaRecordB.nextElement();
            int controllo = getRecordBcontrolli().getFormatoAt(i);
            String cod = "";
            // Positions map to three code families: 0 to 98 give "XXB" with i+1, 99 to 198 give
            // "XXX" with i-99, and from 199 on "XXY" with i-199. E.g. i = 150 gives "XXX" with 51,
            // and i = 99 gives "XXX" with 0.
            if(i > 98 && i <= 198)
                cod = (new StringBuffer("XXX")).append(Util.formNum(2, (i - 100) + 1)).toString();
            else
            if(i > 198)
                cod = (new StringBuffer("XXY")).append(Util.formNum(2, (i - 200) + 1)).toString();
            else
                cod = (new StringBuffer("XXB")).append(Util.formNum(2, i + 1)).toString();
            if(controllo == 8)
                recordB.impostaValore("", i + 1);
            if(controllo == 9)
                recordB.impostaValore("0", i + 1);
            if(controllo == 300 || controllo == 100 || controllo == 200 || controllo == 11 || controllo == 3 || controllo == 12)
            {
                if(valore.trim().length() == 0)
                {
                    // The blank is replaced by Util.formNum(valore.length(), "0") and valore is
                    // reassigned, so the numeric test below checks the replacement, not the blank.
                    valore = Util.formNum(valore.length(), "0");
                    recordB.impostaValore(valore, i + 1);
                }
                if(!Util.isNumericoAssoluto(valore))
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1011", cod, valore, "");
                    valore = "0";
                    // Formats 200 and 11 reset to eight zeros, the other formats of this group to
                    // a single "0".
                    if(controllo == 200 || controllo == 11)
                        valore = "00000000";
                    recordB.impostaValore(valore, i + 1);
                }
            }
            if(controllo == 199)
            {
                if(valore.trim().length() == 0)
                {
                    // The same thirteen-zero value serves both for a blank and for an invalid
                    // field; here a '.' or ',' also counts as invalid.
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
                if(!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1011", cod, valore, "");
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
            }
            // A format 2 value of any length other than 16, 11 or 0 is cleared, and the diagnostic
            // still carries the old value.
            if(controllo == 2 && valore.trim().length() != 16 && valore.trim().length() != 11 && valore.trim().length() != 0)
            {
                recordB.impostaValore("", i + 1);
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", cod, valore, "");
            }
            i++;
        }

        return rc;
    }

    /**
     * Applies only the format 199 and format 2 rules of controllaFissaB, leaving fields of every
     * other format as they are.
     */
    public int controllaFissaBAssistenza()
    {
        int rc = 0;
        int i = 0;
        String valore;
        for(Enumeration listaRecordB = recordB.elements(); listaRecordB.hasMoreElements();)
        {
            valore = (String)listaRecordB.nextElement();
            int controllo = getRecordBcontrolli().getFormatoAt(i);
            String cod = "";
            if(i > 98 && i <= 198)
                cod = (new StringBuffer("XXX")).append(Util.formNum(2, (i - 100) + 1)).toString();
            else
            if(i > 198)
                cod = (new StringBuffer("XXY")).append(Util.formNum(2, (i - 200) + 1)).toString();
            else
                cod = (new StringBuffer("XXB")).append(Util.formNum(2, i + 1)).toString();
            if(controllo == 199)
            {
                if(valore.trim().length() == 0)
                {
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
                if(!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1)
                {
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1011", cod, valore, "");
                    valore = "0000000000000";
                    getRecordB().impostaValore(valore, i + 1);
                }
            }
            if(controllo == 2 && valore.trim().length() != 16 && valore.trim().length() != 11 && valore.trim().length() != 0)
            {
                recordB.impostaValore("", i + 1);
                rc = Diagnostici.DIA(rc, 16, BS(2), "1030", cod, valore, "");
            }
            i++;
        }

        return rc;
    }

    /**
     * Same check as controllaFissaA, on recordZ with its own controls and "XXZ" codes, and with a
     * constant identifier string instead of BS(2).
     */
    public int controllaFissaZ()
    {
        int rc = 0;
        int i = 0;
        String valore;
        for(Enumeration listaRecordZ = recordZ.elements(); listaRecordZ.hasMoreElements();)
        {
            valore = (String)listaRecordZ.nextElement();
            int controllo = getRecordZcontrolli().getFormatoAt(i);
            String cod = (new StringBuffer("XXZ")).append(Util.formNum(2, i + 1)).toString();
            if((controllo == 100 || controllo == 200) && (!Util.numerico(valore) || valore.indexOf('.') != -1 || valore.indexOf(',') != -1 || valore.indexOf(' ') != -1))
            {
                rc = Diagnostici.DIA(rc, 4, "ZZZZZZZZZZZZZZZZ", "1011", cod, valore, "");
                valore = "0";
                if(controllo == 200)
                    valore = "00000000";
                recordZ.impostaValore(valore, i + 1);
            }
            i++;
        }

        return rc;
    }

    /**
     * Re-runs every caso method on each stored field whose quadro matches, with an empty cfPerc
     * and the return codes discarded. Only side effects remain: values rewritten in normalized
     * form, maxQuadri updated, diagnostics issued. The formats handled are disjoint, so at most
     * one of the sixteen calls acts on a field.
     */
    public void controlliFormaliAssistenza(String quadro)
    {
        for(Enumeration listaCampi = getDichiarazione().elements(); listaCampi.hasMoreElements();)
        {
            Campo mioCampo = (Campo)listaCampi.nextElement();
            if(quadro.equals(mioCampo.getQuadro()))
            {
                casoANPR(mioCampo.getCodice(), mioCampo);
                casoCB(mioCampo.getCodice(), mioCampo, "");
                casoCBx(mioCampo.getCodice(), mioCampo, "");
                casoCFPICN(mioCampo.getCodice(), mioCampo, "");
                casoDA(mioCampo.getCodice(), mioCampo, "");
                casoDN(mioCampo.getCodice(), mioCampo, "");
                casoDT(mioCampo.getCodice(), mioCampo, "");
                casoDx(mioCampo.getCodice(), mioCampo, "");
                casoNP(mioCampo.getCodice(), mioCampo, "");
                casoNN(mioCampo.getCodice(), mioCampo, "");
                casoNU(mioCampo.getCodice(), mioCampo, "");
                casoNx(mioCampo.getCodice(), mioCampo, "");
                casoPC(mioCampo.getCodice(), mioCampo, "");
                casoQU(mioCampo.getCodice(), mioCampo, "");
                casoVP(mioCampo.getCodice(), mioCampo, "");
                casoVN(mioCampo.getCodice(), mioCampo, "");
            }
        }

    }

    /**
     * Single-field variant; only the first 8 characters of codice select the format.
     */
    public void controlliFormaliAssistenza(String codice, Campo mioCampo)
    {
        casoANPR(codice, mioCampo);
        casoCB(codice, mioCampo, "");
        casoCBx(codice, mioCampo, "");
        casoCFPICN(codice, mioCampo, "");
        casoDA(codice, mioCampo, "");
        casoDN(codice, mioCampo, "");
        casoDT(codice, mioCampo, "");
        casoDx(codice, mioCampo, "");
        casoNP(codice, mioCampo, "");
        casoNN(codice, mioCampo, "");
        casoNU(codice, mioCampo, "");
        casoNx(codice, mioCampo, "");
        casoPC(codice, mioCampo, "");
        casoQU(codice, mioCampo, "");
        casoVP(codice, mioCampo, "");
        casoVN(codice, mioCampo, "");
    }

    /**
     * Same as the quadro variant, but the module number must also equal modulo exactly, compared
     * as an untrimmed string.
     */
    public void controlliFormaliAssistenza(String quadro, String modulo)
    {
        for(Enumeration listaCampi = getDichiarazione().elements(); listaCampi.hasMoreElements();)
        {
            Campo mioCampo = (Campo)listaCampi.nextElement();
            if(quadro.equals(mioCampo.getQuadro()) && modulo.equals(mioCampo.getNumModello()))
            {
                casoANPR(mioCampo.getCodice(), mioCampo);
                casoCB(mioCampo.getCodice(), mioCampo, "");
                casoCBx(mioCampo.getCodice(), mioCampo, "");
                casoCFPICN(mioCampo.getCodice(), mioCampo, "");
                casoDA(mioCampo.getCodice(), mioCampo, "");
                casoDN(mioCampo.getCodice(), mioCampo, "");
                casoDT(mioCampo.getCodice(), mioCampo, "");
                casoDx(mioCampo.getCodice(), mioCampo, "");
                casoNP(mioCampo.getCodice(), mioCampo, "");
                casoNN(mioCampo.getCodice(), mioCampo, "");
                casoNU(mioCampo.getCodice(), mioCampo, "");
                casoNx(mioCampo.getCodice(), mioCampo, "");
                casoPC(mioCampo.getCodice(), mioCampo, "");
                casoQU(mioCampo.getCodice(), mioCampo, "");
                casoVP(mioCampo.getCodice(), mioCampo, "");
                casoVN(mioCampo.getCodice(), mioCampo, "");
            }
        }

    }

    /**
     * Reads a declaration field by its full code through Util.valoreDouble; F does the same with
     * Util.valoreFloat.
     */
    public double D(String s)
    {
        return Util.valoreDouble(getDichiarazione().prendiValoreCampo(s));
    }

    public float F(String s)
    {
        return Util.valoreFloat(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Looked up on every call, keyed only by TIPO_MODELLO. riempiControlli fills the same
     * BaseTelem instance.
     */
    public Controlli getControlli()
    {
        return BaseTelem.getInstance().getControlli(TIPO_MODELLO);
    }

    /**
     * Recreates the store when dich is null, e.g. after setDichiarazione(null). If the
     * Dichiarazione constructor throws, a message goes to stderr and null is returned.
     */
    public Dichiarazione getDichiarazione()
    {
        if(dich == null)
            try
            {
                dich = new Dichiarazione();
            }
            catch(Throwable exception)
            {
                System.err.println("Exception creating dichiarazione property.");
            }
        return dich;
    }

    /**
     * Type followed by ANNO. An unset part shows up as the text "null", because String.valueOf and
     * StringBuffer.append both render a null String that way.
     */
    public String getModName()
    {
        return (new StringBuffer(String.valueOf(TIPO_MODELLO))).append(ANNO).toString();
    }

    private Controlli getRecordAcontrolli()
    {
        return BaseTelem.getInstance().getRecordAcontrolli();
    }

    public RecordParser getRecordB()
    {
        return recordB;
    }

    public Controlli getRecordBcontrolli()
    {
        return BaseTelem.getInstance().getRecordBcontrolli();
    }

    private Controlli getRecordZcontrolli()
    {
        return BaseTelem.getInstance().getRecordZcontrolli();
    }

    public Globali getVarGlob()
    {
        return varGlob;
    }

    /**
     * Integer.parseInt without a guard: an empty or non-numeric field throws. L behaves the same
     * with longs.
     */
    protected int I(String s)
    {
        return Integer.parseInt(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Returns false here. preliquida asks it to choose severity 4 instead of 16 for the
     * single-module diagnostic, so an override returning true lowers that severity.
     */
    public boolean isDatiIncoerentiBanchePoste()
    {
        return false;
    }

    /**
     * True for recordA type 1, 2, 6 or 13, and for type 9 only when AS(5) and BS(2) match after
     * trimming. E.g. type 9 with different values gives false, and a non-numeric type reads as 0
     * through AI and gives false.
     */
    public boolean isFornitoreInternet()
    {
        int tipoFornitore = AI(4);
        boolean societàCheInviaSuaDich = tipoFornitore == 9 && AS(5).trim().equals(BS(2).trim());
        if(tipoFornitore != 1 && tipoFornitore != 2 && tipoFornitore != 6 && tipoFornitore != 13 && !societàCheInviaSuaDich)
            return false;
        else
            return true;
    }

    public long L(String s)
    {
        return Long.parseLong(getDichiarazione().prendiValoreCampo(s));
    }

    /**
     * Empty in this class.
     */
    public void liquidaAssistenza(String quadro, String modulo)
    {
    }

    /**
     * Second pass over every stored field. The 6-character quadro+riga+colonna code selects the
     * format, the constraint text, its severity RcV and the single-module flag. Constraint text,
     * when present, is split and interpreted by Vincoli against the whole declaration, and any
     * diagnostics it returns are written with severity RcV. Then one content check runs by format,
     * setting errore.
     */
    public int preliquida()
    {
        String codiceDa6 = "";
        String codice = "";
        String vincolo = "";
        int RcV = 0;
        boolean monomodulo = false;
        int rc = 0;
        Vincoli vin = new Vincoli();
        Enumeration listaDichiarazione = getDichiarazione().elements();
        boolean errore = false;
        while(listaDichiarazione.hasMoreElements())
        {
            Campo mioCampo = (Campo)listaDichiarazione.nextElement();
            codiceDa6 = (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append(mioCampo.getColonna()).toString();
            codice = (new StringBuffer(String.valueOf(codiceDa6))).append(mioCampo.getNumModello()).toString();
            int controllo = getControlli().getFormato(codiceDa6);
            vincolo = getControlli().getVincoli(codiceDa6);
            RcV = getControlli().getRcVincoli(codiceDa6);
            monomodulo = getControlli().getMonomodulo(codiceDa6);
            errore = false;
            // For 770 and 77S, when column 001 of the same quadro and row has format 2, its value
            // in the same module becomes cfPerc, so diagnostics carry it. E.g. a field "SC002005"
            // in module M takes cfPerc from "SC002001" + M.
            String codcf = (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append("001").toString();
            String cfPerc = "";
            if(TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
            {
                if(getControlli().getFormato(codcf) == 2)
                {
                    String codice2 = (new StringBuffer(String.valueOf(codcf))).append(mioCampo.getNumModello()).toString();
                    cfPerc = getDichiarazione().prendiValoreCampo(codice2);
                }
            }
            // A severity of 0 from the controls means 16, for both constraint and format
            // diagnostics.
            if(RcV == 0)
                RcV = 16;
            if(!vincolo.equals(""))
            {
                Vector istruzioni = vin.separaIstruzioni(vincolo);
                Vector diagn = vin.interprete(codice, mioCampo.getValore(), controllo, istruzioni, getDichiarazione());
                if(diagn.size() != 0)
                {
                    // scriviListaDiagnostici drops each DIA result, so rc is raised here with
                    // Util.aggRc instead.
                    scriviListaDiagnostici(BS(2), codice, diagn, RcV, cfPerc);
                    rc = Util.aggRc(rc, RcV);
                    errore = true;
                }
                istruzioni = null;
                diagn = null;
            }
            // A field flagged single-module may only appear in module "00000001". Any other module
            // raises 1052 with the full 16-character code.
            if(monomodulo && !mioCampo.getNumModello().equals("00000001"))
                rc = Diagnostici.DIA(rc, isDatiIncoerentiBanchePoste() ? 4 : 16, BS(2), "1052", (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append(mioCampo.getColonna()).append(mioCampo.getNumModello()).toString(), "", "", "", "");
            // Only the first matching format applies; a field whose format is not listed gets no
            // content check.
            if(controllo == 2)
            {
                if(!Util.controlloCF(mioCampo.getValore()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 12)
            {
                if(!Util.controlloCN(mioCampo.getValore()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 3)
            {
                if(!Util.controlloPI(mioCampo.getValore()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1096", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 11)
            {
                // Format 11 passes 1980 and 2050 as extra arguments to Util.controlloData.
                if(!Util.controlloData(mioCampo.getValore(), 1980, 2050))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 200)
            {
                // For format 200, 1077 is raised only when the value passes Util.controlloData but
                // is not on or before Util.getDataCorrente().
                String data = mioCampo.getValore();
                if(!Util.controlloData(data))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                } else
                if(!Util.isData1minoreUgualeData2(data, Util.getDataCorrente()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1077", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 5)
            {
                // Format 5 is checked as "0101" plus the value; e.g. "2008" becomes "01012008".
                if(!Util.controlloData((new StringBuffer("0101")).append(mioCampo.getValore()).toString()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 204)
            {
                // Format 204 appends "2000"; e.g. "1507" is checked as "15072000".
                if(!Util.controlloData((new StringBuffer(String.valueOf(mioCampo.getValore()))).append("2000").toString()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 206)
            {
                // Format 206 reads two 2-digit numbers: the first must be 1 to 12, the second 19
                // or 20. E.g. "0719" passes, while "1320" and "0718" fail. substring and parseInt
                // throw, uncaught, if the value is shorter than four characters or not numeric.
                int mm = Integer.parseInt(mioCampo.getValore().substring(0, 2));
                int sec = Integer.parseInt(mioCampo.getValore().substring(2, 4));
                if(mm <= 0 || mm > 12 || sec != 19 && sec != 20)
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            } else
            if(controllo == 4)
                if(!Util.esisteProvincia(mioCampo.getValore()))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                }
            // With RcV 12 on a 730, the error is also recorded by writing 12 under the quadro in
            // varGlob.
            if(errore && TIPO_MODELLO.equals("730") && RcV == 12)
                varGlob.scriviImporto(mioCampo.getQuadro(), 12D);
        }
        return rc;
    }

    /**
     * Same checks as preliquida, limited to fields whose quadro and module number both match. Here
     * the single-module diagnostic always uses severity 16, without consulting
     * isDatiIncoerentiBanchePoste().
     */
    public int preliquida(String quadro, String modulo)
    {
        String codiceDa6 = "";
        String codice = "";
        String vincolo = "";
        int RcV = 0;
        boolean monomodulo = false;
        int rc = 0;
        Vincoli vin = new Vincoli();
        Enumeration listaDichiarazione = getDichiarazione().elements();
        boolean errore = false;
        while(listaDichiarazione.hasMoreElements())
        {
            Campo mioCampo = (Campo)listaDichiarazione.nextElement();
            if(quadro.equals(mioCampo.getQuadro()) && modulo.equals(mioCampo.getNumModello()))
            {
                codiceDa6 = (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append(mioCampo.getColonna()).toString();
                codice = (new StringBuffer(String.valueOf(codiceDa6))).append(mioCampo.getNumModello()).toString();
                int controllo = getControlli().getFormato(codiceDa6);
                vincolo = getControlli().getVincoli(codiceDa6);
                RcV = getControlli().getRcVincoli(codiceDa6);
                monomodulo = getControlli().getMonomodulo(codiceDa6);
                errore = false;
                String codcf = (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append("001").toString();
                String cfPerc = "";
                if(TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                {
                    if(getControlli().getFormato(codcf) == 2)
                    {
                        String codice2 = (new StringBuffer(String.valueOf(codcf))).append(mioCampo.getNumModello()).toString();
                        cfPerc = getDichiarazione().prendiValoreCampo(codice2);
                    }
                }
                if(RcV == 0)
                    RcV = 16;
                if(!vincolo.equals(""))
                {
                    Vector istruzioni = vin.separaIstruzioni(vincolo);
                    Vector diagn = vin.interprete(codice, mioCampo.getValore(), controllo, istruzioni, getDichiarazione());
                    if(diagn.size() != 0)
                    {
                        scriviListaDiagnostici(BS(2), codice, diagn, RcV, cfPerc);
                        rc = Util.aggRc(rc, RcV);
                        errore = true;
                    }
                    istruzioni = null;
                    diagn = null;
                }
                if(monomodulo && !mioCampo.getNumModello().equals("00000001"))
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1052", (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append(mioCampo.getColonna()).append(mioCampo.getNumModello()).toString(), "", "", "", "");
                if(controllo == 2)
                {
                    if(!Util.controlloCF(mioCampo.getValore()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 12)
                {
                    if(!Util.controlloCN(mioCampo.getValore()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 3)
                {
                    if(!Util.controlloPI(mioCampo.getValore()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1096", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 11)
                {
                    if(!Util.controlloData(mioCampo.getValore(), 1980, 2050))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 200)
                {
                    String data = mioCampo.getValore();
                    if(!Util.controlloData(data))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    } else
                    if(!Util.isData1minoreUgualeData2(data, Util.getDataCorrente()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1077", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 5)
                {
                    if(!Util.controlloData((new StringBuffer("0101")).append(mioCampo.getValore()).toString()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 204)
                {
                    if(!Util.controlloData((new StringBuffer(String.valueOf(mioCampo.getValore()))).append("2000").toString()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 206)
                {
                    int mm = Integer.parseInt(mioCampo.getValore().substring(0, 2));
                    int sec = Integer.parseInt(mioCampo.getValore().substring(2, 4));
                    if(mm <= 0 || mm > 12 || sec != 19 && sec != 20)
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                } else
                if(controllo == 4)
                    if(!Util.esisteProvincia(mioCampo.getValore()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    }
                if(errore && TIPO_MODELLO.equals("730") && RcV == 12)
                    varGlob.scriviImporto(mioCampo.getQuadro(), 12D);
            }
        }
        return rc;
    }

    /**
     * Content checks on recordA. Every diagnostic uses at least severity 4: an RcV below 4,
     * including 0, is raised to 4. For constraint text of the form XX(...), only the text between
     * the first two characters and the final one is passed to Util.isInside.
     */
    public int preliquidaFissaA()
    {
        int rc = 0;
        int i = 0;
        String valore;
        for(Enumeration listaRecordA = recordA.elements(); listaRecordA.hasMoreElements();)
        {
            valore = (String)listaRecordA.nextElement();
            int controllo = getRecordAcontrolli().getFormatoAt(i);
            String vincolo = getRecordAcontrolli().getVincoliAt(i);
            int RcV = getRecordAcontrolli().getRcVincoliAt(i);
            String cod = (new StringBuffer("XXA")).append(Util.formNum(2, i + 1)).toString();
            // For format 100, the value is parsed as a long before the range test, so it must
            // already be numeric; for format 1, the string itself is tested.
            if(controllo == 100 && !vincolo.equals("") && !Util.isInside(Long.parseLong(valore), vincolo.substring(2, vincolo.length() - 1)))
                rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");
            if(controllo == 1 && !vincolo.equals("") && !Util.isInside(valore, vincolo.substring(2, vincolo.length() - 1)))
                rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");
            // Blank values of formats 2, 12, 3 and 4 are skipped, and for format 200 a value of
            // eight zeros counts as absent.
            if(controllo == 2 && !valore.trim().equals("") && !Util.controlloCF(valore))
                rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1013", cod, valore, "");
            if(controllo == 12 && !valore.trim().equals("") && !Util.controlloCN(valore))
                rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1013", cod, valore, "");
            if(controllo == 3 && !valore.trim().equals("") && !Util.controlloPI(valore))
                rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1013", cod, valore, "");
            // The two tests here are independent, unlike in preliquida, where the comparison with
            // the current value runs only after Util.controlloData passes.
            if(controllo == 200 && !valore.equals("00000000"))
            {
                if(!Util.controlloData(valore))
                    rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1015", cod, valore, "");
                if(!Util.isData1minoreUgualeData2(valore, Util.getDataCorrente()))
                    rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1015", cod, valore, "");
            }
            if(controllo == 4)
                if(!valore.trim().equals("") && !Util.esisteProvincia(valore))
                    rc = Diagnostici.DIA(rc, RcV > 4 ? RcV : 4, "AAAAAAAAAAAAAAAA", "1012", cod, valore, "");
            i++;
        }

        return rc;
    }

    /**
     * Content checks on recordB. RcV defaults to 16 and becomes 14 whenever the constraint
     * contains "E(". Diagnostic codes follow the XXB/XXX/XXY numbering of controllaFissaB.
     */
    public int preliquidaFissaB()
    {
        int rc = 0;
        int i = 0;
        boolean errore = false;
        String cod;
        String valore;
        for(Enumeration listaRecordB = recordB.elements(); listaRecordB.hasMoreElements();)
        {
            valore = (String)listaRecordB.nextElement();
            int controllo = getRecordBcontrolli().getFormatoAt(i);
            String vincolo = getRecordBcontrolli().getVincoliAt(i);
            int RcV = getRecordBcontrolli().getRcVincoliAt(i);
            // && binds tighter than ||, so the test reads (non-empty and not "0") or currentSystem
            // != 0. With currentSystem 0, empty and "0" positions are skipped entirely.
            if(!valore.equals("") && !valore.equals("0") || BaseTelem.currentSystem != 0)
            {
                cod = "";
                errore = false;
                if(RcV == 0)
                    RcV = 16;
                if(vincolo.indexOf("E(") >= 0)
                    RcV = 14;
                if(vincolo.indexOf("R(") >= 0 && RcV == 0)
                    RcV = 16;
                if(i > 98 && i <= 198)
                    cod = (new StringBuffer("XXX")).append(Util.formNum(2, (i - 100) + 1)).toString();
                else
                if(i > 198)
                    cod = (new StringBuffer("XXY")).append(Util.formNum(2, (i - 200) + 1)).toString();
                else
                    cod = (new StringBuffer("XXB")).append(Util.formNum(2, i + 1)).toString();
                // Constraint markers are found anywhere in the text with indexOf. COD_ATT( checks
                // a non-blank value with Util.esisteCodAtt, and COD_P_EST( checks a non-zero,
                // all-digit value with Util.esisteCodicePaeseEstero.
                if(vincolo.indexOf("COD_ATT(") >= 0 && valore.trim().length() != 0)
                    if(!Util.esisteCodAtt(valore))
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1101", cod, valore, "");
                if(vincolo.indexOf("COD_P_EST(") >= 0 && Util.isNumericoAssoluto(valore))
                {
                    int v = Integer.parseInt(valore);
                    if(v != 0 && !Util.esisteCodicePaeseEstero(valore))
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }
                // For formats 100 and 200 with R( or E(, the value is parsed as a long, and
                // Long.parseLong throws here on a non-numeric value. It is tested against the text
                // between the first two characters and the last one.
                if((controllo == 100 || controllo == 200) && (vincolo.indexOf("R(") >= 0 || vincolo.indexOf("E(") >= 0) && !Util.isInside(Long.parseLong(valore), vincolo.substring(2, vincolo.length() - 1)))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }
                if(controllo == 1 && vincolo.indexOf("R(") >= 0 && !Util.isInside(valore, vincolo.substring(2, vincolo.length() - 1)))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }
                if(controllo == 2 && !valore.trim().equals("") && !Util.controlloCF(valore))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", cod, valore, "");
                }
                // Formats 12 and 3 treat eleven zeros as absent; formats 11 and 200 do the same
                // with eight zeros.
                if(controllo == 12 && !valore.equals("00000000000") && !Util.controlloCN(valore))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1013", cod, valore, "");
                }
                if(controllo == 3 && !valore.equals("00000000000") && !Util.controlloPI(valore))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1096", cod, valore, "");
                }
                if(controllo == 11 && !valore.equals("00000000") && !Util.controlloData(valore))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", cod, valore, "");
                }
                if(controllo == 200 && !valore.equals("00000000"))
                {
                    if(!Util.controlloData(valore))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1015", cod, valore, "");
                    } else
                    if(!Util.isData1minoreUgualeData2(valore, Util.getDataCorrente()))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1077", cod, valore, "");
                    }
                }
                if(controllo == 4)
                    if(!valore.trim().equals("") && !Util.esisteProvincia(valore))
                    {
                        errore = true;
                        rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                    }
                // Format 300 allows blank, "0" or "1"; anything else raises 1012.
                if(controllo == 300 && !valore.trim().equals("") && (!valore.equals("0") && !valore.equals("1")))
                {
                    errore = true;
                    rc = Diagnostici.DIA(rc, RcV, BS(2), "1012", cod, valore, "");
                }
                // The varGlob key is "B" followed by Util.formNum(2, i), using the 0-based
                // position, unlike the 1-based numbers in the diagnostic codes.
                if(errore && TIPO_MODELLO.equals("730") && RcV == 12)
                    varGlob.scriviImporto((new StringBuffer("B")).append(Util.formNum(2, i)).toString(), 12D);
            }
            i++;
        }

        return rc;
    }

    /**
     * Loads the controls for TIPO_MODELLO and ANNO into the BaseTelem instance that getControlli
     * and the record-control getters read. The recMask variant passes the mask through to
     * BaseTelem.
     */
    public void riempiControlli()
        throws FileNotFoundException, IOException
    {
        BaseTelem.getInstance().riempiControlli(TIPO_MODELLO, ANNO);
    }

    public void riempiControlli(int recMask)
        throws FileNotFoundException, IOException
    {
        BaseTelem.getInstance().riempiControlli(recMask, TIPO_MODELLO, ANNO);
    }

    /**
     * Parses the variable part of one record. Starting at offset lfissa, it reads up to 75 slots
     * of 24 characters and stops once the offset reaches 1900. Each slot holds quadro (2), riga
     * (3), colonna (3) and value (16). The record must be long enough for every slot read, or
     * substring throws.
     */
    public int riempiDichiarazione(String recordVariabile, int lfissa)
    {
        int i = lfissa;
        int j = 0;
        Campo mioCampo = new Campo();
        int rc = 0;
        boolean flagBuco = false;
        // The first character is the record type, matched below against a TIPO_REC( constraint.
        char tipoRecord = recordVariabile.charAt(0);
        char tipoRecordNecessario = 'A';
        // the variable part holds up to 75 fields of 24 characters each
        for(; i < 1900 && j < 75; j++, i += 24)
        {
            mioCampo.setQuadro(recordVariabile.substring(i, i + 2));
            mioCampo.setRiga(recordVariabile.substring(i + 2, i + 5));
            mioCampo.setColonna(recordVariabile.substring(i + 5, i + 8));
            // The module number comes from offsets 17 to 25 of the record, so every slot of one
            // record shares it.
            mioCampo.setNumModello(recordVariabile.substring(17, 25));
            mioCampo.setValore(recordVariabile.substring(i + 8, i + 24));
            String codiceDa6 = (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append(mioCampo.getColonna()).toString();
            String codice = (new StringBuffer(String.valueOf(codiceDa6))).append(mioCampo.getNumModello()).toString();
            String appoCodiceD = codiceDa6;
            if(appoCodiceD.charAt(2) == 'D' && TIPO_MODELLO.equals("730"))
                appoCodiceD = (new StringBuffer(String.valueOf(appoCodiceD.substring(0, 2)))).append("0").append(appoCodiceD.substring(3, appoCodiceD.length())).toString();
            int tipoControllo = getControlli().getFormato(appoCodiceD);
            String tipoVincolo = getControlli().getVincoli(appoCodiceD);
            // Constraint text starting with "TIPO_REC(", in any case, gives the required record
            // type in its tenth character; e.g. "TIPO_REC(D)" requires 'D'. '!' means no
            // requirement.
            tipoRecordNecessario = tipoVincolo.trim().length() >= 9 && tipoVincolo.substring(0, 9).equalsIgnoreCase("TIPO_REC(") ? tipoVincolo.charAt(9) : '!';
            String codcf = (new StringBuffer(String.valueOf(mioCampo.getQuadro()))).append(mioCampo.getRiga()).append("001").toString();
            // For 77S, quadro AU and quadri DA to DD take cfPerc from a fixed code ("AU001001" or
            // "DA001001" plus the module), not from column 001 of their own row.
            if(TIPO_MODELLO.equals("77S"))
            {
                if(mioCampo.getQuadro().equals("AU"))
                    codcf = "AU001001";
                if(mioCampo.getQuadro().equals("DA") || mioCampo.getQuadro().equals("DB") || mioCampo.getQuadro().equals("DC") || mioCampo.getQuadro().equals("DD"))
                    codcf = "DA001001";
            }
            String cfPerc = "";
            if(TIPO_MODELLO.equals("770") || TIPO_MODELLO.equals("77S"))
                if(getControlli().getFormato(codcf) == 2)
                {
                    String codice2 = (new StringBuffer(String.valueOf(codcf))).append(mioCampo.getNumModello()).toString();
                    cfPerc = getDichiarazione().prendiValoreCampo(codice2);
                }
            // A slot with blank code and blank value sets flagBuco. The next non-blank slot then
            // raises 1021 at severity 4 once and clears the flag, so blanks at the end of the
            // record raise nothing.
            if(codiceDa6.trim().length() == 0 && mioCampo.getValore().trim().length() == 0)
            {
                flagBuco = true;
            } else
            {
                if(flagBuco)
                {
                    rc = Diagnostici.DIA(rc, 4, BS(2), "1021", "", "", "", 0.0D, cfPerc);
                    flagBuco = false;
                }
                // A code already in the declaration is a duplicate (1022), unless the format is 1
                // and the value starts with '+'. In that case the 15 characters after '+' are
                // appended untrimmed to the stored value, with no caso check.
                if(getDichiarazione().esisteCampo(codice))
                {
                    // a leading '+' continues the value of an already present alphanumeric field
                    if(mioCampo.getValore().charAt(0) == '+' && tipoControllo == 1)
                    {
                        String s = (new StringBuffer(String.valueOf(getDichiarazione().prendiValoreCampo(codice)))).append(mioCampo.getValore().substring(1, mioCampo.getValore().length())).toString();
                        getDichiarazione().scriviValoreCampo(codice, s);
                    } else
                    {
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1022", "", codice, "", 0.0D, cfPerc);
                    }
                } else
                if(tipoControllo == -1 || mioCampo.getRiga().equals("XXX"))
                {
                    // Reached for a code the controls do not know (format -1) or a riga of "XXX".
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1024", "", codice, "", 0.0D, cfPerc);
                } else
                if(Util.numerico(mioCampo.getNumModello()) && !mioCampo.getNumModello().equals("00000000") && !mioCampo.getNumModello().equals("00"))
                {
                    // Checks before the caso methods: an all-blank 16-character value raises 1023
                    // at severity 4, characters flagged by Util.detectLowValueChars raise 1094,
                    // and a record type other than the required one raises 1103.
                    if(mioCampo.getValore().equals("                "))
                    {
                        rc = Diagnostici.DIA(rc, 4, BS(2), "1023", codice, "", "", 0.0D, cfPerc);
                    } else
                    if(Util.detectLowValueChars(mioCampo.getValore()))
                    {
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1094", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    } else
                    if(tipoRecordNecessario != '!' && tipoRecordNecessario != tipoRecord)
                    {
                        rc = Diagnostici.DIA(rc, 16, BS(2), "1103", codice, mioCampo.getValore(), "", 0.0D, cfPerc);
                    } else
                    {
                        // All sixteen caso methods run, but their formats are disjoint, so at most
                        // one stores the field or raises a diagnostic. Util.aggRc folds each
                        // result into rc.
                        rc = Util.aggRc(rc, casoANPR(codice, mioCampo));
                        rc = Util.aggRc(rc, casoCB(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoCBx(codice, mioCampo, cfPerc));
                        rc = Util.aggRc(rc, casoCFPICN(codice, mioCampo, cfPerc));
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
                } else
                {
                    // Reached when the module number is not numeric or is "00000000".
                    rc = Diagnostici.DIA(rc, 16, BS(2), "1024", "", codice, "", 0.0D, cfPerc);
                }
            }
            // A fresh Campo for every slot, so the setters of the next slot never act on the
            // object just handed to the caso methods.
            mioCampo = new Campo();
        }

        return rc;
    }

    /**
     * Loads recordA from the resource named TIPO_MODELLO + ANNO + "_reca.res". recordA must have
     * been set beforehand. The B and Z loaders follow the same pattern with "_recb" and "_recz".
     */
    public void riempiRecordA()
        throws FileNotFoundException, IOException
    {
        recordA.load((new StringBuffer(String.valueOf(TIPO_MODELLO))).append(ANNO).append("_reca").append(".res").toString());
    }

    public void riempiRecordB()
        throws FileNotFoundException, IOException
    {
        recordB.load((new StringBuffer(String.valueOf(TIPO_MODELLO))).append(ANNO).append("_recb").append(".res").toString());
    }

    public void riempiRecordZ()
        throws FileNotFoundException, IOException
    {
        recordZ.load((new StringBuffer(String.valueOf(TIPO_MODELLO))).append(ANNO).append("_recz").append(".res").toString());
    }

    /**
     * Raw field value by its full 16-character code, with no conversion.
     */
    public String S(String s)
    {
        return getDichiarazione().prendiValoreCampo(s);
    }

    /**
     * Each entry is a fixed-width string of at least 52 characters: a 4-character code, then three
     * 16-character parts for the declared value, a first computed value and an optional number
     * read with Util.valoreDouble (0.0 when blank). Every entry goes out with severity RcV. DIA
     * starts from 0 each time and its result is dropped, so callers update their own rc.
     */
    protected void scriviListaDiagnostici(String CF, String codice, Vector lista, int RcV, String cfPerc)
    {
        String cod = "";
        // This local hides the dich field; getDichiarazione() below still reaches the field.
        String dich = "";
        String calc1 = "";
        double calc2 = 0.0D;
        for(Enumeration diaList = lista.elements(); diaList.hasMoreElements();)
        {
            String dia = (String)diaList.nextElement();
            cod = dia.substring(0, 4);
            dich = dia.substring(4, 20);
            calc1 = dia.substring(20, 36);
            calc2 = 0.0D;
            if(dia.substring(36, 52).trim().length() != 0)
                calc2 = Util.valoreDouble(dia.substring(36, 52));
            Diagnostici.DIA(0, RcV, CF, cod, codice, dich, calc1, calc2, cfPerc);
            // When BaseTelem.currentSystem is 3, the field named codice is removed from the
            // declaration after each reported entry.
            if(BaseTelem.currentSystem == 3)
                getDichiarazione().eliminaCampo(new Campo(codice, null));
        }

    }

    /**
     * Passing null makes the next getDichiarazione() create an empty declaration.
     */
    public void setDichiarazione(Dichiarazione dichiarazione)
    {
        dich = dichiarazione;
    }

    public void setFlagConferma(boolean flagConferma)
    {
        this.flagConferma = flagConferma;
    }

    /**
     * Replacing this object redirects every later aggiornaModulo call from the caso methods.
     */
    public void setMaxQuadri(Globali maxQuadri)
    {
        this.maxQuadri = maxQuadri;
    }

    public void setRecordA(RecordParser recordA)
    {
        this.recordA = recordA;
    }

    public void setRecordB(RecordParser recordB)
    {
        this.recordB = recordB;
    }

    public void setRecordZ(RecordParser recordZ)
    {
        this.recordZ = recordZ;
    }

    /**
     * Replacing this object redirects the scriviImporto calls made by preliquida and
     * preliquidaFissaB.
     */
    public void setVarGlob(Globali varGlob)
    {
        this.varGlob = varGlob;
    }
}
