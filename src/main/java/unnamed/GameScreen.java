/*
 * Shows a scrollable page of widgets built from an XML resource and moves focus among them by key
 * and pointer. loadContent parses the resource into a tree of pages, frames and nodes.
 * computeLayout then places each node's widget and numbers its row in flags, and buildRows groups
 * the current page's nodes into rows by that number. Key, pointer and paint code all share
 * scrollY, the offset added to content positions, with contentHeight and viewport bounding it.
 * When more than one page has a label, a tab list sits above the viewport and can hold focus
 * instead of a node. Choosing a node goes to the MenuListener, except ad nodes, which act on their
 * own.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * As a Panel its getViewport, getScrollState and getOverlay return null, and its pressed state is
 * the enabled flag that gates key and pointer input.
 */
public final class GameScreen implements ScrollListener, Panel, PointerListener {
	private LayoutParser pageLoader = null;
	private PagedList listMenu;
	public int pageIndex;
	private Eu169MIDlet midlet;
	/**
	 * Vertical offset added to every content y when drawing and hit-testing. It equals viewport.y
	 * at the top of the content and falls as the content scrolls up; clampScroll keeps it no lower
	 * than viewport.y + viewport.height - contentHeight.
	 */
	private int scrollY = 20;

	/**
	 * Root of the parsed tree: its children are pages, each page's children are frames, and each
	 * frame's children are nodes whose owner is the widget.
	 */
	private ItemData rootPage;
	/**
	 * 当前被选中的节点
	 */
	public ItemData selectedNode;
	/**
	 * Rows of the current page, each a Vector of nodes; index i holds the nodes whose flags is i,
	 * as long as buildRows sees flags grow by one at a time.
	 */
	private Vector rows;
	/**
	 * Position of selectedNode in rows, kept in step by setFocus, focusNext and pointer selection.
	 */
	private int selRow = 0, selCol = 0; //当前被选中行、列
	/**
	 * Position of the candidate last returned by a find method; setFocus copies it into selRow and
	 * selCol, so it only has meaning right after a find call.
	 */
	private int selRowPrev = 0, selColPrev = 0; //即将被选中的行、列

	/**
	 * 可视区域
	 */
	public Rect viewport;

	/**
	 * Total height from computeLayout, used with viewport to limit scrolling and to size the
	 * scroll bar.
	 */
	private int contentHeight;
	private ScrollBar2 scrollbar;

	private GameCanvas context;
	private MenuListener sceneListener; //场景事件回调类
	
	/**
	 * Static, so shared by all instances; refreshAds reads MenuItemData entries from it and
	 * matches them to ad nodes by label.
	 */
	public static Vector nodeData = null;
	/**
	 * Sum of the negated deltas that scrollBy applied while no drag was active; onKey subtracts it
	 * from scrollY, which undoes those scrolls, while a pointer selection or page change zeroes it
	 * so they stay.
	 */
	private int pendingScroll = 0; //未完成的滚动
	/**
	 * True while the tab list is shown above the viewport; loadContent chooses it from the number
	 * of labelled pages.
	 */
	private boolean splitMode;
	/**
	 * Gates onKey and the pointer handlers; setPressed writes it and isPressed reads it back.
	 */
	public boolean enabled = true;
	/**
	 * Created at the end of loadContent, so scrollBy and the pointer handlers need content loaded
	 * first.
	 */
	private DragScroller touchArea;

	/**
	 * Starts with the split-mode geometry: the viewport begins 4 pixels below a tab list one soft
	 * key bar high at the top of the content area, and the scroll bar takes the itemPadding strip
	 * to the viewport's right.
	 */
	public GameScreen(GameCanvas canvas, Eu169MIDlet app, MenuListener listener) {
		//菜单初始化
		this.context = canvas;
		this.pageIndex = 0;
		this.midlet = app;
		this.viewport = new Rect();
		// nodeData is static, so this clears it for every instance.
		this.nodeData = null;
		sceneListener = listener;

		//初始化列表
		Rect area = GameCanvas.getContentArea();
		
		viewport.setBounds( 
				area.x,
				area.y + context.getSoftKeyBarHeight() + 4,
				area.width-context.itemPadding,
				area.height - context.getSoftKeyBarHeight());
		// Content starts at the top of the viewport.
		this.scrollY = viewport.y;
		pageLoader = new LayoutParser(context, midlet);
		//初始化滚动条
		scrollbar = new ScrollBar2(this,  	viewport.x + viewport.width,
				viewport.y, context.itemPadding, viewport.height);
		//初始化列表菜单
		listMenu = new PagedList(this.context, viewport.x, area.y, area.width,
				this.context.getSoftKeyBarHeight());
		listMenu.layout();

	}

