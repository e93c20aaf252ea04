package zallavo.IDTE.generale2009;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Gestisce i file di risorse relativi ai comuni delle province italiane
 * con il codice catastale e l'aliquota.<br>
 * Avere i dati in memoria tramite un file di risorse evita di riaprire
 * ogni volta in lettura il file di testo.<br>
 * Generalmente si consiglia di chiamare per primo metodo il metodo
 * <code>ComuniProvincia.load();</code> cosi' da caricare tutti i dati in memoria.
 * Una volta utilizzati, si scarichi la memoria dai dati con il metodo
 * ComuniProvincia.unload().<br>
 * Dato che ad ogni unload() e' eliminata solo la memoria occupata dai reference,
 * i dati <b>non verranno effettivamente scaricati dalla memoria</b> se ancora vengono
 * referenziati da altri oggetti.
 */
public class ComuniProvincia {

    /**
     * Il nome del file di risorse che contiene il range di elenchi dei comuni di
     * ogni provincia.
     * Ecco un esempio di come deve essere costituito :
     * PA=28,33*19
     * SRx=34,110*19
     * dove ogni riga inizia con la sigla della provincia (con una "x" se di
     * nuova istituzione) e subito dopo l'"=" c'e' la posizione relativa dei
     * comuni nel file comuni_ccat_aliq_08.res (vedi sotto) seguito da un asterisco
     * e dal codice numerico della regione.
     *
     * @see #fileResComCCatAliq
     */
    public static final String fileResProvince = "province_range_08.res";

    /**
     * Il nome del file di risorse che contiene l'elenco completo dei comuni (con
     * alcuni soppressi) e relativi codici catastali e aliquote.
     * Ogni riga contiene, separati da asterisco, il nome del comune, il
     * codice catastale, l'aliquota (seguita da "?" se incerta), un numero che indica
     * se il comune e' stato accorpato ad un altro, l'aliquota di acconto,
     * l'esenzione e l'esenzione di acconto.
     *
     * @see #fileResProvince
     * @see #comuniSoppressi
     */
    public static final String fileResComCCatAliq = "comuni_ccat_aliq_08.res";

    /**
     * These are parallel arrays filled by load(): index i describes the same comune in each, in
     * file order, and ProvComIn ranges point into these indices.
     */
    private static String[] comuni = null;
    private static String[] codCatastali = null;
    private static double[] aliquote = null;
    /** Indica gli indici di @comuni e @codCatastali relativi a comuni di cui non si conosce con certezza l'aliquota */
    public static int[] aliqIncerte = null;
    /**
     * Vengono messi a 1 quei comuni che sono stati creati da accorpamenti di
     * altri comuni, giacche' il loro codice catastale potrebbe non essere
     * lo stesso di uno gia' caricato.
     * Solza ex Minasola, Pessano con Bornago ex Pessano + Bornago.
     * Con la messa a 1 si fa in modo di:
     * - controllare se |codice catastale di Minasola|==|codice catastale di Solza|
     *   e quindi permettere lo stesso valore per entrambi
     * - controllare se Pessano con Bornago e' stato creato da Pessano+Bornago
     *   e quindi permettere la compresenza dei loro codici catastali se
     *   si e' abbianti in residenza di imposta in uno dei due.
     */
    public static int[] comuniSoppressi = null;
    /**
     * This array and the two below share the indexing of comuni. unload() leaves them referenced
     * until the next load() replaces them.
     */
    private static double[] aliquotaAcconto = null;

    private static int[] esenzione = null;
    private static int[] esenzioneAcconto = null;


    private static Hashtable provinceRange = null;
    /**
     * Holds codici catastali as keys only. loadRicercaCodCat fills it independently of load().
     */
    private static Hashtable ricercaCodCat = null;
    /**
     * load() holds this lock while it checks and builds the tables, so concurrent first callers
     * load only once.
     */
    public static final Object lock = new Object();

