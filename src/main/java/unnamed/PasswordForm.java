/*
 * Asks for a password in a masked 20-character field and passes a non-empty entry to the screen
 * that opened the form. show stores the owner, adds the back and confirm commands, and appends the
 * field. reset removes them so the next show starts empty, and the listener from the constructor
 * depends on show having run.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class PasswordForm extends FormPage
{
    private ScreenListener owner;
    private Command backCommand;
    private Command okCommand;
    private TextField passwordField;

    public PasswordForm(String title)
    {
        super(title);

        this.setCommandListener(new CommandListener()
        {

            public final void commandAction(Command cmd, Displayable displayable)
            {
                if (cmd == backCommand)
                {
                    owner.handleCommand(4015, null);
                }
                else if (cmd == okCommand)
                {
                    String s = passwordField.getString();
                    // With nothing typed, confirming sends no command; a non-empty entry goes to
                    // the owner as command 4066.
                    if (s.length() <= 0)
                        return;
                    Object[] params = {s};
                    owner.handleCommand(4066, params);
                }
            }
        });

        owner = null;
    }

    // 重置
    public final void reset()
    {
        this.deleteAll();

        passwordField = null;

        removeCommand(backCommand);
        backCommand = null;
        removeCommand(okCommand);
        okCommand = null;
    }

    /**
     * The params argument is not read; every show starts with an empty field.
     */
    public final void show(ScreenListener l, Object[] o)
    {
        owner = l;

        backCommand = new Command("返回", Command.BACK, 1);
        okCommand = new Command("确认", Command.ITEM, 2);

        this.addCommand(backCommand);
        this.addCommand(okCommand);

        passwordField = null;
        passwordField = new TextField("输入密码：", "", 20, TextField.PASSWORD);
        this.append(passwordField);
    }
}
