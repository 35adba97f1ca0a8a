/*
 * Stores serialized objects in one temporary random-access file and keeps an in-memory map from
 * each key to the offset and length of its bytes. start must run before insert or get, since both
 * use the file it opens. insert appends the object's serialized bytes at the end of the file and
 * records where they landed; get seeks to that record and deserializes it, so each read returns a
 * new copy rather than the stored instance. getAll walks the keys in ascending order and reads
 * each one back through get.
 */
package es.belnora.svn.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

public class CacheFichero implements Cache {
    /**
     * Keys must be mutually comparable, as TreeMap requires. That ordering is what getAll returns,
     * so inserting "b" then "a" yields a's object first.
     */
    private TreeMap<Object, DataAccess> acceso = new TreeMap<Object, DataAccess>();

    /**
     * Position of one record in the file: the byte offset where it starts and how many bytes it
     * spans.
     */
    private class DataAccess {
        private long start = 0;
        private int length = 0;
    }

    private RandomAccessFile file;
    
    /**
     * A key that was never inserted gives null. Any exception here is printed rather than thrown,
     * and null is returned.
     */
    public Object get(Object clave) {
        Object objetoCacheado = null;
        ObjectInputStream in = null;
        try {
            DataAccess dataAccess = acceso.get(clave) ;
            if (dataAccess == null) {
                return null;
            }
            file.seek(dataAccess.start);
            
            byte [] array = new byte[dataAccess.length] ;
            file.read(array) ;
                            
            in = new ObjectInputStream(new ByteArrayInputStream(array)) ;
            objetoCacheado = in.readObject() ;
            in.close() ;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                in.close() ;
            } catch (Exception e1) {
            }
        }
        
        return objetoCacheado;
    }

    public void insert(Object clave, Object objetoRecibo) {
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            ObjectOutput out = new ObjectOutputStream(bos);
            out.writeObject(objetoRecibo);
            out.close();
            byte[] buf = bos.toByteArray();
            bos.close();
            
            DataAccess dataAccess = new DataAccess();
            // The record starts at the current end of the file. Example: after a 120-byte record
            // at 0, the next 80-byte record gets start 120 and length 80.
            dataAccess.start = file.length();
            dataAccess.length = buf.length;
            
            file.seek(file.length());
            file.write(buf);
            
            // Re-inserting a key appends a new record and repoints the key; the earlier bytes stay
            // in the file but are no longer reachable.
            acceso.put(clave, dataAccess) ;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Devuelve un ArrayList con todos los datos almacenados.
     */
    public ArrayList getAll() {
        ArrayList listaObjetos = new ArrayList() ;
        
        Collection<Object> listaDataAccess = acceso.keySet() ;
        
        for (Object clave : listaDataAccess) {
            // Each element is produced by deserializing the record again, so a record that fails
            // to read adds null to the list.
            listaObjetos.add(get(clave)) ;
        }
        
        return listaObjetos;
    }

    /**
     * Each start opens a new, empty temporary file, deleted when the JVM exits, so entries written
     * before an earlier start are not visible.
     */
    public void start() {
        try {
            File temporal = File.createTempFile("cache", ".tmp");
            temporal.deleteOnExit();
            file = new RandomAccessFile(temporal, "rw") ;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * After closing, reads and inserts fail inside their own try blocks and are only printed.
     */
    public void stop() {
        try {
            file.close() ;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
