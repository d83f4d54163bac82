/*
 * Shows a two-level tree of group rows and their item rows as a scrolling, single-selection list
 * on a Canvas. rebuildFlatList turns rootItems into flatItems, one row per group followed by its
 * children when expanded, and all navigation works on indexes into that flat list. paint draws
 * rows from topIndex, records a hit box per labelled row and updates the scroll bar; pointer
 * presses map back to rows through those hit boxes. Selecting an item reports its group and item
 * position, worked out by updateCounters, to the listener.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TreeListView implements ScrollListener {
    private GameCanvas display;
    private Rect scrollArea;
    private Rect bounds;
    /**
     * One IntPair (row top y, row height) per labelled row drawn by the last paint, in drawing
     * order; a hit's position plus topIndex gives the flat row.
     */
    private Vector hitBoxes;
    private int rowHeight;
    private int topIndex;
    private int selectedIndex;
    private int visibleRows;
    private int flatCount;
    private int totalCount;
    private Vector rootItems;
    private Vector flatItems;
    private Image arrowRightIcon;
    private Image arrowDownIcon;

    /**
     * The selection highlight is drawn only while this is true; presses inside the list or scroll
     * area set it.
     */
    public boolean touched;
    private TrainScreen listener;
    /**
     * Zero-based position of the selected row's group and of the item within it, with itemIndex -1
     * when the group row itself is selected; set by updateCounters.
     */
    public int groupIndex;
    public int itemIndex;
    private ScrollBar2 scrollBar;
    /**
     * Set when a press lands on the already selected row, so the following release acts as fire;
     * it stays set until the next press.
     */
    private boolean pressedSelected;

    /**
     * rootItems holds the group nodes (TreeNode, expandable, with their item nodes as children);
     * rows are one default bar high. setBounds and initialize must follow before paint.
     */
    public TreeListView(GameCanvas display, TrainScreen listener, Vector rootItems) {
        this.display = display;
        this.listener = listener;
        this.rootItems = rootItems;
        this.rowHeight = GameCanvas.getDefaultSoftKeyBarHeight();
    }

/**
 * Keeps the given Rect and narrows it in place by itemPadding, so the caller's object changes too;
 * the scroll bar gets a strip itemPadding wide starting at bounds.right, with the same height.
 */
