package unnamed;

import java.util.Vector;

/**
 * The messages of a message box; enabled is true when the server has more of them.
 */
public final class ViewList {

	public boolean enabled;

	private Vector items = new Vector();

	public final void addItem(Message2 item) {
		items.addElement(item);
	}

	public final Message2 getItem(int index) {
		return (Message2) items.elementAt(index);
	}

	public final void removeItem(int index) {
		items.removeElementAt(index);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
	}
}
