/*
 * Draws each pen of a vertical trend either the superclass's way or, when bars are on, as a
 * vertical bar built by VerticalBargraphPage.drawBar, with the pen's value text above it when
 * values are on. One bar graph per point is kept in bars and reused on each paint. When bars are
 * on, the constructor sets the cell grid to one row of 40-pixel cells. When messages are on, it
 * adds an error panel under the body, which destroy takes off the update manager again.
 */
package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSscalestyle;
import mivirio.recorder.custom.CSverticalbargraphstyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

/**
 * A vertical trend with a row of vertical bars (and/or the values) of its pens beside it and an
 * optional error strip underneath.
 */
public class VerticalBarTrendPage extends CycleTimeView
{
  public CSverticalbargraphstyle barStyle;
  public boolean showBars, showValues;
  public Color marksColor;
  public ErrorPanel errorPanel;
  public VerticalBarGraph[] bars = new VerticalBarGraph[0];

  /** host: the update manager, or the screen component hosting the page. */
  public VerticalBarTrendPage(Container frame, String group, PanelContext context, boolean pens,
                              boolean faceplate, boolean messages, boolean bargraph,
                              CSfaceplatestyle faceplateStyle, CSverticalbargraphstyle barStyle,
                              CSscalestyle scaleStyle, Object host, boolean titleBar,
                              boolean alarmMarks, Color marksColor, int scaleDigits,
                              boolean historic, boolean caching)
  {
    super(frame, group, context, pens, true, faceplateStyle, scaleStyle, updatesOf(host),
          (faceplate || bargraph) ? 5 : 0, titleBar, true, marksColor, true, true);
    // Its bars are fixed by the page manager; key 22 toggles only the vertical trend's faceplates.
    showFaceplatesKey = false;
    this.barStyle = barStyle;
    this.showBars = bargraph;
    this.showValues = faceplate;
    // A null marks colour makes drawBar build bars without alarm marks.
    this.marksColor = alarmMarks ? marksColor : null;
    this.faceplateStyle = faceplateStyle;
    // cols 0 with one row gives one column per point, so six pens prefer a width of 6 × 40 = 240.
    if (cells != null && bargraph)
    {
      cells.cols = 0;
      cells.rows = 1;
      cells.cellWidth = 40;
    }
    if (messages)
    {
      errorPanel = new ErrorPanel(updateManager);
      body.add(errorPanel, "South");
      attachErrorPanel(title, errorPanel);
      errorPanel.onErrorUpdate("", Long.MAX_VALUE);
    }
  }

  public void drawPoint(Graphics g, int i, int x, int y, int w, int h)
  {
    if (!showBars)
    {
      super.drawPoint(g, i, x, y, w, h);
      return;
    }
    int top = 0;
    // One line of the font is reserved above the bar, and the value's baseline sits 2 pixels above
    // the bar's top.
    if (showValues)
    {
      top = g.getFontMetrics(font).getHeight();
      g.setFont(font);
      g.setColor(points[i].alarmActive ? Color.red : ColorPalette.foreground);
      g.drawString(points[i].valueText(1), x + 1, y + top - 2);
    }
    // A change in the point count drops every kept bar graph, and drawBar makes new ones on the
    // next paints.
    if (bars.length != points.length)
      bars = new VerticalBarGraph[points.length];
    // A 1-pixel margin on each side, and no scale style is passed.
    bars[i] = VerticalBargraphPage.drawBar(bars[i], barStyle, null, cells, marksColor, g,
                                           points[i], i, x + 1, y + top, w - 2, h - top);
  }

  public void destroy()
  {
    if (errorPanel != null)
    {
      errorPanel.unregister();
      updateManager.deregisterUpdatable(errorPanel);
    }
    super.destroy();
  }
}
