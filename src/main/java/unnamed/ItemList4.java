/*
 * Titled list of ChannelEntry objects kept in a Vector; items are appended and read by index only.
 */
package unnamed;

import java.util.Vector;

public final class ItemList4 {
	public ItemList4() {
		items = new Vector();
	}

	public final ChannelEntry getItem(int i) {
		return (ChannelEntry) items.elementAt(i);
	}

	public final void addItem(ChannelEntry item) {
		items.addElement(item);
	}

	public final int getItemCount() {
		return items.size();
	}

	public String title;
	private Vector items;
}
