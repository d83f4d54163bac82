package unnamed;

public final class Rect {

	/**
	 * The X coordinate of the rectangle.
	 */
	public int x;
	/**
	 * The Y coordinate of the rectangle.
	 */
	public int y;
	/**
	 * The right edge of the rectangle (x + width).
	 **/
	public int right;
	/**
	 * The bottom edge of the rectangle (y + height).
	 */
	public int bottom;

	/**
	 * right and bottom are derived from x, y, width and height. Only the constructor and setters
	 * keep them in step.
	 */
	public int width;
	public int height;

	/**
	 * Constructor
	 * @param x Int
	 * @param y Int
	 * @param w Int
	 * @param h Int
	 */
	public Rect(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		// For example, x=10 and w=30 give right=40.
		this.right = x + w;
		this.bottom = y + h;
		this.width = w;
		this.height = h;
	}

	/**
	 * Constructor
	 */
	public Rect() {
	}

	/**
	 * Set the bounds of the rectangle to x,y,width,height
	 * @param x int X
	 * @param y int Y
	 * @param w int Width
	 * @param h int Height
	 */
	public final Rect setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.right = x + w;
		this.bottom = y + h;
		this.width = w;
		this.height = h;
		return this;
	}

	public final void setHeight(int height) {
		this.height = height;
		// Uses y as it is now. Changing y later leaves bottom where it was.
		this.bottom = y + height;
	}

	public final void setWidth(int width) {
		this.width = width;
		this.right = x + width;
	}

}
