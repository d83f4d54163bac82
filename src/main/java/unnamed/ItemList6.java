package unnamed;

import java.util.Vector;

/**
 * Typed wrapper over a Vector of Entry.
 */
public final class ItemList6 {

	private Vector items = new Vector();

	/**
	 * index from 0, 1, 2, 3...
	 * @return Element
	 */
	public final Entry get(int index) {
		return (Entry) items.elementAt(index);
	}

	/**
	 * Add an item into list
	 */
	public final void add(Entry item) {
		items.addElement(item);
	}

	/**
	 * Return the size of the elements in the list
	 * @return Int the count of the elements in the list
	 */
	public final int size() {
		return items.size();
	}

	/**
	 * Removes every element, leaving size() at 0.
	 */
	public final void clear() {
		items.removeAllElements();
	}

}
