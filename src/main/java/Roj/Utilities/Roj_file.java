package Roj.Utilities;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads INI-style text line by line. Any line containing '[' is a section header. Section names
 * match ignoring case. A "key=value" line matches only when the trimmed key equals the name
 * exactly. A line that is just "*" ends the scan early.
 */
public class Roj_file
{
	/*
	----------------------------------------------------------------------
	Método:		public int getPrivateProfileInt
	Propósito:	parecido a la función C con el mismo nombre. Nos permite
				obtener el valor de una subsección de la sección pasada como
				parámetro en un fichero con estructura INI.
	Entrada:	szPFile		 Nombre del fichero
				szPSecc		 Nombre de la sección
	 			szPSubSecc	 Nombre de la subsección
	Salida:		un entero que representa el valor de la subsección
	----------------------------------------------------------------------*/	
	public int getPrivateProfileInt (String szPFile, String szPSecc, String szPSubSecc) throws Exception
	{
		// Returns the parsed value. Returns 0 when another section starts before the key. Returns
		// -1 when the section was found but the key is missing at end of file or at a "*" line.
		// Returns -2 when a "*" line comes before the section. Throws when the section is missing
		// at end of file.
		int		iParam=0;
		int		iDesde=0;
		int		iHasta;
		String	s= new String();
		String	szSecc=new String();
		String	szSubSecc=new String();
		boolean	bEncSecc=false;
		boolean	bEncSubSecc=false;
		boolean bFichero=false;
		try
		{
			// Abro el fichero INI
			FileInputStream isCliente=new FileInputStream(szPFile);
			DataInputStream disCliente=new DataInputStream(isCliente);
			bFichero=true;
			for (int i=0;;i++)
			{
				// At end of file readLine returns null and new String(null) throws
				// NullPointerException. The catch below is therefore the normal end-of-file path.
				s=new String(disCliente.readLine());
				if (s.equalsIgnoreCase("*"))
				{
					iParam=-2;
					break;
				}
				else
				{
					if (bEncSecc==false)
					{
						 // Todavía no he encontrado la sección a la que pertenece la 
						 // subsección.
						 if ((iDesde = s.indexOf('['))!=-1)
						{
							// He encontrado el carácter '[' 
							iHasta=s.lastIndexOf(']');
							// The name is the text between the first '[' and the last ']', so
							// "[Servidor Central]" gives "Servidor Central". A '[' with no ']'
							// after it makes substring throw.
							szSecc=s.substring(iDesde+1,iHasta);
							if (szSecc.equalsIgnoreCase(szPSecc)==true)
							{
								/* La sección es la correcta. Tengo que buscar
								la subsección que es la que quiero acceder */
								bEncSecc=true;
							}
						}
					}
					else
					{
						if ((iDesde = s.indexOf('='))!=-1 && s.substring(0,iDesde).trim().equals(szPSubSecc))
						{
							bEncSubSecc=true;
							iDesde = s.indexOf('=');
							// The value is not trimmed: "Conexion=3" gives 3, but "Conexion= 3"
							// throws NumberFormatException, reported with the text after '='.
							iParam=Integer.parseInt(s.substring(iDesde+1),10);
							break;
						}
						else
							 /* Si veo un carcter [, entonces doy por
								perdida la búsqueda */
						{
							// Any line with '[' counts as the next section, and the 0 returned
							// here looks the same as a stored 0.
							if ((iDesde=s.indexOf('['))!=-1)
							{
								iParam=0;
								System.out.println("Subsección '"+szPSubSecc+"' no encontrada.");
								isCliente.close();
								return iParam;
							}
						} 
					} 
				} 
			} 
			// A stored value of -2 is kept because bEncSubSecc is set. Only a "*" line with the
			// section found and no key becomes -1.
			if (iParam==-2)
			{
				if (bEncSecc==true)
				{
					if (bEncSubSecc==false)
						/* La subsección no estaba definida dentro de 
						   la sección, aunque se ha leido el fichero
						   completo */
						iParam=-1;
				}
			}
			isCliente.close();

		}
		catch (NumberFormatException e)
		{
			throw new Exception ("Se ha intentado leer un valor entero en la subsección "+
								 szPSubSecc+" cuando su valor es "+
							     s.substring(iDesde+1)+".");
		}
		catch (Exception e)
		{
			// bFichero is set only once the file is open, so an open failure reads as a missing
			// file and any later failure as a missing section or key.
			if (bFichero)
			{
				if (bEncSecc==false)
					// La sección no existe
					throw new Exception ("Sección ["+szPSecc+"] no encontrada.");
				else
				{
					System.out.println("Subsección '"+szPSubSecc+"' no encontrada.");
					iParam=-1;
				}
			}
			else
				throw new Exception ("El fichero ["+szPFile.toString()+"]"+" no existe.");
		}
		return iParam;
	}	// Fin de getPrivateProfileInt
	
