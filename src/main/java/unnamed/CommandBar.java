/*
 * Draws and drives a soft-key bar along the bottom of the canvas, with a left command, an optional
 * centre title and a right command. Setters store commands and title and then call layout, which
 * caches the text positions that paint uses. In stacking (progress) mode the setters push onto the
 * history Vector instead, and paint shows a progress bar with a caption. pushState and popState
 * save and restore (left, right, title) triples so panels can take over the bar and hand it back.
 * Key input goes through handleKey, which closes open panels or passes the command id to the
 * midlet's current screen. Pointer taps are turned into the '1' and '3' key codes.
 */
package unnamed;

import eu169.midlet.Eu169MIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CommandBar {
    private String title = null;
    private Eu169MIDlet midlet;
    private GameCanvas canvas;
    private Font font;
    private Listing leftCommand = null;
    private Listing rightCommand = null;
    /**
     * Top y shared by all labels, set by layout so text is vertically centred in the bar.
     */
    private int textY;
    private int titleX;
    private int rightX;
    /**
     * Width of the wider of the two labels plus 2; paintProgress shortens the bar by this amount
     * so the right label stays clear.
     */
    private int softkeyWidth;
    /**
     * Press flags set by handleKey; paintLabels draws the matching label offset by 2 pixels and
     * clears the flag, so the pressed look lasts for one paint.
     */
    private boolean pressedCancel;
    private boolean pressedTitle;
    private boolean pressedOK;
    /**
     * When true, the setters push onto history instead of changing what is shown, and paint draws
     * the progress view.
     */
    public boolean stacking;
    private int progress;
    private String caption;
    /**
     * Flat stack of triples pushed in the order left, right, title; size()/3 is the number of
     * saved states.
     */
    private Vector history;

    /**
     * Reads the canvas from the midlet, so the midlet's canvas must already exist when the bar is
     * built.
     */
    public CommandBar(final Eu169MIDlet eu169MIDlet) {
        this.midlet = eu169MIDlet;
        this.canvas = eu169MIDlet.canvas;
        this.font = GameCanvas.defaultFont;
        this.pressedTitle = false;
        this.pressedOK = false;
        this.pressedCancel = false;
        this.history = new Vector();
    }

    /**
     * In stacking mode the pair is saved with the current title as a new history triple and the
     * visible commands stay unchanged; layout still runs on the visible ones.
     */
    public final void setCommands(final Listing leftCommand, final Listing rightCommand) {
        if (this.stacking) {
            this.history.addElement(leftCommand);
            this.history.addElement(rightCommand);
            this.history.addElement(this.title);
        } else {
            this.leftCommand = leftCommand;
            this.rightCommand = rightCommand;
        }
        this.layout();
    }

    /**
     * In stacking mode only the title of the top saved triple is replaced, and nothing happens if
     * history holds no full triple.
     */
    public final void setCenterLabel(final String title) {
        if (this.stacking) {
            if (this.history.size() / 3 > 0) {
                this.history.removeElementAt(this.history.size() - 1);
                this.history.addElement(title);
            }
        } else {
            this.title = title;
        }
        this.layout();
    }

    /**
     * Same as the two-argument form, but the given title goes into the triple or onto the bar
     * instead of the current title.
     */
    public final void setCommands(final Listing leftCommand, final String title, final Listing rightCommand) {
        if (this.stacking) {
            this.history.addElement(leftCommand);
            this.history.addElement(rightCommand);
            this.history.addElement(title);
        } else {
            this.leftCommand = leftCommand;
            this.rightCommand = rightCommand;
            this.title = title;
        }
        this.layout();
    }

    /**
     * Renames the current Listing objects in place, so any other holder of the same Listing sees
     * the new label. The title is set even in stacking mode.
     */
    public final void setLabels(final String label, final String title, final String label2) {
        if (this.leftCommand != null) {
            this.leftCommand.label = label;
        }
        if (this.rightCommand != null) {
            this.rightCommand.label = label2;
        }
        this.title = title;
        this.layout();
    }

    public final void pushState() {
        this.history.addElement(this.leftCommand);
        this.history.addElement(this.rightCommand);
        this.history.addElement(this.title);
    }

    /**
     * Pops in the reverse of push order: title, then right, then left. With fewer than three
     * elements nothing is restored, but layout still runs.
     */
    public final void popState() {
        if (this.history.size() / 3 > 0) {
            this.title = (String)this.history.elementAt(this.history.size() - 1);
            this.history.removeElementAt(this.history.size() - 1);
            this.rightCommand = (Listing)this.history.elementAt(this.history.size() - 1);
            this.history.removeElementAt(this.history.size() - 1);
            this.leftCommand = (Listing)this.history.elementAt(this.history.size() - 1);
            this.history.removeElementAt(this.history.size() - 1);
        }
        this.layout();
    }

    /**
     * Flags are cleared first so only the key handled now is drawn pressed. On the right key, open
     * overlays take precedence in this order: menu, list panel, grid panel, info panel. The right
     * command reaches the screen only when none of these is visible. On the left key, the left
     * command's id decides between opening the menu, acting on a panel, closing the grid panel, or
     * passing the key to the menu or screen.
     */
    public final void handleKey(final int keyCode) {
        final int mapKeyCode = this.canvas.mapKeyCode(keyCode);
        this.pressedTitle = false;
        this.pressedOK = false;
        this.pressedCancel = false;
        // left soft key or '1' triggers the left command, right soft key or '3' the right one
        if (mapKeyCode != 1000 && keyCode != 49) {
            if (mapKeyCode != 1001 && keyCode != 51) {
                return;
            }
            // Right side: the OK flag is set and a repaint is requested before any action runs.
            this.pressedOK = true;
            ((Canvas)this.canvas).repaint();
            if (this.canvas.menuVisible) {
                this.canvas.setMenuVisible(false);
                return;
            }
            if (this.canvas.listPanelVisible) {
                this.canvas.listPanel.close();
                return;
            }
            if (this.canvas.gridPanelVisible) {
                // Restores the last saved triple before hiding the grid, then tells its listener 0
                // with its callback code; the left key path sends 1 instead.
                this.canvas.commandBar.popState();
                this.canvas.setGridPanelVisible(false);
                if (this.canvas.gridPanel.listener != null) {
                    this.canvas.gridPanel.listener.onPointer(0, this.canvas.gridPanel.callbackCode);
                    return;
                }
            } else {
                if (this.canvas.infoPanelVisible) {
                    // The info panel is closed the same way, restoring the saved bar first.
                    this.canvas.commandBar.popState();
                    this.canvas.setInfoPanelVisible(false);
                    return;
                }
                if (this.rightCommand != null) {
                    this.midlet.currentScreen.handleCommand(this.rightCommand.commandId, null);
                }
            }
        } else {
            // Left side.
            this.pressedCancel = true;
            ((Canvas)this.canvas).repaint();
            // For id 4001 the current screen is hidden and the menu is shown.
            if (this.leftCommand != null && this.leftCommand.commandId == 4001) {
                this.midlet.currentScreen.onHide();
                this.canvas.setMenuVisible(true);
                return;
            }
            // For id 4020 the key closes the list panel or confirms the info panel; if neither is
            // visible, nothing happens.
            if (this.leftCommand != null && this.leftCommand.commandId == 4020) {
                if (this.canvas.listPanelVisible) {
                    this.canvas.listPanel.close();
                    return;
                }
                if (this.canvas.infoPanelVisible) {
                    this.canvas.infoPanel.confirmSelection();
                    return;
                }
            } else if (this.leftCommand != null && this.leftCommand.commandId == 4027) {
                this.canvas.commandBar.popState();
                this.canvas.setGridPanelVisible(false);
                if (this.canvas.gridPanel.listener != null) {
                    this.canvas.gridPanel.listener.onPointer(1, this.canvas.gridPanel.callbackCode);
                    return;
                }
            } else {
                // For id 4003 with the menu open, the raw key code goes to the menu instead of the
                // screen.
                if (this.leftCommand != null && this.leftCommand.commandId == 4003 && this.canvas.menuVisible) {
                    this.canvas.menu.handleKey(keyCode);
                    return;
                }
                if (this.leftCommand != null) {
                    this.midlet.currentScreen.handleCommand(this.leftCommand.commandId, null);
                    return;
                }
            }
        }
    }

    public final void resetPressState() {
        this.pressedTitle = false;
        this.pressedOK = false;
        this.pressedCancel = false;
        ((Canvas)this.canvas).repaint();
    }

    /**
     * Fills the bar and draws two separator lines along its top edge. In normal mode only labels
     * are drawn. In stacking mode progress, caption and labels are drawn only when both a caption
     * and a right command exist; otherwise the bar stays blank.
     */
    public final void paint(final Graphics graphics) {
        final int width = ((Displayable)this.canvas).getWidth();
        final int height = ((Displayable)this.canvas).getHeight();
        final int softKeyBarHeight = this.canvas.getSoftKeyBarHeight();
        graphics.setColor(7445212);
        graphics.fillRect(0, height - softKeyBarHeight, width, softKeyBarHeight);
        graphics.setColor(15728636);
        graphics.drawLine(0, height - softKeyBarHeight + 1, width, height - softKeyBarHeight + 1);
        graphics.setColor(6131134);
        graphics.drawLine(0, height - softKeyBarHeight, width, height - softKeyBarHeight);
        graphics.setColor(0);
        graphics.setFont(this.font);
        if (!this.stacking) {
            this.paintLabels(graphics);
            return;
        }
        if (this.caption != null && this.rightCommand != null) {
            this.paintProgress(graphics, this.progress);
            this.paintMessage(graphics);
            this.paintLabels(graphics);
        }
    }

    /**
     * Caption and progress are reset to "" and 0 on both entering and leaving the mode.
     */
    public final void setProgressMode(final boolean stacking) {
        this.stacking = stacking;
        this.caption = "";
        this.progress = 0;
        this.layout();
        ((Canvas)this.canvas).repaint();
    }

    /**
     * progress is a percentage; paintProgress fills progress/100 of the track.
     */
    public final void setProgress(final int progress, final String caption) {
        this.progress = progress;
        this.caption = caption;
        this.layout();
        ((Canvas)this.canvas).repaint();
    }

    /**
     * Example: a 240-pixel-wide screen with a 60-pixel title gives titleX = 120 - 30 = 90. A
     * height of 320, a bar of 30 and a font of 16 give textY = 320 - (30 + 16) / 2 = 297.
     */
    public final void layout() {
        this.titleX = 0;
        this.rightX = 0;
        final int leftWidth = (this.leftCommand == null) ? 0 : (this.font.stringWidth(this.leftCommand.label) + 2);
        final int rightWidth = (this.rightCommand == null) ? 0 : (this.font.stringWidth(this.rightCommand.label) + 2);
        int softkeyWidth;
        if (rightWidth > leftWidth) {
            softkeyWidth = rightWidth;
        } else {
            softkeyWidth = leftWidth;
        }
        if (this.softkeyWidth != softkeyWidth) {
            this.softkeyWidth = softkeyWidth;
        }
        // In stacking mode no title position is computed, so titleX stays 0.
        if (this.stacking && this.rightCommand != null) {
            this.rightX = ((Displayable)this.canvas).getWidth() - this.font.stringWidth(this.rightCommand.label) - 2;
        } else {
            if (this.title != null) {
                this.titleX = ((Displayable)this.canvas).getWidth() / 2 - this.font.stringWidth(this.title) / 2;
            }
            if (this.rightCommand != null) {
                this.rightX = ((Displayable)this.canvas).getWidth() - this.font.stringWidth(this.rightCommand.label) - 2;
            }
        }
        this.textY = ((Displayable)this.canvas).getHeight() - (this.canvas.getSoftKeyBarHeight() + this.font.getHeight()) / 2;
    }

    /**
     * Fills one-pixel rows down the bar height. Each row draws a full track of width -
     * softkeyWidth - 10, then a filled part scaled by percent. For example, width 240 and
     * softkeyWidth 40 give a 190 track, and 50% fills 95. The colour components step by one per
     * row and are mixed by StringUtil.blend, giving a vertical gradient.
     */
    private void paintProgress(final Graphics graphics, final int percent) {
        final int width = ((Displayable)this.canvas).getWidth();
        final int height = ((Displayable)this.canvas).getHeight();
        int i;
        int red = 104;
        int green = 284;
        int blue = 224;
        i = height - this.canvas.getSoftKeyBarHeight();
        while (i < height) {
            final int mix = StringUtil.blend(red, green, blue);
            graphics.setColor(26367);
            graphics.fillRect(0, i, width - this.softkeyWidth - 0 - 10, 1);
            graphics.setColor(mix);
            graphics.fillRect(0, i, (width - this.softkeyWidth - 0 - 10) * percent / 100, 1);
            red += 1;
            green += -1;
            blue += 1;
            ++i;
        }
    }

    /**
     * Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y are the text's top-left corner.
     */
    private void paintLabels(final Graphics graphics) {
        graphics.setColor(0);
        graphics.setFont(this.font);
        if (this.leftCommand != null) {
            if (this.pressedCancel) {
                graphics.drawString(this.leftCommand.label, 6, this.textY + 2, 20);
                this.pressedCancel = false;
            } else {
                graphics.drawString(this.leftCommand.label, 4, this.textY, 20);
            }
        }
        if (this.title != null) {
            if (this.pressedTitle) {
                this.pressedTitle = false;
                graphics.drawString(this.title, this.titleX + 2, this.textY + 2, 20);
            } else {
                graphics.drawString(this.title, this.titleX, this.textY, 20);
            }
        }
        if (this.rightCommand != null) {
            // Recomputes rightX from the label width plus 6, overriding the value set in layout,
            // so the label sits 4 pixels in from a box ending 1 pixel before the right edge.
            final int labelWidth = this.font.stringWidth(this.rightCommand.label) + 6;
            this.rightX = ((Displayable)this.canvas).getWidth() - labelWidth - 1;
            if (this.pressedOK) {
                graphics.drawString(this.rightCommand.label, this.rightX + 6, this.textY + 2, 20);
                this.pressedOK = false;
            } else {
                graphics.drawString(this.rightCommand.label, this.rightX + 4, this.textY, 20);
            }
        }
    }

    /**
     * The caption is drawn at x 10 on the labels' baseline, over the progress bar.
     */
    private void paintMessage(final Graphics graphics) {
        graphics.setColor(0);
        graphics.drawString(this.caption, 10, this.textY, 20);
    }

    // each label's touch area is at least a third of the screen wide
    public final void handlePointer(final int x) {
        // Each zone is the label width plus 2 if that exceeds width/3, otherwise (width/3 + label
        // width)/2. For example, width 240 and a 40-pixel label give (80 + 40)/2 = 60, so the left
        // zone is x in (0, 60). The -1 defaults keep an absent side from matching. The left zone
        // is tested first, then the right, then the title.
        if (this.title == null) {
            int leftEnd = -1;
            int rightStart = -1;
            if (this.leftCommand != null) {
                final int stringWidth = this.font.stringWidth(this.leftCommand.label);
                leftEnd = ((stringWidth > ((Displayable)this.canvas).getWidth() / 3) ? (stringWidth + 2) : ((((Displayable)this.canvas).getWidth() / 3 + stringWidth) / 2));
            }
            if (this.rightCommand != null) {
                final int stringWidth2 = this.font.stringWidth(this.rightCommand.label);
                final int rightWidth = (stringWidth2 > ((Displayable)this.canvas).getWidth() / 3) ? (stringWidth2 + 2) : ((((Displayable)this.canvas).getWidth() / 3 + stringWidth2) / 2);
                rightStart = ((Displayable)this.canvas).getWidth() - rightWidth;
            }
            if (x > 0 && x < leftEnd && this.leftCommand != null) {
                this.handleKey(49);
            } else if (x > rightStart && x < ((Displayable)this.canvas).getWidth() && this.rightCommand != null) {
                this.handleKey(51);
            }
        } else {
            int leftEnd = -1;
            int rightStart = -1;
            int titleStart;
            int titleEnd;
            if (this.leftCommand != null) {
                final int stringWidth3 = this.font.stringWidth(this.leftCommand.label);
                leftEnd = ((stringWidth3 > ((Displayable)this.canvas).getWidth() / 3) ? (stringWidth3 + 2) : ((((Displayable)this.canvas).getWidth() / 3 + stringWidth3) / 2));
            }
            if (this.rightCommand != null) {
                final int stringWidth4 = this.font.stringWidth(this.rightCommand.label);
                final int rightWidth = (stringWidth4 > ((Displayable)this.canvas).getWidth() / 3) ? (stringWidth4 + 2) : ((((Displayable)this.canvas).getWidth() / 3 + stringWidth4) / 2);
                rightStart = ((Displayable)this.canvas).getWidth() - rightWidth;
            }
            final int titleWidth = this.font.stringWidth(this.title);
            if (titleWidth > ((Displayable)this.canvas).getWidth() / 3) {
                titleStart = this.titleX;
                titleEnd = titleStart + titleWidth;
            } else {
                final int titleX = this.titleX;
                // For a narrow title the zone is widened around titleX; a 30-pixel title on a
                // 240-pixel screen gives touch 55 and titleStart = titleX - 12.
                final int touchWidth = (((Displayable)this.canvas).getWidth() / 3 + titleWidth) / 2;
                titleStart = titleX - (touchWidth - titleWidth) / 2;
                titleEnd = titleStart + touchWidth;
            }
            if (x > 0 && x < leftEnd && this.leftCommand != null) {
                this.handleKey(49);
            } else if (x > rightStart && x < ((Displayable)this.canvas).getWidth() && this.rightCommand != null) {
                this.handleKey(51);
            } else if (x > titleStart && x < titleEnd) {
                // A title tap sends key code 53 ('5') straight to the current screen rather than
                // through handleKey.
                this.midlet.currentScreen.onKeyPressed(53);
            }
        }
        ((Canvas)this.canvas).repaint();
    }

    /**
     * Same as resetPressState: clears all three press flags and repaints.
     */
    public final void resetPressStateRepaint() {
        this.pressedTitle = false;
        this.pressedOK = false;
        this.pressedCancel = false;
        ((Canvas)this.canvas).repaint();
    }
}
