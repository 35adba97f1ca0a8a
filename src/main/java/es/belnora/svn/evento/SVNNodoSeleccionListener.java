/*
 * Callback that SVNTree invokes, with itself as origin, for the entry of a newly selected row.
 */
package es.belnora.svn.evento;

import es.belnora.svn.modelo.SVNEntrada;

public interface SVNNodoSeleccionListener {
    void nodoSeleccionado (Object origen, SVNEntrada entradaRecibo); 
}
