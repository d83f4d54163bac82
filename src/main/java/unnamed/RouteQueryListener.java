/*
 * Turns the commands of a RouteQueryForm into controller calls: back sends code 4015, and confirm
 * sends code 3072 with the two stop names.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Event listener for route query form
 */
public final class RouteQueryListener implements CommandListener {
  public final RouteQueryForm form;

  RouteQueryListener(RouteQueryForm form) {
    this.form = form;
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command == RouteQueryForm.getBackCommand(form)) {
      RouteQueryForm.getController(form).handleCommand(4015, null);
    } else if (command == RouteQueryForm.getOkCommand(form)) {
      String startNode = RouteQueryForm.getStartField(form).getString();
      String destNode = RouteQueryForm.getDestField(form).getString();

      // Nothing is sent unless both names are non-empty.
      if (startNode.length() > 0 && destNode.length() > 0) {
        if (RouteQueryForm.getModeGroup(form).getSelectedIndex() == 0) { // station-to-station query
          Object[] args = {startNode, destNode};
          RouteQueryForm.getController(form).handleCommand(3072, args);
        } else { // reverse query
          // Reverse mode puts the destination name first in args.
          Object[] args = {destNode, startNode};
          RouteQueryForm.getController(form).handleCommand(3072, args);
        }
      }
    }
  }
}
