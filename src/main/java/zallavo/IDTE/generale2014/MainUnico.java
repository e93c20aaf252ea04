package zallavo.IDTE.generale2014;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * 
 * Classe astratta che definisce gli oggetti comuni della main dei modelli Unico.
 */

public abstract class MainUnico
{

										
	// **********************		
	//  Costanti  statiche
	//***********************
	
	public static final String SETTORE_VER   = new String("010000");
	public static final String SETTORE_CLASS_NAME  = new String("zallavo.IDTE.studi2012.studi.ModSettore");
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	public static final int SOFTWARE_SETTORE_ERRATO   = 1;
	public static final int SOFTWARE_SETTORE_ASSENTE  = 2;

	
	// **********************		
	// Variabili Statiche
	//***********************
	
	/**
	 * Stato del software di studi di settore:
	 * SOFTWARE_SETTORE_CORRETTO, SOFTWARE_SETTORE_ERRATO
	 * oppure SOFTWARE_SETTORE_ASSENTE.
	 */
	protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
	

	// **********************		
	//Variabili di istanza
	//***********************
	
	private Vector dataSettore;
	private Vector dataSettoreMod = null;
	
	protected boolean flagIVA;
	protected boolean flagUnico;
	protected boolean flagSett;
	protected boolean flagParametri;
	

	// *******************
	// Metodi  statici
	//*******************
	
	/**
	 * Restituisce la descrizione del programma Studi di Settore se installato.
	 * 
	 * Utilizza il meccanismo di introspezione di java per ottenerla
	 * nel software di Studi di Settore.
	 * @return Stringa contente la descrizione.
	 */
	public static String descrizioneSettore(){

	     String descrSettore = new String();
	      		     
	      try{
	            Class  controlloStudi   = Class.forName(MainUnico.SETTORE_CLASS_NAME);
	            // The null argument list selects the public getDescrizione method that takes no
	            // parameters.
	            Method met              = controlloStudi.getMethod("getDescrizione",null);
	            // A static method ignores the target object. The result is prefixed with "#".
	            descrSettore            = "#"+(String)met.invoke(controlloStudi,null);
	      }
	      catch(Exception e){
	             // Any failure gives back the empty string: missing class, missing method, error
	             // while invoking, or a result that is not a String.
	             System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
	          }  

		System.out.println("La descrizione degli studi è: "+descrSettore);
	    return  descrSettore;
	}
	
	
}
