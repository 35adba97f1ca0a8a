/*
 * Callback that a command invokes once it has finished its work.
 */
package es.belnora.svn.gui.cmd;

public interface SVNCmdListener
{
  public void fin();
}
