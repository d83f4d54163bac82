/*
 * Draws a row of up to three tab-like text boxes on the host canvas and tracks which one is
 * selected. The window scrolls over longer lists, with arrow glyphs at both ends. Keys and taps
 * change two shared values: selected, the highlighted item, and current, which holds that item's
 * index while the bar has focus or 999 once focus has moved to the area below. After most input
 * both values are sent to the FormListener as decimal strings, under the id given to setListener.
 * init must run before paint, and paint rebuilds itemBounds, which the pointer handlers hit-test
 * against.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Horizontal option bar (filter/tab selection bar)
public final class OptionBar {
    private int left;
    private int top;
    private int width;
    private int height;
    private GameCanvas host;

    public Vector items;
    private Vector itemBounds;
    private Font font;
    private FormListener listener;
    /**
     * Index of the leftmost shown item. drawItems moves it forward so selected stays inside the
     * three-item window, and stepping left can move it back.
     */
    private int firstVisible;
    public int selected;
    private int rowHeight;
    private int listenerId;
    public boolean focused;
    /**
     * Item index while the bar has focus, or 999 once focus has left it for the content below. The
     * stepping branches act only while it is a valid index.
     */
    private int current;
    /**
     * Set by a tap on the item that is already current, so the matching release activates it.
     */
    private boolean pressed;
    private Image image;
    private boolean hasImage;
    private int itemCount;
    /**
     * True only after the down input moves focus from an item to 999. It is cleared at the start
     * of every key press.
     */
    public boolean changed;

    private int leftArrowX;
    private int arrowY;
    private int rightArrowX;
    private int rightArrowY;
    /**
     * paint draws the left arrow with rightArrowPressed and the right arrow with leftArrowPressed,
     * which matches how onPointerPressed sets them.
     */
    private boolean leftArrowPressed = false;
    private boolean rightArrowPressed = false;

    public OptionBar(GameCanvas host, int left, int top,
                     int width, int height) {
        changed = false;
        this.host = host;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.focused = false;
        this.firstVisible = 0;
    }

    public final void init() {
        this.font = GameCanvas.defaultFont;
        this.firstVisible = 0;

        if (this.image == null || !this.hasImage) {
            this.font.stringWidth("测");
        } else {
            if (this.itemCount * this.image.getWidth() > this.width) {
                this.image.getWidth();
            }
        }

        // With an image, the row height is the image height split over itemCount items plus 8, so
        // itemCount must already be nonzero. Otherwise it is the soft-key bar height plus 4, and
        // itemCount is taken from items.
        if (this.image != null && this.hasImage) {
            this.rowHeight = this.image.getHeight() / this.itemCount + 8;
        } else if (this.items != null && this.items.size() > 0) {
            this.rowHeight = GameCanvas.getDefaultSoftKeyBarHeight() + 4;
            this.itemCount = this.items.size();
        } else {
            this.rowHeight = GameCanvas.getDefaultSoftKeyBarHeight() + 4;
        }

        this.itemBounds = new Vector();
    }

    public final void setListener(int listenerId, FormListener listener) {
        this.listenerId = listenerId;
        this.listener = listener;
    }

    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the area under the bar row, inset by 2 pixels. For example, left 0, top 0, width
     * 240, height 300 and rowHeight 24 give x 2, y 26, width 236 and height 272.
     */
    public final Rect getClipArea() {
        Rect clipArea;
        (clipArea = new Rect()).setBounds(
                this.left + 2, this.top + this.rowHeight + 2,
                this.width - 4, this.height - this.rowHeight - 4);
        return clipArea;
    }

    public final void onKeyPressed(int key) {
        this.changed = false;
        int action;
        // Each branch pairs a mapped action code with a digit key code. Action 8 or digit 5
        // changes nothing, 2 or digit 4 steps back, 5 or digit 6 steps forward, 1 or digit 2
        // changes nothing, 6 or digit 8 sends focus out, and digit 0 steps forward.
        if ((action = this.host.mapKeyCode(key)) != 8 && key != 53) {
            if (action != 2 && key != 52) {
                if (action != 5 && key != 54) {
                    if (action != 1 && key != 50) {
                        if (action != 6 && key != 56) {
                            // Digit 0 steps forward from selected even while current is 999, and
                            // leaves current on the new index, so it also brings focus back into
                            // the bar.
                            if (key == 48) {
                                this.current = this.selected;
                                ++this.current;
                                if (this.current >= this.itemCount) {
                                    this.current = 0;
                                    this.firstVisible = 0;
                                }
                                this.selected = this.current;
                            }
                        } else if (this.current >= 0 && this.current != 999) {
                            // Leaving the bar is reported through changed only when focus was on
                            // an item.
                            this.current = 999;
                            this.changed = true;
                        } else {
                            this.changed = false;
                        }
                    }
                } else if (this.current >= 0 && this.current != 999) {
                    ++this.current;
                    // Wrapping past the last item returns to the first one and resets the window
                    // to the start.
                    if (this.current >= this.itemCount) {
                        this.current = 0;
                        this.firstVisible = 0;
                    }
                    this.selected = this.current;
                }
            } else if (this.current >= 0 && this.current != 999) {
                --this.current;
                // Wrapping back from the first item jumps to the last one. firstVisible is left
                // alone here, and drawItems then shifts it so the last item comes into view.
                if (this.current < 0) {
                    this.current = this.itemCount - 1;
                }
                this.selected = this.current;

                // Stepping one item left of the window scrolls the window back by one.
                if (this.selected < this.firstVisible) {
                    --this.firstVisible;
                }
            }
        }

        // The listener is told about every key, including keys that changed nothing.
        if (this.listener != null) {
            Object[] args = new Object[2];
            args[0] = new StringBuffer(String.valueOf(this.current)).toString();
            args[1] = new StringBuffer(String.valueOf(this.selected)).toString();
            this.listener.handleEvent(this.listenerId, args);
        }

        ((Canvas) this.host).repaint();
    }

    /**
     * Toggles focus, either from 999 back to the selected item or from an item out to 999, and
     * then reports both values.
     */
    public final void onSelect() {
        if (this.current == 999) {
            this.current = this.selected;
        } else if (this.current >= 0 && this.current != 999) {
            this.current = 999;
        }

        if (this.listener != null) {
            Object[] args = new Object[2];
            args[0] = new StringBuffer(String.valueOf(this.current)).toString();
            args[1] = new StringBuffer(String.valueOf(this.selected)).toString();
            this.listener.handleEvent(this.listenerId, args);
        }
    }

    public final void paint(Graphics graphics) {
        if (this.itemBounds != null) {
            this.itemBounds.removeAllElements();
        }

        // Clips drawing to the bar row plus 10 pixels, so the arrows stay off the content below.
        graphics.setClip(this.left, this.top, this.width, this.rowHeight + 10);
        graphics.setFont(this.font);

        // Arrows appear only when there are more items than the three that fit. Their tips sit 2
        // pixels inside each edge at the row's vertical middle, and the pointer handler tests
        // against these coordinates.
        if (this.itemCount > 3) {
            this.leftArrowX = this.left + 2;
            this.arrowY = this.top + this.rowHeight / 2; // used as y center
            this.rightArrowX = this.left + this.width - 2;
            this.rightArrowY = this.top + this.rowHeight / 2;
            drawArrow(graphics, this.leftArrowX, this.arrowY, 0, this.rightArrowPressed);
            drawArrow(graphics, this.rightArrowX, this.rightArrowY, 1, this.leftArrowPressed);
        }

        // The boxes share the bar width less 36 pixels.
        drawItems(graphics, this.width - 36, this.rowHeight);
        graphics.setColor(13260);
        graphics.drawLine(this.left, this.top + this.rowHeight + 1,
                this.width, this.top + this.rowHeight + 1);
        graphics.setClip(0, 0, ((Displayable) this.host).getWidth(),
                ((Displayable) this.host).getHeight());
    }

    private void drawItems(Graphics graphics, int startX, int startY) {
        Object placeholder = null;
        int visibleCount = this.itemCount > 3 ? 3 : this.itemCount;

        // If selected has moved past the right end of the window, the window slides so selected
        // becomes its last box. For example, firstVisible 0, three visible boxes and selected 4
        // give firstVisible 2.
        if (this.firstVisible + visibleCount <= this.selected) {
            this.firstVisible = this.selected - visibleCount + 1;
        }

        int[] widths = new int[visibleCount];
        int total = 0;

        for (int k = 0; k < visibleCount; ++k) {
            String item = (String) this.items.elementAt(this.firstVisible + k);
            widths[k] = this.font.stringWidth(item) + 6;
            total += widths[k];
        }

        // When the labels overflow, each unselected box shrinks to the width of a short sample
        // label plus 6, and the selected box takes whatever width remains.
        if (total > startX) {
            int pad = this.font.stringWidth("你好...") + 6;
            for (int k = 0; k < visibleCount; ++k) {
                if (k + this.firstVisible != this.selected) {
                    widths[k] = pad;
                }
            }
            widths[this.selected - this.firstVisible] = startX - pad * (visibleCount - 1);
        } else {
            // When the labels fit, unselected boxes keep their label width plus 6 and the selected
            // box stretches to fill the rest. For example, a budget of 204 with neighbours of 50
            // and 40 gives the selected box 114.
            int rest = startX;
            for (int k = 0; k < visibleCount; ++k) {
                if (k + this.firstVisible != this.selected) {
                    rest -= widths[k];
                }
            }
            widths[this.selected - this.firstVisible] = rest;
        }

        // Boxes start 15 pixels in from the left edge, with 2-pixel gaps between them.
        int itemX = this.left + 15;

        for (int index = this.firstVisible;
             index < this.items.size() && index - this.firstVisible < visibleCount;
             ++index) {
            String item = (String) this.items.elementAt(index);
            int itemY = this.top;
            int w = widths[index - this.firstVisible];
            int h = startY;

            // Style 1 marks the selected box while focus is on an item, and style 2 marks it while
            // current is out of range. Every other box gets style 3, and so does every box when
            // the bar is not focused.
            if (index == this.selected && this.focused) {
                if (this.current >= 0 && this.current < this.itemCount) {
                    drawItemBox(graphics, itemX, itemY, w, h, 1);
                    graphics.setColor(16777215);
                } else {
                    drawItemBox(graphics, itemX, itemY, w, h, 2);
                    graphics.setColor(16777215);
                }
            } else {
                drawItemBox(graphics, itemX, itemY, w, h, 3);
                graphics.setColor(16777215);
            }

            // Labels are shortened to the box width and centred in it. The +2 matches the 2-pixel
            // downward shift in drawItemBox, and anchor 20 is TOP|LEFT.
            String label = ellipsize(item, this.font, w);
            graphics.drawString(label, itemX + (w - this.font.stringWidth(label)) / 2,
                    this.top + (h - this.font.getHeight()) / 2 + 2, 20);
            // Records x and width in drawing order, so entry k belongs to item firstVisible + k.
            this.itemBounds.addElement(new IntPair(itemX, w));
            itemX += w + 2;
        }
    }

    // Truncate a string with a trailing "..." to fit maxWidth
    private static String ellipsize(String text, Font font, int maxWidth) {
        // An empty label yields null rather than a string.
        if (text.length() <= 0) {
            return null;
        }

        if (font.stringWidth(text) < maxWidth) {
            return text;
        }

        int dotsWidth = font.stringWidth("...") + 6;
        int cut = 0;

        // Scans down from the full length for the length at which the prefix first crosses the
        // limit, which is maxWidth less the dots width and 6, and keeps one character fewer. For
        // example, maxWidth 60, dots width 12 and 10-pixel characters give a limit of 42, so cut
        // is 5 and four characters plus dots are returned.
        for (int idx = text.length(); idx > 0; --idx) {
            if (font.stringWidth(text.substring(0, idx)) > maxWidth - dotsWidth
                    && font.stringWidth(text.substring(0, idx - 1)) <= maxWidth - dotsWidth) {
                cut = idx;
                break;
            }
        }

        // cut stays 0 only when no prefix fits, as when maxWidth is below the dots width plus 6.
        // In that case the first character plus dots is returned.
        return cut == 0
                ? new StringBuffer(String.valueOf(text.substring(0, 1))).append("...").toString()
                : new StringBuffer(String.valueOf(text.substring(0, cut - 1))).append("...").toString();
    }

    private void drawItemBox(Graphics graphics, int x, int y, int w, int h, int state) {
        // Clips to the box with one pixel of slack on each side. Because the box is then drawn 2
        // pixels lower than the clip, its bottom 2 rows are cut off.
        graphics.setClip(x - 1, y, w + 2, h);
        y += 2;
        graphics.setColor(11184810);
        graphics.drawRoundRect(x, y, w, h, 9, 9);

        if (state == 1) { // selected, current item in range
            graphics.setColor(16298063);
            graphics.fillRoundRect(x + 1, y + 1, w - 1, h, 8, 8);
        } else if (state == 2) { // selected, current item out of range
            graphics.setColor(16016198);
            graphics.fillRoundRect(x + 1, y + 1, w - 1, h, 8, 8);
        } else if (state == 3) { // unselected
            graphics.setColor(8460034);
            graphics.fillRoundRect(x + 1, y + 1, w - 1, h, 8, 8);
        }

        // Restores a full-screen clip, which also replaces the row clip set in paint.
        graphics.setClip(0, 0, ((Displayable) this.host).getWidth(),
                ((Displayable) this.host).getHeight());
    }

    /**
     * Draws three nested triangles with the tip at (x, y): an outer 8-pixel one, an inner 6-pixel
     * one, and a 3-pixel core whose colour shows the pressed state. Direction 0 points left and
     * direction 1 points right.
     */
    private static void drawArrow(Graphics graphics, int x, int y, int direction, boolean pressed) {
        if (direction == 0) { // left-pointing arrow
            graphics.setColor(1592699);
            graphics.fillTriangle(x, y, x + 8, y - 8, x + 8, y + 8);
            graphics.setColor(9214637);
            graphics.fillTriangle(x + 1, y, x + 7, y - 6, x + 7, y + 6);
            if (pressed) {
                graphics.setColor(0);
                graphics.fillTriangle(x + 3, y, x + 6, y - 3, x + 6, y + 3);
            } else {
                graphics.setColor(14744569);
                graphics.fillTriangle(x + 3, y, x + 6, y - 3, x + 6, y + 3);
            }
        } else if (direction == 1) { // right-pointing arrow
            graphics.setColor(1592699);
            graphics.fillTriangle(x, y, x - 8, y - 8, x - 8, y + 8);
            graphics.setColor(9214637);
            graphics.fillTriangle(x - 1, y, x - 7, y - 6, x - 7, y + 6);
            if (pressed) {
                graphics.setColor(0);
                graphics.fillTriangle(x - 3, y, x - 6, y - 3, x - 6, y + 3);
            } else {
                graphics.setColor(14744569);
                graphics.fillTriangle(x - 3, y, x - 6, y - 3, x - 6, y + 3);
            }
        }
    }

    public final void onPointerPressed(int pointerX, int pointerY) {
        this.pressed = false;
        int found = 0;
        int index = 0;

        // Taps outside the bar's horizontal span only cause a repaint.
        if (pointerX >= this.left && pointerX <= this.left + this.width) {
            if (pointerY >= this.top && pointerY <= this.top + this.rowHeight) {
                for (int k = 0; k < this.itemBounds.size(); ++k) {
                    IntPair bounds = (IntPair) this.itemBounds.elementAt(k);
                    // The comparisons are strict, so a tap exactly on a box edge or in a gap
                    // matches no item.
                    if (pointerX > bounds.first
                            && pointerX < bounds.first + bounds.second) {
                        index = k + this.firstVisible;
                        found = 1;
                        break;
                    }
                }

                if (found != 0) {
                    // A second tap on the current item arms pressed for the release. A tap on
                    // another item selects it and gives it focus.
                    if (index == this.current) {
                        this.pressed = true;
                    } else {
                        this.current = index;
                        this.selected = this.current;
                    }
                }

                // The left arrow's zone runs from 5 pixels outside its tip to 15 pixels inside,
                // and 10 pixels above and below. A tap there re-enters the bar at the selected
                // item and replays the digit-4 key through onKeyPressed.
                if (pointerX > this.leftArrowX - 5
                        && pointerX < this.leftArrowX + 15
                        && pointerY > this.arrowY - 10
                        && pointerY < this.arrowY + 10) {
                    this.current = this.selected;
                    this.rightArrowPressed = true;
                    this.leftArrowPressed = false;
                    this.onKeyPressed(52);
                }

                // Mirror of the left-arrow zone, replaying the digit-6 key instead.
                if (pointerX > this.rightArrowX - 15
                        && pointerX < this.rightArrowX + 5
                        && pointerY > this.rightArrowY - 10
                        && pointerY < this.rightArrowY + 10) {
                    this.current = this.selected;
                    this.leftArrowPressed = true;
                    this.rightArrowPressed = false;
                    this.onKeyPressed(54);
                }
            } else if (pointerY > this.top + this.rowHeight
                    && pointerY <= this.top + this.height) {
                // A tap on the content area below the row moves focus out of the bar.
                this.current = 999;
            }

            // An unfocused bar asks the listener to set its flag for this id on any tap within its
            // span.
            if (!this.focused && this.listener != null) {
                this.listener.setFlag(this.listenerId, true);
            }

            if (this.listener != null) {
                Object[] args = new Object[2];
                args[0] = new StringBuffer(String.valueOf(this.current)).toString();
                args[1] = new StringBuffer(String.valueOf(this.selected)).toString();
                this.listener.handleEvent(this.listenerId, args);
            }
        }

        ((Canvas) this.host).repaint();
    }

    /**
     * If the press landed on the current item, the release activates it by sending the digit-5 key
     * to the midlet's current screen.
     */
    public final void onPointerReleased() {
        this.leftArrowPressed = false;
        this.rightArrowPressed = false;
        if (this.pressed && this.current >= 0 && this.current != 999) {
            this.host.midlet.currentScreen.onKeyPressed(53);
        }
        this.pressed = false;
    }
}
