package OPLServicios;

//**************************************************************************************************
//NOMBRE		:	OPLServicios.OpenLinkException
//TIPO			:	java (stand-in: sustituye a la clase del cliente Openlink, que no se puede obtener)
//DESCRIPCION 	:	Error de una llamada a Openlink: su codigo de 8 cifras, que
//					Roj.Desktop.RojDesktopException descodifica
//***************************************************************************************************
public class OpenLinkException extends Exception
{
	private int iCodigo;

	public OpenLinkException(int iParCodigo)
	{
		super(String.valueOf(iParCodigo));
		iCodigo = iParCodigo;
	}

	public int getErrorNumber()
	{
		return iCodigo;
	}
}