	/**
	 * Recomputes viewport, tab list, scroll bar and drag area bounds from the current content area
	 * for the present mode, leaving focus and scrollY untouched.
	 */
	public final void layout2() {
		if(splitMode){
			Rect rc = GameCanvas.getContentArea();
			viewport.setBounds( 
					rc.x,
					rc.y + context.getSoftKeyBarHeight() + 4,
					rc.width-context.itemPadding,
					rc.height - context.getSoftKeyBarHeight());

			if(listMenu!=null)
				listMenu.setBounds(viewport.x, 
						rc.y,rc.width,
						context.getSoftKeyBarHeight());
			if(scrollbar!=null)
				scrollbar.setBounds(viewport.x + viewport.width, 
						viewport.y,context.itemPadding,viewport.height);
		}else{ 

			// Without tabs the viewport takes the whole content area height.
			Rect rc = GameCanvas.getContentArea();
			viewport.setBounds( 
					rc.x,rc.y,
					rc.width-context.itemPadding,
					rc.height);
			scrollbar.setBounds(viewport.x + viewport.width, 
					viewport.y,context.itemPadding,viewport.height);
		}
		// touchArea stays null until loadContent runs.
		if(touchArea!=null )
			touchArea.setBounds(viewport.x, viewport.y, 
					viewport.width, viewport.height);

	}

	/**
	 * 加载菜单
	 *
	 * @param path 菜单路径
	 */
	public final void loadContent(String path) {

		// Starts a fresh ad store; refreshAds matches ad nodes only against entries held in it.
		this.nodeData = new Vector();
		// 读取并解析xml菜单格式
		InputStream input = this.getClass().getResourceAsStream(path);

		String xmlContent = this.readContent(input);
		// The stream is closed whether or not reading succeeded, and a failure to close is
		// ignored.
		try { if (input != null) input.close(); } catch (IOException e) { }
		this.pageLoader.setXml(xmlContent);
		this.rootPage = this.pageLoader.parseXml();
		// Lays out the page once here; buildRows lays it out again after updating ad data.
		this.computeLayout(this.pageIndex);
		this.buildRows();


		// Collects each page's detail as a tab label; pages with no detail are left out, so tab
		// positions match page indexes only when every page has one.
		Vector v = new Vector();
		for (int i = 0; i < rootPage.children.size(); i++) {
			String s;
			if ((s = ( (ItemData) rootPage.children.elementAt(i)).detail) != null) {
				v.addElement(s);
			}
		}

		this.listMenu.setItems(v);

		// Zero or one label gives no tab list, with focus on the first ready node; two or more
		// show the tab list and give it focus.
		if (v.size() <= 1) {
			setSplitMode(false);
		} else {
			setSplitMode(true);
		}
 
		// The drag area covers the viewport as setSplitMode has just set it, so that call must
		// come first.
		touchArea = new DragScroller(this, context, viewport.x, viewport.y, viewport.width, viewport.height);
	}

 
	/**
	 * Sets the geometry for the mode, resets scrollY to the top and decides where focus starts: on
	 * the tab list in split mode, or on the first ready node otherwise.
	 */
	private void setSplitMode(boolean split) {
		splitMode = split;
		if (splitMode) { 
			Rect rc = GameCanvas.getContentArea();
			viewport.setBounds(
					rc.x,
					rc.y + context.getSoftKeyBarHeight() + 4,
					rc.width - context.itemPadding,
					rc.height - context.getSoftKeyBarHeight());

			this.scrollY = viewport.y;
			scrollbar.setBounds(viewport.x + viewport.width, 
					viewport.y,context.itemPadding,viewport.height);
			// touched marks the tab list as holding key focus, so onKey sends keys to it first.
			listMenu.touched = true;
			this.selectedNode = null;  
		} else {

			Rect rc = GameCanvas.getContentArea();
			viewport.setBounds(rc.x,rc.y,
					rc.width - context.itemPadding,
					rc.height);

			this.scrollY = viewport.y;
			scrollbar.setBounds(viewport.x + viewport.width, 
					viewport.y,context.itemPadding,viewport.height);

			listMenu.touched = false;
			this.focusNext();

		}
	}

	/**
	 * 重新为所有广告组件分配数据; 布局信息不变，这里只需要动态改变数据即可
	 */
	private void refreshAds() {
		// 遍历页面的子项，即框架包含的子项
		ItemData page = (ItemData) this.rootPage.children.elementAt(this.pageIndex);
		// Only the current page's ad nodes are refreshed.
		for (int i = 0; i < page.children.size(); i++) {
			ItemData frame; // 框架，在框架里还可以有自己的子项
			frame = (ItemData) page.children.elementAt(i);
			for (int j = 0; j < frame.children.size(); j++) {
				ItemData node; // 某一个节点
				node = (ItemData) frame.children.elementAt(j);
				// 对于广告而言，类型是ad
				if (node.detail.equals("ad")) {
	 
					if (nodeData != null) {
						for (int enu = 0; enu < nodeData.size(); enu++) {
							// Each entry with a matching label is applied in turn, so with
							// duplicate labels the last one's value stays and every match advances
							// its own number.
							if (node.label.equals(( (MenuItemData) nodeData.elementAt(enu)).label)) {

								( (ListItem2) node.owner).data = (ItemInfo) ( (MenuItemData) nodeData.elementAt(enu)).values.elementAt( ( (MenuItemData) nodeData.elementAt(enu)).number);
								( (MenuItemData) nodeData.elementAt(enu)).number++;

								// number cycles through the values: with size 3 and number 2,
								// values[2] is shown and number becomes 3, then wraps to 0, so
								// each refresh shows the next value.
								if ( ( (MenuItemData) nodeData.elementAt(enu)).number >= ( (MenuItemData) nodeData.elementAt(enu)).size) {
									( (MenuItemData) nodeData.elementAt(enu)).number = 0;
								}

								// Lays the widget out again so its new height is seen by the
								// computeLayout that buildRows runs next.
								node.owner.layout();
							}
						}
					}

				}
			}

		}

	}

