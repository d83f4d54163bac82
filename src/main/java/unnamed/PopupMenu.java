/*
 * A popup list panel that draws an optional title band over a SelectList of strings. show stores
 * the entries, position, title and callback, then calls layout. layout sizes the box, builds the
 * list, saves the command bar state and puts up OK and Cancel commands. Keys and pointer events
 * are passed to the list. confirmSelection restores the command bar and reports the chosen index
 * to the callback as a string.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PopupMenu implements Panel {
   private GameCanvas screen;
   private Rect topMenu;
   private Rect items;
   private SelectList list;
   private FormListener callback;
   private ScrollBar scrollBar;
   private Font font;
   private Vector entries;
   private String title;
   private int posX;
   private int posY;
   private int width;
   private int height;
   private int callbackId;
   /**
    * Pressed flag, read and set through isPressed and setPressed and kept apart from the popup's
    * layout.
    */
   private boolean visible;
   private boolean active;
   /**
    * Set to true by show. While it is false, layout docks the popup at the bottom at full width.
    */
   private boolean initialized;

   public PopupMenu(GameCanvas screen) {
      this.screen = screen;
      this.items = new Rect();
      this.scrollBar = new ScrollBar();
      this.font = GameCanvas.defaultFont;
      this.initialized = false;
   }

   public final Rect getOverlay() {
      return this.items;
   }

   public final boolean isPressed() {
      return this.visible;
   }

   public final Rect getViewport() {
      return this.topMenu;
   }

   /**
    * With null or no entries the popup is marked inactive and nothing is built. When initialized is
    * false it docks at the bottom at full width; otherwise it opens at the given x and y.
    */
   public final void layout() {
      if (this.entries != null && this.entries.size() > 0) {
         int maxItems;
         if (!this.initialized) {
            // docked above the soft key bar, full width
            if (this.title != null) {
               // Row count is three quarters of the screen height divided by the row height,
               // capped at the number of entries. For example, height 320 and rows of 20 give 12
               // rows, and 5 entries give 5.
               maxItems = this.screen.getHeight() * 3 / 4;
               maxItems /= GameCanvas.getDefaultSoftKeyBarHeight();
               if (this.entries.size() <= maxItems) {
                  maxItems = this.entries.size();
               }

               // Puts the box just above two soft key bar heights at the bottom. For example,
               // screen 320, bar 20, row 20 and 5 rows give posY = 320 - 40 - 100 + 20 = 200 and
               // height 100.
               this.posY = this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - GameCanvas.getDefaultSoftKeyBarHeight() * maxItems + GameCanvas.getDefaultSoftKeyBarHeight();
               this.width = this.screen.getWidth();
               this.height = GameCanvas.getDefaultSoftKeyBarHeight() * maxItems;
               // With a title, the list starts one row lower and is one row shorter, leaving the
               // top row for the title band.
               this.list = new SelectList(this.screen, this.posX, this.posY + GameCanvas.getDefaultSoftKeyBarHeight(), this.width, this.height - GameCanvas.getDefaultSoftKeyBarHeight(), 1);
            } else {
               maxItems = this.screen.getHeight() * 3 / 4;
               maxItems /= GameCanvas.getDefaultSoftKeyBarHeight();
               if (this.entries.size() <= maxItems) {
                  maxItems = this.entries.size();
               }

               this.posY = this.screen.getHeight() - this.screen.getSoftKeyBarHeight() * 2 - GameCanvas.getDefaultSoftKeyBarHeight() * maxItems + GameCanvas.getDefaultSoftKeyBarHeight();
               this.width = this.screen.getWidth();
               this.height = GameCanvas.getDefaultSoftKeyBarHeight() * maxItems;
               this.list = new SelectList(this.screen, this.posX, this.posY, this.width, this.height, 1);
            }
         } else {
            // placed at the given position, kept inside the screen
            if (this.posX + this.width > this.screen.getWidth()) {
               this.posX = this.screen.getWidth() - this.width - this.screen.itemPadding;
            }

            if (this.posY + this.height > this.screen.getHeight() - this.screen.getSoftKeyBarHeight()) {
               this.posY = this.screen.getHeight() - this.height - this.screen.getSoftKeyBarHeight();
            }

            if (this.title != null) {
               // A placed popup uses up to two thirds of the screen height and three quarters of
               // its width.
               maxItems = this.screen.getHeight() * 2 / 3;
               maxItems /= GameCanvas.getDefaultSoftKeyBarHeight();
               if (this.entries.size() <= maxItems) {
                  maxItems = this.entries.size();
               }

               // The horizontal clamp keeps itemPadding to the right edge. The vertical clamp
               // keeps the bottom just above the soft key bar.
               this.width = this.screen.getWidth() / 4 * 3;
               this.height = GameCanvas.getDefaultSoftKeyBarHeight() * maxItems;
               if (this.posX + this.width > this.screen.getWidth()) {
                  this.posX = this.screen.getWidth() - this.width - this.screen.itemPadding;
               }

               if (this.posY + this.height > this.screen.getHeight() - this.screen.getSoftKeyBarHeight()) {
                  this.posY = this.screen.getHeight() - this.height - this.screen.getSoftKeyBarHeight();
               }

               this.list = new SelectList(this.screen, this.posX, this.posY + GameCanvas.getDefaultSoftKeyBarHeight(), this.width, this.height - GameCanvas.getDefaultSoftKeyBarHeight(), 1);
            } else {
               maxItems = this.screen.getHeight() * 2 / 3;
               maxItems /= GameCanvas.getDefaultSoftKeyBarHeight();
               if (this.entries.size() <= maxItems) {
                  maxItems = this.entries.size();
               }

               this.width = this.screen.getWidth() * 3 / 4;
               this.height = GameCanvas.getDefaultSoftKeyBarHeight() * maxItems;
               if (this.posX + this.width > this.screen.getWidth()) {
                  this.posX = this.screen.getWidth() - this.width - this.screen.itemPadding;
               }

               if (this.posY + this.height > this.screen.getHeight() - this.screen.getSoftKeyBarHeight()) {
                  this.posY = this.screen.getHeight() - this.height - this.screen.getSoftKeyBarHeight();
               }

               this.list = new SelectList(this.screen, this.posX, this.posY, this.width, this.height, 1);
            }
         }

         // The list reports back to this popup, and the commands shown are the popup's own until
         // confirmSelection restores them.
         this.list.setItemsScrollable(this.entries, false, true);
         this.list.layout();
         this.list.active = true;
         this.list.listener = this;
         // The saved commands are put back by popState in confirmSelection, so each layout
         // must be followed by a confirm.
         this.screen.commandBar.pushState();
         this.screen.commandBar.setCommands(this.screen.midlet.menus.okCommand, (String)null, this.screen.midlet.menus.cancelCommand2);
         this.screen.setInfoPanelVisible(true);
      } else {
         // With no entries nothing is built, no commands change and list keeps its earlier value.
         this.active = false;
      }
   }

   public final boolean isReady() {
      return this.active;
   }

   public final boolean onKey(int keyCode) {
      int action;
      // Action values 1, 2, 5, 6 and 8 match the Canvas game actions UP, LEFT, RIGHT, DOWN and
      // FIRE. Key codes 49 to 56 are KEY_NUM1 to KEY_NUM8. FIRE, 5, 1 and action 1000 confirm; the
      // directions and 2, 4, 6, 8 move the list. The method always returns false.
      if ((action = this.screen.mapKeyCode(keyCode)) == 8 || keyCode == 53) {
         this.confirmSelection();
      } else if (action == 1 || action == 6 || action == 2 || action == 5 || keyCode == 50 || keyCode == 56 || keyCode == 52 || keyCode == 54) {
         this.list.onKey(keyCode);
         ((Canvas)this.screen).repaint();
      } else if (action == 1000 || keyCode == 49) {
         this.confirmSelection();
      }

      return false;
   }

   /**
    * Restores the commands saved by layout and hides the info panel before notifying the callback.
    * An index of -1 means no row is selected.
    */
   public final void confirmSelection() {
      this.screen.commandBar.popState();
      this.screen.setInfoPanelVisible(false);
      int selectedIndex;
      if ((selectedIndex = this.list.getSelectedIndex()) == -1) {
         System.out.println("-----------点击更多------------");
      } else {
         String str = (String)this.list.items.elementAt(selectedIndex);
         System.out.println((new StringBuffer("-----------")).append(str).append("------------").toString());
      }

      if (this.callback != null) {
         // The index is sent as a decimal string in a one-element array. For example, row 2 gives
         // {"2"} and no selection gives {"-1"}.
         Object[] dt = new Object[]{(new StringBuffer(String.valueOf(selectedIndex))).toString()};
         this.callback.handleEvent(this.callbackId, dt);
      }

   }

   public final ScrollBar getScrollState() {
      return this.scrollBar;
   }

   /**
    * The title band is one soft key bar high with rounded corners, and the title is centred in it.
    * Always returns null.
    */
   public final Rect paint(Graphics g) {
      if (this.title != null) {
         g.setColor(7445212);
         g.fillRoundRect(this.posX, this.posY, this.width, this.screen.getSoftKeyBarHeight(), 10, 10);
         g.setColor(0);
         g.drawRoundRect(this.posX, this.posY, this.width, this.screen.getSoftKeyBarHeight(), 10, 10);
         g.setColor(16763904);
         // The body starts 3 pixels above the bottom of the title band so it covers the band's
         // lower rounded corners.
         g.fillRect(this.posX, this.posY + this.screen.getSoftKeyBarHeight() - 3, this.width, this.height - this.screen.getSoftKeyBarHeight() + 3);
         g.setColor(0);
         g.drawRect(this.posX, this.posY + this.screen.getSoftKeyBarHeight() - 3, this.width, this.height - this.screen.getSoftKeyBarHeight() + 3);
         g.setFont(this.font);
         g.setColor(0);
         int tx = this.posX + (this.width - this.font.stringWidth(this.title)) / 2;
         int ty = this.posY + (this.screen.getSoftKeyBarHeight() - this.font.getHeight()) / 2;
         // Anchor 20 is Graphics.TOP | LEFT, so tx and ty are the text's top-left corner.
         g.drawString(this.title, tx, ty, 20);
      } else {
         g.setColor(16763904);
         g.fillRect(this.posX, this.posY, this.width, this.height);
         g.setColor(0);
         g.drawRect(this.posX, this.posY, this.width, this.height);
      }

      this.list.paint(g);
      return null;
   }

   public final boolean pointerReleased(int x, int y) {
      this.list.dragScrollBar(x, y);
      ((Canvas)this.screen).repaint();
      return false;
   }

   public final boolean onPointerPressed(int x, int y) {
      this.list.onPointerPressed(x, y);
      ((Canvas)this.screen).repaint();
      return false;
   }

   public final boolean pointerDragged(int x, int y) {
      this.list.handlePointerReleased(x, y);
      ((Canvas)this.screen).repaint();
      return false;
   }

   public final void setPressed(boolean pressed) {
      this.visible = pressed;
   }

   public final void setViewport(Rect vp) {
      this.topMenu = vp;
   }

   /**
    * Always selects the positioned layout. The x and y given may be moved to keep the box on
    * screen.
    */
   public final void show(Vector list, String title, int x, int y, int opid, FormListener listener) {
      this.initialized = true;
      this.entries = list;
      this.title = title;
      this.posX = x;
      this.posY = y;
      this.callbackId = opid;
      this.callback = listener;
      this.layout();
   }
}
