package zallavo.IDTE.generale2008;

import java.io.Serializable;

/**
 *
 * elemento memorizzato nella classe Globali
 *
 */
public class GlobaliCampo implements Serializable
{
  private static final long serialVersionUID = -4532482188631987725L;

  /**
   * One Globali entry. numeroPiu holds a count of positive amounts, or the maximum module when
   * written by aggiornaModulo.
   */
  String fieldCodice = "";
  double fieldImporto = 0;
  int fieldNumeroPiu = 0;
  int fieldNumeroMeno = 0;
  double fieldImporto2 = 0;

public GlobaliCampo() {super();}


/**
 * Restituisce il valore della proprietà codice.
 *
 * @return String
 */

public String getCodice()
 {
    // getCodice never returns null: a null code is replaced by an empty string, so equals on it in
    // Globali cannot throw.
    if (fieldCodice == null) {
      try {
        fieldCodice = new String();
        }
      catch (Throwable exception) {
        System.err.println("Exception creating codice property.");
        }
      }

    return fieldCodice;
  }
/**
 * Restituisce il valore della proprietà importo.
 *
 * @return double
 */

public double getImporto()
 {
    return fieldImporto;
  }
/**
 * Restituisce il valore della proprietà importo2.
 *
 * @return double
 */

public double getImporto2()
 {
    return fieldImporto2;
  }

/**
 * Restituisce il valore della proprietà numeroMeno.
 *
 * @return int
 */

public int getNumeroMeno()
 {
    return fieldNumeroMeno;
  }

/**
 * Restituisce il valore della proprietà numeroPiu.
 *
 * @return int
 */

public int getNumeroPiu()
 {
    return fieldNumeroPiu;
  }

/**
 * Assegna il valore codice alla proprietà codice.
 *
 * @param codice String
 */
public void setCodice(String codice)
 {
    fieldCodice = codice;
  }

/**
 * Assegna il valore importo alla proprietà importo.
 *
 * @param importo double
 */

public void setImporto(double importo)
 {
    fieldImporto = importo;
  }

/**
 * Assegna il valore importo2 alla proprietà importo2.
 *
 * @param importo2 double
 */

public void setImporto2(double importo2)
 {
    fieldImporto2 = importo2;
  }

/**
 * Assegna il valore numeroMeno alla proprietà numeroMeno.
 *
 * @param numeroMeno int
 */

public void setNumeroMeno(int numeroMeno)
 {
    fieldNumeroMeno = numeroMeno;
  }

/**
 * Assegna il valore numeroPiu alla proprietà numeroPiu.
 *
 * @param numeroPiu int
 */

public void setNumeroPiu(int numeroPiu)
 {
    fieldNumeroPiu = numeroPiu;
  }

}
