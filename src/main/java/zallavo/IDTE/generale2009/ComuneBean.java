package zallavo.IDTE.generale2009;

/** Comodo per non ritornare Vector ecc. */
public class ComuneBean {

    /** I comuni, in corrispondenza di <code>codcat</code> */
    public String comuni;
    /** I codici catastali, in corrispondenza di <code>comuni</code> */
    public String codCatastali;

    /** Le aliquote dei comuni, in corrispondenza di <code>codcat</code> */
    public double aliquote;
    
    /** Un codice che potrebbe indicare un comune accorpato ad un altro */
    public int comuniSoppressi;

    public double aliquotaAcconto;

    public int esenzione;
    public int esenzioneAcconto;

    /**
     * Defaults are empty strings and zeros. ComuniProvincia.getComuniBeanDaCodCat sets both rates
     * to -1 when the code is absent, so 0 does not mean "not found".
     */
    public ComuneBean() {
        this.comuni = "";
        this.codCatastali = "";
        this.aliquote = 0;
        this.comuniSoppressi = 0;
        this.aliquotaAcconto = 0;
        this.esenzione = 0;
        this.esenzioneAcconto = 0;
    }

}
