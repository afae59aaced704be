/*
 * The suite's jobs: its list, starting each program and returning, starting one again, pause and
 * resume, the commands' first look, and Exit.
 */
package calrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Main;

public class SuiteTest
{

	/**
	 * Phone.start ends any program an earlier test left running, so the suite's list is what
	 * current() returns here.
	 */
	@Test
	public void programsStartReturnAndStartAgainAsTheFirstTime() throws Exception
	{
		Phone.start();
		List suiteList = (List) Phone.current();
		assertEquals(2, suiteList.size());
		// The second round only passes if each program starts as it did the first time: Exit
		// cleans the static state of every class that reported itself, and the next choice sets
		// that state up again before the program is created.
		for (int round = 0; round < 2; round++)
		{
			Phone.choose(0);
			Displayable menu = Phone.current();
			assertEquals("Google Translate", menu.getTitle());
			// The listener is kept before Exit because, once the program has ended, its classes
			// are cleaned and Main.menu reads null.
			Object menuListener = Main.menu;
			Phone.press("Exit");
			assertSame(suiteList, Phone.current());
			assertNull(Main.menu);
			// A command that reaches the ended program is left alone.
			((javax.microedition.lcdui.CommandListener) menuListener).commandAction(List.SELECT_COMMAND, menu);
			// CalraRel.program is null after Exit, so the suite's list stays on the display.
			assertSame(suiteList, Phone.current());

			Phone.choose(1);
			List roots = (List) Phone.current();
			assertEquals("c/", roots.getString(0));
			assertEquals("e/", roots.getString(1));
			Phone.press("Help");
			assertEquals("Help", Phone.current().getTitle());
			Phone.press("Close");
			Phone.press("Exit");
			assertSame(suiteList, Phone.current());
		}
	}

	@Test
	public void pauseAndResumeReachTheProgram() throws Exception
	{
		Phone.launch(0);
		Phone.choose(1);
		assertEquals("Form", Phone.current().getClass().getSimpleName());
		// These calls go through the emulator to CalraRel.pauseApp and startApp, which pass them
		// on to the program because one is running.
		MIDletBridge.getMIDletAccess(CalraRel.suite).pauseApp();
		MIDletBridge.getMIDletAccess(CalraRel.suite).startApp();
		assertSame(Main.menu.list, Phone.current());
		Phone.press("Exit");
	}

	@Test
	public void exitEndsTheSuite() throws Exception
	{
		Phone.start();
		CalraRel suite = CalraRel.suite;
		// On the suite's own list, Exit is the suite's exit command, so notifyDestroyed ends the
		// whole suite rather than a program.
		Phone.press("Exit");
		assertNotSame(suite, MIDletBridge.getCurrentMIDlet());
	}

}
