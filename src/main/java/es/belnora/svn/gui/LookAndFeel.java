package es.belnora.svn.gui;

import javax.swing.UIManager;

/**
 * Aspecto de la aplicacion; se establece antes de crear ninguna ventana.
 */
public class LookAndFeel {

    /**
     * Usa el look and feel del sistema. Si no se puede establecer se queda el de Swing.
     */
    public static void initComponentDefaults() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
