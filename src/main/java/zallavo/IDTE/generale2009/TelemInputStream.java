package zallavo.IDTE.generale2009;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Deriva da FilterInputStream e serve per "mascherare" un InputStream per le sue numerose operazioni
 * di lettura. I dati vengono letti a blocchi in un buffer interno, riducendo cosi' il numero di
 * accessi allo stream sottostante.
 */
public class TelemInputStream extends FilterInputStream {
      private byte buf[];
      private int pos;
      private int count;

   /**
    * Creates a <code>TelemInputStream</code> and saves
    * its  argument, the input stream
    * <code>in</code>, for later use. An internal
    * buffer array of length  100 KB is created
    * and stored in <code>buf</code>.
    *
    * @param   in   the underlying input stream, or <code>null</code> if
    *          this instance is to be created without an underlying stream.
    */
   public TelemInputStream(InputStream in) {
       // The default buffer is 100 * 1024 = 102400 bytes.
       this(in, 100 * 1024);
   }

   /**
    * Creates a <code>TelemInputStream</code> with the specified buffer size,
    * and saves its  argument, the input stream
    * <code>in</code>, for later use.  An internal
    * buffer array of length  <code>size</code>
    * is created and stored in <code>buf</code>.
    *
    * @param   in     the underlying input stream, or <code>null</code> if
    *          this instance is to be created without an underlying stream.
    * @param   size   the buffer size.
    */
   public TelemInputStream(InputStream in, int size) {
      super(in);
      buf = new byte[size];
   }

    /**
    * Returns the number of bytes that can be read from this input
    * stream without blocking.
    *
    * @return     the number of bytes still in the internal buffer plus
    * the bytes available from the underlying stream.
    * @exception  IOException  if an I/O error occurs.
    */
   public synchronized int available() throws IOException {
      return (count - pos) + in.available();
   }

   /**
    * Read bytes from this stream into an array, starting at
    * the given offset. This method blocks until the requested number of
    * bytes have been obtained, the end of the stream is detected, or an
    * exception is thrown.
    *
    * @param b the array into which the data is read.
    * @param off the offset into the array at which to start storing data.
    * @param len the number of bytes to read.
    * @return     the number of bytes read, or -1 if the end of the stream has
    *             been reached.
    * @exception IOException if an I/O error occurs.
    */
   public synchronized int read(byte[] b, int off, int len) throws IOException {
       int avail = count - pos;
       if ( avail <= 0 ) {
           /* If the requested length is at least as large as the buffer,
              do not bother to copy the bytes into the local buffer. */
           if ( len >= buf.length ) {
               // The bypass is taken only when the buffer is empty, so no buffered bytes are
               // overtaken and byte order is kept.
               return in.read(b, off, len);
           }
           // read all data from the internal stream
           pos = 0;
           int n = in.read(buf);
           // A return of -1 or 0 leaves count at 0, so count - pos never goes negative and the
           // call reports end of stream with -1.
           count = n <= 0 ? 0 : n;
           avail = count - pos;
           if ( avail <= 0 ) {
               return -1;
           }
       }
       // When the buffer holds fewer bytes than requested, all of it is copied and the rest is
       // read by a recursive call, which may refill the buffer or read straight into b.
       boolean readingRequired = avail < len;
       int cnt = readingRequired ? avail : len;
       System.arraycopy(buf, pos, b, off, cnt);
       pos += cnt;

       if ( readingRequired ) {
           // A -1 from the recursive call means the stream ended after some bytes were copied. It
           // is dropped so the caller still gets the positive count.
           int more = read(b, off + avail, len - avail);
           if ( more > 0 ) {
               cnt += more;
           }
       }
       return cnt;
   }

   /**
    * Reads the next byte of data, taking it from the internal buffer.
    *
    * @return     the next byte of data, or -1 if the end of the stream is reached.
    * @exception  IOException  if an I/O error occurs.
    */
   public synchronized int read() throws IOException {
       byte[] one = new byte[1];
       int n = read(one, 0, 1);
       // Masking maps the signed byte to 0..255, so a byte 0xFF returns 255 and only end of stream
       // yields -1.
       return n == 1 ? (one[0] & 0xff) : -1;
   }

   /**
    * Skips over bytes, first discarding those still in the internal buffer.
    *
    * @param n the number of bytes to be skipped.
    * @return     the actual number of bytes skipped.
    * @exception  IOException  if an I/O error occurs.
    */
   public synchronized long skip(long n) throws IOException {
       if ( n <= 0 ) {
           return 0;
       }
       long avail = count - pos;
       if ( avail <= 0 ) {
           return in.skip(n);
       }
       // While any bytes remain buffered, only those are discarded: with 10 buffered, skip(50)
       // returns 10 and leaves the underlying stream untouched. The int cast cannot overflow
       // because skipped is at most count - pos.
       long skipped = avail < n ? avail : n;
       pos += (int) skipped;
       return skipped;
   }

}
