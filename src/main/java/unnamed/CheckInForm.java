/*
 * Builds a hotel check-in form with check-in and check-out date fields, a room count of 1 to 5 and
 * a guest count, and checks them when the OK command fires. show fills the form from an optional
 * three-string args array and stores the ScreenListener that every command reports to. reset
 * removes the items and commands that show created. Valid input reaches the listener as the two
 * parsed Dates plus the room and guest strings; otherwise one message string is sent.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class CheckInForm extends FormPage {
	private ScreenListener callback;
	private TextField checkInField;
	private TextField checkOutField;
	private Command okCommand;
	private Command backCommand;

	private ChoiceGroup roomChoice;
	private TextField guestField;

	public CheckInForm(String title) {
		super(title);
		setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				if (c == backCommand) {
					callback.handleCommand(4015, null);
				} else if (c == okCommand) {
					// msg keeps only the last failing check, so a date format error beats a past
					// check-in, which beats the date order, which beats the guest count.
					String msg = "";
					// Popup indexes 0 to 4 map to 1 to 5 rooms.
					int roomNum = roomChoice.getSelectedIndex() + 1;
					String roomNumStr = Integer.toString(roomNum);
					String guestNumStr = guestField.getString();
					// An emptied count is taken as 0 guests, so the at-least-one-a-room message is shown.
					int guestNum = guestNumStr.length() > 0 ? Integer.parseInt(guestNumStr) : 0;
					// With 2 rooms the guest count must be 2 to 8, so 9 fails the next check
					// because 9 > 8.
					if (guestNum < roomNum) {
						msg = "入住人数应大于房间数，\r\n每个房间至少入住1人。";
					}
					if (guestNum > 4 * roomNum) {
						msg = "每个房间最多入住4人，\r\n请检查入住人数。";
					}
					String checkInStr = checkInField.getString();
					String checkOutStr = checkOutField.getString();
					// Both dates keep the current time of day from parseDate, so they differ by
					// whole days; a check-out on the check-in day fails the one-day minimum.
					Date checkInDate = parseDate(checkInStr);
					Date checkOutDate = parseDate(checkOutStr);
					// 86400000 ms = one day
					if (checkOutDate.getTime() < checkInDate.getTime()
							+ 86400000L) {
						msg = "入住时间必须早于离店时间！";
					}
					Date now = new Date();
					// Check-in fails only when now is more than a day past it, so today's date
					// passes.
					if (now.getTime() > checkInDate.getTime()
							+ 86400000L) {
						msg = "入住时间必须晚于当前时刻！";
					}
					if (!StringUtil.isValidDate(checkInStr, "-")
							|| !StringUtil.isValidDate(checkOutStr, "-")) {
						msg = AppResources.dateFormatErrorMsg;
					}
					if (msg.length() > 0) {
						callback.handleCommand(3005,
								new Object[] { msg });
					} else {
						// The array order is check-in, check-out, room count, guest count.
						callback.handleCommand(3065,
								new Object[] { checkInDate, checkOutDate,
										roomNumStr, guestNumStr });
					}
				}
			}

		});

		// callback stays null until show supplies one.
		callback = null;

	}

	/**
	 * show creates fresh items and commands on each call, so this clears the ones from the
	 * previous call.
	 */
	public final void reset() {
		deleteAll();
		checkInField = null;
		checkOutField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
	}

	public final void show(ScreenListener l, Object[] args) {
		callback = l;
		String checkInStr = "";
		String checkOutStr = "";
		String guestNumStr = "";
		// Any array that is not exactly three long leaves all prefill values empty.
		if (args != null && args.length == 3) {
			checkInStr = (String) args[0];
			checkOutStr = (String) args[1];
			guestNumStr = (String) args[2];
		}

		String str = null;

		checkInField = null;
		checkOutField = null;

		Date date = new Date();
		// A missing or invalid prefill falls back to today's date.
		if (StringUtil.isValidDate(checkInStr, "-")) { // 2008-07-24
			str = checkInStr;
		} else {
			str = StringUtil.formatDate(date, "-");
		}
		// The 10-character limit matches the yyyy-MM-dd pattern in the label.
		checkInField = new TextField("入住日期:(例2008-07-24)",
				str, 10, TextField.ANY);

		if (StringUtil.isValidDate(checkOutStr, "-")) {
			str = checkOutStr;
		} else {
			// Reuses the same Date and moves it one day ahead, so the default check-out is
			// tomorrow.
			date.setTime(date.getTime() + 86400000L);
			str = StringUtil.formatDate(date, "-");
		}
		checkOutField = new TextField("离店日期:(例2008-07-24)",
				str, 10, TextField.ANY);

		append(checkInField);
		append(checkOutField);

		String[] sels = new String[] { "1", "2", "3", "4", "5" };
		roomChoice = null;
		roomChoice = new ChoiceGroup(
				"选择房间数：", ChoiceGroup.POPUP,
				sels, null);
		append(roomChoice);

		guestField = null;

		// An empty count defaults to 1 guest, matching the minimum for one room.
		if (guestNumStr == null || guestNumStr.length() <= 0) {
			guestNumStr = "1";
		}
		guestField = new TextField("入住人数：",
				guestNumStr, 2, TextField.NUMERIC);
		append(guestField);

		backCommand = new Command("返回", Command.BACK,
				1);
		okCommand = new Command("确认",
				Command.ITEM, 2);
		addCommand(backCommand);
		addCommand(okCommand);
	}

	/**
	 * Expects exactly 10 characters with year at 0-3, month at 5-6 and day at 8-9. Any other
	 * input (see StringUtil.isValidDate) returns the current time.
	 */
	private static Date parseDate(String dateStr) {
		// The calendar starts at the current moment, and only year, month and day are replaced
		// below.
		Calendar cal = Calendar.getInstance();
		if (StringUtil.isValidDate(dateStr, "-")) {
			String year = dateStr.substring(0, 4);
			String month = dateStr.substring(5, 7);
			String day = dateStr.substring(8, 10);
			int y = Integer.parseInt(year);
			int m = Integer.parseInt(month);
			int d = Integer.parseInt(day);
			cal.set(Calendar.YEAR, y);
			// Calendar months are zero-based, so "07" becomes 6.
			cal.set(Calendar.MONTH, m - 1);
			cal.set(Calendar.DAY_OF_MONTH, d);
		}
		return cal.getTime();
	}
}
