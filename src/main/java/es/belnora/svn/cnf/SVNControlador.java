package es.belnora.svn.cnf;

import es.belnora.svn.SVNConexion;
import es.belnora.svn.SVNControladorException;
import es.belnora.svn.SVNRepositorio;
import es.belnora.svn.evento.SVNManejadorLogEntry;
import es.belnora.svn.gui.SVNWindow;
import es.belnora.svn.gui.SVNWindowsListener;
import es.belnora.svn.gui.menu.SVNMenu;
import es.belnora.svn.gui.menu.SVNMenuItem;
import es.belnora.svn.log.Log;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNException;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogEntradaTipo;
import es.belnora.svn.modelo.SVNLogRutaEntrada;
import es.belnora.svn.plugin.SVNPlugin;
import es.belnora.svn.util.UtilFichero;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JMenu;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

/**
 * Controlador principal de aplicacion
 * 
 * 
 *         Clase controladora de la aplicacion. Guarda referencias a sub
 *         controladores y configuracion.
 */
public class SVNControlador implements SVNWindowsListener {
	/**
	 * fichero contiene ultimas entradas visitadas
	 */
	private static final String FICHERO_LAST = ".svnexplorer.txt";
	/**
	 * Ventana raiz de la aplicacion, se usa para pintar en centro de esta los
	 * dialogos
	 */
	private Frame rootWindow;

	/**
	 * Contiene referencia al controlador de configuracion, el cual guardara la
	 * configuracion necesaria para controlar el funcionamiento del browser :) .
	 */
	private SVNConfiguracion configuracion;

	/**
	 * Referencia a objeto repositorio, el cual contiene referencia a ese
	 * repositorio en el servidor y ofrece funciones para obtener datos
	 * referente a ese repositorio.
	 */
	private SVNRepositorio repositorio;

	/**
	 * Objeto seleccionado (usualmente , es una entrada), se utiliza para
	 * comunicar un objeto a otras ventanas
	 */
	private Object objetoSeleccion;

	/**
	 * Controlador de todas las ventanas, el cual tendra que implementar la
	 * interface SVNWindowListener, y gestiona todas las ventanas abiertas de la
	 * aplicacion.
	 */
	private SVNWindowsListener windowsListener;

	/**
	 * Lista de path de los ultimos elementos seleccionados
	 */
	private ArrayList<String> arrayListURLEntradas;
	/**
	 * Logger de aplicacion.
	 */
	private Log logger;

	private SVNControlador(SVNConfiguracion configuracionRecibo) {
		configuracion = configuracionRecibo;
		logger = Log.getLogger();
	}

	private static boolean cargado = false;

	/**
	 * Obtiene una instancia del controlador principal de la aplicacion
	 * con el objeto tipo SVNConfiguracion pasado.
	 *
	 * @param configuracionRecibo Parametro tipo SVNConfiguracion
	 * @return the controlador
	 */
	public static final SVNControlador getControlador(
			SVNConfiguracion configuracionRecibo) {
		// Each call builds a new controller while cargado is false; once it is true this returns
		// null.
		SVNControlador controlador = null;
		if (!cargado) {
			System.setSecurityManager(null);
			controlador = new SVNControlador(configuracionRecibo);
		}
		return controlador;
	}

	/**
	 * Obtiene el controlador. Si existe la property belnora.svn.cnf.file se
	 * usa como fichero de configuracion xml donde se guarda la configuracion
	 * del svn (conexion,paths...); si no, se carga el recurso
	 * conf/svnconfiguracion.xml del classpath.
	 * 
	 * @return the controlador
	 */
	public static final SVNControlador getControlador() {

		// Same rule as above: a new controller per call while cargado is false, null otherwise.
		SVNControlador controlador = null;
		if (!cargado) {
			SVNConfiguracion configuracion = new SVNConfiguracion();
			File fdConfiguracion = null;
			String ficheroConfiguracion = System
					.getProperty("belnora.svn.cnf.file");
			// The system property takes precedence over the classpath resource.
			if (ficheroConfiguracion != null) {
				fdConfiguracion = new File(ficheroConfiguracion);
				System.out.println("File SVNConfiguracion ::"
						+ fdConfiguracion.toString());
				configuracion = SVNConfiguracion.load(fdConfiguracion);
			} else {
				// The freshly built configuration is only used here to reach a class loader and is
				// then replaced by the loaded one.
				URL urlConfiguracion = configuracion.getClass()
						.getClassLoader()
						.getResource("conf/svnconfiguracion.xml");
				System.out.println("URL SVNConfiguracion ::"
						+ urlConfiguracion);
				configuracion = SVNConfiguracion.load(urlConfiguracion);
			}
			controlador = new SVNControlador(configuracion);
		}
		return controlador;
	}

