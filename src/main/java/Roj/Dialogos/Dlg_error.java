/*
 * Shows a modal error dialog over a frame. The caller sets the code, message, extra data and
 * title, then shows it. It opens compact at 95 pixels tall, with the code and description, and
 * Detalles grows it to 265 so the extra-data text area appears. The parent frame, and an optional
 * upper dialog, are disabled while it exists; setVisible(false) re-enables them and hands back
 * focus. Mouse, key, window and component events reach the dialog's handler methods through four
 * small adapter classes, each of which checks the event source before dispatching.
 */
package Roj.Dialogos;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.awt.Label3D;
import symantec.itools.awt.WrappingLabel;
import symantec.itools.multimedia.ImageViewer;
import symantec.itools.net.RelativeURL;

public class Dlg_error extends Dialog  {
   /**
    * Set once addNotify has applied the inset adjustment, so a second addNotify does not grow the
    * dialog and shift the children again.
    */
   boolean fComponentsAdjusted = false;
   Button bt_Salir = new Button();
   Button bt_Detalles = new Button();
   TextArea ta_DatosAdic = new TextArea("", 0, 0, TextArea.SCROLLBARS_NONE);
   WrappingLabel wl_Descr = new WrappingLabel(); Label3D lb3D_CodExt = new Label3D();
   Label label1 = new Label(); Label label2 = new Label();
   ImageViewer im_Icono = new ImageViewer();
   private Frame Fr_cursor;
   /**
    * Optional dialog stacked between the frame and this one; when non-null, it rather than the
    * frame regains input and focus on hide.
    */
   Dialog upper_dialog;
   /**
    * Owner frame, kept so setVisible(false) can re-enable and focus it.
    */
   Frame pas;

   /**
    * szDescr and szCodExt are pushed into the labels by show, and szDatosAdic into the text area
    * by the Detalles handlers.
    */
   private String szErrorTit = new String();
   private String szCodExt = new String();
   private String szErrorEn = new String();
   private String szErrorTipo = new String();
   private String szErrorClase = new String();
   private String szDescr = new String();
   private String szDatosAdic = new String();
   /**
    * Delegates to the modal three-argument constructor with no upper dialog, then loads the
    * warning icon through RelativeURL; a malformed URL or a vetoed property is swallowed and the
    * icon stays empty.
    */
   public Dlg_error(Frame p, int iParIdioma) {
      this(p, true, null);
      Fr_cursor = p;
      try {
         try {
            im_Icono.setImageURL(RelativeURL.getURL("ROJ/Imagenes/warning3.gif"));
         } catch (PropertyVetoException e) {}
      } catch (MalformedURLException e) {}
   }
   /**
    * Same as the other frame constructor, except the icon path is resolved against urlDoc with the
    * URL(URL, String) constructor.
    */
   public Dlg_error(Frame p, URL urlDoc, int iParIdioma) {
      this(p, true, null);
      Fr_cursor = p;
      try {
         URL urlIcono = new URL(urlDoc, "ROJ/Imagenes/warning3.gif");
         try { im_Icono.setImageURL(urlIcono); } catch (PropertyVetoException e) {}
      } catch (MalformedURLException e) {}
   }

