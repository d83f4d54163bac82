/*
 * Draws a vertically scrolling list of strings with an optional advertisement row on top, a scroll
 * bar on the right, and an optional number badge or icon on each row. topIndex is the first
 * visible item and selectedIndex the highlighted one. The key, pointer and drag handlers only
 * change these and focusOnHeader. paint then adjusts topIndex so the selection fits, and records
 * each drawn row's extent in rowBounds for hit-testing the next tap. reset or reload must run
 * after items are set and before paint, because they create the scroll bar and drag handler and
 * set the font and row height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 列表组件
 */
public final class ListView implements ScrollListener {
    private int originX;
    private int originY;
    /**
     * Width of the text column: the given width minus the scroll bar and a 4-pixel gap, so 240
     * wide with a 10-pixel bar gives 226.
     */
    private int textWidth;
    private int height;
    private int rowHeight;

    /**
     * 1 draws every row cut to one line with a number badge; any other value lets the selected
     * item wrap over several rows.
     */
    private int wrapMode;

    /**
     * Index into items of the highlighted row; it only counts as selected while focusOnHeader is
     * 0.
     */
    public int selectedIndex;
    public Vector items;
    public int topIndex;
    /**
     * Set by pointerPressed when a tap lands on the row already selected or the header already
     * focused, so the matching release triggers the action.
     */
    private boolean selectedClicked;
    /**
     * Holds an IntPair(top y, height) for each drawn row, in drawing order, with the header first
     * when present; it is rebuilt on every paint and read by pointerPressed.
     */
    private Vector rowBounds;
    private GameCanvas canvas;
    private boolean hasScrollBar;
    private int scrollBarWidth;
    /**
     * Item count captured by reset or reload for the scroll bar range; it is not refreshed when
     * items change later.
     */
    private int itemCount;
    private AdItem headerItem;
    private Image image;
    private boolean hasImage;
    /**
     * Height of one icon slice in image; each visible row draws the slice at its on-screen
     * position.
     */
    private int imageRowHeight;
    /**
     * Horizontal space reserved before the text; set by setImage and overwritten by the badge
     * width in wrap mode 1.
     */
    private int markerWidth;

    /**
     * 滚动条2
     **/
    private ScrollBar2 scrollBar;

    private int startPosition;
    private DragScroller dragHandler;
    /**
     * Pixels of drag movement not yet turned into a one-row scroll step.
     */
    private int dragOffset;
    /**
     * When false, the selected row is drawn like any other row, without the highlight box.
     */
    public boolean active;
    /**
     * 1 when the advertisement row has focus, 0 when the list has it.
     */
    public int focusOnHeader;
    private Font font;

    /**
     * Leaves items null, so setItems must run before reset or reload.
     */
    public ListView(GameCanvas canvas, int originX, int originY, int width, int height) {
        this.dragOffset = 0;
        this.wrapMode = 0;
        this.scrollBarWidth = canvas.itemPadding;
        this.hasScrollBar = true;
        this.originX = originX;
        this.originY = originY;
        this.textWidth = width - this.scrollBarWidth - 4;// 4 给滚动条留出的空白
        this.height = height;
        this.rowBounds = new Vector();
        this.canvas = canvas;
        this.active = true;
    }

    /**
     * Stores the given vector reference itself along with the wrap mode.
     */
    public ListView(GameCanvas canvas, Vector items,
                    int originX, int originY, int width, int height,
                    int wrapModeCode, boolean flag) {
        this.dragOffset = 0;
        this.wrapMode = 0;
        this.scrollBarWidth = canvas.itemPadding;
        this.hasScrollBar = true;
        this.originX = originX;
        this.originY = originY;
        this.textWidth = width - this.scrollBarWidth - 4;
        this.height = height;
        this.wrapMode = wrapModeCode;
        this.rowBounds = new Vector();
        this.canvas = canvas;
        this.items = items;
        this.active = true;
    }


