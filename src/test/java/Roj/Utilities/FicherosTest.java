/*
 * Tests the file helpers in three groups. RojFileDrv opens, reads, writes, copies, renames and
 * deletes files and reads and writes INI keys, failing with numbered RojException errors. The
 * older Roj_file INI reader returns null, empty or -1 in some cases and throws messages in others.
 * Roj_get_app_parm loads application parameters from aplicacion.ini given either a URL or a
 * directory path. Each test works inside its own JUnit temporary directory.
 */
package Roj.Utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

//Ficheros e INI: RojFileDrv, Roj_file y Roj_get_app_parm
class FicherosTest
{
	/**
	 * Returns the RojException error number so tests compare numeric codes.
	 */
	static int error(Executable exOperacion)
	{
		return assertThrows(RojException.class, exOperacion).getError();
	}

	/**
	 * Accepts any Exception and returns its message, for checks where only the text matters.
	 */
	static String mensaje(Executable exOperacion)
	{
		return assertThrows(Exception.class, exOperacion).getMessage();
	}

	@Test
	void operacionesConFicheros(@TempDir Path dir) throws Exception
	{
		RojFileDrv drv = new RojFileDrv();
		String szA = dir + "/a.txt", szB = dir + "/b.txt", szC = dir + "/c.txt";
		// The file starts as "hola", writeEndFile appends " mundo", and writeBeginFile puts
		// "inicio" plus a line separator before it. copyFile and renameFile with false refuse an
		// existing target, so b.txt and c.txt must not exist yet.
		drv.openWriteFile(szA, false);
		drv.writeFile("hola".getBytes(), 4);
		drv.closeWriteFile();
		drv.writeEndFile(szA, " mundo", false);
		drv.writeBeginFile(szA, "inicio");
		drv.copyFile(szA, szB, false);
		drv.renameFile(szB, szC, false);
		assertFalse(drv.verifyFile(szB));
		assertTrue(drv.verifyWriteDir(dir.toString()));

		byte[] bBuffer = new byte[100];
		// openReadFile returns the file size, which must equal the bytes read into the 100-byte
		// buffer: 6, plus the separator, plus 10.
		long lTam = drv.openReadFile(szC);
		int iLeidos = drv.readFile(bBuffer, 100);
		drv.closeReadFile();
		assertEquals("inicio" + System.lineSeparator() + "hola mundo", new String(bBuffer, 0, iLeidos));
		assertEquals(lTam, iLeidos);
		drv.deleteFile(szC);
		assertFalse(drv.verifyFile(szC));
	}

	@Test
	void erroresDeFicheros(@TempDir Path dir) throws Exception
	{
		RojFileDrv drv = new RojFileDrv();
		String szNo = dir + "/no.txt", szSi = dir + "/si.txt";
		// Creates si.txt holding "x" so the error cases below have an existing file.
		drv.writeEndFile(szSi, "x", true);
		// Error numbers seen: 1 for a missing source, 9 for an existing target with the false flag
		// (renaming a file onto itself included), 11 for a target in a missing directory, and 13
		// for reading or writing with no file open.
		assertEquals(1, error(() -> drv.copyFile(szNo, szSi, true)));
		assertEquals(9, error(() -> drv.renameFile(szSi, szSi, false)));
		assertEquals(11, error(() -> drv.renameFile(szSi, dir + "/falta/si.txt", false)));
		assertEquals(9, error(() -> drv.openWriteFile(szSi, false)));
		assertEquals(1, error(() -> drv.deleteFile(szNo)));
		assertEquals(1, error(() -> drv.openReadFile(szNo)));
		assertEquals(13, error(() -> drv.readFile(new byte[1], 1)));
		assertEquals(13, error(() -> drv.writeFile(new byte[1], 1)));
		// Closing a read file that was never opened fails with a message instead of being ignored.
		assertEquals("El fichero destino ya existe (" + szSi + ")", mensaje(() -> drv.copyFile(szSi, szSi, false)));
		assertEquals("El fichero no ha sido abierto antes de realizar una operación de lectura/escritura",
					 mensaje(() -> drv.closeReadFile()));
	}

