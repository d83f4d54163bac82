package unnamed;

import java.util.Vector;

/**
 * The cities of a weather reply (UserProfile per city).
 */
public final class Catalog {

	private Vector items = new Vector();

	public final void addItem(UserProfile item) {
		items.addElement(item);
	}

	public final UserProfile getItem(int index) {
		return (UserProfile) items.elementAt(index);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
	}
}
