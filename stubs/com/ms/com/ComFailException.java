package com.ms.com;

//**************************************************************************************************
//NOMBRE		:	com.ms.com.ComFailException
//TIPO			:	java (stand-in: fallo COM de la maquina virtual de Microsoft, que ya no existe)
//DESCRIPCION 	:	Excepcion no comprobada de una llamada COM fallida
//***************************************************************************************************
public class ComFailException extends RuntimeException
{
}
