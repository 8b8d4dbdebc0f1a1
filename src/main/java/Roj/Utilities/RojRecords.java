package Roj.Utilities;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Objects;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

////////////////////////////////////////////////////////////////////
//
// CLASE: RojRecords
// DESCRIPCION: Utilidad que gestiona un conjunto de definiciones
//              de campos de igual tamaño
////////////////////////////////////////////////////////////////////

public class RojRecords {

	/**
	 * Holds fixed-width records. Fields keep their definition order and each is iLength characters
	 * wide, so one record is iTamRecord characters long. Field N's values live in row N of
	 * aDataFields, and the parameters form one separate record of their own.
	 */
	private Vector fields=new Vector(250);		// Vector con los campos declarados
	private Vector parameters=new Vector(250);	// Vector con los parámetros declarados
	private String szData;					// String para los datos de conversión
	private int iMaxRecords;				// Número máximo de registros
	private int iMaxFields;					// Número máximo de campos
	private int iMaxParameters;				// Número máximo de parámetros
	private int iTamRecord;					// Tamaño del registro
	private int iTamRecParam;				// Tamaño del registro de parametros
	private int iNumRecords;				// Número de registros
	private int iNumFields;					// Total de Campos
	private int iNumParameters;				// Total de Parámetros
	private ResultSet rsData;				// ResultSet para los datos
	private RojString rojData;				// Objeto RojString para convertir el ResultSet

	private String szError;					// Strings de debug y error
	private int errno=0;					// Errno propio

	/**
	 * Error codes stored in errno are negative, and 0 means the last call succeeded. descError
	 * returns szError only while errno is nonzero.
	 */
	private final int NO_DATA_FOUND=-2;				// no se han encontrado datos
	private final int INPUTSTREAM_IO_ERROR=-3;		// error en el inputstream
	private final int NO_MATCH_PARAMETER=-4;		// los parámetros del formularios no coinciden con el recordset
	private final int NO_PARAMETER_DEFINE=-5;		// el parámetro del recordset no está en el formulario
	private final int FIELD_NOT_EXIST=-6;			// el campo no existe
	private final int INDEX_OUT_OF_BOUNDS=-7;		// un valor no pertenece al array de campos
	private final int EMPTY_ARRAY=-8;				// el array de valores está vacio
	private final int DUPLICATE_FIELD=-9;			// el nombre del campo está duplicado
	private final int DUPLICATE_PARAMETER=-10;		// el nombre del parámetro está duplicado

	private String aDataFields[][];			// Array para almacenar los campos
	private String aDataParameters[];		// Array para almacenar los parámetros

	private String SL=new String(System.getProperty("line.separator"));

	// CONSTRUCTOR DE LA CLASE
	public RojRecords() {
	  iMaxRecords=10000;		// Por defecto 10000 registros
	  iTamRecord=0;				// Por defecto 0 longitud
	  iMaxFields=100;			// Por defecto 100 campos
	  iMaxParameters=100;		// Por defecto 100 parámetros
	  iNumRecords=0;			// Por defecto 0 registros
	  iNumFields = 0;			// El número de campos es 0
	  iTamRecParam = 0;			// La longitud total del registro de parámetros es  0
	  iNumParameters = 0;		// El número de parámetros es 0
	  // There are iMaxFields rows, each with room for iMaxRecords values.
	  aDataFields = new String[iMaxFields][iMaxRecords];						// Instancia del array de datos
	  aDataParameters = new String[iMaxParameters];								// Instancia del array de parámetros
	} //Constructor

