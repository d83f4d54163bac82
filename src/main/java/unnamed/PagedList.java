/*
 * Lays out and paints one row of up to three text items from a Vector of Strings, tracking one
 * selected index and a window of visible items starting at firstVisible. setItems or layout must
 * run before paint, because layout sets visibleCount, rowHeight and the arrow positions that
 * drawing and hit-testing read. Each paint clears hitAreas, and drawItems refills it along with
 * itemWidths, so onPointerPressed tests touches against the slots of the last paint. Keys and
 * arrow touches move the selection with wraparound at both ends, and onKey reports the selection
 * to the listener when one is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A horizontal list showing up to three items side by side, with arrows to
 * move the selection when there are more items.
 */
public final class PagedList implements Panel {
  /**
   * Items are Strings; drawItems casts each element, so any other element type fails at paint
   * time.
   */
  private Vector items;
  private String currentItem;
  /**
   * IntPair top-left corners of the slots drawn in the last paint, one per visible slot, in slot
   * order.
   */
  private Vector hitAreas;

  private FormListener listener;
  /**
   * Event code passed to the listener on every key press.
   */
  private int callbackCode;

  private GameCanvas display;

  private Font font;
  private Rect viewport;
  private ScrollBar scrollState;

  /**
   * bounds
   */
  private int left, top, width, height;

  /**
   * Width given at construction or in setBounds; layout restores width from it before trimming, so
   * repeated layouts do not keep shrinking the panel.
   */
  private int baseWidth;

  /**
   * firstVisible is the items index shown in the leftmost slot; after layout, visibleCount is the
   * smaller of items.size() and 3.
   */
  private int firstVisible, visibleCount;

  /**
   * The height of each row, taken from the panel height on layout.
   */
  private int rowHeight;

  private int itemWidth;

  /**
   * Sent as the first listener argument; nothing here changes it from 0.
   */
  private int pageIndex = 0;
  /**
   * True after the selection last moved forward
   */
  private boolean movedForward = false;
  /**
   * True after the selection last moved backward
   */
  private boolean movedBackward = false;

  /**
   * Arrow apex points, which layout sets only when there are more than three items; otherwise they
   * keep earlier values, 0 at first, and onPointerPressed still tests against them.
   */
  private int leftArrowX;
  private int leftArrowY;
  private int rightArrowX;
  private int rightArrowY;

  /**
   * Rebuilt on every paint and indexed by slot in the visible window; onPointerPressed reads it
   * alongside hitAreas.
   */
  private int[] itemWidths;

  /**
   * Absolute index into items, not a slot index; its slot is selected - firstVisible.
   */
  public int selected;
  public boolean touched;
  /**
   * False when layout found no items or no content area.
   */
  private boolean ready;

  public PagedList(GameCanvas display, int x, int y, int width, int height) {
    this.display = display;
    this.font = display.defaultFont;
    viewport = new Rect();
    scrollState = new ScrollBar();
    items = new Vector();
    hitAreas = new Vector();

    left = x;
    top = y;
    this.width = width;
    this.baseWidth = width;
    this.height = height;
    viewport.setBounds(left, top, width, height);

    this.ready = true;
    touched = false;
    firstVisible = 0;
  }

  public final boolean isPressed() {
    return touched;
  }

  public final Rect getViewport() {
    return viewport;
  }

  public final void layout() {
    if (items == null || items.size() <= 0) {
      ready = false;
      return;
    }

    viewport = GameCanvas.getContentArea();
    if (viewport == null) {
      ready = false;
      return;
    }

    ready = true;

    rowHeight = height;

    // Calculate number of visible items
    width = baseWidth;
    // With more than three items, only three slots are shown and the arrows sit 2 pixels inside
    // each edge, centred vertically; with three or fewer, every item is shown and the width loses
    // 4 pixels.
    if (items.size() > 3) {
      visibleCount = 3;
      leftArrowX = left + 2;
      leftArrowY = top + rowHeight / 2;
      rightArrowX = left + width - 2;
      rightArrowY = top + rowHeight / 2;
    } else {
      visibleCount = items.size();
      width -= 4;
    }

    scrollState.height = rowHeight;
  }

