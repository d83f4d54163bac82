/*
 * Edits a four-field post and forwards it as a Draft to a ScreenListener. show adds the title,
 * mood, place and content fields plus back and submit commands, and reset removes the items and
 * commands.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class PostForm extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command submitCommand;

	private TextField titleField;

	private TextField moodField;

	private TextField placeField;

	private TextField contentField;

	private Draft draft;

	public PostForm(String name) {
		super(name);
		setCommandListener(new CommandListener() {
			public void commandAction(Command cmd, Displayable d) {
				// Every command, back included, first snapshots the current field texts into a
				// fresh Draft kept in the draft field, so leaving the form still records what was
				// typed.
				String title = titleField.getString();
				String mood = moodField.getString();
				String place = placeField.getString();
				String content = contentField.getString();

				// 暂存

				draft = new Draft();
				draft.title = title;
				draft.mood = mood;
				draft.place = place;
				draft.content = content;

				if (cmd == backCommand) {
					listener.handleCommand(4015, null);
				} else if (cmd == submitCommand) {
					// Submit passes that same Draft as the only argument, with no check that title
					// or content are filled.
					Object[] args = new Object[1];
					args[0] = draft;
					listener.handleCommand(3038, args);
				}
			}
		});
		listener = null;
	}

	public void reset() {
		deleteAll();

		removeCommand(backCommand);
		backCommand = null;
		removeCommand(submitCommand);
		submitCommand = null;
	}

	public void show(ScreenListener sl, Object[] args) {
		listener = sl;
		backCommand = new Command("\u8FD4\u56DE", Command.BACK, 1);
		submitCommand = new Command("\u63D0\u4EA4", Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(submitCommand);

		// A null initial text gives an empty field.
		titleField = new TextField("\u6807\u9898*", null, 64, 0);
		append(titleField);
		moodField = new TextField("\u5FC3\u60C5", null, 64, 0);
		append(moodField);
		placeField = new TextField("\u5730\u70B9", null, 64, 0);
		append(placeField);
		contentField = new TextField("\u5185\u5BB9*", null, 64, 0);
		append(contentField);
	}
}
