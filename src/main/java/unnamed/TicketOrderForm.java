/*
 * Collects a wanted-ticket posting. show creates the commands and fields, the listener registered
 * in the constructor reads them when a command fires, and reset removes them all. Back sends 4015
 * with no data. Confirm formats the date field, builds a nine-element array and sends 3089 only
 * when the four required fields are filled. After reset, show must run again, because the listener
 * dereferences fields that reset sets to null.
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

/**
 * Form for posting a wanted ticket (3089). Like TicketTransferForm without remark and price;
 * show must run before any command arrives.
 */
public final class TicketOrderForm extends FormPage
{
  private ScreenListener handler;
  private Command backCommand;
  private Command confirmCommand;
  private TextField trainField;
  private TextField fromField;
  private TextField toField;
  private TextField ticketCountField;
  private TextField contactField;
  private ChoiceGroup typeGroup;
  private DateField orderDateField;

  public TicketOrderForm(String title)
  {
    super(title);
    this.setCommandListener(new CommandListener() {
        public final void commandAction(Command command, Displayable displayable) {
        // Back returns at once, so the confirm branch below never runs for it.
        if (command == backCommand)
        {
          handler.handleCommand(4015, null);
          return;
        }
        if (command == confirmCommand) {
          String train = trainField.getString();
          String from = fromField.getString();
          String to = toField.getString();
          String ticketCount = ticketCountField.getString();
          String contact = contactField.getString();
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(orderDateField.getDate());
          // yyyy-MM-dd
          int monthValue = calendar.get(Calendar.MONTH) + 1;
          int dayValue = calendar.get(Calendar.DAY_OF_MONTH);
          // Calendar months start at 0, so month index 2 becomes 3 and is written "03"; day 7
          // becomes "07" and day 15 stays "15".
          String orderDate = Integer.toString(calendar.get(Calendar.YEAR)) + "-"
              + (monthValue < 10 ? "0" : "") + monthValue + "-" + (dayValue < 10 ? "0" : "") + dayValue;
          // Fixed at "0" for every posting this form sends.
          String state = "0";
          // Index of the chosen entry in the seven-entry popup, as a decimal string, so the first
          // entry gives "0".
          String type = Integer.toString(typeGroup.getSelectedIndex());
          // Only from, to, ticket count and contact are required, as in TicketTransferForm.
          if (from.length() > 0 && to.length() > 0 && ticketCount.length() > 0 && contact.length() > 0) {
            // TrainScreen reads them by position as tid, start, dest, tnum, tel, date, type, ttype, sub.
            Object values[] = {
              train, from, to, ticketCount, contact, orderDate, state, type, ""
            };
            handler.handleCommand(3089, values);
          }
        }
        }
        });
    // The listener reads handler only when a command arrives, so it sees the listener that show
    // assigns.
    handler = null;
  }

  public final void reset()
  {
    deleteAll();
    trainField = null;
    fromField = null;
    toField = null;
    ticketCountField = null;
    contactField = null;
    typeGroup = null;
    orderDateField = null;
    // Each command is removed through its old reference before that reference is dropped; show
    // then adds new Command objects.
    removeCommand(backCommand);
    backCommand = null;
    removeCommand(confirmCommand);
    confirmCommand = null;
  }

  public final void show(ScreenListener listener, Object args[])
  {
    handler = listener;
    backCommand = new Command("\u8FD4\u56DE", Command.BACK, 1);
    confirmCommand = new Command("\u786E\u8BA4", Command.ITEM, 2);
    addCommand(backCommand);
    addCommand(confirmCommand);
    String as[] = {
      "\u4EFB\u610F", "\u7AD9\u7968", "\u786C\u5EA7", "\u8F6F\u5EA7", "\u786C\u5367", "\u8F6F\u5367", "\u5B66\u751F\u7968"
    };
    typeGroup = new ChoiceGroup("* \u7C7B\u578B", ChoiceGroup.POPUP, as, null);
    trainField = new TextField("\u8F66\u6B21\uFF1A", "", 64, TextField.ANY);
    fromField = new TextField("* \u53D1\u7AD9\uFF1A", "", 64, TextField.ANY);
    toField = new TextField("* \u5230\u7AD9\uFF1A", "", 64, TextField.ANY);
    // NUMERIC limits the ticket count to digits.
    ticketCountField = new TextField("* \u7968\u6570\uFF1A", "", 64, TextField.NUMERIC);
    contactField = new TextField("* \u8054\u7CFB\u65B9\u6CD5\uFF1A", "", 64, TextField.ANY);
    // Preset to today so the confirm handler has a date.
    orderDateField = new DateField("\u6C42\u8D2D\uFF1A", DateField.DATE);
    orderDateField.setDate(new Date());
    // The append order sets the on-screen order: date, start and end stations, train, type, count,
    // contact.
    append(orderDateField);
    append(fromField);
    append(toField);
    append(trainField);
    append(typeGroup);
    append(ticketCountField);
    append(contactField);
  }
}
