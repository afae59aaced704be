/*
 * Sets up the application. The constructor builds one instance of each screen and helper class and
 * publishes it, with the display, through static fields that the other classes reach through Main.
 * Startup hands control to the menu.
 */
package unnamed;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class Main extends FakeMIDlet {
	public static Menu menu;
	public static FakeDisplay disp;
	public static Main main;
	public static Parser parser;
	public static Translator translator;
	public static URICoder uriCoder;

	static {
		CalraRel.classLoaded("Main");
	}
	
	public Main() {
		main = this;
		disp = FakeDisplay.getDisplay(this);
		menu = new Menu();
		parser = new Parser();
		translator = new Translator();
		uriCoder = new URICoder();
		
	}
	
	public void startApp() {
		menu.start();
	}
	
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	
	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("Main");
	}

	/**
	 * Releases every static reference so the instances can be collected.
	 */
	public static void staticSuperCleaningRoutine()
	{
		menu = null;
		disp = null;
		main = null;
		parser = null;
		translator = null;
		uriCoder = null;
	}

}