  public final void setItems(Vector items) {
    this.items = items;
    layout();
  }

  public final boolean isReady() {
    return ready;
  }

  public final boolean onKey(int keyCode) {
    // A nonzero game action takes precedence over the raw key code, so the arrow keys and keypad
    // digits 4 and 6 reach the same cases.
    int gameAction = display.mapKeyCode(keyCode);
    boolean ignored = true;

    switch (gameAction != 0 ? gameAction : keyCode) {
      case Canvas.RIGHT:
      case Canvas.KEY_NUM6: {
        movedForward = true;
        movedBackward = false;
        selected++; // check selected greater than last item index or not
        if (selected < items.size()) { // check whether selected more than
          // visibleRow
          if (selected - firstVisible > visibleCount - 1) {
            // Scrolls the window by one when the selection passes the last slot; for example, with
            // 5 items and window 0..2, selected 2 becomes 3 and firstVisible becomes 1.
            firstVisible++;
          }
        } else { // revert to first row
          // Moving past the last item wraps to the first one and resets the window.
          selected = 0;
          firstVisible = 0;
        }
        break;
      }

      case Canvas.LEFT:
      case Canvas.KEY_NUM4: {
        movedBackward = true;
        movedForward = false;
        selected--; // check selected less than first item index or not
        if (selected < 0) {
          // When the selection wraps to the last item, the loop slides the window until that item
          // sits in the last slot; with 5 items and 3 slots, firstVisible ends at 2.
          selected = items.size() - 1;

          int size = (items.size() > visibleCount) ? visibleCount : items
              .size();

          while (selected - firstVisible + 1 > size) {
            firstVisible++;
          }
        }
        // Keeps the selection visible when it moves left of the window.
        if (selected < firstVisible) {
          firstVisible = selected;
        }
        break;
      }

      case Canvas.DOWN:
      case Canvas.KEY_NUM8: {
        // Only DOWN returns false; every other key, handled or not, returns true.
        ignored = false;
        break;
      }
    }

    // The listener is told after every key, including keys the switch did not handle, with
    // pageIndex and selected as decimal strings.
    if (listener != null) {
      Object[] cbArgs = {new String("" + pageIndex), "" + selected};
      listener.handleEvent(callbackCode, cbArgs);
    }

    ((Canvas) display).repaint();
    return ignored;
  }

