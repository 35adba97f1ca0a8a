/*
 * One log revision recorded for a path, wrapping an SVNLogEntry. Message, revision, author and
 * date are read from that wrapped entry on every call rather than copied. It also collects the
 * paths changed in that revision and an optional type assigned later.
 */
package es.belnora.svn.modelo;

import java.util.ArrayList;
import java.util.Date;

import org.tmatesoft.svn.core.SVNLogEntry;

public class SVNLogEntrada extends SVNElemento  {
    private String paraPath;
    private SVNEntrada entrada ;
    private SVNLogEntradaTipo logEntradaTipo ;
     
    private SVNLogEntry logEntry ;
    
    private ArrayList<SVNLogRutaEntrada>logRutas = new ArrayList<SVNLogRutaEntrada>() ;
    
    /**
     * paraPath is stored as given and is only returned by getParaPath.
     */
    public SVNLogEntrada(SVNEntrada entradaRecibo, String paraPathRecibo, SVNLogEntry logEntryRecibo) {
        super(SVNElemento.LOG_ENTRADA) ;
        
        entrada = entradaRecibo ;
        paraPath = paraPathRecibo ;
        logEntry = logEntryRecibo ;
    }
    
    public String getMensaje(){
        return logEntry.getMessage() ;
    }

    public long getRevision(){
        return logEntry.getRevision() ;
    }

    public String getAutor(){
        return logEntry.getAuthor() ;
    }
    
    public Date getFecha(){
        return logEntry.getDate() ;
    }
    
    public SVNEntrada getEntrada() {
        return entrada;
    }

    public void setEntrada(SVNEntrada entradaRecibo) {
        entrada = entradaRecibo;
    }

    public String getParaPath() {
        return paraPath;
    }

    /**
     * Returns the internal list itself, so changes made through it by a caller show up here.
     */
    public ArrayList<SVNLogRutaEntrada> getRutasCambiadas(){
        return logRutas ;
    }
    
    /**
     * A null list is ignored. The paths are appended in their given order, and duplicates are
     * kept.
     */
    public void addRutasCambiadas(ArrayList<SVNLogRutaEntrada>rutas){
        if(rutas != null){
            logRutas.addAll(rutas) ;
        }
    }
    
    public void setTipoEntrada(SVNLogEntradaTipo logEntradaTipo){
        this.logEntradaTipo = logEntradaTipo ;
    }
    
    public SVNLogEntradaTipo getTipoEntrada(){
        return this.logEntradaTipo ;
    }
}