    /**
     * Moves the scroll bar and drag area along with the list, using the same width split as the
     * constructor; both are updated only once reset or reload has created them.
     */
    public final void setBounds(int originX, int originY, int width, int height) {
        this.originX = originX;
        this.originY = originY;
        this.textWidth = width - this.scrollBarWidth - 4;// 4 给滚动条留出的空白
        this.height = height;
        if (this.scrollBar != null) {
            this.scrollBar.setBounds(this.originX + this.textWidth + 4, this.originY, this.scrollBarWidth, this.height);
        }
        if (this.dragHandler != null) {
            this.dragHandler.setBounds(this.originX, this.originY, this.textWidth, this.height);
        }
    }

    /**
     * Reuses the existing vector when there is one, so anyone holding the same vector sees the new
     * contents.
     */
    public final void setItems(String[] itemArray) {
        if (this.items == null) {
            this.items = new Vector();
        } else {
            this.items.removeAllElements();
        }
        for (int itemIndex = 0; itemIndex < itemArray.length; ++itemIndex) {
            String currentItem = itemArray[itemIndex];
            this.items.addElement(currentItem);
        }
    }

    public final Rect getBounds() {
        Rect bounds = new Rect(this.originX, this.originY, this.textWidth, this.height);
        return bounds;
    }

    /**
     * Row height here comes from the soft key bar height, unlike reload, and no advertisement row
     * is shown, so the scroll bar spans the full height.
     */
    public final void reset() {
        this.font = GameCanvas.defaultFont;
        this.rowHeight = GameCanvas.getDefaultSoftKeyBarHeight();
        this.selectedIndex = 0;
        this.topIndex = 0;
        this.itemCount = this.items.size();
        this.imageRowHeight = 0;
        this.markerWidth = 0;
        this.image = null;
        this.hasImage = false;
        this.focusOnHeader = 0;
        this.headerItem = null;
        this.scrollBar = new ScrollBar2(this, this.originX + this.textWidth + 4, this.originY, this.scrollBarWidth, this.height);
        this.dragHandler = new DragScroller(this, this.canvas, this.originX, this.originY, this.textWidth, this.height);
    }

    /**
     * contractId is kept as startPosition; a negative value or an empty list skips the
     * advertisement row. items must be non-null, because its size is read before the null check
     * below.
     */
    public final void reload(int contractId) {
        this.startPosition = contractId;
        this.headerItem = null;
        this.font = GameCanvas.defaultFont;
        this.rowHeight = font.getHeight() + 4;
        this.selectedIndex = 0;
        this.topIndex = 0;
        this.itemCount = this.items.size();
        this.imageRowHeight = 0;
        this.markerWidth = 0;//标记的数量宽度
        this.image = null;
        this.hasImage = false;

        if (this.items != null && this.items.size() > 0 && contractId >= 0) {
            this.headerItem = this.canvas.midlet.nextAdItem();
        }

        // With an advertisement row, the scroll bar starts one row lower and is one row shorter,
        // and the header takes focus first.
        if (this.headerItem != null) {
            this.focusOnHeader = 1;
            this.scrollBar = new ScrollBar2(this, this.originX + this.textWidth + 4, this.originY + this.rowHeight, this.scrollBarWidth, this.height - this.rowHeight);
        } else {
            this.focusOnHeader = 0;
            this.scrollBar = new ScrollBar2(this, this.originX + this.textWidth + 4, this.originY, this.scrollBarWidth, this.height);
        }

        this.dragHandler = new DragScroller(this, this.canvas, this.originX, this.originY, this.textWidth, this.height);
    }

