/*
 * Turns pointer drags inside a rectangular area into scroll movement. A press inside the area
 * starts a drag. Each drag event then reports the vertical movement since the last event to the
 * ScrollListener and, while a TableView is attached, the horizontal movement to it. A release ends
 * the drag. Apart from the pointer and bounds methods, its Panel methods do nothing and return
 * false or null.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 用手指拖动来滚动
 **/
public final class DragScroller implements Panel {
    private ScrollListener listener;
    private int originX;
    private int originY;
    private int areaWidth;
    private int areaHeight;
    public GameCanvas canvas;
    private int lastX;
    private int lastY;
    public boolean dragging;

    public TableView dragChild;

    public DragScroller(ScrollListener listener,
                        GameCanvas canvas,
                        int originX, int originY, int areaWidth, int areaHeight) {
        this.listener = null;
        this.dragChild = null;
        this.originX = originX;
        this.originY = originY;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;

        this.lastX = 0;
        this.lastY = 0;
        this.dragging = false;
        this.listener = listener;
        this.canvas = canvas;
    }
    /**
     * Edges are inclusive: a point at originX + areaWidth still counts as inside.
     */
    private boolean contains(int x, int y) {
        if (x >= this.originX && x <= this.originX + this.areaWidth) {
            if (y >= this.originY && y <= this.originY + this.areaHeight) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }
    public final Rect getOverlay() {
        return null;
    }
    public final boolean isPressed() {
        return false;
    }
    public final Rect getViewport() {
        return null;
    }
    public final void layout() {
    }
    public final boolean isReady() {
        return false;
    }
    public final boolean onKey(int key) {
        return false;
    }
    public final ScrollBar getScrollState() {
        return null;
    }
    public final Rect paint(Graphics graphics) {
        return null;
    }
    public final boolean pointerDragged(int x, int y) {
        // The delta is lastY minus y, so moving the finger up from 100 to 80 reports +20, which
        // ScrollListener treats as scrolling down.
        if (this.dragging) {
            //滚动组件
            this.listener.scrollBy(-y + this.lastY);
            //上一个Y坐标值
            this.lastY = y;
            // Horizontal movement is passed on only while a child is attached, and lastX advances
            // only then.
            if (this.dragChild != null) {
                //左右拖动
                this.dragChild.scrollColumns(0, -x + this.lastX);
                //上一个X坐标值
                this.lastX = x;
            }

            ((Canvas)this.canvas).repaint();
        }

        // Always returns false, so callers never treat the drag as consumed.
        return false;
    }
    public final boolean onPointerPressed(int x, int y) {
        // A press outside the area clears dragging, so later drag events are ignored until a press
        // lands inside.
        this.dragging = this.contains(x, y);
        if (this.dragging) {
            this.lastX = x;
            this.lastY = y;
        }

        return false;
    }
    /**
     * Called on release; it resets the tracked position and always returns false.
     */
    public final boolean clearDrag() {
        this.lastX = 0;
        this.lastY = 0;
        this.dragging = false;
        return false;
    }
    public final void setPressed(boolean pressed) {
    }
    public final void setViewport(Rect viewport) {
    }
    public final void setBounds(int x, int y, int width, int height) {
        this.originX = x;
        this.originY = y;
        this.areaWidth = width;
        this.areaHeight = height;
    }
}