	/*----------------------------------------------------------------------
	Método:		public int getPrivateProfileInt
	Propósito:	parecido a la función C con el mismo nombre. Nos permite
			obtener el valor de una subsección de la sección pasada como
			parámetro en un fichero con estructura INI.
	Entrada:	szPFile		 Nombre del fichero complet (URL)
			szPSecc		 Nombre de la sección
	 		szPSubSecc	 Nombre de la subsección
	Salida:		un entero que representa el valor de la subsección
	----------------------------------------------------------------------*/	
	public int getPrivateProfileInt (URL szPFile, String szPSecc, String szPSubSecc) throws Exception
	{
		// Same scan and return codes as the file-name overload; only the source is a URL stream.
		int		iParam=0;
		int		iDesde=0;
		int		iHasta;
		String	s= new String();
		String	szSecc=new String();
		String	szSubSecc=new String();
		boolean	bEncSecc=false;
		boolean	bEncSubSecc=false;
		boolean bFichero=false;
		try
		{
			// Abro el fichero INI
			InputStream isCliente=szPFile.openStream();
			DataInputStream disCliente=new DataInputStream(isCliente);
			bFichero=true;
			for (int i=0;;i++)
			{
				// End of stream again surfaces as a NullPointerException handled by the catch.
				s=new String(disCliente.readLine());

				if (s.equalsIgnoreCase("*"))
				{
					iParam=-2;
					break;
				}
				
				else
				{
					if (bEncSecc==false)
					{
						// Todavía no he encontrado la sección a la que pertenece la 
						// subsección.
						if ((iDesde = s.indexOf('['))!=-1)
						{
							// He encontrado el carácter '[' 
							iHasta=s.lastIndexOf(']');
							szSecc=s.substring(iDesde+1,iHasta);
							if (szSecc.equalsIgnoreCase(szPSecc)==true)
							{
								/* La sección es la correcta. Tengo que buscar
								la subsección que es la que quiero acceder */
								bEncSecc=true;
							}
						}
					}
					else
					{
						if ((iDesde = s.indexOf('='))!=-1 && s.substring(0,iDesde).trim().equals(szPSubSecc))
						{
							bEncSubSecc=true;
							iDesde = s.indexOf('=');
							iParam=Integer.parseInt(s.substring(iDesde+1),10);
							break;
						}
						else 
							if ((iDesde=s.indexOf('['))!=-1)
							{
								/* Si encuentro otra sección sin localizar la 
								   subsección buscada, doy por perdida la búsqueda */
								iParam=0;
								System.out.println("Subsección '"+szPSubSecc+"' no encontrada.");
								isCliente.close();
								return iParam;
							}
					}
				}
			}
			if (iParam==-2)
			{
				if (bEncSecc==true)
				{
					if (bEncSubSecc==false)
						/* La subsección no estaba definida dentro de 
						   la sección, aunque se ha leido el fichero
						   completo */
						iParam=-1;
				}
			}
			isCliente.close();
		}
		catch (NumberFormatException e)
		{
			  throw
				new Exception ("Se ha intentado leer un valor entero en la subsección "+
								 szPSubSecc+" cuando su valor es "+
							     s.substring(iDesde+1)+".");
		}
		catch (Exception e)
		{
			if (bFichero)
			{
				if (bEncSecc==false)
					// La sección no existe
					throw new Exception ("Sección ["+szPSecc+"] no encontrada.");
				else
				{
					System.out.println("Subsección '"+szPSubSecc+"' no encontrada.");
					iParam=-1;
				}
			}
			else
				throw new Exception ("El fichero ["+szPFile.getFile()+"]"+" no existe.");
		}
		return iParam;
	}	// Fin de getPrivateProfileInt
	
