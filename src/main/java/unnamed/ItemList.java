/*
 * Vector-backed list of Detail items. getItem casts the element at an index, which must lie
 * between zero and size() minus one.
 */
package unnamed;

import java.util.Vector;

public final class ItemList {
	private Vector items;

	public ItemList() {
		this.items = new Vector();
	}

	public Detail getItem(int index) {
		return (Detail) items.elementAt(index);
	}

	public void add(Detail item) {
		items.addElement(item);
	}

	public void clear() {
		items.removeAllElements();
	}

	public int size() {
		return items.size();
	}
}
