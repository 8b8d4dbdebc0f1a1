package Roj.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Vector;

/**
 * Driver for whole-file operations, INI-style profile files ("[section]" headers, "key=value"
 * lines) and one sequential read stream plus one sequential write stream. Failures are reported as
 * RojException with a numeric code.
 */
public class RojFileDrv
{
	private static final int	BUFFER_SIZE	= 4096;
	// "[" abre seccion, "]" cierra seccion, "=" separa clave y valor
	private static final char	CH_ABRE_SECC	= '[';
	private static final char	CH_CIERRA_SECC	= ']';
	private static final char	CH_IGUAL	= '=';

	private BufferedInputStream FileRead;
	private boolean				bFileRead	= false;
	private BufferedOutputStream	FileWrite;
	private boolean				bFileWrite	= false;
	private String SL;

	// se intenta obtener el String de separacion de lineas de forma independiente de los SO
	public RojFileDrv()
	{
		try
		{
			// If the property cannot be read, or is absent so new String(null) throws, the
			// separator falls back to "\n".
			SL=new String(System.getProperty("line.separator"));
		}
		catch(Exception e)
		{
			SL=new String("\n");
		}
	}
	// fin constructor()
	
	public void closeReadFile() throws RojException
	{
		// Code 13 means no stream is open. The flag is cleared only after close succeeds.
		if (!bFileRead)
			throw new RojException(13);

		try
		{
			FileRead.close();
			bFileRead = false;
		}
		catch (IOException e)
		{
			throw new RojException(15, e.getMessage());
		}
	}
	// fin closeReadFile()
	
	public void closeWriteFile() throws RojException
	{
		if (!bFileWrite)
			throw new RojException(13);

		try
		{
			FileWrite.close();
			bFileWrite = false;
		}
		catch (IOException e)
		{
			throw new RojException(15, e.getMessage());
		}
	}
	// fin closeWriteFile()
	
	// ojo!! no hace falta crear los ficheros previamente para la copia
	public void copyFile(String szOrigen,String szDest,boolean borrar) throws RojException
	{
		// Fails with code 1 if the source is missing, and with 9 if the destination exists and
		// borrar is false.
		int iBytes=0;
		try
		{
			File f1=new File(szOrigen);
			
			// si no se puede leer, excepcion
			if(!f1.exists())
				throw new RojException(1,szOrigen);

			if(!borrar) // si no se permite el borrado de fichero destino
			{
				File f2=new File(szDest);
				// comprobar si el fichero destino existe, si existe salir con excep
				if(f2.exists())	// si existe el fichero destino
					throw new RojException(9,szDest);	
			}

			// copiar origen destino
			FileInputStream File1=new FileInputStream(szOrigen);
			// When borrar is true and the destination exists, FileOutputStream truncates it before
			// the copy.
			FileOutputStream File2=new FileOutputStream(szDest);

			byte [] buffer=new byte[BUFFER_SIZE];
			// The loop repeats only while read fills the whole 4096-byte buffer. The first shorter
			// read, or -1 at end of file, ends the copy.
			do
			{
				iBytes=File1.read(buffer,0,BUFFER_SIZE);
				if(iBytes>0)
					File2.write(buffer,0,iBytes);
			}while(iBytes==BUFFER_SIZE);
			File1.close();
			File2.close();
		} // try
		catch(IOException e)
		{
			throw new RojException(10,e.getMessage());
		}
	} // fin copyFile()

	public void deleteFile(String szPFile) throws RojException
	{
		boolean del=false;
		
		try
		{
			File f1=new File(szPFile);
			
			if(!f1.exists())
				throw new RojException(1,szPFile);
			// delete returns false instead of throwing when it fails. That case and
			// SecurityException both map to code 8.
			del=f1.delete();	
		}
		catch(SecurityException e)
		{
			throw new RojException(8,e.getMessage()+" ("+szPFile+")");
		}	
		if(!del)	// si no se ha borrado, excepcion
			throw new RojException(8,szPFile);
	}
	// fin deleteFile()
	
