/*
 * Extends the log-entry callback with a second callback for log entries that were not accepted.
 */
package es.belnora.svn.evento;

import es.belnora.svn.modelo.SVNLogEntrada;

public interface SVNManejadorFiltroLogEntry extends SVNManejadorLogEntry {

    public void manejadorLogEntradaNoAceptada (SVNLogEntrada logEntradaRecibo);
    
}
