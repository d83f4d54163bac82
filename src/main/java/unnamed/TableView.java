/*
 * Draws a scrollable text table on an MIDP Graphics, with a header, striped rows, grid lines, a
 * vertical ScrollBar2 and a horizontal SeekBar. In mode 0 each entry of cells is a horizontal row
 * under a one-line header built from rows; in mode 1 each entry of cells is a vertical column
 * beside a left header column of labels taken from rows. Callers must run setData, then relayout
 * (which builds every area, both bars and the DragScroller), then paint, because paint and the
 * input handlers read those objects. Key presses, pointer events and drag callbacks all change the
 * shared cursorRow, firstRow and firstColumn and then ask the owning canvas to repaint. Column
 * widths start small and only grow while painting, which requests another frame so the wider
 * widths take effect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 表格视图组件，支持按行（mode 0）和按列（mode 1）两种显示方式.
 */
public final class TableView implements ScrollListener {

	/**
	 * Outer rectangle given to the constructor; after layout it is the same object as contentArea,
	 * so resizing one resizes the other.
	 */
	public Rect bounds;
	private GameCanvas owner;
	private SeekBar horizontalScrollBar;
	private ScrollBar2 scrollBar;
	/**
	 * In mode 0 these strings are the column headings, one per column, so rows.size() sets the
	 * column count; in mode 1 they are the labels of the left header column.
	 */
	private Vector rows;
	/**
	 * Vector of Vectors of Strings; each inner Vector is one table row in mode 0 and one table
	 * column in mode 1.
	 */
	private Vector cells;
	/**
	 * Index of the first data entry shown at the top; paintRows moves it forward until cursorRow
	 * is visible.
	 */
	private int firstRow;
	/**
	 * First scrollable column; in mode 0 the columns below it, other than the pinned number
	 * columns, are hidden, while in mode 1 it is the first data column drawn.
	 */
	private int firstColumn;
	private int rowHeight;
	private Font font;
	private int headerColor;
	private int selectedColor;
	private Rect contentArea;
	private Rect headerArea;
	private Rect bodyArea;
	private Rect bottomBar;
	private Rect scrollBarArea;
	private boolean hasHeader;
	private DragScroller touchHandler;
	private boolean clickPending;
	private int rowCount;
	/**
	 * Number of data lines that fit in the body, set by the layout methods and used for paging and
	 * scroll bar ranges.
	 */
	private int visibleRows;
	/**
	 * Pixel width per column, filled by the layout methods and only ever enlarged by painting; in
	 * mode 1 index 0 is the header column and data column c uses index c + 1.
	 */
	private int[] columnWidths;
	/**
	 * True once the table has been pressed; only then is the cursor entry drawn in selectedColor.
	 */
	public boolean selected;
	/**
	 * Index of the highlighted entry: a row of cells in mode 0 and a column of cells in mode 1.
	 */
	public int cursorRow;

	/**
	 * 打包RGB颜色值.
	 */
	private static int packColor(final int red, final int green,
			final int blue) {
		// Combines 8-bit channels into one 0xRRGGBB int, for example packColor(255, 1, 1) =
		// 16711680 + 256 + 1 = 16711937.
		return red * 65536 + green * 256 + blue;
	}

	public TableView(final GameCanvas canvas, final int x, final int y,
			final int width, final int height) {
		this.dragY = 0;
		this.dragX = 0;
		this.owner = canvas;
		this.bounds = new Rect(x, y, width, height);
		this.headerColor = packColor(255, 208, 234);
		this.selectedColor = packColor(255, 1, 1);
		this.font = GameCanvas.defaultFont;
		// Four extra pixels per line leave room for the two-pixel text inset and the one-pixel
		// stripe gaps used when painting.
		this.rowHeight = this.font.getHeight() + 4;
		this.hasHeader = false;
		this.mode = 0;
		this.selected = false;
	}

	/**
	 * 设置表格数据.
	 */
	public void setData(final Vector rawRows, final Vector rawCells,
			final boolean hasHeader) {
		// The caller's vectors are changed in place: a heading goes in front of rawRows and a
		// 1-based number string in front of every row, so three rows get "1", "2" and "3"; a
		// second call with the same vectors inserts another number column.
		if (hasHeader) {
			rawRows.insertElementAt("序号", 0);
			if (rawCells != null) {
				int index = 0;
				while (index < rawCells.size()) {
					final Vector cell = (Vector) rawCells.elementAt(index);
					cell.insertElementAt(
							new StringBuffer().append(index + 1).toString(), 0);
					index++;
				}
			}
		}
		this.rows = rawRows;
		this.cells = rawCells;
		this.hasHeader = hasHeader;
	}

