package symantec.itools.multimedia;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.net.URL;

//**************************************************************************************************
//NOMBRE		:	symantec.itools.multimedia.ImageViewer
//TIPO			:	java (replacement: visor de imagenes de Symantec Visual Cafe)
//DESCRIPCION 	:	Dibuja la imagen de una URL dentro de sus limites; nada si no se puede cargar
//***************************************************************************************************
public class ImageViewer extends Canvas
{
	private Image imImagen;

	public void setImageURL(URL urlImagen) throws PropertyVetoException
	{
		imImagen = Toolkit.getDefaultToolkit().createImage(urlImagen);
		repaint();
	}

	public void setURL(URL urlImagen) throws PropertyVetoException
	{
		setImageURL(urlImagen);
	}

	public void paint(Graphics g)
	{
		if (imImagen != null)
			g.drawImage(imImagen, 0, 0, getWidth(), getHeight(), this);
	}
}
