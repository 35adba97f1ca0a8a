package es.belnora.svn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.gui.SVNTree;
import es.belnora.svn.gui.SVNTreeNodo;
import es.belnora.svn.gui.menu.SVNBarraItem;
import es.belnora.svn.log.SVNLogFrame;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXLabel;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;

public class SVNExplorerTest extends PruebaSVN {

	private SVNExplorerFrame abrirExplorador() throws Exception {
		// Registering the frame hands it to the listener set up by conectar, which adds it to
		// ventanas.
		conectar(url);
		// A one-element array lets the lambda hand the frame back.
		final SVNExplorerFrame[] explorador = new SVNExplorerFrame[1];
		enSwing(() -> {
			explorador[0] = new SVNExplorerFrame(controlador);
			controlador.registrarVentana(explorador[0]);
			explorador[0].setVisible(true);
			explorador[0].explorar();
		});
		// JXTreeTable aplica los cambios del modelo mas tarde, en el hilo de Swing
		procesarEventos();
		return explorador[0];
	}

	private static String fila(SVNTree arbol, int fila) {
		return String.valueOf(arbol.getValueAt(fila, 0));
	}

	@Test
	public void sinArgumentosMuestraElUsoYTermina() throws Exception {
		// A child JVM with the same class path is used, since the exit status 1 asserted below
		// would end this JVM if main ran here.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process proceso = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				SVNExplorer.class.getName()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot stall the child.
		String salida = new String(readAll(proceso));
		assertEquals(1, proceso.waitFor());
		assertTrue(salida, salida.contains("Faltan argumentos SVNExplorer <url>"));
	}

