/*
 * Checks a 16-character codice fiscale and stores the outcome as an int code in a field, where 0
 * means every check passed. Each constructor runs its checks once. The one-argument form checks
 * the structure and the check character. The seven-argument form also rebuilds the surname and
 * name letters and compares the birth year, month and day. The two longer forms chain to it, then
 * compare the place code with a given cadastral code or with a town and province from
 * ComuniProvincia. Static helpers decode fields straight from the string, turning omocode letters
 * back into digits through omocodice.
 */
package zallavo.IDTE.generale2009;

public class CF
{
	/**
	 * Omocode letters: a letter's index in this string is the digit it replaces, so 'L' stands for
	 * 0 and 'Q' for 4.
	 */
	public static String omocodice = "LMNPQRSTUV";
	/**
	 * Result of the last check; it stays 0 until a check sets another code.
	 */
	int fieldCfCodiceRitorno = 0;

	/**
	 * Effettua i controlli generali sul codice fiscale.
	 */
	public CF(String cf)
	{
		// Any exception that escapes controlliGenerici is reported as code 3.
		try
		{
			controlliGenerici(cf);
		} catch(Exception e)
		{
			setCfCodiceRitorno(3);
		}
	}

	/**
	 * mese is 1-based and indexes meseAna, so a value outside 1 to 12 throws and ends as code 3.
	 * giorno is the plain day of the month; for sesso "F" it is raised by 40 before the
	 * comparison.
	 */
	public CF(	String cf,	String cognome, String nome,
			String anno,	int mese,		int giorno,
			String sesso)
	{
	String cf_cognome = "";                  // generati a partire dal cognome
   	String cf_nome = "";                     // generati a partire dal nome
   	String vocali = "AEIOU";
   	// These arrays are sized to the full name length, so an all-consonant or all-vowel name cannot
   	// overflow them.
   	char primeVocaliCogn[] = new char[cognome.length()];
   	char primeConsonantiCogn[] = new char[cognome.length()];
   	char primeVocaliNome[] = new char[nome.length()];
   	char primeConsonantiNome[] = new char[nome.length()];
   	int ctrVoc=0, ctrCon=0;
   	// Month letter table: mese 1 maps to index 0, so mese 5 maps to 'E'.
   	String meseAna = "ABCDEHLMPRST";
   	String annoAna = "", giornoAna = "";
   	try
   	{
   	
		controlliGenerici(cf);
		// A non-zero structural result is kept as it is, so codes 5 to 7 are only reached for a
		// well-formed cf.
		if ( getCfCodiceRitorno() != 0 )
			return;
	// costruisco l'identificativo cognome

		// filtro le consonanti e le vocali contenute nel cognome
		ctrVoc=0;ctrCon=0;
		char cognomechar[] = new char[cognome.length()];
		cognome.getChars(0,cognome.length(),cognomechar,0);
		for (int i= 0; i < cognome.length(); i++)
      	{
			// Only uppercase A to Z (65 to 90) count; lowercase letters, spaces and apostrophes
			// are skipped, so names must be passed in uppercase.
			if (cognomechar[i]<65 || cognomechar[i]>90)
				continue;
			if (vocali.indexOf(cognome.charAt(i))!= -1)
			{
				ctrVoc++;
				primeVocaliCogn[ctrVoc-1] = cognome.charAt(i);
			}
			else
			{
				ctrCon++;
				primeConsonantiCogn[ctrCon-1] = cognome.charAt(i);
			}
		} 

      		// ora identifico le lettere per l'identificativo cognome

      		if (ctrCon >= 3)
     		cf_cognome = String.valueOf(primeConsonantiCogn[0]) + 
			     String.valueOf(primeConsonantiCogn[1]) +
			     String.valueOf(primeConsonantiCogn[2]);

      		// The branches exclude each other: the first three consonants, else consonants then
      		// vowels, padded with X when fewer than three letters exist. ROSSI has consonants
      		// R,S,S and gives RSS; FO gives F, O, X. If no branch applies, cf_cognome stays empty
      		// and the comparison below fails.
      		if (ctrCon==2 && ctrVoc>=1)
       		cf_cognome = String.valueOf(primeConsonantiCogn[0]) +
			 	String.valueOf(primeConsonantiCogn[1]) +
			     	String.valueOf(primeVocaliCogn[0]);

      		if (ctrCon==1 && ctrVoc>=2)
       		cf_cognome = String.valueOf(primeConsonantiCogn[0]) + 
			     String.valueOf(primeVocaliCogn[0]) +
			     String.valueOf(primeVocaliCogn[1]);

      		if (ctrCon==2 && ctrVoc==0)
       		cf_cognome = String.valueOf(primeConsonantiCogn[0]) +
        			 String.valueOf(primeConsonantiCogn[1]) +
             		 	 "X";

      		if (ctrCon==1 && ctrVoc==1)
       		cf_cognome =    String.valueOf(primeConsonantiCogn[0]) + 
                 			String.valueOf(primeVocaliCogn[0]) + 
                 			"X";

      		if (ctrCon==0 && ctrVoc>2)
       		cf_cognome = 	String.valueOf(primeVocaliCogn[0]) +
			 	     		String.valueOf(primeVocaliCogn[1]) +
                 			String.valueOf(primeVocaliCogn[2]);

      		if (ctrCon==0 && ctrVoc==2)
       		cf_cognome =    String.valueOf(primeVocaliCogn[0]) +
		    		 	  	String.valueOf(primeVocaliCogn[1]) +
				 		  	"X";

      		// A mismatch in the first three characters gives code 5.
      		if (! (cf.substring(0,3).equals(cf_cognome)) )
      		{
				setCfCodiceRitorno(5);
				return;
      		}

	// costruisco l'identificativo nome

		// filtro le consonanti e le vocali contenute nel nome
		ctrVoc=0;ctrCon=0;
		char nomechar[] = new char[nome.length()];
		nome.getChars(0,nome.length(),nomechar,0);
		for (int i= 0; i < nome.length(); i++)
      	{
			if (nomechar[i]<65 || nomechar[i]>90)
				continue;
			if (vocali.indexOf(nome.charAt(i))!= -1)
			{
				ctrVoc++;
				primeVocaliNome[ctrVoc-1] = nome.charAt(i);
			}
			else
			{
				ctrCon++;
				primeConsonantiNome[ctrCon-1] = nome.charAt(i);
			}
		} 
      		// ora identifico le lettere per l'identificativo nome

      		if (ctrCon>=4)
       		cf_nome =   String.valueOf(primeConsonantiNome[0]) + 
                		String.valueOf(primeConsonantiNome[2]) +
			     		String.valueOf(primeConsonantiNome[3]);

      		// Unlike the surname, four or more consonants skip the second one (indices 0, 2, 3).
      		// GIANFRANCO has G,N,F,R,N,C and gives GFR. MARIA has only M,R plus vowels and gives
      		// MRA.
      		if (ctrCon==3)
       		cf_nome =   String.valueOf(primeConsonantiNome[0]) + 
              			String.valueOf(primeConsonantiNome[1]) +
			     		String.valueOf(primeConsonantiNome[2]);

      		if (ctrCon==2 && ctrVoc>=1)
       		cf_nome =   String.valueOf(primeConsonantiNome[0]) +
			     		String.valueOf(primeConsonantiNome[1]) +
                 		String.valueOf(primeVocaliNome[0]);

      		if (ctrCon==1 && ctrVoc>=2)
       		cf_nome =   String.valueOf(primeConsonantiNome[0]) + 
			     		String.valueOf(primeVocaliNome[0]) +
                 		String.valueOf(primeVocaliNome[1]);

      		if (ctrCon==1 && ctrVoc==1)
       		cf_nome =   String.valueOf(primeConsonantiNome[0]) + 
                 		String.valueOf(primeVocaliNome[0]) + 
                 		"X";

      		if (ctrCon==0 && ctrVoc==2)
       		cf_nome =   String.valueOf(primeVocaliNome[0]) +
			 	       	String.valueOf(primeVocaliNome[1]) +
                   		"X";

	  	if (ctrCon==0 && ctrVoc>2)
       		cf_nome =   String.valueOf(primeVocaliNome[0]) +
			 	     	String.valueOf(primeVocaliNome[1]) +
                 	 	String.valueOf(primeVocaliNome[2]);

      		// A mismatch in characters 3 to 5 gives code 6.
      		if ( !cf.substring(3,6).equals(cf_nome) )
      		{
				setCfCodiceRitorno(6);      	
				return;
      		}

	// confronto l'anno di nascita (ultime 2 cifre) con quello contenuto
	// nel codice fiscale, convertendo i caratteri omocodici
 	  	if (anno.length() >2)
    		anno = anno.substring(anno.length()-2,anno.length());
    		// anno has already been cut to its last two characters. Positions 6 and 7 may hold
    		// omocode letters, each replaced by its omocodice index, so 8Q becomes "84" and is
    		// compared as text.
    		if(omocodice.indexOf(cf.substring(6,7))> -1)
    			annoAna = String.valueOf(omocodice.indexOf(cf.substring(6,7)));
    		else
    			annoAna = cf.substring(6,7);
    		if(omocodice.indexOf(cf.substring(7,8))> -1)
    			annoAna = annoAna + String.valueOf(omocodice.indexOf(cf.substring(7,8)));
    		else
    			annoAna = annoAna +cf.substring(7,8);
    		if ( !annoAna.equals(anno) )
    		{
				setCfCodiceRitorno(7);
				return;
    		}
 	  	// The month letter at position 8 must equal meseAna[mese-1]; a mese of 0 or above 12
 	  	// throws and ends as code 3.
 	  	if (!( String.valueOf(meseAna.charAt(mese-1)).equals(cf.substring(8,9))) )
    	{
			setCfCodiceRitorno(7);
			return;
    	}
    		// Only the addition depends on sesso; the day decoding below always runs. A woman born
    		// on the 5th must therefore show 45.
    		if (sesso.equals("F"))   // se la persona è di sesso femminile bisogna aggiungere 40 al giorno
				giorno += 40;
				if(omocodice.indexOf(cf.substring(9,10))> -1)
					giornoAna = String.valueOf(omocodice.indexOf(cf.substring(9,10)));
				else
					giornoAna = cf.substring(9,10);
				if(omocodice.indexOf(cf.substring(10,11))> -1)
					giornoAna = giornoAna + String.valueOf(omocodice.indexOf(cf.substring(10,11)));
	    		else
		    		giornoAna = giornoAna +cf.substring(10,11);
	    		// The day is compared as a number, so "05" matches 5. Year, month and day
	    		// mismatches all share code 7.
	    		if (Integer.parseInt(giornoAna) != giorno)
	    		{
					setCfCodiceRitorno(7);
					return;
	    		}
    	}
    	catch (Exception e)
    	{
			// Runtime failures such as an out-of-range month end here as code 3.
			setCfCodiceRitorno(3);      	
    	}
	} //fine costruttore

