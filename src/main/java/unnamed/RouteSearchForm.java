/*
 * Form that collects a start station, an end station and a query mode, and reports them to a
 * ScreenListener. show must run before any command fires, since it sets the listener and creates
 * the fields. reset removes the items and commands so a later show can build them again without
 * duplicates.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * 路线查询界面.
 */
public final class RouteSearchForm extends FormPage {
	private ScreenListener listener;

	private Command backCommand;

	private Command okCommand;

	private TextField startField;

	private TextField endField;

	private ChoiceGroup modeGroup;

	public RouteSearchForm(String title) {
		super(title);
		setCommandListener(new CommandListener() {

			public void commandAction(Command command, Displayable displayable) {
				if (command == backCommand) {
					listener.handleCommand(4015, null);
				} else if (command == okCommand) {
					String start = startField.getString();
					String end = endField.getString();
					// Both names must be non-empty, or nothing is sent. Reverse mode swaps them:
					// start A and end B with index 1 selected send {B, A} under 4032.
					if (start.length() > 0 && end.length() > 0) {
						if (modeGroup.getSelectedIndex() == 0) {
							Object[] objects = new Object[] { start, end };
							listener.handleCommand(4032, objects);
						} else {
							Object[] objects = new Object[] { end, start };
							listener.handleCommand(4032, objects);
						}
					}
				}
			}

		});
		listener = null;
	}

	public void reset() {
		this.deleteAll();
		startField = null;
		endField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
		modeGroup = null;
	}

	public void show(ScreenListener listener, Object[] args) {
		this.listener = listener;
		backCommand = new Command("返回", Command.BACK, 1);
		okCommand = new Command("确认", Command.ITEM, 2);
		this.addCommand(backCommand);
		this.addCommand(okCommand);

		// args needs at least two entries. A null entry leaves that field empty.
		if (args[0] != null) {
			startField = new TextField("输入起始车站名：", (String) args[0], 64,
					TextField.ANY);
		} else {
			startField = new TextField("输入起始车站名：", "", 64, TextField.ANY);
		}
		this.append(startField);

		if (args[1] != null) {
			endField = new TextField("输入目的车站名：", (String) args[1], 64,
					TextField.ANY);
		} else {
			endField = new TextField("输入目的车站名：", "", 64, TextField.ANY);
		}
		this.append(endField);

		String[] selected = { "站站查询", "反向查询" };
		modeGroup = new ChoiceGroup("选择查询方式",
				Choice.POPUP, selected, null);
		append(modeGroup);
	}

}
