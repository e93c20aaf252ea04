package zallavo.IDTE.generale2008;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 
 * Enumeration che scorre tutti i campi della dichiarazione.
 * 
 */
public class DicEnumerator implements Enumeration {

	/**
	 * dichiarazione da enumerare
	 */
	Dichiarazione dichiarazione;
	/**
	 * resto da enumerare della dichiarazione
	 */
	Enumeration enQuadri, enModuli, enRigCol;
	/**
	 * istanza del campo aggiornata ad ogni passo e restituita clonata
	 */
	Campo nextCampo;
	DicQuadro moduli;
	DicModulo righeColonne;

	/**
	 * (mandatory) inizializza l'enumeration con una dichiarazione da enumerare.
	 * 
	 * @param dic
	 *            dichiarazione enumerata.
	 */
	public DicEnumerator(Dichiarazione dic) {
		nextCampo = new Campo();

		dichiarazione = dic;
		if (dic.size()!=0) enQuadri = dic.subKeys();
		else enQuadri = null;
	}

	/**
	* implementazione standard del metodo. Utilizzare con il metodo <CODE>nextElement</CODE>
	* per scorrere la dichiarazione.
	* <P>Questo controllo non e' fatto in base ai campi che rimangono da enumerare, perche' 
	* questo richiederebb de costruire una nuova enumeration. Viene fatto in base alla sola 
	* presenza di quadri da enumerare.
	 * @return controlla se ci sono quadri da enumerare ancora.
	 */
	public boolean hasMoreElements() {
		if (enQuadri!=null) return true;
		else return false;
	}

	/**
	 * implementazione standard del metodo. Se sono finiti i quadri lancia una NoSuchElementException
	 * che e' un sottotipo di RuntimeException. Il controllo sui moduli e campi rimanenti e' fatto solo
	 * in base alla loro esistenza e non alla loro validita'.
	 * @return il Campo successivo della Dichiarazione.
	 */
	public Object nextElement() {
		String keyRigCol;
		String keyModulo;
		String keyQuadro;

		synchronized (dichiarazione) {
			if (enQuadri!=null) {
				if (enModuli==null) {
					keyQuadro = (String) enQuadri.nextElement();
					nextCampo.setQuadro(keyQuadro); 
					moduli = (DicQuadro) dichiarazione.getSubElement(keyQuadro);
					enModuli = moduli.subKeys();
				}
				if (enRigCol==null) {
					keyModulo = (String) enModuli.nextElement();
					nextCampo.setNumModello(keyModulo);
					righeColonne = (DicModulo) moduli.getSubElement(keyModulo);
					enRigCol = righeColonne.subKeys();
				}

				keyRigCol = (String) enRigCol.nextElement();
				nextCampo.setRiga(keyRigCol.substring(0,3));
				nextCampo.setColonna(keyRigCol.substring(3,6));
				nextCampo.setValore((String) righeColonne.getSubElement(keyRigCol));

				// azzera le enumeration esaurite, cosi' la chiamata successiva passa al modulo o quadro seguente
				if (!enRigCol.hasMoreElements()){
					enRigCol = null;
					if (!enModuli.hasMoreElements()) {
						enModuli = null;
						if (!enQuadri.hasMoreElements()) {
							enQuadri = null;
						}
					}
				}
			} else {
				throw new NoSuchElementException("DicEnumerator: niente più campi!");
			}
			return nextCampo.clone();
		}
	}
}