	/**
	 * 重新布局.
	 */
	public void relayout() {
		// Builds the areas, bars and column widths for the current mode first, because the
		// DragScroller below is placed on the new bodyArea.
		if (this.mode == 0) {
			this.layoutVertical();
		} else if (this.mode == 1) {
			this.layoutHorizontal();
		}
		this.touchHandler = new DragScroller(
				this, this.owner, bodyArea.x, bodyArea.y, bodyArea.width,
				bodyArea.height);
		this.touchHandler.dragChild = this;
	}

	private void layoutVertical() {
		int itemPadding = this.owner.itemPadding;
		// One line is kept back for the header, for example height 200, padding 8 and rowHeight 20
		// give 192 / 20 = 9, minus 1 = 8 body rows and a content height of 9 * 20 + 8 = 188.
		this.visibleRows = (this.bounds.height - itemPadding) / this.rowHeight;
		this.visibleRows--;
		this.rowCount = (this.cells != null) ? this.cells.size() : 0;
		this.contentArea = this.bounds;
		this.contentArea.setHeight(
				(this.visibleRows + 1) * this.rowHeight + itemPadding);
		this.headerArea = new Rect(this.contentArea.x, this.contentArea.y,
				this.contentArea.width, this.rowHeight);
		this.bodyArea = new Rect(this.contentArea.x,
				this.contentArea.y + this.rowHeight,
				this.contentArea.width - itemPadding,
				this.contentArea.height - this.rowHeight - itemPadding);
		// The right strip of width itemPadding holds the vertical bar, and the bottom strip set
		// below holds the horizontal bar, so bodyArea excludes both.
		this.scrollBarArea = new Rect(this.contentArea.right - itemPadding,
				this.contentArea.y + this.rowHeight, itemPadding,
				this.contentArea.height - itemPadding - this.rowHeight);
		this.bottomBar = new Rect(this.contentArea.x,
				this.contentArea.bottom - itemPadding,
				this.contentArea.width - itemPadding, itemPadding);
		this.cursorRow = 0;
		this.firstRow = 0;
		// Columns 0, and 1 as well when the number column was inserted, are pinned and always
		// drawn, so horizontal scrolling starts just after them.
		this.firstColumn = 1;
		if (this.hasHeader) {
			this.firstColumn = 2;
		}
		this.columnWidths = null;
		// One width slot per heading, all starting at 0 and widened by paintRows to fit the text.
		this.columnWidths = new int[this.rows.size()];
		this.scrollBar = null;
		this.scrollBar = new ScrollBar2(this,
				this.contentArea.right - itemPadding,
				this.contentArea.y + this.rowHeight, itemPadding,
				this.contentArea.height - itemPadding - this.rowHeight);
		this.horizontalScrollBar = new SeekBar(this, 0,
				this.contentArea.x, this.contentArea.bottom - itemPadding,
				this.contentArea.width - itemPadding, itemPadding);
	}

	private void layoutHorizontal() {
		int itemPadding = this.owner.itemPadding;
		// Unlike mode 0 no line is reserved, because headings run down the left side instead of
		// across the top.
		this.visibleRows = (this.bounds.height - itemPadding) / this.rowHeight;
		this.rowCount = (this.cells != null) ? this.cells.size() : 0;
		this.contentArea = this.bounds;
		this.contentArea
				.setHeight(this.visibleRows * this.rowHeight + itemPadding);
		// The header column starts 30 pixels wide and the body starts at absolute x 30;
		// updateHeader later realigns both from columnWidths[0].
		this.headerArea = new Rect(this.contentArea.x, this.contentArea.y, 30,
				this.contentArea.height - itemPadding);
		this.bodyArea = new Rect(30, this.contentArea.y,
				this.contentArea.width - itemPadding,
				this.contentArea.height - itemPadding);
		this.scrollBarArea = new Rect(this.contentArea.right - itemPadding,
				this.contentArea.y, itemPadding,
				this.contentArea.height - itemPadding);
		this.bottomBar = new Rect(this.contentArea.x,
				this.contentArea.bottom - itemPadding,
				this.contentArea.right - itemPadding, itemPadding);
		this.cursorRow = 0;
		this.firstRow = 0;
		this.firstColumn = 0;
		this.columnWidths = null;
		// One slot for the header column plus one per data column, each starting at 20 pixels.
		this.columnWidths = new int[this.rowCount + 1];
		int index = 0;
		while (index < this.rowCount + 1) {
			this.columnWidths[index] = 20;
			index++;
		}
		this.scrollBar = new ScrollBar2(this,
				this.contentArea.right - itemPadding, this.contentArea.y,
				itemPadding, this.contentArea.height - itemPadding);
		this.horizontalScrollBar = new SeekBar(this, 0,
				this.contentArea.x, this.contentArea.bottom - itemPadding,
				this.contentArea.width - itemPadding, itemPadding);
	}

