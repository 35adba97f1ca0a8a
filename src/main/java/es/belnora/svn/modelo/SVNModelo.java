package es.belnora.svn.modelo;

import java.io.Serializable;

/**
 * Common serializable root for the model classes; it adds no state.
 */
public class SVNModelo implements Serializable {

    /**
     * Crea una nueva instancia de  <code> SVNModelo </code>  .
     */
    public SVNModelo() {
    }
}
