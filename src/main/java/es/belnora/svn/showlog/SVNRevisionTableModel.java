package es.belnora.svn.showlog;

import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogEntradaTipo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
public class SVNRevisionTableModel extends DefaultTableModel {

  static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

  /**
   * Column whose class is reported as SVNLogEntradaTipo, so the table can pick a renderer by type.
   */
  public static final int COLUMNA_TIPO_ENTRADA = 3;

  // Contenido de las cabeceras
  private String[]              columnas = { "Revisión", "Entradas", "Autor", "Tipo", "Fecha", "Mensaje", "Num" };
  /**
   * Only Mensaje (-1) can be resized. The other widths are fixed by the panel that uses this
   * model.
   */
  private int[]                 sizeColumnas = { 70, 30, 110, 30, 130, -1, 20};

  // Todos los datos a mostrar en el listado
  ArrayList<SVNLogEntrada>      collection = null;

  /**
   * Constructor necesita los datos para consultar.
   * 
   * @param collection datos a mostrar.
   */
  public SVNRevisionTableModel(ArrayList<SVNLogEntrada> collection)
  {
    // A null collection shows zero rows.
    this.collection = collection;
  }

  /**
   * Obtener el number de columnas.
   */
  public int getColumnCount()
  {
    return columnas.length;
  }

  /**
   * Obtener el tamaño de la columna conociendo el number de columna.
   * 
   * @param columna numero de columna.
   */
  public int getColumnSize(int columna)
  {
    return sizeColumnas[columna];
  }

  /**
   * Obtener el number de filas.
   */
  public int getRowCount()
  {
    return collection == null ? 0 : collection.size();
  }

  /**
   * Obtener el nombre especifico de una columna.
   * 
   * @param column posición columna.
   */
  public String getColumnName(int column)
  {
    return columnas[column];
  }

  /**
   * Obtener el valor de la columna concreta de una fila concreta.
   * 
   * @param fila posición fila.
   * @param columna posición columna.
   */
  public Object getValueAt(int fila, int columna)
  {
    SVNLogEntrada n = collection.get(fila);
    switch (columna)
    {
      case 0:
      {// Revision
        return new Long(n.getRevision());
      }
      case 1:
      {// Nº Entradas
        // getRutasCambiadas must not be null for any entry shown here.
        return new Integer(n.getRutasCambiadas().size());
      }
      case 2:
      {// Autor
        return n.getAutor();
      }
      case 3:
      {// Tipo entrada
        return n.getTipoEntrada();
      }
      case 4:
      {// Fecha
        return sdf.format(n.getFecha());
      }
      case 5:
      {// Mensaje
        return n.getMensaje();
      }
      case 6:
      {// Numero de fila
        // This is the model row index, which stays the same when the view is sorted.
        return new Integer(fila);
      }
      // Not reached through the table, which asks only for the seven declared columns.
      default:
      {
        return (getEntrada(fila));
      }
    }
  }

  public SVNLogEntrada getEntrada(int fila)
  {
    return collection.get(fila);
  }

  /**
   * Celdas no editables.
   */
  public boolean isCellEditable(int fila, int columna)
  {
    return false;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    if (columnIndex == COLUMNA_TIPO_ENTRADA)
    {
      return SVNLogEntradaTipo.class;
    }
    // The other columns fall back to Object.class.
    return super.getColumnClass(columnIndex);
  }

}
