/*
 * A menu titled with its configuration's name. It answers whether it applies to a given object by
 * delegating to that configuration.
 */
package es.belnora.svn.gui.menu;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNMenuConfiguracion;

import javax.swing.JMenu;

public class SVNMenu extends JMenu
{
  SVNMenuConfiguracion menuConfiguracion;
  SVNControlador controlador;
  
  public SVNMenu(SVNControlador controladorRecibo, SVNMenuConfiguracion configuracion)
  {
    super(configuracion.getNombre());
    menuConfiguracion = configuracion;
    controlador = controladorRecibo;
  }
  
  public boolean isMenuPara(Object objeto)
  {
    return menuConfiguracion.isMenuPara(objeto);
  }

}