	public CF
		( String cf, String cognome, String nome,
		  String anno, int mese, int giorno, String sesso,
		  String catastale)
		 
	{
		// Runs the full personal-data check first; the place check happens only if that passed.
		this(cf, cognome, nome, anno, mese, giorno, sesso);
		String codCatastale = "";

		if ( getCfCodiceRitorno() != 0 )
				return;

		// null means a character in positions 12 to 14 is neither a digit nor an omocode letter.
		// That case and any mismatch with catastale both give code 12.
		codCatastale = getCodiceCatastale(cf);
		if ( codCatastale == null)
		{   
			setCfCodiceRitorno(12);
			return;
		}

		if ( codCatastale.equals(catastale))
		{   //Caro contribuente è tutto a posto
			return;
		}
		else
		{   
			setCfCodiceRitorno(12);
			return;
		}
	}

	public CF
		( String cf, String cognome, String nome, String anno, int mese,
		  int giorno, String sesso, String comune, String provincia)
	{
		this(cf, cognome, nome, anno, mese, giorno, sesso);
		boolean isProvCorretta = false;
		String codCatastale = "";

		if ( getCfCodiceRitorno() != 0 )
				return;
		// A 'Z' at position 11 gets code 9 before any lookup; it is also the one value for which
		// getCittadinanza does not report ITA.
		if ( cf.charAt(11) == 'Z')
		{   
			setCfCodiceRitorno(9);
			return;
		}
		codCatastale = getCodiceCatastale(cf);
		if ( codCatastale == null)
		{   
			setCfCodiceRitorno(12);
			return;
		}

		// comprov[0] is used as the town name; an unknown cadastral code yields null and code 12.
		String comprov[] = ComuniProvincia.getComProvDaCodCat(codCatastale);
		if ( comprov == null)
		{   
			setCfCodiceRitorno(12);
			return;
		}
		
		// The province counts as correct if provincia equals any entry listed for that town. A
		// town that differs then gives code 10; a wrong province falls through to code 11.
		String prov[] = ComuniProvincia.getProvDaCom(comprov[0]);
		for (int i=0;i<prov.length;i++)
		{
			if ((prov[i]).equals(provincia)==true)
				isProvCorretta = true;
		}
		if ( isProvCorretta)
		{
			if (comprov[0].equals(comune))
			{   //Caro contribuente è tutto a posto
				return;
			}
			else
			{   
				setCfCodiceRitorno(10);
				return;
			}
		}
		setCfCodiceRitorno(11);
	}

/**
 * Controlla bene il codice fiscale, anche quello relativo alle tabelle omocodiche.
 * Si presuppone che il controllo viene effettuato sulla struttura del codice fiscale.
 */
	public static int controlla(String cf)
	{
		// The length check runs outside the try, so a null cf throws NullPointerException here
		// instead of returning 3. Results: 2 wrong length, 4 bad structure, 1 wrong check
		// character, 0 valid, 3 other exceptions.
		if (cf.length()!=16)
			return 2;
		try
		{
			char ch;
			/*
			 * Da 0 (base 0).
			 * 0 1 2 3 4 5
			 */
			for (int i=0; i<6; i++)
			{
				ch = cf.charAt(i);
				if (ch<'A' || ch>'Z')
					return 4;
			}
			/*
			 * 6 7
			 */
			if (getAnnoInt(cf)==-1)
				return 4;
				
			/*
			 * 8
			 */
			if (getMeseInt(cf)==-1)
				return 4;
				
			/*
			 * 9 10
			 */
			int gf = getGiornoFiscaleInt(cf);
			// The day field must be 1 to 31, or 41 to 71 with the +40 offset; for example, 0, 35
			// or 72 gives 4.
			if (gf<1 || (gf>31 && gf<41) || gf>71)
				return 4;
				
			/*
			 * 11
			 */
			ch = cf.charAt(11);
			// Position 11 must be A to M excluding J and K, or Z.
			if ( (ch<'A' || ch>'M' || ch=='J' || ch=='K') && ch!='Z')
				return 4;
				
			/*
			 * 12 13 14
			 */
			for (int i=0; i<3; i++)
			{
				// Positions 12 to 14 accept only digits or omocode letters.
				ch = cf.charAt(12+i);
				if (!Character.isDigit(ch))
				{
					int val = omocodice.indexOf(ch);
					if (val==-1)
						return 4;
				}
			}
			/*
			 * Controllo del Check Digit: i caratteri in posizione pari (base 0)
			 * usano le tabelle cd/nd, quelli in posizione dispari cp/np; la somma
			 * modulo 26 deve corrispondere all'ultimo carattere.
			 */
			String cd = "BAKPLCQDREVOSFTGUHMINJWZYX";
			String cp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
			String nd = "10   2 3 4   5 6 7 8 9";
			String np = "0123456789";
			int check = 0;
			// Adds one value per character over the first 15 characters. At an odd position, 'C'
			// adds its cp index 2 and '7' adds its np index 7; even positions use the character's
			// index in cd or nd instead.
			for (int i=0; i<15; i++)
			{
				ch = cf.charAt(i);
				switch (i % 2)
				{
				case 0:
					if (Character.isDigit(ch))
						check += nd.indexOf(ch);
					else
						check += cd.indexOf(ch);
					break;
				case 1:
					if (Character.isDigit(ch))
						check += np.indexOf(ch);
					else
						check += cp.indexOf(ch);
					break;
				}
			}
			// The remainder (0 to 25) selects the letter at that index in cp, so a remainder of 3
			// requires a final 'D'.
			if ((check % 26) == cp.indexOf((cf.charAt(15))))
				return 0;
			return 1;
		} catch(Exception e)
		{
			return 3;
		}
	}