    /**
     * These are column positions within the 7 tokens ComCatAli produces per line. CASI_PART is the
     * column read into esenzioneAcconto.
     */
    public static final int COMUNE = 0;
    public static final int COD_CAT = 1;
    public static final int ALIQ = 2;
    public static final int COMUNE_SOPPRESSO = 3;
    public static final int ALIQ_ACCONTO = 4;

    public static final int ESENZIONE = 5;

    public static final int CASI_PART = 6;

    public static final int NUMERO_COLONNE_COM_PROV = 7;
    /**
     * Classe di supporto che contiene la posizione relativa dei comuni di una
     * provincia dentro il vector dei comuni e i limiti (inferiore e superiore)
     * utilizzati come valori impostati per l'indice di scorrimento sui vector
     * di comuni.
     */
    static final class ProvComIn {
        /**
         * Both bounds are inclusive: PA=28,33 gives primo 28 and ultimo 33, that is 6 comuni.
         */
        int primo = 0;
        int ultimo = 0;
        int codRegione = 0;

        public ProvComIn(int primo, int ultimo, int codRegione) {
            this.primo = primo;
            this.ultimo = ultimo;
            this.codRegione = codRegione;
        }
    }

    static class ProvLoad extends ResourceLoader {

        private static final long serialVersionUID = -731122390329228669L;

        public ProvLoad(Object resourceData) {
            super(resourceData);
        }

        /**
         * "28,33*19" gives primo 28, ultimo 33 and codRegione 19. The comma must come before the
         * asterisk. A missing or misplaced separator throws StringIndexOutOfBoundsException, and
         * non-numeric parts throw NumberFormatException.
         */
        protected Object createValue(String value) {
            int sepPos = value.indexOf(",");
            int sepPos2 = value.indexOf("*");
            String da = value.substring(0, sepPos);
            String a = value.substring(sepPos + 1, sepPos2);
            String codReg = value.substring(sepPos2 + 1);
            return new ProvComIn(Integer.parseInt(da), Integer.parseInt(a), Integer.parseInt(codReg));
        }
    }

    static class ComCatAli extends ResourceLoader {

        private static final long serialVersionUID = -6935966076657982919L;

        public ComCatAli(Object resourceData) {
            super(resourceData);
        }

        /**
         * Drops the reference to the Vector, whose content load() has already copied into the
         * arrays.
         */
        public void resetData() {
            super.resourceData = null;
        }

        /**
         * Splits on "*" into exactly 7 tokens, so "A*B*C*D*E*F*G" gives A to G. Fewer than 7
         * fields throws RuntimeException. With more than 7, the seventh token stops at the next
         * "*" and the rest is ignored.
         */
        protected Object createValue(String value) {
            String[] valTkns = new String[7];

            int i = 0;
            int j = 0;
            int currIndex = 0;
            for (; (i < 7) && (j >= 0); i++) {
                j = value.indexOf("*", currIndex);
                valTkns[i] = (j == -1) ? value.substring(currIndex) : value.substring(currIndex, j);
                currIndex = j + 1;
            }

            if (i < 7) {
                throw new RuntimeException("Impossibile costruire la tabella Comuni/Cod.Catastali/Aliquote: parametri insufficienti");
            }
            return new String[]{valTkns[0], valTkns[1], valTkns[2], valTkns[3], valTkns[4], valTkns[5], valTkns[6]};
        }
    }

    /**
     * Carica in <code>ricercaCodCat</code> i soli codici catastali
     */
    static class CodCatL extends ResourceLoader {

        private static final long serialVersionUID = -2537751845798794000L;

        private String sep = "*";

        /**
         * Hashtable rejects null values, so one shared placeholder is stored; only the keys are
         * queried.
         */
        private Integer dummyInt = new Integer(0);

        public CodCatL() {
            super(new Vector());
        }


