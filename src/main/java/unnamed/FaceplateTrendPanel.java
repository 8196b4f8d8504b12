package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * The chart of the circular trend page: a round chart turning clockwise from the top in span steps
 * (one row each, taken every cycle time samples: 60 steps of 10 s make a turn of 10 minutes; a span
 * of 1 does not turn), each pen drawn at its position in range from the centre (bottom of
 * range) to the rim (top of range), over rings of value divisions and spokes of time. A hand in the
 * trace colour marks the newest step, with each pen's present value on it. The header's chart area
 * is kept over the right-hand radius, so its scale reads off the chart; the plot lies between the
 * cycle controls on the left and the scale controls on the right of the header.
 */
public class FaceplateTrendPanel extends TrendPanel
{
  /**
   * Twelve spokes of time, one every 30 degrees.
   */
  public static final int SPOKES = 12;
  public boolean cycleEnabled;
  public ScaledTrendPanel scaledPanel;
  public ErrorPanel errorPanel;
  public Component leftControl, rightControl;
  public FaceplateBase page;

  public FaceplateTrendPanel(FaceplateBase page, UpdateManager updateManager, int inset,
                             int trendInset, String title, boolean visible, boolean showNames)
  {
    super(updateManager, inset, trendInset, showNames);
    this.page = page;
    // A configured cycle time of 0 or below turns the cycle off. The default is 10.
    cycleEnabled = UiConfig.getInt("CTG_cycletime", 10) > 0;
    page.attachTrend(title, this);
    setVisible(visible);
  }

  /** True when the configured cycle runs. */
  public boolean isCycleEnabled()
  {
    return cycleEnabled;
  }

  public void linkPanels(ScaledTrendPanel scaledPanel, ErrorPanel errorPanel,
                         CycleControlPanel cycleControl, ScaleControlPanel scaleControl)
  {
    this.scaledPanel = scaledPanel;
    this.errorPanel = errorPanel;
    this.leftControl = cycleControl;
    this.rightControl = scaleControl;
    // The header lays its chart area out again after this panel; put it back over the radius.
    scaledPanel.getChartArea().addComponentListener(new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        realign();
      }

      public void componentMoved(ComponentEvent e)
      {
        realign();
      }
    });
  }

  public void realign()
  {
    // The chart area is repainted only when the relayout actually moved or resized it.
    Rectangle before = scaledPanel.getChartArea().getBounds();
    scaledPanel.layoutComponents();
    if (!before.equals(scaledPanel.getChartArea().getBounds()))
      scaledPanel.getChartArea().repaint();
  }

  public int plotLeft()
  {
    // The left control's width plus the chart area's margin, but never less than trendInset.
    int margin = scaledPanel == null ? 0 : scaledPanel.getChartArea().getLeftMargin();
    int control = leftControl == null ? 0 : leftControl.getPreferredSize().width + margin;
    return Math.max(trendInset, control);
  }

  public int plotWidth()
  {
    int margin = scaledPanel == null ? 0 : scaledPanel.getChartArea().getLeftMargin();
    int control = rightControl == null ? 0 : rightControl.getPreferredSize().width + margin;
    // Width between the two controls. For example, width 600, left 80 and right 100 give 420.
    return getSize().width - plotLeft() - Math.max(trendInset, control);
  }

  /** Radius of the chart. */
  public int radius()
  {
    // Half of the smaller of plot width and inner height, and never below 1. For example, width
    // 420, height 300 and inset 10 give 140.
    return Math.max(1, Math.min(plotWidth(), getSize().height - 2 * inset) / 2);
  }

  /** x of the chart's centre, where the header's scale starts. */
  public int getPanelRight()
  {
    // The centre is the middle of the plot, not of the panel.
    return plotLeft() + plotWidth() / 2;
  }

  /** Length of the header's scale: the radius. */
  public int getPanelWidth()
  {
    return radius();
  }

  /** The header's chart area follows the plot whenever the chart is resized. */
  public void setBounds(int x, int y, int width, int height)
  {
    super.setBounds(x, y, width, height);
    // scaledPanel is null until linkPanels is called.
    if (scaledPanel != null)
      scaledPanel.layoutComponents();
  }

  /** Steps in one turn of the chart. */
  public int capacity()
  {
    return span;
  }

  /** The cycle time: samples (seconds) per step. */
  public int samplesPerRow()
  {
    // A negative cycle time counts by its size. No header, or a cycle time of 0, gives 1.
    return header == null ? 1 : Math.max(1, Math.abs(header.cycleTime));
  }

  /** Point (x, y) of a position (0..1000) at a step of the turn. */
  private int[] at(int position, int step, int cx, int cy, int r)
  {
    // Step 0 is at the top and steps turn clockwise: x follows sin and y follows -cos. With 60
    // steps, step 15 lies at 3 o'clock.
    double a = 2 * Math.PI * step / capacity();
    // Position 0 is the centre and 1000 the rim. For example, 500 on a radius of 140 is 70 pixels
    // out.
    double d = r * position / 1000.0;
    return new int[] {cx + (int) Math.round(d * Math.sin(a)), cy - (int) Math.round(d * Math.cos(a))};
  }

  public void drawChart(Graphics g)
  {
    Dimension size = getSize();
    int r = radius(), cx = getPanelRight(), cy = size.height / 2;
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(gridColor);
    for (int d = 1; d <= divisions; d++)
    {
      int rr = r * d / divisions;
      g.drawOval(cx - rr, cy - rr, 2 * rr, 2 * rr);
    }
    for (int s = 0; s < SPOKES; s++)
    {
      double a = 2 * Math.PI * s / SPOKES;
      int[] rim = {cx + (int) Math.round(r * Math.sin(a)), cy - (int) Math.round(r * Math.cos(a))};
      g.drawLine(cx, cy, rim[0], rim[1]);
    }
    // Walks back from head over rowCount rows, joining each row to the one before it. Indices wrap
    // round rows.length, and a row's index is also its step on the chart.
    for (int k = 1; k < rowCount; k++)
    {
      int j = (head - k + 1 + rows.length) % rows.length, i = (j - 1 + rows.length) % rows.length;
      int[] newer = rows[j], older = rows[i];
      for (int p = 0; p < Math.min(newer.length, older.length); p++)
      {
        // A negative value means the pen has no value in that row, so that segment is left out.
        if (newer[p] < 0 || older[p] < 0)
          continue;
        int[] a = at(older[p], i, cx, cy, r), b = at(newer[p], j, cx, cy, r);
        g.setColor(TraceChannel.penColour(p));
        g.drawLine(a[0], a[1], b[0], b[1]);
      }
    }
    // Before any row exists (head below 0), the hand points to the top.
    int now = Math.max(0, head);
    int[] rim = at(1000, now, cx, cy, r);
    g.setColor(traceColor != null ? traceColor : getForeground());
    g.drawLine(cx, cy, rim[0], rim[1]);
    ChartModel[] points = page.points;
    for (int p = 0; p < points.length; p++)
    {
      // Pens that are not ready get no dot on the hand.
      if (!points[p].ready)
        continue;
      int[] tip = at(points[p].position(), now, cx, cy, r);
      g.setColor(TraceChannel.penColour(p));
      // The dot is 7 pixels across, centred on the point.
      g.fillOval(tip[0] - 3, tip[1] - 3, 7, 7);
    }
  }
}
