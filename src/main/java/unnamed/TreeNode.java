package unnamed;

import java.util.Vector;

/**
 * One node of TreeListView: a group row (expandable, with children, shown or folded by
 * collapsed) or an item row. label is the text drawn, which for an item is also what it stands
 * for (a user name, a train number); value is passed back to the listener when the node is chosen.
 */
public final class TreeNode {
	public String label;
	public boolean collapsed;
	public boolean expandable;
	public Vector children;
	public int highlightColor;
	public int highlightTextColor;
	public int textColor;
	public int value;
}
