package netscape.javascript;

import java.util.Hashtable;

//**************************************************************************************************
//NOMBRE		:	netscape.javascript.JSObject
//TIPO			:	java (stand-in: la ventana del navegador de la pagina que contiene el applet)
//DESCRIPCION 	:	Ejecuta las funciones de cookies de la pagina (SetCookie, getCookie, DeleteCookie)
//					sobre un unico almacen de cookies para todo el proceso
//***************************************************************************************************
public class JSObject
{
	private static JSObject	oVentana	= new JSObject();
	private Hashtable		hCookies	= new Hashtable();

	//La ventana de la pagina, sea cual sea el applet
	public static JSObject getWindow(java.applet.Applet apPar)
	{
		return oVentana;
	}

	//SetCookie(nombre, valor, camino, dominio), getCookie(nombre), DeleteCookie(nombre, camino, dominio)
	public Object call(String szFuncion, Object[] aArgs)
	{
		if (szFuncion.equals("SetCookie"))
			hCookies.put(aArgs[0], aArgs[1]);
		else if (szFuncion.equals("DeleteCookie"))
			hCookies.remove(aArgs[0]);
		else if (szFuncion.equals("getCookie"))
			return hCookies.get(aArgs[0]);
		return null;
	}
}
