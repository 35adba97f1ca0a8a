/*
 * Table panel that lists revision log entries as they arrive and tells registered listeners which
 * entry the user picks. Entries are appended to a list that the SVNRevisionTableModel reads, and
 * each append fires a row insertion. The first row is selected automatically, which goes through
 * the selection listener and notifies the listeners. Clicks and selection changes both read the
 * entry from the model and fan it out to each SVNLogEntradaListener, and releasing the right
 * button opens a context menu for the entry under the pointer.
 */
package es.belnora.svn.showlog;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.evento.SVNManejadorLogEntry;
import es.belnora.svn.gui.menu.PopupMenuActionListener;
import es.belnora.svn.gui.menu.SVNMenuPopupConstructor;
import es.belnora.svn.gui.swing.tabla.AlternateRowHighlighter;
import es.belnora.svn.modelo.SVNLogEntrada;
import es.belnora.svn.modelo.SVNLogEntradaTipo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;

public class JXPanelRevisiones extends JXPanel implements SVNManejadorLogEntry {

  /**
   * Passed to the context-menu builder and to its action listener.
   */
  private SVNControlador controlador;

  /**
   * Called in registration order; a listener added twice is called twice.
   */
  private ArrayList<SVNLogEntradaListener> logEntradaListeners = new ArrayList<SVNLogEntradaListener>();

  private JXTable table = new JXTable();

  /**
   * List given to the table model in initComponents; every change here is followed by the matching
   * model event.
   */
  private ArrayList<SVNLogEntrada> collection = new ArrayList<SVNLogEntrada>();

  private SVNRevisionTableModel modelo;

  public JXPanelRevisiones(SVNControlador controladorRecibo) {
    super();
    this.controlador = controladorRecibo;
    this.initComponents();

  }

  /**
   * Clears the list and fires a full data change, which also clears the table's selection, so the
   * next entry is again row 0 and gets selected.
   */
  public void resetLogEntrada() {
    this.collection.clear();
    this.modelo.fireTableDataChanged();
  }

  private void initComponents() {
    this.modelo = new SVNRevisionTableModel(this.collection);

    this.table.setColumnControlVisible(true);
    // With single selection, getSelectedRow identifies the one chosen entry.
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.setModel(modelo);

    // Cells whose column class is SVNLogEntradaTipo are drawn by the inner renderer.
    this.table.setDefaultRenderer(SVNLogEntradaTipo.class, new LogEntradaTipoTableRender());
    this.table.getTableHeader().setReorderingAllowed(false);

    Highlighter[] highlighters = { new AlternateRowHighlighter(Color.white, new Color(240, 240, 224), null) };
    this.table.setHighlighters(highlighters);
    this.table.setRolloverEnabled(true);
    TableColumnModel m = this.table.getTableHeader().getColumnModel();
    int total = m.getColumnCount();

    // A size of -1 from the model leaves a column free. Any other value fixes both min and max
    // width and disables resizing, so 60 pins the column at 60 pixels.
    for (int i = 0; i < total; i++) {
      int size = this.modelo.getColumnSize(i);

      if (size != -1) {
        m.getColumn(i).setMinWidth(size);
        m.getColumn(i).setMaxWidth(size);
        m.getColumn(i).setResizable(false);
      }
    }

    this.table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent event) {
        int row = table.getSelectedRow();

        if (row != -1) {
          // The column index equal to getColumnCount, one past the last column, is read as the
          // whole entry. The view row is converted because the table's sorting can reorder rows.
          SVNLogEntrada logEntrada = (SVNLogEntrada) table.getModel().getValueAt(table.convertRowIndexToModel(row), table.getModel().getColumnCount());
          fireEntradaSeleccionada(logEntrada);

          event.getButton();
        }
      }

      // The popup follows the release of the right button and uses the row under the pointer, not
      // the selected row.
      public void mouseReleased(MouseEvent e) {
        Point pt = e.getPoint();
        int row = table.rowAtPoint(e.getPoint());

        if (row != -1) {
          row = table.convertRowIndexToModel(row);

          // A null entry for the row skips the menu.
          SVNLogEntrada logEntrada = ((SVNRevisionTableModel) table.getModel()).getEntrada(row);

          if (logEntrada != null) {
            int mouseButton = e.getButton();

            if (mouseButton == MouseEvent.BUTTON3) {
              JPopupMenu popup = SVNMenuPopupConstructor.getPopupMenu(logEntrada, controlador, new PopupMenuActionListener(controlador, logEntrada));
              popup.show(table, pt.x, pt.y);
            }
          }
        }
      }
    });

    // Keyboard and programmatic selection changes notify listeners here too, so a mouse click can
    // reach the listeners both here and from mouseClicked with the same entry.
    this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent arg0) {
        if (table.getSelectedRow() != -1) {
          SVNLogEntrada logEntrada = (SVNLogEntrada) table.getModel().getValueAt(table.convertRowIndexToModel(table.getSelectedRow()), table.getModel().getColumnCount());
          fireEntradaSeleccionada(logEntrada);

        }
      }
    });

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setViewportView(table);
    this.setLayout(new BorderLayout());
    this.add(scrollPane, BorderLayout.CENTER);

  }

  public void addSVNLogEntradaListener(SVNLogEntradaListener logEntradaListener) {
    this.logEntradaListeners.add(logEntradaListener);
  }

  public void removeSVNLogEntradaListener(SVNLogEntradaListener logEntradaListener) {
    this.logEntradaListeners.remove(logEntradaListener);
  }

  /**
   * Passes the entry to each listener in turn; an exception thrown by one stops the rest.
   */
  private void fireEntradaSeleccionada(SVNLogEntrada entradaSeleccionada) {
    for (SVNLogEntradaListener listener : this.logEntradaListeners) {
      listener.entradaSeleccionada(entradaSeleccionada);
    }
  }

  /**
   * Appends the entry and fires an insert for the new last index. When that index is 0, the row is
   * selected, which fires the selection listener and announces the entry.
   */
  public void manejadorLogEntrada(SVNLogEntrada logEntradaRecibo) {
    this.collection.add(logEntradaRecibo);
    int index = this.collection.size() - 1;
    this.modelo.fireTableRowsInserted(index, index);

    if (index == 0) {
      this.table.setRowSelectionInterval(index, index);
    }
  }

  /**
   * Renders the type's clave centred over the type's colour, inside a new panel whose tooltip
   * shows the type's name. With no colour, a selected cell keeps the selection background and an
   * unselected cell has its background cleared.
   */
  class LogEntradaTipoTableRender extends DefaultTableRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The value is cast and used without a null check, so every cell in such a column must hold
      // a type.
      SVNLogEntradaTipo entradaTipo = (SVNLogEntradaTipo) value;
      Color color = entradaTipo.getColor();

      if (color != null) {
        comp.setBackground(color);
      } else {
        if (!isSelected) {
          comp.setBackground(null);
        }
      }
      comp.setText(entradaTipo.getClave());
      comp.setHorizontalAlignment(SwingConstants.CENTER);

      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(comp, BorderLayout.CENTER);
      panel.setToolTipText(entradaTipo.getNombre());

      return panel;
    }
  }

}
