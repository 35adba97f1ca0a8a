/*
 * Implements Scanner.read for Java source. It looks at the character at start, advances start past
 * the whole token and returns its type, adding keyword, comment and string types to the base ones.
 * Every branch consumes at least the first character, so scan always moves forward.
 */
package es.belnora.svn.visor.txt;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Scanner de codigo Java: palabras clave, comentarios, cadenas y caracteres, numeros.
 */
public class JavaScanner extends Scanner {

	/**
	 * These continue after Scanner's types 0 to 4, and JavaSyntaxHighlighter uses all the types as
	 * indexes into its color array.
	 */
	public static final int CLAVE = 5;
	public static final int COMENTARIO = 6;
	public static final int CADENA = 7;

	static final HashSet<String> claves = new HashSet<String>(Arrays.asList(new String[] {
			"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
			"const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
			"finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
			"interface", "long", "native", "new", "package", "private", "protected", "public",
			"return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
			"throw", "throws", "transient", "try", "void", "volatile", "while", "true", "false",
			"null" }));

	@Override
	protected int read() {
		int inicio = start;
		char c = buffer[start++];
		if (Character.isWhitespace(c)) {
			while (start < end && Character.isWhitespace(buffer[start]))
				start++;
			return ESPACIO;
		}
		if (Character.isJavaIdentifierStart(c)) {
			while (start < end && Character.isJavaIdentifierPart(buffer[start]))
				start++;
			return claves.contains(new String(buffer, inicio, start - inicio)) ? CLAVE : PALABRA;
		}
		if (Character.isDigit(c)) {
			// 12, 0x1F, 3.5f, 10L
			while (start < end && (Character.isLetterOrDigit(buffer[start]) || buffer[start] == '.'))
				start++;
			// A sign ends the number: 1e-5 gives 1e, then - and 5 as separate tokens.
			return NUMERO;
		}
		if (c == '/' && start < end && buffer[start] == '/') {
			while (start < end && buffer[start] != '\n')
				start++;
			return COMENTARIO;
		}
		if (c == '/' && start < end && buffer[start] == '*') {
			// Hasta el */ de cierre o el final del texto
			start++;
			while (start + 1 < end && !(buffer[start] == '*' && buffer[start + 1] == '/'))
				start++;
			start = Math.min(start + 2, end);
			return COMENTARIO;
		}
		if (c == '"' || c == '\'') {
			// Hasta la comilla de cierre o el fin de linea; \ escapa el caracter siguiente
			while (start < end && buffer[start] != c && buffer[start] != '\n')
				start += buffer[start] == '\\' ? 2 : 1;
			// An escape can step past end, and min clamps it back. Example: '\'' consumes all four
			// characters.
			start = Math.min(start < end && buffer[start] == c ? start + 1 : start, end);
			return CADENA;
		}
		return Character.isISOControl(c) ? OTRO : PUNTUACION;
	}
}
