package Roj.Desktop;

import OPLCliente.OPLCommObject;
import OPLCliente.Openlink;

import OPLServicios.OpenLinkEncrypt;
import OPLServicios.OpenLinkException;

import Roj.Utilities.RojException;
import Roj.Utilities.RojFileDrv;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

//**************************************************************************************************
//NOMBRE		:	Roj.Desktop.RojDesktop
//TIPO			:	java
//DESCRIPCION 	: 	Proporciona el codigo de retorno de la version 2003R2 de Openlink tras una
//					peticion
//***************************************************************************************************
public class RojDesktop
{
	//**********************************************************************************************
	//ATRIBUTOS
	//**********************************************************************************************
	private int m_empresa;
	private int m_alarma;


	//**********************************************************************************************
	//CONSTRUCTORES
	//**********************************************************************************************
	public RojDesktop()
	{
		// Default company code. It is kept whenever the company lookup in DesktopLogonRACF fails,
		// because that path returns without assigning m_empresa.
		m_empresa = 99000100;
		m_alarma  = 0;
	}
	
	//**********************************************************************************************
	// DesktopAlarma - Obtiene el codigo de retorno de una funcion de Openlink para el usuario
	//                 guardado en la sesion o en las cookies
	// Parametros de entrada  : HttpServletRequest, HttpServletResponse, enlace, funcion
	// Parametros de Salida   : Ninguno
	//**********************************************************************************************
	public void DesktopAlarma (HttpServletRequest request, HttpServletResponse response,String szEnlace,
								String szFuncion) throws RojDesktopException
	{
		HttpSession session    = null;
		String 		szUsuario  = null;
		String 		szPassword = null;

		session = request.getSession(true);
		szUsuario  = (String) session.getValue("Usuario");
		szPassword = (String) session.getValue("Password");
		
		// Session credentials take precedence. The cookies are read only when either value is
		// missing from the session.
		if ( (szUsuario != null) && (szPassword != null) )
		{
			escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
						  "]: - ").append(szUsuario).append(" [Sesi\u00f3n]").toString() );
		}
		else
		{
			
			//************************************************************
		    //Si http session no funciona:
		    //Consigo el nombre de usuario y su password desde cookies
		    //************************************************************
	    
	    	//Busqueda del usuario y password en las cookies
			Cookie[] bCookies = request.getCookies();

	    	// A null array ends with 80000002. An empty array falls through and ends with
	    	// 80000001.
	    	if (bCookies == null)
	    	{
	    		//No hay cookies
	    		escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
	    					  "]: Cookies = NO (80000002)").toString() );
	    		throw new RojDesktopException(80000002);
	    	}
			boolean bEncontreUsu = false;
			boolean bEncontrePas = false;
			if (bCookies.length != 0)
			{
		    	//Desencriptacion Rijndael
		    	OpenLinkEncrypt oEncrypt = new OpenLinkEncrypt();
		    	oEncrypt.setRijndael();
		     	for (int y=0;y<bCookies.length;y++)
		    	{
		    		String szCookie = bCookies[y].getName();
		    		if(szCookie.compareTo("RojUser") == 0)
		    		{
						byte[] bUsuario = new byte[8];
						String szTmpUsu = bCookies[y].getValue();
						// Cookie values hold the encrypted bytes as decimal codes, each preceded
						// by 'O', as written by DesktopLogonRACF. StringToFormat turns them back
						// into characters, or into "formaterror" on bad input.
						szTmpUsu = StringToFormat(szTmpUsu);
						// For codes 0-255, ISO-8859-1 maps each char to one byte, so the byte
						// count matches the length passed to encryptRijndael.
						bUsuario = szTmpUsu.getBytes(StandardCharsets.ISO_8859_1);
						// Same Rijndael setup as DesktopLogonRACF, which writes these cookies with
						// the flag true. Reading passes false.
						oEncrypt.encryptRijndael(bUsuario,szTmpUsu.length(),false);
						szUsuario = new String(bUsuario);
						bEncontreUsu = true;
		    		}
		    		if(szCookie.compareTo("RojPassword") == 0)
		    		{
						byte[] bPassword = new byte[8];
						String szTmpPass = bCookies[y].getValue();
						szTmpPass = StringToFormat(szTmpPass);
						bPassword = szTmpPass.getBytes(StandardCharsets.ISO_8859_1);
						oEncrypt.encryptRijndael(bPassword,szTmpPass.length(),false);
						szPassword = new String(bPassword);
						bEncontrePas = true;
						// The loop stops early only when RojUser came before RojPassword.
						// Otherwise it scans every cookie, and a later cookie with the same name
						// replaces the earlier value.
						if (bEncontreUsu)
							break;
		    		}
		    	}
			}

	    	if (!bEncontreUsu || !bEncontrePas){
	    		//El usuario o el password no estan en las cookies
	    		escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
	    					  "]: - Usuario/Password no aparecen en cookies (80000001)").toString() );
	    		throw new RojDesktopException(80000001);
	    	}
	    	escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
	    				 "]: - ").append(szUsuario).append(" [Cookie]").toString() );
	    }
		
	  	//Conexion con el servidor OPENLINK
	    Openlink oComunica;

	    oComunica = new Openlink();
		// Both values are non-null here from either branch. An empty user or password yields
		// 80000003 without contacting the server.
		if ( (szUsuario.length()!=0) && (szPassword.length()!=0) )
		{		

			try {
				oComunica.setInit();
			    // Credentials are uppercased before logon, so their case in the session or cookie
			    // does not matter.
			    oComunica.of_Logon(szEnlace, "OP", szUsuario.toUpperCase(), szPassword.toUpperCase(), "", true);
			  	//Enviar un dummy para leer el codigo de retorno
			    int 	iPrimitiva = 0;
			    int		iCompletitud = 1;
			    String	szDatosIda = new String();

			  	// Primitive 0 with completeness 1 and empty data is a dummy request. Only its
			  	// return code is kept, in m_alarma.
			  	oComunica.OplinkCl(iPrimitiva, szEnlace, szFuncion, szDatosIda, iCompletitud);
			  	m_alarma = oComunica.getCodeReturn();
			    escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
			    			 "]: - ").append(szUsuario).append(": ").
			    			 append(szEnlace).append("[").append(m_alarma).append("]").toString() );
	        } catch (OpenLinkException e)
			{
			    escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
			    			 "]: - ").append(szUsuario).append(" [").
			    			 append(szEnlace).append("(").append(e.getErrorNumber()).append(")]").toString() );
				// The Openlink error number is passed on unchanged, so callers see the same code
				// as the log.
				throw new RojDesktopException(e.getErrorNumber());
			}
		}
		else
		{
			escribeLinea(new StringBuffer("DesktopAlarma-V2003R2[").append(session.getId()).append(
						  "]: Longitud 0 en Usuario/Password  (80000003)").toString() );
			throw new RojDesktopException(80000003);
		}
	}
	
	//**********************************************************************************************
	// DesktopLogonRACF - Valida un usuario en el RACF y obtiene su empresa
	// Parametros de entrada  : HttpServletRequest, HttpServletResponse, servidores, usuario,
	//                          password, nuevo password y dominio de las cookies
	// Parametros de Salida   : Ninguno
	//**********************************************************************************************
	public void DesktopLogonRACF (HttpServletRequest request, HttpServletResponse response, 
								   String szRACFServer, String szSGPServer,String szUser,String szPassword, 
								   String szNPassword, String szDomain) throws RojDesktopException
	{
		HttpSession session = null;
	
		session = request.getSession(true);
	
		//Control de cache
		//-------------------
		response.setContentType("text/html");
		// The no-cache headers, plus an Expires date of 0 (the epoch), keep the logon response out
		// of caches.
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader ("Expires", 0);

		//Muestro el numero de sesion
		boolean bSesionNueva = false;
		if (session.isNew()) 
		{
			bSesionNueva = true;
			escribeLinea("DesktopLogonRACF: Sesion Nueva.");
		}
		else
		{
			escribeLinea("DesktopLogonRACF-5: La sesion no es nueva.");

		}
		
		//LOGON
	    OPLCommObject oComunica;

	    oComunica = new OPLCommObject();
		try
		{
 			oComunica.inicializar();
 			oComunica.reset();
			oComunica.setServerToConnect(szRACFServer);
 		    // A logon failure jumps to the catch. There the comm object stays in the session but
 		    // Usuario and Password are removed, so DesktopAlarma then falls back to cookies.
 		    oComunica.logon(szUser, szPassword,szNPassword);
		    
		    //Si ha modificado el password, hay que utilizar este a partir de ahora
		    //y hay que guardar en la sesion el nuevo usuario y password
		    szNPassword = szNPassword.toUpperCase();
		    int iPar = szNPassword.length();
	    	// A non-empty new password replaces the old one, uppercased, for both the session and
	    	// the RojPassword cookie.
	    	if ( iPar > 0 ) szPassword = szNPassword;
		    
		    //El usuario se ha validado, es necesario mantener la conexion con openlink
			session.putValue("OPLCommObject", oComunica);	//Objeto OPLCommObject
			
		    //Es necesario almacenar el usuario y el password en la sesion

		    session.putValue("Usuario", szUser);	//usuario
		    session.putValue("Password", szPassword); //password
	    
		   	//*** Segundos que faltan hasta el final del dia, usados como caducidad de las cookies
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("s", Locale.getDefault());												  
		    int segundos = Integer.parseInt(formatter.format(date));
			formatter.applyPattern("m");						
			int minutos = Integer.parseInt(formatter.format(date));
			formatter.applyPattern("H");
			int hora = Integer.parseInt(formatter.format(date));
			// Seconds left until midnight, always between 1 and 86400. For example, at 22:30:15 it
			// is 1*3600 + 29*60 + 45 = 5385.
			int iResSegundos = (23-hora)*60*60 + (59-minutos)*60 + (60-segundos);

			Cookie[] bCookies = request.getCookies();
			if (bCookies != null)
			{
				if (bCookies.length != 0)
				{	
					// Each incoming cookie is re-issued for szDomain and path "/" with no max age,
					// so it becomes a browser-session cookie. The new RojUser and RojPassword
					// cookies are added after these.
					for (int y=0; y < bCookies.length ; y++)
					{
						Cookie cUser = new Cookie(bCookies[y].getName(), bCookies[y].getValue());
						cUser.setDomain(szDomain);
						cUser.setPath("/");
						response.addCookie(cUser);
						escribeLinea(new StringBuffer("DesktopLogonRACF: addCookie ").
									  append(bCookies[y].getName()).append(" en ").append(szDomain).toString());
					}
				}
				else
				{
					escribeLinea("DesktopLogonRACF: No hay cookies");
				}
			}
    		else
			{
				escribeLinea("DesktopLogonRACF: Cookies==null");
			}
			byte[] bUsuario = new byte[8];
			String szTmpUsuario = szUser;
			bUsuario = szTmpUsuario.getBytes();
			OpenLinkEncrypt oEncrypt = new OpenLinkEncrypt();
			oEncrypt.setRijndael();
			// Written with the flag true. DesktopAlarma reads the cookie back with the same setup
			// and false.
			oEncrypt.encryptRijndael(bUsuario,szTmpUsuario.length(),true);
			szTmpUsuario = new String(bUsuario, StandardCharsets.ISO_8859_1);
			String szAuxPass = new String("");
			//Cada caracter cifrado se guarda como su codigo precedido de 'O'
			for(int k=0;k<szTmpUsuario.length();k++){
				// A char with code 12 followed by one with code 200 becomes "O12O200".
				// StringToFormat reverses this.
				szAuxPass += "O" + Integer.toString(szTmpUsuario.charAt(k));	
			}
				
			Cookie cUser = new Cookie("RojUser", szAuxPass);
			cUser.setDomain(szDomain);
			cUser.setPath("/");
			// The credential cookies expire at the end of the current day.
			cUser.setMaxAge(iResSegundos);
			response.addCookie(cUser);
			escribeLinea(new StringBuffer("DesktopLogonRACF: addCookie RojUser = ").append(szAuxPass).
						 append(" en ").append(szDomain).append(" (").append(iResSegundos).append(")").toString());

			
			byte[] bPassword = new byte[8];
			String szTmpPassword = szPassword;
			bPassword = szTmpPassword.getBytes();
			oEncrypt.encryptRijndael(bPassword,szTmpPassword.length(),true);
			szTmpPassword = new String(bPassword, StandardCharsets.ISO_8859_1);
			szAuxPass = new String("");
			for(int k=0;k<szTmpPassword.length();k++){
				szAuxPass += "O"+Integer.toString(szTmpPassword.charAt(k));
			}
			cUser = new Cookie("RojPassword", szAuxPass);
			cUser.setDomain(szDomain);
			cUser.setPath("/");
			cUser.setMaxAge(iResSegundos);
			cUser.setHttpOnly(true);	//Solo la lee el servidor (DesktopAlarma)
			// The cookie is marked Secure only when the request itself came over HTTPS, so it is
			// still sent back on plain HTTP.
			cUser.setSecure(request.isSecure());
			response.addCookie(cUser);
			
			//Abro las cookies para los usuarios necesarios por la aplicacion
			cUser = new Cookie("usuario", szUser);
			cUser.setDomain(szDomain);
			cUser.setPath("/");
			cUser.setMaxAge(iResSegundos);
			response.addCookie(cUser);

			cUser = new Cookie("usuarioRACF", szUser);
			cUser.setDomain(szDomain);
			cUser.setPath("/");
			cUser.setMaxAge(iResSegundos);
			response.addCookie(cUser);
		}//try
	  catch (OpenLinkException e)
		{
			session.putValue("OPLCommObject", oComunica);	//Objeto OPLCommObject
			session.removeValue("Usuario");
			session.removeValue("Password");				
			escribeLinea(new StringBuffer("LogonRACF-V2003R1[").append(session.getId()).append(
						 "]: - Logon ").append(szUser).append(" [").append(e.getErrorNumber()).
						 append("(").append(szRACFServer).append(")]").toString() );
			throw new RojDesktopException(e.getErrorNumber());
		}

		// A failed company lookup is only logged. The method returns normally, m_empresa keeps its
		// previous value, and the output flush below is skipped.
		try
		{
	    	//Obtencion de Empresa
	    	oComunica.reset();
			oComunica.setServerToConnect(szSGPServer); //servidor donde esta SGP
			oComunica.setFunction("GPWD001N", 3, 30);
			oComunica.setStringToSend(szUser); //El usuario con el que estoy entrando
			oComunica.update(3);
			//Devuelve el codigo de retorno
			m_empresa = oComunica.getReturnCode(); //obtiene la empresa
			}
		catch (OpenLinkException e)
			{
			escribeLinea(new StringBuffer("LogonRACF-V2003R2[").append(session.getId()).append(
						"]: - Logon ").append(szUser).append(" [Empresa=").append(e.getErrorNumber()).
						append("(").append(szSGPServer).append(")]").toString() );
			return;
			}


		escribeLinea(new StringBuffer("LogonRACF-V2003R2[").append(session.getId()).append(
					 "]: - Logon ").append(szUser).append(" [Empresa=").append(m_empresa).
					 append("] - Dominio:").append(szDomain).toString() );

		// Comprueba si la respuesta contiene la cabecera Pragma
		if (response.containsHeader("Pragma"))
			{ 
			escribeLinea("Contiene Header Pragma");
			}
		else
			{
			escribeLinea("NO contiene Header PRAGMA");
			}

		// Vacia el buffer de salida de la respuesta
		try
			{
			OutputStream oR = response.getOutputStream();
			// Flushing commits the response, sending the headers and cookies set above. An
			// IOException is only logged.
			oR.flush();
			}
		catch (IOException e) 
			{escribeLinea("IOException: ");}

		escribeLinea(new StringBuffer("LogonRACF-V2003R2[").
					 append(session.getId()).append("]: - Logon ").append(szUser).
					 append(" [Empresa=").append(m_empresa).append("] - Dominio:").	append(szDomain).toString() );
	}

	//**********************************************************************************************
	// StringToFormat - Convierte una cadena de codigos de caracter separados por 'O' (79 = codigo
	//                  ASCII de 'O') en el String correspondiente
	// Parametros de entrada : String
	// Parametros de Salida  : String
	//**********************************************************************************************
	private String StringToFormat (String szpValor)
	{
		// Parsing starts at index 1 to skip the leading 'O'. Each segment between two 'O' (code
		// 79) is a decimal char code, so "O72O105" gives "Hi".
		int	iPrimeraOcur = 1;
		int	iSegundaOcur = 0;
		Character oCar   = new Character((char)0);
		Integer	 IAux    = new Integer (0);
		String	 szAux   = new String ();
		String   szValAux= new String ();

  		try {
			while ((iSegundaOcur = szpValor.indexOf(79, iPrimeraOcur)) != -1)
			{
			    szValAux = szpValor.substring(iPrimeraOcur,iSegundaOcur);
			    IAux     = new Integer (szValAux);
         		oCar  	 = new Character((char)(IAux.intValue()));
				szAux    = new StringBuffer(String.valueOf(szAux)).append(oCar).toString();
			    iPrimeraOcur = iSegundaOcur + 1;
			}
			// The last code has no 'O' after it, so it is read to the end of the string.
			szValAux = szpValor.substring(iPrimeraOcur,szpValor.length());
			IAux     = new Integer (szValAux);
         	oCar  	 = new Character((char)(IAux.intValue()));
			szAux    = new StringBuffer(String.valueOf(szAux)).append(oCar).toString();
			return szAux;
		}
  		catch (Exception e)
		{
			// Null or empty input, a trailing 'O' or a non-numeric segment all end here and return
			// "formaterror" instead of throwing.
			szAux    = "formaterror";
		}
		return szAux;
	}
	
	//**********************************************************************************************
	// escribeLinea - Escribir una linea en un fichero
	// Parametros de entrada  : String
	// Devuelve		: Nada
	//**********************************************************************************************
	private void escribeLinea(String szLinea)
	{
		RojFileDrv fileLog = new RojFileDrv();
		// The log name is user.dir without its first character, with '/' turned into '_'. For
		// example, "/opt/app" gives "opt_app.desktop".
		String szFichero = new String(System.getProperty("user.dir").substring(1));
		szFichero = new StringBuffer(String.valueOf(szFichero.replace('/','_'))).append(".desktop").toString();
		try {
			
			String szFicheroSoflib = new StringBuffer("/soflib00/user/openlink/java_cliente_tmp/").append(szFichero).toString();
			fileLog.writeEndFile(szFicheroSoflib, szLinea, true);
		} catch (RojException e) {
			
			// If the first directory cannot be written, the same file name is tried under /tmp. A
			// second failure is dropped, so logging never passes a RojException on.
			szFichero = new StringBuffer("/tmp/").append(szFichero).toString();
			try {
				fileLog.writeEndFile(szFichero, szLinea, true);
			} catch (RojException e1) { }
		}
	}	
	
	//**********************************************************************************************
	// getAlarma            - Devuelve el valor del codigo de retorno de la peticion a openlink
	//**********************************************************************************************
	public int getAlarma()
	{
		return m_alarma;
	}
	
	//**********************************************************************************************
	// getEmpresa            - Devuelve la empresa obtenida como codigo de retorno de openlink
	//**********************************************************************************************
	public int getEmpresa()
	{
		return m_empresa;
	}

}
