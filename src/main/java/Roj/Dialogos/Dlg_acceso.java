/*
 * Runs a modal AWT login dialog that collects a user name, a password and an optional new
 * password, then logs on through an Openlink client. show() loads the application parameters
 * through Roj_get_app_parm and calls setInit on the client. For documents not loaded from "file"
 * URLs it then reads the user and password cookies, and when the cookie user matches the
 * operating-system user it logs on without ever displaying the form. Otherwise key and mouse
 * listeners route to handlers that validate each field and call Conectar, which calls of_Logon
 * and, on success, writes encrypted cookies and disposes the dialog. Changing the password is a
 * two-step entry tracked by estNClave and dosClavesOk. While open, the dialog keeps its parent
 * frame disabled; the setVisible(false) override turns it back on.
 */
package Roj.Dialogos;

import OPLCliente.Openlink;

import OPLServicios.OpenLinkEncrypt;

import com.ms.com.ComFailException;

import netscape.javascript.JSObject;

/**
 * Components are created at declaration and created again in the three-argument constructor, so
 * the instances actually shown are the ones made there. Every other constructor goes through that
 * one first.
 */
public class Dlg_acceso extends java.awt.Dialog {

    /**
     * Set by addNotify after it has shifted the components by the window insets, so that
     * adjustment happens only once even if the peer is created again.
     */
    boolean fComponentsAdjusted = false;
    symantec.itools.awt.Label3D lb_appVersion = new symantec.itools.awt.Label3D();
    symantec.itools.awt.Label3D lb_appFecha = new symantec.itools.awt.Label3D();
    symantec.itools.awt.Label3D lb_fecha = new symantec.itools.awt.Label3D();
    symantec.itools.awt.Label3D label3D1 = new symantec.itools.awt.Label3D();
    symantec.itools.awt.Label3D label3D2 = new symantec.itools.awt.Label3D();
    symantec.itools.awt.Label3D label3D3 = new symantec.itools.awt.Label3D();
    symantec.itools.awt.Label3D l3D_app = new symantec.itools.awt.Label3D();
    java.awt.Button btCancelar = new java.awt.Button();
    java.awt.Button btAceptar = new java.awt.Button();
    java.awt.TextField editUsuario = new java.awt.TextField();
    java.awt.TextField editClave = new java.awt.TextField();
    java.awt.TextField editNClave = new java.awt.TextField();
    symantec.itools.multimedia.ImageViewer iv_Logo = new symantec.itools.multimedia.ImageViewer();
    com.symantec.itools.swing.JWrappingLabel wl_Descr = new com.symantec.itools.swing.JWrappingLabel();
    symantec.itools.awt.Label3D lb_mensaje = new symantec.itools.awt.Label3D();
    /**
     * Either supplied by the caller or created by the applet constructor; show() and Conectar both
     * use it for setInit and of_Logon.
     */
    private Openlink gCliente; // Cliente Openlink
    /**
     * Its protocol decides cookie handling: for "file" URLs cookies are neither read, written nor
     * deleted. It is also passed to Roj_get_app_parm and setInit, and its toString is stored in
     * szURL.
     */
    private java.net.URL urlDocumento;   // Documento actual (necesario para identificar el Servidor)
    private String szApp = new String(); // Acrónimo de la aplicación cliente
    private String szAppDesc = new String(); // Nombre de la aplicación cliente
    private String szAppVersion = new String(); // Versión de la aplicación cliente
    private String szAppFecha = new String(); // Fecha de la aplicación cliente
    /**
     * Filled in show() from AppPar.getServidor() and passed as the first argument of every
     * of_Logon call; it stays empty if parameter loading fails.
     */
    private String szAppEnlace = new String(); // Servidor al que hay que acceder
    private String szEmpresa = new String();
    private String szIdProy = new String(); // Identificador de proyecto
    private String szLogo = new String(); // Logotipo de la aplicación
    private int iConexion;
    private int iContinuar;
    private int iPerfil;

    private int iControlVersion;

    private String szFileIni = new String();// Archivo de configuración
    private java.applet.Applet apLocal;
    /**
     * Filled in show() from the deprecated Date getters, so mes is 0-based and anyo counts years
     * since 1900, the form getFecha expects.
     */
    java.util.Date Fecha;
    int dia, mes, anyo;
    /**
     * The value 37 selects English month names and word order in getFecha; any other value gives
     * Spanish.
     */
    int iIdioma;
    private String szUsuario = new String();  // Nombre de usuario
    private String szClave = new String();  // Clave del usuario
    private String szNClave = new String();  // Nueva clave del usuario
    private String szURL = new String();  // URL del documento actual
    /**
     * The validation flags below are written by validarUsuario, validarClave and validarNClave and
     * returned from them.
     */
    private boolean usuOk = false;  // Indicador de validación nombre usuario
    private boolean claveOk = false;  // Indicador de validación de clave
    private boolean nclaveOk = true;  // Indicador de validación nueva clave
    /**
     * True while the next new-password entry is the first one. validarNClave sets it false after a
     * good first entry, and a mismatch in VerificarNuevaClave sets it true again.
     */
    private boolean estNClave = true;   // Para indicar si estamos en NClave
    /**
     * Set only when the retyped new password matches. Conectar reads it to make the new password
     * the current one after logon, and clears it on failure.
     */
    private boolean dosClavesOk = false;  // Para indicar si las dos nuevas claves coinciden
    private java.awt.Frame Fr_cursor;
    /**
     * Read by the caller after the dialog closes. Window closing and Cancel set it true, and every
     * Aceptar press resets it to false before connecting.
     */
    public boolean bDlgCancelar = false;
    /**
     * Set by show(): true only when cookies were read and their user equals the uppercased
     * operating-system user name.
     */
    public boolean bValCookie;
    /**
     * Optional dialog that is disabled while this one is open and is given back focus in
     * setVisible(false).
     */
    java.awt.Dialog upper_dialog;
    java.awt.Frame pas;

