/*
 * Checks that SVNConfiguracion survives a save to XML and a fresh load: parameters, entry types
 * and nested menus come back, and the URL does not. It also checks that the configuration reached
 * through SVNControlador, with the file property cleared, holds one item of each kind and reports
 * itself as not writeable. The two tests share only the TemporaryFolder rule.
 */
package es.belnora.svn.cnf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.belnora.svn.modelo.SVNLogEntradaTipo;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SVNConfiguracionTest {

	/**
	 * JUnit creates a new folder before each test and removes it afterwards, so the XML file never
	 * exists at the first load.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void guardarYCargarConservaParametrosTiposYMenusAnidados() throws Exception {
		File fichero = new File(carpeta.getRoot(), "svnconfiguracion.xml");
		// Loading a path that does not exist yet gives an empty configuration that is still
		// writeable, which is the clean start this test needs.
		SVNConfiguracion configuracion = SVNConfiguracion.load(fichero);
		assertTrue(configuracion.getParametros().isEmpty());
		assertTrue(configuracion.isConfiguracionWriteable());

		SVNParametro parametro = new SVNParametro();
		parametro.setNombre("RUTA_PARCIAL_DESDE");
		parametro.setValor("TRUNK/");
		configuracion.getParametros().add(parametro);
		SVNLogEntradaTipo tipo = new SVNLogEntradaTipo();
		tipo.setNombre("Correccion");
		tipo.setPatron("fix");
		tipo.setColorHexadecimal("FF0000");
		configuracion.getTipoEntradas().add(tipo);
		SVNMenuConfiguracion menu = new SVNMenuConfiguracion();
		menu.setNombre("Herramientas");
		SVNMenuConfiguracion submenu = new SVNMenuConfiguracion();
		submenu.setNombre("Diferencias");
		submenu.setComando("shell:meld");
		submenu.getParametros().addAll(Arrays.asList("PREVIA", "COMMIT"));
		submenu.setMenuPara("ENTRADA");
		menu.getSubMenus().add(submenu);
		configuracion.getMenuConfiguracion().add(menu);
		// The URL is set before saving, and the reload expects it to be null, so guardar does not
		// persist it.
		configuracion.setUrl("file:///no/se/guarda");
		configuracion.guardar();

		// Each assertion below reads from this second load, not from the object that was saved, so
		// it checks what guardar actually wrote.
		SVNConfiguracion leida = SVNConfiguracion.load(fichero);
		assertEquals("TRUNK/", leida.getParametro("RUTA_PARCIAL_DESDE").getValor());
		// A parameter name that was never stored gives null rather than an exception.
		assertNull(leida.getParametro("OTRO"));
		// The pattern "fix" matches "fix: algo", so the pattern is written and read back in a
		// usable form.
		assertTrue(leida.getTipoEntradas().get(0).matches("fix: algo"));
		assertEquals("Correccion", leida.getTipoEntradas().get(0).getNombre());
		// The menu sits two levels deep, so this checks that nesting, the command, the parameter
		// order and menuPara are all kept.
		SVNMenuConfiguracion leido = leida.getMenuConfiguracion().get(0).getSubMenus().get(0);
		assertEquals("shell:meld", leido.getComando());
		assertEquals(Arrays.asList("PREVIA", "COMMIT"), leido.getParametros());
		assertEquals("ENTRADA", leido.getMenuPara());
		assertNull(leida.getUrl());
	}

	@Test
	public void laDelClasspathSeLeePeroNoSeGuarda() {
		// Clearing the property first means the controller does not pick up a file path left set
		// by another test.
		System.clearProperty("belnora.svn.cnf.file");
		SVNConfiguracion configuracion = SVNControlador.getControlador().getConfiguracion();
		assertEquals(1, configuracion.getParametros().size());
		assertEquals(1, configuracion.getTipoEntradas().size());
		assertEquals(1, configuracion.getMenuConfiguracion().size());
		assertFalse(configuracion.isConfiguracionWriteable());
	}
}
