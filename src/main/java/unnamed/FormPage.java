package unnamed;

import javax.microedition.lcdui.Form;

/**
 * An input form shown through Eu169MIDlet.showForm. show gets the screen that opened the form
 * (which receives the form's commands) and the arguments to fill in; reset is called before the
 * form is replaced by the next one.
 */
public abstract class FormPage extends Form {

	public FormPage(String title) {
		super(title);
	}

	public abstract void reset();

	public abstract void show(ScreenListener caller, Object[] args);
}
