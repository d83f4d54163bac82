/*
 * Collects a level from one to five and a free-text contact string, then hands both to the screen
 * that opened the form. show stores the owner, adds back and confirm commands, and appends a popup
 * level list and a 64-character text field. The listener from the constructor reads these fields,
 * so show must run first, and reset clears them for the next show.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

// 定义联系方式输入表单类
public final class ContactForm extends FormPage
{
    private ScreenListener owner;
    private Command backCommand;
    private Command okCommand;
    private TextField contactField;
    private ChoiceGroup levelGroup;

    public ContactForm(String title)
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
                    // The popup index is zero-based, so adding one turns the first entry into "1"
                    // and the fifth into "5". The level goes first in the params and the contact
                    // text, which may be empty, goes second, sent as command 4300.
                    int level = levelGroup.getSelectedIndex() + 1;
                    String levelStr = Integer.toString(level);
                    String contact = contactField.getString();
                    Object[] params = {levelStr, contact};
                    owner.handleCommand(4300, params);
                }
            }
        });

        owner = null;
    }

    // 重置
    public final void reset()
    {
        // Clears the items and commands so the next show does not append a second set.
        this.deleteAll();

        contactField = null;
        levelGroup = null;

        removeCommand(backCommand);
        backCommand = null;
        removeCommand(okCommand);
        okCommand = null;
    }

    public final void show(ScreenListener l, Object[] params)
    {
        owner = l;

        backCommand = new Command("返回", Command.BACK, 1);
        okCommand = new Command("确认", Command.ITEM, 2);

        this.addCommand(backCommand);
        this.addCommand(okCommand);

        String[] items = {"一级", "二级", "三级", "四级", "五级"};
        levelGroup = null;
        // No selection is set here; an exclusive popup in MIDP selects its first entry by default,
        // which gives level 1.
        levelGroup = new ChoiceGroup("*选择等级：", ChoiceGroup.POPUP, items, null);
        this.append(levelGroup);

        contactField = null;
        contactField = new TextField("联系方式：", "", 64, TextField.ANY);
        this.append(contactField);
    }
}
