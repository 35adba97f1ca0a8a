package es.belnora.svn.showlog;

import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * One row per changed path of a single log entry.
 */
public class SVNPathTableModel extends DefaultTableModel {

  static final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

  // Contenido de las cabeceras
  private String[]              columnas = { "Tipo", "Ruta", "Ruta copia" };
  /**
   * -1 marks a column whose width the user may change. The type column is fixed at 15 px.
   */
  private int[]                 sizeColumnas = { 15, -1, -1 };

  // Todos los datos a mostrar en el listado
  ArrayList<SVNLogRutaEntrada>  collection = new ArrayList<SVNLogRutaEntrada>();

  private SVNLogEntrada logEntrada;

  /**
   * Constructor
   */
  public SVNPathTableModel()
  {
    collection = new ArrayList<SVNLogRutaEntrada>();
  }

  /**
   * Constructor
   * 
   * @param collection indicando los datos a mostrar.
   */
  public SVNPathTableModel(ArrayList<SVNLogRutaEntrada> collection)
  {
    this.collection = collection;
  }

  public void setLogEntrada(SVNLogEntrada entrada)
  {
    // A null entry, or one with no changed paths, gives an empty list. Otherwise the entry's own
    // list is used, not a copy. Callers must fire the table change.
    collection = new ArrayList<SVNLogRutaEntrada>();
    logEntrada = entrada;
    if (entrada != null && entrada.getRutasCambiadas() != null)
      collection = entrada.getRutasCambiadas();
  }

  /**
   * Obtener el numero de columnas.
   */
  public int getColumnCount()
  {
    return columnas.length;
  }

  /**
   * Obtener el tamaño de la columna conociendo el número de columna.
   * 
   * @param columna número de columna.
   */
  public int getColumnSize(int columna)
  {
    return sizeColumnas[columna];
  }

  /**
   * Obtener el número de filas.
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

  public SVNLogRutaEntrada getRutaEntrada(int fila)
  {
    // The index is a model row, so view rows must be converted first.
    return collection.get(fila);
  }

  /**
   * Obtener el valor de la columna concreta de una fila concreta.
   * 
   * @param fila posición fila.
   * @param columna posición columna.
   */
  public Object getValueAt(int fila, int columna)
  {
    SVNLogRutaEntrada n = collection.get(fila);
    // A null element yields null in every column.
    if (n != null) switch (columna)
    {
      case 0:
        return Character.toString(n.getTipo());
      case 1:
      {
        return n.getRutaParcial();
      }
      case 2:
      {
        // Empty unless the path was copied, e.g. " (Desde /trunk/a revision 12)".
        return n.getCopiaRuta() != null ? " (Desde " + n.getCopiaRuta() + " revision " + n.getCopiaRevision() + ")" : "";
      }
    }
    return null;
  }

  /**
   * Celdas no editables.
   */
  public boolean isCellEditable(int fila, int columna)
  {
    return false;
  }

}
