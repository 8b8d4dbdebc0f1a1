/*
 * Tests RojString and RojBytes, which append pieces and pad or cut each one to a given width with
 * a fill value. It also tests RojUtilities, which reads environment variables and prints a
 * request's headers and cookies to standard output.
 */
package Roj.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

//RojString, RojBytes y RojUtilities
class UtilidadesTest
{
	@Test
	void cadenasEnVariosBloques() throws Exception
	{
		RojString rsCadena = new RojString(8);
		rsCadena.concat("ABCDE");
		rsCadena.concat("FGHIJ");
		// The last argument 0 pads on the right ("xy..") and 1 on the left ("..xy"). Longer text
		// is cut to the width ("rec"), numbers follow the same rule ("00042"), and null gives fill
		// only ("**"); concatSL adds the line separator.
		rsCadena.concat("xy", 4, '.', 0);
		rsCadena.concat("xy", 4, '.', 1);
		rsCadena.concat("recortado", 3, ' ', 0);
		rsCadena.concat(42, 5, '0', 1);
		rsCadena.concat(7);
		rsCadena.concat(null, 2, '*', 0);
		rsCadena.concatSL("fin");
		assertEquals("ABCDEFGHIJxy....xyrec000427**fin" + System.lineSeparator(), rsCadena.getString());
		// A 15-character string or a 9-digit number fails with error 16.
		assertEquals(16, assertThrows(RojException.class, () -> rsCadena.concat("demasiado largo")).getError());
		assertEquals(16, assertThrows(RojException.class, () -> rsCadena.concat(123456789)).getError());
	}

	@Test
	void bytesEnVariosBloques() throws Exception
	{
		RojBytes rbBytes = new RojBytes(8);
		rbBytes.concat("ABCDE");
		rbBytes.concat("xy", 4, (byte) '.', 1);
		rbBytes.concat("xy", 3, (byte) '.', 0);
		rbBytes.concat(42, 3, (byte) '0', 1);
		// Only the given length of a byte array is copied ("ab"), and null gives fill bytes; the
		// 22-byte total is 5 + 4 + 3 + 3 + 2 + 2 + 3.
		rbBytes.concat("abc".getBytes(), 2);
		rbBytes.concat(null, 2, (byte) '-', 0);
		rbBytes.concat("recortado", 3, (byte) ' ', 0);
		assertEquals("ABCDE..xyxy.042ab--rec", new String(rbBytes.getBytes()));
		assertEquals(22, rbBytes.getLength());
		assertEquals(16, assertThrows(RojException.class, () -> rbBytes.concat("demasiado largo")).getError());

		//Los anchos son de bytes: un caracter de dos bytes cuenta dos
		RojBytes rbTexto = new RojBytes();
		rbTexto.concat("año");
		// In width 3 the two bytes of 'ñ' leave room for one '.', padded on the left.
		rbTexto.concat("ñ", 3, (byte) '.', 1);
		assertEquals("año.ñ", new String(rbTexto.getBytes()));
	}

	@Test
	void variableDeEntorno()
	{
		RojUtilities utilidades = new RojUtilities();
		assertEquals(System.getenv("PATH"), utilidades.getEnvVariable("PATH"));
		assertEquals("undefined", utilidades.getEnvVariable("ROJ_NO_DEFINIDA"));
		// A name containing ';' also gives "undefined" rather than PATH's value.
		assertEquals("undefined", utilidades.getEnvVariable("PATH;ls"));
		//El shell depende del sistema, no de la arquitectura
		String szArq = System.getProperty("os.arch");
		// Setting os.arch to x86 must not change the result; finally restores the real value for
		// other tests.
		System.setProperty("os.arch", "x86");
		try {
			assertEquals(System.getenv("PATH"), utilidades.getEnvVariable("PATH"));
		} finally {
			System.setProperty("os.arch", szArq);
		}
	}

	@Test
	void volcadoDeLaPeticion()
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addHeader("Accept", "text/html");
		request.setCookies(new Cookie("sesion", "abc"));
		PrintStream psSalida = System.out;
		ByteArrayOutputStream bosVolcado = new ByteArrayOutputStream();
		// System.out is swapped for a buffer to capture the dump, and finally restores it even if
		// the call throws.
		System.setOut(new PrintStream(bosVolcado));
		try {
			new RojUtilities().PruebaParServlets(request, new MockHttpServletResponse());
		} finally {
			System.setOut(psSalida);
		}
		// Headers print as name=value and cookies as Cookie[index]: value; the call also stores
		// "HOLA" in the session attribute Prueba.
		assertTrue(bosVolcado.toString().contains("Accept=text/html"));
		assertTrue(bosVolcado.toString().contains("Cookie[0]: abc"));
		assertEquals("HOLA", request.getSession().getAttribute("Prueba"));
	}
}
