/*
 * Exercises the popup-menu actions on repository entries: view, save as, compare, properties, and
 * user menus of the shell, java and unknown kinds. Before each test, four commits give Hola.java
 * revisions 1 and 2 and Makefile revisions 3 and 4. Built-in commands are fired by calling
 * PopupMenuActionListener directly through accion. User menus are reached by walking the JMenu
 * tree from getMenuUsuario and then clicked. Tests that add menus, types or parameters save the
 * configuration before conectar, and they read results from the window that opens, from files on
 * disk or from PluginPrueba's static fields.
 */
package es.belnora.svn.gui.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.belnora.svn.PruebaSVN;
import es.belnora.svn.cnf.SVNConfiguracion;
import es.belnora.svn.cnf.SVNMenuConfiguracion;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogEntradaTipo;
import es.belnora.svn.modelo.SVNLogRutaEntrada;
import es.belnora.svn.propiedades.SVNPropiedadesDialog;
import es.belnora.svn.visor.SVNVisorFicheroEdicion;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTable;
import org.junit.Before;
import org.junit.Test;

public class PopupMenuTest extends PruebaSVN {

	private SVNConfiguracion configuracion;

	@Before
	public void prepararFicheros() throws Exception {
		// The configuration is kept in a field so each test can add items to it and save it before
		// connecting.
		configuracion = configuracion();
		// These four commits become revisions 1 to 4; the Makefile test relies on revision 3
		// holding "all:\n".
		commit("Primera", "trunk/src/Hola.java", "linea vieja\n");
		commit("Segunda", "trunk/src/Hola.java", "linea nueva\n");
		commit("Makefile", "trunk/Makefile", "all:\n");
		commit("Cambia Makefile", "trunk/Makefile", "all: otra\n");
	}

	/**
	 * Parameters are appended in the order given. A null command is used for a menu that only
	 * holds submenus.
	 */
	private static SVNMenuConfiguracion menu(String nombre, String comando, String... parametros) {
		SVNMenuConfiguracion menu = new SVNMenuConfiguracion();
		menu.setNombre(nombre);
		menu.setComando(comando);
		menu.getParametros().addAll(Arrays.asList(parametros));
		return menu;
	}

	private void accion(Object elemento, String comando) throws Exception {
		// The command string goes in as the event's action command, so no popup has to be built.
		// The cast lets callers pass an SVNEntrada or other elements typed as Object.
		enSwing(() -> new PopupMenuActionListener(controlador, (es.belnora.svn.modelo.SVNElemento) elemento)
				.actionPerformed(new ActionEvent(this, 0, comando)));
	}

	/**
	 * Un elemento del Menu usuario, dentro de los submenus indicados.
	 */
	private JMenuItem menuUsuario(Object elemento, String... nombres) {
		// Every name except the last opens a submenu, and the last name is the item. For example,
		// ("Herramientas", "Solo entradas") opens Herramientas and then returns Solo entradas; a
		// single name returns an item directly under the user menu.
		JMenu menu = controlador.getMenuUsuario((es.belnora.svn.modelo.SVNElemento) elemento);
		for (int i = 0; i < nombres.length - 1; i++)
			menu = buscar(menu.getPopupMenu(), JMenu.class, nombres[i]);
		return buscar(menu.getPopupMenu(), JMenuItem.class, nombres[nombres.length - 1]);
	}

	@Test
	public void verMuestraElTextoDeLaRevisionDeUnFicheroSinExtension() throws Exception {
		conectar(url);
		// Revision 3 is the first Makefile commit, so the viewer must show "all:\n" rather than
		// the later "all: otra\n".
		SVNEntrada entrada = controlador.getEntrada("trunk/Makefile", 3);
		accion(entrada, SVNMenuPopupConstructor.COMANDO_VER);
		assertEquals("all:\n", ventana(SVNVisorFicheroEdicion.class).getTextPane().getText());
		// The local copy's name carries the file name and the revision, even though Makefile has
		// no extension.
		assertTrue(entrada.getFicheroRemoto().getName().startsWith("Makefile_3_"));
	}

	@Test
	public void guardarComoCopiaElFicheroYLoMuestra() throws Exception {
		conectar(url);
		// No revision is given, so the entry is the latest one and the copy must contain "linea
		// nueva".
		SVNEntrada entrada = controlador.getEntrada("trunk/src/Hola.java");
		File destino = new File(carpeta.getRoot(), "copias/Hola.java");
		// The action is queued with invokeLater so the test thread is not held while the file
		// chooser is open. enVentana then waits for the chooser to appear.
		SwingUtilities.invokeLater(() -> new PopupMenuActionListener(controlador, entrada)
				.actionPerformed(new ActionEvent(this, 0, SVNMenuPopupConstructor.COMANDO_GUARDAR_COMO)));
		JFileChooser selector = enVentana(JFileChooser.class);
		enSwing(() -> {
			selector.setSelectedFile(destino);
			selector.approveSelection();
		});
		SVNVisorFicheroEdicion visor = ventana(SVNVisorFicheroEdicion.class);
		assertEquals("linea nueva\n", leer(destino));
		// The viewer's title is the destination path, which shows that it opened the saved copy.
		assertEquals(destino.getPath(), visor.getTitle());
	}

	@Test
	public void compararMuestraLaLineaQuitadaYLaAnadida() throws Exception {
		conectar(url);
		// Comparing the latest Hola.java with the previous revision should produce a diff with one
		// line removed and one added.
		accion(controlador.getEntrada("trunk/src/Hola.java"), SVNMenuPopupConstructor.COMANDO_COMPARAR);
		String diferencias = ventana(SVNVisorFicheroEdicion.class).getTextPane().getText();
		assertTrue(diferencias, diferencias.contains("-linea vieja"));
		assertTrue(diferencias, diferencias.contains("+linea nueva"));
	}

