/*
 * Table model that shows a list of configuration parameters in two editable columns, name and
 * value. Rows follow list positions. The list is kept by reference, so edits land in the caller's
 * parameters, and each edit flags the owning dialog as modified.
 */
package es.belnora.svn.propiedades;

import es.belnora.svn.cnf.SVNParametro;
import es.belnora.svn.modelo.SVNLogEntrada;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class SVNParametrosTableModel extends DefaultTableModel {
	
	private String[] columnas = {
	    "Nombre", "Valor" 
	};

	private int[] sizeColumnas = { 
	    15, -1
	};
	
	private SVNPropiedadesDialog ventana;

	ArrayList<SVNParametro> collection = new ArrayList<SVNParametro>();
	
	private SVNLogEntrada logEntrada;
	
	public SVNParametrosTableModel(SVNPropiedadesDialog ventanaRecibo) {
		super();
		collection = new ArrayList<SVNParametro>();
		ventana = ventanaRecibo;
	}
	
	public SVNParametrosTableModel(SVNPropiedadesDialog ventanaRecibo, ArrayList<SVNParametro> collection) {
		this.collection = collection;
		ventana = ventanaRecibo;
	}
	
	@Override
	public int getColumnCount() {
		return columnas.length;
	}
	
	/**
	 * Only indexes 0 and 1 exist in the hint array.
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
		SVNParametro n = collection.get(fila);
		
        if (n != null) {
            switch (columna) {
              case 0: return n.getNombre();
              case 1: return n.getValor();
          }
        }
        return null;
	}
 
	@Override
	public void setValueAt(Object valor, int fila, int columna) {
		SVNParametro n = collection.get(fila);
		
        if (n != null) {
            switch (columna) {
              case 0: n.setNombre((String)valor); ventana.setModificado(true); break;
              // The value is stored as the editor's object with no cast, while the name is cast to
              // String. getValueAt returns the value unchanged.
              case 1: n.setValor(valor); ventana.setModificado(true); break;
            }
        }
	}
 
    @Override
    public boolean isCellEditable(int fila, int columna) {
    	return true;
    }
}
