package symantec.itools.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

//**************************************************************************************************
//NOMBRE		:	symantec.itools.net.RelativeURL
//TIPO			:	java (replacement: URLs relativas de Symantec Visual Cafe)
//DESCRIPCION 	:	Resuelve un nombre sobre el directorio de trabajo, como URL file:
//***************************************************************************************************
public class RelativeURL
{
	public static URL getURL(String szNombre) throws MalformedURLException
	{
		return new URL(new File(System.getProperty("user.dir")).toURI().toURL(), szNombre);
	}
}
