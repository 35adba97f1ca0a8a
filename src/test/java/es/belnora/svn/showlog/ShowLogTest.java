/*
 * Drives ShowLogFrame over the twelve-revision repository from PruebaShowLog. It checks the order
 * and types of the rows, the message highlight and the shortened paths, and filtering by message,
 * task and author. It also covers per-window caches, an unloadable cache class, a click made
 * before loading starts, paging, the mouse actions on path rows and revision rows, and main with a
 * URL. Most tests open the window, act through the filter bar, and read the model rows with
 * revisiones.
 */
package es.belnora.svn.showlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.belnora.svn.gui.menu.PopupMenuActionListener;
import es.belnora.svn.gui.menu.SVNMenuPopupConstructor;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogEntradaTipo;
import es.belnora.svn.propiedades.SVNPropiedadesDialog;
import es.belnora.svn.visor.SVNVisorFicheroEdicion;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXTable;
import org.junit.Test;

public class ShowLogTest extends PruebaShowLog {

	@Test
	public void listaLasRevisionesMasRecientesPrimeroConSuTipo() throws Exception {
		ShowLogFrame showLog = abrirShowLog();
		// Newest first, so model row 10 is revision 2 and row 11 is revision 1.
		assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L), revisiones(showLog));

		JXTable tabla = tablaRevisiones(showLog);
		// Column 3 holds the type. Revision 2's message matches "fix", so its name is Correccion.
		assertEquals("Correccion", ((SVNLogEntradaTipo) tabla.getModel().getValueAt(10, 3)).getNombre());
		// Revision 3 has no matching type, but it still gets a type object whose name is null, not
		// a null cell.
		assertNull(((SVNLogEntradaTipo) tabla.getModel().getValueAt(9, 3)).getNombre());
		assertEquals("fix: corrige el saludo", tabla.getModel().getValueAt(10, 5));
	}

	@Test
	public void seleccionMuestraElMensajeResaltadoYLasRutasRecortadas() throws Exception {
		ShowLogFrame showLog = abrirShowLog();
		// Row 10 is revision 2, the only message that contains "saludo".
		enSwing(() -> tablaRevisiones(showLog).setRowSelectionInterval(10, 10));

		SVNPanelMensaje mensaje = buscar(showLog, SVNPanelMensaje.class, null);
		assertEquals("fix: corrige el saludo", mensaje.getText());
		Highlighter.Highlight resaltado = mensaje.getHighlighter().getHighlights()[0];
		// "fix: corrige el " is 16 characters long, so the highlight for "saludo" starts at offset
		// 16.
		assertEquals("fix: corrige el ".length(), resaltado.getStartOffset());
		assertEquals(new Color(0xFFFF00), ((DefaultHighlighter.DefaultHighlightPainter) resaltado.getPainter()).getColor());

		JXTable rutas = buscar(buscar(showLog, JXPanelRevisionesFicheros.class, null), JXTable.class, null);
		assertEquals("Tarea.java", rutas.getValueAt(0, 1));
		// La ruta de la propia entrada va en negro
		assertEquals(Color.BLACK, rutas.prepareRenderer(rutas.getCellRenderer(0, 1), 0, 1).getBackground());

		// La revision 1 cambia /trunk y la entrada: ordenadas por ruta en un sentido y en el otro,
		// la negra sigue siendo la de la entrada
		enSwing(() -> tablaRevisiones(showLog).setRowSelectionInterval(11, 11));
		// Each header click changes the sort direction. In both orders, only the row whose path is
		// Tarea.java is black, so the colour follows the path and not the row position.
		for (int vez = 0; vez < 2; vez++) {
			Rectangle cabecera = rutas.getTableHeader().getHeaderRect(1);
			clic(rutas.getTableHeader(), cabecera.x + 2, cabecera.y + 2, 1, MouseEvent.BUTTON1);
			for (int fila = 0; fila < 2; fila++)
				assertEquals("Tarea.java".equals(rutas.getValueAt(fila, 1)),
						Color.BLACK.equals(rutas.prepareRenderer(rutas.getCellRenderer(fila, 1), fila, 1).getBackground()));
		}
	}

	@Test
	public void filtraPorMensajePorTareasSinTipoYPorAutor() throws Exception {
		ShowLogFrame showLog = abrirShowLog();
		// The upper-case "CORRIGE" still matches revision 2, so the message filter ignores case.
		filtro(showLog, "Mensaje", "CORRIGE");
		pulsar(showLog, "@");
		assertEquals(Arrays.asList(2L), revisiones(showLog));

		// This call switches the message filter off. The next call turns on Tareas with
		// "correccion", which matches the type name and again leaves only revision 2.
		filtro(showLog, "Mensaje", "correccion");
		filtro(showLog, "Tareas", "correccion");
		pulsar(showLog, "@");
		assertEquals(Arrays.asList(2L), revisiones(showLog));

		// Tareas goes off and Autor goes on with the upper-cased user name. All twelve commits
		// match, so the author filter also ignores case.
		filtro(showLog, "Tareas", System.getProperty("user.name").toUpperCase());
		filtro(showLog, "Autor", System.getProperty("user.name").toUpperCase());
		pulsar(showLog, "@");
		assertEquals(12, revisiones(showLog).size());
	}

	@Test
	public void filtrosDeMensajeYAutorEnLaRaizConLaRevisionCero() throws Exception {
		conectar(url);
		// At the repository root the list also holds revision 0, at index 12.
		ShowLogFrame showLog = abrirShowLog("");
		assertEquals(Long.valueOf(0), revisiones(showLog).get(12));
		filtro(showLog, "Mensaje", "corrige");
		pulsar(showLog, "@");
		assertEquals(Arrays.asList(2L), revisiones(showLog));

		// The message filter is switched off here, so only the author filter applies, and it drops
		// revision 0.
		filtro(showLog, "Mensaje", System.getProperty("user.name"));
		filtro(showLog, "Autor", System.getProperty("user.name"));
		pulsar(showLog, "@");
		assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L), revisiones(showLog));
	}

	@Test
	public void dosVentanasNoCompartenLaCache() throws Exception {
		cadaVentanaListaSuPropioLog();
	}

	@Test
	public void unaCacheQueNoSePuedeCrearDejaLaDeFichero() throws Exception {
		// A cache class that cannot be loaded still lets the window list all twelve revisions. The
		// finally block clears the property so later tests in the same JVM do not inherit it.
		System.setProperty("belnora.svn.cache", "es.belnora.svn.io.CacheQueNoExiste");
		try {
			assertEquals(12, revisiones(abrirShowLog()).size());
		} finally {
			System.clearProperty("belnora.svn.cache");
		}
	}

	@Test
	public void unClicEnLaBarraAntesDeQueTermineLaCargaNoHaceNada() throws Exception {
		conectar(url);
		SVNEntrada entrada = controlador.getEntrada("trunk/Tarea.java");
		ShowLogFrame[] showLog = new ShowLogFrame[1];
		// The popup action, the window lookup and the "@" click all run in one block, so the click
		// lands before loading has started. The load must still end with twelve rows.
		enSwing(() -> {
			new PopupMenuActionListener(controlador, entrada).actionPerformed(
					new ActionEvent(this, 0, SVNMenuPopupConstructor.COMANDO_SHOW_LOG));
			for (Window ventana : Window.getWindows())
				if (ventana instanceof ShowLogFrame && ventana.isShowing())
					showLog[0] = (ShowLogFrame) ventana;
			// La carga aun no ha empezado: el usuario pulsa @
			JXButton recargar = buscar(showLog[0], JXButton.class, "@");
			recargar.dispatchEvent(new MouseEvent(recargar, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
		esperarCarga(showLog[0]);
		assertEquals(12, revisiones(showLog[0]).size());
	}

	@Test
	public void paginaHaciaAtrasYHaciaDelante() throws Exception {
		ShowLogFrame showLog = abrirShowLog();
		JXPanelFiltrado filtrado = buscar(showLog, JXPanelFiltrado.class, null);
		JComboBox<?> tamano = buscar(filtrado, JComboBox.class, null);
		// With a page size of 10, the first page holds 12 to 3, ">" shows 2 and 1, and "<" returns
		// to the first page.
		enSwing(() -> tamano.setSelectedItem(10));
		pulsar(showLog, "@");
		assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L), revisiones(showLog));

		pulsar(showLog, ">");
		assertEquals(Arrays.asList(2L, 1L), revisiones(showLog));

		pulsar(showLog, "<");
		assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L), revisiones(showLog));
	}

	@Test
	public void dobleClicEnUnaRutaMuestraElFicheroYClicDerechoAbreElMenu() throws Exception {
		ShowLogFrame showLog = abrirShowLog();
		JXTable tabla = tablaRevisiones(showLog);
		// Selecting revision 2 fills the path table with the paths that changed in that revision.
		enSwing(() -> tabla.setRowSelectionInterval(10, 10));

		JXTable rutas = buscar(buscar(showLog, JXPanelRevisionesFicheros.class, null), JXTable.class, null);
		Rectangle celda = rutas.getCellRect(0, 1, true);
		// A double-click on the path cell opens the file as it was in revision 2.
		clic(rutas, celda.x + 2, celda.y + 2, 2, MouseEvent.BUTTON1);
		SVNVisorFicheroEdicion visor = ventana(SVNVisorFicheroEdicion.class);
		assertEquals("class Tarea { String saludo; }\n", visor.getTextPane().getText());

		// Propiedades del menu de una revision
		Rectangle fila = tabla.getCellRect(10, 1, true);
		// A right-click (BUTTON3) on the revision row opens a popup, which is then taken from the
		// menu selection path.
		clic(tabla, fila.x + 2, fila.y + 2, 1, MouseEvent.BUTTON3);
		enSwing(() -> {
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			buscar(popup, JMenuItem.class, "Propiedades").doClick();
		});
		assertTrue(ventana(SVNPropiedadesDialog.class).isShowing());
	}

	@Test
	public void mainMuestraElLogDeLaURL() throws Exception {
		// The argument is used as given in the window title, and the list still starts at revision
		// 12.
		ShowLogFrame.main(new String[] { url + "/trunk" });
		ShowLogFrame showLog = ventana(ShowLogFrame.class);
		esperarCarga(showLog);
		assertEquals("SVNShowLog " + url + "/trunk", showLog.getTitle());
		assertEquals(12, revisiones(showLog).size());
		assertEquals(Long.valueOf(12), revisiones(showLog).get(0));
		// Cerrar esta ventana termina el proceso: se quitan sus escuchadores antes de cerrarla
		for (WindowListener escuchador : showLog.getWindowListeners())
			showLog.removeWindowListener(escuchador);
	}
}
