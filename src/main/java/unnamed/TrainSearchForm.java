/*
 * Builds a search form for train listings and turns a confirmed entry into a query command for the
 * listener. show stores the listener, creates both commands and all fields, and appends them;
 * reset deletes the items and commands, so show must run again before the form is reused. Back
 * sends command 4015 with no data. OK sends 3084 with {from station, to station, train number,
 * date, type index, range index}, all as strings, but only when the from station is filled in and
 * at least one of train number or to station is too.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class TrainSearchForm extends FormPage {
	private ScreenListener listener;
	private Command backCommand;
	private Command okCommand;
	private TextField trainField;
	private TextField fromField;
	private TextField toField;
	private ChoiceGroup typeGroup;
	private ChoiceGroup dateGroup;
	private DateField dateField;

	public TrainSearchForm(String title) {
		super(title);
		// The handler is created once here but reads the fields and commands through instance
		// fields, so it acts on the ones from the latest show call.
		setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == backCommand) {
					listener.handleCommand(4015, null);
				} else if (c == okCommand) {
					// 3,发送查询请求
					// 3.1,获取屏幕数据
					String TrainNo = TrainSearchForm.this.trainField.getString();
					String fStation = TrainSearchForm.this.fromField.getString();
					String tStation = TrainSearchForm.this.toField.getString();
					Date date = dateField.getDate();
					Calendar c1 = Calendar.getInstance();
					c1.setTime(date);
					// The date is written year-month-day with a two-digit month and day;
					// Calendar.MONTH counts from 0, so January becomes 0+1, padded to "01", and
					// day 5 becomes "05".
					String queryDate = Integer.toString(c1.get(Calendar.YEAR))
							+ "-";
					int month = c1.get(Calendar.MONTH) + 1;
					String monthStr = null;
					if (month < 10) {
						monthStr = "0" + Integer.toString(month);
					} else {
						monthStr = Integer.toString(month);
					}
					String dayStr = null;
					int day = c1.get(Calendar.DAY_OF_MONTH);
					if (day < 10) {
						dayStr = "0" + Integer.toString(day);
					} else {
						dayStr = Integer.toString(day);
					}
					queryDate = queryDate + monthStr + "-" + dayStr;
					String type = "";
					String range = "";
					// Type and range are sent as the chosen indices, e.g. "前后一天" gives "1".
					type = (Integer.toString(typeGroup.getSelectedIndex()));
					range = Integer.toString(dateGroup.getSelectedIndex());
					if ((TrainNo.length() > 0 || tStation.length() > 0)
							&& fStation.length() > 0) {// 列车或到站,发站必须要填写
						Object param2[] = { fStation, tStation, TrainNo,
								queryDate, type, range };
						listener.handleCommand(
								3084, param2);
					}

				}
			}
		});
		// Stays null until show supplies a listener.
		listener = null;

	}

	public final void reset() {
		// 只负责删除内容，布局等由show负责
		this.deleteAll();
		trainField = null;
		fromField = null;
		toField = null;
		typeGroup = null;
		dateGroup = null;
		dateField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;

	}

	public final void show(ScreenListener listener, Object params[]) {
		this.listener = listener;
		this.backCommand = new Command("返回", Command.BACK, 1);
		this.okCommand = new Command("确认", Command.ITEM, 2);
		this.addCommand(backCommand);
		this.addCommand(okCommand);
		String type[] = { "全部", "转让", "求购" };
		typeGroup = null;
		typeGroup = new ChoiceGroup("类型", ChoiceGroup.POPUP, type, null);
		String dateRange[] = { "当天", "前后一天", "前后两天", "前后三天", "前后四天" };
		dateGroup = null;
		dateGroup = new ChoiceGroup("日期范围", ChoiceGroup.POPUP, dateRange,
				null);
		trainField = null;
		this.trainField = new TextField("* 车次：", "",
				64, TextField.ANY);
		fromField = null;
		fromField = new TextField("* 发站：", "", 64,
				TextField.ANY);
		toField = null;
		toField = new TextField("* 到站：", "", 64,
				TextField.ANY);
		dateField = null;
		dateField = new DateField("搜索：", DateField.DATE);
		Date date = new Date();
		dateField.setDate(date);
		this.append(dateField);
		this.append(fromField);
		this.append(toField);
		this.append(trainField);
		this.append(typeGroup);
		this.append(dateGroup);
		this.append("车次与到站必须填一项");

	}

}
