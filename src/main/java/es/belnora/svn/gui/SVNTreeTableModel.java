/*
 * Read-only tree-table model with seven fixed columns, whose names, classes and size pairs are
 * kept in parallel arrays indexed by column. Entry nodes fill the columns from their SVNEntrada,
 * and other nodes fill only column 0 with their title. Child counts come from the nodes
 * themselves, so an unloaded directory appears empty, and getPathToRoot finds a node by a
 * depth-first search over those visible children.
 */
package es.belnora.svn.gui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class SVNTreeTableModel extends DefaultTreeTableModel {

    /**
     * The pattern gives day/month/year and 24-hour time; one static instance is shared by all
     * models.
     */
    static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    
    private String[] columnas =  { "Nombre", "Fecha", "Revisión", "Autor", "Mensaje", "Tamaño", "Tipo" };
    /**
     * One pair per column, in columnas order, returned unchanged by getColumnSize.
     */
    private int[][] columnasSize =  { {-1,-1}, {10,80}, {10,100}, {10,20}, {50,-1}, {10,80}, {80,80} };
    private Class[] columnasClass = { SVNTreeNodo.class, Date.class, String.class, String.class, String.class, Long.class, String.class };
    
    public SVNTreeTableModel(TreeTableNode root) {
        super(root);
    } 

    public int getColumnCount() {
        return this.columnas.length;
    }
    
    public String getColumnName(int column) {
        return this.columnas[column];
    }
    
	public Class getColumnClass(int column) {
		return this.columnasClass[column];
	}
    
    public Object getValueAt(Object node, int column) {
    	// Anything that is not an SVNEntradaTreeNodo must be an SVNTreeNodo, or the cast below
    	// fails.
    	if( node instanceof SVNEntradaTreeNodo) {
    		SVNEntradaTreeNodo n = (SVNEntradaTreeNodo)node;
	        switch (column) {
	            case 0: return n.getEntrada().getNombre();
	            case 1:
	                if (n.getEntrada().getDate()!=null) return sdf.format(n.getEntrada().getDate());
	                // sin fecha se continúa con la revisión
	            case 2: return new Long(n.getEntrada().getRevision());
	            case 3: return n.getEntrada().getAutor();
	            case 4: return n.getEntrada().getCommitMessage();
	            case 5: return new Long(n.getEntrada().getSize());
	            case 6: return n.getEntrada().getTipo();
	            default: return null;
	        }
    	}
    	else {
    		SVNTreeNodo n = (SVNTreeNodo)node;
            switch (column) {
                case 0: return n.getTitulo();
                default: return null;
            }
    	}
    }
    
    /**
     * An index outside the node's children gives null instead of an exception.
     */
    public Object getChild(Object node, int indice) {
        SVNTreeNodo n = (SVNTreeNodo)node;
        try {
            return n.getChildAt(indice);
        } catch (Exception e) {
            return null;
        }
    }

    public int getChildCount(Object node) {
        SVNTreeNodo n = (SVNTreeNodo)node;
        // getNumHijos goes through the overridden getChildCount, so files and unloaded directories
        // report zero here.
        return n.getNumHijos();
    }
    
    public void addNodo (SVNTreeNodo nodo, SVNTreeNodo hijo) {
    	// insertNodeInto notifies the tree's listeners; the insert position is whatever the
    	// parent's getChildCount reports at that moment.
    	this.insertNodeInto(hijo, nodo, nodo.getChildCount());
    }

    public int[] getColumnSize (int column) {
        return columnasSize[column];
    }

    public boolean isCellEditable(Object objeto, int columna) {
        return false;
    }

    /**
     * Returns the nodes from startNode to nodeToFind, or an empty list if it is not found. For
     * example, with root holding A and A holding B, the call on A gives [A, B], and root is then
     * put in front, giving [root, A, B].
     */
    private List<Object> findPathTo(Object startNode, Object nodeToFind) {
    	int idx = getIndexOfChild(startNode, nodeToFind);
    	ArrayList<Object> list = new ArrayList<Object>();
    	if(idx >= 0){
    		list.add(startNode);
    		list.add(nodeToFind);
    		return list;
    	}    	
    	int childCount = getChildCount(startNode);
    	for(int i=0;i<childCount;i++){
    		List<Object> path = findPathTo(getChild(startNode, i), nodeToFind);
    		if(path.size() > 0){
    			path.add(0, startNode);
    			return path;
    		}    		
    	}
    	return list;
    }    
    /**
     * The root gives a path of its own, and a node outside the loaded tree gives null.
     */
    public TreePath getPathToRoot(Object aNode) {
    	if (aNode == getRoot())
    		return new TreePath(aNode);
    	List<Object> pathObjs = findPathTo(getRoot(), aNode);
    	if (pathObjs.isEmpty())
    		return null;
    	TreePath result = new TreePath(pathObjs.toArray());
    	return result;
    }

}
