/*
 * Toolbar panel that collects revision-log filter settings and turns each button click into a new
 * FiltroRevisiones passed to a FiltroChangeListener. The previous, reload and next buttons set
 * direccion and then call fireFiltroChange. That call disables the bar, builds the filter from the
 * combos, the text field and the current filter, notifies the listener, and empties both revision
 * combos. Entries that arrive through the manejador methods refill those combos, and
 * setFiltroRevisiones installs the next current filter and re-enables the bar. A stack of earlier
 * window starts lets the previous button walk back over pages opened with next.
 */
package es.belnora.svn.showlog;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.evento.SVNManejadorFiltroLogEntry;
import es.belnora.svn.modelo.SVNLogEntrada;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class JXPanelFiltrado extends JXPanel implements SVNManejadorFiltroLogEntry {

  /**
   * Values of direccion. Only SIGUIENTE and ANTERIOR set the revision window in rellenarDatos;
   * RECARGAR leaves primera and ultima null and empties the back stack.
   */
  private final int SIGUIENTE = 1;

  private final int ANTERIOR = 2;

  private final int RECARGAR = 3;

  /**
   * Direccion sobre la que se esta realizando el filtrado.
   */
  private int direccion = RECARGAR;

  /**
   * Control que lanza la busqueda desde la revision mas alta a la mas baja
   * haciendo click en el.
   */
  private JXButton btnSiguientes = new JXButton();

  /**
   * Control que lanza la busqueda recargando todos los datos de nuevo.
   */
  private JXButton btnRecargar = new JXButton();

  /**
   * Control que realiza busquedas desde revisiones mas bajas a las mas altas.
   */
  private JXButton btnAnteriores = new JXButton();

  /**
   * Opens the popup of search-field check boxes, placed just under this button.
   */
  private JXButton btnOpcionesFiltro = new JXButton();

  /**
   * Control que permite introducir el filtro de busqueda.
   */
  private JTextField txtFiltro = new JTextField();

  /**
   * Control que cuenta el numero de elementos que se quiere recuperar obteniendo un conjunto de revisiones.
   */
  private JComboBox cmbNumResultados = new JComboBox();

  /**
   * Control que permite seleccionar el valor de la revision excluida siendo la revison actual la mas alta hasta ahora.
   */
  private JComboBox cmbDesdeRevision = new JComboBox();

  /**
   * Control que permite seleccionar el valor de la revision excluida siendo la revison actual la mas baja hasta ahora.
   */
  private JComboBox cmbHastaRevision = new JComboBox();

  /**
   * Shows desde-hasta/total as composed in setFiltroRevisiones.
   */
  private JXLabel labelTotal = new JXLabel();

  /**
   * Model behind cmbDesdeRevision; grows with every revision received and is emptied after each
   * search.
   */
  private RevisionComboModel revisionDesdeComboModel = new RevisionComboModel();

  /**
   * Model behind cmbHastaRevision; filled and emptied in step with the desde model.
   */
  private RevisionComboModel revisionHastaComboModel = new RevisionComboModel();

  /**
   * Called without a null check on every search, so it must be supplied to the constructor.
   */
  private FiltroChangeListener filtroChangeListener;

  /**
   * Current filter: source of the window bounds used by next and of the search flags copied into
   * every new filter. The options popup edits its flags in place.
   */
  private FiltroRevisiones filtroRevisiones;

  /**
   * Stack of primeraRevision values. Next pushes the current window's first revision, previous
   * pops the latest one as the new last revision, and reload clears it.
   */
  private ArrayList<Long> listaAnteriorRevision = new ArrayList<Long>();

  private SVNControlador controlador;

  /**
   * Builds the components and wires the buttons; initComponents leaves the bar disabled until
   * setFiltroRevisiones is called.
   */
  public JXPanelFiltrado(SVNControlador controladorRecibo, FiltroChangeListener filtroChangeListenerRecibo) {
    super();
    this.controlador = controladorRecibo;
    this.filtroChangeListener = filtroChangeListenerRecibo;
    this.initComponents();
    this.initEvents();
  }

  /**
   * Installs the current filter, enables the bar and rebuilds the label from the inside out: total
   * first, then a hasta/ prefix, then a desde- prefix. For example, desde 5, hasta 50 and total
   * 120 give 5-50/120, while only total set shows 120.
   */
  public void setFiltroRevisiones(FiltroRevisiones filtroRevisionesRecibo) {
    this.setEnabled(true);
    this.filtroRevisiones = filtroRevisionesRecibo;
    // Shows the filter's maximum in the size combo, so rellenarDatos reads it back on the next
    // search.
    this.cmbNumResultados.setSelectedItem(filtroRevisionesRecibo.getMaximoRevisiones());
    this.labelTotal.setText("");

    if (filtroRevisionesRecibo.getTotalRevisiones() != null) {
      this.labelTotal.setText(filtroRevisionesRecibo.getTotalRevisiones().toString());
    }

    if (filtroRevisionesRecibo.getHastaRevision() != null) {
      this.labelTotal.setText(new StringBuilder(filtroRevisionesRecibo.getHastaRevision().toString()).append("/").append(this.labelTotal.getText()).toString());
    }

    if (filtroRevisionesRecibo.getDesdeRevision() != null) {
      this.labelTotal.setText(new StringBuilder(filtroRevisionesRecibo.getDesdeRevision().toString()).append("-").append(this.labelTotal.getText()).toString());
    }
  }

  /**
   * Propagates to each child control, because disabling a Swing container does not disable its
   * children. fireFiltroChange reads isEnabled as a busy flag.
   */
  @Override
  public void setEnabled(boolean enabled) {
    this.btnSiguientes.setEnabled(enabled);
    this.btnRecargar.setEnabled(enabled);
    this.btnAnteriores.setEnabled(enabled);
    this.btnOpcionesFiltro.setEnabled(enabled);
    this.txtFiltro.setEnabled(enabled);
    this.cmbNumResultados.setEnabled(enabled);
    this.cmbDesdeRevision.setEnabled(enabled);
    this.cmbHastaRevision.setEnabled(enabled);
    this.labelTotal.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  /**
   * Adds the revision of each received entry to both combo models in arrival order; a null entry
   * is ignored.
   */
  public void manejadorLogEntrada(SVNLogEntrada logEntradaRecibo) {
    if (logEntradaRecibo == null) {
      return;
    }

    this.revisionDesdeComboModel.addRevision(new Long(logEntradaRecibo.getRevision()));
    this.revisionHastaComboModel.addRevision(new Long(logEntradaRecibo.getRevision()));
  }

  /**
   * Rejected entries are added as well, so the combos hold every revision seen, not only the
   * accepted ones.
   */
  public void manejadorLogEntradaNoAceptada(SVNLogEntrada logEntradaRecibo) {
    if (logEntradaRecibo == null) {
      return;
    }

    this.revisionDesdeComboModel.addRevision(new Long(logEntradaRecibo.getRevision()));
    this.revisionHastaComboModel.addRevision(new Long(logEntradaRecibo.getRevision()));
  }

  /**
   * Fills in defaults on the current filter, creating it if absent: zero for both bounds and 40
   * for the maximum. Values that are already set are kept.
   */
  private void checkFiltroRevisiones() {
    if (this.filtroRevisiones == null) {
      this.filtroRevisiones = new FiltroRevisiones();
    }

    if (this.filtroRevisiones.getDesdeRevision() == null) {
      this.filtroRevisiones.setDesdeRevision(new Long(0));
    }

    if (this.filtroRevisiones.getHastaRevision() == null) {
      this.filtroRevisiones.setHastaRevision(new Long(0));
    }

    if (this.filtroRevisiones.getMaximoRevisiones() == null) {
      this.filtroRevisiones.setMaximoRevisiones(new Integer(40));
    }
  }

  public void setTotalRevisiones(int total) {
  }

  /**
   * Order matters here. The combos are read before they are cleared, because rellenarDatos calls
   * getElementAt on the selected index. They are emptied afterwards so the next load refills them.
   * While the bar is disabled a click does nothing: the mouse listeners still fire on disabled
   * buttons.
   */
  private void fireFiltroChange() {
    if (!this.isEnabled()) {
      return;
    }
    this.setEnabled(false);
    FiltroRevisiones filtro = this.rellenarDatos();
    this.filtroChangeListener.filtroChange(filtro);

    // Resetear los datos del combobox.
    this.revisionDesdeComboModel.removeRevisiones();
    this.revisionHastaComboModel.removeRevisiones();
  }

  /**
   * Builds a fresh filter from the widgets and the current state instead of editing
   * filtroRevisiones, so the current filter stays as it was until setFiltroRevisiones replaces it.
   * Each call reads this.filtroRevisiones, so that filter must be set before any button is used.
   */
  private FiltroRevisiones rellenarDatos() {
    FiltroRevisiones filtro = new FiltroRevisiones();

    // With no selection, the maximum stays null in the new filter.
    if (this.cmbNumResultados.getSelectedIndex() != -1) {
      filtro.setMaximoRevisiones((Integer) this.cmbNumResultados.getModel().getElementAt(this.cmbNumResultados.getSelectedIndex()));
    }

    // getSelectedIndex looks up the selected Long in the model's list. Before any revision
    // arrives, or after the lists are emptied, this yields -1 and the bound becomes null.
    if (this.cmbDesdeRevision.getSelectedIndex() != -1) {
      filtro.setDesdeRevision((Long) this.cmbDesdeRevision.getModel().getElementAt(this.cmbDesdeRevision.getSelectedIndex()));
    } else {
      filtro.setDesdeRevision(null);
    }

    if (this.cmbHastaRevision.getSelectedIndex() != -1) {
      filtro.setHastaRevision((Long) this.cmbHastaRevision.getModel().getElementAt(this.cmbHastaRevision.getSelectedIndex()));
    } else {
      filtro.setHastaRevision(null);
    }

    // RECARGAR leaves primera and ultima null in the new filter and starts the back stack again.
    switch (direccion) {
      case SIGUIENTE:
        // Next remembers where this window began, then asks for revisions ending one below the
        // current last one. For example, primera 200 and ultima 161 push 200 and give the new
        // filter ultima 160 with no primera. The current filter must carry ultimaRevision, or the
        // unboxing throws.
        this.listaAnteriorRevision.add(this.filtroRevisiones.getPrimeraRevision());
        filtro.setUltimaRevision(new Long(this.filtroRevisiones.getUltimaRevision().longValue() - 1));
        filtro.setPrimeraRevision(null);
        break;
      case ANTERIOR:
        // Previous pops the most recently pushed start and uses it as the new last revision. After
        // one next from primera 200, the stack is [200] and the new window ends at 200. With an
        // empty stack, primera and ultima stay null as for reload, but the stack is left alone.
        if ((this.listaAnteriorRevision.size() - 1) >= 0) {
          filtro.setUltimaRevision(this.listaAnteriorRevision.remove(this.listaAnteriorRevision.size() - 1));
          filtro.setPrimeraRevision(null);
        }
        break;
      case RECARGAR:
        this.listaAnteriorRevision.clear();
        break;
    }

    // Search flags come from the current filter, where the popup edits them; the text is taken
    // from the field as typed, possibly empty.
    filtro.setSearchAuthor(this.filtroRevisiones.isSearchAuthor());
    filtro.setSearchTipo(this.filtroRevisiones.isSearchTipo());
    filtro.setSearchMensaje(this.filtroRevisiones.isSearchMensaje());
    filtro.setTexto(this.txtFiltro.getText());
    return filtro;
  }

  /**
   * Buttons react to mouseClicked rather than to action events, so activating them from the
   * keyboard starts no search.
   */
  private void initEvents() {
    this.btnAnteriores.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent eRecibo) {
        // direccion must be set before fireFiltroChange, because rellenarDatos switches on it.
        direccion = ANTERIOR;
        fireFiltroChange();

      }
    });

    this.btnSiguientes.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent eRecibo) {
        direccion = SIGUIENTE;
        fireFiltroChange();
      }
    });

    this.btnRecargar.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent eRecibo) {
        direccion = RECARGAR;
        fireFiltroChange();
      }
    });
  }

  /**
   * Builds a new popup on each call, with three check items that mirror the current filter's
   * flags. Toggling an item writes straight into filtroRevisiones, so the change applies from the
   * next search on. The action command picks the flag, and Tareas maps to searchTipo. The options
   * button uses an ActionListener, which a disabled button does not fire, so the popup normally
   * opens only after setFiltroRevisiones has supplied the filter read here.
   */
  private void showPopup(int x, int y) {
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if ("Tareas".equals(e.getActionCommand())) {
          JCheckBoxMenuItem obj = (JCheckBoxMenuItem) e.getSource();
          filtroRevisiones.setSearchTipo(obj.isSelected());
        } else if ("Autor".equals(e.getActionCommand())) {
          JCheckBoxMenuItem obj = (JCheckBoxMenuItem) e.getSource();
          filtroRevisiones.setSearchAuthor(obj.isSelected());

        } else if ("Mensaje".equals(e.getActionCommand())) {
          JCheckBoxMenuItem obj = (JCheckBoxMenuItem) e.getSource();
          filtroRevisiones.setSearchMensaje(obj.isSelected());
        }

      }
    };

    JPopupMenu popupMenu = new JPopupMenu();
    JCheckBoxMenuItem me = new JCheckBoxMenuItem("Tareas");
    me.setSelected(filtroRevisiones.isSearchTipo());
    me.setActionCommand("Tareas");
    me.addActionListener(actionListener);

    popupMenu.add(me);
    me = new JCheckBoxMenuItem("Autor");
    me.setSelected(filtroRevisiones.isSearchAuthor());
    me.setActionCommand("Autor");
    me.addActionListener(actionListener);
    popupMenu.add(me);
    me = new JCheckBoxMenuItem("Mensaje");
    me.setSelected(filtroRevisiones.isSearchMensaje());
    me.setActionCommand("Mensaje");
    me.addActionListener(actionListener);
    popupMenu.add(me);
    popupMenu.show(this, x, y);
  }

  private void initComponents() {
    this.btnOpcionesFiltro.setText("#>");
    this.btnOpcionesFiltro.setMargin(new Insets(0, 0, 0, 0));
    this.btnOpcionesFiltro.setToolTipText("Opciones");
    this.btnOpcionesFiltro.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getLocation is relative to this panel, which is also the popup's invoker, so adding the
        // button height to y places the menu just below the button.
        Point punto = btnOpcionesFiltro.getLocation();
        showPopup(punto.x, punto.y + btnOpcionesFiltro.getHeight());
      }
    });
    this.btnAnteriores.setText("<");
    this.btnAnteriores.setMargin(new Insets(0, 0, 0, 0));
    this.btnAnteriores.setToolTipText("<< Anteriores");

    this.btnRecargar.setText("@");
    this.btnRecargar.setMargin(new Insets(0, 0, 0, 0));
    this.btnRecargar.setToolTipText("Recargar");

    this.btnSiguientes.setText(">");
    this.btnSiguientes.setMargin(new Insets(0, 0, 0, 0));
    this.btnSiguientes.setToolTipText("Siguientes >>");
    this.labelTotal.setHorizontalAlignment(SwingConstants.RIGHT);
    this.labelTotal.setMinimumSize(new Dimension(100, 10));
    this.labelTotal.setPreferredSize(new Dimension(100, 10));

    // Fixed page sizes from 10 to 100 in steps of ten, stored as Integer so rellenarDatos can cast
    // the selected element.
    this.cmbNumResultados.setModel(new DefaultComboBoxModel(new Integer[] { new Integer(10), new Integer(20), new Integer(30), new Integer(40), new Integer(50), new Integer(60),
        new Integer(70), new Integer(80), new Integer(90), new Integer(100) }));
    this.cmbHastaRevision.setModel(this.revisionHastaComboModel);
    this.cmbDesdeRevision.setModel(this.revisionDesdeComboModel);

    // Lays everything out in a single row of columns 0 to 8. The text field and the three combos
    // share the spare width through weightx 1.0, and the buttons and label keep their natural
    // size.
    this.setLayout(new GridBagLayout());

    this.add(this.btnOpcionesFiltro, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.txtFiltro, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.btnAnteriores, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.btnRecargar, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.btnSiguientes, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.cmbNumResultados, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.cmbHastaRevision, new GridBagConstraints(6, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(this.cmbDesdeRevision, new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    this.add(this.labelTotal, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The bar starts disabled; setFiltroRevisiones is what enables it.
    this.setEnabled(false);
  }

  /**
   * Combo model over a list of revisions that only grows until cleared. The selected item is
   * stored apart from the list and is not reset by removeRevisiones, so JComboBox can report index
   * -1 while a selection is still held.
   */
  class RevisionComboModel extends AbstractListModel implements ComboBoxModel {
    private Long revisionSeleccionada;

    private ArrayList<Long> revisiones = new ArrayList<Long>();

    public void setSelectedItem(Object seleccionadoRecibo) {
      this.revisionSeleccionada = (Long) seleccionadoRecibo;
    }

    public Object getSelectedItem() {
      return this.revisionSeleccionada;
    }

    public int getSize() {
      return this.revisiones.size();
    }

    public Object getElementAt(int indexRecibo) {
      return this.revisiones.get(indexRecibo);
    }

    public void addRevision(Long revisionRecibo) {
      this.revisiones.add(revisionRecibo);
      // Notifies listeners of the single appended index, so the third revision added fires the
      // interval 2..2.
      this.fireIntervalAdded(this, this.revisiones.size() - 1, this.revisiones.size() - 1);
    }

    public void removeRevisiones() {
      this.revisiones.clear();
      // Reports a whole-list change with indices -1, -1 rather than a removal interval.
      this.fireContentsChanged(this, -1, -1);
    }

  }

}
