package Roj.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RojUtilities
{
		
	/**
	 * Debug aid: prints every request header and cookie to standard output and stores
	 * "Prueba"="HOLA" in the session, creating a session if the request has none.
	 */
	public void PruebaParServlets (HttpServletRequest req,
									  HttpServletResponse res)
	{
		HttpSession PruebaSesion=null;
		PruebaSesion = req.getSession(true);	    
		System.out.println("Estoy en PruebaParServlets");
		Enumeration headerNames = req.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String name = (String) headerNames.nextElement();
			String value = req.getHeader (name);
			System.out.println(name + "=" + value);
	    }
		
		PruebaSesion.putValue("Prueba","HOLA"); 
		Cookie [] bCookies;
		bCookies=req.getCookies();
		// getCookies returns null, not an empty array, when the request carries no cookies.
		if (bCookies!= null)
		{
			for (int y=0; y < bCookies.length; y++)
	    	{
			    System.out.println("Cookie["  + y + "]: "  + bCookies[y].getName());
		    	System.out.println("Cookie["  + y + "]: "  + bCookies[y].getValue());
			}
		}
		else
		{
			System.out.println("NO HAY COOKIES");
		}
		return;
	}
/*
  Método:		public String getEnvVariable(String szpEnvVar)
  Propósito:	Localizar y obtener el valor de una variable de entorno
  Entrada:		szpEnvVar: string con el nombre de la variable de entorno
  Salida:		String con el valor de la variable de entorno
*/		
		public String getEnvVariable (String szpEnvVar)
	{
		Process				proc=null;
		BufferedReader		inp;
		String				szEnvVar;
		int					iIndice;
		// Returns the value, "undefined" when it is unset or empty or the name has other
		// characters, and "error" when the shell cannot be started.
		if (!System.getProperty("os.name").startsWith("Windows"))
		{
			// El nombre se pasa al shell: sólo se admiten caracteres de nombre de variable
			if (szpEnvVar!=null && !szpEnvVar.matches("[A-Za-z0-9_]*"))
				return "undefined";
			try
			{
				// The name is pasted into a shell command, so the character check above must stay
				// ahead of this line.
				String szTmp="echo $"+szpEnvVar;
				String[] cmd2 = { "/bin/ksh" , "-c", szTmp };
				proc = Runtime.getRuntime().exec(cmd2);
				inp  = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				szEnvVar = inp.readLine();
				if (szEnvVar!=null) if (szEnvVar.length()!=0)
				{
					return szEnvVar;
				}
				else return "undefined";
				else return "undefined";

			}

			catch (IOException e)
			{
				 System.out.println("IOEXCEPTION: " + e.getMessage());
					return "error";
			}
			finally
			{
				// finally also runs after each return, so the child process is always destroyed.
				if (proc!=null) proc.destroy();
			}
		}

		else
		{
			// El nombre se pasa a cmd.exe: se rechazan sus metacaracteres
			if (szpEnvVar!=null && !szpEnvVar.matches("[A-Za-z0-9_().\\-]*"))
				return "undefined";
			try
			{
				String szTmp="set "+szpEnvVar;
				String[] cmd2 = { "cmd.exe" , "/c", szTmp };
				proc = Runtime.getRuntime().exec(cmd2);
				inp = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				szEnvVar = inp.readLine();
				// "set" lista todas las que empiezan por el nombre: se busca la suya
				while (szEnvVar!=null && !szEnvVar.toUpperCase().startsWith(szpEnvVar.toUpperCase()+"="))
					szEnvVar = inp.readLine();
				if (szEnvVar!=null)
				{
					/* Si tiene un signo "=" entonces recupero su valor por la izquierda */
					iIndice=szEnvVar.indexOf('=');
					// Everything after the first '=' is kept, so a value that contains '=' comes
					// back whole.
					szEnvVar=szEnvVar.substring(iIndice+1);
					return szEnvVar;
				}
				else
					return "undefined";

			}
			catch (Exception e)
			{
				return "error";
			}
			finally
			{
				if (proc!=null) proc.destroy();
			}
		}
	}
}
