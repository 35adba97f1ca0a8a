/*
 * Shows a file's text in a window titled with its path and lets the user search it and save it
 * under another name. Each constructor builds the window through initComponent, which also makes
 * it visible, and then loads the text through setText, which appends the characters to the text
 * pane's document. The selection bounds are kept in m_xStart and m_xFinish, which are written on
 * focus loss and by setSelection and read back on focus gain. The menu bar and tool bar share the
 * same save and find Action objects. Escape disposes the window, while Cerrar only hides it.
 */
package es.belnora.svn.visor;

import es.belnora.svn.modelo.SVNEntrada;
import es.belnora.svn.modelo.SVNLogRutaEntrada;
import es.belnora.svn.visor.txt.JavaScanner;
import es.belnora.svn.visor.txt.JavaSyntaxHighlighter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyleContext;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

public class SVNVisorFicheroEdicion extends JFrame {

    /**
     * Java-aware text pane; its document receives the loaded text and is what the save action
     * writes out.
     */
    protected JavaSyntaxHighlighter textPane = new JavaSyntaxHighlighter(new JavaScanner());
    protected JFileChooser fileChooser;
    /**
     * Created on the first search and then reused for later searches.
     */
    protected FindDialog m_findDialog;
    protected JToolBar toolBar;
    SVNLogRutaEntrada logRutaEntrada;
    SVNEntrada entrada;
    // recuerda los últimos limites de la selección
    protected int m_xStart = -1;
    /**
     * Both bounds start at -1, so focusGained restores nothing until focusLost or setSelection has
     * stored a real selection.
     */
    protected int m_xFinish = -1;

    public SVNVisorFicheroEdicion() {
        super("RTF Word Processor");
        initComponent();
    }

    public SVNVisorFicheroEdicion(SVNLogRutaEntrada logRutaEntradaRecibo) {
        super(logRutaEntradaRecibo.getPath());
        logRutaEntrada = logRutaEntradaRecibo;
        initComponent();
        // Runs after initComponent, so the window is already visible when the text arrives.
        setText(logRutaEntradaRecibo.getFicheroRemoto());
    }

    public SVNVisorFicheroEdicion(SVNEntrada entrada) {
        super(entrada.getPath());
        this.entrada = entrada;
        initComponent();
        setText(entrada.getFicheroRemoto());
    }

    /**
     * Contruye el Objeto.
     * @param fileRecibo
     */
    public SVNVisorFicheroEdicion(File fileRecibo) {
        super(fileRecibo.getPath());
        initComponent();
        setText(fileRecibo);
    }

    /**
     * Pone el texto del Object File al editor de texto.
     *
     * @param fichero
     *  Fichero al que se le coge el texto
     */
    @SuppressWarnings("unused")
    private void setText(File fichero) {
        // Declared outside the try so that the finally block can close it; if the stream never
        // opened it stays null and the close error is swallowed.
        Reader fd = null;
        try {
            // El lector decodifica todo el fichero, asi un caracter cuyos bytes caen en dos
            // bloques se lee entero.
            fd = new InputStreamReader(new FileInputStream(fichero));
            int leido = 0;
            char[] buffer = new char[255];
            Document doc = this.textPane.getDocument();
            // Lee todo el contenido del fichero
            while ((leido = fd.read(buffer, 0, buffer.length)) >= 0) {
                // Each chunk of up to 255 characters is appended at the current end, so a
                // 600-character file goes in as 255, 255 and 90 characters, in order.
                doc.insertString(doc.getLength(), new String(buffer, 0, leido), null);
            }
            // Puts the caret back at the top after the appends have moved the view to the end of
            // the text.
            this.textPane.setCaretPosition(0);
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            JXErrorPane.showDialog(this, new ErrorInfo("Error leyendo fichero", "No se puede leer el fichero " + fichero,
                    null, null, ioe, Level.SEVERE, null));
        }
        catch (BadLocationException e) {
            e.printStackTrace();
        }
        finally {
            try {
                fd.close();
            }
            catch (Exception e) {
            }
        }
    }