	// CONSTRUCTOR2 DE LA CLASE
	public RojRecords(int iMax) {
	  iMaxRecords=iMax;							// Número máximo de registros definido por el usuario
	  iTamRecord=0;								// La longitud es 0
	  iMaxFields=100;							// Por defecto 100 campos
	  iMaxParameters=100;						// Por defecto 100 parámetros
	  iNumRecords=0;							// Por defecto 0 registros
	  iNumFields = 0;							// El número de campos es 0
	  iTamRecParam = 0;							// La longitud total del registro de parámetros es  0
	  iNumParameters = 0;						// El número de parámetros es 0
	  aDataFields=new String[iMaxFields][iMax];					// Instancia del array de datos
	  aDataParameters=new String[iMaxParameters];
	  try {
		  // System.setOut replaces the output stream for the whole JVM, so every later System.out
		  // call, here and elsewhere, writes to this file. If opening fails, the previous stream
		  // stays in place.
		  System.setOut(new PrintStream(new FileOutputStream("d:\\iPlanet\\rojRecords.TXT")));
		}catch (Exception e) { System.out.println("Exception en setOut: " + e.getMessage());}
	}

	// FUNCIONES PUBLICAS
	// definir campo
	public int defineField(String szNameField,int iTam,char cTipo) {
	  // A field's position in the vector is its row in aDataFields and its place in every record,
	  // so definition order must match the data layout.
	  errno=0;
	  if (getNumField(szNameField) == -1) {
	    fields.add(new FieldObject(szNameField,iTam,cTipo));
	    iTamRecord+=iTam;
	    iNumFields++;
	    return 0;
	  } else {
		  // A duplicate leaves the field list and the record width unchanged.
		  errno=DUPLICATE_FIELD;
		  szError=new String("Campo [" + szNameField + "] está duplicado");
		  return -1;
      }
	}
	// definir parámetro
	public int defineParameter(String szNameParameter,int iTam,char cTipo) {
	  errno=0;
	  if (getNumParameter(szNameParameter) == -1) {
	    parameters.add(new FieldObject(szNameParameter,iTam,cTipo));
	    iTamRecParam+=iTam;
	    iNumParameters++;
	    return 0;
	  } else {
		  errno=DUPLICATE_PARAMETER;
		  szError=new String("Parámetro [" + szNameParameter + "] está duplicado");
		  return -1;
      }
	}
	// devuelve el texto de error
	public String descError() {
	  if (errno != 0) return szError;
	  else return "";
	}
	// devuelve el número de error propio
	public int errno() {
	  return errno;
	}
	// función que recibe como parámetro una cadena a escribir
	private void escribeLinea(String szLinea) {
	    // Each line is echoed to System.out and also appended to the log file. If the append
	    // fails, one retry goes to a file relative to the working directory, and a second failure
	    // just prints the line again.
	    System.out.println(szLinea);
	    RojFileDrv fileLog = new RojFileDrv();
	    String szFileLog= "D:\\iPlanet\\RojRecords.deb";

	    try {
	      fileLog.writeEndFile(szFileLog,szLinea,true);
	    } catch (RojException e){
		  try {
	        System.out.println(e.getMessage());
		    szFileLog="oplinkcl.deb";
	        fileLog.writeEndFile(szFileLog,szLinea,true);
	      } catch (RojException f){
	        System.out.println(f.getMessage());
	        System.out.println(szLinea);
          }
	    }
	}

