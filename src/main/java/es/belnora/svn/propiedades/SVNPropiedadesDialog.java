/*
 * Builds the configuration dialog. A right-hand column of SwingX task panes holds hyperlinks, and
 * each link's action command picks which inner panel fills the central panelDatos. The keyword,
 * parameter and menu panels wrap table models built on the lists in the controller's
 * configuration, so edits change that configuration in place and call setModificado on this
 * dialog. On close the dialog saves the configuration, but only if it reports itself writeable and
 * something was marked modified. Help pages load as HTML from the classpath on a separate thread.
 */
package es.belnora.svn.propiedades;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.gui.swing.tabla.AlternateRowHighlighter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;

public class SVNPropiedadesDialog extends JDialog {
	
	private SVNControlador controlador;
	
	private JXTaskPane taskPaneMenu = new JXTaskPane();
	private JXTaskPane taskPanePrincipal = new JXTaskPane();

	private JXPanel panelDatos = new JXPanel();
	
	/**
	 * Set by the table models on any cell edit and never reset by this dialog, so a single edit is
	 * enough to trigger a save on close.
	 */
	private boolean modificado = false;
	
	public SVNPropiedadesDialog(SVNControlador controlador) {
		// Uses the controller's root window as the owner. The same window is used again to centre
		// the dialog.
		super(controlador.getRootWindow());
		
		this.controlador = controlador;
		
		initComponents();
	}

	public void setModificado(boolean modificadoRecibo) {
		this.modificado = modificadoRecibo;
	}
	
	public boolean isModificado() {
		return modificado;
	}
		
