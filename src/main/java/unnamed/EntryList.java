/*
 * Keeps Note objects in a Vector that callers read, add and remove by index, plus two public
 * cursor fields, focusIndex and topIndex, that callers update themselves and that both start at 0.
 */
package unnamed;

import java.util.Vector;

public final class EntryList {
	public EntryList() {
		focusIndex = 0;
		topIndex = 0;
		entries = new Vector();
	}

	public final Note getEntry(int i) {
		return (Note) entries.elementAt(i);
	}

	public final void addEntry(Note note) {
		entries.addElement(note);
	}

	public final void removeEntry(int i) {
		entries.removeElementAt(i);
	}

	public final void clearEntries() {
		entries.removeAllElements();
	}

	public final int getEntryCount() {
		return entries.size();
	}

	public int focusIndex;
	public int topIndex;
	private Vector entries;
}
