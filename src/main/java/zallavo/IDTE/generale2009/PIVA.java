/*
 * Checks an 11-digit partita IVA when it is constructed and stores the result as a code. The code
 * is 0 when the number is valid, 1 for a wrong check digit, 2 for wrong length or non-digits, and
 * 3 when an exception occurs. Under the 'I' control type, 4 means a first digit of 8 or 9 and 5
 * means digits 7 to 9 are out of range.
 */
package zallavo.IDTE.generale2009;

public class PIVA
{
	int					fieldPIVACodiceRitorno;
	
	public PIVA( String piva) {
		// The default type 'F' skips the prefix and range checks that only 'I' applies.
		this( piva, 'F');
	}
		
	public PIVA( String piva, char controlType)
	{
		try
		{
 			String cifre = null;
			int totale = 0;
			long somma = 0L;
			boolean
				numerico = true;
			char vchar[] = new char[ piva.length()];
			piva.getChars( 0, piva.length(), vchar, 0);
			for ( int i=0; numerico && i<piva.length(); i++)
				if ( vchar[i]>=48 && vchar[i]<=57)
		 			somma += ( long)vchar[i];
				else
					numerico = false;
			if ( piva.length() != 11 || !numerico)
				setPIVACodiceRitorno( 2);
			else
			{
				if (somma == 0)
					return;
				if ( controlType == 'I')	// controllo fisco
				{
					if ( piva.charAt( 0)=='8' || piva.charAt( 0)=='9')
					{
						// prefissi riservati
						setPIVACodiceRitorno( 4);
						return;
					}
					// Digits 7 to 9 must be 1 to 100, 120, 121, 888 or 999.
					int prov = Integer.parseInt( piva.substring( 7, 10));
					if ( prov!=121 && prov!=120 && (1>prov || prov>100) && prov!=999 && prov!=888)
					{
						setPIVACodiceRitorno( 5);
						return;
					}
				}
   				//algoritmo controllo posti dispari 
				for (int i = 1; i< 11; i=i+2)
				{
					Integer 
						valoreDispari = Integer.valueOf(piva.substring(i,i+1));
					cifre = String.valueOf(valoreDispari.intValue()*2);
					for (int j=0; j< cifre.length(); j++)
					{
						Integer 
							cifra = Integer.valueOf(cifre.substring(j,j+1));
						totale += cifra.intValue();
					}
				}
				//algoritmo controllo posti pari 
	
				for (int k=0; k<9;k=k+2)
				{
					Integer 
						valorePari = Integer.valueOf(piva.substring(k,k+1));
					totale += valorePari.intValue();
				}
				Integer
					ultimoCarattereIntero = Integer.valueOf(piva.substring(10,11));
				int ultimocarattere = ultimoCarattereIntero.intValue();
				//controllo se il carattere di check digit è giusto
				if (totale%10 == 0)
				{
					if (totale%10 == ultimocarattere)
						setPIVACodiceRitorno( 0);
					else
						setPIVACodiceRitorno( 1);
				}
				else
				{
					if (10 - totale%10 == ultimocarattere)
						setPIVACodiceRitorno( 0);
					else
						setPIVACodiceRitorno( 1);
				}
			}
		}
		catch(Exception e)
		{
			// Eccezione: dichiara che è errato
			setPIVACodiceRitorno( 3); 
		}	
	}

	public int getPIVACodiceRitorno(){
	     return fieldPIVACodiceRitorno;
	}

	public void setPIVACodiceRitorno(int PIVACodiceRitorno){
	     fieldPIVACodiceRitorno = PIVACodiceRitorno;
	}
}
