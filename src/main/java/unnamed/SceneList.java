package unnamed;

import java.util.Vector;

/**
 * Thin wrapper over a Vector of Scene. getItem throws for an index out of range.
 */
public final class SceneList {
    private Vector items;

    public SceneList() {
        this.items = new Vector();
    }

    public final Scene getItem(int index) {
        return (Scene) this.items.elementAt(index);
    }

    public final void addItem(Scene item) {
        this.items.addElement(item);
    }

    public final int size() {
        return this.items.size();
    }

    public final void clear() {
        this.items.removeAllElements();
    }
}
