package es.belnora.svn.visor.txt;

import java.util.ArrayList;

/**
 * Divide un texto en tokens. Cada subclase lee un token con read().
 */
public abstract class Scanner {

	// Tipos de simbolo que devuelve read()
	public static final int ESPACIO = 0;
	public static final int OTRO = 1;
	public static final int PALABRA = 2;
	public static final int NUMERO = 3;
	public static final int PUNTUACION = 4;

	/**
	 * Texto que se esta leyendo, entre start y end.
	 */
	protected char[] buffer;
	protected int start;
	protected int end;
	protected int state;

	/**
	 * Lee un token desde buffer[start], deja start detras de el y devuelve su tipo. Consume al
	 * menos un caracter.
	 */
	protected abstract int read();

	/**
	 * Devuelve los tokens del texto en orden, con su posicion en el.
	 */
	public ArrayList<Token> scan(String texto) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		buffer = texto.toCharArray();
		start = 0;
		end = buffer.length;
		state = 0;
		while (start < end) {
			int posicion = start;
			int tipo = read();
			tokens.add(new Token(new Symbol(tipo, new String(buffer, posicion, start - posicion)), posicion));
		}
		return tokens;
	}
}
