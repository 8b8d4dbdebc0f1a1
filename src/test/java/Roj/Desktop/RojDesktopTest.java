/*
 * Tests RojDesktop against the Openlink client set up from a test oplinksb.ini. A RACF logon must
 * write a log line and fill session attributes and cookies, and a later alarm call must log on
 * again from either those cookies or the session attributes. Failures surface as
 * RojDesktopException with an eight-digit error number. The description text is checked for table
 * codes and for a code with no table entry. The @BeforeAll step sets a system property before any
 * test runs, so every test shares that configuration.
 */
package Roj.Desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

//Logon RACF de una sesion web, codigo de alarma y textos de error de Openlink
class RojDesktopTest
{
	@BeforeAll
	static void iniOpenlink()
	{
		// The Openlink client's no-argument setInit reads the file named by this property, and
		// falls back to oplinksb.ini in the working directory, so the property must be set before
		// any RojDesktop call connects; getFile() turns the resource URL into a plain path.
		System.setProperty("OPLCliente.oplinksb", RojDesktopTest.class.getResource("/datos/oplinksb.ini").getFile());
	}

	/**
	 * Runs the alarm call for "CENTRAL" and "ALARMA01" on a fresh desktop and returns the code it
	 * stored, letting any RojDesktopException propagate; in the Openlink client that code is the
	 * int under the sent data, or the user when no data is sent, in the function's section.
	 */
	static int alarma(MockHttpServletRequest request) throws RojDesktopException
	{
		RojDesktop desktop = new RojDesktop();
		desktop.DesktopAlarma(request, new MockHttpServletResponse(), "CENTRAL", "ALARMA01");
		return desktop.getAlarma();
	}

	/**
	 * Requires the alarm call to fail and hands back only the error number, so a test can compare
	 * codes directly.
	 */
	static int codigoAlarma(MockHttpServletRequest request)
	{
		return assertThrows(RojDesktopException.class, () -> alarma(request)).getErrorNumber();
	}

	@Test
	void logonRACFYAlarmaDesdeSusCookies() throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(new Cookie("previa", "1"));
		request.setSecure(true);
		MockHttpServletResponse response = new MockHttpServletResponse();
		RojDesktop desktop = new RojDesktop();
		// Seconds left until midnight, which the RojUser cookie's max age must match: at 23:00
		// this is 86400 - 82800 = 3600, so the cookie lasts to the end of the current day.
		int iSegundos = 24 * 60 * 60 - LocalTime.now().toSecondOfDay();
		//Sin /soflib00 la linea de log va a /tmp/<user.dir con '_'>.desktop
		Path pLog = Path.of("/tmp", System.getProperty("user.dir").substring(1).replace('/', '_') + ".desktop");
		// Deleting the log first makes the contains check below see only this logon's line; the
		// name drops user.dir's leading slash and turns the rest of the slashes into '_', so
		// /home/x/roj gives /tmp/home_x_roj.desktop.
		Files.deleteIfExists(pLog);
		desktop.DesktopLogonRACF(request, response, "RACF", "SGP", "pedro", "secreto", "nueva", "cliente.example");
		assertTrue(Files.readString(pLog, StandardCharsets.ISO_8859_1).contains(
				"LogonRACF-V2003R2[" + request.getSession().getId() + "]: - Logon pedro"));

		assertEquals(99000200, desktop.getEmpresa());
		HttpSession session = request.getSession();
		// After logon the session must hold the user, the new password in upper case and an
		// OPLCommObject.
		assertEquals("pedro", session.getAttribute("Usuario"));
		assertEquals("NUEVA", session.getAttribute("Password"));
		assertNotNull(session.getAttribute("OPLCommObject"));
		assertEquals("cliente.example", response.getCookie("previa").getDomain());
		assertEquals("pedro", response.getCookie("usuarioRACF").getValue());
		Cookie cUsuario = response.getCookie("RojUser");
		// The user cookie must be exactly five groups of 'O' followed by digits and must differ
		// from the fixed sequence checked on the next line.
		assertTrue(cUsuario.getValue().matches("(O\\d+){5}"));
		assertNotEquals("O112O101O100O114O111", cUsuario.getValue());
		// Two seconds of slack cover the clock moving between computing iSegundos and the logon.
		assertTrue(Math.abs(cUsuario.getMaxAge() - iSegundos) <= 2);
		Cookie cPassword = response.getCookie("RojPassword");
		// The password cookie must have both the HttpOnly and Secure flags set; the request was
		// marked secure above.
		assertTrue(cPassword.isHttpOnly() && cPassword.getSecure());

		//Otra sesion: usuario y clave descifrados de las cookies
		MockHttpServletRequest requestCookies = new MockHttpServletRequest();
		// The new request has no session, so the alarm can only log on through the copied cookies;
		// 5 is the code expected for this user.
		requestCookies.setCookies(response.getCookies());
		assertEquals(5, alarma(requestCookies));
	}

	@Test
	void logonRACFRechazado()
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("Usuario", "ANA");
		// A wrong password fails with 24200008, the Openlink code for an incorrect password, and
		// the user left in the session beforehand must be removed.
		RojDesktopException e = assertThrows(RojDesktopException.class, () -> new RojDesktop().DesktopLogonRACF(
				request, new MockHttpServletResponse(), "RACF", "SGP", "ana", "mala", "", "cliente.example"));
		assertEquals(24200008, e.getErrorNumber());
		assertNull(request.getSession().getAttribute("Usuario"));
	}

	@Test
	void codigosDeAlarma() throws Exception
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		// In order: no credentials at all give 80000002, a RojUser cookie alone gives 80000001,
		// empty session user and password give 80000003, a wrong session password passes the
		// Openlink 24200008 through, and the right password returns code 7.
		assertEquals(80000002, codigoAlarma(request));
		request.setCookies(new Cookie("RojUser", "O65"));
		assertEquals(80000001, codigoAlarma(request));

		request = new MockHttpServletRequest();
		request.getSession().setAttribute("Usuario", "");
		request.getSession().setAttribute("Password", "");
		assertEquals(80000003, codigoAlarma(request));
		request.getSession().setAttribute("Usuario", "ana");
		request.getSession().setAttribute("Password", "mala");
		assertEquals(24200008, codigoAlarma(request));
		request.getSession().setAttribute("Password", "clave");
		assertEquals(7, alarma(request));
	}

	@Test
	void textosDeError()
	{
		RojDesktopException e = new RojDesktopException(24200004, "detalle");
		// The first three digits pick the place, nature and class parts joined by '|': 242 gives
		// the RACF server prefix and 115 gives the Java client prefix. For 11599999, which has no
		// table text, the message passed to the constructor becomes the last part.
		assertEquals("Servidor|Seguridad|RACF - Natural Security|USUARIO no válido.", e.getDescription());
		assertEquals(24200004, e.getErrorNumber());
		assertEquals("detalle", e.getMessage());
		assertEquals("Cliente|Ejecución|Java|El método of_Logon no ha sido ejecutado antes de llamar al método Oplinkcl.",
					 new RojDesktopException(11521003).getDescription());
		assertEquals("Cliente|Ejecución|Java|sin tabla", new RojDesktopException(11599999, "sin tabla").getDescription());
	}
}
