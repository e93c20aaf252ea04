package zallavo.IDTE.generale2012;

import java.lang.reflect.Method;
import java.util.Vector;

public abstract class MainUnico {
	
//	*** Costanti ****
	
	/** Versione supportata del software Settore */
	public static final String SETTORE_VER = new String("010000");
	
	/** Classe del modulo di Controllo del software Settore */
	public static final String SETTORE_CLASS_NAME = new String("zallavo.IDTE.studi2012.studi.ModSettore");
	
	/** Stato software settore: corretto */
	public static final int SOFTWARE_SETTORE_CORRETTO = 0;
	
	/** Stato software settore: versione non corretta */
	public static final int SOFTWARE_SETTORE_ERRATO = 1;
		
	/** Stato software settore: software settore non installato */	
	public static final int SOFTWARE_SETTORE_ASSENTE = 2;
			
//	***** Attributi *****
	
	/** Stato del software Settore */
	protected static int softwareSettore = SOFTWARE_SETTORE_CORRETTO;
	
	private Vector<String> dataSettore;
	private Vector<String> dataSettoreMod = null;
	
	protected boolean flagIVA;
	protected boolean flagUnico;
	protected boolean flagSett;
	protected boolean flagParametri;
	
//	***** Metodi *****
	
	/** Ritorna la descrizione degli studi di settore fornita dal modulo di Controllo del software Settore,
	 * o una stringa vuota se non installato */
	protected static String descrizioneSettore() {
		// Settore
		String descrSettore = new String();
		try {
			// Any failure, such as a missing class, a missing method or an exception inside it,
			// leaves the empty string. softwareSettore is not changed here.
			Class<?> controlloStudi = Class.forName(SETTORE_CLASS_NAME);
			// A null parameter list selects the no-argument method.
			Method met = controlloStudi.getMethod("getDescrizione", (java.lang.Class[]) null);
			// The target is ignored for a static method. The "#" prefix is added only on success.
			// A null result gives "#null".
			descrSettore = "#" + (String) met.invoke(controlloStudi, (java.lang.Object[]) null) ;
		} catch (Exception e) {
			System.out.println("Metodo 'descrizioneSettore()': software Studi Settore non installato.");
		} // try-catch
		System.out.println("La descrizione degli studi è: " + descrSettore);
		return descrSettore;
	} // descrizioneSettore()
} // zallavo.IDTE.generale2012.MainUnico
