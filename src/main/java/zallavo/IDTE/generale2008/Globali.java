/*
 * Keeps a list of GlobaliCampo entries, each identified by a code string, and offers per-code
 * accumulate, overwrite and lookup operations. Every method scans the whole vector linearly and
 * casts each element to GlobaliCampo, so only GlobaliCampo objects may be stored. The write
 * methods create an entry when the code is absent, so codes added only through them stay unique.
 * Filtro feeds aggiornaModulo under a single code to track the highest module number seen.
 */
package zallavo.IDTE.generale2008;

import java.util.Enumeration;
import java.util.Vector;

public class Globali extends Vector
{
	private static final long serialVersionUID = -5284532733120775510L;

public Globali() {super();}

/**
 * @param initialCapacity int
 */
public Globali(int initialCapacity) {super(initialCapacity);}
/**
 * @param initialCapacity int
 * @param capacityIncrement int
 */
public Globali(int initialCapacity, int capacityIncrement) {

  super(initialCapacity, capacityIncrement);
}


/**
 * Adds importo to the running total and counts it as positive or negative; a zero amount changes
 * only the total. Example: 5 then -2 on code X gives total 3, numeroPiu 1, numeroMeno 1.
 */
public void addizionaImporto(String codice,double importo)
{
  if (esisteCodice(codice))
    {
    Enumeration listaCampi = this.elements();
    while (listaCampi.hasMoreElements())
      {
      GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
      if (mioCampo.getCodice().equals(codice))
        {
        mioCampo.setImporto(mioCampo.getImporto()+importo);
        if (importo > 0) mioCampo.setNumeroPiu(mioCampo.getNumeroPiu()+1);
        if (importo < 0 ) mioCampo.setNumeroMeno(mioCampo.getNumeroMeno()+1);
        }
      }
    // Returning here keeps the new-entry code below from adding a duplicate entry for the same
    // code.
    return;
    }
  GlobaliCampo mioCampo = new GlobaliCampo();
  mioCampo.setImporto(importo);
  mioCampo.setCodice(codice);
  if (importo > 0) mioCampo.setNumeroPiu(1);
  if (importo < 0 ) mioCampo.setNumeroMeno(1);

  this.addElement(mioCampo);
}

/**
 * Keeps in numeroPiu the largest num seen for the code, e.g. 3, 7, 5 leave 7; the amount fields
 * are not touched.
 */
public void aggiornaModulo(String codice,int num)
{
  if (esisteCodice(codice))
    {
    Enumeration listaCampi = this.elements();
    while (listaCampi.hasMoreElements())
      {
      GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
      if (mioCampo.getCodice().equals(codice))
        {
        if (mioCampo.getNumeroPiu() < num) mioCampo.setNumeroPiu(num);
        }
      }
    return;
    }
  GlobaliCampo mioCampo = new GlobaliCampo();
  mioCampo.setNumeroPiu(num);
  mioCampo.setCodice(codice);
  this.addElement(mioCampo);
}

public boolean esisteCodice(String codice)
{
  Enumeration listaCampi = this.elements();
  while (listaCampi.hasMoreElements())
    {
    GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
    if (mioCampo.getCodice().equals(codice)) return true;
    }
  return false;
}

/**
 * Returns the first matching entry's total, or 0 when the code is absent, so absence and a stored
 * zero look the same.
 */
public double ricavaImporto(String codice)
{
  Enumeration listaCampi = this.elements();
  while (listaCampi.hasMoreElements())
    {
    GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
    if (mioCampo.getCodice().equals(codice))
    return mioCampo.getImporto();
    }
  return 0;
}

public double ricavaImporto2(String codice)
{
  Enumeration listaCampi = this.elements();
  while (listaCampi.hasMoreElements())
    {
    GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
    if (mioCampo.getCodice().equals(codice))
    return mioCampo.getImporto2();
    }
  return 0;
}

/**
 * Reads numeroPiu, which is where aggiornaModulo stores the maximum.
 */
public int ricavaMaxModuli(String cod){
  return ricavaPositivi(cod);
}

public int ricavaNegativi(String codice)
{
  Enumeration listaCampi = this.elements();
  while (listaCampi.hasMoreElements())
    {
    GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
    if (mioCampo.getCodice().equals(codice))
    return mioCampo.getNumeroMeno();
    }
  return 0;

}

public int ricavaPositivi(String codice)
{
  Enumeration listaCampi = this.elements();
  while (listaCampi.hasMoreElements())
    {
    GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
    if (mioCampo.getCodice().equals(codice))
    return mioCampo.getNumeroPiu();
    }
  return 0;
}

/**
 * Replaces the total instead of adding to it; the counter matching the sign is set to 1, while the
 * other counter keeps its previous value.
 */
public void scriviImporto(String codice,double importo)
{
  if (esisteCodice(codice))
    {
    Enumeration listaCampi = this.elements();
    while (listaCampi.hasMoreElements())
      {
      GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
      if (mioCampo.getCodice().equals(codice))
        {
        mioCampo.setImporto(importo);
        if (importo > 0) mioCampo.setNumeroPiu(1);
        if (importo < 0 ) mioCampo.setNumeroMeno(1);
        }
      }
    return;
    }
  GlobaliCampo mioCampo = new GlobaliCampo();
  mioCampo.setImporto(importo);
  mioCampo.setCodice(codice);
  if (importo > 0) mioCampo.setNumeroPiu(1);
  if (importo < 0 ) mioCampo.setNumeroMeno(1);
  this.addElement(mioCampo);
}

/**
 * Sets only the second amount, which no counter or other method besides ricavaImporto2 reads.
 */
public void scriviImporto2(String codice,double importo)
{
  if (esisteCodice(codice))
    {
    Enumeration listaCampi = this.elements();
    while (listaCampi.hasMoreElements())
      {
      GlobaliCampo mioCampo = (GlobaliCampo) listaCampi.nextElement();
      if (mioCampo.getCodice().equals(codice))
        {
        mioCampo.setImporto2(importo);
        }
      }
    return;
    }
  GlobaliCampo mioCampo = new GlobaliCampo();
  mioCampo.setImporto2(importo);
  mioCampo.setCodice(codice);
  this.addElement(mioCampo);
}
}
