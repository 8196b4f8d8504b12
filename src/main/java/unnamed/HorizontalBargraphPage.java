package unnamed;

import mivirio.recorder.custom.CShorizontalbargraphstyle;
import mivirio.recorder.custom.CSscalestyle;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The group's points as horizontal bars in the given number of columns, on a log scale when the
 * style asks for one.
 */
public class HorizontalBargraphPage extends ViewBase
{
  public CShorizontalbargraphstyle barStyle;
  public boolean alarmMarks;
  public Color marksColor;
  public CSscalestyle scaleStyle;
  /** Works out the ticks of each point's scale. */
  public ChartArea scale = new ChartArea(0, true, ColorPalette.foreground);

  /** host: the update manager, or the screen component hosting the page. */
  public HorizontalBargraphPage(Container frame, String group, PanelContext context, Object host,
                                CShorizontalbargraphstyle barStyle, CSscalestyle scaleStyle,
                                Font font, int cols, int minHeight, boolean titleBar,
                                boolean alarmMarks, Color marksColor, boolean visible)
  {
    super(frame, group, context, host, titleBar, visible);
    this.barStyle = barStyle;
    this.alarmMarks = alarmMarks;
    this.marksColor = marksColor;
    this.scaleStyle = scaleStyle;
    if (font != null)
      this.font = font;
    // A column count of 0 or less falls back to a single column.
    addCells(cols > 0 ? cols : 1, 0, "Center");
  }

  public void drawPoint(Graphics g, int i, int x, int y, int w, int h)
  {
    // A log scale is used only when a bar style is set and asks for one; without a style the bar
    // is linear.
    drawBarRow(g, i, x, y, w, h, barStyle != null && barStyle.log_scale);
    if (scaleStyle != null)
      drawScale(g, i, x, y, w, h);
    // The alarm mark is a 3-pixel strip at the cell's left edge, drawn last so it lies over the
    // bar and the scale.
    if (alarmMarks && points[i].alarmActive)
    {
      g.setColor(marksColor);
      g.fillRect(x, y, 3, h);
    }
  }

  /** The point's scale under its bar (as drawBarRow places it): ticks, and values at the major ones. */
  public void drawScale(Graphics g, int i, int x, int y, int w, int h)
  {
    // The bar starts a third of the way in and leaves a quarter on the right; its height is half
    // the cell, at least 2. For example, w=120 and h=20 give bx=x+40, bw=50, bh=10 and top=y+16.
    int bx = x + w / 3, bw = w - w / 3 - w / 4, bh = Math.max(2, h / 2);
    int top = y + (h - bh) / 2 + bh + 1;
    scale.model = points[i];
    ScaleTicks t = scale.ticks(bx, bx + bw);
    short[] pos = t.getPositions(), types = t.getTickTypes();
    String[] labels = t.getLabels();
    g.setFont(UiConfig.labelFont);
    FontMetrics fm = g.getFontMetrics();
    g.setColor(ColorPalette.foreground);
    for (int k = 0; k < t.getCount(); k++)
    {
      // Major ticks (type 0) are 4 pixels long and others are 2.
      g.drawLine(pos[k], top, pos[k], top + (types[k] == 0 ? 4 : 2));
      // A major tick's label is drawn only when it fits above the cell's bottom edge.
      if (types[k] == 0 && top + 4 + fm.getHeight() <= y + h)
        g.drawString(labels[k], pos[k] - fm.stringWidth(labels[k]) / 2, top + 4 + fm.getAscent());
    }
  }
}