    /**
     * Used with an existing client. apLocal is not set here, so the cookie methods call
     * JSObject.getWindow with whatever apLocal holds.
     */
    public Dlg_acceso(Openlink Cliente, java.awt.Frame p, java.net.URL urlPar, int iParIdioma, String szParIni) {
        this(p, true, null);
        urlDocumento = urlPar;
        iIdioma = iParIdioma;
        szFileIni = szParIni;
        Fr_cursor = p;
        gCliente = Cliente;       
    }

    /**
     * Used from an applet. Takes the document base from the applet, keeps the applet for JSObject
     * cookie calls, and creates its own Openlink client.
     */
    public Dlg_acceso(java.awt.Frame p, java.applet.Applet apAppl, int iParIdioma, String szParIni) {
        this(p, true, null);
        urlDocumento = apAppl.getDocumentBase();
        iIdioma = iParIdioma;
        szFileIni = szParIni;
        Fr_cursor = p;
	apLocal = apAppl;
	gCliente = new Openlink();
    }

    /**
     * Builds the whole component tree with absolute positions and wires the listeners. The other
     * constructors set the document URL, language and configuration file only after this returns,
     * so nothing here may depend on them.
     */
    public Dlg_acceso(java.awt.Frame parent, boolean modal, java.awt.Dialog upper_dialog) {
        super(parent, modal);

        this.upper_dialog = upper_dialog;

        if (upper_dialog != null) {
            upper_dialog.setEnabled(false);
        }

        pas = parent;
        // The parent must be non-null; it stays disabled until setVisible(false) runs.
        pas.setEnabled(false);

        // With a null layout every setBounds below is an absolute position in the design area;
        // addNotify later offsets these by the window insets.
        setLayout(null);
        setVisible(false);
        setSize(290, 380);
        lb_appVersion = new symantec.itools.awt.Label3D();
    // These setters declare PropertyVetoException; a veto is ignored and the component keeps its
    // default for that property.
    try {
            lb_appVersion.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            lb_appVersion.setTextColor(new java.awt.Color(64, 128, 128));
    } catch (java.beans.PropertyVetoException e) {}
        lb_appVersion.setBounds(156, 352, 120, 18);
        lb_appVersion.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(lb_appVersion);
        lb_appFecha = new symantec.itools.awt.Label3D();
    try {
            lb_appFecha.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            lb_appFecha.setTextColor(new java.awt.Color(64, 128, 128));
    } catch (java.beans.PropertyVetoException e) {}
        lb_appFecha.setBounds(6, 352, 120, 16);
        lb_appFecha.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(lb_appFecha);
        lb_fecha = new symantec.itools.awt.Label3D();
    try {
            lb_fecha.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            // Only initial text: show() overwrites it with the current date from getFecha.
            lb_fecha.setText("24 de Febrero de 1999");
    } catch (java.beans.PropertyVetoException e) {}
    try {
            lb_fecha.setTextColor(new java.awt.Color(83, 112, 16));
    } catch (java.beans.PropertyVetoException e) {}
        lb_fecha.setBounds(28, 150, 230, 19);
        lb_fecha.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 13));
        add(lb_fecha);
        label3D1 = new symantec.itools.awt.Label3D();
    try {
            label3D1.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D1.setText("Usuario :");
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D1.setTextColor(new java.awt.Color(0, 0, 160));
    } catch (java.beans.PropertyVetoException e) {}
        label3D1.setBounds(48, 186, 69, 19);
        label3D1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(label3D1);
        label3D2 = new symantec.itools.awt.Label3D();
    try {
            label3D2.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D2.setText("Clave :");
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D2.setTextColor(new java.awt.Color(0, 0, 160));
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D2.setAlignStyle(0);
    } catch (java.beans.PropertyVetoException e) {}
        label3D2.setBounds(48, 210, 69, 19);
        label3D2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(label3D2);
        label3D3 = new symantec.itools.awt.Label3D();
    try {
            label3D3.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D3.setText("Nueva Clave :");
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D3.setTextColor(new java.awt.Color(0, 0, 160));
    } catch (java.beans.PropertyVetoException e) {}
    try {
            label3D3.setAlignStyle(0);
    } catch (java.beans.PropertyVetoException e) {}
        label3D3.setBounds(48, 234, 96, 19);
        label3D3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(label3D3);
        l3D_app = new symantec.itools.awt.Label3D();
    try {
            l3D_app.setBevelStyle(3);
    } catch (java.beans.PropertyVetoException e) {}
    try {
            // Replaced in show() by the application acronym from the configuration file.
            l3D_app.setText("O.T.M.");
    } catch (java.beans.PropertyVetoException e) {}
    try {
            l3D_app.setTextColor(new java.awt.Color(83, 112, 16));
    } catch (java.beans.PropertyVetoException e) {}
        l3D_app.setBounds(32, 56, 228, 30);
        l3D_app.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 24));
        add(l3D_app);
        btCancelar = new java.awt.Button();
        btCancelar.setLabel("Cancelar");
        btCancelar.setBounds(170, 320, 72, 24);
        btCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        btCancelar.setBackground(java.awt.Color.lightGray);
        add(btCancelar);
        btAceptar = new java.awt.Button();
        btAceptar.setLabel("Aceptar");
        btAceptar.setBounds(46, 320, 72, 24);
        btAceptar.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        btAceptar.setBackground(java.awt.Color.lightGray);
        add(btAceptar);
        editUsuario = new java.awt.TextField();
        editUsuario.setBounds(144, 188, 84, 22);
        editUsuario.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(editUsuario);
        editClave = new java.awt.TextField();
        // Both password fields mask input with '*'; getText still returns the typed characters.
        editClave.setEchoChar('*');
        editClave.setBounds(144, 210, 84, 22);
        editClave.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(editClave);
        editNClave = new java.awt.TextField();
        editNClave.setEchoChar('*');
        editNClave.setBounds(144, 232, 84, 22);
        editNClave.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(editNClave);
        iv_Logo = new symantec.itools.multimedia.ImageViewer();
    try {
            // Initial logo loaded relative to the code base; show() replaces the image URL with
            // the logo named in the configuration.
            iv_Logo.setImageURL(symantec.itools.net.RelativeURL.getURL("imagenes/Logo.gif"));
    } catch (java.net.MalformedURLException | java.beans.PropertyVetoException e) {}
        iv_Logo.setBounds(28, 10, 236, 38);

    try {
            // Replaced in show() by the application description.
            wl_Descr.setText("OpenLink para Java. Versión 2.0.3.1");
    } catch (java.beans.PropertyVetoException e) {}
    try {
            wl_Descr.setTextAlignment(0);
    } catch (java.beans.PropertyVetoException e) {}
        add(wl_Descr);
        wl_Descr.setForeground(java.awt.Color.gray);
        wl_Descr.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 20));
        wl_Descr.setBounds(8, 92, 280, 52);
        add(iv_Logo);

        lb_mensaje = new symantec.itools.awt.Label3D();
    try {
            lb_mensaje.setTextColor(new java.awt.Color(128, 0, 64));
    } catch (java.beans.PropertyVetoException e) {}
        // Single shared message label for every validation error. Each key press in a text field
        // hides it again before the new check.
        lb_mensaje.setVisible(false);
        lb_mensaje.setBounds(6, 286, 278, 18);
        lb_mensaje.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
        add(lb_mensaje);

        // Listeners are added after all components exist because the adapters read the dialog's
        // fields to identify the event source.
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        SymMouse aSymMouse = new SymMouse(this);
        btCancelar.addMouseListener(aSymMouse);
        btAceptar.addMouseListener(aSymMouse);
        SymKey aSymKey = new SymKey(this);
        editUsuario.addKeyListener(aSymKey);
        editClave.addKeyListener(aSymKey);
        // editNClave keeps normal focus traversal, so TAB there moves on without running a
        // handler; only Enter triggers its check.
        editNClave.addKeyListener(aSymKey);
        // El TAB de usuario y clave llega a SymKey, que valida el campo
        editUsuario.setFocusTraversalKeysEnabled(false);
        editClave.setFocusTraversalKeysEnabled(false);

        // Prefilled with the operating-system user name; show() compares the cookie user against
        // this same property, uppercased.
        editUsuario.setText(System.getProperty("user.name"));

        // The handler this listener reaches does nothing, so text changes in the user field have
        // no effect.
        SymText lSymText = new SymText();
        editUsuario.addTextListener(lSymText);
    }

    /**
     * Forwards only window events whose source is this dialog; the other window callbacks keep the
     * adapter's empty defaults.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {

        private final Dlg_acceso dialog;

        SymWindow(Dlg_acceso dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.DlgAcceso_WindowClosing(event);
            }
        }

        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog) {
                dialog.DlgAcceso_WindowOpened(event);
            }
        }
    }

    /**
     * Closing by the window frame counts as a cancel. setVisible(false) re-enables the parent, but
     * unlike Cancel the dialog is not disposed and cookies are kept.
     */
    void DlgAcceso_WindowClosing(java.awt.event.WindowEvent event) {
        bDlgCancelar = true;
        this.setVisible(false);
    }

    void DlgAcceso_WindowIconified(java.awt.event.WindowEvent event) {
    }

    /**
     * Focus ends in the password field, since the user name is usually already filled in from the
     * system property or cookies.
     */
    void DlgAcceso_WindowOpened(java.awt.event.WindowEvent event) {

        this.transferFocus();
        this.transferFocus();

        editClave.requestFocus();
    }

    /**
     * Only mouse presses are handled; no ActionListener is registered, so the buttons act on press
     * through this path.
     */
    static class SymMouse extends java.awt.event.MouseAdapter {

        private final Dlg_acceso dialog;

        SymMouse(Dlg_acceso dialog) {
            this.dialog = dialog;
        }

        public void mousePressed(java.awt.event.MouseEvent event) {
            Object object = event.getSource();
            if (object == dialog.btAceptar) {
                dialog.btAceptar_MousePressed(event);
            } else if (object == dialog.btCancelar) {
                dialog.btCancelar_MousePressed(event);
            }
        }
    }

    void btAceptar_MousePressed(java.awt.event.MouseEvent event) {
        btAceptar_MousePressed_Interaction1(event);
    }

    /**
     * An empty new-password field means a plain logon. Otherwise the two-step check runs, for
     * example typing "ABC" first clears the field and asks for it again, and only a second "ABC"
     * connects.
     */
    void btAceptar_MousePressed_Interaction1(java.awt.event.MouseEvent event) {
        String szNClave = new String();

        bDlgCancelar = false;

        szNClave = editNClave.getText();

        if (szNClave.length() != 0) {
            VerificarNuevaClave();
        } else {
            Conectar(gCliente);
        }

    }

    void btCancelar_MousePressed(java.awt.event.MouseEvent event) {
        btCancelar_MousePressed_Interaction1(event);
    }

    /**
     * Cookies are deleted only for non-"file" documents. Any exception from OplBorraCookie is
     * swallowed so Cancel always finishes by marking the cancel and disposing.
     */
    void btCancelar_MousePressed_Interaction1(java.awt.event.MouseEvent event) {

        try {
            if (urlDocumento.getProtocol().compareTo("file") != 0) {
                OplBorraCookie("usuario");
                OplBorraCookie("password");
            }
        } catch (Exception e) {
        }

        bDlgCancelar = true;
        dispose();
    }

    /**
     * Dispatches key presses by source field; a key event from any other component is ignored.
     */
    static class SymKey extends java.awt.event.KeyAdapter {

        private final Dlg_acceso dialog;

        SymKey(Dlg_acceso dialog) {
            this.dialog = dialog;
        }

        public void keyPressed(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == dialog.editUsuario) {
                dialog.editUsuario_KeyPressed(event);
            } else if (object == dialog.editClave) {
                dialog.editClave_KeyPressed(event);
            } else if (object == dialog.editNClave) {
                dialog.editNClave_KeyPressed(event);
            }
        }
    }

    /**
     * TAB and Enter both validate the password first. On success TAB moves focus onward and Enter
     * connects; on failure focus stays in the field with the message shown.
     */
    void editClave_KeyPressed(java.awt.event.KeyEvent event) {

        lb_mensaje.setVisible(false);

        if (event.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
            if (!validarClave()) {
                editClave.requestFocus();
            } else {
                editClave.transferFocus();
            }
        }

        if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {

            if (!validarClave()) {
                editClave.requestFocus();
            } else {
                Conectar(gCliente);
            }
        }

    }

    /**
     * Each Enter advances the two-step new-password state held in estNClave.
     */
    void editNClave_KeyPressed(java.awt.event.KeyEvent event) {

        lb_mensaje.setVisible(false);

        if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            VerificarNuevaClave();
        }

    }

    void editUsuario_KeyPressed(java.awt.event.KeyEvent event) {
        //Acciones a realizar si se pulsa una tecla
        //Borramos la posible indicación de error antes introducida
        lb_mensaje.setVisible(false);

        //Si se pulsa el TAB y hay error en el nombre del usuario
        //nos quedamos en el campo de usuario
        if (event.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
            // When the name is valid, validarUsuario itself moves focus to the password field, so
            // no transferFocus is needed here.
            if (!validarUsuario()) {
                editUsuario.requestFocus();
            }
        }

        if (event.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {

            if (!validarUsuario()) {
                editUsuario.requestFocus();
            } else {
                editUsuario.transferFocus();
            }
        }

    }

    void editUsuario_TextValueChanged(java.awt.event.TextEvent event) {

    }

    /**
     * Re-checks the user name, then disables both buttons while of_Logon runs so further presses
     * are ignored. All three fields are uppercased before logon. Success stores cookies and
     * disposes the dialog; failure shows the client's error code, message and extra data,
     * re-enables the buttons and clears both password fields so the user starts again.
     */
    private void Conectar(Openlink Cliente) {
        String DatosAdic = new String();
        String Mensaje = new String();
        String CodRet = new String();

        if (!validarUsuario()) {
            editUsuario.requestFocus();
            return;
        }

        btAceptar.setEnabled(false);
        btCancelar.setEnabled(false);

        // Uppercasing here and in the validators makes every stored, compared and cookie value
        // uppercase whatever case the user typed.
        szUsuario = editUsuario.getText().toUpperCase();
        szClave = editClave.getText().toUpperCase();
        szNClave = editNClave.getText().toUpperCase();

        szURL = urlDocumento.toString();

        //Preparar el tipo de ventana para errores
        Roj.Dialogos.Dlg_error venError = new Roj.Dialogos.Dlg_error(new java.awt.Frame(), 0);

        try {
            
            // Argument order is server, project id, user, current password, new password; the new
            // password is empty for a plain logon.
            Cliente.of_Logon(szAppEnlace, szIdProy, szUsuario, szClave, szNClave);

            // After a confirmed change the new password becomes the current one, so getClave and
            // the password cookie hold the new value.
            if (dosClavesOk) // Si se ha cambiado la clave
            {
                szClave = szNClave; // La nueva pasa a ser la clave actual
            }
            szNClave = "";

            // Cookies are written only for documents not loaded from "file" URLs; OplEscribeCookie
            // encrypts the password value before storing it.
            if (urlDocumento.getProtocol().compareTo("file") != 0) {
                OplEscribeCookie("password", szClave);
                OplEscribeCookie("usuario", szUsuario);
            }
            hide();
            dispose();

        } catch (Exception e) {

            // The error details are read back from the client after the failure, using its return
            // code to look up the description.
            CodRet = Cliente.getReturnCode();
            Mensaje = Cliente.getErrorDesc(CodRet);
            DatosAdic = Cliente.getCommData();

            venError.setTitulo("Error de conexión con el Servidor Central");
            venError.setCodigo(CodRet);
            venError.setMensaje(Mensaje);
            venError.setDatosAdic(DatosAdic);
            venError.show();

                btAceptar.setEnabled(true);
                btCancelar.setEnabled(true);

                editClave.setText("");
                editNClave.setText("");
                dosClavesOk = false;
        }
    }

    /**
     * Returns the uppercased password from the last validation, cookie read or logon. After a
     * successful change it is the new password.
     */
    public String getClave() {
        return szClave;
    }

    /**
     * Builds a display date from a day of month, a 0-based month and a year offset from 1900. For
     * idioma 37 the form is "<month> <day> , <year>", otherwise "<day> de <mes> de <year>". For
     * example, m=2 gives "March" or "Marzo", and y=100 becomes 2000. A month outside 0..11 leaves
     * the month name empty.
     */
    private String getFecha(int d, int m, int y, int idioma) {

        Integer iAux = new Integer(d);
        String s_dia = new String(iAux.toString());
        String s_mes = new String();

        switch (m) {
            case 0:
                if (idioma == 37) {
                    s_mes = "January";
                } else {
                    s_mes = "Enero";
                }
                break;

            case 1:
                if (idioma == 37) {
                    s_mes = "February";
                } else {
                    s_mes = "Febrero";
                }
                break;

            case 2:
                if (idioma == 37) {
                    s_mes = "March";
                } else {
                    s_mes = "Marzo";
                }
                break;

            case 3:
                if (idioma == 37) {
                    s_mes = "April";
                } else {
                    s_mes = "Abril";
                }
                break;

            case 4:
                if (idioma == 37) {
                    s_mes = "May";
                } else {
                    s_mes = "Mayo";
                }
                break;

            case 5:
                if (idioma == 37) {
                    s_mes = "June";
                } else {
                    s_mes = "Junio";
                }
                break;

            case 6:
                if (idioma == 37) {
                    s_mes = "July";
                } else {
                    s_mes = "Julio";
                }
                break;

            case 7:
                if (idioma == 37) {
                    s_mes = "August";
                } else {
                    s_mes = "Agosto";
                }
                break;

            case 8:
                if (idioma == 37) {
                    s_mes = "September";
                } else {
                    s_mes = "Septiembre";
                }
                break;

            case 9:
                if (idioma == 37) {
                    s_mes = "October";
                } else {
                    s_mes = "Octubre";
                }
                break;

            case 10:
                if (idioma == 37) {
                    s_mes = "November";
                } else {
                    s_mes = "Noviembre";
                }
                break;

            case 11:
                if (idioma == 37) {
                    s_mes = "December";
                } else {
                    s_mes = "Diciembre";
                }
                break;
        } // end del switch

        // El año viene con base 1900
        y = 1900 + y;

        Integer iAux2 = new Integer(y);
        String s_anyo = new String(iAux2.toString());

        String salida = new String();

        if (idioma == 37) {
            salida = s_mes + " " + s_dia + " , " + s_anyo;
        } else {
            salida = s_dia + " de " + s_mes + " de " + s_anyo;
        }

        return salida;

    }

    public java.lang.String getIdProyecto() {
        return szIdProy;
    }

    /**
     * Normally empty after a successful Conectar, which clears szNClave once the change has been
     * applied.
     */
    public java.lang.String getNClave() {
        return szNClave;
    }

    public String getServidor() {
        return szAppEnlace;
    }

    public String getURL() {
        return szURL;
    }

    public java.lang.String getUsuario() {
        return szUsuario;
    }

    /**
     * Asks the page's JavaScript DeleteCookie function to remove the named cookie with path "/"
     * and a fixed domain. Both a failure to get the window and a failure of the call are printed
     * and rethrown; the result of the call is returned as a String.
     */
    public String OplBorraCookie(String szCookie) throws Exception {

        JSObject win = null;
        try {

            win = JSObject.getWindow(apLocal);

        } catch (Exception e) {

            System.out.println("Error en borrar cookie (1)" + e.getMessage());
            throw e;
        }

        // The order is name, path, domain, matching the arguments of the page's DeleteCookie
        // function.
        String msg[] = new String[3];

        msg[0] = szCookie;
        msg[1] = "/";
        msg[2] = "cliente.example";

        try {
            String szAux = (String) win.call("DeleteCookie", msg);
            return szAux;

        } catch (Exception e) {
            System.out.println("Error 2 en borrar cookies (2)" + e.getMessage());
            throw e;

        }

    }

    /**
     * Pads short values, encrypts the bytes in place with the client's IDEA routine and stores the
     * result through the page's SetCookie function. Values shorter than 8 characters get eight
     * commas appended, so "ABC" becomes "ABC,,,,,,,," (11 characters). OplLeeCookie cuts at the
     * first comma, so any stored value loses everything from its first comma onward. Errors are
     * only printed, and the empty string s is returned.
     */
    public String OplEscribeCookie(String szName, String szValue) {

        String s = new String();

        OpenLinkEncrypt oEncrypt = new OpenLinkEncrypt();

        // The same key bytes are set in OplLeeCookie; the two must match for a written cookie to
        // decode.
        oEncrypt.setKey(new String("CLAVE_CIFRADO_16").getBytes());

        // Relleno hasta el tamaño mínimo de bloque
        if (szValue.length() < 8) {
            szValue += ",,,,,,,,";
        }

        byte[] bValue = szValue.getBytes();

        // The true flag selects encryption; OplLeeCookie passes false on the same key to reverse
        // it.
        oEncrypt.EncryptIDEA(bValue, 0, bValue.length, true);

        // ISO-8859-1 maps each byte to exactly one character, so OplLeeCookie can get the exact
        // encrypted bytes back with the same charset.
        String szValueE = new String(bValue, java.nio.charset.StandardCharsets.ISO_8859_1);

        JSObject win = null;
        try {
            win = JSObject.getWindow(apLocal);
        } catch (Exception e) {

            System.out.println("Error en leer cookie (1)" + e.getMessage());
        }
        // The order is name, value, path, domain, matching the arguments of the page's SetCookie
        // function.
        String msg[] = new String[4];

        msg[0] = szName;
        msg[1] = szValueE;
        msg[2] = "/";
        msg[3] = "cliente.example";

        try {

            String szAux = (String) win.call("SetCookie", msg);
            return szAux;

        } catch (Exception e) {

            System.out.println("Error 2 en leer cookies (2)" + e.getMessage());
        }

        return s;

    }

    /**
     * Reads a cookie through the page's getCookie function, decrypts it and removes the comma
     * padding. A ComFailException gives the literal "undefined" instead of an exception; any other
     * failure is printed and rethrown, which show() treats as "no valid cookie".
     */
    public String OplLeeCookie(String szCookie) throws Exception {

        int iIndice;

        OpenLinkEncrypt oEncrypt = new OpenLinkEncrypt();

        oEncrypt.setKey(new String("CLAVE_CIFRADO_16").getBytes());

        JSObject win = null;
        try {
            win = JSObject.getWindow(apLocal);
        } catch (Exception e) {

            System.out.println("Error en leer cookie (1)" + e.getMessage());
            throw e;
        }
        String msg[] = new String[1];

        msg[0] = szCookie;

        try {

            String szValue = (String) win.call("getCookie", msg);
            byte[] bValue = szValue.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

            oEncrypt.EncryptIDEA(bValue, 0, bValue.length, false);

            String szValueD = new String(bValue);

            // Quitamos el relleno añadido al escribir la cookie
            if ((iIndice = szValueD.indexOf(',')) != -1) {
                szValueD = szValueD.substring(0, iIndice);
            }

            return szValueD;

        } catch (ComFailException e) {
            // Returning "undefined" lets show() go on to compare it with the system user name
            // instead of dropping into its catch block.
            System.out.println("COMFAILEXCEPTION: (DEV)");
            return "undefined";

        } catch (Exception e) {

            System.out.println("Error 2 en leer cookies (2)" + e.getMessage());
            throw e;
        }

    }

    /**
     * Two-step state machine driven by estNClave. On the first step an empty field connects with
     * no change, and a non-empty one goes to validarNClave, which clears the field and asks for it
     * again. On the second step the retyped value is compared with the stored szNClave. A mismatch
     * resets to the first step with an error, while a match sets dosClavesOk and connects.
     */
    private void VerificarNuevaClave() {
        String szAux = new String();

        szAux = editNClave.getText();
        szAux = szAux.toUpperCase();
        int iPar = szAux.length();

        lb_mensaje.setVisible(false);   // Quitamos indicación de error

        if (estNClave) {
            // Stored before validation so the second step has the first entry to compare against;
            // validarNClave reads the field again itself.
            szNClave = szAux;
            if (iPar == 0) {
                nclaveOk = true;
                Conectar(gCliente);
            } else {
                nclaveOk = validarNClave();
            }
        } else {
            if (szNClave.compareTo(szAux) != 0) {
                try {
                    lb_mensaje.setText("No coinciden las dos claves");
                } catch (java.beans.PropertyVetoException e) {
                }
                lb_mensaje.setVisible(true);
                editNClave.setText("");
                // Going back to the first step means the next Enter is treated as a fresh new
                // password.
                estNClave = true;
                szNClave = "";
            } else {
                dosClavesOk = true;

                lb_mensaje.setVisible(false);   // Quitamos indicación de error
                Conectar(gCliente);
            }
        }
    }

    /**
     * Captures the design size before the peer exists, then grows the window by its insets so the
     * client area keeps that size. Each child is shifted by the left and top insets. For example,
     * 290x380 with insets of 4 on the left, right and bottom and 23 on top becomes 298x407, and a
     * child at (48,186) moves to (52,209).
     */
    @Override
    public void addNotify() {
        java.awt.Dimension d = this.getSize();
        super.addNotify();
        if (fComponentsAdjusted) {
            return;
        }
        // Adjust the components based on the insets
        this.setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        java.awt.Component components[] = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            java.awt.Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /**
     * Showing centers the dialog on its parent's bounds: a parent at (0,0) sized 800x600 and a
     * 290x380 dialog give (255,110). Hiding re-enables the parent and gives it focus. With an
     * upper dialog, that dialog is enabled and focused instead, and the parent is disabled again.
     */
    @Override
    public void setVisible(boolean b) {

        if (b) {
            java.awt.Rectangle bounds = getParent().getBounds();
            java.awt.Rectangle abounds = getBounds();

            this.setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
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
     * Also reached through setVisible(true), because AWT's Component.setVisible delegates to
     * show(). The steps run in order: load parameters, fill labels and date, set the logo,
     * initialize the client, check cookies, then either log on automatically or display the form.
     * A failed parameter load leaves the earlier values, normally empty strings.
     */
    public void show() {
        setBounds(245, 100, 295, 390);

        try {
            //Obtenemos los datos de la aplicación del archivo INI.
            Roj.Utilities.Roj_get_app_parm AppPar = new Roj.Utilities.Roj_get_app_parm(urlDocumento, szFileIni);
            szApp = AppPar.getApp();
            szAppDesc = " " + AppPar.getAppDesc();
            szAppVersion = AppPar.getAppVersion();
            szAppFecha = AppPar.getAppFecha();
            szAppEnlace = AppPar.getServidor();
            szIdProy = AppPar.getIdProy();
            szEmpresa = AppPar.getEmpresa();

            szLogo = AppPar.getLogo();

            iConexion = AppPar.getConexion();
            iContinuar = AppPar.getContinuar();
            iPerfil = AppPar.getPerfil();

            iControlVersion = AppPar.getContVers();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        try {
            l3D_app.setText(szApp);
            lb_appFecha.setText(szAppFecha);
            lb_appVersion.setText("Versión: " + szAppVersion);
            wl_Descr.setText(szAppDesc);
            setTitle(szApp + " - Entrada al sistema");

        } catch (java.beans.PropertyVetoException e) {
        }

        Fecha = new java.util.Date();
        dia = Fecha.getDate();
        mes = Fecha.getMonth();
        anyo = Fecha.getYear();

        try {
            lb_fecha.setText(getFecha(dia, mes, anyo, iIdioma));
        } catch (java.beans.PropertyVetoException e) {
        }

        try {
            try {
                iv_Logo.setURL(symantec.itools.net.RelativeURL.getURL(szLogo));
            } catch (java.beans.PropertyVetoException e) {
            }
        } catch (java.net.MalformedURLException e) {
        }

        // Shared by the setInit failure and the automatic-logon failure below; a failed setInit
        // shows the error but show() still continues to the cookie step.
        Roj.Dialogos.Dlg_error venError = new Roj.Dialogos.Dlg_error(new java.awt.Frame(), 0);

        try {
            gCliente.setInit(urlDocumento);
        } catch (Exception e) {
            String DatosAdic = new String();
            String Mensaje = new String();
            String CodRet = new String();

            CodRet = gCliente.getReturnCode();
            Mensaje = gCliente.getErrorDesc(CodRet);
            DatosAdic = gCliente.getCommData();

            venError.setTitulo("Error de conexión con el Servidor Central");
            venError.setCodigo(CodRet);
            venError.setMensaje(Mensaje);
            venError.setDatosAdic(DatosAdic);

            venError.show();
        }

        try {

            // Las cookies solo son válidas si pertenecen al usuario de red actual
            if (urlDocumento.getProtocol().compareTo("file") != 0) {
                szUsuario = OplLeeCookie("usuario");
                szClave = OplLeeCookie("password");

                String szUsuRed = System.getProperty("user.name");
                szUsuRed = szUsuRed.toUpperCase();

                // compareTo is case-sensitive, which works because Conectar stores the cookie user
                // already uppercased.
                if (szUsuRed.compareTo(szUsuario) != 0) {
                    bValCookie = false;

                } else {
                    bValCookie = true;
                }

            } else {
                bValCookie = false;
            }

        } catch (Exception e) {
            bValCookie = false;

        }

        // When the cookie user is valid the form is only displayed if the automatic logon fails;
        // on success super.show() is never called and the caller reads the getters.
        if (bValCookie) {
            String DatosAdic = new String();
            String Mensaje = new String();
            String CodRet = new String();
            szNClave = editNClave.getText().toUpperCase();
            szURL = urlDocumento.toString();

            try {
                gCliente.of_Logon(szAppEnlace, szIdProy, szUsuario, szClave, "");

            } catch (Exception e) {

                CodRet = gCliente.getReturnCode();
                Mensaje = gCliente.getErrorDesc(CodRet);
                DatosAdic = gCliente.getCommData();

                venError.setTitulo("Error de conexión con el Servidor Central");
                venError.setCodigo(CodRet);
                venError.setMensaje(Mensaje);
                venError.setDatosAdic(DatosAdic);
                venError.show();

                editClave.setText("");
                editNClave.setText("");
                // The form is displayed with both password fields cleared so the user types the
                // password again.
                super.show();

            }

        } else {
            super.show();
        }
    }

    /**
     * Accepts 1 to 8 characters after uppercasing and stores the result in szClave. An empty field
     * gives "Debe introducir la clave de usuario", and 9 or more characters give the length
     * message. The message label is shown on failure and hidden on success.
     */
    private boolean validarClave() {
        int iPar = 0;

        //Recupero el valor del campo clave y su tamaño
        szClave = editClave.getText();
        szClave = szClave.toUpperCase();
        iPar = szClave.length();

        //Validamos que el campo tenga un valor y que la extensión no supere los 8 carácteres
        if (iPar < 1 || iPar > 8) {

            //Escribimos el error que se produce
            try {
                if (iPar < 1) {
                    lb_mensaje.setText("Debe introducir la clave de usuario");
                } else {
                    lb_mensaje.setText("La clave no debe exceder de 8 caracteres");
                }
            } catch (java.beans.PropertyVetoException e) {
            }

            //Volvemos visible la etiqueta con la descripción del error
            lb_mensaje.setVisible(true);
            claveOk = false;
        } else {
            lb_mensaje.setVisible(false);
            claveOk = true;
        }
        return claveOk;
    }

    /**
     * Uses szClave as last stored by validarClave, Conectar or the cookie read in show(), not the
     * current text of editClave. A value over 8 characters or equal to the old password is
     * rejected and the field cleared. Otherwise the field is cleared, the user is asked to retype,
     * and estNClave moves to the confirmation step.
     */
    private boolean validarNClave() {

        int iPar = 0;

        //Recupero el valor del campo clave y su tamaño
        szNClave = editNClave.getText();
        szNClave = szNClave.toUpperCase();
        iPar = szNClave.length();

        //Validamos que la extensión no supere los 8 carácteres
        if (iPar > 8) {
            //Escribimos el error que se produce
            try {
                lb_mensaje.setText("La nueva clave no debe exceder de 8 caracteres");
            } catch (java.beans.PropertyVetoException e) {
            }

            //Volvemos visible la etiqueta con la descripción del error
            lb_mensaje.setVisible(true);

            editNClave.setText("");

            nclaveOk = false;
        } else {

            if (szClave.compareTo(szNClave) == 0) {
                try {
                    lb_mensaje.setText("Clave antigua no debe ser igual a clave nueva");
                } catch (java.beans.PropertyVetoException e) {
                }

                //Volvemos visible la etiqueta con la descripción del error
                lb_mensaje.setVisible(true);

                editNClave.setText("");

                nclaveOk = false;
            } else {
                editNClave.setText("");
                try {
                    lb_mensaje.setText("Introduzca otra vez la nueva clave");
                } catch (java.beans.PropertyVetoException e) {
                }

                //Volvemos visible la etiqueta con la descripción del error
                lb_mensaje.setVisible(true);

                estNClave = false;
                nclaveOk = true;
            }
        }

        return nclaveOk;
    }

    /**
     * Accepts 1 to 8 characters after uppercasing and stores the result in szUsuario. On success
     * it also moves focus to the password field, so every caller, Conectar included, gets that
     * focus change.
     */
    private boolean validarUsuario() {

        int iPar = 0;

        //Recupero el valor del campo nombre de usuario y su tamaño
        szUsuario = editUsuario.getText();
        szUsuario = szUsuario.toUpperCase();
        iPar = szUsuario.length();

        //Validamos que el campo tenga un valor y que la extensión no supere los 8 carácteres
        if (iPar < 1 || iPar > 8) {

            //Volvemos visible la etiqueta con la descripción del error
            //que se produce
            try {
                if (iPar < 1) {
                    lb_mensaje.setText("Debe introducir el nombre de usuario");
                } else {
                    lb_mensaje.setText("Usuario no debe exceder de 8 caracteres");
                }
            } catch (java.beans.PropertyVetoException e) {
            }

            lb_mensaje.setVisible(true);
            usuOk = false;
        } else {

            //Pasamos el foco al campo Clave
            editClave.requestFocus();

            lb_mensaje.setVisible(false);
            usuOk = true;
        }

        return usuOk;

    }

    /**
     * Non-static so it can compare the event source with editUsuario directly; it forwards to a
     * handler with an empty body.
     */
    class SymText implements java.awt.event.TextListener {

        @Override
        public void textValueChanged(java.awt.event.TextEvent event) {
            Object object = event.getSource();
            if (object == editUsuario) {
                editUsuario_TextValueChanged(event);
            }
        }
    }
}
