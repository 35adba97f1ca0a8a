package es.belnora.svn.util.jna;

import com.sun.jna.Native;
import com.sun.jna.ptr.ByReference;

/**
 * Tipos de Kernel32.dll que usan las demas librerias.
 */
public interface Kernel32 extends W32API {

  /**
   * HANDLE que la funcion llamada devuelve por referencia (PHKEY, PHANDLE).
   */
  public static class HANDLEByReference extends ByReference {
    public HANDLEByReference() {
      super(Native.POINTER_SIZE);
    }
  }
}
