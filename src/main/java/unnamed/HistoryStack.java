/*
 * Last-in-first-out stack of Page objects held in a Vector. pop and peek work on the last element
 * and return null when the stack is empty.
 */
package unnamed;

import java.util.Vector;

public final class HistoryStack {
	private Vector entries;

	public HistoryStack() {
		this.entries = new Vector();
	}

	public void push(Page page) {
		entries.addElement(page);
	}

	public Page pop() {
		int size = entries.size();
		if (size == 0) {
			return null;
		}
		Page page = (Page) entries.elementAt(size - 1);
		entries.removeElementAt(size - 1);
		return page;
	}

	public Page peek() {
		int size = entries.size();
		if (size == 0) {
			return null;
		}
		return (Page) entries.elementAt(size - 1);
	}
}
