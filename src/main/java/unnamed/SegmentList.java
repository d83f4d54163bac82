/*
 * Holds Widgets in insertion order and tracks the vertical span they cover.
 */
package unnamed;

import java.util.Vector;

public final class SegmentList {

	/**
	 * The smallest y of any added segment.
	 */
	public int start = -1;
	/**
	 * Index of the segment that last moved end.
	 */
	public int lastIndex = -1;
	public int end = -1;
	private Vector segments = new Vector();

	public final Widget getSegment(int index) {
		return (Widget) segments.elementAt(index);
	}

	public final void add(Widget segment) {
		segments.addElement(segment);
		if (this.start == -1) {
			size();
			this.start = segment.y;
		} else {
			if (this.start > segment.y) {
				size();
				this.start = segment.y;
			}
		}
		if (this.end == -1) {
			this.lastIndex = size() - 1;
			// end moves only for a segment that starts below the current end, and then it becomes
			// that segment's bottom.
			this.end = segment.y + segment.height;
		} else {
			if (this.end < segment.y) {
				this.lastIndex = size() - 1;
				this.end = segment.y + segment.height;
			}
		}
	}

	public final int size() {
		return segments.size();
	}
	
	public final void clear() {
		segments.removeAllElements();
	}
	
}
