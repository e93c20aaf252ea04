package zallavo.IDTE.generale2013;

import java.io.IOException;

/**
 * Classe di lettura del file dei controlli.
 * 
 * 
 */
public interface CheckedBufferedReader
{
   /**
    * Costante che definisce il carattere di commento se non diverso.
    */
   char DEFAULT_COMMENT_CHAR = '#';

   /**
    * Ritorna il valore del cksum calcolato durante la lettura del file.
    * Quest'ultima operazione e' eseguita in contemporanea con la lettura dei record 
    * del file.
    * 
    * @return cksum
    */
   long getCheckValue();
   
   /**
    * Verifica se la stringa passata come parametro e riferita ad una linea di commento. 
    * 
    * @param line stringa da controllare
    * @return la validita della stringa 
    */
   boolean isCommentLine(String line);
   
   /**
    * Esegue la lettura di tutte le linee del record.
    * 
    * @throws IOException in caso di operazione non riuscita
    */
   void readAll() throws IOException;
   
   /**
    * Esegue la lettura di una linea intera così come è.
    * 
    * @return linea intera 
    * @throws IOException in caso di operazione non riuscita
    */
   String readLine() throws IOException;
   
   /**
    * Setta il carattere che compare per identificare una linea di commento.
    * 
    * @param newChar carattere di commento
    */
   void setCommentChar(char newChar);
}
