/*
 * Keeps an ordered Vector of StringPair entries with append, removal that checks bounds, lookup by
 * index, size and clear.
 */
package unnamed;

import java.util.Vector;

public final class ElementList {
    public Vector items = new Vector();

    public final void add(StringPair item) {
        this.items.addElement(item);
    }

    /**
     * An empty list and any index outside 0..size-1 are ignored rather than throwing.
     */
    public final void removeAt(int index) {
        if (this.items == null || this.items.size() <= 0) {
            return;
        }
        if (index < 0 || index >= this.items.size()) {
            return;
        }
        this.items.removeElementAt(index);
    }

    /**
     * Only the upper bound is checked. An index at or past size returns null, while a negative
     * index reaches elementAt, which throws ArrayIndexOutOfBoundsException.
     */
    public final StringPair get(int index) {
        if (index < this.items.size()) {
            return (StringPair) this.items.elementAt(index);
        }
        return null;
    }

    public final int size() {
        return this.items.size();
    }

    public final void clear() {
        this.items.removeAllElements();
    }
}
