/*
 * The translator's jobs, through the suite as the program runs in it, against the stand-in
 * translation server on a free local port; then the rules they rest on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;
import java.net.URLDecoder;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import calrarel.Phone;
import translator.TranslationServer;

public class TranslatorTest
{

	private static TranslationServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 makes the system pick a free port, and port() reads back the one that was bound.
		server = new TranslationServer(0, "stubs/translator/glossary.txt");
		// The program keeps its own URL, so its HTTP requests reach this local server only through
		// the standard Java proxy properties.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.port()));
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	/** Opens the text box with these languages chosen from the lists. */
	private static TextBox textBox(String from, String into) throws Exception
	{
		Phone.launch(0);
		Phone.choose(0);
		// Each language list hands the screen back to the text box once a row is chosen, so this
		// order of presses leaves the box current.
		Phone.press("Translate from");
		Phone.choose(from);
		Phone.press("Translate into");
		Phone.choose(into);
		return (TextBox) Phone.current();
	}

	private static Displayable translate(String text) throws Exception
	{
		((TextBox) Phone.current()).setString(text);
		Phone.press("Ok");
		// currentAfter waits up to 100 × 50 ms, about 5 s, while the wait screen is shown, then
		// returns the reply or error screen.
		return Phone.currentAfter("Please Wait...");
	}

	@Test
	public void menuListsItsRows() throws Exception
	{
		Phone.launch(0);
		javax.microedition.lcdui.List menu = (javax.microedition.lcdui.List) Phone.current();
		assertEquals("Google Translate", menu.getTitle());
		assertEquals(3, menu.size());
		assertEquals("About", menu.getString(1));
		Phone.press("Exit");
	}

	@Test
	public void aboutReturnsToTheMenu() throws Exception
	{
		Phone.launch(0);
		Phone.choose(1);
		assertEquals("Google Translate", Phone.current().getTitle());
		Phone.press("Ok");
		assertSame(Main.menu.list, Phone.current());
	}

	@Test
	public void translatesAndPutsTheAnswerBackInTheBox() throws Exception
	{
		TextBox box = textBox("Auto Detect language", "Spanish");
		// The title is made from the two chosen language codes; Auto Detect shows as Auto.
		assertEquals("Translate: Auto->es", box.getTitle());
		Displayable answer = translate("hello world");
		assertEquals("es", answer.getTitle());
		assertEquals("hola mundo", Phone.text(answer));
		Phone.press("Editor");
		assertEquals("hola mundo", ((TextBox) Phone.current()).getString());
		Phone.press("Ok");
		// Ok from the editor sends the text again, so the wait screen must pass before Clear,
		// which from the answer screen returns to the menu.
		Phone.currentAfter("Please Wait...");
		Phone.press("Clear");
		assertSame(Main.menu.list, Phone.current());
	}

	@Test
	public void cyrillicTextComesBackRight() throws Exception
	{
		textBox("Auto Detect language", "Russian");
		assertEquals("привет мир", Phone.text(translate("hello world")));
		Phone.press("Clear");
		textBox("Russian", "English");
		assertEquals("hello world", Phone.text(translate("привет мир")));
	}

	@Test
	public void emptyTextShowsTheErrorAlert() throws Exception
	{
		TextBox box = textBox("Auto Detect language", "Spanish");
		box.setString("");
		Phone.press("Ok");
		assertEquals("Please enter text to continue!", Phone.text(Phone.current()));
		Phone.press("Clear");
		assertSame(box, Phone.current());
	}

	@Test
	public void languageListsSetTheTitleAndRecordsAndBackKeepsThem() throws Exception
	{
		TextBox box = textBox("German", "French");
		assertEquals("Translate: de->fr", box.getTitle());
		// Record 1 of the store Set holds the source code and record 2 the target code.
		RecordStore set = RecordStore.openRecordStore("Set", false);
		assertEquals("de", new String(set.getRecord(1)));
		assertEquals("fr", new String(set.getRecord(2)));
		set.closeRecordStore();
		Phone.press("Translate from");
		Phone.press("Back");
		Phone.press("Translate into");
		Phone.press("Back");
		assertSame(box, Phone.current());
		assertEquals("Translate: de->fr", box.getTitle());
	}

	@Test
	public void firstStartStoresTheDefaultsAndLaterStartsReadTheChoice() throws Exception
	{
		Phone.start();
		try
		{
			// Deleting Set makes the next launch a first start; if the store is missing, the test
			// is already in that state.
			RecordStore.deleteRecordStore("Set");
		}
		catch (javax.microedition.rms.RecordStoreNotFoundException absent)
		{
		}
		Phone.launch(0);
		Phone.choose(0);
		// With no store, the defaults Auto and en are used, as the title shows.
		assertEquals("Translate: Auto->en", Phone.current().getTitle());
		Phone.press("Translate into");
		Phone.choose("Ukrainian");
		// This launch ends the running program and cleans its classes first, so Ukrainian can only
		// come back from the Set records.
		Phone.launch(0);
		Phone.choose(0);
		assertEquals("Translate: Auto->uk", Phone.current().getTitle());
	}

	@Test
	public void clearEmptiesTheBoxAndBackReturnsToTheMenu() throws Exception
	{
		TextBox box = textBox("Auto Detect language", "Spanish");
		box.setString("hello");
		Phone.press("Clear");
		assertEquals("", box.getString());
		Phone.press("Back");
		assertSame(Main.menu.list, Phone.current());
	}

	@Test
	public void ukrainianAndChineseRules() throws Exception
	{
		// The stand-in doesn't know "свiт" with a Latin i and sends it back as it came.
		textBox("Ukrainian", "English");
		assertEquals("св\u0069т", Phone.text(translate("світ")));
		Phone.press("Clear");
		textBox("Chinese", "Russian");
		// Into Russian or Ukrainian, chinese removes n and the character after it, so "你好 n1"
		// becomes "你好 " and the trailing space stays; into English the n1 survives.
		assertEquals("привет ", Phone.text(translate("你好 n1")));
		Phone.press("Clear");
		textBox("Chinese", "Ukrainian");
		assertEquals("привіт ", Phone.text(translate("你好 n1")));
		Phone.press("Clear");
		textBox("Chinese", "English");
		assertEquals("hello n1", Phone.text(translate("你好 n1")));
	}

	@Test
	public void failedRequestShowsTheErrorAlone() throws Exception
	{
		textBox("Auto Detect language", "Spanish");
		// A socket that is closed at once leaves a port that refuses connections, so the request
		// fails; finally points the proxy back at the server for later tests.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		try
		{
			Displayable error = translate("hello");
			assertEquals("Error", error.getTitle());
			// The error form holds a single item, the failure's message, and nothing from the
			// answer screen.
			assertEquals(1, ((javax.microedition.lcdui.Form) error).size());
			assertFalse(Phone.text(error).isEmpty());
		}
		finally
		{
			System.setProperty("http.proxyPort", Integer.toString(server.port()));
		}
	}

	@Test
	public void exitRowAndCommandReturnToTheSuite() throws Exception
	{
		Phone.launch(0);
		// Row 2 of the menu is the Exit row; choosing 0 starts the translator again, and its Exit
		// command must return to the same list object.
		Phone.choose(2);
		Displayable suiteList = Phone.current();
		assertEquals("Programs", suiteList.getTitle());
		Phone.choose(0);
		Phone.press("Exit");
		assertSame(suiteList, Phone.current());
	}

	@Test
	public void parserRules() throws Exception
	{
		Parser parser = new Parser();
		// chinese drops each n with the character after it: "anbc" gives "ac", and a trailing n
		// alone is dropped too.
		assertEquals("ac", parser.chinese("anbc"));
		assertEquals("a", parser.chinese("an"));
		assertEquals("iIx", parser.parseukr("\u0456\u0406x"));
		// parseanswer takes the first quoted string, and gives "" when there is none.
		assertEquals("hola", parser.parseanswer("[[\"hola\",\"x\"]]"));
		assertEquals("", parser.parseanswer("no quotes"));
	}

	@Test
	public void uriCoderEncodesUtf8AndKeepsTheMarks() throws Exception
	{
		// Space becomes %20, & %26, = %3D, + %2B and % %25, while letters, digits and the marks
		// pass through.
		assertEquals("aZ9-_.!~*'()%20%26%3D%2B%25", URICoder.encodeSequence("aZ9-_.!~*'() &=+%"));
		// п is D0 BF in UTF-8 and і is D1 96, one %XX for each byte.
		assertEquals("%D0%BF%D1%96", URICoder.encodeSequence("пі"));
		// Decoding with the standard URLDecoder gives back the text, so the server reads mixed
		// Cyrillic and Chinese as it was sent.
		assertEquals("привіт 你好", URLDecoder.decode(URICoder.encodeSequence("привіт 你好"), "UTF-8"));
	}

}
