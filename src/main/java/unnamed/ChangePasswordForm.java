/*
 * Builds a two-field password entry page and passes its commands on to a ScreenListener. show
 * stores the listener, appends two masked fields of up to 64 characters and adds the back and
 * confirm commands. reset removes all of these, so show and reset are meant to alternate. Back
 * sends code 4015 with no arguments. Confirm sends code 4101 with the password and its repeat, and
 * the two strings are not compared here.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

// Password change form page
public final class ChangePasswordForm extends FormPage {
    private ScreenListener listener;
    private Command backCommand;
    private Command okCommand;
    private TextField passwordField;
    private TextField confirmField;

    public ChangePasswordForm(String title) {
        super(title);
        this.setCommandListener(new CommandListener() {
            public final void commandAction(Command command, Displayable displayable) {
                if (command == backCommand) {
                    listener.handleCommand(4015, null);
                    return;
                }

                // Validate both password fields
                if (command == okCommand) {
                    String password = passwordField.getString();
                    String confirm = confirmField.getString();

                    // If either field is empty, confirm does nothing: no message is shown and the
                    // listener is not called.
                    if (password.length() <= 0 || confirm.length() <= 0)
                        return;

                    Object[] args = new Object[]{password, confirm};
                    listener.handleCommand(4101, args);
                }
            }
        });
        this.listener = null;
    }

    public final void reset() {
        // Clearing the items and commands here lets the next show append fresh fields and commands
        // without the old ones staying on the form.
        this.deleteAll();
        this.passwordField = null;
        this.confirmField = null;
        this.removeCommand(this.backCommand);
        this.backCommand = null;
        this.removeCommand(this.okCommand);
        this.okCommand = null;
    }

    public final void show(ScreenListener listener, Object[] args) {
        this.listener = listener;
        this.passwordField = null;
        this.passwordField = new TextField("请输入要修改的密码：", null, 64, TextField.PASSWORD);
        this.confirmField = null;
        this.confirmField = new TextField("请重复输入密码：", null, 64, TextField.PASSWORD);
        this.append(this.passwordField);
        this.append(this.confirmField);
        this.backCommand = new Command("返回", 2, 1);
        this.okCommand = new Command("确认", 8, 2);
        this.addCommand(this.backCommand);
        this.addCommand(this.okCommand);
    }
}
