package zallavo.IDTE.modUNICO;

import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;
import zallavo.IDTE.modUNICO2008.AreaColloquioUnico;

/**
 * Modello Unico Persone Fisiche 2008 (record C, I, L).
 */
public class ModelloUnico08 extends ModelloLiquidazione
{
	/** area passata al software degli studi di settore */
	protected AreaColloquioUnico areaColloquio;

	public ModelloUnico08()
	{
		TIPO_MODELLO = "UNI";
		ANNO = "08";
		// record Z: numero dei record B, C, D, I, L, Q, R, S, T, U, X
		contatoriRecZ = new int[] {0, 1, 2, 7, 10, 15, 16, 17, 18, 19, 22};
	}

	/**
	 * liquida la dichiarazione; i record degli studi di settore e dei parametri
	 * sono liquidati dal software degli studi
	 * @return il codice di ritorno piu' grave
	 */
	public int liquida(boolean flagSett, boolean flagParametri)
	{
		return liquida();
	}

	public void impostaColloquioStudi(AreaColloquioUnico areaColloquio)
	{
		this.areaColloquio = areaColloquio;
	}
}
