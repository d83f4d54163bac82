/*
 * Shows a search form with a text input and a popup choice of two search types. show builds the
 * field from data[0] as its label and data[1] as its initial text, and reset removes everything
 * show added. On OK the entered text is sent in a one-element array with 4098 when the first type
 * is chosen and 4099 for the second, even if the text is empty. Back sends 4015 with null.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class SearchForm extends FormPage
{
  private ScreenListener listener;
  private Command backCommand;
  private Command okCommand;
  private TextField inputField;
  private ChoiceGroup searchTypeGroup;
  public String title;

  public SearchForm(String title)
  {
    super(title);
    this.title = title;
    this.setCommandListener(new CommandListener()
    {
      public final void commandAction(Command cmd, Displayable disp)
      {
        if (cmd == SearchForm.this.backCommand)
        {
          SearchForm.this.listener.handleCommand(4015, null);
          return;
        }
        
        if (cmd == SearchForm.this.okCommand)
        {
          String query = SearchForm.this.inputField.getString();
          int searchType = SearchForm.this.searchTypeGroup.getSelectedIndex();

          Object[] data = { query };
          
          if (searchType == 0)
          {
            SearchForm.this.listener.handleCommand(4098, data);
            return;
          }
          
          if (searchType == 1)
            SearchForm.this.listener.handleCommand(4099, data);
        }
      }
    });

    this.listener = null;
  }

  public final void reset()
  {
    this.deleteAll();

    this.inputField = null;
    this.searchTypeGroup = null;
    this.removeCommand(this.backCommand);
    this.backCommand = null;
    this.removeCommand(this.okCommand);
    this.okCommand = null;
  }

  public final void show(ScreenListener listener, Object[] data)
  {
    this.listener = listener;

    this.backCommand = new Command("\u8fd4\u56de", 2, 1);
    this.okCommand = new Command("\u786e\u8ba4", 8, 2);
    this.addCommand(this.backCommand);
    this.addCommand(this.okCommand);

    // indexOf > 0 requires the substring to appear after the first character, so a title starting
    // with it does not match. Matching titles get a 64-character field with constraint 3
    // (TextField.PHONENUMBER); others get 256 characters with ANY.
    if ((this.title != null) && (this.title.indexOf("\u8054\u7cfb\u65b9\u5f0f") > 0))
      this.inputField = new TextField((String)data[0], (String)data[1], 64, 3);
    else {
      this.inputField = new TextField((String)data[0], (String)data[1], 256, 0);
    }
    append(this.inputField);

    this.searchTypeGroup = null;

    String[] radioLabels = { "\u641c\u7d22\u5173\u952e\u5b57", "\u641c\u7d22\u4e3b\u9898" };

    // Type 4 is Choice.POPUP. The first option is preselected, so getSelectedIndex returns 0
    // unless the user changes it.
    this.searchTypeGroup = new ChoiceGroup("\u8bf7\u9009\u62e9\u641c\u7d22\u7c7b\u578b", 4, radioLabels, null);
    this.searchTypeGroup.setSelectedIndex(0, true);

    append(this.searchTypeGroup);
  }
}
