package zallavo.IDTE.studi2013.anomalie.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe implementata per gestire i formattatori dei messaggi visualizzati nel 
 * report d'errore. Sostituisce, cioe', al token corretto il campo che nel file
 * in input era errato
 *
 */
public class FormattatoreMessaggio {


	/**
	 * Classe che rappresenta la caratterizzazione di ogni
	 * sostituzione da effettuarsi
	 *
	 */
	private class Sostituzione
	{
		String sostituzione;
	  	int indiceInizio;
	  	/**
	  	 * Exclusive end: start index plus token length, where copying resumes.
	  	 */
	  	int indiceFine;
	  	
	  	
	  	Sostituzione(String sostituzione, int indiceInizio , int indiceFine)
	  	{this.sostituzione= sostituzione;
	  	this.indiceInizio= indiceInizio; 
	  	this.indiceFine=indiceFine;
	  	}
	  	
	}
	/**
	 * Restituisce una stringa formattata con i campi che in
	 * input al messaggio di errore sono stati indicati come errati
	 * @param messaggioTokenizzato: rappresenta il messaggio di errore
	 * tokenizzato, cioe' prima della sostituzione effettiva
	 * @param arguments: insieme dei campi errati per produrre 
	 * il messaggio
	 * @return: messaggio sostituito inserendo al token il campo
	 * errato
	 */
	public String formatMessage(String messaggioTokenizzato,List arguments) {
		int argumentsNumber=arguments.size();
		
		List sostituzioni=new ArrayList();

		
		
		for (int i=0;i<argumentsNumber;i++)
		{
			// Group i fills placeholder ##i+1##, so the third group replaces ##3##.
			StringBuffer sb = new StringBuffer();
			sb.append("##");
			sb.append(i+1);
			sb.append("##");
			String token = sb.toString();
			StringBuffer sbFieldKey=new StringBuffer(); 
			String[] fieldsArray=(String[])arguments.get(i);
			
			
			// An empty group adds no replacement, and its placeholder stays literal in the output.
			if (fieldsArray.length!=0)
			{sbFieldKey.append(fieldsArray[0]);
			
			
			for (int j=1;j<fieldsArray.length;j++)
			{sbFieldKey.append(", ");
			sbFieldKey.append(fieldsArray[j]);
			}	

			// Only the first occurrence is replaced; a placeholder absent from the message drops
			// its group.
			int indiceInizioTokenIesimo=messaggioTokenizzato.indexOf(token);
			if (indiceInizioTokenIesimo!=-1)
			{int indiceFineTokenIesimo=indiceInizioTokenIesimo+token.length();
			// Insertion keeps the list ordered by position in the message. The splicing below
			// relies on this, since placeholders may appear out of numeric order.
			int posizione=0;
			while (posizione<sostituzioni.size() && ((Sostituzione)sostituzioni.get(posizione)).indiceInizio<indiceInizioTokenIesimo)
			{posizione++;
			}
			sostituzioni.add(posizione, new Sostituzione(sbFieldKey.toString(), 
			indiceInizioTokenIesimo,indiceFineTokenIesimo));
			}
			
			
			}
		}
		 
		int tokenNumber=sostituzioni.size();
		StringBuffer sbMsg=new StringBuffer();
		
		// Example: "##2## e ##1##" with [{"A"},{"B","C"}] gives "B, C e A".
		if (tokenNumber>0)
		{String frazione=
			messaggioTokenizzato.substring
			(0,((Sostituzione)sostituzioni.get(0)).indiceInizio);
		sbMsg.append(frazione);
		sbMsg.append(((Sostituzione)sostituzioni.get(0)).sostituzione);
		
		for (int i=1;i<tokenNumber;i++)
		{frazione=messaggioTokenizzato.substring(((Sostituzione)sostituzioni.get(i-1)).indiceFine, 
			((Sostituzione)sostituzioni.get(i)).indiceInizio);
		sbMsg.append(frazione);
		sbMsg.append(((Sostituzione)sostituzioni.get(i)).sostituzione);
		}
		frazione=messaggioTokenizzato.substring(((Sostituzione)sostituzioni.get(tokenNumber-1)).indiceFine);
		sbMsg.append(frazione);
	
		return sbMsg.toString();
		}
		// With no replacement the input is returned unchanged.
		return messaggioTokenizzato;
		
			
		
		
		
		
		
	}

	}
