package OPLCliente;

import OPLServicios.OpenLinkException;

//**************************************************************************************************
//NOMBRE		:	OPLCliente.OPLCommObject
//TIPO			:	java (stand-in: sustituye al objeto de comunicacion del cliente Openlink)
//DESCRIPCION 	:	Logon y funciones remotas en el servidor elegido, a traves del stand-in Openlink
//***************************************************************************************************
public class OPLCommObject
{
	private Openlink	oCliente	= new Openlink();
	private String		szServidor	= new String();
	private String		szFuncion	= new String();
	private String		szDatos		= new String();

	public void inicializar() throws OpenLinkException
	{
		oCliente.setInit();
	}

	public void reset()
	{
		szFuncion = "";
		szDatos = "";
	}

	public void setServerToConnect(String szParServidor)
	{
		szServidor = szParServidor;
	}

	public void logon(String szUsuario, String szClave, String szNClave) throws OpenLinkException
	{
		oCliente.of_Logon(szServidor, "", szUsuario, szClave, szNClave);
	}

	public void setFunction(String szNombre, int iTipo, int iLongitud)
	{
		szFuncion = szNombre;
	}

	public void setStringToSend(String szParDatos)
	{
		szDatos = szParDatos;
	}

	public void update(int iTipo) throws OpenLinkException
	{
		oCliente.OplinkCl(0, szServidor, szFuncion, szDatos, 1);
	}

	public int getReturnCode()
	{
		return oCliente.getCodeReturn();
	}
}
