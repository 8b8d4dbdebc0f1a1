package Roj.Desktop;

//***************************************************************************************************
//NOMBRE		:	Roj.Desktop.OplElemErr
//TIPO			:	java
//DESCRIPCION 	:	Esta clase genera los descriptores de los errores de Openlink
//***************************************************************************************************

class OplElemErr
{
	//**********************************************************************************************
	//ATRIBUTOS
	//**********************************************************************************************
	//Atributos de la clase
	//---------------------
	public int 		iNum;
	public String 	szDescr;

	//**********************************************************************************************
	//CONTRUCTORES
	//**********************************************************************************************
	OplElemErr()
	{
		szDescr = new String ();
	}

	/**
	 * The no-argument constructor leaves iNum at 0 and szDescr empty rather than null. This one
	 * stores both arguments as given, with no check for null or range.
	 */
	OplElemErr(int iParNum, String szParDescr)
	{
		this.iNum	 = iParNum;
		this.szDescr = szParDescr;
	}

}