public final void setBounds(Rect bounds) {
    this.bounds = bounds;
    this.bounds.setWidth(this.bounds.width - display.itemPadding);
    this.scrollArea = new Rect(this.bounds.right, this.bounds.y, display.itemPadding, this.bounds.height);
}
public final void initialize() {
        try {
            // Icons are loaded once and kept across later calls; a failed load is only printed and
            // leaves the icon null.
            if (this.arrowRightIcon == null) {
                this.arrowRightIcon = Image.createImage("/res/arrowright.png");
            }

            if (this.arrowDownIcon == null) {
                this.arrowDownIcon = Image.createImage("/res/arrowdown.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.topIndex = 0;
        this.selectedIndex = 0;
        // Integer division drops a partial row: a height of 200 with rows 30 high gives 6 visible
        // rows.
        this.visibleRows = this.bounds.height / this.rowHeight;
        this.totalCount = this.rootItems.size();
        int scrollBarHeight = this.scrollArea.height;

        this.scrollBar = new ScrollBar2(this, this.scrollArea.x, this.scrollArea.y, this.scrollArea.width, scrollBarHeight);
        this.rebuildFlatList();
    }


    private void rebuildFlatList() {
        if (this.flatItems != null) {
            this.flatItems.removeAllElements();
        } else {
            this.flatItems = new Vector();
        }

        // Each group is followed by its children only while expanded: groups A (expanded, children
        // a1, a2) and B (collapsed) give rows A, a1, a2, B.
        for (int i = 0; this.rootItems != null && i < this.rootItems.size(); ++i) {
            this.flatItems.addElement(this.rootItems.elementAt(i));
            TreeNode par =(TreeNode) this.rootItems.elementAt(i);

            if (!par.collapsed) {
                for (int j = 0; par.children != null && j < par.children.size(); ++j) {
                    this.flatItems.addElement(par.children.elementAt(j));
                }
            }
        }

        this.flatCount = this.flatItems.size();

    }

    public final void paint(Graphics graphics) {
        if (this.hitBoxes != null) {
            // Hit boxes are rebuilt on every paint, so presses are matched against the rows shown
            // by the last paint.
            this.hitBoxes.removeAllElements();
        } else {
            this.hitBoxes = new Vector();
        }

        graphics.setFont(GameCanvas.defaultFont);
        graphics.setColor(0);
        if (this.rootItems.size() == 0) {
            // Anchor 20 is TOP|LEFT, so the placeholder text starts at the horizontal middle
            // rather than being centred on it.
            graphics.drawString("无内容", this.bounds.x + this.bounds.width / 2, this.bounds.y, 20);
        } else {
            int row = this.rowHeight;

            // Scrolls down just far enough to show the selection: with topIndex 0, 6 visible rows
            // and selectedIndex 8, topIndex stops at 3. It never scrolls up; the handlers that
            // move the selection upward lower topIndex themselves.
            while (this.selectedIndex - this.topIndex + 1 > this.visibleRows && this.selectedIndex >= this.topIndex) {
                ++this.topIndex;
            }

            int drawnCount = 0;
            int drawY = 0;
            int alpha = 0;

            for (int i = this.topIndex; i < this.flatItems.size() && i - this.topIndex + 1 <= this.visibleRows; ++i) {
                int x = this.bounds.x;
                int y = this.bounds.y;
                TreeNode node = ((TreeNode) this.flatItems.elementAt(i));
                int offsetY = y + (i - this.topIndex) * row;
                x++;
                // The group highlight starts 2 pixels past the arrow column and the item highlight
                // 5 pixels further, matching the text indent below.
                if (i == this.selectedIndex && this.touched) {
                    graphics.setColor(node.highlightColor);
                    if (!node.expandable) {
                        graphics.fillRoundRect(x + 5 + this.arrowRightIcon.getWidth(), offsetY, this.bounds.width - 5 - this.arrowRightIcon.getWidth(), this.rowHeight, 3, 3);
                    } else {
                        graphics.fillRoundRect(x + this.arrowRightIcon.getWidth() + 2, offsetY, this.bounds.width - this.arrowRightIcon.getWidth() - 2, this.rowHeight,3,3);
                    }

                    graphics.setColor(node.highlightTextColor);
                } else {
                    graphics.setColor(node.textColor);
                }

                int iconOffset;
                // Only groups get an arrow, down when expanded and right when collapsed; items
                // leave the arrow column empty but are still shifted past it.
                if (node.expandable) {
                    iconOffset = (row - this.arrowRightIcon.getHeight()) / 2;
                    if (!node.collapsed) {
                        graphics.drawImage(this.arrowDownIcon, x, offsetY + iconOffset, 20);
                    }

                    if (node.collapsed) {
                        graphics.drawImage(this.arrowRightIcon, x, offsetY + iconOffset, 20);
                    }
                }

                x += this.arrowRightIcon.getWidth() + 2;
                if (node.label.length() > 0) {
                    if (!node.expandable) {
                        x += 5;
                    }

                    graphics.drawString(node.label, x, offsetY, 20);
                    this.hitBoxes.addElement(new IntPair(offsetY, this.rowHeight));
                }

                ++drawnCount;
            }

            // The bar appears only when rows overflow the view; its position is the flat index
            // just past the last drawn row, e.g. topIndex 3 with 6 rows drawn gives 9 of
            // flatCount.
            if (this.flatCount > this.visibleRows && this.scrollBar != null) {
                this.scrollBar.setRange(this.topIndex + drawnCount, this.flatCount, this.visibleRows);
                this.scrollBar.paint(graphics);
            }
        }
    }

    /**
     * Returns 1 only for the up and down moves and 0 for everything else, including unhandled
     * keys.
     */
    private int handleKey(int keyCode) {
        int consumed = 0;
        // Each branch below accepts a game action or the matching keypad key code: 53 for fire, 50
        // up, 56 down, 52 left, 54 right; 48, 49, 35 and 42 are the keys 0, 1, # and *.
        int action = this.display.mapKeyCode(keyCode);
        TreeNode node;
        // game actions: 8 fire, 1 up, 6 down, 2 left, 5 right
        if (action != 8 && keyCode != 53) {
            if (action != 1 && keyCode != 50) {
                if (action != 6 && keyCode != 56) {
                    if (action != 2 && keyCode != 52) {
                        if (action != 5 && keyCode != 54) {
                            if (keyCode == 48) {
                                // Keys 0 and 1 both set every group to the opposite of the first
                                // group's state, so a collapsed first group expands all; rootItems
                                // must not be empty.
                                node = ((TreeNode) this.rootItems.elementAt(0));
                                boolean collapse = !node.collapsed;

                                for (int i = 0; i < this.totalCount; ++i) {
                                    node = ((TreeNode) this.rootItems.elementAt(i)) ;
                                    node.collapsed = collapse;
                                }

                                this.topIndex = 0;
                                this.selectedIndex = 0;
                                this.rebuildFlatList();
                            } else if (keyCode == 49) {
                                node = ((TreeNode) this.rootItems.elementAt(0));
                                boolean collapse = !node.collapsed;

                                for (int i = 0; i < this.totalCount; ++i) {
                                    node = ((TreeNode) this.rootItems.elementAt(i));
                                    node.collapsed = collapse;
                                }

                                this.topIndex = 0;
                                this.selectedIndex = 0;
                                this.rebuildFlatList();
                            } else if (keyCode == 35) {
                                // Jumps to the last row; paint then pushes topIndex down from 0
                                // until that row shows.
                                this.selectedIndex = this.flatItems.size() - 1;
                                this.topIndex = 0;
                            } else if (keyCode == 42) {
                                this.selectedIndex = 0;
                                this.topIndex = 0;
                            }
                        } else {
                            // page forward
                            int remaining = this.flatCount - this.topIndex - this.visibleRows;
                            // Pages by a full view or by what is left below it: with 20 rows, 6
                            // visible and topIndex 12, remaining is 2, so topIndex becomes 14 and
                            // the last page is full.
                            if (remaining > 0) {
                                int step = remaining > this.visibleRows ? this.visibleRows : remaining;
                                this.topIndex += step;
                                this.selectedIndex += step;
                            }
                        }
                    } else {
                        // page back
                        this.selectedIndex -= this.visibleRows;
                        // Below zero both indexes reset to the top; otherwise topIndex follows the
                        // selection when it leaves the view, e.g. selectedIndex 8, topIndex 3, 6
                        // rows gives 2 and 2.
                        if (this.selectedIndex < 0) {
                            this.topIndex = 0;
                            this.selectedIndex = 0;
                        }

                        if (this.selectedIndex < this.topIndex) {
                            this.topIndex = this.selectedIndex;
                        }
                    }
                } else {
                    // Down wraps from the last row to the first.
                    ++this.selectedIndex;
                    if (this.selectedIndex == this.flatItems.size()) {
                        this.selectedIndex = 0;
                        this.topIndex = 0;
                    }

                    consumed = 1;
                }
            } else {
                if (this.selectedIndex != -1) {
                    // Up stops at the first row instead of wrapping.
                    if (this.selectedIndex == 0) {
                        this.selectedIndex = 0;
                    } else {
                        --this.selectedIndex;
                        if (this.selectedIndex < this.topIndex) {
                            --this.topIndex;
                        }

                        if (this.selectedIndex == -1) {
                            this.selectedIndex = this.flatItems.size() - 1;
                            this.topIndex = 0;
                        }
                    }
                }

                consumed = 1;
            }
        } else {
            // Fire toggles a group open or closed, or reports an item to the listener with freshly
            // computed group and item positions.
            node = (TreeNode) this.flatItems.elementAt(this.selectedIndex);
            if (node.expandable) {
                node.collapsed = !node.collapsed;
                this.rebuildFlatList();
            } else if (this.listener != null) {
                this.updateCounters();
                this.listener.onListSelect(this.groupIndex, this.itemIndex, node.value);
            }
        }

        this.updateCounters();
        return consumed;
    }

    public final void onDrag(int x, int y) {
        if (this.scrollBar != null) {
            this.scrollBar.onDrag(y);
        }

    }

    public final void onPointerPressed(int x, int y) {
        this.pressedSelected = false;
        // Edges are exclusive, so a press exactly on a border misses; the row is found from y
        // alone against the hit boxes of the last paint.
        if (x > this.bounds.x && x < this.bounds.right && y > this.bounds.y && y < this.bounds.bottom) {
            this.touched = true;
            int hitIndex = 0;
            boolean hit = false;

            for (int i = 0; i < this.hitBoxes.size(); ++i) {
                IntPair hb = (IntPair) this.hitBoxes.elementAt(i);
                if (y > hb.first && y < hb.first + hb.second) {
                    hitIndex = i + this.topIndex;
                    hit = true;
                    break;
                }
            }

            if (hit) {
                this.touched = true;
                // A first press only moves the selection; pressing the selected row again marks it
                // for fire on release.
                if (this.selectedIndex == hitIndex) {
                    this.pressedSelected = true;
                } else {
                    this.selectedIndex = hitIndex;
                }
            }

            this.updateCounters();
        } else if (x > this.scrollArea.x && x < this.scrollArea.right && y > this.scrollArea.y && y < this.scrollArea.bottom) {
            this.touched = true;
            if (this.scrollBar != null) {
                this.scrollBar.onPointerPressed(x, y);
            }
        }

        ((Canvas) this.display).repaint();
    }

    public final void onPointerReleased(int x, int y) {
        // Key 53 routes to the fire branch of handleKey; it is skipped while the command bar
        // reports stacking.
        if (this.pressedSelected && !this.display.commandBar.stacking) {
            this.handleKey(53);
        }

        if (this.scrollBar != null) {
            this.scrollBar.onPointerReleased();
        }

    }
    private void updateCounters() {
        int groupCount = 0, itemCount = 0;
        TreeNode node;

        // Counts groups up to the selection, restarting the item count at each group: rows G0, a,
        // b, G1, c with c selected give groupIndex 1 and itemIndex 0. selectedIndex must be below
        // flatItems.size().
        for (int i = 0; i <= this.selectedIndex; ++i) {
            node = ((TreeNode)this.flatItems.elementAt(i));
            if (node.expandable) {
                groupCount++;
                itemCount = 0;
            } else {
                itemCount++;
            }
        }

        this.groupIndex = groupCount - 1;
        this.itemIndex = itemCount - 1;
}

    public final void scrollBy(int delta) {
        // Deltas of 10000 or more move nothing but still repaint.
        if (delta < 10000) {
            // The view and the selection move together; any index falling outside the flat list
            // sends both back to the top.
            this.topIndex += delta;
            this.selectedIndex += delta;
            if (this.selectedIndex < 0) {
                this.topIndex = 0;
                this.selectedIndex = 0;
            }

            if (this.flatItems != null) {
                if (this.topIndex >= this.flatItems.size() || this.topIndex < 0) {
                    this.topIndex = 0;
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex >= this.flatItems.size()) {
                    this.topIndex = 0;
                    this.selectedIndex = 0;
                }
            }

            this.updateCounters();
        }

        if (delta != 0) {
            ((Canvas) this.display).repaint();
        }

    }
}
