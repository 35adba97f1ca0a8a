/*
 * Paints gray line numbers beside a JTextPane. A listener on the pane's document revalidates and
 * repaints after every edit. getPreferredSize sizes the panel to the widest number and to the
 * pane's height. paintComponent takes each line element of the document, asks the pane where that
 * line starts, and draws its number right-aligned at that height.
 */
package es.belnora.svn.visor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;

/**
 * Cabecera de filas del visor con el numero de cada linea del texto, a la altura de la linea.
 */
public class NumeroLineaPanel extends JComponent {

    private JTextPane textPane;

    public NumeroLineaPanel(JTextPane textPaneRecibo) {
        textPane = textPaneRecibo;
        setFont(textPane.getFont());
        setForeground(Color.gray);
        // Cada cambio del texto puede cambiar el numero de lineas y su posicion.
        textPane.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                actualizar();
            }

            public void removeUpdate(DocumentEvent e) {
                actualizar();
            }

            public void changedUpdate(DocumentEvent e) {
                actualizar();
            }
        });
    }

    /**
     * The panel is revalidated because its width grows with the digit count, for example when the
     * text goes from 99 to 100 lines.
     */
    private void actualizar() {
        revalidate();
        repaint();
    }

    /**
     * Ancho para el numero mas alto, alto el del texto.
     */
    public Dimension getPreferredSize() {
        int lineas = textPane.getDocument().getDefaultRootElement().getElementCount();
        // Example: 120 lines gives the width of the string 120 plus 10 pixels, 5 on each side of
        // the widest number.
        int ancho = getFontMetrics(getFont()).stringWidth(String.valueOf(lineas)) + 10;
        return new Dimension(ancho, textPane.getPreferredSize().height);
    }

    protected void paintComponent(Graphics g) {
        Rectangle area = g.getClipBounds();
        g.setColor(getBackground());
        g.fillRect(area.x, area.y, area.width, area.height);
        g.setColor(getForeground());
        FontMetrics metrics = g.getFontMetrics(getFont());
        Element raiz = textPane.getDocument().getDefaultRootElement();
        int ancho = getPreferredSize().width;
        for (int i = 0, total = raiz.getElementCount(); i < total; i++) {
            try {
                Rectangle linea = textPane.modelToView(raiz.getElement(i).getStartOffset());
                // Lines run downward in order, so the first one below the clip ends the loop. A
                // null view, as when the pane is not laid out yet, ends it too.
                if (linea == null || linea.y > area.y + area.height)
                    break;
                if (linea.y + linea.height < area.y)
                    continue;
                String numero = String.valueOf(i + 1);
                g.drawString(numero, ancho - 5 - metrics.stringWidth(numero), linea.y + metrics.getAscent());
            }
            catch (Exception e) {
                // A bad offset stops painting the remaining numbers.
                break;
            }
        }
    }
}
