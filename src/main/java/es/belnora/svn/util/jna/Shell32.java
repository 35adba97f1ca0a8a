package es.belnora.svn.util.jna;

import com.sun.jna.Native;

/**
 * Contains utility methods from Shell32.dll
 */
public interface Shell32 extends W32API {
  /**
   * Loaded when the interface is first initialized; only Windows has this library.
   */
  Shell32 INSTANCE = (Shell32) Native.loadLibrary("shell32", Shell32.class, DEFAULT_OPTIONS);

  /**
   * HINSTANCE ShellExecute(HWND hwnd, LPCTSTR lpOperation, LPCTSTR lpFile, LPCTSTR lpParameters,
   * LPCTSTR lpDirectory, INT nShowCmd);
   * @return greater than 32 on success, an error code (32 or less) on failure
   */
  public int ShellExecute(HANDLE hwnd, String lpOperation, String lpFile, String lpParameters,
      String lpDirectory, int nShowCmd);
}
