/*
 * Plain record of public item fields; the constructor gives non-null defaults (4-slot bounds,
 * 2-slot offset, empty label and detail, empty children Vector), though title stays null.
 */
package unnamed;

import java.util.Vector;

public final class ItemData {
	public int[] bounds;
	public int[] offset;
	public String label;
	public Panel owner;
	public int kind;
	public String detail;
	public int code;
	public String title;
	public boolean selected;
	public boolean enabled;
	public int flags;
	public int count;
	public Vector children;
	public int depth;

	public ItemData() {
		bounds = new int[4];
		offset = new int[2];
		label = "";
		owner = null;
		kind = 0;
		detail = "";
		children = new Vector();
		enabled = false;
		selected = false;
		flags = 0;
		flags = 0;
		count = 0;
		depth = 0;
	}
}
