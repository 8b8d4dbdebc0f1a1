/*
 * Holds a composite numeric error code and an optional detail text, and turns the code into a
 * readable, pipe-delimited Spanish message. Each instance builds its own table of
 * number/description pairs when it is constructed. getDescription splits the code's decimal digits
 * into a three-digit header and a remainder. getHeadError renders the header digits as place,
 * nature and class labels, and getDescr looks the remainder up in the table, falling back to the
 * detail text on a miss. getMessage and getErrorNumber return the detail and the code unchanged,
 * so only getDescription consults the table.
 */
package Roj.Desktop;

import Roj.Utilities.RojException;
import Roj.Utilities.RojFileDrv;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Checked exception, so callers must declare or catch it. The Throwable message is left unset
 * because the implicit super() is used, and getMessage is overridden to return the detail text
 * instead.
 */
public final class RojDesktopException extends Exception {
	/**
	 * Holds the text last built by getDescription. It stays null until that method runs and is
	 * rebuilt on every call.
	 */
	private String		szDescripcion;
	/**
	 * Composite code as passed to the constructor. The leading three digits select the header and
	 * the remaining digits select the table entry (see getErrorDesc).
	 */
	private int			iCodigo;
	/**
	 * Only the initial capacity of vErrores. The Vector grows past it if more entries are added,
	 * so it is not an upper limit. It is declared above vErrores so its value exists when the
	 * vector is created.
	 */
	private final int	iCantErr	= 200;
	/**
	 * Per-instance lookup table of OplElemErr pairs (number, text), filled once by cargaVector.
	 * Lookups scan it in insertion order and stop at the first match, so a number added twice
	 * would be answered by its earlier entry.
	 */
	private Vector		vErrores	= new Vector(iCantErr);
	/**
	 * Free-text detail. It defaults to an empty string, so with the one-argument constructor both
	 * getMessage and the table-miss fallback return "" rather than null.
	 */
	private String		szDetail	= new String("");

	/**
	 * Builds an exception with a code only. The detail stays empty, so a code whose remainder has
	 * no table entry yields just the header text.
	 */
	public RojDesktopException(int iParCodigo) {
		iCodigo = iParCodigo;
		// The table must be loaded before any description is requested, since getDescr scans it.
		// Every new exception pays the cost of building the whole table.
		cargaVector();
	}

	/**
	 * Builds an exception with a code and a detail text. The detail is returned by getMessage and
	 * used by getDescr when the remainder is not in the table. A null detail makes that fallback's
	 * new String(null) throw NullPointerException.
	 */
	public RojDesktopException(int iParCodigo, String szParDetail) {
		iCodigo = iParCodigo;
		szDetail = szParDetail;
		cargaVector();
	}