	@Test
	public void propiedadesGuardaLaPalabraClaveEditadaYMuestraLaAyuda() throws Exception {
		// A saved type gives the keyword table a row 0 for the test to edit.
		SVNLogEntradaTipo tipo = new SVNLogEntradaTipo();
		tipo.setNombre("Correccion");
		configuracion.getTipoEntradas().add(tipo);
		configuracion.guardar();
		conectar(url);
		accion(controlador.getEntrada("trunk/src/Hola.java"), SVNMenuPopupConstructor.COMANDO_PROPIEDADES);
		SVNPropiedadesDialog dialogo = ventana(SVNPropiedadesDialog.class);

		JXTable palabrasClave = buscar(dialogo, JXTable.class, null);
		enSwing(() -> palabrasClave.setValueAt("Error", 0, 0));
		enSwing(() -> buscar(dialogo, JXHyperlink.class, "Menus").doClick());
		JTextPane ayuda = buscar(dialogo, JTextPane.class, null);
		// The help text is polled with esperar rather than checked once right after the click.
		esperar(() -> ayuda.getText().contains("menuPara"));

		// Como el boton de cerrar de la ventana
		enSwing(() -> dialogo.dispatchEvent(new WindowEvent(dialogo, WindowEvent.WINDOW_CLOSING)));
		// The dialog writes the edited name when it closes. The file is reloaded from disk until
		// row 0 reads "Error".
		esperar(() -> "Error".equals(SVNConfiguracion.load(ficheroConfiguracion).getTipoEntradas().get(0).getNombre()));
	}

	@Test
	public void menuShellRecibePreviaYCommitComoFicheros() throws Exception {
		File copias = carpeta.newFolder("copias");
		// The shell menu receives PREVIA and COMMIT, presumably as files, plus the target folder.
		// The two copies it produces must hold the old and the new contents of Hola.java.
		configuracion.getMenuConfiguracion().add(menu("Copiar", "shell:cp", "PREVIA", "COMMIT", copias.getPath()));
		configuracion.guardar();
		conectar(url);
		SVNEntrada entrada = controlador.getEntrada("trunk/src/Hola.java");

		enSwing(() -> menuUsuario(entrada, "Copiar").doClick());
		// The folder is polled until both copies exist before their contents are read.
		esperar(() -> copias.list().length == 2);
		HashSet<String> textos = new HashSet<String>();
		for (File copia : copias.listFiles())
			textos.add(leer(copia));
		assertEquals(new HashSet<String>(Arrays.asList("linea vieja\n", "linea nueva\n")), textos);
	}

	@Test
	public void menuJavaEjecutaElPluginConSusParametros() throws Exception {
		configuracion.getParametros().add(parametro("saludo", "hola"));
		// The "java:" prefix plus a class name selects the plug-in. The resulting {"Segunda",
		// "literal"} shows that LOG becomes the entry's log message and that "literal" is passed
		// through unchanged.
		configuracion.getMenuConfiguracion().add(menu("Plugin", "java:" + PluginPrueba.class.getName(), "LOG", "literal"));
		configuracion.guardar();
		conectar(url);
		SVNEntrada entrada = controlador.getEntrada("trunk/src/Hola.java");

		// The assertions follow the click without any waiting, so the plug-in ran during the
		// click.
		enSwing(() -> menuUsuario(entrada, "Plugin").doClick());
		assertArrayEquals(new String[] { "Segunda", "literal" }, PluginPrueba.parametros);
		assertEquals("Hola.java", PluginPrueba.entrada);
		assertEquals("hola", PluginPrueba.saludo);
		assertEquals("por defecto", PluginPrueba.falta);
	}

	@Test
	public void menuUsuarioConSubmenusSegunMenuParaYComandoDesconocido() throws Exception {
		SVNMenuConfiguracion herramientas = menu("Herramientas", null);
		SVNMenuConfiguracion soloEntradas = menu("Solo entradas", "xyz:algo");
		// With menuPara set to "ENTRADA", the item is disabled for a changed path
		// (SVNLogRutaEntrada) and enabled for an SVNEntrada.
		soloEntradas.setMenuPara("ENTRADA");
		herramientas.getSubMenus().add(soloEntradas);
		configuracion.getMenuConfiguracion().add(herramientas);
		configuracion.guardar();
		conectar(url);
		SVNEntrada entrada = controlador.getEntrada("trunk/src/Hola.java");
		// This takes the first changed path of the first log entry between revision 0 and the
		// entry's revision.
		SVNLogRutaEntrada ruta = controlador.getListaLogEntrada(entrada, 0, entrada.getRevision()).get(0).getRutasCambiadas().get(0);

		assertFalse(menuUsuario(ruta, "Herramientas", "Solo entradas").isEnabled());
		JMenuItem item = menuUsuario(entrada, "Herramientas", "Solo entradas");
		assertTrue(item.isEnabled());

		// The click is queued so the test can wait for the error pane. The expected message is
		// "Tipo de comando desconocido::" followed by the whole command.
		SwingUtilities.invokeLater(() -> item.doClick());
		JXErrorPane error = enVentana(JXErrorPane.class);
		assertEquals("Tipo de comando desconocido::xyz:algo", error.getErrorInfo().getBasicErrorMessage());
		// The error window is disposed so it cannot be found by later lookups.
		enSwing(() -> SwingUtilities.getWindowAncestor(error).dispose());
	}
}
