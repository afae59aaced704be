/*
 * Percent-encodes text for a form body: the UTF-8 bytes of letters, digits and -_.!~*'() stay as
 * they are, and every other byte becomes %XX. It keeps no state.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import calrarel.CalraRel;

public class URICoder {
	private static final String HEX = "0123456789ABCDEF";
	private static final String MARKS = "-_.!~*'()";

	static {
		CalraRel.classLoaded("URICoder");
	}

	public URICoder() {
	}

	public static String encodeSequence(String txt) {
		byte[] bytes;
		try {
			bytes = txt.getBytes("UTF-8");
		} catch (UnsupportedEncodingException uee) {
			bytes = txt.getBytes();
		}
		StringBuffer s = new StringBuffer();
		for (int i=0; i<bytes.length; i++) {
			int b = bytes[i] & 255;
			if ((b>='a' && b<='z') || (b>='A' && b<='Z') || (b>='0' && b<='9') || MARKS.indexOf(b)>=0) {
				s.append((char) b);
			} else {
				s.append('%').append(HEX.charAt(b>>4)).append(HEX.charAt(b&15));
			}
		}
		return s.toString();
	}

	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("URICoder");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
