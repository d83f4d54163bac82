package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Owner of a div with frame="1": GameScreen gives it the box around the div's controls and it
 * draws a rounded border there, moved by the div's scroll offset (depth). It never takes focus.
 */
public final class FocusItem implements Panel {
	private ItemData div;
	private Rect bounds;
	private ScrollBar scrollState;

	public FocusItem(ItemData div) {
		this.div = div;
		this.scrollState = new ScrollBar();
	}

	public final Rect paint(Graphics g) {
		if (this.bounds != null) {
			g.setColor(0x88b4cd);
			g.drawRoundRect(this.bounds.x, this.bounds.y + this.div.depth, this.bounds.width, this.bounds.height, 10, 10);
			g.setColor(0);
		}
		return this.bounds;
	}

	public final void layout() {
	}

	public final boolean onKey(int keyCode) {
		return false;
	}

	public final boolean onPointerPressed(int x, int y) {
		return false;
	}

	public final void setPressed(boolean pressed) {
	}

	public final boolean isPressed() {
		return false;
	}

	public final void setViewport(Rect viewport) {
		this.bounds = viewport;
		this.scrollState.height = viewport.height;
	}

	public final Rect getViewport() {
		return this.bounds;
	}

	public final boolean isReady() {
		return false;
	}

	public final ScrollBar getScrollState() {
		return this.scrollState;
	}

	public final Rect getOverlay() {
		return this.bounds;
	}
}
