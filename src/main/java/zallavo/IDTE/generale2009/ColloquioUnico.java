package zallavo.IDTE.generale2009;

import java.util.Vector;

/**
 * L'interfaccia definisce i metodi per interrogare il calcolo IRAP/UNICO sui
 * dati di input.
 * Il tipo di tassazione applicata nel quadro RE dipende dal tipo di contabilita' 
 * tenuta:
 * <p>
 * <ul> 
 * <li>contabilità ordinaria ( <code>getRegime_F()=="02"</code> ): generalmente, si applica 
 * il regime forfetario se il contribuente, nell'anno immediatamente precedente, ha effettuato
 * ricavi o percepito altri proventi non superiori al 50% del limite previsto per i 
 * contribuenti minimi (euro 15.500). 
 * Inoltre, il regime ordinario si applica automaticamente dal terzo anno di attività in 
 * poi (il regime contabile prescelto nell'anno di inizio attività si applica anche nei due 
 * anni successivi). 
 * <li> contabilità semplificata e chi utilizza il regime dei contribuenti minimi 
 * (<code>getRegime_F()=="01"</code>): generalmente, si applica il regime ordinario se il contribuente, nell'anno 
 * immediatamente precedente, ha effettuato ricavi o percepito altri proventi superiori al 
 * 50% del limite previsto per i contribuenti minimi (euro 15.500). 
 * Inoltre, il regime forfetario non e' ammesso nei periodi d’imposta nei quali ricorre una o 
 * piu' delle seguenti ipotesi: - esercizio di imprese che si avvalgono di strutture 
 * organizzate come stabile organizzazione di imprese estere; - realizzazione di operazioni 
 * in uscita da aree a fiscalita' privilegiata; - i contribuenti esercenti attivita' di 
 * impresa che partecipano a societa' di persone, associazioni professionali e imprese 
 * familiari, i soci, collaboratori e coadiuvanti, nonche' le societa' di persone e 
 * associazioni, che controllano societa' di capitali o enti svolgenti attivita' commerciali.
 * </ul>
 */
public interface ColloquioUnico {

	/**
	 * Interface fields are implicitly public, static and final, so implementing classes see these
	 * as constants.
	 */
	public byte RE_FORF = 1; 
	public byte RG_FORF =2;
	
	
	/** Quadro RE : Codifica di Attivita' */
	public String getCodAtt_F();
	/** Quadro RG : Codifica di Attivita' */
	public String getCodAtt_G();

	/** Quadro RE pr.9 : Rimanenze iniziali
     * Il caso forfetario e' bloccato su zero e il dato e' arrotondato all'intero */
    public long getEsistenze_unico();
	
	/** Quadro RE pr.9 : Rimanenze iniziali in sospensione d'imposta
     * Il caso forfetario e' bloccato su zero e il dato e' arrotondato all'intero */
    public long getEsistenzeUA_unico();
    
    /** Quadro RE pr.8 : Rimanenze finali
     * Il caso forfetario e' bloccato su zero e il dato e' arrotondato all'intero */
    public long getRimanenze_unico();

    /** Quadro RE pr.8 : Rimanenze finali in sospensione d'imposta
     * Il caso forfetario e' bloccato su zero e il dato e' arrotondato all'intero */
    public long getRimanenzeUA_unico(); 
    
    /** <code>RE*12;RG*16</code> */
    public long getCompensi_unico();

    /** <code>RG*17</code> */
    public long getCompensiTerzi_unico();    
    
    /** <code>RE*13;RG*22</code> */
    public long getSpese_unico();

    /** <code>RE*14;RG*23</code> */
    public long getAltreSpese_unico();
    
    /** Quadro RE pr.10 : Costi per consumi
     * Il caso ordinario e' bloccato sulla differenza <code>RIMANENZE_INIZIALI - 
     * ESISTENZE_INIZIALI U.A. + COMPENSI + COMPENSI_TERZI - 
     * ( <var>REDDITO / 33,225</var> - VAR_RIM ) + VAR_RIM - RIMANENZE_FINALI U.A.</code>
     * Il caso forfetario e' bloccato su quanto specificato esplicitamente.
     * Il dato presentato e' arrotondato all'intero.
     * Il dato presentato e' bloccato su zero se il periodo è formato da uno o piu' quarti 
     * per i quali non si e' verificato l’avvio dell'attivita*/
    public long getConsumi_unico();
    
    /** Quadro IR - IRAP : Costi deducibili 
     * Il dato e' arrotondato all'intero */
    public long getCosti_irap();

    /** Quadro RE pr.11 : Costi e ricavi 
     * Questo quadro e' abilitato solo se <code>UNICO_FLAG(0,1,3,4,5,6,7)</code> 
     * La somma e' sempre bloccata.
     * Il dato presentato e' bloccato su zero se la somma effettiva dei vari componenti perde segno
     * Ulteriore caratteristica importante del quadro e' che l'utente puo' scegliere di inserire solo 
     * un RICAVI xor un COSTI */
    public long getCosti_unico();    
    
    public long getAdeguamento_irap();
    
    /** Quadro UV - IVA - UPB : Dati correttivi da importare */
    public long getAdeguamento_iva();    
    
    /** <code>REDDITI + IRAP - IVA</code> 
     * Il dato raggiunge questo valore solo se <code>UNICO_FLAG(0,1,3,4,5,6,7)</code> è corretto,
     * se sara' presentato, avra' valore zero. */
    public long getAdeguamento_unico();
    
    /** Quadro IR - IRAP : Valore della produzione netta della gestione: componenti da sottarre */
    public long getImmobil_irap(); 

    /** Quadro RC pr.14 */
    public long getAmmortamenti_irap();
    
    /** Quadro RE pr.12 : Reddito d'impresa
     * Al reddito di impresa andra' aggiunta l'IVIE */
    public long getReddito_unico();        
    
    /** Quadro UC - UPB : Volume affari */
    public long getVolumeAffari_iva();
    
    /** Quadro UP - UPB : imponibile */
    public long getImponibili_iva();
    
    /** Quadro RF pr. 11 : Variazioni di rimanenze dei lavori in corso su ordinazione (positiva o negativa) */
    public long getDeltaRimanenze_irap();
    
    /** <code>UNICO_FLAG(0,1,2,3,4,5,6,7)</code> */
    public int getFlag_Forfetario();
    
    /** <code>COMPENSI + COMPENSI_TERZI + VAR_RIM - SPESE - ALTRE_SPESE</code> Questa differenza è schiacciata su zero se negativa. */
    public long getCompensiAdeg_unico();        
    
    /** Se si compila in modo forfetario, si puo' accedere al "modello F", oppure
    	al "modello G" se si compila in modo ordinario. */
    public int getModello_F();
    
    /** Se si compila in modo forfetario, si puo' accedere al "modello F", oppure
    	al "modello G" se si compila in modo ordinario. */
    public int getModello_G();
    
    /** Chiede la collezione dei record chiusi */
    public Vector getRecords();
    
    public int getRegime_F();
    public int getRegime_G();
    public long getRicaviAggi_irap();
    public long getRicaviAggi_unico();
    public long getRicaviDich_unico();
    
    /** Il quadro VO - IVA - Banche e Poste e' compilabile e consistente */
    public boolean isFlag_BancheEPoste();
    public boolean isFlag_ConfermaErrori();
    public boolean isIrap();
    public boolean isIva();
    public int getFlag_Esclusione_F();
    public int getFlag_Esclusione_G();
    public int getFlag_Inapplicabilita_F();
    public int getFlag_Inapplicabilita_G();
}