	// obtiene los datos contenidos en los registros de campos
	public String getDataFromRecords() {

	  // local vars...
	  char cRelleno;
	  int iJust,iReg,iCampo=0;

	  // local array...
	  Integer aTam[] = new Integer[iNumFields];
	  char acTipo[] = new char[iNumFields];
	  FieldObject obField;

	  // obtenemos los tamaños...
	  Enumeration e = fields.elements();
	  while (e.hasMoreElements()) {
		obField=(FieldObject)e.nextElement();
		aTam[iCampo] = new Integer(obField.iLength);
		acTipo[iCampo] = obField.cTipo;
		iCampo++;
	  }
	  // Every record adds exactly iTamRecord characters, so this capacity keeps the whole output
	  // in RojString's first block. Example: 3 records of widths 5+3 give 24 characters in a
	  // 1048-character block.
	  rojData=new RojString(iNumRecords*iTamRecord+1024);

	  try {
	    for (iReg=0;iReg < iNumRecords;iReg++) {
	      for (iCampo=0;iCampo < iNumFields;iCampo++) {
            // 'S' fields are left-justified and filled with spaces, and any other type is
            // right-justified and filled with zeros. A null value becomes a full width of the fill
            // character, and a longer value is cut to its width.
            if (acTipo[iCampo] == 'S') {
	          iJust=0;
	          cRelleno=' ';
            } else {
              iJust=1;
              cRelleno='0';
            }
	        rojData.concat(aDataFields[iCampo][iReg],aTam[iCampo].intValue(),cRelleno,iJust);
	      }
	    }
	  } catch (RojException e1) {
		System.out.println("EXCEPTION: " + e1.getMessage());
		// Any failure returns null rather than a partial string.
		return null;
      } catch (Exception e1) {
		System.out.println("EXCEPTION2: " + e1.getMessage());
		return null;
      }
	  szData=new String(rojData.getString());
	  return szData;
	}

	// obtiene el valor de un determinado campo en un array
	public String getFieldValue(String szName,int iPos) {
	  errno=0;
	  if (getNumField(szName)!=-1) {
		// Positions from iNumRecords upward are rejected even when the row array is longer.
		if (iPos>(iNumRecords-1)) {
			errno=INDEX_OUT_OF_BOUNDS;
			szError=new String("El valor [" + iPos + "] no pertenece al array de campos");
			return null;
	    } else if (aDataFields[getNumField(szName)] != null) {
	  	    return aDataFields[getNumField(szName)][iPos];
	    } else {
		    errno=EMPTY_ARRAY;
		    szError=new String("El array está vacio");
		    return null;
	    }
	  } else {
		errno=FIELD_NOT_EXIST;
		szError=new String("El campo ["+szName+"] no ha sido encontrado");
		return null;
	  }
	}

	// obtiene el valor de un determinado campo en un array
	public String[] getFieldsValues(String szName) {
	  errno=0;
	  if (getNumField(szName)!=-1) {
	    if (aDataFields[getNumField(szName)] != null) {				// Buscamos el campo en el array de valores
	      // The row array itself is returned. It may be longer than getTotalRecords(), with
	      // entries past that count null or left over from an earlier load.
	      return aDataFields[getNumField(szName)];
	    } else {
	      errno=EMPTY_ARRAY;
	      szError=new String("El array está vacio");
	      return null;
	    }
	  } else {
		errno=FIELD_NOT_EXIST;
		return null;
	  }
	}

	// devuelve el número de un campo a partir de su nombre
	private int getNumField(String szName) {
	  int iCampo=0;
//	  local vars...
	  boolean bEncontre = false;
//	  local classes
	  FieldObject obField;

	  Enumeration e = fields.elements();
	  while (e.hasMoreElements()) {
		obField=(FieldObject)e.nextElement();
		// Objects.equals lets a null name match a field that was defined with a null name.
		if (Objects.equals(obField.szNameField,szName)) return iCampo;
	    iCampo++;
	  }
	  return -1;
	}

	// devuelve el número de un parámetro a partir de su nombre
	private int getNumParameter(String szName) {
	  int iCampo=0;
//	  local vars...
	  boolean bEncontre = false;
//	  local classes
	  FieldObject obField;

	  Enumeration e = parameters.elements();
	  while (e.hasMoreElements()) {
		obField=(FieldObject)e.nextElement();
		if (Objects.equals(obField.szNameField,szName)) return iCampo;
	    iCampo++;
	  }
	  return -1;
	}

	// obtiene el valor de un determinado parámetro en un array
	public String getParameterValue(String szName) {
	  errno=0;
	  if (getNumParameter(szName)!=-1) {
		if (aDataParameters[getNumParameter(szName)] != null) {
	      return aDataParameters[getNumParameter(szName)];
		} else {
		  errno=EMPTY_ARRAY;
		  szError=new String("El array está vacio");
		  return null;
 	    }
	  } else {
		errno=FIELD_NOT_EXIST;
		szError=new String("El parámetro ["+szName+"] no ha sido encontrado");
		return null;
	  }
	}

