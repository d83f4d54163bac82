/*
 * Full-screen MIDP canvas that paints the midlet's current screen, layers optional overlays on top
 * of it, and routes key and pointer input to whichever layer is in front. The flags menuVisible,
 * listPanelVisible, gridPanelVisible and infoPanelVisible decide both what is painted and who gets
 * input. The CommandBar takes soft-key input and is painted last. The static contentArea is the
 * strip between a top and a bottom band, each one soft-key bar high, and is recomputed when the
 * size changes. The constructor leaves commandBar, menu and the panels null; initComponents
 * creates them, and the key, pointer and menu calls use them without null checks.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
    public Eu169MIDlet midlet;
    public boolean menuVisible;
    public CommandBar commandBar;
    public NestedMenu menu;
    public InfoPanel listPanel;
    public TextPanel gridPanel;
    public boolean listPanelVisible;
    public boolean gridPanelVisible;
    public PopupMenu infoPanel;
    public boolean infoPanelVisible;
    /**
     * Set when a press lands in the bottom soft-key strip. The matching release then goes to the
     * command bar wherever the pointer ends up.
     */
    private boolean pointerInSoftBar;
    /**
     * Small system font (size 8 is SIZE_SMALL), which lets the static getDefaultSoftKeyBarHeight
     * work without an instance.
     */
    public static Font defaultFont = Font.getFont(0, 0, 8);
    /**
     * Its height, plus 4, sets the soft-key bar height and so the contentArea insets.
     */
    public javax.microedition.lcdui.Font font;
    public int itemPadding;
    /**
     * Static, so every canvas shares one rectangle. getContentArea hands out copies of it.
     */
    public static Rect contentArea;
    public int backgroundColor;
    public int foregroundColor;
    /**
     * Last size seen. sizeChanged uses it to ignore notifications that repeat an unchanged size.
     */
    private int lastWidth;
    private int lastHeight;

    /**
     * Full-screen mode is set before contentArea is computed, so the size includes the whole
     * screen. Example: a 16-pixel font gives a 20-pixel bar, and a 240x320 screen yields a content
     * area of (0, 20, 240, 280).
     */
    public GameCanvas(Eu169MIDlet midlet) throws IOException {
        this.font = Font.getFont(0, 0, 0);
        this.midlet = midlet;
        this.menuVisible = false;
        this.listPanelVisible = false;
        setFullScreenMode(true);
        contentArea = new Rect(0, getSoftKeyBarHeight(), getWidth(), getHeight() - (getSoftKeyBarHeight() * 2));
        initColors();
        this.lastWidth = getWidth();
        this.lastHeight = getHeight();
    }

    private void initColors() {
        this.backgroundColor = 16419996;
        this.foregroundColor = 16591214;
    }

    /**
     * Creates the command bar and overlays, then picks row padding: 16 on touch screens, otherwise
     * 10 when wider than 180 pixels, otherwise 6.
     */
    public final void initComponents() {
        this.commandBar = new CommandBar(this.midlet);
        this.menu = new NestedMenu(this.midlet);
        this.listPanel = new InfoPanel(this);
        this.gridPanel = new TextPanel(this);
        this.infoPanel = new PopupMenu(this);
        this.pointerInSoftBar = false;

        if (hasPointerEvents()) {
            this.itemPadding = 16;
        } else if (getWidth() > 180) {
            this.itemPadding = 10;
        } else {
            this.itemPadding = 6;
        }
    }

    /**
     * Full-screen mode is reasserted even when the size is unchanged. On a real change,
     * contentArea gets new bounds. Then onPause receives the new height on the current screen, on
     * the main controller (unless the current screen's id is 2) and on every stacked screen, and
     * the command bar is laid out again.
     */
    public final void sizeChanged(int w, int h) {
        setFullScreenMode(true);
        if (this.lastWidth == w && this.lastHeight == h) {
            return;
        }
        this.lastWidth = w;
        this.lastHeight = h;
        contentArea.setBounds(0, getSoftKeyBarHeight(), getWidth(), getHeight() - (getSoftKeyBarHeight() * 2));
        if (this.midlet.currentScreen != null) {
            this.midlet.currentScreen.onPause(h);
            if (this.midlet.currentScreen.getScreenId() != 2 && this.midlet.mainController != null) {
                this.midlet.mainController.onPause(h);
            }
        }

        Vector screens = this.midlet.screenStack;
        if (screens != null && screens.size() > 0) {
            for (int i = 0; i < screens.size(); i++) {
                ((ScreenListener) screens.elementAt(i)).onPause(h);
            }
        }
        if (this.commandBar != null) {
            this.commandBar.layout();
        }
        repaint();
    }

    /**
     * Returns a fresh copy, so callers can change their rectangle without moving the shared
     * contentArea.
     */
    public static Rect getContentArea() {
        return new Rect(contentArea.x, contentArea.y, contentArea.width, contentArea.height);
    }

    /**
     * Later layers cover earlier ones. The order is current screen, menu, list panel, grid panel,
     * info panel and, outside the startup screen, the command bar. On the startup screen, the
     * overlays are painted without null checks and no command bar is drawn.
     */
    public final void paint(Graphics g) {
        setFullScreenMode(true);
        if (this.midlet.currentScreen == this.midlet.startupScreen) {
            this.midlet.currentScreen.paint(g);
            if (this.menuVisible) {
                this.menu.paint(g);
            }
            if (this.listPanelVisible) {
                this.listPanel.paint(g);
            }
            if (this.gridPanelVisible) {
                this.gridPanel.paint(g);
            }
            if (this.infoPanelVisible) {
                this.infoPanel.paint(g);
            }
        } else {
            if (this.midlet.currentScreen != null) {
                this.midlet.currentScreen.paint(g);
            }
            if (this.menuVisible && this.menu != null) {
                this.menu.paint(g);
            }
            if (this.listPanelVisible && this.listPanel != null) {
                this.listPanel.paint(g);
            }
            if (this.gridPanelVisible && this.gridPanel != null) {
                this.gridPanel.paint(g);
            }
            if (this.infoPanelVisible) {
                this.infoPanel.paint(g);
            }
            if (this.commandBar != null) {
                this.commandBar.paint(g);
            }
        }
    }

    /**
     * Showing the menu saves the bar's commands with pushState and shows select and return. Hiding
     * it restores them with popState, so each true call should be matched by one false call.
     * menu.layout also resets the selection to the first entry every time the menu opens.
     */
    public final void setMenuVisible(boolean visible) {
        if (visible) {
            this.commandBar.pushState();
            this.commandBar.setCommands(this.midlet.menus.selectCommand, null, this.midlet.menus.returnCommand);
            this.menu.layout();
        } else {
            this.commandBar.popState();
        }
        this.menuVisible = visible;
        repaint();
    }

    /**
     * Uses the same push/pop pairing as setMenuVisible. While the mode is on, only the cancel
     * command shows and the bar is in progress mode.
     */
    public final void setSelectionMode(boolean selectionMode) {
        if (selectionMode) {
            this.commandBar.pushState();
            this.commandBar.setCommands(null, null, this.midlet.menus.cancelCommand2);
            this.commandBar.setProgressMode(selectionMode);
        } else {
            this.commandBar.popState();
            this.commandBar.setProgressMode(selectionMode);
        }
        repaint();
    }

    /**
     * Font height plus a 4-pixel margin.
     */
    public final int getSoftKeyBarHeight() {
        return this.font.getHeight() + 4;
    }

    public static int getDefaultSoftKeyBarHeight() {
        return defaultFont.getHeight() + 4;
    }

    /**
     * Sleeps 10 ms before dispatching. An interrupt is only printed, and the key is still
     * dispatched.
     */
    public final void keyPressed(int keyCode) {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        dispatchKey(keyCode);
    }

    /**
     * Soft keys always go to the command bar. Otherwise the key goes to the first visible overlay
     * in the order list, grid, menu, info, which differs from the paint order.
     */
    private void dispatchKey(int keyCode) {
        int gameAction = mapKeyCode(keyCode);
        // soft keys, or keypad 1/3 standing in for them
        if (gameAction == 1000 || gameAction == 1001 || keyCode == 49 || keyCode == 51) {
            this.commandBar.handleKey(keyCode);
        } else if (this.listPanelVisible) {
            this.listPanel.handleKey(keyCode);
        } else if (this.gridPanelVisible) {
            this.gridPanel.onKeyPressed(keyCode);
        } else if (this.menuVisible) {
            this.menu.handleKey(keyCode);
        } else if (this.infoPanelVisible) {
            this.infoPanel.onKey(keyCode);
        } else if (!this.commandBar.stacking || (gameAction != 8 && keyCode != 53)) {
            if (this.midlet.currentScreen != null) {
                this.midlet.currentScreen.onKeyPressed(keyCode);
            }
        }
    }

    /**
     * Soft-key releases clear the command bar's pressed look; any other release only repaints.
     */
    public final void keyReleased(int keyCode) {
        int gameAction = mapKeyCode(keyCode);
        if (gameAction == 1000 || gameAction == 1001 || keyCode == 49 || keyCode == 51) {
            this.commandBar.resetPressState();
        } else {
            repaint();
        }
    }

    /**
     * After the same 10 ms pause, a repeat is forwarded to the current screen as onKeyReleased.
     */
    public final void keyRepeated(int keyCode) {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if (this.midlet.currentScreen != null) {
            this.midlet.currentScreen.onKeyReleased(keyCode);
        }
    }

    // Maps a key code to its game action; 1000 and 1001 stand for the left and right soft keys.
    public final int mapKeyCode(int code) {
        String name = null;
        int ga = getGameAction(code);
        try {
            // getKeyName may throw for a code the device does not know. The failure is ignored and
            // the game action stands.
            name = getKeyName(code);
        } catch (Exception e) {
        }
        // Names are compared in lower case. A name containing "soft" becomes 1000 if it ends in 1
        // or starts with "left", and 1001 if it ends in 2 or 4 or starts with "right". Example:
        // "Soft1" gives "soft1", which ends in '1' and so becomes 1000.
        if (name != null) {
            String name2 = name.toLowerCase();
            if (name2.equals("sk2(left)")) {
                ga = 1000;
            } else if (name2.equals("sk2(right)")) {
                ga = 1001;
            } else if (name2.indexOf("soft") >= 0) {
                if (name2.charAt(name2.length() - 1) == '1' || name2.startsWith("left")) {
                    ga = 1000;
                } else if (name2.charAt(name2.length() - 1) == '2' || name2.startsWith("right") || name2.charAt(name2.length() - 1) == '4') {
                    ga = 1001;
                }
            }
        }
        // Raw codes -6 and -7 count as the left and right soft keys only when no game action was
        // found for them.
        if (ga == 0) {
            if (code == -6) {
                ga = 1000;
            }
            if (code == -7) {
                ga = 1001;
            }
        }
        return ga;
    }

    /**
     * Each visibility setter only flips its flag and repaints; the command bar's commands are left
     * as they are.
     */
    public final void setListPanelVisible(boolean visible) {
        this.listPanelVisible = visible;
        repaint();
    }

    public final void setGridPanelVisible(boolean visible) {
        this.gridPanelVisible = visible;
        repaint();
    }

    public final void setInfoPanelVisible(boolean visible) {
        this.infoPanelVisible = visible;
        repaint();
    }

    /**
     * A press counts as a soft-bar press when it lies strictly between height minus bar height
     * plus 1 and height; with 320 and 20, that is y from 302 to 319. Other presses go to the menu,
     * then the list, grid and info panels, then the current screen. The list and grid panels
     * receive presses through handleDrag and onPointerDragged.
     */
    public final void pointerPressed(int px, int py) {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        if (py > getHeight() - getSoftKeyBarHeight() + 1 && py < getHeight()) {
            this.pointerInSoftBar = true;
            this.commandBar.handlePointer(px);
        } else if (this.menuVisible) {
            this.menu.handlePointer(px, py);
        } else if (this.listPanelVisible) {
            this.listPanel.handleDrag(px, py);
        } else if (this.gridPanelVisible) {
            this.gridPanel.onPointerDragged(px, py);
        } else if (this.infoPanelVisible) {
            this.infoPanel.onPointerPressed(px, py);
        } else {
            this.midlet.currentScreen.onPointerPressed(px, py);
        }
    }

    /**
     * Drags inside the soft-key strip, or while the menu is open, are dropped. The panels receive
     * drags through handlePress, onPointerPressed and pointerReleased.
     */
    public final void pointerDragged(int x, int y) {
        if (y > getHeight() - getSoftKeyBarHeight() + 1 && y < getHeight()) {
            return;
        }
        if (this.menuVisible) {
            return;
        }
        if (this.listPanelVisible) {
            this.listPanel.handlePress(x, y);
        } else if (this.gridPanelVisible) {
            this.gridPanel.onPointerPressed(x, y);
        } else if (this.infoPanelVisible) {
            this.infoPanel.pointerReleased(x, y);
        } else {
            this.midlet.currentScreen.onPointerDragged(x, y);
        }
    }

    /**
     * Pauses 10 ms, like the other input handlers.
     */
    public final void pointerReleased(int x, int y) {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        dispatchPointerRelease(x, y);
    }

    /**
     * After a soft-bar press, the release always goes to the command bar and clears the flag.
     * Otherwise the menu may fire its highlighted row, and the info panel receives the release
     * through pointerDragged.
     */
    private void dispatchPointerRelease(int x, int y) {
        if (this.pointerInSoftBar) {
            this.pointerInSoftBar = false;
            this.commandBar.resetPressStateRepaint();
        } else if (this.menuVisible) {
            this.menu.onPointerReleased();
        } else if (this.listPanelVisible) {
            this.listPanel.handleRelease(x, y);
        } else if (this.gridPanelVisible) {
            this.gridPanel.onPointerReleased(x, y);
        } else if (this.infoPanelVisible) {
            this.infoPanel.pointerDragged(x, y);
        } else {
            this.midlet.currentScreen.onPointerReleased(x, y);
        }
    }
}
