package unnamed;

import java.util.Vector;

/**
 * Typed wrapper over a Vector of GameItem.
 */
public final class RecordList {

	/**
	 * index and offset are plain public fields. clear leaves them unchanged.
	 */
	public int page = 0;
	public int pageCount = 0;
	
	private Vector options = new Vector();

	/**
	 * index from 0, 1, 2, 3...
	 * @return Element
	 */
	public final GameItem get(int index) {
		return (GameItem) options.elementAt(index);
	}

	/**
	 * Add an item into list
	 */
	public final void add(GameItem item) {
		options.addElement(item);
	}
	
	public final void clear() {
		options.removeAllElements();
	}

	/**
	 * Return the size of the elements in the list
	 * @return Int the count of the elements in the list
	 */
	public final int size() {
		return options.size();
	}

}