	/**
	 * Conecta al servidor SVN
	 */
	public void conectar() {
		try {
			SVNConexion conexion = new SVNConexion();
			// On failure the error is shown to the user and repositorio keeps its previous value,
			// which is null before the first successful connection.
			repositorio = conexion.conectar(this, configuracion.getUrl(),
					configuracion.getUsuario(), configuracion.getPassword());
		} catch (Exception ex) {
			ex.printStackTrace();
			JXErrorPane.showDialog(rootWindow, new ErrorInfo("Error de conexion",
					"No se puede conectar a " + configuracion.getUrl(), null, null, ex,
					Level.SEVERE, null));
		}
	}

	/**
	 * Obtiene la arrayListURLEntradas
	 * 
	 * @return arrayListURLEntradas obtiene
	 */
	public ArrayList<String> getArrayListURLEntradas() {
		// Loaded lazily from the user's home file on first use. Setting the list to null makes the
		// next call read the file again.
		if (arrayListURLEntradas == null) {
			loadCache();
		}
		return arrayListURLEntradas;
	}

	/**
	 * Establece el arrayListURLEntradas
	 * 
	 * @param arrayListURLEntradas
	 *            el arrayListURLEntradas a establecer
	 */
	public void setArrayListURLEntradas(ArrayList<String> arrayListURLEntradas) {
		this.arrayListURLEntradas = arrayListURLEntradas;
	}

