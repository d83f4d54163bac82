package unnamed;

import java.util.Vector;

/**
 * Thin wrapper over a Vector of UserAccount. getItem throws for an index out of range.
 */
public final class ItemCollection {
    private Vector items;

    public ItemCollection() {
        this.items = new Vector();
    }

    public final UserAccount getItem(int index) {
        return (UserAccount) this.items.elementAt(index);
    }

    public final void addItem(UserAccount item) {
        this.items.addElement(item);
    }

    public final int size() {
        return this.items.size();
    }

    public final void clear() {
        this.items.removeAllElements();
    }
}
