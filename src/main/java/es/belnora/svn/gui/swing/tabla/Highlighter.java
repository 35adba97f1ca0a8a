package es.belnora.svn.gui.swing.tabla;

import java.awt.Component;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;

/**
 * Base de los resaltadores de filas de las tablas. Las subclases sobreescriben
 * highlight(Component, ComponentAdapter) o doHighlight; por defecto no cambia nada.
 */
public abstract class Highlighter extends AbstractHighlighter
{

  protected Component doHighlight(Component component, ComponentAdapter adapter)
  {
    return component;
  }
}
