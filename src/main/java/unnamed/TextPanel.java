/*
 * Shows a block of text in a panel above the soft key bar and reports dismissal to a
 * PointerListener. show and confirm save the command bar state, set the commands, lay out the
 * panel and make the canvas's grid panel visible. onKeyPressed later pops that state, hides the
 * panel and calls back with callbackCode. Drawing, scrolling and pointer input go to a TextPanel2
 * that each layout creates anew.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPanel {
	private GameCanvas canvas;
	private TextPanel2 textViewer;
	public PointerListener listener;
	private String text;
	public int callbackCode;
	private Font font;
	public int left;
	public int width;
	public int height;
	public int viewTop;
	public int viewHeight;

	public TextPanel(GameCanvas canvas) {
		font = Font.getFont(0, 0, 8);
		textViewer = null;
		this.canvas = canvas;
	}

	public final void show(PointerListener listener, String s, int i) {
		callbackCode = i;
		this.listener = listener;
		text = s;
		canvas.commandBar.pushState();
		canvas.commandBar.setCommands(new Listing(4027, canvas.midlet.menus.okCommand.label), null, new Listing(4029, canvas.midlet.menus.backCommand.label));
		layout();
		canvas.setGridPanelVisible(true);
	}

	public final void confirm(PointerListener l, String text, String leftBtn, String rightBtn, int i) {
		callbackCode = i;
		listener = l;
		this.text = text;
		canvas.commandBar.pushState();
		canvas.commandBar.setCommands(new Listing(4027, canvas.midlet.menus.okCommand.label), null, new Listing(4029, canvas.midlet.menus.backCommand.label));
		// leftBtn and rightBtn become the visible labels, under the same command codes, 4027 and
		// 4029, that show uses.
		canvas.commandBar.setCommands(new Listing(4027, leftBtn), null, new Listing(4029, rightBtn));
		layout();
		canvas.setGridPanelVisible(true);
	}

	private void layout() {
		left = 0;
		width = canvas.getWidth();
		height = canvas.getHeight();
		int h = font.getHeight() + 5;
		int nLines = 0;
		viewHeight = 0;
		// The panel height is the number of wrapped lines (wrap width: width - 20) times font
		// height + 5, plus 4, capped at the canvas height minus two soft key bars. Three lines in
		// a 15-pixel font give 64 pixels. The panel then sits directly above the bottom soft key
		// bar.
		Vector vector = StringUtil.wrapText(text, font, width - 20, "\r\n");
		if(vector!=null)nLines = vector.size();
		viewHeight += nLines * h;
		if(vector!=null)vector.removeAllElements();
		viewHeight += 4;
		viewHeight = height - 2 * canvas.getSoftKeyBarHeight() <= viewHeight ? height - 2 * canvas.getSoftKeyBarHeight() : viewHeight;
		viewTop = height - canvas.getSoftKeyBarHeight() - viewHeight;
		textViewer = new TextPanel2(canvas, 0, viewTop + 1, canvas.getWidth(), viewHeight - 4);
		textViewer.setText(text);
		textViewer.header = null;
		textViewer.layoutContent();
	}

	public final void paint(Graphics g) {
		g.setColor(9217212);
		g.drawLine(left, viewTop, width, viewTop);
		g.setColor(16578294);
		g.drawLine(left, viewTop + viewHeight + 1, width, viewTop + viewHeight + 1);
		g.setColor(9217212);
		g.drawLine(left, viewTop + viewHeight + 2, width, viewTop + viewHeight + 2);
		if (text != null) {
			g.setColor(0);
			textViewer.style = 2;
			textViewer.paint(g);
		}
	}

	public final void onKeyPressed(int i) {
		int k = canvas.mapKeyCode(i);
		// Mapped key 8 or raw code 53 closes the panel. popState restores the commands saved by
		// show or confirm before the listener receives 1 and callbackCode.
		if (k == 8 || i == 53) {
			canvas.commandBar.popState();
			canvas.setGridPanelVisible(false);
			if (listener != null){
				listener.onPointer(1, callbackCode);
			}
			return;
		} else if (k == 1 || i == 50 || k == 6 || i == 56 || k == 2 || i == 52 || k == 5 || i == 54) {
			textViewer.onKeyPressed(i);
			canvas.repaint();
		}
	}

	public final void onPointerDragged(int i, int j) {
		// textViewer is null until the first layout, so pointer events arriving before show or
		// confirm reach nothing.
		if (textViewer != null) {
			textViewer.onPointerDragged(i, j);
		}
	}

	public final void onPointerPressed(int i, int j) {
		if (textViewer != null) {
			textViewer.onPointerPressed(i, j);
		}
	}

	public final void onPointerReleased(int i, int j) {
		if (textViewer != null) {
			textViewer.onPointerReleased(i, j);
		}
	}
}