	/**
	 * Realigns the header column and the body to the current width of column 0 after painting has
	 * widened it.
	 */
	private void updateHeader() {
		int itemPadding = this.owner.itemPadding;
		this.headerArea.setBounds(this.contentArea.x, this.contentArea.y,
				this.columnWidths[0],
				this.contentArea.height - itemPadding);
		this.bodyArea.setBounds(this.contentArea.x + this.columnWidths[0],
				this.contentArea.y,
				this.contentArea.width - itemPadding - this.columnWidths[0],
				this.contentArea.height - itemPadding);
	}

	/**
	 * 绘制表格.
	 */
	public void paint(final Graphics g) {
		// With no headings only the "无内容" label is drawn; its x is the midpoint of bodyArea, for
		// example x 10 and right 110 give 5 + 55 = 60.
		if (this.rows.size() == 0) {
			g.setFont(this.font);
			int textX = this.bodyArea.x / 2 + this.bodyArea.right / 2;
			int textY = this.bodyArea.y;
			g.drawString("无内容", textX, textY, 2);
			return;
		}
		if (this.mode == 0) {
			this.paintRows(g);
		} else if (this.mode == 1) {
			this.paintColumns(g);
		}
	}

	/**
	 * Draws mode 0: the background and header band, the headings, up to visibleRows stripes with
	 * cell text, the column grid lines, then both scroll bars.
	 */
	private void paintRows(final Graphics g) {
		g.setFont(this.font);
		int index = 0;
		boolean needRepaint = false;
		g.setColor(16777215);
		g.fillRect(this.contentArea.x, this.contentArea.y,
				this.contentArea.width, this.contentArea.height);
		g.setColor(this.headerColor);
		g.fillRect(this.headerArea.x, this.headerArea.y,
				this.headerArea.width, this.headerArea.height);
		g.setColor(11184810);
		g.drawLine(this.contentArea.x, this.contentArea.y, this.contentArea.x,
				this.contentArea.bottom);
		int headerX = this.headerArea.x;
		index = 0;
		while (index < this.rows.size()) {
			final String headerText = (String) this.rows.elementAt(index);
			// A heading column is widened to its text plus 10 pixels, so it never shrinks below
			// its heading.
			final int desiredWidth = this.font.stringWidth(headerText) + 10;
			if (this.columnWidths[index] < desiredWidth) {
				this.columnWidths[index] = desiredWidth;
			}
			// 固定列（序号列等）始终显示，其余列从 firstColumn 开始显示
			if ((!this.hasHeader && index == 0) || (this.hasHeader
					&& (index == 0 || index == 1))
					|| index >= this.firstColumn) {
				g.setColor(16777215);
				g.drawLine(headerX + 1, this.headerArea.y, headerX + 1,
						this.headerArea.bottom);
				g.setColor(0);
				g.drawString(headerText,
						headerX + (this.columnWidths[index] / 2
								- this.font.stringWidth(headerText) / 2),
						this.headerArea.y + 2, 20);
				// Only pinned columns and columns from firstColumn on advance headerX, so hidden
				// columns take up no space and later headings shift left.
				headerX += this.columnWidths[index];
			}
			index++;
		}
		if (this.cells != null) {
			// Scrolls just enough to show the cursor, for example visibleRows 8, cursorRow 10 and
			// firstRow 0 end with firstRow 3, showing rows 3 to 10.
			while (this.cursorRow - this.firstRow + 1 > this.visibleRows
					&& this.cursorRow >= this.firstRow) {
				this.firstRow++;
			}
			int drawnRows = 0;
			final int originX = this.headerArea.x;
			// Always runs visibleRows times, so drawnRows ends equal to visibleRows and stripes
			// past the last data row are drawn empty.
			for (int rowIndex = this.firstRow; rowIndex
					- this.firstRow + 1 <= this.visibleRows; rowIndex++) {
				final int y = this.bodyArea.y + (rowIndex - this.firstRow)
						* this.rowHeight;
				final int rowRight = this.headerArea.right;
				g.setColor(11184810);
				g.drawLine(0, y, rowRight, y);
				drawnRows++;
				if (rowIndex % 2 == 0) {
					g.setColor(14737632);
				} else {
					g.setColor(16777215);
				}
				// The selected cursor row overrides the alternating stripe colour.
				if (rowIndex == this.cursorRow && this.selected) {
					g.setColor(this.selectedColor);
				}
				g.fillRect(originX, y + 1, this.headerArea.width,
						this.rowHeight - 2);
				g.setColor(0);
				if (rowIndex < this.rowCount) {
					final Vector rowData = (Vector) this.cells
							.elementAt(rowIndex);
					int cellOffset = 0;
					for (int cellIndex = 0; cellIndex < rowData
							.size() && cellIndex < this.rows
									.size(); cellIndex++) {
						if ((!this.hasHeader && cellIndex == 0)
								|| (this.hasHeader
										&& (cellIndex == 0 || cellIndex == 1))
								|| cellIndex >= this.firstColumn) {
							String cellText = (String) rowData
									.elementAt(cellIndex);
							if (cellText == null) {
								cellText = "";
							}
							// Widening a column mid-frame leaves cells already drawn at the old
							// width, so needRepaint requests a second frame with consistent
							// widths.
							if (this.columnWidths[cellIndex] < this.font
									.stringWidth(cellText)) {
								this.columnWidths[cellIndex] = this.font
										.stringWidth(cellText) + 4;
								needRepaint = true;
							}
							g.drawString(cellText,
									originX + cellOffset
											+ (this.columnWidths[cellIndex] / 2
													- this.font.stringWidth(
															cellText) / 2),
									y + 2, 20);
							cellOffset += this.columnWidths[cellIndex];
						}
					}
				}
			}
			// Grid lines sit at the running total of the widths of columns that were drawn,
			// mirroring the skip rule used for text.
			int lineX = 0;
			index = 0;
			while (index < this.columnWidths.length) {
				if ((!this.hasHeader && index == 0)
						|| (this.hasHeader && (index == 0 || index == 1))
						|| index >= this.firstColumn) {
					lineX += this.columnWidths[index];
					g.setColor(11184810);
					g.drawLine(lineX, this.headerArea.y, lineX, this.bottomBar.y);
					g.setColor(0);
				}
				index++;
			}
			// The vertical bar is shown only when there are more data rows than fit.
			if (this.rowCount > this.visibleRows) {
				this.scrollBar.setRange(firstRow + drawnRows, this.rowCount,
						this.visibleRows);
				this.scrollBar.paint(g);
			}
		}
		// Computes the horizontal bar position: pinned widths count as visible, hidden widths
		// count as scrolled past, and at the first column that does not fit the remaining body
		// width is added once, so the position marks the right edge of the view.
		int contentWidth = 0;
		int visibleWidth = 0;
		int scrollOffset = 0;
		int maxVisible = 0;
		boolean foundHidden = false;
		index = 0;
		while (index < this.columnWidths.length) {
			contentWidth += this.columnWidths[index];
			if (index < this.firstColumn) {
				if (index <= (this.hasHeader ? 1 : 0)) {
					maxVisible += this.columnWidths[index];
				}
				scrollOffset += this.columnWidths[index];
			} else {
				visibleWidth += this.columnWidths[index];
				final int visibleLimit = this.hasHeader
						? this.bodyArea.width - this.columnWidths[0]
								- this.columnWidths[1]
						: this.bodyArea.width - this.columnWidths[0];
				if (visibleWidth <= visibleLimit) {
					scrollOffset += this.columnWidths[index];
					maxVisible += this.columnWidths[index];
				} else if (!foundHidden) {
					foundHidden = true;
					// For example widths 30, 40, 40, 40, 40, no number column, firstColumn 2 and
					// body width 120 give a position of 30 + 40 + 40 + 40 + 10 = 160 out of a
					// total of 190.
					scrollOffset += this.bodyArea.width - maxVisible;
				}
			}
			index++;
		}
		this.horizontalScrollBar.setRange(scrollOffset, contentWidth,
				this.bodyArea.width);
		this.horizontalScrollBar.paint(g);
		if (needRepaint) {
			((Canvas) this.owner).repaint();
		}
	}

