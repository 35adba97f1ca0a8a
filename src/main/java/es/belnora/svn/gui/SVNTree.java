/*
 * Swing tree table that browses a repository through an SVNControlador and loads folder contents
 * lazily. The public load(controlador, path) must run first: it stores the controller that every
 * later event handler uses and rebuilds the root from the entries under path. A directory's
 * children are fetched once, on double click or on expansion, and the node is then marked loaded.
 * Selection changes go to the controller and then to each registered SVNNodoSeleccionListener, and
 * a right-button press or release opens a popup menu built for the selected entry.
 */
package es.belnora.svn.gui;

import es.belnora.svn.SVNRepositorio;
import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.evento.SVNNodoSeleccionListener;
import es.belnora.svn.gui.menu.PopupMenuActionListener;
import es.belnora.svn.gui.menu.SVNMenuPopupConstructor;
import es.belnora.svn.gui.swing.tabla.AlternateRowHighlighter;
import es.belnora.svn.modelo.SVNEntrada;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.decorator.Highlighter;

public class SVNTree extends JXTreeTable {

    /**
     * Listeners are notified in registration order; a listener added twice is kept twice and gets
     * one call per registration.
     */
    private ArrayList<SVNNodoSeleccionListener> arrayListNodosListener = new ArrayList<SVNNodoSeleccionListener>();
    
    /**
     * Null until the public load runs; the mouse, selection and expansion handlers all dereference
     * it.
     */
    private SVNControlador controlador;

    /**
     * initComponents replaces this with a model whose root has a title, and each public load then
     * replaces that root.
     */
    private SVNTreeTableModel modelo = new SVNTreeTableModel (new SVNTreeNodo());
    
