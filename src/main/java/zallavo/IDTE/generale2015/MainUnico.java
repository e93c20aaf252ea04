package zallavo.IDTE.generale2015;

import java.lang.reflect.Method;
import java.util.Vector;

public abstract class MainUnico
{
	/** Versione del plug-in settore. */
  public static final String SETTORE_VER        = new String("010000");

  /** Nome della classe del plugin settore */
  public static final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2015.studi.ModSettore");

  public static final int SOFTWARE_SETTORE_CORRETTO = 0;
  public static final int SOFTWARE_SETTORE_ERRATO   = 1;
  public static final int SOFTWARE_SETTORE_ASSENTE  = 2;

  protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;

  private Vector dataSettore;
  private Vector dataSettoreMod = null;

  protected boolean flagIVA;
  protected boolean flagUnico;
  protected boolean flagSett;
  protected boolean flagParametri;

  /**
   * Legge la descrizione degli Studi di Settore, se presenti.
   */
  @SuppressWarnings("unchecked")
  protected static String descrizioneSettore()
  {
    // Verifica la sola esistenza del software settore
    String descrSettore = new String();
    // The plugin is optional and found by reflection. Any failure (class or method missing,
    // invocation error) leaves the result as an empty string.
    try
    {
      Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);

      // Verifica il metodo getDescrizione
      Method met = controlloStudi.getMethod("getDescrizione", null);

      // Passing the Class as the target works only if getDescrizione is static, otherwise invoke
      // throws and is caught. A successful result is always prefixed with "#".
      descrSettore = "#" + (String)met.invoke(controlloStudi, null);
    }
    catch (Exception e)
    {
      System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
    }
    System.out.println("La descrizione degli studi è: " + descrSettore);
    return descrSettore;
  }
}