	private int getInt(BufferedReader disCliente,String szPSecc, String szPSubSecc) throws RojException
	{
		// Reads lines until the requested section header, then returns the first matching key in
		// that section. The reader is closed on every path that ends here.
		int iParam=0,iHasta,iDesde=0;
		String s = new String(), szSecc = new String(), szSubSecc = new String();
		boolean bEncSecc = false, bEncSubSecc = false;

		try
		{
			while(true)
			{
				try
				{
					// readLine returns null at end of input, and new String(null) throws
					// NullPointerException; that exception is the only end-of-file signal here.
					s = new String(disCliente.readLine());
				}
				catch (NullPointerException e)
				{
					disCliente.close();
					throw new Exception();
				}
				if(!bEncSecc)
				{
					// The section name is the text between the first '[' and the last ']'.
					// "[Main]" gives "Main".
					iDesde = s.indexOf(CH_ABRE_SECC);
					if (iDesde != -1)
					{
						iHasta = s.lastIndexOf(CH_CIERRA_SECC);
						szSecc = s.substring(iDesde + 1, iHasta);
						if (szSecc.equalsIgnoreCase(szPSecc))
							bEncSecc = true;
					}
					continue;
				}
		
				// Section names compare ignoring case, but key names compare exactly after
				// trimming. "[MAIN]" matches "main", while "Port=1" does not match "port".
				if (s.indexOf(CH_IGUAL)!=-1 && s.substring(0,s.indexOf(CH_IGUAL)).trim().equals(szPSubSecc))
				{
					bEncSubSecc = true;
					iDesde = s.indexOf(CH_IGUAL);
					// parseInt takes everything after the first '=' with no trimming. "n=5" gives
					// 5, but "n= 5" or "n=5 " gives NumberFormatException and error 5.
					iParam = Integer.parseInt(s.substring(iDesde + 1), 10);
					disCliente.close();
					return iParam;
				}
				// si se ha llegado a otra seccion, error
				if (s.indexOf(CH_ABRE_SECC) != -1)
				{
					disCliente.close();
					throw new RojException(3,szPSubSecc);
				}		
			}
		}
		catch (NumberFormatException e)
		{
			try { disCliente.close(); } catch (IOException ex) {}
			throw new RojException(5,s.substring(iDesde + 1));
		}
		catch (Exception e)
		{
			// Every other failure, including end of file, maps to error 2 if the section was never
			// found and to error 3 if it was found but the key was not.
			if (!bEncSecc)
				throw new RojException(2,szPSecc);
			throw new RojException(3,szPSubSecc);
		}
	}
	// fin getInt()
	
	public int getNumSections(String szPFile) throws RojException
	{
		String s;
		boolean bFichero = false;
		int num_seccion = 0;

		try
		{
			BufferedReader disCliente=new BufferedReader(new FileReader(szPFile));
			bFichero = true;
			while (true)
			{
				try
				{
					s = new String(disCliente.readLine());
				}
				catch (NullPointerException e)
				{
					disCliente.close();
					return num_seccion;
				}
				// Any line containing '[' anywhere is counted, not only header lines.
				if (s.indexOf(CH_ABRE_SECC) != -1)
					num_seccion++;
			}
		}
		catch (IOException e)
		{
			if (!bFichero)
				throw new RojException(1,szPFile);
			else
				return num_seccion;
		}
		// fin try
	}
	// fin getNumSections()
	
	public int getPrivateProfileInt(String szPFile,String szPSecc,String szPSubSecc) throws RojException
	{
		BufferedReader disCliente;
		try
		{
			disCliente = new BufferedReader(new FileReader(szPFile));
		}
		catch(Exception e)
		{
			throw new RojException(1,szPFile);
		}
		return getInt(disCliente,szPSecc,szPSubSecc);
	}
	// fin getPrivateProfileInt()

	public int getPrivateProfileInt(URL szPFile,String szPSecc,String szPSubSecc) throws RojException
	{
		BufferedReader disCliente;
		try
		{
			disCliente = new BufferedReader(new InputStreamReader(szPFile.openStream()));
		}
		catch(Exception e)
		{
			throw new RojException(1,szPFile.getFile());
		}
		return getInt(disCliente,szPSecc,szPSubSecc);
	}
	// fin version URL getPrivateProfileInt() 

