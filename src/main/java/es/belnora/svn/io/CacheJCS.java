package es.belnora.svn.io;

import java.util.ArrayList;
import java.util.TreeSet;

import org.apache.jcs.JCS;
import org.apache.jcs.engine.behavior.IElementAttributes;

/**
 * Cache backed by the JCS region named myregion. The region is one per process, so each instance
 * stores its keys behind its own prefix.
 */
public class CacheJCS implements Cache {
    private JCS jcs ;

    /**
     * Keys given to insert, in order, so getAll returns the inserted objects as CacheFichero does.
     */
    private TreeSet<Object> claves = new TreeSet<Object>();

    private static int instancias = 0;

    private String prefijo = (instancias++) + ":";
    
    public void start() {
        try {
            jcs = JCS.getInstance("myregion") ;
            IElementAttributes attributes = jcs.getDefaultElementAttributes();
            attributes.setIsEternal( true );
            jcs.put( "key", "data", attributes );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void stop() {
    }

    public Object get(Object clave) {
        // Returns the JCS cache element wrapper for the key, not the stored object itself.
        return jcs.getCacheElement(prefijo + clave) ;
    }

    public void insert(Object clave, Object objetoRecibo) {
        try {
            // Put failures are printed and swallowed.
            jcs.put(prefijo + clave, objetoRecibo) ;
            claves.add(clave);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Devuelve un ArrayList con todos los datos almacenados.
     */
    public ArrayList getAll() {
        ArrayList listaObjetos = new ArrayList() ;

        for (Object clave : claves) {
            listaObjetos.add(jcs.get(prefijo + clave)) ;
        }

        return listaObjetos;
    }
}