  private void drawItems(Graphics g, int figureWidth, int figureHeight) {
    // A new array on each paint, sized to visibleCount; slot i belongs to items index firstVisible
    // + i.
    itemWidths = new int[visibleCount]; // store width for each items

    if (visibleCount >= 3) { // visibleRow is 3
      currentItem = (String) items.elementAt(firstVisible);
      itemWidths[0] = font.stringWidth(currentItem) + 6; // text width plus padding

      currentItem = (String) items.elementAt(firstVisible + 1);
      itemWidths[1] = font.stringWidth(currentItem) + 6;

      currentItem = (String) items.elementAt(firstVisible + 2);
      itemWidths[2] = font.stringWidth(currentItem) + 6;

      // If the natural widths (text plus 6) fit, the unselected slots keep theirs and the selected
      // slot takes the rest; for example, widths 30, 40 and 20 in 200 with slot 1 selected become
      // 30, 150 and 20.
      if (itemWidths[0] + itemWidths[1] + itemWidths[2] < figureWidth) {
        int totalAltWidth = 0;
        // find the total width of the unselected items
        for (int idx = 0; idx < visibleCount; idx++) {
          if (selected - firstVisible != idx) {
            totalAltWidth += itemWidths[idx];
          }
        }
        itemWidths[(selected - firstVisible)] = figureWidth - totalAltWidth;
      } else { // items don't fit: unselected items get a short fixed width
        // When they are too wide, the other two slots shrink to the width of a fixed sample string
        // plus padding, and the selected slot gets figureWidth minus both.
        int trimSize = font.stringWidth("你好...") + 6;
        for (int j = 0; j < visibleCount; j++) {
          if (selected - firstVisible != j) {
            itemWidths[j] = trimSize;
          }
        }
        // the selected item takes the rest
        itemWidths[(selected - firstVisible)] = figureWidth - 2 * trimSize;
      }
    }

    else if (visibleCount == 1) {
      // A single item fills the whole area.
      currentItem = (String) items.elementAt(firstVisible);
      itemWidths[0] = figureWidth;
    } else if (visibleCount == 2) {
      currentItem = (String) items.elementAt(firstVisible);
      itemWidths[0] = font.stringWidth(currentItem) + 6;

      currentItem = (String) items.elementAt(firstVisible + 1);
      itemWidths[1] = font.stringWidth(currentItem) + 6;

      // Same split as for three slots, with one unselected slot.
      if (itemWidths[0] + itemWidths[1] < figureWidth) {
        int totalAltWidth = 0;
        // find the total width of the unselected items
        for (int idx = 0; idx < visibleCount; idx++) {
          if (selected - firstVisible != idx) {
            totalAltWidth += itemWidths[idx];
          }
        }
        itemWidths[(selected - firstVisible)] = figureWidth - totalAltWidth;
      } else { // items don't fit: the unselected item gets a short fixed width
        int trimSize = font.stringWidth("你好...") + 6;
        for (int j = 0; j < visibleCount; j++) {
          if (selected - firstVisible != j) {
            itemWidths[j] = trimSize;
          }
        }
        // the selected item takes the rest
        itemWidths[(selected - firstVisible)] = figureWidth - trimSize;
      }
    }

    // Slots start 15 pixels in and are separated by 2-pixel gaps.
    int itemX = left + 15;

    for (int z = firstVisible; z < items.size()
        && (z - firstVisible) < visibleCount; z++) {
      currentItem = (String) items.elementAt(z);

      int x = itemX;
      int y = top;
      int width = itemWidths[z - firstVisible];
      int height = figureHeight;

      // Box style 1 marks the selected item while touched, style 2 the selected item otherwise,
      // and style 3 the rest; in each case the text is shortened to fit and centred in its slot.
      if (selected == z) {
        if (touched) {
          drawItemBox(g, x, y, width, height, 1);

          g.setColor(0xFFFFFF);
          currentItem = truncate(currentItem, font, width);
          int stringX = x + (width - font.stringWidth(currentItem)) / 2;
          int stringY = top + ((height - font.getHeight()) / 2);
          g.drawString(currentItem, stringX, stringY + 2, Graphics.TOP
              | Graphics.LEFT);
        } else {
          drawItemBox(g, x, y, width, height, 2);

          g.setColor(0xFFFFFF);
          currentItem = truncate(currentItem, font, width);
          int stringX = x + (width - font.stringWidth(currentItem)) / 2;
          int stringY = top + ((height - font.getHeight()) / 2);
          g.drawString(currentItem, stringX, stringY + 2, Graphics.TOP
              | Graphics.LEFT);
        }
      } else {
        drawItemBox(g, x, y, width, height, 3);

        g.setColor(0xFFFFFF);
        currentItem = truncate(currentItem, font, width);
        int stringX = x + (width - font.stringWidth(currentItem)) / 2;
        int stringY = top + ((height - font.getHeight()) / 2);
        g.drawString(currentItem, stringX, stringY + 2, Graphics.TOP
            | Graphics.LEFT);
      }

      // Entry i matches visible slot i, which onPointerPressed maps to item firstVisible + i.
      hitAreas.addElement(new IntPair(x, y));

      itemX = itemX + width + 2;
    }
  }