	/**
	 * Appends each known error number with its Spanish text. The numbers are not sorted, which is
	 * why getDescr does a linear scan; insertion order only affects scan time and which entry wins
	 * for a repeated number.
	 */
	private void cargaVector() {

		// Entry 0 is what getErrorDesc reaches for a zero code, which it maps to header 0 and
		// remainder 0.
		vErrores.addElement(new OplElemErr(0, "No se han producido errores en la comunicación."));
		vErrores.addElement(new OplElemErr(82, "Se ha detectado un error en la función remota o la función no ha sido encontrada."));
		vErrores.addElement(new OplElemErr(102, "El servidor no esta disponible o se ha rechazado la conexión."));
		vErrores.addElement(new OplElemErr(924, "Se ha detectado un error en la función remota o la función no ha sido encontrada."));
		// The 10xxx and 11xxx numbers are socket error codes; each text ends with the matching WSA
		// constant name in parentheses.
		vErrores.addElement(new OplElemErr(10091, "El subsistema de red no está preparado para una comunicación sobre el protocolo TCP/IP (WSASYSNOTREADY)"));
		vErrores.addElement(new OplElemErr(10092, "La versión de Windows Sockets API solicitada no está soportada en esta instalación de Windows Sockets (WSAVERNOTSUPPORTED)"));
		vErrores.addElement(new OplElemErr(10093, "Se debe realizar un WSAStartup() correcto antes de utilizar cualquier otra función del API (WSANOTINITIALISED)"));
		vErrores.addElement(new OplElemErr(11003, "Error irrecuperable del tipo FORMERR, REFUSED o NOTIMP (WSANO_RECOVERY)"));
		vErrores.addElement(new OplElemErr(11004, "No hay datos sobre el servicio del tipo solicitado o no se ha encontrado el servidor (WSANO_DATA)"));
		vErrores.addElement(new OplElemErr(11001, "Servidor desconocido (WSAHOST_NOT_FOUND)"));
		vErrores.addElement(new OplElemErr(11002, "Reintente la última operación (WSATRY_AGAIN)"));
		vErrores.addElement(new OplElemErr(10004, "La llamada ha sido cancelada vía WSACancelBlockingCall() (WSAEINTR)"));
		vErrores.addElement(new OplElemErr(10022, "El socket ya esta enlazado con un puerto o el socket no ha sido enlazado con bind() (WSAEINVAL)"));
		vErrores.addElement(new OplElemErr(10050, "Se ha detectado que el subsistema de red ha fallado (WSAENETDOWN)"));
		vErrores.addElement(new OplElemErr(10036, "En este momento hay otra operación en proceso (WSAEINPROGRESS)"));
		vErrores.addElement(new OplElemErr(10047, "La familia especificada no esta soportada por este protocolo (WSAEAFNOSUPPORT)"));
		vErrores.addElement(new OplElemErr(10024, "No hay mas descriptores de fichero disponibles (WSAEMFILE)"));
		vErrores.addElement(new OplElemErr(10055, "No hay espacio para el buffer, no se puede crear o conectar el socket o hay demasiadas conexiones (WSAENOBUFS)"));
		vErrores.addElement(new OplElemErr(10043, "El protocolo especificado no esta soportado (WSAEPROTONOSUPPORT)"));
		vErrores.addElement(new OplElemErr(10041, "El protocolo especificado no es valido para el socket (WSAEPROTOTYPE)"));
		vErrores.addElement(new OplElemErr(10044, "El tipo de socket especificado no esta soportado (WSAESOCKTNOSUPPORT)"));
		vErrores.addElement(new OplElemErr(10048, "La dirección ya esta siendo utilizada (WSAEADDRINUSE)"));
		vErrores.addElement(new OplElemErr(10014, "La dirección es incorrecta o el buffer se ha desbordado (WSAEFAULT)"));
		vErrores.addElement(new OplElemErr(10038, "El descriptor no es un socket (WSAENOTSOCK)"));
		vErrores.addElement(new OplElemErr(10049, "La dirección solicitada no esta disponible (WSAEADDRNOTAVAIL)"));
		vErrores.addElement(new OplElemErr(10061, "El servidor no esta disponible o se ha rechazado la conexión (WSAECONNREFUSED)"));
		vErrores.addElement(new OplElemErr(10039, "Se requiere una dirección de destino (WSAEDESTADDRREQ)"));
		vErrores.addElement(new OplElemErr(10056, "El socket ya esta conectado (WSAEISCONN)"));
		vErrores.addElement(new OplElemErr(10051, "La red no tiene acceso hasta el servidor (WSAENETUNREACH)"));
		vErrores.addElement(new OplElemErr(10060, "Se ha sobrepasado el tiempo limite para establecer la conexión (WSAETIMEDOUT)"));
		vErrores.addElement(new OplElemErr(10035, "El socket es del tipo no bloqueante y se ha intentado una operación bloqueante (WSAEWOULDBLOCK)"));
		vErrores.addElement(new OplElemErr(10013, "La dirección solicitada es del tipo broadcast, pero no se ha utilizado la configuración adecuada (WSAEACCES)"));
		vErrores.addElement(new OplElemErr(10052, "La conexión ya no esta disponible por un fallo de Windows Sockets (WSAENETRESET)"));
		vErrores.addElement(new OplElemErr(10057, "El socket no esta conectado (WSAENOTCONN)"));
		vErrores.addElement(new OplElemErr(10045, "Se ha especificado MSG_OOB, pero el socket no es del tipo SOCK_STREAM (WSAEOPNOTSUPP)"));
		vErrores.addElement(new OplElemErr(10058, "El socket esta cerrado, no se puede enviar datos (WSAESHUTDOWN)"));
		vErrores.addElement(new OplElemErr(10040, "El socket es del tipo datagrama, pero el datagrama es demasiado grande (WSAEMSGSIZE)"));
		vErrores.addElement(new OplElemErr(10053, "La conexión entre el cliente y el servidor ha fallado por tiempo o por algún otro motivo (WSAECONNABORTED)"));
		vErrores.addElement(new OplElemErr(10054, "La conexión entre el cliente y el servidor ha sido cortada de forma brusca por el lado remoto (WSAECONNRESET)"));
		vErrores.addElement(new OplElemErr(10033, "Nombre o camino demasiado largo (WSAENAMETOOLONG)"));
		vErrores.addElement(new OplElemErr(10037, "La operación ya fue cancelada (WSAEALREADY)"));
		vErrores.addElement(new OplElemErr(10046, "Familia de protocolos no soportada (WSAEPFNOSUPPORT)"));
		vErrores.addElement(new OplElemErr(10066, "El directorio no esta vacío (WSAENOTEMPTY)"));
		vErrores.addElement(new OplElemErr(10067, "Demasiados procesos (WSAEPROCLIM)"));
		vErrores.addElement(new OplElemErr(10068, "Demasiados usuarios (WSAEUSERS)"));
		vErrores.addElement(new OplElemErr(10069, "Cuota de disco excedida (WSAEDQUOT)"));
		vErrores.addElement(new OplElemErr(10070, "El fichero NFS referenciado ya no esta disponible (WSAESTALE)"));
		vErrores.addElement(new OplElemErr(10062, "Demasiados niveles simbólicos (WSAELOOP)"));
		vErrores.addElement(new OplElemErr(10042, "Operación incorrecta para el tipo de socket (WSAENOPROTOOPT)"));
		vErrores.addElement(new OplElemErr(10064, "Servidor desconectado (WSAEHOSTDOWN)"));
		vErrores.addElement(new OplElemErr(10065, "No hay ruta hasta el Servidor (WSAEHOSTUNREACH)"));
		vErrores.addElement(new OplElemErr(10059, "Demasiadas referencias (WSAETOOMANYREFS)"));
		// The 21xxx to 23xxx entries cover client setup order, parameter length checks,
		// configuration file, task and local file errors. Each is keyed by the remainder left
		// after the three header digits.
		vErrores.addElement(new OplElemErr(21001, "El usuario no ha sido validado correctamente. Verificar tratamiento de errores al usar el método of_Logon del objeto cliente."));
		vErrores.addElement(new OplElemErr(21002, "El método setInit no ha sido ejecutado antes de llamar al método Oplinkcl."));
		vErrores.addElement(new OplElemErr(21003, "El método of_Logon no ha sido ejecutado antes de llamar al método Oplinkcl."));
		vErrores.addElement(new OplElemErr(21004, "El método setInit ya ha sido ejecutado con anterioridad en este objeto."));
		vErrores.addElement(new OplElemErr(21000, "Existe otra comunicación que permanece activa y que no ha finalizado."));
		vErrores.addElement(new OplElemErr(21010, "Falta el nombre del servidor o la longitud de la variable no es correcta."));
		vErrores.addElement(new OplElemErr(21011, "Falta el nombre de la función remota o la longitud de la variable no es correcta."));
		vErrores.addElement(new OplElemErr(21012, "La longitud de la variable de los datos de ida no es correcta."));
		vErrores.addElement(new OplElemErr(21013, "Falta el nombre del proyecto o la longitud de la variable no es correcta."));
		vErrores.addElement(new OplElemErr(21014, "Falta el nombre de la versión o la longitud de la variable no es correcta."));
		vErrores.addElement(new OplElemErr(21015, "Falta el nombre del usuario o la longitud de la variable no es correcta."));
		vErrores.addElement(new OplElemErr(21016, "Falta la password o la longitud de la variable no es correcta."));
		vErrores.addElement(new OplElemErr(21017, "La longitud de la variable nueva password no es correcta."));
		vErrores.addElement(new OplElemErr(21020, "El valor de primitiva especificado no es válido."));
		vErrores.addElement(new OplElemErr(21021, "El valor de completitud especificado no es válido."));
		vErrores.addElement(new OplElemErr(21022, "El valor de primitiva especificado no es válido o está fuera de secuencia."));
		vErrores.addElement(new OplElemErr(21023, "El valor asignado al código de retorno no es válido o está fuera del rango de valores permitido."));
		vErrores.addElement(new OplElemErr(21030, "El formato de la trama no es correcto."));
		vErrores.addElement(new OplElemErr(21031, "La cantidad de datos es demasiado grande."));
		vErrores.addElement(new OplElemErr(21040, "Proceso principal del servidor llamado sin parámetros."));
		vErrores.addElement(new OplElemErr(21041, "Proceso principal del cliente llamado sin parámetros."));
		vErrores.addElement(new OplElemErr(21042, "Proceso secundario del servidor llamado sin parámetros."));
		vErrores.addElement(new OplElemErr(21043, "Proceso secundario del cliente llamado sin parámetros."));
		vErrores.addElement(new OplElemErr(21050, "El formato de la variable interna de comunicación no es válido."));
		vErrores.addElement(new OplElemErr(21060, "Se ha excedido el número máximo de envíos con la función auxiliar del servidor."));
		vErrores.addElement(new OplElemErr(21070, "La URL asignada como parámetro no está bien formada. Revisar metodo setInit del objeto cliente."));
		vErrores.addElement(new OplElemErr(21071, "La URL asignada como parámetro es nula. Revisar metodo setInit del objeto cliente."));
		vErrores.addElement(new OplElemErr(21072, "Fichero oplinksb.ini no encontrado ó URL de la aplicación no asignada como parámetro. Revisar metodo setInit del objeto cliente."));
		vErrores.addElement(new OplElemErr(21073, "Fichero oplinksb.ini no ha sido inicializado correctamente. Verificar tratamiento de errores al usar el método setInit del objeto cliente."));
		vErrores.addElement(new OplElemErr(21100, "El servidor ha sido cancelado remotamente por el cliente."));
		vErrores.addElement(new OplElemErr(21101, "El modo de acceso al fichero local no es válido."));
		vErrores.addElement(new OplElemErr(22001, "La versión del módulo local de la aplicación no coincide con la versión del servidor."));
		vErrores.addElement(new OplElemErr(22002, "No existe información en el servidor sobre la versión de la aplicación."));
		vErrores.addElement(new OplElemErr(22100, "Error en el archivo de configuración .INI, no se encontró el archivo."));
		vErrores.addElement(new OplElemErr(22101, "Error en el archivo de configuración .INI, permiso denegado."));
		vErrores.addElement(new OplElemErr(22102, "El proceso no ha conseguido reservar la memoria necesaria."));
		vErrores.addElement(new OplElemErr(22103, "El proceso no ha conseguido asignar la memoria reservada."));
		vErrores.addElement(new OplElemErr(22104, "Existe un problema en el archivo de configuración .INI, no se ha encontrado el enlace."));
		vErrores.addElement(new OplElemErr(22105, "Existe un problema en el archivo de configuración .INI, tiene un error en el alias o IP del servidor."));
		vErrores.addElement(new OplElemErr(22106, "Existe un problema en el archivo de configuración .INI, tiene un error en el número de puerto."));
		vErrores.addElement(new OplElemErr(22107, "Existe un problema en el archivo de configuración .INI, tiene un error en el código de conversión."));
		vErrores.addElement(new OplElemErr(22108, "Existe un problema en el archivo de configuración .INI, tiene un error en el número de procesos."));
		vErrores.addElement(new OplElemErr(22109, "Existe un problema en el archivo de configuración .INI, tiene un error en la lista de librerías."));
		vErrores.addElement(new OplElemErr(22110, "Existe un problema en el archivo de configuración .INI, tiene un error en el tamaño de buffer."));
		vErrores.addElement(new OplElemErr(22113, "Existe un problema en el archivo de configuración .INI, tiene un error en el parámetro que define el modo de transmisión."));
		vErrores.addElement(new OplElemErr(22201, "Error en la inicialización de MTF. MTF inicializado desde una subtarea."));
		vErrores.addElement(new OplElemErr(22202, "Error en la inicialización de MTF. El servidor no puede usarse bajo CMS, IMS, CICS ni DB2."));
		vErrores.addElement(new OplElemErr(22203, "Error en la inicialización de MTF. MTF ya inicializado."));
		vErrores.addElement(new OplElemErr(22204, "Error en la inicialización de MTF. El nombre de la subtarea excede de 8 caracteres."));
		vErrores.addElement(new OplElemErr(22205, "Error en la inicialización de MTF. Número de tareas no valido."));
		vErrores.addElement(new OplElemErr(22206, "Error en la inicialización de MTF. No hay memoria para almacenamiento intermedio."));
		vErrores.addElement(new OplElemErr(22207, "Error en la inicialización de MTF. Modulo 'OPLINKST' no encontrado."));
		vErrores.addElement(new OplElemErr(22208, "Error en la inicialización de MTF. Error leyendo modulo 'OPLBATST'."));
		vErrores.addElement(new OplElemErr(22209, "Error en la inicialización de MTF. Modulo 'OPLBATST' tiene formato no valido."));
		vErrores.addElement(new OplElemErr(22210, "Error en la inicialización de MTF. Fallo en al crear los dataset estándar de la subtarea."));
		vErrores.addElement(new OplElemErr(22211, "Error en la inicialización de MTF. Fallo al intentar ejecutar la subtarea."));
		vErrores.addElement(new OplElemErr(22216, "Error en la inicialización de MTF. Una subtarea ha producido un error."));
		vErrores.addElement(new OplElemErr(22303, "Error al ejecutar una subtarea de MTF. MTF no inicializado."));
		vErrores.addElement(new OplElemErr(22306, "Error al ejecutar una subtarea de MTF. No hay memoria para almacenamiento intermedio."));
		vErrores.addElement(new OplElemErr(22313, "Error al ejecutar una subtarea de MTF. Fallo en los parámetros de llamada."));
		vErrores.addElement(new OplElemErr(22314, "Error al ejecutar una subtarea de MTF. La subtarea indicada no existe."));
		vErrores.addElement(new OplElemErr(22315, "Error al ejecutar una subtarea de MTF. La funcion 'SCKHOLDER' no existe en el modulo 'OPLINKST'."));
		vErrores.addElement(new OplElemErr(22316, "Error al ejecutar una subtarea de MTF. Una subtarea ha producido un error."));
		vErrores.addElement(new OplElemErr(22403, "Error al finalizar MTF. MTF no inicializado."));
		vErrores.addElement(new OplElemErr(22416, "Error al finalizar MTF. Una subtarea ha producido un error."));
		vErrores.addElement(new OplElemErr(22503, "Error al esperar subtarea MTF. MTF no inicializado."));
		vErrores.addElement(new OplElemErr(22514, "Error al esperar subtarea MTF. La subtarea indicada no existe."));
		vErrores.addElement(new OplElemErr(22516, "Error al esperar subtarea MTF. Una subtarea ha producido un error."));
		vErrores.addElement(new OplElemErr(22601, "No se ha modificado el tamaño de la tabla de identificadores de sockets."));
		vErrores.addElement(new OplElemErr(22700, "No se puede abrir el dataset de información en el proceso principal del servidor."));
		vErrores.addElement(new OplElemErr(22701, "No se puede abrir el dataset de información en el proceso auxiliar del servidor."));
		vErrores.addElement(new OplElemErr(22702, "No se puede abrir el dataset de información en la subtarea del servidor."));
		vErrores.addElement(new OplElemErr(22703, "No se puede abrir el dataset de información en el proceso principal del cliente."));
		vErrores.addElement(new OplElemErr(22704, "No se puede abrir el dataset de información en el proceso auxiliar del cliente."));
		vErrores.addElement(new OplElemErr(22705, "No se puede abrir el dataset de información en la subtarea del cliente."));
		vErrores.addElement(new OplElemErr(22800, "El sistema no tiene suficiente memoria o el archivo ejecutable esta dañado."));
		vErrores.addElement(new OplElemErr(22802, "Archivo no encontrado."));
		vErrores.addElement(new OplElemErr(22803, "Camino no encontrado."));
		vErrores.addElement(new OplElemErr(22805, "Se ha intentado un enlace dinámico a una tarea o existe un error de compartición o protección de red."));
		vErrores.addElement(new OplElemErr(22806, "La librería requiere segmentos de datos separados para cada tarea."));
		vErrores.addElement(new OplElemErr(22808, "No hay suficiente memoria para ejecutar la aplicación."));
		vErrores.addElement(new OplElemErr(22810, "La versión de Windows es incorrecta."));
		vErrores.addElement(new OplElemErr(22811, "El archivo ejecutable no es válido. Es posible que la aplicación no sea Windows o que exista un problema en el fichero EXE."));
		vErrores.addElement(new OplElemErr(22812, "La aplicación fue diseñada para un sistema operativo diferente."));
		vErrores.addElement(new OplElemErr(22813, "La aplicación fue diseñada para MS-DOS 4.0."));
		vErrores.addElement(new OplElemErr(22814, "El tipo de ejecutable es desconocido."));
		vErrores.addElement(new OplElemErr(22815, "Se ha intentado cargar una aplicación en modo real (desarrollada para una versión anterior de Windows)."));
		vErrores.addElement(new OplElemErr(22816, "Se ha intentado cargar una segunda instancia de un archivo ejecutable que contiene segmentos de datos que no están marcados como sólo lectura."));
		vErrores.addElement(new OplElemErr(22819, "Se ha intentado cargar un archivo ejecutable comprimido. El archivo debe ser descomprimido antes de ser cargado."));
		vErrores.addElement(new OplElemErr(22820, "La librería de enlace dinámico (DLL) no es válida. Una de las DLL\u0092s requeridas para ejecutar esta aplicación está dañada."));
		vErrores.addElement(new OplElemErr(22821, "La aplicación requiere extensiones de 32 bits."));
		vErrores.addElement(new OplElemErr(22834, "La máquina virtual java se ha quedado sin memoria"));
		vErrores.addElement(new OplElemErr(22900, "La librería especificada no es válida o no ha sido encontrada."));
		vErrores.addElement(new OplElemErr(23000, "Error en la clase de configuración, tiene errores de parametrización."));
		vErrores.addElement(new OplElemErr(23010, "Error al abrir el fichero local."));
		vErrores.addElement(new OplElemErr(23011, "Error al leer del fichero local."));
		vErrores.addElement(new OplElemErr(23012, "Error al escribir el fichero local."));
		vErrores.addElement(new OplElemErr(23013, "Error al cerrar el fichero local."));
		vErrores.addElement(new OplElemErr(29005, "El servidor hijo ha terminado por un error en la funcion remota."));
		vErrores.addElement(new OplElemErr(31000, "No se ha conseguido establecer el enlace con la interfase de Sockets de TCP/IP de MVS."));
		vErrores.addElement(new OplElemErr(31010, "No se ha conseguido crear el Socket."));
		vErrores.addElement(new OplElemErr(31020, "No se ha conseguido establecer los parámetros del Socket."));
		vErrores.addElement(new OplElemErr(31030, "El socket ya esta enlazado con un puerto o el socket no ha sido enlazado con bind()."));
		vErrores.addElement(new OplElemErr(31040, "Ha habido un problema al definir la cola de escucha. Error en Listen()."));
		vErrores.addElement(new OplElemErr(31050, "No se ha conseguido obtener la identificación del enlace remoto. Error en GetClientID()."));
		vErrores.addElement(new OplElemErr(31060, "No se ha conseguido pasar el identificador del enlace al proceso secundario del servidor. Error en GiveSocket()."));
		vErrores.addElement(new OplElemErr(31070, "El proceso secundario del servidor no ha conseguido obtener el identificador del enlace. Error en TakeSocket()."));
		vErrores.addElement(new OplElemErr(31210, "En este momento, no hay procesos cliente disponibles para establecer esta conexión, se ha sobrepasado el máximo establecido."));
		vErrores.addElement(new OplElemErr(31220, "En este momento, no hay procesos del servidor disponibles para establecer esta conexión, arranque en proceso."));
		vErrores.addElement(new OplElemErr(33000, "Ha habido un problema durante un intento de conexión remota. Error en Accept()."));
		vErrores.addElement(new OplElemErr(33100, "El proceso primario del servidor ha sido cancelado."));
		vErrores.addElement(new OplElemErr(33200, "Los procesos secundarios del servidor han sido cancelados."));
		vErrores.addElement(new OplElemErr(33210, "En este momento, no hay procesos secundarios del servidor que estén disponibles para atender esta conexión."));
		vErrores.addElement(new OplElemErr(33220, "Los procesos secundarios del servidor no están arrancados."));
		vErrores.addElement(new OplElemErr(33230, "El proceso secundario del servidor se ha cancelado por un fallo irrecuperable en la función remota."));
		vErrores.addElement(new OplElemErr(36000, "Ha habido un problema al intentar cerrar la conexión del proceso primario del servidor. Error en Close()."));
		vErrores.addElement(new OplElemErr(36010, "Ha habido un problema al intentar cerrar la conexión con el cliente. Error en Close()."));
		vErrores.addElement(new OplElemErr(36011, "Ha habido un problema al intentar cerrar la conexión auxiliar del servidor. Error en Close()."));
		vErrores.addElement(new OplElemErr(36100, "Ha habido un problema al intentar cerrar la conexión con el servidor. Error en el método Close()."));
		vErrores.addElement(new OplElemErr(36101, "Error de Seguridad, se ha intentado conectar con un host distinto. Verifique el nombre de Enlace utilizado"));
		vErrores.addElement(new OplElemErr(36110, "Ha habido un problema al intentar cerrar la conexión del proceso principal del cliente. Error en Close()."));
		vErrores.addElement(new OplElemErr(36500, "No se Ha dado permiso para conectarse con otros servidores. Utilice el método setInit de forma adecuada"));
		vErrores.addElement(new OplElemErr(40001, "Tipo no válido en el método setFunction del objeto Java"));
		vErrores.addElement(new OplElemErr(40002, "Tipo no válido en el método update del objeto Java"));
		vErrores.addElement(new OplElemErr(40003, "Se ha intentado recuperar registros utilizando el método update sin asociar la función remota con el método setFunction"));
		vErrores.addElement(new OplElemErr(40004, "Se ha intentado eliminar registros utilizando el método update sin asociar la función remota con el método setFunction"));
		vErrores.addElement(new OplElemErr(40005, "Se ha intentado modificar registros utilizando el método update sin asociar la función remota con el método setFunction"));
		vErrores.addElement(new OplElemErr(40006, "Se ha intentado insertar registros utilizando el método update sin asociar la función remota con el método setFunction"));
		vErrores.addElement(new OplElemErr(40007, "Se ha intentado enviar datos utilizando el método update sin usar previamente el método setDataSend"));
		// The 42xxx entries are reached through header 242, whose remainder getErrorDesc offsets
		// by 42000. For example, code 2420008 gives remainder 8, then 42008, the wrong-password
		// text.
		vErrores.addElement(new OplElemErr(42000, "No se consiguió validar el USUARIO."));
		vErrores.addElement(new OplElemErr(42004, "USUARIO no válido."));
		vErrores.addElement(new OplElemErr(42008, "CONTRASEÑA incorrecta."));
		vErrores.addElement(new OplElemErr(42012, "Contraseña caducada, introduzca la contraseña anterior y teclee la nueva dos veces, debe tener al menos cinco caracteres"));
		vErrores.addElement(new OplElemErr(42016, "La nueva contraseña no es válida. Debe ser distinta a las tres anteriores que  haya utilizado y tener al menos cinco caracteres"));
		vErrores.addElement(new OplElemErr(42020, "El USUARIO no está definido en el grupo especificado."));
		vErrores.addElement(new OplElemErr(42024, "Una salida de RACF ha fallado en el acceso."));
		vErrores.addElement(new OplElemErr(42028, "El acceso del USUARIO al sistema ha sido revocado."));
		vErrores.addElement(new OplElemErr(42032, "RACF no activo."));
		vErrores.addElement(new OplElemErr(42036, "El acceso del USUARIO al grupo por defecto ha sido revocado."));
		vErrores.addElement(new OplElemErr(42040, "La identificación del OPERADOR no ha sido suministrada."));
		vErrores.addElement(new OplElemErr(42044, "La identificación del OPERADOR no es válida."));
		vErrores.addElement(new OplElemErr(42048, "USUARIO no autorizado para utilizar el PC."));
		vErrores.addElement(new OplElemErr(42052, "USUARIO no autorizado para ejecutar la aplicación."));
		vErrores.addElement(new OplElemErr(42056, "USUARIO / CONTRASEÑA no válida."));
		
		// These entries are reached the same way, e.g. code 2420101 gives remainder 101, offset to
		// 42101.
		vErrores.addElement(new OplElemErr(42101, "USUARIO no definido en Natural Security."));
		vErrores.addElement(new OplElemErr(42102, "LIBRERIA no definida en Natural Security."));
		vErrores.addElement(new OplElemErr(42103, "USUARIO no autorizado (Acceso no permitido a la LIBRERIA)."));
		vErrores.addElement(new OplElemErr(42104, "PROGRAMA no definido en Natural Security."));
		vErrores.addElement(new OplElemErr(42105, "USUARIO no autorizado (Acceso no permitido al PROGRAMA)."));
		vErrores.addElement(new OplElemErr(42200, "No se puede acceder a la aplicación en estos momentos."));
	}