	/**
	* Cargar ultimas entradas visitadas
	*/
	private final void loadCache() {
		// A missing or unreadable file leaves an empty list and only prints an error. Otherwise
		// there is one entry per line, in file order.
		arrayListURLEntradas = new ArrayList<String>();
		String fichero = System.getProperty("user.home") + File.separator
				+ FICHERO_LAST;
		FileReader fReader = null;
		try {
			fReader = new FileReader(fichero);
			BufferedReader reader = new BufferedReader(fReader);
			String linea = null;
			while ((linea = reader.readLine()) != null) {
				arrayListURLEntradas.add(linea);
			}
			reader.close();
		} catch (Exception exception) {
			System.err.println("Error cargando fichero: " + fichero);
		} finally {
			try {
				// If the reader was never opened, this close fails and the empty catch absorbs it.
				fReader.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Guardar ultimas entradas visitadas
	 */
	public final void saveCache() {
		String fichero = System.getProperty("user.home") + File.separator
				+ FICHERO_LAST;
		FileWriter fWriter = null;
		try {
			// The file is truncated as soon as it is opened, before the list is read. The list
			// must therefore already be loaded or set, or the file is left empty.
			fWriter = new FileWriter(fichero);
			BufferedWriter writer = new BufferedWriter(fWriter);
			int i = 0, total = arrayListURLEntradas.size();
			for (i = 0; i < total; i++) {
				writer.write(arrayListURLEntradas.get(i));
				writer.newLine();
			}
			writer.flush();
			writer.close();
		} catch (Exception exception) {
			System.err.println("Error guardando fichero: " + fichero);
		} finally {
			try {
				fWriter.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registra la ventana pasada en el listado de ventanas de la aplicacion.
	 * 
	 * @param ventana
	 *            ventana a registrar.
	 */
	public void registrarVentana(SVNWindow ventana) {
		getWindowsListener().registrarVentana(ventana);
	}

	/**
	 * Des registra la ventana pasada en el listado de ventanas de la
	 * aplicacion.
	 * 
	 * @param ventana
	 *            ventana a desregistrar.
	 */
	public void desregistrarVentana(SVNWindow ventana) {
		getWindowsListener().desregistrarVentana(ventana);
	}

	/**
	 * Obtiene el listener para las ventanas
	 * 
	 * @return windowsListener
	 */
	public SVNWindowsListener getWindowsListener() {
		return windowsListener;
	}

	/**
	 * Establece el listener para las ventanas
	 * 
	 * @param windowsListener
	 *            windowsListener a establecer
	 */
	public void setWindowsListener(SVNWindowsListener windowsListener) {
		this.windowsListener = windowsListener;
	}

	/**
	 * Obtiene el configuracion
	 * 
	 * @return configuracion
	 */
	public SVNConfiguracion getConfiguracion() {
		return configuracion;
	}

	/**
	 * Establece el configuracion
	 * 
	 * @param configuracion
	 *            configuracion a establecer
	 */
	public void setConfiguracion(SVNConfiguracion configuracion) {
		this.configuracion = configuracion;
	}

	/**
	 * Obtiene el repositorio
	 * 
	 * @return repositorio
	 */
	public SVNRepositorio getRepositorio() {
		return repositorio;
	}

	/**
	 * Establece el repositorio
	 * 
	 * @param repositorio
	 *            repositorio a establecer
	 */
	public void setRepositorio(SVNRepositorio repositorio) {
		this.repositorio = repositorio;
	}

	/**
	 * Obtiene la path absoluta del path relativo pasado.
	 * 
	 * @param pathRelativoRecibo
	 *            path relativo.
	 * @return la path absoluta del path relativo
	 * @throws SVNControladorException
	 *             
	 */
	public String getPathAbsoluta(String pathRelativoRecibo)
			throws SVNControladorException {
		try {
			return repositorio.getPathAbsoluta(pathRelativoRecibo);
		} catch (Exception exception) {
			throw new SVNControladorException(exception);
		}
	}

	/**
	 * Obtiene la lista de entrads del path pasado.
	 * 
	 * @param entrada
	 *            path donde buscar las entradas.
	 * @return Lista de {@link SVNEntrada}
	 * @throws SVNControladorException
	 *             
	 */
	public ArrayList<SVNEntrada> getListaEntradas(String entrada)
			throws SVNControladorException {
		ArrayList<SVNEntrada> lista = new ArrayList<SVNEntrada>();
		try {
			// The empty list created above is replaced by the repository's list.
			lista = repositorio.getEntries(entrada);
			// Sorted by name in descending order using case-sensitive String order, so "a","c","b"
			// becomes "c","b","a", and lower-case names come before upper-case ones.
			Collections.sort(lista, new Comparator<SVNEntrada>() {
				@Override
				public int compare(SVNEntrada entrada1, SVNEntrada entrada2) {
					return entrada2.getNombre().compareTo(entrada1.getNombre());
				}
			});
		} catch (Exception exception) {
			throw new SVNControladorException(exception);
		}
		return lista;
	}

	public SVNEntrada getEntrada(String path) throws SVNControladorException {
		// Reads the entry at the latest revision.
		return getEntrada(path, SVNRepositorio.HEAD);
	}

	public SVNEntrada getEntrada(String path, long revisionRecibo)
			throws SVNControladorException {
		SVNEntrada entrada;
		try {
			entrada = repositorio.getEntry(path, revisionRecibo);
		} catch (Exception exception) {
			throw new SVNControladorException(exception);
		}
		return entrada;
	}

	public File getEntradaRevisionAnterior(SVNEntrada entradaRecibo)
			throws SVNControladorException {
		try {
			return repositorio.diferencias(entradaRecibo);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new SVNControladorException(exception);
		}
	}

	/**
	 * Obtiene la lista de logs para la entrada pasada.
	 * 
	 * @param entrada
	 *            SVNEntrada a la que obtener el log.
	 * @return lista con las revisiones del log.
	 * @throws SVNException
	 *             
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<SVNLogEntrada> getListaLogEntrada(SVNEntrada entrada,
			long desdeRevision, long hastaRevision) throws SVNException {
		ArrayList<SVNLogEntrada> logEntradas = new ArrayList<SVNLogEntrada>();
		Collection<? extends SVNLogEntry> coleccion = repositorio.log(entrada.getPath(),
				desdeRevision, hastaRevision);
		SVNParametro parametroRutaParcial = configuracion.getParametro("RUTA_PARCIAL_DESDE");
		String rutaParcial = null;
		int indexRutaParcial = 0;
		if( parametroRutaParcial!=null && parametroRutaParcial.getValor()!=null){
			rutaParcial = (String)parametroRutaParcial.getValor();
			indexRutaParcial = rutaParcial.length();
		}
		Iterator<? extends SVNLogEntry> entries = coleccion.iterator();
		while (entries.hasNext()) {
			SVNLogEntry logEntry = entries.next();
			SVNLogEntrada logEntrada = new SVNLogEntrada(entrada,
					entrada.getPath(), logEntry);
			logEntrada.setTipoEntrada(getLogEntradaTipo(logEntrada));
			// Each changed path of the revision becomes one SVNLogRutaEntrada, attached to the log
			// entry after the loop.
			Iterator it = logEntry.getChangedPaths().keySet().iterator();
			ArrayList<SVNLogRutaEntrada> logRutas = new ArrayList<SVNLogRutaEntrada>();
			while (it.hasNext()) {
				SVNLogEntryPath entryPath = logEntry
						.getChangedPaths().get(it.next());
				SVNLogRutaEntrada logRutaEntrada = new SVNLogRutaEntrada(
						logEntrada, entryPath);
				if( rutaParcial!=null ){
					// The configured value is searched in the upper-cased path, so it only matches
					// when it is written in upper case. The last occurrence wins and the cut is
					// taken from the unconverted path. For example, with "TRUNK/" (length 6) and
					// "/proj/trunk/src/A.java", the match is at 6 and substring(12) gives
					// "src/A.java". Without a match the path is left as it is.
					int indexFrom = logRutaEntrada.getRutaParcial().toUpperCase().lastIndexOf(rutaParcial);
					if( indexFrom!= -1){
						logRutaEntrada.setRutaParcial(logRutaEntrada.getRutaParcial().substring(indexFrom+indexRutaParcial));
					}
				}
				logRutas.add(logRutaEntrada);
			}
			logEntrada.addRutasCambiadas(logRutas);
			logEntradas.add(logEntrada);
		}
		return logEntradas;
	}

	public SVNLogEntrada logAnterior(String entrada, long desdeRevisionRecibo)
			throws SVNControladorException {
		SVNLogEntrada logEntrada = null;
		try {
			logEntrada = repositorio.logAnterior(entrada, desdeRevisionRecibo);
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new SVNControladorException(exception);
		}
		return logEntrada;
	}

	/**
	 * Obtiene los logs para la entrada pasada y los entrega uno a uno al
	 * manejador pasado.
	 * 
	 * @param entrada
	 *            SVNEntrada a la que obtener el log.
	 * @param manejadorLogEntryRecibo
	 *            manejador que recibe cada revision del log.
	 * @throws SVNException
	 *             
	 */
	public void getListaLogEntrada(final SVNEntrada entrada,
			long desdeRevision, long hastaRevision,
			final SVNManejadorLogEntry manejadorLogEntryRecibo)
			throws SVNException {

		SVNParametro parametroRutaParcial = configuracion.getParametro("RUTA_PARCIAL_DESDE");
		String rutaParcial = null;
		int indexRutaParcial = 0;
		if( parametroRutaParcial!=null && parametroRutaParcial.getValor()!=null){
			rutaParcial = (String)parametroRutaParcial.getValor();
			indexRutaParcial = rutaParcial.length();
		}
		
		// Final copies are needed because the anonymous handler can only capture final locals.
		final String rutaParcialFinal = rutaParcial;
		final int indexRutaParcialFinal = indexRutaParcial;
		// Each revision is built and handed to the handler as it arrives, instead of being
		// collected into a list.
		repositorio.log(entrada.getPath(), desdeRevision, hastaRevision,
				new ISVNLogEntryHandler() {
					// metodo obligatorio
					public void handleLogEntry(SVNLogEntry logEntry)
							throws org.tmatesoft.svn.core.SVNException {
						SVNLogEntrada logEntrada = new SVNLogEntrada(entrada,
								entrada.getPath(), logEntry);
						logEntrada.setTipoEntrada(getLogEntradaTipo(logEntrada));
						Iterator it = logEntry.getChangedPaths().keySet()
								.iterator();
						ArrayList<SVNLogRutaEntrada> logRutas = new ArrayList<SVNLogRutaEntrada>();
						while (it.hasNext()) {
							SVNLogEntryPath entryPath = logEntry
									.getChangedPaths().get(it.next());
							SVNLogRutaEntrada logRutaEntrada = new SVNLogRutaEntrada(
									logEntrada, entryPath);

							// Same trimming as the list version: the upper-case value is matched
							// against the upper-cased path at its last occurrence, and the
							// original casing is kept in the result.
							if (rutaParcialFinal != null) {
								int indexFrom = logRutaEntrada
										.getRutaParcial().toUpperCase()
										.lastIndexOf(rutaParcialFinal);
								if (indexFrom != -1) {
									logRutaEntrada
											.setRutaParcial(logRutaEntrada
													.getRutaParcial()
													.substring(
															indexFrom
																	+ indexRutaParcialFinal));
								}
							}
							logRutas.add(logRutaEntrada);
						}
						logEntrada.addRutasCambiadas(logRutas);
						manejadorLogEntryRecibo.manejadorLogEntrada(logEntrada);
					}
				});
	}

	/**
	 * Obtiene el log de la revision pasada para el path pasado.
	 * 
	 * @param pathRecibo
	 *            path al que obtener el log.
	 * @param desdeRevisionRecibo
	 *            revision del log.
	 * @return entrada de log de la revision.
	 * @throws SVNException
	 *             
	 */
	@SuppressWarnings("unchecked")
	public SVNLogEntrada getListaLogEntrada(String pathRecibo,
			long desdeRevisionRecibo) throws SVNException {

		SVNEntrada entrada = repositorio.getEntry(pathRecibo,
				desdeRevisionRecibo);
		// Reads the log of a single revision of the path, not a range.
		SVNLogEntry logEntry = repositorio.log(pathRecibo, desdeRevisionRecibo);

		SVNParametro parametroRutaParcial = configuracion.getParametro("RUTA_PARCIAL_DESDE");
		String rutaParcial = null;
		int indexRutaParcial = 0;
		if( parametroRutaParcial!=null && parametroRutaParcial.getValor()!=null){
			rutaParcial = (String)parametroRutaParcial.getValor();
			indexRutaParcial = rutaParcial.length();
		}

		SVNLogEntrada logEntrada = new SVNLogEntrada(entrada, pathRecibo,
				logEntry);
		logEntrada.setTipoEntrada(getLogEntradaTipo(logEntrada));
		Iterator it = logEntry.getChangedPaths().keySet().iterator();
		ArrayList<SVNLogRutaEntrada> logRutas = new ArrayList<SVNLogRutaEntrada>();
		while (it.hasNext()) {
			SVNLogEntryPath entryPath = logEntry
					.getChangedPaths().get(it.next());
			SVNLogRutaEntrada logRutaEntrada = new SVNLogRutaEntrada(
					logEntrada, entryPath);
			if( rutaParcial!=null ){
				// Same trimming as the other log methods: the value must be upper case to match,
				// and the text after its last occurrence is kept.
				int indexFrom = logRutaEntrada.getRutaParcial().toUpperCase().lastIndexOf(rutaParcial);
				if( indexFrom!= -1){
					logRutaEntrada.setRutaParcial(logRutaEntrada.getRutaParcial().substring(indexFrom+indexRutaParcial));
				}
			}			logRutas.add(logRutaEntrada);
		}
		logEntrada.addRutasCambiadas(logRutas);
		return logEntrada;
	}

	private SVNLogEntradaTipo getLogEntradaTipo(SVNLogEntrada logEntrada) {
		if (logEntrada == null || logEntrada.getMensaje() == null) {
			return new SVNLogEntradaTipo();
		}
		String mensaje = logEntrada.getMensaje();
		ArrayList<SVNLogEntradaTipo> arrayList = configuracion
				.getTipoEntradas();
		// The first type in configuration order whose pattern matches the message wins. No
		// message, or no match, yields a fresh default type.
		for (SVNLogEntradaTipo tipo : arrayList) {
			if (tipo.matches(mensaje))
				return tipo;
		}
		return new SVNLogEntradaTipo();
	}

	/**
	 * Obtiene el objeto seleccionado
	 * 
	 * @return objetoSeleccion
	 */
	public Object getObjetoSeleccion() {
		return objetoSeleccion;
	}

	/**
	 * Establece el objeto seleccionado
	 * 
	 * @param objetoSeleccion
	 *            objetoSeleccion seleccionado
	 */
	public void setObjetoSeleccion(Object objetoSeleccion) {
		this.objetoSeleccion = objetoSeleccion;
	}

	/**
	 * Obtiene el rootWindow
	 * 
	 * @return rootWindow
	 */
	public Frame getRootWindow() {
		return rootWindow;
	}

	/**
	 * Establece el rootWindow
	 * 
	 * @param window
	 *            rootWindow a establecer
	 */
	public void setRootWindow(Frame window) {
		this.rootWindow = window;
	}

	/**
	 * Obtiene el logger
	 * 
	 * @return logger
	 */
	public Log getLogger() {
		return logger;
	}

	/**
	 * Establece el logger
	 * 
	 * @param logger
	 *            logger a establecer
	 */
	public void setLogger(Log logger) {
		this.logger = logger;
	}

	/**
	 * Obtiene el menu de usuario para el objeto seleccionado. En function de la
	 * configuracion y de los filtros y el objeto seleccionado.
	 * 
	 * @param elemento
	 *            objeto seleccionado que define el contexto
	 * @return menu para el objeto seleccionado.
	 */
	public JMenu getMenuUsuario(SVNElemento elemento) {
		JMenu menuUsuario = new JMenu();
		menuUsuario.setText("Menu usuario");
		ArrayList<SVNMenuConfiguracion> menuConfiguracion = configuracion
				.getMenuConfiguracion();
		// With no configured menus, the menu is returned disabled and empty.
		if (menuConfiguracion.size() > 0) {
			recursivoMenuUsuario(menuConfiguracion, menuUsuario, elemento);
		} else {
			menuUsuario.setEnabled(false);
		}
		return menuUsuario;
	}

	private void recursivoMenuUsuario(
			ArrayList<SVNMenuConfiguracion> menuConfiguracion,
			JMenu menuUsuarioRecibo, final SVNElemento elemento) {
		// Builds the menu depth-first in configuration order. Each entry is enabled only if it
		// applies to the selected element, which the listeners capture for later execution.
		for (SVNMenuConfiguracion configuracion : menuConfiguracion) {
			if (!configuracion.tieneSubMenus()) {
				SVNMenuItem menuItem = new SVNMenuItem(this, configuracion);
				menuItem.setEnabled(menuItem.isMenuPara(elemento));
				menuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						System.out.println(arg0);
						ejecutarComandoMenu((SVNMenuItem) arg0.getSource(),
								elemento);
					}
				});
				menuUsuarioRecibo.add(menuItem);
			} else {
				SVNMenu menu = new SVNMenu(this, configuracion);
				menu.setEnabled(menu.isMenuPara(elemento));
				menu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						ejecutarComandoMenu((SVNMenuItem) arg0.getSource(),
								elemento);
					}
				});
				menuUsuarioRecibo.add(menu);
				recursivoMenuUsuario(configuracion.getSubMenus(), menu,
						elemento);
			}
		}
	}

