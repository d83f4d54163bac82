package unnamed;

import java.util.Vector;

/**
 * Ordered list of MenuEntry items over a Vector; out-of-range indices throw
 * ArrayIndexOutOfBoundsException.
 */
public final class MenuModel {
    public String name;
    public String caption;
    public String footer;
    private Vector entries = new Vector();

    public final MenuEntry getItem(int index) {
        return (MenuEntry) entries.elementAt(index);
    }

    public final void addItem(MenuEntry entry) {
        entries.addElement(entry);
    }

    public final void removeItem(int index) {
        entries.removeElementAt(index);
    }

    /**
     * The index may equal getItemCount(), which appends the entry.
     */
    public final void insertItem(MenuEntry entry, int index) {
        entries.insertElementAt(entry, index);
    }

    public final void clearItems() {
        entries.removeAllElements();
    }

    public final int getItemCount() {
        return entries.size();
    }
}
