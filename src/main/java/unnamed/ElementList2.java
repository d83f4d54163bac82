package unnamed;

import java.util.Vector;

/**
 * Typed wrapper over a Vector. get casts each element back to ItemList4.
 */
public final class ElementList2 {

	private Vector items = new Vector();

	/**
	 * index from 0, 1, 2, 3...
	 * @return Element
	 */
	public final ItemList4 get(int index) {
		return (ItemList4) items.elementAt(index);
	}

	/**
	 * Add an item into list
	 */
	public final void add(ItemList4 item) {
		items.addElement(item);
	}

	/**
	 * Return the size of the elements in the list
	 * @return Int the count of the elements in the list
	 */
	public final int size() {
		return items.size();
	}

}