	/*----------------------------------------------------------------------
	Método:		public String getPrivateProfileSectionNames
	Propósito:	parecido a la función C con el mismo nombre. Nos permite
			de un fichero de estructura INI, obtener una lista con todas las
			secciones existentes.
	Entrada:	szPFile		 Nombre del fichero complet (URL)
	Salida:		la lista de secciones separadas por ','
	----------------------------------------------------------------------*/	
	public String getPrivateProfileSectionNames (URL szPFile) throws Exception
	{
		// Joins every header name with a trailing comma, so "[A]" and "[B]" give "A,B,". Returns
		// an empty string when there are none. Unlike the lookups, a "*" line does not stop this
		// scan.
		String	szLista=new String();
		// Abro el fichero INI
		InputStream isCliente=szPFile.openStream();
		DataInputStream disCliente=new DataInputStream(isCliente);
		for (int i=0;;)
		{
			try
			{
				// The loop ends only through an exception, normally at end of stream, and that
				// path closes the stream. An open failure is thrown to the caller.
				String s =new String(disCliente.readLine());
				int iDesde;
				if ((iDesde = s.indexOf('['))!=-1)
				{
					int iHasta=s.lastIndexOf(']');
					szLista += s.substring(iDesde+1,iHasta)+",";
				}
				i++;
			}
			catch (Exception e)
			{
				try
				{
					isCliente.close();
				}
				catch (Exception eTmp)
				{
					System.out.println("No se puede cerrar el FileInputException");
				}
				break;
			}
		}
		return szLista;
	}	// Fin de getPrivateProfileSectionNames
	

