package zallavo.IDTE.studi2011.anomalie.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Replaces the numbered placeholders ##1##, ##2##, ... with the fields of the matching argument,
 * joined by ", ".
 */
public class FormattatoreMessaggio {

	private class Sostituzione {

		String sostituzione;
		int indiceInizio;
		int indiceFine;

		Sostituzione (String sostituzione, int indiceInizio, int indiceFine) {
			this.sostituzione = sostituzione;
			this.indiceInizio = indiceInizio;
			this.indiceFine = indiceFine;
		}
	}

	/**
	 * Each argument must be a String[]. Example: "Campo ##2## diverso da ##1##" with [["A"],
	 * ["B","C"]] gives "Campo B, C diverso da A".
	 */
	public String formatMessage(String messaggioTokenizzato, List arguments) {

		int argumentsNumber = arguments.size ();

		List sostituzioni = new ArrayList();
		for (int i = 0; i < argumentsNumber; i++) {
			StringBuffer sb = new StringBuffer();
			sb.append ("##");
			sb.append (i+1);
			sb.append ("##");

			// presumo che il token i-esimo sia formato da due parti: una di separazione (##), una di un numero intero (i+1)

			// preparo il token i-esimo da cercare
			String token = sb.toString();

			StringBuffer sbFieldKey = new StringBuffer();
			String[] fieldsArray = (String[]) arguments.get (i);
			// An empty group adds no substitution, so its placeholder stays in the text.
			if (fieldsArray.length != 0) {
				sbFieldKey.append (fieldsArray[0]);
				for (int j = 1; j < fieldsArray.length; j++) {
					sbFieldKey.append (", ");
					sbFieldKey.append (fieldsArray[j]);
				}

				// determino il punto iniziale in cui è contenuto il token i-esimo
				int indiceInizioTokenIesimo = messaggioTokenizzato.indexOf (token);
				if (indiceInizioTokenIesimo != -1) {
					int indiceFineTokenIesimo = indiceInizioTokenIesimo + token.length();
					sostituzioni.add (new Sostituzione (sbFieldKey.toString(), indiceInizioTokenIesimo, indiceFineTokenIesimo));
				}

			}

		}

		// ordino le sostituzioni per posizione nel messaggio
		Collections.sort (sostituzioni, new Comparator() {
			public int compare (Object a, Object b) {
				// Sorting by start lets the text between tokens be copied in order. The
				// subtraction cannot overflow because the indices are non-negative.
				return ((Sostituzione) a).indiceInizio - ((Sostituzione) b).indiceInizio;
			}
		});

		int tokenNumber = sostituzioni.size();

		StringBuffer sbMsg = new StringBuffer();

		if (tokenNumber > 0) {
			//parto dall'inizio della stringa
			String frazione = messaggioTokenizzato.substring (0, ((Sostituzione) sostituzioni.get (0)).indiceInizio);
			sbMsg.append (frazione);
			sbMsg.append (((Sostituzione) sostituzioni.get (0)).sostituzione);
			for (int i = 1; i < tokenNumber; i++) {
				// Copies the text from the end of the previous token up to the start of this one.
				frazione = messaggioTokenizzato.substring (((Sostituzione) sostituzioni.get (i - 1)).indiceFine, ((Sostituzione) sostituzioni.get (i)).indiceInizio);
				sbMsg.append (frazione);
				sbMsg.append (((Sostituzione) sostituzioni.get (i)).sostituzione);
			}

			// arrivo alla fine della stringa
			frazione = messaggioTokenizzato.substring (((Sostituzione) sostituzioni.get (tokenNumber - 1)).indiceFine);
			sbMsg.append (frazione);
			return sbMsg.toString();
		} else {
			// With no substitution the message comes back unchanged, including null.
			return messaggioTokenizzato;
		}

	}

}
