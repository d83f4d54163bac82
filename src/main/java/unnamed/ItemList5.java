/*
 * Keeps ItemInfo objects in insertion order in a Vector; getItem returns null past the end rather
 * than throwing.
 */
package unnamed;

import java.util.Vector;

public final class ItemList5 {
	private Vector items;

	public ItemList5() {
		items = new Vector();
	}

	public void addItem(ItemInfo item) {
		items.addElement(item);
	}

	public ItemInfo getItem(int index) {
		if (index < items.size()) {
			return (ItemInfo) items.elementAt(index);
		} else {
			return null;
		}
	}

	public int size() {
		return items.size();
	}
}
