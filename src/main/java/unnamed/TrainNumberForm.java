/*
 * Asks for a train number and hands it to a ScreenListener. show attaches fresh backCommand and
 * okCommand objects and a text field prefilled from obj[0]. The command listener sends 4015 for
 * back, and 3070 with the entered string for confirm. reset empties the form and drops both
 * commands so the next show starts from scratch.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class TrainNumberForm extends FormPage {
	public TrainNumberForm(String s) {
		super(s);
		setCommandListener(new CommandListener() {

			public final void commandAction(Command command, Displayable displayable) {
				if (command == backCommand)
					handler.handleCommand(4015, null);
				else if (command == okCommand) {
					String s = numberField.getString();
					// Empty input sends nothing, so the form stays up.
					if (s.length() > 0) {
						Object obj[] = { s };
						handler.handleCommand(3070, obj);
					}
				}
			}
		});
		handler = null;
	}

	/**
	 * Reset removes the commands; show adds new ones.
	 */
	public final void reset() {
		deleteAll();
		numberField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
	}

	public final void show(ScreenListener screenlistener, Object obj[]) {
		handler = screenlistener;
		backCommand = new Command("返回", 2, 1);
		okCommand = new Command("确认", 8, 2);
		addCommand(backCommand);
		addCommand(okCommand);
		numberField = null;
		numberField = new TextField("输入车次：", (String) obj[0], 64, 0);
		append(numberField);
	}

	private ScreenListener handler;
	private Command backCommand;
	private Command okCommand;
	private TextField numberField;
}
