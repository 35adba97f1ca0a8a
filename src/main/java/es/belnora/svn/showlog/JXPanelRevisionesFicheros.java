package es.belnora.svn.showlog;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.gui.menu.PopupMenuActionListener;
import es.belnora.svn.gui.menu.SVNMenuPopupConstructor;
import es.belnora.svn.gui.swing.tabla.AlternateRowHighlighter;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;
import es.belnora.svn.visor.SVNVisorFicheroEdicion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.Highlighter;

@SuppressWarnings("serial")
public class JXPanelRevisionesFicheros extends JXPanel implements SVNLogEntradaListener {

  private SVNControlador  controlador;
  private JXTable         table = new JXTable();

  public JXPanelRevisionesFicheros(SVNControlador controladorRecibo)
  {
    super();
    controlador = controladorRecibo;
    initComponents();
  }

  private void initComponents()
  {
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setModel(new SVNPathTableModel());
    table.setColumnControlVisible(true);
    table.getTableHeader().setReorderingAllowed(false);
    // Disponer colores de fondo de las filas
    Highlighter[] highlighters = new Highlighter[] {
        new AlternateRowHighlighter(Color.white, new Color(240, 240, 224), null), 
        new es.belnora.svn.gui.swing.tabla.Highlighter(){
          // Runs after the alternate-row highlighter, so the black background overrides the
          // striping for matching rows.
          @Override
          public Component highlight(Component component, ComponentAdapter adapter)
          {
            // Obtenemos el registro vinculado a la entrada; adapter.row es la fila de la vista
            SVNLogRutaEntrada logRutaEntrada = ((SVNPathTableModel) table.getModel()).getRutaEntrada(adapter.convertRowIndexToModel(adapter.row));
            // Si el path del registro vinculado coincide con el path del log entrada entonces es el path por el
            // que estamos consultando log entradas, algunos de sus ancestros alguna vez tuvo el mismo nombre o en su
            // defecto algún otro path fue renombrado al nombre que actualmente tiene este. Pintar de negro el fondo
            // y de blanco el caracter 
            if (getPathAbsoluta(logRutaEntrada.getPath()).equals(getPathAbsoluta(logRutaEntrada.getLogEntrada().getParaPath())))
            {
              component.setBackground(Color.BLACK);
              component.setForeground(Color.WHITE);
            }
            return component;
          }
        } };
    table.setHighlighters(highlighters);
    // Añadir listener para doble click y menu contextual en las filas de la tabla
    table.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e)
      {
        if (e.getClickCount() == 2)
        {
          int r = table.rowAtPoint(e.getPoint());
          if (r == -1)
            return;
          // Sorting can reorder the view, so the view row must be mapped to a model row before it
          // is looked up.
          r = table.convertRowIndexToModel(r);
          SVNLogRutaEntrada logRutaEntrada = ((SVNPathTableModel) table.getModel()).getRutaEntrada(r);
          try
          {
            File fd = logRutaEntrada.getFicheroRemoto();
            // The remote file is fetched once and stored on the row entry, so later double-clicks
            // on the same row reuse it without asking the controller again.
            if (fd == null)
            {
              fd = controlador.getFichero(logRutaEntrada.getPath(), logRutaEntrada.getRevision());
              logRutaEntrada.setFicheroRemoto(fd);
            }
            controlador.getLogger().log("[view] Fichero " + logRutaEntrada.getPath() + " rev: " + logRutaEntrada.getRevision());
            SVNVisorFicheroEdicion visor = new SVNVisorFicheroEdicion(logRutaEntrada);
            visor.setVisible(true);
          }
          catch (Exception exception)
          {
            // Any failure while fetching or opening the file is shown in a dialog instead of
            // escaping the mouse handler.
            JXErrorPane.showDialog(exception);
          }
        }
      }

      // The context menu is opened on release. Releases outside any row, or on a row with a null
      // entry, are ignored.
      public void mouseReleased(MouseEvent e)
      {
        Point pt = e.getPoint();
        int r = table.rowAtPoint(e.getPoint());
        if (r == -1)
          return;
        r = table.convertRowIndexToModel(r);
        // Obtener el log correspondiente a la fila
        SVNLogRutaEntrada logRutaEntrada = ((SVNPathTableModel) table.getModel()).getRutaEntrada(r);
        if (logRutaEntrada != null)
        {// Si se ha pulsado le boton derecho del ratón
          if (e.getButton() == MouseEvent.BUTTON3)
          {
            PopupMenuActionListener listener = new PopupMenuActionListener(controlador, logRutaEntrada);
            JPopupMenu popup = SVNMenuPopupConstructor.getPopupMenu(logRutaEntrada, controlador, listener);
            popup.show(table, pt.x, pt.y);
          }
        }
      }

    });
    // Algunos tamaños no se pueden elegir
    TableColumnModel m = table.getTableHeader().getColumnModel();
    SVNPathTableModel modelo = (SVNPathTableModel) table.getModel();
    int total = m.getColumnCount();
    for (int i = 0; i < total; i++)
    {
      // A size of -1 leaves the column free. Any other value pins the width by making min and max
      // equal, e.g. 15 px for the type column.
      int size = modelo.getColumnSize(i);
      if (size != -1)
      {
        m.getColumn(i).setMinWidth(size);
        m.getColumn(i).setMaxWidth(size);
        m.getColumn(i).setResizable(false);
      }
    }
    // Componer pantalla
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(table);
    setLayout(new BorderLayout());
    add(scrollPane);
  }

  /**
   * The log entry's path is relative to the connection URL, while changed paths are relative to
   * the repository root, so both are compared as full paths. A path that cannot be resolved is
   * returned as it is.
   */
  private String getPathAbsoluta(String path)
  {
    try
    {
      return controlador.getPathAbsoluta(path);
    }
    catch (Exception exception)
    {
      return path;
    }
  }

  /**
   * The model does not notify the table itself, so the change is fired here. A null entry leaves
   * the table empty.
   */
  public void setLogEntrada(SVNLogEntrada entrada)
  {
    ((SVNPathTableModel) table.getModel()).setLogEntrada(entrada);
    ((SVNPathTableModel) table.getModel()).fireTableDataChanged();
  }

  /**
   * Each selection replaces the whole table contents.
   */
  public void entradaSeleccionada(SVNLogEntrada entradaSeleccionada)
  {
    setLogEntrada(entradaSeleccionada);
  }

}
