/*
 * Shows a form asking for a nickname. show adds a back and an OK command plus a text field
 * prefilled from data[0], and reset removes them. The command listener sends 4015 with null for
 * back, and 4091 with a one-element array holding the text for OK. OK with empty text does
 * nothing. show must run before any command arrives, since the listener field is null until then.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class NicknameForm extends FormPage
{
	private ScreenListener listener;
	private Command backCommand;
	private Command okCommand;
	private TextField nameField;

	public NicknameForm(String title)
	{
		super(title);
		this.setCommandListener(new CommandListener()
		{
			public final void commandAction(Command command, Displayable item)
			{
				if (command == NicknameForm.this.backCommand)
				{
					listener.handleCommand(4015, null);
					return;
				}
				String name;
				if ((command == NicknameForm.this.okCommand) && ((name = nameField.getString()).length() > 0))
				{
					Object[] commandData = new Object[] { name };
					listener.handleCommand(4091, commandData);
				}
			}
		});

		this.listener = null;
	}

	/**
	 * Must run before show is called again, because show adds commands and a field without
	 * removing earlier ones.
	 */
	public final void reset()
	{
		this.deleteAll();
		this.nameField = null;
		this.removeCommand(this.backCommand);
		this.backCommand = null;
		this.removeCommand(this.okCommand);
		this.okCommand = null;
	}

	public final void show(ScreenListener listener, Object[] data)
	{
		this.listener = listener;
		this.backCommand = new Command("\u8fd4\u56de", 2, 1);
		this.okCommand = new Command("\u786e\u8ba4", 8, 2);
		this.addCommand(this.backCommand);
		this.addCommand(this.okCommand);
		this.nameField = null;
		// Allows up to 64 characters; constraint 0 is TextField.ANY.
		this.nameField = new TextField("请输入昵称：", (String) data[0], 64, 0);
		append(this.nameField);
	}
}