    public final void paint(Graphics graphics) {
        // Cleared first so the hit rectangles always match what this paint draws.
        this.rowBounds.removeAllElements();

        graphics.setColor(0);
        graphics.setFont(this.font);
        if (items == null || items.size() == 0) {
            graphics.drawString("无内容", originX + textWidth / 2, originY, Graphics.TOP | Graphics.HCENTER);
        } else {
            int topOffset = 0;
            int maxVisibleRows;// 最大每页数量
            // The header spans the full width including the scroll bar column and uses one row, so
            // one fewer item row fits; its extent becomes rowBounds entry 0.
            if (this.headerItem != null) {
                this.headerItem.drawItem(graphics, this.focusOnHeader == 1, this.originY, this.textWidth + this.scrollBarWidth + 4, this.rowHeight, this.font);
                maxVisibleRows = this.height / this.rowHeight - 1;
                topOffset = this.rowHeight;
                this.rowBounds.addElement(new IntPair(this.originY, this.rowHeight));
            } else {
                maxVisibleRows = this.height / this.rowHeight;
            }
            // Keeps at least one row so a view shorter than a row still draws its top item.
            if (maxVisibleRows <= 0) {
                maxVisibleRows = 1;
            }
            graphics.setColor(0);
            int overflowCount = 0;
            Vector list = new Vector();
            int rowSpan;
            String itemText;
            // Only the selected item may span several rows; while the header has focus, every item
            // takes one row.
            if (focusOnHeader == 0) {
                itemText = (String) items.elementAt(this.selectedIndex);
                if (itemText == null) {
                    return;
                }
                if (this.wrapMode == 1) {
                    list.addElement(StringUtil.truncateLine(itemText, this.font, this.textWidth));
                    rowSpan = 1;
                } else {
                    list = StringUtil.wrapText(itemText, this.font, this.textWidth, "\r\n");
                    rowSpan = list == null ? 1 : list.size();
                }

                // Advances topIndex until the selected item and all its rows fit. With 5 rows,
                // selectedIndex 6, topIndex 0 and rowSpan 2, the sum is 8 > 5, so topIndex rises
                // to 3, where 6 - 3 + 2 = 5 fits. Moving down by key relies on this to scroll.
                while (this.selectedIndex - this.topIndex + rowSpan > maxVisibleRows && this.selectedIndex > this.topIndex) {
                    ++this.topIndex;
                }
            } else {
                rowSpan = 1;
            }

            int currentPaintedItems = 0;
            int textYOffset = this.rowHeight / 2 - this.font.getHeight() / 2;
            int imageYOffset = (this.rowHeight - this.imageRowHeight) / 2;

            for (int currentItemIndex = this.topIndex; currentItemIndex < items.size(); ++currentItemIndex) {
                // Stops once the next item would pass the last row; the exception lets a selected
                // item taller than the whole view still draw when it is the top item.
                if (currentItemIndex - this.topIndex + rowSpan > maxVisibleRows && (rowSpan < maxVisibleRows || currentItemIndex != this.topIndex)) {
                    break;
                }

                int currentRowBaseY;
                // For the selected row, its rowBounds entry covers all rowSpan rows, so one entry
                // per item keeps the tap index in step with the item index.
                if (currentItemIndex == this.selectedIndex && this.focusOnHeader == 0 && this.active) {
                    currentRowBaseY = (currentItemIndex - this.topIndex) * this.rowHeight + this.originY + topOffset;
                    this.rowBounds.addElement(new IntPair(currentRowBaseY, this.rowHeight * rowSpan));
                    StringUtil.drawRoundBox(graphics, this.originX + 1, currentRowBaseY, this.textWidth - 1, this.rowHeight * rowSpan);
                    if (this.wrapMode == 1) {
                        //显示序号图标
                        int numberOriginX = this.originX + 2;
                        int numberOriginY = currentRowBaseY + textYOffset;
                        // The badge is twice the width of "11", with an orange upper half and a
                        // red lower half and the 1-based item number centred on it; the text then
                        // starts after the badge plus 2 pixels.
                        int numberWidth = this.font.stringWidth("11") * 2;
                        int fontHeight = font.getHeight();
                        System.out.println(numberOriginX + "  " + numberOriginY + "  " + numberWidth + " " + fontHeight);
                        graphics.setColor(0xFF6600);
                        graphics.fillRect(numberOriginX, numberOriginY, numberWidth, fontHeight / 2);
                        graphics.setColor(0xFF0000);
                        graphics.fillRect(numberOriginX, numberOriginY + fontHeight / 2, numberWidth, fontHeight / 2);
                        graphics.setColor(0xffffff);
                        itemText = String.valueOf(currentItemIndex + 1);
                        int numberTextWidth = this.font.stringWidth(itemText);
                        int numberTextX = numberOriginX + (numberWidth - numberTextWidth) / 2;
                        graphics.drawString(itemText, numberTextX, numberOriginY, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0);
                        this.markerWidth = numberWidth + 2;
                    }

                    if (this.hasImage && this.image != null) {
                        // The icon slice is picked by on-screen row (item minus topIndex), not by
                        // item index, so image needs one slice per visible row.
                        graphics.drawRegion(this.image, 0, (currentItemIndex - this.topIndex) * this.imageRowHeight, this.markerWidth, this.imageRowHeight, 0, this.originX + 2, currentRowBaseY + imageYOffset, 0);
                    }
                    if (list != null) {
                        // Each wrapped line is drawn one row lower and counts as one painted row
                        // for the scroll bar.
                        for (int lineIndex = 0; lineIndex < list.size(); ++lineIndex) {
                            itemText = list.elementAt(lineIndex).toString();
                            graphics.drawString(itemText, this.originX + this.markerWidth + 2, currentRowBaseY + textYOffset, Graphics.TOP | Graphics.LEFT);
                            currentRowBaseY += this.rowHeight;
                            ++currentPaintedItems;
                        }
                    }
                } else {
                    // Rows before the selection sit at their plain offset; rows after it are
                    // pushed down by rowSpan - 1 so they start below the selection's extra lines.
                    if (currentItemIndex < this.selectedIndex) {
                        currentRowBaseY = (currentItemIndex - this.topIndex) * this.rowHeight + this.originY + topOffset;
                    } else {
                        currentRowBaseY = (currentItemIndex - this.topIndex + rowSpan - 1) * this.rowHeight + this.originY + topOffset;
                    }

                    if (this.wrapMode == 1) {
                        // 不选中时显示序号图标
                        int numberOriginX = this.originX;
                        int numberOriginY = currentRowBaseY + textYOffset;
                        int numberWidth = this.font.stringWidth("11") * 2;
                        int fontHeight = font.getHeight();
                        System.out.println(numberOriginX + "  " + numberOriginY + "  " + numberWidth + " " + fontHeight);
                        graphics.setColor(0xFF6600);
                        graphics.fillRect(numberOriginX, numberOriginY, numberWidth, fontHeight / 2);
                        graphics.setColor(0xFF0000);
                        graphics.fillRect(numberOriginX, numberOriginY + fontHeight / 2, numberWidth, fontHeight / 2);
                        graphics.setColor(0xffffff);
                        itemText = String.valueOf(currentItemIndex + 1);
                        int numberTextWidth = this.font.stringWidth(itemText);
                        int numberTextX = numberOriginX + (numberWidth - numberTextWidth) / 2;
                        graphics.drawString(itemText, numberTextX, numberOriginY, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0);
                        this.markerWidth = numberWidth + 2;
                    }

                    this.rowBounds.addElement(new IntPair(currentRowBaseY, this.rowHeight));
                    if (this.hasImage && this.image != null) {
                        graphics.drawRegion(this.image, 0, (currentItemIndex - this.topIndex) * this.imageRowHeight, this.markerWidth, this.imageRowHeight, 0, this.originX + 1, currentRowBaseY + imageYOffset, 0);
                    }
                    // 打印文字
                    itemText = this.items.elementAt(currentItemIndex).toString();
                    // Unselected items are cut to the column width, so their text never wraps.
                    String displayText = StringUtil.truncate(itemText, this.font, this.textWidth);//显示标题内容
                    graphics.drawString(displayText, this.originX + this.markerWidth, currentRowBaseY + textYOffset, Graphics.TOP | Graphics.LEFT);
                    ++currentPaintedItems;
                }
            }

            if (list != null) {
                list.removeAllElements();
            }
            // 滚动条
            if (this.hasScrollBar) {
                // Passes the last visible position and a total grown by the selected item's extra
                // lines. With topIndex 3, 4 items painted (one on 2 lines, so 5 counted) and 20
                // items, this gives position 8 of 21 with 5 rows visible.
                this.scrollBar.setRange(this.topIndex + currentPaintedItems, this.itemCount + rowSpan - 1, maxVisibleRows);
                this.scrollBar.paint(graphics);
            }
        }
    }