	public Vector getPrivateProfileSectionNames(String szPFile) throws RojException
	{
		BufferedReader disCliente;
		
		try 
		{
			disCliente = new BufferedReader(new FileReader(szPFile));
		}
		catch(java.io.IOException e)
		{
			throw new RojException(1,szPFile);
		}
		return getSectionNames(disCliente);
	}
	// fin getPrivateProfileSectionNames()
	
	public Vector getPrivateProfileSectionNames(URL szPFile) throws RojException
	{
		BufferedReader disCliente;
		
		try 
		{
			disCliente = new BufferedReader(new InputStreamReader(szPFile.openStream()));
		}
		catch(java.io.IOException e)
		{
			throw new RojException(6,szPFile.getFile());
		}
		return getSectionNames(disCliente);
	}
	// fin version URL getPrivateProfileSectionNames()

	public String getPrivateProfileString(String szPFile, String szPSecc,String szPSubSecc) throws RojException
	{
		BufferedReader disCliente;
		try
		{
			disCliente = new BufferedReader(new FileReader(szPFile));
		}
		catch(Exception e)
		{
			throw new RojException(1,szPFile);
		}
		return getString(disCliente,szPSecc,szPSubSecc);
	}
	// fin getPrivateProfileString()
	
	public String getPrivateProfileString(URL szPFile, String szPSecc,String szPSubSecc) throws RojException
	{
		BufferedReader disCliente;
		try
		{
			disCliente = new BufferedReader(new InputStreamReader(szPFile.openStream()));
		}
		catch(Exception e)
		{
			throw new RojException(6,szPFile.getFile());
		}
		return getString(disCliente,szPSecc,szPSubSecc);
	}
	// fin version con URL getPrivateProfileString()

	private Vector getSectionNames(BufferedReader disCliente)
	{
		Vector 	vVector=new Vector();
		String 	s;

		while (true)
		{
			try
			{
				// Any exception from readLine, including the NullPointerException at end of input,
				// ends the list. Names are returned in file order.
				s = new String(disCliente.readLine());
			}
			catch (Exception e)
			{
				// fichero finalizado
				try
				{
					disCliente.close();
				}
				catch (Exception ex)
				{
				}
				return vVector;
			}
			int iDesde = s.indexOf(CH_ABRE_SECC);
			if (iDesde != -1)
			{
				int iHasta = s.lastIndexOf(CH_CIERRA_SECC);
				vVector.addElement(s.substring(iDesde + 1, iHasta));
			}
		}
	}
	// fin getSectionNames()
	
	private String getString(BufferedReader disCliente,String szPSecc,String szPSubSecc) throws RojException
	{
		String s,szSecc=new String(),szSubSecc=new String();
		boolean bEncSecc=false,bEncSubSecc=false;

		try
		{
			while(true)
			{
				try
				{
					s=new String(disCliente.readLine());
				}
				catch(NullPointerException e) // al llegar al final sale por aqui
				{
					disCliente.close();
					throw new Exception();
				}
				if(!bEncSecc) // no se ha encontrado la seccion
				{
					int iDesde=s.indexOf(CH_ABRE_SECC);
					if(iDesde!=-1) // se ha encontrado "["
					{
						int iHasta=s.lastIndexOf(CH_CIERRA_SECC);
						szSecc=s.substring(iDesde+1,iHasta);
						if(szSecc.equalsIgnoreCase(szPSecc))
								bEncSecc=true;
					}
					continue;
				}
				
				// Returns the raw text after the first '='. Nothing is trimmed, and an empty value
				// gives "".
				if(s.indexOf(CH_IGUAL)!=-1 && s.substring(0,s.indexOf(CH_IGUAL)).trim().equals(szPSubSecc)) // se encuentra subseccion, salir de getString()
				{
					bEncSubSecc=true; 
					int iDesde=s.indexOf(CH_IGUAL);
					szSubSecc=s.substring(iDesde+1);
					disCliente.close();
					return szSubSecc;
				}
				// si se ha llegado a otra seccion, error
				if(s.indexOf(CH_ABRE_SECC)!=-1)
				{
					szSubSecc="";
					disCliente.close();
					throw new RojException(3,szPSubSecc);
				}
			}// fin while(true)
		}
		catch(Exception e)
		{
			if(!bEncSecc)
				throw new RojException(2,szPSecc);
			throw new RojException(3,szPSubSecc);
		}
	}
	// fin getString()
	
