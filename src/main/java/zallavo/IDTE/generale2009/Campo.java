package zallavo.IDTE.generale2009;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Rappresenta un campo composto da <br>
 * - quadro<br>
 * - riga<br>
 * - colonna<br>
 * - numero modello (facoltativo)<br>
 * - valore */
public class Campo implements Cloneable, Serializable {
    /**
     * Fixed so that streams written earlier still deserialize. Changing it makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5564989739456871918L;
    /** Il quadro del campo */
    protected String fieldQuadro;
    /** La riga del campo */
    protected String fieldRiga;
    /** La colonna del campo */
    protected String fieldColonna;
    /** Il numero di modello del campo */
    protected String fieldNumModello;
    /** Il valore del campo */
    protected String fieldValore;

    /** Variabile usata per la serializzazione: se diversa da -1 il numero modello
     * non viene serializzato ma ricavato da questo valore */
    public static transient int currentNMod = -1;

    /** Crea un'attributo vuoto. Tutti i campi sono <code>""</code>. */
    public Campo() {
        // Unlike the other constructors, the model number stays "" here rather than "00000000", so
        // getCodice() returns "".
        this.fieldValore="";
        this.fieldNumModello= "";
        this.fieldColonna = "";
        this.fieldRiga = "";
        this.fieldQuadro = "";
    }

    /** Crea un'attributo con i parametri specificati. <b>IMPORTANTE:</b> la proprieta' <code>codice</code>
     * deve essere lunga 16 caratteri, di cui 8 rappresentano il codice con Quadro,Riga e Colonna impostati,
     * e i rimanenti 8 caratteri sono il numero del modello. ES :
     * <var>Quadro</var> = <code>BN</code>; <var>Riga</var> = <code>E67</code>;
     * <var>Colonna</var> = <code>004</code>; <var>NumeroModello</var> = <code>12435789</code> =>
     * <var>codice</var> = "BNE67004" || "12345678"; cioe' NumeroModello e' un parametro facoltativo
     * @param cod Il codice univoco dell'attributo di 16 caratteri
     * @param val Il valore dell'attributo */
    public Campo(String cod, String val) {
        // cod must have at least 8 characters, or substring throws
        // StringIndexOutOfBoundsException. Characters 8 to the end become the model number.
        // "BNE67004" gives quadro "BN", riga "E67", colonna "004" and model "00000000". A code
        // longer than 16 characters also gets "00000000".
        this(cod.substring(0,2),cod.substring(2,5),cod.substring(5,8),cod.length()<=16 ? cod.substring(8,cod.length()):null,val);
    }

    /** Crea un attributo con quadro,riga,colonna,nummodello impostati.
     * @param qq Il codice del quadro
     * @param rrr Il codice della riga
     * @param ccc Il codice della colonna
     * @param mmmmmmmm Il codice numero modello */
    public Campo(String qq, String rrr, String ccc,String mmmmmmmm) {
        this(qq,rrr,ccc,mmmmmmmm,"");
    }

    /** Crea un attributo con quadro,riga,colonna,nummodello e valore impostati.
     * @param qq Il codice del quadro
     * @param rrr Il codice della riga
     * @param ccc Il codice della colonna
     * @param mmmmmmmm Il codice numero modello
     * @param val Il valore dell'attributo */
    public Campo(String qq, String rrr, String ccc,String mmmmmmmm,String val) {
        this.fieldQuadro = qq;
        this.fieldRiga = rrr;
        this.fieldColonna = ccc;
        // A null or empty model number becomes "00000000", so a code built here never lacks a
        // model part.
        this.fieldNumModello = (mmmmmmmm==null || mmmmmmmm.length()==0) ? "00000000" : mmmmmmmm;
        this.fieldValore= val;
    }

    /** Restituisce un nuovo attributo uguale a quello passato
     * @return Object - Il clone */
    public Object clone() {
        // This is a shallow copy, so clone and original share the same String objects; a setter on
        // one replaces only its own reference. Campo implements Cloneable, so the catch never runs
        // and null is not returned.
        try { return super.clone(); } catch(CloneNotSupportedException cnse) { return null;}
    }

