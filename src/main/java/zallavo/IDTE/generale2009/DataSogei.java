/*
 * Validates a date string in DDMMYY or DDMMYYYY form and, while checking it, computes its day of
 * the year and a day count derived from the year. Each constructor sets the year bounds and calls
 * controllo once. The results are then read through getOk, getRc, getDescrizione, getGiuliano and
 * getGiulianoAnno. Each failed check clears ok, adds its own value to rc (1 format, 2 year, 4
 * month, 8 day, 16 exception) and appends a message to descrizione, so several faults can add up
 * in one rc.
 */
package zallavo.IDTE.generale2009;

public class DataSogei {
    int giorno = 0;
    int anno = 0;
    int mese = 0;
    boolean ok = false;
    int giuliano = 0;
    boolean bisestile = false;
    /**
     * Days per month. February is raised to 29 in place once a leap year is found; controllo runs
     * once per instance, so the raise happens at most once.
     */
    int gMesi[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Days before each month in a common year; entry mese-1 plus the day gives the day of the
     * year.
     */
    int gMesiGiuliani[] = { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
    int rc = 0;
    String descrizione = "";
    private long giulianoAnno = 0;
    public int MAX_ANNO = 0;
    public int MIN_ANNO = 1870;

    public DataSogei(String data) {
        super();
        try {
            String c = getClass().getName();
            // The upper bound comes from the class name: characters 21 to 24 of
            // "zallavo.IDTE.generale2009.DataSogei" are "2009", so MAX_ANNO becomes 2014 after
            // adding 5. The parse is inside the try, so non-digit characters there end in the
            // catch with rc 16.
            MAX_ANNO = Integer.parseInt(c.substring(21, 25));
            MAX_ANNO += 5;
            controllo(data);
        } catch (Exception Exc) {
            setOk(false);
            setRc(getRc() + 16);
            setDescrizione(getDescrizione() + "Errore eccezionale ");
        }
    }

    /**
     * Same checks, with year bounds chosen by the caller instead of the class-name bound.
     */
    public DataSogei(String data, int minAnno, int maxAnno) {
        super();
        try {
            MIN_ANNO = minAnno;
            MAX_ANNO = maxAnno;
            controllo(data);
        } catch (Exception Exc) {
            setOk(false);
            setRc(getRc() + 16);
            setDescrizione(getDescrizione() + "Errore eccezionale ");
        }
    }

    private void controllo(String data) {
        setOk(true);
        data = data.trim();
        // Only the length is checked here; digit content is left to Integer.parseInt, which throws
        // to the constructor's catch.
        if (data.length() == 6 || data.length() == 8) {
            if (data.length() == 6) {
                // Six characters are read as DDMMYY with the year taken as 1900 plus YY, so
                // "010185" gives 1985.
                setAnno(Integer.parseInt(data.substring(4, data.length())) + 1900);
            } else {
                setAnno(Integer.parseInt(data.substring(4, data.length())));
            }
            // An out-of-range year does not stop the month and day checks, so a bad year and a bad
            // day can both show in rc.
            if (getAnno() < (MIN_ANNO)) {
                setOk(false);
                setRc(getRc() + 2);
                setDescrizione(getDescrizione() + "Anno antecedente al 1870 ");
            }
            if (getAnno() > MAX_ANNO) {
                setOk(false);
                setRc(getRc() + 2);
                setDescrizione(getDescrizione() + "Anno errato ");
            }
            setMese(Integer.parseInt(data.substring(2, 4)));
            setGiorno(Integer.parseInt(data.substring(0, 2)));
            // With a bad month the day check and the day-of-year step are skipped, leaving
            // giuliano and giulianoAnno at 0.
            if (getMese() > 12 || getMese() < 1) {
                setOk(false);
                setRc(getRc() + 4);
                setDescrizione(getDescrizione() + "Mese errato ");
            } else {


                setBisestile(false);


                // Gregorian rule: divisible by 4, except centuries not divisible by 400, so 2000
                // is leap and 1900 is not.
                if (getAnno() % 4 == 0) {
                    if (getAnno() % 100 == 0) {
                        if (getAnno() % 400 == 0) {
                            setBisestile(true);
                            gMesi[1]++;
                        }
                    } else {
                        setBisestile(true);
                        gMesi[1]++;
                    }
                }


                // The day is checked against the leap-adjusted month length, so 29 February passes
                // only in a leap year.
                if (getGiorno() > gMesi[((int) getMese()) - 1] || getGiorno() < 1) {
                    setOk(false);
                    setRc(getRc() + 8);
                    setDescrizione(getDescrizione() + "Giorno errato ");
                }
                // Worked example for "15032000": 59 days before March plus 15 is 74, and the leap
                // year adds 1 for months after February, giving 75.
                setGiuliano(gMesiGiuliani[((int) getMese()) - 1] + getGiorno());
                if (getMese() > 2) {
                    if (getBisestile()) {
                        setGiuliano(getGiuliano() + 1);
                    }
                }


                int anniDif = anno - 1941;

                // The product is computed as a double and truncated to long before giuliano is
                // added: for "15032000", 59 × 365.25 = 21549.75 becomes 21549, and adding 75 gives
                // 21624.
                giulianoAnno = ((long) (anniDif * 365.25) + (long) giuliano);


            }
        } else {
            // Any length other than 6 or 8 after trimming, such as "1/1/2000", adds rc 1 and sets
            // no date fields.
            setOk(false);
            setRc(getRc() + 1);
            setDescrizione(getDescrizione() + "Formato errato ");
        }
    }

    public int getAnno() {
        return anno;
    }

    public boolean getBisestile() {
        return bisestile;
    }

    /**
     * Recreates an empty string if descrizione was set to null, so the concatenations in controllo
     * and the constructors never start from null.
     */
    public String getDescrizione() {
        if (descrizione == null) {
            try {
                descrizione = new String();
            } catch (Throwable exception) {
                System.err.println("Exception creating descrizione" + "property.");
            }
        }
        return descrizione;
    }

    public int getGiorno() {
        return giorno;
    }

    public int getGiuliano() {
        return giuliano;
    }

    public long getGiulianoAnno() {
        return giulianoAnno;
    }

    public int getMese() {
        return mese;
    }

    public boolean getOk() {
        return ok;
    }

    public int getRc() {
        return rc;
    }

    public void setAnno(int newAnno) {
        anno = newAnno;
    }

    public void setBisestile(boolean newBisestile) {
        bisestile = newBisestile;
    }

    public void setDescrizione(String value) {
        this.descrizione = value;
    }

    public void setGiorno(int newGiorno) {
        giorno = newGiorno;
    }

    public void setGiuliano(int newGiuliano) {
        giuliano = newGiuliano;
    }

    public void setMese(int newMese) {
        mese = newMese;
    }

    public void setOk(boolean newOk) {
        ok = newOk;
    }

    public void setRc(int newRc) {
        rc = newRc;
    }
}
