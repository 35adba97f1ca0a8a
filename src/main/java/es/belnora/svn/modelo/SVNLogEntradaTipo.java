/*
 * Category for log entries, defined by a regular expression together with a name, a key and a hex
 * color. An entry belongs to a category when the pattern is found anywhere in a string. The color
 * is decoded lazily from the hex text and cached until that text changes.
 */
package es.belnora.svn.modelo;

import java.awt.Color;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVNLogEntradaTipo implements Serializable{
    private String patron ;
    private Pattern pattern ;
    private String nombre ;
    private String clave ;
    private String colorHexadecimal ;
    private Color color ;
    /** Creates a new instance of SVNLogEntradaTipo */
    public SVNLogEntradaTipo() {
    }

    public String getClave() {
        return clave ;
    }
    
    public void setClave(String clave){
        this.clave = clave ;
    }

    public String getColorHexadecimal() {
        return colorHexadecimal ;
    }

    public void setColorHexadecimal(String colorHexadecimal){
        this.colorHexadecimal = colorHexadecimal;
        // Clearing the cached color makes the next getColor call decode the new hex text.
        this.color = null ;
    }
    
    public String getNombre() {
        return nombre ;
    }

    public void setNombre(String nombre){
        this.nombre = nombre;
    }
    
    /**
     * Uses find, so a partial match is enough: the pattern "fix" matches "bugfix 12". setPatron
     * must run first, because it is the only place the pattern is compiled.
     */
    public final boolean matches ( String cadena ) {
        Matcher matcher = this.pattern.matcher ( cadena );
        
        return matcher.find ();
    }
    
    public String getPatron() {
        return patron ;
    }
    
    public void setPatron(String patron){
        this.patron = patron ;
        
        // The patron text is assigned before compiling, so an invalid regex throws but leaves the
        // new patron text stored.
        this.pattern = Pattern.compile ( this.patron );
    }
    
    public Color getColor(){
        if(color == null){
            if(getColorHexadecimal() != null){
                try{
                    // Prefixes "0x" so plain hex digits decode; "FF0000" becomes red. On failure
                    // the hex text is cleared, so later calls return null without retrying.
                    color = Color.decode("0x" + getColorHexadecimal()) ;
                }catch(Exception exception){
                    exception.printStackTrace() ;
                    setColorHexadecimal(null) ;
                }
            }
        }
        
        return color ;
    }
}