    /**
     * The drag handler sees every press first, so a drag can start on any row.
     */
    public final boolean pointerPressed(int x, int y) {
        boolean isPointerHandled = false;
        this.selectedClicked = false;
        this.dragHandler.onPointerPressed(x, y);
        // Bounds are exclusive here, unlike the inclusive bounds of the drag area.
        if (x > this.originX && x < this.originX + this.textWidth && y > this.originY && y < this.originY + this.height) {
            this.active = true;
            int newSelectedIndex = 0;
            boolean selectionChanged = false;
            int rowIndex = 0;

            while (rowIndex < this.rowBounds.size()) {
                IntPair rowBoundary = (IntPair) this.rowBounds.elementAt(rowIndex);
                // Finds the rowBounds entry that strictly contains y; the entry index plus
                // topIndex gives the item, minus one when rowBounds starts with the header.
                if (y <= rowBoundary.first || y >= rowBoundary.first + rowBoundary.second) {
                    ++rowIndex;
                } else {
                    newSelectedIndex = rowIndex + this.topIndex;
                    selectionChanged = true;
                    // A first tap on the header only moves focus to it; a tap on the header that
                    // already has focus counts as a click.
                    if (rowIndex == 0) {
                        if (this.headerItem != null && this.focusOnHeader == 0) {
                            this.focusOnHeader = 1;
                            selectionChanged = false;
                        } else if (this.headerItem != null) {
                            this.selectedClicked = true;
                            selectionChanged = false;
                        }
                    } else if (this.headerItem != null) {
                        // Moving focus from the header to the row already selected only switches
                        // focus and is not a click.
                        if (this.focusOnHeader == 1) {
                            this.focusOnHeader = 0;
                            --newSelectedIndex;
                            if (this.selectedIndex == newSelectedIndex) {
                                selectionChanged = false;
                            }
                        } else {
                            --newSelectedIndex;
                        }
                    }
                    break;
                }
            }
            //选中另外的一行
            if (selectionChanged) {
                // A tap on the row already selected marks a click for the release; a tap on
                // another row only selects it.
                if (this.selectedIndex == newSelectedIndex) {
                    this.selectedClicked = true;
                } else {
                    this.selectedIndex = newSelectedIndex;
                }
            }

            // True only when this press set up a click.
            isPointerHandled = this.selectedClicked;
        } else {
            // 点滚动条区域
            if (x > this.originX + this.textWidth && x < this.originX + this.textWidth + this.scrollBarWidth && y > this.originY && y < this.originY + this.height) {
                this.focusOnHeader = 0;
            }
            // 滚动条
            if (this.hasScrollBar) {
                this.scrollBar.onPointerPressed(x, y);
            }
        }
        return isPointerHandled;
    }