	private void initComponents() {
		setTitle("Configuración");
		
		JXTaskPaneContainer taskPaneContainer = new JXTaskPaneContainer();
		
		taskPanePrincipal.setTitle("Básico");
		// The third argument is the action command that SampleAction.actionPerformed matches to
		// choose a panel.
		taskPanePrincipal.add(new JXHyperlink(new SampleAction("Parámetros", "Establecer parámetros aplicación", "param")));
		taskPanePrincipal.add(new JXHyperlink(new SampleAction("Palabras clave", "Palabras clave y colores", "claves")));
		
		taskPaneMenu.setTitle("Menus");
		taskPaneMenu.add(new JXHyperlink(new SampleAction("Menú explorador", "Edición del menu de usuario", "menu")));
		
		JXTaskPane taskPaneAyuda = new JXTaskPane();
		taskPaneAyuda.setTitle("Ayuda");
		// Commands with the help: prefix carry the page name, here Menus, which becomes
		// ayuda/Menus.html.
		taskPaneAyuda.add(new JXHyperlink(new SampleAction("Menus", "Configuración menus", "help:Menus")));
		taskPaneAyuda.add(new JXHyperlink(new SampleAction("Comandos", "Configuración de comandos", "help:Comandos")));
		taskPaneAyuda.add(new JXHyperlink(new SampleAction("About", "Ayuda sobre explorador", "about")));

		taskPaneContainer.add(taskPanePrincipal);
		taskPaneContainer.add(taskPaneMenu);
		taskPaneContainer.add(taskPaneAyuda);
		
		add(new JScrollPane(taskPaneContainer), BorderLayout.EAST);
		
		// Fills panelDatos with the keyword table before the panel is added, so the dialog opens
		// on that view.
		showPanelPalabrasClave();
		
		add(panelDatos, BorderLayout.CENTER);
		
		setSize(600, 500);
		setLocationRelativeTo(controlador.getRootWindow());
		pack();
		// Disposing on close is what makes windowClosed fire, and that is where saving happens.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		// Listener
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Both conditions must hold: a configuration that is not writeable is never
				// written, and an unmodified one is not rewritten.
				if (controlador.getConfiguracion().isConfiguracionWriteable() && isModificado())
					controlador.getConfiguracion().guardar();
			}
		});
	}

	public void showPanelPalabrasClave() {
		// Every show method follows the same steps: clear panelDatos, give it a fresh
		// BorderLayout, add a newly built panel, then call updateUI so the swapped content is
		// shown. Each call builds a new panel and table model that read the current configuration
		// lists.
		if (validar()) {
		    panelDatos.removeAll();
		    panelDatos.setLayout(new BorderLayout());
		    panelDatos.add(new PanelPalabrasClave(this), BorderLayout.CENTER);
		    panelDatos.updateUI();
		}
	}

	public void showPanelParametros() {
		if (validar()) {
		    panelDatos.removeAll();
		    panelDatos.setLayout(new BorderLayout());
		    panelDatos.add(new PanelParametros(this), BorderLayout.CENTER);
		    panelDatos.updateUI();
		}
	}
	
	public void showPanelMenu() {
		if (validar()) {
		    panelDatos.removeAll();
		    panelDatos.setLayout(new BorderLayout());
		    panelDatos.add(new PanelMenu(this), BorderLayout.CENTER);
		    panelDatos.updateUI();
		}
	}

	public void showPanelAyuda(String areaRecibo) {
		if (validar()) {
		    panelDatos.removeAll();
		    panelDatos.setLayout(new BorderLayout());
		    panelDatos.add(new PanelAyuda(this, areaRecibo), BorderLayout.CENTER);
		    panelDatos.updateUI();
		}
	}
	
	public void showPanelSobre() {
		if (validar()) {
		    panelDatos.removeAll();
		    panelDatos.setLayout(new BorderLayout());
		    panelDatos.add(new PanelSobre(this), BorderLayout.CENTER);
		    panelDatos.updateUI();
		}
	}
		
	/**
	 * Returns true unconditionally, so each show method always swaps the panel.
	 */
	public boolean validar() {
		return true;
		
	}

	/**
	 * One action class serves every link. The value under ACTION_COMMAND_KEY is what reaches
	 * actionPerformed as the event's command.
	 */
	private class SampleAction extends AbstractAction {
		public SampleAction(String nombre, String descripcion, String comando) {
			super.putValue(Action.NAME, nombre);
			super.putValue(Action.SHORT_DESCRIPTION, descripcion);
			super.putValue(Action.ACTION_COMMAND_KEY, comando);
		}
		
		public void actionPerformed(ActionEvent e) {
			System.out.println("Sample Action was Performed.");
			
			// Commands are checked in order. "help:Comandos" drops its five-character prefix to
			// give "Comandos". A command that matches no branch does nothing.
			if ("param".equals(e.getActionCommand())) {
				showPanelParametros();
			} else 	if ("claves".equals(e.getActionCommand())) {
				showPanelPalabrasClave();
			} else 	if ("menu".equals(e.getActionCommand())) {
				showPanelMenu();
			} else  if (e.getActionCommand().startsWith("help:")) { 
					String comando = e.getActionCommand().substring("help:".length());
					showPanelAyuda(comando);
			} else if ("about".equals(e.getActionCommand())) {
				showPanelSobre();
			}
		}
	};

	/**
	 * Keyword panel: a single-selection JXTable with fixed column order and alternating row
	 * backgrounds, over the configuration's entry types.
	 */
	private class PanelPalabrasClave extends JXPanel {
		private SVNPropiedadesDialog ventana;
		private JXTable tabla = new JXTable();
		private SVNPalabrasClaveTableModel modeloPalabrasClave;

		public PanelPalabrasClave(SVNPropiedadesDialog ventanaRecibo) {
			super();
			ventana = ventanaRecibo;
			initComponents();
		}	
			
		private void initComponents() {
			setLayout(new BorderLayout());
			
			// Passes the configuration's own list, so edits in the table change the data that
			// guardar later writes.
			modeloPalabrasClave = new SVNPalabrasClaveTableModel(ventana, controlador.getConfiguracion().getTipoEntradas());
			tabla.setModel(modeloPalabrasClave);
			tabla.setColumnControlVisible(true);
			tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tabla.getTableHeader().setReorderingAllowed(false);
			tabla.setHighlighters(new Highlighter[] {				
					new AlternateRowHighlighter(
							Color.white, new Color(240, 240, 224), null)
			});
			tabla.setRolloverEnabled(true);
			JScrollPane scrollPane =  new JScrollPane();
			scrollPane.setViewportView(tabla);
			add(scrollPane, BorderLayout.CENTER);
		}	
	}
	
	/**
	 * Parameters panel, set up the same way as the keyword panel but over the configuration's
	 * parameter list.
	 */
	private class PanelParametros extends JXPanel {
		private SVNPropiedadesDialog ventana;
		private JXTable tabla = new JXTable();
		private SVNParametrosTableModel modeloParametros;

		public PanelParametros(SVNPropiedadesDialog ventanaRecibo) {
			super();
			ventana = ventanaRecibo;
			initComponents();
		}	
			
		private void initComponents() {
			setLayout(new BorderLayout());
			
			modeloParametros = new SVNParametrosTableModel(ventana, controlador.getConfiguracion().getParametros());
			tabla.setModel(modeloParametros);
			tabla.setColumnControlVisible(true);
			tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tabla.getTableHeader().setReorderingAllowed(false);
			tabla.setHighlighters(new Highlighter[] {				
					new AlternateRowHighlighter(
							Color.white, new Color(240, 240, 224), null)
			});
			tabla.setRolloverEnabled(true);
			JScrollPane scrollPane =  new JScrollPane();
			scrollPane.setViewportView(tabla);
			add(scrollPane, BorderLayout.CENTER);
		}	
	}
	
	/**
	 * Menu panel: a JXTreeTable over the configuration's menu list, otherwise set up like the
	 * table panels.
	 */
	private class PanelMenu extends JXPanel {
		private SVNPropiedadesDialog ventana;
		private JXTreeTable tabla = new JXTreeTable();
		private SVNMenuTreeTableModel modeloMenu;

		public PanelMenu(SVNPropiedadesDialog ventanaRecibo) {
			super();
			ventana = ventanaRecibo;
			initComponents();
		}	
			
		private void initComponents() {
			setLayout(new BorderLayout());

			modeloMenu = new SVNMenuTreeTableModel(ventana, controlador.getConfiguracion().getMenuConfiguracion());
			tabla.setTreeTableModel(modeloMenu);
			tabla.setColumnControlVisible(true);
			tabla.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tabla.getTableHeader().setReorderingAllowed(false);
			tabla.setHighlighters(new Highlighter[] {				
					new AlternateRowHighlighter(
							Color.white, new Color(240, 240, 224), null)
			});
			tabla.setRolloverEnabled(true);
			JScrollPane scrollPane =  new JScrollPane();
			scrollPane.setViewportView(tabla);
			add(scrollPane, BorderLayout.CENTER);
		}	
	}
	
	/**
	 * Help panel: a read-only HTML pane whose text is filled from the classpath page named by
	 * area.
	 */
	private class PanelAyuda extends JXPanel {
		private SVNPropiedadesDialog ventana;
		private JTextPane tabla = new JTextPane();
		private String area;

		public PanelAyuda(SVNPropiedadesDialog ventanaRecibo, String areaRecibo) {
			super();
			ventana = ventanaRecibo;
			area = areaRecibo;
			initComponents();
		}	
			
		private void initComponents() {
			setLayout(new BorderLayout());

			tabla.setContentType("text/html");
			tabla.setEditable(false);
			
			JScrollPane scrollPane =  new JScrollPane(tabla);
			
			add(scrollPane, BorderLayout.CENTER);

		// Carga la ayuda desde el classpath en un hilo aparte
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Started from an invokeLater task, so the file is read on this worker thread
				// rather than on the event thread.
				new Thread(new Runnable() {
					// If no page exists for the area, getResourceAsStream gives null. The
					// InputStreamReader constructor then throws, the catch prints the trace, and
					// the pane stays empty.
					public void run() {
						// The path is relative to the classpath root, built from the area
						// passed by the help link. The stream is closed when the try ends.
						try (InputStream stream = getClass().getClassLoader().getResourceAsStream("ayuda/" + area + ".html")) {
							// Reads chunks of up to 255 characters until the end of the stream. The
							// reader decodes with the platform default charset, so a character whose
							// bytes fall in two chunks is still read whole.
							Reader lector = new InputStreamReader(stream);
							char buffer[] = new char[255];
							int leido = 0;
							StringBuffer sb = new StringBuffer();
							// read returns -1 at the end of the stream, which ends the loop.
							while ((leido = lector.read(buffer, 0, buffer.length)) > 0) {
								sb.append(buffer, 0, leido);
							}
							tabla.setText(sb.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
				}).start();
		    }
		});
		}	
	}
	
	/**
	 * About panel: a single text area in a GridBag cell with zero weights and no fill, so the area
	 * keeps its preferred size.
	 */
	private class PanelSobre extends JXPanel {
		private SVNPropiedadesDialog ventana;
		private JTextArea textArea = new JTextArea();

		public PanelSobre(SVNPropiedadesDialog ventanaRecibo) {
			super();
			ventana = ventanaRecibo;
			initComponents();
		}	
			
		private void initComponents() {
			setLayout(new GridBagLayout());
		
			textArea.setText("Datos sobre la versiOn de SVNExplorer");
			
			add(textArea, 
					new GridBagConstraints(0, 0, 1, 1, 0, 0, 
												GridBagConstraints.NORTH, 
												GridBagConstraints.NONE, 
												new Insets(0, 0, 0, 0), 0, 0));
				
		}	
	}
	
	
}
