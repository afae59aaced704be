/*
 * The display of a program in place of Display: every screen a program sets reaches the display
 * of the suite's MIDlet.
 */
package calrarel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class FakeDisplay
{

	private static FakeDisplay display = new FakeDisplay();

	public static FakeDisplay getDisplay(FakeMIDlet midlet)
	{
		return display;
	}

	public void setCurrent(Displayable displayable)
	{
		Display.getDisplay(CalraRel.suite).setCurrent(displayable);
	}

	/**
	 * Shows nextDisplayable, then the alert over it. Both go through the display's queue, so an
	 * alert given from a command picked in the phone's own menu is not hidden when the menu hands
	 * the screen back.
	 */
	public void setCurrent(Alert alert, Displayable nextDisplayable)
	{
		Display.getDisplay(CalraRel.suite).setCurrent(nextDisplayable);
		Display.getDisplay(CalraRel.suite).setCurrent(alert);
	}

}