    public final boolean pointerReleased(int x, int y) {
        boolean releasedProcessed = false;
        // Ends any drag first so the next drag starts fresh.
        this.dragHandler.clearDrag();
        if (x > this.originX && x < this.originX + this.textWidth && y > this.originY && y < this.originY + this.height) {
            // The click acts only if the press set it and the command bar is not stacking. The
            // header runs its ad action, and any other row is sent to the current screen as key
            // code 53, the same key this list treats as confirm.
            if (this.selectedClicked && !this.canvas.commandBar.stacking) {
                if (this.focusOnHeader == 1 && this.headerItem != null) {
                    this.headerItem.dispatch(this.canvas.midlet);
                } else {
                    this.canvas.midlet.currentScreen.onKeyPressed(53);
                }

                return true;
            }

            // A release without a click just repaints and still reports the event as handled.
            this.canvas.repaint();
            releasedProcessed = true;
        } else {
            // Releases outside the text column go to the scroll bar and report false.
            this.scrollBar.onPointerReleased();
            releasedProcessed = false;
        }
        return releasedProcessed;
    }

    /**
     * Both receive every drag: the drag handler scrolls whole rows through scrollBy, and the
     * scroll bar is given the y position as well.
     */
    public final void pointerDragged(int x, int y) {
        //滚动组件
        this.dragHandler.pointerDragged(x, y);
        //滚动条
        this.scrollBar.onDrag(y);
    }

