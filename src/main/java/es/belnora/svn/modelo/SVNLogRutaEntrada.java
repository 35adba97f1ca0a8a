/*
 * One path changed within a log revision, wrapping an SVNLogEntryPath and linked back to its
 * SVNLogEntrada. The change type, copy source and original path are read from the wrapped object.
 * rutaParcial starts as that path but may be replaced later. The revision number is taken from the
 * parent log entry.
 */
package es.belnora.svn.modelo;

import java.io.File;

import org.tmatesoft.svn.core.SVNLogEntryPath;

public class SVNLogRutaEntrada extends SVNElemento  {
    private SVNLogEntryPath logEntryPath ;
    private SVNLogEntrada logEntrada ;
    private String rutaParcial ;
    private File ficheroRemoto ;
    
    /** Creates a new instance of SVNLogRutaEntrada */
    public SVNLogRutaEntrada(SVNLogEntrada logEntradaRecibo, SVNLogEntryPath logEntryPathRecibo) {
        super(SVNElemento.LOG_RUTA_ENTRADA) ;
        
        logEntrada = logEntradaRecibo ;
        logEntryPath = logEntryPathRecibo ;
        rutaParcial = logEntryPath.getPath() ;
    }
    
    /**
     * Returns the change-type character reported by SVNLogEntryPath for this path.
     */
    public char getTipo(){
        return logEntryPath.getType() ;
    }
    
    public String getRutaParcial(){
        return rutaParcial ;
    }
    
    public void setRutaParcial(String rutaParcialRecibo){
        this.rutaParcial = rutaParcialRecibo ;
    }
    
    public long getCopiaRevision(){
        return logEntryPath.getCopyRevision() ;
    }
    
    public String getCopiaRuta(){
        return logEntryPath.getCopyPath() ;
    }
    
    /**
     * Always returns the wrapped path, even after setRutaParcial has replaced rutaParcial.
     */
    public String getPath(){
        return logEntryPath.getPath();
    }

    public void setFicheroRemoto(File fd) {
        this.ficheroRemoto = fd ;
    }

    public File getFicheroRemoto() {
        return ficheroRemoto ;
    }

    public SVNLogEntrada getLogEntrada() {
        return logEntrada;
    }

    public void setLogEntrada(SVNLogEntrada logEntradaRecibo) {
        logEntrada = logEntradaRecibo;
    }

    /**
     * Reads the revision from the parent entry, so it follows whatever setLogEntrada last
     * assigned.
     */
    public long getRevision() {
        return logEntrada.getRevision() ;
    }
}