	/*
	 * Controlli sulla struttura e sul carattere di controllo; il risultato
	 * finale è quello di controlla().
	 */
	public void controlliGenerici(String cf)
    {
    	// Sets the code instead of returning it. Here the length check is inside the try, so a
    	// null cf becomes code 3.
    	String cd = "BAKPLCQDREVOSFTGUHMINJWZYX";
    	String cp = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	String nd = "10   2 3 4   5 6 7 8 9";
    	String np = "0123456789";
    	try
    	{
    		int appoggio = 0;
    		if (cf.length() != 16)
			{
				setCfCodiceRitorno(2);
				return;
			}
    		// strut covers only the first 12 characters, and N also accepts omocode letters.
    		String strut = "AAAAAANNANNC";             // A: lettera, N: numero o lettera omocodica, C: lettera A-M oppure Z
    	  	char cfchar[] = new char[cf.length()];
    	  	cf.getChars(0,cf.length(),cfchar,0);
			for (int i=0;i<strut.length();i++)       // analizza la stringa passata se corrisponde con lo standard confronta lo 'stile' dei caratteri e in caso di non corrispondenza ritorna una struttura errata
			{
	   			if ( strut.charAt(i)==65 && ( cfchar[i]<65 || cfchar[i]>90) )
				{
        			setCfCodiceRitorno(4);
					return;
				}
	   			if ( strut.charAt(i)==78 && (cfchar[i]<48  || cfchar[i]>57) && omocodice.indexOf(cfchar[i])==-1 )
				{
			 		setCfCodiceRitorno(4);
					return;
				}		
	   			if ( strut.charAt(i)==67 && (( cfchar[i]<65 || cfchar[i]>77 ) && cfchar[i]!=90) )
				{
					setCfCodiceRitorno(4);
					return;
				}
	  		}
			// The check-character sum uses the same tables and the same even/odd rule as
			// controlla.
			for (int i=0;i<=14;i++)
   			{
      			String elem = cf.substring(i,i+1);
				int resto = i % 2;                        
				switch (resto)                        // indice pari: tabelle cd/nd, indice dispari: tabelle cp/np
				{
					case 0:
	     				if (Character.isDigit(cf.charAt(i)) == false)
             				appoggio += cd.indexOf(elem);
	     				else
             				appoggio += nd.indexOf(elem);
	     				break;
	   				case 1:
	     				if (Character.isDigit(cf.charAt(i)) == false)
	       					appoggio +=cp.indexOf(elem);
	     				else
	       					appoggio +=np.indexOf(elem);
	     				break;
				}
   			}
   			String checkDigit = cf.substring(15,16);     
			if ((appoggio % 26) == cp.indexOf(checkDigit))     // se corretto: tutto ok
				setCfCodiceRitorno(0);
			else							   // altrimenti no
				setCfCodiceRitorno(1);

			// controlla also checks positions 12 to 14 and the day range, which strut does not
			// cover.
			setCfCodiceRitorno(controlla(cf));
		} catch (Exception e) 
		{
			setCfCodiceRitorno(3);  
		}
    }

