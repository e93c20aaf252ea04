/*
 * Holds one keyed entry of a Globali list, whose methods find it by code and update its amounts
 * and counters.
 */
package zallavo.IDTE.generale2009;

import java.io.Serializable;

/**
 * Metodi per gestire l'oggetto mioCampo che prevede un codice (String),
 * due importi (double) e due numeri (int)
 */
public class GlobaliCampo implements Serializable{

	private static final long serialVersionUID = -4532482188631987725L;
	 String fieldCodice=  "";
	 double fieldImporto=  0;
	 /**
	  * Counts positive amounts, or holds the highest module number when set through
	  * Globali.aggiornaModulo.
	  */
	 int fieldNumeroPiu=  0;
	 int fieldNumeroMeno=  0;
	 double fieldImporto2=0;

	/**
	 * A code set to null is replaced by an empty string here, so the getCodice().equals lookups in
	 * Globali do not throw on it.
	 */
	public String getCodice() {
		if (fieldCodice == null) {
			try {
				fieldCodice = new java.lang.String();
			} catch (java.lang.Throwable exception) {
				System.err.println("Exception creating codice property.");
			}
		}
		return fieldCodice;
	}
	
	public double getImporto(){
		return fieldImporto;
	}
	
	public double getImporto2(){
		return fieldImporto2;
	}
	
	public int getNumeroMeno(){
		return fieldNumeroMeno;
	}

	public int getNumeroPiu(){
		return fieldNumeroPiu;
	}

	public void setCodice(String codice){
		fieldCodice = codice;
	}
	
	public void setImporto(double importo){
		fieldImporto = importo;
	}
	
	public void setImporto2(double importo2){
		fieldImporto2 = importo2;
	}

	public void setNumeroMeno(int numeroMeno){
		fieldNumeroMeno = numeroMeno;
	}
	
	public void setNumeroPiu(int numeroPiu){
		fieldNumeroPiu = numeroPiu;
	}
}
