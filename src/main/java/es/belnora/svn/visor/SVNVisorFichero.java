/*
 * Shows a read-only window, titled with the entry's path, holding the text of the entry's
 * getFicheroRemoto file. The constructor stores the entry, builds the scrolling pane and then
 * loads the text; a read failure prints the stack trace and shows an error dialog.
 */
package es.belnora.svn.visor;

import es.belnora.svn.modelo.SVNLogRutaEntrada;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.logging.Level;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.error.ErrorInfo;

public class SVNVisorFichero extends JXFrame {
  private SVNLogRutaEntrada logRutaEntrada;
  JEditorPane htmlPane = new JEditorPane();

  public SVNVisorFichero(SVNLogRutaEntrada logRutaEntradaRecibo) {
    // Must come first: initComponent takes the title from this entry and setText reads its file.
    this.logRutaEntrada = logRutaEntradaRecibo;
    initComponent();
    setText();
  }

  private void setText() {
    // The file is closed when the try ends, and the reader decodes the whole stream, so a
    // character whose bytes fall in two chunks is still read whole.
    try (Reader fd = new InputStreamReader(new FileInputStream(this.logRutaEntrada.getFicheroRemoto()))) {
      int leido = 0;
      char[] buffer = new char[255];
      StringBuffer sb = new StringBuffer();
      // read returns -1 only at end of stream; a zero-length read appends nothing and the loop
      // goes on.
      while ((leido = fd.read(buffer, 0, buffer.length)) >= 0) {
        sb.append(buffer, 0, leido);
      }
      htmlPane.setText(sb.toString());
      // Puts the view at the start of the text.
      htmlPane.setCaretPosition(0);
    } catch (IOException ioe) {
      ioe.printStackTrace();
      JXErrorPane.showDialog(this, new ErrorInfo("Error leyendo fichero", "No se puede leer el fichero "
          + this.logRutaEntrada.getFicheroRemoto(), null, null, ioe, Level.SEVERE, null));
    }
  }

  private void initComponent() {
    setTitle(logRutaEntrada.getPath());
    htmlPane.setEditable(false);
    add(new JScrollPane(htmlPane));
    
  }

}