	/**
	 * 将所有项目中的组件作为列，每一行作为一个子项放入Vector中
	 */
	private void buildRows() {

		//更新广告数据
		refreshAds();
		//重新计算布局
		computeLayout(pageIndex);
		// 将所有项目中的组件作为列，每一行作为一个子项放入Vector中

		this.rows = new Vector();
		// rows starts with an empty row 0, matching the flags value 0 that computeLayout gives the
		// first node.
		Vector firstRow = new Vector();

		this.rows.addElement(firstRow);
		// 遍历页面的子项，即框架包含的子项
		ItemData page = (ItemData) this.rootPage.children.elementAt(this.pageIndex);
		for (int i = 0; i < page.children.size(); i++) {
			ItemData frame; // 框架，在框架里还可以有自己的子项
			frame = (ItemData) page.children.elementAt(i);
			for (int j = 0; j < frame.children.size(); j++) {
				ItemData node; // 某一个节点
				node = (ItemData) frame.children.elementAt(j);

				// A node joins the last row when its flags equals that row's index; any other
				// value opens exactly one new row. Example: flags 0, 0, 1, 2 gives rows [a, b],
				// [c], [d].
				if (node.flags == rows.size() - 1) {
					 
					((Vector) rows.elementAt(rows.size() - 1))
							.addElement(node);
				} else {
					Vector row = new Vector();
					this.rows.addElement(row);
					((Vector) rows.elementAt(rows.size() - 1))
							.addElement(node);
				}

			}
		}

	}

 
	/**
	 * Gives focus to the first ready node of the current page in frame order and returns it, or
	 * null if none is ready, unpressing the not-ready nodes it passes. It needs rows built for
	 * this page, since indexInRow reads them, and it does not unpress a node selected before.
	 */
	public final ItemData focusNext(){

		ItemData page = (ItemData) this.rootPage.children.elementAt(this.pageIndex);
		for (int i = 0; i < page.children.size(); i++) {
			ItemData frame; // 框架，在框架里还可以有自己的子项
			frame = (ItemData) page.children.elementAt(i);
			for (int j = 0; j < frame.children.size(); j++) {
				ItemData node; // 某一个节点
				node = (ItemData) frame.children.elementAt(j);
				if (node == null) {
					continue;
				}
				if (node.owner.isReady()) {
					node.owner.setPressed(true);
					selectedNode = node;
					selCol = indexInRow(selectedNode.flags, selectedNode);
					selRow = selectedNode.flags; 
					return node;
				} else {
					node.owner.setPressed(false);
					continue;
				}
			}
		}

		return null;
	}
 
	/**
	 * 计算布局
	 *
	 * @param pageIdx 页面索引
	 * @return 内容总高度
	 */
	public final int computeLayout(int pageIdx) {
		// Before loadContent there is no tree, so the height is 0.
		if (this.rootPage == null) {
			return 0;
		} else {
			ItemData node = null, lastNode = null;
			//当前框架顶部位置
			int curheight = 0;
			//累计高度
			int maxheight = 0;
			int curPadding = 0;
			//当前布局宽度
			int layoutWidth = viewport.right - viewport.x;
			// Row number given to each node; it rises when a counted node is not first in its
			// frame, and after each frame whose last node has a widget.
			int flags = 0;
			ItemData page = (ItemData) this.rootPage.children.elementAt(pageIdx);
			for (int frameIndex = 0; frameIndex < page.children.size(); frameIndex++) {
				page.children.elementAt(frameIndex);
				ItemData frame;
				// A frame with its own widget starts its border at the current total height; a
				// frame without one keeps the previous top.
				if ((frame = (ItemData) page.children.elementAt(frameIndex)).owner != null) {
					curheight = maxheight;
				}
				// 高度最大值，其它布局元素高度和它看齐
				int rowHeight = 0;
				for (int nodeIndex = 0; nodeIndex < frame.children.size(); nodeIndex++) {
					node = (ItemData) frame.children.elementAt(nodeIndex);
					// 计算当前控件的左边和右边值
					curPadding = layoutWidth * node.bounds[0] / 100;
					// bounds[0] and bounds[2] are left and right margins in percent of the layout
					// width: with width 200, bounds[0] 10 and bounds[2] 5, the widget spans x 20
					// to 190, 170 pixels wide.
					int rightValue = layoutWidth * (100 - node.bounds[2]) / 100;
					// count reserves that many lines, each one default soft key bar height plus 4
					// pixels, above the node. For the first node of a frame the frame top moves
					// down by the bar height per line, so with bar 20, count 1 and a total of 100
					// the node sits at 124 and the frame border at 119.
					if (node.count != 0) {
						// 按行数累加高度
						maxheight += (GameCanvas.getDefaultSoftKeyBarHeight() + 4) * node.count;
						if (nodeIndex == 0) {
							// 第一个子项同时抬高框架顶部
							curheight += GameCanvas.getDefaultSoftKeyBarHeight() * node.count;
						} else {
							// 否则进入新的一行
							flags++;
						}
					}
					// Nodes in a frame share one row number unless a count step above raised it.
					node.flags = flags;
					if (node.owner != null) {
						// 让当前控件横向被填满,纵向为当前控件的高度
						Rect nodeRect = new Rect(curPadding, maxheight, rightValue - curPadding, node.owner.getScrollState().height);
						node.owner.setViewport(nodeRect);
						// 同一行，选取更高的控件作为当前高度
						rowHeight = (rowHeight < node.owner.getScrollState().height) ? node.owner.getScrollState().height : rowHeight;
					}
				}
				// lastNode keeps the same node from raising the row number twice, which happens
				// when a frame is empty and node still holds the previous frame's last node.
				if (node != null && node.owner != null && lastNode != node) {
					flags++;
					lastNode = node;
				}

				// 累计高度加上行高，作为下一行高度，上下布局间留空4像素
				maxheight += rowHeight + 4;
				if (frame.owner != null) {
					// The frame border is inset 5 pixels on each side, less the scroll bar strip,
					// and runs from one pixel above its top to one pixel below the running total,
					// gap included.
					Rect rect = new Rect(5, curheight - 1, ((Displayable) context).getWidth() - 10 - context.itemPadding,
							maxheight - curheight + 2);
					frame.owner.setViewport(rect);
				}
			}

			this.contentHeight = maxheight;

			return maxheight;
		}
	}

