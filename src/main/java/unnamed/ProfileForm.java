/*
 * Form for editing a UserInfo profile. show fills text fields, a gender choice and a birth date
 * from the profile passed as params[0], and adds back and submit commands. Submit writes every
 * field back into that same profile object and passes it to the parent screen with code 4100. Back
 * reports code 4015 with no data. show appends to the form rather than replacing its contents, so
 * reset, which empties the form and drops both commands, belongs between two calls to show.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class ProfileForm extends FormPage {
    private ScreenListener parentScreen;
    private Command backCommand;
    private Command submitCommand;
    private TextField nicknameField;
    private TextField phoneField;
    private TextField emailField;
    private TextField bioField;
    private TextField cityField;
    private ChoiceGroup genderGroup;
    private DateField birthDateField;
    /**
     * Edited in place on submit. It may be null, in which case the fields start empty and submit
     * sends null.
     */
    private UserInfo profile;

    public ProfileForm(String title) {
        super(title);
        // An inner-class listener is used so it can read the fields that show creates.
        this.setCommandListener(this.new FormCommandListener());
        this.parentScreen = null;
    }

    /**
     * MIDP ignores removeCommand(null), so reset also works before the first show.
     */
    public final void reset() {
        this.deleteAll();
        this.removeCommand(this.backCommand);
        this.backCommand = null;
        this.removeCommand(this.submitCommand);
        this.submitCommand = null;
    }

    /**
     * params[0] must be a UserInfo or null; any other type throws ClassCastException.
     */
    public final void show(ScreenListener parent, Object[] params) {
        this.profile = (UserInfo) params[0];

        this.parentScreen = parent;

        this.backCommand = new Command("返回", Command.BACK, 1);
        this.submitCommand = new Command("提交", Command.ITEM, 2);
        this.addCommand(this.backCommand);
        this.addCommand(this.submitCommand);

        this.nicknameField = null;
        // A TextField's maximum size also bounds its initial text: under MIDP, a stored value
        // longer than 64 makes the constructor throw IllegalArgumentException. A null value gives
        // an empty field.
        this.nicknameField = new TextField("昵称：", this.profile != null ? this.profile.nickname : "", 64, 0);
        this.append(this.nicknameField);

        String[] genderChoices = new String[]{"男", "女"};
        int selectedGender = 0;
        // The first choice is the default. The second is selected only when the stored gender
        // contains the second choice's string.
        if (this.profile != null && this.profile.gender != null && this.profile.gender.indexOf("女") >= 0) {
            selectedGender = 1;
        }

        this.genderGroup = null;
        this.genderGroup = new ChoiceGroup("性别：", Choice.POPUP, genderChoices, null);
        this.genderGroup.setSelectedIndex(selectedGender, true);
        this.append(this.genderGroup);

        this.birthDateField = null;
        this.birthDateField = new DateField("出生年/月/日：", DateField.DATE);
        // Without a 10-character birthday, the field shows the current date. Otherwise characters
        // 0-4, 5-7 and 8-10 are parsed, so "1990/05/17" gives year 1990, month index 4 (Calendar
        // months start at 0) and day 17. A non-numeric part throws NumberFormatException out of
        // show.
        Calendar cal = Calendar.getInstance();
        // stored as yyyy/mm/dd
        if (this.profile != null && this.profile.birthday != null && this.profile.birthday.length() == 10) {
            String years = this.profile.birthday.substring(0, 4);
            String months = this.profile.birthday.substring(5, 7);
            String days = this.profile.birthday.substring(8, 10);
            int year = Integer.parseInt(years);
            int month = Integer.parseInt(months);
            int day = Integer.parseInt(days);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DAY_OF_MONTH, day);
        }
        Date birthDate = cal.getTime();
        this.birthDateField.setDate(birthDate);
        this.append(this.birthDateField);

        this.phoneField = null;
        // Limited to 16 characters, with the PHONENUMBER constraint.
        this.phoneField = new TextField("手机：", this.profile != null ? this.profile.mobile : "", 16, TextField.PHONENUMBER);
        this.append(this.phoneField);

        this.emailField = null;
        this.emailField = new TextField("Email：", this.profile != null ? this.profile.email : "", 64, TextField.EMAILADDR);
        this.append(this.emailField);

        this.cityField = null;
        this.cityField = new TextField("城市：", this.profile != null ? this.profile.city : "", 64, 0);
        this.append(this.cityField);

        this.bioField = null;
        this.bioField = new TextField("个人说明：", this.profile != null ? this.profile.note : "", 128, 0);
        this.append(this.bioField);
    }

    /**
     * Every field is read before the command is checked, so both commands depend on show having
     * run.
     */
    class FormCommandListener implements CommandListener {
        public final void commandAction(Command cmd, Displayable displayable) {
            String nickName = ProfileForm.this.nicknameField.getString();
            String gender = (ProfileForm.this.genderGroup.getSelectedIndex() == 0) ? "男" : "女";
            Date birth = ProfileForm.this.birthDateField.getDate();
            String phone = ProfileForm.this.phoneField.getString();
            String email = ProfileForm.this.emailField.getString();
            String city = ProfileForm.this.cityField.getString();
            String bio = ProfileForm.this.bioField.getString();

            if (cmd == ProfileForm.this.backCommand) {
                // Back discards any edits.
                ProfileForm.this.parentScreen.handleCommand(4015, null);
                return;
            }
            if (cmd == ProfileForm.this.submitCommand) {
                if (ProfileForm.this.profile != null) {
                    ProfileForm.this.profile.nickname = nickName;
                    ProfileForm.this.profile.gender = gender;
                    Calendar bc = Calendar.getInstance();
                    bc.setTime(birth);
                    // Written back as yyyy/mm/dd with the month and day zero-padded, the same
                    // layout that show parses. Example: 5 March 1990 gives month 2+1 = 3 and day
                    // 5, so "1990/03/05".
                    String y = Integer.toString(bc.get(Calendar.YEAR));
                    String m = null;
                    int mi = bc.get(Calendar.MONTH) + 1;
                    if (mi < 10) {
                        m = new StringBuffer("0").append(Integer.toString(mi)).toString();
                    } else {
                        m = Integer.toString(mi);
                    }
                    String d = null;
                    int di = bc.get(Calendar.DAY_OF_MONTH);
                    if (di < 10) {
                        d = new StringBuffer("0").append(Integer.toString(di)).toString();
                    } else {
                        d = Integer.toString(di);
                    }
                    ProfileForm.this.profile.birthday = new StringBuffer(String.valueOf(y)).append("/").append(m).append("/").append(d).toString();
                    ProfileForm.this.profile.mobile = phone;
                    ProfileForm.this.profile.email = email;
                    ProfileForm.this.profile.city = city;
                    ProfileForm.this.profile.note = bio;
                }
                // Sent even when profile is null, in which case the array holds a single null.
                Object[] p = new Object[]{ProfileForm.this.profile};
                ProfileForm.this.parentScreen.handleCommand(4100, p);
            }
        }
    }
}
