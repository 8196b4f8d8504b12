/*
 * Shows the group's points in a grid with the given number of rows and as many columns as the
 * points need. Each cell has optional value and units lines at the top, a bar with its scale, and
 * the name cut to the cell width at the bottom. drawBar is static and also used by
 * VerticalBarTrendPage. It makes the bar graph on first use, then on every call sets colour,
 * bounds and data source before layout, refresh and paint.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSfontstyle;
import mivirio.recorder.custom.CSscalestyle;
import mivirio.recorder.custom.CSverticalbargraphstyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The group's points as vertical bars with their scales, in the given number of rows, the name
 * under each bar and, at faceplate location 5, the value and units above it.
 */
public class VerticalBargraphPage extends ViewBase
{
  public CSverticalbargraphstyle barStyle;
  public CSscalestyle scaleStyle;
  public Font nameFont;
  public int faceplateLocation;
  public Color marksColor;
  public VerticalBarGraph[] bars = new VerticalBarGraph[0];

  public VerticalBargraphPage(Container frame, String group, PanelContext context,
                              UpdateManager updateManager, CSverticalbargraphstyle barStyle,
                              CSscalestyle scaleStyle, CSfaceplatestyle faceplateStyle,
                              CSfontstyle nameStyle, int rows, int faceplateLocation,
                              int firstPoint, boolean titleBar, boolean alarmMarks,
                              Color marksColor, boolean visible)
  {
    super(frame, group, context, updateManager, titleBar, visible);
    this.barStyle = barStyle;
    this.scaleStyle = scaleStyle;
    this.faceplateStyle = faceplateStyle;
    this.nameFont = nameStyle.getFont();
    this.faceplateLocation = faceplateLocation;
    this.marksColor = alarmMarks ? marksColor : null;
    // For example, 10 points in 3 rows take 4 columns, giving 12 cells with the last two empty.
    addCells(0, Math.max(1, rows), "Center");
    // Cells paints points from index first on, so points before it are not shown.
    cells.first = firstPoint;
  }

  public void drawPoint(Graphics g, int i, int x, int y, int w, int h)
  {
    FontMetrics fm = g.getFontMetrics(nameFont);
    int top = 2;
    if (faceplateLocation == 5)
    {
      FontMetrics vm = g.getFontMetrics(font);
      // Two lines of the value font are reserved, one for the value and one for the units.
      top += 2 * vm.getHeight();
      g.setFont(font);
      g.setColor(points[i].alarmActive ? Color.red : ColorPalette.foreground);
      g.drawString(points[i].valueText(2), x + 2, y + vm.getAscent());
      g.setColor(ColorPalette.foreground);
      g.drawString(points[i].units, x + 2, y + vm.getHeight() + vm.getAscent());
    }
    else
      top += 3 * UiConfig.getFontMetrics(UiConfig.labelFont).getHeight() / 2; // room for the top label
    if (bars.length != points.length)
      bars = new VerticalBarGraph[points.length];
    // With h 200, a 15-pixel value font and a 15-pixel name font, top is 32 and the bar height is
    // 200 − 32 − 15 − 2 = 151.
    bars[i] = drawBar(bars[i], barStyle, scaleStyle, cells, marksColor, g, points[i], i, x + 2,
                      y + top, w - 4, h - top - fm.getHeight() - 2);
    g.setFont(nameFont);
    g.setColor(ColorPalette.foreground);
    // The name's baseline sits just above the cell's bottom edge, below the bar.
    g.drawString(TextTruncator.truncateText(points[i].name, fm, w - 4), x + 2,
                 y + h - fm.getDescent() - 1);
  }

  /** Draws one point's bar and scale, creating the bar graph on first use. */
  public static VerticalBarGraph drawBar(VerticalBarGraph bar, CSverticalbargraphstyle barStyle,
                                         CSscalestyle scaleStyle, ChartArea panel, Color marks,
                                         Graphics g, ChartModel point, int pen, int x, int y,
                                         int w, int h)
  {
    if (bar == null)
    {
      // The bar graph is made once per point and returned, so callers keep it and pass it back on
      // the next paint.
      bar = new VerticalBarGraph(barStyle, scaleStyle, panel, marks != null, marks);
      bar.showBars = true;
    }
    // The colour is set on every call from the point index, because a kept bar may be redrawn for
    // the same slot.
    bar.normalColor = TraceChannel.penColour(pen);
    bar.setBounds(x, y, w, h);
    bar.setDataSource(point);
    // Layout needs the bounds and data source set above, and refreshBar must follow it, before the
    // graph is painted.
    bar.computeLayout();
    bar.refreshBar();
    bar.paintGraph(g);
    return bar;
  }

  public void addOptionKeys()
  {
    // Key 14 comes before the redraw key added by ViewBase.
    addKey("FaceplatesOnOffKey", 14);
    super.addOptionKeys();
  }
}
