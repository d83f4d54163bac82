/*
 * Lays out and paints a page of parsed elements, or one scaled image, inside a rectangle of a
 * canvas, and turns key and pointer input into scrolling and focus moves among interactive
 * elements. load creates a WmlParser, parses, and buildItems takes its element vector, records
 * where serial-6 elements sit and fills the focus index list. The first page-mode paint both
 * computes every element's box and draws it, then bumps layoutPasses; later paints go through
 * paintScrolled, which redraws from the stored boxes shifted by scrollOffset, while layout
 * recomputes the boxes without drawing after a resize. scrollOffset is shared by painting, hit
 * testing and key handling: it is 0 at the top and negative once scrolled down. The ScrollBar2
 * gets the range and pointer events, and a serial-12 element opens a popup on canvas.infoPanel
 * whose choice comes back through handleEvent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 浏览器视图 — 页面元素的排版和渲染控件。
 *
 * 支持两种模式：页面模式（排版文本）和图片查看模式。
 */
public final class BrowserView implements ScrollListener, FormListener {
    /** 当前 URL，用于加载 */
    private String url;
    /** 页面解析器实例 */
    private WmlParser document;
    /** 排版后的元素列表 */
    public Vector items;
    /** 元素总数 */
    private int itemCount;
    /** 内容总高度（像素） */
    private int contentHeight;
    /** 排版宽度 */
    private int contentWidth;
    /** 可视区域高度 */
    private int viewHeight;
    /** 排版遍数 — >0 表示已完成排版 */
    private int layoutPasses = 0;
    /** 区域边界 [x0, y0, x1, y1] */
    private int[] bounds = new int[4];
    /** 滚动条位置 [x, y] */
    private int[] anchor = new int[2];
    /** 当前排版行高 */
    private int lineHeight;
    /** 默认行高 */
    private int defaultLineHeight;
    /** 当前排版光标 X */
    private int cursorX;
    /** 当前排版光标 Y */
    private int cursorY;
    /** 可交互项在元素列表中的索引数组 */
    private int[] visibleIndexes;
    /** 可交互项数量 */
    private int visibleCount = 0;
    /** 滚动偏移量 */
    private int scrollOffset;
    /** 第一个可见可交互项的索引 */
    private int firstVisible = -1;
    /** 最后一个可见可交互项的索引 */
    private int lastVisible = -1;
    /** 当前焦点项索引 */
    public int selected = -1;
    /** 类型 6 元素（图片/链接）的索引数组 */
    private int[] markerIndexes;
    /** 标记数量 */
    private int markerCount = 0;
    /** 滚动条控件 */
    private ScrollBar2 scrollBar;
    /** 滚动条宽度 */
    private int scrollbarWidth;
    /** 滚动条区域宽度 */
    private int barLeft;
    /** 指针按下时的 X 坐标 */
    private int pressX;
    /** 指针按下时的 Y 坐标 */
    private int pressY;
    /** 指针按下时的滚动偏移 */
    private int pressScroll;
    /** 指针是否命中某个项 */
    private boolean pointerHit;
    /** 迭代中前一个元素的索引 */
    private int currentIndex;
    /** 页面是否包含类型 11 的元素 */
    public boolean hasForm;
    /** 查看器状态：页面模式 */
    public static int MODE_PAGE = 0;
    /** 查看器状态：图片查看模式 */
    public static int MODE_IMAGE = 1;
    /** 当前模式 */
    private int mode;
    /** 关联的画布 */
    private GameCanvas canvas;
    /** 当前渲染字体 */
    private Font font;
    /** 图片查看模式下显示的图片 */
    private Image backImage;

    /**
     * 创建浏览器视图。
     *
     * @param canvas 画布引用
     * @param x 区域左边界
     * @param y 区域上边界
     * @param width 区域宽度
     * @param height 区域高度
     */
    public BrowserView(GameCanvas canvas, int x, int y, int width, int height) {
        // The scroll bar is created with an empty rectangle before setBounds runs, because
        // setBounds calls scrollBar.setBounds on it.
        this.canvas = canvas;
        this.scrollBar = new ScrollBar2(this, 0, 0, 0, 0);
        // On a fresh view bounds are all zero and scrollbarWidth is 0, so this first call takes
        // effect unless both width and height are 0; layoutPasses is still 0, so no layout happens
        // yet.
        setBounds(x, y, width, height);
    }

    /**
     * 设置视图区域边界。宽度和高度变化时自动重新布局。
     */
    public final void setBounds(int x, int y, int width, int height) {
        // The stored total width is the text width plus the bar width, so a call with the same
        // width and height but a new x or y is ignored entirely, position included.
        if (width != bounds[2] - bounds[0] + scrollbarWidth || height != bounds[3] - bounds[1]) {
            // A column of canvas.itemPadding pixels is kept free at the right for the scroll bar.
            scrollbarWidth = canvas.itemPadding;
            font = GameCanvas.defaultFont;
            bounds[0] = x;
            bounds[1] = y;
            // bounds[2] is the right edge of the text area, not of the whole view; the bar
            // occupies bounds[2] up to bounds[2] + barLeft. Example: x 0, width 240, padding 8
            // gives contentWidth 232 and a bar at x 232 that is 8 wide.
            bounds[2] = x + width - scrollbarWidth;
            bounds[3] = y + height;
            contentWidth = width - scrollbarWidth;
            viewHeight = height;
            barLeft = scrollbarWidth;
            anchor[0] = bounds[2];
            anchor[1] = y;
            scrollBar.setBounds(bounds[2], bounds[1], barLeft, height);
            // Every text line and input box uses this height, taken from the soft key bar height.
            defaultLineHeight = GameCanvas.getDefaultSoftKeyBarHeight();
            // Boxes are recomputed only when a page has already been painted once; before that,
            // the first paint does the layout itself.
            if (layoutPasses > 0) {
                layout();
            }
        }
    }

    /**
     * 设置页面 URL 并切换到页面模式。
     */
    public final void setUrl(String url) {
        // Only stores the URL; load has to be called afterwards to parse it.
        this.url = url;
        mode = MODE_PAGE;
    }

    /**
     * 设置要显示的图片并切换到图片查看模式。
     * 自动按比例缩放不适应视图的图片。
     *
     * @param image 要显示的图片
     */
    public final void setImage(Image image) {
        if (image != null) {
            // The image may fill the whole view width, bar column included, so it is kept as is
            // when it fits that width and the view height.
            if (image.getWidth() <= contentWidth + scrollbarWidth && image.getHeight() <= viewHeight) {
                backImage = image;
            } else {
                // Scale factors are ratios in ten-thousandths, and the larger one wins so both
                // sides fit. Example: a 480x320 image in a 240x300 view gives widthScale 20000 and
                // heightScale 10666, so scale 20000 and a target of 236 by 156 after the 4 pixel
                // margin.
                int widthScale = image.getWidth() * 10000 / (contentWidth + scrollbarWidth);
                int heightScale = image.getHeight() * 10000 / viewHeight;
                int scale = widthScale > heightScale ? widthScale : heightScale;
                backImage = StringUtil.scaleImage(
                    image,
                    image.getWidth() * 10000 / scale - 4,
                    image.getHeight() * 10000 / scale - 4);
            }
        }
        // The mode switches even for a null image; backImage then keeps its earlier value, and
        // paintImage draws that one if it is not null.
        mode = MODE_IMAGE;
    }

