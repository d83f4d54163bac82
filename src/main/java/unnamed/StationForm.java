/*
 * Asks for one bus station name. show builds the two commands and the text field and keeps the
 * listener. The command listener set in the constructor reads those fields when a command arrives,
 * and reset clears them so that show can build the page again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Bus station query. Back sends 4015; confirm sends 4034 with the station name, and nothing when
 * the field is empty.
 */
public final class StationForm extends FormPage{
    private TextField stationField;
    private Command backCommand;
    private Command confirmCommand;
    private ScreenListener listener;

    public StationForm(String label){
        super(label);
        // The listener reads backCommand, confirmCommand and stationField only when a command
        // arrives, so it relies on show having run since the last reset.
        this.setCommandListener(new CommandListener(){
            public final void commandAction( final Command c, final Displayable s){
                if (c == backCommand){
                    listener.handleCommand(4015, null);
                } else if(c == confirmCommand ){
                    String station = null;
                    // The read and the length test happen together; with an empty field no code is
                    // sent and the form stays up.
                    if((station=stationField.getString()).length()>0){
                        Object[] args={station};
                        listener.handleCommand(4034, args);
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
        this.deleteAll();
        stationField=null;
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

        // data[0] is the starting text; at most 64 characters fit the field.
        stationField = new TextField("输入车站：",(String)data[0],64,TextField.ANY);
        this.append(stationField);
    }
}
