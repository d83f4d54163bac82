/*
 * Draws a vertical scroll bar with an up-arrow cell, a down-arrow cell and a draggable thumb, and
 * turns pointer presses, drags and releases into scrollBy calls on its listener. setRange must run
 * before painting or dragging, because it derives thumbHeight, thumbTop and score from the value
 * range and the bar height. Drag positions are kept multiplied by retime (10000), so score, the
 * scaled pixels per unit, keeps fractional precision in integer math. clickPart records the
 * pressed region (1 up cell, 2 above thumb, 3 thumb, 4 below thumb, 5 down cell) and selects the
 * pressed-state painting.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar2 {
	public final void onPointerPressed(int i, int j) {
		// A press outside the bar's vertical extent leaves clickPart untouched; a press inside it
		// but outside horizontally resets clickPart to 0.
		if (j < top || j > top + height){
			return;
		}
		clickPart = 0;
		if (i < left || i > left + width){
			return;
		}
		// Top 10-pixel cell: it scrolls by pageSize - topValue when topValue exceeds pageSize
		// (pageSize 5, topValue 12 gives -7), and by 10000 otherwise.
		if (j > top && j < top + 10) {
			clickPart = 1;
			int front2screen = 0;
			if (topValue > pageSize){
				front2screen = pageSize - topValue;
			}
			if (front2screen == 0){
				front2screen = 10000;
			}
			listener.scrollBy(front2screen);
			return;
		}
		if (j > top + 10 && j < thumbTop) {
			clickPart = 2;
			// The pixel gap is turned into units by multiplying by retime and dividing by score: a
			// gap of -30 with score 50000 gives -300000/50000 = -6. A zero result becomes -1 when
			// the thumb still has room to move up, so every press moves.
			int a = (j - thumbTop) * retime / score;
			if (a == 0 && thumbTop - score / retime >= top){
				a--;
			}
			listener.scrollBy(a);
			return;
		}
		if (j > thumbTop && j < thumbTop + thumbHeight) {
			clickPart = 3;
			// The scaled press position becomes the anchor that onDrag measures each move against.
			draggingDistance = j * retime;
			return;
		}
		if (j > thumbTop + thumbHeight && j < top + height - 10) {
			clickPart = 4;
			// Below-thumb area, the mirror of the above-thumb case: a zero result becomes +1 when
			// the thumb can still move down.
			int a = (j - thumbTop - thumbHeight) * retime / score;
			if (a == 0 && thumbTop + score / retime + thumbHeight <= top + height){
				a++;
			}
			listener.scrollBy(a);
			return;
		}
		if (j > top + height - 10 && j < top + height) {
			clickPart = 5;
			int back2screen = 0;
			// Bottom 10-pixel cell: it scrolls by bottomValue - topValue when that is positive,
			// and by 10000 otherwise.
			if (bottomValue > topValue){
				back2screen = bottomValue - topValue;
			}
			if (back2screen == 0){
				back2screen = 10000;
			}
			listener.scrollBy(back2screen);
		}
	}

	public final void onPointerReleased() {
		// Any release after a press in some region sends scrollBy(10000) before clearing
		// clickPart, which ends the pressed-state painting.
		if (clickPart != 0){
			listener.scrollBy(10000);
		}
		clickPart = 0;
	}

	public final void onDrag(int j){
		if (clickPart != 3){
			return;
		}
		// score is 0 when setRange let the thumb fill the whole track, so this guard avoids the
		// division below; a full-length thumb therefore cannot be dragged.
		if (score == 0){
			return;
		}
		int pos;
		// Only pointer positions strictly between the two arrow cells count.
		if ((pos = j * retime) > (top + 10) * retime && pos < (top + height - 10) * retime) {
			if (pos < draggingDistance) {
				// On an upward drag past the track start (top + 11), pos is clamped so the thumb
				// stops at that edge.
				if (draggingDistance - pos + top * retime + 11 * retime >= thumbTop * retime + score) {
					pos = draggingDistance + top * retime + 11 * retime - thumbTop * retime - score;
					// every listener except the text container gets one extra unit
					if (!listener.getClass().getName().equals("eu169.control.eu169TextContainer")){
						pos++;
					}
				}
				int steps;
				// Only whole units move: the scaled distance is divided by score and truncated,
				// and the anchor advances by exactly those units so the remainder carries over.
				// With score 50000 and a distance of -120000 this gives -2 steps, and the anchor
				// moves by -100000.
				if ((steps = (pos - draggingDistance) / score) != 0)
					draggingDistance += score * steps;
				listener.scrollBy(steps);
				return;
			}
			if (pos > draggingDistance) {
				// On a downward drag past the track end (top + height - 11), pos is clamped so the
				// thumb's bottom stops there.
				if (pos - draggingDistance + (thumbTop + thumbHeight) * retime >= (top + height - 11) * retime + score) {
					pos = (top + height - 11) * retime + score + draggingDistance - (thumbTop + thumbHeight) * retime;
					if (!listener.getClass().getName().equals("eu169.control.eu169TextContainer")){
						pos--;
					}
				}
				int steps;
				if ((steps = (pos - draggingDistance) / score) != 0)
					draggingDistance += score * steps;
				listener.scrollBy(steps);
			}
		}
	}

	/**
	 * Sets the geometry only; retime stays fixed at 10000, and score is 10 until setRange
	 * recomputes it.
	 */
	public ScrollBar2(ScrollListener scrollListener, int i, int j, int k, int l) {
		score = 10;
		clickPart = 0;
		listener = scrollListener;
		left = i;
		top = j;
		width = k;
		height = l;
		retime = 10000;
	}

	/**
	 * topValue is i clamped to the range from k to j; k is checked first, so j wins when k exceeds
	 * j. The track is height - 22 pixels, with 11 reserved at each end for the arrow cells.
	 */
	public final void setRange(int i, int j, int k) {
		topValue = i;
		if (i < k){
			topValue = k;
		}
		if (i > j){
			topValue = j;
		}
		bottomValue = j;
		pageSize = k;
		thumbHeight = 0;
		int l = 0;
		// The thumb's share of the track is pageSize/bottomValue as a percent, with a 5-pixel
		// minimum: a height of 122 (track 100), pageSize 10 and bottomValue 40 give l = 25 and a
		// thumbHeight of 5 + 25*95/100 = 28.
		l = bottomValue > 0 ? pageSize * 100 / bottomValue : 100;
		if (l >= 100){
			thumbHeight = (height - 22);
		}
		else{
			thumbHeight = 5 + l * ((height - 22) - 5) / 100;
		}
		// In the same example, score = 10000 * (100 - 28) / (40 - 10) = 24000. A full-track thumb
		// yields 0, which skips the division when bottomValue equals pageSize.
		score = height - 22 != thumbHeight ? retime * (height - 22 - thumbHeight) / (bottomValue - pageSize) : 0;
		// Recomputing from the rounded score keeps the thumb plus its full travel equal to the
		// track: 100 - 24000*30/10000 = 28.
		thumbHeight = (height - 22) - (score * (bottomValue - pageSize)) / retime;
		// With topValue equal to pageSize, the thumb sits at top + 11, and each unit above that
		// moves it score/retime pixels down.
		thumbTop = top + 11 + score * (topValue - pageSize) / retime;
	}

	public final void paint(Graphics g) {
		// Nothing is drawn while bottomValue is 0 or less.
		if (bottomValue <= 0)
			return;
		g.setColor(0xffffff);
		g.fillRect(left, top, width, height);
		g.setColor(0);
		g.drawRect(left, top, width, height);
		paintUpBtn(g);
		paintDownBtn(g);

		paintThumb(g);

		g.setColor(0);
	}

	private void paintUpBtn(Graphics g) {
		int j = width / 2- 5;
		if (clickPart == 1) {
			g.setColor(0);
			g.fillRect(left, top, width, 10);
			g.setColor(0xffffff);
			g.drawLine(j + left + 2, top + 6, j + left + 8, top + 6);
			g.drawLine(j + left + 3, top + 5, j + left + 7, top + 5);
			g.drawLine(j + left + 4, top + 4, j + left + 6, top + 4);
			g.drawLine(j + left + 5, top + 3, j + left + 5, top + 3);

		} else {
			g.setColor(0xffffff);
			g.fillRect(left, top, width, 10);
			g.setColor(0);
			g.drawRect(left, top, width, 10);
			g.drawLine(j + left + 2, top + 6, j + left + 8, top + 6);
			g.drawLine(j + left + 3, top + 5, j + left + 7, top + 5);
			g.drawLine(j + left + 4, top + 4, j + left + 6, top + 4);
			g.drawLine(j + left + 5, top + 3, j + left + 5, top + 3);

		}
	}

	private void paintDownBtn(Graphics g) {
		int j = width / 2- 5;
		if (clickPart == 5) {
			g.setColor(0);
			g.fillRect(left, top + height - 10, width, 10);
			g.setColor(0xffffff);
			g.drawLine(j + left + 2, top + height - 6, j + left + 8, top + height - 6);
			g.drawLine(j + left + 3, top + height - 5, j + left + 7, top + height - 5);
			g.drawLine(j + left + 4, top + height - 4, j + left + 6, top + height - 4);
			g.drawLine(j + left + 5, top + height - 3, j + left + 5, top + height - 3);

		} else {
			g.setColor(0xffffff);
			g.fillRect(left, top + height - 10, width, 10);
			g.setColor(0);
			g.drawRect(left, top + height - 10, width, 10);
			g.drawLine(j + left + 2, top + height - 6, j + left + 8, top + height - 6);
			g.drawLine(j + left + 3, top + height - 5, j + left + 7, top + height - 5);
			g.drawLine(j + left + 4, top + height - 4, j + left + 6, top + height - 4);
			g.drawLine(j + left + 5, top + height - 3, j + left + 5, top + height - 3);

		}
	}

	private void paintThumb(Graphics g) {
		// A dragged thumb gets a darker fill; only its top and bottom edges are drawn, so its
		// sides come from the bar outline.
		if (clickPart == 3) {
			g.setColor(0xa1bcfa);
			g.fillRect(left + 1, thumbTop, width - 2, thumbHeight);
			g.setColor(0);
			g.drawLine(left, thumbTop, left + width, thumbTop);
			g.drawLine(left, thumbTop + thumbHeight, left + width, thumbTop + thumbHeight);

		} else {
			g.setColor(0xc2d3fc);
			g.fillRect(left + 1, thumbTop, width - 2, thumbHeight);
			g.setColor(0);
			g.drawLine(left, thumbTop, left + width, thumbTop);
			g.drawLine(left, thumbTop + thumbHeight, left + width, thumbTop + thumbHeight);

		}
	}

	/**
	 * Only the geometry changes here; thumbHeight, thumbTop and score keep their old values until
	 * setRange runs again.
	 */
	public final void setBounds(int i, int j, int k, int l) {
		left = i;
		top = j;
		width = k;
		height = l;
	}

	public ScrollListener listener;
	private int top;
	private int left;
	private int width;
	private int height;
	private int clickPart;
	private int topValue;
	private int bottomValue;
	private int pageSize;
	private int thumbTop;
	private int thumbHeight;
	private int draggingDistance;
	private int score;
	private int retime;

}