	/**
	 * Draws mode 1: labels down the header column, one vertical stripe per data column from
	 * firstColumn, horizontal row lines, then both scroll bars.
	 */
	private void paintColumns(final Graphics g) {
		g.setFont(this.font);
		int yOffset = 0;
		int drawnRows = 0;
		boolean needRepaint = false;
		g.setColor(16777215);
		g.fillRect(this.contentArea.x, this.contentArea.y,
				this.contentArea.width, this.contentArea.height);
		g.setColor(this.headerColor);
		g.fillRect(this.headerArea.x, this.headerArea.y,
				this.headerArea.width, this.headerArea.height);
		g.setColor(11184810);
		g.drawLine(this.contentArea.x, this.contentArea.y, this.contentArea.x,
				this.contentArea.bottom);
		for (int rowIndex = this.firstRow; rowIndex < this.rows.size()
				&& rowIndex
						- this.firstRow + 1 <= this.visibleRows; rowIndex++) {
			drawnRows++;
			g.setColor(11184810);
			final String headerText = (String) this.rows.elementAt(rowIndex);
			final int desiredWidth = this.font.stringWidth(headerText) + 6;
			// The header column grows to the widest visible label plus 6 pixels, which also shifts
			// the body once updateHeader runs.
			if (this.columnWidths[0] < desiredWidth) {
				this.columnWidths[0] = desiredWidth;
				needRepaint = true;
			}
			final int yPos = yOffset = this.headerArea.y;
			final int rowY = yPos + (rowIndex - this.firstRow) * this.rowHeight;
			g.setColor(16777215);
			g.drawLine(this.headerArea.x, this.headerArea.y,
					this.headerArea.right, this.headerArea.y);
			g.setColor(0);
			final int textWidth = this.font.stringWidth(headerText);
			int totalWidth = this.columnWidths[0];
			int textX = totalWidth / 2 - textWidth / 2;
			g.drawString(headerText, this.headerArea.x + textX, rowY, 20);
		}
		if (this.cells != null) {
			int xOffset = this.bodyArea.x;
			// 让当前选中列落在可见区域内
			while (this.cursorRow >= this.firstColumn) {
				// Moves firstColumn right until the widths from firstColumn to cursorRow end
				// within the body's right edge, keeping the cursor column on screen.
				int tempWidth = this.bodyArea.x;
				for (int j = this.firstColumn; j
						<= this.cursorRow; j++) {
					tempWidth += this.columnWidths[j];
				}
				if (tempWidth <= this.bodyArea.right) {
					break;
				}
				this.firstColumn++;
			}
			for (int columnIndex = this.firstColumn; columnIndex
					< this.rowCount; columnIndex++) {
				final int y = this.bodyArea.y;
				g.setColor(11184810);
				g.drawLine(xOffset, y, xOffset, this.bodyArea.bottom);
				// Each data column is drawn at the width stored one slot higher, because slot 0
				// belongs to the header column.
				g.drawLine(xOffset + this.columnWidths[columnIndex + 1], y,
						xOffset + this.columnWidths[columnIndex + 1],
						this.bodyArea.bottom);
				if (columnIndex % 2 == 0) {
					g.setColor(14737632);
				} else {
					g.setColor(16777215);
				}
				if (columnIndex == this.cursorRow && selected) {
					g.setColor(this.selectedColor);
				}
				g.fillRect(xOffset + 1, y, this.columnWidths[columnIndex + 1] - 2,
						this.bodyArea.height);
				g.setColor(0);
				if (columnIndex < this.rowCount) {
					final Vector columnData = (Vector) this.cells
							.elementAt(columnIndex);
					for (int rowIdx = this.firstRow; rowIdx < columnData
							.size() && rowIdx < this.rows.size()
							&& rowIdx - this.firstRow
									+ 1 <= this.visibleRows; rowIdx++) {
						String cellText = (String) columnData.elementAt(rowIdx);
						// As in mode 0, a column only grows, and growth forces another frame.
						if (this.columnWidths[columnIndex + 1] < this.font
								.stringWidth(cellText)) {
							this.columnWidths[columnIndex + 1] = this.font
									.stringWidth(cellText) + 4;
							needRepaint = true;
						}
						yOffset = this.bodyArea.y
								+ this.rowHeight * (rowIdx - this.firstRow);
						int cellWidth = this.columnWidths[columnIndex + 1];
						int textWidth = this.font.stringWidth(cellText);
						int xPos = xOffset + (cellWidth - textWidth) / 2;
						g.drawString(cellText, xPos, yOffset + 2, 20);
					}
				}
				xOffset += this.columnWidths[columnIndex + 1];
				if (0 > this.bodyArea.width) {
					break;
				}
			}
			// Draws the top and bottom line of every visible row across the full width, up to the
			// vertical bar.
			int lineIndex = 0;
			while (lineIndex < this.visibleRows) {
				g.setColor(11184810);
				g.drawLine(this.headerArea.x, lineIndex * this.rowHeight
						+ this.headerArea.y, this.scrollBarArea.x, lineIndex
								* this.rowHeight + this.headerArea.y);
				g.drawLine(this.headerArea.x, (lineIndex + 1) * this.rowHeight
						+ this.headerArea.y, this.scrollBarArea.x,
						(lineIndex + 1)
								* this.rowHeight + this.headerArea.y);
				g.setColor(0);
				lineIndex++;
			}
			// Unlike mode 0 the vertical bar is always painted, with a range based on the label
			// count.
			this.scrollBar.setRange(firstRow + drawnRows, this.rows.size(),
					this.visibleRows);
			this.scrollBar.paint(g);
		}
		int contentWidth = 0;
		int visibleWidth = 0;
		int scrollOffset = 0;
		int maxVisible = 0;
		boolean foundHidden = false;
		for (int j = 0; j < this.columnWidths.length; j++) {
			contentWidth += this.columnWidths[j];
			if (j < this.firstColumn) {
				// Only the header column counts as pinned here, so the available width is the body
				// width minus columnWidths[0].
				if (j <= 0) {
					maxVisible += this.columnWidths[j];
				}
				scrollOffset += this.columnWidths[j];
			} else {
				visibleWidth += this.columnWidths[j];
				if (visibleWidth <= this.bodyArea.width - this.columnWidths[0]) {
					scrollOffset += this.columnWidths[j];
					maxVisible += this.columnWidths[j];
				} else if (!foundHidden) {
					foundHidden = true;
					scrollOffset += this.bodyArea.width - maxVisible;
				}
			}
		}
		this.horizontalScrollBar.setRange(scrollOffset, contentWidth,
				this.bodyArea.width);
		this.horizontalScrollBar.paint(g);
		// The header and body are realigned before the next frame so the wider header column does
		// not overlap the data.
		if (needRepaint) {
			this.updateHeader();
			((Canvas) this.owner).repaint();
		}
	}