	private void escribeDebug(String szParLinea) {
		if (System.getProperty("os.arch").compareTo("x86") != 0)	//solo si la arquitectura no es x86
		{
			RojFileDrv fileDeb = new RojFileDrv();
			String szFileDeb = new String("/soflib00/user/openlink/java_cliente_tmp/openlinkException.log");
			try {
				szParLinea = new StringBuffer("[").append(this.iCodigo).append("] ").append(szParLinea).toString();
				fileDeb.writeEndFile(szFileDeb, szParLinea, true);
			} catch (RojException e) {
				System.out.println(new StringBuffer("[warning] : no se ha podido escribir el fichero ").append(szFileDeb).toString());
				szFileDeb = new String("/tmp/openlinkException.log");
				try {
					fileDeb.writeEndFile(szFileDeb, szParLinea, true);
				} catch (RojException e1) {
					System.out.println(new StringBuffer("[warning] : no se ha podido escribir el fichero ").append(szFileDeb).toString());
				}
			}

		}
	}

	/**
	 * Returns the text of the first vErrores entry whose number equals iParError, found by a
	 * linear scan. If nothing matches, including when the table is empty, it returns a new copy of
	 * szDetail instead.
	 */
	private String getDescr(int iParError) {
		boolean bEncontre = false;
		String szDescr = new String();
		// Placeholder value only. Elem is reassigned by the loop, and its fields reach the result
		// only when bEncontre is true.
		OplElemErr Elem = new OplElemErr();
		Enumeration e = vErrores.elements();

		// Breaking on the first hit leaves Elem pointing at the matched entry for the return
		// below.
		while (e.hasMoreElements()) {
			Elem = (OplElemErr) e.nextElement();
			// Compares against the remainder after any 242 offset, so table numbers must be stored
			// in that final form.
			if (Elem.iNum == iParError) {
				bEncontre = true;
				break;
			}
		}

		// The flag is needed because, after a full scan with no hit, Elem still holds the last
		// entry examined rather than a match.
		if (bEncontre) {
			return Elem.szDescr;
		} else {
			szDescr = new String(szDetail);
			return szDescr;
		}
	}

