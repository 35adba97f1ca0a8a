package es.belnora.svn.gui.menu;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.gui.cmd.SVNCmdMostrarLogs;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Barra de estado de la ventana del explorador, con sus elementos a la izquierda.
 */
public class SVNBarra extends JPanel
{

  public SVNBarra(SVNControlador controladorRecibo)
  {
    super();
    // "Logs" abre la ventana de logs del controlador y queda desactivado hasta que se cierra.
    SVNBarraItem itemLogs = new SVNBarraItem("Logs");
    itemLogs.setComando(new SVNCmdMostrarLogs(controladorRecibo));
    setLayout(new FlowLayout(FlowLayout.LEFT));
    add(itemLogs);
  }
}
