/*
 * Opens, edits or prints a file with the tools of the running system, picking a platform executor
 * once in the constructor. On Linux the desktop is found from environment variables read through a
 * shell and cached in a static field; viewing then tries kfmclient or gnome-open before falling
 * back to an in-program window. Any other system goes through Windows ShellExecute. Each public
 * action stores the executor's code in resultado and returns true when that code is nonzero.
 */
package es.belnora.svn.util;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNError;
import es.belnora.svn.util.jna.Shell32;
import es.belnora.svn.visor.SVNVisorFicheroEdicion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * UtilFicheroComando - Visualiza, edita o imprime ficheros con las herramientas del sistema
 * 
 */
public class UtilFicheroComando {
  /**
   * Chosen once in the constructor and never replaced, so this instance keeps the platform and
   * desktop it found then.
   */
  private Ejecutor ejecutor;
  private File fichero;
  /**
   * Code from the last action; stays 0 until visualizar, editar or imprimir is called.
   */
  private int resultado = 0;
  private SVNControlador controlador;
  
  public static final String SO_WINDOWS_XP = "Windows XP";
  public static final String SO_WINDOWS_ME = "Windows Me";
  public static final String SO_WINDOWS_2000 = "Windows 2000";
  public static final String SO_WINDOWS_95 = "Windows 95";
  public static final String SO_WINDOWS_98 = "Windows 98";

  public UtilFicheroComando(SVNControlador controladorRecibo, String ficheroRecibo) {
    this(controladorRecibo, new File(ficheroRecibo));
  }

  public UtilFicheroComando(SVNControlador controladorRecibo, File ficheroRecibo) {
    // The controller is stored before inicializarEjecutor runs, because getEnv logs errors through
    // it and EjecutorLinux keeps it.
    this.controlador = controladorRecibo;
    this.fichero = ficheroRecibo.getAbsoluteFile();
    this.ejecutor = inicializarEjecutor();
  }

  /**
   * True for any nonzero code: on Linux a desktop opener that exits with 0 gives -1, so true,
   * while the fallback window gives 0, so false.
   */
  public boolean visualizar() throws Exception {
    this.resultado = this.ejecutor.visualizar(fichero);
    if (this.resultado != 0) return true;
    return false;
  }

  public boolean editar() throws Exception {
    this.resultado = this.ejecutor.editar(fichero);
    if (this.resultado != 0) return true;
    return false;
  }

  public boolean imprimir() throws Exception {
    this.resultado = this.ejecutor.imprimir(fichero);
    if (this.resultado != 0) return true;
    return false;
  }

  public int getResultado() {
    return this.resultado;
  }

  private interface Ejecutor {
    int visualizar(File fichero) throws Exception;
    int editar(File fichero) throws Exception;
    int imprimir(File fichero) throws Exception;
  }

  private static final class EjecutorWindows implements Ejecutor {

    /**
     * Both visualizar and editar use the open verb with the window minimized and not activated;
     * the ShellExecute result is returned unchanged.
     */
    public int editar(File ficheroRecibo) throws Exception {
      Shell32 shell32Instancia = Shell32.INSTANCE;

      // 7 = SW_SHOWMINNOACTIVE
      return shell32Instancia.ShellExecute(null, "open", ficheroRecibo.getAbsolutePath(), null, null,
          7);
    }

    public int imprimir(File ficheroRecibo) throws Exception {
      Shell32 shell32Instancia = Shell32.INSTANCE;

      // 1 = SW_SHOWNORMAL
      return shell32Instancia.ShellExecute(null, "print", ficheroRecibo.getAbsolutePath(), null, null,
          1);
    }

    public int visualizar(File ficheroRecibo) throws Exception {
      return editar(ficheroRecibo);
    }
  }

  private static final class EjecutorLinux implements Ejecutor {

    private String entorno;
    private SVNControlador controlador;

    public EjecutorLinux(SVNControlador controladorRecibo, String entornoRecibo) {
      this.entorno = entornoRecibo;
      this.controlador = controladorRecibo;
    }

