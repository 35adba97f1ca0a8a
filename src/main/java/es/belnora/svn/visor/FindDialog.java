/*
 * Lets the user search the text of an SVNVisorFicheroEdicion. The constructor lays out one tab
 * holding the field, the direction buttons and two buttons. buscar reads the whole document
 * through the viewer, locates the text with indexOf or lastIndexOf starting from the text pane's
 * current selection, and passes the match to the viewer's setSelection.
 */
package es.belnora.svn.visor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Dialogo Buscar del visor. La pestaña 0 busca la siguiente aparicion del texto, hacia abajo
 * o hacia arriba desde la seleccion actual, y la selecciona en el visor.
 */
public class FindDialog extends JDialog {

    private SVNVisorFicheroEdicion visor;
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JTextField txtBuscar = new JTextField(20);
    private JRadioButton rdArriba = new JRadioButton("Arriba");
    private JRadioButton rdAbajo = new JRadioButton("Abajo", true);

    public FindDialog(SVNVisorFicheroEdicion visorRecibo, int indice) {
        // The dialog is owned by the viewer and is not modal, so the user can keep working in the
        // viewer while it stays open.
        super(visorRecibo, "Buscar", false);
        visor = visorRecibo;

        JPanel panelBuscar = new JPanel(new BorderLayout());
        JPanel panelTexto = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelTexto.add(new JLabel("Buscar:"));
        panelTexto.add(txtBuscar);
        panelBuscar.add(panelTexto, BorderLayout.NORTH);

        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rdArriba);
        grupo.add(rdAbajo);
        JPanel panelDireccion = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panelDireccion.add(rdArriba);
        panelDireccion.add(rdAbajo);
        panelBuscar.add(panelDireccion, BorderLayout.CENTER);

        JButton btnBuscar = new JButton("Buscar siguiente");
        // One listener serves both the button and Enter in the text field, so both run the same
        // search.
        ActionListener buscar = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buscar();
            }
        };
        btnBuscar.addActionListener(buscar);
        txtBuscar.addActionListener(buscar);
        JButton btnCerrar = new JButton("Cerrar");
        btnCerrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is only hidden, not disposed, so the typed text and the chosen
                // direction are still there when it is shown again.
                setVisible(false);
            }
        });
        JPanel panelBotones = new JPanel(new GridLayout(2, 1));
        panelBotones.add(btnBuscar);
        panelBotones.add(btnCerrar);
        JPanel panelEste = new JPanel(new BorderLayout());
        panelEste.add(panelBotones, BorderLayout.NORTH);
        panelBuscar.add(panelEste, BorderLayout.EAST);

        tabbedPane.addTab("Buscar", panelBuscar);
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        // JTabbedPane rejects an index that has no tab, and only tab 0 exists here.
        setSelectedIndex(indice);
        getRootPane().setDefaultButton(btnBuscar);
        // El visor centra el dialogo con su tamaño.
        pack();
    }

    public void setSelectedIndex(int indice) {
        tabbedPane.setSelectedIndex(indice);
    }

    /**
     * Hacia abajo busca desde el final de la seleccion; hacia arriba, antes de su inicio.
     */
    private void buscar() {
        String buscado = txtBuscar.getText();
        if (buscado.length() == 0)
            return;
        try {
            Document documento = visor.getDocument();
            // The full text is read so that string indexes are document offsets, the same units as
            // the selection bounds and setSelection.
            String texto = documento.getText(0, documento.getLength());
            boolean arriba = rdArriba.isSelected();
            // Searching upward from selectionStart - 1 and downward from selectionEnd skips the
            // match that is already selected. Example: in abcabc with 3..6 selected, upward
            // lastIndexOf(abc, 2) = 0 and downward indexOf(abc, 6) = -1.
            int posicion = arriba
                    ? texto.lastIndexOf(buscado, visor.getTextPane().getSelectionStart() - 1)
                    : texto.indexOf(buscado, visor.getTextPane().getSelectionEnd());
            if (posicion == -1) {
                JOptionPane.showMessageDialog(this, "No se encuentra el texto: " + buscado);
            }
            else {
                visor.setSelection(posicion, posicion + buscado.length(), arriba);
            }
        }
        catch (Exception e) {
            // Any failure is only printed, and the dialog stays open as it was.
            e.printStackTrace();
        }
    }
}
