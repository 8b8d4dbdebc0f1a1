package com.symantec.itools.swing;

import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import symantec.itools.awt.WrappingLabel;

//**************************************************************************************************
//NOMBRE		:	com.symantec.itools.swing.JWrappingLabel
//TIPO			:	java (replacement: etiqueta Swing de varias lineas de Symantec Visual Cafe)
//DESCRIPCION 	:	Pinta su texto partido por palabras dentro de su ancho, con la alineacion de
//					SwingConstants (CENTER = 0, LEFT, RIGHT)
//***************************************************************************************************
public class JWrappingLabel extends JComponent
{
	private String	szTexto		= new String();
	private int		iAlineacion	= SwingConstants.LEFT;

	public void setText(String szParTexto) throws PropertyVetoException
	{
		szTexto = szParTexto;
		repaint();
	}

	public void setTextAlignment(int iParAlineacion) throws PropertyVetoException
	{
		iAlineacion = iParAlineacion;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		WrappingLabel.pintaTexto(g, szTexto, getWidth(), iAlineacion);
	}
}
