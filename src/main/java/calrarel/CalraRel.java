/*
 * The suite's one MIDlet, the class the host starts. It lists the two programs and runs the one
 * chosen as a FakeMIDlet on its own display. The classes of the programs report themselves through
 * classLoaded; when a program ends their static state is cleaned, and before the next program is
 * created it is set up again, so each start works as the first.
 */
package calrarel;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Main;
import unnamed.Midlet;

public class CalraRel extends MIDlet implements CommandListener
{

	static CalraRel suite;

	/**
	 * The program on the display, or null while the list is shown.
	 */
	static FakeMIDlet program;

	private static Vector loadedClasses = new Vector();

	private List list;

	private Command exit = new Command("Exit", Command.EXIT, 1);

	public CalraRel()
	{
		suite = this;
		list = new List("Programs", List.IMPLICIT, new String[] { "Text translator",
				"Class string editor" }, null);
		list.addCommand(exit);
		list.setCommandListener(this);
	}

	protected void startApp()
	{
		if (program != null)
		{
			program.startApp();
			return;
		}
		Display.getDisplay(this).setCurrent(list);
	}

	protected void pauseApp()
	{
		if (program != null)
		{
			program.pauseApp();
		}
	}

	protected void destroyApp(boolean unconditional)
	{
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == exit)
		{
			notifyDestroyed();
			return;
		}
		for (int i = 0; i < loadedClasses.size(); i++)
		{
			ClassManager.reinitClass((String) loadedClasses.elementAt(i));
		}
		if (list.getSelectedIndex() == 0)
		{
			program = new Main();
		}
		else
		{
			program = new Midlet();
		}
		program.startApp();
	}

	/**
	 * Called through FakeMIDlet.notifyDestroyed when the running program has ended.
	 */
	static void programDestroyed()
	{
		program = null;
		for (int i = 0; i < loadedClasses.size(); i++)
		{
			ClassManager.cleanClass((String) loadedClasses.elementAt(i));
		}
		Display.getDisplay(suite).setCurrent(suite.list);
	}

	/**
	 * Records a class name once; every static block and staticClinitSuperClone calls it.
	 */
	public static void classLoaded(String className)
	{
		if (!loadedClasses.contains(className))
		{
			loadedClasses.addElement(className);
		}
	}

	public static Image createImage(String path, String className) throws IOException
	{
		return Image.createImage(path);
	}

	public static RecordStore openRecordStore(String name, boolean create, String className)
			throws RecordStoreException
	{
		return RecordStore.openRecordStore(name, create);
	}

	/**
	 * The suite's first look at every command of a program. True tells the program to leave the
	 * command alone, which happens only when no program is running any more.
	 */
	public static boolean previewCommandAction(Object listener, Command c, Displayable d)
	{
		return program == null;
	}

}
