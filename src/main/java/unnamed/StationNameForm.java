/*
 * Asks for the station whose trains should be listed. show sets up the commands, the field and the
 * handler. The constructor's listener answers back with 4015, or with 3074 and the typed name, and
 * reset clears everything for the next show.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a station name; TrainScreen then lists the trains through that station (3074).
 */
public final class StationNameForm extends FormPage {
	public StationNameForm(String s) {
		super(s);
		setCommandListener(new CommandListener() {

			public final void commandAction(Command command, Displayable displayable) {
				if (command == backCommand)
					handler.handleCommand(4015, null);
				else if (command == okCommand) {
					String s = stationField.getString();
					// Empty text sends nothing, so the form stays up until a name is typed or back
					// is pressed.
					if (s.length() > 0) {
						Object obj[] = { s };
						handler.handleCommand(3074, obj);
					}
				}
			}
		});
		handler = null;
	}

	/**
	 * Call this before every later show; otherwise show would add a second pair of commands and a
	 * second field.
	 */
	public final void reset() {
		deleteAll();
		stationField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
	}

	public final void show(ScreenListener screenlistener, Object obj[]) {
		handler = screenlistener;
		backCommand = new Command("返回", Command.BACK, 1);
		okCommand = new Command("确认", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(okCommand);
		// obj[0] is the initial text (the last station searched, or "").
		stationField = new TextField("输入车站：", (String) obj[0], 64, TextField.ANY);
		append(stationField);
	}

	private ScreenListener handler;
	private Command backCommand;
	private Command okCommand;
	private TextField stationField;
}
