/*
 * Shows one string from items at a time inside bounds, between two arrow triangles, and cycles
 * through them by key, by taps near either edge, or on its own. start resets the state and, with
 * more than one item, starts a ScheduledRepeater that calls accept. Each 40-tick cycle slides the
 * text up during its last five ticks, then moves to the next item. A first tap in the middle
 * selects the control; a second arms release, which sends key 53 to the current screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CardScroller
        implements ValueListener {

    private GameCanvas canvas;
    private Font font;
    /**
     * Counts accept ticks from 0 to 39; values 35 to 39 shift the text up in paint.
     */
    private int scrollTicks;
    /**
     * Set by a second tap in the middle area; release consumes it.
     */
    private boolean pendingRelease;
    public Vector items;
    private int selectedIndex;
    public Rect bounds;
    public boolean selected;
    private ScheduledRepeater timer;

    public CardScroller(GameCanvas c, int x, int y, int w, int h) {
        pendingRelease = false;
        scrollTicks = 0;
        canvas = c;
        selected = false;
        selectedIndex = 0;
        bounds = new Rect(x, y, w, h);
        font = GameCanvas.defaultFont;
    }

    public final void start() {
        selected = false;
        scrollTicks = 0;
        selectedIndex = 0;
        if (items != null && items.size() > 1) {
            if (timer == null) {
                timer = new ScheduledRepeater(this);
            }
            // The repeater is stopped, then started with 4 and 1; accept later restarts it with 5
            // and 1.
            timer.stop();
            timer.start(4, 1);
        }
    }

    public final void handleKey(int keyCode) {
        int action;
        // Action 2 or digit 4 steps back and action 5 or digit 6 steps forward, both wrapping, so
        // with three items index 0 goes back to 2; action 8 or digit 5 changes nothing here.
        if ((action = ((GameCanvas) canvas).mapKeyCode(keyCode)) == 8
                || keyCode == 53) {
            ;
        } else if (action == 2
                || keyCode == 52) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
        } else if (action == 5
                || keyCode == 54) {
            selectedIndex++;
            if (selectedIndex >= items.size()) {
                selectedIndex = 0;
            }
        }
        ((Canvas) canvas).repaint(bounds.x, bounds.y, bounds.width,
                bounds.height);
    }

    private void drawLeftArrow(Graphics g) {
        // Each arrow is a 20-pixel-wide blue triangle pointing out from its edge, with a white
        // triangle 4 pixels wide at its inner side.
        g.setColor(0x66ff);
        int x = bounds.x;
        int y = bounds.y;
        g.fillTriangle(x, y + bounds.height / 2, x + 20, y,
                x + 20, y + bounds.height);
        g.setColor(0xffffff);
        g.fillTriangle(x + 16, y + bounds.height / 2, x + 20, y + 1,
                x + 20, (y + bounds.height) - 1);
    }

    private void drawRightArrow(Graphics g) {
        g.setColor(0x66ff);
        int x = bounds.right;
        int y = bounds.y;
        g.fillTriangle(x, y + bounds.height / 2, x - 20, y,
                x - 20, y + bounds.height);
        g.setColor(0xffffff);
        g.fillTriangle(x - 16, y + bounds.height / 2, x - 20, y + 1,
                x - 20, (y + bounds.height) - 1);
    }

    public final void paint(Graphics g) {
        drawLeftArrow(g);
        drawRightArrow(g);
        int x = 0;
        int y = 0;

        // Text wider than the bounds width minus 20 is cut to the longest prefix that fits with
        // "..." and drawn from the left edge; narrower text is centered. The selection band is
        // inset 22 pixels on each side, just inside the 20-pixel arrows.
        if (items == null || items.size() <= 0) {
            return;
        }
        if (bounds.height > font.getHeight()) {
            y = bounds.height / 2 - font.getHeight() / 2;
        }
        String str = (String) items.elementAt(selectedIndex);
        if (font.stringWidth(str) > bounds.width - 20) {
            int n = bounds.width - 20
                    - font.stringWidth("...");
            for (int i = str.length(); i > 0; i--) {
                if (font.stringWidth(str.substring(0, i)) > n
                        && font.stringWidth(str.substring(0, i - 1)) <= n) {
                    str = str.substring(0, i - 1);
                    str = (new StringBuffer(String.valueOf(str))).append("...").toString();
                    break;
                }
            }

        } else {
            x = bounds.width / 2 - font.stringWidth(str) / 2;
        }
        if (selected) {
            g.setColor(0x66ff);
            g.fillRect(bounds.x + 22, bounds.y + y, bounds.width - 44,
                    font.getHeight());
        }
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        int n = 0;
        // During ticks 35 to 39 the text rises by a fifth of the height per tick: with height 20
        // at tick 37 it is drawn 20 * 2 / 5 = 8 pixels up, and the clip hides what leaves the box.
        if (scrollTicks >= 35) {
            n = (bounds.height * (scrollTicks % 35)) / 5;
        }
        if (selected) {
            g.setColor(0xffffff);
        } else {
            g.setColor(0);
        }
        g.drawString(str, bounds.x + x, (bounds.y + y) - n, 20);
        // The clip goes back to the full canvas for later drawing.
        g.setClip(0, 0, ((Displayable) (canvas)).getWidth(),
                ((Displayable) (canvas)).getHeight());
    }

    public final void handlePointer(int x, int y) {
        pendingRelease = false;
        if (y >= bounds.y && y <= bounds.bottom) {
            if (x >= bounds.x && x <= bounds.right) {
                // Taps within 10 pixels of the left or right edge act as digit 4 or digit 6.
                if (x >= bounds.x && x <= bounds.x + 10) {
                    handleKey(52);
                } else if (x <= bounds.right && x >= bounds.right - 10) {
                    handleKey(54);
                } else {
                    if (!selected) {
                        selected = true;
                    } else {
                        pendingRelease = true;
                    }
                }
            }
        }
        ((Canvas) canvas).repaint(bounds.x, bounds.y, bounds.width,
                bounds.height);
    }

    public final void release() {
        // Sends digit 5 only when the previous tap armed it and the command bar is not stacking;
        // the flag clears either way.
        if (pendingRelease && !canvas.commandBar.stacking) {
            canvas.midlet.currentScreen.onKeyPressed(53);
        }
        pendingRelease = false;
    }

    public final void accept(int flag) {
        System.gc();
        // Only flag 1 counts. At tick 40 the count wraps to 0, the next item is shown, wrapping to
        // 0 after the last, and the repeater is restarted.
        if (flag == 1) {
            scrollTicks++;
            if (scrollTicks == 40) {
                scrollTicks %= 40;
                if (items != null && items.size() > 0) {
                    selectedIndex++;
                    selectedIndex %= items.size();
                    ((Canvas) canvas).repaint(bounds.x, bounds.y, bounds.width,
                            bounds.height);
                    timer.start(5, 1);
                }
            }
            if (scrollTicks >= 35) {
                ((Canvas) canvas).repaint(bounds.x, bounds.y, bounds.width,
                        bounds.height);
            }
        }
    }
}
