package es.belnora.svn.util.jna;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * Contains utility methods from Advapi32.dll
 */
public interface Advapi32 extends W32API {
  /**
   * Loaded when the interface is first initialized. Where Advapi32 cannot be loaded, JNA throws at
   * that point.
   */
  Advapi32 INSTANCE = (Advapi32) Native.loadLibrary("Advapi32", Advapi32.class,
      DEFAULT_OPTIONS);

  /**
   * Field order sets the native layout: the low then the high 32 bits of a 64-bit time value.
   */
  static public class PFILETIME extends Structure {

    /**
     * Java int is signed, so halves above 0x7FFFFFFF read as negative.
     */
    public int low = 0;
    public int high = 0;

  }

  // Predefined HKEY values
  public static final int HKEY_CLASSES_ROOT = 0x80000000;
  /**
   * Hex literals from 0x80000000 up are negative Java ints but keep the bit pattern Windows
   * expects for these predefined keys.
   */
  public static final int HKEY_CURRENT_USER = 0x80000001;
  public static final int HKEY_LOCAL_MACHINE = 0x80000002;
  public static final int HKEY_CURRENT_CONFIG = 0x80000005;
  public static final int HKEY_PERFORMANCE_DATA = 0x80000004;
  public static final int HKEY_USERS = 0x80000003;

  /**
   * Access masks are combined with bitwise OR. KEY_ALL_ACCESS is 0xF003F. KEY_READ is 0x20019,
   * which includes KEY_QUERY_VALUE (1) and KEY_ENUMERATE_SUB_KEYS (8).
   */
  public static final int KEY_ALL_ACCESS = 983103;
  public static final int KEY_ENUMERATE_SUB_KEYS = 8;
  public static final int KEY_CREATE_SUB_KEY = 4;
  public static final int KEY_NOTIFY = 16;
  public static final int KEY_QUERY_VALUE = 1;
  public static final int KEY_SET_VALUE = 2;
  public static final int KEY_READ = 131097;
  
  /**
   * Type codes that the registry reports through lpType.
   */
  public static final int REG_NONE = 0;
  public static final int REG_SZ = 1;
  public static final int REG_EXPAND_SZ = 2;
  public static final int REG_BINARY = 3;
  public static final int REG_DWORD = 4;
  public static final int REG_MULTI_SZ = 7;

  /**
   * LONG RegCloseKey(HKEY hKey);
   * @param hKey
   * @return 0 on success, error codes(non-zero) on failure
   */
  public int RegCloseKey(Pointer hKey);
	
	/**
	 * LONG RegOpenKeyEx(HKEY hKey, LPCTSTR lpSubKey, DWORD ulOptions, REGSAM samDesired, PHKEY phkResult);
	 */
	public int RegOpenKeyEx(int hKey, String subKey, int options, int desiredAccess, PointerByReference pointerByReference);
 
	/**
	 * LONG RegQueryInfoKey(HKEY hKey, LPTSTR lpClass, LPDWORD lpcClass, LPDWORD lpReserved, LPDWORD lpcSubKeys,
	 * LPDWORD lpcMaxSubKeyLen, LPDWORD lpcMaxClassLen, LPDWORD lpcValues, LPDWORD lpcMaxValueNameLen,
	 * LPDWORD lpcMaxValueLen, LPDWORD lpcbSecurityDescriptor, PFILETIME lpftLastWriteTime);
	 */
	public int RegQueryInfoKeyA(Pointer hKey, char[] lpClass, IntByReference lpcbClass, Pointer lpReserved,
							IntByReference lpcSubKeys, IntByReference lpcMaxSubKeyLen, LPDWORD lpcMaxClassLen,
							LPDWORD lpcValues, LPDWORD lpcMaxValueNameLen, LPDWORD lpcMaxValueLen,
							LPDWORD lpcbSecurityDescriptor, Advapi32.PFILETIME lpft);
  
  /**
   * LONG RegEnumKeyEx(HKEY hKey, DWORD dwIndex, LPTSTR lpName, LPDWORD lpcName, LPDWORD lpReserved, 
   * LPTSTR lpClass, LPDWORD lpcClass, PFILETIME lpftLastWriteTime);
   */
  public int RegEnumKeyEx(Pointer hkey, int dwIndex, W32API.LPTSTR lpName,
	 IntByReference lpcName, Pointer lpReserved, W32API.LPTSTR  lpClass,
	 IntByReference lpcClass, Advapi32.PFILETIME lpftLastWriteTime);
  
	/**
	 * LONG RegEnumValue(HKEY hKey, DWORD dwIndex, LPTSTR lpValueName, LPDWORD lpcchValueName,
	 * LPDWORD lpReserved, LPDWORD lpType, LPBYTE lpData, LPDWORD lpcbData);
	 */
  public int RegEnumValue(Pointer hkey, int index, char[] name,
		  IntByReference lpcchValueName, Pointer lpReserved, W32API.LPDWORD lpType,
		  W32API.LPBYTE data, IntByReference lpcbData);
  /**
   * Both overloads bind the same native function. Java chooses between them by argument types at
   * compile time.
   */
  public int RegEnumValue(Pointer hkey, int index, W32API.LPTSTR name,
 		  W32API.LPDWORD lpcchValueName, Pointer lpReserved, W32API.LPDWORD lpType,
 		  W32API.LPTSTR lpData, W32API.LPDWORD lpcbData);
  
  /**
   * LONG RegQueryValueEx(HKEY hKey, LPCTSTR lpValueName, LPDWORD lpReserved, LPDWORD lpType, 
   * LPBYTE lpData, LPDWORD lpcbData);
   */
  public int RegQueryValueEx(int hKey, String lpValue, Pointer lpReserved, IntByReference lpType, Pointer data, IntByReference lpcbData);
  
  /**
   * LONG RegOpenCurrentUser(REGSAM samDesired, PHKEY phkResult);
   */
  public int RegOpenCurrentUser(int samDesired, PointerByReference phkResult);
  
  /**
   * LONG RegOpenKey(HKEY hKey, LPCTSTR lpSubKey, PHKEY phkResult);
   */
  public int RegOpenKey(W32API.HANDLE hKey, String lpSubKey, Kernel32.HANDLEByReference result);
}