	/**
	 * Ejecuta el comando del menu pasado.
	 * 
	 * @param menuItem
	 *            menu con el comando a ejecutar
	 * @param objetoSeleccionadoRecibo
	 *            elemento sobre el que se ejecuta el comando
	 */
	public final void ejecutarComandoMenu(SVNMenuItem menuItem,
			SVNElemento objetoSeleccionadoRecibo) {
		String comando = menuItem.getComando();
		final int JAVA = 1;
		final int SHELL = 2;
		int tipoComando = JAVA;
		try {
			String classNamePlugin = null;
			String[] parametros = null;
			int pos = 0;
			if (comando.startsWith("java:")) {
				// One slot per configured parameter, and each parameter fills at most one slot, so
				// pos never runs past the end. A special parameter whose file comes back null
				// fills no slot and leaves a trailing null.
				parametros = new String[menuItem.getParametros().size()];
				classNamePlugin = comando.substring("java:".length());
				tipoComando = JAVA;
			} else if (comando.startsWith("shell:")) {
				// Shell commands keep the program in slot 0 and the parameters after it. For
				// example, "shell:diff" with PREVIA and HEAD gives {"diff", previous file path,
				// HEAD file path}.
				parametros = new String[menuItem.getParametros().size() + 1];
				parametros[0] = comando.substring("shell:".length());
				pos = 1;
				tipoComando = SHELL;
			} else {
				// Unknown prefixes are reported and the method returns before any parameter is
				// resolved, so nothing runs.
				JXErrorPane panel = new JXErrorPane();
				panel.setErrorInfo(new ErrorInfo(
						"Error ejecucion comando",
						"Tipo de comando desconocido::" + comando, null, null,
						null, Level.CONFIG, null));
				panel.setPreferredSize(new Dimension(500, 200));
				JXErrorPane.showDialog(menuItem, panel);
				return;
			}
			ElementoOrigenComando elementoOrigenComando = new ElementoOrigenComando(
					objetoSeleccionadoRecibo);
			for (String parametro : menuItem.getParametros()) {
				if (parametro.equals("PREVIA")) {
					// obtiene fichero de la version anterior del fichero
					File fd = repositorio.getFicheroRevisionAnterior(
							elementoOrigenComando.getPath(),
							elementoOrigenComando.getRevision());
					if (fd != null) {
						parametros[pos++] = fd.getAbsolutePath();
						getLogger().log("PREVIA:>" + fd.getAbsolutePath());
					}
				} else if (parametro.equals("HEAD")) {
					// obtiene fichero de la revision HEAD
					File fd = getFichero(elementoOrigenComando.getPath());
					if (fd != null) {
						parametros[pos++] = fd.getAbsolutePath();
						getLogger().log("HEAD:>" + fd.getAbsolutePath());
					}
				} else if (parametro.equals("COMMIT")) {
					// obtiene el fichero de la version
					File fd = repositorio.getFichero(
							elementoOrigenComando.getPath(),
							elementoOrigenComando.getRevision());
					if (fd != null) {
						parametros[pos++] = fd.getAbsolutePath();
						getLogger().log("COMMIT:>" + fd.getAbsolutePath());
					}
				} else if (parametro.equals("LOG")) {
					// obtiene el log de la version
					SVNLogEntrada logEntrada = getListaLogEntrada(
							elementoOrigenComando.getPath(),
							elementoOrigenComando.getRevision());
					if (logEntrada != null) {
						// A plugin gets the message text directly. A shell command gets the path
						// of a temporary file holding the message, which is removed when the JVM
						// exits. The path is passed even if writing the message failed.
						if (tipoComando == JAVA) {
							parametros[pos++] = logEntrada.getMensaje();
						} else { // se debe crear un fichero temporal
							File fd = UtilFichero.crearFicheroTemporal("svn",
									".tmp");
							fd.deleteOnExit();
							// Create file; the output stream is closed even if the write fails
							try (BufferedWriter out = new BufferedWriter(new FileWriter(fd))) {
								out.write(logEntrada.getMensaje());
							} catch (Exception e) {// Catch exception if any
								System.err.println("Error: " + e.getMessage());
							}
							parametros[pos++] = fd.getAbsolutePath();
						}
					}
				} else {
					// Any other parameter is passed literally.
					parametros[pos++] = parametro;
				}
			}
			System.out.println(parametros);
			if (tipoComando == JAVA) {
				// The class named after "java:" must load from this class loader, have a
				// no-argument constructor and implement SVNPlugin; otherwise the exception ends up
				// in the error dialog below.
				Class classPlugin = this.getClass().getClassLoader()
						.loadClass(classNamePlugin);
				SVNPlugin plugin = (SVNPlugin) classPlugin.newInstance();
				plugin.ejecutar(this, objetoSeleccionadoRecibo, parametros);
			} else if (tipoComando == SHELL) {
				Runtime runTime = Runtime.getRuntime();
				// Only the filled slots: a special parameter whose file is null fills none.
				runTime.exec(Arrays.copyOf(parametros, pos));
			} else {
				JOptionPane.showMessageDialog(menuItem,
						"Tipo de comando desconocido::" + comando);
			}
		} catch (Exception exception) {
			// Every failure while resolving parameters or launching is shown as a dialog over the
			// menu item and is not rethrown.
			JXErrorPane panel = new JXErrorPane();
			panel.setErrorInfo(new ErrorInfo(
					"Error ejecucion comando",
					"Se ha produccido un error al intentar ejecutar un comando",
					null, null, exception, Level.SEVERE, null));
			panel.setPreferredSize(new Dimension(500, 200));
			JXErrorPane.showDialog(menuItem, panel);
		}
	}