	/**
	 * Builds the full text for the stored code on every call and caches it in szDescripcion. For
	 * example, code 13410054 gives header 134, rendered as "Cliente|Enlace|Enviar|", followed by
	 * the text of entry 10054.
	 */
	public String getDescription() {
		szDescripcion = getErrorDesc(iCodigo);
		return szDescripcion;
	}

	/**
	 * Splits the decimal form of iError into its first three digits (header) and the remaining
	 * digits (table number). It renders the header with getHeadError and, except for header 210,
	 * appends the table text. A non-zero code needs at least four digits: with three, parseInt of
	 * the empty remainder throws NumberFormatException, and with fewer, substring(0, 3) throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getErrorDesc(int iError) {
		Integer IError = new Integer(iError);
		String szError = IError.toString();
		String szRetorno = new String();
		int iError1;
		int iNumError;

		// Zero takes this branch because its one-digit string could not be split into a
		// three-digit header and a remainder. It maps to header 0 and entry 0.
		if ((iError == 0) || (szError.compareTo("") == 0) || (szError.compareTo("00000000") == 0))
		{
			iError1 = 0;
			iNumError = 0;
		}
		else {
			// Example: 21021001 splits into header "210" and remainder "21001", giving 21001.
			// parseInt drops leading zeros in the remainder, so "0004" becomes 4.
			iError1 = Integer.parseInt(szError.substring(0, 3), 10);
			iNumError = Integer.parseInt(szError.substring(3), 10);
		}

		// The header text is always produced, even when the table lookup below is skipped.
		szRetorno = getHeadError(iError1);

		if (iError1 != 210) {

			// Header 242 (server, security, class 2) carries only the low part of the security
			// number. Adding 42000 lands it in the 42xxx block of the table.
			if (iError1 == 242) {
				iNumError = iNumError + 42000;
			}
			// On a table miss, getDescr returns szDetail. The result is then the header followed
			// by the caller's detail, or the header alone if the detail is empty.
			szRetorno = new StringBuffer(szRetorno).append(getDescr(iNumError)).toString();

		}

		return szRetorno;
	}

	/**
	 * Returns the raw composite code, not the split header or table number.
	 */
	public int getErrorNumber() {
		return iCodigo;
	}