  public final Rect paint(Graphics g) {
    if (hitAreas != null) {
      // drawItems appends to hitAreas, so it is emptied first and holds only this paint's slots.
      hitAreas.removeAllElements();
    }
    // The clip extends 10 pixels below the row so the underline is included.
    g.setClip(left, top, width, rowHeight + 10);
    g.setFont(font);

    // Arrows appear only with more than three items, which is also when layout places them.
    if (items.size() >= 3 && items.size() > 3) {
      // Paint arrows
      drawArrow(g, leftArrowX, leftArrowY, 0, movedBackward); // left part
      drawArrow(g, rightArrowX, rightArrowY, 1, movedForward); // right part
    }

    // The item area is 36 pixels narrower than the panel, which leaves room for the arrows.
    drawItems(g, width - 36, rowHeight);

    g.setColor(0x33CC);
    g.drawLine(left, top + rowHeight + 1, width, top + rowHeight + 1);
    return viewport;
  }

  /**
   * Returns str unchanged when it is narrower than width, null for an empty string, and otherwise
   * the longest prefix that fits with the ellipsis and its padding, followed by "...".
   */
  private static String truncate(String str, Font font, int width) {
    if (str.length() <= 0)
      return null;
    if (font.stringWidth(str) < width)
      return str;

    int ellipseW = font.stringWidth("...") + 6;

    // find the longest prefix that still leaves room for the ellipsis
    int i = str.length();
    int cur = 0;
    for (; i > 0; i--) {
      // Walks down from the full length to the first i whose prefix is too wide while prefix i-1
      // fits, then keeps i-1 characters.
      if (font.stringWidth(str.substring(0, i)) > width - ellipseW) {
        if (font.stringWidth(str.substring(0, i - 1)) <= width - ellipseW) {
          cur = i;
          break;
        }
      }
    }
    // cur stays 0 when no prefix fits, for example when width is below the ellipsis width; then
    // one character and the ellipsis are returned.
    if (cur == 0) {
      return new StringBuffer(str.substring(0, 1)).append("...").toString();
    } else {
      return new StringBuffer(str.substring(0, cur - 1)).append("...")
          .toString();
    }
  }

  private void drawItemBox(Graphics g, int x, int y, int width, int height, int type) {
    // The clip is set to the box plus 1 pixel on each side so the fill stays inside the slot; the
    // full-screen clip is restored at the end.
    g.setClip(x - 1, y, width + 2, height);
    // Boxes are drawn 2 pixels below the top of the row.
    y += 2;
    g.setColor(0xaaaaaa);
    g.drawRoundRect(x, y, width, height, 9, 9);
    if (type == 1) {
      g.setColor(0xF8B04F);
      g.fillRoundRect(x + 1, y + 1, width - 1, height, 8, 8);
    } else if (type == 2) {
      g.setColor(0xF46346);
      g.fillRoundRect(x + 1, y + 1, width - 1, height, 8, 8);
    } else if (type == 3) {
      g.setColor(0x811702);
      g.fillRoundRect(x + 1, y + 1, width - 1, height, 8, 8);
    }
    g.setClip(0, 0, ((Displayable) display).getWidth(),
        ((Displayable) display).getHeight());
  }

