/*
 * Runs the translation screens: a text box for input, two language pickers, a wait form, an error
 * alert and a message form for results. The source and target codes live in from and to, are
 * stored as records 1 and 2 of the Set record store, and appear in the text box title. Translating
 * hands the text to a background thread, which writes answer and calls show. commandAction
 * dispatches every command by checking both the command and the displayable.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import calrarel.CalraRel;

public class Translator implements CommandListener {
	
	private Command ok = new Command("Ok", Command.OK, 1);
	private Command back = new Command("Back", Command.BACK, 2);
	private Command dismiss = new Command("Clear", Command.OK, 1);
	private Command fromCommand = new Command("Translate from", Command.SCREEN, 2);
	private Command toCommand = new Command("Translate into", Command.SCREEN, 3);
	private Command edit = new Command("Editor", Command.SCREEN, 2);
	private Command clear = new Command("Clear", Command.SCREEN, 4);
	private Alert error;
	private TextBox word;
	private Form form; 
	private Form messageForm = new Form(null);
	private RecordStore rs;

	/**
	 * Defaults for the first run, when readrms finds no store and saves these values as the
	 * initial records.
	 */
	String from = "Auto", to = "en";

	/**
	 * Last translation result, set by TranslatorThread and copied back into the text box by the
	 * Editor command.
	 */
	String answer; 
	
	private List fromList, toList; 

	static {
		CalraRel.classLoaded("Translator");
	}

	public Translator() {
		
		// Runs before the text box is built so that its title shows the stored languages rather
		// than the defaults.
		readrms(); 
		
		error = new Alert("Oops !...", "Please enter text to continue!", null, AlertType.ERROR);
		error.setTimeout(Alert.FOREVER);
		error.addCommand(dismiss);

		// 56320 is the maximum size passed to TextBox.
		word = new TextBox("Translate: "+from+"->"+to, "", 56320, TextField.ANY);
		word.addCommand(ok);
		word.addCommand(back); 
		word.addCommand(fromCommand); 
		word.addCommand(toCommand);
		word.addCommand(clear);
		
		messageForm.addCommand(dismiss);
		messageForm.addCommand(edit);
	}

	public void start()
	{
		word.setCommandListener(this);
		Main.disp.setCurrent(word);
	}
	
	public void readrms()
	{
		try {
			// Opening without create fails with a RecordStoreException subclass when the store is
			// missing, which sends control to the catch that creates it.
			rs = CalraRel.openRecordStore("Set", false, "Translator");
			from = new String(rs.getRecord(1));
			to = new String(rs.getRecord(2));
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
			try {
				rs = CalraRel.openRecordStore("Set", true, "Translator");
				// On a new store the first two addRecord calls get IDs 1 and 2, which match the
				// getRecord and setRecord indexes used elsewhere.
				rs.addRecord(from.getBytes(), 0, from.getBytes().length);
				rs.addRecord(to.getBytes(), 0, to.getBytes().length);
				rs.closeRecordStore();
			} catch (RecordStoreException rse1) {
				this.show(rse1.getMessage(), "Error");
			}
		}
	}

	public void translate(String sentence) {
		form = new Form("Please Wait...");
		form.append("Translating...");
		Main.disp.setCurrent(form);
		// Returns at once, and the thread later replaces this wait form by calling show.
		new TranslatorThread(this, sentence).start();
	}

	public void show(String mes, String title) {
		messageForm.setTitle(title);
		// append adds to the existing content, so callers clear messageForm with deleteAll before
		// leaving it.
		messageForm.append(mes);
		messageForm.setCommandListener(this); 
		Main.disp.setCurrent(messageForm);
	} 

	public void choosefrom() {
		String[] fromNames = {"Auto Detect language", "Russian","Arabic","Albanian","African","Belorussian","Bulgarian","Valley ski",
				"Hungarian","Vietnamese","Galician","Dutch","Greek","Danish","Hebrew","Indonesian","Irish",
				"Icelandic","Spanish","Italian","Catalan","Chinese","Korean",
				"Latvian","Lithuanian","Macedonian","Malay","Mal tiysky","German","Norwegian",
				"Persian","Polish","Portuguese","Romanian","English","Serbian","Slovak","Slovenian","Swahili",
				"Tagalog","Thai","Turkish","Ukrainian","Finnish","French","Hindi","Kroaties",
				"Tsjeggies","Sweeds","Estnies","Japaneese"};
		fromList = new List("Translate from", List.IMPLICIT, fromNames, null);
		fromList.addCommand(back);
		fromList.setCommandListener(this);
		Main.disp.setCurrent(fromList);
	} 
	
	public void savefrom() {
		String[] fromCodes = {"Auto","ru","ar","sq","af","be","bg","cy","hu","vi","gl","nl","el","da","iw","id","ga","is",
				"es","it","ca","zh-CN","ko","lv","lt","mk","ms","mt","de","no","fa",
				"pl","pt","ro","en","sr","sk","sl","sw","tl","th","tr","uk","fi","fr","hi","hr","cs","sv","et","ja"};
		// index points into fromCodes, which must stay parallel to the labels built in choosefrom. For
		// example, index 0, Auto Detect language, stores Auto.
		int index = fromList.getSelectedIndex(); 
		try {
			rs = CalraRel.openRecordStore("Set", false, "Translator");
			rs.setRecord(1, fromCodes[index].getBytes(), 0, fromCodes[index].getBytes().length);
			rs.closeRecordStore();
		} catch (RecordStoreException rse) {
			this.show(rse.getMessage(), "Error");
		} 
		// from and the title are updated even when saving fails, so the choice holds for this
		// session.
		from = fromCodes[index];
		word.setTitle("Translate: "+from+"->"+to);
		Main.disp.setCurrent(word);
	}
	
	public void chooseto() {
		String[] toNames = {"Russian","Arabic","Albanian","African","Belorussian","Bulgarian","Valley ski",
				"Hungarian","Vietnamese","Galician","Dutch","Greek","Danish","Hebrew","Indonesian","Irish",
				"Icelandic","Spanish","Italian","Catalan","Chinese (Simplified)","Chinese (Traditional)","Korean",
				"Latvian","Lithuanian","Macedonian","Malay","Mal tiysky","German","Norwegian",
				"Persian","Polish","Portuguese","Romanian","English","Serbian","Slovak","Slovenian","Swahili",
				"Tagalog","Taysky","Turkish","Ukrainian","Finnish","French","Hindi","Kroaties",
				"Tsjeggies","Sweeds","Estnies","Japaneese"};
		toList = new List("Translate into", List.IMPLICIT, toNames, null);
		toList.addCommand(back);
		toList.setCommandListener(this);
		Main.disp.setCurrent(toList);
	} 
	
	public void saveto() {
		String[] toCodes = {"ru","ar","sq","af","be","bg","cy","hu","vi","gl","nl","el","da","iw","id","ga","is",
				"es","it","ca","zh-CN","zh-TW","ko","lv","lt","mk","ms","mt","de","no","fa",
				"pl","pt","ro","en","sr","sk","sl","sw","tl","th","tr","uk","fi","fr","hi","hr","cs","sv","et","ja"};
		// Works like savefrom but writes record 2. The target list has no Auto entry, so index 0
		// here stores ru.
		int index = toList.getSelectedIndex(); 
		try {
			rs = CalraRel.openRecordStore("Set", false, "Translator");
			rs.setRecord(2, toCodes[index].getBytes(), 0, toCodes[index].getBytes().length);
			rs.closeRecordStore(); 
		} catch (RecordStoreException rse) {
			this.show(rse.getMessage(), "Error");
		} 
		to = toCodes[index];
		word.setTitle("Translate: "+from+"->"+to);
		Main.disp.setCurrent(word);
	}
	
	public void commandAction(Command c, Displayable d) {
		if (!CalraRel.previewCommandAction(this, c, d)) 
		{
		if (d == word) {
			if (c == back) Main.menu.start();
			if (c == ok) {
			// Empty text shows the error alert instead of starting a request, and the alert's
			// Clear command returns to the text box.
			if (word.getString().equals("")) {
				error.setCommandListener(this);
				Main.disp.setCurrent(error);
			} else translate(word.getString());
			}
			if (c == fromCommand) choosefrom(); 
			if (c == toCommand) chooseto();
			if (c == clear) word.setString("");
		}
		// dismiss sits on both the alert and messageForm, so the displayable decides whether to return
		// to the text box or to the menu.
		if (c == dismiss && d == error) {
			Main.disp.setCurrent(word);
		}
		if (c == dismiss && d == messageForm) {
			messageForm.deleteAll(); 
			Main.menu.start();
		}
		if (c == edit && d == messageForm) {
			// Loads the last result into the text box so it can be edited or translated again.
			messageForm.deleteAll(); 
			word.setString(answer); 
			Main.disp.setCurrent(word);
		}
		if (c == List.SELECT_COMMAND && d == fromList) {
			this.savefrom();
		}
		if (c == back && d == fromList) {
			Main.disp.setCurrent(word); 
		} 
		if (c == List.SELECT_COMMAND && d == toList) {
			this.saveto();
		}
		if (c == back && d == toList) {
			Main.disp.setCurrent(word); 
		}
	} 
	}

	public static void staticClinitSuperClone()
	{
		calrarel.CalraRel.classLoaded("Translator");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