	/**
	 * 处理按键，数字键 2/8/6/4 与上/下/右/左方向等效.
	 */
	public boolean handleKey(final int keyCode) {
		// Handlers return true when they used the key; other keys return false so the caller can
		// handle them.
		final int action = this.owner.mapKeyCode(keyCode);
		if (action == 1 || keyCode == 50) {
			if (this.mode == 0) {
				this.cursorRow--;
				// Moving above the top row scrolls up one; moving from row 0 wraps to the last row
				// with firstRow 0, and paintRows then scrolls down to show it.
				if (this.cursorRow < this.firstRow) {
					this.firstRow--;
				}
				if (this.cursorRow == -1) {
					this.cursorRow = this.rowCount - 1;
					this.firstRow = 0;
				}
			} else if (this.mode == 1 && this.firstRow > 0) {
				this.firstRow--;
			}
		} else if (action == 6 || keyCode == 56) {
			if (this.mode == 0) {
				this.cursorRow++;
				// Wrapping past the last row returns to the top; scrolling down for a cursor below
				// the view is done by paintRows.
				if (this.cursorRow == this.rowCount) {
					this.cursorRow = 0;
					this.firstRow = 0;
				}
			} else if (this.mode == 1
					&& this.firstRow + this.visibleRows < this.rows.size()) {
				this.firstRow++;
			}
		} else if (action == 5 || keyCode == 54) {
			// Pages right: widths from firstColumn are added until they exceed the body width
			// minus pinned widths, and the first column that overflows becomes firstColumn; if
			// every column fits, nothing changes.
			if (this.mode == 0) {
				int hiddenWidth = 0;
				int startColumn = this.firstColumn;
				boolean offscreen = false;
				int leftWidth = this.hasHeader
						? this.columnWidths[0] + this.columnWidths[1]
						: this.columnWidths[0];
				while (startColumn < this.columnWidths.length) {
					hiddenWidth += this.columnWidths[startColumn];
					if (hiddenWidth <= this.bodyArea.width - leftWidth) {
						startColumn++;
						continue;
					}
					offscreen = true;
					// For example widths 30, 40, 40, 40, 40, no number column, firstColumn 1 and
					// body width 120 leave 90 pixels: 40 and 80 fit, 120 does not, so firstColumn
					// becomes 3; if the very first column alone overflows, the page still moves
					// one column.
					if (startColumn == this.firstColumn) {
						startColumn++;
					}
					break;
				}
				if (offscreen) {
					this.firstColumn = startColumn;
				}
			} else if (this.mode == 1) {
				// Moves the cursor to the next column; past the last one it wraps to column 0,
				// otherwise firstColumn shifts one when the columns up to the cursor exceed the
				// body width.
				this.cursorRow++;
				if (this.cursorRow != this.rowCount) {
					int offscreenWidth = 0;
					boolean isOffscreen = false;
					int colIndex = this.firstColumn;
					while (colIndex <= this.cursorRow) {
						offscreenWidth += this.columnWidths[colIndex + 1];
						if (offscreenWidth > this.bodyArea.width) {
							isOffscreen = true;
							break;
						}
						colIndex++;
					}
					if (isOffscreen) {
						this.firstColumn++;
					}
				} else {
					this.cursorRow = 0;
					this.firstColumn = 0;
				}
			}
		} else {
			if (action != 2 && keyCode != 52) {
				return false;
			}
			if (this.mode == 0) {
				int hiddenWidth = 0;
				int minColumn = this.hasHeader ? 2 : 1;
				int leftWidth = this.hasHeader
						? this.columnWidths[0] + this.columnWidths[1]
						: this.columnWidths[0];
				int startColumn = this.firstColumn;
				// Pages left by walking back from firstColumn while the gathered widths fit, never
				// below the first scrollable column; for example firstColumn 3 with 40-pixel
				// columns and 90 pixels free returns to column 1.
				while (startColumn > minColumn) {
					hiddenWidth += this.columnWidths[startColumn];
					if (hiddenWidth <= this.bodyArea.width - leftWidth) {
						startColumn--;
						continue;
					}
					if (startColumn == this.firstColumn) {
						startColumn--;
					}
					break;
				}
				this.firstColumn = startColumn;
			} else if (this.mode == 1) {
				this.cursorRow--;
				if (this.cursorRow < this.firstColumn) {
					this.firstColumn--;
				}
				// Wrapping left from column 0 selects the last column, then backs firstColumn off
				// while the trailing widths still fit, so the last page is filled.
				if (this.cursorRow == -1) {
					this.cursorRow = this.rowCount - 1;
					this.firstColumn = this.cursorRow;
					int offscreenWidth = 0;
					boolean offscreen = false;
					int colIndex = this.cursorRow;
					while (colIndex > 0) {
						offscreenWidth += this.columnWidths[colIndex + 1];
						if (offscreenWidth > this.bodyArea.width) {
							offscreen = true;
							break;
						}
						this.firstColumn--;
						colIndex--;
					}
					if (offscreen) {
						this.firstColumn++;
					}
				}
			}
		}
		return true;
	}

