package zallavo.IDTE.modIVA;

import zallavo.IDTE.liquidatori2009.ModelloLiquidazione;

/**
 * Modello IVA 2009: da solo, o come parte del modello Unico (record D).
 */
public class ModelloIVA09 extends ModelloLiquidazione
{
	/** tipo del modello Unico di cui fa parte */
	public String tipo_ModUnico = "";

	public ModelloIVA09()
	{
		TIPO_MODELLO = "IVA";
		ANNO = "09";
	}

	/**
	 * liquidazione della parte IVA della dichiarazione Unico
	 * @return il codice di ritorno piu' grave
	 */
	public int liquidaUnico()
	{
		return liquida();
	}
}