	// get per l'anno - ritorna il valore nel formato a 2 cifre
	public static String getAnno(String cf)
	{
		int val = getAnnoInt(cf);
		if (val > -1)
			return Util.formNum(2,val);
		return null;
	}

	// get per l'anno - ritorna il valore in int
	public static int getAnnoInt(String cf)
	{
		// Returns -1 if either character is neither a digit nor an omocode letter. For example,
		// '8','Q' gives 8*10+4 = 84.
		int val = getOmocodeDigit(cf.charAt(6));
		if (val > -1)
		{
			int annoInt = val*10;
			val = getOmocodeDigit(cf.charAt(7));
			if (val > -1)
			{
				annoInt += val;
				return annoInt;
			}
			return -1;
		}
		return -1;
	}

	public int getCfCodiceRitorno()
	{
		return fieldCfCodiceRitorno;
	}

	public static String getCittadinanza(String cf)
	{
		// Any character other than 'Z' at position 11 yields "ITA".
		char val = cf.charAt(11);
		if (val != 'Z')
			return "ITA";
		return "";
	}

	// Ricava il codice catastale, convertendo anche i caratteri omocodici.
	public static String getCodiceCatastale(String cf)
	{
		// Keeps position 11 as it is and turns omocode letters in positions 12 to 14 back into
		// digits, so F,2,Q,5 becomes "F245". It returns null if any of those three is neither a
		// digit nor an omocode letter.
		char ccat[] = new char[4];
		ccat[0] = cf.charAt(11);
		for (int i=0; i<3; i++)
		{
			char ch = cf.charAt(12+i);
			if (!Character.isDigit(ch))
			{
				int val = omocodice.indexOf(ch);
				if (val > -1)
					ccat[i+1] = Character.forDigit(val,10);
				else
					return null;
			} else
			ccat[i+1] = ch;
		}
		return new String(ccat);
	}

