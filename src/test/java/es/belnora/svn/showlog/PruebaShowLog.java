/*
 * Base class for the ShowLog tests. Before each test it saves a configuration with a "Correccion"
 * type matched by "fix", a path-shortening parameter and a highlight for the word "saludo", and
 * only then makes the commits. The helpers open the window through the SHOW_LOG popup command,
 * find it by its title, and wait for loading by polling whether the filter panel is enabled. They
 * then read the revision table or drive the filter bar; filter text only takes effect when "@" is
 * pressed.
 */
package es.belnora.svn.showlog;

import static org.junit.Assert.assertEquals;

import es.belnora.svn.PruebaSVN;
import es.belnora.svn.cnf.SVNConfiguracion;
import es.belnora.svn.gui.menu.PopupMenuActionListener;
import es.belnora.svn.gui.menu.SVNMenuPopupConstructor;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogEntradaTipo;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXTable;
import org.junit.Before;

/**
 * Repositorio con doce revisiones de trunk/Tarea.java (la 2 es una correccion) y la ventana de
 * ShowLog abierta desde el menu de la entrada.
 */
public abstract class PruebaShowLog extends PruebaSVN {

	@Before
	public void prepararLog() throws Exception {
		// The configuration is saved before any commit or conectar, so every window opened later
		// sees these types and parameters.
		SVNConfiguracion configuracion = configuracion();
		SVNLogEntradaTipo tipo = new SVNLogEntradaTipo();
		tipo.setNombre("Correccion");
		tipo.setClave("C");
		tipo.setPatron("fix");
		tipo.setColorHexadecimal("FF8080");
		configuracion.getTipoEntradas().add(tipo);
		// ShowLogTest expects the path column to show only Tarea.java, so paths are cut with this
		// value even though its case differs from trunk/.
		configuracion.getParametros().add(parametro("RUTA_PARCIAL_DESDE", "TRUNK/"));
		// The word and the colour are paired by the number 1. ShowLogTest expects a yellow
		// highlight starting at "saludo".
		configuracion.getParametros().add(parametro("mensaje.highlight.1.palabra", "saludo"));
		configuracion.getParametros().add(parametro("mensaje.highlight.1.color", "FFFF00"));
		configuracion.guardar();

		commit("Primera version", "trunk/Tarea.java", "class Tarea {}\n");
		commit("fix: corrige el saludo", "trunk/Tarea.java", "class Tarea { String saludo; }\n");
		// Each commit writes different content, so revisions 3 to 12 each really change the file.
		for (int i = 3; i <= 12; i++)
			commit("Cambio " + i, "trunk/Tarea.java", "class Tarea { int version = " + i + "; }\n");
	}

	/**
	 * This overload connects first; the overload below assumes the controller is already
	 * connected.
	 */
	protected ShowLogFrame abrirShowLog() throws Exception {
		conectar(url);
		return abrirShowLog("trunk/Tarea.java");
	}

	/**
	 * ShowLog desde el menu de la entrada de esa ruta, con el controlador ya conectado.
	 */
	protected ShowLogFrame abrirShowLog(String ruta) throws Exception {
		SVNEntrada entrada = controlador.getEntrada(ruta);
		enSwing(() -> new PopupMenuActionListener(controlador, entrada).actionPerformed(
				new ActionEvent(this, 0, SVNMenuPopupConstructor.COMANDO_SHOW_LOG)));
		// A one-element array lets the lambda hand back the window it finds.
		ShowLogFrame[] showLog = new ShowLogFrame[1];
		esperar(() -> {
			// Windows are matched on "SVNShowLog " plus the absolute path, so a second ShowLog for
			// another path is not taken for this one.
			for (Window ventana : Window.getWindows())
				if (ventana.isShowing() && ventana instanceof ShowLogFrame
						&& ((ShowLogFrame) ventana).getTitle().equals("SVNShowLog " + entrada.getRutaAbsoluta()))
					showLog[0] = (ShowLogFrame) ventana;
			return showLog[0] != null;
		});
		// The window can be showing before its log has loaded, so this waits for loading to finish
		// before returning.
		esperarCarga(showLog[0]);
		return showLog[0];
	}

	/**
	 * Dos ventanas de ShowLog sobre rutas con logs distintos: tras @ cada una lista solo el suyo.
	 * Devuelve la de trunk/Tarea.java.
	 */
	protected ShowLogFrame cadaVentanaListaSuPropioLog() throws Exception {
		// This commit becomes revision 13 and touches only Otro.txt.
		commit("Otro fichero", "trunk/Otro.txt", "otro\n");
		ShowLogFrame tarea = abrirShowLog();
		ShowLogFrame otro = abrirShowLog("trunk/Otro.txt");
		// After "@", Otro.txt lists only 13, and Tarea.java lists 12 down to 1 without 13, which
		// shows that each window filters its own path.
		pulsar(otro, "@");
		assertEquals(Arrays.asList(13L), revisiones(otro));
		pulsar(tarea, "@");
		assertEquals(Arrays.asList(12L, 11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L), revisiones(tarea));
		return tarea;
	}

	protected static void esperarCarga(ShowLogFrame showLog) throws Exception {
		JXPanelFiltrado filtrado = buscar(showLog, JXPanelFiltrado.class, null);
		// The filter panel being enabled is taken as the sign that loading has finished.
		esperar(() -> filtrado.isEnabled());
	}

	protected static JXTable tablaRevisiones(ShowLogFrame showLog) {
		return buscar(buscar(showLog, JXPanelRevisiones.class, null), JXTable.class, null);
	}

	/**
	 * Rows are read from the model, so sorting in the view does not change the order returned.
	 * Column 0 holds the revision as a Long.
	 */
	protected static List<Long> revisiones(ShowLogFrame showLog) {
		JXTable tabla = tablaRevisiones(showLog);
		List<Long> revisiones = new ArrayList<Long>();
		for (int i = 0; i < tabla.getModel().getRowCount(); i++)
			revisiones.add((Long) tabla.getModel().getValueAt(i, 0));
		return revisiones;
	}

	/**
	 * Pulsa un boton de la barra de filtro y espera a que termine de filtrar.
	 */
	protected static void pulsar(ShowLogFrame showLog, String boton) throws Exception {
		// This sends a real mouse click at (2,2) inside the button whose text is boton, rather
		// than calling doClick.
		clic(buscar(buscar(showLog, JXPanelFiltrado.class, null), JXButton.class, boton), 2, 2, 1, MouseEvent.BUTTON1);
		esperarCarga(showLog);
	}

	/**
	 * Cambia una opcion del menu #> y escribe el texto del filtro.
	 */
	protected static void filtro(ShowLogFrame showLog, String opcion, String texto) throws Exception {
		// Each call toggles the checkbox option. For example, Mensaje then Mensaje again turns the
		// message filter on and then off. The text field is shared by all options.
		JXPanelFiltrado filtrado = buscar(showLog, JXPanelFiltrado.class, null);
		enSwing(() -> {
			buscar(filtrado, JXButton.class, "#>").doClick();
			// doClick on "#>" opens its popup, and the popup is taken from the first element of
			// the menu selection path.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			buscar(popup, JCheckBoxMenuItem.class, opcion).doClick();
			buscar(filtrado, JTextField.class, null).setText(texto);
		});
	}
}