	public File getFichero(String rutaFichero) throws SVNControladorException {
		// Reads the file at the latest revision. The HEAD menu parameter relies on this overload.
		return getFichero(rutaFichero, SVNRepositorio.HEAD);
	}

	public File getFichero(String rutaFichero, long revision)
			throws SVNControladorException {
		File fd = null;
		try {
			fd = repositorio.getFichero(rutaFichero, revision);
		} catch (Exception exception) {
			throw new SVNControladorException(exception);
		}
		return fd;
	}

	public File getFichero(SVNEntrada entrada, long revision)
			throws SVNControladorException {
		File fd = null;
		try {
			fd = repositorio.getFichero(entrada.getPath(), revision);
		} catch (Exception exception) {
			// Unlike the other overloads, this one wraps the failure in the "R02" error and logs
			// it before rethrowing.
			SVNError error = SVNError.getError(SVNError.ERROR_OBTENER_FICHERO,exception);
			getLogger().error(error);
			throw new SVNControladorException(error);
		}
		return fd;
	}

	public File getFichero(SVNEntrada entradaRecibo)
			throws SVNControladorException {
		// A cached remote file is reused only while it still exists on disk; otherwise it is
		// fetched again at the entry's own revision and cached on the entry.
		if (entradaRecibo.getFicheroRemoto() != null
				&& entradaRecibo.getFicheroRemoto().exists()) {
			return entradaRecibo.getFicheroRemoto();
		}
		File fd = this.getFichero(entradaRecibo, entradaRecibo.getRevision());
		entradaRecibo.setFicheroRemoto(fd);
		return fd;
	}

