/*
 * Table model that shows a list of log entry types as keyword settings in four editable columns:
 * name, key, pattern and hex colour. Rows map one to one onto list positions. The getters read one
 * field per column, and each setter writes the value into the entry and flags the owning dialog as
 * modified. The list is kept by reference, so edits reach the list the caller passed.
 */
package es.belnora.svn.propiedades;

import es.belnora.svn.modelo.SVNLogEntradaTipo;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class SVNPalabrasClaveTableModel extends DefaultTableModel {
	
	private String[] columnas = {
	    "nombre", "clave", "patron", "colorHexadecimal" 
	};

	private int[] sizeColumnas = { 
	    15, -1, -1, 20
	};
	
	private SVNPropiedadesDialog ventana;

	ArrayList<SVNLogEntradaTipo> collection = new ArrayList<SVNLogEntradaTipo>();
	
	public SVNPalabrasClaveTableModel(SVNPropiedadesDialog ventanaRecibo) {
		super();
		collection = new ArrayList<SVNLogEntradaTipo>();
		ventana = ventanaRecibo;
	}
	
	public SVNPalabrasClaveTableModel(SVNPropiedadesDialog ventanaRecibo, ArrayList<SVNLogEntradaTipo> collection) {
		this.collection = collection;
		ventana = ventanaRecibo;
	}
	
	@Override
	public int getColumnCount() {
		return columnas.length;
	}
	
	/**
	 * Only indexes 0 to 3 exist in the hint array; a larger index throws.
	 */
	public int getColumnSize(int columna) {
		return sizeColumnas[columna];
	}

	@Override
	public int getRowCount() {
		// A null list counts as zero rows.
		return (collection == null)?0:collection.size();
	}
	
	@Override
	public String getColumnName(int column) {
		return columnas[column];
	}	
	
	@Override
	public Object getValueAt(int fila, int columna) {
		SVNLogEntradaTipo n = collection.get(fila);
		
        if (n != null) {
            switch (columna) {
              case 0: return n.getNombre();
              case 1: return n.getClave();
              case 2: return n.getPatron();
              case 3: return n.getColorHexadecimal();
          }
        }
        return null;
	}
 
	@Override
	public void setValueAt(Object valor, int fila, int columna) {
		// Each cell value is cast to String, so every column stores text, including the colour as
		// its hex string.
		SVNLogEntradaTipo n = collection.get(fila);
		
        if (n != null) {
            switch (columna) {
              case 0: n.setNombre((String)valor); ventana.setModificado(true); break;
              case 1: n.setClave((String)valor); ventana.setModificado(true); break;
              case 2: n.setPatron((String)valor); ventana.setModificado(true); break;
              case 3: n.setColorHexadecimal((String)valor); ventana.setModificado(true); break;
            }
        }
	}
 
    @Override
    public boolean isCellEditable(int fila, int columna) {
    	return true;
    }
}
