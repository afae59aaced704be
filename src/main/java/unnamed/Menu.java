/*
 * Builds and drives the main menu list and the about form, routing each selection to the
 * translator screen, the about form or application exit.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import calrarel.CalraRel;

public class Menu implements CommandListener {
	private Command ok = new Command("Ok", Command.OK, 1);
	private Command exit = new Command("Exit", Command.EXIT, 2); 
	public static List menu1;
	private Form form; 
	static {
		CalraRel.classLoaded("Menu");
	}

	public Menu() {
		Image[] menuim = new Image[3];
		try {
			// Loads /0.png, /1.png and /2.png. If any load throws, the catch replaces all three
			// with 1x1 blank images, including ones already loaded, so the List always gets three
			// icons.
			for (int i=0; i<3; i++) {
				menuim[i] = CalraRel.createImage("/"+Integer.toString(i)+".png", "Menu");
			}
		} catch (IOException ioe) {
			for (int i=0; i<3; i++) {
				menuim[i] = Image.createImage(1, 1);
			}
		}
		String[] menuop = {"Translate ","About","Exit"};
		
		menu1 = new List("Google Translate", List.IMPLICIT, menuop, menuim);
		menu1.addCommand(exit); 
		
		form = new Form("Google Translate"); 
		form.append("G-Translate Tool - Thank You (Thats all invented yet in this application )Thank You Alex (Kestrel) for URICoder,                  \n-\nTranslated By translator01"); 
		form.addCommand(ok);
	}

	public void start()
	{
		menu1.setCommandListener(this);
		Main.disp.setCurrent(menu1);
	}
	public void about() {
		form.setCommandListener(this); 
		Main.disp.setCurrent(form); 
	}

	public void commandAction(Command c, Displayable d) {
		// When the preview call returns true, the event counts as handled and none of the checks
		// below run.
		if (!CalraRel.previewCommandAction(this, c, d)) 
		{
		if (c == List.SELECT_COMMAND && d == menu1) {
		 // Indexes follow menuop: 0 opens the translator text box, 1 the about form, and 2 exits
		 // the same way as the Exit command.
		 int mgsi = menu1.getSelectedIndex();
		 if (mgsi==0) Main.translator.start();
		 if (mgsi==1) this.about();
		 if (mgsi==2) Main.main.destroyApp(true);
		}
		if (c == exit && d == menu1) {
			Main.main.destroyApp(true);
		}
		if (c == ok && d == form) {
			Main.disp.setCurrent(menu1); 
		}
	}
	}

	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("Menu");
	}

	public static void staticSuperCleaningRoutine()
	{
		menu1 = null;
	}

}
