package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The "grid" control: icons cut from one PNG (cells of cellWidth x cellHeight, read left to right
 * and top to bottom) and laid out in rows as wide as the viewport. selected is the index of the
 * focused icon, which GameScreen reports to its listener.
 */
public final class ImageGrid implements Panel {
	public int selected;
	private GameCanvas host;
	private ItemData config;
	private Image source;
	private int cellWidth;
	private int cellHeight;
	private int count;
	private int columns;
	private int gap;
	private boolean pressed;
	private Rect bounds;
	private Rect overlay;
	private ScrollBar scrollState;

	public ImageGrid(GameCanvas host, ItemData config) {
		this.host = host;
		this.config = config;
		this.overlay = new Rect();
		this.scrollState = new ScrollBar();
		this.selected = 0;
	}

	/**
	 * Loads the PNG and counts its cells. layout must run again afterwards.
	 */
	public final void setSource(String path, int cellWidth, int cellHeight) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		try {
			this.source = Image.createImage(path);
			this.count = (this.source.getWidth() / cellWidth) * (this.source.getHeight() / cellHeight);
		} catch (IOException e) {
			e.printStackTrace();
			this.source = null;
			this.count = 0;
		}
	}

	/**
	 * Fits as many cells into a row as the viewport width allows, with equal gaps around them.
	 * Without an image or a viewport the grid takes no height.
	 */
	public final void layout() {
		if (this.source == null || this.bounds == null || this.count == 0) {
			this.scrollState.height = 0;
			return;
		}
		this.columns = this.bounds.width / this.cellWidth;
		if (this.columns < 1) {
			this.columns = 1;
		}
		this.gap = (this.bounds.width - this.columns * this.cellWidth) / (this.columns + 1);
		int rows = (this.count + this.columns - 1) / this.columns;
		this.scrollState.height = rows * (this.cellHeight + 4);
		if (this.selected >= this.count) {
			this.selected = this.count - 1;
		}
	}

	private int cellX(int i) {
		return this.bounds.x + this.gap + (i % this.columns) * (this.cellWidth + this.gap);
	}

	private int cellY(int i) {
		return this.bounds.y + 2 + (i / this.columns) * (this.cellHeight + 4);
	}

	public final Rect paint(Graphics g) {
		if (this.source == null || this.bounds == null || this.count == 0) {
			return this.bounds;
		}
		int perRow = this.source.getWidth() / this.cellWidth;
		for (int i = 0; i < this.count; i++) {
			int x = cellX(i);
			int y = cellY(i) + this.config.depth;
			if (this.pressed && i == this.selected) {
				g.setColor(419583);
				g.fillRoundRect(x - 2, y - 2, this.cellWidth + 4, this.cellHeight + 4, 8, 8);
			}
			g.drawRegion(this.source, (i % perRow) * this.cellWidth, (i / perRow) * this.cellHeight,
					this.cellWidth, this.cellHeight, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
		}
		g.setColor(0);
		return this.bounds;
	}

	/**
	 * Moves the selection inside the grid. Returns false when the move would leave the grid, so
	 * GameScreen moves focus to the next node.
	 */
	public final boolean onKey(int keyCode) {
		if (this.count == 0) {
			return false;
		}
		int key = this.host.mapKeyCode(keyCode);
		int next = this.selected;
		if (key == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			next = this.selected - this.columns;
		} else if (key == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			next = this.selected + this.columns;
		} else if (key == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
			next = this.selected - 1;
		} else if (key == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
			next = this.selected + 1;
		} else {
			return false;
		}
		if (next < 0 || next >= this.count) {
			return false;
		}
		this.selected = next;
		this.host.repaint();
		return true;
	}

	/**
	 * A tap on another icon selects it and returns true; a tap on the icon already selected
	 * returns false, so GameScreen activates it.
	 */
	public final boolean onPointerPressed(int x, int y) {
		for (int i = 0; i < this.count; i++) {
			int cx = cellX(i);
			int cy = cellY(i) + this.config.depth;
			if (x >= cx && x < cx + this.cellWidth && y >= cy && y < cy + this.cellHeight) {
				if (this.pressed && i == this.selected) {
					return false;
				}
				this.selected = i;
				return true;
			}
		}
		return true;
	}

	public final void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public final boolean isPressed() {
		return this.pressed;
	}

	public final void setViewport(Rect viewport) {
		this.bounds = viewport;
		layout();
	}

	public final Rect getViewport() {
		return this.bounds;
	}

	public final boolean isReady() {
		return this.source != null && this.count > 0;
	}

	public final ScrollBar getScrollState() {
		return this.scrollState;
	}

	/**
	 * The selected cell, in content coordinates.
	 */
	public final Rect getOverlay() {
		if (this.bounds == null || this.count == 0) {
			return this.overlay.setBounds(0, 0, 0, 0);
		}
		return this.overlay.setBounds(cellX(this.selected), cellY(this.selected), this.cellWidth, this.cellHeight);
	}
}
