package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The page up/down arrows for pager
 */
public final class PageArrows {
  /**
   * Receives -1 for the previous page, 1 for the next page and 10000 on release.
   */
  public IntCallback scroller;

  /**
   * Pressed state of the two arrows
   */
  private boolean leftPressed = false, rightPressed = false;

  /**
   * x, y is the left end of the arrow pair, which spans 20 px across; count is the number of
   * pages.
   */
  private int x, y, count;

  /**
   * Index of the current page; the arrows are shown only where there is a page
   * to move to.
   */
  public int index;

  public PageArrows(IntCallback scroller, int x, int y, int count) {
    this.scroller = scroller;
    this.x = x;
    this.y = y;
    this.count = count;
  }

  /**
   * The left arrow is drawn only when index > 0, and the right arrow only when index < count - 1.
   */
  public final void drawArrows(Graphics g) {
    if (index > 0) {
      // left arrow
      if (leftPressed) {
        g.setColor(0x0FFFFF);
        g.fillTriangle(x + 6, y - 5, // top
            x + 1, y, // left
            x + 6, y + 6 // bottom
        );
      } else {
        // border
        g.setColor(0x8C9AAD);
        g.drawLine(x, y, x + 5, y - 5);
        g.drawLine(x, y + 1, x + 5, y + 6);

        // background
        g.setColor(0x184D7B);
        g.drawLine(x + 1, y, x + 5, y - 4);
        g.drawLine(x + 1, y + 1, x + 5, y + 5);
        g.drawLine(x + 6, y - 5, x + 6, y + 6);
      }
    }

    if (index < count - 1) {
      // Right arrow
      if (rightPressed) {
        // background
        g.setColor(0x0FFFFF);
        g.fillTriangle(x + 15, y - 5, // top
            x + 20, y, // right
            x + 15, y + 6 // bottom
        );
      } else {
        // border
        g.setColor(0x8C9AAD);
        g.drawLine(x + 20, y, x + 20 - 5, y - 5);
        g.drawLine(x + 20, y + 1, x + 20 - 5, y + 6);

        // background
        g.setColor(0x184D7B);
        g.drawLine(x + 20 - 1, y, x + 20 - 5, y - 4);
        g.drawLine(x + 20 - 1, y + 1, x + 20 - 5, y + 5);
        g.drawLine(x + 20 - 6, y - 5, x + 20 - 6, y + 6);
      }
    }
  }

  /**
   * Each arrow's hit box is 5 px wide and 10 px tall. A touch on an arrow hidden at the first or
   * last page does nothing. Only the first match is handled.
   */
  public final void onTouch(int x, int y) {
    // Check touch on left arrow
    if (x >= this.x && x <= this.x + 5) {
      if (y >= this.y - 5 && y <= this.y + 5) {
        // Backward to previous index
        if (this.index > 0) {
          leftPressed = true;
          scroller.onResult(-1);
          return;
        }
      }
    }

    // Check touch on right arrow
    if (x >= this.x + 15 && x <= this.x + 20) {
      if (y >= this.y - 5 && y <= this.y + 5) {
        // forward to next index
        if (index < count - 1) {
          rightPressed = true;
          scroller.onResult(1);
          return;
        }
      }
    }
  }

  /**
   * Clears both pressed states and always sends 10000 to the scroller.
   */
  public final void release() {
    leftPressed = false;
    rightPressed = false;
    scroller.onResult(10000);
  }
}