    /**
     * 加载页面：创建解析器、重置状态、解析页面并构建可交互项。
     */
    public final void load() {
        // Focus, visible range and scroll are cleared so the new page starts at the top with
        // nothing focused, and layoutPasses 0 makes the next paint lay out afresh.
        hasForm = false;
        document = new WmlParser(url);
        cursorX = 0;
        cursorY = 0;
        firstVisible = -1;
        lastVisible = -1;
        selected = -1;
        layoutPasses = 0;
        scrollOffset = 0;
        // Parsing must finish before buildItems, which reads the parser's element vector and image
        // count.
        document.parse();
        buildItems(2);
    }

    /**
     * 获取当前选中的可见项。
     *
     * @return 选中的元素，无法选中则返回 null
     */
    public final TrainInfo2 getSelectedItem() {
        // Null is returned unless the focus position exists in visibleIndexes and lies within the
        // visible range.
        if (selected < 0 || visibleIndexes == null || visibleIndexes.length == 0) {
            return null;
        }
        if (selected >= visibleIndexes.length) {
            return null;
        }
        // firstVisible and lastVisible are positions in visibleIndexes, the same scale as
        // selected, and are set by updateVisible.
        if (selected >= firstVisible && selected <= lastVisible) {
            TrainInfo2 item = (TrainInfo2) items.elementAt(visibleIndexes[selected]);
            // The focused element must lie wholly inside the view. Example: viewHeight 300, box
            // top 280 and bottom 310 at scrollOffset 0 gives null.
            if (item.bottom + scrollOffset > viewHeight || item.top + scrollOffset < 0) {
                return null;
            }
            return item;
        }
        return null;
    }

    /**
     * 获取当前选中项在元素列表中的绝对索引。
     */
    public final int getSelectedIndex() {
        // Maps the focus position to the element's index in items; when selected is not -1 it must
        // be below visibleIndexes.length.
        if (selected < 0) {
            return -1;
        }
        return visibleIndexes[selected];
    }

    /**
     * 从解析器构建元素列表，统计标记项并更新可见区域。
     *
     * @param pass 排版遍数
     */
    private void buildItems(int pass) {
        // items refers to the parser's own vector, so the view and the parser work on the same
        // elements.
        items = document.elements;
        // Clearing layoutPasses makes the next paint do the full first pass again.
        layoutPasses = 0;
        // Only pass 2 rebuilds the marker and focus arrays; other values just take the vector and
        // ask for a repaint.
        if (pass == 2) {
            // markerIndexes is sized from the parser's image count, and the loop writes one entry
            // per serial-6 element, so that count must be at least the number of serial-6
            // elements.
            markerCount = document.imageCount;
            markerIndexes = new int[markerCount];
            itemCount = items.size();
            // Sized to the element count as an upper bound; updateVisible fills the front and
            // visibleCount says how much is used.
            visibleIndexes = new int[itemCount];
            int markerIndex = 0;
            for (int i = 0; i < items.size(); i++) {
                TrainInfo2 item = (TrainInfo2) items.elementAt(i);
                // Serial-6 element positions are kept so getImageItem can reach the n-th one
                // directly.
                if (item.serial == 6) {
                    markerIndexes[markerIndex] = i;
                    ++markerIndex;
                }
                // hasForm is set when any element has serial 11.
                if (item.serial == 11) {
                    hasForm = true;
                }
            }
            // Fills visibleIndexes now so focus navigation works before the first paint.
            updateVisible();
        }
        ((javax.microedition.lcdui.Canvas) canvas).repaint();
    }

    /**
     * 获取解析后的页面标题。若无文档则返回默认标题。
     */
    public final String getTitle() {
        // Without a loaded document a fixed default title is returned.
        if (document != null) {
            return document.title;
        }
        return "浏览器";
    }

    /** 设置裁剪区域为全屏 */
    private void clipToCanvas(Graphics graphics) {
        // The full-canvas clip is needed for the scroll bar and the image viewer, which lie
        // outside the text area clip; the canvas is cast to Displayable for its size.
        graphics.setClip(0, 0, ((javax.microedition.lcdui.Displayable) canvas).getWidth(), ((javax.microedition.lcdui.Displayable) canvas).getHeight());
    }

    /** 设置裁剪区域为视图边界 */
    private void clipToBounds(Graphics graphics) {
        // The text area excludes the scroll bar column, so text never paints over the bar.
        graphics.setClip(bounds[0], bounds[1], contentWidth, viewHeight);
    }

    /** 绘制水平分隔线 */
    private void drawDivider(Graphics graphics, TrainInfo2 item) {
        graphics.setColor(200, 200, 200);
        graphics.setFont(font);
        // The rule always sits on its own line, so the cursor returns to x 0 and the following
        // element starts a fresh line.
        cursorX = 0;
        cursorY = cursorY + lineHeight + 2;
        lineHeight = defaultLineHeight;
        item.left = cursorX;
        item.top = cursorY;
        item.right = cursorX + contentWidth;
        item.bottom = cursorY + 1;
        graphics.drawLine(cursorX + bounds[0], cursorY + bounds[1], cursorX + bounds[0] + contentWidth, cursorY + bounds[1]);
        graphics.setColor(230, 230, 230);
        cursorY += 1;
        graphics.drawLine(cursorX + bounds[0], cursorY + bounds[1], cursorX + bounds[0] + contentWidth, cursorY + bounds[1]);
        cursorY += 1;
    }

