/*
 * Plain holder for one menu entry: a label, two integer counters and a vector of values, all
 * starting empty.
 */
package unnamed;

import java.util.Vector;

public final class MenuItemData {
    public String label;
    public int number;
    public int size;
    public Vector values;

    public MenuItemData() {
        label = "";
        number = 0;
        size = 0;
        values = new Vector();
    }
}
