/*
 * Draws a horizontal scroll bar for a TableView and turns pointer input into scroll requests. The
 * bar has a 10-pixel arrow button at each end, a track between them, and a thumb whose width and
 * position setRange derives from min, max and value. press sorts a touch into one of five hit
 * zones, stores it in hitZone, and reports a unit count (or 10000) with index to
 * listener.scrollColumns. drag reports moves only while the thumb zone is held, and release
 * reports 10000 when a zone was held and then clears it. thumbX and thumbWidth change only in
 * setRange, so the thumb moves on screen only after setRange runs again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SeekBar
{
  /**
   * Passed back unchanged as the first argument of every scrollColumns call.
   */
  private int index;                           
  // 0 = none, 1 = left arrow, 2 = track before thumb, 3 = thumb, 4 = track after thumb, 5 = right arrow
  private int hitZone;                         
  /**
   * X where the last reported drag step ended; a press on the thumb sets it and drag advances it.
   */
  private int dragStartX;                      

  /**
   * Screen x of the thumb's left edge; recomputed only in setRange.
   */
  private int thumbX;                          
  private int thumbWidth;                      

  private int min;                             
  private int max;                             
  private int value;                           

  public TableView listener;

  private int left;
  private int top;
  private int width;
  private int height;

  /**
   * Fixed-point factor: unitPixels holds pixels per unit multiplied by this 100, so fractional
   * steps survive integer division.
   */
  private int scale;                         
  /**
   * Pixels per value unit times scale; 0 when the thumb fills the whole track.
   */
  private int unitPixels = 10;

  public SeekBar(TableView tableView, int _index, int _left, int _top, int _width, int _height)
  {
    this.listener = tableView;
    this.index = _index;
    this.left = _left;
    this.top = _top;
    this.width = _width;
    this.height = _height;

    this.scale = 100;
  }

  public final void setRange(int _value, int _max, int _min)
  {
    value = _value;
    max = _max;
    min = _min;

    thumbWidth = 0;

    // Track between the arrow buttons: width minus 11 pixels on each side.
    int availableWidth = width - 11 - 11;

    {
      // Thumb gets 5 pixels plus min/max, in percent, of the remaining track; 100 or more makes it
      // fill the track. Example: track 100, min 2, max 10 gives n 20 and thumb 5 + 20 * 95 / 100 =
      // 24.
      int n = 100 * min / max;

      if (n >= 100)
        thumbWidth = availableWidth;
      else
        thumbWidth = 5 + n * (availableWidth - 5) / 100;
    }

    // Leftover track per unit times scale: track 100, thumb 24 and max - min 8 give 7600 / 8 =
    // 950, that is 9.5 pixels per unit.
    unitPixels = (width - 11 - 11 == thumbWidth) ? 0 : scale * ( (width - 11 - 11) - thumbWidth) / (max - min);

    // Recomputing the width from the truncated unitPixels makes thumb plus full travel equal the
    // track: 950 * 8 / 100 = 76 leaves 24.
    thumbWidth = (width - 11 - 11) - unitPixels * (max - min) / scale;
    // With min 2, value 4 puts the thumb 950 * 2 / 100 = 19 pixels past the track start.
    thumbX = left + 11 + unitPixels * (value - min) / scale;
  }

  public final void paint(Graphics graphics)
  {
    // Fields start at 0, so nothing is drawn before setRange has given max a positive value.
    if (max <= 0)
      return;

    graphics.setColor(0xffffff);
    graphics.fillRect(left, top, width, height);
    graphics.setColor(0x000000);
    graphics.drawRect(left, top, width, height);

    paintLeftArrow(graphics);
    paintRightArrow(graphics);
    paintThumb(graphics);

    graphics.setColor(0);
  }

  /**
   * When pressed (hitZone 1), the button is filled black with a white glyph; otherwise it is white
   * with a black border. The glyph is four vertical lines of 7, 5, 3 and 1 pixels forming a
   * left-pointing triangle, and a puts its middle line at height/2.
   */
  private void paintLeftArrow(Graphics graphics)
  {
    int a = height/2 - 5;

    if (hitZone == 1)
    {
      graphics.setColor(0x000000);
      graphics.fillRect(left, top, 10, height);
      graphics.setColor(0xffffff);

      graphics.drawLine(left + 6, top + a + 2, left + 6, top + a + 8);
      graphics.drawLine(left + 5, top + a + 3, left + 5, top + a + 7);
      graphics.drawLine(left + 4, top + a + 4, left + 4, top + a + 6);
      graphics.drawLine(left + 3, top + a + 5, left + 3, top + a + 5);
    }
    else
    {
      graphics.setColor(0xffffff);
      graphics.fillRect(left, top, 10, height);
      graphics.setColor(0x000000);
      graphics.drawRect(left, top, 10, height);

      graphics.drawLine(left + 6, top + a + 2, left + 6, top + a + 8);
      graphics.drawLine(left + 5, top + a + 3, left + 5, top + a + 7);
      graphics.drawLine(left + 4, top + a + 4, left + 4, top + a + 6);
      graphics.drawLine(left + 3, top + a + 5, left + 3, top + a + 5);
    }
  }

  /**
   * Mirror of paintLeftArrow for hitZone 5, with the triangle's tip at left + width - 3 pointing
   * right.
   */
  private void paintRightArrow(Graphics graphics)
  {
    int a = height/2 - 5;

    if (hitZone == 5)
    {
      graphics.setColor(0x000000);
      graphics.fillRect(left + width - 10, top, 10, height);
      graphics.setColor(0xffffff);

      graphics.drawLine(left + width - 6, top + a + 2, left + width - 6, top + a + 8);
      graphics.drawLine(left + width - 5, top + a + 3, left + width - 5, top + a + 7);
      graphics.drawLine(left + width - 4, top + a + 4, left + width - 4, top + a + 6);
      graphics.drawLine(left + width - 3, top + a + 5, left + width - 3, top + a + 5);
    }
    else
    {
      graphics.setColor(0xffffff);
      graphics.fillRect(left + width - 10, top, 10, height);
      graphics.setColor(0x000000);
      graphics.drawRect(left + width - 10, top, 10, height);

      graphics.drawLine(left + width - 6, top + a + 2, left + width - 6, top + a + 8);
      graphics.drawLine(left + width - 5, top + a + 3, left + width - 5, top + a + 7);
      graphics.drawLine(left + width - 4, top + a + 4, left + width - 4, top + a + 6);
      graphics.drawLine(left + width - 3, top + a + 5, left + width - 3, top + a + 5);
    }
  }

  /**
   * The branches differ only in fill colour, darker while the thumb is held. The fill leaves one
   * pixel free at top and bottom, and the two vertical lines mark the thumb's edges.
   */
  private void paintThumb(Graphics graphics)
  {
    if (hitZone == 3)
    {
      graphics.setColor(0xa1bcfa);
      graphics.fillRect(thumbX, top + 1, thumbWidth, height - 2);
      graphics.setColor(0);

      graphics.drawLine(thumbX,    top, thumbX,  top + height);
      graphics.drawLine(thumbX + thumbWidth, top, thumbX + thumbWidth, top + height);
    }
    else
    {
      graphics.setColor(0xc2d3fc);
      graphics.fillRect(thumbX, top + 1, thumbWidth, height - 2);
      graphics.setColor(0);

      graphics.drawLine(thumbX, top, thumbX,  top + height);
      graphics.drawLine(thumbX + thumbWidth, top, thumbX + thumbWidth, top + height);
    }
  }

  public final void drag(int x)
  {
    // Only a press that landed on the thumb starts dragging; moves over either arrow button are
    // ignored.
    if (hitZone != 3)
      return;

    if (x <= left + 10 || x >= left + width - 10)
      return;

    // n is measured from the point of the last move sent: dragStartX advances by the pixels of the
    // units sent. A move is sent only while the thumb would stay inside the track.
    if (x < dragStartX && dragStartX - x + left + 11 <= thumbX)
    {
      // Division truncates toward zero: with unitPixels 950, a 30-pixel move left gives -3 units
      // and moves dragStartX by -28, keeping 2 pixels toward the next unit.
      int n = (x - dragStartX) * scale / unitPixels;

      // If the move would bring the thumb within one unit of the track start, one extra unit left
      // is sent.
      if (dragStartX - x + left + 11 > thumbX - (unitPixels / scale) && dragStartX - x + left + 11 <= thumbX)
        n--;

      listener.scrollColumns(index, n);
      dragStartX += n * unitPixels / scale;
    }
    else
      if (x > dragStartX && x - dragStartX + thumbX + thumbWidth <= left + width - 11)
      {
        // A move shorter than one unit gives n = 0, so 0 is sent and dragStartX does not move.
        int n = (x - dragStartX) * scale / unitPixels;

        // Mirror case: within one unit of the track end, one extra unit right is sent.
        if (x - dragStartX + thumbX + thumbWidth > left + width - 11 - (unitPixels / scale) && x - dragStartX + thumbX + thumbWidth <= left + width - 11)
          n++;

        listener.scrollColumns(index, n);
        dragStartX += n * unitPixels / scale;
      }
  }

  /**
   * A press outside the bar's x range returns before hitZone is cleared, so an earlier zone stays
   * set; a press inside that range but above or below the bar clears it.
   */
  public final void press(int x, int y)
  {
    if (x < left || x > left + width)
      return;

    hitZone = 0;

    if (y < top || y > top + height)
      return;

    // All comparisons are strict, so x equal to left + 10, thumbX or thumbX + thumbWidth matches
    // no zone and hitZone stays 0. The left arrow asks for min - value units, a jump back to min,
    // and sends 10000 when value is already at min.
    if (x > left && x < left + 10)
    {
      hitZone = 1;

      int n = 0;

      if (value > min)
        n = min - value;

      if (n == 0)
        n = 10000;

      listener.scrollColumns(index, n);
    }
    else
      if (x > left + 10 && x < thumbX)
      {
        hitZone = 2;

        // Pixels from the thumb back to the press become negative units: thumbX at left + 30, a
        // press at left + 20 and unitPixels 950 give -1000 / 950 = -1. A result of 0 becomes -1
        // when thumbX minus one unit is still at or past left.
        int n = (x - thumbX) * scale / unitPixels;

        if (n == 0 && ((thumbX - (unitPixels / scale)) >= left))
          n--;

        listener.scrollColumns(index, n);
      }
      else
        if (x > thumbX && x < thumbX + thumbWidth)
        {
          hitZone = 3;
          // The drag measures from this point, and 10000 is reported as the drag starts.
          dragStartX = x;

          listener.scrollColumns(index, 10000);
        }
        else
          if (x > thumbX + thumbWidth && x < left + width - 10)
          {
            hitZone = 4;

            // Units from the thumb's right edge to the press; 0 becomes 1 while one more unit fits
            // before left + width.
            int n = (x - thumbX - thumbWidth) * scale / unitPixels;

            if (n == 0 && thumbX + thumbWidth + (unitPixels / scale) <= left + width)
              n++;
            listener.scrollColumns(index, n);
          }
          else
            if (x > left + width - 10 && x < left + width)
            {
              hitZone = 5;

              int n = 0;

              // The right arrow asks for max - value units, or 10000 when value is already at max.
              if (max > value)
                n = max - value;

              if (n == 0)
                n = 10000;

              listener.scrollColumns(index, n);
            }
  }

  public final void release()
  {
    // Any held zone ends with a 10000 report, not only the thumb.
    if (hitZone != 0)
      listener.scrollColumns(index, 10000);

    hitZone = 0;
  }
}
