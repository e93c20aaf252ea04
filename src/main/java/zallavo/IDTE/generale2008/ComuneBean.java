package zallavo.IDTE.generale2008;

/**
 * Filled by ComuniProvincia.getComuniBeanDaCodCat; an aliquote of -1 marks an unknown code.
 */
public class ComuneBean
{
	/** nome del comune normalizzato */
	public String comuni = "";
	/** codice catastale del comune */
	public String codCatastali = ""; 
	/** aliquota */
	public double aliquote = 0;
	/** comune soppresso (0=no, altro) */
	public int comuniSoppressi = 0;

	public double aliquotaAcconto = 0;
	public int esenzione = 0;
	public int esenzioneAcconto = 0;
}
