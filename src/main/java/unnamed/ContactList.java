package unnamed;

import java.util.Vector;

/**
 * A page of ListItems with the page number and the number of pages of the list reply.
 */
public final class ContactList {

	/**
	 * Page number (the list's "page" attribute).
	 */
	public int selectedIndex = 1;

	/**
	 * Number of pages (the list's "totalpage" attribute).
	 */
	public int maxItems = 1;

	private Vector items = new Vector();

	public final void addContact(ListItem item) {
		items.addElement(item);
	}

	public final void insertContact(ListItem item, int index) {
		items.insertElementAt(item, index);
	}

	public final void removeContact(int index) {
		items.removeElementAt(index);
	}

	public final ListItem getContact(int index) {
		return (ListItem) items.elementAt(index);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
	}
}