        /**
         * Takes the text between the first and second "*", which is the codice catastale column. A
         * line with fewer than two "*" throws StringIndexOutOfBoundsException. It writes straight
         * into ricercaCodCat, which must exist before loading starts.
         */
        protected void loadData(String line) {
            int init = line.indexOf(sep);
            int end = line.indexOf(sep, init + 1);

            String codCat = line.substring(init + 1, end);

            ComuniProvincia.ricercaCodCat.put(codCat, dummyInt);
        }

        protected Object createValue(String value) {
            return null;
        }
    }

    /**
     * Loads only the code table, not the full arrays built by load().
     */
    public static final boolean esisteCodCat(String codCat) {
        ComuniProvincia.loadRicercaCodCat();

        return ricercaCodCat.containsKey(codCat);
    }


    /** Controlla se esiste il comune <code>comune</code>
     * @param comune
     * @return boolean - <code>true</code> se <code>comune</code> esiste */
    public static boolean esisteComune(String comune) {
        // The match is exact and case-sensitive.
        ComuniProvincia.load();

        for (int i = 0; i < comuni.length; i++) {
            if (comune.equals(comuni[i])) return true;
        }
        return false;
    }

    /** Prende l'aliquota del comune dal suo codice catastale
     * @param codiceCatastale Codcat
     * @return Aliquota - <code>-1</code> in caso di errore */
    public static final double getAliquota(String codiceCatastale) {
        // Linear scan where the first match wins; -1 when the code is absent.
        ComuniProvincia.load();

        int lenCodCat = codCatastali.length;
        for (int i = 0; i < lenCodCat; i++) {
            if (codCatastali[i].equals(codiceCatastale)) return aliquote[i];
        }

        return -1;
    }

    /** Verifica se l'aliquota per il comune <code>codiceCatastale</code> e' incerta */
    public static final boolean getAliquotaIncerta(String codiceCatastale, double[] refValue) {
        // refValue needs at least one element; it receives the rate, or -1 when the code is
        // absent. Returns true only when the matched index is listed in aliqIncerte.
        ComuniProvincia.load();
        boolean found = false;
        refValue[0] = -1;
        for (int i = 0; i < codCatastali.length; i++) {
            if (codCatastali[i].equals(codiceCatastale)) {
                refValue[0] = aliquote[i];
                if (aliqIncerte.length == 0) return false;
                for (int j = 0; (!found) && (j < aliqIncerte.length); j++) {
                    if (aliqIncerte[j] == i) found = true;
                }
                return found;
            }
        }
        return found;
    }

    /** Restituisce una stringa che corrisponde alla concatenazioni tra
     * CODICE_CATASTALE e ALIQUOTA del comune <code>com</code> per la relativa
     * provincia <code>prov</code>
     * getCodCatastaleEAliquota("MI","Milano") return
     * [0]="F205"
     * [1]="0,9"
     * @param prov La provincia
     * @param com Il comune
     * @return Stringa (in posti 0 e 1)= concatenazioni di CODICE_CATASTALE e ALIQUOTA - oppure un
     * array di 2 elementi nulli se il comune non e' stato trovato.
     */
    public static final String[] getCodCatastaleEAliquota(String prov, String com) {
        // An unknown prov gives a null pci and a NullPointerException. The name match ignores
        // case, unlike esisteComune. Rate 0 gives "0", and other rates use Double.toString with a
        // comma, so 0.9 gives "0,9" and 1.0 gives "1,0".
        final String[] codici = new String[2];
        ComuniProvincia.load();

        ProvComIn pci = (ProvComIn) provinceRange.get(prov);
        for (int da = pci.primo; da <= pci.ultimo; da++) {
            if (comuni[da].equalsIgnoreCase(com)) {
                codici[0] = codCatastali[da];
                if (aliquote[da] == 0) {
                    codici[1] = "0";
                } else codici[1] = String.valueOf(aliquote[da]). // aliquote e' double.
                        replace('.', ','); // Cos' si uniforma alle stringhe dei moduli.
                return codici;
            }
        }
        return codici;
    }

