/*
 * Static helpers for validating and formatting record fields. They wrap and pad text, format
 * numbers with a comma decimal mark and dot thousands groups, convert DDMMYYYY-style dates and
 * dotted versions, and test values against comma lists of single values and ranges. Presence
 * checks read fields from a RecordParser and treat blank or all-zero text as empty through
 * isNonValorizzato. Code lookups either build a UtilizzaRisorsa for a named resource on every call
 * or go to the BaseTelem singleton, whose office and activity tables are loaded on first use.
 * Several parsers print an error to standard output and return a zero value instead of throwing.
 */
package zallavo.IDTE.generale2012;

import zallavo.IDTE.resources.RecordParser;
import zallavo.IDTE.utility.UtilizzaRisorsa;

import java.io.IOException;
import java.text.CollationKey;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

public class Util 
{	
	
	 /**
	  * Asks the BaseTelem controls registered for the given model for the format code of a field
	  * identified by its code.
	  */
	 public static int restituisciTipo(String codiceCampo, String modello) {
		 int out = BaseTelem.getInstance().getControlli(modello).getFormato(codiceCampo);
		 return out;
	 }
	  
	 /**
	  * The position is 1-based and is shifted to the 0-based index that the record B controls
	  * expect, so position 1 reads entry 0.
	  */
	 public static int restituisciTipo(int pos, String modello) {
		 int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(pos-1);
		 return out;
	 }
	 
	public static String accapo(int dove, String riga) {
		/*
		 * va a capo all'interno di una stringa riga alla colonna 'dove'.
		 * Se la parola si spezza alla colonna, viene cercato lo spazio precedente o il successivo in modo tale che l'output
		 * sia una stringa con nessuna parola tagliata e ogni riga composta al pi? da 'dove'+1 caratteri
		 */
		String out = "";
        if (dove >= riga.length()) {
            out = riga; 
        } else { 
            // Breaks at the last space at or before column dove. A space at index 0, or no space
            // at all, falls back to a hard cut at dove.
            int taglio = riga.lastIndexOf(' ',dove);
            int lfPresente = riga.lastIndexOf('\n',dove);
            if (taglio==0 || taglio==-1) { 
                taglio=dove;
            }
            // A newline at or before dove takes priority over the space. The remainder starting at
            // it is trimmed, so the old newline is replaced by the one appended here.
            if (lfPresente>=0) {
            	taglio=lfPresente; 
            }
            // Recurses only while the remainder is still at least dove long. For example, dove=10
            // and "alpha beta gamma delta" cuts at the space at 10 and recurses on "gamma delta",
            // which cuts at 5, giving "alpha beta\ngamma\ndelta".
            if (riga.length() - taglio >= dove) {
                out = (new StringBuffer(riga.substring(0, taglio)).append("\n").append(accapo(dove, riga.substring(taglio, riga.length()).trim()))).toString(); 
            } else {
                out =(new StringBuffer(riga.substring(0, taglio)).append("\n").append(riga.substring(taglio, riga.length()).trim())).toString();
            }
        }
		return out;
	}
	
	
	public static String aggiungiMigliaia(String num) {
		/*
		 * @param 	una stringa che rappresenta un numero intero o decimale (la parte dopo la virgola non viene considerata)
		 * @return	"num", con i separatori delle migliaia, vale a dire i ".". 
		 */
		
		if (Util.numerico(num)) {
			String out= new String();
			int pos=num.indexOf(",");
			// Starts at the end of the integer part, just before the comma, and walks left three
			// digits at a time, prepending ".ddd" groups to out.
			for (int i=(pos>0) ? pos : num.length(); i>0; i=i-3) {
				// Stops when at most three digits remain, or four characters when the first is a
				// minus sign, so the sign is never split off into its own group. For "-1234567,89"
				// the groups .567 and .234 are built, then "-1" is prefixed and ",89" appended,
				// giving "-1.234.567,89".
				if ((i-3<=0) || ((i-3==1) && (num.charAt(0)=='-')) ){
					return new StringBuffer(num.substring(0, i)).append(out).append((pos>0) ? num.substring(pos, num.length()) : "").toString();
				} else {
					out=new StringBuffer(".").append(num.substring(i-3, i)).append(out).toString();
					
				}
			}
		}
		System.out.println(new StringBuffer("Errore nella conversione delle migliaia del numero:").append(num).toString());
		return "0";
	
		
	}
	
	
	/**
	 * Ties keep rc, so the result is the higher return code.
	 */
	public static int aggRc(int rc, int rc_new) {
		/*
		 * @return il numero di rc maggiore
		 */
		if (rc_new>rc) return rc_new; else return rc;
	}
	
	
	/**
	 * Scales by 10^decimali, rounds half up through Math.round to a long, then scales back: 1.236
	 * with 2 decimals becomes 123.6, then 124, then 1.24.
	 */
	public static double arrotondaDecimali(double valore, int decimali){
		double fattore= Math.pow(10, new Integer(decimali).doubleValue());
		return ((Math.round(valore*fattore))/fattore);
	}
	
	
	/**
	 * Parses with valoreDouble, so a comma decimal mark is accepted and unparsable text counts as
	 * 0. Whole results print without decimals ("2,0" gives "2") and others print with a comma
	 * ("3,456" with 2 decimals gives "3,46").
	 */
	public static String arrotondaDecimali(String valore, int decimali){
		//converto con il punto separatore per poter effettuare un cast a double
		String out="";
		double dx=valoreDouble(valore) ;
		double fattore= Math.pow(10, new Integer(decimali).doubleValue());
		dx=(Math.round(dx*fattore))/fattore;
		// The int cast truncates, so only values that are whole and within int range compare equal
		// and take the integer branch.
		int ix= new Double(dx).intValue();
		if (ix==dx) {
			out=new StringBuffer().append(ix).toString();
		} else {
			out=new StringBuffer().append(dx).toString().replace('.',',');
		}
		// Double's text form switches to exponent notation for very small or large values, so such
		// output is rewritten as plain digits by format.
		int i=out.indexOf("E");
		if (i>0) {
			out=format(dx);
		}
		return out;
	}
	
	
	/**
	 * Only the last dot is replaced, so "report.old.txt" with "pdf" gives "report.old.pdf". A name
	 * without a dot gets the extension appended.
	 */
	public static String cambiaEstensione(String nomeFile, String nuovaEstensione) {
		int p=nomeFile.lastIndexOf('.');
		if (p<0) return new StringBuffer(nomeFile).append(".").append(nuovaEstensione).toString();
		return new StringBuffer(nomeFile.substring(0,p)).append(".").append(nuovaEstensione).toString();
	}
	
	
	/**
	 * Returns -1 when the strings are equal. Otherwise it returns the index of the first differing
	 * character, except that strings of different length return the shorter length without
	 * comparing content: "abc" against "abd" gives 2, and "ab" against "xyz" also gives 2.
	 */
	public static int compare(String s1, String s2){
	   int i;
	   int  l1,l2;
	 
	   l1=s1.length();
	   l2=s2.length();
	   if (l1!=l2){
	     return (l1>l2?l2:l1);
	   }
	   for (i=0;i<l1;i++){
	     if (s1.charAt(i)!=s2.charAt(i))
	     return i;
	   } 
	   return -1;
	}
	
	
	/**
	 * Counts codes from primo to ultimo inclusive whose value is neither blank nor all zeros. An
	 * inverted range counts nothing.
	 */
	public static int contaCampiPresenti(RecordParser rp, int primo, int ultimo) {
		int conta=0;
		for (;primo<=ultimo;primo++) if (!Util.isNonValorizzato(rp.prendiValore(primo))) conta++;
		return conta; 
	}