	/**
	 * Returns null when reading fails; the error is only printed.
	 */
	private String readContent(InputStream input) {
		String content = null;

		try {
			content = ResponseParser.readStreamText(input);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (WmlException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Searches every page, not just the current one, for the first node whose title equals id;
	 * returns null when nothing matches or no content is loaded.
	 */
	public final ItemData findById(String id) {
		if (rootPage != null) {
			int frameIndex;
			for (int pageIdx = 0; pageIdx < rootPage.children.size(); ++pageIdx) {
				ItemData frame;
				ItemData page = ((ItemData) rootPage.children.elementAt(pageIdx));

				for (frameIndex = 0; frameIndex < page.children.size(); ++frameIndex) {
					frame = ((ItemData) page.children.elementAt(frameIndex));

					for (int nodeIndex = 0; nodeIndex < frame.children.size(); ++nodeIndex) {
						if (((ItemData) frame.children.elementAt(nodeIndex)).title != null
								&& ((ItemData) frame.children.elementAt(nodeIndex)).title.equals(id)) {
							return (ItemData) frame.children.elementAt(nodeIndex);
						}
					}
				}
			}

			return null;
		} else {
			return null;
		}
	}

	/**
	 * Moves the content by delta pixels, a positive delta moving it up, and repaints; a delta
	 * above 9999 only repaints. scrollY is not bounded here, and touchArea is read, so loadContent
	 * must have run.
	 */
	public final void scrollBy(int delta) {

		if (delta == 0) {
			return;
		}
		if (delta > 9999) {
			((Canvas) context).repaint();
			return;
		}

		this.scrollY -= delta;
		// Scrolls made outside a drag are recorded so that the next key press undoes them; see
		// onKey.
		if (!this.touchArea.dragging) {
			// 非拖动状态下记录未完成的滚动量
			this.pendingScroll -= delta;
		}
		if (this.scrollY >= this.viewport.x) {
			// 不做调整
		}
		((Canvas) context).repaint();
	}

	/**
	 * Drops the tree, breaking each node's link to its widget, then empties rows and the shared
	 * nodeData for every instance. listMenu and pageLoader are nulled too, so paint and
	 * loadContent cannot be used on this instance afterwards.
	 */
	public final void clear() {
		this.pageLoader = null;
		listMenu = null;

		if (this.rootPage != null) {

			for (int pageIdx = 0; pageIdx < rootPage.children.size(); ++pageIdx) {
				ItemData page = ((ItemData) rootPage.children.elementAt(pageIdx));

				for (int frameIndex = 0; frameIndex < page.children.size(); ++frameIndex) {
					ItemData frame = ((ItemData) page.children.elementAt(frameIndex));

					for (int nodeIndex = 0; nodeIndex < frame.children.size(); ++nodeIndex) {
						((ItemData) frame.children.elementAt(nodeIndex)).owner = null;
					}

					frame.children.removeAllElements();
				}

				page.children.removeAllElements();
			}

			this.rootPage.children.removeAllElements();
		}

		this.rootPage = null;
		this.selectedNode = null;
		if (this.rows != null) {
			this.rows.removeAllElements();
			this.rows = null;
		}

		if (this.nodeData != null) {

			this.nodeData.removeAllElements();
			this.nodeData = null;
		}
 
	}

	/**
	 * Reports enabled, the flag that setPressed writes.
	 */
	public final boolean isPressed() {
		return enabled;
	}

	public final Rect getViewport() {
		return null;
	}

	public final void layout() {

	}

	public final boolean isReady() {
		return false;
	}

	/**
	 * Handles one key. While the tab list holds focus it gets the key first; otherwise arrows move
	 * focus between ready nodes in row order, scrolling when none is left, and fire activates the
	 * focused node. Always returns false.
	 */
	public final boolean onKey(int keyCode) {
		if (!enabled) {
			return false;
		}
		ItemData next = null;
		int action = context.mapKeyCode(keyCode);
		// 先计入未完成的滚动
		if(pendingScroll!=0){
			scrollY -= pendingScroll;
			pendingScroll=0;
		}
		
		// A key the tab list consumes switches page on left or right; a key it refuses sends focus
		// to the first ready node of the page, and focus leaves the tab list only if such a node
		// exists.
		if (listMenu.touched) {
			if (listMenu.onKey(keyCode)) {
				if(action == Canvas.LEFT || action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM6){
					// Changing page rebuilds rows without resetting scrollY or selectedNode.
					this.pageIndex = this.listMenu.selected;
					buildRows();
					sceneListener.onPageChanged(pageIndex);
					pendingScroll=0;
				}
				return false;
			}
			if (focusNext() != null)
				listMenu.touched = false;
			return false;
		}

		// The focused widget gets the key first, and then the screen only scrolls to keep it in
		// view; if the widget refuses the key or is off screen, the previous ready node in row
		// order is sought.
		if (action == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
			// isOffscreen(null) returns true, so a null selection falls through to the find methods.
			if (!isOffscreen(this.selectedNode)
					&& this.selectedNode.owner.onKey(keyCode)) {
				moveFocus(1, this.selectedNode);
			} else if ( (next = findNextUp()) != null) {

				// A distant node may take several presses to scroll into view, because focus moves
				// only once moveFocus returns true.
				if (moveFocus(1, next)) {
					setFocus(next);
				}
			} else {
				// 没有可选中的项时，按固定值滚动
				scrollY = scrollY + 3
						* GameCanvas.getDefaultSoftKeyBarHeight();
				// At the top the scroll stops, and in split mode focus returns to the tab list.
				if (scrollY >= viewport.y) {

					scrollY = viewport.y;
					if (this.splitMode)
						resetFocus();
				}
			}
		} else if (action == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
			if (!isOffscreen(this.selectedNode)
					&& this.selectedNode.owner.onKey(keyCode)) {
				moveFocus(0, selectedNode);
			} else if ( (next = findNextDown()) != null) {
				if (moveFocus(0, next)) {
					setFocus(next);
				}
			} else {
				// Already at the bottom: nothing changes and no repaint is made.
				if (scrollY + contentHeight <= viewport.y + viewport.height) {
					return false;
				}

				// 没有可选中的项时，按固定值滚动
				scrollY = scrollY - 3
						* GameCanvas.getDefaultSoftKeyBarHeight();

				// Clamps so the content's bottom meets the viewport's bottom: viewport y 40 and
				// height 200 with content 500 give a floor of -260.
				if (scrollY + contentHeight <= viewport.y + viewport.height) {
					scrollY = viewport.y + viewport.height - contentHeight;
				}
			}
		} else if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			// Up and down take the first ready node of the previous or next row rather than a
			// neighbour in the same row.
			if (!isOffscreen(this.selectedNode)
					&& this.selectedNode.owner.onKey(keyCode)) {
				moveFocus(1, this.selectedNode);
			} else if ( (next = findPrevInColumn()) != null) {

				if (moveFocus(1, next)) {
					setFocus(next);
				}

			} else {
				scrollY = scrollY + 3
						* GameCanvas.getDefaultSoftKeyBarHeight();
				if (scrollY >= viewport.y) {
					scrollY = viewport.y;
					if (this.splitMode)
						resetFocus();

				}
			}
		} else if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			if (!isOffscreen(this.selectedNode)
					&& this.selectedNode.owner.onKey(keyCode)) {
				moveFocus(0, this.selectedNode);
			} else if ( (next = findNextInColumn()) != null) {
				if (moveFocus(0, next)) {
					setFocus(next);
				}
			} else {
				if (scrollY + contentHeight <= viewport.y + viewport.height) {
					return false;
				}

				scrollY = scrollY - 3
						* GameCanvas.getDefaultSoftKeyBarHeight();

				if (scrollY + contentHeight <= viewport.y + viewport.height) {
					scrollY = viewport.y + viewport.height - contentHeight;
				}
			}
		} else if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) {
			// Fire activates the focused node.
			activateFocused();
		}
		( (Canvas) context).repaint();

		return false;
	}
	/**
	 * 取消显示焦点(失去焦点)
	 */
	public final void resetFocus() {
		// Hands focus back to the tab list and scrolls to the top; onKey calls it when scrolling
		// up reaches the top in split mode.
		if (this.selectedNode != null)
			this.selectedNode.owner.setPressed(false);
		this.listMenu.touched = true;
		this.selectedNode = null;
		this.scrollY = viewport.y;
	}

