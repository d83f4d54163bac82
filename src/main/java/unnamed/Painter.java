package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static drawing helpers shared by the screens: the page background, the title bar across the top
 * (as high as the soft key bar, in the command bar's colours) and the small page arrows drawn
 * beside the title.
 */
public final class Painter {

	private Painter() {
	}

	/**
	 * Clears the whole screen to white.
	 */
	public static void fillBackground(Graphics g, int width, int height) {
		g.setColor(16777215);
		g.fillRect(0, 0, width, height);
	}

	/**
	 * Draws the bar from the top of the screen down to barHeight, the same colours as the command
	 * bar with its light line along the bottom edge, and the title at the left in the default font,
	 * centred in the bar. A null title draws the bar alone.
	 */
	public static void drawTitleBar(Graphics g, String title, int width, int barHeight) {
		g.setColor(7445212);
		g.fillRect(0, 0, width, barHeight);
		g.setColor(6131134);
		g.drawLine(0, barHeight - 2, width, barHeight - 2);
		g.setColor(15728636);
		g.drawLine(0, barHeight - 1, width, barHeight - 1);
		g.setColor(0);
		if (title != null) {
			g.setFont(GameCanvas.defaultFont);
			g.drawString(title, 4, (barHeight - GameCanvas.defaultFont.getHeight()) / 2, 20);
		}
	}

	/**
	 * Direction 0 draws a left-pointing arrow with its tip at (x, y), and 1 a right-pointing one;
	 * each is 6 pixels wide and 12 high, so text may start 8 pixels past the tip.
	 */
	public static void drawArrow(Graphics g, int x, int y, int dir) {
		g.setColor(1592699);
		if (dir == 0) {
			g.fillTriangle(x, y, x + 6, y - 6, x + 6, y + 6);
		} else if (dir == 1) {
			g.fillTriangle(x, y, x - 6, y - 6, x - 6, y + 6);
		}
		g.setColor(0);
	}
}
