/*
 * Text helpers used around a translation request: one swaps Ukrainian-specific letters for Latin
 * ones, one pulls the first quoted string out of a raw reply, and one strips n letters. None of
 * them keeps state.
 */
package unnamed;

import calrarel.CalraRel;

public class Parser {
	static {
		CalraRel.classLoaded("Parser");
	}

	public Parser() {
	}

	// Drops every "n" together with the character that follows it.
	public String chinese(String txt) {
		StringBuffer s = new StringBuffer();
		for (int i=0; i<txt.length(); i++) {
			// The i++ skips the next character: "anbc" keeps a, drops n and b, then keeps c,
			// giving "ac".
			if (txt.substring(i,i+1).equals("n")) i++;
			else s.append(txt.substring(i,i+1));
		}
		return s.toString(); 
	}
	
	public String parseukr(String txt) {
		StringBuffer s = new StringBuffer();
		for (int i=0; i<txt.length(); i++) {
			if (txt.substring(i,i+1).equals("\u0456")) s.append('i');
			else if (txt.substring(i,i+1).equals("\u0406")) s.append('I');
			else s.append(txt.substring(i,i+1));
		}
		return s.toString(); 
	}
	
	// Returns the text between the first pair of double quotes.
	public String parseanswer(String txt) {
		StringBuffer s = new StringBuffer();
		boolean write = false;
		int n = 0; 
		for (int i=0; i<txt.length(); i++) {
			// For ["hola","x"], the first quote starts copying at h and the second quote breaks
			// out of the loop, returning hola.
			if (txt.substring(i,i+1).equals("\"")) {
				n++; 
				if (n<2) {
					write=true;
					continue;
				} else break;  
			}
			if (write) s.append(txt.substring(i,i+1)); 
		}
		return s.toString(); 
	}

	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("Parser");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
