package es.belnora.svn.visor.txt;

public class TextScanner extends Scanner {

	public TextScanner() {
		for (int i = 0; i < kindCodes.length(); ++i)
			kinds[i] = (byte) (kindCodes.charAt(i) - '0');

		// Rows are states, columns character classes; negative entries consume the character and
		// go to that state, others return that symbol.
		table = new int[][] {
			/*0*/{  1,  -1, -2, -3, -4, -5, -4, -4 },	// inicio
			/*1*/{  1,   1,  1,  1,  1,  1,  1,  1 },
			/*2*/{  0,   0, -2,  0,  0,  0,  0,  0 },
			/*3*/{  2,   2,  2, -3, -3, -3,  2,  2 },
			/*4*/{  4,   4,  4,  4,  4,  4,  4,  4 },
			/*5*/{  3,   3,  3,  3,  3, -5, -5,  3 },
		};
	}

	// character class of every ASCII code (0-127), one digit per character
    final static String kindCodes = "11111111122111111111111111111111"
									+ "27777774777774675555555555777777"
									+ "7" + "3333333333" + "3333333333" + "333333" + "77774"
									+ "7" + "3333333333" + "3333333333" + "333333" + "77771";

	final static byte[] kinds = new byte[kindCodes.length()];

	// Fuera de ASCII una letra es de la clase de las letras (3) y el resto de la 7
	private static int clase(char c) {
		return c < kinds.length ? kinds[c] : (Character.isLetter(c) ? 3 : 7);
	}

	@Override
	protected int read() {
		state = 0;
		int kind = clase(buffer[start]);
		for (;;) {
			int symb = table[state][kind];
			if (symb >= 0) {
				state = 1;
				return symb;
			}
			// negative entries are the next state
			state = -symb;
			// Past the end class 0 applies; every row maps it to a symbol, so the loop ends.
			if (++start >= end)
				kind = 0;
			else {
				kind = clase(buffer[start]);
			}
		}
	}

	int[][] table;

}