	/** 0 为按行显示，1 为按列显示. */
	private int mode;
	/**
	 * Pixels dragged since the last one-row step; scrollBy turns them into a row step once they
	 * exceed rowHeight.
	 */
	private int dragY;
	private int dragX;

	/**
	 * Passes the drag to the DragScroller, which may call scrollBy or scrollColumns back, and to
	 * both bars.
	 */
	public void handleDrag(final int x, final int y) {
		this.touchHandler.pointerDragged(x, y);
		if (this.scrollBar != null) {
			this.scrollBar.onDrag(y);
		}
		if (this.horizontalScrollBar != null) {
			this.horizontalScrollBar.drag(x);
		}
	}

	public void handlePress(final int x, final int y) {
		// Clears any earlier pending click so only a press on the current cursor entry can confirm
		// on release.
		this.clickPending = false;
		this.touchHandler.onPointerPressed(x, y);
		// Strict comparisons mean presses exactly on the edges neither select the table nor pick
		// an entry.
		if (x > this.bounds.x && x < this.bounds.right && y > this.bounds.y
				&& y < this.bounds.bottom) {
			this.selected = true;
		}
		if (x > this.bodyArea.x && x < this.bodyArea.right && y > this.bodyArea.y
				&& y < this.bodyArea.bottom) {
			int targetRow = 0;
			if (this.mode == 0) {
				// Gives the row under the pointer, with exact boundaries counted to the row above:
				// rowHeight 20 and offset 45 give 2 - 1 + 1 = 2, while offset 40 gives 2 - 1 + 0 =
				// 1.
				final int rowOffset = (y - this.bodyArea.y) / this.rowHeight;
				int maxRow = rowOffset - 1;
				maxRow += ((y - this.bodyArea.y) % this.rowHeight == 0) ? 0 : 1;
				targetRow = maxRow + this.firstRow;
			} else if (this.mode == 1) {
				// Subtracts column widths from the pointer offset until it is used up; if the
				// pointer lies beyond every column the target stays 0.
				int remaining = x - this.bodyArea.x;
				for (int columnIndex = this.firstColumn; columnIndex
						< this.columnWidths.length; columnIndex++) {
					remaining -= this.columnWidths[columnIndex];
					if (remaining <= 0) {
						targetRow = columnIndex;
						break;
					}
				}
			}
			// 再次点中已选中的行时，在松开时触发确认
			if (this.mode == 0 && targetRow >= this.rowCount) {
				// Empty stripes below the last data row select nothing.
			} else if (targetRow == this.cursorRow) {
				// A press on the entry that already has the cursor arms a confirm, and a press on
				// another entry only moves the cursor, so selecting takes two taps.
				this.clickPending = true;
			} else {
				this.cursorRow = targetRow;
			}
		}
		if (this.scrollBar != null) {
			this.scrollBar.onPointerPressed(x, y);
		}
		if (this.horizontalScrollBar != null) {
			this.horizontalScrollBar.press(x, y);
		}
		((Canvas) this.owner).repaint();
	}

