/*
 * Keeps HotelRoom objects in insertion order in a Vector; getItem returns each one by index, cast
 * back to HotelRoom.
 */
package unnamed;

import java.util.Vector;

/**
 * Simple ordered list of HotelRoom items.
 */

public final class ItemList7 {

	private java.util.Vector entries = new java.util.Vector();
	
	public final HotelRoom getItem(int index) {
		return (HotelRoom) entries.elementAt(index);
	}
	
	public final void addItem(HotelRoom object) {
		entries.addElement(object);
	}
	
	public final int size() {
		return entries.size();
	}
}
