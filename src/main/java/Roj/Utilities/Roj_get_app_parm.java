/*
 * Loads a fixed set of application settings from an INI file at construction time, taking values
 * from the "Servidor Central" and "Aplicacion" sections through Roj_file. Either constructor reads
 * every value, stores it in a field, and never changes it afterwards; the getters only hand those
 * fields back. A failed lookup, such as a missing file or section, stops construction with the
 * exception Roj_file raises.
 */
package Roj.Utilities;

import java.net.MalformedURLException;
import java.net.URL;

/*
Lee los parámetros de la aplicación de un fichero INI
*/
public class Roj_get_app_parm
{
	/**
	 * String values are the text after '=' exactly as it appears on the line, with no trimming.
	 */
	private String	szServidor=new String();
	private String	szIdProy=new String();
	private String	szApp=new String();
	private String	szAppDesc=new String();
	private String	szVersion=new String();
	private String	szFecha=new String();
	private String	szEmpresa=new String();
	private String	szLogo=new String();
	private String	szSaveUser=new String();
	private String	szDomain=new String();
	/**
	 * From getPrivateProfileInt these are -1 when the section has no such key before the "*" line
	 * or the end of the file, and 0 when a new section starts before the key appears.
	 */
	private int iConex;
	private int iContinuar;
	private int iPerfil;
	private int iConVers;

//Constructor de la clase
	public Roj_get_app_parm (String szPath,String	szIni) throws Exception
	{
 		// The path is built by plain concatenation, so szPath must end with a separator: "conf/" +
 		// "app.ini" gives "conf/app.ini". Each lookup opens and scans the file again, so it is
 		// read fourteen times.
 		Roj_file iniCl=new Roj_file();
		try
		{
			szServidor=iniCl.getPrivateProfileString(szPath+szIni,"Servidor Central","IDServidor");	
			szIdProy=iniCl.getPrivateProfileString(szPath+szIni,"Servidor Central","IDProyecto");	
			iConex=iniCl.getPrivateProfileInt(szPath+szIni,"Servidor Central","Conexion");
			iContinuar=iniCl.getPrivateProfileInt(szPath+szIni,"Servidor Central","Continuar");
			iPerfil=iniCl.getPrivateProfileInt(szPath+szIni,"Servidor Central","Perfil");
			iConVers=iniCl.getPrivateProfileInt(szPath+szIni,"Servidor Central","ControlVersion");
			szAppDesc=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","Descripcion");
			szApp=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","Nombre");
			szVersion=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","Version");
			szFecha=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","Fecha");
			szLogo=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","Logo");
			szSaveUser=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","saveUser");
			szDomain=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","domain");
			szEmpresa=iniCl.getPrivateProfileString(szPath+szIni,"Aplicacion","Empresa");
		}
		catch (MalformedURLException e)
		{	
			System.err.println("URL inválida"+e);
			System.out.println("URL inválida"+e);
			throw e;
		}
	}
	public Roj_get_app_parm (URL urlPar,String	szIni) throws Exception
	{
 		Roj_file iniCl=new Roj_file();
		try
		{
			URL urlFic=new URL(urlPar,"./"+szIni);
			
			szServidor=iniCl.getPrivateProfileString(urlFic,"Servidor Central","IDServidor");	
			szIdProy=iniCl.getPrivateProfileString(urlFic,"Servidor Central","IDProyecto");	
			iConex=iniCl.getPrivateProfileInt(urlFic,"Servidor Central","Conexion");
			iContinuar=iniCl.getPrivateProfileInt(urlFic,"Servidor Central","Continuar");
			iPerfil=iniCl.getPrivateProfileInt(urlFic,"Servidor Central","Perfil");
			iConVers=iniCl.getPrivateProfileInt(urlFic,"Servidor Central","ControlVersion");
			szAppDesc=iniCl.getPrivateProfileString(urlFic,"Aplicacion","Descripcion");
			szApp=iniCl.getPrivateProfileString(urlFic,"Aplicacion","Nombre");
			szVersion=iniCl.getPrivateProfileString(urlFic,"Aplicacion","Version");
			szFecha=iniCl.getPrivateProfileString(urlFic,"Aplicacion","Fecha");
			szLogo=iniCl.getPrivateProfileString(urlFic,"Aplicacion","Logo");
			szSaveUser=iniCl.getPrivateProfileString(urlFic,"Aplicacion","saveUser");
			szDomain=iniCl.getPrivateProfileString(urlFic,"Aplicacion","domain");
			szEmpresa=iniCl.getPrivateProfileString(urlFic,"Aplicacion","Empresa");
		}
		catch (MalformedURLException e)
		{	
			// The bad URL is reported on both streams before it is rethrown. Exceptions from the
			// lookups are not caught here and propagate through the throws clause.
			System.err.println("URL inválida"+e);
			System.out.println("URL inválida"+e);
			throw e;
		}
	}
	public String getApp()
	{
		return szApp;
	}
	public String getAppDesc()
	{
		return szAppDesc;
	}
	public String getAppFecha()
	{
		return szFecha;
	}
	public String getAppVersion()
	{
		return szVersion;
	}
	/**
	 * Integer.parseInt gets the text after '=' untrimmed, so "Conexion= 5" fails and construction
	 * stops.
	 */
	public int getConexion()
	{
		return iConex;
	}
	public int getContVers()
	{
		return iConVers;
	}
	public int getContinuar()
	{
		return iContinuar;
	}
	public String getDomain()
	{
		return szDomain;
	}
	public String getEmpresa()
	{
		return szEmpresa;
	}
	public String getIdProy()
	{
		return szIdProy;
	}
	public String getLogo()
	{
		return szLogo;
	}
	public int getPerfil()
	{
		return iPerfil;
	}
	public String getSaveUser()
	{
		return szSaveUser;
	}
	public String getServidor()
	{
		return szServidor;
	}
}
