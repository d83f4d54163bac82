/*
 * Shows a single-line text field titled for line input, with back and confirm commands. show must
 * run before use, because it creates the commands and the field and stores the listener. Back
 * sends 4015, and confirm sends 4030 with the text only when the text is non-empty. reset removes
 * the field and commands again, so each show starts fresh.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class LineEditForm extends FormPage{
    private TextField lineField;
    private Command backCommand;
    private Command confirmCommand;
    private ScreenListener listener;

    public LineEditForm(String label){
        super(label);
        this.setCommandListener(new CommandListener(){
            public final void commandAction( final Command c, final Displayable s){
                if (c == backCommand){
                    listener.handleCommand(4015, null);
                } else if(c == confirmCommand ){
                    String line = null;
                    // Empty text sends nothing, so the form stays open.
                    if((line=lineField.getString()).length()>0){
                        Object[] listeners={line};
                        listener.handleCommand(4030, listeners);
                    }
                }
            }
        });
        this.listener=null;
    }
    
    /**
     * Reset removes the commands and drops their references; show adds new ones.
     */
    public final void reset(){
        // Call this only after show: it removes the commands and drops their references.
        this.deleteAll();
        lineField=null;
        removeCommand(backCommand);
        backCommand=null;
        removeCommand(confirmCommand);
        confirmCommand=null;
    }
    public final void show(ScreenListener l,Object[] data) {
        listener=l;
        backCommand=new Command("返回",Command.BACK, 1);
        confirmCommand=new Command("确认",Command.ITEM, 2);
        
        this.addCommand(backCommand);
        this.addCommand(confirmCommand);
        
        lineField=null;
        // The field starts with data[0] as its text and takes at most 64 characters.
        lineField = new TextField("输入线路：",(String)data[0],64,TextField.ANY);
        this.append(lineField);
    }
}
