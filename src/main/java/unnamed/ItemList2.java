/*
 * Draws a scrollable single-selection list inside a rectangle on the GameCanvas. items is a Vector
 * of groups, each a Vector of Strings, shown as one flat run of rows with a two-line separator
 * after each group. initLayout must run after items is set, because it counts totalRows and builds
 * the scroll bar. paint moves topIndex to keep the selection visible and records each drawn row in
 * hitBounds, which onPointerPressed uses to map taps to rows. Keys, taps and the scrollBy listener
 * call change selectedIndex and topIndex and repaint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ItemList2
  implements ScrollListener
{
  private int x;
  private int y;
  private int width;
  private int height;
  /**
   * Width of the scroll bar column, taken from owner.itemPadding; it and a 4-pixel gap are taken
   * off the stored width.
   */
  private int rightMargin;
  private int topIndex;
  public int selectedIndex;
  /**
   * IntPair(top y, height) for each text row drawn in the last paint; entry i is treated as row
   * topIndex + i.
   */
  private Vector hitBounds;
  private ScrollBar2 scrollBar;
  public boolean focused;
  private boolean scrollable;
  private GameCanvas owner;
  public Vector items;
  private int lineHeight;
  /**
   * Sum of all group sizes; separators are not counted.
   */
  private int totalRows;
  private Font font;

  /**
   * The stored width excludes the margin and gap: width 200 with padding 10 keeps 186.
   */
  public ItemList2(GameCanvas owner, int x, int y, int width, int height)
  {
    this.rightMargin = owner.itemPadding;
    this.scrollable = true;
    this.x = x;
    this.y = y;
    this.width = (width - this.rightMargin - 4);
    this.height = height;
    this.hitBounds = new Vector();
    this.owner = owner;
    this.focused = false;
  }

  public final void setBounds(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = (width - this.rightMargin - 4);
    this.height = height;
  }

  /**
   * Resets selection and scroll to the first row; calling it again after items change recounts
   * totalRows.
   */
  public final void initLayout()
  {
    this.font = GameCanvas.defaultFont;
    this.lineHeight = GameCanvas.getDefaultSoftKeyBarHeight();
    this.selectedIndex = 0;
    this.topIndex = 0;
    this.totalRows = 0;

    if (this.items != null) {
      for (int i = 0; i < this.items.size(); i++) {
        Vector group = (Vector)this.items.elementAt(i);
        this.totalRows += group.size();
      }

    }

    // The scroll bar sits just right of the list, after the 4-pixel gap.
    this.scrollBar = new ScrollBar2(this, this.x + this.width + 4, this.y, this.rightMargin, this.height);
  }

  public final void paint(Graphics gr)
  {
    this.hitBounds.removeAllElements();
    gr.setColor(0);
    gr.setFont(this.font);

    if ((this.items == null) || (this.items.size() == 0)) {
      gr.drawString("无内容", this.x + this.width / 2, this.y, 17);
      return;
    }

    int visibleCount;
    // Rounds up so a partly visible last row counts: height 100 with lineHeight 30 gives 4.
    if (this.height % this.lineHeight == 0)
      visibleCount = this.height / this.lineHeight;
    else {
      visibleCount = this.height / this.lineHeight + 1;
    }
    int groupEnd = 0;
    gr.setColor(0);
    int textOffset;
    // Advances topIndex until the selected row is within visibleCount rows of the top; separators
    // are not counted here.
    while ((this.selectedIndex - this.topIndex + 1 > visibleCount) && (this.selectedIndex >= this.topIndex)) {
      this.topIndex += 1 ;
    }
    int drawn = 0;
    int insideSeparator = 0;
    int curY = this.y;
    textOffset = this.lineHeight / 2 - this.font.getHeight() / 2;
    Vector bucket = null;
    boolean focusedSelected = false;
    int rowsDrawn = 0;
      for (int row = this.topIndex; row < this.totalRows; row++) {
        groupEnd = 0;
        // rowInGroup is reduced by each earlier group's size; with groups of sizes 3 and 2, row 4
        // becomes index 1 of the second group. groupEnd is set when the row is its group's last.
        int rowInGroup = row ;
      // find the group holding this row and the row's position in it
      for (int group = 0; group < this.items.size(); group++) {
        bucket = (Vector)this.items.elementAt(group);
        if (rowInGroup == bucket.size() - 1) {
          if (group <= this.items.size() - 1) {
            groupEnd = 1;
          }
        }
        if (rowInGroup < bucket.size())
          break;
        rowInGroup -= bucket.size();
      }
      String text = (String)bucket.elementAt(rowInGroup);
      if ((row == this.selectedIndex) && (this.focused)) {
        gr.setColor(this.owner.foregroundColor);
        gr.fillRect(this.x + 1, curY, this.width, this.lineHeight);
        gr.setColor(16777215);
      } else {
        gr.setColor(10570571);
      }
      gr.drawString(text, this.x + 2 , curY + textOffset, 20);
      this.hitBounds.addElement(new IntPair(curY, this.lineHeight));
      curY += this.lineHeight;
      rowsDrawn++;
      drawn++;
      // If the focused selected row ends more than a quarter line below the bottom, topIndex moves
      // down one after the loop and a repaint is requested.
      if ((row == this.selectedIndex) && (this.focused) && (curY - this.lineHeight / 4 > this.y + this.height)) {
        focusedSelected = true;
      }
      // A separator uses a full lineHeight of space, but counts toward drawn only if it still fits
      // inside the rectangle.
      if (groupEnd != 0) {
        insideSeparator++;
        gr.setColor(10066431);
        gr.drawLine(this.x + 2, curY + textOffset + this.lineHeight / 2 - 1, ((Displayable)this.owner).getWidth() -  this.rightMargin - 4, curY + textOffset + this.lineHeight / 2 - 1);
        gr.setColor(255, 255, 255);
        gr.drawLine(this.x + 2, curY + textOffset + this.lineHeight / 2, ((Displayable)this.owner).getWidth() -  this.rightMargin - 4, curY + textOffset + this.lineHeight / 2);
        curY += this.lineHeight;
        if (curY <= this.y + this.height)
          drawn++;
      }
      // Drawing stops once visibleCount slots are filled and the selected row has been reached.
      if ((drawn < visibleCount) || (row < this.selectedIndex))
        continue;
      break;
    }
    if (focusedSelected) {
      this.topIndex += 1;
      ((Canvas)this.owner).repaint();
    }

    // The scroll position includes separators passed. At the end of the list all items.size() - 1
    // separators are counted, so the position can reach the total of rows plus separators.
    if (this.scrollable) {
      if (rowsDrawn + this.topIndex >= this.totalRows) {
        insideSeparator = this.items.size() - 1;
      }
      this.scrollBar.setRange(rowsDrawn + this.topIndex + insideSeparator, this.totalRows + this.items.size() - 1, visibleCount);
      this.scrollBar.paint(gr);
    }
  }

  private boolean pointerDownItem = false;

  /**
   * A tap inside the list focuses it. A tap on the already selected row arms pointerDownItem so
   * the release activates it; a tap on another row only selects it. The bounds use strict
   * inequalities, so edge pixels are ignored, and taps outside go to the scroll bar.
   */
  public final void onPointerPressed(int x, int y)
  {
    this.pointerDownItem = false;

    int itemIdx = 0;
    int increment = 0;
    if ((x > this.x) && (x < this.x + this.width) && (y > this.y) && (y < this.y + this.height)) {
      this.focused = true;
      for (int i = 0; i < this.hitBounds.size(); i++) {
        IntPair bounds = (IntPair)this.hitBounds.elementAt(i);
        if ((y > bounds.first) && (y < bounds.first + bounds.second)) {
          itemIdx = (i + this.topIndex);
          increment = 1;
          break;
        }

      }

      if (increment != 0) {
        if (this.selectedIndex == itemIdx)
          this.pointerDownItem = true;
        else {
          this.selectedIndex = itemIdx;
        }
      }

      return;
    }
    if (this.scrollable)
      this.scrollBar.onPointerPressed(x, y);
  }
	/**
	 * Activation sends key code 53 ('5') to the current screen, only when the press armed it and
	 * the command bar is not stacking; the scroll bar release is forwarded either way.
	 */
	public final void onPointerReleased(int x, int y) {
		if ((x > this.x) && (x < this.x + this.width) && (y > this.y) && (y < this.y + this.height) && (this.pointerDownItem)
				&& (!this.owner.commandBar.stacking)) {
			this.owner.midlet.currentScreen.onKeyPressed(53);
		}
		if (this.scrollable) {
			this.scrollBar.onPointerReleased();
		}

		((Canvas) this.owner).repaint();
	}
	public final void onPointerDragged(int x, int y) {
		if (this.scrollable) {
			this.scrollBar.onDrag(y);
		}
	}
  /**
   * Key '8' (56) or mapped action 6 moves forward and wraps from the last row to the first. Key
   * '2' (50) or action 1 moves back, wrapping to the last row with topIndex 0, after which paint
   * scrolls the view down to it.
   */
  public final void handleKey(int keyCode)
  {
    int actionCode;
    if (((actionCode = this.owner.mapKeyCode(keyCode)) == 6) || (keyCode == 56)) {
      this.selectedIndex += 1;
      if (this.selectedIndex == this.totalRows) {
        this.selectedIndex = 0;
        this.topIndex = 0;
      }
    } else if ((actionCode == 1) || (keyCode == 50)) {
      this.selectedIndex -= 1;
      if (this.selectedIndex < this.topIndex) {
        this.topIndex -= 1 ;
      }
      if (this.selectedIndex == -1) {
        this.selectedIndex = (this.totalRows - 1);
        this.topIndex = 0;
      }
    }
    ((Canvas)this.owner).repaint();
  }
  /**
   * Amounts of 10000 or more are ignored but still repaint. A selection pushed below 0 clamps both
   * indexes to the top. For example, totalRows 5, selected 3 and amount 2 give 5, which resets
   * both to 0.
   */
  public final void scrollBy(int amount)
  {
    if (amount < 10000) {
      this.topIndex += amount;
      this.selectedIndex += amount;

      if (this.selectedIndex < 0) {
        this.topIndex = 0;
        this.selectedIndex = 0;
      }

      if (this.items != null) {
        // Both indexes are checked against the number of rows and reset to the top when reached.
        if (this.topIndex >= this.totalRows) {
          this.topIndex = 0;
          this.selectedIndex = 0;
        }
        if (this.selectedIndex >= this.totalRows) {
          this.topIndex = 0;
          this.selectedIndex = 0;
        }
      }
    }
    if (amount != 0)
      ((Canvas)this.owner).repaint();
  }
}