	public long openReadFile(String szPFile) throws RojException
	{
		File f1=new File(szPFile);
		if(!f1.exists()) // si no se puede leer, excepcion
			throw new RojException(1,szPFile);
		
		try
		{
			FileRead=new BufferedInputStream(new FileInputStream(szPFile));
			bFileRead=true;
		}
		catch(IOException e)
		{
			throw new RojException(12,e.getMessage());
		}
		// The length in bytes is taken after the stream is opened.
		return f1.length();
	}
	// fin openReadFile()
	
	public void openWriteFile(String szPFile,boolean borrar) throws RojException
	{
		File f1=new File(szPFile);
	
		// si el fichero ya existe y no se puede borrar, excepcion
		if((!borrar) && f1.exists())
			throw new RojException(9,szPFile);
		
		// se supone que si borrar es verdadero, no existe el fichero o se eliminara con new FileOutput...
		try
		{
			// When borrar is true, an existing file is truncated to zero length.
			FileWrite=new BufferedOutputStream(new FileOutputStream(szPFile));
			bFileWrite=true;
		}
		catch(IOException e)
		{
			throw new RojException(12,e.getMessage());
		}
	} // fin openWriteFile()

	public int readFile(byte[] buffer,int iBytes) throws RojException
	{
		if(!bFileRead)
			throw new RojException(13);

		try
		{
			// Returns the count actually read, which may be fewer than iBytes, or -1 at end of
			// file.
			return FileRead.read(buffer,0,iBytes);
		}
		catch (IOException e)
		{
			throw new RojException(14,e.getMessage());
		}
	} // fin readFile()

	public void renameFile(String szOrigen,String szDest,boolean borrar) throws RojException
	{
		int iBytes=0;
		try
		{
			File f1=new File(szOrigen);
			
			// si no se puede leer, excepcion
			if(!f1.exists())
				throw new RojException(1,szOrigen);

			File f2=new File(szDest);
			if(!borrar) // dependiendo si se permite borrar destino (!borrar)
			{
				if(f2.exists())	// si existe el fichero destino
					throw new RojException(9,szDest);
					
			}
			else // si se permite el borrado de fichero destino
			{
				// The delete result is not checked. If the destination is still there, renameTo
				// can return false and the call ends with code 11.
				if(f2.exists())	// si existe el fichero destino
					f2.delete();
			}

			// renombrar origen a destino
			if(!f1.renameTo(f2))
				throw new RojException(11,szOrigen+" -> "+szDest);
		} // try
		catch(SecurityException e)
		{
			throw new RojException(11,e.getMessage());
		}
	} // fin renameFile()

