/*
 * Shows one text field configured from a TrainInfo2 and sends its text to a ScreenListener under a
 * command id supplied by the caller. show must run first, because it sets the listener, the
 * commands and the args field that the ok handler reads.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class InputForm extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command okCommand;

	private TextField inputField;

	public Object[] args;

	public InputForm(String name) {
		super(name);
		setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable d) {
				if (cmd == backCommand) {
					listener.handleCommand(4015, null);
				} else if (cmd == okCommand) {
					String str = inputField.getString();
					Object[] args = new Object[1];
					args[0] = str;
					// the command id to send is passed as a string in args[1]
					listener.handleCommand(StringUtil.parseInt((String) InputForm.this.args[1]), args);
				}
			}
		});
		listener = null;
	}

	public void reset() {
		deleteAll();

		inputField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
	}

	public void show(ScreenListener sl, Object[] args) {
		listener = sl;
		backCommand = new Command("\u8fd4\u56de", Command.BACK, 1);
		okCommand = new Command("\u786E\u8BA4", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(okCommand);

		// args[0] must be a TrainInfo2: duration gives the initial text (null becomes empty),
		// seats the maximum length, and an endTime of exactly "password" masks input.
		TrainInfo2 ti = (TrainInfo2) args[0];
		String defaultString = ti.duration;
		if (defaultString == null) {
			defaultString = "";
		}
		int mod = 0;
		if (ti.endTime != null && ti.endTime.equals("password")) {
			mod = TextField.PASSWORD;
		}
		inputField = new TextField("\u8BF7\u8F93\u5165", defaultString,
				ti.seats, mod);
		append(inputField);

		this.args = args;
	}
}
