package zallavo.IDTE.resources;

import java.io.Serializable;

/**
 *Proprieta' di controllo di un campo, lette dal file di risorsa dei controlli
 */

public class ControlliCampo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int formato;
	public String vincoli;
	public int rcVincoli;
	public boolean monomodulo;

	/**
	 * @param formato
	 * @param vincoli
	 * @param rcVincoli
	 * @param monomodulo
	 */
	public ControlliCampo(int formato, String vincoli, int rcVincoli, boolean monomodulo) {
		this.formato = formato;
		this.vincoli = vincoli;
		this.rcVincoli = rcVincoli;
		this.monomodulo = monomodulo;
	}

}