	private static byte[] readAll(Process proceso) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int leido;
		while ((leido = proceso.getInputStream().read(buffer)) > 0)
			bytes.write(buffer, 0, leido);
		return bytes.toByteArray();
	}

	@Test
	public void arbolMuestraLaRaizYCargaCarpetasAlExpandirYConDobleClic() throws Exception {
		commit("Primera", "trunk/src/Hola.java", "class Hola {}\n");
		commit("Segunda", "LEEME.txt", "hola\n");
		SVNExplorerFrame explorador = abrirExplorador();
		SVNTree arbol = buscar(explorador, SVNTree.class, null);

		// Clic derecho sin ninguna fila seleccionada: no hay menu
		clic(arbol, 5, 5, 1, MouseEvent.BUTTON3);
		assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);

		// Only the root's two entries are listed before anything expands. Column 4 of LEEME.txt
		// shows Segunda, the message of the commit that added it.
		assertEquals(2, arbol.getRowCount());
		assertEquals("LEEME.txt", fila(arbol, 0));
		assertEquals("trunk", fila(arbol, 1));
		assertEquals("Segunda", arbol.getValueAt(0, 4));

		enSwing(() -> arbol.expandRow(1));
		// Children load after the expansion, so the test waits for src to appear as the third row.
		esperar(() -> arbol.getRowCount() == 3);
		assertEquals("src", fila(arbol, 2));

		// Doble clic en src carga sus hijos sin expandirla
		java.awt.Rectangle celda = arbol.getCellRect(2, 1, true);
		clic(arbol, celda.x + 2, celda.y + 2, 2, MouseEvent.BUTTON1);
		// This is checked right after the click, so the double-click must finish loading within
		// its own event.
		SVNTreeNodo src = (SVNTreeNodo) arbol.getPathForRow(2).getLastPathComponent();
		assertTrue(src.isCargado());
		assertEquals("Hola.java", ((SVNTreeNodo) src.getChildAt(0)).getEntrada().getNombre());
	}

	@Test
	public void direccionDelRepositorioCargaLaCarpetaYSeGuarda() throws Exception {
		commit("Primera", "trunk/src/Hola.java", "class Hola {}\n");
		SVNExplorerFrame explorador = abrirExplorador();
		SVNTree arbol = buscar(explorador, SVNTree.class, null);
		JComboBox<?> direccion = buscar(explorador, JComboBox.class, null);

		// Seleccionar un nodo escribe su URL
		enSwing(() -> arbol.setRowSelectionInterval(0, 0));
		assertEquals(url + "/trunk", direccion.getSelectedItem());

		// El usuario escribe la direccion y pulsa Intro
		JTextField editor = (JTextField) direccion.getEditor().getEditorComponent();
		enSwing(() -> {
			editor.setText(url + "/trunk/src");
			// postActionEvent fires the field's action the way Enter does.
			editor.postActionEvent();
		});
		esperar(() -> arbol.getRowCount() == 1 && "Hola.java".equals(fila(arbol, 0)));

		enSwing(() -> {
			editor.setText(url);
			editor.postActionEvent();
		});
		esperar(() -> "trunk".equals(fila(arbol, 0)));

		// Con una entrada seleccionada, el usuario elige en la lista una direccion ya escrita
		enSwing(() -> arbol.setRowSelectionInterval(0, 0));
		enSwing(() -> direccion.setSelectedItem(url + "/trunk/src"));
		// procesarEventos is used, not esperar, because the change must be done once the pending
		// Swing work has run.
		procesarEventos();
		assertEquals("Hola.java", fila(arbol, 0));

		// Al cerrar la ultima ventana se guardan las direcciones y se ofrecen en el siguiente inicio
		controlador.saveCache();
		// PruebaSVN points user.home at the temporary folder, so the cache file lands there.
		assertTrue(leer(new File(System.getProperty("user.home"), ".svnexplorer.txt")).contains(url + "/trunk/src"));
		SVNControlador siguiente = SVNControlador.getControlador();
		assertTrue(siguiente.getArrayListURLEntradas().contains(url + "/trunk/src"));
	}

	@Test
	public void direccionDeOtroRepositorioReconectaYUnaQueNoAbreDejaLaVentana() throws Exception {
		commit("Primera", "trunk/Hola.java", "class Hola {}\n");
		// Su URL empieza por la del primero
		String otro = crearRepositorio("repo2");
		// The folder is made directly in the second repository, with no working copy.
		SVNClientManager.newInstance().getCommitClient().doMkDir(
				new SVNURL[] { SVNURL.parseURIEncoded(otro + "/proyecto") }, "Carpeta");
		SVNExplorerFrame explorador = abrirExplorador();
		SVNTree arbol = buscar(explorador, SVNTree.class, null);
		JComboBox<?> direccion = buscar(explorador, JComboBox.class, null);

		enSwing(() -> direccion.setSelectedItem(otro));
		// Picking another repository's root reconnects at once, so the controller's repository
		// root is now that URL.
		assertEquals(otro, controlador.getRepositorio().getRaiz());
		esperar(() -> "proyecto".equals(fila(arbol, 0)));

		// invokeLater is used, not enSwing, because the error pane is modal and would block
		// invokeAndWait until it is closed.
		SwingUtilities.invokeLater(() -> direccion.setSelectedItem("file:///no/existe/repositorio"));
		// El error de conexion se muestra y el usuario lo cierra
		JXErrorPane error = enVentana(JXErrorPane.class);
		assertEquals("No se puede conectar a file:///no/existe/repositorio", error.getErrorInfo().getBasicErrorMessage());
		Window aviso = SwingUtilities.getWindowAncestor(error);
		// The window is closed the way the user would close it.
		enSwing(() -> aviso.dispatchEvent(new WindowEvent(aviso, WindowEvent.WINDOW_CLOSING)));
		procesarEventos();
		assertTrue(explorador.isShowing());
		// The explorer still shows the second repository.
		assertEquals("proyecto", fila(arbol, 0));
	}

	@Test
	public void botonAbreOtraVentanaConElMismoControlador() throws Exception {
		commit("Primera", "trunk/Hola.java", "class Hola {}\n");
		SVNExplorerFrame explorador = abrirExplorador();

		clic(buscar(explorador, JButton.class, "=>"), 2, 2, 1, MouseEvent.BUTTON1);
		// Both frames are registered with the same controller's listener.
		assertEquals(2, ventanas.size());
		SVNExplorerFrame segunda = (SVNExplorerFrame) ventanas.get(1);
		assertTrue(segunda.isShowing());
		assertEquals("trunk", fila(buscar(segunda, SVNTree.class, null), 0));

		enSwing(() -> segunda.dispose());
		// Unregistering follows the dispose later, so the test waits for it.
		esperar(() -> ventanas.size() == 1);
	}

	@Test
	public void logsAbreLaVentanaDeLogsYQuedaDesactivadoHastaQueSeCierra() throws Exception {
		SVNExplorerFrame explorador = abrirExplorador();
		JXLabel logs = buscar(buscar(explorador, SVNBarraItem.class, null), JXLabel.class, "Logs");

		clic(logs, 2, 2, 1, MouseEvent.BUTTON1);
		SVNLogFrame ventanaLogs = ventana(SVNLogFrame.class);
		// The item stays disabled while the log window is open.
		assertFalse(logs.isEnabled());

		controlador.getLogger().log("Mensaje despues de abrir");
		JTextPane texto = buscar(ventanaLogs, JTextPane.class, null);
		// A message logged after opening shows at once in the window's text pane.
		assertTrue(texto.getText().contains("Mensaje despues de abrir"));

		enSwing(() -> ventanaLogs.dispose());
		// Closing the window re-enables the item, but not immediately.
		esperar(() -> logs.isEnabled());
	}
}
