/*
 * Holds TrainTransfer entries in insertion order in a Vector; get casts the element at an index,
 * and Vector.elementAt throws for an index out of range.
 */
package unnamed;

import java.util.Vector;

public final class TrainTransferList {
	private Vector items = new Vector();

	public final TrainTransfer get(int paramInt) {
		return (TrainTransfer) this.items.elementAt(paramInt);
	}

	public final void add(TrainTransfer transfer) {
		this.items.addElement(transfer);
	}

	public final int size() {
		return this.items.size();
	}

	public final void clear() {
		this.items.removeAllElements();
	}
}
