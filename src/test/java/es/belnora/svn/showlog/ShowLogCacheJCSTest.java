/*
 * Repeats the two-window scenario and a message filter with the cache class property set to
 * CacheJCS, expecting the same single revision as ShowLogTest gets with the default setting. The
 * property is set once for the class and is not cleared afterwards.
 */
package es.belnora.svn.showlog;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ShowLogCacheJCSTest extends PruebaShowLog {

	@BeforeClass
	public static void usarCacheJCS() {
		// The property is set in BeforeClass, before any per-test setup opens a window.
		System.setProperty("belnora.svn.cache", "es.belnora.svn.io.CacheJCS");
	}

	@Test
	public void elMismoFiltroDaLasMismasFilasConCacheJCS() throws Exception {
		ShowLogFrame showLog = cadaVentanaListaSuPropioLog();
		filtro(showLog, "Mensaje", "corrige");
		pulsar(showLog, "@");
		assertEquals(Arrays.asList(2L), revisiones(showLog));
	}
}
