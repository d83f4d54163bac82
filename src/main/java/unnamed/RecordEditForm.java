/*
 * Form that edits a Draft. show takes the draft from args[0], then adds back and submit commands
 * and three text fields prefilled from the draft's mood, place and content. reset removes every
 * item and both commands so that show can run again without duplicates. RecordEditListener reads
 * the fields, commands and draft through the static accessors.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

/**
 * Allows user to edit the mood, place and content of a record.
 */
public final class RecordEditForm extends FormPage {
  private ScreenListener controller;

  private Command backCommand;
  private Command submitCommand;
  private TextField moodField;
  private TextField placeField;
  private TextField contentField;
  private Draft record;

  public RecordEditForm(String title) {
    super(title);
    setCommandListener(new RecordEditListener(this));
    controller = null;
  }

  public final void reset() {
    deleteAll();

    removeCommand(backCommand);
    backCommand = null;
    removeCommand(submitCommand);
    submitCommand = null;
  }

  public final void show(ScreenListener controller, Object[] args) {
    this.record = (Draft) args[0];

    this.controller = controller;

    // New commands are built on every show; the listener compares commands by identity, so it must
    // see these same instances.
    backCommand = new Command("返回", Command.BACK, 1);
    submitCommand = new Command("提交", Command.ITEM, 2);
    addCommand(backCommand);
    addCommand(submitCommand);

    // Mood and place take up to 64 characters and content up to 2048; constraint 0 allows any
    // text.
    moodField = new TextField("心情", record.mood, 0x40,
        0);
    append(moodField);

    placeField = new TextField("地点", record.place, 0x40,
        0);
    append(placeField);

    contentField = new TextField("内容", record.content, 0x800,
        0);
    append(contentField);
  }

  public static Command getBackCommand(RecordEditForm form) {
    return form.backCommand;
  }

  public static ScreenListener getController(RecordEditForm form) {
    return form.controller;
  }

  public static Command getSubmitCommand(RecordEditForm form) {
    return form.submitCommand;
  }

  public static TextField getMoodField(RecordEditForm form) {
    return form.moodField;
  }

  public static TextField getPlaceField(RecordEditForm form) {
    return form.placeField;
  }

  public static TextField getContentField(RecordEditForm form) {
    return form.contentField;
  }

  public static Draft getRecord(RecordEditForm form) {
    return form.record;
  }
}
