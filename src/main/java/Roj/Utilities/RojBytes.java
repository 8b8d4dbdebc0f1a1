/*
 * Accumulates bytes into chunks of a fixed size. When a write would not fit with one byte to
 * spare, the current buffer and its fill level are pushed onto two parallel vectors and a fresh
 * buffer of the same size starts. getBytes stitches the saved chunks and the current one into a
 * single array, and getLength reports the same total without copying. A single write longer than
 * the chunk size fails with RojException code 16.
 */
package Roj.Utilities;

import java.util.Vector;

public class RojBytes {
   /**
    * Chunk size used by the no-argument constructor.
    */
   private final int TAM_BUFF = 4096;
   private byte buffer[];
   private int posicion = 0;
   /**
    * Chunk capacity, fixed for the object's life; every new chunk uses it.
    */
   private int max = 0;
   /**
    * Bytes held in the saved chunks; adding posicion gives the total length.
    */
   private int tam_total = 0;

   /**
    * Saved chunks in order, with v2 holding at the same index how many bytes of each were used.
    */
   private Vector v = new Vector();
   private Vector v2 = new Vector();

   public RojBytes() {
      buffer = new byte[TAM_BUFF];
      max = TAM_BUFF;
   }

   public RojBytes(int tamano) {
      buffer = new byte[tamano];
      max = tamano;
   }

   /**
    * Formats the integer as decimal text and pads it like the String overload: 42 with width 5,
    * fill '0' and tipo 1 becomes "00042".
    */
   public void concat(int Origen, int n_carac, byte c, int tipo) throws RojException {
     Integer num = new Integer(Origen);
     concat(num.toString(), n_carac, c, tipo);
  }

   /**
    * Appends the string's bytes in the platform default charset, with no padding or truncation.
    */
   public void concat(String Origen) throws RojException {
      int n_carac = Origen.getBytes().length;

      if (posicion+n_carac+1 > max) {
         if (n_carac > max) throw new RojException(16);

         v.addElement(buffer);
         v2.addElement(new Integer(posicion));
         tam_total += posicion;
         posicion = 0;
         buffer = new byte[max];
      }
      System.arraycopy(Origen.getBytes(), 0, buffer, posicion, n_carac);
      posicion += n_carac;
   }
   
   /**
    * Writes exactly n_carac bytes: a null Origen gives n_carac copies of c, a shorter string is
    * padded with c, and a longer one is cut to its first n_carac bytes; "AB" with width 4, fill '
    * ' and tipo 0 gives "AB  ".
    */
   public void concat(String Origen, int n_carac,
                           byte c, int tipo) throws RojException {
      if (posicion+n_carac+1 > max) {
         if (n_carac > max) throw new RojException(16);

         v.addElement(buffer);
         v2.addElement(new Integer(posicion));
         tam_total += posicion;
         posicion = 0;
         buffer = new byte[max];
      }

      if (Origen == null) {
         byte[] buff = new byte[n_carac];
         for (int i = 0; i < n_carac; i++) buff[i] = c;
         String Sbuff = new String(buff);
         System.arraycopy(Sbuff.getBytes(), 0, buffer, posicion, Sbuff.length());
         posicion += Sbuff.length();
         return ;
      }

      int n_bytes = Origen.getBytes().length;

      if (n_bytes!= n_carac) {
         if (n_bytes<n_carac) {
            byte[] buff = new byte[n_carac-n_bytes];
            for (int i = 0; i < n_carac-n_bytes; i++) buff[i] = c;
            String Sbuff = new String(buff);
            // tipo 0: relleno a la derecha; otro: relleno a la izquierda
            if (tipo == 0) {
               String szAux = new String(Origen + Sbuff);
               System.arraycopy(szAux.getBytes(), 0, buffer, posicion, n_carac);
               posicion += n_carac;
            } else {
               String szAux = new String(Sbuff + Origen);
               System.arraycopy(szAux.getBytes(), 0, buffer, posicion, n_carac);
               posicion += n_carac; }
         }
         else {
            System.arraycopy(Origen.getBytes(), 0, buffer, posicion, n_carac);
            posicion += n_carac; }
      }
      else {
         System.arraycopy(Origen.getBytes(), 0, buffer, posicion, n_carac);
         posicion += n_carac;
      }
   }

   public void concat(byte[] Origen, int n_bytes) throws RojException {
      if (posicion+n_bytes+1 > max) {
         if (n_bytes > max) throw new RojException(16);

         v.addElement(buffer);
         v2.addElement(new Integer(posicion));
         tam_total += posicion;
         posicion = 0;
         buffer = new byte[max];
      }
      System.arraycopy(Origen, 0, buffer, posicion, n_bytes);
      posicion += n_bytes;
   }

   /**
    * Copies only the used part of each saved chunk, with the length taken from v2, then the used
    * part of the current chunk.
    */
   public byte[] getBytes() {
      byte[] buf = new byte[tam_total+posicion];
      int buf2len = 0;
      int posbuf = 0;
      int vtam = v.size();
      for (int i = 0; i < vtam; i++) {
         byte[] buf2 = (byte[])v.elementAt(i);
         buf2len = ((Integer)v2.elementAt(i)).intValue();
         System.arraycopy(buf2, 0, buf, posbuf, buf2len);
         posbuf += buf2len;
      }
      System.arraycopy(buffer, 0, buf, posbuf, posicion);
      return buf;
   }

   /**
    * Total number of bytes appended so far, matching the length of getBytes.
    */
   public int getLength() {
      return tam_total+posicion;
   }
}
