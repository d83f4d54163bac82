package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Message panel above the bottom soft key bar (canvas.listPanel). showMessage saves the command bar
 * state and puts 确定 on the left key; the left key, the right key, fire or '5' close the panel and
 * restore the saved state. A positive number of seconds closes it on its own after that time; -1
 * keeps it until the user closes it.
 */
public final class InfoPanel {
	private GameCanvas canvas;
	private TextPanel2 textViewer;
	private String title;
	private String text;
	private Font font;
	private Timer timer;
	// Counts the messages shown, so a timer started for an older message leaves a newer one open.
	private int serial;
	public int left;
	public int width;
	public int height;
	public int viewTop;
	public int viewHeight;

	public InfoPanel(GameCanvas canvas) {
		this.canvas = canvas;
		font = Font.getFont(0, 0, 8);
		textViewer = null;
	}

	public final synchronized void showMessage(String title, String text, int seconds) {
		this.title = title;
		this.text = text;
		cancelTimer();
		serial++;
		if (!canvas.listPanelVisible) {
			canvas.commandBar.pushState();
		}
		canvas.commandBar.setCommands(canvas.midlet.menus.okCommand, null, null);
		layout();
		canvas.setListPanelVisible(true);
		if (seconds > 0) {
			final int shown = serial;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					synchronized (InfoPanel.this) {
						if (shown == serial && canvas.listPanelVisible) {
							close();
						}
					}
				}
			}, seconds * 1000L);
		}
	}

	final synchronized void close() {
		cancelTimer();
		if (!canvas.listPanelVisible) {
			return;
		}
		canvas.commandBar.popState();
		canvas.setListPanelVisible(false);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	private void layout() {
		left = 0;
		width = canvas.getWidth();
		height = canvas.getHeight();
		int h = font.getHeight() + 5;
		int nLines = 0;
		viewHeight = 0;
		String all = (title == null) ? text : title + "\r\n" + text;
		Vector vector = StringUtil.wrapText(all, font, width - 20, "\r\n");
		if (vector != null) nLines = vector.size();
		viewHeight += nLines * h;
		if (vector != null) vector.removeAllElements();
		viewHeight += 4;
		viewHeight = height - 2 * canvas.getSoftKeyBarHeight() <= viewHeight ? height - 2 * canvas.getSoftKeyBarHeight() : viewHeight;
		viewTop = height - canvas.getSoftKeyBarHeight() - viewHeight;
		textViewer = new TextPanel2(canvas, 0, viewTop + 1, canvas.getWidth(), viewHeight - 4);
		textViewer.setText(text);
		textViewer.header = title;
		textViewer.layoutContent();
	}

	public final void paint(Graphics g) {
		g.setColor(9217212);
		g.drawLine(left, viewTop, width, viewTop);
		g.setColor(16578294);
		g.drawLine(left, viewTop + viewHeight + 1, width, viewTop + viewHeight + 1);
		g.setColor(9217212);
		g.drawLine(left, viewTop + viewHeight + 2, width, viewTop + viewHeight + 2);
		if (textViewer != null) {
			g.setColor(0);
			textViewer.style = 1;
			textViewer.paint(g);
		}
	}

	public final void handleKey(int keyCode) {
		int k = canvas.mapKeyCode(keyCode);
		if (k == 8 || keyCode == 53) {
			close();
		} else if (textViewer != null) {
			textViewer.onKeyPressed(keyCode);
			canvas.repaint();
		}
	}

	// GameCanvas calls this on pointer press; TextPanel2 takes a press as onPointerDragged.
	public final void handleDrag(int x, int y) {
		if (textViewer != null) {
			textViewer.onPointerDragged(x, y);
		}
	}

	// GameCanvas calls this on pointer drag; TextPanel2 takes a drag as onPointerPressed.
	public final void handlePress(int x, int y) {
		if (textViewer != null) {
			textViewer.onPointerPressed(x, y);
		}
	}

	public final void handleRelease(int x, int y) {
		if (textViewer != null) {
			textViewer.onPointerReleased(x, y);
		}
	}
}
