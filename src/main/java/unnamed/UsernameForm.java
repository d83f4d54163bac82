/*
 * A form asking for a username. show installs a handler, two commands and a text field, and reset
 * removes them. The listener sends 4015 on back, and 4065 with a one-element array on OK.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class UsernameForm
extends FormPage
{

  private TextField usernameField = null;
  private Command backCommand = null;
  private Command okCommand = null;
  private ScreenListener handler = null;

  public UsernameForm(String title)
  {
    super(title);
    this.setCommandListener(new CommandListener(){
      public void commandAction(Command command,Displayable displayable)
      {
        // handler is read when the command fires, so the one from the latest show receives it.
        if (command == backCommand) {
          handler.handleCommand(4015, null);
        } else if (command == okCommand) {
          String username = usernameField.getString();
          // Empty input is ignored, and the form stays as it is.
          if (username.length()>0) {
            String inputList[]={username};
            handler.handleCommand(4065, inputList);
          }
        }
      }
    });
    handler = null;
  }

  public void reset(){
    this.deleteAll();
    usernameField = null;
    removeCommand(backCommand);
    backCommand = null;
    removeCommand(okCommand);
    okCommand = null;
  }

  /**
   * Each call adds new commands and a new field, so reset should run between calls.
   */
  public void show(ScreenListener handler, Object inputList[])
  {
    this.handler = handler;

    // 添加命令
    backCommand = new Command("返回", Command.BACK, 1);
    okCommand = new Command("确认", Command.ITEM, 2);
    this.addCommand(backCommand);
    this.addCommand(okCommand);

    usernameField = null;
    // Up to 20 characters; constraint 0 is TextField.ANY.
    usernameField = new TextField("输入用户名：", "", 20, 0);
    this.append(usernameField);

  }

}
