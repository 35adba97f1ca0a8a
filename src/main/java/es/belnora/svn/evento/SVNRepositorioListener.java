/*
 * Callbacks around a connection to an SVNRepositorio: one when it starts, one when it ends with a
 * success flag.
 */
package es.belnora.svn.evento;

import es.belnora.svn.SVNRepositorio;

public interface SVNRepositorioListener {

    void conectando (SVNRepositorio repositorioRecibo);
    void finConectando (SVNRepositorio repositorioRecibo, boolean exito);
    
}
