/*
 * Builds a hotel search form and validates it when the user confirms. show fills the form with
 * city and keyword fields (optionally prefilled from obj), check-in and check-out dates defaulting
 * to today and tomorrow, a room count, a guest count, star and price popups, and back and confirm
 * commands. reset removes them again. On confirm, the command listener checks the inputs and sends
 * the ScreenListener given to the last show either one error message or the collected search
 * values.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class HotelSearchForm extends FormPage {

	private ChoiceGroup priceChoice;
	private ChoiceGroup starChoice;
	private TextField keywordField;
	private TextField cityField;
	private TextField checkInField;
	private TextField checkOutField;
	/**
	 * Assigned in show and dereferenced by the command listener for both commands.
	 */
	private ScreenListener listener;
	private Command backCommand;
	private Command okCommand;
	
	private TextField guestField;
	
	private ChoiceGroup roomChoice;
	
	public HotelSearchForm(String title) {
		super(title);
			
		setCommandListener(new CommandListener() {
			public final void commandAction(Command c, Displayable d) {
				// Back sends code 4015 to the listener with no data.
				if (c == backCommand) {
					listener.handleCommand(4015, null);
					return;
				} else if (c == okCommand) {
					// Each failing check below overwrites errorMsg, so when several fail only the
					// last is reported: the city check beats the date-format check, which beats
					// the date-range checks, which beat the guest checks.
					String errorMsg = "";
					// Popup indexes 0 to 4 map to room counts 1 to 5.
					final int roomChecked = roomChoice.getSelectedIndex() + 1;
					final String room = Integer.toString(roomChecked);
					final String guest = guestField.getString();					
					// An emptied count is taken as 0 guests, so the at-least-one-a-room message is shown.
					final int guestChecked = guest.length() > 0 ? Integer.parseInt(guest) : 0;
					if (guestChecked < roomChecked) {
						errorMsg = "入住人数应大于房间数，\r\n每个房间至少入住1人。";
					}

					// Example: 2 rooms allow 2 to 8 guests, so 9 fails here and 1 fails the check
					// above.
					if (guestChecked > 4 * roomChecked) {
						errorMsg = "每个房间最多入住4人，\r\n请检查入住人数。";
					}
					final String fromStr = checkInField.getString();
					final String endStr = checkOutField.getString();
					Date from = parseDate(fromStr);
					Date end = parseDate(endStr); 
					// parseDate keeps the current time of day for both dates, so a one-night stay
					// differs by exactly 24 hours and passes, while equal dates differ by 0 and
					// fail.
					if (end.getTime() < from.getTime() + 3600 * 24 * 1000) {
						errorMsg = "入住时间必须早于离店时间！";
					}
					Date today = new Date();
					// Check-in is rejected only once now is more than a day past its parsed time,
					// so today's date passes and yesterday's normally fails.
					if (today.getTime() > from.getTime() + 3600 * 24 * 1000) {
						errorMsg = "入住时间必须晚于当前时刻！";
					}
					// The range checks above ran on parseDate's fallback of the current time for
					// malformed text; this format message replaces whatever they produced.
					if (!(StringUtil.isValidDate(fromStr, "-") && StringUtil
							.isValidDate(endStr, "-"))) {
						errorMsg = AppResources.dateFormatErrorMsg;
					}
					final String city = cityField.getString();
					if (city.length() == 0) {
						errorMsg = "请输入酒店所在城市！";
					}
					
					

					final String keyword = keywordField.getString();
					// Star and price are sent as raw popup indexes, so 0 means the first entry of
					// each list.
					final String star = Integer.toString(starChoice.getSelectedIndex());
					final String price = Integer.toString(priceChoice.getSelectedIndex());
					if (errorMsg.length() > 0) {
						listener.handleCommand(3005, new Object[]{errorMsg});
						return;
					}
					// On success the listener gets code 3009 and an array in this order: city,
					// keyword, check-in Date, check-out Date, star index, price index, room count,
					// and the guest text as typed.
					listener.handleCommand(
							3009, new Object[] {city, keyword, from, end, star, price, room, guest});
				}
			}
		});
		// Stays null until show supplies the listener.
		listener = null;

	}

	public final void reset() {
		// show appends without clearing the form, so calling reset between two shows keeps the
		// items from being added twice.
		this.deleteAll();
		cityField = null;
		keywordField = null;
		checkInField = null;
		checkOutField = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(okCommand);
		okCommand = null;
	}

	public final void show(ScreenListener listener, Object[] obj) {
		this.listener = listener;
		cityField = null;
		cityField = new TextField("输入城市*：", "", 64, TextField.ANY);
		// obj[0] prefills the city; obj[1], when the array is long enough, prefills the keyword.
		if (obj != null && obj[0] != null) {
			cityField.setString((String) obj[0]);
		} 
			
		keywordField = null;
		keywordField = new TextField("关键字：", "", 64, TextField.ANY);
		if (obj != null && obj.length > 1 && obj[1] != null) {
			keywordField.setString((String) obj[1]); 
		}	
		
		checkInField = null;
		checkOutField = null;
		// Check-in defaults to today and check-out to today plus 24 hours, both formatted with '-'
		// separators to fit the 10-character fields.
		Date today = new Date();
		String today_str = StringUtil.formatDate(today, "-");
		checkInField = new TextField("入住日期:(例2008-07-24)", today_str,
				10, TextField.ANY);
		
		today.setTime(today.getTime() + 3600 * 24 * 1000);
		String tomorrow_str = StringUtil.formatDate(today, "-");		
		checkOutField = new TextField("离店日期:(例2008-07-24)", tomorrow_str,
				10, TextField.ANY);		
		append(cityField);		
		append(keywordField);
		append(checkInField);
		append(checkOutField);
				
		String[] roomStr = { "1", "2", "3", "4", "5" };

		roomChoice = null;
		roomChoice = new ChoiceGroup("选择房间数：", Choice.POPUP, roomStr, null);
		append(roomChoice);		

		guestField = null;			
		// Numeric field of at most two digits, starting at one guest.
		guestField = new TextField("入住人数：", "1", 2, TextField.NUMERIC);
		append(guestField);
		
		
		String[] starStr = { "不限", "一星", "二星", "三星", "四星", "五星" };
			
		starChoice = null;
		starChoice = new ChoiceGroup("星级：", Choice.POPUP, starStr, null);
		append(starChoice);
				
		String[] priceStr = { "不限", "RMB 200以下", "RMB 201-300",
				"RMB 301-400", "RMB 401-500", "RMB 501-800", "RMB 801-1200",
				"RMB 1200以上" };
	
		priceChoice = null;
		priceChoice = new ChoiceGroup("价格范围：", Choice.POPUP, priceStr, null);
		append(priceChoice);

		// The commands are created anew on every show, which is why reset removes them by
		// reference before dropping them.
		backCommand = new Command("返回", Command.BACK, 1);
		okCommand = new Command("确认", Command.ITEM, 2);
		this.addCommand(backCommand);
		this.addCommand(okCommand);
	}

	/**
	 * Reads fixed offsets from a 10-character yyyy-MM-dd string; other input (see
	 * StringUtil.isValidDate) returns the current time. The time of day is always taken from now.
	 */
	private static Date parseDate(String dateString) {
		Calendar instance = Calendar.getInstance();
		if (StringUtil.isValidDate(dateString, "-")) {
			// Fixed offsets assume the year at positions 0 to 3, the month at 5 to 6 and the day
			// at 8 to 9.
			String yearStr = dateString.substring(0, 4);
			String monthStr = dateString.substring(5, 7); 
			String dayStr = dateString.substring(8, 10); 
			int year = Integer.parseInt(yearStr);
			int month = Integer.parseInt(monthStr);
			int date = Integer.parseInt(dayStr);
			instance.set(Calendar.YEAR, year);
			// Calendar months are zero-based, so the text month 07 is stored as 6.
			instance.set(Calendar.MONTH, month - 1);
			instance.set(Calendar.DAY_OF_MONTH, date);
		}	
		return instance.getTime();
	}

}