	public int getTotalRecords() {
	  return iNumRecords;
	}

	// borra todos los campos, inicializa numregistros y tamaño..
	public void resetFields() {
	  // The value arrays are not cleared, and the zeroed counters hide their old contents until
	  // the next load overwrites them.
	  fields.clear();
	  parameters.clear();
	  szData=new String();
	  iTamRecord=0;
	  iNumRecords=0;
	  iNumFields=0;
	  iTamRecParam = 0;
	  iNumParameters=0;
	}

	public int setDataToParameters(String szDataParm) {

//	  local vars...
	  int iValor=0;
	  int iCampo = 0;
	  int iReg = 0;
	  int Pos = 0;

//	  local array...
	  Integer aTam[] = new Integer[iNumParameters];
  	  FieldObject obField;

	  escribeLinea("DATOS: " + szDataParm);
	  escribeLinea("L. DATOS: " + szDataParm.length());
	  escribeLinea("iNumParameters: " + iNumParameters);

	  Enumeration e = parameters.elements();								// obtenemos los tamaños...
	  while (e.hasMoreElements()) {
		obField=(FieldObject)e.nextElement();
		aTam[iCampo] = new Integer(obField.iLength);
		iCampo++;
	  }
	  try {
	    iReg=0;
	    for (iCampo=0;iCampo < iNumParameters;iCampo++) {
	      // Parameters are cut one after another by width. Example: widths 4 and 2 turn "ABCD12"
	      // into "ABCD" and "12". A shorter string makes substring throw, and the method returns
	      // -1.
	      aDataParameters[iCampo]=szDataParm.substring(Pos,Pos+aTam[iCampo].intValue());
		  escribeLinea("Parámetro: " + aDataParameters[iCampo]);
	      Pos+=aTam[iCampo].intValue();
	    }
	  } catch (Exception e1) {
		  escribeLinea("EXCEPTION: " + e1.getMessage());
		  return -1;
	  }

	  // The result is the record count, not the number of parameters read.
	  return iNumRecords;

	}

	public int setDataToRecords(String szDataParm) {

//	  local vars...
	  int iValor=0;
	  int iCampo = 0;
	  int iReg = 0;
	  int Pos = 0;

//	  local array...
	  Integer aTam[] = new Integer[iNumFields];
  	  FieldObject obField;

	  // Integer division drops a trailing partial record. Example: widths 5+3 and 20 characters
	  // give 2 records, and the last 4 characters are unused.
	  iNumRecords = szDataParm.length()/iTamRecord;
	  escribeLinea("DATOS 2: " + szDataParm);

	  Enumeration e = fields.elements();								// obtenemos los tamaños...
	  while (e.hasMoreElements()) {
		obField=(FieldObject)e.nextElement();
		aTam[iCampo] = new Integer(obField.iLength);
		iCampo++;
	  }
	  // Rows taken from a form hold only as many entries as the form sent, so they are replaced by
	  // full-size rows before being written by index.
	  for (iCampo=0;iCampo < iNumFields;iCampo++)					// filas que un formulario dejo cortas
		if (aDataFields[iCampo]==null || aDataFields[iCampo].length<iMaxRecords) aDataFields[iCampo]=new String[iMaxRecords];
	  try {
	    iReg=0;
		for (iReg = 0; iReg < iNumRecords; iReg++) {
	      for (iCampo=0;iCampo < iNumFields;iCampo++) {
	        aDataFields[iCampo][iReg]=szDataParm.substring(Pos,Pos+aTam[iCampo].intValue());
	        Pos+=aTam[iCampo].intValue();
	      }
	    }
	  } catch (Exception e1) {
		  escribeLinea("EXCEPTION: " + e1.getMessage());
		  return -1;
	  }

	  return iNumRecords;

	}

