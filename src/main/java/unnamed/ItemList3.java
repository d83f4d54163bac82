/*
 * Keeps AdItem objects in insertion order in a Vector and exposes only adding, clearing and
 * counting them.
 */
package unnamed;

import java.util.Vector;

public final class ItemList3 {
	
    private Vector items = new Vector();
    
	public ItemList3() {
	}

	public final void add(AdItem item) {
		items.addElement(item);
	}	

	public final void clear() {
		items.removeAllElements();
	}	

	public final int size() {
		return items.size();
	}

}
