import java.io.File;

//**************************************************************************************************
//NOMBRE		:	Ejemplo
//TIPO			:	java
//DESCRIPCION 	:	Abre el dialogo de acceso para la aplicacion de ejemplo.ini, que esta en esta
//					carpeta junto al oplinksb.ini del stand-in de Openlink
//***************************************************************************************************
public class Ejemplo
{
	public static void main(String[] args) throws Exception
	{
		java.awt.Frame frVentana = new java.awt.Frame("Ejemplo Roj");
		Roj.Dialogos.Dlg_acceso dlgAcceso = new Roj.Dialogos.Dlg_acceso(new OPLCliente.Openlink(), frVentana,
										new File("example").toURI().toURL(), 0, "ejemplo.ini");
		dlgAcceso.show();

		if (dlgAcceso.bDlgCancelar)
			System.out.println("Acceso cancelado");
		else
			System.out.println("Usuario conectado: " + dlgAcceso.getUsuario());
		System.exit(0);
	}
}
