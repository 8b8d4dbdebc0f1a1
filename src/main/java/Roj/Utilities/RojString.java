package Roj.Utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

////////////////////////////////////////////////////////////////////////
//
// CLASE: RojString
// DESCRIPCION: Clase que gestiona Strings de gran magnitud,
//				manteniéndolos en buffer y guardándolos en un vector cuando son
//				muy grandes
/////////////////////////////////////////////////////////////////////////

public class RojString {

	/**
	 * Text is kept in blocks of max characters. When a write does not fit, the current block moves
	 * to v and a fresh one is started, and getString joins them all in order.
	 */
	private final int TAM_BUFF=4096;				// Tamaño inicial del buffer
	private char[] buffer;							// String que contiene los datos
	private int posicion=0;							// Posición actual
	private int max=0;								// Tamaño máximo del bloque
	private int tam_total=0;						// Tamaño total de todos los buffers
	private Vector v=new Vector();					// Vector que contiene los string ya cerrados
	private boolean bOkCreada=false;				// Flag para cuando se haya podido crear el objeto RojString con éxito

	private String SL=new String(System.getProperty("line.separator"));

	// CONSTRUCTOR DE LA CLASE, con el bloque por defecto
	public RojString() {
		buffer=new char[TAM_BUFF];		// buffer con el tamaño por defecto
		max=TAM_BUFF;
		bOkCreada=true;
	}

	// CONSTRUCTOR DE LA CLASE con parámetro del tamaño máximo del bloque
	public RojString(int tamano) {
		// If the allocation fails, for example because the size is negative or too large,
		// bOkCreada stays false. Every concat then throws RojException(17), and getString returns
		// null.
		try {
		  buffer=new char[tamano];			// buffer con el tamaño pasado como parámetro
		  max=tamano;
		  bOkCreada=true;
		} catch (Throwable e) {
		  StringWriter szWriter=new StringWriter();
		  PrintWriter pWriter=new PrintWriter(szWriter);
		  e.printStackTrace(pWriter);
		}
	}

	// FUNCIONES PUBLICAS
	public void concat(int iOrigen) throws RojException {

	  String Origen=new String();

	  if (!bOkCreada)												// Si no se pudo crear, se lanza la excepción
		throw new RojException(17);								// 17. El objeto string no se ha podido crear
	  Integer IObj=new Integer(iOrigen);							// Utilizamos un objeto Integer para pasarlo a String y
	  Origen=IObj.toString();										// trabajar como una cadena.
	  int n_carac=Origen.length();									// Se coge el tamaño original del número
	  // The +1 keeps one slot free. Example: with max 10, posicion 6 and 4 characters, 6+4+1 = 11
	  // > 10, so the block is closed first. A value longer than max can never fit and raises 16.
	  if (posicion+n_carac+1>max) {									// Si el tamaño total del buffer es mayor que el máximo,
		if (n_carac>max)											// y el mismo número es mayor que el máximo no se puede almacenar
		  throw new RojException(16);								// 16. El campo es mayor que el tamaño del bloque
		v.addElement(new String(buffer,0,posicion));					// Se añade el String actual al Vector
		tam_total+=posicion;										// Se añade todo el tamaño del bloque
		posicion=0;													// Se pone la posición a 0 y se crea el nuevo buffer
		buffer=new char[max];
	  }
	  System.arraycopy(Origen.toCharArray(),0,buffer,posicion,n_carac);	// Se copia el número
	  posicion+=n_carac;												// dentro de buffer.
	}

	// función que concatena un entero con longitud fija (llama a la interna con el String)
	public void concat(int Origen,int n_carac,char c,int tipo)  throws RojException {
	  // The number is formatted as decimal text, then padded or cut as in the String overload.
	  Integer num=new Integer(Origen);

	  if (!bOkCreada)												// Si no se pudo crear, se lanza la excepción
		throw new RojException(17);								// 17. El objeto string no se ha podido crear
	  concat(num.toString(),n_carac,c,tipo);
	}

	public void concat(String Origen) throws RojException {
	  int n_carac;

	  n_carac=Origen.length();
	  try {
	    if (!bOkCreada)												// Si no se pudo crear, se lanza la excepción
		  throw new RojException(17);								// 17. El objeto string no se ha podido crear
	    if (posicion+n_carac+1>max) {								// Si el tamaño total del buffer es mayor que el máximo,
		  if (n_carac>max)											// y el mismo número es mayor que el máximo no se puede almacenar
			throw new RojException(16);								// 16. El campo es mayor que el tamaño del bloque
		  v.addElement(new String(buffer,0,posicion));				// Se añade el String actual al Vector
		  tam_total+=posicion;										// Se añade todo el tamaño del bloque
		  posicion=0;												// Se pone la posición a 0 y se crea el nuevo bloque
		  buffer=new char[max];
	    }
	    System.arraycopy(Origen.toCharArray(),0,buffer,posicion,n_carac);
	    posicion+=n_carac;
	  } catch (RojException e) {
		throw e;													// 16 y 17 llegan al llamador
	  } catch (Throwable e) {
		StringWriter szWriter=new StringWriter();
		PrintWriter pWriter=new PrintWriter(szWriter);
		e.printStackTrace(pWriter);
        throw new RojException(18);									// 18. Se ha producido una excepción
      }
	}

