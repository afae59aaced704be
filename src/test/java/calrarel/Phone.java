/*
 * Drives the suite as its user does: starts it once in the emulator's headless mode, with the
 * phone's home and file-system roots in a temporary folder, gives commands to the listeners of the
 * screen shown and waits for the display to settle.
 */
package calrarel;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public final class Phone
{

	/** The phone's file-system root c/. */
	public static File driveC;

	/** Starts the suite unless it runs, and ends a program left running: its list is shown. */
	public static void start() throws Exception
	{
		if (driveC == null)
		{
			System.setProperty("user.home", Files.createTempDirectory("phone").toString());
			driveC = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
		}
		if (CalraRel.suite == null || MIDletBridge.getCurrentMIDlet() != CalraRel.suite)
		{
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--impl",
					"org.microemu.cldc.file.FileSystem", "calrarel.CalraRel" });
		}
		if (CalraRel.program != null)
		{
			CalraRel.program.notifyDestroyed();
		}
	}

	/** Starts the program of the suite list's row. */
	public static void launch(int row) throws Exception
	{
		start();
		choose(row);
	}

	public static Displayable current() throws Exception
	{
		for (int i = 0; i < 2; i++)
		{
			CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(CalraRel.suite).callSerially(done::countDown);
			done.await(5, TimeUnit.SECONDS);
		}
		return Display.getDisplay(CalraRel.suite).getCurrent();
	}

	/** Waits while the screen shown has this title, as a user waits for a reply. */
	public static Displayable currentAfter(String title) throws Exception
	{
		for (int i = 0; i < 100 && title.equals(current().getTitle()); i++)
		{
			Thread.sleep(50);
		}
		return current();
	}

	public static void press(String label) throws Exception
	{
		Displayable screen = current();
		java.lang.reflect.Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector) commands.invoke(screen))
		{
			if (((Command) command).getLabel().equals(label))
			{
				give((Command) command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen.getTitle());
	}

	public static void choose(int row) throws Exception
	{
		List list = (List) current();
		list.setSelectedIndex(row, true);
		give(List.SELECT_COMMAND, list);
	}

	public static void choose(String row) throws Exception
	{
		List list = (List) current();
		for (int i = 0; i < list.size(); i++)
		{
			if (list.getString(i).equals(row))
			{
				choose(i);
				return;
			}
		}
		throw new AssertionError("no row " + row + " in " + list.getTitle());
	}

	/** The command reaches the screen's listener as from the phone's keys. */
	public static void give(Command command, Displayable screen) throws Exception
	{
		MIDletBridge.getMIDletAccess(CalraRel.suite).getDisplayAccess().commandAction(command, screen);
		if (MIDletBridge.getCurrentMIDlet() == CalraRel.suite)
		{
			current();
		}
	}

	/** The text a form or an alert shows. */
	public static String text(Displayable screen)
	{
		if (screen instanceof Alert)
		{
			return ((Alert) screen).getString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((Form) screen).size(); i++)
		{
			text.append(((StringItem) ((Form) screen).get(i)).getText());
		}
		return text.toString();
	}

}
