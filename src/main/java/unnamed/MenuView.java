/*
 * Draws and drives a vertical form of widget rows from a SegmentList, each row drawn by kind
 * (labelId) as arrowed labels, boxes, buttons, checkboxes, dropdowns, radios or trimmed text.
 * layout() must run after items is set: it picks the first selectable row and builds a ListView
 * for every dropdown row. All rows keep content coordinates, and scrollOffset is added to each
 * row's y to get its screen position. Key and pointer input move selectedIndex, toggle checkboxes
 * and open dropdowns. Taps and arrow presses are recorded on press and turned into synthetic digit
 * keys sent to the current screen on release.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuView {
    private int width;
    private int height;
    private Font font;
    private GameCanvas canvas;
    public SegmentList items;
    /**
     * Index into items of the highlighted row; also consulted to route input to an open dropdown.
     */
    public int selectedIndex;
    /**
     * Index of the first row that layout() found selectable; up-navigation stops or wraps here,
     * and reaching it resets the scroll.
     */
    private int firstSelectable;
    /**
     * Added to each row's y to get its screen y. It starts at top and goes down to move content
     * upward.
     */
    private int scrollOffset;
    /**
     * Set on press only when an already selected row is touched away from its arrows; read and
     * cleared on release.
     */
    private boolean itemTapped;
    /**
     * When false, selected rows are drawn without highlight, and the first tap on a row only turns
     * highlighting back on and notifies the listener.
     */
    public boolean highlightEnabled;
    private FormListener listener;
    private int listenerId;

    private int left;
    private int top;

    /**
     * Set on press inside the 15-pixel arrow zones of an arrowed-label row, used to draw that
     * arrow dark and to send key '4' or '6' on release.
     */
    private boolean leftArrowPressed;
    private boolean rightArrowPressed;

    public MenuView(GameCanvas canvas, int x, int y, int width, int height) {
        this.canvas = canvas;
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        // Starting the offset at y makes a row whose y is 0 appear on the view's top edge.
        scrollOffset = y;
        font = GameCanvas.defaultFont;
        highlightEnabled = true;
    }

    public final void layout() {
        if (items == null) {
            return;
        }

        // A null items list makes this a no-op. Otherwise the scan below looks for the first row
        // of a selectable kind; radio rows (8) are not counted here, unlike in the input handlers.
        int i = 0;
        while (i < items.size()) {
            Widget row = items.getSegment(i);
            if (row.labelId == 1 || row.labelId == 3 || row.labelId == 0 || row.labelId == 6 || row.labelId == 7 || row.labelId == 9) {
                break;
            }
            i += 1;
        }

        // With no selectable row, both indices fall back to 0.
        if (i == items.size()) {
            firstSelectable = 0;
            selectedIndex = 0;
        } else {
            firstSelectable = i;
            selectedIndex = i;
        }

        // Resets the scroll so the dropdown positions below are worked out with rows at their
        // unscrolled screen positions.
        scrollOffset = top;

        int j = 0;
        while (j < items.size()) {
            Widget row2 = items.getSegment(j);
            if (row2.labelId == 7) {
                // A dropdown shows at most 4 children and is placed under its row. If it would run
                // past the bottom it is moved up to end flush with it. For example, top 20, height
                // 200, row y 150 and height 20 with 4 children gives y 190; 190 + 80 > 220, so y
                // becomes 140.
                int displayed = 4;
                if (row2.children.size() <= 4) {
                    displayed = row2.children.size();
                }
                int y = row2.y + row2.height + scrollOffset;
                if (y + row2.height * displayed > top + height) {
                    y = top + height - row2.height * displayed;
                }
                row2.painter = new ListView(canvas, row2.x + 2, y, row2.width, row2.height * displayed);
                row2.painter.items = row2.children;
                row2.painter.reset();
            }
            j += 1;
        }

        leftArrowPressed = false;
        rightArrowPressed = false;
    }

    public final void paint(Graphics g) {
        // The clip runs to the canvas bottom rather than to top + height, and one pixel short of
        // the width.
        g.setClip(left, top, width - 1, canvas.getHeight() - top);
        g.setFont(font);

        if (items != null) {
            int lineH = g.getFont().getHeight();

            // Scrolls the content up 2 pixels at a time until the selected row's bottom sits at
            // least 4 pixels above the view's bottom. This only ever scrolls up, so a selection
            // above the visible area is not brought back by paint.
            if (selectedIndex >= 0 && selectedIndex < items.size()) {
                Widget selRow = items.getSegment(selectedIndex);
                while (selRow.y + selRow.height + scrollOffset > (top + height) - 4) {
                    scrollOffset -= 2;
                }
            }

            // Paint basic row
            int i0 = 0;
            // Rows are assumed ordered by y: the first row starting below the view ends the pass,
            // and rows wholly above it are skipped.
            while (i0 < items.size()) {
                Widget row0 = items.getSegment(i0);
                if (row0.y + scrollOffset > top + height) {
                    break;
                }
                if (row0.y + scrollOffset + row0.height < top) {
                    i0 += 1;
                    continue;
                }

                // Vertical text offset that centres one font line in the row. For example, row
                // height 20 and font height 14 give (20 - 14) / 2 + 1 = 4.
                int yBase = (row0.height - lineH) / 2 + 1;
                switch (row0.labelId) {
                    case 0:
                        if (i0 == selectedIndex) {
                            drawArrowedLabel(g, row0, true, yBase);
                        } else {
                            drawArrowedLabel(g, row0, false, yBase);
                        }
                        break;
                    case 1:
                        if (i0 == selectedIndex) {
                            drawBox(g, row0, true, yBase);
                        } else {
                            drawBox(g, row0, false, yBase);
                        }
                        break;
                    case 2:
                        g.setColor(row0.offsetY);
                        if (row0.label != null) {
                            // Anchor 17 is HCENTER | TOP, so the label is centred on the row's
                            // midpoint; kind 2 uses offsetY as its text colour.
                            g.drawString(row0.label, row0.x + row0.width / 2, row0.y + scrollOffset + yBase, 17);
                        }
                        break;
                    case 3:
                        if (i0 == selectedIndex) {
                            drawButton(g, row0, true, yBase);
                        } else {
                            drawButton(g, row0, false, yBase);
                        }
                        break;
                    case 4:
                        // Kind 4 draws only an outline, coloured from offsetX.
                        g.setColor(row0.offsetX);
                        g.drawRect(row0.x, row0.y + scrollOffset, row0.width, row0.height);
                        break;
                    case 5:
                        if (row0.image != null) {
                            g.drawImage(row0.image, row0.x, row0.y + scrollOffset, 20);
                        }
                        break;
                    case 6:
                        if (i0 == selectedIndex) {
                            drawCheckbox(g, row0, true, yBase);
                        } else {
                            drawCheckbox(g, row0, false, yBase);
                        }
                        break;
                    case 7:
                        if (i0 == selectedIndex) {
                            drawSubmenu(g, row0, true, yBase);
                        } else {
                            drawSubmenu(g, row0, false, yBase);
                        }
                        break;
                    case 8:
                        if (i0 == selectedIndex) {
                            drawRadio(g, row0, true);
                        } else {
                            drawRadio(g, row0, false);
                        }
                        break;
                    case 9:
                        if (i0 == selectedIndex) {
                            drawEllipsisText(g, row0, true, yBase);
                        } else {
                            drawEllipsisText(g, row0, false, yBase);
                        }
                        break;
                    default:
                        break;
                }
                i0 += 1;
            }

            // Paint submenu overlays
            int i1 = 0;
            // Second pass over the visible rows that repaints only the selected dropdown row, so
            // its open list is drawn over rows painted after it in the first pass.
            while (i1 < items.size()) {
                Widget row1 = items.getSegment(i1);
                if (row1.y + scrollOffset > top + height) {
                    break;
                }
                if (row1.y + scrollOffset + row1.height >= top) {
                    int yBase2 = (row1.height - lineH) / 2 + 1;
                    if (row1.labelId == 7 && i1 == selectedIndex) {
                        drawSubmenu(g, row1, true, yBase2);
                    }
                }
                i1 += 1;
            }
        }

        // Restores a full-canvas clip so later drawing on the same Graphics is not cut to this
        // view.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
    }

    private void drawEllipsisText(Graphics g, Widget row, boolean selected, int yBase) {
        String text;
        if (selected && highlightEnabled) {
            g.setColor(12440567);
            g.fillRect(row.x, row.y + scrollOffset, row.width, row.height);
        }

        g.setColor(row.offsetY);
        text = row.label;
        int len = text.length();

        // Labels wider than the row minus 2 pixels are cut one character at a time until the
        // prefix plus the three-character suffix fits, and the suffix is kept on the result.
        if (font.stringWidth(text) > row.width - 2) {
            while (font.stringWidth(new StringBuffer(String.valueOf(text.substring(0, len))).append("\uff0e\uff0e\uff0e").toString()) > row.width - 2) {
                len -= 1;
            }
            text = new StringBuffer(String.valueOf(text.substring(0, len))).append("\uff0e\uff0e\uff0e").toString();
        }

        // Anchor 20 is TOP | LEFT, with a 1-pixel left inset.
        g.drawString(text, row.x + 1, row.y + scrollOffset + yBase, 20);
    }

    private void drawRadio(Graphics g, Widget row, boolean selected) {
        int x = row.x;
        int y = row.y;

        // The selection dot is an 8-pixel disc inside a 10-pixel ring. The label is placed 2
        // pixels right of the ring at the row's top, without the yBase centring the other kinds
        // use.
        if (selected && highlightEnabled) {
            g.setColor(255, 0, 0);
            g.fillArc(x + 1, y + 1 + scrollOffset, 8, 8, 0, 360);
        }

        g.setColor(0);
        g.drawArc(x, y + scrollOffset, 10, 10, 0, 360);

        int textX = x + 10 + 2;
        int textY = y + scrollOffset;
        g.drawString(row.label, textX, textY, 20);
    }

    private void drawSubmenu(Graphics g, Widget row, boolean selected, int yBase) {
        // For a selected row the background fill is followed by drawButton in its selected
        // colours, which fills the rounded face again over it.
        if (selected && highlightEnabled) {
            g.setColor(12440567);
            g.fillRect(row.x, row.y + scrollOffset, row.width, row.height);
            drawButton(g, row, true, yBase);
        } else {
            drawButton(g, row, false, yBase);
        }

        // The 13-pixel dropdown button is pinned to the right edge, inset 1 pixel top and bottom.
        drawDropdownButton(g, row.x + row.width - 13, row.y + scrollOffset + 1, 13, row.height - 2);

        // focused marks an open dropdown. The bubble follows the ListView bounds fixed in
        // layout(), and the list itself is painted only when there are children.
        if (row.focused) {
            // Draw submenu bubble
            g.setColor(12440567);
            Rect subBounds = row.painter.getBounds();
            g.fillRoundRect(subBounds.x, subBounds.y, subBounds.width, subBounds.height, 6, 6);
            if (row.children != null && row.children.size() > 0) {
                row.painter.paint(g);
            }
        }
    }

    private static void drawDropdownButton(Graphics g, int x, int y, int width, int height) {
        g.setColor(8363449);
        g.fillRect(x, y, width, height);

        g.setColor(8178676);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);

        g.setColor(0);
        // Draws a downward triangle from four horizontal lines that shrink by 2 pixels each: 8, 6,
        // 4 and 2 pixels long, centred in the box. For width 13, tx is x + 3.
        int tx = x + (width - 7) / 2;
        int ty = y + (height - 4) / 2;
        int i = 0;
        while (i < 4) {
            g.drawLine(tx + i, ty + i, (tx + 7) - i, ty + i);
            i += 1;
        }
    }

    private void drawCheckbox(Graphics g, Widget row, boolean selected, int yBase) {
        if (selected && highlightEnabled) {
            g.setColor(12440567);
            g.fillRect(row.x, row.y + scrollOffset, row.width, row.height);
        }

        g.setColor(16777215);
        // The box is a square with sides equal to the default font height, inset 2 pixels.
        // row.visible holds the checked state, which activateItem() toggles.
        g.fillRect(row.x + 2, row.y + scrollOffset + 2, GameCanvas.defaultFont.getHeight(), GameCanvas.defaultFont.getHeight());

        if (row.visible) {
            drawCheckMark(g, row.x + 2, row.y + scrollOffset + 2, GameCanvas.defaultFont.getHeight(), GameCanvas.defaultFont.getHeight());
        }

        g.setColor(6710886);
        g.drawRect(row.x + 2, row.y + scrollOffset + 2, GameCanvas.defaultFont.getHeight(), GameCanvas.defaultFont.getHeight());
        g.drawRect(row.x + 3, row.y + scrollOffset + 3, GameCanvas.defaultFont.getHeight() - 2, GameCanvas.defaultFont.getHeight() - 2);

        g.setColor(0);
        // The label's x is taken from row.height rather than the box size, so the gap depends on
        // the row height.
        g.drawString(row.label, row.x + row.height + 2, row.y + scrollOffset + yBase, 20);
    }

    private static void drawCheckMark(Graphics g, int x, int y, int width, int height) {
        g.setColor(16711680);

        // The tick's low point sits at 2/5 of the width and 3 pixels above the bottom. For a
        // 15-pixel box, midX is x + 6 and midY is y + 12.
        int midX = x + width * 2 / 5;
        int midY = y + height - 3;

        // Short stroke
        g.drawLine(x + 3, y + height / 2, midX, midY);
        // Long stroke
        g.drawLine(midX, midY, x + width - 3, y + 3);
    }

    private void drawBox(Graphics g, Widget row, boolean selected, int yBase) {
        // White fill
        g.setColor(16777215);
        g.fillRoundRect(row.x, row.y + scrollOffset, row.width, row.height, 6, 6);

        // These two white lines just outside the bottom and right edges, together with the darker
        // lines drawn later, give the box a raised edge.
        g.drawLine(row.x + 2, row.y + row.height + 1 + scrollOffset, row.x + row.width - 3, row.y + row.height + 1 + scrollOffset);
        g.drawLine(row.x + row.width + 1, row.y + 2 + scrollOffset, row.x + row.width + 1, row.y + row.height - 3 + scrollOffset);

        // Outline
        g.setColor(15475);
        g.drawRoundRect(row.x, row.y + scrollOffset, row.width, row.height, 6, 6);

        // Edge shading
        g.setColor(14078918);
        g.drawLine(row.x + 2, row.y - 1 + scrollOffset, row.x + row.width - 3, row.y - 1 + scrollOffset);
        g.drawLine(row.x - 1, row.y + scrollOffset + 2, row.x - 1, row.y + scrollOffset + row.height - 3);
        g.setColor(15723495);
        g.drawLine(row.x + 2, row.y + scrollOffset + row.height - 2, row.x + row.width - 3, row.y + scrollOffset + row.height - 2);

        g.setColor(14078918);
        g.drawLine(row.x + 1, row.y + scrollOffset + row.height - 1, row.x + row.width - 2, row.y + scrollOffset + row.height - 1);

        // Selection draws two inner rounded outlines and two shaded bottom lines over the plain
        // box.
        if (selected && highlightEnabled) {
            g.setColor(12440567);
            g.drawRoundRect(row.x + 1, row.y + 1 + scrollOffset, row.width - 2, row.height - 2, 6, 6);
            g.drawRoundRect(row.x + 2, row.y + 2 + scrollOffset, row.width - 4, row.height - 4, 6, 6);

            g.setColor(7045871);
            g.drawLine(row.x + 2, row.y + row.height - 1 + scrollOffset, row.x + row.width - 3, row.y + row.height - 1 + scrollOffset);

            g.setColor(9219815);
            g.drawLine(row.x + 1, row.y + row.height - 2 + scrollOffset, row.x + row.width - 2, row.y + row.height - 2 + scrollOffset);
        }

        g.setColor(0);
        if (row.label != null) {
            // The label is centred horizontally (anchor 17) and is not trimmed, unlike in
            // drawButton.
            g.drawString(row.label, row.x + row.width / 2, row.y + scrollOffset + yBase, 17);
        }
    }

    private void drawButton(Graphics g, Widget row, boolean selected, int yBase) {
        // The face colour is the only thing that changes with selection; the bevel lines and grey
        // label are the same either way.
        if (selected && highlightEnabled) {
            g.setColor(12440567);
        } else {
            g.setColor(16777215);
        }
        g.fillRoundRect(row.x, row.y + scrollOffset, row.width, row.height, 6, 6);

        g.setColor(15724527);
        g.drawLine(row.x + 1, row.y + row.height - 1 + scrollOffset, row.x + row.width, row.y + row.height - 1 + scrollOffset);
        g.drawLine(row.x + row.width - 1, row.y + scrollOffset - 1, row.x + row.width - 1, row.y + row.height + scrollOffset);

        g.setColor(15197159);
        g.drawLine(row.x, row.y + row.height + scrollOffset, row.x + row.width, row.y + row.height + scrollOffset);
        g.drawLine(row.x + row.width, row.y + scrollOffset, row.x + row.width, row.y + row.height + scrollOffset);

        g.setColor(13551533);
        g.drawLine(row.x + 1, row.y + scrollOffset + 1, row.x + 1, row.y + row.height + scrollOffset - 1);
        g.drawLine(row.x + 1, row.y + scrollOffset + 1, row.x + row.width - 1, row.y + scrollOffset + 1);

        g.setColor(9736836);
        g.drawLine(row.x, row.y + scrollOffset, row.x, row.y + row.height + scrollOffset);
        g.drawLine(row.x, row.y + scrollOffset, row.x + row.width, row.y + scrollOffset);

        g.setColor(8355711);
        if (row.label != null) {
            String text = row.label;
            int len = text.length();
            // Drops one character at a time while the text is wider than the row, stopping at an
            // empty string. The result is drawn left-aligned with a 2-pixel inset.
            while (font.stringWidth(text.substring(0, len)) > row.width && len > 0) {
                len -= 1;
                text = text.substring(0, len);
            }
            g.drawString(text, row.x + 2, row.y + scrollOffset + yBase, 20);
        }
    }

    private void drawArrowedLabel(Graphics g, Widget row, boolean selected, int yBase) {
        if (row == null) {
            return;
        }

        if (selected && highlightEnabled) {
            g.setColor(16777215);
            // The highlight frame is 1 pixel larger than the row on every side, with 10-pixel
            // corner arcs.
            g.fillRoundRect(row.x - 1, row.y + scrollOffset - 1, row.width + 2, row.height + 2, 10, 10);

            g.setColor(8959181);
            g.drawRoundRect(row.x - 1, row.y + scrollOffset - 1, row.width + 2, row.height + 2, 10, 10);
        }

        if (row != null && row.label != null) {
            String text = row.label;
            int len = text.length();

            // Trim label to fit with arrows
            while (font.substringWidth(row.label, 0, len) > row.width - 16) {
                len -= 1;
            }

            // Pressed arrow states are shown only on the highlighted row; other rows always show
            // both arrows raised.
            if (selected && highlightEnabled) {
                drawArrow(g, row, 0, leftArrowPressed);
                drawArrow(g, row, 1, rightArrowPressed);
            } else {
                drawArrow(g, row, 0, false);
                drawArrow(g, row, 1, false);
            }

            g.setColor(0);
            if (row.label != null) {
                g.drawString(row.label.substring(0, len), row.x + row.width / 2, row.y + scrollOffset + yBase, 17);
            }
        }
    }

    private void drawArrow(Graphics g, Widget row, int direction, boolean active) {
        int cx;
        int cy;

        // Each arrow is three nested triangles tipped at the row's vertical centre, 1 pixel in
        // from the edge. Only the colour of the innermost triangle changes when active.
        if (direction == 0) { // Left
            cx = row.x + 1;
            cy = row.y + scrollOffset + row.height / 2;

            g.setColor(1592699);
            g.fillTriangle(cx, cy, cx + 10, cy - 10, cx + 10, cy + 10);

            g.setColor(9214637);
            g.fillTriangle(cx + 1, cy, cx + 9, cy - 8, cx + 9, cy + 8);

            if (active) {
                g.setColor(0);
                g.fillTriangle(cx + 3, cy, cx + 8, cy - 5, cx + 8, cy + 5);
            } else {
                g.setColor(14744569);
                g.fillTriangle(cx + 3, cy, cx + 8, cy - 5, cx + 8, cy + 5);
            }
        } else if (direction == 1) { // Right
            cx = row.x + row.width - 1;
            cy = row.y + scrollOffset + row.height / 2;

            g.setColor(1592699);
            g.fillTriangle(cx, cy, cx - 10, cy - 10, cx - 10, cy + 10);

            g.setColor(9214637);
            g.fillTriangle(cx - 1, cy, cx - 9, cy - 8, cx - 9, cy + 8);

            if (active) {
                g.setColor(0);
                g.fillTriangle(cx - 3, cy, cx - 8, cy - 5, cx - 8, cy + 5);
            } else {
                g.setColor(14744569);
                g.fillTriangle(cx - 3, cy, cx - 8, cy - 5, cx - 8, cy + 5);
            }
        }
    }

    /**
     * Returns true only when the touch re-taps the already selected row outside its arrow zones.
     * The return value does not report a selection change.
     */
    public final boolean pointerPressed(int x, int y) {
        leftArrowPressed = false;
        rightArrowPressed = false;
        itemTapped = false;

        int touchedIndex = 0;
        boolean selectionChanged = false;

        Widget selectedRow;

        // While the selected row's dropdown is open, every press goes to its ListView and false is
        // returned, since itemTapped was just cleared.
        if (selectedIndex < items.size()) {
            selectedRow = items.getSegment(selectedIndex);
            if (selectedRow.labelId == 7 && selectedRow.focused) {
                selectedRow.painter.pointerPressed(x, y);
                return itemTapped;
            }
        }

        // Find which item was touched
        int i = 0;
        while (i < items.size()) {
            Widget row = items.getSegment(i);
            // Skips rows of non-interactive kinds and rows that do not strictly contain the point;
            // a touch exactly on an edge misses.
            if (row.labelId != 1 && row.labelId != 3 && row.labelId != 0 && row.labelId != 6 && row.labelId != 7 && row.labelId != 8 && row.labelId != 9 || x <= row.x || x >= row.x + row.width || y <= row.y + scrollOffset || y >= row.y + row.height + scrollOffset) {
                i += 1;
            } else {
                touchedIndex = i;
                selectionChanged = true;

                // Check arrows
                if (row.labelId == 0) {
                    if (x > row.x && x < row.x + 15 && y > row.y + scrollOffset && y < row.y + row.height + scrollOffset) {
                        leftArrowPressed = true;
                    }
                    if (x > row.x + row.width - 15 && x < row.x + row.width && y > row.y + scrollOffset && y < row.y + row.height + scrollOffset) {
                        rightArrowPressed = true;
                    }
                }

                // With highlighting off, the first tap only turns it on and selects the row, and
                // clearing selectionChanged keeps it from counting as a tap.
                if (!highlightEnabled && listener != null) {
                    highlightEnabled = true;
                    selectionChanged = false;
                    selectedIndex = touchedIndex;
                    listener.setFlag(listenerId, true);
                }

                canvas.repaint();
                break;
            }
        }

        // A touch on the selected row counts as a tap. A touch on another row just moves the
        // selection, so the second tap on it is the one that activates.
        if (selectionChanged) {
            if (selectedIndex == touchedIndex) {
                if (!leftArrowPressed && !rightArrowPressed) {
                    itemTapped = true;
                }
            } else {
                selectedIndex = touchedIndex;
            }
        }

        return itemTapped;
    }

    public final boolean pointerReleased(int x, int y) {
        Widget selectedRow;

        // Release is forwarded to an open dropdown, yet the flag dispatch below still runs; those
        // flags stay false because the matching press returned early.
        if (selectedIndex < items.size()) {
            selectedRow = items.getSegment(selectedIndex);
            if (selectedRow.labelId == 7 && selectedRow.focused) {
                selectedRow.painter.pointerReleased(x, y);
            }
        }

        boolean handled = false;

        // Sends at most one synthetic key per press: '5' for a tap unless the command bar is
        // stacking, otherwise '4' or '6' for the left or right arrow. All flags are cleared
        // afterwards.
        if (itemTapped && !canvas.commandBar.stacking) {
            // Dispatch key 5
            canvas.midlet.currentScreen.onKeyPressed(53);
            handled = true;
        } else if (leftArrowPressed) {
            // Dispatch key 4
            canvas.midlet.currentScreen.onKeyPressed(52);
            handled = true;
        } else if (rightArrowPressed) {
            // Dispatch key 6
            canvas.midlet.currentScreen.onKeyPressed(54);
            handled = true;
        }

        leftArrowPressed = false;
        rightArrowPressed = false;
        itemTapped = false;

        canvas.repaint();
        return handled;
    }

    public final boolean isAtTop() {
        boolean atTop = false;

        // True only when the selection is at or before the first selectable row and that row's top
        // edge is not scrolled above the view.
        if (selectedIndex <= firstSelectable) {
            Widget firstIndexRow = items.getSegment(firstSelectable);
            if (firstIndexRow.y + scrollOffset >= top) {
                atTop = true;
            }
        }

        return atTop;
    }

    public final void keyPressed(int keyCode) {
        int scroll = 0;
        // Game actions 1, 6 and 8 come from the canvas mapping, and keyCodes 50, 53 and 56 are the
        // digit keys named in the comments below.
        int gameAction = canvas.mapKeyCode(keyCode);

        // Special case for submenu
        Widget currentRow = items.getSegment(selectedIndex);
        // An open dropdown takes up and down navigation. Other keys fall through, so FIRE closes
        // it through activateItem().
        if (currentRow.labelId == 7 && currentRow.focused) {
            if (gameAction == 1 || keyCode == 50 || gameAction == 6 || keyCode == 56) {
                currentRow.painter.keyPressed(keyCode);
                return;
            }
        }

        if (gameAction == 8 || keyCode == 53) { // FIRE or 5
            activateItem();
        } else if (gameAction == 1 || keyCode == 50) { // UP or 2
            // Steps back to the nearest earlier row of an interactive kind. Reaching the first
            // selectable row resets the scroll to the top.
            if (selectedIndex > firstSelectable) {
                selectedIndex -= 1;
                int ni = selectedIndex;
                while (ni >= 0) {
                    Widget row = items.getSegment(ni);
                    if (row.labelId == 1 || row.labelId == 3 || row.labelId == 0 || row.labelId == 6 || row.labelId == 7 || row.labelId == 8 || row.labelId == 9) {
                        break;
                    }
                    ni -= 1;
                }
                selectedIndex = ni;

                if (selectedIndex == firstSelectable) {
                    scrollOffset = top;
                }
            } else {
                // At the first selectable row, up wraps to the last interactive row only when that
                // first row is fully in view; otherwise it scrolls content down by 15 pixels to
                // show what lies above.
                Widget firstRow = items.getSegment(firstSelectable);
                if (firstRow.y + scrollOffset >= top) {
                    selectedIndex = items.size() - 1;

                    int ei = selectedIndex;
                    while (ei >= 0) {
                        Widget row = items.getSegment(ei);
                        if (row.labelId == 1 || row.labelId == 3 || row.labelId == 0 || row.labelId == 6 || row.labelId == 7 || row.labelId == 8 || row.labelId == 9) {
                            break;
                        }
                        ei -= 1;
                    }
                    selectedIndex = ei;
                } else {
                    scrollOffset += 15;
                }
            }
        } else if (gameAction == 6 || keyCode == 56) { // DOWN or 8
            // The modulo makes the search restart at 0 after the last row. For example, with 5
            // rows and selection 4 the search starts at 0, and a hit at 1 is treated as a wrap.
            int nextIndex = (selectedIndex + 1) % items.size();

            while (nextIndex < items.size()) {
                Widget row = items.getSegment(nextIndex);
                if (row.labelId == 1 || row.labelId == 3 || row.labelId == 0 || row.labelId == 6 || row.labelId == 7 || row.labelId == 8 || row.labelId == 9) {
                    break;
                }
                nextIndex += 1;
            }

            // Before a wrap, if the row at items.lastIndex still reaches below the view, the
            // content scrolls up 2 pixels and the selection stays put.
            if (nextIndex <= selectedIndex) {
                Widget last = items.getSegment(items.lastIndex);
                if (last.y + scrollOffset + last.height > top + height) {
                    scrollOffset -= 2;
                } else {
                    selectedIndex = nextIndex;
                }
            } else if (nextIndex >= items.size()) {
                selectedIndex = firstSelectable;
            } else {
                selectedIndex = nextIndex;
            }

            // Whenever the selection lands on the first selectable row, the scroll goes back to
            // its starting position.
            if (selectedIndex == firstSelectable) {
                scrollOffset = top;
            }
        }

        canvas.repaint();
    }

    /**
     * Toggles a checkbox's state or opens and closes a dropdown; other kinds are left unchanged.
     */
    public final void activateItem() {
        Widget row = items.getSegment(selectedIndex);

        if (row.labelId == 6) {
            row.visible = !row.visible;
        } else if (items.getSegment(selectedIndex).labelId == 7) {
            // Toggle submenu
            boolean wasOpen = row.focused;

            // Opening needs at least one child. It saves the command bar state with pushState()
            // before swapping in the select and back alternate commands, so the later popState()
            // restores the earlier commands.
            if (!wasOpen) {
                if (row.children != null && row.children.size() > 0) {
                    // Open submenu
                    row.focused = true;
                    canvas.commandBar.pushState();
                    canvas.commandBar.setCommands(canvas.midlet.menus.selectAltCommand, canvas.midlet.menus.backAltCommand);
                }
            } else {
                // Close submenu
                row.selectedIndex = row.painter.selectedIndex;
                row.focused = false;
                canvas.commandBar.popState();
                canvas.repaint();
            }
        }
    }
}