	public void handleRelease(final int x, final int y) {
		this.touchHandler.clearDrag();
		// The confirm is sent to the current screen as key code 53 unless the owner's command bar
		// is stacking.
		if (this.clickPending
				&& !(this.owner.commandBar.stacking)) {
			this.owner.midlet.currentScreen.onKeyPressed(53);
		}
		if (this.scrollBar != null) {
			this.scrollBar.onPointerReleased();
		}
		if (this.horizontalScrollBar != null) {
			this.horizontalScrollBar.release();
		}
		this.clickPending = false;
	}

	public void setCursorRow(final int rowIndex) {
		this.cursorRow = rowIndex;
		// Indexes at or past rowCount fall back to 0; firstRow is left alone and paintRows scrolls
		// to a cursor below the view.
		if (this.cursorRow >= this.rowCount) {
			this.cursorRow = 0;
		}
	}

	public void scrollBy(int delta) {
		// While dragging, pixel deltas build up in dragY and become a single one-row step, for
		// example 8 + 8 + 8 = 24 > 20, and a step is dropped when it would pass the top or the
		// end.
		if (this.touchHandler.dragging) {
			this.dragY += delta;
			if (this.dragY > this.rowHeight) {
				this.dragY = 0;
				if (this.rowCount - this.firstRow <= this.visibleRows) {
					return;
				}
				delta = 1;
			} else if (this.dragY < -this.rowHeight) {
				this.dragY = 0;
				if (this.firstRow == 0) {
					return;
				}
				delta = -1;
			} else {
				return;
			}
		}
		// Moves the view and cursor together by delta rows, then resets both to 0 if the cursor
		// goes negative or either passes the last data row.
		if (delta < 10000) {
			this.firstRow += delta;
			this.cursorRow += delta;
			if (this.cursorRow < 0) {
				this.firstRow = 0;
				this.cursorRow = 0;
			}
			if (this.firstRow < 0) {
				this.firstRow = 0;
			}
			if (this.cells != null) {
				if (this.firstRow >= this.cells.size()) {
					this.firstRow = 0;
					this.cursorRow = 0;
				}
				if (this.cursorRow >= this.cells.size()) {
					this.firstRow = 0;
					this.cursorRow = 0;
				}
			}
		}
		// Repaints only when a step was taken.
		if (delta != 0) {
			((Canvas) this.owner).repaint();
		}
	}