	// función concatena String, teniendo en cuenta la longitud y los caracteres sobrantes
	public void concat(String Origen,int n_carac,char c,int tipo)  throws RojException {
      char[] buff;
      String Sbuff;
      int n_bytes;

	  try {
	    if (!bOkCreada)												// Si no se pudo crear, se lanza la excepción
		 throw new RojException(17);							    // 17. El objeto string no se ha podido crear

	    // Space is checked against n_carac because every branch below writes exactly n_carac
	    // characters.
	    if (posicion+n_carac+1>max) {
		  if (n_carac>max)
		   throw new RojException(16);
		  v.addElement(new String(buffer,0,posicion));
		  tam_total+=posicion;
		  posicion=0;
		  buffer=new char[max];
	    }
	    // si el origen es nulo se rellena toda la longitud con caracteres "c"
	    if (Origen==null) {
		  buff=new char[n_carac];
		  for (int i=0; i<n_carac; i++)
		    buff[i]=c;
		  Sbuff=new String(buff);
		  System.arraycopy(Sbuff.toCharArray(),0,buffer,posicion,Sbuff.length());
		  posicion+=Sbuff.length();
	    } else {
		  n_bytes=Origen.length();											// Cojo el tamaño del mismo
		  if (n_bytes!=n_carac) {
			if (n_bytes<n_carac) {											// si el tamaño del mismo es menor
		  	  buff=new char[n_carac-n_bytes];								// que el solicitado, se ponen caracteres "c"
		  	  for (int i=0; i<(n_carac-n_bytes); i++) {
				buff[i]=c;													// relleno...
		 	  }
		 	  Sbuff=new String(buff);
		 	  // tipo 0 puts the value first (left-justified), and any other value puts the padding
		 	  // first. Example: "42" with width 5, fill '0' and tipo 1 gives "00042".
		 	  if (tipo==0) {
			    String szAux=new String(Origen+Sbuff);
		 	    System.arraycopy(szAux.toCharArray(),0,buffer,posicion,szAux.length());
		 	    posicion+=szAux.length();
		      } else {
			    String szAux=new String(Sbuff+Origen);
			    System.arraycopy(szAux.toCharArray(),0,buffer,posicion,szAux.length());
			    posicion+=szAux.length();
		      }
            } else {
		      System.arraycopy(Origen.substring(0,n_carac).toCharArray(),0,buffer,posicion,n_carac);			// Si es mayor, se copia un substring del origen
			  posicion+=n_carac;
		    }
		  } else {
		   System.arraycopy(Origen.toCharArray(),0,buffer,posicion,n_carac);
		   posicion+=n_carac;
		  }
	    }
	  } catch (RojException e) {
		throw e;													// 16 y 17 llegan al llamador
	  } catch (Throwable e) {
		StringWriter szWriter=new StringWriter();
		PrintWriter pWriter=new PrintWriter(szWriter);
		e.printStackTrace(pWriter);
        throw new RojException(18);									// 18. Se ha producido una excepción
      }
	}

	// función que concatena un String seguido del separador de línea
	public void concatSL(String Origen)  throws RojException {
	  // SL comes from line.separator, so the line ending follows the host platform.
	  concat(Origen+SL);
	}

	// escribe, funcion privada en la clase usada para hacer
	// debug directamente a un debug.
	private void escribeDebug(String szLinea) {
	  RojFileDrv fileDeb = new RojFileDrv();
	  String szFileDeb;

	  if (System.getProperty("os.arch").compareTo("x86")!=0)
	    szFileDeb="/soflib00/user/openlink/java_cliente_tmp/RojString2.deb";
	  else
	    szFileDeb="C:\\RojString.deb";
	  Date Hora = new Date();
	  try {
		szLinea="["+System.getProperty("user.dir")+"] - ["+Hora.toString()+"] : \n *"+szLinea+"\n";
	    fileDeb.writeEndFile(szFileDeb,szLinea,true);
	  }catch (RojException e){
		szLinea="["+System.getProperty("user.dir")+"] - ["+Hora.toString()+"] : \n *"+szLinea+"\n";
	  }
	}

	// Devuelve un strings con toda la concatenación almacenada en buffer y en vector
	public String getString() {
	  String szBuf;
	  char[] buf2;
	  char[] buf;
	  int posbuf=0;										// Posición en el buffer 1
	  int buf2len=0;									// Longitud del buffer 2
	  int vtam=v.size();

	  if (!bOkCreada)									// Si no se pudo crear, se devuelve null
		return null;
	  // tam_total plus posicion is the exact number of characters written, so the result has no
	  // unused slots.
	  buf=new char[tam_total+posicion];							// Se crea un buffer global
	  for (int i=0; i<vtam; i++) {						// Se recorre el vector de strings
	    szBuf=(String)v.elementAt(i);					// Se copia al buffer 2
	    buf2=szBuf.toCharArray();
    	buf2len=szBuf.length();
	    System.arraycopy(buf2,0,buf,posbuf,buf2len);	// Se copia el buffer 2 al global
	    posbuf+=buf2len;								// Se incrementa la posición del buffer global
	  }
	  System.arraycopy(buffer,0,buf,posbuf,posicion);
	  szBuf=new String(buf);
	  // The blocks are left in place, so more text can be appended and getString called again.
	  return szBuf;
	}
}
