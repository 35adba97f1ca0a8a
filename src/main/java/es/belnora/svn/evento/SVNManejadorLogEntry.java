/*
 * Callback interface that receives one SVNLogEntrada per call.
 */
package es.belnora.svn.evento;

import es.belnora.svn.modelo.SVNLogEntrada;

public interface SVNManejadorLogEntry {
    
    public void manejadorLogEntrada (SVNLogEntrada logEntradaRecibo);
}
