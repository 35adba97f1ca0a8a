/*
 * Opens a log window for the controller and reports the command finished only when that window
 * closes, not when actuar returns.
 */
package es.belnora.svn.gui.cmd;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.log.SVNLogFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SVNCmdMostrarLogs extends SVNCmd
{

  public SVNCmdMostrarLogs(SVNControlador controlador)
  {
    super(controlador);
  }
    
  public void actuar()
  {
    SVNLogFrame logFrame = new SVNLogFrame(getControlador());
    logFrame.setVisible(true);
    // AWT calls windowClosed only after the frame has been disposed, not when it is merely hidden.
    logFrame.addWindowListener(new WindowAdapter() {

      public void windowClosed(WindowEvent e)
      {
        fireCmdFin();
      }
    });
  }
}
