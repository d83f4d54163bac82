/*
 * Lays out text items as left-to-right chips that wrap onto new rows, draws them, and moves a
 * highlight in response to keys or taps. setItems or loadItems fills items from midlet.store and
 * calls layout, which records each item's offset, size and row in cellMetrics. paint, onKey,
 * getOverlay and onPointerPressed all read that table, so layout must already have run on a
 * non-empty list. When config.label is non-empty, a header strip one soft-key bar tall sits above
 * the items and every item's y is shifted down by that height. pendingActivate carries a first tap
 * over to the next one.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ItemListView implements Panel {
	private int x;// 控件所在区域坐标
	private int y;
	private int width;
	private int rowCount;// 多少行
	public int selectedIndex;// 当前索引
	private boolean focused;// 是否获取焦点
	private Font font;// 字体
	/**
	 * Refilled on every paint with the top-left corner of each item drawn.
	 */
	private Vector hitAreas;// 可响应区域
	/**
	 * False when there are no items or no content area; isReady reports it.
	 */
	private boolean valid;
	public Vector items;// 显示项目
	/**
	 * Same length as items; an entry stays null unless its text had to be shortened to fit on one
	 * row.
	 */
	public Vector labels;// 截断后的显示项目

	private ScrollBar scrollInfo;
	private GameCanvas host;
	/**
	 * Both values are fixed in layout: 4 px between chips and 2 px added under each row.
	 */
	private int spacing;// 间距
	private int lineGap;// 行间距
	private Rect bounds;
	private Rect selectionBounds;

	private ItemData config;
	public ContactList currentItem = null;
	/**
	 * Item count as of the last layout; paint and onKey loop up to this value, not items.size().
	 */
	private int itemCount;
	// 按照 lx，mody，itemWidth，itemHeight，行号
	private int[][] cellMetrics = null;

	public ItemListView(GameCanvas host, ItemData config) {
		this.host = host;
		this.font = GameCanvas.defaultFont;
		this.scrollInfo = new ScrollBar();
		this.config = config;
		selectionBounds = new Rect();
		hitAreas = new Vector();
		labels = new Vector();
		valid = true;
		this.focused = false;
		this.selectedIndex = 0;
	}

	public final String getSelectedItem() {
		String r = null;
		// Null when items is missing or empty; otherwise selectedIndex must be within range.
		if (items != null && items.size() > 0) {
			r = (String) items.elementAt(selectedIndex);
		}
		return r;
	}

	public final boolean isPressed() {
		return focused;
	}

	public final Rect getViewport() {
		return bounds;
	}

	public final void layout() {
		if (items != null && items.size() > 0) {

			// Falls back to the canvas content area only when no viewport has been set.
			if (bounds == null)
				bounds = GameCanvas.getContentArea();
			if (bounds == null) {
				valid = false;
				return;
			} else {
				valid = true;
			}

			// 保存一些原始属性的值
			x = bounds.x;
			y = bounds.y;
			width = bounds.width;

			spacing = 4;
			lineGap = 2;
			itemCount = items.size();

			// 布局
			// 行
			int lx = spacing;// 当前行已占用的宽度
			int mody = 0;// 第几行
			int lableIndex = 0;

			// lx is the right edge of the current row, including a trailing gap. Example with
			// width 100 and no padding: widths 40 and 50 go on row 0 at x 4 and x 48 (lx 48, then
			// 102, and 102-4=98 fits); a third item of width 30 makes lx 136, and since 132
			// exceeds 100 it starts row 1 at x 4 with lx 38.
			labels.removeAllElements();
			cellMetrics = new int[items.size()][5];
			for (int i = 0; i < items.size(); i++) {
				labels.addElement(null);
				int sWidth = font.stringWidth((String) items.elementAt(i));

				lx += sWidth + spacing;
				// An item that overflows starts a new row, except the first, which is already on
				// row 0; if the item alone is wider than a row, its label is cut to fit.
				if (lx - spacing > bounds.width - host.itemPadding) {
					if (i != 0)
						mody++;
					if ((sWidth + spacing) > bounds.width - host.itemPadding) {
						labels.setElementAt(StringUtil.truncate((String) items.elementAt(i), font,
								bounds.width - host.itemPadding - spacing),i);
					}
					cellMetrics[i][0] = spacing;
					lx = sWidth + 2 * spacing;
				} else {
					cellMetrics[i][0] = lx - sWidth - spacing;
				}
				cellMetrics[i][1] = mody * (font.getHeight() + lineGap);
				if (labels.elementAt(i) == null) {
					cellMetrics[i][2] = sWidth;
				} else {
					cellMetrics[i][2] = font.stringWidth((String) labels.elementAt(i));
				}
				cellMetrics[i][3] = font.getHeight() + lineGap;
				cellMetrics[i][4] = mody;
			}
			// Scroll height covers all rows, plus the header strip when a label is shown; e.g. 3
			// rows of a 16 px font give 54 px.
			rowCount = mody + 1;
			if (scrollInfo != null) {

				scrollInfo.height = rowCount * (font.getHeight() + lineGap);
				if (!this.config.label.equals("")) {
					scrollInfo.height = scrollInfo.height + GameCanvas.getDefaultSoftKeyBarHeight();
				}
			}
		} else {
			valid = false;
		}
	}

	public final boolean isReady() {
		return valid;
	}

	public final ScrollBar getScrollState() {
		return scrollInfo;
	}

	public final Rect getOverlay() {

		// Gives the selected item's rectangle using its full text width and the font height; an
		// empty list yields a zero rectangle at 0,0. The same Rect instance is reused on every
		// call.
		int sWidth = 0;
		int _x = 0;
		int _y = 0;
		int _height = 0;
		if (items != null && items.size() > 0) {

			sWidth = font.stringWidth((String) items.elementAt(selectedIndex));
			_x = x + cellMetrics[selectedIndex][0];
			_y = y + cellMetrics[selectedIndex][1];
			if (!this.config.label.equals("")) {
				_y = _y + GameCanvas.getDefaultSoftKeyBarHeight();
			}
			_height = font.getHeight();
		}
		selectionBounds.setBounds(_x, _y, sWidth, _height);
		return selectionBounds;
	}

	/**
	 * 绘制
	 * 
	 * @param g
	 *            画笔
	 */
	public final Rect paint(Graphics g) {
		// Hit areas are rebuilt from scratch on every paint.
		hitAreas.removeAllElements();
		if (items != null && items.size() > 0) {
			// The header strip is cleared to the canvas background, and the label is drawn in
			// black at its top-left.
			if (!this.config.label.equals("")) {
				g.setColor(host.backgroundColor);
				g.fillRect(x, y + this.config.depth, width,GameCanvas.getDefaultSoftKeyBarHeight());
				g.setColor(0);
				g.drawString(this.config.label,x, y + this.config.depth, 0);
			}
		}

		// 偏移量
		int _x = 0, _y = 0, _width = 0, _height = 0;
		for (int i = 0; i < itemCount; i++) {
			if (items != null && items.size() > 0) {
				_x = x + cellMetrics[i][0];
				_y = cellMetrics[i][1] + bounds.y + this.config.depth;
				_width = cellMetrics[i][2];
				_height = cellMetrics[i][3];
				if (!this.config.label.equals("")) {
					_y += GameCanvas.getDefaultSoftKeyBarHeight();
				}
				g.setFont(font);
				// The highlight appears only while the panel is focused: a filled rounded box with
				// white text. Otherwise each item is drawn in the item colour, and the shortened
				// label is used wherever one exists.
				if (selectedIndex == i && focused) {
					// 画背景
				
					g.setColor(419583);
					g.fillRoundRect(_x, _y,_width, _height, 5, 5);
					g.setColor(16777215);
					if (labels.elementAt(i) == null) {
						g.drawString((String) items.elementAt(i), _x, _y,Graphics.LEFT |Graphics.TOP);
					} else {
						g.drawString((String) labels.elementAt(i), _x, _y,Graphics.LEFT |Graphics.TOP);
					}
				} else {
					g.setColor(419583);
					if (labels.elementAt(i) == null) {
						g.drawString((String) items.elementAt(i), _x, _y,Graphics.LEFT |Graphics.TOP);
					} else {
						g.drawString((String) labels.elementAt(i), _x,_y, Graphics.LEFT |Graphics.TOP);
					}
				}

			}
			// 保存下这个点击区
			IntPair p = new IntPair(_x, _y);
			hitAreas.addElement(p);
		}
		return bounds;
	}

	public final boolean onKey(int keyCode) {
		boolean r = true;
		int key = host.mapKeyCode(keyCode);
		// Without a layout there is nothing to move, so the key is reported as unhandled and
		// nothing is repainted.
		if (cellMetrics == null) {
			return false;
		}
		int mody = cellMetrics[this.selectedIndex][4];
		// 2.上
		if ((key == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
			// Scans back to the first item on a different row, which is the last item of the row
			// above; e.g. with rows [0,0,1,1,1] and index 3 selected, it lands on 1. On the top
			// row it settles on index 0 and returns false.
			for (int i = selectedIndex; i >= 0; i--) {
				if (mody != cellMetrics[i][4]) {
					this.selectedIndex = i;
					r = true;
					break;
				} else if (i == 0) {
					this.selectedIndex = 0;
					r = false;
				}
			}
		}
		// 8.下
		else if ((key == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
			// Scans forward to the first item on a later row, e.g. index 0 with rows [0,0,1,1,1]
			// moves to 2; on the last row it ends on the last item and returns false.
			for (int i = selectedIndex; i < (itemCount); i++) {
				if (mody != cellMetrics[i][4]) {
					this.selectedIndex = i;
					r = true;
					break;
				} else if (i == (itemCount - 1)) {
					this.selectedIndex = i;
					r = false;
				}
			}
		}
		// 4.左
		else if (((key == Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4))) {
			this.selectedIndex--;// 左移，当前索引减一
			if (this.selectedIndex < 0) {// 如果当前索引小于0，将索引置为0，返回false
				this.selectedIndex = 0;
				r = false;
			}
		}
		// 6.右
		else if (((key == Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6))) {
			this.selectedIndex++;// 右移，当前索引加一
			if (this.selectedIndex > (itemCount - 1)) {// 如果当前索引大于最大索引，将索引置为最大索引，返回false
				this.selectedIndex = (itemCount - 1);
				r = false;
			}
		}

		// Every key, including ones not handled here, causes a repaint and returns true unless a
		// move hit an edge.
		host.repaint();

		return r;
	}

	private boolean pendingActivate = false;// 是否接着点击按钮(选中,并且选中后点击列表中的item)，是的话为true,否则false

	/*
	 * 选中状态:2次点击(连贯)才会
	 * 触发事件(跳转到子wml等) 非选中状态(即panel失去焦点):1次点击就触发事件
	 * 
	 * pendingActivate由flase置为true --> 第1次点击
	 * pendingActivate为true，会触发事件的第2次点击连贯才能触发 ，此时pendingActivate由true置为false
	 * 隔了的点击都重新计算 pendingActivate由true置为false
	 */
	public final boolean onPointerPressed(int x, int y) {
		// Taps are shifted up by the header height so they line up with the unshifted cell
		// positions. A hit needs x strictly inside the item's full text width and y strictly
		// inside one font height.
		if (!this.config.label.equals("")) {
			y = y - GameCanvas.getDefaultSoftKeyBarHeight();
		}
		// A second tap on the already selected item disarms pendingActivate and therefore returns
		// false; a tap on another item selects it and stays armed. A tap that hits nothing leaves
		// both the selection and the flag unchanged and returns the flag as it was.
		if (pendingActivate && focused) {// 接着第一次点击
			for (int i = 0; i < itemCount; i++) {
				if (x > this.x + cellMetrics[i][0]
						&& x < (this.x + cellMetrics[i][0] + font.stringWidth((String) items
								.elementAt(i)))
						&& y > (cellMetrics[i][1] + bounds.y + this.config.depth)
						&& y < (cellMetrics[i][1] + bounds.y + this.config.depth + font
								.getHeight())) {

					if (selectedIndex == i) {// 确保是第二次点击的i与selectedIndex相同时才能触发事件
						System.out.println("----------第二次点击--会触发事件-------");
						selectedIndex = i;
						pendingActivate = false;
						break;
					} else {// 如果非连贯点击
						System.out.println("----------第一次点击---------");
						selectedIndex = i;
						pendingActivate = true;
						break;
					}
				}
			}
		} else {// 没有连贯点击
			// When the panel is unfocused or not armed, any hit selects the item, arms
			// pendingActivate and returns true.
			for (int i = 0; i < itemCount; i++) {
				if (x > this.x + cellMetrics[i][0]
						&& x < (this.x + cellMetrics[i][0] + font.stringWidth((String) items
								.elementAt(i)))
						&& y > (cellMetrics[i][1] + bounds.y + this.config.depth)
						&& y < (cellMetrics[i][1] + bounds.y + this.config.depth + font
								.getHeight())) {
					System.out.println("----------第一次点击---------");
					selectedIndex = i;
					pendingActivate = true;
					break;
				}
			}
		}

		return pendingActivate;
	}

	public final void setPressed(boolean pressed) {
		this.focused = pressed;
	}

	/**
	 * Replaces the viewport and lays the items out again against it.
	 */
	public final void setViewport(Rect viewport) {
		this.bounds = viewport;
		x = bounds.x;
		y = bounds.y;
		width = bounds.width;
		layout();
	}

	public final void setItems(String value) {
		// The stored value is a "|"-separated list, e.g. "A|B" gives two items; a missing or empty
		// value keeps the previous items, which are laid out again.
		String item = host.midlet.store.get(value);
		if (item != null && item.length() > 0) {
			items = StringUtil.split(item, "|");
		}
		if (items != null) {
			layout();
		}
	}

	public final void loadItems(String value) {
		// 1，加载数据到currentItem中
		String item = this.host.midlet.store.get(value);
		if ((item != null) && (item.length() > 0)) {
			currentItem = null;
			try {
				boolean isLoadRes = false;
				isLoadRes = host.midlet.parser.parse(item);
				if (isLoadRes) {
					currentItem = host.midlet.parser.listPage;
				}
			} catch (WmlException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		if (items != null) {// 如果不是第一次加载
			items.removeAllElements();
		} else {// 如果是第一次加载
			items = new Vector();
		}
		if (currentItem != null) {
			for (int i = 0; i < currentItem.size(); i++) {
				items.addElement(currentItem.getContact(i).title);
			}
			layout();
		}
	}

}
