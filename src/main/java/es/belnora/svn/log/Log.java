/*
 * Gives each caller its own logger that prints plain messages to standard output and errors to
 * standard error. After printing, it forwards each message or error to every registered listener,
 * in the order they were added.
 */
package es.belnora.svn.log;

import es.belnora.svn.cnf.SVNError;

import java.util.ArrayList;

public class Log {
    
    private ArrayList<LogListener>logListeners = new ArrayList<LogListener>() ;

    /**
     * Crea una nueva instancia de <code> Log </code>.
     */
    private Log() {
    }

    /**
     * Returns a new Log on every call, so listeners added to one instance are not notified by
     * another.
     */
    public static final Log getLogger() {
        return new Log();
    }

    public void log(String mensaje) {
        System.out.println("[log] " + mensaje) ;
        fireMensaje(mensaje) ;
    }

    public void error(SVNError error) {
        // Uses the message of the wrapped throwable, or an empty string when the error carries
        // none.
        String des = (error.getError() != null ? error.getError().getMessage() : "");
        System.err.println(error.getCodigo() + " " + des) ;
        fireError(error) ;
    }

    public void addLogListener(LogListener listener){
        // Duplicates are allowed, and a listener added twice is notified twice.
        logListeners.add(listener) ;
    }
    
    public void removeLogListener(LogListener listener){
        logListeners.remove(listener) ;
    }
    
    protected void fireMensaje(String mensaje){
        for(LogListener listener : logListeners){
            listener.log(mensaje);
        }
    }
    
    protected void fireError(SVNError mensaje){
        for(LogListener listener : logListeners){
            listener.error(mensaje) ;
        }
    }
    
}
