/*
 * Performs one translation request off the user interface thread. It reads owner's language codes,
 * encodes the text, posts it as a form body, reads the whole reply and stores the parsed result in
 * owner.answer before showing it. owner.from and owner.to are read when the thread runs, not when
 * it is created.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import calrarel.CalraRel;

class TranslatorThread extends Thread {

	private final String sentence;
	private final Translator owner;

	TranslatorThread(Translator owner, String sentence) {
		this.owner = owner;
		this.sentence = sentence;
	}

	static {
		CalraRel.classLoaded("Translator$1");
	}

	public void run() {
		
		String encoded;
		// Ukrainian source text first has its specific letters swapped for Latin ones before
		// encoding.
		if (owner.from.equals("uk")) {
			encoded = URICoder.encodeSequence(Main.parser.parseukr(sentence));
		} else {
		encoded = URICoder.encodeSequence(sentence);
		}
		String url = "http://translate.google.com.ua/translate_a/t";
		try {
			// The third argument asks for timeout exceptions. The request method and headers must
			// be set before the output stream is opened.
			HttpConnection net = (HttpConnection)Connector.open(url,Connector.READ_WRITE,true);
			net.setRequestMethod(HttpConnection.POST);
	        net.setRequestProperty("Host", "translate.google.com.ua");
	        net.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; en-GB; rv:1.8.1.6) Gecko/20070725");
            net.setRequestProperty("Referer","translate.google.com.ua");
            net.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            net.setRequestProperty("Accept", "*/*");
		    net.setRequestProperty("Proxy-Connection","close");
		    OutputStream output = net.openOutputStream();
		    output.write((("sl="+owner.from+"&tl="+owner.to+"&client=t&text=")+encoded).getBytes()); 
		    output.close(); 
            InputStream is =  net.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			// Reads in 512-byte chunks until read returns -1, so the reply is decoded only once it
			// is complete, which keeps multibyte UTF-8 characters whole.
			while (true) {
				int length = is.read(buffer);
				if (length < 0) break;
				out.write(buffer, 0, length);
			}
			is.close(); 
			net.close();
			owner.answer = Main.parser.parseanswer(new String(out.toByteArray(),"UTF-8"));
			if (owner.from.equals("zh-CN") && owner.to.equals("ru")) {
				owner.answer = Main.parser.chinese(owner.answer);
			}
			if (owner.from.equals("zh-CN") && owner.to.equals("uk")) {
				owner.answer = Main.parser.chinese(owner.answer);
			}
		} catch (Exception e) {
			owner.show(e.getMessage(),"Error"); 
			return;
		}
		owner.show(owner.answer, owner.to);
	}

	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("Translator$1");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