    private void initComponent() {

        // Escape is bound at window level, so it closes the frame whichever child has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        CaretListener lst = new CaretListener() {

            public void caretUpdate(CaretEvent e) {
            }
        };
        textPane.addCaretListener(lst);

        FocusListener flst = new FocusListener() {

            // Restores the selection saved on focus loss and keeps its direction. With saved
            // bounds 10 and 25 and the caret at 10, the mark is put at 25 and the caret is moved
            // to 10, so the caret stays at the start; otherwise select leaves the caret at 25.
            public void focusGained(FocusEvent e) {
                if (m_xStart >= 0 && m_xFinish >= 0) {
                    if (textPane.getCaretPosition() == m_xStart) {
                        textPane.setCaretPosition(m_xFinish);
                        textPane.moveCaretPosition(m_xStart);
                    } else {
                        textPane.select(m_xStart, m_xFinish);
                    }
                }
            }

            // Saves the selection before the focus moves away, so a search dialog can take focus
            // without losing what was selected.
            public void focusLost(FocusEvent e) {
                m_xStart = textPane.getSelectionStart();
                m_xFinish = textPane.getSelectionEnd();
            }
        };
        textPane.addFocusListener(flst);

        this.setSize(600, 400);

        JScrollPane scrollPane = new JScrollPane(textPane);
        // Panel con los números de línea
        NumeroLineaPanel lineNumber = new NumeroLineaPanel(textPane);
        // The line-number panel sits in the row header, so it scrolls vertically together with the
        // text.
        scrollPane.setRowHeaderView(lineNumber);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        JMenuBar menuBar = createMenuBar();

        setJMenuBar(menuBar);

