package zallavo.IDTE.generale2009;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * CheckedBufferedReader è un BufferedReader che aggiunge un semplice controllo
 * sulle righe lette. Ad ogni chiamata a readLine, il metodo esegue l'update di
 * un controllore a ridondanza ciclica (CRC), garantendo una ragionevole
 * sicurezza su quel blocco di dati.
 * In particolare, anziche' eseguire la CRC sull'intero stream, la si esegue
 * sequenzialmente riga per riga. Di fatto, si difendono meglio da eventuali
 * edit locali, dato che una modifica spurea non potra' mantenere la stessa CRC
 * su tutto lo stream.
 */
public class CheckedBufferedReader extends BufferedReader {

    /**
     * Il Checksum che viene "aggiornato" leggendo linea per linea.
     */
    private Checksum cksum;
    /**
     * Il carattere che identifica una riga da non considerare nel checksum
     */
    private char commentChar;
    /**
     * Il carattere di default che identifica una riga da non considerare nel checksum
     */
    public static final char DEFAULT_COMMENT_CHAR = '#';

    /**
     * Costruisce un CheckedBufferedReader a partire da uno stream in ingresso,
     * e impostando il checksum a CRC32.
     */
    public CheckedBufferedReader(InputStream inStream) throws FileNotFoundException {
        // The InputStreamReader uses the platform default charset.
        this(new InputStreamReader(inStream), new CRC32());
    }

    /**
     * Costruisce un CheckedBufferedReader a partire da un reader in
     * ingresso, e impostando il checksum a CRC32.
     */
    public CheckedBufferedReader(Reader reader) {
        this(reader, new CRC32());
    }

    /**
     * Costruisce un CheckedBufferedReader a partire da un reader in
     * ingresso, e impostando il checksum "cksum".
     */
    public CheckedBufferedReader(Reader reader, Checksum cksum) {
        super(reader);
        this.cksum = cksum;
        this.commentChar = CheckedBufferedReader.DEFAULT_COMMENT_CHAR;
    }

    /**
     * Restitusice il checksum della lettura di tutto il file
     */
    public long getCheckValue() {
        // Covers only lines returned so far by readLine, and characters taken through the
        // inherited read methods are not included. Call readAll first to get the value for the
        // whole stream.
        return this.cksum.getValue();
    }

    /**
     * Restituisce true se newline e' vuota o comincia con il carattere di commento
     * @param   newline  La riga con cui effettuare il controllo
     * @return  true se newline e' vuota o comincia con un carattere di commento
     */
    public boolean isCommentLine(String newline) {
        // Only the first character is tested, so an indented "  #" line still counts in the
        // checksum. A null argument throws NullPointerException.
        if (newline.length() == 0)
            return true;
        else if (newline.charAt(0) == this.commentChar)
            return true;

        return false;
    }

    /**
     * Legge tutta la stream di ingresso
     */
    public void readAll() throws IOException {
        while (this.readLine() != null)
            ;
    }

    /**
     * Legge la successiva riga di testo; le righe vuote e quelle che
     * cominciano con un carattere di commento non aggiornano il checksum
     */
    public String readLine() throws IOException {
        // readLine strips the terminator, so LF and CRLF files give the same value. Lines are fed
        // back to back, so "ab","c" and "a","bc" give the same CRC. getBytes() uses the platform
        // charset, so non-ASCII lines can checksum differently across platforms.
        String newline = super.readLine();
        if (newline != null) {
            // Non considera le righe di commento e linee vuote
            if (!this.isCommentLine(newline))
                this.cksum.update(newline.getBytes(), 0, newline.getBytes().length);
        }

        return newline;
    }

    /**
     * Imposta il carattere di commento
     * @param   newChar  Il nuovo carattere di commento
     */
    public void setCommentChar(char newChar) {
        // Affects only lines read after the call.
        this.commentChar = newChar;
    }

}
