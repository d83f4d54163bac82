/*
 * Draws a selectable list on a GameCanvas and handles key, pointer and scroll input for it in one
 * of three layouts chosen by mode. Mode 0 shows one-line rows under an optional header and ends a
 * cut list with a more row. Mode 1 shows a window of rows from topIndex with an optional
 * ScrollBar2, and mode 2 shows two-line rows on alternating backgrounds. Items come from a parsed
 * stored page, a ContactList or text vectors. layout then sizes the list and truncates the texts,
 * and paint records where each row was drawn so the pointer handlers can map taps back to item
 * indexes.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectList implements Panel, ScrollListener {
	
	private GameCanvas canvas;
	
	/**
	 * Viewport; in modes 0 and 2 layout copies it into x, y, width and height, falling back to the
	 * canvas content area when unset.
	 */
	private Rect area;
	
	/**
	 * Reused by getOverlay for the focus rectangle of the selected row.
	 */
	private Rect cursor;
	
	/**
	 * Only its height is used here: layout stores the list's total drawn height in it.
	 */
	private ScrollBar scrollInfo;
	
	/**
	 * 列表组件的标题
	 */
	private ItemData header;
	
	/**
	 * 列表组件的文字字体
	 */
	private Font font = GameCanvas.defaultFont;
	
	/**
	 * 列表组件的每条子项
	 */	
	public Vector items;
	
	/**
	 * 每条子项的第二行文字
	 */	
	private Vector subItems;
	
	/**
	 * 每条可见子项的绘制位置，用于点击判断
	 */	
	private Vector hitBoxes;
	
	private ScrollBar2 scrollBar = null;
	public ContactList list = null;
	private Image icon;
	
	private Image[] icons;
	private int x, y, width, height;
	/**
	 * selectedIndex is an absolute item index and topIndex is the first row of the visible window;
	 * paint moves topIndex down until the selection fits in visibleCount rows.
	 */
	private int selectedIndex = 0;
	private int topIndex = 0;
	/**
	 * Half the width of one wide character, subtracted from the tappable width of each row.
	 */
	private int textPad;
	private int lineGap;
	private int visibleCount;
	/**
	 * Exclusive upper bound of the rows that are drawn and reachable by keys; in modes 0 and 2 it
	 * counts the extra more row when the list is cut.
	 */
	private int lastVisible;
	/**
	 * Picks one of the three layouts; layout, paint, getOverlay and the pointer handlers each
	 * branch on it.
	 */
	public int mode = 0;
	/**
	 * Icon size used to offset row text; in mode 2 paint overwrites it from each row's own icon.
	 */
	private int iconWidth;
	private int iconHeight;
	
	/**
	 * 是否能操作
	 */	
	public boolean active;	
	public boolean enabled;	
	/**
	 * 是否被选中
	 */	
	private boolean pressed;
	/**
	 * 是否显示图标
	 */		
	private boolean hasIcons;
	/**
	 * 是否拥有滚动条
	 */		
	private boolean scrollable;
	/**
	 * 父组件，用于严格控制各个组件的交互事件及消息
	 */
	public Panel listener;
	
	public SelectList(GameCanvas canvas, int x, int y, int width, int height, int mode) {
		
		font = GameCanvas.defaultFont;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.canvas = canvas;
		hitBoxes = new Vector();
		icons = null;
		icon = null;
		scrollable = false;
		hasIcons = false;
		active = false;
		enabled = true;
		this.mode = mode;
		listener = null;
	}

	/**
	 * Header-based constructor for mode 0; it creates the cursor and the scroll state that layout,
	 * paint and getOverlay use, while bounds come later from setViewport or the content area.
	 */
	public SelectList(GameCanvas canvas, ItemData header) {
		
		this.canvas = canvas;		
		font = GameCanvas.defaultFont;
		this.header = header;  
		cursor = new Rect();
		scrollInfo = new ScrollBar();		
		hitBoxes = new Vector();
		icon = null;
		icons = null;
		scrollable = false;
		hasIcons = false;
		active = false;
		enabled = true;
		listener = null;
		mode = 0;
	}

    /**
     * Fetches a stored page by uri from the midlet's store, parses it and lists each contact's
     * title; parse and IO errors are printed and leave the list empty. The visibleCount argument
     * is replaced as soon as layout recomputes it.
     */
    public final void loadItems(String uri, int visibleCount, boolean hasIcons) {
    	this.visibleCount = visibleCount;  
    	this.hasIcons = hasIcons;		        
		if (items != null) {
			items.removeAllElements();
		} else {
			items = new Vector();
		}					
    	// Cleared first so a failed parse leaves list null rather than holding the previous page.
    	list = null;
        String wml = canvas.midlet.store.get(uri);  
        if (wml != null && wml.length() > 0) {
			try {
				if (canvas.midlet.parser.parse(wml)) {
					list = canvas.midlet.parser.listPage;
				}
			} catch (WmlException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}    
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				items.addElement(list.getContact(i).title);
		    }   
		}
        layout();
    }

	public final void setRecordList(ContactList list, int visibleCount, boolean hasIcons) {
    	this.visibleCount = visibleCount;  
    	this.hasIcons = hasIcons;  
    	this.list = list;
		// A null or empty list returns before touching items or calling layout, so the old rows
		// stay on screen while list already refers to the new one.
		if (this.list == null || this.list.size() <= 0) {
			return;
        }
		if (items != null) {
			items.removeAllElements();
		} else {
			items = new Vector();
		}					
		if (this.list != null) {
			for (int i = 0; i < this.list.size(); i++) {
				items.addElement(this.list.getContact(i).title);
		    }
		}
		layout();
    }
    
	/**
	 * 当前选中项；选中“更多>>”项时返回-1
	 */
	public final int getSelectedIndex() {
		// Example: 20 items cut to visibleCount 13 give lastVisible 13, and selecting row 12, the
		// more row, returns -1 instead of an item index.
		if (!scrollable && selectedIndex == lastVisible - 1 && selectedIndex < items.size()
				&& visibleCount < items.size() && visibleCount > 0) {
			return -1;
		}
		return selectedIndex;
	}

	public final boolean isPressed() {
		// Returns active, the focus flag written by setPressed, not the tap state held in pressed.
		return active;
	}

	public final Rect getViewport() {
		return area;
	}

	public final ScrollBar getScrollState() {
		return scrollInfo;
	}
	
	/**
	 * 设置集合的数据项
	 * @param items
	 * @param hasIcons
	 * @param scrollable
	 */
	
	public final void setItemsScrollable(Vector items, boolean hasIcons, boolean scrollable) {
		// Stores the caller's Vector itself, so layout's truncation writes into it; nothing is
		// laid out here.
		this.items = items;
		this.hasIcons = hasIcons;
		this.scrollable = scrollable;
	}
	
	/**
	 * 设置集合的数据项
	 * @param items
	 * @param visibleCount
	 * @param hasIcons
	 */
	public final void setItems(Vector items, int visibleCount, boolean hasIcons) {
		this.items = items;
    	this.visibleCount = visibleCount;  
    	this.hasIcons = hasIcons;  		
	}
	
	/**
	 * 设置集合的数据项
	 * @param texts
	 * @param visibleCount
	 */
	public final void setTextItems(Vector texts, int visibleCount) {
		// Splits each text at its first CRLF: "Hotel A", CRLF, "Addr" gives the item "Hotel A" and
		// the sub-item "Addr", and text without CRLF gets an empty sub-item, so both vectors stay
		// the same length for mode 2. layout is not called here.
		if (items != null) {
			items.removeAllElements();
		} else {
			items =  new Vector();
		}
		
    	if (subItems != null) {
    		subItems.removeAllElements();
		} else {
			subItems = new Vector();			
		}		    	
    	for (int i = 0; texts != null && i < texts.size(); i++) {
    		String text = (String)texts.elementAt(i);
			if (text.indexOf("\r\n") < 0) {
				items.addElement(text);
				subItems.addElement("");
			} else {
	    		String s1 = text.substring(0, text.indexOf("\r\n"));
	    		items.addElement(s1);
	    		String text2 = (String) texts.elementAt(i);
	    		String s2 = text2.substring(text2.indexOf("\r\n") + "\r\n".length(), text2.length());	   
	    		subItems.addElement(s2);						
			}
		}
    	
    	this.visibleCount = visibleCount;  		
	}
		
	public final void setIcons(Image[] icons, boolean hasIcons) {
    	this.icons = icons;		
    	this.hasIcons = hasIcons; 
	}	

	public final void setPressed(boolean active) {
		this.active = active;
	}

	public final void setViewport(Rect area) {
		// Copies the rectangle into the bound fields and lays out again, which also resets the
		// selection.
		this.area = area;
		x = this.area.x;
		y = this.area.y;
		width = this.area.width;
		height = this.area.height; 
		layout();
	}
	
    public final void layout() {
    	// Every layout returns the selection and the window to the first row.
    	selectedIndex = 0;
    	topIndex = 0;
    	// With no items the list is disabled and its drawn height becomes 0.
    	if (items == null || items.size() <= 0) {				
			enabled = false;
			scrollInfo.height = 0;		
			return;
    	}
		// Overrides any value the caller passed: the number of bar-height rows that fit the canvas
		// height, less four when more than four fit. Example: height 320 and bar height 20 give
		// 16, then 12.
		visibleCount = ((Displayable)canvas).getHeight() / GameCanvas.getDefaultSoftKeyBarHeight();
		visibleCount = visibleCount > 4 ? (visibleCount - 4) : visibleCount;    	
    	
		switch (mode) {
		case 0:
		case 2:
	    	if (area == null) {
				area = GameCanvas.getContentArea();
	    	}		
			if (area == null) {
				enabled = false;		
				return;
			}
			enabled = true;
			x = area.x;
	    	y = area.y;		
			width = area.width;
			height = area.height; 								
			textPad = font.stringWidth("测") / 2;
			lineGap = 4;   	    	        			
			
			// 计算可见数目
	    	if (visibleCount <= 0 || visibleCount >= items.size()) {
		    	lastVisible = items.size();
		    	visibleCount = lastVisible;
			} else {
				// A cut list gets one extra row for the more entry: 20 items with 12 visible give
				// lastVisible 13 and visibleCount 13.
				lastVisible = visibleCount + 1;
				visibleCount++;
			}
	    	if (mode == 0) {
				// Total drawn height: with font height 16 and lineGap 4, 13 rows give 260, doubled
				// in mode 2 for the two-line rows.
				scrollInfo.height = lastVisible * (lineGap + font.getHeight()); 		    		
			} else if (mode == 2) {
				scrollInfo.height = lastVisible * (lineGap + font.getHeight()) * 2; 		    		
		    }
			if (!header.label.equals("")) {
				scrollInfo.height += GameCanvas.getDefaultSoftKeyBarHeight();  				
			}
			
			if (mode == 0) {
				if (hasIcons) {
		    		if (icon != null) {
		    			iconWidth = icon.getWidth();
		    			iconHeight = icon.getHeight();
		    		} else {
		        		// Without an icon image, the numbered badge is sized to twice the width of
		        		// "11" by one line.
		        		iconWidth = font.stringWidth("11") * 2;
		        		iconHeight = font.getHeight(); 
		    		}
		    	}						
		    	// Texts are cut to the canvas width less padding, and less 18 more pixels when
		    	// icons show; the truncated strings replace the originals in items.
		    	int w = ((Displayable)canvas).getWidth() - canvas.itemPadding - (hasIcons? 18: 0);		
		    
				for (int i = 0; i < items.size(); i++) {
					String text = (String) items.elementAt(i);
					text = SelectList.truncateText(text, font, w);
					items.setElementAt(text, i);
				} 
			} else if (mode == 2) {
				// itemCoord stays 0, so both lines are cut to the full list width.
				int itemCoord = 0;
				for (int i = 0; i < items.size(); i++) {
					String text = (String) items.elementAt(i);
					text = SelectList.truncateText(text, font, width - itemCoord);
					items.setElementAt(text, i);
				}  
				for (int i = 0; i < subItems.size(); i++) {
					String text = (String) subItems.elementAt(i);
					text = SelectList.truncateText(text, font, width - itemCoord);
					subItems.setElementAt(text, i);
				}							
			}
			break;			
		case 1:
			enabled = true;
	    	lastVisible = items.size();
			// Rows that fit the list's own height; unlike modes 0 and 2, nothing is subtracted.
			visibleCount = height / GameCanvas.getDefaultSoftKeyBarHeight();				
    		if (hasIcons) {
	    		if (icon != null) {
	    			iconWidth = icon.getWidth();
	    			iconHeight = icon.getHeight();
	    		} else {
	        		iconWidth = font.stringWidth("11") * 2;
	        		iconHeight = font.getHeight(); 
	    		}
	    	}				    		
	    	// A scroll bar is built only when items outnumber the rows that fit; it takes an
	    	// itemPadding-wide strip at the right, which narrows the text width.
	    	if (scrollable) {
	    		if (lastVisible <= visibleCount) {
	    			scrollable = false;    			
	    		} else {    			
	    			width -= canvas.itemPadding;
	    			scrollBar = new ScrollBar2(this, x + width, y, canvas.itemPadding, height);
	    		}
	    	} else {
	    		// Without scrolling, keys and paint stop at the rows that fit.
	    		visibleCount = height / GameCanvas.getDefaultSoftKeyBarHeight();
	    		lastVisible = visibleCount;
	    	}
			for (int i = 0; i < items.size(); i++)
			{
				String text = (String)items.elementAt(i);
				// Mode 1 also leaves room for the icon width.
				text = SelectList.truncateText(text, font, width - iconWidth);
				items.setElementAt(text, i);
			} 
			break;	
		}
	}

	public final boolean isReady() {
		return enabled;
	}	
	
	public final boolean onKey(int keyCode) {
		// A non-zero result from mapKeyCode wins, so both game actions and the digit keys 2, 4, 6
		// and 8 navigate.
		int command = canvas.mapKeyCode(keyCode) != 0 ? canvas.mapKeyCode(keyCode) : keyCode;
		boolean processed = true;	
		// Returning false lets the caller move focus: up at the first row, down at lastVisible -
		// 1, and left or right anywhere; any other key counts as handled.
		if (command == Canvas.UP || command == Canvas.KEY_NUM2) {
			selectedIndex--;
			// Moving above the window scrolls it up one row; paint handles the downward case.
			if (selectedIndex < topIndex){
				topIndex--;
			}
			if (selectedIndex < 0) {
				selectedIndex = 0;
				topIndex = 0;
				processed = false;
			}
		} else if (command == Canvas.DOWN || command == Canvas.KEY_NUM8) {
			selectedIndex++;
			if (selectedIndex > lastVisible - 1) {
				selectedIndex = lastVisible - 1;
				processed = false;				
			}		
		} else if (command == Canvas.LEFT || command == Canvas.KEY_NUM4) {
			processed = false;
		} else if (command == Canvas.RIGHT || command == Canvas.KEY_NUM6) {
			processed = false;		
		} 
		((Canvas)canvas).repaint();
		return processed; 
	}
	
	/**
	 * Tap state machine: the first tap on a row selects it and sets pressed, a second tap on the
	 * same row clears pressed so the release can fire, and a tap on another row only moves the
	 * selection. Returns pressed, which also stays true when nothing is hit while it was already
	 * set.
	 */
	public final boolean onPointerPressed(int x, int y) {
		int firstIndex = 0;
		// In mode 1 the hit boxes start at topIndex, so box i stands for item topIndex + i; the
		// scroll bar also receives the press.
		if (mode == 1) {
			if (scrollBar != null) {
				scrollBar.onPointerPressed(x, y);
			}
			firstIndex = topIndex;
		} 
		int n = 1;
		// Two-line rows are hit-tested over three font heights.
		if (mode == 2) {
			n = 3;
		}
		if (!pressed) {
	    	for (int i = 0; i < hitBoxes.size(); i++) {
				IntPair v = (IntPair) hitBoxes.elementAt(i);   
			    if (x > v.first && x < (v.first + (width - textPad)) &&
			            y > v.second && y < (v.second + n * font.getHeight())) {
				        selectedIndex = i + firstIndex;
		    	    pressed = true;
		    	    break;
				}
			}    					    		
		} else {
        	for (int i = 0; i < hitBoxes.size(); i++) {
    			IntPair v = (IntPair) hitBoxes.elementAt(i);    			 
    		    if (x > v.first && x < (v.first + (width - textPad)) &&
    		            y > v.second && y< (v.second + n * font.getHeight())) {
    		    	if (selectedIndex == (i + firstIndex)) {
    		    		System.out.println("----------第二次点击--会触发事件-------");
    	    		    selectedIndex = i + firstIndex;
        		    	pressed = false;
        		    	break;			            	
					} else {
						System.out.println("----------第一次点击---------");
        		         selectedIndex = i + firstIndex;
        		    	 pressed = true;    						
        		         break;        		    	
					}      					        		   
    				}   
    	    }     		
		}
    	return pressed;		
	}	
	
	/**
	 * Releasing on a row while pressed is clear and the command bar is not stacking sends KEY_NUM5
	 * to the parent panel, or otherwise to the current screen. It then sets pressed, so the first
	 * tap on a row only selects it and each later tap on that same row fires it. The hit height
	 * here is one font height in every mode, and the result is always false.
	 */
	public final boolean handlePointerReleased(int x, int y) {
    	for (int i = 0; i < hitBoxes.size(); i++) {
			IntPair v = (IntPair) hitBoxes.elementAt(i);   
		    if (x > v.first && x < (v.first + (width - textPad)) &&
		            y > v.second && y < (v.second + font.getHeight())) {
		    	if (!pressed && !canvas.commandBar.stacking) {
		    		if (listener != null) {
		    			listener.onKey(Canvas.KEY_NUM5);
		    		} else {
		    			canvas.midlet.currentScreen.onKeyPressed(Canvas.KEY_NUM5);		    		
		    		}
				} 
	    	    pressed = true;
	    	    break;
			}
		}    					    		
		if (scrollable) {
			scrollBar.onPointerReleased();
		}
    	return false;		
	}	
    
	/**
	 * Returns s unchanged when it is narrower than width; otherwise it keeps the prefix before the
	 * first point where the text exceeds width less the ellipsis width plus 6, and appends "...".
	 * Example: width 100 and a 12-pixel "..." give a budget of 82; ten 10-pixel characters break
	 * at i 9 (90 > 82, 80 <= 82), giving eight characters plus "...". With no break found, one
	 * character plus "..." is returned, and null or empty input gives an empty string.
	 */
	private static String truncateText(String s, Font font, int width) {
		int i = 0;
		int j = 0;
		
		if (s != null && s.length() > 0) {
			if (font.stringWidth(s) < width) {  
				return s;
	        }    	
			int w = font.stringWidth("...") + 6;
	        for (i = s.length(); i > 0; i--) {
			    if (font.stringWidth(s.substring(0,i)) > (width - w) &&
	            font.stringWidth(s.substring(0,i - 1)) <= (width - w)) {
	            	j = i;
	            	break;
	            }    	
	        }
	        String newText = null;
	        if (j == 0) {
		        newText = (new StringBuffer(String.valueOf(s.substring(0,1)))).append("...").toString();                       
	        } else {
	            newText = (new StringBuffer(String.valueOf(s.substring(0, j - 1)))).append("...").toString();               	        	
	        }
		    return newText;
		}
		return "";
	}  

	/**
	 * Numbered badge: two half-height colored bars of width w and total height p, with the 1-based
	 * row number centered horizontally in white.
	 */
	private void drawIcon(Graphics g, int i, int x, int y, int w, int p) {
    	g.setColor(0xFF, 0x66, 0x00);
    	g.fillRect(x, y, w, p / 2);		    						
    	g.setColor(0xFF, 0x00, 0x00);
    	g.fillRect(x, y + p / 2, w, p / 2);
		g.setColor(0xFF, 0xFF, 0xFF);
		String s = String.valueOf(i);
		int cx = x + (w - font.stringWidth(s)) / 2;
		g.drawString(s, cx, y, Graphics.TOP | Graphics.LEFT);        	
	}
	
	/**
	 * Forwards a drag only when it lies in the scroll bar strip right of the rows and within the
	 * list height; always returns false.
	 */
	public final boolean dragScrollBar(int x, int y) {
		if (scrollable && x > (this.x + width) && x < (this.x + width + canvas.itemPadding)
				&& y > this.y && y < this.y + height) {
			scrollBar.onDrag(y);
		}	
		return false;
	}
	
	/**
	 * Draws the rows and rebuilds hitBoxes in drawing order, one text origin per drawn row, then
	 * returns the viewport.
	 */
	public final Rect paint(Graphics g) {
		if (items != null && items.size() > 0) {
			if (hitBoxes != null) {
				hitBoxes.removeAllElements();
			}
			// Advances topIndex until the selection lies within visibleCount rows of it; with
			// visibleCount 5 and selectedIndex 7, topIndex ends at 3.
			for (;(selectedIndex - topIndex + 1) > visibleCount && selectedIndex >= topIndex; topIndex++) {				
			} 
			IntPair v;
			if (mode == 0) {
				// Mode 0 draws the header band header.depth below the top.
				if (!header.label.equals("")) {
					g.setColor(canvas.backgroundColor);
					g.fillRect(x, y + header.depth, width, GameCanvas.getDefaultSoftKeyBarHeight());
					g.setColor(0x000000);
					g.drawString(header.label, x + 2, y + header.depth + 2, Graphics.TOP | Graphics.LEFT);
				}				
			}
	    	int itemX = x + 1;
	    	int itemY = 0;		
	    	int firstIndex  = 0;
	    	if (mode == 1) {
	    		firstIndex = topIndex;
			}   	
	    	// Mode 0 draws every row below lastVisible starting from item 0; modes 1 and 2 also
	    	// stop after visibleCount rows past topIndex, with mode 1 starting at topIndex and
	    	// mode 2 at 0.
	    	for (int k = firstIndex; mode == 0? (k < lastVisible): (k < lastVisible) && (k - topIndex < visibleCount); k++) {
				if (mode == 0) {
					// Rows step by font height plus lineGap; mode 1 counts from the window start
					// and mode 2 steps twice as far for its two lines, then a non-empty header
					// pushes every row down one bar height.
					itemY = y + 2 + k * (font.getHeight() + lineGap) + header.depth;
				} else if (mode == 1) {
					itemY = y + 2 + (k - firstIndex) * (font.getHeight() + lineGap);		
				} else if (mode == 2) {
					itemY = y + 2 * k * (font.getHeight() + lineGap) + header.depth;		
				}
				if (header != null) {
					if (!header.label.equals("")) {
						itemY += GameCanvas.getDefaultSoftKeyBarHeight();				    
					}
	    		} 
				// The selected row is highlighted only while the list is active, with white text
				// on the foreground color.
				if (selectedIndex == k && active) {
					itemX = x + 2;
					g.setColor(canvas.foregroundColor); //当前焦点组件处理	
		        	if (mode == 2) {
						g.fillRect(x, itemY - 2, width - 1, 2 * GameCanvas.getDefaultSoftKeyBarHeight() - 1);					        				        		
					} else {
						g.fillRect(itemX + iconWidth, itemY, width - iconWidth - 2, GameCanvas.getDefaultSoftKeyBarHeight() - 4);
					}						
	    			if (hasIcons) {
	    	        	if (mode == 2) {
	    	        		// In mode 2 each row's own icon sets iconWidth and iconHeight, which
	    	        		// the following rows' text offsets then use.
	    	        		iconWidth = 0;
	    	        		iconHeight = 0;
	    	        		if (icons != null && icons[k] != null) {
				        		g.drawImage(icons[k], itemX, itemY + font.getHeight() + lineGap - icons[k].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				        		iconWidth = icons[k].getWidth();
				        		iconHeight = icons[k].getHeight();
	    	        		}
					    } else if (icon != null) {
					        g.drawImage(icon, itemX, itemY, Graphics.TOP | Graphics.LEFT);
						} else {
							drawIcon(g, k + 1, itemX, itemY, iconWidth, iconHeight);
						}			
		    		}			    	        		
					g.setColor(0xffffff);
	                String text = (String) items.elementAt(k);
					String subText = null;
	            	if (mode == 2) {
	                	subText = (String) subItems.elementAt(k);	            		
	            	}					 						
		    		// On a cut list without scrolling, the last row shows the more label instead
		    		// of its item; getSelectedIndex reports that row as -1.
		    		if (!scrollable && k == lastVisible - 1 && visibleCount > 0 && visibleCount < items.size()) {
		    			text = "更多>>";    					
		        		g.drawString(text, itemX + iconWidth, itemY, Graphics.TOP | Graphics.LEFT);
					}
					if (mode == 2) {
						g.setColor(0x000000);
						if (text != null) {
							g.drawString(text, itemX + iconWidth, itemY + 2, Graphics.TOP | Graphics.LEFT);                	
		                }							
						if (subText != null) {
							g.drawString(subText, itemX + iconWidth, itemY + 2 + GameCanvas.getDefaultSoftKeyBarHeight(), Graphics.TOP | Graphics.LEFT);                	
		                }						
					} else {
						if (text != null) {
							g.drawString(text, itemX + iconWidth, itemY, Graphics.TOP | Graphics.LEFT);                	
		                }												
					}
					v = new IntPair(itemX, itemY);
	                hitBoxes.addElement(v);												
		    	} else { 
	                if (mode == 2) {
						// Unselected two-line rows alternate backgrounds by index parity.
						if (k % 2 == 1) {
							g.setColor(0xC8C8C8);						
						} else {
							g.setColor(0xE0FBF9);
						}
						g.fillRect(x, itemY - 2, width - 1, 2 * GameCanvas.getDefaultSoftKeyBarHeight() - 1);					
					}
					if (hasIcons) {	                	
	                	if (mode == 2) {
		                	if (icons != null && icons[k] != null) {
				        		g.drawImage(icons[k], itemX, itemY + font.getHeight() + lineGap - icons[k].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				        		iconHeight = icons[k].getHeight();
				        		iconWidth = icons[k].getWidth();
		                	}			                	
					    } else if (icon != null) {
					        g.drawImage(icon, itemX, itemY, Graphics.TOP | Graphics.LEFT);
						} else {
						    drawIcon(g, k + 1, itemX, itemY, iconWidth, iconHeight);							
						}			
		    		}			    	        		
					g.setColor(0x66FF);
	                String text = (String) items.elementAt(k);
					String subText = null;
	            	if (mode == 2) {
	                	subText = (String) subItems.elementAt(k);	            		
	            	}					 						
		    		if (!scrollable && k == lastVisible - 1 && visibleCount > 0 && visibleCount < items.size()) {
		    			text = "更多>>";    					
		        		g.drawString(text, itemX + iconWidth, itemY, Graphics.TOP | Graphics.LEFT);
					}	
					if (mode == 2) {
						g.setColor(0x000000);	
						if (text != null) {
							g.drawString(text, itemX + iconWidth, itemY + 2, Graphics.TOP | Graphics.LEFT);                	
		                }							
						if (subText != null) {
							g.drawString(subText, itemX + iconWidth, itemY + 2 + GameCanvas.getDefaultSoftKeyBarHeight(), Graphics.TOP | Graphics.LEFT);                	
		                }						
					} else {
						if (text != null) {
							g.drawString(text, itemX + iconWidth, itemY, Graphics.TOP | Graphics.LEFT);                	
		                }										
					}					
					v = new IntPair(itemX, itemY);		                		    		
	                hitBoxes.addElement(v);												
				}    			    		
	    	}
	    	// The scroll bar gets the window end, the row count and the window size: topIndex 3, 5
	    	// visible and lastVisible 20 give 8, 20 and 5.
	    	if (scrollable) {
	    		scrollBar.setRange(visibleCount + topIndex, lastVisible, visibleCount);
	    		scrollBar.paint(g);
	    	}
		}
		
		return area;
	}
	
    /**
     * Computes the focus rectangle from selectedIndex with the same row step as paint (doubled in
     * mode 2) plus a header bar offset. It is one font height tall, or three in mode 2, and fills
     * the shared cursor, which is returned.
     */
    public final Rect getOverlay() {
    	int px = this.x + textPad;
    	int py = this.y + selectedIndex * (font.getHeight() + lineGap);
    	if (mode == 2) {
	    	py = this.y + 2 * selectedIndex * (font.getHeight() + lineGap);    		
		}
		if (!header.label.equals("")) {
			py += GameCanvas.getDefaultSoftKeyBarHeight();				    
		}
    	int w = width;
    	int p = font.getHeight();
    	if (mode == 2) {
	    	p = 3 * font.getHeight();    		
		}    	
    	cursor.setBounds(px, py, w, p);
    	return cursor;	
    }

	/**
	 * Moves the window and the selection together by delta, while a delta of 1000 or more leaves
	 * both unchanged. Going below 0 or reaching the item count resets both to 0; for example, 10
	 * items, topIndex 8 and delta 3 give 0. Any non-zero delta repaints.
	 */
	public final void scrollBy(int delta) {
		if (delta < 1000) {
			topIndex += delta;
			selectedIndex += delta;			
			if (selectedIndex < 0) {
				topIndex = 0;
				selectedIndex = 0;
			}	
			if (items != null) {
				if (topIndex >= items.size()) {
					topIndex = 0;
					selectedIndex = 0;
				}
				if (selectedIndex >= items.size()) {
					topIndex = 0;
					selectedIndex = 0;
				}
			}
		}
		if (delta != 0) {
			((Canvas) canvas).repaint();
		}
	}
}