	/**
	 * Decodes a three-digit header: the hundreds digit is the place, the tens digit the nature and
	 * the units digit the class, each rendered as a label ending in '|'. A digit with no matching
	 * case adds nothing, so an unknown header can yield a partial or empty string. Example: 134
	 * gives place 1 "Cliente|", nature 3 "Enlace|" and class 4 "Enviar|".
	 */
	private String getHeadError(int iParError) {
		String szRetorno = new String();
		int iLugar,iNatur,iClase;
		// For a value above 999, the place value exceeds 9 and falls to the default case, so no
		// place label is added.
		if (iParError != 0) {
			iClase = iParError % 10;
			iParError = iParError / 10;
			iNatur = iParError % 10;
			iLugar = iParError / 10;
		}
		else {
			iLugar = iNatur = iClase = 0;
		}

		// Places 0 and 1 both read as client, and places 4 to 8 add no label.
		switch (iLugar) {
			case 0 :
				szRetorno = "Cliente|";
				break;
			case 1 :
				szRetorno = "Cliente|";
				break;
			case 2 :
				szRetorno = "Servidor|";
				break;
			case 3 :
				szRetorno = "Función Auxiliar del Servidor|";
				break;
			case 9 :
				szRetorno = "Función Remota|";
				break;
			default :
				break;
		}

		// Nature 0 ignores the class digit and always appends the common-environment text.
		switch (iNatur) {
			case 0 :
				szRetorno = new StringBuffer(szRetorno).append("Ejecución|Común a todos los entornos|").toString();
				break;
			case 1 :
				szRetorno = new StringBuffer(szRetorno).append("Ejecución|").toString();

				// Natures 1 and 2 use the same class-to-platform labels; only the nature label
				// before them differs. Classes 8 and 9 add nothing.
				switch (iClase) {
					case 0 :
						szRetorno = new StringBuffer(szRetorno).append("Común a todos los entornos|").toString();
						break;
					case 1 :
						szRetorno = new StringBuffer(szRetorno).append("Windows|").toString();
						break;
					case 2 :
						szRetorno = new StringBuffer(szRetorno).append("MVS|").toString();
						break;
					case 3 :
						szRetorno = new StringBuffer(szRetorno).append("Unix|").toString();
						break;
					case 4 :
						szRetorno = new StringBuffer(szRetorno).append("Windows NT|").toString();
						break;
					case 5 :
						szRetorno = new StringBuffer(szRetorno).append("Java|").toString();
						break;
					case 6 :
						szRetorno = new StringBuffer(szRetorno).append("Objeto Java|").toString();
						break;
					case 7 :
						szRetorno = new StringBuffer(szRetorno).append("SQL|").toString();
						break;
					default :
						break;
				}
				break;
			case 2 :
				szRetorno = new StringBuffer(szRetorno).append("Entorno|").toString();

				switch (iClase) {
					case 0 :
						szRetorno = new StringBuffer(szRetorno).append("Común a todos los entornos|").toString();
						break;
					case 1 :
						szRetorno = new StringBuffer(szRetorno).append("Windows|").toString();
						break;
					case 2 :
						szRetorno = new StringBuffer(szRetorno).append("MVS|").toString();
						break;
					case 3 :
						szRetorno = new StringBuffer(szRetorno).append("Unix|").toString();
						break;
					case 4 :
						szRetorno = new StringBuffer(szRetorno).append("Windows NT|").toString();
						break;
					case 5 :
						szRetorno = new StringBuffer(szRetorno).append("Java|").toString();
						break;
					case 6 :
						szRetorno = new StringBuffer(szRetorno).append("Objeto Java|").toString();
						break;
					case 7 :
						szRetorno = new StringBuffer(szRetorno).append("SQL|").toString();
						break;
					default :
						break;
				}
				break;
			// Nature 3 reads the class digit as a connection step rather than a platform. Class 0
			// and classes 7 to 9 add nothing.
			case 3 :
				szRetorno = new StringBuffer(szRetorno).append("Enlace|").toString();

				switch (iClase) {
					case 1 :
						szRetorno = new StringBuffer(szRetorno).append("Inicializar|").toString();
						break;
					case 2 :
						szRetorno = new StringBuffer(szRetorno).append("Conectar|").toString();
						break;
					case 3 :
						szRetorno = new StringBuffer(szRetorno).append("Aceptar|").toString();
						break;
					case 4 :
						szRetorno = new StringBuffer(szRetorno).append("Enviar|").toString();
						break;
					case 5 :
						szRetorno = new StringBuffer(szRetorno).append("Recibir|").toString();
						break;
					case 6 :
						szRetorno = new StringBuffer(szRetorno).append("Cerrar|").toString();
						break;
					default :
						break;
				}
				break;
			case 4 :
				// Security labels only class 2, which is the class carried by header 242, the
				// header getErrorDesc offsets by 42000.
				szRetorno = new StringBuffer(szRetorno).append("Seguridad|").toString();

				switch (iClase) {
					case 2 :
						szRetorno = new StringBuffer(szRetorno).append("RACF - Natural Security|").toString();
						break;

					default :
						break;
				}
				break;
			// Operation likewise labels only class 1; any other class leaves just "Operación|".
			case 5 :
				szRetorno = new StringBuffer(szRetorno).append("Operación|").toString();

				switch (iClase) {
					case 1 :
						szRetorno = new StringBuffer(szRetorno).append("Administración del Sistema|").toString();
						break;

					default :
						break;
				}
				break;
			default :
				break;
		}

		return szRetorno;
	}

	/**
	 * Returns the detail text given to the constructor, which is empty by default, and never the
	 * table description. Use getDescription for the decoded message.
	 */
	public String getMessage() {
		return szDetail;
	}
}
