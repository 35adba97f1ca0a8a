/*
 * A menu item titled from an SVNMenuConfiguration. Its command, its parameters and whether it
 * applies to a given object are all read from that configuration on each call rather than stored
 * in the item.
 */
package es.belnora.svn.gui.menu;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNMenuConfiguracion;

import java.util.ArrayList;

import javax.swing.JMenuItem;

public class SVNMenuItem extends JMenuItem
{
  SVNMenuConfiguracion menuConfiguracion;
  SVNControlador controlador;
  
  public SVNMenuItem(SVNControlador controladorRecibo, SVNMenuConfiguracion configuracion)
  {
    super(configuracion.getNombre());
    menuConfiguracion = configuracion;
    controlador = controladorRecibo;
  }
  
  public String getComando()
  {
    return menuConfiguracion.getComando();
  }
  
  public ArrayList<String> getParametros()
  {
    return menuConfiguracion.getParametros();
  }
    
  public boolean isMenuPara(Object objeto)
  {
    return menuConfiguracion.isMenuPara(objeto);
  }

}
