package zallavo.IDTE.resources;

import java.io.Serializable;

/**
 *Configurazione di un campo, letta dal file di risorsa delle configurazioni
 */

public class ConfigCampo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int lunghezza;
	public int formato;

	/**
	 * @param lunghezza
	 * @param formato
	 * @param x
	 * 		non usato
	 */
	public ConfigCampo(int lunghezza, int formato, String x) {
		this.lunghezza = lunghezza;
		this.formato = formato;
	}

}
