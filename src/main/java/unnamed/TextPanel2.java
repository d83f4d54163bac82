/*
 * Shows a header and a body of text as wrapped lines in a rectangle, with a scroll bar, drag
 * scrolling, and an optional item drawn in a reserved top row. One of the two layout methods must
 * run before painting or input: they create the scroll bar and drag scroller, count the header
 * lines and wrap the text through splitLines. Paint, the key handler and scrollBy all work on the
 * same state: firstLine, visibleLines, lastLine, and a page index over virtual pages of 100000
 * characters. mode says where input goes: 0 scrolls the text and 1 focuses the top item.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text/content panel with bounded paging
public final class TextPanel2 implements ScrollListener {
    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * Holds one start offset per line plus a final entry, so line i spans lineOffsets[i] to
     * lineOffsets[i + 1].
     */
    private short[] lineOffsets; // line wrapping offsets
    private String text;
    private int firstLine; // first visible line index
    /**
     * Equal to lineOffsets.length - 1. It is also the exclusive bound of the paint loop, which
     * keeps line + 1 inside the array.
     */
    private int lastLine; // number of wrapped lines
    private int visibleLines;
    public String header;
    private String body;
    private int lineHeight;
    private int headerLineCount; // number of lines in header
    private int wrapWidth;
    /**
     * The body length divided by 100000 and rounded up, or 1 for an empty body. A null body leaves
     * the previous value.
     */
    private int pageCount; // virtual pages for large text
    private int pageIndex; // current page index
    private int lastVisibleIndex;
    private int totalLines;
    /**
     * Line count of page 0, used to turn page-local line numbers into scroll bar positions.
     */
    private int linesPerPage; // lines per virtual page

    private Font font;
    private ScrollBar2 scrollBar;
    private GameCanvas host;
    private int scrollBarWidth;

    /**
     * Item shown in the reserved top row. It is non-null only when layoutWithSelection obtained
     * one from the midlet.
     */
    private AdItem indicator;
    public int mode;
    private boolean pressed;
    public int style;

    private int selectedIndex; // explicitly set selected index
    private DragScroller touchHandler;
    private int dragAccumulator;

    // ── Constructors ────────────────────────────────────────────────────

    public TextPanel2(GameCanvas host, String body, String header,
                      int left, int top, int width, int height) {
        this.dragAccumulator = 0;
        // Small plain system font, used both for wrapping and for drawing.
        this.font = Font.getFont(0, 0, Font.SIZE_SMALL);
        this.scrollBarWidth = host.itemPadding;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // Text wraps 8 pixels narrower than the area left of the scroll bar.
        this.wrapWidth = width - this.scrollBarWidth - 8;
        this.body = body;
        this.header = header;
        this.host = host;
    }

    public TextPanel2(GameCanvas host, int left, int top,
                      int width, int height) {
        this.dragAccumulator = 0;
        this.font = Font.getFont(0, 0, Font.SIZE_SMALL);
        this.scrollBarWidth = host.itemPadding;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.wrapWidth = width - 8 - this.scrollBarWidth;
        this.host = host;
    }

    // ── Accessors ───────────────────────────────────────────────────────

    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // The scroll bar and drag scroller exist only after a layout call, so they are resized
        // only if present. The text is not rewrapped to the new width until splitLines runs again.
        this.wrapWidth = this.width - 8 - this.scrollBarWidth;
        if (this.scrollBar != null) {
            this.scrollBar.setBounds(
                    this.left + this.width - this.scrollBarWidth,
                    this.top, this.scrollBarWidth, this.height);
        }
        if (this.touchHandler != null) {
            this.touchHandler.setBounds(this.left, this.top,
                    this.width - this.scrollBarWidth, this.height);
        }
    }

    public final void setText(String body) {
        if (body == null) {
            return;
        }
        // Turns literal backslash-r-backslash-n sequences into real CRLF breaks, which wrapping
        // and paint treat as line ends. A null body leaves the current text in place.
        if (body.indexOf("\\r\\n") >= 0) {
            this.body = StringUtil.replace(body, "\\r\\n", "\r\n");
        } else {
            this.body = body;
        }
    }

    // ── Content layout ──────────────────────────────────────────────────

    public final void layoutContent() {
        this.indicator = null;
        this.mode = 0;
        this.lineHeight = GameCanvas.getDefaultSoftKeyBarHeight();
        // Counts whole lines only: a height of 205 with a line height of 20 shows 10 lines.
        this.visibleLines = this.height / this.lineHeight;
        this.firstLine = 0;
        this.headerLineCount = 0;
        this.scrollBar = new ScrollBar2(this,
                this.left + this.width - this.scrollBarWidth,
                this.top, this.scrollBarWidth, this.height);

        if (this.header != null) {
            // The header is wrapped on its own just to count its lines, which paint draws centred
            // and in the header colour.
            Vector headerLines = StringUtil.wrapText(this.header, this.font,
                    this.wrapWidth, "\r\n");
            this.headerLineCount = headerLines.size();
            headerLines.removeAllElements();
        }

        this.pageIndex = 0;
        if (this.body != null) {
            if (this.body.length() > 0) {
                // For example, 250000 characters give 3 pages, and exactly 200000 give 2.
                this.pageCount = (this.body.length() % 100000 == 0)
                        ? this.body.length() / 100000
                        : this.body.length() / 100000 + 1;
            } else {
                this.pageCount = 1;
            }
        }

        // Wraps the text, then creates the drag scroller over the text area left of the scroll
        // bar.
        this.splitLines();
        this.touchHandler = new DragScroller(this, this.host,
                this.left, this.top,
                this.width - this.scrollBarWidth, this.height);
    }

    public final void layoutWithSelection(int selection) {
        this.indicator = null;
        this.lineHeight = GameCanvas.getDefaultSoftKeyBarHeight();
        this.selectedIndex = selection;
        // Only a non-negative selection asks the midlet for a top-row item. If none comes back,
        // the layout matches layoutContent.
        if (selection >= 0) {
            this.indicator = this.host.midlet.nextAdItem();
        }

        if (this.indicator != null) {
            // The item takes the top row, so one line fewer fits and the scroll bar starts a row
            // lower. Focus starts on the item.
            this.visibleLines = this.height / this.lineHeight - 1;
            this.mode = 1;
            this.scrollBar = new ScrollBar2(this,
                    this.left + this.width - this.scrollBarWidth,
                    this.top + this.lineHeight,
                    this.scrollBarWidth, this.height - this.lineHeight);
        } else {
            this.visibleLines = this.height / this.lineHeight;
            this.mode = 0;
            this.scrollBar = new ScrollBar2(this,
                    this.left + this.width - this.scrollBarWidth,
                    this.top, this.scrollBarWidth, this.height);
        }

        this.firstLine = 0;
        this.headerLineCount = 0;

        if (this.header != null) {
            Vector headerLines = StringUtil.wrapText(this.header, this.font,
                    this.wrapWidth, "\r\n");
            this.headerLineCount = headerLines.size();
            headerLines.removeAllElements();
        }

        this.pageIndex = 0;
        if (this.body != null) {
            if (this.body.length() > 0) {
                this.pageCount = (this.body.length() % 100000 == 0)
                        ? this.body.length() / 100000
                        : this.body.length() / 100000 + 1;
            } else {
                this.pageCount = 1;
            }
        }

        this.splitLines();
        this.touchHandler = new DragScroller(this, this.host,
                this.left, this.top,
                this.width - this.scrollBarWidth, this.height);
    }

    private void splitLines() {
        // With neither header nor body, lineOffsets and lastLine keep their previous values.
        if (this.body == null && this.header == null) {
            return;
        }

        if (this.body != null) {
            // Header and body are joined by CRLF only on page 0; later pages wrap the body alone.
            if (this.header != null && this.pageIndex == 0) {
                this.text = new StringBuffer(String.valueOf(this.header))
                        .append("\r\n").append(this.body).toString();
                this.lineOffsets = StringUtil.lineBreaks(this.text, this.font,
                        this.wrapWidth);
            } else {
                this.text = this.body;
                this.lineOffsets = StringUtil.lineBreaks(this.text, this.font,
                        this.wrapWidth);
            }
        } else if (this.header != null) {
            this.text = this.header;
            this.lineOffsets = StringUtil.lineBreaks(this.text, this.font,
                    this.wrapWidth);
        }

        if (this.lineOffsets != null) {
            this.lastLine = this.lineOffsets.length - 1;
        } else {
            this.lastLine = 0;
        }

        // linesPerPage is taken only from page 0, so later pages are measured in page-0 lengths.
        if (this.pageIndex == 0) {
            this.linesPerPage = this.lastLine;
        }
    }

    // ── Painting ────────────────────────────────────────────────────────

    public final void paint(Graphics graphics) {
        if (this.style == 1) {
            graphics.setColor(58, 61, 55);
        } else if (this.style == 2) {
            graphics.setColor(240, 146, 25);
        } else {
            graphics.setColor(16119240);
        }
        graphics.fillRect(this.left, this.top, this.width, this.height);
        graphics.setColor(0);

        // Anchor 17 is HCENTER|TOP.
        if (this.header == null && this.body == null) {
            graphics.drawString("无内容", this.left + this.wrapWidth / 2,
                    this.top, 17);
        } else {
            int offset = 0;
            // The top-row item is drawn highlighted in mode 1, and offset pushes every text line
            // down one row below it.
            if (this.indicator != null) {
                if (this.mode == 1) {
                    this.indicator.drawItem(graphics, true, this.top, this.width,
                            this.lineHeight, this.font);
                } else {
                    this.indicator.drawItem(graphics, false, this.top, this.width,
                            this.lineHeight, this.font);
                }
                offset = this.lineHeight;
            }

            int spare = 0;
            // Vertical inset that centres the font inside each line slot.
            int baseY = this.lineHeight / 2 - this.font.getHeight() / 2;

            for (int line = this.firstLine;
                 line < this.lastLine && line - this.firstLine + 1 <= this.visibleLines;
                 line++) {

                // Header lines appear only on page 0 and are centred at half the wrap width.
                if (line < this.headerLineCount && this.pageIndex == 0) {
                    if (this.style == 1 || this.style == 2) {
                        graphics.setColor(16777215);
                    } else {
                        graphics.setColor(16711680);
                    }
                    int lineY = (line - this.firstLine) * this.lineHeight + this.top;

                    if (line < this.lineOffsets.length) {
                        // An offset at or past the end of the text ends the whole paint, so the
                        // scroll bar is skipped too.
                        if (this.lineOffsets[line] >= this.text.length()) {
                            return;
                        }
                        // When a line ends in CRLF, the character two before the next offset is
                        // the CR, and both characters are trimmed before drawing.
                        if (this.lineOffsets[line + 1] - 2 >= 0
                                && this.text.charAt(this.lineOffsets[line + 1] - 2) == '\r') {
                            graphics.drawString(
                                    this.text.substring(this.lineOffsets[line],
                                            this.lineOffsets[line + 1] - 2),
                                    this.left + this.wrapWidth / 2,
                                    lineY + baseY + offset, 17);
                        } else {
                            graphics.drawString(
                                    this.text.substring(this.lineOffsets[line],
                                            this.lineOffsets[line + 1]),
                                    this.left + this.wrapWidth / 2,
                                    lineY + baseY + offset, 17);
                        }
                    }
                } else {
                    if (this.style == 1 || this.style == 2) {
                        graphics.setColor(16777215);
                    } else {
                        graphics.setColor(16512);
                    }
                    int lineY = (line - this.firstLine) * this.lineHeight + this.top;

                    if (line < this.lineOffsets.length) {
                        if (this.lineOffsets[line] >= this.text.length()) {
                            return;
                        }
                        if (this.lineOffsets[line + 1] - 2 >= 0
                                && this.text.charAt(this.lineOffsets[line + 1] - 2) == '\r') {
                            // Body lines start 8 pixels in when all lines fit, and 2 pixels in
                            // when a scroll bar is needed.
                            if (this.lastLine <= this.visibleLines) {
                                graphics.drawString(
                                        this.text.substring(this.lineOffsets[line],
                                                this.lineOffsets[line + 1] - 2),
                                        this.left + 8, lineY + baseY + offset, 20);
                            } else {
                                graphics.drawString(
                                        this.text.substring(this.lineOffsets[line],
                                                this.lineOffsets[line + 1] - 2),
                                        this.left + 2, lineY + baseY + offset, 20);
                            }
                        } else {
                            if (this.lastLine <= this.visibleLines) {
                                graphics.drawString(
                                        this.text.substring(this.lineOffsets[line],
                                                this.lineOffsets[line + 1]),
                                        this.left + 8, lineY + baseY + offset, 20);
                            } else {
                                graphics.drawString(
                                        this.text.substring(this.lineOffsets[line],
                                                this.lineOffsets[line + 1]),
                                        this.left + 2, lineY + baseY + offset, 20);
                            }
                        }
                    }
                }
            }

            // Two grey dotted lines at the bottom show that the end of this page is in view and
            // more pages follow.
            if (this.lastLine - this.firstLine <= this.visibleLines
                    && this.pageCount > 1
                    && this.pageIndex < this.pageCount - 1) {
                graphics.setStrokeStyle(1);
                graphics.setColor(8421504);
                graphics.drawLine(this.left + 1, this.top + this.height - 3,
                        this.left + this.width - 2, this.top + this.height - 3);
                graphics.drawLine(this.left + 1, this.top + this.height - 2,
                        this.left + this.width - 2, this.top + this.height - 2);
                graphics.setStrokeStyle(0);
            }

            graphics.setColor(0);
            int sbWidth = 0;

            // Takes the bottom edge of the view, shifts it by whole pages, and compares it with a
            // total counted in page-0 lengths. For example, visibleLines 9, firstLine 10, lastLine
            // 118, linesPerPage 120, pageIndex 1 and pageCount 3 give 139 out of 358.
            this.lastVisibleIndex = (this.lastLine - this.firstLine) >= this.visibleLines
                    ? (this.visibleLines + this.firstLine)
                    : this.lastLine;
            this.lastVisibleIndex += this.linesPerPage * this.pageIndex;
            this.totalLines = this.lastLine + (this.pageCount - 1) * this.linesPerPage;

            // The scroll bar is drawn only when there is more than one screen of lines. sbWidth
            // then narrows the frame drawn below.
            if (this.totalLines > this.visibleLines) {
                sbWidth = this.scrollBarWidth;
                this.scrollBar.setRange(
                        this.lastVisibleIndex, this.totalLines, this.visibleLines);
                this.scrollBar.paint(graphics);
            }

            // Frames the text area below the top-row item while the text has focus.
            if (this.indicator != null && this.mode == 0) {
                graphics.setColor(6782897);
                graphics.drawRect(this.left + 1, this.top + this.lineHeight,
                        this.width - sbWidth - 3,
                        this.height - this.lineHeight - 2);
                graphics.setColor(0);
            }
        }
    }

    // ── Input handling ──────────────────────────────────────────────────

    public final void onKeyPressed(int key) {
        int action;
        // Each branch pairs a mapped action code with a digit key code. Action 8 or digit 5
        // dispatches the item, 6 or digit 8 moves down a line, 1 or digit 2 moves up a line, 2 or
        // digit 4 pages up, and 5 or digit 6 pages down.
        if ((action = this.host.mapKeyCode(key)) != 8 && key != 53) {
            if (action != 6 && key != 56) {
                if (action != 1 && key != 50) {
                    if (action != 2 && key != 52) {
                        if (action == 5 || key == 54) {
                            if (this.mode == 0) {
                                // scroll down by visibleLines
                                this.firstLine += this.visibleLines - 1;
                                // Steps by visibleLines - 1 so one line stays in view, then clamps
                                // so the last line sits at the bottom. For example, lastLine 30,
                                // visibleLines 10 and firstLine 15 give 24, which clamps to 20.
                                if (this.lastLine - this.firstLine < this.visibleLines) {
                                    this.firstLine = this.lastLine > this.visibleLines
                                            ? (this.lastLine - this.visibleLines) : 0;
                                }
                            } else if (this.mode == 1 && this.indicator != null) {
                                // While the top item has focus, paging left or right replaces it
                                // with the midlet's next item.
                                this.indicator = this.host.midlet.nextAdItem();
                            }
                        }
                    } else if (this.mode == 0) {
                        // scroll up by visibleLines
                        this.firstLine -= this.visibleLines - 1;
                        if (this.firstLine < 0) {
                            this.firstLine = 0;
                        }
                    } else if (this.mode == 1 && this.indicator != null) {
                        this.indicator = this.host.midlet.nextAdItem();
                    }
                } else if (this.mode == 0) {
                    // line up, moving to the previous page at the top
                    if (this.indicator != null) {
                        // With a top item, moving up past the first line opens the previous page
                        // at its bottom. On page 0 it hands focus to the item instead.
                        this.firstLine--;
                        if (this.firstLine == -1) {
                            this.pageIndex--;
                            if (this.pageIndex == -1) {
                                this.pageIndex = 0;
                                this.firstLine = 0;
                                this.mode = 1;
                            } else {
                                this.splitLines();
                                // firstLine is -1 here, so this lands on lastLine - visibleLines
                                // when lastLine + 1 exceeds visibleLines, and on 0 otherwise.
                                this.firstLine = (this.lastLine - this.firstLine)
                                        > this.visibleLines
                                        ? (this.lastLine - this.visibleLines) : 0;
                            }
                        }
                    } else {
                        // Without a top item, moving up past the first line of page 0 wraps to the
                        // last page and shows its bottom.
                        this.firstLine--;
                        if (this.firstLine == -1) {
                            this.pageIndex--;
                            if (this.pageIndex == -1) {
                                this.pageIndex = this.pageCount - 1;
                            }
                            this.splitLines();
                            this.firstLine = (this.lastLine - this.firstLine) > this.visibleLines
                                    ? (this.lastLine - this.visibleLines) : 0;
                        }
                    }
                }
            } else {
                // Moving down from the item only moves focus to the text, and the early return
                // skips the repaint.
                if (this.mode == 1) {
                    this.mode = 0;
                    return;
                }
                this.firstLine++;

                // Once fewer than visibleLines lines remain from firstLine, the view wraps to the
                // top. With several pages it moves to the next page, or from the last page back to
                // page 0. For example, lastLine 30, visibleLines 10 and firstLine 20 become 21,
                // which wraps to 0.
                if (this.lastLine - this.firstLine < this.visibleLines) {
                    this.firstLine = 0;
                    if (this.pageCount > 1) {
                        this.pageIndex++;
                        if (this.pageIndex == this.pageCount) {
                            this.pageIndex = 0;
                        }
                        this.splitLines();
                    }
                }
            }
        } else if (this.mode == 1 && this.indicator != null) {
            this.indicator.dispatch(this.host.midlet);
        }

        ((Canvas) this.host).repaint();
    }


    public final void onPointerPressed(int pointerX, int pointerY) {
        // touchHandler is created by a layout call, which must run before any pointer input.
        this.touchHandler.pointerDragged(pointerX, pointerY);
        if (this.scrollBar != null && this.mode == 0) {
            this.scrollBar.onDrag(pointerY);
        }
    }

    public final void onPointerDragged(int pointerX, int pointerY) {
        this.touchHandler.onPointerPressed(pointerX, pointerY);
        // With a top item, a first tap in its row gives it focus, and a second tap arms pressed so
        // the release dispatches it. A tap in the text area returns focus to the text and is
        // passed to the scroll bar.
        if (this.indicator != null) {
            this.pressed = false;
            if (pointerX > this.left
                    && pointerX < this.left + this.width
                    && pointerY > this.top
                    && pointerY < this.top + this.lineHeight) {
                if (this.mode == 0) {
                    this.mode = 1;
                } else {
                    this.pressed = true;
                }
            } else if (pointerX > this.left
                    && pointerX < this.left + this.width
                    && pointerY > this.top + this.lineHeight
                    && pointerY < this.top + this.height) {
                this.mode = 0;
                if (this.scrollBar != null) {
                    this.scrollBar.onPointerPressed(pointerX, pointerY);
                }
            }
        } else if (this.scrollBar != null) {
            this.scrollBar.onPointerPressed(pointerX, pointerY);
        }

        ((Canvas) this.host).repaint();
    }

    public final void onPointerReleased(int pointerX, int pointerY) {
        this.touchHandler.clearDrag();
        // The item is dispatched only when this press was armed in mode 1 and the host's command
        // bar is not stacking.
        if (this.pressed && this.mode == 1 && !this.host.commandBar.stacking) {
            this.indicator.dispatch(this.host.midlet);
        } else if (this.mode == 0 && this.scrollBar != null) {
            this.scrollBar.onPointerReleased();
        }
        this.pressed = false;
    }

    // ── Scrolling ───────────────────────────────────────────────────────

    public final void scrollBy(int delta) {
        // During a drag, deltas add up, and only a total beyond one line height scrolls, by
        // exactly one line. For example, with a line height of 20, deltas of 8, 8 and 8 scroll
        // down one line on the third.
        if (this.touchHandler.dragging) {
            this.dragAccumulator += delta;
            if (this.dragAccumulator > this.lineHeight) {
                this.dragAccumulator = 0;
                // At the last screen, or at the top for upward drags, the gathered movement is
                // dropped without scrolling.
                if (this.lastLine - this.firstLine <= this.visibleLines) {
                    return;
                }
                delta = 1;
            } else if (this.dragAccumulator < -this.lineHeight) {
                this.dragAccumulator = 0;
                if (this.firstLine == 0) {
                    return;
                }
                delta = -1;
            } else {
                return;
            }
        }

        // A delta of 10000 passes this gate but neither branch below, so it only triggers a
        // repaint.
        if (delta == 10000 || delta != 0) {
            if (delta > 0 && delta != 10000) {
                int remaining;
                // Moves down by delta but stops where the last line sits at the bottom. For
                // example, lastLine 50, firstLine 35 and visibleLines 10 leave 5, so a delta of 3
                // gives 38 and a delta of 7 gives 40.
                if ((remaining = this.lastLine - this.firstLine - this.visibleLines) > 0) {
                    if (remaining - delta > 0) {
                        this.firstLine += delta;
                    } else {
                        this.firstLine += remaining;
                    }
                } else if (this.pageIndex < this.pageCount - 1) {
                    // At the bottom of a page, the next page opens at its top.
                    this.pageIndex++;
                    this.firstLine = 0;
                    this.splitLines();
                }
                if (this.firstLine < 0) {
                    this.firstLine = 0;
                }
            } else if (delta < 0) {
                if (this.firstLine > 0) {
                    this.firstLine = this.firstLine + delta > 0
                            ? this.firstLine + delta : 0;
                    if (this.firstLine < 0) {
                        this.firstLine = 0;
                    }
                } else if (this.pageIndex > 0) {
                    // At the top of a later page, the previous page opens at its bottom.
                    this.pageIndex--;
                    this.firstLine = 0;
                    this.splitLines();
                    this.firstLine = this.lastLine - this.visibleLines > 0
                            ? (this.lastLine - this.visibleLines) : 0;
                }
            }

            ((Canvas) this.host).repaint();
        }
    }
}
