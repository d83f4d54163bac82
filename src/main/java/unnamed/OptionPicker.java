/*
 * Shows a one-line chooser that cycles through options split from the owner's label on '|'. layout
 * or setViewport takes the panel bounds. paint draws a white box with the current option centred
 * and trimmed between a left and a right arrow, and records where the option text sits. onKey and
 * onPointerPressed step selectedIndex with wraparound. Pointer taps on the option text are paired
 * to detect a second tap on the same option.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class OptionPicker implements Panel {
	private GameCanvas host;
	private ItemData owner;
	private Rect item;
	private ScrollBar layout;
	private Vector options;
	/**
	 * Holds at most one IntPair after paint: the drawn option's left x and top y.
	 */
	private Vector hitRegions;

	private Font font;
	private String title;

	private int x;
	private int y;
	private int width;
	private int height;
	private int selectedIndex;

	/**
	 * With awaitingSecondClick, pairs two taps on the option text; the second completes only if
	 * the selection has not changed in between.
	 */
	private int firstClickIndex;

	private int leftArrowX;
	private int leftArrowY;

	private int rightArrowX;
	private int rightArrowY;

	private boolean awaitingSecondClick;
	/**
	 * Marks the arrow tapped last, drawn with a black centre until the other arrow is tapped.
	 */
	private boolean leftPressed = false;
	private boolean rightPressed = false;

	/**
	 * Set by setPressed; when true paint draws a rounded highlight behind the option text.
	 */
	private boolean selected;

	private boolean ready;

	public OptionPicker(GameCanvas paramGameCanvas, ItemData paramOption) {
		this.host = paramGameCanvas;// 主游戏
		this.font = GameCanvas.defaultFont;
		this.owner = paramOption; // 持有对象
		this.hitRegions = new Vector();
		new Rect();
		this.layout = new ScrollBar();
		this.title = null;
		// The options are the control's text in the template, separated by "|".
		this.options = StringUtil.split(paramOption.label, "|");
	}

	public final Rect getOverlay() {
		return this.item;
	}

	public final boolean isPressed() {
		return this.selected;
	}

	public final Rect getViewport() {
		return this.item;
	}

	/**
	 * Takes bounds from GameCanvas.getContentArea and sets the scroll state height to two font
	 * lines, or four with a title; a null area leaves the picker not ready.
	 */
	public final void layout() { // 布局
		if ((this.options == null) || (this.options.size() < 0)) {
			this.ready = false;
			return;
		}

		this.item = GameCanvas.getContentArea();
		if (this.item == null) {
			this.ready = false;
			return;
		}

		this.ready = true;
		this.x = this.item.x; // 左边隔点
		this.y = this.item.y; // 上边间隔
		this.width = this.item.width; // 主面板的宽度
		this.height = this.item.height; // 主面板的高度

		int itemHeight = this.font.getHeight() * 2;
		if (this.title != null) { // 有标题
			itemHeight = this.font.getHeight() * 4;
		}

		this.layout.height = itemHeight;
	}

	public final boolean isReady() {
		return this.ready;
	}

	/**
	 * Uses the mapped code when non-zero, else the raw key. Up and down (1/50, 6/56) return false
	 * so the key is left to others. Left (2/52) and right (5/54) step the selection with
	 * wraparound, and other keys return true. Every call repaints.
	 */
	public final boolean onKey(int paramInt) {
		boolean result = true;
		int action = this.host.mapKeyCode(paramInt) != 0 ? this.host.mapKeyCode(paramInt) : paramInt;
		if (((action != 1) && (action != 50))) { // UP
			if (((action != 6) && (action != 56))) { // DOWN
				if (((action != 2) && (action != 52))) {
					if ((action == 5) || (action == 54)) {// RIGHT
						this.selectedIndex += 1;
						if (this.selectedIndex > -1 + this.options.size())
							this.selectedIndex = 0;
					}
				} else {
					this.selectedIndex -= 1; // LEFT
					if (this.selectedIndex < 0)
						this.selectedIndex = (this.options.size() - 1);
				}
			} else
				result = false;
		} else
			result = false;
		this.host.repaint();

		return result;
	}

	public final ScrollBar getScrollState() {
		return this.layout;
	}

	/**
	 * Leaves exactly one hit region, holding the label's left and top rather than a size.
	 * onPointerPressed reads second as a y coordinate.
	 */
	public final Rect paint(Graphics paramGraphics) {
		if (this.hitRegions != null)
			this.hitRegions.removeAllElements();

		if ((this.options != null) && (this.options.size() > 0)) {
			int cx = this.x + 2;
			// The box top is pushed down by the owner's depth.
			int cy = this.y + this.owner.depth;
			int cw = this.width - 4;
			int ch = this.height;
			paramGraphics.setColor(16777215);
			paramGraphics.fillRect(cx, cy, cw, ch);

			paramGraphics.setColor(0);
			paramGraphics.drawRect(cx, cy, cw, ch);

			paramGraphics.setFont(this.font);
			int regionY = 0;
			// A title goes in the upper half and regionY shifts the option down by a quarter of
			// the height.
			if (this.title != null) {
				regionY = ch / 4;
				paramGraphics.setColor(0);
				paramGraphics.drawString(this.title, cx + 10, cy
						+ (ch / 2 - this.font.getHeight()) / 2, 20);
			}

			for (int optionIndex = 0; optionIndex < this.options.size(); optionIndex++) {
				if (this.selectedIndex != optionIndex)
					continue;

				String str1 = (String) this.options.elementAt(optionIndex);
				int endIndex = str1.length();
				// Trims characters until the option fits in cw - 20, leaving room for the arrows;
				// the text is then centred in the box.
				while (this.font.substringWidth(str1, 0, endIndex) > cw - 20) {
					endIndex--;
				}
				int regionLeft = cx
						+ (cw - this.font.stringWidth(str1.substring(0, endIndex))) / 2;
				int regionTop = cy + (ch - this.font.getHeight()) / 2
						+ regionY;
				int regionWidth = this.font.stringWidth(str1.substring(0,
						endIndex));
				int regionHeight = this.font.getHeight();

				// 画左箭头.
				this.leftArrowX = (this.x + (regionLeft - cx) / 2);
				this.leftArrowY = (cy + ch / 2 + regionY);
				drawArrow(paramGraphics, this.leftArrowX, this.leftArrowY, 0,
						this.leftPressed);

				// The left arrow tip sits halfway between the panel edge and the text; the right
				// arrow x is cw - (cw - textWidth) / 4. E.g. cw 200 and text width 80 give a 60 px
				// margin, so the left tip is at x + 30 and the right tip at 170.
				this.rightArrowX = (cw - (cw - this.font
						.stringWidth(str1.substring(0, endIndex))) / 4);
				this.rightArrowY = (cy + ch / 2 + regionY);
				drawArrow(paramGraphics, this.rightArrowX, this.rightArrowY, 1,
						this.rightPressed);

				if (this.selected) { // 获取了焦点
					paramGraphics.setColor(16777215);
					paramGraphics.fillRoundRect(regionLeft, regionTop,
							regionWidth, regionHeight, 5, 5);
					paramGraphics.setColor(8959181);
					paramGraphics.drawRoundRect(regionLeft, regionTop,
							regionWidth, regionHeight, 5, 5);
				}

				paramGraphics.setColor(0);
				paramGraphics.drawString(str1.substring(0, endIndex),
						regionLeft, regionTop, 20);
				IntPair localIntPair = new IntPair(regionLeft, regionTop);
				this.hitRegions.addElement(localIntPair);
			}
		}
		return this.item;
	}

	/**
	 * Direction 0 draws a left-pointing arrow with its tip at the given point and its base 10 px
	 * to the right; 1 mirrors it. Three nested triangles are filled, the innermost black when
	 * pressed; other directions draw nothing.
	 */
	private static void drawArrow(Graphics paramGraphics, int paramInt1,
			int paramInt2, int paramInt3, boolean paramBoolean) {
		if (paramInt3 == 0) {
			paramGraphics.setColor(1592699);
			paramGraphics.fillTriangle(paramInt1, paramInt2, paramInt1 + 10,
					paramInt2 - 10, paramInt1 + 10, paramInt2 + 10);
			paramGraphics.setColor(9214637);
			paramGraphics.fillTriangle(paramInt1 + 1, paramInt2, paramInt1 + 9,
					paramInt2 - 8, paramInt1 + 9, paramInt2 + 8);
			if (paramBoolean) {
				paramGraphics.setColor(0);
				paramGraphics.fillTriangle(paramInt1 + 3, paramInt2,
						paramInt1 + 8, paramInt2 - 5, paramInt1 + 8,
						paramInt2 + 5);
			} else {
				paramGraphics.setColor(14744569);
				paramGraphics.fillTriangle(paramInt1 + 3, paramInt2,
						paramInt1 + 8, paramInt2 - 5, paramInt1 + 8,
						paramInt2 + 5);
			}
		} else if (paramInt3 == 1) {
			paramGraphics.setColor(1592699);
			paramGraphics.fillTriangle(paramInt1, paramInt2, paramInt1 - 10,
					paramInt2 - 10, paramInt1 - 10, paramInt2 + 10);
			paramGraphics.setColor(9214637);
			paramGraphics.fillTriangle(paramInt1 - 1, paramInt2, paramInt1 - 9,
					paramInt2 - 8, paramInt1 - 9, paramInt2 + 8);
			if (paramBoolean) {
				paramGraphics.setColor(0);
				paramGraphics.fillTriangle(paramInt1 - 3, paramInt2,
						paramInt1 - 8, paramInt2 - 5, paramInt1 - 8,
						paramInt2 + 5);
			} else {
				paramGraphics.setColor(14744569);
				paramGraphics.fillTriangle(paramInt1 - 3, paramInt2,
						paramInt1 - 8, paramInt2 - 5, paramInt1 - 8,
						paramInt2 + 5);
			}
		}
	}

	/**
	 * Needs a prior paint, since it reads hitRegions element 0, and a non-empty option list. The
	 * text test uses the untrimmed width with 5 px of vertical slack. Returns awaitingSecondClick:
	 * true after a first tap on the text, false after a second tap on the same option, unchanged
	 * by taps elsewhere.
	 */
	public final boolean onPointerPressed(int paramInt1, int paramInt2) {
		String str = (String) this.options.elementAt(this.selectedIndex);
		int width = this.font.stringWidth(str);

		IntPair localIntPair = (IntPair) this.hitRegions.elementAt(0);
		if ((paramInt1 > localIntPair.first)
				&& (paramInt1 < localIntPair.first + width)
				&& (paramInt2 > localIntPair.second - 5)
				&& (paramInt2 < localIntPair.second + this.font.getHeight() + 5)) {
			if (!this.awaitingSecondClick) { //点击了
				this.firstClickIndex = this.selectedIndex;
				System.out.println("-------第一次点击------");
				this.awaitingSecondClick = true;
			} else if (this.firstClickIndex != this.selectedIndex) {
				this.firstClickIndex = this.selectedIndex;
				System.out.println("-------第一次点击------");
				this.awaitingSecondClick = true;
			} else {
				System.out.println("-------第二次点击------");
				this.awaitingSecondClick = false;
			}
		}

		// The arrow boxes cover the 10 px triangles plus 2 px beyond each tip.
		if ((paramInt1 > this.leftArrowX - 2)
				&& (paramInt1 < this.leftArrowX + 12)
				&& (paramInt2 > this.leftArrowY - 10)
				&& (paramInt2 < this.leftArrowY + 10)) {
			this.leftPressed = true;
			this.rightPressed = false;
			this.selectedIndex -= 1;
			if (this.selectedIndex < 0)
				this.selectedIndex = (this.options.size() - 1);
		}
		if ((paramInt1 > this.rightArrowX - 12)
				&& (paramInt1 < this.rightArrowX + 2)
				&& (paramInt2 > this.rightArrowY - 10)
				&& (paramInt2 < this.rightArrowY + 10)) {
			this.leftPressed = false;
			this.rightPressed = true;
			this.selectedIndex += 1;
			if (this.selectedIndex > -1 + this.options.size())
				this.selectedIndex = 0;
		}
		return this.awaitingSecondClick;
	}

	public final void setPressed(boolean paramBoolean) {
		this.selected = paramBoolean;
	}

	/**
	 * Copies bounds like layout, but leaves ready and the scroll state height unchanged.
	 */
	public final void setViewport(Rect paramRect) {
		this.item = paramRect;
		this.x = this.item.x;
		this.y = this.item.y;
		this.width = this.item.width;
		this.height = this.item.height;
	}
}
