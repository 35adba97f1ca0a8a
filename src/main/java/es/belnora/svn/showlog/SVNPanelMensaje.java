package es.belnora.svn.showlog;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNParametro;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
public class SVNPanelMensaje extends JTextPane {

  /**
   * The controller is static and shared by every panel. Each panel keeps its own painters, read
   * from the configuration by its constructor.
   */
  private static SVNControlador                  controlador;
  private ArrayList<MyHighlightPainter>   arrayListMyHighlightPainter = new ArrayList<MyHighlightPainter>();

  public SVNPanelMensaje(SVNControlador controlador) {
    initComponent(this, controlador);
  }

  /**
   * Reads mensaje.highlight.N.palabra and .color for N = 1, 2, ... and stops at the first missing
   * word, so a gap in the numbering ends the list. The colour is hex without a prefix, e.g. FF0000
   * for red. A bad or missing colour only skips that N.
   */
  private static final void initComponent(SVNPanelMensaje panel, SVNControlador controladorRecibo)
  {
    controlador = controladorRecibo;
    // Se añaden las palabras con configuracion para resaltar
    int contador = 1;
    // Mientras existan parametros
    while (true)
    {
      // Buscar el parametro de la palabra
      SVNParametro parametroPalabra = controlador.getConfiguracion().getParametro("mensaje.highlight." + contador + ".palabra");
      // Si no se encuentra el parametro terminar
      if (parametroPalabra == null) return;
      try
      {
        String highPalabra = (String) parametroPalabra.getValor();
        SVNParametro parametroColor = controlador.getConfiguracion().getParametro("mensaje.highlight." + contador + ".color");
        String rgbColor = ((String) parametroColor.getValor()).trim();
        Color nColor = Color.decode("0x" + rgbColor);
        panel.addHighlight(panel.new MyHighlightPainter(nColor, highPalabra));
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      contador++;
    }
  }

  @Override
  public void setText(String str)
  {
    // Highlights are offsets into the current document, so they must be added after the text is
    // replaced, and those of the previous text removed. Resetting the caret keeps the view at the
    // start.
    super.setText(str);
    removeHighlights(this);
    updateHighlight();
    setCaretPosition(0);
  }

  public void addHighlight(MyHighlightPainter highlight)
  {
    arrayListMyHighlightPainter.add(highlight);
  }

  public void updateHighlight()
  {
    for (MyHighlightPainter highlight: arrayListMyHighlightPainter)
      highlight(this, highlight);
  }

  public void highlight(JTextComponent textComp, MyHighlightPainter highlight)
  {
    try{
    String pattern = highlight.getPatron();
    // Un patron vacio nunca avanzaria en la busqueda
    if (pattern != null && pattern.isEmpty()) return;
    Highlighter hilite = textComp.getHighlighter();
    Document doc = textComp.getDocument();
    String text = doc.getText(0, doc.getLength());
    int pos = 0;
    // Matches do not overlap: "aa" in "aaa" marks only offsets 0 to 2.
    while ((pos = text.indexOf(pattern, pos)) >= 0)
    {
      hilite.addHighlight(pos, pos + pattern.length(), highlight);
      pos += pattern.length();
    }
    }
    catch(BadLocationException exception)
    {
      
    }
  }

  /**
   * Only highlights painted by MyHighlightPainter are removed, so other highlights such as the
   * selection are left alone.
   */
  public void removeHighlights(JTextComponent textComp)
  {
    Highlighter hilite = textComp.getHighlighter();
    Highlighter.Highlight[] hilites = hilite.getHighlights();
    for (int i = 0; i < hilites.length; i++)
      if (hilites[i].getPainter() instanceof MyHighlightPainter) hilite.removeHighlight(hilites[i]);
  }

  class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {

    private String patron;

    public MyHighlightPainter(Color color, String patron)
    {
      super(color);
      setPatron(patron);
    }

    public String getPatron()
    {
      return patron;
    }

    public void setPatron(String patron)
    {
      this.patron = patron;
    }
  }

}