  /**
   * type 0 paints the left arrow, type 1 the right arrow.
   */
  private static void drawArrow(Graphics g, int x, int y, int type, boolean pressed) {
    // The left arrow has its apex at x and spans 8 pixels right and 8 up and down; the right arrow
    // mirrors it. A pressed arrow gets a black inner handle instead of a light one.
    if (type == 0) {
      // main + border triangle
      g.setColor(0x184D7B);
      g.fillTriangle(x, y, x + 8, y - 8, x + 8, y + 8);
      g.setColor(0x8C9AAD);
      g.fillTriangle(x + 1, y, x + 7, y - 6, x + 7, y + 6);
      // Paint handle
      if (pressed) {
        g.setColor(0);
        g.fillTriangle(x + 3, y, x + 6, y - 3, x + 6, y + 3);
      } else {
        g.setColor(0xE0FBF9);
        g.fillTriangle(x + 3, y, x + 6, y - 3, x + 6, y + 3);
      }
    } else if (type == 1) {
      // main + border triangle
      g.setColor(0x184D7B);
      g.fillTriangle(x, y, x - 8, y - 8, x - 8, y + 8);
      g.setColor(0x8C9AAD);
      g.fillTriangle(x - 1, y, x - 7, y - 6, x - 7, y + 6);
      // Paint handle
      if (pressed) {
        g.setColor(0);
        g.fillTriangle(x - 3, y, x - 6, y - 3, x - 6, y + 3);
      } else {
        g.setColor(0xE0FBF9);
        g.fillTriangle(x - 3, y, x - 6, y - 3, x - 6, y + 3);
      }
    }
  }

  public final boolean onPointerPressed(int touchX, int touchY) {
    boolean processed = false;
    // Tests the slots from the last paint; the bounds are strict, so a touch exactly on a slot
    // edge misses.
    for (int i = 0; i < hitAreas.size(); i++) {
      IntPair area = (IntPair) hitAreas.elementAt(i);
      itemWidth = itemWidths[i];
      if (touchX > area.first && touchX < area.first + itemWidth
          && touchY > area.second && touchY < area.second + rowHeight) {

        touched = true;
        // Slot i maps back to items index firstVisible + i.
        selected = firstVisible + i;
        processed = true;
        break;
      }
    }

    // Checked separately from the slot test; the left arrow area runs from 5 pixels before to 15
    // pixels after leftArrowX, and 10 pixels above and below.
    if (touchX > leftArrowX - 5 && touchX < leftArrowX + 15) {

      if (touchY > leftArrowY - 10 && touchY < leftArrowY + 10) {
        touched = true;
        movedBackward = true;
        movedForward = false;

        processed = true;

        // Same backward move and wraparound as LEFT in onKey.
        selected--; // check selected less than first item index or not
        if (selected < 0) {
          selected = items.size() - 1;

          int size = (items.size() > visibleCount) ? visibleCount : items
              .size();

          while (selected - firstVisible + 1 > size) {
            firstVisible++;
          }
        }
        if (selected < firstVisible) {
          firstVisible = selected;
        }
      }

    }

    // The right arrow area runs from 15 pixels left of its apex to 5 pixels right of it; the step
    // matches RIGHT in onKey.
    if (touchX > rightArrowX - 15 && touchX < rightArrowX + 5
        && touchY > rightArrowY - 10 && touchY < rightArrowY + 10) {
      touched = true;
      movedForward = true;
      movedBackward = false;
      processed = true;

      selected++; // check selected greater than last item index or not
      if (selected < items.size()) { // check whether selected more than
        // visibleRow
        if (selected - firstVisible > visibleCount - 1) {
          firstVisible++;
        }
      } else { // revert to first row
        selected = 0;
        firstVisible = 0;
      }
    }

    // Unlike onKey, this method neither repaints nor notifies the listener.
    return processed;
  }

  public final boolean reset() {
    // Clears only the arrow highlights; the selection and window are unchanged.
    movedForward = false;
    movedBackward = false;
    ((Canvas) display).repaint();
    return false;
  }

  public final void setPressed(boolean touched) {
    this.touched = touched;
  }

  public final void setViewport(Rect viewport) {
    this.viewport = viewport;
  }

  public final void setBounds(int x, int y, int width, int height) {
    this.left = x;
    this.top = y;
    this.width = width;
    // baseWidth follows width so the next layout starts from this width.
    this.baseWidth = width;
    this.height = height;

    if (viewport != null) {
      viewport.setBounds(left, top, this.width, this.height);
    }
  }

  public final ScrollBar getScrollState() {
    return scrollState;
  }

  public final Rect getOverlay() {
    return null;
  }
}