	// obtiene un strings con todos los campos declarados en el vector despejados de cualquier cadena
	// de texto que pueda contener, o del inputstream de un servlet (campos + parámetros):
	// va rellenando los arrays de campos con los valores que estos tengan (a traves de los
	// nombres definidos)
	public int setHttpServletRequest(HttpServletRequest request) {

//	  local vars...
	  int iValor=0;
	  int iCampo = 0;
	  int iNum = 0;
	  int ilCampos = 0;

	  errno=0;

//	  local array...
	  Integer aTam[] = new Integer[iNumFields];
	  char acTipo[] = new char[iNumFields];
	  Integer aTamPar[] = new Integer[iNumParameters];
	  char acTipoPar[] = new char[iNumParameters];

	  FieldObject obField,obParameter;

	  escribeLinea("iTamRecParam  : " + iTamRecParam);

      // pedimos los nombres de los campos al objeto de servicio
      Enumeration ePar=request.getParameterNames();
      while (ePar.hasMoreElements()) {
        escribeLinea((String)ePar.nextElement());
        ilCampos++;
      }
      // Named request parameters mean form input. With none, the raw body carries the fixed-width
      // data.
      if (ilCampos != 0) {

        escribeLinea("Número de campos: " + iNumFields);
	    escribeLinea("Número de parámetros: " + iNumParameters);
	    escribeLinea("Número de campos del Formulario: " + ilCampos);
        // The form must supply exactly one name per defined field and parameter. Any other count
        // is rejected before any value is read.
        if (ilCampos != (iNumFields + iNumParameters)) {
	      errno=NO_MATCH_PARAMETER;
  	      szError=new String("No COINCIDEN los campos del formulario con los campos del objeto RojRecords " + iNumFields + "-" + iNumParameters + "-" + ilCampos);
	      return -1;
        } else {
	        iCampo=0;											// obtenemos los parámetros...
	        Enumeration e = parameters.elements();
		    while (e.hasMoreElements()) {
		      obParameter=(FieldObject)e.nextElement();
		      aTamPar[iCampo] = new Integer(obParameter.iLength);
		      acTipoPar[iCampo] = obParameter.cTipo;
		      // A parameter takes a single value. Each field below takes every value sent under
		      // its name, one per record.
		      aDataParameters[iCampo]=request.getParameter(obParameter.szNameField);
		      escribeLinea("PARAMETROS: " + obParameter.szNameField);
		      if (aDataParameters[iCampo]==null) {
	  	        szError=new String("El Campo ["+obParameter.szNameField+"] del objeto RojRecords no está definido en el formulario");
		        errno=NO_PARAMETER_DEFINE;
		        return -1;
		      }
		      iCampo++;
		    }

		    iCampo=0;											// obtenemos los campos...

		    Enumeration e1 = fields.elements();
		    while (e1.hasMoreElements()) {
		      obField=(FieldObject)e1.nextElement();
		      aTam[iCampo] = new Integer(obField.iLength);
		      acTipo[iCampo] = obField.cTipo;
		      aDataFields[iCampo]=request.getParameterValues(obField.szNameField);
		      escribeLinea("CAMPOS: " + obField.szNameField);
		      if (aDataFields[iCampo]==null) {
	  	        szError=new String("El Campo ["+obField.szNameField+"] del objeto RojRecords no está definido en el formulario");
		        errno=NO_PARAMETER_DEFINE;
		        return -1;
		      }
		      iCampo++;
		    }

	    	// The record count comes from the first field's value count, and the other fields are
	    	// not checked against it.
	    	iNumRecords=(iNumFields!=0) ? aDataFields[0].length : 0;

        }	// else (ilcampos != ...)

      } else {
	    byte[] buffer = new byte[1048576];
	    try {

	      // At most 1048576 bytes are read, and anything beyond that is not seen. An empty body
	      // reads 0 bytes.
	      int iBytes=request.getInputStream().readNBytes(buffer,0,1048576);
	      if (iBytes == 0) {
	        errno=NO_DATA_FOUND;
	        szError=new String("No se han leído datos del InputStream");
	        return -1;
  	      } else {
		    // The bytes are decoded with the platform default charset.
		    String szTmp=new String(buffer,0,iBytes);

// Para debug
			escribeLinea("DATOS RECIBIDOS: " + szTmp);
			escribeLinea("LONGITUD: " + iBytes);

	        // The body is the parameter block of iTamRecParam characters followed by the records.
	        // Example: with parameters 6 wide and records 8 wide, a 22-character body gives the
	        // parameter record plus 2 records.
	        if (iNumFields!=0) {									// obtenemos el numero de registros de datos...
	          // A -1 from setDataToRecords is stored and returned as the record count.
	          iNum=setDataToRecords(szTmp.substring(iTamRecParam));
			  iNumRecords=iNum;
	        } else {
	          iNumRecords=0;
	        }

	 		if (iNumParameters!=0) {
	          iNum=setDataToParameters(szTmp.substring(0,iTamRecParam));
            }
		    escribeLinea("Número de registros: " + iNumRecords);
	      }	// else iBytes == 0
        } catch (IOException | IndexOutOfBoundsException e) {
	          iNum=0;
	          errno=INPUTSTREAM_IO_ERROR;
	          szError=new String("Excepcion [" + e.getMessage() + "] al intentar leer el inputstream del servlet");
	          return -1;
        }	// catch
      }
	  return iNumRecords;

	}

