package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

//**************************************************************************************************
//NOMBRE		:	symantec.itools.awt.Label3D
//TIPO			:	java (replacement: etiqueta con bisel de Symantec Visual Cafe)
//DESCRIPCION 	:	Pinta su texto en su color, con su alineacion (0 izquierda, 1 centro, 2 derecha)
//					y su bisel (0 hundido, 1 realzado, 2 linea del color de borde, 3 ninguno)
//***************************************************************************************************
public class Label3D extends Canvas
{
	private String	szTexto		= new String();
	private int		iBisel		= 0;
	private int		iAlineacion	= 1;
	private Color	cTexto		= Color.black;
	private Color	cBorde		= Color.black;

	public String getText()
	{
		return szTexto;
	}

	public void setText(String szParTexto) throws PropertyVetoException
	{
		szTexto = szParTexto;
		repaint();
	}

	public void setBevelStyle(int iParBisel) throws PropertyVetoException
	{
		iBisel = iParBisel;
		repaint();
	}

	public void setTextColor(Color cParColor) throws PropertyVetoException
	{
		cTexto = cParColor;
		repaint();
	}

	public void setAlignStyle(int iParAlineacion) throws PropertyVetoException
	{
		iAlineacion = iParAlineacion;
		repaint();
	}

	public void setBorderedColor(Color cParColor) throws PropertyVetoException
	{
		cBorde = cParColor;
		repaint();
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		int iLibre = d.width - fm.stringWidth(szTexto) - 8;

		if (iBisel == 2) {
			g.setColor(cBorde);
			g.drawRect(0, 0, d.width - 1, d.height - 1);
		} else if (iBisel < 2) {
			g.setColor(getBackground());
			g.draw3DRect(0, 0, d.width - 1, d.height - 1, iBisel == 1);
		}
		g.setColor(cTexto);
		g.drawString(szTexto, 4 + (iAlineacion == 0 ? 0 : iAlineacion == 2 ? iLibre : iLibre / 2),
					 (d.height + fm.getAscent() - fm.getDescent()) / 2);
	}
}