        fileChooser = new JFileChooser();
        // File dialogs open in the process's working directory.
        fileChooser.setCurrentDirectory(new File("."));

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Comes last so that the menu bar, tool bar and scroll pane are all added before the
        // window is shown.
        this.setVisible(true);

    }

    public Document getDocument() {
        return textPane.getDocument();
    }

    public JTextPane getTextPane() {
        return textPane;
    }

    /**
     * Metodo que selecciona el contenido del editor de texto desde la posicion {@param x_Start} hasta {@param xFinish}.
     *
     * @param xStart
     * @param xFinish
     * @param moveUp
     */
    public void setSelection(final int xStart, final int xFinish, final boolean moveUp) {
        // Deferred to the event thread, so the selection is applied after events already queued.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // With moveUp the mark is set at xFinish and the caret ends at xStart;
                // setSelection(5, 12, true) leaves the caret at 5 with 5 to 12 selected. Otherwise
                // the caret ends at xFinish.
                if (moveUp) {
                    textPane.setCaretPosition(xFinish);
                    textPane.moveCaretPosition(xStart);
                } else {
                    textPane.setSelectionStart(xStart);
                    textPane.setSelectionEnd(xFinish);
                }
                textPane.grabFocus();
                // Records the applied bounds so that a later focusGained restores this same
                // selection.
                m_xStart = textPane.getSelectionStart();
                m_xFinish = textPane.getSelectionEnd();
            }
        });
    }

    protected JMenuBar createMenuBar() {

        JMenuBar menuBar = new JMenuBar();

        JMenu mFile = new JMenu("Archivo");
        mFile.setMnemonic('f');

        ImageIcon iconNew = new ImageIcon("file_new.gif");
        @SuppressWarnings("serial")
        Action actionNew = new AbstractAction("Nuevo", iconNew) {
            public void actionPerformed(ActionEvent e) {
                DefaultStyledDocument document = new DefaultStyledDocument(new StyleContext());
                textPane.setDocument(document);
            }
        };
        JMenuItem item = null;

        ImageIcon iconOpen = new ImageIcon("file_open.gif");
         
        Action actionOpen = new AbstractAction("Abrir...", iconOpen) {
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread runner = new Thread() {
                    public void run() {
                        // A cancelled dialog only resets the cursor and returns without touching
                        // the document.
                        if (fileChooser.showOpenDialog(SVNVisorFicheroEdicion.this) != JFileChooser.APPROVE_OPTION) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                        repaint();
                        File fChoosen = fileChooser.getSelectedFile();
                        try {
                            InputStream in = new FileInputStream(fChoosen);
                            DefaultStyledDocument document = new DefaultStyledDocument(new StyleContext());
                            textPane.getEditorKit().read(in, document, 0);
                            textPane.setDocument(document);
                            in.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                };
                runner.start();
            }
        };

        ImageIcon iconSave = new ImageIcon("file_save.gif");
        @SuppressWarnings({"serial", "unchecked"})
        Action actionSave = new AbstractAction("Guardar como...", iconSave) {
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread runner = new Thread() {
                    public void run() {
                        // The wait cursor set before the thread starts is reset here on cancel and
                        // after the write below.
                        if (fileChooser.showSaveDialog(SVNVisorFicheroEdicion.this) != JFileChooser.APPROVE_OPTION) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                        repaint();
                        File fChoosen = fileChooser.getSelectedFile();
                        // The file is closed when the try ends, even if the write fails.
                        try (OutputStream out = new FileOutputStream(fChoosen)) {
                            // Writes the whole document, from offset 0 to its current length, in
                            // the editor kit's format.
                            textPane.getEditorKit().write(out, textPane.getDocument(), 0, textPane.getDocument().getLength());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Rescans the folder so that the next dialog lists the file just written.
                        fileChooser.rescanCurrentDirectory();
                        
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                };
                runner.start();
            }
        };
        item = mFile.add(actionSave);
        item.setMnemonic('s');

        mFile.addSeparator();

        @SuppressWarnings("unchecked")
        Action actionExit = new AbstractAction("Cerrar") {
            public void actionPerformed(ActionEvent e) {
                // Only hides the frame, unlike Escape, which disposes it.
                SVNVisorFicheroEdicion.this.setVisible(false);
            }
        };
        item = mFile.add(actionExit);
        item.setMnemonic('x');

        menuBar.add(mFile);

        JMenu mEdit = new JMenu("Edicion");
        mEdit.setMnemonic('f');

        @SuppressWarnings("unchecked")
        Action findAction = new AbstractAction("Buscar...", new ImageIcon("edit_find.gif")) {
            public void actionPerformed(ActionEvent e) {
                repaint();
                // On reuse, index 0 is selected again so each search opens on the same tab as the
                // first.
                if (m_findDialog == null) {
                    m_findDialog = new FindDialog(SVNVisorFicheroEdicion.this, 0);
                } else {
                    m_findDialog.setSelectedIndex(0);
                }
                Dimension d1 = m_findDialog.getSize();
                Dimension d2 = getSize();
                // Centres the dialog over the frame. A 300x200 dialog over a 600x400 frame gets
                // offsets of 150 and 100 added to the frame's position. A dialog wider than the
                // frame gets 0, so it lines up with the frame's left edge.
                int x = Math.max((d2.width - d1.width) / 2, 0);
                int y = Math.max((d2.height - d1.height) / 2, 0);
                m_findDialog.setBounds(x + getX(), y + getY(),
                        d1.width, d1.height);
                m_findDialog.setVisible(true);
            }
        };
        item = mEdit.add(findAction);
        item.setMnemonic('B');
        // Ctrl+B opens the search dialog from anywhere in the window.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,
                InputEvent.CTRL_MASK));

        menuBar.add(mEdit);

        toolBar = new JToolBar();

        // The buttons reuse the menu Actions, so a change to an Action's name, icon or enabled
        // state shows in both places.
        JButton bGuardar = new JButton(actionSave);
        toolBar.add(bGuardar);
        JButton btnBuscar = new JButton(findAction);
        toolBar.add(btnBuscar);
        getContentPane().add(toolBar, BorderLayout.NORTH);

        return menuBar;
    }
}
