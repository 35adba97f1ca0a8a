package es.belnora.svn.util.jna;

import com.sun.jna.PointerType;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.W32APIOptions;

/**
 * Tipos comunes de las librerias de Windows. DEFAULT_OPTIONS (de W32APIOptions) elige las
 * funciones y cadenas unicode o ascii segun la propiedad w32.ascii.
 */
public interface W32API extends W32APIOptions {

  /**
   * Manejador de Windows (HANDLE, HKEY, HWND).
   */
  public static class HANDLE extends PointerType {
  }

  /**
   * Puntero a una cadena de caracteres.
   */
  public static class LPTSTR extends PointerType {
  }

  /**
   * Puntero a un DWORD.
   */
  public static class LPDWORD extends IntByReference {
  }

  /**
   * Puntero a un buffer de bytes.
   */
  public static class LPBYTE extends PointerType {
  }
}
