/*
 * Keeps ChannelConfig entries in insertion order in a Vector, read back by position. The public
 * index and length fields start at zero, and no method here changes them.
 */
package unnamed;

import java.util.Vector;

public final class NodeStack {

    public int index;
    private Vector entries;
    public int length;

    public NodeStack() {
        index = 0;
        length = 0;
        entries = new Vector();
    }

    public final ChannelConfig get(int n) {
        return (ChannelConfig) entries.elementAt(n);
    }

    public final void add(ChannelConfig he) {
        entries.addElement(he);
    }

    public final void clear() {
        entries.removeAllElements();
    }

    public final int size() {
        return entries.size();
    }
}