    /**
     * Shows the in-program editing window and returns 0, so editar() reports false.
     */
    public int editar(File ficheroRecibo) throws Exception {
      SVNVisorFicheroEdicion visor = new SVNVisorFicheroEdicion(ficheroRecibo);
      visor.setVisible(true);
      return 0;
    }

    public int imprimir(File ficheroRecibo) throws Exception {
      // Hay que implementar esta función para poder imprimir.
      SVNVisorFicheroEdicion visor = new SVNVisorFicheroEdicion(ficheroRecibo);
      visor.setVisible(true);
      return 0;
    }

    /**
     * An exception from exec, for example when kfmclient or gnome-open cannot be run, goes to the
     * caller instead of reaching the fallback window.
     */
    public int visualizar(File ficheroRecibo) throws Exception {
      Process proceso = null;
      if ("kde".equals(this.entorno)) {
        controlador.getLogger().log("LinuxEjecutor: kfmclient exec " + ficheroRecibo.getAbsolutePath());
        proceso = Runtime.getRuntime().exec(new String[] { "kfmclient", "exec", ficheroRecibo.getAbsolutePath() });
      } else {
        if ("gnome".equals(this.entorno)) {
          controlador.getLogger().log("LinuxEjecutor: gnome-open " + ficheroRecibo.getAbsolutePath());
          proceso = Runtime.getRuntime().exec(new String[] { "gnome-open", ficheroRecibo.getAbsolutePath() });
        } else {
          controlador.getLogger().log("LinuxEjecutor: Entorno desconocido.");
        }
      }

      // waitFor blocks until the opener exits. Exit 0 gives -1; a nonzero exit, or an unknown
      // desktop where proceso stays null, opens the in-program window and gives 0.
      if (proceso != null && proceso.waitFor() == 0) {
        return -1;
      } else {
        SVNVisorFicheroEdicion visor = new SVNVisorFicheroEdicion(ficheroRecibo);
        visor.setVisible(true);
        return 0;
      }
    }
  }

  /**
   * Shared by every instance and filled on first use: null means not yet computed, an empty string
   * means no known desktop.
   */
  private static String linuxDesktop = null;

  private String getEnv(String envvar) {
    String comando = "/bin/sh -c \"echo $" + envvar + "\"";
    try {
      // El comando se pasa como un único argumento a la shell
      Process p = Runtime.getRuntime().exec(new String[] { "/bin/sh", "-c", "echo $" + envvar });
      BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
      String value = br.readLine();
      // The shell has printed its line: its output is closed and the process waited for.
      br.close();
      p.waitFor();
      // An unset variable prints an empty line and no output gives null; both come back as an
      // empty string, which getLinuxDesktop reads as unset.
      if (value == null) {
        return "";
      } else {
        return value.trim();
      }
    } catch (Exception error) {
      controlador.getLogger().error(SVNError.getError(SVNError.ERROR_OBTENER_ENTORNO, error, new String[] { comando }));
    }

    return "";
  }

  private String getLinuxDesktop() {
    if (linuxDesktop != null) {
      return linuxDesktop;
    }
    // KDE is checked first: if either KDE variable is nonempty the result is kde, else gnome if
    // either GNOME variable is nonempty, else an empty string.
    if ("".equals(getEnv("KDE_FULL_SESSION"))
        && "".equals(getEnv("KDE_MULTIHEAD"))) {
      if ("".equals(getEnv("GNOME_DESKTOP_SESSION_ID"))
          && "".equals(getEnv("GNOME_KEYRING_SOCKET"))) {
        linuxDesktop = "";
      } else {
        linuxDesktop = "gnome";
      }
    } else {
      linuxDesktop = "kde";
    }
    return linuxDesktop;
  }

  private Ejecutor inicializarEjecutor() {
    // An os.name containing LINUX, in any case, selects Linux; every other system gets the Windows
    // executor.
    if (System.getProperty("os.name").toUpperCase().indexOf("LINUX") != -1) {
      return new EjecutorLinux(this.controlador, getLinuxDesktop());
    }
    return new EjecutorWindows();
  }
}
