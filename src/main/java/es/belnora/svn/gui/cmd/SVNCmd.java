/*
 * A command whose actuar runs it and whose fireCmdFin tells every registered SVNCmdListener it has
 * finished. This base actuar finishes at once, while subclasses may report the finish later.
 */
package es.belnora.svn.gui.cmd;

import es.belnora.svn.cnf.SVNControlador;

import java.util.ArrayList;

public class SVNCmd
{
  private SVNCmd()
  {
    super();
  }
  
  public SVNCmd(SVNControlador controladorRecibo)
  {
    super();
    controlador = controladorRecibo;
  }

  private SVNControlador controlador;
  private ArrayList<SVNCmdListener> listeners = new ArrayList<SVNCmdListener>();

  public void actuar()
  {
    fireCmdFin();
  }

  protected SVNControlador getControlador()
  {
    return controlador;
  }
  
  public void addCmdListener(SVNCmdListener cmdListener)
  {
    listeners.add(cmdListener);
  }
  
  /**
   * Listeners are notified in the order they were added, and a listener added twice is notified
   * twice.
   */
  protected void fireCmdFin()
  {
    for (SVNCmdListener listener : listeners)
      listener.fin();
  }
}
