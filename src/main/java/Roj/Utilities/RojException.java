/*
 * Carries a numeric error code and an optional detail text. getMessage turns the code into one of
 * the fixed Spanish descriptions and, when the two-argument constructor was used, appends the
 * detail in parentheses.
 */
package Roj.Utilities;

/**
 * Excepción personalizada para las clases derivadas del proyecto Roj
 */
public class RojException extends Exception {
   /**
    * Codes are 1-based, so code n maps to entry n-1 and valid codes run from 1 to 18; code 16 is
    * the buffer-size message that RojBytes raises.
    */
   private String Descripcion[] = {"El fichero no existe o no puede ser abierto",
                                   "Sección no encontrada",
                                   "Subsección no encontrada",
                                   "El fichero temporal no ha podido ser creado",
                                   "Ha habido un error al intentar leer un valor entero",
                                   "La URL no existe o no puede ser abierta",
                                   "No se ha podido escribir en el fichero",
                                   "El fichero no ha podido ser eliminado",
                                   "El fichero destino ya existe",
                                   "Error al copiar el fichero",
                                   "Error al renombrar el fichero",
                                   "Error al abrir el fichero",
                                   "El fichero no ha sido abierto antes de realizar una operación de lectura/escritura",
                                   "No se ha podido leer del fichero",
                                   "Error al cerrar el fichero",
                                   "El tamaño de los datos es mayor que el tamaño del buffer intermedio." +
                                     " Utilice un buffer de mayor tamaño",
                                   "No se puede ejecutar el metodo porque el objeto RojString no ha sido inicializado correctamente",
                                   "Se ha producido una exception en el metodo concat de la clase RojString"
   };
   private String szDescripcion;
   private int iCodigo;
   /**
    * Set only by the two-argument constructor; a null detail passed there still prints as
    * "(null)".
    */
   private boolean bDescripcion = false;
   public RojException(int ipCodigo) {
      iCodigo = ipCodigo;
   }
   public RojException(int ipCodigo, String szPDescr) {
      iCodigo = ipCodigo;
      szDescripcion = szPDescr;
      bDescripcion = true;
   }
   public int getError() {
       return iCodigo;
   }
   /**
    * A code outside 1 to 18 makes the array lookup throw ArrayIndexOutOfBoundsException instead of
    * returning a message.
    */
   public String getMessage() {
      if (bDescripcion)
        return Descripcion[iCodigo-1] + " (" + szDescripcion + ")";
      else
         return Descripcion[iCodigo-1];
   }
}