    /** Restituisce il codice dell'attributo
     * @return String - Il codice - Esempio : FABN402 */
    public String getCodice() {
        // Joins the four parts with no separator: "BN"+"E67"+"004"+"00000000" gives
        // "BNE6700400000000". A null quadro makes the StringBuffer constructor throw
        // NullPointerException, while a null in the other parts is appended as "null".
        return new StringBuffer(this.fieldQuadro).append(this.fieldRiga).append(this.fieldColonna).append(this.fieldNumModello).toString();
    }

    /** Restituisce la colonna dell'attributo
     * @return String - La colonna - Esempio : 001 */
    public String getColonna() {
        return this.fieldColonna;
    }

    /** Restituisce il numero del modello dell'attributo
     * @return String - Il modello - Esempio : 00000236 */
    public String getNumModello() {
        return this.fieldNumModello;
    }

    /** Restituisce il quadro dell'attributo
     * @return String - Il quadro - Esempio : BN */
    public String getQuadro() {
        return this.fieldQuadro;
    }

    /** Restituisce la riga dell'attributo
     * @return String - La riga - Esempio : E08 */
    public String getRiga() {
        return this.fieldRiga;
    }

    /** Restituisce il valore dell'attributo
     * @return String - Il valore - Esempio : 123,26 */
    public String getValore() {
        return this.fieldValore;
    }


    /**
     * Must read in the order writeObject wrote: quadro, riga, colonna, valore, then the model
     * number. When currentNMod is not -1, the model number is not read but rebuilt from
     * currentNMod. Writer and reader must therefore use the same currentNMod setting, or the
     * stream goes out of step.
     */
    private void readObject(ObjectInputStream stream) throws IOException ,ClassNotFoundException {
        this.fieldQuadro = (String)stream.readObject();
        this.fieldRiga = (String)stream.readObject();
        this.fieldColonna = (String)stream.readObject();
        this.fieldValore = (String)stream.readObject();
        this.fieldNumModello = Campo.currentNMod == -1 ? (String)stream.readObject() : Util.formNum(8, Campo.currentNMod);
    }


    /** Imposta la colonna di <code>this</code>
     * @param colonna */
    public void setColonna(String colonna) {
        this.fieldColonna = colonna;
    }

    /** Imposta il numero del modello di <code>this</code>
     * @param numModello */
    public void setNumModello(String numModello) {
        this.fieldNumModello = numModello;
    }

    /** Imposta il quadro di <code>this</code>
     * @param quadro */
    public void setQuadro(String quadro) {
        this.fieldQuadro = quadro;
    }

    /** Imposta la riga di <code>this</code>
     * @param riga */
    public void setRiga(String riga) {
        this.fieldRiga = riga;
    }

    /** Imposta il valore dell'attributo
     * @param valore */
    public void setValore(String valore) {
        this.fieldValore = valore;
    }

    /** Restituisce la stringa "nome classe"[cod="codice" val="valore"]@"indirizzo hashcode"
     * @return String - Esempio : zallavo.IDTE.generale2009.Campo[cod=BNE67004 val=123,45]@23423423*/
    public synchronized String toString() {
        return new StringBuffer().append(this.getClass().getName()).append("[cod=")
                .append(this.getCodice()).append(" val=").append(this.getValore())
                .append("]@").append(Integer.toHexString(this.hashCode())).toString();
    }

    /**
     * Writes the model number only while currentNMod is -1. currentNMod is static, so the setting
     * applies to every Campo serialized in the JVM at that moment.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeObject(this.fieldQuadro);
        stream.writeObject(this.fieldRiga);
        stream.writeObject(this.fieldColonna);
        stream.writeObject(this.fieldValore);

        if(Campo.currentNMod == -1) stream.writeObject(this.fieldNumModello);
    }
}
