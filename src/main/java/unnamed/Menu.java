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
	public static List list;
	private Form form; 
	static {
		CalraRel.classLoaded("Menu");
	}

	public Menu() {
		Image[] icons = new Image[3];
		try {
			// Loads /0.png, /1.png and /2.png. If any load throws, the catch replaces all three
			// with 1x1 blank images, including ones already loaded, so the List always gets three
			// icons.
			for (int i=0; i<3; i++) {
				icons[i] = CalraRel.createImage("/"+Integer.toString(i)+".png", "Menu");
			}
		} catch (IOException ioe) {
			for (int i=0; i<3; i++) {
				icons[i] = Image.createImage(1, 1);
			}
		}
		String[] labels = {"Translate ","About","Exit"};
		
		list = new List("Google Translate", List.IMPLICIT, labels, icons);
		list.addCommand(exit); 
		
		form = new Form("Google Translate"); 
		form.append("G-Translate Tool - Thank You (Thats all invented yet in this application )Thank You Alex (Kestrel) for URICoder,                  \n-\nTranslated By translator01"); 
		form.addCommand(ok);
	}

	public void start()
	{
		list.setCommandListener(this);
		Main.disp.setCurrent(list);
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
		if (c == List.SELECT_COMMAND && d == list) {
		 // Indexes follow labels: 0 opens the translator text box, 1 the about form, and 2 exits
		 // the same way as the Exit command.
		 int index = list.getSelectedIndex();
		 if (index==0) Main.translator.start();
		 if (index==1) this.about();
		 if (index==2) Main.main.destroyApp(true);
		}
		if (c == exit && d == list) {
			Main.main.destroyApp(true);
		}
		if (c == ok && d == form) {
			Main.disp.setCurrent(list); 
		}
	}
	}

	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("Menu");
	}

	public static void staticSuperCleaningRoutine()
	{
		list = null;
	}

}