	/**
	 * True when there is no node or its overlay lies wholly above or below the viewport; a partly
	 * visible node counts as on-screen.
	 */
	private boolean isOffscreen(ItemData node) {
		if (node == null) {
			return true;
		} else if (node.owner.getOverlay().y
				+ node.owner.getOverlay().height + scrollY < viewport.y) {
			return true;
		} else if (node.owner.getOverlay().y + scrollY 
				> viewport.y + viewport.height) {
			return true;
		}
		return false;
	}

	/**
	 * Reports the focused node to sceneListener with a selection index read from its widget type,
	 * or runs the ad action instead. Nothing happens when the node is off screen or
	 * commandBar.stacking is set.
	 */
	private void activateFocused() {
		// 焦点元素不在可视区域内时不响应
		if (isOffscreen(this.selectedNode))
			return;

		if (this.context.commandBar.stacking) {
			return;
		}
 
		int index = 0;
		
		// Types not listed report index 0; detail must not be null.
		if (this.selectedNode.detail.equals("grid")) {
			index = ( (ImageGrid) this.selectedNode.owner).selected;
		} else if (this.selectedNode.detail.equals("mtlist")) {
			index = ( (ItemListView) this.selectedNode.owner).selectedIndex;
		} else if (this.selectedNode.detail.equals("eulist")) {
			index = ( (SelectList) this.selectedNode.owner).getSelectedIndex();
		} else if (this.selectedNode.detail.equals("doublelist")) {
			index = ( (SelectList) this.selectedNode.owner).getSelectedIndex();
		}

		// 特殊处理广告
		if (this.selectedNode.detail.equals("ad")) {
				// Ad nodes never reach onItemSelected.
				handleAdAction((ListItem2) this.selectedNode.owner);
				return;
		}
		this.sceneListener.onItemSelected(selectedNode, index);
	}

