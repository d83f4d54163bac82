/*
 * Form for a route query. show adds back and confirm commands, two stop-name fields prefilled from
 * args[0] and args[1], and a popup choice of query mode. reset removes all of these so that show
 * can run again. RouteQueryListener reads them through the static accessors.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * Asks user to input start and destination bus stops to query for routes.
 */
public final class RouteQueryForm extends FormPage {
  private ScreenListener controller;

  private Command backCommand, okCommand;
  private TextField startField, destField;
  private ChoiceGroup modeGroup;

  public RouteQueryForm(String title) {
    super(title);
    setCommandListener(new RouteQueryListener(this));
    controller = null;
  }

  public final void reset() {
    deleteAll();

    startField = null;
    destField = null;
    // Each command is removed before its field is nulled, so the form keeps none of the old
    // commands.
    removeCommand(backCommand);
    backCommand = null;
    removeCommand(okCommand);
    okCommand = null;
    modeGroup = null;
  }

  public final void show(ScreenListener controller, Object[] args) {
    this.controller = controller;

    backCommand = new Command("返回", Command.BACK, 1);
    okCommand = new Command("确认", Command.ITEM, 2);

    addCommand(backCommand);
    addCommand(okCommand);

    // A null argument leaves the field empty, but args must still hold at least two elements; each
    // field accepts up to 64 characters of any text.
    if (args[0] != null) {
      startField = new TextField("输入起始车站名：", (String) args[0],
          0x40, 0);
    } else {
      startField = new TextField("输入起始车站名：", "",
          0x40, 0);
    }
    append(startField);

    if (args[1] != null) {
      destField = new TextField("输入目的车站名：", (String) args[1],
          0x40, 0);
    } else {
      destField = new TextField("输入目的车站名：", "",
          0x40, 0);
    }
    append(destField);

    // Index 0 keeps the stops in the entered order; for any other index RouteQueryListener swaps
    // the two names.
    String selections[] = {"站站查询", "反向查询"};
    modeGroup = new ChoiceGroup("选择查询方式", Choice.POPUP, selections, null);
    append(modeGroup);
  }

  public static Command getBackCommand(RouteQueryForm form) {
    return form.backCommand;
  }

  public static ScreenListener getController(RouteQueryForm form) {
    return form.controller;
  }

  public static Command getOkCommand(RouteQueryForm form) {
    return form.okCommand;
  }

  public static TextField getStartField(RouteQueryForm form) {
    return form.startField;
  }

  public static TextField getDestField(RouteQueryForm form) {
    return form.destField;
  }

  public static ChoiceGroup getModeGroup(RouteQueryForm form) {
    return form.modeGroup;
  }
}
