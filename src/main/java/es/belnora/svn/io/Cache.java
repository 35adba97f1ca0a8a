package es.belnora.svn.io;

import java.util.ArrayList;

/**
 * Key-value store with a start/stop lifecycle; start must run before insert or get.
 */
public interface Cache {
    public void start();
    public void stop();

    public void insert(Object clave, Object objetoRecibo) ;
    public Object get(Object clave) ;
    /**
     * Devuelve un ArrayList con todos los datos almacenados.
     */
    public ArrayList getAll();
}