	// vuelca los datos del resultset en un array ordenado
	// según la declaración de los campos
	public int setResultSetToRecords(ResultSet rspData) {

//	  local vars...
	  int iValor=0;
	  int iCampo = 0;
	  int iReg = 0;

//	  local array...
	  Integer aTam[] = new Integer[iNumFields];
  	  FieldObject obField;

	  Enumeration e = fields.elements();								// obtenemos los tamaños...
	  while (e.hasMoreElements()) {
		obField=(FieldObject)e.nextElement();
		aTam[iCampo] = new Integer(obField.iLength);
		iCampo++;
	  }
	  for (iCampo=0;iCampo < iNumFields;iCampo++)					// filas que un formulario dejo cortas
		if (aDataFields[iCampo]==null || aDataFields[iCampo].length<iMaxRecords) aDataFields[iCampo]=new String[iMaxRecords];
	  try {
	    iReg=0;
		escribeLinea("(RojRecords) : Campos: " + iNumFields);
	    // Columns are read by position, 1 to iNumFields, so fields must be defined in the order of
	    // the query's columns. Any extra columns are ignored.
	    while (rspData.next()) {
	      for (iCampo=0;iCampo < iNumFields;iCampo++) {
		    // Each column is read twice, once for the log line and once to store.
		    escribeLinea("CAMPO: " + rspData.getString(iCampo+1));
	        aDataFields[iCampo][iReg]=rspData.getString(iCampo+1);
	      }
          iReg++;
	    }
	  } catch (Exception e1) {
		  escribeLinea("EXCEPTION: " + e1.getMessage());
		  // On failure iNumRecords keeps its previous value, although rows may already be partly
		  // overwritten.
		  return -1;
	  }
	  iNumRecords=iReg;

	  return iNumRecords;

	}

	// CLASES PRIVADAS
// clase privada que representa un campo mediante tamaño y Nombre
// (creo que esto se podría transformar en un HashTable)
  private class FieldObject {

	/**
	 * Definition of one field or parameter. A cTipo of 'S' selects space padding on output, and
	 * any other value selects zero padding.
	 */
	public int iLength;
	public String szNameField;
	public char cTipo;

	public FieldObject(String szpName, int ipLength, char cpTipo)
	{
	  szNameField = szpName;
	  iLength=ipLength;
	  cTipo=cpTipo;
	}
  }
}
