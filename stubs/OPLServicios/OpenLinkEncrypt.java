package OPLServicios;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.engines.IDEAEngine;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

//**************************************************************************************************
//NOMBRE		:	OPLServicios.OpenLinkEncrypt
//TIPO			:	java (replacement: sustituye al cifrado de los servicios de Openlink)
//DESCRIPCION 	:	Cifra y descifra en el sitio, sin cambiar la longitud (modo CFB de 8 bits con
//					vector inicial fijo): Rijndael con el AES del JDK, IDEA con el de BouncyCastle
//***************************************************************************************************
public class OpenLinkEncrypt
{
	private static final byte[]	CLAVE_RIJNDAEL	= "RojDesktop-2003R".getBytes();	//clave propia
	private static final byte[]	VECTOR_INICIAL	= new byte[16];

	private byte[] bClave;

	public void setRijndael()
	{
		bClave = CLAVE_RIJNDAEL;
	}

	public void setKey(byte[] bParClave)
	{
		bClave = bParClave;
	}

	public void encryptRijndael(byte[] bDatos, int iLongitud, boolean bCifrar)
	{
		try {
			Cipher cCifrado = Cipher.getInstance("AES/CFB8/NoPadding");
			cCifrado.init(bCifrar ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
						  new SecretKeySpec(bClave, "AES"), new IvParameterSpec(VECTOR_INICIAL));
			cCifrado.doFinal(bDatos, 0, iLongitud, bDatos, 0);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public void EncryptIDEA(byte[] bDatos, int iDesde, int iLongitud, boolean bCifrar)
	{
		StreamCipher cCifrado = CFBBlockCipher.newInstance(new IDEAEngine(), 8);
		cCifrado.init(bCifrar, new ParametersWithIV(new KeyParameter(bClave), VECTOR_INICIAL, 0, 8));
		cCifrado.processBytes(bDatos, iDesde, iLongitud, bDatos, iDesde);
	}
}
