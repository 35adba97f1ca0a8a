/*
 * Runs one popup action on a single SVN element. actionPerformed matches the event's action
 * command against the SVNMenuPopupConstructor constants. Where a branch needs an SVNEntrada, it
 * resolves one through getEntrada. It then opens a log frame, a file viewer, a save dialog, a
 * comparison viewer or a properties dialog. Any exception from a branch is caught and shown in an
 * error dialog instead of propagating.
 */
package es.belnora.svn.gui.menu;

import es.belnora.svn.SVNControladorException;
import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;
import es.belnora.svn.propiedades.SVNPropiedadesDialog;
import es.belnora.svn.showlog.ShowLogFrame;
import es.belnora.svn.util.UtilFichero;
import es.belnora.svn.util.UtilFicheroComando;
import es.belnora.svn.visor.SVNVisorFicheroEdicion;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import org.jdesktop.swingx.JXErrorPane;

/**
 * Handles the popup items built by SVNMenuPopupConstructor, by their COMANDO_ constants.
 */
public class PopupMenuActionListener implements ActionListener
{
  public PopupMenuActionListener(SVNControlador controladorRecibo, SVNElemento elementoRecibo)
  {
    super();
    controlador = controladorRecibo;
    svnElemento = elementoRecibo;
  }
    
  private SVNControlador controlador;
  private SVNElemento svnElemento;
  
  /**
   * Resolves the element to an entry in one of three ways. An SVNEntrada is used directly, and an
   * SVNLogEntrada supplies its own entry. For an SVNLogRutaEntrada, the controller looks the entry
   * up by path and revision. Any other element type returns null.
   */
  private SVNEntrada getEntrada() throws SVNControladorException
  {
    SVNEntrada result = null;
    if (svnElemento instanceof SVNEntrada)
      result = (SVNEntrada) svnElemento;
    else if (svnElemento instanceof SVNLogEntrada)
      result = ((SVNLogEntrada) svnElemento).getEntrada();
    else if (svnElemento instanceof SVNLogRutaEntrada)
      result = controlador.getEntrada(((SVNLogRutaEntrada) svnElemento).getPath(), ((SVNLogRutaEntrada) svnElemento).getRevision());
    return result;
  }

  public void actionPerformed(ActionEvent action)
  {
    try {
      if (SVNMenuPopupConstructor.COMANDO_SHOW_LOG.equals(action.getActionCommand())) {
        ShowLogFrame showLogFrame = new ShowLogFrame(controlador, getEntrada());
        showLogFrame.initProceso();
        showLogFrame.setVisible(true);
      }
      else if (SVNMenuPopupConstructor.COMANDO_VER.equals(action.getActionCommand())) {
        SVNEntrada entrada = getEntrada();
        // The remote file is fetched once and cached on the entry, so later Ver or Guardar como
        // actions reuse it.
        if (entrada.getFicheroRemoto() == null)
          entrada.setFicheroRemoto(controlador.getFichero(entrada));
        controlador.getLogger().log(entrada.getFicheroRemoto().getAbsolutePath());
        UtilFicheroComando comando = new UtilFicheroComando(controlador, entrada.getFicheroRemoto());
        controlador.getLogger().log("Ejecucion " + comando.visualizar());
      }
      else if (SVNMenuPopupConstructor.COMANDO_PROPIEDADES.equals(action.getActionCommand())) {
        SVNPropiedadesDialog propiedades = new SVNPropiedadesDialog(controlador);
        propiedades.setVisible(true);
      }
      else if (SVNMenuPopupConstructor.COMANDO_GUARDAR_COMO.equals(action.getActionCommand())) {
        SVNEntrada entrada = getEntrada();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setSelectedFile(new File(entrada.getNombre()));
        int returnVal = fileChooser.showSaveDialog(controlador.getRootWindow());
        // Cancelling the dialog does nothing. On approval, the remote copy is written to the
        // chosen file, which is then opened instead of the cached remote one.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          File ficheroLocal = fileChooser.getSelectedFile();
          if (entrada.getFicheroRemoto() == null)
            entrada.setFicheroRemoto(controlador.getFichero(entrada));
          UtilFichero.copiarFichero(entrada.getFicheroRemoto(), ficheroLocal);
          UtilFicheroComando comando = new UtilFicheroComando(controlador, ficheroLocal);
          comando.visualizar();
        }
      }
      else if (SVNMenuPopupConstructor.COMANDO_COMPARAR.equals(action.getActionCommand())) {
        // Compares by opening a viewer on the revision before the entry, as the controller
        // resolves it.
        new SVNVisorFicheroEdicion(controlador.getEntradaRevisionAnterior(getEntrada()));
      }
      else
        System.out.println(action.toString());
    }
    catch (Exception e) {
      Exception exception = e;
      // An exception without a message is wrapped with a generic one, so the error pane has text
      // to show while the cause is kept.
      if (exception.getMessage() == null)
        exception = new Exception("Error inesperado", exception);
      JXErrorPane.showDialog(exception);
    }
  }

}
