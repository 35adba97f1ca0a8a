package es.belnora.svn;

import es.belnora.svn.cnf.SVNConfiguracion;
import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNParametro;
import es.belnora.svn.gui.SVNWindow;
import es.belnora.svn.gui.SVNWindowsListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Base de las pruebas: un repositorio file:// hecho con SVNKit en una carpeta temporal, con su
 * copia de trabajo, user.home y el fichero de configuracion en esa carpeta, y utilidades para
 * manejar las ventanas de Swing.
 */
public abstract class PruebaSVN {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	protected String url;
	protected File trabajo;
	protected File ficheroConfiguracion;
	protected SVNControlador controlador;
	protected ArrayList<SVNWindow> ventanas = new ArrayList<SVNWindow>();
	private SVNClientManager cliente = SVNClientManager.newInstance();

	@Before
	public void prepararRepositorio() throws Exception {
		// Sin la espera de un segundo tras cada commit de la copia de trabajo
		SVNFileUtil.setSleepForTimestamp(false);
		System.setProperty("user.home", carpeta.newFolder("home").getPath());
		ficheroConfiguracion = new File(carpeta.getRoot(), "svnconfiguracion.xml");
		System.setProperty("belnora.svn.cnf.file", ficheroConfiguracion.getPath());
		url = crearRepositorio("repo");
		trabajo = carpeta.newFolder("trabajo");
		cliente.getUpdateClient().doCheckout(SVNURL.parseURIEncoded(url), trabajo, SVNRevision.HEAD,
				SVNRevision.HEAD, SVNDepth.INFINITY, false);
	}

	@After
	public void cerrarVentanas() throws Exception {
		enSwing(new Runnable() {
			public void run() {
				for (Window ventana : Window.getWindows())
					ventana.dispose();
			}
		});
	}

	protected String crearRepositorio(String nombre) throws Exception {
		return SVNRepositoryFactory.createLocalRepository(carpeta.newFolder(nombre), true, false).toString();
	}

	/**
	 * Escribe el fichero en la copia de trabajo (lo añade si es nuevo) y lo confirma.
	 */
	protected long commit(String mensaje, String ruta, String texto) throws Exception {
		File fichero = new File(trabajo, ruta);
		boolean nuevo = !fichero.exists();
		fichero.getParentFile().mkdirs();
		Files.write(fichero.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		if (nuevo)
			cliente.getWCClient().doAdd(fichero, true, false, true, SVNDepth.INFINITY, false, true);
		return cliente.getCommitClient().doCommit(new File[] { trabajo }, false, mensaje, null, null, false,
				false, SVNDepth.INFINITY).getNewRevision();
	}

	/**
	 * Configuracion guardada en el fichero de la prueba, antes de crear el controlador.
	 */
	protected SVNConfiguracion configuracion() {
		return SVNConfiguracion.load(ficheroConfiguracion);
	}

	protected static SVNParametro parametro(String nombre, Object valor) {
		SVNParametro parametro = new SVNParametro();
		parametro.setNombre(nombre);
		parametro.setValor(valor);
		return parametro;
	}

	/**
	 * Como SVNExplorer: controlador con la configuracion del fichero, la URL y un escuchador de
	 * ventanas, conectado.
	 */
	protected SVNControlador conectar(String urlRecibo) {
		controlador = SVNControlador.getControlador();
		controlador.getConfiguracion().setUrl(urlRecibo);
		controlador.setWindowsListener(new SVNWindowsListener() {
			public void registrarVentana(SVNWindow ventana) {
				ventanas.add(ventana);
			}

			public void desregistrarVentana(SVNWindow ventana) {
				ventanas.remove(ventana);
			}
		});
		controlador.conectar();
		return controlador;
	}

	protected static void enSwing(Runnable tarea) throws Exception {
		SwingUtilities.invokeAndWait(tarea);
	}

	/**
	 * Deja que el hilo de Swing procese lo pendiente y lo que eso deja pendiente (JXTreeTable y
	 * los visores aplican los cambios mas tarde).
	 */
	protected static void procesarEventos() throws Exception {
		for (int i = 0; i < 3; i++)
			enSwing(new Runnable() {
				public void run() {
				}
			});
	}

	/**
	 * Espera hasta 20 s a que se cumpla la condicion, dejando trabajar al hilo de Swing.
	 */
	protected static void esperar(Callable<Boolean> condicion) throws Exception {
		long limite = System.currentTimeMillis() + 20000;
		while (true) {
			enSwing(new Runnable() {
				public void run() {
				}
			});
			if (condicion.call())
				return;
			if (System.currentTimeMillis() > limite)
				throw new AssertionError("No se cumple la condicion a tiempo");
			Thread.sleep(50);
		}
	}

	/**
	 * La ventana visible de ese tipo, esperando a que aparezca.
	 */
	protected static <T extends Window> T ventana(final Class<T> tipo) throws Exception {
		final ArrayList<T> encontradas = new ArrayList<T>();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				for (Window ventana : Window.getWindows())
					if (tipo.isInstance(ventana) && ventana.isShowing())
						encontradas.add(tipo.cast(ventana));
				return encontradas.size() > 0;
			}
		});
		return encontradas.get(0);
	}

	/**
	 * Un componente de ese tipo en alguna ventana visible (un dialogo modal, por ejemplo),
	 * esperando a que aparezca.
	 */
	protected static <T extends Component> T enVentana(final Class<T> tipo) throws Exception {
		final ArrayList<T> encontrados = new ArrayList<T>();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				for (Window ventana : Window.getWindows())
					if (ventana.isShowing() && buscar(ventana, tipo, null) != null)
						encontrados.add(buscar(ventana, tipo, null));
				return encontrados.size() > 0;
			}
		});
		return encontrados.get(0);
	}

	/**
	 * El primer componente de ese tipo dentro del contenedor, y con ese texto si no es null.
	 */
	protected static <T extends Component> T buscar(Container contenedor, Class<T> tipo, String texto) {
		for (Component componente : contenedor.getComponents()) {
			if (tipo.isInstance(componente) && (texto == null || texto.equals(textoDe(componente))))
				return tipo.cast(componente);
			if (componente instanceof Container) {
				T encontrado = buscar((Container) componente, tipo, texto);
				if (encontrado != null)
					return encontrado;
			}
		}
		return null;
	}

	private static String textoDe(Component componente) {
		if (componente instanceof AbstractButton)
			return ((AbstractButton) componente).getText();
		if (componente instanceof JLabel)
			return ((JLabel) componente).getText();
		return null;
	}

	/**
	 * Pulsa y suelta el boton del raton sobre el componente, como el usuario.
	 */
	protected static void clic(final Component componente, final int x, final int y, final int veces, final int boton)
			throws Exception {
		enSwing(new Runnable() {
			public void run() {
				long ahora = System.currentTimeMillis();
				int[] tipos = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
				for (int tipo : tipos)
					componente.dispatchEvent(new MouseEvent(componente, tipo, ahora, 0, x, y, veces, boton == MouseEvent.BUTTON3, boton));
			}
		});
	}

	protected static String leer(File fichero) throws Exception {
		return new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8);
	}
}