    /** Restituisce i comuni di una provincia
     * @param prov La provincia
     * @return String[] - I comuni */
    public static final String[] getComDaProv(String prov) {
        // Returns a copy of the province's slice, so 28..33 gives 6 names. An unknown prov throws
        // NullPointerException.
        ComuniProvincia.load();

        final ProvComIn pci = (ProvComIn) provinceRange.get(prov);
        final int range = pci.ultimo - pci.primo + 1;
        final String[] comDaProv = new String[range];

        System.arraycopy(comuni, pci.primo, comDaProv, 0, range);
        return comDaProv;
    }

    /**
     * When the code is absent, both rates are -1 and the other fields keep the ComuneBean
     * defaults.
     */
    public static ComuneBean getComuniBeanDaCodCat(String codcat) {
        ComuniProvincia.load();
        ComuneBean bean = new ComuneBean();

        int index = -1;
        final int len = codCatastali.length;

        for (int i = 0; i < len; i++) {
            if (codCatastali[i].equals(codcat)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            bean.aliquote = -1;
            bean.aliquotaAcconto = -1;
            return bean;
        }
        bean.comuni = comuni[index];
        bean.aliquote = aliquote[index];
        bean.comuniSoppressi = comuniSoppressi[index];
        bean.aliquotaAcconto = aliquotaAcconto[index];
        bean.esenzione = esenzione[index];
        bean.esenzioneAcconto = esenzioneAcconto[index];

        return bean;
    }

    /**
     * Se trova un codice catastale nella lista caricata restituisce
     * comune e provincia, nullo altrimenti
     *
     * @param codcat codice catastale
     * @return String[] - [0] il comune, [1] la provincia; oppure <code>null</code>
     */
    public static String[] getComProvDaCodCat(String codcat) {
        // Uses the first index with that code, and the province is whichever range contains it.
        // Hashtable enumeration order is unspecified, so overlapping ranges would give an unstable
        // answer. Returns null both when the code is absent and when no range contains the index.
        ComuniProvincia.load();
        final String[] retComProv = new String[2];
        int index = -1;
        final int len = codCatastali.length;

        for (int i = 0; i < len; i++) {
            if (codCatastali[i].equals(codcat)) {
                index = i;
                break;
            }
        }
        if (index == -1) return null;

        retComProv[0] = comuni[index];

        final Enumeration codProvs = provinceRange.keys();

        while (codProvs.hasMoreElements()) {
            String prov = (String) codProvs.nextElement();
            ProvComIn range = (ProvComIn) provinceRange.get(prov);
            if ((index >= range.primo) && (index <= range.ultimo)) {
                retComProv[1] = prov;
                return retComProv;
            }
        }
        return null;
    }


    /** Restituisce la lista dei comuni soppressi di una data provincia.
     * Il comune soppresso e' considerato come tale if <code>int e' != 0</code>
     * @param prov La provincia
     * @return int[] */
    public static final int[] getComSoppDaProv(String prov) {
        ComuniProvincia.load();

        ProvComIn pci = (ProvComIn) provinceRange.get(prov);
        int range = pci.ultimo - pci.primo + 1;
        int[] comSoppDaProv = new int[range];

        System.arraycopy(comuniSoppressi, pci.primo, comSoppDaProv, 0, range);
        return comSoppDaProv;
    }

    /**
     * Ritorna le provincia (le sigle) del comune in questione se lo trova
     * nella lista, altrimenti nullo.
     * Ovviamente e' possibile ritornare piu' di un codice.
     *
     * @param com Il comune di cui si cercano le provincie
     * @return String[] Le provincie
     */
    public static String[] getProvDaCom(String com) {
        // Collects every index with that exact name, since one name can occur in several
        // provinces. A slot stays null if no range contains its index.
        ComuniProvincia.load();
        final Vector vecindex = new Vector();
        int index = -1;
        final int len = comuni.length;
        for (int i = 0; i < len; i++) {
            if (comuni[i].equals(com)) {
                index = i;
                vecindex.addElement(Integer.toString(index));
            }
        }
        if (index == -1) return null;

        String[] provincie = new String[vecindex.size()];
        for (int i = 0; i < provincie.length; i++) {
            Enumeration codProvs = provinceRange.keys();
            index = Integer.parseInt((String) vecindex.elementAt(i));
            while (codProvs.hasMoreElements()) {
                String prov = (String) codProvs.nextElement();
                ProvComIn range = (ProvComIn) provinceRange.get(prov);
                if ((index >= range.primo) && (index <= range.ultimo)) {
                    provincie[i] = prov;
                }
            }
        }
        return provincie;
    }

    /** Prende le province disponibili
     * @return Hashtable - Le province con i relativi range di comuni */
    public static Hashtable getProvince() {
        // Returns the live table, not a copy: caller changes affect every later lookup.
        ComuniProvincia.load();
        return provinceRange;
    }

    /** Prende il codice della regione di appartenenza di una provincia
     * @param prov La provincia
     * @return String - Il codice, <code>""</code> se la provincia non esiste */
    public static final String getRegDaProv(String prov) {
        ComuniProvincia.load();
        final ProvComIn pci = (ProvComIn) provinceRange.get(prov);
        if (pci == null) return "";

        return Util.formNum(2, pci.codRegione);
    }

    /**
     * getComProvDaCodCat sets comProv[1] whenever it returns non-null, so pci is found here.
     */
    public static final String getRegDaCodCat(String codCat) {
        ComuniProvincia.load();
        String[] comProv = ComuniProvincia.getComProvDaCodCat(codCat);
        if (comProv == null) return "";
        final ProvComIn pci = (ProvComIn) provinceRange.get(comProv[1]);
        return Util.formNum(2, pci.codRegione);
    }

    /** Carica le province e i comuni dai file di risorse
     * se non gia' caricati */
    public static void load() {
        synchronized (lock) {
            // Reloads when either table is missing. An IOException on the comuni file leaves
            // comuni null, so the next call retries both files. An IOException on the province
            // file alone is only logged, and that table is not retried while comuni is loaded.
            if ((provinceRange == null || comuni == null)) {

                // Carico le province
                System.out.println("Caricamento delle province dal file di risorse " + fileResProvince);
                provinceRange = new Hashtable();
                ProvLoad provLoader = new ProvLoad(provinceRange);

                try {
                    provLoader.load(fileResProvince);
                } catch (IOException ex) {
                    System.out.println("Errore nel caricamento del file di risorse " + fileResProvince);
                }

                System.out.println("OK, province caricate."); // NOI18N

                System.out.println("Caricamento di comuni, cod.catastali e aliquote dal file di risorse " + fileResComCCatAliq);
                Vector v = new Vector();
                Vector valiqinc = new Vector();
                ComCatAli comccaLoader = new ComCatAli(v);

                try {
                    comccaLoader.load(fileResComCCatAliq);

                    comuni = new String[v.size()];
                    codCatastali = new String[v.size()];
                    aliquote = new double[v.size()];
                    comuniSoppressi = new int[v.size()];
                    aliquotaAcconto = new double[v.size()];
                    esenzione = new int[v.size()];
                    esenzioneAcconto = new int[v.size()];

                    for (int i = 0; i < v.size(); i++) {
                        final String[] elemento = (String[]) v.elementAt(i);
                        comuni[i] = elemento[0];
                        codCatastali[i] = elemento[1];

                        // Un "?" finale indica un'aliquota incerta
                        if (elemento[ALIQ].endsWith("?")) {
                            // A trailing "?" marks an uncertain rate: "0.8?" is stored as 0.8 and
                            // its index recorded in aliqIncerte.
                            valiqinc.addElement(new Integer(i));
                            aliquote[i] = Double.valueOf(elemento[ALIQ].substring(0, elemento[ALIQ].length() - 1)).doubleValue();
                        } else {
                            // Double.valueOf expects a dot as the decimal separator. A
                            // NumberFormatException here or at COMUNE_SOPPRESSO is not caught and
                            // leaves load(). Since the arrays are already assigned, later calls do
                            // not reload and the remaining entries stay null or 0.
                            aliquote[i] = Double.valueOf(elemento[ALIQ]).doubleValue();
                        }

                        comuniSoppressi[i] = Integer.parseInt(elemento[COMUNE_SOPPRESSO]);
                        // The last three columns fall back to 0 when not numeric, for example when
                        // empty.
                        try {
                            aliquotaAcconto[i] = Double.valueOf(elemento[ALIQ_ACCONTO]).doubleValue();
                        } catch (NumberFormatException nfe) {
                            aliquotaAcconto[i] = 0;
                        }
                        try {
                            esenzione[i] = Integer.parseInt(elemento[ESENZIONE]);
                        } catch (NumberFormatException nfe) {
                            esenzione[i] = 0;
                        }
                        try {
                            esenzioneAcconto[i] = Integer.parseInt(elemento[CASI_PART]);
                        } catch (NumberFormatException nfe) {
                            esenzioneAcconto[i] = 0;
                        }
                    }
                    // Indices are stored in ascending file order.
                    aliqIncerte = new int[valiqinc.size()];
                    for (int i = 0; i < valiqinc.size(); i++) {
                        aliqIncerte[i] = ((Integer) valiqinc.elementAt(i)).intValue();
                    }

                    comccaLoader.resetData();

                    System.out.println("OK, comuni, cod.catastali e aliquote caricati."); // NOI18N
                } catch (IOException ex) {
                    System.out.println("Errore nel caricamento del file di risorse " + fileResComCCatAliq);
                }
            }
        }
    }

    /**
     * Independent of load() and not guarded by lock. ricercaCodCat is created before the loader
     * runs because CodCatL.loadData writes into it. After an IOException it keeps what was filled
     * and is not reloaded.
     */
    public static void loadRicercaCodCat() {
        if (ricercaCodCat == null) {
            System.out.println("Caricamento dei codici catastali dal file di risorse " + fileResComCCatAliq);
            ricercaCodCat = new Hashtable();
            CodCatL codCatLoader = new CodCatL();

            try {
                codCatLoader.load(fileResComCCatAliq);
            } catch (IOException ex) {
                System.out.println("Errore nel caricamento del file di risorse " + fileResComCCatAliq);
            }
            System.out.println("OK, codici catastali caricati."); //NOI18N
        }
    }

    public static void unload() { unload(true); }

    /** Scarica i dati dalla memoria
     * @param invokeGC Se <code>true</code>, esegue System.gc(). */
    public static void unload(boolean invokeGC) {
        // Clearing comuni makes the next lookup reload everything. comuniSoppressi,
        // aliquotaAcconto, esenzione, esenzioneAcconto and aliqIncerte stay referenced until then.
        provinceRange = null;
        comuni = null;
        codCatastali = null;
        aliquote = null;

        System.out.println("OK, province, comuni, cod.catastali e aliquote scaricati" +
                (invokeGC ? " ed eliminati dalla memoria." : ".")); // NOI18N

        if (invokeGC) System.gc();
    }

    public static void unloadRicercaCodCat() { unloadRicercaCodCat(true); }

    /** Scarica i codici catastali
     * @param invokeGC Se <code>true</code>, esegue <code>System.gc()</code> */
    public static void unloadRicercaCodCat(boolean invokeGC) {
        ricercaCodCat = null;

        System.out.println("OK, codici catastali scaricati" +
                (invokeGC ? " ed eliminati dalla memoria." : ".")); // NOI18N

        if (invokeGC) System.gc();
    }
}
