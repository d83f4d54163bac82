/*
 * A one-field text entry form. show adds Back (返回) and OK (确认) commands and a TextField labelled
 * and filled from args[0] and args[1]. The command listener reports to the ScreenListener given to
 * show. Back sends 4015 with null arguments. OK sends the field text as a one-element array under
 * the code parsed from args[2]. reset removes the field and both commands so show can rebuild
 * them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class EditForm extends FormPage {
	private ScreenListener listener;
	private Command backCommand;
	private Command okCommand;
	private TextField field;
	public Object[] args;
	public String title;

	/**
	 * show must run before any command arrives, since listener is null until show sets it.
	 */
	public EditForm(String paramString) {
		super(paramString);
		this.title = paramString;
		super.setCommandListener(new CommandListener() {
			public void commandAction(Command command, Displayable paramAnonymousDisplayable) {
				if (command == EditForm.this.backCommand) {
					EditForm.this.listener.handleCommand(4015, null);
					return;
				}
				if (command == EditForm.this.okCommand) {
					String str = EditForm.this.field.getString();
					Object[] args = { str };
					// The event code comes from args[2] as kept by the latest show, so each use of
					// the form can report OK under a different code.
					EditForm.this.listener.handleCommand(
							StringUtil.parseInt((String) EditForm.this.args[2]), args);
				}
			}
		});
		this.listener = null;
	}

	public final void reset() {
		deleteAll();
		this.field = null;
		this.removeCommand(this.backCommand);
		this.backCommand = null;
		this.removeCommand(this.okCommand);
		this.okCommand = null;
	}

	public final void show(ScreenListener listener, Object[] args) {
		this.listener = listener;

		this.backCommand = new Command("返回", Command.BACK, 1);

		this.okCommand = new Command("确认", Command.ITEM, 2);

		super.addCommand(this.backCommand);
		super.addCommand(this.okCommand);
		// args[0]标题，args[1]值，args[2]监听事件
		if ((this.title != null) && (this.title.indexOf("联系方式") >= 0)) // 联系方式用电话号码输入
			this.field = new TextField((String) args[0], (String) args[1], 64, 3);
		else
			this.field = new TextField((String) args[0], (String) args[1], 256,
					0);
		// Titles containing 联系方式 get a phone-number field (constraint 3, up to 64 characters); any
		// other title gets a plain field (constraint 0, up to 256).
		append(this.field);
		// Kept so the OK handler can read the event code in args[2].
		this.args = args;
	}
}