	public boolean verifyFile(String szPFile)
	{
		try
		{
			FileReader f = new FileReader(szPFile);
			f.close();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	// fin verifyFile()
	
	public boolean verifyWriteDir(String szPDir)
	{
		try
		{
			File f = new File(szPDir);
			// canWrite returns false for a path that does not exist.
			return f.canWrite();
		}
		catch(Exception e)
		{
			return false;
		}
	}
	// fin verifyWriteDir()
	
	public void writeBeginFile(String szPFile,String s) throws RojException
	{
		// Prepends s plus the line separator by writing szPFile.tmp and then replacing the
		// original. The flags select the error code: 1 if the original cannot be opened, 4 for the
		// temporary file, 7 for a later failure.
		boolean bFichero=false,bFichero2=false;
		int iBytes=0;

		try
		{
			// Mode "rw" creates the original as an empty file if it is missing, so the result is
			// then just s plus the separator.
			RandomAccessFile File1 = new RandomAccessFile(szPFile,"rw");
			bFichero=true;
			File f2=new File(szPFile+".tmp");
			// A leftover .tmp is never overwritten; the call ends with code 4.
			if(f2.exists())	// si existe el fichero destino
			{
				File1.close();
				throw new RojException(4,szPFile+".tmp");
			}
			RandomAccessFile File2=new RandomAccessFile(szPFile+".tmp","rw");
			bFichero2=true;

			// getBytes uses the platform default charset.
			File2.write((s+SL).getBytes());
			byte [] buffer=new byte[BUFFER_SIZE];
			do
			{
				iBytes=File1.read(buffer,0,BUFFER_SIZE);
				if(iBytes>0)
					File2.write(buffer,0,iBytes);
			}while(iBytes==BUFFER_SIZE);
			File1.close();
			File2.close();
			
			// renombrar .tmp al fichero original (borrar el original)
			File  f1 = new File(szPFile);
			f2=new File(szPFile+".tmp");
			// The original is deleted before the rename, so the file is absent under its own name
			// until renameTo completes.
			f1.delete();
			f2.renameTo(f1);
		}
		catch(Exception e)
		{
			if(!bFichero)
				throw new RojException(1,szPFile);
			else if(!bFichero2)
				throw new RojException(4,szPFile+".tmp");
				else
					throw new RojException(7,szPFile);
		}
	} // fin writeBeginFile()
	
	public void writeBeginFile(String szPFile,byte[] s) throws RojException
	{
		// Same as the String version, but the bytes of s are written as given, with no separator
		// added.
		boolean bFichero=false,bFichero2=false;
		int iBytes=0;

		try
		{
			RandomAccessFile File1 = new RandomAccessFile(szPFile,"rw");
			bFichero=true;
			File f2=new File(szPFile+".tmp");
			if(f2.exists())	// si existe el fichero destino
			{
				File1.close();
				throw new RojException(4,szPFile+".tmp");
			}
			RandomAccessFile File2=new RandomAccessFile(szPFile+".tmp","rw");
			bFichero2=true;

			File2.write(s);
			byte [] buffer=new byte[BUFFER_SIZE];
			do
			{
				iBytes=File1.read(buffer,0,BUFFER_SIZE);
				if(iBytes>0)
					File2.write(buffer,0,iBytes);
			}while(iBytes==BUFFER_SIZE);
			File1.close();
			File2.close();
			
			// renombrar .tmp al fichero original (borrar el original)
			File  f1 = new File(szPFile);
			f2=new File(szPFile+".tmp");
			f1.delete();
			f2.renameTo(f1);
		}
		catch(Exception e)
		{
			if(!bFichero)
				throw new RojException(1,szPFile);
			else if(!bFichero2)
				throw new RojException(4,szPFile+".tmp");
				else
					throw new RojException(7,szPFile);
		}
	} // fin writeBeginFile()
	
	public void writeEndFile(String szPFile,String s,boolean bNuevaLinea) throws RojException
	{
		boolean bFichero=false;

		try
		{
			RandomAccessFile f=new RandomAccessFile(szPFile,"rw");
			bFichero=true;

			// Seeking to the current length makes the write an append. A missing file is created
			// first.
			f.seek(f.length());
			f.write(s.getBytes());
			// writeBytes keeps only the low byte of each char of the separator.
			if(bNuevaLinea)
				f.writeBytes(SL);
			f.close();
		}
		catch(Exception e)
		{
			if(!bFichero)
				throw new RojException(1,szPFile);
			else
				throw new RojException(7,szPFile);
		}
	} // fin writeEndFile()
	
	public void writeEndFile(String szPFile,byte[] s) throws RojException
	{
		boolean bFichero=false;

		try
		{
			RandomAccessFile f=new RandomAccessFile(szPFile,"rw");
			bFichero=true;

			f.seek(f.length());
			f.write(s);
			f.close();
		}
		catch(Exception e)
		{
			if(!bFichero)
				throw new RojException(1,szPFile);
			else
				throw new RojException(7,szPFile);
		}
	} // fin writeEndFile()
	
	public void writeFile(byte[] buffer,int iBytes) throws RojException
	{
		if(!bFileWrite)
			throw new RojException(13);

		try
		{
			FileWrite.write(buffer,0,iBytes);
			// Every call flushes, so each write goes straight to the underlying FileOutputStream.
			FileWrite.flush();
		}
		catch (IOException e)
		{
			throw new RojException(7,e.getMessage());
		}
	} // fin writeFile()

	public void writeFile(byte[] buffer,int offset,int iBytes) throws RojException
	{
		if(!bFileWrite)
			throw new RojException(13);

		try
		{
			FileWrite.write(buffer,offset,iBytes);
			FileWrite.flush();
		}
		catch (IOException e)
		{
			throw new RojException(7,e.getMessage());
		}
	} // fin writeFile()
	
	public void writePrivateProfile(String szPFile,String szPSecc,String szPSubSecc,int iPValue) throws RojException
	{
		// Sets one key by copying the file line by line into szPFile.tmp and then replacing the
		// original. Only the first matching key in the first matching section is replaced. Later
		// duplicates are copied unchanged.
		boolean bFichero=false,bFichero2=false;
		BufferedReader File1=null;
		PrintWriter File2=null;
		boolean bEncSecc=false,bWSecc=false;

		try
		{
			try
			{
				File1 = new BufferedReader(new FileReader(szPFile));
			}
			catch(IOException e)  // si no existe el fichero lo crea
			{
				// If the file cannot be opened, a new file is written holding only the section
				// header and the key. The value is written in decimal.
				File2=new PrintWriter(new BufferedWriter(new FileWriter(szPFile)));
				File2.println("["+szPSecc+"]");
				File2.println(szPSubSecc+CH_IGUAL+iPValue);
				File2.close();
				return;
			}

			bFichero=true;
			// An existing .tmp stops the call with code 4 before anything is written.
			File f2=new File(szPFile+".tmp");
			if(f2.exists())	// si existe el fichero destino
				throw new RojException(4,szPFile);

			File2 = new PrintWriter(new BufferedWriter(new FileWriter(szPFile+".tmp")));
			bFichero2=true;
			String s;
			while(true)
			{
				try
				{
					s=new String(File1.readLine());
				}
				catch(NullPointerException e) // al llegar al final
				{
					// At end of file, a missing section is appended after a blank line. If the
					// section was found but the key was not, the key is appended at the end.
					if(!bWSecc) // si no se ha escrito la clave
					{
						if(!bEncSecc) // si no se ha encontrado la seccion
						{
							File2.println();
							File2.println("["+szPSecc+"]");
							File2.println(szPSubSecc+CH_IGUAL+iPValue);
						}
						else
							File2.println(szPSubSecc+CH_IGUAL+iPValue);
					}
					File1.close();
					File2.close();
					// renombrar .tmp al fichero original (borrar el original)
					File  f1 = new File(szPFile);
					f2=new File(szPFile+".tmp");
					f1.delete();
					f2.renameTo(f1);
					return;
				} // fin catch, al llegar al final del fichero

				if(!bWSecc) // si no se ha escrito una sub clave igual
				{
					if(!bEncSecc) // si no se ha encontrado la seccion
					{
						int iDesde=s.indexOf(CH_ABRE_SECC);
						if(iDesde!=-1) // se ha encontrado "["
						{
							int iHasta=s.lastIndexOf(CH_CIERRA_SECC);
							String szSecc=s.substring(iDesde+1,iHasta);
							if(szSecc.equalsIgnoreCase(szPSecc))
								bEncSecc=true;
						}
					}
					else // se esta en la seccion
					{
						if(s.indexOf(CH_IGUAL)!=-1 && s.substring(0,s.indexOf(CH_IGUAL)).trim().equals(szPSubSecc)) // si se encuentra una k igual
						{
							File2.println(szPSubSecc+CH_IGUAL+iPValue);
							bWSecc=true;
							continue;
						}	
						// si se ha llegado a otra seccion o es una linea vacia
						// se escribe una linea en blanco antes de la nueva seccion
						if((s.indexOf(CH_ABRE_SECC))!=-1 || s.trim().length()==0) // si no se encuentra la subseccion y se alcanza la linea vacia(final)
						{
							// The key goes in before the first blank line or '[' line of the
							// section. Before another header a blank line is added. Example:
							// "[A]", "x=1", "[B]" with y=2 gives "[A]", "x=1", "y=2", "", "[B]".
							File2.println(szPSubSecc+CH_IGUAL+iPValue);
							if ( s.trim().length() != 0 )
								File2.println();
							File2.println(s);
							bWSecc=true;
							continue;
						}
					}
				}
				// fin if(!bWSecc)	// si no se ha cambiado la primera subseccion igual
				File2.println(s);
			}// fin while(true)
		}
		// fin try
		catch(Exception e)
		{
			if(File1!=null)
				try { File1.close(); } catch(IOException ex) {}
			if(!bFichero)
				throw new RojException(1,szPFile);
			else if(!bFichero2)
				throw new RojException(4,szPFile);
			else // el valor no se ha escrito: el fichero queda como estaba y sin temporal
			{
				// If the temporary file was open, it is closed and deleted, so the original is
				// left as it was.
				File2.close();
				new File(szPFile+".tmp").delete();
				throw new RojException(7,szPFile);
			}
		}
	} // fin writePrivateProfile()
	
	public void writePrivateProfile(String szPFile,String szPSecc,String szPSubSecc,String szPValue) throws RojException
	{
		// Same algorithm as the int version, but the value is written as the given text.
		boolean bFichero=false,bFichero2=false;
		BufferedReader File1=null;
		PrintWriter File2=null;
		boolean bEncSecc=false,bWSecc=false;

		try
		{
			try
			{
				File1 = new BufferedReader(new FileReader(szPFile));
			}
			catch(IOException e)  // si no existe el fichero lo crea
			{
				File2=new PrintWriter(new BufferedWriter(new FileWriter(szPFile)));
				File2.println("["+szPSecc+"]");
				File2.println(szPSubSecc+CH_IGUAL+szPValue);
				File2.close();
				return;
			}

			bFichero=true;
			File f2=new File(szPFile+".tmp");
			if(f2.exists())	// si existe el fichero destino
				throw new RojException(4,szPFile);

			File2 = new PrintWriter(new BufferedWriter(new FileWriter(szPFile+".tmp")));
			bFichero2=true;
			String s;
			while(true)
			{
				try
				{
					s=new String(File1.readLine());
				}
				catch(NullPointerException e) // al llegar al final
				{
					if(!bWSecc) // si no se ha escrito la clave
					{
						if(!bEncSecc) // si no se ha encontrado la seccion
						{
							File2.println();
							File2.println("["+szPSecc+"]");
							File2.println(szPSubSecc+CH_IGUAL+szPValue);
						}
						else
							File2.println(szPSubSecc+CH_IGUAL+szPValue);
					}
					File1.close();
					File2.close();
					// renombrar .tmp al fichero original (borrar el original)
					File  f1 = new File(szPFile);
					f2=new File(szPFile+".tmp");
					f1.delete();
					f2.renameTo(f1);
					return;
				} // fin catch, al llegar al final del fichero

				if(!bWSecc) // si no se ha escrito una sub clave igual
				{
					if(!bEncSecc) // si no se ha encontrado la seccion
					{
						int iDesde=s.indexOf(CH_ABRE_SECC);
						if(iDesde!=-1) // se ha encontrado "["
						{
							int iHasta=s.lastIndexOf(CH_CIERRA_SECC);
							String szSecc=s.substring(iDesde+1,iHasta);
							if(szSecc.equalsIgnoreCase(szPSecc))
								bEncSecc=true;
						}
					}
					else // se esta en la seccion
					{
						if(s.indexOf(CH_IGUAL)!=-1 && s.substring(0,s.indexOf(CH_IGUAL)).trim().equals(szPSubSecc)) // si se encuentra una k igual
						{
							File2.println(szPSubSecc+CH_IGUAL+szPValue);
							bWSecc=true;
							continue;
						}	
						// si se ha llegado a otra seccion o es una linea vacia
						// se escribe una linea en blanco antes de la nueva seccion
						if((s.indexOf(CH_ABRE_SECC))!=-1 || s.trim().length()==0) // si no se encuentra la subseccion y se alcanza la linea vacia(final)
						{
							File2.println(szPSubSecc+CH_IGUAL+szPValue);
							if ( s.trim().length() != 0 )
								File2.println();
							File2.println(s);
							bWSecc=true;
							continue;
						}			
					}
				}
				// fin if(!bWSecc)	// si no se ha cambiado la primera subseccion igual
				File2.println(s);
			}// fin while(true)
		}
		// fin try
		catch(Exception e)
		{
			if(File1!=null)
				try { File1.close(); } catch(IOException ex) {}
			if(!bFichero)
				throw new RojException(1,szPFile);
			else if(!bFichero2)
				throw new RojException(4,szPFile);
			else // el valor no se ha escrito: el fichero queda como estaba y sin temporal
			{
				File2.close();
				new File(szPFile+".tmp").delete();
				throw new RojException(7,szPFile);
			}
		}
	} // fin writePrivateProfile()
}