	/**
	 * Same count as the range form, over an explicit list of field codes.
	 */
	public static int contaCampiPresenti(RecordParser rp, int[] codCampi) {
		int conta=0;
		for (int i=0;i<codCampi.length;i++) if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i]))) conta++;
		return conta; 
	}
	
	
	public static int contaCaratteri(String s, char c, int pos) {
		/*
		 * @param s la stringa nella quale cercare c
		 * @param c il carattere da cercare
		 * @param pos la posizione da dove partire a cercare
		 * @return il numero di occorrenze di c contate da pos in poi all'interno di s. 
		 */
		int contatore=0;
		// Starts at pos+1, so the character at pos is not counted. The loop bound is the length of
		// the trimmed string, while the indexes address s itself.
		for (int i=pos+1;i<s.trim().length();i++) if (s.charAt(i)==c) contatore++;
		return contatore;
		
	}
	
	
	/**
	 * Both dates are DDMMYY. Computes the day after data2, moves it back one year, and returns
	 * true when data1 equals that date. For example, data2 "311222" rolls to 01/01/23 and then
	 * back to "010122", which matches data1 "010122".
	 */
	public static boolean controllaPeriodoImposta(String data1, String data2) {
		//NOTA: questo controllo si pu? fare solo se gli anni sono maggiori o uguali al 1900, quindi data1 e data2
		//ha gli anni nel formato YY (dove dunque Y rappresenta la cifra omologa nel formato YYYY)
		int giorno=0;
		int mese=0;
		int anno=0;
		int giornomese=0;

		giorno=Integer.parseInt(data2.substring(0,2));
		mese=Integer.parseInt(data2.substring(2,4));
		anno=Integer.parseInt(data2.substring(4,6));

		switch (mese) {
			case 1: giornomese=31;
			          break;
			case 3: giornomese=31;
			          break;
			case 5: giornomese=31;
			          break;
			case 7: giornomese=31;
			          break;
			case 8: giornomese=31;
			          break;
			case 10: giornomese=31;
			          break;
			case 12: giornomese=31;
			          break;
			case 4: giornomese=30;
			          break;
			case 6: giornomese=30;
			          break;
			case 9: giornomese=30;
			          break;
			case 11: giornomese=30;
			          break;
			// February has 29 days when the two-digit year is divisible by 4.
			case 2: if ((anno%4 == 0) && (anno != 1900))  giornomese=29;
			          else  giornomese=28;
			          break;
		}

		if (giorno==giornomese) {
			giorno=1;
			if (mese==12) {mese=1; anno++;}
			else mese++;
		}
		else giorno++;
			// Despite its indentation, this decrement runs after both branches of the if/else.
			anno--;

		data2=new StringBuffer(String.valueOf(formNum(2,giorno))).append(formNum(2,mese)).append(formNum(2,anno)).toString();
		// When data1 starts on 29 February, a computed date of either 28 February or 1 March of
		// the same year is accepted. For data2 "280225", the day after is 010325, moved back to
		// "010324", which matches data1 "290224".
		if (new StringBuffer(String.valueOf(data1.substring(0,2))).append(data1.substring(2,4)).toString().equals("2902")) {
			if (data2.equals(new StringBuffer("2802").append(formNum(2,anno)).toString()) ||
			     data2.equals(new StringBuffer("0103").append(formNum(2,anno)).toString())) return true;
			else return false;
		}
		return (data1.equals(data2));

	}

	
	public static boolean controllaStruttura(String f, String s) {
		/**
		 * f: formato della stringa s
		 * s: stringa da controllare
		 * 
		 * Verifica che la stringa s corrisponda al formato f.
		 * C indica un carattere, N un numero, ed una stringa di zeri significa
		 * che il campo non e' obbligatorio (se e' pieno di zeri va bene)
		 */

		if ( f.length() != s.length() )
			return false;

		// Each C position rejects only digits, so letters, spaces and punctuation pass, and each N
		// position requires a digit. Any other format character accepts anything: "CCNN" accepts
		// "AB12" but rejects "A112".
		for ( int i = 0; i < f.length(); i++ ) {
            if ( f.charAt(i) == 'C' && Character.isDigit(s.charAt(i)) )
				return false;
			else if ( f.charAt(i) == 'N' && !Character.isDigit(s.charAt(i)) )
				return false;
		}
		return true;
	}

	
	public static  boolean controlloMeseAnno(String data) {
		return controlloMeseAnno(data, 1900, 2100);
	}

	
	/**
	 * Expects MMYYYY with the year inside the inclusive bounds, for example "122023" with the
	 * default 1900 to 2100.
	 */
	public static boolean controlloMeseAnno(String data, int minAnno, int maxAnno) {

		int mese=0;
		int anno=0;
		data = data.trim();
		// A lone "0" counts as an empty, valid value.
		if (data.equals("0")) return true;
		if (data.length() != 6) 
			return false;
		
		// Non-digit content in a six-character string makes parseInt throw NumberFormatException
		// to the caller.
		mese=Integer.parseInt(data.substring(0,2));
		anno=Integer.parseInt(data.substring(2,6));

		// "000000" is also accepted as empty.
		if ((mese+anno)==0) return true;
		if ((mese > 0) && (mese < 13) && (anno >= minAnno) && (anno <= maxAnno)) return true;
		else return false;
	}

	
	public static String convertiAccentate(String s) {
		s=replaceString(s,"\ufffd","A'");
		s=replaceString(s,"\ufffd","E'");
		s=replaceString(s,"\ufffd","I'");
		s=replaceString(s,"\ufffd","O'");
		s=replaceString(s,"\ufffd","U'");
		s=replaceString(s,"\ufffd","E'");

		return s;
	}

	
	public static String dateWithoutSlash(String date) {
		/**
		 * input:  String date formato DD/MM/YYYY
		 * return: DDMMYYYY
		 */
		
		int firstSlash=date.indexOf("/");
		int lastSlash=date.lastIndexOf("/");
		String firstToken=date.substring(0,firstSlash);
		String secondToken=date.substring(firstSlash+1,lastSlash); 
		String thirdToken=date.substring(lastSlash+1);
		// Day and month are zero-padded, or cut, to two characters and the year is copied as is,
		// so "5/3/2024" gives "05032024". A string without a slash makes substring throw.
		return new StringBuffer(formNum(2,firstToken)).append(formNum(2,secondToken)).append(thirdToken).toString();
	}


	/**
	 * True on the first character below a space, that is any control character such as tab,
	 * newline or NUL.
	 */
	public static boolean detectLowValueChars(String s) {
		for ( int i = 0; i < s.length(); i++ )
			if (s.charAt(i)<0X20)
			{
				return true;
			}
		return false;
	}


	/**
	 * Stops at the first filled field. An empty range gives false.
	 */
	public static boolean esisteAlmenoUnCampo(RecordParser rp, int primo, int ultimo) {
		for (;primo<=ultimo;primo++) if (!Util.isNonValorizzato(rp.prendiValore(primo))) return true; 
		return false;
	}


	public static boolean esisteAlmenoUnCampo(RecordParser rp, int[] codCampi) {
		for (int i=0;i<codCampi.length;i++) if (!Util.isNonValorizzato(rp.prendiValore(codCampi[i]))) return true; 
		return false;	
	}


	/**
	 * The activity table in BaseTelem is filled on first use. A load failure is only printed, and
	 * the lookup still runs afterwards. A code exists when its description is non-empty.
	 */
	public static boolean esisteCodAtt(String codatt) {

		if(BaseTelem.getInstance().getDescCodAtt()==null){
			try{
				BaseTelem.getInstance().riempiDescCodAtt();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		
		return (BaseTelem.getInstance().getDescCodAtt(codatt).length()!=0);
	}

	
	/**
	 * Like the other esiste* lookups on UtilizzaRisorsa, this builds a new resource object for the
	 * named table on every call and asks whether the code is listed.
	 */
	public static boolean esisteCodEnteT3(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEnteT3");
		return ur.esisteCodice(cod);
	}
	

	public static boolean esisteCodUff(String coduff) {

		if(BaseTelem.getInstance().getDescCodUff()==null){
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return (BaseTelem.getInstance().getDescCodUff(coduff).length()!=0);
	}


	public static boolean esisteCodiceConcessione(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceConcessione");
		return ur.esisteCodice(cod);
	}


	public static boolean esisteCodiceEstero(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceEstero");
		return ur.esisteCodice(cod);
	}


	public static boolean esisteCodiceOperazioneEstero(String cod) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codiceOperazioneEstero");
		return ur.esisteCodice(cod);
	}


	public static boolean esisteCodicePaeseEstero(String paese) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("codicePaeseEstero");
		return ur.esisteCodice(paese);
	}

	
	/**
	 * When esistenza is true, every field must be filled. When it is false, every field must be
	 * empty (blank or all zeros). The method returns false at the first field that breaks the
	 * rule, and an empty range gives true.
	 */
	public static boolean esistenzaTuttiCampi(RecordParser rp, int primo, int ultimo, boolean esistenza) {
		for (;primo<=ultimo;primo++) {
			if (esistenza && Util.isNonValorizzato(rp.prendiValore(primo))) return false; 
			if (!esistenza && !Util.isNonValorizzato(rp.prendiValore(primo))) return false; 
		}
		return true;
	}
	

	public static boolean esistenzaTuttiCampi(RecordParser rp, int[] codCampi, boolean esistenza) {
		for (int i=0;i<codCampi.length;i++) {
			if (esistenza && Util.isNonValorizzato(rp.prendiValore(codCampi[i]))) return false; 
			if (!esistenza && !Util.isNonValorizzato(rp.prendiValore(codCampi[i]))) return false; 
		}
		return true;	
	}


	public static boolean esisteOldCodAtt(String codatt) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("oldCodAtt");
		return ur.esisteCodice(codatt);
	}


	public static boolean esisteProvinciaResidenza(String prov) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");
		if (ur.esisteCodice(prov)){
			// A listed province is still rejected when its description contains "-1".
			if (ur.getDescrizione(prov).indexOf("-1")<0){
				return true;
			}
		}
		return false;
	}


	public static boolean esisteProvinciaNascita(String prov) {
		// "EE" is accepted, after trimming, without consulting the province table.
		if (prov.trim().equals("EE")) {
			return true;
		}
		UtilizzaRisorsa ur=new UtilizzaRisorsa("province_range_10");
		return ur.esisteCodice(prov);
	}


	public static boolean esisteQualificaINPDAP(String codice) {
		UtilizzaRisorsa ur=new UtilizzaRisorsa("qualificaINPDAP");
		return ur.esisteCodice(codice);
	}

	
	/**
	 * Writes a double as plain digits with a comma decimal mark, never in exponent notation. Whole
	 * values lose their ".0" through an int cast.
	 */
	public static String format(double valore) {
		String out="";
		String s="";
		String meno="";
		int fattore=0;
		int i=0;
		
		try {
			s=String.valueOf(valore);
			if (s.substring(s.length()-2,s.length()).equals(".0")) {
				int vi=(int)valore; 
				out=String.valueOf(vi); 
			}
			else {
				// The sign is removed before the digit handling and put back in front as meno.
				if (s.charAt(0)=='-') {
					// per eliminare il segno e richiamare formNum piu' avanti
					s=s.substring(1);
					meno="-";
				}
				// Double's exponent form is one digit, a dot, more digits, then E and the
				// exponent. i marks the E and fattore is the exponent.
				i=s.indexOf("E");
				if (i>0) {
					 fattore=Integer.parseInt(s.substring(i+1));
					 // A negative exponent gives "0," followed by -fattore-1 zeros and the
					 // mantissa digits, with a lone trailing "0" dropped: 1.5E-4 gives "0,00015".
					 // A positive exponent moves the point fattore digits right: 1.23456789E7
					 // gives "12345678,9".
					 if (fattore<0) out=new StringBuffer(String.valueOf(meno)).append("0,").append(formNum(-fattore-1,0)).append(s.charAt(0)).append(s.substring(2,i).equals("0") ? "" : s.substring(2,i)).toString();
					 else out=new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2,fattore+2)).append(((fattore+2)==i) ? "":new StringBuffer(String.valueOf(',')).append(s.substring(fattore+2,i)).toString()).toString();
				} else out=String.valueOf(valore).replace('.',',');				
			} 
		} catch (Exception e) {
			// Reached when the mantissa has fewer digits than the exponent and substring runs past
			// the E. The missing places are filled with zeros: 1.5E10 gives "15" followed by nine
			// zeros.
			out=new StringBuffer(String.valueOf(meno)).append(s.charAt(0)).append(s.substring(2,i)).append(formNum(2+fattore-i,0)).toString();
		};	
		return out;
	}	

	
	/**
	 * Returns the trimmed value with its comma turned into a dot when Float can parse it, for
	 * example "12,5" gives "12.5". Otherwise it returns the text prefixed by "E" as a marker, so
	 * "abc" gives "Eabc".
	 */
	public static String formattaN(String st)
	{
		String st1 = st.trim().replace(',', '.');
		
		try
		{
	        new Float(st1);
			return st1;
		}
		catch (NumberFormatException nfe)
		{
			st1 = new StringBuffer("E").append(st1).toString();
			return st1;
		}	
		
	}

	public static String formNum(int l, int i) {
		return formNum(l,String.valueOf(i));
	}

	
	public static String formNum(int l, long i) {
		return formNum(l,String.valueOf(i));
	}


	/**
	 * Left-pads with zeros to length l, or keeps only the first l characters when the input is
	 * longer: formNum(5,"42") gives "00042" and formNum(2,"2024") gives "20".
	 */
	public static String formNum(int l, String si) {
		int li=si.length();
		if (li==l) return si;
		if (li<l) {
			char[] vchar=new char[l];
			for (int c=0;c<l;c++) {
				vchar[c]=(c<l-li) ? '0' : si.charAt(c-(l-li));
			}
			return new String(vchar);
		} return si.substring(0,l);
	}

	
	/**
	 * Pads with spaces to length l. 'R' appends the spaces (left-aligned) and 'L' prepends them,
	 * so formStr(5,"ab",'L') gives "   ab". A null value counts as empty, and any other riemp
	 * yields "" unless the length already matches.
	 */
	public static String formStr(int l, String valore, char riemp) {

		String bb;
		String rc = "";
		char[] vchar;

		if (valore==null) valore="";
		int li=valore.length();
		int lstr=l-li;
		if(lstr == 0)
			rc = valore;
		else if (lstr>0)
		{
			vchar=new char[lstr];
			for(int i=0;i<lstr;i++)
				vchar[i]=' ';
			bb = new String(vchar);
			 if(riemp=='R') 
				 rc = new StringBuffer(String.valueOf(valore)).append(bb).toString();
			 if(riemp=='L') 
				 rc = new StringBuffer(String.valueOf(bb)).append(valore).toString();
		}
		else
		{
			// Overlong values are cut: 'R' keeps the first l characters and 'L' keeps the last l.
			if( riemp=='R')
			{
		 		rc = valore.substring(0,l);
			}
			if( riemp=='L')
			{
				rc = valore.substring(li-l,li);
			}
		}
		 return rc;
	}


	/**
	 * Today's date as DDMMYYYY. All three formatters read the same Date instance, so day, month
	 * and year stay consistent.
	 */
	public static String getDataCorrente() {
		java.util.Date dateNow = new java.util.Date();
		DateFormat dfGiorno = new SimpleDateFormat("dd");
		DateFormat dfMese = new SimpleDateFormat("MM");
		DateFormat dfAnno = new SimpleDateFormat("yyyy");

		String data=new StringBuffer(String.valueOf(dfGiorno.format(dateNow))).append(dfMese.format(dateNow)).append(dfAnno.format(dateNow)).toString();
		return data;	
	}


	/**
	 * Inclusive range test on DDMMYYYY dates.
	 */
	public static boolean isData1compresatraData2eData3(String data1, String data2, String data3) {
		int dataInizio=0; 
		int dataFine=0; 
		int dataCorrente=0;
		
		// Rearranging to YYYYMMDD makes integer order match calendar order: "15032024" becomes
		// 20240315. Any input that is not exactly 8 characters counts as 0.
		if (data1.length()==8) dataCorrente=Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4,8))).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		if (data2.length()==8) dataInizio=Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4,8))).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		if (data3.length()==8) dataFine=Integer.parseInt(new StringBuffer(String.valueOf(data3.substring(4,8))).append(data3.substring(2,4)).append(data3.substring(0,2)).toString());
		
		if (dataCorrente>=dataInizio && dataCorrente<=dataFine) return true;
		return false;
	}


	/**
	 * Same YYYYMMDD conversion as the range test. An input that is not 8 characters counts as 0,
	 * so an empty data1 always passes.
	 */
	public static boolean isData1minoreUgualeData2(String data1, String data2) {
		int dataInizio=0; 
		int dataFine=0; 
		
		
		if (data1.length()==8) dataInizio=Integer.parseInt(new StringBuffer(String.valueOf(data1.substring(4,8))).append(data1.substring(2,4)).append(data1.substring(0,2)).toString());
		if (data2.length()==8) dataFine=Integer.parseInt(new StringBuffer(String.valueOf(data2.substring(4,8))).append(data2.substring(2,4)).append(data2.substring(0,2)).toString());
		
		if (dataInizio<=dataFine) return true;
		return false;
	}

	
	public static boolean isDiffMaggioreDi1 (long a, long b) {
		return (Math.abs(a-b)>1);
	}

	/**
	 * s is a comma list of single values and inclusive ranges "lo-hi": with s "1-5,10", 3 and 10
	 * match but 7 does not. A malformed token throws NumberFormatException to the caller.
	 */
	public static boolean isInside(double i, String s) {
		double dx;
		double dy;
		int p;
		String item;
		
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			item=st.nextToken();
			p=item.indexOf("-");
			// A hyphen is read as a range separator only after the first character, so a leading
			// minus still marks a negative single value.
			if (p>0) {
				dx=Double.valueOf(item.substring(0,p));
				dy=Double.valueOf(item.substring(p+1,item.length()));
				if (dx<=i && i<=dy) return true;
			} else if (Double.valueOf(item).doubleValue()==i) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same list and range syntax as the double version, parsed as int.
	 */
	public static boolean isInside(int i, String s) {
		//"vero" se ?i? e' contenuto nei tokens di ?s?
		int ix;
		int iy;
		int p;
		String item;
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			item=st.nextToken();
			p=item.indexOf("-");
			if (p>0) {
				ix=Integer.parseInt(item.substring(0,p));
				iy=Integer.parseInt(item.substring(p+1,item.length()));
				if (ix<=i && i<=iy) return true;
			} else if (Integer.parseInt(item)==i) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Same list and range syntax as the double version, parsed as long.
	 */
	public static boolean isInside(long i, String s) {
		long ix;
		long iy;
		int p;
		String item;
		
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			item=st.nextToken();
			p=item.indexOf("-");
			if (p>0) {
				ix=Long.parseLong(item.substring(0,p));
				iy=Long.parseLong(item.substring(p+1,item.length()));
				if (ix<=i && i<=iy) return true;
			} else if (Long.parseLong(item)==i) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Exact, case-sensitive token match with no trimming, so "A" does not match the token " A".
	 */
	public static boolean isInside(String i, String s) {
		String elem;
		
		StringTokenizer st=new StringTokenizer(s,",");
		while (st.hasMoreTokens()) {
			elem=st.nextToken();
			if (elem.equals(i)) return true;
		}
		return false;
	}


	/**
	 * Blank text or text made only of zeros counts as not filled: "000" is empty, but "0,00" is
	 * not because of the comma.
	 */
	public static boolean isNonValorizzato(String valore) {
		String s=valore.trim();

		if (s.equals("")) return true;

		int len=s.length();
		for (int i=0;i<len;i++) if (s.charAt(i) != '0') return false;
		return true;
	}


	/**
	 * Long.parseLong enforces the long range, and the character loop then rejects the sign that
	 * parseLong allows. The net result is unsigned digit strings up to the long maximum, so "+12"
	 * fails.
	 */
	public static boolean isNumericoAssoluto(String s) {
		if (s.length()==0) return false;
		try {
			Long.parseLong(s);
		} catch(NumberFormatException e) {
			return false;
		}

		char[] sArray=s.toCharArray();
		for ( int i=0;i<sArray.length;i++ ) 
			if ( sArray[i] < '0' || sArray[i] > '9' ) return false;
		return true;
	}
	
	
	/**
	 * Upper-cases first, then allows only A to Z, so accented letters, spaces and digits fail. An
	 * empty string is false.
	 */
	public static boolean isAlfabetico(String s) {

		if (s.length()==0) return false;
		char[] sArray=s.toUpperCase().toCharArray();
		for ( int i=0;i<sArray.length;i++ )
			if ( sArray[i] < 'A' || sArray[i] > 'Z' ) return false;
		return true;
	}


	/**
	 * True when upper-casing changes nothing, so strings of digits or punctuation alone also pass.
	 */
	public static boolean isUpperCase(String s) {
		
		s=s.replace('\ufffd', 'S');

		if (s.toUpperCase().equals(s)) { return true; }
		return false;
	}

	
	public static long lire2euro(double in){
		return lire2euro(in, true);
	}	
	
	
	/**
	 * Rounded to zero decimals and then cast to long.
	 */
	public static long lire2euro(double in, boolean isMigliaia){
		return (long)lire2euro(in, 0, isMigliaia);
	}
	
	
	/**
	 * With isMigliaia set, the input counts thousands and is multiplied by 1000 first, then
	 * divided by 1936.27 and rounded to the given decimals: 1000 becomes 1,000,000, which gives
	 * 516.
	 */
	public static double lire2euro(double in, int decimali, boolean isMigliaia){
		if (isMigliaia) in=in*1000;
		double ris=in/1936.27;
		double divisore=Math.pow(10, decimali);
		return Math.round(ris*divisore)/divisore;
		
	}

	
	/**
	 * Turns milliseconds since the epoch into "D/M/YYYY" without zero padding, through a Julian
	 * Day Number. Day boundaries come from whole days of milliseconds, with no time zone applied,
	 * so 0 gives "1/1/1970".
	 */
	public static String mills2Date(long theTime)
	{
		long JULIAN_DAY_OFFSET = 2440588;
		int MILLIS_PER_DAY = 24*60*60*1000;
		long GREGORIAN_CUTOVER = -12219292800000L;
		long julian = 0;
		// Negative times round down to the earlier day: -1 ms gives (-86400000)/86400000 = -1,
		// which is the day before the epoch.
		if (theTime >= 0)
			julian = JULIAN_DAY_OFFSET + (theTime/MILLIS_PER_DAY);
		else
			julian = JULIAN_DAY_OFFSET + ((theTime-MILLIS_PER_DAY+1)/MILLIS_PER_DAY);
	
		// if we use pure Julian calendar, set ja = to long julian
		// otherwise, use Gregorian calendar:
		long ja;
		// From the cutover instant on, the day number is corrected for Gregorian century leap
		// rules. Earlier instants keep the Julian calendar.
		if (theTime >= GREGORIAN_CUTOVER) {
			long jalpha = (long)((julian - 1867216 - 0.25)/36524.25);
			ja = julian + 1 + jalpha - (long)(0.25*jalpha);
		}
		else ja = julian;
	
		long jb = ja + 1524;
		long jc = (long)Math.floor(6680 + ((jb-2439870)-122.1)/365.25);
		long jd = (long)Math.floor(365*jc + 0.25*jc);
		long je = (long)((jb - jd)/30.6001);
	
		int date = (int)(jb - jd - (long)(30.6001*je));
		int month = (int)je - 1;
		if (month > 12) { month -= 12; }
		int year = (int)(jc - 4715);
		if (month > 2) { --year; }
		// Years at or below zero are mapped to 1-year, which gives a count with no year 0.
		if (year <= 0) { year = 1 - year; }
	
		return new StringBuffer(String.valueOf(date)).append("/").append(month).append("/").append(year).toString();
	}

	
	public static boolean numerico(String valore) {
		/* ritorna true solo se valore ? effettivamente una  
	     rappresentazione numerica. Ad es ",.,.,." ? falso. 
		 * @param valore la stringa da controllare
	     */

		int lprima=trimL(valore).length();
		// Replacing every minus with a space lets the left-trimmed length drop by at most one.
		// That admits a single leading minus, such as "-12", and rejects "--12". A minus elsewhere
		// is then rejected by the character loop as a space.
		valore=valore.replace('-',' ');
		int ldopo=trimL(valore).length();
		if (lprima==ldopo || lprima-1==ldopo) {

			String v = trimL(valore);
			if (v.equals("")) return false;
			if ((v.length()==1) && ((v.charAt(0))==',')) return false;
			// The remaining text may hold digits and at most one comma, which may be neither first
			// nor last. "1234,5" passes, while ",5", "5," and "1,2,3" fail, and so do trailing
			// spaces.
			if ( (v.charAt(0)==',') || (v.charAt(v.length()-1)==',') ) return false;
			if (v.indexOf(",")!=v.lastIndexOf(",")) return false;
			char[] vchar=new char[v.length()];
			v.getChars(0,v.length(),vchar,0);
			boolean out = true;
			for (int i=0;(out && i<v.length());i++ )
				if ( (vchar[i]<'0' || vchar[i]>'9' ) && vchar[i]!=',')  out = false;
			return out;
		} return false;
	}

	
	public static boolean numericoTrim (String valore) throws NumberFormatException  {
		//"vero" se "valore" e' convertibile in numero, quindi con possibili spazi
		//prima e dopo ma senza spazi in mezzo al numero.
		try {			
			// True when the trimmed text, with its comma turned into a dot, parses as a double and
			// contains no space or '='. Any exception, including one from a null value, gives
			// false, so nothing is thrown.
			valore = valore.trim();
			//sull'if, anomalia: basta che valore preceda uno spazio ad es. " - 14", questo test non ? costruito per dare true
			if (Double.valueOf(trimL(valore).replace(',', '.')).doubleValue()==0) {
				if (trimL(valore).indexOf(" ")==-1 && trimL(valore).indexOf("=")==-1) return true; else return false;
			} else if (trimL(valore).indexOf(" ")!=-1 || trimL(valore).indexOf("=")!=-1) {
				return false;
			} else return true;				
		} catch (Exception e) {
			return false;	
		}
	}
	

	/**
	 * Bubble sort in place using String.compareTo, which is case-sensitive code-unit order. Passes
	 * repeat until one makes no swap. The same array is returned, and a null element throws.
	 */
	public static String[] ordinaArray(String[] array, boolean az){
		/**
		 * @args	az indica true - ordinamento crescente,  false - ordinamento decrescente
		 */
		boolean cicla=true;
		
		while (cicla){
			cicla=false;
			for (int i=0;i<array.length-1;i++){	
				if (az ? array[i].compareTo(array[i+1])>0 : array[i].compareTo(array[i+1])<0){
					String appo=array[i];
					array[i]=array[i+1];
					array[i+1]=appo;
					cicla=true;
				}						
			}	
		}
		return array;

	}

	
	/**
	 * Hoare-style partition around the middle key. The bounds lo<hi0 and hi>lo0 keep the scans
	 * inside the slice. Keys equal to the pivot are swapped and both sides advance, so each
	 * recursion works on a smaller slice.
	 */
	private static void quickSort(CollationKey a[], int lo0, int hi0) {
		int lo = lo0, hi = hi0;
		if (hi0 > lo0) {

			CollationKey mid = a[(lo0 + hi0) / 2];

			while (lo <= hi) {
				while ((lo < hi0) && ( a[lo].compareTo(mid) < 0))
						++lo;

				while ((hi > lo0) && (a[hi].compareTo(mid) > 0))
						--hi;

				if (lo <= hi) {
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}
			if (lo0 < hi)
				quickSort(a, lo0, hi);
			if (lo < hi0)
				quickSort(a, lo, hi0);
		}
	}

	
	/**
	 * Replaces every non-overlapping occurrence from left to right by recursing on the tail after
	 * each match, so inserted text is never rescanned. da must be non-empty: an empty pattern
	 * matches at 0 with no progress and recurses until the stack overflows.
	 */
	public static String replaceString(String in, String da, String a) {
		int position=in.indexOf(da);
		String out="";
		if (position>=0) out=new StringBuffer(in.substring(0,position)).append(a).append(replaceString(in.substring(position+da.length(),in.length()),da,a)).toString();
		else out=in;
		return out;
	}
	
	
	/**
	 * Loads the activity table on first use, like esisteCodAtt, then returns the description for
	 * the code.
	 */
	public static String restituisciDescrizioneCodAtt(String codice) {

		if(BaseTelem.getInstance().getDescCodAtt()==null){
			try{
				BaseTelem.getInstance().riempiDescCodAtt();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodAtt(codice);
	}
	

	/**
	 * Same lazy loading of the office table, then returns the description for the code.
	 */
	public static String restituisciDescrizioneCodUff(String codice) {

		if(BaseTelem.getInstance().getDescCodUff()==null){
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Attivit\ufffd");
			}
		}
		return BaseTelem.getInstance().getDescCodUff(codice);
	}

	
	/**
	 * Reverse lookup: finds the office code for a description once the office table is loaded.
	 */
	public static String restituisciCodUff(String descrizione) {

		if(BaseTelem.getInstance().getDescCodUff()==null){
			try{
				BaseTelem.getInstance().riempiDescCodUff();
			}catch(IOException e){
				System.out.println("Errore nel caricamento dei Codici Ufficio");
			}
		}
		return BaseTelem.getInstance().getCodUff(descrizione);
	}

	
	/**
	 * tabella holds ascending upper bounds, and the result is the entry paired with the first
	 * bound at or above valore. Values above every bound take the last result: with tabella
	 * {10,20} and risultato {1,2,3}, 5 gives 1, 15 gives 2 and 25 gives 3.
	 */
	public static float restituisciValoreIntervallo(float valore, float[] tabella, float[] risultato){
	
		for (int i=0; i<tabella.length; i++){
			if (valore<=tabella[i])
				return risultato[i];
		}
		return risultato[risultato.length-1];
	}
	
	 /**
	  * Sorts in place in locale-aware order using the default Collator. Each string's collation
	  * key is built once so quickSort compares keys cheaply, and the source strings are then
	  * written back in key order.
	  */
	 public static void sort(String dirList[])
	  {
	      if(dirList == null || dirList.length < 1)
	          return;
	      Collator collator = Collator.getInstance();
	      CollationKey keys[] = new CollationKey[dirList.length];
	      for(int i = 0; i < dirList.length; i++)
	          keys[i] = collator.getCollationKey(dirList[i]);

	      quickSort(keys, 0, dirList.length - 1);
	      for(int i = 0; i < dirList.length; i++)
	          dirList[i] = keys[i].getSourceString();

	  }
	 
	 /**
	  * Overwrites in with r starting at offset. The length is checked before any write, so an
	  * overflow leaves the array unchanged: "ABCDEF" with "xy" at 2 becomes "ABxyEF".
	  */
	 public static void substituteString(char[] in, String r, int offset) {
		 char[] a=r.toCharArray();
		 if (offset+r.length()>in.length) throw new StringIndexOutOfBoundsException(offset+r.length());
		 for (int i=offset;i<offset+a.length;i++) in[i]=r.charAt(i-offset);
	 }
	  
	  private static void swap(CollationKey a[], int i, int j) {
	      CollationKey T = a[i];
	      a[i] = a[j];
	      a[j] = T;
	  }
	
	
	/**
	 * Strips only leading characters at or below a space, which covers control characters as well
	 * as blanks.
	 */
	public static String trimL(String s) {
		int len = s.length();
		int st = 0;
		char[] value=s.toCharArray();

		while ((st < len) && (value[st] <= ' ')) {
		    st++;
		}
		return ((st > 0)||(len < s.length())) ? s.substring(st, len) : s;
	}

	
	public static String trimR(String s) {
		int len = s.length();
		int st = 0;
		char[] value=s.toCharArray();

		// Mirror of trimL: only the end moves, so trailing blanks and control characters go and
		// leading ones stay.
		while ((st < len) && (value[len-1] <= ' ')) {
		    len--;
		}
		return ((st > 0)||(len < s.length())) ? s.substring(st, len) : s;
	}

	
	/**
	 * Accepts a comma decimal mark. On failure it prints the input and returns 0, so a result of 0
	 * cannot tell "0" from bad text.
	 */
	public static double valoreDouble(String valore)
	{	
		double numD = 0;
		try {	
			String str = new String();	
			str = trimL(valore).replace(',', '.'); 
		 	numD = Double.valueOf(str);
		} catch (Exception e) {
			System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numD;	

	}

	
	public static float valoreFloat(String valore)
	{	
		float numf = 0;
		try {	
			String str = new String();	
			str = trimL(valore).replace(',', '.'); 
		    numf = Float.valueOf(str);
		} catch (Exception e) {
			System.out.println(new StringBuffer("Errore nel metodo valoreDouble Stringa:").append(valore).toString());
		}
		return numf;	

	}
	
	
	/**
	 * Only leading blanks are stripped, so "12 " fails Integer.valueOf and yields 0 after printing
	 * an error.
	 */
	public static int valoreInt(String valore)
	{	int numI = 0; 
		try {			
			numI = Integer.valueOf(trimL(valore)).intValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer("Errore nel metodo valoreInt Stringa:").append(valore).toString());
		}	
		return numI;
	}


	/**
	 * Same rule as valoreInt: leading blanks stripped, trailing ones fail, and failure yields 0
	 * after printing.
	 */
	public static long valoreLong(String valore)
	{	long numL = 0; 
		try {			
			numL = Long.valueOf(trimL(valore)).longValue();
		} catch (Exception e) {
			System.out.println(new StringBuffer("Errore nel metodo valoreLong Stringa:").append(valore).toString());
		}	
		return numL;
	}


	/**
	 * Each dotted part is padded or cut to two digits and the parts are joined: "1.2.3" gives
	 * "010203".
	 */
	public static String versionWithoutPoint(String version) {
		/**
		 * converte in un numero la versione dei dati, dunque senza i punti
		 */
		
		StringTokenizer st = new StringTokenizer(version,".");
		String token="";
		while (st.hasMoreTokens()) {
			String appTok=formNum(2,st.nextToken());
			token=new StringBuffer(token).append(appTok).toString();
		}

		// A result shorter than five characters is right-padded with zeros to six, so "1.2" gives
		// "010200".
		if (token.length()<5) {
			token = new StringBuffer(token).append(formNum(6-token.length(),"")).toString();
		}
		return token;
	}
	
	/**
	 * "2024-03-15" gives "15032024". Only the length is checked, not the separators.
	 */
	public static String dateXML2Telem(String date) {
		/**
		 * inut:"AAAA-MM-GG" (formato XML)
		 * output: "GGMMAAAA"
		 * @return solo le date di lunghezza 10, altrimenti ritorna la stringa vuota
		 */
		if (date.length()!=10) return "";
		return new StringBuffer(String.valueOf(date.substring(8))).
				append(date.substring(5,7)).append(date.substring(0,4)).toString();
		
	}
	

	public static boolean isVer1MagUgualeVer2(String ver1, String ver2) {
		/**
		 * x .?= y: vero se "x" ? uguale o successiva a "y"
		 * 
		 * note: serve per capire se un programma va bene con una certa versione dei dati.
		 * percio' il programma ragiona in senso inverso: verifica se la versione 
		 * dei dati (package data) va bene, sapendo gi? la versione da
		 * essi supportata. 
		 */
		
		StringTokenizer v1=new StringTokenizer(ver1,"."); 
		StringTokenizer v2=new StringTokenizer(ver2,".");
		int cicli;
		String verString1="";
		String verString2="";
		cicli=(v1.countTokens()>v2.countTokens()) ? v1.countTokens() : v2.countTokens();
		for (int i=0;i<cicli;i++) {
			// Each part is padded to three digits and missing parts count as "000". Equal-length
			// digit strings then compare in numeric order, so "1.10" against "1.9" compares
			// "001010" with "001009" and is true. Parts longer than three digits are cut to their
			// first three.
			verString1=new StringBuffer(verString1).append(formNum(3,(v1.hasMoreTokens()) ? v1.nextToken():"0")).toString();
			verString2=new StringBuffer(verString2).append(formNum(3,(v2.hasMoreTokens()) ? v2.nextToken():"0")).toString();
		}
		// Every call prints the raw comparison result to standard output.
		System.out.println(verString1.compareTo(verString2));
		if (verString1.compareTo(verString2)>=0) {
			return true; 
		} else {
			return false; 			
		}
	}

	/**
	 * Same 1-based to 0-based shift as the position form of restituisciTipo.
	 */
	public static int restituisciTipoRecB(int dataIndex) {
		 int out = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(dataIndex-1);
		 return out;
	}
	
	/**
	 * Checks only the lead and continuation bit patterns of each sequence. For example, C3 A9 has
	 * two leading ones followed by one 10xxxxxx byte, so it passes.
	 */
	public static boolean isUTF8(byte[] sequence) { /* @param sequence The bytes to test for UTF-8
	                                            * @return True is the byte array is likely to be UTF*8, false if it's
	                                            * probably not.
	                                            */
		   for (int i = 0; i < sequence.length; i++) {
		       byte b = sequence[i];
		        // Shifting the signed byte sign-extends it, and the mask keeps just the top two
		        // bits. A pattern of 10 means a continuation byte where a lead byte was expected.
		        if ((b >> 6 & 0x3) == 2) {  /* Is UTF-8 byte in the range 10xxxxxx? */
		          return false;
		       } else {
		           byte test = b;                  /* If it's a multi-byte UTF-8 character */
		           int numberBytesInChar = 0;      /* It will start with 1's up to a 0. Count them */
		           // Counts the leading one bits. ASCII bytes have none and skip the check, and a
		           // lead byte with n leading ones needs n-1 continuation bytes.
		           while ((test & 0x80) > 0) {
		               test <<= 1;
		               numberBytesInChar++;
		          }
		            if (numberBytesInChar > 1) {    /* if we read ones, make sure the correct number of
		                                        * following bytes are in the form 10xxxxxx */
		              for (int j = 1; j < numberBytesInChar; j++) {
		                   if (i+j >= sequence.length)         /* premature end of string; this is not valid UTF-8 */
		                       return false;
		                    if ((sequence[i+j] >> 6 & 0x3) != 2) {
		                        return false;
		                  }
		               }
		                // Skips the continuation bytes just checked so the next pass starts at the
		                // following lead byte.
		                i += (numberBytesInChar-1);
		           }
		      }
		   }
		  return true;
		 }
}
