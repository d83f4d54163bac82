/*
 * Keeps a menu's name, caption and footer text together with an ordered list of Choice entries.
 * The list lives in one private Vector and is reached only through index-based get, add, insert,
 * remove, clear and count calls.
 */
package unnamed;

import java.util.Vector;

public final class MenuModel {
    public String name;
    public String caption;
    public String footer;
    private Vector entries = new Vector();

    /**
     * Every path that adds to the vector takes a Choice, so this cast always holds; an
     * out-of-range index throws from the Vector.
     */
    public final Choice getItem(int index) {
        return (Choice) entries.elementAt(index);
    }

    public final void addItem(Choice entry) {
        entries.addElement(entry);
    }

    public final void removeItem(int index) {
        entries.removeElementAt(index);
    }

    public final void insertItem(Choice entry, int index) {
        entries.insertElementAt(entry, index);
    }

    public final void clearItems() {
        entries.removeAllElements();
    }

    public final int getItemCount() {
        return entries.size();
    }
}
