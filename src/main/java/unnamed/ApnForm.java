/*
 * Presents an exclusive choice of four access-point options and reports the chosen APN string to
 * the MIDlet. show must run before the form is used: it stores the owner, creates the back and
 * confirm commands, and builds the choice group, preselecting an option from the APN passed in.
 * reset removes these again, so a later show starts from an empty form. The command listener set
 * in the constructor reads those fields, so it relies on show having run.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ApnForm extends FormPage
{
    /**
     * Set by show; the back command is forwarded to it as command 4015 with no parameters.
     */
    private ScreenListener owner;
    private Command backCommand;
    private Command okCommand;
    private ChoiceGroup apnGroup;

    public ApnForm(String title)
    {
        super(title);

        this.setCommandListener(new CommandListener()
        {

            public final void commandAction(Command cmd, Displayable displayable)
            {
                if (cmd == backCommand)
                {
                    owner.handleCommand(4015, null);
                }
                else if (cmd == okCommand)
                {
                    // Maps the selected index to an APN string. Indices 1 and 2 both yield
                    // "CMNET", so the wired and WLAN choices report the same value. An index
                    // outside 0 to 3 leaves the empty string.
                    String apn = "";
                    int index = apnGroup.getSelectedIndex();

                    if (index == 0)
                    {
                        // cmwap代理方式
                        apn = "CMWAP";
                    }
                    else if (index == 1 || index == 2)
                    {
                        // CMNET直连或者 WLAN/WIFI
                        apn = "CMNET";
                    }
                    else if (index == 3)
                    {
                        apn = "DIANXIN";
                    }

                    Object[] params = {apn};
                    // With no MIDlet assigned, the choice is dropped and nothing is reported.
                    if (midlet == null)
                        return;
                    midlet.onApnSelected(params);
                }
            }
        });

        owner = null;
    }

    // 重置
    public final void reset()
    {
        // Removing the items and commands lets the next show rebuild them without appending a
        // second set.
        this.deleteAll();

        apnGroup = null;

        removeCommand(backCommand);
        backCommand = null;
        removeCommand(okCommand);
        okCommand = null;
    }

    public final void show(ScreenListener l, Object[] params)
    {
        String apnSelected = "";
        if (params != null && params.length > 0 && params[0] != null)
            apnSelected = (String) params[0];

        // "CMNET" preselects index 1 and "DIANXIN" index 3; any other value selects index 0.
        int selectIndex = 0;//默认选择cmwap
        if (apnSelected.equals("CMNET"))
            selectIndex = 1;
        else if (apnSelected.equals("DIANXIN"))
            selectIndex = 3;

        owner = l;

        backCommand = new Command("返回", Command.BACK, 1);
        okCommand = new Command("确认", Command.ITEM, 2);

        this.addCommand(backCommand);
        this.addCommand(okCommand);

        apnGroup = null;
        String[] apn = {"CMWAP代理", "CMNET直连互联网", "WLAN/WIFI", "电信代理"};
        apnGroup = new ChoiceGroup("请选择接入点", ChoiceGroup.EXCLUSIVE, apn, null);
        // Because "CMNET" maps back to index 1, a form reopened with "CMNET" shows the wired
        // option even if WLAN/WIFI was the option picked.
        apnGroup.setSelectedIndex(selectIndex, true);
        this.append(apnGroup);
    }

    /**
     * Not set by this class; the confirm handler reports the chosen APN through it as a
     * one-element array.
     */
    public Eu169MIDlet midlet;
}