	/**
	 * 根据广告类型 响应不同的操作
	 * @param ad 广告组件
	 */
	private void handleAdAction(ListItem2 ad) {

			// Style 2 shows target as a message, 3 and 6 navigate with extra, and 4 asks for
			// confirmation with this screen as the answer handler; other styles do nothing.
			switch (ad.style) {
			case 2: 
				context.listPanel.showMessage(null, ad.target, -1);
				return;
			case 3:
				midlet.navigate(midlet.currentScreen, 24, 1, new Object[]{ad.extra});
				return;
			case 4:
				context.gridPanel.confirm(this,"\u662f\u5426\u542f\u52a8\u6d4f\u89c8\u5668\uff1f","\u662f","\u5426",0);
				return;
			case 6:
				midlet.navigate(midlet.currentScreen, 24, 1, new Object[]{ad.extra});
				break;
			default:
				break;
			}
	}
	/**
	 * 移动列表
	 * @param direction 为0则向下移动，为1则向上移动
	 * @param node 目标节点
	 * @return 目标节点是否已进入可视区域
	 */
	private boolean moveFocus(int direction, ItemData node) {
 
		// Scrolls at most 4 soft key bar heights per call toward the node, 80 pixels with a bar
		// height of 20. Returns false while the node's edge in that direction is still outside the
		// viewport, so callers keep the old focus until a later press.
		Rect overlay = node.owner.getOverlay();
		if (direction == 0) {
			if (overlay.y + overlay.height + this.scrollY > viewport.y
					+ viewport.height) {
				scrollY = scrollY - 4
						* GameCanvas.getDefaultSoftKeyBarHeight();

				if (overlay.y + overlay.height + scrollY > viewport.y
						+ viewport.height) {
					return false;
				}
			}
			// After scrolling down, keeps the bottom from rising above the viewport's bottom when
			// the content is taller than the viewport.
			if (this.scrollY + contentHeight < viewport.y + viewport.height && this.contentHeight>viewport.height)
				this.scrollY = viewport.y + viewport.height - contentHeight;
		} else { 
			if (overlay.y + this.scrollY < viewport.y) {

				this.scrollY = this.scrollY + 4
						* GameCanvas.getDefaultSoftKeyBarHeight();
				if (overlay.y + this.scrollY < viewport.y) {
					return false;
				}
			}
			// After scrolling up, keeps the top from dropping below the viewport's top.
			if(this.scrollY > viewport.y)
				this.scrollY = viewport.y;
		}
		return true;
	
	}
	/**
	 * 修正滚动范围
	 */
	private void clampScroll(){
		// Taller content has its bottom edge meet the viewport's bottom, and shorter content is
		// aligned to the top. Example: viewport y 40, height 200, content 150 and scrollY 20 give
		// 40.
		if (scrollY + contentHeight < viewport.y + viewport.height
				&& contentHeight > viewport.height) {
			scrollY = viewport.y + viewport.height - contentHeight;
		}else if (scrollY + contentHeight < viewport.y + viewport.height && contentHeight <= viewport.height) {
			scrollY = viewport.y;
		}

		// The top of the content never starts below viewport.y.
		if (scrollY > viewport.y) {
			scrollY = viewport.y;
		}
	}

	/**
	 * Returns the next ready node after the selection in the same row, else the first ready node
	 * of a later row, and records its position in selRowPrev and selColPrev; null when nothing
	 * follows or nothing is selected.
	 */
	private ItemData findNextDown() {

		if (this.selectedNode == null || this.rows == null) {
			return null;
		}

		// 同行中的下一个
		for (int i = selCol + 1; i < ( (Vector) this.rows.elementAt(this.selectedNode.flags)).size(); i++) {
			if ( ( (ItemData) ( (Vector) this.rows.elementAt(selRow)).elementAt(i)).owner
					.isReady()) {
				selColPrev = i;
				selRowPrev = selRow;
				return ( (ItemData) ( (Vector) this.rows.elementAt(selRow))
						.elementAt(i)); 
			} 
		}

		// 下一行中，下一个节点
		for (int i = selRow + 1; i < this.rows.size(); i++) {
			for (int j = 0; j < ( (Vector) this.rows.elementAt(i)).size(); j++) {
				if ( ( (ItemData) ( (Vector) this.rows.elementAt(i)).elementAt(j)).owner
						.isReady()) {
					selRowPrev = i;
					selColPrev = j; 
					return ( (ItemData) ( (Vector) this.rows.elementAt(i))
							.elementAt(j));

				}
			}

		}

		// 没有了
		return null;
	}