	@Test
	void ficherosIni(@TempDir Path dir) throws Exception
	{
		RojFileDrv drv = new RojFileDrv();
		String szIni = dir + "/conf.ini";
		URL urlIni = new URL("file:" + szIni);
		// Writes create the file and sections as needed. Writing General/Nombre again replaces its
		// value, so the key is not added twice. Int values are written and read back as numbers.
		drv.writePrivateProfile(szIni, "General", "Nombre", "Roj");
		drv.writePrivateProfile(szIni, "General", "NumPuerto", 2);
		drv.writePrivateProfile(szIni, "General", "Puerto", 80);
		drv.writePrivateProfile(szIni, "Red", "Host", "local");
		drv.writePrivateProfile(szIni, "General", "Nombre", "Otro");

		assertEquals("Otro", drv.getPrivateProfileString(szIni, "General", "Nombre"));
		// The section name "general" finds General, and the URL overloads read the same file
		// through a file: URL.
		assertEquals(80, drv.getPrivateProfileInt(szIni, "general", "Puerto"));
		assertEquals(2, drv.getPrivateProfileInt(szIni, "General", "NumPuerto"));
		assertEquals("local", drv.getPrivateProfileString(urlIni, "Red", "Host"));
		assertEquals(80, drv.getPrivateProfileInt(urlIni, "General", "Puerto"));
		// Section names come back as a Vector in file order, two here.
		assertEquals(new Vector<>(java.util.List.of("General", "Red")), drv.getPrivateProfileSectionNames(szIni));
		assertEquals(2, drv.getPrivateProfileSectionNames(urlIni).size());
		assertEquals(2, drv.getNumSections(szIni));

		// Error numbers: 2 for a missing section, 3 for a missing key, 5 for a value that is not
		// an integer, 1 for a missing file given by path and 6 for one given by URL.
		assertEquals(2, error(() -> drv.getPrivateProfileString(szIni, "Otra", "Nombre")));
		assertEquals(3, error(() -> drv.getPrivateProfileString(szIni, "General", "Falta")));
		assertEquals(3, error(() -> drv.getPrivateProfileInt(urlIni, "Red", "Falta")));
		assertEquals(5, error(() -> drv.getPrivateProfileInt(szIni, "General", "Nombre")));
		assertEquals(1, error(() -> drv.getPrivateProfileString(dir + "/no.ini", "General", "Nombre")));
		assertEquals(6, error(() -> drv.getPrivateProfileString(new URL("file:" + dir + "/no.ini"), "A", "B")));

		//Una seccion sin ']' impide escribir: se avisa y no queda el temporal
		String szRoto = Files.writeString(dir.resolve("roto.ini"), "[Roto\nx=1\n").toString();
		// The string and int overloads both fail with 7 on the header without ']', and no file
		// named like the INI plus .tmp is left beside it.
		assertEquals(7, error(() -> drv.writePrivateProfile(szRoto, "General", "Nombre", "Roj")));
		assertEquals(7, error(() -> drv.writePrivateProfile(szRoto, "General", "Puerto", 80)));
		assertFalse(Files.exists(Path.of(szRoto + ".tmp")));
	}