	public void scrollColumns(final int orientation, int delta) {
		// Only orientation 0 is handled; other values do nothing.
		if (orientation == 0) {
			if (this.touchHandler.dragging) {
				this.dragX += delta;
				// Horizontal drag pixels build up like dragY, using rowHeight as the step
				// threshold, and become a step of plus or minus 1.
				if (this.dragX > this.rowHeight) {
					this.dragX = 0;
					delta = 1;
				} else if (this.dragX < -this.rowHeight) {
					this.dragX = 0;
					delta = -1;
				} else {
					return;
				}
			}
			if (delta < 10000) {
				// Measures the visible columns: offsetWidth sums pinned widths and the scrollable
				// columns that fit, remainingWidth is the body width left over, and offsetIndex is
				// the first column that does not fit.
				int contentWidth = 0;
				int offsetWidth = 0;
				int remainingWidth = 0;
				boolean foundOffscreen = false;
				int offsetIndex = 0;
				for (int columnIndex = 0; columnIndex
						< this.columnWidths.length; columnIndex++) {
					if (columnIndex < this.firstColumn) {
						int threshold = 0;
						if (this.mode == 0) {
							threshold = (this.hasHeader ? 1 : 0);
						}
						if (columnIndex <= threshold) {
							offsetWidth += this.columnWidths[columnIndex];
						}
					} else {
						contentWidth += this.columnWidths[columnIndex];
						int visibleLimit;
						if (this.mode == 0) {
							visibleLimit = this.hasHeader
									? this.bodyArea.width - this.columnWidths[0]
											- this.columnWidths[1]
									: this.bodyArea.width - this.columnWidths[0];
						} else if (this.mode == 1) {
							visibleLimit = this.bodyArea.width;
						} else {
							visibleLimit = 0;
						}
						if (contentWidth <= visibleLimit) {
							offsetWidth += this.columnWidths[columnIndex];
						} else if (!foundOffscreen) {
							foundOffscreen = true;
							remainingWidth = this.bodyArea.width - offsetWidth;
							offsetIndex = columnIndex;
						}
					}
				}
				if (delta > 0) {
					// A large positive delta skips each later column whose width still leaves
					// delta above remainingWidth, then takes one more step; smaller deltas take a
					// single step.
					if (delta >= remainingWidth) {
						for (int columnIndex = offsetIndex + 1; columnIndex
								< this.columnWidths.length; columnIndex++) {
							if (delta
									- this.columnWidths[columnIndex] > remainingWidth) {
								delta -= this.columnWidths[columnIndex];
								this.firstColumn++;
								if (this.mode == 1) {
									this.cursorRow++;
								}
							}
						}
						if (delta > 0) {
							this.firstColumn++;
							if (this.mode == 1) {
								this.cursorRow++;
							}
						}
					} else {
						this.firstColumn++;
						if (this.mode == 1) {
							this.cursorRow++;
						}
					}
					// Keeps firstColumn on the last column at most, so a large delta cannot run
					// past the widths array.
					if (this.firstColumn >= this.columnWidths.length) {
						this.firstColumn = this.columnWidths.length - 1;
					}
				} else {
					// Scrolling left consumes widths smaller than the remaining delta, takes one
					// more step while delta is still negative, and never goes to or below limit,
					// the last pinned column.
					int limit = this.hasHeader ? 1 : 0;
					for (int columnIndex = this.firstColumn
							- 1; columnIndex > limit; columnIndex--) {
						if (-delta > this.columnWidths[columnIndex]) {
							delta += this.columnWidths[columnIndex];
							this.firstColumn--;
							if (this.mode == 1) {
								this.cursorRow--;
							}
						}
					}
					if (delta < 0) {
						this.firstColumn--;
						if (this.mode == 1) {
							this.cursorRow--;
						}
					}
					if (this.firstColumn <= limit) {
						this.firstColumn = limit + 1;
					}
				}
			}
			if (delta != 0) {
				((Canvas) this.owner).repaint();
			}
		}
	}
}
