/*
 * Checked exception that carries either a cause or an SVNError. getError returns null when it was
 * built from a Throwable.
 */
package es.belnora.svn.modelo;

import es.belnora.svn.cnf.SVNError;

public class SVNException extends Exception {
    private SVNError error ;
    
    public SVNException(Throwable throwable) {
        super(throwable);
    }

    public SVNException(SVNError error) {
        this.error = error ;
    }

    public SVNError getError(){
        return error ;
    }
}