	@Test
	void lectorIniAntiguo(@TempDir Path dir) throws Exception
	{
		// The '*' line follows section B and C follows it.
		Roj_file rf = new Roj_file();
		Path pIni = Files.writeString(dir.resolve("fin.ini"), "[A]\nclave=valor\nnum=12\n[B]\nx=1\n*\n[C]\ny=2\n");
		String szIni = pIni.toString();
		URL urlIni = pIni.toUri().toURL();
		assertEquals("valor", rf.getPrivateProfileString(szIni, "A", "clave"));
		assertEquals(12, rf.getPrivateProfileInt(urlIni, "A", "num"));
		// Section names come back as one comma-joined string with a trailing comma, and C is
		// listed even though key lookups stop at '*'.
		assertEquals("A,B,C,", rf.getPrivateProfileSectionNames(urlIni));
		//La linea '*' termina el fichero
		assertNull(rf.getPrivateProfileString(szIni, "C", "y"));
		// Here a missing key reads as "" for strings; as an int it gives -1 in B, which the '*'
		// line follows, and 0 in A, which [B] follows.
		assertEquals("", rf.getPrivateProfileString(urlIni, "B", "z"));
		assertEquals(-1, rf.getPrivateProfileInt(szIni, "B", "z"));
		assertEquals(0, rf.getPrivateProfileInt(szIni, "A", "z"));
		//La seccion A acaba en [B]: su x no es de A
		assertEquals("", rf.getPrivateProfileString(szIni, "A", "x"));
		assertEquals("", rf.getPrivateProfileString(urlIni, "A", "x"));

		Path pSinFin = Files.writeString(dir.resolve("sinfin.ini"), "[A]\nclave=valor\nnum=x\n");
		String szSinFin = pSinFin.toString();
		// Without the '*' line a missing key throws for strings, while the int reader still gives
		// -1; a missing section and a non-integer value also throw messages.
		assertEquals("Subsección 'z' no encontrada.", mensaje(() -> rf.getPrivateProfileString(szSinFin, "A", "z")));
		assertEquals("Sección [Q] no encontrada.", mensaje(() -> rf.getPrivateProfileString(pSinFin.toUri().toURL(), "Q", "z")));
		assertEquals(-1, rf.getPrivateProfileInt(pSinFin.toUri().toURL(), "A", "z"));
		assertEquals("Se ha intentado leer un valor entero en la subsección num cuando su valor es x.",
					 mensaje(() -> rf.getPrivateProfileInt(szSinFin, "A", "num")));
		// A missing file is named in brackets in the message.
		assertEquals("El fichero [" + dir + "/no.ini] no existe.", mensaje(() -> rf.getPrivateProfileInt(dir + "/no.ini", "A", "z")));
	}

	@Test
	void parametrosDeAplicacion(@TempDir Path dir) throws Exception
	{
		URL urlDatos = getClass().getResource("/datos/");
		// The URL form and the path form read the same aplicacion.ini, as the matching server and
		// version values show.
		Roj_get_app_parm porUrl = new Roj_get_app_parm(urlDatos, "aplicacion.ini");
		assertEquals("CENTRAL", porUrl.getServidor());
		assertEquals("PR", porUrl.getIdProy());
		assertEquals(1, porUrl.getConexion());
		assertEquals(0, porUrl.getContinuar());
		assertEquals(2, porUrl.getPerfil());
		assertEquals(1, porUrl.getContVers());
		assertEquals("PRUEBA", porUrl.getApp());
		assertEquals("Aplicacion de prueba", porUrl.getAppDesc());
		assertEquals("2.1", porUrl.getAppVersion());
		assertEquals("01/02/2003", porUrl.getAppFecha());
		assertEquals("logo.gif", porUrl.getLogo());
		assertEquals("1", porUrl.getSaveUser());
		assertEquals("cliente.example", porUrl.getDomain());
		assertEquals("99000100", porUrl.getEmpresa());

		Roj_get_app_parm porRuta = new Roj_get_app_parm(urlDatos.getFile(), "aplicacion.ini");
		assertEquals("CENTRAL", porRuta.getServidor());
		assertEquals("2.1", porRuta.getAppVersion());

		// A file with only the server section fails on the missing [Aplicacion] section; the
		// directory is given with a trailing '/', as the resource path form also has.
		Files.writeString(dir.resolve("sinapp.ini"), "[Servidor Central]\nIDServidor=S\nIDProyecto=P\nConexion=1\n" +
						  "Continuar=1\nPerfil=1\nControlVersion=1\n");
		assertEquals("Sección [Aplicacion] no encontrada.", mensaje(() -> new Roj_get_app_parm(dir + "/", "sinapp.ini")));
	}
}