	/**
	 * Returns the previous ready node in the same row, else the last ready node of an earlier row,
	 * scanning rows from right to left; null when none exists or nothing is selected.
	 */
	private ItemData findNextUp() {
		if (this.selectedNode == null || this.rows == null) {
			return null;
		}

		for (int i = selCol - 1; i >= 0; i--) {

			if ( ( (ItemData) ( (Vector) this.rows.elementAt(selRow))
					.elementAt(i)).owner.isReady()) {
				selColPrev = i;
				selRowPrev = selRow; 
				return ( (ItemData) ( (Vector) this.rows.elementAt(selRow))
						.elementAt(i)); 
			}
		}

		for (int i = selRow - 1; i >= 0; i--) {
			for (int j = ( (Vector) this.rows.elementAt(i)).size() - 1; j >= 0; j--) {
				
				if ( ( (ItemData) ( (Vector) this.rows.elementAt(i)).elementAt(j)).owner
						.isReady()) {
					selRowPrev = i;
					selColPrev = j; 
					return ( (ItemData) ( (Vector) this.rows.elementAt(i))
							.elementAt(j));
				}
			}

		}

		// 没有了
		return null;
	}

	/**
	 * 在前面的行中寻找可选控件
	 * @return 找到的ItemData
	 */
	private ItemData findPrevInColumn() {

		if (this.selectedNode == null || this.rows == null) {
			return null;
		}

		// Scans each earlier row from its left end, so the first ready node of the nearest such
		// row wins whatever selCol is.
		for (int i = selRow - 1; i >= 0; i--) {
			for (int j = 0; j < ( (Vector) this.rows.elementAt(i)).size(); j++) {

				if ( ( (ItemData) ( (Vector) this.rows.elementAt(i)).elementAt(j)).owner
						.isReady()) {
					selRowPrev = i;
					selColPrev = j; 
					return ( (ItemData) ( (Vector) this.rows.elementAt(i))
							.elementAt(j));
				}
			}

		}

		// 没有了
		return null;
	}

	/**
	 * Returns the first ready node, from the left, of the nearest later row that has one; selCol
	 * plays no part.
	 */
	private ItemData findNextInColumn() {
		if (this.selectedNode == null || this.rows == null) {
			return null;
		}

		for (int i = selRow + 1; i < this.rows.size(); i++) {
			for (int j = 0; j < ( (Vector) this.rows.elementAt(i)).size(); j++) {
				if ( ( (ItemData) ( (Vector) this.rows.elementAt(i)).elementAt(j)).owner
						.isReady()) {
					selRowPrev = i;
					selColPrev = j; 
					return ( (ItemData) ( (Vector) this.rows.elementAt(i))
							.elementAt(j));
				}
			}

		}

		// 没有了
		return null;
	}

	private void setFocus(ItemData node) { // 取消原焦点，再将新节点设为焦点

		this.selectedNode.owner.setPressed(false);
		this.selectedNode = node;
		this.selectedNode.owner.setPressed(true);
		// A find method must have just set the candidate position, and selectedNode must be
		// non-null; the find methods return null without a selection, so onKey never calls this
		// then.
		this.selCol = this.selColPrev;
		this.selRow = this.selRowPrev;

	}

	/**
	 * 绘制，所有对象按滚动偏移绘制，裁剪到可视区域内
	 */
	public final Rect paint(Graphics g) {

		// The tab list is drawn before the viewport clip is set.
		if (this.splitMode)
			this.listMenu.paint(g);

		g.setClip(this.viewport.x, this.viewport.y, this.viewport.width,
				this.viewport.height);
		if (this.rootPage != null) {
			ItemData page = (ItemData) rootPage.children.elementAt(this.pageIndex);
			for (int i = 0; i < page.children.size(); ++i) {

				ItemData frame = (ItemData) page.children.elementAt(i);
				for (int j = 0; j < frame.children.size(); ++j) {
					ItemData node;
					(node = (ItemData) frame.children.elementAt(j)).depth = this.scrollY;
					// depth has just been set to scrollY; onPointerPressed adds it to the widget's
					// position when hit-testing.
					paintNode(g, node);// 绘制控件

					// Enabled nodes with a height get a two-pixel rule, darker then lighter, just
					// below their widget across the full canvas width.
					if (node.enabled
							&& node.owner.getScrollState().height != 0) {
	 
						g.setColor(0xC8C8C8);// RGB(200, 200, 200)
						g.drawLine(
								0,
								node.owner.getViewport().y + 
								node.owner.getScrollState().height + this.scrollY + 1, 
								((Displayable) context).getWidth(),
								node.owner.getViewport().y + 
								node.owner.getScrollState().height + this.scrollY + 1);

						g.setColor(0xE6E6E6);// RGB(230,230,230)
						g.drawLine(
								0,
								node.owner.getViewport().y + 
								node.owner.getScrollState().height + this.scrollY + 2,
								((Displayable) context).getWidth(),
								node.owner.getViewport().y + node.owner.getScrollState().height 
								+ this.scrollY + 2);
					}

				}
				// The frame is painted after its nodes, so its border lies on top of them.
				if (frame.owner != null) {
					frame.depth = this.scrollY; 
					frame.owner.paint(g);
				}

			}
		}

		// The first argument is the content position of the viewport's bottom: with scrollY equal
		// to viewport.y it is viewport.height.
		this.scrollbar.setRange(-this.scrollY + viewport.y + viewport.height,
				this.contentHeight, 
				this.viewport.height);
		// The clip is widened again so the scroll bar, right of the viewport, can draw.
		g.setClip(0, 0, ((Displayable) this.context).getWidth(),
				((Displayable) this.context).getHeight());
		this.scrollbar.paint(g);
		return null;
	}

