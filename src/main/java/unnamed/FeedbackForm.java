/*
 * Collects free-text content and an optional contact string and reports them to a ScreenListener.
 * show attaches the listener, two text fields and back/confirm commands, and reset strips them
 * again, so the two are called in pairs around each display. The handler built in the constructor
 * reads the fields at the moment a command fires.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class FeedbackForm extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command confirmCommand;

	private TextField contentField;

	private TextField contactField;

	public FeedbackForm(String name) {
		super(name);
		setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable d) {
				if (cmd == backCommand) {
					listener.handleCommand(4015, null);
				} else if (cmd == confirmCommand) {
					// Confirm does nothing while the content field is empty; the contact field may
					// be empty and is still sent as the second argument.
					if (contentField.getString().length() > 0) {
						Object[] args = new Object[2];
						args[0] = contentField.getString();
						args[1] = contactField.getString();
						listener.handleCommand(3304, args);
					}
				}
			}
		});
		listener = null;
	}

	public void reset() {
		deleteAll();

		contentField = null;
		contactField = null;

		removeCommand(backCommand);
		backCommand = null;
		removeCommand(confirmCommand);
		confirmCommand = null;
	}

	public void show(ScreenListener sl, Object[] args) {
		listener = sl;
		contentField = null;
		contentField = new TextField("\u8BF7\u8F93\u5165\u5185\u5BB9*\uFF1A", "", 64, 0);
		append(contentField);
		contactField = null;
		contactField = new TextField("\u8054\u7CFB\u65B9\u5F0F:", "", 64, 0);
		append(contactField);
		backCommand = new Command("\u8FD4\u56DE", Command.BACK, 1);
		confirmCommand = new Command("\u786E\u8BA4", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(confirmCommand);
	}
}
