package zallavo.IDTE.generale2013;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * <p>Questa classe estende <code>BufferedReader</code> inserendo la determinazione
 * del cksum durante l'operazione di lettura della stringa.</p>
 * <p>L'oggetto viene fornito con un oggetto di tipo <code>Checksum</code> dato che
 * potrebbe non essere quello che vogliamo utilizzare.</p>
 * 
 * 
 */
public class CheckedBufferedReaderOld extends BufferedReader implements CheckedBufferedReader
{
   /**
    * L'oggetto <code>Checksum</code> che riceviamo attraverso il costruttore e che
    * ha il compito di eseguire il cksum dei dati letti.
    */
   private Checksum cksum;
   
   /**
    * Carattere di commento del file.
    */
   private char     commentChar;
   
   /**
    * Costante che definisce il carattere di commento se non diverso.
    */
   public static final char DEFAULT_COMMENT_CHAR = '#';
   
   /**
    * Costruttore
    * 
    * @param inStream inputStream
    * @throws FileNotFoundException in caso di file non trovato
    */
   public CheckedBufferedReaderOld(InputStream inStream) throws FileNotFoundException, UnsupportedEncodingException {
      // Characters are decoded with the platform default charset, and readLine hashes
      // default-charset bytes too. The same file can therefore give different checksums on JVMs
      // with different defaults.
      this(new InputStreamReader(inStream), new CRC32());
   }

   /**
    * Costruttore
    * 
    * @param reader il reader di riferimento
    */
   public CheckedBufferedReaderOld(Reader reader) {
      this(reader, new CRC32());
   }
   
   /**
    * Costruttore
    * 
    * @param reader il reader di riferimento
    * @param cksum Checksum
    */
   public CheckedBufferedReaderOld(Reader reader, Checksum cksum) {
      super(reader);
      this.cksum = cksum;
      this.commentChar = DEFAULT_COMMENT_CHAR;
   }
   
   /**
    * Ritorna il valore del cksum calcolato durante la lettura del file.
    * Quest'ultima operazione e' eseguita in contemporanea con la lettura dei record 
    * del file.
    * 
    * @return cksum
    */
   public long getCheckValue() {
      // The value covers only the lines read so far, so call readAll first to get the whole-file
      // checksum.
      return cksum.getValue();
   }
   
   /**
    * Verifica se la stringa passata come parametro e riferita ad una linea di commento. 
    * 
    * @param line stringa da controllare
    * @return la validita della stringa 
    */
   public boolean isCommentLine(String line)
   {
      // Empty lines count as comments, so blank lines never enter the checksum. line must not be
      // null.
      if ( line.length() == 0 ) return true;
      if ( line.charAt(0) == commentChar ) return true;      
      return false;
   }

   /**
    * Esegue la lettura di tutte le linee del record.
    * 
    * @throws IOException in caso di operazione non riuscita
    */
   public void readAll() throws IOException {

      while ( readLine() != null);
   }
   
   /**
    * Esegue la lettura di una linea intera e ne esegue il cksum.
    * 
    * @return linea intera 
    * @throws IOException in caso di operazione non riuscita
    */
   public String readLine() throws IOException {

      // Comment and blank lines are still returned to the caller but are left out of the checksum.
      // readLine strips line terminators, so LF and CRLF files with equal text give the same
      // value.
      String line = super.readLine();
      if (( line != null ) && ( ! isCommentLine(line) ))
         cksum.update(line.getBytes(), 0, line.getBytes().length);
      return line;
   }
   
   /**
    * Setta il carattere che compare per identificare una linea di commento.
    * 
    * @param newChar carattere di commento
    */
   public void setCommentChar(char newChar)
   {
      // Only lines read after the change are affected.
      commentChar = newChar;   
   }
}
