package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The scale of a chart: ticks and labels of one point's range across the width, inset by a left
 * margin on each side so the end labels fit.
 */
public class ChartArea extends Component
{
  public ChartModel model;
  public int margin;
  public boolean showLabels;
  public Color textColor;

  public ChartArea(int margin, boolean showLabels, Color textColor)
  {
    this.margin = margin;
    this.showLabels = showLabels;
    this.textColor = textColor;
    setFont(UiConfig.labelFont);
  }

  public void setModel(ChartModel model)
  {
    this.model = model;
    repaint();
  }

  /** Space left of the scale's first tick (and right of the last), in pixels. */
  public int getLeftMargin()
  {
    FontMetrics fm = UiConfig.getFontMetrics(getFont());
    // Without a model or labels, the margin is just the fixed one.
    if (model == null || !showLabels)
      return margin;
    String low = ScaleTicks.format(model.minValue, 6);
    String high = ScaleTicks.format(model.maxValue, 6);
    // Half of the wider end label, so a label centred on an end tick fits. With margin 4 and
    // labels 30 and 40 px wide this gives 4 + 20 = 24.
    return margin + Math.max(fm.stringWidth(low), fm.stringWidth(high)) / 2;
  }

  /** The ticks of the current model between the given points, along the longer side. */
  public ScaleTicks ticks(int from, int to)
  {
    if (model == null)
      return null;
    // Scale types 2 and 3 are logarithmic.
    if (model.scaleType >= 2)
      return new LogScale(model, from, to, (short) 1, true, 6, model.showTicks);
    return new LinearScale(model, from, to, model.minValue, model.maxValue, true, 6, model.showTicks);
  }

  /**
   * Draws tick lines across the box (x1,y1)-(x2,y2): vertical lines along a wide box, horizontal
   * lines along a tall one. Major ticks span the box, minor ticks half of it.
   */
  public void paintScale(Graphics g, int x1, int y1, int x2, int y2)
  {
    // A square box counts as wide.
    boolean wide = (x2 - x1) >= (y2 - y1);
    // A tall box passes y2 first, so the low end of the scale is at the bottom.
    ScaleTicks t = wide ? ticks(x1, x2) : ticks(y2, y1);
    if (t == null)
      return;
    g.setColor(ColorPalette.foreground);
    short[] pos = t.getPositions();
    short[] types = t.getTickTypes();
    for (int i = 0; i < t.getCount(); i++)
    {
      if (wide)
        g.drawLine(pos[i], types[i] == 0 ? y1 : (y1 + y2) / 2, pos[i], y2);
      else
        g.drawLine(types[i] == 0 ? x1 : (x1 + x2) / 2, pos[i], x2, pos[i]);
    }
  }

  public void paint(Graphics g)
  {
    Dimension size = getSize();
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    if (model == null)
      return;
    FontMetrics fm = g.getFontMetrics(getFont());
    int left = getLeftMargin();
    // The right end is inset by the same margin as the left.
    int right = size.width - 1 - left;
    // With labels, the tick lines start below the label row.
    int tickTop = showLabels ? fm.getHeight() : 0;
    g.setColor(ColorPalette.foreground);
    g.drawLine(left, size.height - 1, right, size.height - 1);
    paintScale(g, left, tickTop, right, size.height - 1);
    if (showLabels)
    {
      // Uses the same ends as the scale drawn above, so each label sits on its major tick.
      ScaleTicks t = ticks(left, right);
      String[] labels = t.getLabels();
      short[] pos = t.getPositions();
      short[] types = t.getTickTypes();
      g.setColor(textColor);
      g.setFont(getFont());
      for (int i = 0; i < t.getCount(); i++)
      {
        if (types[i] == 0)
          g.drawString(labels[i], pos[i] - fm.stringWidth(labels[i]) / 2, fm.getAscent());
      }
    }
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = UiConfig.getFontMetrics(getFont());
    // 6 px for the ticks, plus one label row when labels are shown.
    return new Dimension(100, (showLabels ? fm.getHeight() : 0) + 6);
  }
}