    public final void keyPressed(int key) {
        // Each direction accepts either the canvas-mapped code or the raw digit key code: 5
        // confirms, 8 moves down, 2 moves up, and 4 and 6 act as left and right.
        int mappedKey = this.canvas.mapKeyCode(key);
        // ------------------ 确认 ------------------
        if (mappedKey == 8 || key == 53) {
            // Confirm only does something while the header has focus.
            if (this.focusOnHeader == 1 && this.headerItem != null) {
                // 处理对应事件
                this.headerItem.dispatch(this.canvas.midlet);
            }
        } else if (mappedKey == 6 || key == 56) {
            // ---- 向下 ----
            if (this.focusOnHeader == 1) {
                this.focusOnHeader = 0;
            } else {
                // topIndex is not adjusted here; paint advances it until the new selection fits.
                // Past the last item, the selection wraps to the top.
                ++this.selectedIndex;
                if (this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                    this.topIndex = 0;
                }
            }
        } else if (mappedKey != 1 && key != 50) {
            // ---- 向左 ----
            if (mappedKey == 2 || key == 52) {
                // 顶部有广告
                if (this.focusOnHeader == 1 && this.headerItem != null) {
                    // Left and right only act on the focused header, replacing it with the next ad
                    // from the midlet; the list keeps its position.
                    this.headerItem = this.canvas.midlet.nextAdItem();
                }
            } else if (mappedKey == 5 || key == 54) {
                // ---- 向右 ----
                if (this.focusOnHeader == 1 && this.headerItem != null) {
                    this.headerItem = this.canvas.midlet.nextAdItem();
                }
            }
        } else if (this.focusOnHeader == 0) {
            // 普通列表向上
            if (this.headerItem == null) {
                // Without a header, moving up past item 0 wraps to the last item with topIndex 0,
                // and paint then scrolls down to show it.
                --this.selectedIndex;
                if (this.selectedIndex < this.topIndex) {
                    --this.topIndex;
                }
                if (this.selectedIndex == -1) {
                    this.selectedIndex = this.items.size() - 1;
                    this.topIndex = 0;
                }
            } else if (this.selectedIndex > 0) {
                // With a header, moving up from item 0 gives focus to the header instead of
                // wrapping.
                --this.selectedIndex;
                if (this.selectedIndex < this.topIndex) {
                    --this.topIndex;
                }
            } else {
                // 顶部有内容
                this.focusOnHeader = 1;
            }
        }
        this.canvas.repaint();
    }

    /**
     * Focus moves back to the list so the new selection is highlighted.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.focusOnHeader = 0;
    }

    /**
     * While dragging, pixel offsets are added up and turned into single-row steps; other callers
     * pass whole rows, which are applied directly.
     */
    public final void scrollBy(int offset) {
        // 鼠标拖动的方向
        if (this.dragHandler.dragging) {
            dragOffset += offset;
            // With rowHeight 20, drags of 8, 8 and 8 give sums of 8, 16 and 24; the third exceeds
            // 20, resets the sum and scrolls one row, and any leftover is dropped.
            if (dragOffset > rowHeight) {
                dragOffset = 0;
                // No forward step is taken once the items from topIndex on would no longer fill
                // the view; with 12 items, 6 rows fitting and topIndex 7, only 5 remain, so it
                // stops.
                if (items.size() - topIndex < height / rowHeight) {
                    return;
                }
                offset = 1;
            } else if (dragOffset < -rowHeight) {
                dragOffset = 0;
                // No backward step is taken when already at the top.
                if (topIndex == 0) {
                    return;
                }
                offset = -1;
            } else {
                return;
            }
        }
        // Offsets of 10000 or more skip the move but still repaint.
        if (offset < 10000) {
            // topIndex and selectedIndex move together, so the selection keeps its place on
            // screen.
            this.topIndex += offset;
            this.selectedIndex += offset;
            // Overshooting either end resets both indexes to the first item rather than clamping
            // to the last.
            if (this.selectedIndex < 0) {
                this.topIndex = 0;
                this.selectedIndex = 0;
            }

            if (this.items != null) {
                if (this.topIndex >= this.items.size()) {
                    this.topIndex = 0;
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex >= this.items.size()) {
                    this.topIndex = 0;
                    this.selectedIndex = 0;
                }
            }
        }
        if (offset != 0) {
            this.canvas.repaint();
        }
    }
    /**
     * 设置Icon
     */
    public final void setImage(Image image, int rowImageWidth, int rowImageHeight, boolean hasImage) {
        // markerWidth is set to the icon width so the text starts after it; wrap mode 1 later
        // overwrites it with the badge width.
        this.image = image;
        this.markerWidth = rowImageWidth;
        this.imageRowHeight = rowImageHeight;
        this.hasImage = hasImage;
    }
}
