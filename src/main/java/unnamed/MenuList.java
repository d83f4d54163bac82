/*
 * Draws and drives a scrollable list on a GameCanvas in which each item takes two text lines, with
 * an optional ad row (expander) above it. load or reset sets the font, indices and a ScrollBar2
 * beside the list. paint lays out the visible rows, rebuilds hitRegions and feeds the scroll bar.
 * pressAt and releaseAt use those regions to select or activate a row. onKey moves the selection
 * or shifts focus between the ad row and the list, tracked by expanderFocused.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuList implements ScrollListener {
  private int left;
  private int top;
  private int width;
  private int height;
  public Vector items;
  private int scrollOffset;
  public int selectedIndex;
  private int lineHeight;
  private int itemCount;
  private Font font;
  private boolean pressed;
  /**
   * Rebuilt on every paint as IntPair(top y, height) per drawn row, so pointer handling only
   * matches what was last painted.
   */
  private Vector hitRegions;
  private GameCanvas canvas;
  private ScrollBar2 scrollBar;
  private boolean showScrollBar;
  private int scrollBarWidth;
  /**
   * When set, paint reserves one lineHeight at the top for this row and its hit region comes
   * first.
   */
  private AdItem expander;
  /**
   * 1 while the ad row has focus, 0 while the list has it; no other value is written.
   */
  public int expanderFocused;

  public MenuList(GameCanvas paramGameCanvas, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.scrollBarWidth = paramGameCanvas.itemPadding;
    this.showScrollBar = true;
    this.left = paramInt1;
    this.top = paramInt2;
    // The right scrollBarWidth + 4 pixels are kept for the scroll bar at left + width + 4; e.g.
    // width 240 and padding 8 leave 228 for the list and put the bar at left + 232.
    this.width = (paramInt3 - this.scrollBarWidth - 4);
    this.height = paramInt4;
    this.hitRegions = new Vector();
    this.canvas = paramGameCanvas;
  }

  public final void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.left = paramInt1;
    this.top = paramInt2;
    this.width = (paramInt3 - this.scrollBarWidth - 4);
    this.height = paramInt4;
  }

  /**
   * items must be set beforehand, since itemCount is read from it; clears the ad row and gives the
   * scroll bar the full height.
   */
  public final void reset()
  {
    this.font = GameCanvas.defaultFont;
    this.lineHeight = GameCanvas.getDefaultSoftKeyBarHeight();

    this.selectedIndex = 0;
    this.scrollOffset = 0;
    this.itemCount = this.items.size();
    this.expanderFocused = 0;
    this.expander = null;

    this.scrollBar = new ScrollBar2(this, this.left + this.width + 4, this.top, this.scrollBarWidth, this.height);
  }

  /**
   * Asks the midlet for an ad only when there are items and the argument is non-negative; with an
   * ad, focus starts on it and the scroll bar starts one lineHeight lower and is that much
   * shorter.
   */
  public final void load(int paramInt)
  {
    this.font = GameCanvas.defaultFont;
    this.lineHeight = GameCanvas.getDefaultSoftKeyBarHeight();

    this.selectedIndex = 0; // 选择索引为0
    this.scrollOffset = 0;
    this.itemCount = this.items.size();
    if ((this.items != null) && (this.items.size() > 0) && (paramInt >= 0))
      this.expander = this.canvas.midlet.nextAdItem();
    if (this.expander != null) {
      this.expanderFocused = 1;
      this.scrollBar = new ScrollBar2(this, this.left + this.width + 4, this.top + this.lineHeight, this.scrollBarWidth, this.height - this.lineHeight);
    }
    else {
      this.expanderFocused = 0;
      this.scrollBar = new ScrollBar2(this, this.left + this.width + 4, this.top, this.scrollBarWidth, this.height);
    }
  }

  public final void paint(Graphics paramGraphics)
  {
    this.hitRegions.removeAllElements(); // 首先清空入口
    paramGraphics.setColor(0);
    paramGraphics.setFont(this.font); // 默认的字体
    // An empty list shows 无内容 centred at the top (anchor 17 is HCENTER|TOP) and records no hit
    // regions.
    if ((this.items == null) || (this.items.size() == 0)) {
      paramGraphics.drawString("无内容", this.left + this.width / 2, this.top, 17);
      return;
    }
    String str2;
    if ((str2 = (String)this.items.elementAt(this.selectedIndex)) == null)
      return;
    int j = 0;
    int k = 0;
    int m = 0;
    int i1;
    int i2;
    int i3;
    if (this.expander != null) {
      this.expander.drawItem(paramGraphics, this.expanderFocused == 1, this.top, this.width + this.scrollBarWidth + 4, this.lineHeight, this.font);
      k = this.lineHeight;

      // m counts visible rows, each 2 * lineHeight tall, rounded up so a partial bottom row
      // counts; e.g. height 100, lineHeight 20 with an ad gives 80 / 40 = 2 remainder 0, so 2, and
      // without an ad 100 / 40 = 2 remainder 20, so 3.
      m = (this.height - k) / (this.lineHeight * 2) + ((this.height - k) % (this.lineHeight * 2) == 0 ? 0 : 1);
      this.hitRegions.addElement(new IntPair(this.top, this.lineHeight));
      i1 = this.height - k;
    }
    else {
      m = this.height / (this.lineHeight * 2) + ((this.height - j) % (this.lineHeight * 2) == 0 ? 0 : 1);

      i1 = this.height;
    }
    // Scrolls down until the selected row fits whole; e.g. selectedIndex 4, offset 0, lineHeight
    // 20, i1 100 tests 200, 160, 120, then 80 at offset 3 and stops. This loop never scrolls up;
    // key and scroll handlers lower scrollOffset.
    while ((this.selectedIndex - this.scrollOffset + 1) * this.lineHeight * 2 > i1) //最多几行
      if (this.selectedIndex >= this.scrollOffset) this.scrollOffset += 1;
      else
        break;
    if (this.scrollOffset < 0) {
      this.scrollOffset = 0;
    }
    i2 = 0;
    // Top padding that centres a font line inside a lineHeight-tall line.
    i3 = this.lineHeight / 2 - this.font.getHeight() / 2;
    for (int i4 = this.scrollOffset; (i4 < this.items.size()) && (i4 - this.scrollOffset + 1 <= m); i4++) {
      int n = (i4 - this.scrollOffset) * this.lineHeight * 2 + this.top;
      // The rounded selection box appears only while the list, not the ad row, has focus.
      if ((i4 == this.selectedIndex) && (this.expanderFocused == 0))
        StringUtil.drawRoundBox(paramGraphics, this.left + 1, n + k, this.width - 1, this.lineHeight * 2);
      this.hitRegions.addElement(new IntPair(n + k, this.lineHeight * 2));
      String str1 = "";
      String str4 = (String)this.items.elementAt(i4);
      String str5 = "";
      int n2;
      // Items are "top;bottom": text before the first ';' is the top line, the rest is the
      // indented second line; without a ';' after position 0 both lines stay empty.
      if ((n2 = str4.indexOf(";")) > 0) {
        str5 = str4.substring(0, n2);
        str1 = str4.substring(n2 + 1);
      }
      String str3;
      int i5;
      // A '#' splits the top line. The left part is drawn red and cut one character at a time,
      // without ellipsis, until it and the right part fit in width - 2. The right part is drawn
      // black and right-aligned (anchor 24 is TOP|RIGHT).
      if ((i5 = str5.indexOf("#")) >= 0) {
        str2 = str5.substring(0, i5);
        str3 = str5.substring(i5 + 1);
        i5 = str2.length();

        for (; (i5 > 0) && (this.font.stringWidth(str2.substring(0, i5) + str3) > this.width - 2); i5--);
        paramGraphics.setColor(255, 0, 0);
        if ((i4 == this.selectedIndex) && (this.expanderFocused == 0)) paramGraphics.drawString(str2.substring(0, i5), this.left + 3, n + i3 + k, 20);
        else {
          paramGraphics.drawString(str2.substring(0, i5), this.left + 2, n + i3 + k, 20);
        }
        paramGraphics.setColor(0);
        paramGraphics.drawString(str3, this.left + this.width - 2, n + i3 + k, 24);
      }
      else
      {
        // A too-wide top line is cut until it plus "..." fits in width - 2, then "..." is
        // appended.
        if ((n2 = this.font.stringWidth(str5)) > this.width - 2) {// 超过了长度
          n2 = str5.length();
          int i6;
          for (i6 = this.font.stringWidth("..."); (n2 > 0) && (this.font.stringWidth(str5.substring(0, n2)) > this.width - i6 - 2); n2--);
          str5 = str5.substring(0, n2) + "...";
        }
        if ((i4 == this.selectedIndex) && (this.expanderFocused == 0)) paramGraphics.drawString(str5, this.left + 3, n + i3 + k, 20);
        else {
          paramGraphics.drawString(str5, this.left + 2, n + i3 + k, 20);
        }
      }

      int n3;
      // The second line sits one lineHeight lower, indented by 10; it is measured with "... " but
      // drawn with "...".
      if (this.font.stringWidth(str1) > this.width - 4) {
        for (n3 = str1.length(); this.font.stringWidth(str1.substring(0, n3) + "... ") > this.width - 4; n3--);
        paramGraphics.drawString(str1.substring(0, n3) + "...", this.left + 10, n + i3 + this.lineHeight + k, 20);
      }
      else {
        paramGraphics.drawString(str1, this.left + 10, n + i3 + this.lineHeight + k, 20);
      }if (i4 - this.scrollOffset + 1 <= m)
        i2++;
    }
    if (this.showScrollBar) {
      // Passes the index just past the last drawn row, the item total and the number of visible
      // rows.
      this.scrollBar.setRange(this.scrollOffset + i2, this.itemCount, m);
      this.scrollBar.paint(paramGraphics);
    }
  }

  /**
   * Returns true when the tap lands on the row already selected, or on the ad row while it has
   * focus; the matching release then activates it. A first tap on another row only selects it, and
   * a first tap on the ad row only focuses it.
   */
  public final boolean pressAt(int paramInt1, int paramInt2)
  {
    this.pressed = false;
    if ((paramInt1 > this.left) && (paramInt1 < this.left + this.width) && (paramInt2 > this.top) && (paramInt2 < this.top + this.height)) {
      int j = 0;
      boolean isScroll = false;
      int k = 0;
      while(k < this.hitRegions.size()){
        IntPair localIntPair = (IntPair)this.hitRegions.elementAt(k);
        if ((paramInt2 > localIntPair.first) && (paramInt2 < localIntPair.first + localIntPair.second)) {
          // With an ad, region 0 is the ad row, so item rows sit one region further on and j is
          // decremented below.
          j = k + this.scrollOffset;
          isScroll = true;
          if (k == 0) {
            if ((this.expander != null) && (this.expanderFocused == 0))
            {
              this.expanderFocused = 1;
              isScroll = false;
            }
            else if (this.expander != null) {
              this.pressed = true;
              isScroll = false;
            }
          }
          else if (this.expander != null) {
            if (this.expanderFocused == 1) {
              this.expanderFocused = 0;
              j--;
              // Moving focus from the ad row onto the row already selected counts as focusing, not
              // as a press.
              if (this.selectedIndex == j)
                isScroll = false;
            }
            else {
              j--;
            } }
          break;
        }
        k++;
      }

      if (isScroll) {
        if (this.selectedIndex == j) {
          this.pressed = true;
        } else {
          this.selectedIndex = j;
        }
      }
      return this.pressed;
    }
    else if ((paramInt1 > this.left + this.width) && (paramInt1 < this.left + this.width + this.scrollBarWidth) && (paramInt2 > this.top) && (paramInt2 < this.top + this.height)) this.expanderFocused = 0;

    // Taps outside the list go to the scroll bar; a tap in the scroll bar column also takes focus
    // off the ad row.
    this.scrollBar.onPointerPressed(paramInt1, paramInt2);
    return this.pressed;
  }

  /**
   * Activates only if the matching press set pressed and the canvas command bar is not stacking.
   * The focused ad is dispatched; otherwise the current screen gets key code 53 (KEY_NUM5).
   * Returns true for any release inside the list.
   */
  public final boolean releaseAt(int paramInt1, int paramInt2) {
    if ((paramInt1 > this.left) && (paramInt1 < this.left + this.width) && (paramInt2 > this.top) && (paramInt2 < this.top + this.height)) {
      if ((this.pressed) && (!(this.canvas.commandBar.stacking)))
        if ((this.expanderFocused == 1) && (this.expander != null))
          this.expander.dispatch(this.canvas.midlet);
        else
          this.canvas.midlet.currentScreen.onKeyPressed(53);
      else {
        this.canvas.repaint();
      }
      return true;
    }
    this.scrollBar.onPointerReleased();
    return false;
  }

  public final void dragAt(int paramInt1, int paramInt2) {
    this.scrollBar.onDrag(paramInt2);
  }

  /**
   * Accepts mapped codes 8, 6, 1, 2, 5 or the raw MIDP codes 53, 56, 50, 52, 54 for digits 5, 8,
   * 2, 4 and 6; fire acts only on a focused ad.
   */
  public final void onKey(int paramInt)
  {
    int i = this.canvas.mapKeyCode(paramInt);
    if (((i == 8) || (paramInt == 53))) { // FIRE event
      if ((this.expanderFocused == 1) && (this.expander != null)) this.expander.dispatch(this.canvas.midlet);
    }
    else if (((i != 6) && (paramInt != 56))) { // down
      if (((i != 1) && (paramInt != 50))) { //UP event
        if (((i != 2) && (paramInt != 52))) {
          if ((i == 5) || (paramInt == 54)) {
            if (this.expanderFocused == 0) {
              // Page down by the number of whole rows that fit, then clamp; e.g. 10 items, page 3,
              // selectedIndex 8, offset 6 become 11 and 9, then selection is clamped to 9 and, as
              // 9 + 3 > 10, offset becomes 7.
              int j = this.height / (this.lineHeight * 2);
              this.selectedIndex += j;
              this.scrollOffset += j;
              if (this.selectedIndex > this.itemCount - 1)
                this.selectedIndex = (this.itemCount - 1);
              if (this.itemCount <= j)
                this.scrollOffset = 0;
              else if (this.scrollOffset + j > this.itemCount) {
                this.scrollOffset = (this.itemCount - j);

                this.scrollOffset = (this.scrollOffset < 0 ? 0 : this.scrollOffset);
              }
            }
          }
        }
        else if (this.expanderFocused == 0) {
          // Page up by the same amount, clamping both values at 0.
          int j = this.height / (this.lineHeight * 2);
          this.selectedIndex -= j;
          this.scrollOffset -= j;

          if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
          }
          if (this.scrollOffset < 0)
            this.scrollOffset = 0;
        }
      }
      else if (this.expanderFocused == 0) { // 控制面板没有获得焦点
        // Without an ad, up from the first item wraps to the last; scrollOffset is set to 0 and
        // paint then scrolls down to show it.
        if (this.expander == null) { // 没有加载扩展面板
          this.selectedIndex -= 1;
          if (this.selectedIndex < this.scrollOffset)
            this.scrollOffset -= 1;
          if (this.selectedIndex == -1) {
            this.selectedIndex = (this.items.size() - 1);
            this.scrollOffset = 0;
          }
        } else if (this.selectedIndex <= 0) {
          // With an ad, up from the first item hands focus to the ad row instead of wrapping.
          this.expanderFocused = 1;
        } else {
          this.selectedIndex -= 1; // 当前选中菜单项减1
          if (this.selectedIndex < this.scrollOffset) // top菜单项减1
            this.scrollOffset -= 1;
        }
      }
    } else if (this.expanderFocused == 1) { // 控制面板是否获得了焦点
      // Down from the ad row only returns focus to the list and keeps the selection.
      this.expanderFocused = 0;
    } else {
      // Down from the last item wraps to the first; paint handles scrolling for other moves.
      this.selectedIndex += 1; // 当前选中菜单项项加1
      if (this.selectedIndex == this.items.size()) {
        this.selectedIndex = 0;
        this.scrollOffset = 0;
      }
    }

    this.canvas.repaint();
  }

  /**
   * Moves offset and selection together by the delta, ignoring deltas of 10000 or more. A
   * selection below 0, or an offset or selection past the last item, resets both to 0. Any
   * non-zero argument repaints, even an ignored one.
   */
  public final void scrollBy(int paramInt) {
    if (paramInt < 10000) {
      this.scrollOffset += paramInt;
      this.selectedIndex += paramInt;
      if (this.selectedIndex < 0) {
        this.scrollOffset = 0; this.selectedIndex = 0;
      }
      if (this.items != null) {
        if (this.scrollOffset >= this.items.size()) {
          this.scrollOffset = 0; this.selectedIndex = 0;
        }
        if (this.selectedIndex >= this.items.size()) {
          this.scrollOffset = 0; this.selectedIndex = 0;
        }
      }
    }
    if(paramInt!=0)
      this.canvas.repaint();
  }
}
