/*
 * Shows the Subversion log of one entry in a window: a filter panel and revision list on top, and
 * the selected revision's message and changed files below. The inner ObtenerShowLog fetches log
 * entries through SVNControlador and caches every entry it receives. It tests each entry against
 * the current FiltroRevisiones, passing accepted ones to the revision and filter panels and
 * rejected ones to the filter panel only. A filter change empties the list and reruns the work on
 * a background thread; once a fetch has succeeded, the cached entries are replayed instead of
 * asking the controller again. The window registers with the controller when built and deregisters
 * when disposed.
 */
package es.belnora.svn.showlog;

import es.belnora.svn.SVNExplorer;
import es.belnora.svn.cnf.SVNConfiguracion;
import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNError;
import es.belnora.svn.evento.SVNManejadorFiltroLogEntry;
import es.belnora.svn.evento.SVNManejadorLogEntry;
import es.belnora.svn.gui.SVNWindow;
import es.belnora.svn.gui.SVNWindowsListener;
import es.belnora.svn.io.CacheDelegate;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNException;
import es.belnora.svn.modelo.SVNLogEntrada;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.JXPanel;

/**
 * Plays several listener roles at once: it takes the revision picked in the list, the accepted and
 * rejected entries from ObtenerShowLog, and filter changes from the filter panel, which is given
 * this frame when built.
 */