   /**
    * Builds every widget at absolute coordinates under a null layout; the final setBounds makes
    * the dialog 95 pixels tall, which keeps the buttons, code and description but cuts off the
    * extra-data label at y 98 and the text area at y 118.
    */
   public Dlg_error(Frame parent, boolean modal, Dialog upper_dialog) {
      super(parent, modal);
      this.upper_dialog = upper_dialog;
      // The upper dialog stays disabled until setVisible(false) re-enables it.
      if (upper_dialog != null)
         upper_dialog.setEnabled(false);
      pas = parent;
      pas.setEnabled(false);
      setLayout(null);
      setSize(460, 250);
      setVisible(false);
      bt_Salir.setLabel("Aceptar");
      add(bt_Salir);
      bt_Salir.setBackground(Color.lightGray);
      bt_Salir.setFont(new Font("Dialog", Font.BOLD, 12));
      bt_Salir.setBounds(366, 12, 70, 28);
      bt_Detalles.setLabel("Detalles >>");
      add(bt_Detalles);
      bt_Detalles.setBackground(Color.lightGray);
      bt_Detalles.setFont(new Font("Dialog", Font.BOLD, 12));
      bt_Detalles.setBounds(366, 54, 70, 28);
      ta_DatosAdic.setEditable(false);
      add(ta_DatosAdic);
      ta_DatosAdic.setBackground(new Color(231, 231, 231));
      ta_DatosAdic.setFont(new Font("MonoSpaced", Font.PLAIN, 14));
      ta_DatosAdic.setBounds(68, 118, 370, 92);
      add(wl_Descr);
      wl_Descr.setBackground(Color.lightGray);
      wl_Descr.setForeground(Color.darkGray);
      wl_Descr.setFont(new Font("Dialog", Font.PLAIN, 12));
      wl_Descr.setBounds(68, 32, 270, 63);
      // Each Label3D setter can throw PropertyVetoException, so each is wrapped on its own and a
      // veto skips only that property.
      try {
         lb3D_CodExt.setBevelStyle(3);
      } catch (PropertyVetoException e) {}
      try {
         lb3D_CodExt.setBorderedColor(Color.lightGray);
      } catch (PropertyVetoException e) {}
      try {
         lb3D_CodExt.setTextColor(Color.red);
      } catch (PropertyVetoException e) {}
      try {
         lb3D_CodExt.setAlignStyle(0);
      } catch (PropertyVetoException e) {}
      add(lb3D_CodExt);
      lb3D_CodExt.setBackground(Color.lightGray);
      lb3D_CodExt.setFont(new Font("MonoSpaced", Font.BOLD, 12));
      lb3D_CodExt.setBounds(118, 12, 130, 20);
      label1.setText("Código:");
      add(label1);
      label1.setBackground(Color.lightGray);
      label1.setFont(new Font("MonoSpaced", Font.BOLD, 12));
      label1.setBounds(68, 12, 52, 20);
      label2.setText("Datos Adicionales");
      add(label2);
      label2.setBackground(Color.lightGray);
      label2.setFont(new Font("MonoSpaced", Font.BOLD, 12));
      label2.setBounds(68, 98, 128, 12);
      add(im_Icono);
      im_Icono.setBounds(6, 6, 45, 45);
      setTitle("Mensaje de Error");
      // One adapter per event kind serves both buttons and dispatches on the event source.
      SymMouse aSymMouse = new SymMouse(this);
      bt_Salir.addMouseListener(aSymMouse);
      bt_Detalles.addMouseListener(aSymMouse);
      SymWindow aSymWindow = new SymWindow(this);
      this.addWindowListener(aSymWindow);
      SymComponent aSymComponent = new SymComponent(this);
      this.addComponentListener(aSymComponent);
      SymKey aSymKey = new SymKey(this);
      bt_Salir.addKeyListener(aSymKey);
      bt_Detalles.addKeyListener(aSymKey);
      setBounds(175, 190, 455, 95);
   }
   void DlgError_ComponentMoved(ComponentEvent event) {

   }
   void DlgError_WindowClosing(WindowEvent event) {
      this.setVisible(false);
   }
   /**
    * The size is read before super.addNotify because insets are known only once the peer exists;
    * with a 455x95 size and insets of 4 left, 4 right, 23 top and 4 bottom, the dialog becomes
    * 463x122 and each child moves by (4, 23).
    */
   public void addNotify()  {
      Dimension d = this.getSize();
      super.addNotify();
      if (fComponentsAdjusted) return;
      // Agranda el diálogo y desplaza los componentes para compensar los bordes
      this.setSize(this.getInsets().left + this.getInsets().right + d.width,
            this.getInsets().top + this.getInsets().bottom + d.height);
      Component[] components  = this.getComponents();
      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         p.translate(this.getInsets().left, this.getInsets().top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
   }
   /**
    * Enter on Detalles repeats the click handler: fill the text area, disable the button so the
    * expansion runs once, and grow to 265 pixels so the area at y 118 to 210 shows; keep both
    * copies in step.
    */
   void btDetalles_KeyPressed(KeyEvent event) {
      if (event.getKeyCode() == event.VK_ENTER) {
         ta_DatosAdic.setText(szDatosAdic);
         bt_Detalles.setLabel("Detalles");
         bt_Detalles.setEnabled(false);
         setBounds(175, 190, 455, 265);
      }
   }
   void btDetalles_MousePressed(MouseEvent event) {
      bt_Detalles_MousePressed_Interaction1(event);
   }
   /**
    * Enter on Aceptar closes the dialog just like a click does.
    */
   void btSalir_KeyPressed(KeyEvent event) {
      if (event.getKeyCode() == event.VK_ENTER) {
         dispose();
      }
   }
   void btSalir_MousePressed(MouseEvent event) {
      bt_Salir_MousePressed_Interaction1(event);
   }
   void bt_Detalles_MousePressed_Interaction1(MouseEvent event) {
      ta_DatosAdic.setText(szDatosAdic);
      bt_Detalles.setLabel("Detalles");
      bt_Detalles.setEnabled(false);
      setBounds(175, 190, 455, 265);
   }
   void bt_Salir_MousePressed_Interaction1(MouseEvent event) {
      dispose();
   }
   /**
    * Presses on components other than the two buttons are ignored.
    */
   static class SymMouse extends java.awt.event.MouseAdapter  {
      SymMouse(Dlg_error o) {owner = o;}
      public void mousePressed(MouseEvent event) {
         Object object = event.getSource();
         if (object == owner.bt_Salir) owner.btSalir_MousePressed(event);
         else if (object == owner.bt_Detalles) owner.btDetalles_MousePressed(event);
      }
      private final Dlg_error owner;
   }
   /**
    * Only closing events from the owning dialog itself are forwarded, and they hide rather than
    * dispose it.
    */
   static class SymWindow extends java.awt.event.WindowAdapter  {
      SymWindow(Dlg_error o) {owner = o;}
      public void windowClosing(WindowEvent event) {
         Object object = event.getSource();
         if (object == owner) owner.DlgError_WindowClosing(event);
      }
      private final Dlg_error owner;
   }
   static class SymComponent extends java.awt.event.ComponentAdapter  {
      SymComponent(Dlg_error o) {owner = o;}
      public void componentMoved(ComponentEvent event) {
         Object object = event.getSource();
         if (object == owner) owner.DlgError_ComponentMoved(event);
      }
      private final Dlg_error owner;
   }
   /**
    * Key presses are routed by source, so Enter works on whichever button has focus.
    */
   static class SymKey extends java.awt.event.KeyAdapter  {
      SymKey(Dlg_error o) {owner = o;}
      public void keyPressed(KeyEvent event) {
         Object object = event.getSource();
         if (object == owner.bt_Salir) owner.btSalir_KeyPressed(event);
         else if (object == owner.bt_Detalles) owner.btDetalles_KeyPressed(event);
      }
      private final Dlg_error owner;
   }
   /**
    * Stored only; the code reaches its label on the next show.
    */
   public void setCodigo(String stPar1) {szCodExt = stPar1; }
   /**
    * Stored only; shown when Detalles is clicked or Enter is pressed on it.
    */
   public void setDatosAdic(String stPar1) { szDatosAdic = stPar1; }
   // Formato del mensaje: en|tipo|clase|descripcion
   public void setMensaje(String stPar1) {
      // Splits on the first three '|' only, so the description may itself contain '|':
      // "BD|2|SQL|Fallo|x" gives en "BD", tipo "2", clase "SQL" and description "Fallo|x". With
      // fewer than three separators, indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      int iDesde = 0;
      int iHasta = 0;
      iHasta = stPar1.indexOf("|", iDesde);
      szErrorEn = stPar1.substring(iDesde, iHasta);
      iDesde = iHasta + 1;
      iHasta = stPar1.indexOf("|", iDesde);
      szErrorTipo = stPar1.substring(iDesde, iHasta);
      iDesde = iHasta + 1;
      iHasta = stPar1.indexOf("|", iDesde);
      szErrorClase = stPar1.substring(iDesde, iHasta);
      iDesde = iHasta + 1;
      szDescr = stPar1.substring(iDesde);
   }
   /**
    * Keeps the title and applies it to the window at once.
    */
   public void setTitulo(String stPar1) {
      szErrorTit = stPar1;
      setTitle (szErrorTit);
   }
   /**
    * Showing centres the dialog on its parent: an 800x600 parent at (0,0) and a 455x95 dialog give
    * the location (172, 252). On hide with an upper dialog, that dialog gets input and focus and
    * the frame is disabled again, so the stack stays blocked from the top down.
    */
   public void setVisible(boolean b) {
      if (b) {
         Rectangle bounds = getParent().getBounds();
         Rectangle abounds = getBounds();
         setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
                        bounds.y + (bounds.height - abounds.height) / 2);
      } else {
         pas.setEnabled(true);
         pas.requestFocus();
         if (upper_dialog != null) {
            upper_dialog.setEnabled(true);
            upper_dialog.requestFocus();
            pas.setEnabled(false);
         }
      }
      super.setVisible(b);
   }
   /**
    * Copies the stored description and code into the labels, then resets to the compact 95-pixel
    * height, so an earlier expansion does not carry over.
    */
   public void show() {
      try {
         wl_Descr.setText(szDescr);
         lb3D_CodExt.setText(szCodExt);
      } catch (PropertyVetoException e) {}
      setBounds(175, 190, 455, 95);
      super.show();
   }
}
