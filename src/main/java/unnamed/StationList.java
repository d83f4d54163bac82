package unnamed;

import java.util.Vector;

/**
 * The trains that stop at a station (TextRecord per train).
 */
public final class StationList {

	private Vector items = new Vector();

	public final void addStation(TextRecord item) {
		items.addElement(item);
	}

	public final TextRecord getStation(int index) {
		return (TextRecord) items.elementAt(index);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
	}
}
