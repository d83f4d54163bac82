/*
 * Shows a form for recommending by text message: a phone number field prefilled with "+86" and a
 * content field filled from args[0]. Back returns to the MIDlet's canvas, and OK passes {number,
 * content} to sendSms. The commands reach the MIDlet only through the public listener field.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public final class RecommendForm extends FormPage {

	public Eu169MIDlet listener;
	private TextField phoneField;
	private Command okCommand;
	private Command backCommand;

	private TextField recommendField;

	public RecommendForm(String title) {
		super(title);
		setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == backCommand) {
					if (listener == null) {
						return;
					}
					// Returns to the MIDlet's own canvas rather than reporting to a
					// ScreenListener.
					listener.showCanvas(listener.canvas);
				} else if (c == okCommand) {
					String to = phoneField.getString();
					String recStr = recommendField.getString();
					// sendSms receives the number first, then the message text.
					Object[] arg = new Object[] { to, recStr };
					if (listener == null) {
						return;
					}
					listener.sendSms(arg);
				}
			}

		});
		
	}

	public final void reset() {
		deleteAll();
		phoneField = null;
		recommendField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
		listener = null;
	}

	public final void show(ScreenListener l, Object[] args) {
		this.backCommand = new Command("返回", Command.BACK, 1);
		this.okCommand = new Command("确认", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(okCommand);

		phoneField = new TextField("好友电话号码", "+86", 35,
				TextField.PHONENUMBER);
		// args must be non-null and hold a String at index 0.
		String msg = (String) args[0];
		recommendField = new TextField("推荐内容", msg, 512,
				TextField.ANY);
		recommendField.setLayout(Item.LAYOUT_VEXPAND);
		append(phoneField);
		append(recommendField);

		// Until the caller assigns listener after show, both commands return without acting.
		listener = null;
	}

}
