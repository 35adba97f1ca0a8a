package es.belnora.svn.modelo;

import java.io.File;

/**
 * A File that also carries a MIME type and a text flag. These default to text/plain and true until
 * the setters change them.
 */
public class SVNFichero extends File {
    /**
     * Atributo mimeType .
     */
    private String mimeType = "text/plain";
    
    /**
     * Atributo tipoTexto .
     */
    private boolean tipoTexto = true ;

    /**
     * Crea una nueva instancia de <code> SVNFichero </code>.
     *
     * @param parent
     * @param child
     */
    public SVNFichero(File parent, String child) {
        super(parent, child);
    }

    /**
     * Crea una nueva instancia de <code> SVNFichero </code>.
     *
     * @param parent
     * @param child
     */
    public SVNFichero(String parent, String child) {
        super(parent, child);
    }

    /**
     * Crea una nueva instancia de <code> SVNFichero </code>.
     *
     * @param child
     */
    public SVNFichero(String child) {
        super(child);
    }

    /**
     * Devuelve mimeType.
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Establece mimeType
     */
    public void setMimeType(String mimeType) {
        // The two setters are independent: changing mimeType does not update tipoTexto.
        this.mimeType = mimeType;
    }

    /**
     * Devuelve tipoTexto.
     */
    public boolean isTipoTexto() {
        return tipoTexto;
    }

    /**
     * Establece tipoTexto
     */
    public void setTipoTexto(boolean tipoTexto) {
        this.tipoTexto = tipoTexto;
    }
}