	/**
	 * Single selection keeps getSelecionado and the selection listener working on exactly one row.
	 */
	public SVNTree() {
	    initComponents();
	    initEvents();
	    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void initComponents () {
	    modelo = new SVNTreeTableModel (new SVNTreeNodo("SVNExplorador"));
	    this.setTreeTableModel (modelo);
		
	    // Rows alternate between a white and a light background.
	    Highlighter[] highlighters = {
	            new AlternateRowHighlighter(
	                    Color.white, new Color(240,240,224),  
	                    null) 
	            };
	    this.setHighlighters(highlighters);
	
	    fireColumnChange();
	}
	
    private void initEvents () {
        this.addMouseListener(new MouseAdapter() {
               public void mouseClicked(MouseEvent me) {
                   // A double click makes the selected node's entry the controller's selection and
                   // loads that node's children if they are not loaded yet.
                   if (me.getClickCount() == 2) {
                       SVNTreeNodo nodo =getSelecionado();
                       if (nodo != null) {
                           controlador.setObjetoSeleccion(nodo.getEntrada());
                           load(nodo);
                           System.out.println("DobleClick::" + nodo);
                       }
                   }
               }
               public void mouseReleased(MouseEvent e)  { 
                   Point pt = e.getPoint();
                   // getObjectAt always returns this tree, so the popup is anchored on this
                   // component at the pointer, while its contents come from the selected row
                   // rather than the row under the pointer.
                   Object object = getObjectAt(pt);
                   if (object != null) {
                       if (e.getButton() == MouseEvent.BUTTON3 ) { 
                           showMenu (object, e.getPoint());
                       }
                   }
               } 
               public void mousePressed(MouseEvent e)  {
                   Point pt = e.getPoint();
                   Object object = getObjectAt(pt);
                   if (object != null) {
                       if (e.getButton() == MouseEvent.BUTTON3 ) { 
                           showMenu (object, e.getPoint());
                       }
                   }
               } 
        });
        
        
        // The selection listener keeps a reference to this tree so it can pass it as origin to the
        // SVNNodoSeleccionListener callbacks.
        this.addTreeSelectionListener(new SeleccionArbolListener (this));
        this.addTreeExpansionListener(new ExpandirArbolListener());
        // The renderer is bound to SVNTreeNodo.class, the class the model declares for column 0,
        // so only the name column uses it.
        this.setDefaultRenderer(SVNTreeNodo.class, createDefaultRenderer());

    }
    
    /**
     * Each icon is set only when its resource loaded; otherwise the renderer keeps null and draws
     * that kind of row without an icon.
     */
    private SVNTreeDefaultTreeRender createDefaultRenderer() {

        SVNTreeDefaultTreeRender ctr = new SVNTreeDefaultTreeRender();
        ImageIcon imagen = getImagen("img/carpeta.gif");
        if (imagen != null)
            ctr.setImagenCarpeta(imagen);
        imagen = getImagen("img/fichero.gif");
        if (imagen != null)
            ctr.setImagenFichero(imagen);
        return ctr;
    }
    
    /**
     * The name is resolved through the class loader, so it is relative to the classpath root; any
     * exception during loading is swallowed and null is returned.
     */
    private ImageIcon getImagen(String nombreImagen) {
        ImageIcon imagen = null;
        try {
            ClassLoader cldr = this.getClass().getClassLoader();
            URL imageURL = cldr.getResource(nombreImagen);
            imagen = new ImageIcon(imageURL);
        } catch (Exception e) {
        }
        return imagen;
    }
    
	/**
	 * The controller is stored first, so it is kept even if the repository call fails. The whole
	 * tree is then replaced: a new root titled with the repository root gets one
	 * SVNEntradaTreeNodo per entry returned for path. Any exception is printed and leaves whatever
	 * nodes were added so far.
	 */
	public void load(SVNControlador controladorRecibo, String path) {
	    try {
	        this.controlador = controladorRecibo;
	        SVNTreeNodo rootNodo = new SVNTreeNodo();
	        SVNRepositorio repositorio = controlador.getRepositorio();
	        rootNodo.setTitulo(repositorio.getRaiz());
	        modelo.setRoot (rootNodo);
	        ArrayList <SVNEntrada> lista = repositorio.getEntries(path);
	        for (int i=0, total=lista.size(); i<total; i++) {
	            SVNEntrada entrada = lista.get(i);
	            SVNTreeNodo hijo = new SVNEntradaTreeNodo(entrada);
	            modelo.addNodo(rootNodo, hijo);		        
		        TreePath selPath = getTreeSelectionModel().getSelectionPath();
		        if (selPath == null) {
		            selPath = new TreePath (modelo.getRoot());
		        }
	        }		    
	        fireColumnChange();
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Children are fetched by the node's entry path only when the node is not loaded yet. cargado
	 * is set after the loop, so a load that completes is never repeated. Exceptions are printed
	 * and leave the node marked unloaded.
	 */
	private void load(SVNTreeNodo nodo) {
	    
	    if (nodo == null)
	        return;
	    
	    try {
	        if (!nodo.isCargado()) {
		        ArrayList<SVNEntrada> lista = this.controlador.getListaEntradas(nodo.getEntrada().getPath());
		        for (int i=0, total=lista.size(); i<total; i++) {
		            SVNEntradaTreeNodo hijo = new SVNEntradaTreeNodo(lista.get(i));
		            modelo.addNodo(nodo, hijo);		        
			        TreePath selPath = getTreeSelectionModel().getSelectionPath();
			        if (selPath == null) {
			            selPath = new TreePath (modelo.getRoot());
			        }
		        }
		        nodo.setCargado(true);
	        }
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }	  
	}
	
	private void getPath (String path) {
        SVNTreeNodo root = (SVNTreeNodo) modelo.getRoot();
        for (int i=0, total=root.getChildCount(); i<total; i++) {
            SVNTreeNodo child = (SVNTreeNodo)root.getChildAt(i);
            try {
                String mPath = this.controlador.getRutaCompletaRelativa(child.getEntrada().getRutaAbsoluta());
                if (path.startsWith(mPath)) {
                    System.out.println("si");
                }
                else {
                    System.out.println("no");
                }
            }
            catch (Exception e) {
                
            }
        }
	}

    private void fireColumnChange() {
        
    }
    
    /**
     * Asks the controller for the entry's previous revision. Failures open a JXErrorPane dialog,
     * and an exception without a message is wrapped first so the dialog has text.
     */
    private void comparadorDefecto (SVNEntrada entradaRecibo) {
        try {
            this.controlador.getEntradaRevisionAnterior (entradaRecibo);
        }
        catch (Exception e) {
            if (e.getMessage() == null)
                e = new Exception ("Error comparando revisiones", e);
            JXErrorPane.showDialog(e);
        }
    }

    /**
     * Returns null when no row is selected or the selected row's last path component is not an
     * SVNTreeNodo.
     */
    private SVNTreeNodo getSelecionado () {
        TreePath treePath = getPathForRow(getSelectedRow());
        if (treePath == null)
            return null;
        Object objeto = treePath.getLastPathComponent();
        if (objeto instanceof SVNTreeNodo)
            return (SVNTreeNodo)objeto;
        else
            return null;
    }

    /**
     * With no selected row this only logs through the controller's logger; otherwise both the
     * action listener and the menu are built for the selected entry.
     */
    private void showMenu (Object object, Point point) {
        SVNTreeNodo nodo = getSelecionado();
        if (nodo == null) {
            controlador.getLogger().log("No hay ninguna entrada seleccionada.");
            return;
        }

        PopupMenuActionListener pmal = new PopupMenuActionListener(controlador, nodo.getEntrada());
        JPopupMenu popup = SVNMenuPopupConstructor.getPopupMenu(nodo.getEntrada(), controlador, pmal );
        popup.show((JComponent)object, point.x, point.y);
    }

    private Object getObjectAt (Point pt) {
        return this;
    }
    
    public void addNodoSeleccionListener (SVNNodoSeleccionListener listenerRecibo) {
        arrayListNodosListener.add(listenerRecibo);
    }
    
	/**
	 * Pushes the newly selected entry to the controller first, then notifies the listeners with
	 * the tree as origin.
	 */
	private class  SeleccionArbolListener implements TreeSelectionListener {

	    private SVNTree origen;
	    public SeleccionArbolListener (SVNTree origenRecibo) {
	        origen = origenRecibo;
	    }
		public void valueChanged(TreeSelectionEvent event) {
			TreePath ruta = getTreeSelectionModel().getSelectionPath();
			if (ruta == null) return;
			// Every selectable row is expected to be an SVNEntradaTreeNodo; its user object is the
			// SVNEntrada passed to its constructor.
			SVNEntradaTreeNodo node = (SVNEntradaTreeNodo) ruta.getLastPathComponent();

			if (node == null) return;

			SVNEntrada entrada = (SVNEntrada) node.getUserObject();
			controlador.setObjetoSeleccion(entrada);
			for (int i=0, total=arrayListNodosListener.size(); i<total; i++) {
			    SVNNodoSeleccionListener listener = arrayListNodosListener.get(i);
			    listener.nodoSeleccionado(origen, entrada);
			}

		}
		
	}
	
	private class ExpandirArbolListener implements TreeExpansionListener {
	    public void treeExpanded(TreeExpansionEvent evento) {
	        if (evento.getPath() == null)
	            return;
	        
	        if (evento.getPath().getLastPathComponent() == null)
	            return;
	        
	        SVNTreeNodo nodo = (SVNTreeNodo) evento.getPath().getLastPathComponent();
	        if (nodo == null)
	            return;
	        
	        // The flag is read before load, because load sets it; only a first load needs the
	        // extra step below.
	        boolean cargado = nodo.isCargado();
	        load(nodo);
	        if (!cargado) {
	            // While it was unloaded the node reported zero children, so this expansion showed
	            // nothing. Re-expanding and scrolling on a later turn of the event queue, after
	            // the insertions, makes the new children visible.
	            SwingUtilities.invokeLater(new Runnable() {
	                public void run() {
	    	            TreePath path = new TreePath(modelo.getPathToRoot(nodo));
	    	            expandPath(path);
	    	            scrollPathToVisible(path);
	                }
	            });
	        }
	    }
	    
	    public void treeCollapsed(TreeExpansionEvent e) { }
	  }

}
