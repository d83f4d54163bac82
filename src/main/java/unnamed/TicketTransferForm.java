/*
 * Builds a MIDP form for entering a ticket transfer and reports the result to a ScreenListener.
 * show stores the listener, adds back and confirm commands and appends a date field, a popup
 * choice and seven text fields; reset removes them all and nulls the references again. The command
 * listener installed by the constructor reads the fields through the static accessors, so they
 * must exist, which holds between a show and the next reset. Back sends code 4015 with no data,
 * while confirm packs twelve strings into an array and sends them with code 3080 when the required
 * fields hold text.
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

public final class TicketTransferForm extends FormPage
{
  /**
   * Receives the command codes; null until show supplies it.
   */
  private ScreenListener handler;

  private Command backCommand;

  private Command confirmCommand;

  private TextField trainField;

  private TextField fromField;

  private TextField toField;

  private TextField ticketCountField;

  private TextField contactField;

  private TextField remarkField;

  private TextField priceField;

  private ChoiceGroup typeGroup;

  private DateField transferDateField;

  public TicketTransferForm(String title)
  {
    super(title);
    this.setCommandListener(new CommandListener() {
        public final void commandAction(Command command, Displayable displayable) {
        // Back reports code 4015 with a null payload and reads no fields.
        if (command == getBackCommand(TicketTransferForm.this))
        {
          getHandler(TicketTransferForm.this).handleCommand(4015, null);
          return;
        }
        if (command == getConfirmCommand(TicketTransferForm.this)) {
          String train = getTrainField(TicketTransferForm.this).getString();
          String from = getFromField(TicketTransferForm.this).getString();
          String to = getToField(TicketTransferForm.this).getString();
          String ticketCount = getTicketCountField(TicketTransferForm.this).getString();
          String contact = getContactField(TicketTransferForm.this).getString();
          String remark = getRemarkField(TicketTransferForm.this).getString();
          String price = getPriceField(TicketTransferForm.this).getString();
          Date date = getTransferDateField(TicketTransferForm.this).getDate();
          // Calendar.get(1), get(2) and get(5) are YEAR, the zero-based MONTH and DAY_OF_MONTH,
          // which is why one is added to the month.
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          // format the transfer date as yyyy-MM-dd
          String year = Integer.toString(calendar.get(1));
          int monthValue = calendar.get(2) + 1;
          String month;
          // Single-digit values get a leading zero, so a month value of 3 becomes "03" while 11
          // stays "11", keeping the yyyy-MM-dd width.
          if (monthValue < 10) month = (new StringBuffer("0").append(Integer.toString(monthValue))).toString();
          else month = Integer.toString(monthValue);
          int dayValue = calendar.get(5);
          String day;
          if (dayValue < 10) day = (new StringBuffer("0")).append(Integer.toString(dayValue)).toString();
          else day = Integer.toString(dayValue);
          String transferDate = (new StringBuffer(String.valueOf(year))).append("-").append(month).append("-").append(day).toString();
          String state = "0";
          // The type is the selected position among the seven choices, 0 for the first, sent as a
          // decimal string.
          String type = Integer.toString(getTypeGroup(TicketTransferForm.this).getSelectedIndex());
          String firstBlank = "";
          String secondBlank = "";
          // Only from, to, ticket count and contact need text; train, remark and price may be
          // empty. If a required one is empty, confirm sends nothing and shows no message.
          if (from.length() > 0 && to.length() > 0 && ticketCount.length() > 0 && contact.length() > 0 && transferDate.length() > 0) {
            // The handler receives the values in this fixed order, with state always "0" and two
            // empty strings just before the price in the last slot.
            Object values[] = {
              train, from, to, ticketCount, contact, remark, transferDate, state, type, firstBlank,
              secondBlank, price
            };
            getHandler(TicketTransferForm.this).handleCommand(3080, values);
          }
        }
        }
        });
    handler = null;
  }

  /**
   * Deletes every item and removes both commands; show must run again before the form is usable,
   * since the listener reads the fields nulled here.
   */
  public final void reset()
  {
    deleteAll();
    trainField = null;
    fromField = null;
    toField = null;
    ticketCountField = null;
    contactField = null;
    remarkField = null;
    priceField = null;
    typeGroup = null;
    transferDateField = null;
    removeCommand(backCommand);
    backCommand = null;
    removeCommand(confirmCommand);
    confirmCommand = null;
  }

  /**
   * Expects a form emptied by reset, because it appends to whatever items are present and adds
   * fresh commands. Items appear in append order: date first, then from, to, train, type, price,
   * count, contact and remark.
   */
  public final void show(ScreenListener listener, Object args[])
  {
    handler = listener;
    // Command types 2 and 8 are the MIDP BACK and ITEM types, with priorities 1 and 2.
    backCommand = new Command("\u8FD4\u56DE", 2, 1);
    confirmCommand = new Command("\u786E\u8BA4", 8, 2);
    addCommand(backCommand);
    addCommand(confirmCommand);
    String as[] = {
      "\u4EFB\u610F", "\u7AD9\u7968", "\u786C\u5EA7", "\u8F6F\u5EA7", "\u786C\u5367", "\u8F6F\u5367", "\u5B66\u751F\u7968"
    };
    typeGroup = null;
    // Choice type 4 is POPUP, allowing one selection at a time.
    typeGroup = new ChoiceGroup("* \u7C7B\u578B", 4, as, null);
    trainField = null;
    trainField = new TextField("\u8F66\u6B21\uFF1A", "", 64, 0);
    fromField = null;
    fromField = new TextField("* \u53D1\u7AD9\uFF1A", "", 64, 0);
    toField = null;
    toField = new TextField("* \u5230\u7AD9\uFF1A", "", 64, 0);
    ticketCountField = null;
    // Constraint 2 is NUMERIC for the ticket count; the other text fields use 0, ANY, with 64
    // characters or 128 for the remark.
    ticketCountField = new TextField("* \u7968\u6570\uFF1A", "", 64, 2);
    contactField = null;
    contactField = new TextField("* \u8054\u7CFB\u65B9\u6CD5\uFF1A", "", 64, 0);
    remarkField = null;
    remarkField = new TextField("\u5176\u4ED6\u8BF4\u660E\uFF1A", "", 128, 0);
    priceField = null;
    priceField = new TextField("\u4EF7\u683C\uFF1A", "", 64, 0);
    transferDateField = null;
    // Mode 1 shows the date only; it starts at the current date, so getDate has a value when
    // confirm reads it.
    transferDateField = new DateField("\u8F6C\u8BA9\uFF1A", 1);
    Date date = new Date();
    transferDateField.setDate(date);
    append(transferDateField);

    append(fromField);
    append(toField);
    append(trainField);
    append(typeGroup);
    append(priceField);
    append(ticketCountField);
    append(contactField);
    append(remarkField);
  }

  /**
   * These static accessors let the anonymous listener reach the private fields; each returns the
   * field of the given form, null outside show.
   */
  public static Command getBackCommand(TicketTransferForm form)
  {
    return form.backCommand;
  }

  public static ScreenListener getHandler(TicketTransferForm form)
  {
    return form.handler;
  }

  public static Command getConfirmCommand(TicketTransferForm form)
  {
    return form.confirmCommand;
  }

  public static TextField getTrainField(TicketTransferForm form)
  {
    return form.trainField;
  }

  public static TextField getFromField(TicketTransferForm form)
  {
    return form.fromField;
  }

  public static TextField getToField(TicketTransferForm form)
  {
    return form.toField;
  }

  public static TextField getTicketCountField(TicketTransferForm form)
  {
    return form.ticketCountField;
  }

  public static TextField getContactField(TicketTransferForm form)
  {
    return form.contactField;
  }

  public static TextField getRemarkField(TicketTransferForm form)
  {
    return form.remarkField;
  }

  public static TextField getPriceField(TicketTransferForm form)
  {
    return form.priceField;
  }

  public static DateField getTransferDateField(TicketTransferForm form)
  {
    return form.transferDateField;
  }

  public static ChoiceGroup getTypeGroup(TicketTransferForm form)
  {
    return form.typeGroup;
  }
}
