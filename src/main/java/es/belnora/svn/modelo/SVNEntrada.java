/*
 * Snapshot of one repository directory entry, copied from an SVNDirEntry when constructed. Later
 * changes to that entry do not reach it. The path and the remote file are not part of the entry
 * and are filled in afterwards through their setters.
 */
package es.belnora.svn.modelo;

import java.io.File;
import java.util.Date;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNNodeKind;

public class SVNEntrada extends SVNElemento {
    /**
     * Atributo path .
     */
    private String path = null;

    /**
     * Atributo nombre .
     */
    private String nombre;

    /**
     * Atributo revision .
     */
    private long revision;

    /**
     * Atributo url .
     */
    private String url;

    /**
     * Atributo date .
     */
    private Date date;
    
    /**
     * Atributo fichero .
     */
    private boolean fichero = false ;
    
    /**
     * Atributo directorio .
     */
    private boolean directorio = false ;
    
    /**
     * Atributo autor .
     */
    private Object autor;

    /**
     * Atributo commitMessage .
     */
    private Object commitMessage;

    /**
     * Atributo size .
     */
    private long size ;

    /**
     * Atributo tipo .
     */
    private String tipo;
    
    private File ficheroRemoto ;
    
    /**
     * Crea una nueva instancia de <code> SVNEntrada </code>.
     *
     * @param entrada
     */
    public SVNEntrada(SVNDirEntry entrada) {
        super(SVNElemento.ENTRADA) ;

        nombre = entrada.getName();
        revision = entrada.getRevision() ;
        // Stored as a string; getRutaAbsoluta returns this URL.
        url = entrada.getURL().toString() ;
        date = entrada.getDate() ;
        
        // Both flags come from the node kind. A kind that is neither FILE nor DIR, such as NONE or
        // UNKNOWN, leaves both false.
        fichero = entrada.getKind().compareTo(SVNNodeKind.FILE) == 0 ;
        directorio = entrada.getKind().compareTo(SVNNodeKind.DIR) == 0 ;
        
        autor = entrada.getAuthor() ;
        commitMessage = entrada.getCommitMessage() ;
        size = entrada.getSize() ;
        // Keeps the kind's string form, so callers can read the kind without depending on
        // SVNNodeKind.
        tipo = entrada.getKind().toString() ;
    }

    /**
     * Devuelve nombre.
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Devuelve date.
     */
    public Date getDate() {
        return date;
    }

    /**
     * Devuelve revision.
     */
    public long getRevision() {
        return revision;
    }

    public String getRutaAbsoluta() {
        return url;
    }

    /**
     * Devuelve fichero.
     */
    public boolean isFichero() {
        return fichero;
    }

    /**
     * Devuelve directorio.
     */
    public boolean isDirectorio() {
        return directorio;
    }

    /**
     * Devuelve path.
     */
    public String getPath() {
        // Callers get an empty string instead of null when no path has been set, as is the case
        // right after construction.
        return path == null ? "" : path ;
    }

    /**
     * Establece path
     */
    public void setPath(String pathRecibo) {
        path = pathRecibo;
    }

    /**
     * Holds a local File associated with this entry; it stays null until set.
     */
    public void setFicheroRemoto(File fichero) {
        this.ficheroRemoto = fichero ;
    }

    public File getFicheroRemoto() {
        return ficheroRemoto ;
    }
    
    /**
     * Devuelve autor.
     */
    public Object getAutor() {
        return autor;
    }

    /**
     * Devuelve commitMessage.
     */
    public Object getCommitMessage() {
        return commitMessage;
    }

    /**
     * Devuelve size.
     */
    public long getSize() {
        return size;
    }

    /**
     * Devuelve tipo.
     */
    public String getTipo() {
        return tipo;
    }
}
