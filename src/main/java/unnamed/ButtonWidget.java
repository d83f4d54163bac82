/*
 * A push-button Panel that draws itself in one of four styles, chosen by the public mode field (0
 * to 3), inside the rectangle given to setViewport. The ItemData style supplies the color (code),
 * alignment (kind), label and a vertical offset (depth), which every paint routine adds to y. The
 * caller sets the pressed flag through setPressed; paint reads it to switch colors. The class
 * never consumes key events. Pointer presses are reported as handled only while the button is not
 * already pressed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ButtonWidget implements Panel {
  /**
   * These are copied from the rectangle passed to setViewport, and every paint routine draws
   * relative to them.
   */
  private int x, y, width, height;

  // 0..普通
  // 1..前景色文字
  // 2..相框文字
  // 3..圆角边框文字
  public int mode;

  /**
   * This flag changes only through setPressed. Modes 1 to 3 change colors on it, and
   * onPointerPressed returns false while it is true.
   */
  private boolean pressed;
  /**
   * Only paintText uses this font, to measure the label for centering and for the size of the
   * highlight box.
   */
  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  /**
   * Read on every paint: code is the base color, kind the alignment, label the text and depth the
   * vertical offset added to y.
   */
  private ItemData style;
  private GameCanvas owner;
  private Rect bounds;

  public ButtonWidget(GameCanvas gameInst, ItemData listStyle) {
    style = listStyle;
    owner = gameInst;
  }

  public boolean isReady() {
    // Mode 0 is the only mode reported as not ready; 1 to 3 and any other value give true.
    if (mode == 0) return false;
    return true;
  }

  public void layout() {
  }

  public boolean onPointerPressed(int p0, int p1) {
    // The coordinates are ignored and the pressed flag is left unchanged; the result is true only
    // when the widget is not already pressed.
    if (pressed) return false;
    return true;
  }

  public boolean onKey(int keyCode) {
    return false;
  }

  public boolean isPressed() {
    return pressed;
  }

  public void setPressed(boolean bPressed) {
    pressed = bPressed;
  }

  public void setViewport(Rect rclip) {
    this.x = rclip.x;
    this.y = rclip.y;
    this.width = rclip.width;
    this.height = rclip.height;
    // bounds is a new Rect built from the copied values. getViewport and getOverlay both return
    // this same object, and both return null before the first setViewport.
    bounds = new Rect(x, y, width, height);
  }

  public Rect getViewport() {
    return bounds;
  }

  public Rect paint(Graphics g) {
    int height = g.getFont().getHeight();
    // Example: a widget height of 20 with a font height of 12 gives (20-12)/2+1 = 5. Only modes 2
    // and 3 use the margin, and a mode outside 0..3 draws nothing; paint always returns null.
    int vertMargin = ((this.height - height) / 2) + 1;

    if (mode == 0) {
      paintNormal(g);
    } else if (mode == 1) {
      paintText(g);
    } else if (mode == 2) {
      paintFramed(g, vertMargin);
    } else if (mode == 3) {
      paintRounded(g, vertMargin);
    }
    return null;
  }

  private void paintNormal(Graphics g) {
    g.setColor(style.code);
    // Kind 0 draws the label at the left edge with anchor 0; kind 1 centers it on the widget's
    // midline. Any other kind draws nothing.
    if (style.kind == 0) {
      if (style.label != null) {
        g.drawString(style.label, this.x, this.y + style.depth, 0);
      }
    } else if (style.kind == 1) {
      if (style.label != null) {
        g.drawString(style.label, x + width / 2, y + style.depth, Graphics.TOP | Graphics.HCENTER);
      }
    }
  }

  private void paintText(Graphics g) {
    g.setColor(style.code);

    // Unlike the other modes, this path uses label without a null check, so mode 1 needs a label.
    int width = font.stringWidth(style.label);
    int y = this.y;
    // Centered by default: a widget width of 100 with a text width of 40 gives x+30. Kind 0
    // overrides this to the left edge, and a negative x is clamped to 0.
    int x = this.x + ((this.width - width) / 2);
    if (style.kind == 0) {
      x = this.x;
    }
    if (x < 0) {
      x = 0;
    }

    // When pressed, a filled box the exact size of the measured text is painted behind the label.
    // Both branches anchor at top-left (20 is TOP|LEFT).
    if (pressed) {
      g.setColor(255);
      g.fillRect(x, y + style.depth, width, font.getHeight());
      g.setColor(16777215);
      g.drawString(style.label, x, y + style.depth, 20);
    } else {
      g.setColor(2657500);
      g.drawString(style.label, x, y + style.depth, 20);
    }
  }

  private void paintFramed(Graphics g, int vertMargin) {
    g.setColor(this.style.code);

    if (pressed == true) {
      g.setColor(12440567);
    } else {
      g.setColor(16777215);
    }
    // The background fill depends on pressed. The four line pairs below draw a bevel: inner
    // bottom/right, outer bottom/right, inner top/left, then outer top/left.
    g.fillRect(this.x, this.y + style.depth, this.width, this.height);

    g.setColor(15724527);
    g.drawLine(this.x + 1, this.y + this.height - 1 + style.depth, this.x + this.width, this.y + this.height - 1 + style.depth);
    g.drawLine(this.x + this.width - 1, this.y + style.depth - 1, this.x + this.width - 1, this.y + this.height + style.depth);

    g.setColor(15197159);
    g.drawLine(this.x, this.y + this.height + style.depth, this.x + this.width, this.y + this.height + style.depth);
    g.drawLine(this.x + this.width, this.y + style.depth, this.x + this.width, this.y + this.height + style.depth);

    g.setColor(13551533);
    g.drawLine(this.x + 1, this.y + style.depth + 1, this.x + 1, this.y + this.height + style.depth - 1);
    g.drawLine(this.x + 1, this.y + style.depth + 1, this.x + this.width - 1, this.y + style.depth + 1);

    g.setColor(9736836);
    g.drawLine(this.x, this.y + style.depth, this.x, this.y + this.height + style.depth);
    g.drawLine(this.x, this.y + style.depth, this.x + this.width, this.y + style.depth);

    // draw text, cut down until it fits the width
    g.setColor(8355711);
    if (style.label != null) {
      String szText = style.label;
      int nMaxLen = szText.length();
      // This drops one trailing character per pass until GameCanvas.defaultFont measures the text
      // at or below width. Example: "ABCDE" where only three characters fit goes 5, 4, then 3 and
      // stops. If nothing fits, the loop ends on an empty string, which is still drawn.
      for (; szText.length() > 0; nMaxLen = szText.length()) {
        szText = szText.substring(0, nMaxLen);
        if ((GameCanvas.defaultFont.stringWidth(szText) <= this.width) || (nMaxLen <= 0)) break;
        szText = szText.substring(0, nMaxLen - 1);
      }
      // The text is drawn 2 pixels in from the left, with its top vertMargin below the offset top
      // edge.
      g.drawString(szText, this.x + 2, this.y + style.depth + vertMargin, 20);
    }
  }

  private void paintRounded(Graphics g, int vertMargin) {
    g.setColor(this.style.code);

    g.setColor(16777215);
    g.fillRoundRect(this.x, this.y + style.depth, this.width, this.height, 6, 6);
    // These two lines lie one pixel outside the bottom and right edges of the rounded box and are
    // inset to clear the corners.
    g.drawLine(this.x + 2, this.y + this.height + 1 + style.depth, this.x + this.width - 3, this.y + this.height + 1 + style.depth);
    g.drawLine(this.x + this.width + 1, this.y + 2 + style.depth, this.x + this.width + 1, this.y + this.height - 3 + style.depth);

    g.setColor(15475);
    g.drawRoundRect(this.x, this.y + style.depth, this.width, this.height, 6, 6);
    g.setColor(14078918);
    // These lines mirror the pair above, one pixel above the top edge and left of the left edge.
    g.drawLine(this.x + 2, this.y - 1 + style.depth, this.x + this.width - 3, this.y - 1 + style.depth);
    g.drawLine(this.x - 1, this.y + style.depth + 2, this.x - 1, this.y + style.depth + this.height - 3);

    g.setColor(15723495);
    g.drawLine(this.x + 2, this.y + style.depth + this.height - 2, this.x + this.width - 3, this.y + style.depth + this.height - 2);

    g.setColor(14078918);
    g.drawLine(this.x + 1, this.y + style.depth + this.height - 1, this.x + this.width - 2, this.y + style.depth + this.height - 1);

    // When pressed, two inset rounded outlines and two lines along the inner bottom are added over
    // the normal drawing.
    if (pressed) {
      g.setColor(12440567);
      g.drawRoundRect(this.x + 1, this.y + 1 + style.depth, this.width - 2, this.height - 2, 6, 6);
      g.drawRoundRect(this.x + 2, this.y + 2 + style.depth, this.width - 4, this.height - 4, 6, 6);

      g.setColor(7045871);
      g.drawLine(this.x + 2, this.y + this.height - 1 + style.depth, this.x + this.width - 3, this.y + this.height - 1 + style.depth);

      g.setColor(9219815);
      g.drawLine(this.x + 1, this.y + this.height - 2 + style.depth, this.x + this.width - 2, this.y + this.height - 2 + style.depth);
    }

    // draw text
    g.setColor(0);
    if (style.label != null) {
      // The label is centered horizontally in black, with no truncation, unlike mode 2.
      g.drawString(style.label, this.x + this.width / 2, this.y + style.depth + vertMargin, Graphics.TOP | Graphics.HCENTER);
    }
  }

  public ScrollBar getScrollState() {
    // Each call returns a new ScrollBar with only height set, to GameCanvas's soft-key bar height;
    // its other fields keep their defaults.
    ScrollBar r = new ScrollBar();
    r.height = GameCanvas.getDefaultSoftKeyBarHeight();
    return r;
  }

  public Rect getOverlay() {
    return bounds;
  }
}
