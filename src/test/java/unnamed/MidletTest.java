/*
 * The class-string editor's jobs, through the suite as the program runs in it, on the phone's
 * drive e/ in a temporary folder; the class it edits is Sample, as the build compiled it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

import calrarel.Phone;

public class MidletTest
{

	private File work;

	private byte[] sample;

	@Before
	public void putSampleOnDriveE() throws Exception
	{
		Phone.start();
		work = new File(Phone.driveC.getParentFile(), "e/work");
		new File(work.getParentFile(), "a").mkdirs();
		work.mkdirs();
		InputStream in = Sample.class.getResourceAsStream("Sample.class");
		sample = new byte[in.available()];
		new java.io.DataInputStream(in).readFully(sample);
		Files.write(new File(work, "Sample.class").toPath(), sample);
		Files.write(new File(work, "notes.txt").toPath(), "notes".getBytes());
		new File(work, "Sample.class.bak").delete();
	}

	private static List open() throws Exception
	{
		Phone.launch(1);
		Phone.choose("e/");
		Phone.choose("work/");
		Phone.choose("Sample.class");
		return (List) Phone.current();
	}

	private static void edit(int row, String text) throws Exception
	{
		Phone.choose(row);
		((TextBox) Phone.current()).setString(text);
		Phone.press("Ok");
	}

	@Test
	public void browsesAndBackRestoresTheRowChosen() throws Exception
	{
		File many = new File(work.getParentFile(), "many");
		many.mkdirs();
		for (int i = 0; i < 300; i++)
		{
			new File(many, i + ".txt").createNewFile();
		}
		Phone.launch(1);
		List roots = (List) Phone.current();
		Phone.choose("e/");
		Phone.choose("work/");
		List files = (List) Phone.current();
		assertEquals(2, files.size());
		Phone.press("Back");
		List drive = (List) Phone.current();
		assertEquals("work/", drive.getString(drive.getSelectedIndex()));
		Phone.choose("many/");
		assertEquals(300, ((List) Phone.current()).size());
		Phone.press("Back");
		Phone.press("Back");
		roots = (List) Phone.current();
		assertEquals("e/", roots.getString(roots.getSelectedIndex()));
		Phone.press("Exit");
		assertEquals("Programs", Phone.current().getTitle());
	}

	@Test
	public void opensOnlyClassFilesAndListsTheirStrings() throws Exception
	{
		Phone.launch(1);
		Phone.choose("e/");
		Phone.choose("work/");
		Phone.choose("notes.txt");
		assertEquals("Select the *.class file", Phone.current().getTitle());
		List strings = open();
		assertEquals("Strings class", strings.getTitle());
		assertEquals(2, strings.size());
		assertEquals("Hello", strings.getString(0));
		assertEquals(", world", strings.getString(1));
		assertArrayEquals(sample, Files.readAllBytes(new File(work, "Sample.class.bak").toPath()));
	}

	@Test
	public void editUpdatesTheRowAndCancelAsksFirst() throws Exception
	{
		List strings = open();
		Phone.choose(0);
		((TextBox) Phone.current()).setString("Hi");
		Phone.press("Cancel");
		assertEquals("Cancel input?", Phone.text(Phone.current()));
		Phone.press("No");
		assertEquals("Edit", Phone.current().getTitle());
		Phone.press("Cancel");
		Phone.press("Yes");
		assertEquals("Hello", strings.getString(0));
		edit(0, "Hi");
		assertEquals("Hi", strings.getString(0));
	}

	@Test
	public void saveRewritesOnlyTheEditedStringAndTheClassRuns() throws Exception
	{
		open();
		edit(0, "Bonjour");
		Phone.press("Save");
		assertEquals("Strings class", Phone.current().getTitle());
		byte[] saved = Files.readAllBytes(new File(work, "Sample.class").toPath());
		String text = new String(sample, "ISO-8859-1");
		int at = text.indexOf("\u0000\u0005Hello");
		byte[] expected = (text.substring(0, at) + "\u0000\u0007Bonjour" + text.substring(at + 7))
				.getBytes("ISO-8859-1");
		assertArrayEquals(expected, saved);
		Class<?> loaded = new ClassLoader(null)
		{
			{
				defineClass("unnamed.Sample", saved, 0, saved.length);
			}

			protected Class<?> findClass(String name) throws ClassNotFoundException
			{
				return findLoadedClass(name);
			}
		}.loadClass("unnamed.Sample");
		assertEquals("Bonjour", loaded.getMethod("greeting").invoke(null));
	}

	@Test
	public void aFailedSaveKeepsTheEditsUnsavedAndAFolderGoneIsSaid() throws Exception
	{
		open();
		edit(0, "Hi");
		assertTrue(work.renameTo(new File(work.getParentFile(), "removed")));
		Phone.press("Save");
		assertEquals("Mistake", Phone.current().getTitle());
		Phone.press("OK");
		Phone.press("Close");
		assertEquals("Exit without saving?", Phone.text(Phone.current()));
		Phone.press("Yes");
		Phone.press("Yes");
		assertEquals("Mistake", Phone.current().getTitle());
		Phone.press("Back");
		assertEquals("Select the *.class file", Phone.current().getTitle());
	}

	@Test
	public void closeAsksAboutUnsavedEditsAndTheSpareFile() throws Exception
	{
		List strings = open();
		edit(0, "Hi");
		Phone.press("Close");
		assertEquals("Exit without saving?", Phone.text(Phone.current()));
		Phone.press("No");
		assertEquals(strings, Phone.current());
		Phone.press("Close");
		Phone.press("Yes");
		assertEquals("Leave a spare file?", Phone.text(Phone.current()));
		Phone.press("Yes");
		assertEquals("Select the *.class file", Phone.current().getTitle());
		assertTrue(new File(work, "Sample.class.bak").exists());
		Phone.choose("Sample.class");
		Phone.press("Close");
		Phone.press("No");
		assertFalse(new File(work, "Sample.class.bak").exists());
		assertEquals("Select the *.class file", Phone.current().getTitle());
	}

	@Test
	public void helpPagesWrapAndCloseReturns() throws Exception
	{
		Phone.launch(1);
		Phone.press("Help");
		String first = Phone.text(Phone.current());
		for (int page = 1; page < 11; page++)
		{
			Phone.press("More");
			assertFalse(first.equals(Phone.text(Phone.current())));
		}
		Phone.press("More");
		assertEquals(first, Phone.text(Phone.current()));
		Phone.press("Close");
		assertEquals("Select the *.class file", Phone.current().getTitle());
	}

	@Test
	public void aboutShowsOverTheFileList() throws Exception
	{
		Phone.launch(1);
		Phone.press("About");
		assertEquals("About", Phone.current().getTitle());
		assertTrue(Phone.text(Phone.current()).startsWith("ClassTranslator"));
	}

}
