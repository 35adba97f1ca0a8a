/*
 * Callback for a chosen log entry; the changed-file panel reloads its table from it.
 */
package es.belnora.svn.showlog;

import es.belnora.svn.modelo.SVNLogEntrada;

public interface SVNLogEntradaListener
{
  public void entradaSeleccionada(SVNLogEntrada entradaSeleccionada);

}
