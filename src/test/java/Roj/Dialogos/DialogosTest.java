/*
 * Drives Dlg_acceso and Dlg_error through real AWT windows, so a display is needed. Each modal
 * dialog is shown on its own thread while the test thread posts mouse and key events through the
 * event queue. The test thread then polls component state until an expected label, window or
 * closed thread appears. The tests cover a rejected and an accepted login, field checks, the
 * English date for a nonzero language code, and password-change rules. They also cover credentials
 * remembered through cookies read with JSObject, and the error dialog used alone. Data comes from
 * aplicacion.ini and oplinksb.ini in the /datos/ test resources.
 */
package Roj.Dialogos;

import static org.junit.jupiter.api.Assertions.*;

import OPLCliente.Openlink;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import netscape.javascript.JSObject;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Dialogos de acceso y de error, manejados con eventos enviados a sus componentes
class DialogosTest
{
	/**
	 * Base URL the dialog resolves aplicacion.ini against; after a login getURL() must return
	 * exactly this string.
	 */
	static final URL URL_DATOS = DialogosTest.class.getResource("/datos/");
	/**
	 * Spanish month names, indexed by month value minus one, to build the expected date label for
	 * language 0.
	 */
	static final String[] MESES = "Enero Febrero Marzo Abril Mayo Junio Julio Agosto Septiembre Octubre Noviembre Diciembre".split(" ");

