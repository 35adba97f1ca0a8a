package es.belnora.svn.visor.txt;

/**
 * Simbolo leido por un Scanner: su tipo (Scanner.ESPACIO, Scanner.PALABRA...) y su texto.
 */
public class Symbol {
	public int type;
	public String name;

	Symbol(int type, String name) {
		this.type = type;
		this.name = name;
	}
}