	public String getRutaCompletaRelativa(String rutaCompletaRecibo) {
		if (repositorio != null) {
			String raiz = repositorio.getRaiz();
			// Returns the part after the repository root, for example "/trunk/a.txt" for
			// "/repo/trunk/a.txt" with root "/repo". Returns null when there is no repository or
			// the path is outside the root (neither the root itself nor under it after a '/').
			if (rutaCompletaRecibo.equals(raiz) || rutaCompletaRecibo.startsWith(raiz + "/")) {
				return rutaCompletaRecibo.substring(raiz.length());
			} else {
				return null;
			}
		}
		return null;
	}

	private class ElementoOrigenComando {
		/**
		 * objeto origen del comando
		 */
		private Object objetoOrigenComando;
		/**
		 * constante para el tipo de origen comando
		 */
		final int ENTRADA = 1;
		final int LOG_RUTA_ENTRADA = 2;

		/**
		 * campo para indicar el tipo objeto origen
		 */
		private int tipo = ENTRADA;
		private long revision = -1;
		private String path;

		ElementoOrigenComando(Object obj) {
			this.objetoOrigenComando = obj;
			init();
		}

		public long getRevision() {
			return revision;
		}

		public String getPath() {
			return path;
		}

		public int tipo() {
			return tipo;
		}

		/**
		 * An SVNEntrada or an SVNLogRutaEntrada gives its own path and revision. Any other object
		 * leaves path null and sets revision to Long.MAX_VALUE.
		 */
		private void init() {
			if (objetoOrigenComando instanceof SVNEntrada) {
				tipo = ENTRADA;
				revision = ((SVNEntrada) objetoOrigenComando).getRevision();
				path = ((SVNEntrada) objetoOrigenComando).getPath();
			} else if (objetoOrigenComando instanceof SVNLogRutaEntrada) {
				tipo = LOG_RUTA_ENTRADA;
				revision = ((SVNLogRutaEntrada) objetoOrigenComando)
						.getRevision();
				path = ((SVNLogRutaEntrada) objetoOrigenComando).getPath();
			} else {
				revision = Long.MAX_VALUE;
				System.err.println("ElementoOrigenComando Tipo desconocido");
			}
		}
	}
}
