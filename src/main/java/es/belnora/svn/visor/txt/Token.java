/*
 * Holds one scanned symbol together with the position recorded for it.
 */
package es.belnora.svn.visor.txt;

public class Token {
	public Symbol symbol;
	public int position;

	Token(Symbol symbol, int position) {
		this.symbol = symbol;
		this.position = position;
	}
}
