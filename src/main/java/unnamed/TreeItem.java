/*
 * Holds one node of a tree of labelled items: a short code, a leaf flag, child nodes, and an
 * expanded flag that starts false.
 */
package unnamed;

public final class TreeItem {
	public short code;// 项目代码
	public boolean leaf;// 是否叶子节点（没有下级栏目）
	public String label;// 项目名称
	public TreeItem children[];// 子栏目
	public boolean expanded;// 是否展开状态

	public TreeItem(short code, String label, boolean leaf, TreeItem children[]) {
		this.code = code;
		this.leaf = leaf;
		this.label = label;
		this.children = children;
		this.expanded = false;
	}
}
