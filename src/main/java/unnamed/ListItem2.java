package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The "ad" control. data is the ad entry GameScreen hands in (an ItemInfo from the ad list);
 * layout reads from it what GameScreen dispatches on: style is the ad type (ItemInfo.index),
 * target its category (style 2 opens it) and extra its url (styles 3, 4 and 6 open it in the
 * browser). The row shows the ad image when there is one, otherwise the ad text. Without data the
 * control takes no height and cannot take focus.
 */
public final class ListItem2 implements Panel {
	public ItemInfo data;
	public int style;
	public String target;
	public String extra;
	private String text;
	private GameCanvas host;
	private ItemData config;
	private Font font;
	private boolean pressed;
	private Rect bounds;
	private ScrollBar scrollState;

	public ListItem2(GameCanvas host, ItemData config) {
		this.host = host;
		this.config = config;
		this.font = GameCanvas.defaultFont;
		this.scrollState = new ScrollBar();
	}

	public final void layout() {
		if (this.data == null) {
			this.scrollState.height = 0;
			return;
		}
		this.style = this.data.index;
		this.target = this.data.category;
		this.extra = this.data.url;
		this.text = this.data.subtitle;
		if (this.data.icon != null) {
			this.scrollState.height = this.data.icon.getHeight() + 4;
		} else {
			this.scrollState.height = GameCanvas.getDefaultSoftKeyBarHeight();
		}
	}

	/**
	 * Centred in the row like AdItem.drawItem: the focused text is white on blue, an image gets a
	 * blue frame.
	 */
	public final Rect paint(Graphics g) {
		if (this.data == null || this.bounds == null) {
			return this.bounds;
		}
		int top = this.bounds.y + this.config.depth;
		if (this.data.icon != null) {
			int x = this.bounds.x + (this.bounds.width - this.data.icon.getWidth()) / 2;
			g.drawImage(this.data.icon, x, top + 2, Graphics.TOP | Graphics.LEFT);
			if (this.pressed) {
				g.setColor(0x66FF);
				g.drawRect(x - 1, top + 1, this.data.icon.getWidth() + 1, this.data.icon.getHeight() + 1);
			}
		} else if (this.text != null) {
			g.setFont(this.font);
			int textWidth = this.font.stringWidth(this.text);
			int x = this.bounds.x + (this.bounds.width - textWidth) / 2;
			if (x < this.bounds.x) {
				x = this.bounds.x;
			}
			int y = top + (this.scrollState.height - this.font.getHeight()) / 2;
			if (this.pressed) {
				g.setColor(0x66FF);
				g.fillRect(x, y, textWidth, this.font.getHeight());
				g.setColor(0xFFFFFF);
			} else {
				g.setColor(0x288CDC);
			}
			g.drawString(this.text, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0);
		return this.bounds;
	}

	public final boolean onKey(int keyCode) {
		return false;
	}

	/**
	 * Like ButtonWidget: a tap on the focused ad returns false, so GameScreen dispatches it.
	 */
	public final boolean onPointerPressed(int x, int y) {
		return !this.pressed;
	}

	public final void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public final boolean isPressed() {
		return this.pressed;
	}

	public final void setViewport(Rect viewport) {
		this.bounds = new Rect(viewport.x, viewport.y, viewport.width, viewport.height);
	}

	public final Rect getViewport() {
		return this.bounds;
	}

	public final boolean isReady() {
		return this.data != null;
	}

	public final ScrollBar getScrollState() {
		return this.scrollState;
	}

	public final Rect getOverlay() {
		return this.bounds;
	}
}
