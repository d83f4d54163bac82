/*
 * Form page that asks for a phone number and answers through the ScreenListener given to show.
 * Back sends 4015, and submit sends 4059 with the trimmed number when it is not empty. show
 * creates the commands and field, and reset removes them, so show must run before commands arrive.
 * The static getters let the anonymous listener reach the private fields.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class PhoneBindScreen extends FormPage 
{
	private ScreenListener listener;
	private Command backCommand;
	private Command submitCommand;
	private TextField phoneField;

	public PhoneBindScreen(String s) {
		super(s);
		setCommandListener(new CommandListener() {

			public final void commandAction(Command cmd, Displayable displayable) {
				if(cmd == PhoneBindScreen.getBackCommand(PhoneBindScreen.this)){
					PhoneBindScreen.getListener(PhoneBindScreen.this)
							.handleCommand(4015, null);
				} else if(cmd == PhoneBindScreen.getSubmitCommand(PhoneBindScreen.this)){
						String phone = PhoneBindScreen.getPhoneField(PhoneBindScreen.this).getString().trim();
						// Empty input is ignored without a message.
						if(phone.length() > 0){
							Object args[] = new Object[1];
							args[0] = phone;
							PhoneBindScreen.getListener(PhoneBindScreen.this)
									.handleCommand(4059, args);
						}
					}
			}
		});
		listener = null;
	}

	/**
	 * Undoes show, so the page can be shown again without duplicated commands or fields.
	 */
	public final void reset() {
		deleteAll();
		phoneField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(submitCommand);
		submitCommand = null;
	}

	public final void show(ScreenListener sl, Object paramObject[]) {
		listener = sl;
		// Command types 2 and 8 are Command.BACK and Command.ITEM.
		backCommand = new Command("返回", 2,1);
		submitCommand = new Command("提交", 8,2);
		addCommand(backCommand);
		addCommand(submitCommand);
		// Constraint 3 is TextField.PHONENUMBER, with at most 64 characters.
		phoneField = new TextField("请输入手机号：", "", 64, 3);
		append(phoneField);
	}

	public static Command getBackCommand(PhoneBindScreen screen) {
		return screen.backCommand;
	}

	public static ScreenListener getListener(PhoneBindScreen screen) {
		return screen.listener;
	}

	public static Command getSubmitCommand(PhoneBindScreen screen) {
		return screen.submitCommand;
	}

	public static TextField getPhoneField(PhoneBindScreen screen) {
		return screen.phoneField;
	}
}
