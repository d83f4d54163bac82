/*
 * Validates a registration entry and reports either an error notice or the accepted values to a
 * ScreenListener. show adds username, two password fields and a phone field with back and register
 * commands, and reset removes them and clears the field references. On register the handler runs
 * every check, then sends one notice on failure or the four values on success.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class RegisterForm2 extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command registerCommand;

	private TextField usernameField;

	private TextField passwordField;

	private TextField repeatPasswordField;

	private TextField phoneField;

	public RegisterForm2(String name) {
		super(name);
		setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable d) {
				if (cmd == backCommand) {
					listener.handleCommand(4015, null);
				} else if (cmd == registerCommand) {
					String username = usernameField.getString().trim();
					String password = passwordField.getString();
					String repeatPassword = repeatPasswordField.getString();
					String phone = phoneField.getString().trim();

					// Each failing check overwrites notice, so the message sent comes from the
					// last check that failed in this order: phone, password match, password
					// length, username length, username characters. Example: a 5-character
					// username with mismatched passwords reports the username-length message.
					String notice = "";
					boolean valid = true;
					// Phone must be at least 11 characters after trimming; the field itself allows
					// up to 20.
					if (phone == null || phone.length() < 11) {
						notice = "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u624B\u673A\u53F7\uFF01\u627E\u56DE\u7528\u6237\u540D\u3001\u5BC6\u7801\u4EE5\u53CA\u5206\u914D\u9753\u53F7\u4E4B\u7528\u3002";
						valid = false;
					}
					if (!password.equals(repeatPassword)) {
						notice = "\u4E24\u6B21\u8F93\u5165\u7684\u5BC6\u7801\u4E0D\u4E00\u81F4\uFF01";
						valid = false;
					}
					if (password.length() < 3) {
						notice = "\u5BC6\u7801\u957F\u5EA63-20\u4E2A\u5B57\u7B26\uFF0C\u5305\u62EC\u5927\u5C0F\u5199\u5B57\u6BCD\u3001\u6570\u5B57\u3001\u7B26\u53F7\u3002";
						valid = false;
					}
					if (username == null || username.length() < 6) {
						notice = "\u8BF7\u8F93\u5165\u7528\u6237\u540D\uFF0C6-20\u4E2A\u5B57\u7B26\uFF0C\u5305\u62EC\u5927\u5C0F\u5199\u5B57\u6BCD\u3001\u6570\u5B57\u3001\u7B26\u53F7\u3002";
						valid = false;
					}
					// Any character with code above 255 marks the username invalid, so only
					// Latin-1 characters are accepted; an empty username passes this loop but has
					// already failed the length check.
					boolean isotacase = true;
					for (int i = 0; i < username.length(); i += 1) {
						if (((int) username.charAt(i)) > 255) {
							isotacase = false;
							break;
						}
					}
					if (isotacase == false) {
						notice = "\u7528\u6237\u540D\u4E2D\u4E0D\u80FD\u8F93\u5165\u4E2D\u6587\u7B49\u975E\u6CD5\u5B57\u7B26\uFF01";
						valid = false;
					}

					// On failure only the notice is sent, and the entered values are not
					// forwarded.
					if (valid == false) {
						Object[] args2 = new Object[1];
						args2[0] = notice;
						listener.handleCommand(4104, args2);
						return;
					}

					// Username and phone are sent trimmed and the password as typed;
					// repeatPassword equals password at this point.
					Object[] args = new Object[4];
					args[0] = username;
					args[1] = password;
					args[2] = repeatPassword;
					args[3] = phone;
					listener.handleCommand(4051, args);
				}
			}
		});
		listener = null;
	}

	public void reset() {
		deleteAll();

		usernameField = null;
		passwordField = null;
		repeatPasswordField = null;
		phoneField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(registerCommand);
		registerCommand = null;
	}

	public void show(ScreenListener sl, Object[] args) {
		listener = sl;
		backCommand = new Command("\u8FD4\u56DE", Command.BACK, 1);
		registerCommand = new Command("\u6CE8\u518C", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(registerCommand);

		usernameField = new TextField("\u7528\u6237\u540D\uFF086-20\u4F4D\u5B57\u6BCD\u3001\u6570\u5B57\u3001\u7B26\u53F7\uFF09\uFF1A", "",
				20, 0);
		passwordField = new TextField("\u8F93\u5165\u5BC6\u7801\uFF083-20\u4F4D\uFF09*\uFF1A", "", 20,
				TextField.PASSWORD);
		repeatPasswordField = new TextField(
				"\u91CD\u590D\u5BC6\u7801\uFF083-20\u4F4D\uFF09*\uFF1A", "", 20, TextField.PASSWORD);
		phoneField = new TextField("\u624B\u673A\u53F7*\uFF1A", "", 20, TextField.PHONENUMBER);

		append(usernameField);
		append(passwordField);
		append(repeatPasswordField);
		append(phoneField);
	}
}
