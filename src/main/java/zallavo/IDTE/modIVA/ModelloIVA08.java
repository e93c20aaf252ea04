package zallavo.IDTE.modIVA;

import zallavo.IDTE.liquidatori2008.ModelloLiquidazione;

/**
 * Modello IVA 2008: da solo, o come parte del modello Unico (record D).
 */
public class ModelloIVA08 extends ModelloLiquidazione
{
	/** tipo del modello Unico di cui fa parte */
	public String tipo_ModUnico = "";

	public ModelloIVA08()
	{
		TIPO_MODELLO = "IVA";
		ANNO = "08";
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
