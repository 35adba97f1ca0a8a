/*
 * Builds the context popup for an SVN element, wiring every built-in item to the one supplied
 * listener with an action command from these constants. Entries and log path entries get ShowLog,
 * Ver, Guardar como and Comparar. Every element then gets the controller's user menu if there is
 * one, a separator and Propiedades.
 */
package es.belnora.svn.gui.menu;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.modelo.SVNElemento;
import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SVNMenuPopupConstructor
{
  /**
   * PopupMenuActionListener compares action commands against these strings.
   */
  public static final String COMANDO_GUARDAR_COMO = "guardarComo";
  public static final String COMANDO_SHOW_LOG = "showLog";
  public static final String COMANDO_VER = "ver";
  public static final String COMANDO_COMPARAR = "comparar";
  public static final String COMANDO_PROPIEDADES = "propiedades";
  
  /**
   * Logs the element type first, so the element and the controller must be non-null, since both
   * are dereferenced straight away.
   */
  public static JPopupMenu getPopupMenu(SVNElemento elemento, SVNControlador controlador, ActionListener listener)
  {
    controlador.getLogger().log(elemento.getTipoSVNElemento());
    
    JPopupMenu popup = new JPopupMenu();
    JMenuItem mi = null;
    // Other element types get only the user menu and Propiedades.
    if (elemento instanceof SVNEntrada || elemento instanceof SVNLogRutaEntrada) {
      mi = new JMenuItem("ShowLog");
      mi.addActionListener(listener);
      mi.setActionCommand(COMANDO_SHOW_LOG);
      popup.add(mi);
      
      mi = new JMenuItem("Ver");
      mi.addActionListener(listener);
      mi.setActionCommand(COMANDO_VER);
      popup.add(mi);

      mi = new JMenuItem("Guardar como...");
      mi.addActionListener(listener);
      mi.setActionCommand(COMANDO_GUARDAR_COMO);
      popup.add(mi);
      
      mi = new JMenuItem("Comparar");
      mi.addActionListener(listener);
      mi.setActionCommand(COMANDO_COMPARAR);
      popup.add(mi);
    }

    popup.setOpaque(true);
    popup.setLightWeightPopupEnabled(true);
    
    JMenuItem mUsuario = controlador.getMenuUsuario(elemento);
    if (mUsuario != null)
      popup.add(mUsuario);
    // The separator is added even when there is no user menu and no file item above it.
    popup.addSeparator();
    
    mi = new JMenuItem("Propiedades");
    mi.addActionListener(listener);
    mi.setActionCommand(COMANDO_PROPIEDADES);
    popup.add(mi);
    
    return popup;
  }

}
