/*
 * Presents a list of menu configurations as a SwingX tree table with name, command and parameter
 * columns. The given entries become children of a new root node, so they show as the top level,
 * and each node's children come from its submenus. Every cell is editable. Edits write straight
 * into the same entry objects and flag the owning dialog as modified, which the dialog checks when
 * it closes.
 */
package es.belnora.svn.propiedades;

import es.belnora.svn.cnf.SVNMenuConfiguracion;

import java.util.ArrayList;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableModel;

public class SVNMenuTreeTableModel implements TreeTableModel {
	private SVNPropiedadesDialog ventana;

	private SVNMenuConfiguracion root = new SVNMenuConfiguracion();  // Esta es la raiz
	private ArrayList<SVNMenuConfiguracion> listaMenuConfiguracion;


	private String[] columnas = {
	    "Nombre", "Comando", "Parametros" 
	};

	private int[] sizeColumnas = { 
	    15, -1
	};

	public SVNMenuTreeTableModel(SVNPropiedadesDialog ventanaRecibo, ArrayList<SVNMenuConfiguracion> menu) {
		super();
		this.listaMenuConfiguracion = menu;
		this.ventana = ventanaRecibo;
		
		root.getSubMenus().addAll(menu);
	}

	@Override
	public Class<?> getColumnClass(int columna) {
		return Object.class;
	}

	@Override
	public int getColumnCount() {
		return columnas.length;
	}

	@Override
	public String getColumnName(int columna) {
		return columnas[columna];
	}

	@Override
	public int getHierarchicalColumn() {
		return 0;
	}

	@Override
	public Object getValueAt(Object objeto, int columna) {
		SVNMenuConfiguracion menu = (SVNMenuConfiguracion)objeto;

		switch (columna) {
			case 0: return menu.getNombre();
			case 1: return menu.getComando();
			// Joins the parameters with ':', so ["a", "b"] shows as "a:b" and an empty list shows
			// as an empty string.
			case 2: { String retorno = "";
					  String sep = "";
					  ArrayList<String> parametros = menu.getParametros();
					  for (String param : parametros) {
						  retorno += sep + param;
						  sep = ":";
					  }
					  return retorno; } 
		}
		return null;
	}

	@Override
	public boolean isCellEditable(Object objeto, int columna) {
		return true;
	}

	@Override
	public void setValueAt(Object valor, Object objeto, int columna) {
		SVNMenuConfiguracion menu = (SVNMenuConfiguracion)objeto;
		String texto = (String)valor;
		
		switch (columna) {
		   case 0: menu.setNombre(texto); ventana.setModificado(true); break;
		   case 1: menu.setComando(texto); ventana.setModificado(true); break;
		   // Reverses the join in getValueAt, so "a:b" becomes two entries. String.split drops
		   // trailing empty parts, so "a:" stores only "a", while "" stores one empty entry.
		   case 2: { String parametros[] = texto.split(":");
				   	 menu.getParametros().clear();
				   	 int total = parametros.length;
				   	 for (int i=0; i<total; i++) {
				   		 menu.getParametros().add(parametros[i]);
				   	 }
		   			ventana.setModificado(true); break; }
		}
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int columna) {
		SVNMenuConfiguracion menu = (SVNMenuConfiguracion)parent;
		return menu.getSubMenus().get(columna);
	}

	@Override
	public int getChildCount(Object parent) {
		SVNMenuConfiguracion menu = (SVNMenuConfiguracion)parent;
		
		return menu.getSubMenus().size();
	}

	@Override
	public boolean isLeaf(Object node) {
		SVNMenuConfiguracion menu = (SVNMenuConfiguracion)node;
		
		// A null submenu list counts as a leaf, the same as an empty one.
		if (menu.getSubMenus() != null && menu.getSubMenus().size() > 0) {
			return false;
		}
		return true;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return 0;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
	}
}
