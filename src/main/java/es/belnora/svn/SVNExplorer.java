/*
 * Starts the explorer from the command line by copying the url, user and password into the shared
 * SVNControlador's configuration and opening a first SVNExplorerFrame. The instance sets itself as
 * the controller's windows listener. Its registrarVentana and desregistrarVentana methods keep the
 * list of open windows, and removing the last one saves the controller cache and ends the JVM.
 */
package es.belnora.svn;

import es.belnora.svn.cnf.SVNConfiguracion;
import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.gui.LookAndFeel;
import es.belnora.svn.gui.SVNWindow;
import es.belnora.svn.gui.SVNWindowsListener;

import java.util.ArrayList;

public class SVNExplorer implements SVNWindowsListener {

  /**
   * Open explorer windows; when this list empties, the application exits.
   */
  private ArrayList<SVNWindow> ventanas = new ArrayList<SVNWindow>(); // Arraylist que guarda todas las ventanas
  private SVNControlador controlador = null;

  public SVNExplorer(SVNConfiguracion configuracionRecibo) {
    controlador = SVNControlador.getControlador();
    controlador.getConfiguracion().setUrl(configuracionRecibo.getUrl());
    controlador.getConfiguracion().setPassword(configuracionRecibo.getPassword());
    controlador.getConfiguracion().setUsuario(configuracionRecibo.getUsuario());
    controlador.setWindowsListener(this);
  }

  public void explorar() {
    SVNExplorerFrame explorer = new SVNExplorerFrame(controlador);
    controlador.registrarVentana(explorer);
    explorer.setVisible(true);
    explorer.explorar();
  }

  /**
   * The cache is saved before System.exit, because exiting ends the JVM straight away.
   */
  private final void salir() {
    controlador.saveCache();
    System.exit(0);
  }

  public void registrarVentana(SVNWindow ventana) {
    ventanas.add(ventana);
  }

  public void desregistrarVentana(SVNWindow ventana) {
    ventanas.remove(ventana);
    // Uses <= 0 rather than == 0, so removing a window that was never registered also exits once
    // the list is empty.
    if (ventanas.size() <= 0) { // la ventana que se acaba de cerrar era la ultima
      salir();
    }
  }

  /**
   * Code 1 prints the usage line first; any code ends the process with that value as exit status.
   */
  public static final void error(int error) {
    if (error == 1)
      System.out.println("Faltan argumentos SVNExplorer <url>  [usuario]  [password]  ");
    System.exit(error);
  }

  public static void main(String[] argv) throws Exception {
    LookAndFeel.initComponentDefaults();
    SVNConfiguracion configuracion = new SVNConfiguracion();

    // No arguments exits with code 1, so the code after this only runs with a url. User and
    // password are optional and keep whatever SVNConfiguracion starts with.
    if (argv == null || argv.length == 0) {
      error(1);
    } else {
      if (argv.length > 0)
        configuracion.setUrl(argv[0]);
      if (argv.length > 1)
        configuracion.setUsuario(argv[1]);
      if (argv.length > 2)
        configuracion.setPassword(argv[2]);
    }

    SVNExplorer svnExplorer = new SVNExplorer(configuracion);
    svnExplorer.explorar();
  }
}
