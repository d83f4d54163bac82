/*
 * Contract for paintable input panels: painting, layout, key and touch handling, pressed state,
 * viewport, readiness and scroll state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Panel {

  Rect paint(Graphics g);

  void layout();

  boolean onKey(int keyCode);

  boolean onPointerPressed(int touchX, int touchY);

  void setPressed(boolean touched);

  boolean isPressed();

  void setViewport(Rect viewport);

  Rect getViewport();

  boolean isReady();

  ScrollBar getScrollState();

  Rect getOverlay();
}
