package unnamed;

import java.util.Vector;

/**
 * The articles of an RSS channel (TrainInfo per item).
 */
public final class RouteList {

	private Vector items = new Vector();

	public final void addRoute(TrainInfo item) {
		items.addElement(item);
	}

	public final TrainInfo getRoute(int index) {
		return (TrainInfo) items.elementAt(index);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
	}
}