	// get per il giorno - ritorna il valore nel formato a 2 cifre
	public static String getGiorno(String cf)
	{
		int val = getGiornoInt(cf);
		if (val > -1)
			return Util.formNum(2,val);
		return null;
	}

	/**
	 * Raw two-digit day field, still including the +40 offset.
	 */
	public static int getGiornoFiscaleInt(String cf)
	{
		int val = getOmocodeDigit(cf.charAt(9));
		if (val > -1)
		{
			int giornoInt = val*10;
			val = getOmocodeDigit(cf.charAt(10));
			if (val > -1)
			{
				giornoInt += val;
				return giornoInt;
			}
			return -1;
		}
		return -1;
	}

	public static int getGiornoInt(String cf)
	{
		int giornoInt = getGiornoFiscaleInt(cf);
		// Removes the offset, so 45 yields 5; -1 passes through unchanged.
		if (giornoInt > 40)
			giornoInt -= 40;
		return giornoInt;
	}

	// get per il mese - ritorna il valore nel formato a 2 cifre
	public static String getMese(String cf)
	{
		int val = getMeseInt(cf);
		if (val > -1)
			return Util.formNum(2,val);
		return null;
	}

	public static int getMeseInt(String cf)
	{
		// 'A' yields 1 and 'T' yields 12; any letter not in the table gives -1.
		int val = "ABCDEHLMPRST".indexOf(cf.charAt(8));
		if (val > -1)
			return val+1;
		return val;
	}

	// Specifica solo per questa classe
	private static int getOmocodeDigit(char ch)
	{
		// A digit gives its numeric value. A letter gives its omocodice index, L to V mapping to 0
		// to 9. Any other character gives -1.
		if (!Character.isDigit(ch))
			return omocodice.indexOf(ch);
		return Character.getNumericValue(ch);
	}

	public static String getSesso(String cf)
	{
		// Only the tens digit of the day field is read: 4 or more means a day of 40 or above,
		// reported as "F".
		int val = getOmocodeDigit(cf.charAt(9));
		if (val > -1)
		{
			if (val>=4)
				return "F";
			return "M";
		}
		return null;
	}

	public void setCfCodiceRitorno(int cfCodiceRitorno)
	{
		this.fieldCfCodiceRitorno = cfCodiceRitorno;
	}
}
