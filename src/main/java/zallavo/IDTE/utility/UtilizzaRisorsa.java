package zallavo.IDTE.utility;

import zallavo.IDTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Hashtable;

public class UtilizzaRisorsa
{
     private RisorsaDescrizioni risorsa=new RisorsaDescrizioni(this);
    private static class RisorsaDescrizioni extends ResourceLoader
    {
        private static final long serialVersionUID = 6711624707191644035L;
        final UtilizzaRisorsa outer;
        public RisorsaDescrizioni(UtilizzaRisorsa risorsa)
        {
            super(new Hashtable());
            outer=risorsa;  // inutile
        }
        
        /**
         * Values are kept as raw strings, because both getters cast getValue results to String.
         */
        protected Object createValue(String value)
        {
            return value;
        }

        public String getDescrizione(String codErrore)
        {
            String retDescrizione = (String) getValue(codErrore);
            // Missing codes yield an empty string, never null.
            return (retDescrizione == null) ?
                "" :
                retDescrizione;
        }

        public int getIndice(String codErrore)
        {
            String retDescrizione = (String) getValue(codErrore);
             
            // A missing code returns 0, the same as a stored "0"; a non-numeric value throws
            // NumberFormatException.
            return (retDescrizione == null) ?
                0 :
                Integer.parseInt(retDescrizione);
        }
    }

    public UtilizzaRisorsa(String nomeRisorsa)
    {
        // Load failures are only printed, so construction still succeeds and lookups proceed.
        try
        {
            // The ".res" suffix is added here, so callers pass the name without it.
            risorsa.load(nomeRisorsa+".res");
        }
        catch (IOException e)
        {
            System.out.println("Non sono riuscito a caricare la risorsa:"+nomeRisorsa+"con la classe "+
                                                                             "UtilizzaRisorsa");
            e.printStackTrace();
        }
        catch (RuntimeException ex2)
        {
            System.out.println("RuntimeException con la classe UtilizzaRisorsa");
            ex2.printStackTrace();
        }
    }

   /**
    * Torna la descrizione relativa al codice e letta dalla risorsa del gestore.
    * @param codice  Il codice.
    */
    public String getDescrizione(String codice)
    {
        return risorsa.getDescrizione(codice);
    }

    /**
    * Torna l'indice relativo al codice e letta dalla risorsa del gestore.
    * @param codice  Il codice.
    */
    public int getIndice(String codice)
    {
        return risorsa.getIndice(codice);
    }

   /**
    * Verifica l'esistenza del codice.
    * @return boolean true in caso di esistenza del codice, false altrimenti
    * @param codice Codice di cui verificare l'esistenza.
    */
    public boolean esisteCodice(String codice)
    {
        // A code mapped to blank or whitespace-only text counts as absent.
        return (getDescrizione(codice).trim().length() != 0);
    }
}
