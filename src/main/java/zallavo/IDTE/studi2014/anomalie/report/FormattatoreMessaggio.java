package zallavo.IDTE.studi2014.anomalie.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * Stabilisce la corrispondenza tra il token contenuto nel messaggio ed il set
 * di campi in  errore, con rispettiva eccezione, associato.
 * 
 *  
 */
public class FormattatoreMessaggio {

    /**
     * Sostituzione da effettuare nel messaggio: testo da inserire e posizione
     * del token da rimpiazzare.
     */

    private class Sostituzione {
        String sostituzione;

        int indiceInizio;

        int indiceFine;

        Sostituzione(String sostituzione, int indiceInizio, int indiceFine) {
            super();
            this.sostituzione = sostituzione;
            this.indiceInizio = indiceInizio;
            this.indiceFine = indiceFine;
        }
    }

    /**
     * Inserisce una stringa di un'insieme di campi nel messaggio predisposto
     * all'inserimento, riportando la sottostringa del token e la sostituzione
     * dei parametri contenuti in un sottostringa successiva. Esempio: token
     * restituito: ##1## ##2## arguments.get(0): {"r.dati", "DETT."}
     * arguments.get(1): {"prog.fisco", "c19", "formato numerico testo"}
     * Sottostringa da utilizzare al posto del token: fields "r.dati, DETT. " =
     * "r.dati" + ", " + "DETT." Sottostringa da utilizzare al posto del
     * (sotto)token: fields = "prog.fisco, c19, formato numerico testo" =
     * "prog.fisco" + ", " + "c19" + ", " + "formato numerico testo"
     */

    public String formatMessage(String messaggioTokenizzato, List arguments) {
        // Group i (counting from 0) replaces token ##i+1##, and only the first occurrence of that
        // token. E.g. "A ##2## B ##1##" with groups {"x"} and {"y","z"} gives "A y, z B x".
        int argumentsNumber = arguments.size();
        List sostituzioni = new ArrayList();
        for (int i = 0; i < argumentsNumber; i++) {
            // Token ##1##, ##2##, ##3##, ..., ##argumentsNumber##
            StringBuffer sb = new StringBuffer();
            sb.append("##");
            sb.append(i + 1);
            sb.append("##");
            String token = sb.toString();
            StringBuffer sbFieldKey = new StringBuffer();
            String[] fieldsArray = (String[]) arguments.get(i);
            // An empty group, or a token missing from the message, adds nothing and leaves any
            // such token literal.
            if (fieldsArray.length != 0) {
                // Primo elemento
                sbFieldKey.append(fieldsArray[0]);
                // Altri elementi
                for (int j = 1; j < fieldsArray.length; j++) {
                    sbFieldKey.append(", ");
                    sbFieldKey.append(fieldsArray[j]);
                }
                int indiceInizioTokenIesimo = messaggioTokenizzato.indexOf(token);
                if (indiceInizioTokenIesimo != -1) {
                    int indiceFineTokenIesimo = indiceInizioTokenIesimo + token.length();
                    sostituzioni
                            .add(new Sostituzione(sbFieldKey.toString(), indiceInizioTokenIesimo, indiceFineTokenIesimo));
                }
            }
        }

        // sostituzioni ordinate per posizione nel messaggio
        Collections.sort(sostituzioni, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Sostituzione) a).indiceInizio - ((Sostituzione) b).indiceInizio;
            }
        });
        int tokenNumber = sostituzioni.size();
        StringBuffer sbMsg = new StringBuffer();
        if (tokenNumber > 0) {
            String frazione = messaggioTokenizzato.substring(0, ((Sostituzione) sostituzioni.get(0)).indiceInizio);
            sbMsg.append(frazione);
            sbMsg.append(((Sostituzione) sostituzioni.get(0)).sostituzione);
            for (int i = 1; i < tokenNumber; i++) {
                // Assumes tokens do not overlap, since each copied piece runs from the previous
                // token's end to the next token's start.
                frazione = messaggioTokenizzato.substring(((Sostituzione) sostituzioni.get(i - 1)).indiceFine,
                        ((Sostituzione) sostituzioni.get(i)).indiceInizio);
                sbMsg.append(frazione);
                sbMsg.append(((Sostituzione) sostituzioni.get(i)).sostituzione);
            }
            frazione = messaggioTokenizzato.substring(((Sostituzione) sostituzioni.get(tokenNumber - 1)).indiceFine);
            sbMsg.append(frazione);

            return sbMsg.toString();
        }
        // With no replacement the input string is returned as is.
        return messaggioTokenizzato;
    }

}
