/*
 * A two-level pop-up menu. The main box sits at the bottom left, just above the soft-key strip,
 * and a submenu box opens beside the selected row. items holds the top-level TreeItems. An entry
 * with its leaf flag set carries children that form its submenu, and an entry's expanded flag
 * greys it out and blocks its activation. layout fills in the geometry (box, row height, visible
 * rows) that openSubMenu, painting and pointer hits rely on, so it has to run before them.
 * Activating an entry hides the menu through the canvas and passes the entry's code to the current
 * screen's handleCommand.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NestedMenu {
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    public TreeItem[] items;
    /**
     * Holds a single saved array reference, so a second saveItems overwrites the first.
     */
    private TreeItem[] savedItems;
    private static Font font = Font.getFont(0, 0, 8);
    private int canvasHeight;
    private int canvasWidth;
    private int headerHeight;
    private int menuWidth;
    private int menuHeight;
    /**
     * First main-menu row drawn while the list is scrolled. The sub-prefixed fields play the same
     * roles for the submenu.
     */
    private int topIndex;
    private int selectedIndex;
    private int subMenuWidth;
    private int subMenuHeight;
    private int subTopIndex;
    private int subSelectedIndex;
    /**
     * Number of rows that fit above the header strip. Both boxes use it as their scroll limit.
     */
    private int visibleRows;
    private int rowHeight;
    private Rect mainBox;
    private Rect subBox;
    /**
     * Set when a press lands on a row, so that the next release activates that row.
     */
    private boolean pointerHeld = false;
    private boolean subMenuOpen;

    public NestedMenu(Eu169MIDlet midlet) {
        this.midlet = midlet;
        this.canvas = this.midlet.canvas;
    }

    public final void saveItems() {
        this.savedItems = this.items;
    }

    public final void restoreItems() {
        this.items = this.savedItems;
    }

    /**
     * Sets the expanded flag on every top-level entry with the given code. For entries whose leaf
     * flag is set, it also sets the flag on matching children. The children of an entry that
     * itself matched are not searched.
     */
    public final void setDisabled(int code, boolean disabled) {
        for (int i = 0; i < this.items.length; i++) {
            TreeItem t = this.items[i];
            if (t.code == code) {
                t.expanded = disabled;
            } else if (t.leaf) {
                for (int j = 0; j < t.children.length; j++) {
                    if (t.children[j].code == code) {
                        t.children[j].expanded = disabled;
                    }
                }
            }
        }
    }

    /**
     * On top-level entries it can only clear an expanded flag, never set one, because the flag is
     * written only where it is already true. Every child of a leaf-flagged entry is set directly
     * to the argument.
     */
    public final void setVisible(boolean disabled) {
        for (int i = 0; i < this.items.length; i++) {
            TreeItem t = this.items[i];
            if (t.expanded) {
                t.expanded = disabled;
            }
            if (t.leaf) {
                for (int j = 0; j < t.children.length; j++) {
                    t.children[j].expanded = disabled;
                }
            }
        }
    }

    /**
     * Closes the submenu and resets selection and scrolling to the top. Example: a canvas of
     * 240x320, a canvas font height of 14 (bar 18) and a menu font height of 14 give rowHeight 16,
     * headerHeight 19 and visibleRows (320-19)/16 = 18. With 5 items, the box is 80 high at y =
     * 320-80-19 = 221.
     */
    public final void layout() {
        this.subMenuOpen = false;
        if (this.items == null) {
            return;
        }
        this.canvasHeight = this.canvas.getHeight();
        this.canvasWidth = this.canvas.getWidth();
        this.rowHeight = font.getHeight() + 2;
        this.headerHeight = this.canvas.getSoftKeyBarHeight() + 1;
        this.visibleRows = (this.canvasHeight - this.headerHeight) / this.rowHeight;
        this.menuWidth = 0;
        this.topIndex = 0;
        this.selectedIndex = 0;

        // The height is capped at visibleRows rows; longer lists scroll instead.
        this.menuHeight = this.visibleRows > this.items.length ? this.items.length * this.rowHeight : this.visibleRows * this.rowHeight;

        // The width fits the widest label plus 20 pixels; the '>>' marker is drawn right-aligned
        // inside that right edge.
        for (int i = 0; i < this.items.length; i++) {
            TreeItem t = this.items[i];
            if (this.menuWidth < font.stringWidth(t.label) + 20) {
                this.menuWidth = font.stringWidth(t.label) + 20;
            }
        }
        this.mainBox = null;
        this.mainBox = new Rect(1, this.canvasHeight - this.menuHeight - this.headerHeight, this.menuWidth, this.menuHeight);
    }

    /**
     * Sizes the submenu from the selected entry's children, the same way layout sizes the main
     * box. It is placed level with the selected row and lifted when it would reach into the
     * header. Example: a row at 221+2*16 = 253 with a 5-row submenu gives 253+80+19 = 352 > 320,
     * so ny = 320-80-19 = 221.
     */
    private void openSubMenu() {
        int ny;
        this.subTopIndex = 0;
        this.subSelectedIndex = 0;
        this.subMenuWidth = 0;
        TreeItem parent = this.items[this.selectedIndex];
        if (parent.leaf) {
            TreeItem[] children = parent.children;
            this.subMenuHeight = this.visibleRows > children.length ? children.length * this.rowHeight : this.visibleRows * this.rowHeight;
            for (int i = 0; i < children.length; i++) {
                TreeItem t = children[i];
                if (this.subMenuWidth < font.stringWidth(t.label) + 20) {
                    this.subMenuWidth = font.stringWidth(t.label) + 20;
                }
            }
        }
        this.subBox = null;
        int i = (this.selectedIndex - this.topIndex) * this.rowHeight + this.mainBox.y;
        if (i + this.subMenuHeight + this.headerHeight > this.canvasHeight) {
            ny = this.canvasHeight - this.subMenuHeight - this.headerHeight;
        } else {
            ny = i;
        }
        // to the right of the main box if it fits, otherwise against the right edge
        int nx = this.canvasWidth - this.subMenuWidth - this.mainBox.x - this.mainBox.width > 0 ? this.mainBox.x + this.mainBox.width : this.canvasWidth - this.subMenuWidth - 4;
        this.subBox = new Rect(nx, ny, this.subMenuWidth, this.subMenuHeight);
    }

    /**
     * Up and down move within whichever box is open and wrap at both ends. Left closes the
     * submenu. Right opens it for a leaf-flagged entry that isn't greyed out. Fire and the left
     * soft key activate the highlighted row, and the right soft key only hides the menu. The
     * canvas repaints after every key, even when nothing changed.
     */
    public final void handleKey(int keyCode) {
        if (this.items == null) {
            return;
        }
        // keypad 2/8/4/6/5 mirror the arrows and fire, keypad 1/3 the soft keys
        int ga = this.canvas.mapKeyCode(keyCode);
        // Moving up from row 0 gives -1, which wraps to the last entry with the scroll reset to 0.
        // paintMenu then scrolls forward until that entry is visible.
        if (ga == 1 || keyCode == 50) {
            if (this.subMenuOpen) {
                this.subSelectedIndex--;
                if (this.subSelectedIndex < this.subTopIndex) {
                    this.subTopIndex--;
                }
                if (this.subSelectedIndex == -1) {
                    this.subSelectedIndex = this.items[this.selectedIndex].children.length - 1;
                    this.subTopIndex = 0;
                }
            } else {
                this.selectedIndex--;
                // Moving up scrolls by one row here. Moving down does not scroll at this point;
                // the paint methods do it.
                if (this.selectedIndex < this.topIndex) {
                    this.topIndex--;
                }
                if (this.selectedIndex == -1) {
                    this.selectedIndex = this.items.length - 1;
                    this.topIndex = 0;
                }
            }
        } else if (ga == 6 || keyCode == 56) {
            if (this.subMenuOpen) {
                this.subSelectedIndex++;
                if (this.subSelectedIndex == this.items[this.selectedIndex].children.length) {
                    this.subSelectedIndex = 0;
                    this.subTopIndex = 0;
                }
            } else {
                this.selectedIndex++;
                if (this.selectedIndex == this.items.length) {
                    this.selectedIndex = 0;
                    this.topIndex = 0;
                }
            }
        } else if (ga == 2 || keyCode == 52) {
            if (this.subMenuOpen) {
                this.subMenuOpen = false;
            }
        } else if (ga == 5 || keyCode == 54) {
            // Greyed-out entries, and entries without the leaf flag, ignore right.
            if (!this.subMenuOpen && this.items[this.selectedIndex].leaf && !this.items[this.selectedIndex].expanded) {
                openSubMenu();
                this.subMenuOpen = true;
            }
        } else if (ga == 8 || keyCode == 53) {
            // In the submenu, a child that isn't greyed out runs its code. In the main menu, a
            // leaf-flagged entry opens its submenu and any other entry runs its code. The menu is
            // hidden first, which restores the command bar's saved commands, and only then does
            // the screen get the code.
            if (this.subMenuOpen) {
                TreeItem child = this.items[this.selectedIndex].children[this.subSelectedIndex];
                int code = child.code;
                if (!child.expanded) {
                    this.canvas.setMenuVisible(false);
                    this.midlet.currentScreen.handleCommand(code, null);
                }
            } else {
                TreeItem parent = this.items[this.selectedIndex];
                int code2 = parent.code;
                if (!parent.expanded) {
                    if (parent.leaf) {
                        openSubMenu();
                        this.subMenuOpen = true;
                    } else {
                        this.canvas.setMenuVisible(false);
                        this.midlet.currentScreen.handleCommand(code2, null);
                    }
                }
            }
        } else if (ga == 1000 || keyCode == 49) {
            if (this.subMenuOpen) {
                TreeItem child2 = this.items[this.selectedIndex].children[this.subSelectedIndex];
                int code3 = child2.code;
                if (!child2.expanded) {
                    this.canvas.setMenuVisible(false);
                    this.midlet.currentScreen.handleCommand(code3, null);
                }
            } else {
                TreeItem parent2 = this.items[this.selectedIndex];
                int code4 = parent2.code;
                if (!parent2.expanded) {
                    if (parent2.leaf) {
                        openSubMenu();
                        this.subMenuOpen = true;
                    } else {
                        this.canvas.setMenuVisible(false);
                        this.midlet.currentScreen.handleCommand(code4, null);
                    }
                }
            }
        } else if (ga == 1001 || keyCode == 51) {
            this.canvas.setMenuVisible(false);
        }
        this.canvas.repaint();
    }

    /**
     * The font is set first, then nothing is drawn when items is null. The submenu is drawn after
     * the main box, so it covers the box where they overlap.
     */
    public final void paint(Graphics g) {
        g.setFont(font);
        if (this.items == null) {
            return;
        }
        paintMenu(g);
        paintSubMenu(g);
    }

    /**
     * Clips to the box plus a one-pixel border, fills and outlines the box, and draws two vertical
     * lines just right of it.
     */
    private void paintMenu(Graphics g) {
        if (this.items.length > 0) {
            g.setFont(font);
            g.setClip(this.mainBox.x - 1, this.mainBox.y - 1, this.mainBox.width + 2, this.mainBox.height + 2);
            g.setColor(16777215);
            g.fillRect(this.mainBox.x, this.mainBox.y - 1, this.mainBox.width, this.mainBox.height);
            g.setColor(11381404);
            g.drawRect(this.mainBox.x, this.mainBox.y - 1, this.mainBox.width, this.mainBox.height);
            g.setColor(8685196);
            g.drawLine(this.mainBox.x + 1 + this.mainBox.width, this.mainBox.y, this.mainBox.x + 1 + this.mainBox.width, this.mainBox.y + this.mainBox.height);
            g.setColor(13552590);
            g.drawLine(this.mainBox.x + 2 + this.mainBox.width, this.mainBox.y, this.mainBox.x + 2 + this.mainBox.width, this.mainBox.y + this.mainBox.height);
            // This loop is where downward moves scroll: topIndex moves forward until the selected
            // row is among the visible rows. Example: with visibleRows 18 and selectedIndex 20,
            // topIndex goes from 0 to 3, showing rows 3 to 20.
            while (this.selectedIndex - this.topIndex + 1 > this.visibleRows && this.selectedIndex >= this.topIndex) {
                this.topIndex++;
            }
            // Draws at most visibleRows rows. A greyed-out entry keeps its own text color whether
            // or not it is selected, and leaf-flagged entries get a right-aligned '>>' marker.
            for (int i = this.topIndex; i < this.items.length && i - this.topIndex + 1 <= this.visibleRows; i++) {
                TreeItem t = this.items[i];
                if (this.selectedIndex == i) {
                    g.setColor(26367);
                    g.fillRect(this.mainBox.x, this.mainBox.y + this.rowHeight * (i - this.topIndex), this.mainBox.width - 1, this.rowHeight - 1);
                }
                // The leading space indents the label from the box edge.
                String s = new StringBuffer(" ").append(t.label).toString();
                if (this.selectedIndex == i) {
                    if (t.expanded) {
                        g.setColor(12632256);
                    } else {
                        g.setColor(16777215);
                    }
                } else if (t.expanded) {
                    g.setColor(12632256);
                } else {
                    g.setColor(0);
                }
                g.drawString(s, this.mainBox.x, this.mainBox.y + this.rowHeight * (i - this.topIndex) + 2, 20);
                if (t.leaf) {
                    g.drawString(">>  ", this.mainBox.x + this.mainBox.width, this.mainBox.y + this.rowHeight * (i - this.topIndex) + 2, 24);
                }
            }
        }
        // Restores a full-canvas clip so layers painted later are not cut to the menu box.
        g.setClip(0, 0, this.canvasWidth, this.canvasHeight);
    }

    /**
     * Mirrors paintMenu for the selected entry's children inside subBox, using the sub-prefixed
     * indices for highlight and scrolling.
     */
    private void paintSubMenu(Graphics g) {
        if (!this.subMenuOpen) {
            return;
        }
        TreeItem parent = this.items[this.selectedIndex];
        TreeItem[] children = parent.children;
        if (children.length > 0) {
            g.setFont(font);
            g.setClip(this.subBox.x - 1, this.subBox.y - 1, this.subBox.width + 2, this.subBox.height + 2);
            g.setColor(16777215);
            g.fillRect(this.subBox.x, this.subBox.y - 1, this.subBox.width, this.subBox.height);
            g.setColor(11381404);
            g.drawRect(this.subBox.x, this.subBox.y - 1, this.subBox.width, this.subBox.height);
            g.setColor(8685196);
            g.drawLine(this.subBox.x + 1 + this.subBox.width, this.subBox.y, this.subBox.x + 1 + this.subBox.width, this.subBox.y + this.subBox.height);
            g.setColor(13552590);
            g.drawLine(this.subBox.x + 2 + this.subBox.width, this.subBox.y, this.subBox.x + 2 + this.subBox.width, this.subBox.y + this.subBox.height);
            while (this.subSelectedIndex - this.subTopIndex + 1 > this.visibleRows && this.subSelectedIndex >= this.subTopIndex) {
                this.subTopIndex++;
            }
            for (int i = this.subTopIndex; i < children.length && i - this.subTopIndex + 1 <= this.visibleRows; i++) {
                TreeItem t = children[i];
                if (this.subSelectedIndex == i) {
                    g.setColor(26367);
                    g.fillRect(this.subBox.x, this.subBox.y + this.rowHeight * (i - this.subTopIndex), this.subBox.width - 1, this.rowHeight - 1);
                }
                String s = new StringBuffer(" ").append(t.label).toString();
                if (this.subSelectedIndex == i) {
                    if (t.expanded) {
                        g.setColor(12632256);
                    } else {
                        g.setColor(16777215);
                    }
                } else if (t.expanded) {
                    g.setColor(12632256);
                } else {
                    g.setColor(0);
                }
                g.drawString(s, this.subBox.x, this.subBox.y + this.rowHeight * (i - this.subTopIndex) + 2, 20);
                if (t.leaf) {
                    g.drawString(">> ", this.subBox.x + this.subBox.width, this.subBox.y + this.rowHeight * (i - this.subTopIndex) + 2, 24);
                }
                g.setColor(0);
            }
        }
        g.setClip(0, 0, this.canvasWidth, this.canvasHeight);
    }

    /**
     * Only the box that is open is hit-tested. While the submenu is open, a tap on the main box
     * does nothing. The row is the scroll offset plus the distance from the top divided by
     * rowHeight, with exclusive edges. Example: box y 221, rowHeight 16, y 250 and topIndex 0 give
     * row 1.
     */
    public final void handlePointer(int x, int y) {
        this.pointerHeld = false;
        if (!this.subMenuOpen) {
            if (x > this.mainBox.x && x < this.mainBox.x + this.mainBox.width && y > this.mainBox.y && y < this.mainBox.y + this.mainBox.height) {
                this.selectedIndex = this.topIndex + (y - this.mainBox.y) / this.rowHeight;
                this.pointerHeld = true;
                this.canvas.repaint();
                return;
            }
            return;
        }
        if (x > this.subBox.x && x < this.subBox.x + this.subBox.width && y > this.subBox.y && y < this.subBox.y + this.subBox.height) {
            this.subSelectedIndex = this.subTopIndex + (y - this.subBox.y) / this.rowHeight;
            this.pointerHeld = true;
            this.canvas.repaint();
        }
    }

    /**
     * Activation happens on release, not on press, and only if the press hit a row.
     */
    public final void onPointerReleased() {
        if (this.pointerHeld) {
            handleKey(49);
            this.pointerHeld = false;
        }
    }
}
