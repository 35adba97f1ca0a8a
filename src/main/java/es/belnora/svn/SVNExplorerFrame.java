/*
 * Swing window for browsing a repository: an editable address combo box, a "=>" button, a
 * scrollable SVNTree and a status bar, all driven through a shared SVNControlador. Construction
 * runs initComponents, then loadCache, then initEvents. Listeners are attached last, so the first
 * item added to the empty combo, which JComboBox selects and announces with an action event,
 * starts no tree load. explorar connects and loads the tree, and it links tree selection back to
 * the address box through the urlCambio flag. Closing by window button or Escape disposes the
 * frame, and windowClosed then unregisters it from the controller.
 */
package es.belnora.svn;

import es.belnora.svn.cnf.SVNConfiguracion;
import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.evento.SVNNodoSeleccionListener;
import es.belnora.svn.gui.SVNTree;
import es.belnora.svn.gui.SVNWindow;
import es.belnora.svn.gui.menu.SVNBarra;
import es.belnora.svn.modelo.SVNEntrada;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class SVNExplorerFrame extends JFrame implements SVNWindow {

  private SVNControlador controlador = null;
  private SVNTree arbol = new SVNTree();
  private JComboBox direccion = new JComboBox();
  private JButton button = new JButton("=>");
  private SVNBarra statusBar = null;
  /**
   * True only while a tree selection writes its path into the combo box. The comboBoxChanged
   * handler skips work while it is set, so clicking a tree node does not reload the tree.
   */
  private boolean urlCambio = false;

  public SVNExplorerFrame(SVNControlador controladorRecibo) {
    controlador = controladorRecibo;
    initComponents();
    loadCache();
    initEvents();
  }

  /**
   * Copies url, password and user into the singleton controller's configuration, as SVNExplorer
   * does, before building the window.
   */
  public SVNExplorerFrame(SVNConfiguracion configuracionRecibo) {
    controlador = SVNControlador.getControlador();
    controlador.getConfiguracion().setUrl(configuracionRecibo.getUrl());
    controlador.getConfiguracion().setPassword(configuracionRecibo.getPassword());
    controlador.getConfiguracion().setUsuario(configuracionRecibo.getUsuario());
    initComponents();
    loadCache();
    initEvents();
  }

  public void explorar() {
    try {
      // Connecting must come before the load. Any exception from either is only printed, and the
      // already visible frame stays open.
      controlador.conectar();

      // The empty relative path loads the tree from the connected location itself.
      arbol.load(controlador, "");
      arbol.addNodoSeleccionListener(new SVNNodoSeleccionListener() {

        public void nodoSeleccionado(Object origen, SVNEntrada entradaSeleccionada) {
          urlCambio = true;
          direccion.setSelectedItem(entradaSeleccionada.getRutaAbsoluta());
          urlCambio = false;          
        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initComponents() {
    // windowClosed fires after dispose(), which DISPOSE_ON_CLOSE and the Escape action both
    // trigger, so every way of closing unregisters the frame.
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        salir(); // Desregistramos la ventana con el controlador general
      }

    });

    direccion.setEditable(true);
    controlador.setRootWindow(this);
    setTitle("SVNExplorador");
    JScrollPane scrollPanel = new JScrollPane(arbol);
    statusBar = new SVNBarra(controlador);
    button.setMargin(new Insets(0, 0, 0, 0));
    setLayout(new GridBagLayout());
    // Row 0 holds the address box, which takes all extra width, and the button at its natural
    // size. Row 1 holds the tree, which spans both columns and takes the extra height. Row 2 holds
    // the status bar.
    add(direccion, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(button, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    add(scrollPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                                            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    add(statusBar, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    pack();
    // Overrides the packed size, so the frame always opens at 500 by 600 pixels.
    setSize(500, 600);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // cerrar con ESCAPE
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                                                                     "ESCAPE");
    getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dispose(); // Cerrar la ventana
      }
    });

  }

  private void initEvents() {
    direccion.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent key) {
        if (key.getKeyCode() == KeyEvent.VK_ENTER) {
          // The typed text is turned into a path relative to the connected repository. A null
          // result loads nothing.
          String ruta = controlador.getRutaCompletaRelativa(direccion.getSelectedItem().toString());
          if (ruta != null)
            arbol.load(controlador, ruta);
        }
      }
    });

    direccion.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        System.out.println(e.getID());
      }
    });

    button.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Opens another frame on the same controller and registers it like the first one.
        SVNExplorerFrame explorer = new SVNExplorerFrame(controlador);
        explorer.setVisible(true);
        explorer.explorar();
        controlador.registrarVentana(explorer);
      }
    });

    direccion.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // comboBoxEdited fires when typed text is committed. The text is appended to the combo and
        // to the controller's URL list without checking for repeats, so entering it twice lists it
        // twice.
        if ("comboBoxEdited".equals(e.getActionCommand())) {
          String ruta = controlador.getRutaCompletaRelativa(direccion.getSelectedItem().toString());
          direccion.addItem(direccion.getSelectedItem().toString());
          controlador.getArrayListURLEntradas().add(direccion.getSelectedItem().toString());
          if (ruta != null)
            arbol.load(controlador, ruta);
        } else if ("comboBoxChanged".equals(e.getActionCommand())){
          
          // A choice from the drop-down list reloads the tree. A URL outside the current
          // repository instead becomes the configured url, the controller reconnects and the tree
          // loads from its root.
          if (!urlCambio) {// Si es ha modificado desde el menú desplegable
            String ruta = controlador.getRutaCompletaRelativa(direccion.getSelectedItem().toString());
            if (ruta != null)
              arbol.load(controlador, ruta);
            else{
              controlador.getConfiguracion().setUrl(direccion.getSelectedItem().toString());
              controlador.conectar();
              arbol.load(controlador, "");          
            }
          }
        }
      }
    });
  }

  /**
   * Removes this frame from the controller's window registry.
   */
  private final void salir() {

    controlador.desregistrarVentana(this); // Desregistramos la ventana con el controlador general
  }

  /**
   * Fills the address box from the controller's stored URL list, in list order.
   */
  private final void loadCache() {
    for (String entrada : controlador.getArrayListURLEntradas()){
      direccion.addItem(entrada);      
    }
  }
}
