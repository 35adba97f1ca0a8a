/*
 * Callbacks a Log sends for each plain message and each error.
 */
package es.belnora.svn.log;

import es.belnora.svn.cnf.SVNError;

public interface LogListener {
    public void log(String mensaje) ;
    public void error(SVNError mensaje) ;
}
