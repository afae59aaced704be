/*
 * Stand-in for the translation server that unnamed.TranslatorThread posts to, which can't be had
 * here: a small HTTP server on this machine. It takes the form fields sl, tl and text of the POST
 * (UTF-8, percent-encoded) and translates word by word from the glossary beside it; a word it
 * doesn't know stays as it is, and with sl=Auto each word is looked up in every language. It
 * answers [["translation","text"]], whose first quoted string Parser.parseanswer takes. The program
 * keeps its URL and reaches this server through the standard Java proxy settings.
 * Run: java stubs/translator/TranslationServer.java PORT stubs/translator/glossary.txt
 */
package translator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TranslationServer
{

	/** The language codes, the glossary's first line. */
	private final List<String> languages;

	/** One row a word, in the order of languages. */
	private final List<String[]> rows = new ArrayList<String[]>();

	private final HttpServer server;

	public TranslationServer(int port, String glossary) throws IOException
	{
		List<String> lines = Files.readAllLines(Paths.get(glossary), StandardCharsets.UTF_8);
		languages = Arrays.asList(lines.get(0).split("\t"));
		for (String line : lines.subList(1, lines.size()))
		{
			rows.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String field : body.toString("US-ASCII").split("&"))
		{
			int eq = field.indexOf('=');
			if (eq > 0)
			{
				form.put(field.substring(0, eq), URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
			}
		}
		String text = form.containsKey("text") ? form.get("text") : "";
		String reply = "[[\"" + translate(form.get("sl"), form.get("tl"), text) + "\",\"" + text + "\"]]";
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	String translate(String sl, String tl, String text)
	{
		int to = languages.indexOf(tl);
		String[] words = text.split(" ", -1);
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < words.length; i++)
		{
			result.append(i > 0 ? " " : "").append(lookUp(sl, to, words[i]));
		}
		return result.toString();
	}

	private String lookUp(String sl, int to, String word)
	{
		for (String[] row : rows)
		{
			for (int i = 0; to >= 0 && i < row.length; i++)
			{
				if (("Auto".equals(sl) || languages.get(i).equals(sl)) && row[i].equalsIgnoreCase(word))
				{
					return row[to];
				}
			}
		}
		return word;
	}

	public static void main(String[] args) throws IOException
	{
		new TranslationServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("translation stand-in on 127.0.0.1:" + args[0]);
	}

}