	/*----------------------------------------------------------------------
	Método:		public String getPrivateProfileString
	Propósito:	parecido a la función C con el mismo nombre. Nos permite
			obtener el valor de una subsección de la sección pasada como
			parámetro en un fichero con estructura INI.
	Entrada:	szPFile		 Nombre del fichero
			szPSecc		 Nombre de la sección
	 		szPSubSecc	 Nombre de la subsección
	Salida:	una cadena que representa el valor de la subsección
	----------------------------------------------------------------------*/	
	public String getPrivateProfileString (String szPFile, String szPSecc, String szPSubSecc  ) throws Exception
	{
		// Returns the raw text after the first '=', untrimmed, so "IDServidor=a=b" gives "a=b".
		// Returns "" when the next section starts first or a "*" line follows the section. Returns
		// null when a "*" line comes before the section. At end of file it throws for a missing
		// section and for a missing key alike, whereas the int lookup returns -1 for the key.
		int		iDesde;
		int		iHasta;
		String	szSecc=new String();
		String	szSubSecc=new String();
		boolean	bEncSecc=false;
		boolean	bEncSubSecc=false;
		boolean bFichero=false;
		try
		{
		    long lTiempoIni1 = System.currentTimeMillis();
			// Abro el fichero INI
			FileInputStream isCliente=new FileInputStream(szPFile);
			DataInputStream disCliente=new DataInputStream(isCliente);
			bEncSecc=false;
			bEncSubSecc=false;
			bFichero=true;
		    long lTiempoFin1 = System.currentTimeMillis();
		    
			for (int i=0;;i++)
			{
			    lTiempoIni1 = System.currentTimeMillis();
				String s = new String(disCliente.readLine());
				lTiempoFin1 = System.currentTimeMillis();
				if (s.equalsIgnoreCase("*"))
				{                                  
					szSubSecc=null;
					break;
				}
				else
				{
					if (!bEncSecc)
					{
						// Todavía no he encontrado la sección a la que pertenece la 
						// subsección.
						if ((iDesde = s.indexOf('['))!=-1)
						{
							// He encontrado el carácter '[' 
							iHasta=s.lastIndexOf(']');
							szSecc=s.substring(iDesde+1,iHasta);
							if ((szSecc.equalsIgnoreCase(szPSecc)==true))
							{
								/* La sección es la correcta. Tengo que buscar
								la subsección que es la que quiero acceder */
								bEncSecc=true;
							}
						}
					}                                     
					else
					{
						if ((iDesde = s.indexOf('='))!=-1 && s.substring(0,iDesde).trim().equals(szPSubSecc))
						{
							bEncSubSecc=true;
							iDesde = s.indexOf('=');
							szSubSecc=s.substring(iDesde+1);
							break;
						}
						else if (s.indexOf('[')!=-1)
							break;		// otra sección: la subsección no está en la pedida
					}
				}
			    lTiempoIni1 = lTiempoFin1;
			    lTiempoFin1 = System.currentTimeMillis();
			}
			// szSubSecc is null here only after a "*" line.
			if (szSubSecc==null) if (bEncSecc==true) if (bEncSubSecc==false)
				/* La subsección no estaba definida dentro de 
				   la sección, aunque se ha leido el fichero
				   completo */
				szSubSecc="";
			isCliente.close();

		}
		catch (Exception e)
		{
			if (bFichero)
			{
				if (bEncSecc==false)
					// La sección no existe
					throw new Exception ("Sección ["+szPSecc+"] no encontrada.");
				else
					throw new Exception ("Subsección '"+szPSubSecc+"' no encontrada.");
			}
			else
				throw new Exception ("El fichero ["+szPFile.toString()+"]"+" no existe.");
		}
		return szSubSecc;
	}	// Fin de getPrivateProfileString
	
	
/*
----------------------------------------------------------------------
Método:		public String getPrivateProfileString
Propósito:	parecido a la función C con el mismo nombre. Nos permite
		obtener el valor de una subsección de la sección pasada como
		parámetro en un fichero con estructura INI.
Entrada:	szPFile		 Nombre del fichero complet (URL)
		szPSecc		 Nombre de la sección
 		szPSubSecc	 Nombre de la subsección
Salida:	una cadena que representa el valor de la subsección
----------------------------------------------------------------------*/	
	public String getPrivateProfileString (URL szPFile, String szPSecc, String szPSubSecc  ) throws Exception
	{
		// Same rules and results as the file-name overload; an open failure also prints the stack
		// trace.
		int		iDesde;
		int		iHasta;
		String	szSecc=new String();
		String	szSubSecc=new String();
		boolean	bEncSecc=false;
		boolean	bEncSubSecc=false;
		boolean bFichero=false;
		try
		{
		    long lTiempoIni1 = System.currentTimeMillis();
			// Abro el fichero INI
		    InputStream isCliente=szPFile.openStream();
			DataInputStream disCliente=new DataInputStream(isCliente);
			bEncSecc=false;
			bEncSubSecc=false;
			bFichero=true;
		    long lTiempoFin1 = System.currentTimeMillis();
		    
			for (int i=0;;i++)
			{
			    lTiempoIni1 = System.currentTimeMillis();
				String s = new String(disCliente.readLine());
				lTiempoFin1 = System.currentTimeMillis();
				if (s.equalsIgnoreCase("*"))
				{
					szSubSecc=null;
					break;
				}
				else
				{
					if (!bEncSecc)
					{
						// Todavía no he encontrado la sección a la que pertenece la 
						// subsección.
						if ((iDesde = s.indexOf('['))!=-1)
						{
							// He encontrado el carácter '[' 
							iHasta=s.lastIndexOf(']');
							szSecc=s.substring(iDesde+1,iHasta);
							if ((szSecc.equalsIgnoreCase(szPSecc)==true))
							{
								/* La sección es la correcta. Tengo que buscar
								la subsección que es la que quiero acceder */
								bEncSecc=true;
							}
						}
					}
					else
					{
						if ((iDesde = s.indexOf('='))!=-1 && s.substring(0,iDesde).trim().equals(szPSubSecc))
						{
							bEncSubSecc=true;
							iDesde = s.indexOf('=');
							szSubSecc=s.substring(iDesde+1);
							break;
						}
						else if (s.indexOf('[')!=-1)
							break;		// otra sección: la subsección no está en la pedida
					}
				}
			    lTiempoIni1 = lTiempoFin1;
			    lTiempoFin1 = System.currentTimeMillis();
			}
			if (szSubSecc==null) if (bEncSecc==true) if (bEncSubSecc==false)
				/* La subsección no estaba definida dentro de 
				   la sección, aunque se ha leido el fichero
				   completo */
				szSubSecc="";
			isCliente.close();

		}
		catch (Exception e)
		{
			if (bFichero)
			{
				if (bEncSecc==false)
					// La sección no existe
					throw new Exception ("Sección ["+szPSecc+"] no encontrada.");
				else
					throw new Exception ("Subsección '"+szPSubSecc+"' no encontrada.");
			}
			else
			{
				System.out.println("exception: "+e.getMessage());
				e.printStackTrace();
				throw new Exception ("El fichero ["+szPFile.toString()+"]"+" no existe.");
			}
		}
		return szSubSecc;
	}	// Fin de getPrivateProfileString
}	// Fin de la clase
