/*
 * Gathers a party size and guest details and hands them to a ScreenListener as strings. show
 * builds two popup choice groups, three text fields and back/ok commands. The constructor's
 * handler reads whatever is selected or typed when ok fires, and reset deletes the items and
 * commands before the next show.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class GuestForm extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command okCommand;

	private ChoiceGroup adultChoice;

	private ChoiceGroup childChoice;

	private TextField nameField;

	private TextField phoneField;

	private TextField remarkField;

	public GuestForm(String name) {
		super(name);
		setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable d) {
				if (cmd == backCommand) {
					listener.handleCommand(4015, null);
				} else if (cmd == okCommand) {
					// The selected label itself is sent, not its index: adult entry 0 is "1", so
					// picking the third adult entry sends "3", while child entries start at "0".
					String adult = adultChoice.getString(adultChoice
							.getSelectedIndex());
					String child = childChoice.getString(childChoice
							.getSelectedIndex());
					String name = nameField.getString();
					String phone = phoneField.getString();
					String remark = remarkField.getString();

					// Fixed order is adult, child, name, phone, remark; no field is checked here,
					// so empty strings pass through.
					Object[] args = new Object[5];
					args[0] = adult;
					args[1] = child;
					args[2] = name;
					args[3] = phone;
					args[4] = remark;
					listener.handleCommand(4073, args);
				}
			}
		});
		listener = null;
	}

	public void reset() {
		deleteAll();

		nameField = null;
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

		adultChoice = new ChoiceGroup("\u6210\u4EBA", Choice.POPUP);
		// Adults run 1 to 40 and children 0 to 40, giving 40 and 41 entries.
		for (int i = 1; i < 41; i += 1) {
			adultChoice.append(String.valueOf(i), null);
		}
		append(adultChoice);
		childChoice = new ChoiceGroup("\u513F\u7AE52-12\u5C81", Choice.POPUP);
		for (int i = 0; i < 41; i += 1) {
			childChoice.append(String.valueOf(i), null);
		}
		append(childChoice);

		nameField = new TextField("\u59D3\u540D*", "", 10, 0);
		append(nameField);
		phoneField = new TextField("\u624B\u673A*", "", 11, TextField.NUMERIC);
		append(phoneField);

		remarkField = new TextField("\u7279\u6B8A\u63CF\u8FF0", "", 64, 0);
		append(remarkField);
	}
}
