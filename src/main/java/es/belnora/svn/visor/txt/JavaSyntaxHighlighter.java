package es.belnora.svn.visor.txt;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Panel de texto que colorea cada token segun su tipo. Despues de cada cambio del texto vuelve a
 * colorear todo el documento en el hilo de Swing; varios cambios seguidos se colorean una vez.
 */
public class JavaSyntaxHighlighter extends JTextPane {

	/**
	 * Color por tipo de simbolo, en el orden de las constantes de Scanner y JavaScanner.
	 */
	static final Color[] colores = { Color.black, Color.black, Color.black, new Color(0, 128, 128),
			Color.darkGray, new Color(127, 0, 85), new Color(63, 127, 95), new Color(42, 0, 255) };

	private Scanner scanner;
	private SimpleAttributeSet[] estilos = new SimpleAttributeSet[colores.length];
	private boolean pendiente = false;

	public JavaSyntaxHighlighter(Scanner scannerRecibo) {
		scanner = scannerRecibo;
		for (int i = 0; i < colores.length; i++) {
			estilos[i] = new SimpleAttributeSet();
			StyleConstants.setForeground(estilos[i], colores[i]);
		}
		StyleConstants.setBold(estilos[JavaScanner.CLAVE], true);
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				colorear();
			}

			public void removeUpdate(DocumentEvent e) {
				colorear();
			}

			// Los cambios de atributos no cambian los tokens.
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	/**
	 * El documento no admite cambios durante su notificacion, asi que se colorea despues.
	 */
	private void colorear() {
		if (pendiente)
			return;
		pendiente = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pendiente = false;
				StyledDocument documento = getStyledDocument();
				try {
					String texto = documento.getText(0, documento.getLength());
					for (Token token : scanner.scan(texto)) {
						int tipo = token.symbol.type < estilos.length ? token.symbol.type : Scanner.OTRO;
						documento.setCharacterAttributes(token.position, token.symbol.name.length(), estilos[tipo], true);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		});
	}
}
