package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.SwingConstants;

//**************************************************************************************************
//NOMBRE		:	symantec.itools.awt.WrappingLabel
//TIPO			:	java (replacement: etiqueta de varias lineas de Symantec Visual Cafe)
//DESCRIPCION 	:	Pinta su texto partido por palabras dentro de su ancho
//***************************************************************************************************
public class WrappingLabel extends Canvas
{
	private String szTexto = new String();

	public String getText()
	{
		return szTexto;
	}

	public void setText(String szParTexto) throws PropertyVetoException
	{
		szTexto = szParTexto;
		repaint();
	}

	public void paint(Graphics g)
	{
		pintaTexto(g, szTexto, getSize().width, SwingConstants.LEFT);
	}

	//Pinta el texto en lineas que caben en iAncho, alineadas segun SwingConstants (LEFT, CENTER, RIGHT)
	public static void pintaTexto(Graphics g, String szTexto, int iAncho, int iAlineacion)
	{
		FontMetrics fm = g.getFontMetrics();
		String[] aPalabras = szTexto.trim().split(" +");
		int y = fm.getAscent();

		for (int i = 0; i < aPalabras.length; y += fm.getHeight()) {
			String szLinea = aPalabras[i++];
			while (i < aPalabras.length && fm.stringWidth(szLinea + " " + aPalabras[i]) <= iAncho)
				szLinea += " " + aPalabras[i++];
			int iLibre = iAncho - fm.stringWidth(szLinea);
			g.drawString(szLinea, iAlineacion == SwingConstants.LEFT ? 0 :
								  iAlineacion == SwingConstants.RIGHT ? iLibre : iLibre / 2, y);
		}
	}
}