    /** 绘制文本项（带自动换行） */
    private void drawText(Graphics graphics, TrainInfo2 item) {
        // Elements without text get no box on this pass.
        if (item.number == null || item.number == "") return;
        item.top = cursorY;
        graphics.setFont(font);
        int charIndex = 0;
        char[] chars = new char[item.number.length()];
        item.number.getChars(0, item.number.length(), chars, 0);
        // currentIndex holds the previous element's index; when that element is also serial 2 and
        // ended exactly at the current x, one space width is inserted so the two runs do not
        // touch. For the first element getItemType(-1) gives -1 and no gap is added.
        if (getItemType(currentIndex) == 2 && item.serial == 2 &&
            ((TrainInfo2) items.elementAt(currentIndex)).right == cursorX) {
            cursorX += font.charWidth(' ');
        }
        item.left = cursorX;
        // A line that so far only held zero-height items is raised to the default height.
        if (lineHeight < defaultLineHeight) {
            lineHeight = defaultLineHeight;
        }
        // item.index keeps the height of the item's first line, which can exceed the default when
        // an image shares that line; drawTextScrolled uses it for the first wrap.
        item.index = lineHeight;
        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            int charWidth = font.charWidth(ch);
            if (cursorX + charWidth <= contentWidth) {
                // A character is drawn only when its line starts on screen with two default line
                // heights free below it; positions advance either way so the box is correct.
                // Anchor 20 is TOP | LEFT in MIDP Graphics.
                if (cursorY + scrollOffset >= 0 && cursorY + scrollOffset + 2 * defaultLineHeight <= viewHeight) {
                    graphics.drawChar(ch, cursorX + bounds[0], cursorY + bounds[1] + scrollOffset, 20);
                }
                cursorX += charWidth;
            } else {
                // Stepping i back makes the loop try the same character again at the start of the
                // next line.
                --i;
                // A wrap moves down by the current line's height, after which lines use the
                // default height.
                cursorY += lineHeight;
                lineHeight = defaultLineHeight;
                cursorX = 0;
            }
        }
        if (lineHeight < defaultLineHeight) {
            lineHeight = defaultLineHeight;
        }
        // The box runs from the start x on the first line to the end x on the last line; for
        // wrapped text hitTest treats it as two parts.
        item.right = cursorX;
        item.bottom = cursorY + defaultLineHeight;
    }

    /** 绘制内联项（图片/按钮） */
    private void drawInlineItem(Graphics graphics, TrainInfo2 item) {
        // First-pass placement of a serial-6 element, either its icon or a boxed label.
        item.left = cursorX;
        item.top = cursorY;
        if (item.icon != null) {
            if (cursorX + item.icon.getWidth() > contentWidth) {
                cursorX = 0;
                cursorY += lineHeight + 2;
                lineHeight = 0;
            }
            item.left = cursorX;
            item.top = cursorY;
            // The icon is drawn only when it and one default line below it fit in the view.
            if (cursorY + scrollOffset >= 0 && cursorY + scrollOffset + item.icon.getHeight() + defaultLineHeight <= viewHeight) {
                graphics.drawImage(item.icon, cursorX + bounds[0], cursorY + bounds[1] + scrollOffset, 20);
            }
            // The line height grows to the tallest icon on the line so the next wrap clears it.
            if (lineHeight < item.icon.getHeight()) {
                lineHeight = item.icon.getHeight();
            }
            cursorX += item.icon.getWidth();
            item.right = cursorX;
            item.bottom = cursorY + item.icon.getHeight();
            return;
        }
        // Without an icon or a label nothing is drawn and the box keeps only its new left and top.
        if (item.startTime == null || item.startTime.length() <= 0) {
            return;
        }
        // A label box is its text width plus 2 pixels on each side. Example: text 30 wide gives a
        // box of 34, and the next element starts 39 pixels further on.
        int width = font.stringWidth(item.startTime) + 4;
        if (cursorX + width > contentWidth) {
            cursorX = 0;
            // Labels wrap without the extra 2 pixel gap used for icons.
            cursorY += lineHeight;
            lineHeight = 0;
        }
        item.left = cursorX;
        item.top = cursorY;
        if (cursorY + scrollOffset >= 0 && cursorY + scrollOffset + 2 * defaultLineHeight <= viewHeight) {
            graphics.drawRect(cursorX + bounds[0], cursorY + bounds[1] + scrollOffset, width, defaultLineHeight);
            graphics.drawString(item.startTime, cursorX + bounds[0] + 2, cursorY + bounds[1] + scrollOffset + 2, 20);
        }
        if (lineHeight < defaultLineHeight) {
            lineHeight = defaultLineHeight;
        }
        cursorX += width + 5;
        item.right = cursorX;
        item.bottom = cursorY + defaultLineHeight;
    }

    /** 绘制表单输入框 */
    private void drawInput(Graphics graphics, TrainInfo2 item) {
        // Input width is the seat count times the width of one fixed character, capped at
        // contentWidth - 6. Example: 10 seats of 12 pixels give 120, cut to 94 when contentWidth
        // is 100.
        int seats = item.seats;
        int width = seats * font.charWidth('\u597d');
        if (width > contentWidth - 6) {
            width = contentWidth - 6;
        }
        cursorX = 0;
        cursorY += lineHeight + 2;
        item.top = cursorY;
        item.left = cursorX;
        String text = "";
        if (cursorY + scrollOffset >= 0 && cursorY + scrollOffset + 2 * defaultLineHeight <= viewHeight) {
            graphics.setColor(10526880);
            int clipY = cursorY + bounds[1] + scrollOffset;
            // The clip top is held at the area's top so a box partly scrolled out does not draw
            // above the view.
            if (clipY < bounds[1]) {
                clipY = bounds[1];
            }
            // Clipping to the box width cuts long values at the border.
            graphics.setClip(cursorX + bounds[0], clipY, width, defaultLineHeight);
            graphics.drawRoundRect(cursorX + bounds[0] + 3, cursorY + bounds[1] + scrollOffset + 1, width - 6, defaultLineHeight - 4, 4, 4);
            // endTime must not be null here; a password field shows one asterisk per character of
            // its value.
            if (item.endTime.equals("password")) {
                if (item.duration != null) {
                    for (int i = 0; i < item.duration.length(); ++i) {
                        text = new StringBuffer(String.valueOf(text)).append("*").toString();
                    }
                }
            } else {
                text = item.duration;
            }
            if (text == null) {
                text = "";
            }
            graphics.setColor(0);
            graphics.drawString(text, cursorX + bounds[0] + 4, cursorY + bounds[1] + scrollOffset + 1, 20);
            // The area clip is restored after the narrow box clip.
            clipToBounds(graphics);
        }
        lineHeight = defaultLineHeight;
        // The box is 4 pixels wider than the field, and the next element starts 10 pixels past the
        // field width.
        item.right = cursorX + width + 4;
        item.bottom = cursorY + defaultLineHeight;
        cursorX += width + 10;
    }

    /** 绘制图片项（滚动模式） */
    private void drawImageItem(Graphics graphics, TrainInfo2 item) {
        // Draws from the box stored in layout; paintScrolled has already skipped elements wholly
        // above the view, and the area clip trims the rest.
        int charIndex = 0;
        int markerWidth = 0;
        int x = item.left;
        int y = item.top;
        if (item.icon != null) {
            graphics.drawImage(item.icon, x + bounds[0], y + bounds[1] + scrollOffset, 20);
            return;
        }
        if (item.startTime == null || item.startTime.length() <= 0) {
            return;
        }
        int width = font.stringWidth(item.startTime) + 4;
        graphics.drawRect(x + bounds[0], y + bounds[1] + scrollOffset, width, defaultLineHeight);
        graphics.drawString(item.startTime, x + bounds[0] + 2, y + bounds[1] + scrollOffset + 2, 20);
    }

    /** 绘制水平分隔线（滚动模式） */
    private void drawRule(Graphics graphics, TrainInfo2 item) {
        // Draws the same two rows as drawDivider, but at the stored top shifted by scrollOffset.
        int startX = 0;
        int startY = 0;
        graphics.setColor(200, 200, 200);
        int x = item.left;
        int y = item.top;
        graphics.drawLine(x + bounds[0], y + bounds[1] + scrollOffset, x + bounds[0] + contentWidth, y + bounds[1] + scrollOffset);
        graphics.setColor(230, 230, 230);
        y += 1;
        graphics.drawLine(x + bounds[0], y + bounds[1] + scrollOffset, x + bounds[0] + contentWidth, y + bounds[1] + scrollOffset);
    }

    /** 绘制文本项（滚动模式，使用已排版的位置） */
    private void drawTextScrolled(Graphics graphics, TrainInfo2 item) {
        // Replays the wrapping from the stored left, top and first-line height, so font and
        // contentWidth must match those used for layout or lines break in other places than the
        // stored boxes.
        if (item.number == null || item.number == "") return;
        int charIndex = 0;
        int offsetX = 0;
        int y = item.top;
        graphics.setFont(font);
        int colIndex = 0;
        char[] chars = new char[item.number.length()];
        item.number.getChars(0, item.number.length(), chars, 0);
        int x = item.left;
        // h starts at the stored first-line height; after the first wrap, lines use the default
        // height.
        int h = item.index;
        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            int charWidth = font.charWidth(ch);
            if (x + charWidth <= contentWidth) {
                // No per-character visibility test here; the area clip cuts anything off screen.
                graphics.drawChar(ch, x + bounds[0], y + bounds[1] + scrollOffset, 20);
                x += charWidth;
            } else {
                --i;
                y += h;
                h = defaultLineHeight;
                x = 0;
            }
        }
    }

    /** 绘制表单输入框（滚动模式） */
    private void drawInputScrolled(Graphics graphics, TrainInfo2 item) {
        // The field width is derived from seats exactly as in drawInput, so the border matches the
        // stored box.
        int seats = item.seats;
        int width = seats * font.charWidth('\u597d');
        if (width > contentWidth - 6) {
            width = contentWidth - 6;
        }
        int x = item.left;
        int y = item.top;
        graphics.setColor(10526880);
        int clipY = y + bounds[1] + scrollOffset;
        if (clipY < bounds[1]) {
            clipY = bounds[1];
        }
        // The border clip is 5 pixels wider than the field; the text later gets a narrower clip so
        // it stays inside the border.
        graphics.setClip(x + bounds[0], clipY, width + 5, defaultLineHeight);
        graphics.drawRoundRect(x + bounds[0] + 3, y + bounds[1] + scrollOffset + 1, width - 6, defaultLineHeight - 4, 4, 4);
        String text = "";
        if (item.endTime.equals("password")) {
            if (item.duration != null) {
                for (int j = 0; j < item.duration.length(); ++j) {
                    text = new StringBuffer(String.valueOf(text)).append("*").toString();
                }
            }
        } else {
            text = item.duration;
        }
        if (text == null) {
            text = "";
        }
        graphics.setColor(0);
        graphics.setClip(x + bounds[0], clipY, width - 6, defaultLineHeight);
        graphics.drawString(text, x + bounds[0] + 4, y + bounds[1] + scrollOffset + 1, 20);
        clipToBounds(graphics);
    }

    /** 绘制下拉选择框控件 */
    private void drawSelect(Graphics graphics, TrainInfo2 item, boolean selected) {
        // The shown text is the option at position price in stops, so price must be a valid index
        // there.
        String selectedText = ((TrainInfo2) item.stops.elementAt(item.price)).number;
        // Width is one and a half times the text width plus 13 for the arrow button. Example: text
        // 40 wide gives 73.
        int width = font.stringWidth(selectedText) * 3 / 2 + 13;
        if (width > contentWidth - 6) {
            width = contentWidth - 6;
        }
        // A select stays on the current line and does not wrap, unlike text and icons.
        item.top = cursorY;
        item.left = cursorX;
        graphics.setColor(0);
        if (cursorY + scrollOffset >= 0 && cursorY + scrollOffset + 2 * defaultLineHeight <= viewHeight) {
            // The box is inset 3 pixels and drawn only when its line starts on screen with two
            // default lines free below.
            drawSelectBox(graphics, cursorX + bounds[0] + 3, cursorY + bounds[1] + scrollOffset + 1, width - 3, defaultLineHeight - 1, selected);
            graphics.drawString(selectedText, cursorX + bounds[0] + 4, cursorY + bounds[1] + scrollOffset + 1, 20);
        }
        lineHeight = defaultLineHeight;
        // The box is 4 pixels wider than the drawn width, and the next element starts 10 pixels
        // past it.
        item.right = cursorX + width + 4;
        item.bottom = cursorY + defaultLineHeight;
        cursorX += width + 10;
    }

    /** 绘制下拉选择框（滚动模式） */
    private void drawSelectScrolled(Graphics graphics, TrainInfo2 item, boolean selected) {
        // Redraws from the stored box; its width comes from right minus left.
        String selectedText = ((TrainInfo2) item.stops.elementAt(item.price)).number;
        int x = item.left;
        int y = item.top;
        graphics.setColor(0);
        drawSelectBox(graphics, x + bounds[0] + 3, y + bounds[1] + scrollOffset + 1, item.right - item.left - 2, defaultLineHeight - 1, selected);
        graphics.drawString(selectedText, x + bounds[0] + 4, y + bounds[1] + scrollOffset + 1, 20);
    }

    /** 绘制下拉选择框外观（矩形 + 箭头按钮） */
    private void drawSelectBox(Graphics graphics, int x, int y, int width, int height, boolean selected) {
        // A focused select gets a filled background before its border.
        if (selected) {
            graphics.setColor(12440567);
            graphics.fillRect(x, y, width, height - 1);
            graphics.setColor(12440567);
        }
        graphics.setColor(10526880);
        graphics.drawRect(x, y, width, height - 1);
        // The arrow button sits flush inside the right edge, 13 pixels wide and one pixel in from
        // top and bottom.
        drawArrowButton(graphics, x + width - 13, y + 1, 13, height - 2);
    }

    /** 绘制箭头按钮（带边框） */
    private static void drawArrowButton(Graphics graphics, int x, int y, int width, int height) {
        // An outer fill, an inner fill inset by 2 pixels, then four rows that each shrink by one
        // pixel per side form a pointed-down triangle 7 pixels wide at the top. Example: width 13
        // puts its first row at x + 3.
        graphics.setColor(8363449);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(8178676);
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        graphics.setColor(0);
        int startX = x + (width - 7) / 2;
        int startY = y + (height - 4) / 2;
        for (int i = 0; i < 4; ++i) {
            graphics.drawLine(startX + i, startY + i, startX + 7 - i, startY + i);
        }
    }

    /**
     * 获取第 n 个标记项。超出范围时重新排版并重绘。
     *
     * @param index 标记索引
     * @return 对应的元素，无标记或超出范围则返回 null
     */
    public final TrainInfo2 getImageItem(int index) {
        // An index past the last marker relayouts, asks for a repaint and returns null.
        if (markerIndexes == null || index >= markerIndexes.length) {
            layout();
            ((javax.microedition.lcdui.Canvas) canvas).repaint();
            return null;
        }
        TrainInfo2 item = (TrainInfo2) items.elementAt(markerIndexes[index]);
        return item;
    }

    /** 获取标记项的总数 */
    public final int getImageCount() {
        // Zero is returned before any page has been built.
        if (markerIndexes != null) {
            return markerIndexes.length;
        }
        return 0;
    }

    /**
     * 排版所有元素，计算各元素的位置和内容总高度。
     * 当视图大小变化时调用。
     */
    public final void layout() {
        // Computes the same boxes as the first paint without drawing, using local cursors;
        // lineHeight is the shared field and starts from whatever the last pass left.
        int marginX = 0;
        int marginY = 0;
        for (int i = 0; i < items.size(); ++i) {
            // currentIndex lets getItemType look at the previous element for the run-spacing rule.
            currentIndex = i - 1;
            TrainInfo2 item = (TrainInfo2) items.elementAt(i);
            // Serial 1 and 2 are text runs and wrap character by character.
            if (item.serial == 1 || item.serial == 2) {
                if (item.number == null || item.number == "") {
                    continue;
                }
                // Each element stores its box in content coordinates: left and right x, top and
                // bottom y.
                // Screen position adds bounds and, for y, scrollOffset, which is 0 at the top and
                // negative once scrolled down.
                item.top = marginY;
                int charIndex = 0;
                char[] chars = new char[item.number.length()];
                item.number.getChars(0, item.number.length(), chars, 0);
                // Same spacing rule as drawText: a space width between two touching serial-2 runs.
                if (getItemType(currentIndex) == 2 && item.serial == 2 &&
                    ((TrainInfo2) items.elementAt(currentIndex)).right == marginX) {
                    marginX += font.charWidth(' ');
                }
                item.left = marginX;
                if (lineHeight < defaultLineHeight) {
                    lineHeight = defaultLineHeight;
                }
                // First-line height, used by drawTextScrolled for its first wrap.
                item.index = lineHeight;
                for (int j = 0; j < chars.length; ++j) {
                    char ch = chars[j];
                    int charWidth = font.charWidth(ch);
                    // Only positions are advanced here; drawing happens in paintScrolled.
                    if (marginX + charWidth <= contentWidth) {
                        marginX += charWidth;
                    } else {
                        // The same character is retried on the next line after moving down by the
                        // current line height.
                        --j;
                        marginY += lineHeight;
                        lineHeight = defaultLineHeight;
                        marginX = 0;
                    }
                }
                if (lineHeight < defaultLineHeight) {
                    lineHeight = defaultLineHeight;
                }
                // Right edge is the end x on the last line, bottom one default line below that
                // line's top.
                item.right = marginX;
                item.bottom = marginY + defaultLineHeight;
                continue;
            }
            if (item.serial == 3) {
                marginX = 0;
                marginY = marginY + lineHeight + 2;
                lineHeight = defaultLineHeight;
                item.left = 0;
                item.right = 0;
                item.top = marginY;
                item.bottom = marginY;
                continue;
            }
            // A serial-4 rule gets its own line, a one pixel high box across the full width, and
            // pushes the next line down 2 more pixels.
            if (item.serial == 4) {
                marginX = 0;
                marginY = marginY + lineHeight + 2;
                lineHeight = defaultLineHeight;
                item.left = 0;
                item.top = marginY;
                item.right = 0 + contentWidth;
                item.bottom = marginY + 1;
                marginY += 2;
                continue;
            }
            // Icons and labels leave 5 pixels before the next element; with neither, only right is
            // set and left and top keep old values.
            if (item.serial == 6) {
                if (item.icon != null) {
                    if (marginX + item.icon.getWidth() > contentWidth) {
                        marginX = 0;
                        marginY = marginY + lineHeight + 2;
                        lineHeight = 0;
                    }
                    item.left = marginX;
                    item.top = marginY;
                    if (lineHeight < item.icon.getHeight()) {
                        lineHeight = item.icon.getHeight();
                    }
                    marginX += item.icon.getWidth();
                    marginX += 5;
                    item.bottom = marginY + item.icon.getHeight();
                } else if (item.startTime != null && item.startTime.length() > 0) {
                    // Label width is text width plus 4, as in drawInlineItem.
                    int width = font.stringWidth(item.startTime) + 4;
                    if (marginX + width > contentWidth) {
                        marginX = 0;
                        marginY += lineHeight;
                        lineHeight = 0;
                    }
                    item.left = marginX;
                    item.top = marginY;
                    if (lineHeight < defaultLineHeight) {
                        lineHeight = defaultLineHeight;
                    }
                    marginX += width;
                    marginX += 5;
                    item.bottom = marginY + defaultLineHeight;
                }
                item.right = marginX;
                continue;
            }
            // Inputs start at x 0 one current line height lower; after a serial-3 break lineHeight
            // is zeroed so the input sits on the break's line.
            if (item.serial == 7) {
                int seats = item.seats;
                int width = seats * font.charWidth('\u597d');
                if (width > contentWidth - 6) {
                    width = contentWidth - 6;
                }
                TrainInfo2 lastCard = null;
                if (i > 0) {
                    lastCard = (TrainInfo2) items.elementAt(i - 1);
                    if (lastCard.serial == 3) {
                        lineHeight = 0;
                    }
                }
                marginY += lineHeight;
                item.left = 0;
                item.top = marginY;
                item.right = 0 + width;
                item.bottom = marginY + defaultLineHeight;
                lineHeight = defaultLineHeight;
                // The next element starts 10 pixels past the field.
                marginX = 0 + width;
                marginX += 10;
                continue;
            }
            // Selects stay on the current line; price must be a valid index in stops.
            if (item.serial == 12) {
                String selectedText = ((TrainInfo2) item.stops.elementAt(item.price)).number;
                int width = font.stringWidth(selectedText) * 3 / 2 + 13;
                if (width > contentWidth - 6) {
                    width = contentWidth - 6;
                }
                item.left = marginX;
                item.top = marginY;
                item.right = marginX + width + 4;
                item.bottom = marginY + defaultLineHeight;
                lineHeight = defaultLineHeight;
                marginX = marginX + width + 10;
                continue;
            }
        }
        // Content height reaches one default line below the last line's top, which bounds
        // scrolling.
        contentHeight = marginY + defaultLineHeight;
    }

    /** 完整绘制方法 — 首次绘制时排版并绘制所有元素，之后按已排版位置绘制；图片模式下绘制图片 */
    public final void paint(Graphics graphics) {
        // Page drawing is clipped to the text area; the bar and image paths switch to the canvas
        // clip themselves.
        clipToBounds(graphics);
        if (mode == MODE_PAGE) {
            // The first pass starts with an empty line so the first text line is raised to the
            // default height.
            lineHeight = 0;
            if (items == null) {
                return;
            }
            // Once the first pass has run, later paints redraw from stored boxes.
            if (layoutPasses > 0) {
                paintScrolled(graphics);
                return;
            }
            cursorX = 0;
            cursorY = 0;
            // The pass is counted before the loop, so the next paint takes the scrolled path.
            layoutPasses = layoutPasses + 1;
            for (int i = 0; i < items.size(); ++i) {
                currentIndex = i - 1;
                TrainInfo2 item = (TrainInfo2) items.elementAt(i);
                if (item.serial == 1) {
                    graphics.setColor(item.level);
                    drawText(graphics, item);
                } else if (item.serial == 2) {
                    // Serial-2 text with level 0 gets a fixed default colour; any other level is
                    // used as the colour.
                    if (item.level == 0) {
                        graphics.setColor(26367);
                    } else {
                        graphics.setColor(item.level);
                    }
                    drawText(graphics, item);
                } else if (item.serial == 3) {
                    cursorX = 0;
                    cursorY += lineHeight;
                    lineHeight = defaultLineHeight;
                    item.left = cursorX;
                    item.right = cursorX;
                    item.top = cursorY;
                    item.bottom = cursorY;
                } else if (item.serial == 4) {
                    drawDivider(graphics, item);
                } else if (item.serial == 6) {
                    drawInlineItem(graphics, item);
                } else if (item.serial == 7) {
                    // A preceding serial-3 break zeroes the line height so drawInput adds only its
                    // 2 pixel gap.
                    TrainInfo2 lastCard = null;
                    if (i > 0) {
                        lastCard = (TrainInfo2) items.elementAt(i - 1);
                        if (lastCard.serial == 3) {
                            lineHeight = 0;
                        }
                    }
                    drawInput(graphics, item);
                } else if (item.serial == 12) {
                    // A select is drawn focused when the focus position maps to this element's
                    // index.
                    boolean selected = false;
                    if (this.selected != -1) {
                        selected = visibleIndexes[this.selected] == i;
                    }
                    drawSelect(graphics, item, selected);
                }
            }
            // Content height is taken from the final cursor line, as in layout.
            contentHeight = cursorY + defaultLineHeight;
            clipToCanvas(graphics);
            paintScrollBar(graphics);
            return;
        }
        // Image mode draws over the whole canvas clip.
        if (mode == MODE_IMAGE) {
            clipToCanvas(graphics);
            paintImage(graphics);
        }
    }

    /**
     * 绘制已排版的元素项（滚动模式）。
     * 跳过屏幕外的项，然后委托给各类型的 draw 方法。
     */
    private void paintScrolled(Graphics graphics) {
        // Layout places elements in vector order with tops that never decrease, so the loop skips
        // forward past elements above the view and stops at the first one whose top is below it.
        for (int i = 0; i < items.size(); ++i) {
            TrainInfo2 item = (TrainInfo2) items.elementAt(i);
            while (item.bottom + scrollOffset < 0) {
                // The last element is kept even when above the view; the area clip hides it.
                if (i >= items.size() - 1) {
                    break;
                }
                ++i;
                item = (TrainInfo2) items.elementAt(i);
            }
            if (i >= items.size()) {
                break;
            }
            if (item.top + scrollOffset > viewHeight) {
                break;
            }
            item = (TrainInfo2) items.elementAt(i);
            if (item.serial == 1) {
                graphics.setColor(item.level);
                drawTextScrolled(graphics, item);
            } else if (item.serial == 2) {
                if (item.level == 0) {
                    // transfer picks another colour for default-coloured serial-2 text.
                    if (item.transfer) {
                        graphics.setColor(13382297);
                    } else {
                        graphics.setColor(26367);
                    }
                } else {
                    graphics.setColor(item.level);
                }
                drawTextScrolled(graphics, item);
            } else if (item.serial == 4) {
                drawRule(graphics, item);
            } else if (item.serial == 6) {
                drawImageItem(graphics, item);
            } else if (item.serial == 7) {
                drawInputScrolled(graphics, item);
            } else if (item.serial == 12) {
                boolean selected = false;
                if (this.selected != -1) {
                    selected = visibleIndexes[this.selected] == i;
                }
                drawSelectScrolled(graphics, item, selected);
            }
        }
        // The visible focus range is refreshed for the current scrollOffset before deciding
        // whether to draw the focus.
        updateVisible();
        // The highlight is drawn on top of the element only when the focus lies in the visible
        // range.
        if (selected != -1 && visibleIndexes != null && selected < visibleIndexes.length) {
            TrainInfo2 item = (TrainInfo2) items.elementAt(visibleIndexes[selected]);
            if (selected >= firstVisible && selected <= lastVisible) {
                drawFocus(graphics, item);
            }
        }
        clipToCanvas(graphics);
        paintScrollBar(graphics);
    }

    /** 绘制滚动条 */
    private void paintScrollBar(Graphics graphics) {
        // The value passed is the content y of the view's bottom edge. Example: scrollOffset -100
        // and viewHeight 300 give 400 out of contentHeight.
        scrollBar.setRange(-scrollOffset + viewHeight, contentHeight, viewHeight);
        scrollBar.paint(graphics);
    }

    /**
     * 绘制焦点高亮效果。
     * 输入框：蓝色圆角边框。
     * 图片/链接：绿色边框。
     * 文本：有色背景上的白色文字。
     */
    private void drawFocus(Graphics graphics, TrainInfo2 item) {
        // Draws the focus look over an element already painted by paintScrolled.
        int width;
        int x;
        int y;
        if (item.serial == 7) {
            // drawFocus runs only from paintScrolled, where the layout cursor is no longer in use,
            // and the next first pass resets it, so it is borrowed here for screen coordinates.
            cursorX = item.left + bounds[0];
            cursorY = item.top + scrollOffset + bounds[1];
            int seats = item.seats;
            width = seats * font.charWidth('\u597d');
            if (width > contentWidth - 6) {
                width = contentWidth - 6;
            }
            x = item.left;
            y = item.top;
            graphics.setColor(10526880);
            int clipY = y + bounds[1] + scrollOffset - 3;
            if (clipY < bounds[1]) {
                clipY = bounds[1];
            }
            // The clip reaches 3 pixels higher and 4 taller than the field so the two outer focus
            // borders show.
            graphics.setClip(x + bounds[0], clipY, width + 5, defaultLineHeight + 4);
            graphics.drawRoundRect(x + bounds[0] + 3, y + bounds[1] + scrollOffset + 1, width - 6, defaultLineHeight - 4, 4, 4);
            graphics.setColor(26367);
            graphics.drawRoundRect(x + bounds[0] + 1, y + bounds[1] + scrollOffset - 1, width - 2, defaultLineHeight, 4, 4);
            graphics.drawRoundRect(x + bounds[0], y + bounds[1] + scrollOffset - 2, width, defaultLineHeight + 2, 4, 4);
            String text = "";
            if (item.endTime.equals("password")) {
                if (item.duration != null) {
                    for (int j = 0; j < item.duration.length(); ++j) {
                        text = new StringBuffer(String.valueOf(text)).append("*").toString();
                    }
                }
            } else {
                text = item.duration;
            }
            if (text == null) {
                text = "";
            }
            graphics.setColor(0);
            graphics.setClip(x + bounds[0], clipY, width - 6, defaultLineHeight);
            graphics.drawString(text, x + bounds[0] + 4, y + bounds[1] + scrollOffset + 1, 20);
            clipToBounds(graphics);
            cursorX = cursorX + width + 4;
            cursorY += defaultLineHeight;
            return;
        }
        if (item.serial == 6) {
            // A serial-6 element with an empty extra string gets no highlight; extra must not be
            // null.
            if (item.extra.length() == 0) {
                return;
            }
            int charIndex = 0;
            width = 0;
            x = item.left;
            y = item.top;
            // An icon gets two nested rectangles, the inner one inset by one pixel.
            if (item.icon != null) {
                graphics.setColor(65280);
                graphics.drawRect(x + bounds[0], y + bounds[1] + scrollOffset, item.icon.getWidth(), item.icon.getHeight());
                graphics.drawRect(x + bounds[0] + 1, y + bounds[1] + scrollOffset + 1, item.icon.getWidth() - 2, item.icon.getHeight() - 2);
                return;
            }
            if (item.startTime != null && item.startTime.length() > 0) {
                graphics.setColor(65280);
                width = font.stringWidth(item.startTime) + 4;
                graphics.drawRect(x + bounds[0], y + bounds[1] + scrollOffset, width, defaultLineHeight);
                return;
            }
            return;
        }
        // Text focus redraws each character over a filled cell, wrapping in screen coordinates, so
        // the right limit is contentWidth + bounds[0] and every wrapped line uses the default
        // height.
        if (item.number == null || item.number == "") return;
        cursorX = item.left + bounds[0];
        cursorY = item.top + scrollOffset + bounds[1];
        graphics.setFont(font);
        int charIndex = 0;
        char[] chars = new char[item.number.length()];
        item.number.getChars(0, item.number.length(), chars, 0);
        for (int i = 0; i < chars.length; ++i) {
            char ch = chars[i];
            int charWidth = font.charWidth(ch);
            if (cursorX + charWidth <= contentWidth + bounds[0]) {
                if (item.transfer) {
                    graphics.setColor(10526880);
                } else {
                    graphics.setColor(26367);
                }
                // Each cell is as tall as the font and as wide as its character.
                graphics.fillRect(cursorX, cursorY, charWidth, font.getHeight());
                graphics.setColor(16777215);
                graphics.drawChar(ch, cursorX, cursorY, 20);
                cursorX += charWidth;
            } else {
                --i;
                cursorY += defaultLineHeight;
                cursorX = bounds[0];
            }
        }
    }

    /** 绘制图片查看器的图片（居中） */
    private void paintImage(Graphics graphics) {
        // Centres the image in the whole view, bar column included, framed by two rectangles one
        // pixel apart. Example: a 200 wide image in a 240 wide view moves x right by 21.
        if (backImage == null) {
            return;
        }
        int x = bounds[0];
        int y = bounds[1];
        if (contentWidth + scrollbarWidth > backImage.getWidth()) {
            x += (contentWidth + scrollbarWidth - backImage.getWidth()) / 2 + 1;
        }
        if (viewHeight > backImage.getHeight()) {
            y += (viewHeight - backImage.getHeight()) / 2 + 1;
        }
        graphics.setColor(10526880);
        graphics.drawRect(x - 1, y - 1, backImage.getWidth() + 2, backImage.getHeight() + 2);
        graphics.drawRect(x, y, backImage.getWidth(), backImage.getHeight());
        graphics.drawImage(backImage, x, y, 20);
    }

    /** 更新可交互项索引数组，确定第一个和最后一个可见可交互项 */
    private void updateVisible() {
        // Rebuilds the focus list in vector order and finds the first and last list positions
        // whose boxes overlap the view. Example: focusable positions 0 to 5 with 2 to 4 on screen
        // give firstVisible 2 and lastVisible 4.
        if (visibleIndexes == null) {
            return;
        }
        int idx = 0;
        firstVisible = -1;
        lastVisible = -1;
        for (int i = 0; i < items.size() && idx < visibleIndexes.length; ++i) {
            TrainInfo2 item = (TrainInfo2) items.elementAt(i);
            // Only elements whose type is 1 enter the focus list.
            if (item.type != 1) continue;
            visibleIndexes[idx] = i;
            ++idx;
            // Overlap is strict: a box whose bottom meets the top edge exactly, or whose top meets
            // the bottom edge, counts as off screen.
            if (item.bottom + scrollOffset <= 0 || item.top + scrollOffset >= viewHeight) continue;
            if (firstVisible == -1) {
                firstVisible = idx - 1;
            } else if (firstVisible > idx - 1) {
                firstVisible = idx - 1;
            }
            if (lastVisible == -1) {
                lastVisible = idx - 1;
            } else if (lastVisible < idx - 1) {
                lastVisible = idx - 1;
            }
        }
        // visibleCount counts every focusable element, not only those on screen.
        visibleCount = idx;
    }

    /** 判断视图是否处于页面顶部 */
    public final boolean isAtTop() {
        boolean atTop = false;
        // True at scroll 0 with no focus or focus on the first position.
        if (scrollOffset == 0 && selected <= 0) {
            atTop = true;
        }
        return atTop;
    }

    /** 获取指定索引元素的类型 */
    private int getItemType(int index) {
        // Out-of-range indexes, including -1 for the first element's predecessor, give -1.
        if (items == null || items.size() <= index || index < 0) {
            return -1;
        }
        return ((TrainInfo2) items.elementAt(index)).serial;
    }

    /**
     * 处理方向键。
     * 上/下移动选中的项，不足时滚动页面；
     * 左/右按页滚动。
     *
     * @param keyCode 键码
     */
    public final void handleKey(int keyCode) {
        // Each branch accepts either a mapped action from the canvas or a raw key code.
        int action = canvas.mapKeyCode(keyCode);
        // Up: scrolling steps are two default line heights and scrollOffset stays at or below 0.
        // Example: with a 20 pixel line, offset -30 becomes 0 and -100 becomes -60.
        if (action == 1 || keyCode == 50) {
            if (visibleCount == 0 || firstVisible == -1) {
                if (scrollOffset + defaultLineHeight * 2 < 0) {
                    scrollOffset += defaultLineHeight * 2;
                } else {
                    scrollOffset = 0;
                }
            } else if (selected > lastVisible || selected < firstVisible) {
                if (selected < firstVisible) {
                    scrollOffset += defaultLineHeight * 2;
                    if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                }
                selected = lastVisible;
            } else if (selected == firstVisible) {
                if (scrollOffset + defaultLineHeight * 2 < 0) {
                    scrollOffset += defaultLineHeight * 2;
                } else {
                    scrollOffset = 0;
                }
            } else {
                --selected;
                if (selected < 0) {
                    selected = 0;
                    if (scrollOffset + defaultLineHeight * 2 < 0) {
                        scrollOffset += defaultLineHeight * 2;
                        return;
                    }
                    scrollOffset = 0;
                    return;
                }
                // Focus that moved above the visible range also scrolls the page up one step.
                if (selected < firstVisible) {
                    if (scrollOffset + defaultLineHeight * 2 < 0) {
                        scrollOffset += defaultLineHeight * 2;
                    } else {
                        scrollOffset = 0;
                    }
                }
            }
            // Fixes focus or scroll so the focused element stays reachable after moving up.
            clampScroll(0);
        }
        // This if stands apart from the up branch; the left and right branches hang off it as
        // else-ifs.
        if (action == 6 || keyCode == 56) {
            if (visibleCount == 0 || firstVisible == -1) {
                // The lowest offset is viewHeight - contentHeight, overshot by 2 pixels when
                // reached. Example: content 1000, view 300, offset -680 and a 40 pixel step give
                // -702.
                if (scrollOffset - defaultLineHeight * 2 > -contentHeight + viewHeight) {
                    scrollOffset -= defaultLineHeight * 2;
                } else if (contentHeight > viewHeight) {
                    // Pages no taller than the view do not scroll.
                    scrollOffset = -contentHeight + viewHeight - 2;
                }
            } else if (selected < firstVisible || selected > lastVisible) {
                if (selected > lastVisible) {
                    scrollOffset -= defaultLineHeight * 2;
                }
                selected = firstVisible;
            } else {
                ++selected;
                // Moving past the last visible element holds focus there and scrolls instead, so
                // the next element appears before it gets focus.
                if (selected > lastVisible && selected < visibleCount) {
                    if (selected == lastVisible + 1) {
                        selected = lastVisible;
                    }
                    if (scrollOffset - defaultLineHeight * 2 > -contentHeight + viewHeight) {
                        scrollOffset -= defaultLineHeight * 2;
                    } else if (contentHeight > viewHeight) {
                        scrollOffset = -contentHeight + viewHeight - 2;
                    }
                }
                // Past the end of the list, focus stays on the last element and the page scrolls.
                if (selected == visibleCount) {
                    selected = visibleCount - 1;
                    if (scrollOffset - defaultLineHeight * 2 > -contentHeight + viewHeight) {
                        scrollOffset -= defaultLineHeight * 2;
                    } else if (contentHeight > viewHeight) {
                        scrollOffset = -contentHeight + viewHeight - 2;
                    }
                }
            }
            // Fixes focus or scroll so the focused element stays reachable after moving down.
            clampScroll(1);
        } else if (action == 2 || keyCode == 52) {
            if (scrollOffset + viewHeight - defaultLineHeight * 2 < 0) {
                scrollOffset = scrollOffset + viewHeight - defaultLineHeight * 2;
            } else {
                scrollOffset = 0;
            }
        } else if (action == 5 || keyCode == 54) {
            // Right does nothing when the page is shorter than the view.
            if (contentHeight < viewHeight) {
                return;
            }
            // Pages down by the same step, stopping 2 pixels past the lowest offset.
            if (scrollOffset - viewHeight + defaultLineHeight * 2 > -contentHeight + viewHeight) {
                scrollOffset = scrollOffset - viewHeight + defaultLineHeight * 2;
            } else {
                scrollOffset = -contentHeight + viewHeight - 2;
            }
        }
    }

    /** 处理键盘按键并重绘 */
    public final void keyRepeated(int key) {
        // Handles a repeated key the same way as a press, then asks for a repaint.
        handleKey(key);
        ((javax.microedition.lcdui.Canvas) canvas).repaint();
    }

    /** 激活当前选中项 — 下拉选择框弹出选项菜单 */
    public final boolean activateSelected() {
        // With nothing focused on screen the method returns true; otherwise true means a select's
        // popup was opened.
        TrainInfo2 item = getSelectedItem();
        if (item == null) {
            return true;
        }
        boolean handled = false;
        if (item.serial == 12) {
            Vector options = new Vector();
            for (int i = 0; i < item.stops.size(); ++i) {
                options.addElement(((TrainInfo2) item.stops.elementAt(i)).number);
            }
            // The popup lists every option text and opens 2 pixels below the element; this view is
            // passed as listener, so the choice comes back through handleEvent.
            canvas.infoPanel.show(options, null, item.left, item.bottom + scrollOffset + 2, 1, this);
            handled = true;
        }
        return handled;
    }

    /**
     * 限制滚动偏移量，确保选中项保持可见。
     * @param direction 0 = 上滚，1 = 下滚
     */
    private void clampScroll(int direction) {
        // When selected is not -1, visibleIndexes must already exist.
        if (selected == -1 || selected >= visibleIndexes.length) {
            return;
        }
        TrainInfo2 item = (TrainInfo2) items.elementAt(visibleIndexes[selected]);
        // After moving up: a focused element above the view scrolls the page up one step; one
        // below the view moves focus back until an element fits or position 0 is reached.
        if (direction == 0) {
            if (item.top + scrollOffset < 0) {
                scrollOffset += defaultLineHeight * 2;
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                    return;
                }
            } else if (item.bottom + scrollOffset > viewHeight) {
                while (item.bottom + scrollOffset > viewHeight) {
                    if (selected <= 0) {
                        return;
                    }
                    --selected;
                    item = (TrainInfo2) items.elementAt(visibleIndexes[selected]);
                }
            }
        } else if (item.top + scrollOffset < 0) {
            while (item.top + scrollOffset < 0) {
                if (selected >= visibleCount - 1) {
                    return;
                }
                ++selected;
                item = (TrainInfo2) items.elementAt(visibleIndexes[selected]);
            }
        } else if (item.bottom + scrollOffset > viewHeight) {
            scrollOffset -= defaultLineHeight;
        }
    }

    /**
     * 指针按下事件。
     * 检测是否按在滚动条上、哪个可交互项被命中。
     */
    public final void pointerPressed(int x, int y) {
        // The press point and scroll are kept so pointerDragged can move the content relative to
        // them.
        pressX = x;
        pressY = y;
        pressScroll = scrollOffset;
        pointerHit = false;
        // A press strictly inside the bar column goes only to the scroll bar and leaves focus as
        // it was.
        if (x > bounds[2] && x < bounds[2] + barLeft && y > bounds[1] && y < bounds[3]) {
            scrollBar.onPointerPressed(x, y);
            return;
        }
        // Focusable elements are tested in order and the first hit takes focus; each miss resets
        // selected, so it ends at -1 when nothing is hit.
        for (int i = 0; i < visibleCount; ++i) {
            int itemIndex = visibleIndexes[i];
            TrainInfo2 item = (TrainInfo2) items.elementAt(itemIndex);
            int y0 = item.top + scrollOffset + bounds[1];
            int y1 = item.bottom + scrollOffset + bounds[1];
            if (hitTest(item, x, y)) {
                pointerHit = true;
                selected = i;
                // A hit element cut off at the top is scrolled down until its top meets the area's
                // top. Example: bounds[1] 20 and a top at 5 add 15 to scrollOffset.
                if (y0 < bounds[1]) {
                    scrollOffset -= y0 - bounds[1];
                    break;
                }
                // One cut off at the bottom is scrolled up until its bottom meets the area's
                // bottom.
                if (y1 > bounds[3]) {
                    scrollOffset -= y1 - bounds[3];
                    break;
                }
                break;
            }
            selected = -1;
        }
    }

    /**
     * 检测点是否在可交互项内。
     * 支持单行和多行元素的命中检测。
     */
    private boolean hitTest(TrainInfo2 item, int x, int y) {
        // The line count is estimated from box height with 6 pixels of slack. Example: with a 20
        // pixel line a 20 high box gives 1 line and a 40 high box gives 2.
        int x0 = item.left + bounds[0];
        int x1 = item.right + bounds[0];
        int y0 = item.top + scrollOffset + bounds[1];
        int y1 = item.bottom + scrollOffset + bounds[1];
        boolean hit = false;
        int isMultiLine = 0;
        int lines = (y1 - y0 - 6) / defaultLineHeight + 1;
        if (lines == 1) {
            if (x > x0 && x < x1 && y > y0 && y < y1) {
                hit = true;
            }
        } else {
            // Wrapped text is tested as two parts: the first line from the start x to the area's
            // right edge, and the rest from the area's left edge to the end x. All edges are
            // exclusive.
            int splitY = y0 + defaultLineHeight;
            if (x > x0 && x < bounds[2] && y > y0 && y < splitY) {
                hit = true;
            } else if (x > bounds[0] && x < x1 && y > splitY && y < y1) {
                hit = true;
            }
        }
        return hit;
    }

    /**
     * 指针释放事件。
     *
     * @return 若点击了可交互项返回 true
     */
    public final boolean pointerReleased(int x, int y) {
        // After a drag the offset is pulled back into range. Example: content 1000, view 300 and
        // offset -750 become -700; content shorter than the view returns to 0.
        if (scrollOffset > 0) {
            scrollOffset = 0;
        } else if (scrollOffset + contentHeight < viewHeight) {
            if (viewHeight > contentHeight) {
                scrollOffset = 0;
            } else {
                scrollOffset = viewHeight - contentHeight;
            }
        }
        // The bar is released and a repaint requested before deciding the result.
        scrollBar.onPointerReleased();
        ((javax.microedition.lcdui.Canvas) canvas).repaint();
        if (selected == -1) {
            return false;
        }
        // True only when the press hit a focusable element and the canvas command bar is not
        // stacking.
        if (pointerHit && !canvas.commandBar.stacking) {
            return true;
        }
        return false;
    }

    /**
     * 指针拖动事件 — 拖动视图区域内容滚动，并转发给滚动条。
     */
    public final void pointerDragged(int x, int y) {
        // Dragging scrolls only when the press began inside the text area and the pointer is still
        // inside it vertically. Example: press at y 100 with offset -50, dragged to y 60, gives
        // -90; no clamping happens until release.
        if (pressX > 0 && pressX < bounds[2] && pressY > bounds[1] && pressY < bounds[3] &&
            y > bounds[1] && y < bounds[3]) {
            scrollOffset = y - pressY + pressScroll;
        }
        // The drag is forwarded to the bar whatever the press position.
        scrollBar.onDrag(y);
    }

    /** 从解析器获取文本 */
    public final String getRedirectUrl() {
        // Requires a loaded document.
        return document.getOntimer();
    }

    /**
     * 滚动指定的像素量，偏移较大时重绘。
     */
    public final void scrollBy(int delta) {
        // A positive delta moves the content up by lowering scrollOffset; this method does not
        // clamp it.
        if (delta == 0) {
            return;
        }
        // Deltas above 9999 only trigger a repaint and leave the offset unchanged.
        if (delta > 9999) {
            ((javax.microedition.lcdui.Canvas) canvas).repaint();
            return;
        }
        scrollOffset -= delta;
        // A repaint is requested only for moves larger than one default line; smaller moves appear
        // on the next repaint.
        if (delta > defaultLineHeight || delta < -defaultLineHeight) {
            ((javax.microedition.lcdui.Canvas) canvas).repaint();
        }
    }

    /** FormListener — 表单事件标志（空实现） */
    public final void setFlag(int flag, boolean value) {
    }

    /**
     * FormListener — 处理表单事件。
     * 事件 1：从弹出菜单选择选项，更新对应元素的值。
     */
    public final void handleEvent(int eventId, Object[] args) {
        // Event 1 stores the parsed option index from the popup in price; this relies on the
        // focused select still lying fully in view so getSelectedItem returns it.
        if (eventId == 1) {
            TrainInfo2 item = getSelectedItem();
            item.price = StringUtil.parseInt(args[0].toString());
        }
    }
}