	//Espera hasta 10 s a que se cumpla la condicion
	static void esperar(BooleanSupplier bCondicion) throws InterruptedException
	{
		// 200 polls of 50 ms give the 10 s bound; the final assert checks again, so a timeout
		// fails the test instead of passing silently.
		for (int i = 0; i < 200 && !bCondicion.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(bCondicion.getAsBoolean());
	}

	//Abre el dialogo modal en otro hilo y espera a que se vea
	static Thread abrir(Dialog dlg) throws InterruptedException
	{
		// show() on a modal dialog blocks until it closes, so it runs on its own thread while the
		// test keeps sending events; cerrado later checks that this thread has ended.
		Thread t = new Thread(dlg::show);
		t.start();
		esperar(dlg::isShowing);
		return t;
	}

	static void cerrado(Thread t) throws InterruptedException
	{
		// A thread still alive after 10 s means the dialog never closed, for example because a
		// check kept it open.
		t.join(10000);
		assertFalse(t.isAlive());
	}

	static void pulsar(Component c)
	{
		// invokeLater makes the component handle the event on the event dispatch thread, as real
		// input would; only MOUSE_PRESSED is sent, so the tests rely on buttons acting on a press
		// alone.
		EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
	}

	static void tecla(Component c, int iTecla)
	{
		// KEY_PRESSED with CHAR_UNDEFINED carries only the key code, so the fields must react to
		// VK_ENTER or VK_TAB by code.
		EventQueue.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, iTecla, KeyEvent.CHAR_UNDEFINED)));
	}

	static void mensaje(Dlg_acceso dlg, String szMensaje) throws InterruptedException
	{
		// Waits until the message label is visible and shows exactly this text; a message still
		// showing from an earlier step does not satisfy it.
		esperar(() -> dlg.lb_mensaje.isVisible() && szMensaje.equals(dlg.lb_mensaje.getText()));
	}

	static Dlg_error errorAbierto() throws InterruptedException
	{
		// A one-element array lets the lambda store the window it finds, since a captured local
		// must be effectively final.
		Dlg_error[] aError = new Dlg_error[1];
		esperar(() -> {
			// Every window is scanned because Dlg_acceso creates the error dialog itself; only one
			// that is showing counts.
			for (Window w : Window.getWindows())
				if (w instanceof Dlg_error && w.isShowing()) aError[0] = (Dlg_error) w;
			return aError[0] != null;
		});
		return aError[0];
	}

	static Dlg_acceso acceso(URL urlPagina, int iIdioma)
	{
		// Each call builds a new Openlink client and parent Frame; language 0 gives the Spanish
		// texts.
		return new Dlg_acceso(new Openlink(), new Frame(), urlPagina, iIdioma, "aplicacion.ini");
	}

	@Test
	void accesoRechazadoYAceptado() throws Exception
	{
		Dlg_acceso dlg = acceso(URL_DATOS, 0);
		Thread t = abrir(dlg);
		LocalDate hoy = LocalDate.now();
		// The title joins the application name from aplicacion.ini with a fixed suffix, and the
		// two labels show that file's version and date values.
		assertEquals("PRUEBA - Entrada al sistema", dlg.getTitle());
		assertEquals("Versión: 2.1", dlg.lb_appVersion.getText());
		assertEquals("01/02/2003", dlg.lb_appFecha.getText());
		assertEquals(hoy.getDayOfMonth() + " de " + MESES[hoy.getMonthValue() - 1] + " de " + hoy.getYear(),
					 dlg.lb_fecha.getText());

		// An empty user is rejected inside the dialog, before any logon, with a message in the
		// label.
		dlg.editUsuario.setText("");
		pulsar(dlg.btAceptar);
		mensaje(dlg, "Debe introducir el nombre de usuario");

		dlg.editUsuario.setText("ana");
		dlg.editClave.setText("mala");
		pulsar(dlg.btAceptar);
		// The wrong password opens the error dialog with the Openlink code; Detalles shows extra
		// data holding the user in upper case, and Salir re-enables Aceptar and empties the
		// password field for another try.
		Dlg_error err = errorAbierto();
		assertEquals("24200008", err.lb3D_CodExt.getText());
		assertEquals("CONTRASEÑA incorrecta.", err.wl_Descr.getText());
		pulsar(err.bt_Detalles);
		esperar(() -> err.ta_DatosAdic.getText().contains("Usuario: ANA"));
		pulsar(err.bt_Salir);
		esperar(() -> dlg.btAceptar.isEnabled() && dlg.editClave.getText().isEmpty());

		dlg.editClave.setText("clave");
		pulsar(dlg.btAceptar);
		// A good logon closes the dialog by itself; the getters give user and password in upper
		// case, and server and project from aplicacion.ini.
		cerrado(t);
		assertFalse(dlg.bDlgCancelar);
		assertEquals("ANA", dlg.getUsuario());
		assertEquals("CLAVE", dlg.getClave());
		assertEquals("CENTRAL", dlg.getServidor());
		assertEquals("PR", dlg.getIdProyecto());
		assertEquals(URL_DATOS.toString(), dlg.getURL());
	}

	//Constructor del applet: la pagina es la de su documento
	@Test
	void validacionesFechaEnInglesYCancelar() throws Exception
	{
		Applet apPagina = new Applet();
		// A dynamic proxy implements AppletStub, answering getDocumentBase with the data folder
		// and null for every other method, so the applet constructor takes that folder as its
		// page.
		apPagina.setStub((AppletStub) Proxy.newProxyInstance(DialogosTest.class.getClassLoader(), new Class[] {AppletStub.class},
						 (proxy, metodo, aArgs) -> metodo.getName().equals("getDocumentBase") ? URL_DATOS : null));
		Dlg_acceso dlg = new Dlg_acceso(new Frame(), apPagina, 37, "aplicacion.ini");
		Thread t = abrir(dlg);
		assertEquals("PRUEBA - Entrada al sistema", dlg.getTitle());
		LocalDate hoy = LocalDate.now();
		// With language 37 the date reads month, day, " , " and year; case is ignored because
		// Month.toString() is upper case.
		assertTrue(dlg.lb_fecha.getText().equalsIgnoreCase(hoy.getMonth() + " " + hoy.getDayOfMonth() + " , " + hoy.getYear()));

		dlg.editUsuario.setText("usuario09");
		// Enter in the user field and Tab or Enter in the password field each trigger a check: a
		// 9-character user, an empty password and a 9-character password each show their own
		// message.
		tecla(dlg.editUsuario, KeyEvent.VK_ENTER);
		mensaje(dlg, "Usuario no debe exceder de 8 caracteres");
		dlg.editClave.setText("");
		tecla(dlg.editClave, KeyEvent.VK_TAB);
		mensaje(dlg, "Debe introducir la clave de usuario");
		dlg.editClave.setText("clave0009");
		tecla(dlg.editClave, KeyEvent.VK_ENTER);
		mensaje(dlg, "La clave no debe exceder de 8 caracteres");

		pulsar(dlg.btCancelar);
		cerrado(t);
		// Cancel closes the dialog and sets bDlgCancelar.
		assertTrue(dlg.bDlgCancelar);
	}

	@Test
	void cambioDeClave() throws Exception
	{
		Dlg_acceso dlg = acceso(URL_DATOS, 0);
		Thread t = abrir(dlg);
		dlg.editUsuario.setText("luis");
		dlg.editClave.setText("vieja");
		// The new password must be typed twice. The first Enter asks for it again, and a different
		// second entry is rejected and starts the sequence over. A matching second entry completes
		// the logon.
		nuevaClave(dlg, "nueva1", "Introduzca otra vez la nueva clave");
		nuevaClave(dlg, "otra", "No coinciden las dos claves");
		nuevaClave(dlg, "nueva1", "Introduzca otra vez la nueva clave");
		dlg.editNClave.setText("nueva1");
		tecla(dlg.editNClave, KeyEvent.VK_ENTER);
		cerrado(t);
		// getClave returns the new password in upper case, not the old one.
		assertEquals("NUEVA1", dlg.getClave());
	}

	//Un cambio de clave rechazado no deja la nueva clave para el siguiente logon
	@Test
	void cambioDeClaveRechazado() throws Exception
	{
		Dlg_acceso dlg = acceso(URL_DATOS, 0);
		Thread t = abrir(dlg);
		dlg.editUsuario.setText("ana");
		dlg.editClave.setText("mala");
		// The change is asked for with a wrong old password; after the error is closed, a plain
		// logon with the right password must succeed and getClave must not hold the rejected new
		// password.
		nuevaClave(dlg, "nueva2", "Introduzca otra vez la nueva clave");
		dlg.editNClave.setText("nueva2");
		tecla(dlg.editNClave, KeyEvent.VK_ENTER);
		Dlg_error err = errorAbierto();
		pulsar(err.bt_Salir);
		esperar(() -> dlg.btAceptar.isEnabled() && dlg.editClave.getText().isEmpty());
		dlg.editClave.setText("clave");
		pulsar(dlg.btAceptar);
		cerrado(t);
		assertEquals("CLAVE", dlg.getClave());
	}

	@Test
	void reglasDeLaNuevaClave() throws Exception
	{
		Dlg_acceso dlg = acceso(URL_DATOS, 0);
		Thread t = abrir(dlg);
		dlg.editClave.setText("vieja");
		tecla(dlg.editClave, KeyEvent.VK_TAB);
		// The new password is rejected when it equals the old one or passes 8 characters; Cancel
		// still closes the dialog after these messages.
		nuevaClave(dlg, "vieja", "Clave antigua no debe ser igual a clave nueva");
		nuevaClave(dlg, "nueva0009", "La nueva clave no debe exceder de 8 caracteres");
		pulsar(dlg.btCancelar);
		cerrado(t);
	}

	static void nuevaClave(Dlg_acceso dlg, String szClave, String szMensaje) throws InterruptedException
	{
		// Types a new password candidate, presses Enter in its field and waits for the given
		// message.
		dlg.editNClave.setText(szClave);
		tecla(dlg.editNClave, KeyEvent.VK_ENTER);
		mensaje(dlg, szMensaje);
	}

	@Test
	void accesoRecordadoConCookies(@TempDir Path dir) throws Exception
	{
		Path jar = dir.resolve("pagina.jar");
		// Packing both ini files into a jar makes the dialog and the Openlink client read them
		// through a jar: URL whose entries sit at its root.
		try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(jar))) {
			for (String szFichero : new String[] {"aplicacion.ini", "oplinksb.ini"}) {
				jos.putNextEntry(new ZipEntry(szFichero));
				jos.write(DialogosTest.class.getResourceAsStream("/datos/" + szFichero).readAllBytes());
			}
		}
		URL urlPagina = new URL("jar:" + jar.toUri() + "!/");
		// The window object lets the test read the cookies the dialog writes.
		JSObject win = JSObject.getWindow(null);
		String szUsuRed = System.getProperty("user.name");
		// The cookie handling depends on user.name, so it is set to the test user here and
		// restored in finally for other tests.
		System.setProperty("user.name", "ana");
		try {
			Dlg_acceso dlg = acceso(urlPagina, 0);
			Thread t = abrir(dlg);
			dlg.editClave.setText("clave");
			pulsar(dlg.btAceptar);
			cerrado(t);
			// The stored password cookie must not be the plain upper-case password followed by
			// commas, while OplLeeCookie must return the plain password.
			assertNotEquals("CLAVE,,,,,,,,", win.call("getCookie", new Object[] {"password"}));
			assertEquals("CLAVE", dlg.OplLeeCookie("password"));

			Dlg_acceso dlgCookie = acceso(urlPagina, 0);
			// The test does not wait for the dialog to show: with a cookie valid for the same user
			// it must close without input and set bValCookie.
			Thread tCookie = new Thread(dlgCookie::show);
			tCookie.start();
			cerrado(tCookie);
			assertTrue(dlgCookie.bValCookie);
			assertEquals("ANA", dlgCookie.getUsuario());

			// A different user.name keeps the saved cookies from applying, so the dialog waits for
			// input; after Cancel no usuario cookie is left.
			System.setProperty("user.name", "otro");
			Dlg_acceso dlgOtro = acceso(urlPagina, 0);
			Thread tOtro = abrir(dlgOtro);
			pulsar(dlgOtro.btCancelar);
			cerrado(tOtro);
			assertNull(win.call("getCookie", new Object[] {"usuario"}));
		} finally {
			System.setProperty("user.name", szUsuRed);
		}
	}

	@Test
	void dialogoDeError() throws Exception
	{
		// The message is in place|nature|class|text form, and only the last part shows in the
		// description label.
		Dlg_error err = new Dlg_error(new Frame(), 0);
		err.setTitulo("Error de conexión");
		err.setCodigo("24200004");
		err.setMensaje("Servidor|Seguridad|RACF - Natural Security|USUARIO no válido.");
		err.setDatosAdic("Enlace: CENTRAL");
		Thread t = abrir(err);
		assertEquals("USUARIO no válido.", err.wl_Descr.getText());
		assertEquals("24200004", err.lb3D_CodExt.getText());
		pulsar(err.bt_Detalles);
		// Detalles fills the extra-data area and then disables itself; Enter on Salir closes the
		// dialog.
		esperar(() -> "Enlace: CENTRAL".equals(err.ta_DatosAdic.getText()) && !err.bt_Detalles.isEnabled());
		tecla(err.bt_Salir, KeyEvent.VK_ENTER);
		cerrado(t);
	}
}
