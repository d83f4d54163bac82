/*
 * Collects EntryList2 objects in a private Vector; they can only be added or all cleared.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList {
    private Vector items = new Vector();

    public final void add(EntryList2 item) {
        this.items.addElement(item);
    }

    public final void clear() {
        this.items.removeAllElements();
    }
}
