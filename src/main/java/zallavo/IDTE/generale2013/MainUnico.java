package zallavo.IDTE.generale2013;

import java.lang.reflect.Method;
import java.util.Vector;

/** Classe per la gestione delle parti di modello unico.
 *  
 * 
 */
public abstract class MainUnico {
	
   /**
    * Versione MINIMA del modello settore che consente di abilitare la visualizzazione dello Studio.
    */
   public static final String SETTORE_VER = new String("010000");

   /**
    * Classe di calcolo del modello settore da utilizzare per il frontispizio e per le indicazioni contenute negli ausiliari.
    */
   public static final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2012.studi.ModSettore");
	
	/** Modello settore corretto */
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;	
   	
	/** Modello settore con versione difettosa */
	public static final int SOFTWARE_SETTORE_ERRATO = 1;	
   
	/** Software Studi Settore assente **/
    public static final int SOFTWARE_SETTORE_ASSENTE = 2;

	   
   /** 
    * Indica se il software Studi Settore è corretto (default: {@value #SOFTWARE_SETTORE_CORRETTO}
    * oppure se deve essere bloccato perché non è corretto (valore pari a {@value #SOFTWARE_SETTORE_ERRATO}) 
    * oppure se questo software è assente (valore pari a {@value #SOFTWARE_SETTORE_ASSENTE}) 
    */
   protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
   
   /** 
    * Data di versione software settore 
    */
   private Vector dataSettore;

   /**
    * Data per il controllo sulla Versione minima PERMESSA dal modello settore  
    */
   private Vector dataSettoreMod = null;
	   
   /**
    * flag che indica se esiste la sezione dichiarazioni IVA
    */
   protected boolean flagIVA;
		
   /**
    * Flag che indica se esiste il frontespizio
    */
   protected boolean flagUnico;

   /**
    * Flag che indica se esiste il frontespizio - modello settore
    */
   protected boolean flagSett;
   
   /**
    * Flag - parametri Unico presenti
    */
   protected boolean flagParametri;

   
   /**
    * Ritorna la descrizione del software settore. 
    * 
    * @return la descrizione del software settore 
    */
   protected static String descrizioneSettore() {
      // The result is "" whenever the Studi Settore class cannot be loaded or called. Otherwise it
      // is the description prefixed with "#", and a null description gives "#null".
      String descrSettore= new String();
      try {
      		
      	 // The class is loaded by reflection so this code runs without the Studi Settore module.
      	 // Every failure ends in the catch below.
      	 Class controlloStudi = Class.forName(SETTORE_CLASS_NAME);
      	 // getDescrizione must be a public method with no parameters. invoke passes the Class
      	 // object as target, which works only for a static method.
      	 Method met = controlloStudi.getMethod("getDescrizione", null);
      	 descrSettore = "#" + (String) met.invoke(controlloStudi, null);            
      } catch (Exception e) {
            // This message prints for any failure, not only for a missing class.
            System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
      }      
      System.out.println("La descrizione degli studi è: "+descrSettore);
      return descrSettore;
   }

}
