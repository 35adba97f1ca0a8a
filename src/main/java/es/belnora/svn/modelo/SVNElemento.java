/*
 * Base model element tagged with a kind string. Each subclass passes one of the three constants to
 * identify itself as a directory entry, a log entry or a changed path within a log entry.
 */
package es.belnora.svn.modelo;

public class SVNElemento extends SVNModelo  {
    public static final String ENTRADA = "ENTRADA" ;
    public static final String LOG_ENTRADA = "LOG_ENTRADA" ;
    public static final String LOG_RUTA_ENTRADA = "LOG_RUTA_ENTRADA" ;

    private String tipoSVNElemento ;

    public SVNElemento(String tipoElemento) {
        tipoSVNElemento = tipoElemento ;
    }

    /**
     * Devuelve tipoSVNElemento.
     */
    public String getTipoSVNElemento() {
        return tipoSVNElemento;
    }

    /**
     * Establece tipoSVNElemento
     */
    public void setTipoSVNElemento(String tipoRecibo) {
        tipoSVNElemento = tipoRecibo;
    }
}
