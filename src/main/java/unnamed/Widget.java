/*
 * Holds the position, size, offset, label, image, focus and visibility of one screen element, with
 * an optional Vector of children and a ListView reference. selectedIndex starts at -1, and
 * getSelectedIndex() returns -1 whenever no children Vector is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Widget {

	public int x;
	public int y;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int selectedIndex;
	public ListView painter;
	public String label;
	public int labelId;
	public Image image;
	public boolean visible;
	
	public Vector children=null;
	
	public boolean focused;
	
	public Widget(int begX,int begY,int width,int height)
	{
		this.x = begX;
		this.y = begY;
		this.width = width;
		this.height = height;
		
		this.visible = true;
		
		this.selectedIndex=-1;
	}
	
	public final void setOffset(int offX,int offY) {
		this.offsetX=offX;
		this.offsetY=offY;
	}

	public final void setLabel(int idx,String label) {
		this.label=label;
		this.labelId=idx;
	}
	
	/**
	 * Keeps the caller's Vector itself, so later changes made through either reference are shared.
	 */
	public final void setChildren(Vector children) {
		this.children=new Vector();
		this.children=children;
	}
	
	public final int getSelectedIndex() {
		if(this.children==null || this.children.size()<0)
			return -1;
		
		return this.selectedIndex;
	}
}