	/**
	 * Skips nodes without a widget.
	 */
	private static void paintNode(Graphics g, ItemData node) {
		if (node != null && node.owner != null) {
			node.owner.paint(g);
			return;
		}
	}
	 

	/**
	 * Passes the drag to the scroll bar, then to the drag area; always returns false.
	 */
	public final boolean onPointerDragged(int x, int y) {
		if (!enabled) {
			return false;
		}
		this.scrollbar.onDrag(y);

		touchArea.pointerDragged(x, y);
		return false;
	}

	/**
	 * 寻找出某个项目位于指定行的什么位置
	 * @param row 指定行
	 * @param node 指定控件
	 * @return 返回当前中索引位置，如果没有找到为-1
	 */
	private int indexInRow(int row, ItemData node) {
		for (int i = 0; i < ((Vector) this.rows.elementAt(row)).size(); i++) {
			if (node == ((ItemData) ((Vector) this.rows.elementAt(row))
					.elementAt(i))) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * A press inside the viewport height hits the widget under it, offset by its depth. A first
	 * press on a ready, unpressed widget selects it, and a press on a pressed widget that the
	 * widget does not take activates the focus. Other presses reach the scroll bar and the tab
	 * list, where a tab change resets scrollY and selection and rebuilds rows.
	 */
	public final boolean onPointerPressed(int x, int y) {
		if(!enabled){
			return false;
		}
		this.touchArea.onPointerPressed(x, y);
		// Strict bounds: the viewport's top and bottom edges count as outside.
		if (y > this.viewport.y
				&& y < this.viewport.y + this.viewport.height) {

			ItemData node, page;
			if (this.rootPage != null) {
				page = ((ItemData) this.rootPage.children.elementAt(this.pageIndex));

				for (int i = 0; i < page.children.size(); i++) {

					ItemData frame;
					frame = (ItemData) page.children.elementAt(i);
					for (int j = 0; j < frame.children.size(); j++) {

						node = (ItemData) frame.children.elementAt(j);
						Rect r = node.owner.getViewport();

						if (x > r.x
								&& y > r.y + node.depth
								&& x < r.right
								&& y < r.bottom + node.depth) {

							if (node.owner.isReady()
									&& !node.owner.isPressed()) {
								// The widget sees the press before it becomes selected.
								node.owner.onPointerPressed(x, y);
								if (this.selectedNode != null)
									this.selectedNode.owner.setPressed(false);
								this.selectedNode = node;
								node.owner.setPressed(true);
								pendingScroll=0;
								this.selCol = indexInRow(node.flags, node);
								this.selRow = node.flags;
								this.listMenu.touched = false;
								return false;
							}
							if (node.owner.isReady()
									&& node.owner.isPressed()
									&& !node.owner.onPointerPressed(x, y)) {
								pendingScroll=0;
								this.activateFocused();
								return false;
							}

						}

					}
				}
			}
		}
		// 判断滚动条
		this.scrollbar.onPointerPressed(x, y);
		if (this.listMenu.onPointerPressed(x, y)) {
			this.pageIndex = this.listMenu.selected;
			if (this.selectedNode != null) {
				this.selectedNode.owner.setPressed(false);
				this.selectedNode = null;
			}//更新栏目列表选定值

			// Focus moves to the tab list after a tab change.
			this.listMenu.touched = true;

			this.selectedNode = null;
			this.buildRows();
			this.scrollY = viewport.y;
			this.sceneListener.onPageChanged(pageIndex);
			pendingScroll=0;
		}
		( (Canvas) context).repaint();
		return false;
	}

	/**
	 * Ends any drag and clamps scrollY back into range, since scrollBy leaves it unbounded during
	 * a drag.
	 */
	public final boolean onPointerReleased(int x, int y) {

		if (!enabled) {
			return false;
		}
		this.scrollbar.onPointerReleased();
		touchArea.clearDrag();
		clampScroll();
		this.listMenu.reset();
		return false;
	}

	/**
	 * Disabling also takes key focus off the tab list, and enabling gives it to the tab list.
	 */
	public final void setPressed(boolean pressed) {
		this.enabled = pressed;
		this.listMenu.touched = pressed;
	}

	public final void setViewport(Rect rect) {

	}

	public final ScrollBar getScrollState() {
		return null;
	}

	public final Rect getOverlay() {
		return null;
	}

	/**
	 * Only choice 1 with index 0 acts: it navigates with the selected node's extra, the same call
	 * styles 3 and 6 make in handleAdAction, and casts that node's widget to ListItem2.
	 */
	public final void onPointer(int choice, int index) {
		if (choice == 1 && index == 0) {
			if (this.selectedNode != null) {
				this.midlet.navigate(midlet.currentScreen, 24, 1, new Object[]{
						( (ListItem2) this.selectedNode.owner).extra
				});
			}
		}
	}

}
