/*
 * Holds TrainDetail entries in insertion order in a Vector; get casts the element at an index, and
 * Vector.elementAt throws for an index out of range.
 */
package unnamed;

import java.util.Vector;

public final class TrainDetailList {
	private Vector items = new Vector();

	public final TrainDetail get(int paramInt) {
		return (TrainDetail) this.items.elementAt(paramInt);
	}

	public final void add(TrainDetail detail) {
		this.items.addElement(detail);
	}

	public final int size() {
		return this.items.size();
	}

	public final void clear() {
		this.items.removeAllElements();
	}
}
