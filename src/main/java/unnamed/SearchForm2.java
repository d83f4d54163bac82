/*
 * Collects a search keyword and a choice between two search modes, then hands them to a
 * ScreenListener. show builds the keyword field, the exclusive choice group and the back and
 * confirm commands. The command listener reads them on confirm, and reset removes them again.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SearchForm2 extends FormPage {

    private Command backCommand, confirmCommand;
    private TextField keywordField;
    private ChoiceGroup searchModeGroup;
    private ScreenListener handler;

    public SearchForm2 (String title) {
        super(title);
        this.setCommandListener(new CommandListener() {
            public final void commandAction(Command cmd, Displayable frm) {
                if (cmd == SearchForm2.this.backCommand) {
                    // go back
                    SearchForm2.this.handler.handleCommand(4015, null);
                } else if (cmd == SearchForm2.this.confirmCommand) {
                    String keyword = SearchForm2.this.keywordField.getString(),
                            order = null;
                    // Inverts the selected index into the order code: the first option (index 0)
                    // sends "1" and the second (index 1) sends "0".
                    order = Integer.toString(1 -
                            SearchForm2.this.searchModeGroup.getSelectedIndex());
                    // An empty keyword sends nothing, and the form stays as it is.
                    if (keyword.length() > 0) {
                        // Both entries are strings: the typed keyword and the order code.
                        Object parameters[] = {keyword, order};
                        // submit the search
                        SearchForm2.this.handler.handleCommand(1011, parameters);
                    }
                }
            }
        });
        this.handler = null;
    }

    /**
     * Drops every item and both commands that show added, so the next show starts from an empty
     * form.
     */
    public final void reset() {
        this.deleteAll();
        this.keywordField = null;
        this.searchModeGroup = null;
        this.removeCommand(this.backCommand);
        this.removeCommand(this.confirmCommand);
        this.backCommand = this.confirmCommand = null;
    }

    /**
     * parameters must be non-null, and its element 0 (a String or null) prefills the keyword
     * field.
     */
    public final void show(ScreenListener handler,
            Object parameters[]) {
        this.handler = handler;
        this.backCommand = new Command("返回",
                Command.BACK, 1);
        this.confirmCommand = new Command("确认",
                Command.ITEM, 2);
        this.addCommand(this.backCommand);
        this.addCommand(this.confirmCommand);
        this.keywordField = new TextField(
                "输入景点关键字：", (String) parameters[0],
                64, TextField.ANY);
        this.append(this.keywordField);
        String elements[] = {
            "精确搜索", "模糊搜索"};
        this.searchModeGroup = null;
        this.searchModeGroup = new ChoiceGroup("搜索方式",
                Choice.EXCLUSIVE, elements,
                null);
        this.append(this.searchModeGroup);

    }
}
