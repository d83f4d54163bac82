/*
 * A phone-number registration form. Its commands exist only after show adds them, and reset
 * removes them. Back sends code 4015 with no arguments to the listener. Register sends 4053 with
 * the trimmed number, and only when it is not empty. The static getters give the anonymous command
 * handler access to the form's private fields.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends FormPage {
   private ScreenListener listener;
   private Command backCommand;
   private Command registerCommand;
   private TextField phoneField;

   public RegisterForm(String title) {
      super(title);
      this.setCommandListener(new CommandListener() {
         public final void commandAction(Command cmd, Displayable frame) {
            if (cmd == RegisterForm.getBackCommand(RegisterForm.this)) {
               RegisterForm.getListener(RegisterForm.this).handleCommand(4015, (Object[])null);
            } else if (cmd == RegisterForm.getRegisterCommand(RegisterForm.this)) {
               String phone = RegisterForm.getPhoneField(RegisterForm.this).getString().trim();
               // A blank or all-space entry is ignored and no event is sent.
               if (phone.length() > 0) {
                  Object[] params = new Object[]{phone};
                  RegisterForm.getListener(RegisterForm.this).handleCommand(4053, params);
               }
            }

         }
      });
      this.listener = null;
   }

   /**
    * Clears the fields and commands, so show must run again before the form can be used.
    */
   public final void reset() {
      this.deleteAll();
      this.phoneField = null;
      this.removeCommand(this.backCommand);
      this.backCommand = null;
      this.removeCommand(this.registerCommand);
      this.registerCommand = null;
   }

   public final void show(ScreenListener listener, Object[] args) {
      this.listener = listener;
      this.backCommand = new Command("返回", 2, 1);
      this.registerCommand = new Command("注册", 8, 2);
      this.addCommand(this.backCommand);
      this.addCommand(this.registerCommand);
      // Holds up to 64 characters. Constraint 3 is TextField.PHONENUMBER.
      this.phoneField = new TextField("手机号*：", "", 64, 3);
      this.append(AppResources.phoneHintText);
      this.append(this.phoneField);
   }

   public static Command getBackCommand(RegisterForm form) {
      return form.backCommand;
   }

   public static ScreenListener getListener(RegisterForm form) {
      return form.listener;
   }

   public static Command getRegisterCommand(RegisterForm form) {
      return form.registerCommand;
   }

   public static TextField getPhoneField(RegisterForm form) {
      return form.phoneField;
   }
}
