package es.belnora.svn.gui.swing.tabla;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.ComponentAdapter;

/**
 * Pinta el fondo de las filas pares y de las impares de dos colores. La fila seleccionada
 * conserva los colores de la seleccion.
 */
public class AlternateRowHighlighter extends Highlighter
{
  private Color colorPar;
  private Color colorImpar;
  /**
   * Color del texto; null deja el del componente.
   */
  private Color colorTexto;

  public AlternateRowHighlighter(Color colorParRecibo, Color colorImparRecibo, Color colorTextoRecibo)
  {
    super();
    colorPar = colorParRecibo;
    colorImpar = colorImparRecibo;
    colorTexto = colorTextoRecibo;
  }

  protected Component doHighlight(Component component, ComponentAdapter adapter)
  {
    if (!adapter.isSelected())
    {
      component.setBackground(adapter.row % 2 == 0 ? colorPar : colorImpar);
      if (colorTexto != null)
        component.setForeground(colorTexto);
    }
    return component;
  }
}
