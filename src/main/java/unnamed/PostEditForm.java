/*
 * Shows a two-field form for a post's title and content and reports the user's choice to a
 * ScreenListener. show fills the form and picks the action command from its parameters. The
 * command listener copies the fields into a Draft and sends it with a request code chosen by that
 * command's label. reset clears the items and commands so that show can rebuild them.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class PostEditForm extends FormPage {

    private ScreenListener handler;
    private Command backCommand, actionCommand;
    private TextField titleField, contentField;
    /**
     * Rebuilt from both fields on every command, including back, so the draft holds the text as it
     * was when the command fired.
     */
    private Draft post;
    /**
     * These are compared as strings: show expects parameters[2] to be String.valueOf of one of
     * these values, that is "1" or "2".
     */
    public static int MODE_FORWARD = 1;
    public static int MODE_EDIT = 2;

    public PostEditForm(String title) {
        super(title);
        this.setCommandListener(new CommandListener() {
            public final void commandAction(Command cmd, Displayable frm) {
                String title = PostEditForm.this.titleField.getString(),
                        content = PostEditForm.this.contentField.getString();
                PostEditForm.this.post =
                        new Draft();
                PostEditForm.this.post.title =
                        title;
                PostEditForm.this.post.content =
                        content;
                if (cmd == PostEditForm.this.backCommand)
                    // go back
                    PostEditForm.this.handler.handleCommand(
                            4015, null);
                else if (cmd == PostEditForm.this.actionCommand) {
                    // The draft is the only parameter, and each of the three action labels maps to
                    // its own request code.
                    Object parameters[] = {
                        PostEditForm.this.post};
                    // the command label tells which request to send
                    if (PostEditForm.this.
                            actionCommand.getLabel().equals("转发"))
                        PostEditForm.this.handler.handleCommand(
                                4095, parameters);
                    else if (PostEditForm.this.actionCommand.
                            getLabel().equals("发布"))
                        PostEditForm.this.handler.handleCommand(
                                3038, parameters);
                    else if (PostEditForm.this.
                            actionCommand.getLabel().equals("修改"))
                        PostEditForm.this.handler.handleCommand(
                                4097, parameters);

                }
            }
        });
        this.handler = null;
    }

    public final void reset() {
        this.deleteAll();
        this.removeCommand(this.backCommand);
        this.removeCommand(this.actionCommand);
        // With the old commands removed and nulled, the next show adds freshly created ones.
        this.backCommand = this.actionCommand = null;
    }

    public final void show(ScreenListener handler,
            Object parameters[]) {
        this.handler = handler;
        this.backCommand = new Command("返回",
                Command.BACK, 1);
        // A null array means a new post, which gets the publish label and empty fields. Otherwise
        // the array holds title, content and a mode string; for example {"Hi", "text", "2"} yields
        // the edit label with both fields prefilled.
        if (parameters == null) {
            this.actionCommand = new Command("发布",
                    Command.ITEM, 2);
        } else {
            if (parameters[2].equals(String.valueOf(MODE_FORWARD))) {
                this.actionCommand = new Command("转发",
                        Command.ITEM, 2);
            } else {
                if (parameters[2].equals(String.valueOf(MODE_EDIT))) {
                    this.actionCommand = new Command("修改",
                            Command.ITEM, 2);
                }
            }
        }
        this.addCommand(this.backCommand);
        this.addCommand(this.actionCommand);
        // Title is capped at 64 characters and content at 200, and the setString calls below must
        // fit within those limits, since TextField rejects longer text.
        this.titleField = new TextField("主题*", null, 64, TextField.ANY);
        if (parameters != null) {
            this.titleField.setString((String) parameters[0]);
        }
        this.append(this.titleField);
        this.contentField = new TextField("内容*", null, 200, TextField.ANY);
        if (parameters != null) {
            this.contentField.setString((String) parameters[1]);
        }
        this.append(this.contentField);
    }
}
