package OPLCliente;

import OPLServicios.OpenLinkException;

import Roj.Desktop.RojDesktopException;
import Roj.Utilities.RojException;
import Roj.Utilities.RojFileDrv;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;

//**************************************************************************************************
//NOMBRE		:	OPLCliente.Openlink
//TIPO			:	java (stand-in: sustituye al cliente Openlink, que valida usuarios en el RACF y
//					ejecuta funciones remotas a traves de una pasarela con el mainframe)
//DESCRIPCION 	:	Hace el trabajo en el propio proceso a partir del fichero oplinksb.ini:
//					[Usuarios] da la clave de cada usuario y cada funcion remota tiene una
//					seccion que da el codigo de retorno para los datos enviados (o el usuario)
//***************************************************************************************************
public class Openlink
{
	//**********************************************************************************************
	//ATRIBUTOS
	//**********************************************************************************************
	//Codigos de error: lugar, naturaleza y clase en las tres primeras cifras (RojDesktopException)
	private static final int	ERR_FICHERO		= 11521072;	//oplinksb.ini no encontrado
	private static final int	ERR_NO_INIT		= 11521073;	//oplinksb.ini no inicializado
	private static final int	ERR_NO_LOGON	= 11521003;	//of_Logon no ejecutado
	private static final int	ERR_USUARIO		= 11521015;	//falta el usuario
	private static final int	ERR_CLAVE		= 11521016;	//falta la clave
	private static final int	ERR_USU_RACF	= 24200004;	//USUARIO no valido
	private static final int	ERR_CLAVE_RACF	= 24200008;	//CONTRASEÑA incorrecta
	private static final int	ERR_FUNCION		= 91000082;	//funcion remota no encontrada

	//Claves cambiadas en un logon: valen para el resto del proceso
	private static Hashtable	hClaves		= new Hashtable();

	private RojFileDrv	fileIni		= new RojFileDrv();
	private URL			urlIni;
	private String		szUsuario;
	private int			iCodigo;
	private String		szCommData	= new String();

	//**********************************************************************************************
	// setInit - Lee el fichero que nombra la propiedad OPLCliente.oplinksb (oplinksb.ini por defecto)
	//**********************************************************************************************
	public void setInit() throws OpenLinkException
	{
		try {
			cargaIni(new File(System.getProperty("OPLCliente.oplinksb", "oplinksb.ini")).toURI().toURL());
		} catch (java.net.MalformedURLException e) {
			throw error(ERR_FICHERO);
		}
	}

	//**********************************************************************************************
	// setInit - Lee el fichero oplinksb.ini situado junto al documento
	//**********************************************************************************************
	public void setInit(URL urlPar) throws OpenLinkException
	{
		try {
			cargaIni(new URL(urlPar, "oplinksb.ini"));
		} catch (java.net.MalformedURLException e) {
			throw error(ERR_FICHERO);
		}
	}

	private void cargaIni(URL urlFic) throws OpenLinkException
	{
		szCommData = "Fichero: " + urlFic;
		urlIni = null;
		try {
			fileIni.getPrivateProfileSectionNames(urlFic);
		} catch (RojException e) {
			throw error(ERR_FICHERO);
		}
		urlIni = urlFic;
		iCodigo = 0;
	}

	//**********************************************************************************************
	// of_Logon - Valida usuario y clave (en mayusculas, como el RACF) y cambia la clave si se
	//            da una nueva
	//**********************************************************************************************
	public void of_Logon(String szEnlace, String szProyecto, String szParUsuario, String szClave,
						 String szNClave) throws OpenLinkException
	{
		szUsuario = null;
		szCommData = "Enlace: " + szEnlace + "  Usuario: " + szParUsuario;
		if (urlIni == null) throw error(ERR_NO_INIT);
		if (szParUsuario == null || szParUsuario.length() == 0) throw error(ERR_USUARIO);
		if (szClave == null || szClave.length() == 0) throw error(ERR_CLAVE);

		String szUsu = szParUsuario.toUpperCase();
		String szClaveRACF = (String) hClaves.get(szUsu);
		try {
			if (szClaveRACF == null) szClaveRACF = fileIni.getPrivateProfileString(urlIni, "Usuarios", szUsu);
		} catch (RojException e) {
			throw error(ERR_USU_RACF);
		}
		if (szClaveRACF.toUpperCase().compareTo(szClave.toUpperCase()) != 0) throw error(ERR_CLAVE_RACF);

		if (szNClave != null && szNClave.length() != 0) hClaves.put(szUsu, szNClave.toUpperCase());
		szUsuario = szUsu;
		iCodigo = 0;
	}

	//El ultimo parametro no cambia nada en este stand-in
	public void of_Logon(String szEnlace, String szProyecto, String szParUsuario, String szClave,
						 String szNClave, boolean bPar) throws OpenLinkException
	{
		of_Logon(szEnlace, szProyecto, szParUsuario, szClave, szNClave);
	}

	//**********************************************************************************************
	// OplinkCl - Ejecuta una funcion remota: su codigo de retorno es el valor de la clave de su
	//            seccion que son los datos de ida en mayusculas, o el usuario si no hay datos
	//**********************************************************************************************
	public void OplinkCl(int iPrimitiva, String szEnlace, String szFuncion, String szDatosIda,
						 int iCompletitud) throws OpenLinkException
	{
		szCommData = "Enlace: " + szEnlace + "  Usuario: " + szUsuario + "  Funcion: " + szFuncion;
		if (szUsuario == null) throw error(ERR_NO_LOGON);
		try {
			iCodigo = fileIni.getPrivateProfileInt(urlIni, szFuncion,
												   (szDatosIda.length() != 0 ? szDatosIda : szUsuario).toUpperCase());
		} catch (RojException e) {
			throw error(ERR_FUNCION);
		}
	}

	private OpenLinkException error(int iParCodigo)
	{
		iCodigo = iParCodigo;
		return new OpenLinkException(iParCodigo);
	}

	public int getCodeReturn()
	{
		return iCodigo;
	}

	public String getReturnCode()
	{
		return String.valueOf(iCodigo);
	}

	//Formato: lugar|naturaleza|clase|descripcion
	public String getErrorDesc(String szCodigo)
	{
		return new RojDesktopException(Integer.parseInt(szCodigo)).getDescription();
	}

	public String getCommData()
	{
		return szCommData;
	}
}
