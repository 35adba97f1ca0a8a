/*
 * Tests SVNVisorFicheroEdicion on a Java file written to the temporary folder. They check syntax
 * colouring and the line-number gutter, find forward and backward including the not-found message,
 * and save as followed by closing with Escape. The abrir helper writes the file and builds the
 * viewer inside enSwing. The gutter check paints the row header into an image and looks for pixels
 * in each line's vertical band.
 */
package es.belnora.svn.visor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import es.belnora.svn.PruebaSVN;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

public class VisorTest extends PruebaSVN {

	private SVNVisorFicheroEdicion abrir(String texto) throws Exception {
		// newFile fails if the file already exists, so abrir can only be called once per test.
		File fichero = carpeta.newFile("Hola.java");
		Files.write(fichero.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		SVNVisorFicheroEdicion[] visor = new SVNVisorFicheroEdicion[1];
		enSwing(() -> visor[0] = new SVNVisorFicheroEdicion(fichero));
		procesarEventos();
		return visor[0];
	}

	private static AttributeSet atributos(SVNVisorFicheroEdicion visor, int posicion) {
		// This reads the attributes of the character element that contains the given offset.
		return ((StyledDocument) visor.getDocument()).getCharacterElement(posicion).getAttributes();
	}

	/**
	 * Filas de la imagen con algun pixel distinto del fondo.
	 */
	private static boolean hayTinta(BufferedImage imagen, int desde, int hasta, int fondo) {
		// Scans rows from desde up to hasta - 1 across the full width, and returns true at the
		// first pixel whose colour differs from fondo.
		for (int y = desde; y < hasta; y++)
			for (int x = 0; x < imagen.getWidth(); x++)
				if (imagen.getRGB(x, y) != fondo)
					return true;
		return false;
	}

	@Test
	public void coloreaLasPalabrasClaveDeJavaYNumeraLasLineas() throws Exception {
		// Offset 0 is in "public", offset 13 is in "Hola", and offset 34 is where "// fin" starts.
		// So the keyword is bold and differs in colour from the identifier, and the comment
		// differs from the identifier.
		SVNVisorFicheroEdicion visor = abrir("public class Hola {\n  int x = 42; // fin\n}\n");
		assertNotEquals(StyleConstants.getForeground(atributos(visor, 0)), StyleConstants.getForeground(atributos(visor, 13)));
		assertTrue(StyleConstants.isBold(atributos(visor, 0)));
		assertFalse(StyleConstants.isBold(atributos(visor, 13)));
		assertNotEquals(StyleConstants.getForeground(atributos(visor, 13)), StyleConstants.getForeground(atributos(visor, 34)));

		NumeroLineaPanel numeros = (NumeroLineaPanel) buscar(visor, JScrollPane.class, null).getRowHeader().getView();
		// The line-number panel is painted into an offscreen image so its pixels can be inspected.
		BufferedImage imagen = new BufferedImage(numeros.getWidth(), numeros.getHeight(), BufferedImage.TYPE_INT_RGB);
		enSwing(() -> {
			Graphics2D g = imagen.createGraphics();
			g.setClip(0, 0, imagen.getWidth(), imagen.getHeight());
			numeros.paint(g);
			g.dispose();
		});
		int fondo = numeros.getBackground().getRGB();
		// The text ends with a newline, so the document has four line elements; the last one is
		// empty and must still get a number.
		for (int linea = 0; linea < 4; linea++) {
			Rectangle posicion = visor.getTextPane().modelToView(visor.getDocument().getDefaultRootElement().getElement(linea).getStartOffset());
			assertTrue("linea " + (linea + 1), hayTinta(imagen, posicion.y, posicion.y + posicion.height, fondo));
		}
	}

	@Test
	public void buscarSeleccionaLaSiguienteAparicionHaciaAbajoYHaciaArriba() throws Exception {
		// "uno" occurs at offsets 0, 8 and 17. Two searches downward from the start select 8 to
		// 11, and one search upward from there selects offset 0.
		SVNVisorFicheroEdicion visor = abrir("uno dos uno tres uno\n");
		enSwing(() -> buscar(visor, JButton.class, "Buscar...").doClick());
		FindDialog dialogo = ventana(FindDialog.class);
		JButton siguiente = buscar(dialogo, JButton.class, "Buscar siguiente");
		enSwing(() -> buscar(dialogo, JTextField.class, null).setText("uno"));

		enSwing(() -> siguiente.doClick());
		enSwing(() -> siguiente.doClick());
		procesarEventos();
		assertEquals(8, visor.getTextPane().getSelectionStart());
		assertEquals(11, visor.getTextPane().getSelectionEnd());

		enSwing(() -> {
			buscar(dialogo, JRadioButton.class, "Arriba").setSelected(true);
			siguiente.doClick();
		});
		procesarEventos();
		assertEquals(0, visor.getTextPane().getSelectionStart());

		enSwing(() -> buscar(dialogo, JTextField.class, null).setText("cuatro"));
		// The not-found message waits for the user, so the click is queued and the test waits for
		// the JOptionPane.
		SwingUtilities.invokeLater(() -> siguiente.doClick());
		JOptionPane aviso = enVentana(JOptionPane.class);
		assertEquals("No se encuentra el texto: cuatro", aviso.getMessage());
		enSwing(() -> SwingUtilities.getWindowAncestor(aviso).dispose());
	}

	@Test
	public void guardarComoEscribeElTextoYEscapeCierra() throws Exception {
		SVNVisorFicheroEdicion visor = abrir("class Hola {}\n");
		File destino = new File(carpeta.getRoot(), "Copia.java");
		enSwing(() -> buscar(visor, JButton.class, "Guardar como...").doClick());
		JFileChooser selector = enVentana(JFileChooser.class);
		enSwing(() -> {
			selector.setSelectedFile(destino);
			selector.approveSelection();
		});
		// The file is polled until it exists and holds the viewer's text.
		esperar(() -> destino.exists() && leer(destino).equals("class Hola {}\n"));

		// The Escape action is taken from the root pane's action map and called with a null event.
		// Afterwards the viewer is no longer displayable.
		enSwing(() -> visor.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null));
		assertFalse(visor.isDisplayable());
	}
}
