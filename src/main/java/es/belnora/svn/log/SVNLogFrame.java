/*
 * Swing window that registers itself as a listener on the controller's logger and appends what it
 * receives to a read-only text pane. Plain messages go in as unstyled lines. Errors show only the
 * stack trace of their throwable, in red. Each insertion scrolls to the end so the newest text is
 * visible.
 */
package es.belnora.svn.log;

import es.belnora.svn.cnf.SVNControlador;
import es.belnora.svn.cnf.SVNError;
import es.belnora.svn.gui.SVNWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class SVNLogFrame extends JFrame implements SVNWindow, LogListener {
    /**
     * Atributo controlador .
     */
    private SVNControlador controlador;

    /**
     * Atributo textPane .
     */
    private JTextPane textPane = new JTextPane();
    
    /**
     * Atributo attributeSetError .
     */
    private SimpleAttributeSet attributeSetError = new SimpleAttributeSet();

    /**
     * Crea una nueva instancia de <code> SVNLogFrame </code>.
     *
     * @param controladorRecibo
     */
    public SVNLogFrame(SVNControlador controladorRecibo) {
        controlador = controladorRecibo;
        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

        // Registers before the components are laid out. Any message arriving in between still has
        // a target, because textPane is created when the field is initialized.
        controlador.getLogger().addLogListener(this) ;

        initComponents();
    }

    private void initComponents() {
        setTitle("Logs aplicación");

        JScrollPane scrollPane = new JScrollPane(textPane);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        textPane.setEditable(false);
        // Starts from the document's default attributes and then overrides only the foreground, so
        // error text keeps the normal font but is drawn in red.
        attributeSetError.addAttributes(textPane.getDocument().getDefaultRootElement().getAttributes()) ;
        StyleConstants.setForeground(attributeSetError, Color.RED);
        
        pack();

        setSize(600, 400);
    }

    public void insertText(String texto, AttributeSet atributos) {
        Document document = textPane.getDocument();

        try {
            // Always appends at the end of the document. Any insertion failure is silently
            // dropped.
            document.insertString(document.getLength(), texto, atributos);

            textPane.setCaretPosition(document.getLength());
        } catch (Exception exception) {
        }
    }

    public void log(String mensaje) {
        // Null attributes insert the line with the pane's default style.
        insertText(mensaje + "\n", null) ;
    }

    /**
     * An error with no throwable adds nothing to the pane, and its code is never shown.
     */
    public void error(SVNError mensaje) {
        Throwable throwable = mensaje.getError() ;
        
        if (throwable != null) {
            // Adapts the pane as a Writer, so each chunk the PrintWriter writes is appended in
            // red. flush and close have nothing to release.
            PrintWriter pw = new PrintWriter(new Writer(){
                public void write(char[] cbuf, int off, int len) throws IOException {
                    insertText(new String(cbuf, off, len) , attributeSetError) ;
                }

                public void flush() throws IOException {
                }

                public void close() throws IOException {
                }
            }) ;
            
            throwable.printStackTrace(pw) ;
        }
    }
}
