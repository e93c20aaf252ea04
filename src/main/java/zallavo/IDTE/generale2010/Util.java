package zallavo.IDTE.generale2010;

import zallavo.IDTE.generale2014.BaseTelem;
import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.io.IOException;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class Util {
	/*******************************************************
	 * Metodo Statico per restituire il tipo nel Main Controller
	 * @param codiceCampo
	 * @param modello
	 * @return
	 *******************************************************/
	public static int restituisciTipo(String codiceCampo, String modello) {
		int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		return out;
	}
	/*******************************************************
	 * Metodo Statico per restituire il tipo nel Main Controller
	 * dai controlli del record B
	 * @param pos
	 * @param modello
	 * @return
	 *******************************************************/
	public static int restituisciTipo(int pos, String modello) {
		// pos is 1-based and is shifted down by one for getFormatoAt.
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		return out;
	}
	
	/********************************************************
	* Metodo per andare a capo in una stringa
	********************************************************/ 
	public static String accapo(int dove,String riga){
		// Breaks at the last newline at or before dove if there is one, otherwise at the last
		// space there. With no usable space the cut is made at dove itself. "uno due tre quattro"
		// with dove 10 becomes "uno due", "tre" and "quattro" joined by newlines.
		String out="";
		
		if(dove>=riga.length()){
			out=riga;
		}else{
			int taglio	= riga.lastIndexOf(' ',dove); //Ultimo spazio prima di dove
			//Controllo se ci sono line feed precedenti al limite dove
			int lfPresente = riga.lastIndexOf('\n',dove); //Ultimo line feed prima del limite dove
			// A space at index 0 would give an empty first line, so it is treated like no space.
			if(taglio==0 || taglio==-1) taglio=dove;
			//Se il line feed è presente ha priorità rispetto agli spazi
			if(lfPresente>=0) taglio = lfPresente;
			
			// The rest is trimmed before use, so the space or newline at the cut is dropped.
			// Recursion continues only while the rest is at least dove long.
			if(riga.length()-taglio>=dove){
				out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(accapo(dove,riga.substring(taglio,riga.length()).trim())).toString();
			}else{
				out = new StringBuffer(riga.substring(0,taglio)).append("\n").append(riga.substring(taglio,riga.length()).trim()).toString();
			}
		}
		return out;
	}
	
	/**
	 * Metodo Statico per l'aggiunta del . per indicare le migliaia
	 * @param String
	 * @return String
	 */
	public static String aggiungiMigliaia(String num){
		// Groups the integer part in threes, working leftwards from the comma or the end.
		// "-1234567,89" gives "-1.234.567,89". The second test stops before a group that would
		// leave only the minus, so "-123" stays "-123" rather than "-.123".
		if(numerico(num)){
			String out = new String();
			int pos = num.indexOf(",");
			for(int i=(pos>0)?pos:num.length();i>0;i-=3){
				if(i-3<=0 || (i-3==1 && num.charAt(0)=='-')){
					return new StringBuffer(num.substring(0,i)).append(out).append(pos>0?num.substring(pos,num.length()):"").toString();
				}
				out = new StringBuffer(".").append(num.substring(i-3,i)).append(out).toString();
			}
		}
	// Reached only when numerico rejects the input, since the loop always returns once entered.
	// Callers then get "0".
	System.out.println(new StringBuffer("Errore nella conversione delle migliaia del numero:").append(num).toString());
	return "0"; 
	}
	
	/**
	 * Metodo di gestione del return code
	 * La metodo verifica se il return code impostato è maggiore di quello corrente
	 * @param rc
	 * @param rc_new
	 * @return
	 */
	public static int aggRc(int rc, int rc_new){
		if(rc_new > rc) return rc_new;
		return rc;
	}
	/**
	 * Metodo Statico per l'arrotondamento del numero al numero di decimali indicato
	 * @param double _valore
	 * @return
	 */
	public static double arrotondaDecimali(double valore, int decimali){
		// Math.round rounds halves towards positive infinity: with 0 decimals, 2.5 gives 3 and
		// -2.5 gives -2.
		double fattore = Math.pow(10,new Integer(decimali).doubleValue());
		return (double)Math.round(valore * fattore) / fattore;
	}
	/**
	 * Metodo Statico per l'arrotondamento del numero al numero di decimali indicato
	 * @param String _valore
	 * @return
	 */
	public static String arrotondaDecimali(String valore, int decimali){
		// Whole results print without decimals, others with a comma: "3,14159" with 2 gives
		// "3,14", and "1,5" with 0 gives "2". Unparsable input reads as 0 and gives "0".
		String out = "";
		double dx = valoreDouble(valore);
		double fattore = Math.pow(10,new Integer(decimali).doubleValue());
		dx = (double)Math.round(dx * fattore) / fattore;
		//Verifico se trattasi di un intero
		int ix = new Double(dx).intValue();
		if(ix == dx){
        	out = new StringBuffer().append(ix).toString();
        }else{
        	out = new StringBuffer().append(dx).toString().replace('.',',');
        }
		//Conversione della notazione esponenziale
		int i = out.indexOf("E");
		// Double.toString uses exponent notation below 10^-3 and from 10^7, and format expands it.
		if(i>0){
			out = format(dx);
		}
		return out; 
	}
	
	/**
	 * Metodo Statico per il cambio dell'estensione di un nome file
	 * @param nomeFile
	 * @param nuovaEstensione
	 * @return
	 */
	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		// Replaces the text after the last dot, or appends a dot and the extension when there is
		// none. "a.b.txt" with "pdf" gives "a.b.pdf", and "readme" gives "readme.pdf".
		int p = nomeFile.lastIndexOf('.');
		if(p<0)
			return new StringBuffer("").append(nomeFile).append(".").append(nuovaEstensione).toString();
			
		return new StringBuffer("").append(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
		
	}
	/***************************************************
	 * Metodo per confrontrare due stinghe
	 * @param s1
	 * @param s2
	 * @return
	 *************************************************/
	public static int compare(String s1, String s2){
		// Returns the index of the first differing character, or -1 when the strings are equal.
		// When the lengths differ, no characters are compared and the shorter length is returned:
		// "abc" against "xbcd" gives 3.
		int l1 = s1.length();
		int l2 = s2.length();
		
		if(l1!=l2)return ((l1>l2)? l2: l1);
		for(int i=0;i<l1;i++){
			if(s1.charAt(i)!=s2.charAt(i)){
				return i;
			}
		}
		return -1;
	}
	
	/***************************************************
	 * Metodo per il conteggio del numero dei campi validi
	 * Ritorna il numero dei campi valorizzati compresi 
	 * nell'intervallo specificato.
	 * @param rp
	 * @param primo
	 * @param ultimo
	 * @return
	 ***************************************************/
	public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo){
		// Both bounds are inclusive, and a field counts when isNonValorizzato finds it filled.
		int conta=0;
		for (int i=primo;i<=ultimo;i++){
			if(!isNonValorizzato(rp.prendiValore(i)))conta++;
		}
		return conta;
	}
	/***************************************************
	 * Metodo per il conteggio del numero dei campi validi
	 * Ritorna il numero dei campi valorizzati tra quelli
	 * indicati nell'array.
	 * @param rp
	 * @param codCampi - array dei campi
	 * 
	 ***************************************************/
	public static int contaCampiPresenti(RecordParser rp, int[] codCampi){
		int conta=0;
		for (int i=0;i<codCampi.length;i++){
			if(!isNonValorizzato(rp.prendiValore(codCampi[i])))conta++;
		}
		return conta;
	}
	/****************************************************
	 * Metodo Statico per il calcolo del numero dei caratteri in una stringa
	 * @param _s
	 * @param _c
	 * @param _pos-
	 * @return
	 ****************************************************/
	public static int contaCaratteri(String s, char c, int pos){
		// Counts c after pos, so pass -1 to include index 0. The scan stops at the length of
		// s.trim().
		int contatore=0;
		for(int i=pos+1;i<s.trim().length();i++)
		{
			if(s.charAt(i)==c)
			{
				contatore++;
			}
		}
		return contatore;
	}
	/*****************************************************
	 * Metodo Statico per il controllo della data di impossizione
	 * @param data1 - Data in DDMMAA
	 * @param data2 - Data in DDMMAA
	 * @return
	 *****************************************************/
	public static boolean controllaPeriodoImposta(String data1, String data2){
		
		// data1 must be the day after data2, one year earlier, both in DDMMAA. Years have two
		// digits, so the leap test reduces to anno % 4. If data1 is 29 February, it matches 28
		// February or 1 March of the computed year.
		int giorno=0, mese=0, anno=0, giornomese=0;
		//ricavo la data
		giorno=Integer.parseInt(data2.substring(0, 2));
		//ricavo il mese
		mese=Integer.parseInt(data2.substring(2, 4));
		//ricavo anno
		anno=Integer.parseInt(data2.substring(4, 6));
		//quanti giorni ha il mese
		switch(mese){
			case 1:
			case 3:	
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				giornomese=31;
				break;
			case 2:
				if(anno%4==0 && anno !=1900)
					giornomese=29;
				else
					giornomese=28;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				giornomese=30;
				break;
			default:
				break;
		}
		//modifico le variabili
		if(giorno==giornomese){
			giorno=1;
			if(mese==12){
				mese=1;
				anno++;
			}else{
				mese++;
			}
		}else{
			giorno++;
		}
		anno--;//decrementiamo di 1 perchè siamo nell'anno successivo
		
		//ricompongo la data nel formato DDMMAA
		data2=new StringBuffer().append(formNum(2, giorno)).append(formNum(2, mese)).append(formNum(2, anno)).toString();
		//se data1 è il 29 febbraio sono accettati il 28 febbraio e il 1 marzo
		if((new StringBuffer().append(data1.substring(0, 2)).append(data1.substring(2, 4)).toString()).equals("2902"))
		{
			if(!(data2.equals(new StringBuffer().append("2802").append(formNum(2, anno)).toString()) || data2.equals(new StringBuffer().append("0103").append(formNum(2, anno)).toString()))){
				return false;
			}else{
				return true;
			}
		}else{
			//non devo eseguire nessun tipo di controllo
			return data1.equals(data2);
		}
	}
	/***************************************************
	* Metodo per controllare la struttura di una stringa
	***************************************************/
	public static boolean controllaStruttura(String f, String s){
		// f is a mask. A C position must not be a digit, an N position must be a digit, and any
		// other mask character accepts anything. "NNCC" accepts "12AB" but not "1ABC".
		if(f.length()!=s.length())return false;
		for(int i=0;i<f.length();i++){
			if(f.charAt(i)=='C' && Character.isDigit(s.charAt(i)))return false;
			if(f.charAt(i)=='N' && !Character.isDigit(s.charAt(i)))return false;
		}
		return true;
	}
	
	/**************************************************
	 * Metodo Statico per il controllo del mese e dell'anno
	 * @param data
	 * @return
	 **************************************************/
	public static boolean controlloMeseAnno(String data) {
		return controlloMeseAnno(data, 1900, 2100);
	}
	/**************************************************
	 * Metodo Statico per il controllo del mese e dell'anno
	 * @param data
	 * @param minAnno
	 * @param maxAnno
	 * @return
	 **************************************************/
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {
		// data is MMYYYY. "0", or a month and year that are both zero, counts as not filled in and
		// passes. The year bounds are inclusive, and non-digit input makes parseInt throw.
		data = data.trim();
		if(data.equals("0"))return true;
		if(data.length()!=6)return false;
		int mese = Integer.parseInt(data.substring(0, 2));
		int anno = Integer.parseInt(data.substring(2, 6));
		
		if(mese+anno==0) return true;
		if(mese<=0 || mese >=13 || anno < minAnno || anno>maxAnno)return false;
		return true;
	}
	/**
	 * Metodo Statico per la conversione delle lettere accentate per il file telematico
	 * @param String s - Stringa da convertire
	 * @return
	 */
	public static String convertiAccentate(String s){
		s = replaceString(s,"\ufffd","A'");
		s = replaceString(s,"\ufffd","E'");
		s = replaceString(s,"\ufffd","I'");
		s = replaceString(s,"\ufffd","O'");
		s = replaceString(s,"\ufffd","U'");
		s = replaceString(s,"\ufffd","E'");
		return s;
	}
	/**********************************************
	 * Metodo Statico per la conversione della data
	 * @param date - stringa data in formato gg/mm/aaaa
	 * @return
	 */		
	public static String dateWithoutSlash(String date){
		// Needs two slashes. Day and month are padded to two digits and the year is kept as
		// written, so 1/2/yyyy becomes 0102yyyy. With a single slash the middle substring starts
		// after its end and throws.
		int firstSlash = date.indexOf("/");
		int lastSlash = date.lastIndexOf("/");
		String firstToken = date.substring(0, firstSlash);
		String secondToken = date.substring(firstSlash+1, lastSlash);
		String thirdToken = date.substring(lastSlash+1);
		return new StringBuffer(formNum(2, firstToken)).append(formNum(2, secondToken)).append(thirdToken).toString();
	}
	/********************************************************************
	* Metodo per la ricerca caratteri inferiori al code (32)
	* @param String
	* @return boolean
	********************************************************************/
	public static boolean detectLowValueChars(String s){
		// Tab, newline and carriage return count as low values too.
		for(int i=0; i<s.length(); i++){
			if(((int)s.charAt(i))<32) return true;
		}
		return false;
	}
	/**
	 * Verifica se esiste almeno un campo valorizzato compreso 
	 * nell'intervallo specificato.
	 * @param rp
	 * @param primo
	 * @param ultimo
	 * @return
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo){
		for (int i=primo;i<=ultimo;i++){
			if(!isNonValorizzato(rp.prendiValore(i)))return true;
		}
		return false;
	}
	/**
	 * Verifica se esiste almeno un campo valorizzato tra quelli
	 * indicati nell'array.
	 * @param rp
	 * @param codCampi
	 * @return
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi){
		for (int i=0;i<codCampi.length;i++){
			if(!isNonValorizzato(rp.prendiValore(codCampi[i])))return true;
		}
		return false;
	}

	/*******************************************************
	 * Verifica l'esistenza del codice attività esistente nel dominio
	 * @param codatt
	 * @return
	 *******************************************************/
	public static boolean esisteCodAtt(String codatt){
		
		// The code table is loaded on first use. If loading fails the error is only printed and
		// the lookup still runs. An empty description means the code is unknown.
		if(BaseTelem.getInstance().getDescCodAtt() == null){
			//Carico i dati se non ancora presenti
			try{
				BaseTelem.getInstance().riempiDescCodAtt();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return (BaseTelem.getInstance().getDescCodAtt(codatt).length()==0)?false:true;
	}
	
	public static boolean esisteCodEnteT3(String cod) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}
	
	/*******************************************************
	 * Verifica l'esistenza del codice ufficio esistente nel dominio
	 * @param coduff
	 * @return
	 *******************************************************/
	public static boolean esisteCodUff(String coduff){
		
		// Loads lazily and checks for an empty description, as for activity codes.
		if(BaseTelem.getInstance().getDescCodUff() == null){
			//Carico i dati se non ancora presenti
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return (BaseTelem.getInstance().getDescCodUff(coduff).length()==0)?false:true;
	}
	/**
	 * Metodo Statico per il controllo della validità del codice concessione
	 * Su risorsa codiceConcessione
	 * @param cod
	 * @return
	 */
	public static boolean esisteCodiceConcessione(String cod){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
    	
	}
	/**
	 * Metodo Statico per il controllo della validita del codice estero
	 * @param cod
	 * @return
	 */
	public static boolean esisteCodiceEstero(String cod){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
    	
	}
	/**
	 * Metodo Statico per il controllo del codice operazione estero
	 * Codici di operazione con l'estero
	 * @param cod
	 * @return
	 */
	public static boolean esisteCodiceOperazioneEstero(String cod){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
    	
	}
	/**
	 * Metodo Statico per il controllo del codice paese estero
	 * @param paese
	 * @return
	 */
	public static boolean esisteCodicePaeseEstero(String paese){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
    	
	}
	/**
	 * Verifica che tutti i campi compresi nell'intervallo specificato
	 * siano valorizzati o non valorizzati.
	 * @param rp
	 * @param primo
	 * @param ultimo
	 * 	se esistenza è true il metodo ritorna false e trova ALMENO un campo non valorizzato
	 * se esistenza è false il metodo ritorna false e trova ALMENO un campo valorizzato 
	 * @return
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza){
		// An empty range returns true for either value of esistenza.
		for (int i=primo;i<=ultimo;i++){
			if(esistenza && isNonValorizzato(rp.prendiValore(i)))
				return false;
			if(!esistenza && !isNonValorizzato(rp.prendiValore(i)))
				return false;
		}
		return true;
	}
	/**
	 * Verifica l'esistenza e la valorizzazione di tutti i campi presenti
	 * nell'array di codici campi
	 * @param rp
	 * @param codCampi
	 * @param esistenza
	 * @return
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza){
		for (int i=0;i<codCampi.length;i++){
			if(esistenza && isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
			if(!esistenza && !isNonValorizzato(rp.prendiValore(codCampi[i])))
				return false;
		}
		return true;
	}
	
	/*******************************************************************
	 * Verifica se il codice attività è presente nella tabella di riferimento
	 * @param codatt
	 * @return
	 *******************************************************************/
	public static boolean esisteOldCodAtt(String codatt){
		UtilizzaRisorsa ur = new UtilizzaRisorsa("oldCodAtt");		
		return ur.esisteCodice(codatt);
	}

	/*******************************************************************
	 * Metodo Statico per il controllo della provincia
	 * Non utilizzare tale procedura per la provincia di Nascita
	 * @param prov
	 * @return
	 *******************************************************************/
	public static boolean esisteProvinciaResidenza(String prov){
		// Codes whose description contains "-1" are rejected here. esisteProvinciaNascita accepts
		// every listed code plus EE.
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		if(ur.esisteCodice(prov))
			if(ur.getDescrizione(prov).indexOf("-1")<0)
				return true;
		return false;
	}
	/*******************************************************************
	 * Metodo Statico per il controllo della provincia di Nascita
	 * EE è accettato per i nati all'estero
	 * @param prov
	 * @return
	 *******************************************************************/
	public static boolean esisteProvinciaNascita(String prov){
		if(prov.trim().equals("EE"))return true;
		UtilizzaRisorsa ur = new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}
	
	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur = new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}
	
	/**
	 * Metodo Statico per il formato di riporto con la virgola
	 * @param valore
	 * @return String
	 */
	public static String format(double valore){
		// Renders a double with a comma decimal and no exponent. Double.toString switches to E
		// notation below 10^-3 and from 10^7 in magnitude, and those forms are rebuilt digit by
		// digit. 1.5E-5 gives 0,000015, 1.2345678912E8 gives 123456789,12, and 5.0 gives 5.
		String out="";
		String s="";
		String meno="";
		int i=0,fattore=0;
		try{
			s = String.valueOf(valore);
			// A value ending in .0 is below 10^7 in magnitude here, because larger ones print with
			// an exponent. So the int cast keeps every digit.
			if(s.substring(s.length()-2,s.length()).equals(".0")){
				int vi = (int)valore;
				out = String.valueOf(vi);
			}else{
				if(s.charAt(0)=='-'){
					s=s.substring(1);
					meno="-";
				}
				i = s.indexOf("E");
				if(i>0){
					fattore = Integer.parseInt(s.substring(i+1));
					if(fattore<0){
						// For a negative exponent, -fattore-1 zeros follow "0,", then the leading
						// digit and the rest of the mantissa. A mantissa of just 0 is dropped, so
						// 1.0E-4 gives 0,0001.
						String mant = s.substring(2,i);
						out = new StringBuffer(meno).append("0,").append(formNum(-fattore-1,0)).append(s.charAt(0)).append(mant.equals("0")?"":mant).toString();
					}else{
						// For a positive exponent, the first fattore mantissa digits join the
						// integer part, and any remaining digits follow the comma.
						out = new StringBuffer(meno).append(s.charAt(0)).append(s.substring(2,fattore+2)).append(((fattore+2==i)?"":(","+s.substring(fattore+2,i)))).toString();
					}
				}else{
					out = String.valueOf(valore).replace('.',',');
				}
			}	
        }catch(Exception e){
        	// Reached when the exponent exceeds the mantissa digits, so the substring above runs
        	// past the digits. The missing places are filled with zeros: 1.0E7 gives 1, 0 and six
        	// zeros, which is 10000000.
        	out = new StringBuffer(meno).append(s.charAt(0)).append(s.substring(2,i)).append(formNum(2+fattore-i,0)).toString();
        }
		return out; 
	}
	/**
	 * Metodo Statico per il trattamento del tipo N
	 * @param st
	 * @return
	 */
	public static String formattaN(String st){
		// The comma becomes a dot. Float also accepts forms such as 1e5, and a value it rejects
		// comes back prefixed with E.
		String st1 = st.trim().replace(',','.');
		try{
			// verifica che la stringa contenga un numero valido
			new Float(st1);
			return st1;
		}catch(NumberFormatException e){
			
			st1 = new StringBuffer("E").append(st1).toString();
			return st1;
		}
	}
	/**
	 * Metodo Statico per la formattazione dei numeri
	 * @param int l
	 * @param int i
	 * @return 
	 */
	public static String formNum(int l,int i){
		return formNum(l,String.valueOf(i));
	}
	
	/**
	 * Metodo Statico per la formattazione dei numeri
	 * @param int l
	 * @param long i
	 * @return 
	 */
	public static String  formNum(int l,long i){
		return formNum(l,String.valueOf(i));
	}
	/**
	 * Metodo per la formattazione di una stinga
	 * @param l
	 * @param si
	 * @return
	 */
	public static String formNum(int l,String si){
		// Pads on the left with zeros to l, or keeps only the first l characters. formNum(5,"42")
		// gives "00042", formNum(2,"12345") gives "12", and an l of 0 gives an empty string.
		int li = si.length();
		if(li==l)return si;
		if(li<l){
			char[]vchar = new char[l];
			for(int c=0;c<l;c++){
				vchar[c] = (c<l-li)?'0':si.charAt(c-(l-li));
			} 
			return new String(vchar);
		}
		return si.substring(0,l);
	}
	/**
	 * formStr
	 * Allinea una stringa con carattere di riempimento a destra
	 * o a sinistra.
	 * @param l lunghezza desiderata
	 * @param valore valore da riempire
	 * @param riemp tipo di riempimento (Right o Left)
	 * @return stringa formattata
	 */
	public static String formStr(int l, String valore, char riemp){
		// 'R' pads on the right or keeps the first l characters, and 'L' pads on the left or keeps
		// the last l. Any other riemp gives "" unless valore is already l long.
		// formStr(5,"ab",'L') gives "   ab".
		String rc="";
		if(valore==null)valore="";
		int li = valore.length();
		int lstr = l - li;
		if (lstr == 0){
			rc=valore;
		}else{
			if(lstr > 0){
				char [] vchar = new char[lstr];
				for(int i=0;i<lstr;i++){
					vchar[i]=' ';
				}
				String bb=new String(vchar);
				if(riemp=='R'){
					rc = new StringBuffer(valore).append(bb).toString();
				}
				if(riemp=='L'){
					rc = new StringBuffer(bb).append(valore).toString();
				}
			}else{
				if(riemp=='R')rc=valore.substring(0,l);
				if(riemp=='L')rc=valore.substring(li-l,li);
			}
		}
		return rc;
	}
	
	/*******************************************************************
	 * Metodo Statico per l'individuazione della data corrente dal sistema
	 * @return
	 *******************************************************************/
	public static String getDataCorrente(){
		// Returns DDMMYYYY for the current instant in the default time zone.
		Date dateNow = new Date(); //Data Attuale
		DateFormat dfGiorno = new SimpleDateFormat("dd");
		DateFormat dfMese = new SimpleDateFormat("MM");
		DateFormat dfAnno = new SimpleDateFormat("yyyy");
		//Impostazione Corretta della data
		String data = new StringBuffer(dfGiorno.format(dateNow)).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
		return data;
	}
	/**
	 * Metodo per calcolare se la data considerata rientra in un determinato intervallo di tempo
	 * Computa che la data in formato gma sia compresa tra quelle inizio e fine definite
	 * @param data1
	 * @param data2
	 * @param data3
	 * @return
	 */
	public static boolean isData1compresatraData2eData3(String data1,String data2,String data3){
		// Each DDMMYYYY string becomes the integer YYYYMMDD, so numeric order is date order. The
		// bounds are inclusive. A string that is not 8 long counts as 0, so an end date of the
		// wrong length puts every valid data1 outside.
		int dataInizio = 0, dataFine = 0, dataCorrente = 0;
		if(data1.length()==8)dataCorrente = Integer.parseInt(new StringBuffer(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		if(data2.length()==8)dataInizio = Integer.parseInt(new StringBuffer(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		if(data3.length()==8)dataFine = Integer.parseInt(new StringBuffer(data3.substring(4,8)).append(data3.substring(2,4)).append(data3.substring(0,2)).toString());
		if(dataCorrente < dataInizio || dataCorrente > dataFine)return false;
		return true;
	}
	/**
	 * Metodo Statico che riceve in input 2 stringhe nel formato ddmmyyyy
	 * e verifica che la prima sia minore o uguale alla seconda
	 * @param data1
	 * @param data2
	 * @return
	 */
	public static boolean isData1minoreUgualeData2(String data1, String data2){
		// Uses the same YYYYMMDD ordering, and a string that is not 8 long counts as 0.
		int dataInizio = 0, dataFine = 0;
		if(data1.length()==8)dataInizio = Integer.parseInt(new StringBuffer(data1.substring(4,8)).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		if(data2.length()==8)dataFine = Integer.parseInt(new StringBuffer(data2.substring(4,8)).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		if(dataInizio <= dataFine)return true;
		return false;
	}
	
	public static boolean isDiffMaggioreDi1(long a, long b) {
		return Math.abs(a-b) > 1;
	}
	/**
	 * Metodo Statico per la ricerca di un numero in un intervallo separato da ,
	 * es: 1,3,4,5-8
	 * @param i
	 * @param s
	 * @return
	 */
	public static boolean isInside(double i,String s){
		// Tokens are not trimmed. A dash after the first character marks an inclusive range, so a
		// leading minus means a negative number. "1,3,5-8" contains 6. A token that does not parse
		// throws NumberFormatException to the caller.
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()){
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p>0){
				double da = Double.valueOf(item.substring(0,p)).doubleValue();
				double a = Double.valueOf(item.substring(p+1,item.length())).doubleValue();
				if(da<=i && i<=a)return true;
			}else{
				if(Double.valueOf(item).doubleValue()==i)return true;
			}
		}
		return false;
	}
	/**
	 * Metodo Statico per la ricerca di un numero in un intervallo separato da ,
	 * es: 1,3,4,5-8
	 * @param i
	 * @param s
	 * @return
	 */
	public static boolean isInside(int i,String s){
		// Integer.parseInt rejects spaces, so "1, 3" throws here, while the double version
		// tolerates them.
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()){
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p>0){
				int da = Integer.parseInt(item.substring(0,p));
				int a = Integer.parseInt(item.substring(p+1,item.length()));
				if(da<=i && i<=a)return true;
			}else{
				if(Integer.parseInt(item)==i)return true;
			}
		}
		return false;
	}
	/**
	 * Metodo Statico per la ricerca di un numero in un intervallo separato da ,
	 * es: 1,3,4,5-8
	 * @param i
	 * @param s
	 * @return
	 */
	public static boolean isInside(long i,String s){
		StringTokenizer st = new StringTokenizer(s,",");
		while(st.hasMoreTokens()){
			String item = st.nextToken();
			int p = item.indexOf("-");
			if(p>0){
				long da = Long.parseLong(item.substring(0,p));
				long a = Long.parseLong(item.substring(p+1,item.length()));
				if(da<=i && i<=a)return true;
			}else{
				if(Long.parseLong(item)==i)return true;
			}
		}
		return false;
	}
	/**
	 * Metodo Statico per la ricerca di una stringa  in un intervallo separato da ,
	 * es: VAL,EXT
	 * @param i
	 * @param s
	 * @return
	 */
	public static boolean isInside(String i, String s){
		StringTokenizer st = new StringTokenizer(s,",");
		String elem;
		while(st.hasMoreTokens()) {
			elem = st.nextToken();
			
			if(elem.equals(i)) {
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Metodo Statico per identificare una stringa NON valorizzata
	 * @param valore - stringa da controllare
	 * @return
	 */
	public static boolean isNonValorizzato(String valore){
		// Blank or all zeros counts as not filled in, and every field-counting helper here relies
		// on this. "0,00" counts as filled because of the comma, and a null value throws.
		String s = valore.trim();
		if(s.equals(""))return true;
		int len = s.length();
		for(int i=0;i<len;i++){
			if(s.charAt(i)!='0')return false;
		}
		return true;
	}
	/**
	 * Metodo Statico per identificare un numero
	 * @return boolean isNumerico
	 */
	public static boolean isNumericoAssoluto(String s){
		if (s.length()==0)return false;
		//Prima prova convertendo con la variabile tipo numerica Long
		try{
			// parseLong limits the value to the long range. The character loop then rejects the
			// sign that parseLong accepts, so "-5" and "+5" fail.
			Long.parseLong(s);
		}catch(NumberFormatException e){
			return false;
		}
		//Seconda prova controllando carattere per carattere
		char[] sArray = s.toCharArray();
		for(int i=0;i<sArray.length;i++){
			if(sArray[i]<'0'||sArray[i]>'9') return false;
		}
		return true;
	}
	/**
	 * Metodo Statico per la verifica di una stringa se è composta o meno da soli caratteri 
	 * alfabetici. Controlla la conversione in ASCII table range A(65) - Z(90).
	 * @param String - String da controllare.
	 * @return boolean
	 */
	public static boolean isAlfabetico(String s){
		if (s.length()==0)return false;
		char[] sArray = s.toUpperCase().toCharArray();
		for(int i=0;i<sArray.length;i++){
			if(sArray[i]<'A'||sArray[i]>'Z') return false;
		}
		return true;
	}
	/**
	 * Metodo Statico per controllare la presenza solo di lettere MAIUSCOLE in una stringa
	 * @param s
	 * @return 
	 */
	public static boolean isUpperCase(String s){
		s=s.replace('\ufffd', 'S');
		if(s.toUpperCase().equals(s)) return true;
		else return false;
	}
	/**
	 * Trasforma valori in Lire nei corrispettivi in Euro.
	 * 
	 * @param in double - valore in migliaia di Lire
	 * @return long - versione in Euro con arrotondamento
	 */
	public static long lire2euro(double in){
		return lire2euro(in,true);
	}
	/**
	 * Trasforma valori in Lire nei corrispettivi in Euro.
	 * 
	 * @param in double - valore in Lire
	 * @param isMigliaia - true se il valore è espresso
	 * 					in migliaia di lire
	 * @return long - versione in Euro con arrotondamento
	 */
	public static long lire2euro(double in, boolean isMigliaia){
		return (long) lire2euro(in,0,isMigliaia);
	}

	/**
	 * Trasforma valori in Lire nei corrispettivi in Euro.
	 * 
	 * @param in double - valore in Lire
	 * @param decimali int - numero di cifre dopo la virgola
	 * @param isMigliaia - true se il valore è espresso
	 * 					in migliaia di lire
	 * @return double - versione in Euro con arrotondamento
	 */
	public static double lire2euro(double in,int decimali,boolean isMigliaia){
		// Uses 1936.27 lire per euro. 10 thousand lire is 10000 / 1936.27 = 5.16, which rounds to
		// 5 with 0 decimals.
		if(isMigliaia) in=in*1000d;
		double ris = in/1936.27d;
		double divisore = Math.pow(10, decimali);
		return Math.round(ris*divisore) / divisore;
	}
	/**
	 * Converte il numero di millisecondi dalla mezzanotte del 1 gennaio 1970 in una data leggibile
	 * @param theTime
	 * @return
	 */
	public static String mills2Date(long theTime){
		// Converts epoch milliseconds to day/month/year with the usual Julian day number
		// algorithm. Days are counted in UTC, not the local time zone, and fields are not
		// zero-padded. Negative times use (t - day + 1) / day so the division rounds down: -1 ms
		// gives the day before day 0, not day 0 itself.
		long	julianDayOffset = 2440588;
		int	millisPerDay = 24 * 60 * 60 * 1000;
		// Instants before this cutover are taken as Julian calendar dates and skip the Gregorian
		// correction below.
		long	gregorianCutover = -12219292800000L;
		long julian = 0;
		long ja = 0;
		int year = 0;
		int month = 0;
		int date = 0;
		
		//Julian day number
		if (theTime >= 0)
		    julian = julianDayOffset + (theTime / millisPerDay);
		else
		    julian = julianDayOffset + (theTime -millisPerDay + 1) / millisPerDay;
		
		//Julian day Alpha
		if (theTime >= gregorianCutover) {
		    long jalpha =(long) ( (((julian - 1867216) - 0.25)) / 36524.25 );
		    ja = julian + 1 + jalpha - (long)(0.25 * jalpha);
		} else {
		    ja = julian;
		}
		//Julian day Beta
		long jb = ja + 1524;
		//Julian day Gamma
		long jc = (long)Math.floor(6680.0 + ((jb-2439870)-122.1)/365.25);
		//Julian day Delta
		long jd = (long)Math.floor(365 * jc + (0.25 * jc));
		//Julian day Epsilon
		long je = (long)((jb - jd) / 30.6001);
		//Giorno del mese
		date = (int) (jb - jd - (long)(30.6001 * je));
		//Mese
        month = (int) je - 1;
        // je ends up between 4 and 15, so values above 12 wrap to January and February.
        if (month > 12) {
            month = month - 12;
        }
        //Anno
        year = (int) (jc - 4715);
        // Months 3 to 12 belong to the year before jc - 4715. January and February keep it.
        if (month > 2) {
            year--;
        }
        // Years before year 1 come out as positive numbers counted backwards (0 becomes 1, -1
        // becomes 2), with no era marker.
        if (year <= 0) {
            year = 1 - year;
        }
		return new StringBuffer().append(date).append("/").append(month).append("/").append(year).toString();
	}
	/**
	 * Metodo Statico di controllo se il campo ha un formato numerico con la virgola
	 * tollera - per segno negativo
	 * Invece di Double.valueOf(trimL(c).replace(',','.'))
	 * @param valore
	 * @return
	 */
	public static boolean numerico(String valore) {
		// Accepts digits with at most one comma, not first or last, and one optional leading
		// minus. Leading whitespace is skipped, but trailing whitespace and dots are rejected.
		// "-1234,5" passes. "1.234,5", "12," and "--5" fail.
		int lprima = trimL(valore).length();
		// Every minus becomes a space. Only a single minus at the start (after blanks) shortens
		// the left-trimmed length by exactly one. A minus anywhere else leaves an inner space,
		// which the character loop rejects.
		valore=valore.replace('-',' ');
		int ldopo = trimL(valore).length();
		if(lprima!=ldopo && lprima-1!=ldopo)return false;
		String v = trimL(valore);
		
		if(v.equals(""))return false;
		if(v.length()==1 && v.charAt(0)==',')return false;
		if(v.charAt(0)==',' || v.charAt(v.length()-1)==',')return false;
		
		if(v.indexOf(",")!=v.lastIndexOf(","))return false;
		
		char[]vchar=new char[v.length()];
		v.getChars(0,v.length(),vchar,0);
		boolean out=true;
		for(int i=0;(out) && i<v.length();i++){
			if(((vchar[i]<'0' || vchar[i]>'9') && vchar[i] != ','))out=false;
		}
		return out;
	}
	/**
	 * Verifica se il valore, eliminati gli spazi esterni, è un numero
	 * valido anche con il . come separatore
	 * @param valore
	 * @return
	 */
	public static boolean numericoTrim(String valore) throws NumberFormatException {
		// Any exception, including a null value or text Double rejects, gives false, so the
		// declared exception never leaves this method.
		try{
			valore=valore.trim();
			//trova il valore
			if(Double.valueOf(trimL(valore).replace(',','.')).doubleValue()==0){
				
				//trova se c'è uno spazio nel mezzo != 0
				if(trimL(valore).indexOf(" ")==-1 && trimL(valore).indexOf("=")==-1){
					//trova il numero
					return true;
				}
				//non riesce a trovare il numero
				return false;
			}else{//Valore non zero
				//trova se c'è uno spazio nel mezzo = 0
				if(trimL(valore).indexOf(" ")!=-1 || trimL(valore).indexOf("=")!=-1){
					return false;
				}
				//trova il numero
				return true;
			}
        }catch(Exception e){
        	return false;
        }
	}
	/**
	 * Metodo statico per l'ordinamento crescente o decrescente
	 * @param array di stringhe
	 * @param azord (true=A-Z;false=Z-A)
	 * @return lo stesso array di stringhe, ordinato
	 */
	public static String[] ordinaArray(String[] array,boolean azord){
		// Bubble sort in place by String.compareTo, which is case-sensitive code-unit order.
		// Passes repeat until one makes no swap.
		boolean cicla=true;
		while(cicla){
			cicla=false;
			for(int i=0;i<array.length-1;i++){
				if(azord){
					if(array[i].compareTo(array[i+1])>0){
						String appo=array[i];
						array[i]=array[i+1];
						array[i+1]=appo;
						cicla=true;
					}
				}else{
					if(array[i].compareTo(array[i+1])<0){
						String appo=array[i];
						array[i]=array[i+1];
						array[i+1]=appo;
						cicla=true;
					}
				}
			}
		}
		return array;
	}
	private static void quickSort(CollationKey[] a, int lo0, int hi0) {
		// Hoare partition around the middle element. The indices are inclusive, and a range of
		// zero or one items is left unchanged.
		int lo = lo0;
		int hi = hi0;	
		if(hi0>lo0){
			CollationKey mid = a[(lo0+hi0) / 2];
    		while(lo<=hi){
    			while((lo<hi0) && (a[lo].compareTo(mid)<0)){
    				lo++;
    			}
    			while((hi>lo0) && (a[hi].compareTo(mid)>0)){
    				hi--;
    			}
    			if(lo<=hi){
    				swap(a,lo,hi);
    				lo++;
    				hi--;
    			}
    		}
			if(lo0<hi) quickSort(a, lo0, hi);
			if(lo<hi0) quickSort(a, lo, hi0);		
    	}
	}
	/**
	 * Effettua n sostituzioni di una stringa
	 * Versione ricorsiva
	 * @param in
	 * @param da
	 * @param a
	 * @return
	 */
	public static String replaceString(String in, String da, String a){
		// Replaces every non-overlapping occurrence from left to right, and the inserted text is
		// not rescanned. Recursion depth grows with the number of matches. da must not be empty,
		// since it would match at 0 on every call and never end.
		int position = in.indexOf(da);
		String out="";
		if(position>=0){
			out = new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
		} else{
			out=in;
		}
		return out;
	}
	/*****************************************************************
	* Metodo statico per la descrizione del codice attività
	*****************************************************************/
	public static String restituisciDescrizioneCodAtt(String codice){
		if(BaseTelem.getInstance().getDescCodAtt() == null){
			//Carico i dati se non ancora presenti
			try{
				BaseTelem.getInstance().riempiDescCodAtt();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);
	}
	/*****************************************************************
	* Metodo statico per la ricerca della descrizione del codice ufficio
	*****************************************************************/
	public static String restituisciDescrizioneCodUff(String codice){
		if(BaseTelem.getInstance().getDescCodUff() == null){
			//Carico i dati se non ancora presenti
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}

		return BaseTelem.getInstance().getDescCodUff(codice);
	}
	
	/**
	 * Metodo statico  per la ricerca del codice ufficio
	 * @param descrizione
	 * @return  il codice ufficio corrispondente alla descrizione
	 */
	
	public static String restituisciCodUff(String descrizione){
		if(BaseTelem.getInstance().getDescCodUff() == null){
			//Carico i dati se non ancora presenti
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return BaseTelem.getInstance().getCodUff(descrizione);
	}
	
	/************************************************************
	* Metodo per il calcolo del valore in tabella
	* @param float valore da ricercare
	* @param float[] tabella dei valori
	* @param float[] tabella dei risultati
	* @return float valore trovato
	************************************************************/
	public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato){
		// tabella holds ascending, inclusive upper bounds. The result is taken at the first bound
		// not below valore, and anything above the last bound gets the last result. With tabella
		// {10,20} and risultato {1,2,3}: 10 gives 1, 15 gives 2 and 25 gives 3.
		for(int i=0; i<tabella.length; i++){
			if(valore<=tabella[i]){
				return risultato[i];
			}
		}
		return (risultato[risultato.length-1]);
	}
	/* Ordinamento basato sulle regole della lingua predefinita
	* utilizza il metodo del quick sort
	* @param String[]
	*/
	public static void sort(String[] dirList){
		if(dirList==null || dirList.length<=0)return;
		// Collator uses the default locale, so the order follows its rules rather than code-unit
		// order. Precomputed CollationKeys avoid collating each string again on every comparison.
		java.text.Collator collator = java.text.Collator.getInstance();
    	
    	//Generate the CollationKeys
    	java.text.CollationKey[] keys = new java.text.CollationKey[dirList.length];
    	for(int i = 0; i < dirList.length; i++){
    		keys[i] = collator.getCollationKey(dirList[i]);
    	}
    	
    	//Sort the keys
    	quickSort(keys, 0, dirList.length - 1);
    	//Reorder the strings based on the sorted CollationKeys 
    	for(int i = 0; i < dirList.length; i++){
    		dirList[i] = keys[i].getSourceString();
    	}
	}
	/**
	* Metodo statico utile per l'operazione riempimento di una stringa
	* @param char[] in
	* @param replaceString r
	* @param offset
	*/
	public static void substituteString(char[] in, String r, int offset){
		// Writes r into in at offset. A copy that would run past the end throws before anything is
		// written.
		char[]a=r.toCharArray();
		if(offset+r.length()>in.length) throw new StringIndexOutOfBoundsException(offset+r.length());
		for(int i=offset;i<offset+a.length;i++){
			in[i]=r.charAt(i-offset);
		}
	}
	/**
	 * Metodo Statico per lo scambio di posizione di due elementi in un array di oggetti
	 * @param a - l'array
	 * @param i - l'indice del primo elemento da scambiare
	 * @param j - l'indice del secondo elemento da scambiare
	 */
	private static void swap(CollationKey[] a, int i, int j){
		CollationKey T = a[i];
		a[i] = a[j];
		a[j] = T;
	}
	
	/**
	 * Metodo Statico per la Cancellazione dei Caratteri a Sinistra
	 * @param s
	 * @return
	 */
	public static String trimL(String s){
    	int len = s.length();
    	int st = 0;
    	char[] val = s.toCharArray();
	    // Drops every character up to ' ', control characters included, on the left only.
	    while ((st < len) && (val[st] <= ' ')) {
	    	st++;
	    }
    	
    	return ((st > 0) || (len<s.length())) ? s.substring(st, len) : s;
    } 
	
	/**
	 * Metodo Statico per la Cancellazione dei Caratteri a Destra
	 * @param s
	 * @return
	 */
	public static String trimR(String s){
		
    	int len = s.length();
    	int st = 0;
    	char[] val = s.toCharArray();

    	while ((st < len) && (val[len - 1] <= ' ')){
	    	len--;
    	}
    	return ((st > 0) || (len<s.length())) ? s.substring(st, len) : s;
    }
	/**
	 * Metodo Statico per la restituzione di un double
	 * @param valore
	 * @return
	 */
	public static double valoreDouble(String valore){
		String str;
		double numD=0d;
		// A comma is read as the decimal point. On a parse failure the error is printed and 0 is
		// returned, so callers cannot tell bad input from zero.
		try{
			str=new String();
			str = trimL(valore).replace(',','.');
			numD = Double.valueOf(str).doubleValue();
		}catch(Exception e){
			System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numD;
	}
	/**
	 * Metodo Statico per la restituzione del tipo float da stringa
	 * @param valore
	 * @return
	 */
	public static float valoreFloat(String valore){
		String str;
		float numf=0;
		try{
			str=new String();
			str = trimL(valore).replace(',','.');
			numf = Float.valueOf(str).floatValue();
		}catch(Exception e){
			System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numf;
	}
	
	
	/**
	 * Metodo statico di conversione da stringa a tipo intero (int)
	 * @param valore
	 * @return
	 */
	public static int valoreInt(String valore){
		int numI=0;
		// Only leading blanks are removed. Trailing blanks or a comma make parsing fail, giving 0.
		try{
			numI = Integer.valueOf(trimL(valore)).intValue();
		}catch(Exception e){
			System.out.println(new StringBuffer("Errore nel metodo valoreInt Stringa:").append(valore).toString());
		}
		return numI;
	}
	/**
	 * Metodo Statico per la restituzione di un tipo long
	 * @param valore
	 * @return
	 */
	public static long valoreLong(String valore){
		long numL=0;
		try{
			numL = Long.valueOf(trimL(valore)).longValue();
		}catch(Exception e){
			System.out.println(new StringBuffer("Errore nel metodo valoreLong Stringa:").append(valore).toString());
		}
		return numL;
	}
	/**
	 * Metodo Statico per la versione senza punto
	 * @param version
	 * @return
	 */
	public static String versionWithoutPoint(String version){
		// Each dot-separated part becomes two characters, padded or cut to its first two. A result
		// under 5 characters is then filled with zeros to 6. "1.2" gives "010200" and "1.2.3"
		// gives "010203".
		StringTokenizer st = new StringTokenizer(version, ".");
		String token = "";
		while(st.hasMoreTokens()){
			String appTok = formNum(2, st.nextToken());
			token = new StringBuffer(token).append(appTok).toString();
		}
		
		if(token.length()<5){
			token = new StringBuffer(token).append(formNum(6-token.length(),"")).toString();
		}
		return token;
	}
	/**
	 * Metodo Statico per la conversione della data da formato xml a formato Telem
	 * @param date
	 * @return
	 */
	public static String dateXML2Telem(String date){
		// Expects yyyy-mm-dd and returns ddmmyyyy. Any other length gives an empty string.
		if(date.length()!=10){
			return "";
		}
		
		return new StringBuffer().append(date.substring(8)).append(date.substring(5, 7)).append(date.substring(0,4)).toString();
	}
	/**
	 * Metodo Statico per la verifica tra la versione 1 e la versione 2 della stringa 
	 * con formato V.XXX.YYY.ZZZ Pulito numericamente dai punti
	 * @param ver1
	 * @param ver2
	 * @return
	 */
	public static boolean isVer1MagUgualeVer2(String ver1, String ver2){
		StringTokenizer v1 = new StringTokenizer(ver1, ".");
		StringTokenizer v2 = new StringTokenizer(ver2, ".");
		
		String verString1 = "";
		String verString2 = "";
		// Both versions are brought to the same number of parts, with missing parts as 0 and each
		// part padded to three digits, so string order matches numeric order. "1.2" against "1.10"
		// compares 001002 with 001010, and "1.2" equals "1.2.0". A part longer than three keeps
		// only its first three characters.
		int cicli = v1.countTokens()>v2.countTokens() ? v1.countTokens() : v2.countTokens();
		for(int i=0;i<cicli;i++){
			verString1 = new StringBuffer(verString1).append(formNum(3, (v1.hasMoreTokens()?v1.nextToken():"0"))).toString();
			verString2 = new StringBuffer(verString2).append(formNum(3, (v2.hasMoreTokens()?v2.nextToken():"0"))).toString();
		}
		System.out.println(verString1.compareTo(verString2));
		if(verString1.compareTo(verString2)>=0) return true;
		else return false;
	}

	/*******************************************************
	 * Metodo Statico per restituire il tipo nel Main Controller
	 * dai controlli del record B
	 * @param dataIndex
	 * @return
	 *******************************************************/
	public static int restituisciTipoRecB(int dataIndex) {
		// dataIndex is 1-based and is shifted down by one for getFormatoAt.
		int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
		return out;
	}
	/****************************************************
	 * Verifica la validita del formato UTF-8
	 * @param sequence
	 * @return
	 ****************************************************/
	public static boolean isUTF8(byte[] sequence) {
		// Checks only the lead and continuation byte pattern: a lead byte with n leading one bits
		// must be followed by n-1 bytes of the form 10xxxxxx. For 0xC3 0xA9 the lead has two
		// leading ones and 0xA9 is 10101001, so the pair passes.
		for (int i = 0; i < sequence.length; i++) {
			byte b = sequence[i];
			// A 10xxxxxx byte cannot start a character. The shift sign-extends the byte, so the
			// mask with 0x3 is needed: 0x80 is -128, -128 >> 6 is -2, and -2 & 0x3 is 2.
			if ((b >> 6 & 0x3) == 2) {
				return false;
			}
			byte test = b;
			int numberBytesInChar = 0;

			// The compound shift narrows back to byte and drops the top bit each time, so the loop
			// ends after at most 8 shifts. 0xE2 counts 3.
			while ((test & 0x80) > 0) {
				test <<= 1;
				numberBytesInChar++;
			}
			if (numberBytesInChar > 1) {
				for (int j = 1; j < numberBytesInChar; j++) {
					// A lead byte that promises more bytes than remain makes the sequence invalid.
					if (i + j >= sequence.length) {
						return false;
					}
					if ((sequence[i + j] >> 6 & 0x3) != 2) {
						return false;
					}
				}

				// Skips the continuation bytes just checked, so the loop increment lands on the
				// next lead byte.
				i += (numberBytesInChar - 1);
			}
		}
		return true;
	}
	

}
