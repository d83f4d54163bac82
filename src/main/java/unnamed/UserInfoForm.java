/*
 * A form for a user name and a nickname. show fills the two text fields from args[0] and args[1],
 * using empty text when either is missing, and adds Back and OK commands. The listener sends 4015
 * with null for Back and 4090 with both strings for OK. reset removes fields and commands so show
 * can rebuild them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class UserInfoForm extends FormPage {
	private ScreenListener listener;
	private Command backCommand;
	private Command okCommand;
	private TextField userNameField;
	private TextField nickField;

	/**
	 * show must run before any command arrives, since listener is null until show sets it.
	 */
	public UserInfoForm(String paramString) {
		super(paramString);
		super.setCommandListener(new CommandListener() {
			public void commandAction(Command paramAnonymousCommand,
					Displayable paramAnonymousDisplayable) {
				if (paramAnonymousCommand == UserInfoForm.this.backCommand) {
					UserInfoForm.this.listener.handleCommand(4015, null);
					return;
				}
				if (paramAnonymousCommand == UserInfoForm.this.okCommand) {
					String str1 = UserInfoForm.this.userNameField.getString();

					String str2 = UserInfoForm.this.nickField.getString();

					// An empty user name makes OK do nothing; the nickname may be empty.
					if (str1.length() > 0) {
						Object[] as = { str1, str2 };
						UserInfoForm.this.listener.handleCommand(4090, as);
					}
				}
			}
		});
		this.listener = null;
	}

	public final void reset() {
		deleteAll();
		this.userNameField = null;
		this.nickField = null;

		this.removeCommand(this.backCommand);
		this.backCommand = null;
		this.removeCommand(this.okCommand);
		this.okCommand = null;
	}

	public final void show(ScreenListener paramScreenListener, Object[] paramArrayOfObject) {
		String str1 = "";
		String str2 = "";
		if ((paramArrayOfObject != null) && (paramArrayOfObject.length > 0)) {
			str1 = (String) paramArrayOfObject[0];
			if (paramArrayOfObject.length > 1) {
				str2 = (String) paramArrayOfObject[1];
			}
		}

		this.listener = paramScreenListener;

		// Command type 2 is Command.BACK and 8 is Command.ITEM, the same kinds EditForm creates by
		// name.
		this.backCommand = new Command("返回", 2, 1);

		this.okCommand = new Command("确认", 8, 2);

		super.addCommand(this.backCommand);
		super.addCommand(this.okCommand);

		this.userNameField = null;
		// Both fields accept any text (constraint 0) up to 64 characters.
		this.userNameField = new TextField("用户名：", str1, 64, 0);
		append(this.userNameField);

		this.nickField = null;
		this.nickField = new TextField("昵称：", str2, 64, 0);
		append(this.nickField);
	}
}
