package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Form for writing a private message. The recipient is picked by the friend's nickname and sent
 * as the friend's id; the body is free text. Send reports 4080 and save-draft 4082, both with
 * {recipient id, body}; back reports 4015.
 */
public final class MessageComposeForm extends FormPage {
    private ScreenListener listener;
    private Command backCommand;
    private Command sendCommand;
    private Command draftCommand;
    private ChoiceGroup recipientGroup;
    private TextField contentField;
    /**
     * Recipient ids in the order of recipientGroup's entries.
     */
    private Vector recipientIds;

    public MessageComposeForm(String title) {
        super(title);
        this.setCommandListener(new CommandListener() {
            public final void commandAction(Command cmd, Displayable displayable) {
                if (cmd == MessageComposeForm.this.backCommand) {
                    MessageComposeForm.this.listener.handleCommand(4015, null);
                    return;
                }
                // With no recipient entry the id is sent as "", never null.
                String to = "";
                int index = MessageComposeForm.this.recipientGroup.getSelectedIndex();
                if (index >= 0 && index < MessageComposeForm.this.recipientIds.size()) {
                    to = (String) MessageComposeForm.this.recipientIds.elementAt(index);
                }
                String body = MessageComposeForm.this.contentField.getString();
                Object[] params = {to, body};
                if (cmd == MessageComposeForm.this.sendCommand) {
                    MessageComposeForm.this.listener.handleCommand(4080, params);
                } else if (cmd == MessageComposeForm.this.draftCommand) {
                    MessageComposeForm.this.listener.handleCommand(4082, params);
                }
            }
        });
        this.listener = null;
    }

    public final void reset() {
        this.deleteAll();
        this.recipientGroup = null;
        this.contentField = null;
        this.recipientIds = null;
        this.removeCommand(this.backCommand);
        this.backCommand = null;
        this.removeCommand(this.sendCommand);
        this.sendCommand = null;
        this.removeCommand(this.draftCommand);
        this.draftCommand = null;
    }

    /**
     * args[0] is the ContactList of friends (may be null or empty), args[1] an optional recipient
     * id to preselect and args[2] an optional body. A recipient that is not among the friends is
     * offered as an entry of its own.
     */
    public final void show(ScreenListener listener, Object[] args) {
        this.listener = listener;
        ContactList friends = null;
        String to = "";
        String body = "";
        if (args != null) {
            if (args.length > 0) {
                friends = (ContactList) args[0];
            }
            if (args.length > 1 && args[1] != null) {
                to = (String) args[1];
            }
            if (args.length > 2 && args[2] != null) {
                body = (String) args[2];
            }
        }
        this.backCommand = new Command("返回", Command.BACK, 1);
        this.sendCommand = new Command("发送", Command.ITEM, 2);
        this.draftCommand = new Command("存草稿", Command.ITEM, 3);
        this.addCommand(this.backCommand);
        this.addCommand(this.sendCommand);
        this.addCommand(this.draftCommand);

        this.recipientIds = new Vector();
        this.recipientGroup = new ChoiceGroup("收件人：", Choice.POPUP);
        int selected = -1;
        if (friends != null) {
            for (int i = 0; i < friends.size(); i++) {
                ListItem friend = friends.getContact(i);
                String label = friend.title;
                if (label == null || label.length() == 0) {
                    label = friend.id;
                }
                this.recipientGroup.append(label, null);
                this.recipientIds.addElement(friend.id);
                if (to.length() > 0 && to.equals(friend.id)) {
                    selected = i;
                }
            }
        }
        if (to.length() > 0 && selected < 0) {
            this.recipientGroup.insert(0, to, null);
            this.recipientIds.insertElementAt(to, 0);
            selected = 0;
        }
        if (selected >= 0) {
            this.recipientGroup.setSelectedIndex(selected, true);
        }
        this.append(this.recipientGroup);

        this.contentField = new TextField("内容：", body, 1024, TextField.ANY);
        this.append(this.contentField);
    }
}
