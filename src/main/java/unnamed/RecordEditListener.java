/*
 * Handles the two commands of a RecordEditForm. Back sends code 4015 with no arguments. Submit
 * copies the three field strings into the form's Draft and sends that same draft under code 3036.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Event handler for record edit form
 */
public final class RecordEditListener implements CommandListener {
  public final RecordEditForm form;

  RecordEditListener(RecordEditForm form) {
    this.form = form;
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command == RecordEditForm.getBackCommand(form)) {
      RecordEditForm.getController(form).handleCommand(4015, null);
    } else if (command == RecordEditForm.getSubmitCommand(form)) {
      String mood = RecordEditForm.getMoodField(form).getString();
      String place = RecordEditForm.getPlaceField(form).getString();
      String content = RecordEditForm.getContentField(form).getString();

      // The draft passed to show is changed in place rather than copied.
      RecordEditForm.getRecord(form).mood = mood;
      RecordEditForm.getRecord(form).place = place;
      RecordEditForm.getRecord(form).content = content;

      Object[] args = {RecordEditForm.getRecord(form)};
      RecordEditForm.getController(form).handleCommand(3036, args);
    }
  }
}
