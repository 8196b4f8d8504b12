/*
 * Draws one vertical bar for a ChartModel's current value, with an optional scale, tick marks,
 * first and last labels, and value markers. computeLayout must run before the other methods,
 * because it sets the bar size, the pixels per unit and the baseline that valueToY and refreshBar
 * use. refreshBar turns the current value into a bar length. drawBars paints the bar either whole
 * or by repainting only the strips that changed since the last call. paintGraph resets that
 * memory, so each full paint redraws the bar from scratch.
 */
package unnamed;

import mivirio.recorder.custom.CSscalestyle;
import mivirio.recorder.custom.CSverticalbargraphstyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class VerticalBarGraph extends GraphBase
{
  /**
   * Label offsets in tenths of the font height. Index 0, the top label, moves up by 0.2 lines;
   * index 1, the bottom label, moves down by 0.8 lines.
   */
  public final int[] labelOffsets = {-2, 8};
  public int pixelValue;
  public int barEnd;
  /**
   * Bottom and top of the bar as last drawn. A prevEnd of -1 means nothing has been drawn yet and
   * forces a full redraw.
   */
  public int prevEnd, prevTop;
  public int zeroY;
  public int startY;
  public int barWidth;
  public int barHeight;
  public double pixelsPerUnit;
  public boolean showBars;
  public boolean showScale;
  public Font labelFont;
  public FontMetrics labelMetrics;
  public ChartModel dataSource;
  public CSscalestyle scaleStyle;
  public CSverticalbargraphstyle barStyle;
  public ChartArea panel;
  public Color barColor;

  /**
   * Passed to drawScale as the major tick length.
   */
  public static short tickLength = 3;

  /**
   * Passed to drawScale as the minor tick length.
   */
  public static short labelGap = 1;

  /**
   * Pixels taken off the bar width in computeLayout, on top of the insets.
   */
  public static short barPadding = 10;

  public VerticalBarGraph(CSverticalbargraphstyle barStyle, CSscalestyle scaleStyle,
      ChartArea panel, boolean showScale, Color barColor)
  {
    this.barStyle = barStyle;
    this.scaleStyle = scaleStyle;
    this.panel = panel;
    this.showScale = showScale;
    this.barColor = barColor;
    this.labelFont = UiConfig.labelFont;
    this.labelMetrics = UiConfig.getFontMetrics(this.labelFont);
  }

  /**
   * Width of the digit '2' in the label font, used to estimate how many characters fit beside the
   * bar.
   */
  public int digitWidth()
  {
    return this.labelMetrics.charWidth('2');
  }

  public void setDataSource(ChartModel dataSource)
  {
    this.dataSource = dataSource;
  }

  /**
   * Maps a value to a pixel offset from zeroY. The value is first clamped to the automatic or
   * fixed range. Scale type 2 uses LogScale.fraction of the bar height; all other types use the
   * linear factor. Example: range 0..100 at 2 pixels per unit turns 30 into zeroY + 60, while 150
   * is clamped to 100 and gives zeroY + 200.
   */
  public final int valueToY(double value)
  {
    double max;
    double min;
    if (this.dataSource.autoRange)
    {
      max = this.dataSource.autoMax;
      min = this.dataSource.autoMin;
    }
    else
    {
      max = this.dataSource.maxValue;
      min = this.dataSource.minValue;
    }

    if (value > max)
    {
      value = max;
    }
    else if (value < min)
    {
      value = min;
    }

    int y;
    if (this.dataSource.scaleType == 2)
    {
      double ratio = LogScale.fraction(min, max, value);
      y = this.zeroY + (int) Math.round(ratio * this.barHeight);
    }
    else
    {
      y = this.zeroY + (int) Math.round((value - min) * this.pixelsPerUnit);
    }

    return y;
  }

  public void computeLayout()
  {
    double max;
    double min;
    if (this.dataSource.autoRange)
    {
      max = this.dataSource.autoMax;
      min = this.dataSource.autoMin;
    }
    else
    {
      max = this.dataSource.maxValue;
      min = this.dataSource.minValue;
    }

    this.barWidth = super.width - super.insets.left - super.insets.right - barPadding;

    this.barHeight = super.height - super.insets.top - super.insets.bottom;


    if (this.dataSource.scaleType != 2)
    {
      // An equal min and max would divide by zero, so one pixel per unit is used instead. For
      // scale type 2 the factor is not set here.
      if (max == min)
      {
        this.pixelsPerUnit = 1.0D;
      }
      else
      {
        this.pixelsPerUnit = this.barHeight / (max - min);
      }
    }

    switch (this.dataSource.scaleLayout)
    {
      case 0:
      {
        this.zeroY = 0;
        // For a linear scale, valueToY(min) is 0, so startY is the bottom of the inner area.
        this.startY = super.y + super.insets.top + this.barHeight - this.valueToY(min);
      }
      case 1:
      {
      }
    }
  }

  /**
   * Does nothing until the data source is ready. In layout 0 the bar length is capped at the bar
   * height, and the bar always ends at startY.
   */
  public void refreshBar()
  {
    if (!this.dataSource.ready)
    {
      return;
    }

    pixelValue = this.valueToY(this.dataSource.getCurrentValue());

    switch (this.dataSource.scaleLayout)
    {
      case 0:
      {
        if (this.pixelValue > this.barHeight)
        {
          this.pixelValue = this.barHeight;
        }

        barEnd = this.startY;
        break;
      }
      case 1:
      {
      }
	}
}

  public void drawBars(Graphics graphics)
  {
    int barTop;
    // The top edge is the end minus the length, because y grows downward.
    barTop = barEnd - pixelValue;

    // Full redraw: clear the whole bar area, then fill the bar in the alarm or normal color.
    if (this.prevEnd == -1)
    {
      graphics.setColor(ColorPalette.background);
      graphics.fillRect(super.x + super.insets.left, super.y + super.insets.top,
                    this.barWidth, this.barHeight);

      if (this.dataSource.alarmActive)
      {
        graphics.setColor(super.highlightColor);
      }
      else
      {
        graphics.setColor(super.normalColor);
      }
      graphics.fillRect(super.x + super.insets.left, this.barEnd - this.pixelValue,
                    this.barWidth, this.pixelValue);
    }
    else
    {
      // Incremental update: a higher top fills the newly covered strip, and a lower top clears the
      // uncovered strip. Example: prevTop 150 and barTop 120 fill only rows 120 to 149.
      if (barTop < this.prevTop)
      {
        if (this.dataSource.alarmActive)
        {
          graphics.setColor(super.highlightColor);
        }
        else
        {
          graphics.setColor(super.normalColor);

        }
        graphics.fillRect(super.x + super.insets.left, barTop, this.barWidth,
                      this.prevTop - barTop);
      }
      else if (barTop > this.prevTop)
      {
        graphics.setColor(ColorPalette.background);
        graphics.fillRect(super.x + super.insets.left, this.prevTop,
                      this.barWidth, barTop - this.prevTop);
      }


      // The bottom edge is handled the same way, clearing when it moves up and filling when it
      // moves down.
      if (this.barEnd < this.prevEnd)
      {
        graphics.setColor(ColorPalette.background);
        graphics.fillRect(super.x + super.insets.left, this.barEnd, this.barWidth,
                      this.prevEnd - this.barEnd);
      }
      else if (this.barEnd > this.prevEnd)
      {
        if (this.dataSource.alarmActive)
        {
          graphics.setColor(super.highlightColor);
        }
        else
        {
          graphics.setColor(super.normalColor);

        }
        int height = this.barEnd - this.prevEnd;
        graphics.fillRect(super.x + super.insets.left, this.prevEnd, this.barWidth, height);
      }
    }

    this.prevEnd = this.barEnd;
    this.prevTop = barTop;

  }

  /**
   * Draws markers when showScale is set. It then builds a scale from the scale type: 1 is linear,
   * 2 or 3 logarithmic, and any other type none. It draws the scale's axis line, its ticks when
   * the style asks for a scale, and its end labels when labelMode is not 0.
   */
  private void drawScale(Graphics graphics, int x, int y, int majorTick, int minorTick,
                         int maxChars)
  {
    if (this.showScale)
    {
      this.drawMarkers(graphics, x + majorTick, this.startY + super.insets.bottom,
                       super.height);
    }
    ScaleTicks scale;
    switch (this.dataSource.scaleType)
    {
      case 1:
      {
        scale = new LinearScale(this.dataSource, super.y + super.height - 1,
                               super.y,
                               this.dataSource.tickStart,
                               this.dataSource.tickEnd,
                               true, maxChars, this.dataSource.showTicks);

        break;
      }
      case 2:
      case 3:
      {
        scale = new LogScale(this.dataSource, super.y + super.height - 1,
                            super.y, (short) 1,
                            true, maxChars, this.dataSource.showTicks);
        break;
      }
      default:
      {
        scale = null;
      }
    }
    if (scale != null)
    {
      short[] positions = scale.getPositions();
      short[] tickTypes = scale.getTickTypes();
      short count = scale.getCount();
      graphics.setColor(ColorPalette.foreground);
      graphics.drawLine(x, positions[0], x, positions[count - 1]);

      if (this.barStyle.with_scale == true)
      {
        for (short tick = 0; tick < count; ++tick)
        {
          short pos = positions[tick];
          // Type 0 ticks are major and use the longer length.
          if (tickTypes[tick] == 0)
          {
            graphics.drawLine(x, pos, x + majorTick, pos);
          }
          else
          {
            graphics.drawLine(x, pos, x + minorTick, pos);
          }
        }
      }

      if (dataSource.labelMode != 0)
      {
        int labelAreaWidth = this.barWidth + majorTick;
        String[] labels = scale.getLabels();

        // only the first and the last label are drawn
        labels[1] = labels[count-1];
        count = 2;

        graphics.setFont(this.labelFont);

        for (short i = 0; i < count; i++)
        {
          String label = labels[i];

          // The index is reversed so the first label goes at the bottom of the bar area and the
          // last at the top. Example: font height 10, inner top 5 and bar height 100 put the first
          // label at 113 and the last at 3; the label at 3 fails the check below and is not drawn.
          short labelIndex = (short)(count - 1 - i);

          int labelY = super.y + super.insets.top + labelIndex * this.barHeight +
            this.labelMetrics.getHeight() * this.labelOffsets[labelIndex] / 10;

          // A label is skipped when it would reach above the top or below the bottom of the chart
          // area.
          if (labelY - labelMetrics.getHeight() > 0
              && labelY + labelMetrics.getDescent() < this.panel.getSize().height)
          {
            // A label too wide for the bar is centred across the bar plus the major tick, measured
            // from the graph's left edge, and starts at least 1 px in. Otherwise it is
            // right-aligned against the axis x.
            if (labelMetrics.stringWidth(label) > this.barWidth - 2)
            {
              int offset = (labelAreaWidth - labelMetrics.stringWidth(label)) / 2;
              if(offset <= 0) offset = 1;
              graphics.drawString(label, super.x + offset, labelY);
            }
            else
              graphics.drawString(label, x - labelMetrics.stringWidth(label), labelY);
          }
        }
      }
    }

  }

  /**
   * Resets the incremental state so the bar is fully redrawn. The scale goes at the bar's right
   * edge, and maxChars is how many digit widths fit in the bar plus the tick; for example (37 + 3)
   * / 8 = 5.
   */
  public void paintGraph(Graphics graphics)
  {
    if (this.dataSource != null)
    {
      this.prevEnd = -1;
      this.prevTop = 0;

      if (this.barStyle.with_scale == true || dataSource.labelMode != 0)
      {
        this.drawScale(graphics, super.x + this.barWidth,
                       super.y + super.insets.top, this.tickLength,
                       this.labelGap, (this.barWidth + this.tickLength) / digitWidth());
      }

      if (this.showBars)
      {
        this.drawBars(graphics);
      }
    }
  }

  public String toString()
  {
    return super.toString() +
        " StartY:" + this.startY + " BarWidth:" + this.barWidth + " BarHeight:" +
        this.barHeight;
  }

  /**
   * Draws each marker whose enabled value is 1 or 2, unless hideMarkers is 1. A marker sits at y
   * minus height times its value's fraction; for example y 200, height 100 and fraction 0.25 give
   * 175.
   */
  private void drawMarkers(Graphics gc, int x, int y, int height)
  {
     ChartModel model = new ChartModel(this.dataSource);
     int x1,x2,y1,y2,xs,ys,swap;
     double spread;
     double leftValue, rightValue;
     Polygon p;

     int size = 5;
     gc.setColor(barColor);
     for (int m = 0; m < model.markerCount; m++)
     {
       if (model.hideMarkers != 1 && (model.markers[m].enabled == 1 || model.markers[m].enabled == 2))
       {
         double fval = model.markers[m].value;
         xs = x;
         x1=x2=y1=y2 = 0;
         spread = 0;

         // Shapes 0 and 1 are 10 px wide triangles at the marker value: shape 0 has its tip 5 px
         // below that line and shape 1 has it 5 px above. Shapes 2 and 3 are 5 px wide bands
         // covering the value minus spread to the value plus spread.
         switch (model.markers[m].shape)
         {
           case 0:
           case 1:

               ys = y - (int)Math.round(height * fraction(fval, model));

               p = new Polygon();

               p.addPoint(xs, ys);

               if (model.markers[m].shape == 0)
               {
                 p.addPoint(xs + size, ys + size);
               }
               else
               {
                 p.addPoint(xs + size, ys - size);
               }

               p.addPoint(xs + (2 * size), ys);

               gc.fillPolygon(p);
               break;

           case 2:
           case 3:
               spread = model.markers[m].spread;
               leftValue = fraction((fval - spread), model);
               rightValue = fraction((fval + spread), model);

               y1 = y - (int)Math.round(height * leftValue);
               y2 = y - (int)Math.round(height * rightValue);


               // The two ends are swapped when needed, so y2 is the upper edge and the band height
               // is never negative.
               if (y1 < y2)
               {
                 swap = y2;
                 y2 = y1;
                 y1 = swap;
               }

               int w = 0;
               w = y1 - y2;
               gc.fillRect(x , y2, size, w);

             break;

         }

       }

     }

  }

}
