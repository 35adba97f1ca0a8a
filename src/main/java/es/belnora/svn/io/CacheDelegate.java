package es.belnora.svn.io;

import java.util.ArrayList;

/**
 * Holder of one Cache; each getInstance call hands out a new one, so each caller keeps its own.
 */
public class CacheDelegate {
    /**
     * Atributo cache
     */
    private Cache cache;

    /**
     * Crea una nueva instancia de <code> CacheDelegate </code>.
     */
    private CacheDelegate() {
    }

    /**
     * Establece cache
     */
    private void setCache(Cache cacheRecibo) {
        cache = cacheRecibo;
    }

    /**
     * Builds a new delegate on each call. The belnora.svn.cache system property names the Cache
     * class to create; without it, or when that class cannot be created, a file-backed
     * CacheFichero is used. The cache is started before it is stored.
     */
    public static CacheDelegate getInstance() {
        CacheDelegate cacheDelegate = new CacheDelegate();

        String cacheName = System.getProperty("belnora.svn.cache");
        
        Cache cache = null;
        if (cacheName == null) {
            cache = new CacheFichero();
        } else {
            try {
                cache = (Cache) Class.forName(cacheName).newInstance();
            } catch (Exception exception) {
                exception.printStackTrace();
                cache = new CacheFichero();
            }
        }
        
        cache.start();
        cacheDelegate.setCache(cache) ;

        return cacheDelegate;
    }

    /**
     * Gets a cache entry with the given cache key.
     */
    public Object get(Object clave) {
        return cache.get(clave);
    }

    // Inserta o actualiza.
    public void insert(Object clave, Object objetoRecibo) {
        cache.insert(clave, objetoRecibo) ;
    }

    /**
     * Devuelve un ArrayList con todos los datos almacenados.
     */
    public ArrayList getAll() {
        return cache.getAll();
    }
}