public class ShowLogFrame extends JXFrame 
						  implements SVNWindow, 
									 SVNLogEntradaListener,
									 SVNManejadorFiltroLogEntry,
									 FiltroChangeListener {


	
	/**
	 * The outer split holds the filter panel and revision list above and panelInferior below;
	 * panelInferior splits the message view above the changed-files panel.
	 */
	private JSplitPane panelSuperior = new JSplitPane();
	private JSplitPane panelInferior = new JSplitPane();

	
	private JXPanelRevisiones panelRevisiones = null;

	private JXPanelRevisionesFicheros panelRevisionesFicheros;
	private JXPanelFiltrado panelFiltrado;
	private SVNPanelMensaje panelMensaje;
	
	private SVNControlador controlador;

	private SVNEntrada entrada;
	private FiltroRevisiones filtroRevisiones;
	
	
	/**
	 * Built with this frame as its handler, so the entries it accepts or rejects come back to
	 * manejadorLogEntrada and manejadorLogEntradaNoAceptada here; its monitor also keeps runs of
	 * initProceso from overlapping.
	 */
	private ObtenerShowLog obtenerShowLog = new ObtenerShowLog(this);
	
	/**
	 * Registers with the controller before the UI is built; the element must be an entry, see
	 * loadEntrada.
	 */
	public ShowLogFrame(SVNControlador controlador,SVNElemento svnElemento) throws SVNException {
		super();
		this.controlador = controlador;
		this.controlador.registrarVentana(this);
		this.entrada = loadEntrada(svnElemento);
		initComponents();
	}
	
	public ShowLogFrame(SVNControlador controlador,SVNEntrada entrada) {
		super();
		this.controlador = controlador;
		this.controlador.registrarVentana(this);
		this.entrada = entrada;
		initComponents();
	}
	
	/**
	 * Only an element of type ENTRADA is cast and returned; any other type is reported through
	 * SVNError.crearError, and null is returned if that call does not throw.
	 */
	private SVNEntrada loadEntrada(SVNElemento svnElemento) throws SVNException {
		if (SVNElemento.ENTRADA.equals(svnElemento.getTipoSVNElemento())) {
			return (SVNEntrada) svnElemento;
		} else {
			
			SVNError.crearError(SVNError.ERROR, null, new Object[] { svnElemento });
			return null;
		}
	}
	/**
	 * Runs from windowClosed, so both the close button and Escape end with deregistration from the
	 * controller.
	 */
	private final void salir(){
		controlador.desregistrarVentana(this);
	}
	
	
	/**
	 * Clears all three views, unlike resetLogs, which only empties the revision list.
	 */
	private void reset(){
		panelRevisiones.resetLogEntrada();
		panelRevisionesFicheros.setLogEntrada(null);
		panelMensaje.setText(null);
	}
	private void initComponents() {
		
	
		// DISPOSE_ON_CLOSE makes the close button dispose the frame, which fires windowClosed and
		// so salir; the Escape binding below reaches salir the same way through dispose.
		setDefaultCloseOperation(JXFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
		    public void windowClosed(WindowEvent e)
		    {
		    	salir();
		    }
		});
		

		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", new AbstractAction() { 
			public void actionPerformed(ActionEvent e) { 
				dispose(); 
			} 
		});

		panelRevisionesFicheros = new JXPanelRevisionesFicheros(controlador);
		panelRevisiones = new JXPanelRevisiones(controlador);
		// Both the files panel and this frame listen for the revision picked in the list; the
		// frame uses it to fill the message panel.
		panelRevisiones.addSVNLogEntradaListener(panelRevisionesFicheros);
		panelRevisiones.addSVNLogEntradaListener(this);
		
		panelFiltrado = new JXPanelFiltrado(controlador,this);

		
		JXPanel panelSuperiorRevisiones = new JXPanel();
		panelSuperiorRevisiones.setLayout(new java.awt.BorderLayout());
		panelSuperiorRevisiones.add(panelFiltrado, java.awt.BorderLayout.NORTH);
		panelSuperiorRevisiones.add(panelRevisiones, java.awt.BorderLayout.CENTER);
		
		
		JScrollPane scrollPanelMensaje = new JScrollPane();
		panelMensaje = new SVNPanelMensaje(controlador);
		scrollPanelMensaje.setViewportView(panelMensaje);
		
		
		
		
		// entrada must be non-null here, since its absolute path is read for the title.
		setTitle("SVNShowLog " + entrada.getRutaAbsoluta());
		setLayout(new java.awt.BorderLayout());

	    panelSuperior.setOrientation(JSplitPane.VERTICAL_SPLIT);
	    // Divider positions are pixels from the top: 200 for the outer split and 100 inside the
	    // lower one.
	    panelSuperior.setDividerLocation(200);
	    
	    panelInferior.setOrientation(JSplitPane.VERTICAL_SPLIT);
	    panelInferior.setDividerLocation(100);

	    
	    
	    panelSuperior.setTopComponent(panelSuperiorRevisiones);
	    panelSuperior.setBottomComponent(panelInferior);

	    panelInferior.setTopComponent(scrollPanelMensaje);
	    panelInferior.setBottomComponent(panelRevisionesFicheros);
	    
		add(panelSuperior, java.awt.BorderLayout.CENTER);
	    
	 
		// pack lays out the components, then setSize replaces the packed size with a fixed 500 by
		// 600.
		pack();
	    setSize(500, 600);
	    
	   
	
	    
	}
	

	
	/**
	 * An accepted entry is added to the revision list and also passed to the filter panel.
	 */
	public void manejadorLogEntrada(SVNLogEntrada logEntradaRecibo){
		panelRevisiones.manejadorLogEntrada(logEntradaRecibo);
		panelFiltrado.manejadorLogEntrada(logEntradaRecibo);
	}
	/**
	 * Rejected entries reach only the filter panel, never the list.
	 */
	public void manejadorLogEntradaNoAceptada(SVNLogEntrada logEntradaRecibo){
		panelFiltrado.manejadorLogEntradaNoAceptada(logEntradaRecibo);
	}
	
	/**
	 * The list is emptied at once on the calling thread, and the new filter is stored before the
	 * background run starts, so that run reads it.
	 */
	public void filtroChange(FiltroRevisiones filtroRevisionesRecibo){
		
		resetLogs();
		obtenerShowLog.setFiltroRevisiones(filtroRevisionesRecibo);
       	initProceso();
	}
	
	/**
	 * invokeLater defers the start until the Swing thread has processed pending events; the fetch,
	 * reset and panel updates then run on a new background thread so the window stays responsive
	 * while the log is retrieved. One run at a time: a later filter waits for the run before it.
	 */
	public void initProceso(){		
		
		final Runnable runnable = new Runnable() {
		        public void run() {
		        	synchronized (obtenerShowLog) {
		        		reset();
				       	obtenerShowLog.inicar();
				       	// Read after inicar, so the panel gets the filter and counts of the run
				       	// just made.
				       	panelFiltrado.setFiltroRevisiones(obtenerShowLog.getFiltroRevisiones());
				       	panelFiltrado.setTotalRevisiones(obtenerShowLog.getTotalSinFiltrar());
		        	}
		        }
		    };
		
		    // Desde el hilo de Swing se lanza el proceso en un hilo aparte:
		    SwingUtilities.invokeLater(new Runnable() {
		        public void run() {
		            new Thread(runnable).start();
		        }
		    });
	}
	
	/**
	 * A null entry only prints a warning to standard error; otherwise path, absolute path,
	 * revision and author go to the controller's logger.
	 */
	private void log(SVNEntrada entradaRecibo){
		if(entradaRecibo==null){
			System.err.println("ATENCION:: entradaNula");
			return;
		}
		controlador.getLogger().log("Path: "+entradaRecibo.getPath()); 
		controlador.getLogger().log("RutaAbsoluta: "+entradaRecibo.getRutaAbsoluta()); 
		controlador.getLogger().log("SVNDirEntry.getRevision: "+entradaRecibo.getRevision()); 
		controlador.getLogger().log("SVNDirEntry.getAuthor: "+entradaRecibo.getAutor());
	}
	
	
	/**
	 * inicar is called from initProceso while holding this object's monitor, so its counters are
	 * not shared by two runs at once.
	 */
	private class ObtenerShowLog implements SVNManejadorLogEntry{

		/**
		 * contadorEntradas counts entries accepted in the current run; contadorEntradasSinFiltrar
		 * counts every entry received from the controller and is also the next cache key;
		 * primeraRevision and ultimaRevision hold the first and last accepted revisions.
		 */
		private int contadorEntradas=0;
		private int contadorEntradasSinFiltrar=0;
		private long primeraRevision=0;
		private long ultimaRevision=0;
		/**
		 * Null until the first inicar; once set, it makes inicar replay the stored entries instead
		 * of fetching.
		 */
		private CacheDelegate cache=null;
		SVNManejadorFiltroLogEntry manejadorLogEntry;
		
		FiltroRevisiones filtroRevisiones;
		
		public ObtenerShowLog(SVNManejadorFiltroLogEntry manejadorLogEntryRecibo){
			manejadorLogEntry=manejadorLogEntryRecibo;
		}

		/**
		 * Copies the last run's totals into the filter before returning it, so the filter panel
		 * gets the unfiltered count and the first and last accepted revisions; since
		 * validarEntrada reads this same object, those values also bound later checks on it.
		 */
		public FiltroRevisiones getFiltroRevisiones() {
			
			
			filtroRevisiones.setTotalRevisiones(new Integer(contadorEntradasSinFiltrar));
			filtroRevisiones.setPrimeraRevision(new Long(primeraRevision));
			filtroRevisiones.setUltimaRevision(new Long(ultimaRevision));
			return filtroRevisiones;
		}

		public void setFiltroRevisiones(FiltroRevisiones filtroRevisionesRecibo) {
			this.filtroRevisiones = filtroRevisionesRecibo;
		}
		public int getTotalSinFiltrar() {
			return contadorEntradasSinFiltrar;
		}
		
		
		/**
		 * Fills missing fields with defaults: from revision 0, up to the entry's own revision, at
		 * most 40 accepted entries; a new FiltroRevisiones is made when none was set.
		 */
		private void checkFiltroRevisiones(){
			if(filtroRevisiones==null){
				filtroRevisiones = new FiltroRevisiones();
			}
			if(filtroRevisiones.getDesdeRevision()==null){
				filtroRevisiones.setDesdeRevision(new Long(0));	
			}
			if(filtroRevisiones.getHastaRevision()==null){
				filtroRevisiones.setHastaRevision(new Long(entrada.getRevision()));	
			}
			if(filtroRevisiones.getHastaRevision()==null){
				filtroRevisiones.setHastaRevision(new Long(entrada.getRevision()));	
			}
			if(filtroRevisiones.getMaximoRevisiones()==null){
				filtroRevisiones.setMaximoRevisiones(new Integer(40));	
			}			
		}
		

		/**
		 * Replays the cache through validarEntrada under the current filter;
		 * contadorEntradasSinFiltrar is left as is, so the unfiltered total stays that of the
		 * first fetch.
		 */
		public void iniciarFromCache(){
			contadorEntradas=0;
			primeraRevision=0;
			ultimaRevision=0;
			
			controlador.getLogger().log("Maximo Revisiones:: "+filtroRevisiones.getMaximoRevisiones());
			controlador.getLogger().log("Revisiones(Desde::"+filtroRevisiones.getDesdeRevision()+",Hasta::"+filtroRevisiones.getHastaRevision()+") Resultados(Primero::"+filtroRevisiones.getPrimeraRevision()+",Ultimo::"+filtroRevisiones.getUltimaRevision()+")");

			ArrayList<SVNLogEntrada> lista = cache.getAll();
			
			for(SVNLogEntrada entrada : lista){
				validarEntrada(entrada);
			}
		}

			
		/**
		 * The first call fetches from the controller between the filter's desde and hasta
		 * revisions, with this object handling each entry; later calls only replay the cache.
		 */
		public void inicar(){
			if(cache!=null){
				iniciarFromCache();
				return;
			}
			
			cache = CacheDelegate.getInstance();
			
			checkFiltroRevisiones();
			
			contadorEntradas=0;
			contadorEntradasSinFiltrar=0;
			primeraRevision=0;
			ultimaRevision=0;
			try{
				if (entrada != null) {
						log(entrada);
						controlador.getLogger().log("log(path:"+entrada+", revisionHasta:"+filtroRevisiones.getDesdeRevision().longValue()+", revisionDesde:"+filtroRevisiones.getHastaRevision().longValue()+")");
						controlador.getListaLogEntrada(entrada, filtroRevisiones.getDesdeRevision().longValue(),filtroRevisiones.getHastaRevision().longValue(), this);
				}				
			}catch(SVNException exception){
				controlador.getLogger().error(exception.getError());
				// Sin log completo en la cache, la siguiente llamada vuelve a pedirlo
				cache = null;
			}
		}

		public void manejadorLogEntrada(SVNLogEntrada logEntradaRecibo) {
			
			// Post-increment keys the cache 0, 1, 2 and so on in arrival order; storing before
			// filtering keeps rejected entries for later replays.
			cache.insert(new Integer(contadorEntradasSinFiltrar++), logEntradaRecibo);
			validarEntrada(logEntradaRecibo);

		}

		/**
		 * Accepts an entry only while fewer than maximoRevisiones are accepted, its revision lies
		 * within desde..hasta and primera..ultima, and free text matches when enabled; null bounds
		 * fall back to -1 or 0 below and Long.MAX_VALUE above. Example: with desde 0, hasta 100
		 * and a maximum of 40, revision 150 is rejected, and after 40 acceptances every later
		 * entry is rejected too.
		 */
		private void validarEntrada(SVNLogEntrada logEntradaRecibo){
				boolean noAceptada = true;
				if(contadorEntradas<filtroRevisiones.getMaximoRevisiones().intValue()){
					long desde = filtroRevisiones.getDesdeRevision()!=null?filtroRevisiones.getDesdeRevision().longValue():-1;
					long hasta = filtroRevisiones.getHastaRevision()!=null?filtroRevisiones.getHastaRevision().longValue():Long.MAX_VALUE;
	
					long primera = filtroRevisiones.getPrimeraRevision()!=null?filtroRevisiones.getPrimeraRevision().longValue():0;
					long ultima = filtroRevisiones.getUltimaRevision()!=null?filtroRevisiones.getUltimaRevision().longValue():Long.MAX_VALUE;				
					if(logEntradaRecibo.getRevision()>=desde && logEntradaRecibo.getRevision()<=hasta && logEntradaRecibo.getRevision()>=primera && logEntradaRecibo.getRevision()<=ultima){
						if(!filtroRevisiones.isBusquedaTextoLibre() || validarEntrada(logEntradaRecibo,filtroRevisiones.getTexto())){
							if(contadorEntradas==0){
								primeraRevision= logEntradaRecibo.getRevision();
							}
							contadorEntradas++;
							manejadorLogEntry.manejadorLogEntrada(logEntradaRecibo);
							noAceptada = false;
							ultimaRevision= logEntradaRecibo.getRevision();
						}
					}
				}
				if(noAceptada){
					manejadorLogEntry.manejadorLogEntradaNoAceptada(logEntradaRecibo);
				}
		}
		
		/**
		 * Case-insensitive substring match on each enabled field; any one hit accepts. For
		 * example, texto "Fix" matches the message "fixed typo". A null author or message, as in
		 * revision 0, does not match.
		 */
		private boolean validarEntrada(SVNLogEntrada logEntradaRecibo,String texto){
			// Free text off means no match here; the caller already skips this method in that
			// case.
			if(!filtroRevisiones.isBusquedaTextoLibre()){
				return false;
			}		
			//Autor
			if(filtroRevisiones.isSearchAuthor()){
				if(logEntradaRecibo.getAutor()!=null && logEntradaRecibo.getAutor().toLowerCase().indexOf(texto.toLowerCase())!=-1){
					return true;
				}				
			}
			//Mensaje
			if(filtroRevisiones.isSearchMensaje()){
				if(logEntradaRecibo.getMensaje()!=null && logEntradaRecibo.getMensaje().toLowerCase().indexOf(texto.toLowerCase())!=-1){
					return true;
				}				
			}
			//Tipo
			if(filtroRevisiones.isSearchTipo()){
				// The type matches on either its name or its key.
				if(logEntradaRecibo.getTipoEntrada().getNombre()!=null && logEntradaRecibo.getTipoEntrada().getNombre().toLowerCase().indexOf(texto.toLowerCase())!=-1){
					return true;
				}
				if(logEntradaRecibo.getTipoEntrada().getClave()!=null && logEntradaRecibo.getTipoEntrada().getClave().toLowerCase().indexOf(texto.toLowerCase())!=-1){
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Called for the revision picked in the list; shows that revision's message.
	 */
	public void entradaSeleccionada(SVNLogEntrada entradaSeleccionada) {
		panelMensaje.setText(entradaSeleccionada.getMensaje());	
	}
	
	
	

	public void resetLogs(){
		panelRevisiones.resetLogEntrada();
	}
	
	  
    
	/**
	 * Arguments are the URL, then an optional user and password; with none, SVNExplorer.error(1)
	 * is called and the code goes on if that returns.
	 */
	public static void main(String[] argv) throws Exception {

    	SVNConfiguracion configuracion = new SVNConfiguracion();
    	if(argv==null || argv.length==0){
    		SVNExplorer.error(1);
    	}else{	
    		
    		if(argv.length>0){
    			configuracion.setUrl(argv[0]);
    		}
    		if(argv.length>1){
    			configuracion.setUsuario(argv[1]);
    		}
    		if(argv.length>2){
    			configuracion.setPassword(argv[2]);			
    		}

    	}

    	
    	SVNControlador controlador = SVNControlador.getControlador(configuracion);
    	// The connection must be open before the entry below is requested.
    	controlador.conectar();
    	// Esta ventana es la unica: al cerrarla termina el proceso.
    	controlador.setWindowsListener(new SVNWindowsListener() {
    		public void registrarVentana(SVNWindow ventana) {
    		}
    		public void desregistrarVentana(SVNWindow ventana) {
    			System.exit(0);
    		}
    	});

    	// Loads the entry for the empty path; initProceso runs before setVisible, but its work is
    	// deferred through invokeLater onto a background thread.
    	ShowLogFrame showlog = new ShowLogFrame(controlador,controlador.getEntrada(""));

    	showlog.initProceso();
    	showlog.setVisible(true);
    	
    	
        
    }
}
