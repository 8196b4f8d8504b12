package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The chart of a trend page: the group's pens drawn across the width (position in range) and
 * back in time down the height, newest at the top, over a grid of value divisions and time
 * lines. While the header's cycle is stopped no new rows are added.
 */
public class TrendPanel extends Component
{
  public GraphComponent header;
  public UpdateManager updateManager;
  public int inset, trendInset;
  public boolean showNames;
  public int gridSpacing = 40;
  public int padding = 1;
  public int markerInterval = 2;
  public short style = 1;
  public int divisions = 5;
  /** Time lines over the height when above 0 (instead of gridSpacing), with minor lines between. */
  public int timeLines, minorLines;
  /** Samples per drawn row. */
  public int span = 1;
  public Color traceColor;
  public Color gridColor = Color.gray;
  /** Rows of pen positions (0..1000), newest at index head. */
  public int[][] rows = new int[0][];
  /**
   * pending counts the samples taken since the last stored row.
   */
  public int head = -1, rowCount, pending;
  public Image buffer;

  public TrendPanel(UpdateManager updateManager, int inset, int trendInset, boolean showNames)
  {
    this.updateManager = updateManager;
    this.inset = inset;
    this.trendInset = trendInset;
    this.showNames = showNames;
    setBackground(ColorPalette.background);
    setForeground(ColorPalette.foreground);
  }

  public void setGridSpacing(int pixels)
  {
    gridSpacing = Math.max(1, pixels);
  }

  public void setPadding(int padding)
  {
    this.padding = padding;
  }

  public void setMarkerInterval(int interval)
  {
    markerInterval = Math.max(1, interval);
  }

  public void setStyle(short style)
  {
    this.style = style;
  }

  public void setScaleDivisions(int divisions)
  {
    this.divisions = Math.max(1, divisions);
  }

  public void setSpan(int samples)
  {
    span = Math.max(1, samples);
  }

  public void setTraceColor(Color color)
  {
    traceColor = color;
  }

  public void setGridColor(Color color)
  {
    gridColor = color;
  }

  /** Left edge of the plot. */
  public int plotLeft()
  {
    return inset + padding;
  }

  public int plotWidth()
  {
    return getSize().width - 2 * (inset + padding);
  }

  /** Rows kept: one per pixel of height. */
  public int capacity()
  {
    return Math.max(1, getSize().height);
  }

  /** Samples taken into one row. */
  public int samplesPerRow()
  {
    return span;
  }

  /** Adds the pens' positions as a new row, every span samples, while the cycle runs. */
  public synchronized void addSample(ChartModel[] points)
  {
    // A run state of 0 or less means stopped. The sample is dropped entirely, not counted towards
    // span.
    if (header != null && header.getRunState() <= 0)
      return;
    // The first row is stored at once, then one row per span samples: with span 3, samples 1, 4, 7
    // and so on.
    if (rowCount > 0 && ++pending < samplesPerRow())
      return;
    pending = 0;
    int capacity = capacity();
    // The capacity follows the height. On a change the newest rows are kept, newest at the end,
    // and the oldest that no longer fit are dropped. The next row then goes to index 0.
    if (rows.length != capacity)
    {
      int[][] resized = new int[capacity][];
      for (int i = 0; i < Math.min(rowCount, capacity); i++)
        resized[capacity - 1 - i] = rows[(head - i + rows.length) % rows.length];
      rows = resized;
      rowCount = Math.min(rowCount, capacity);
      head = capacity - 1;
    }
    head = (head + 1) % rows.length;
    int[] row = new int[points.length];
    for (int i = 0; i < points.length; i++)
      row[i] = points[i].ready ? points[i].position() : -1;
    rows[head] = row;
    // Once full, each new row overwrites the oldest.
    rowCount = Math.min(rowCount + 1, rows.length);
  }

  /** Draws the chart off screen first, so a redraw each second does not flicker. */
  public synchronized void paint(Graphics screen)
  {
    Dimension size = getSize();
    if (size.width <= 0 || size.height <= 0)
      return;
    // The buffer is remade on a size change. createImage gives null when the component cannot yet
    // create one, and then the chart is drawn straight to the screen.
    if (buffer == null || buffer.getWidth(null) != size.width || buffer.getHeight(null) != size.height)
      buffer = createImage(size.width, size.height);
    if (buffer == null)
    {
      drawChart(screen);
      return;
    }
    Graphics g = buffer.getGraphics();
    drawChart(g);
    g.dispose();
    screen.drawImage(buffer, 0, 0, null);
  }

  public void drawChart(Graphics g)
  {
    Dimension size = getSize();
    int left = plotLeft(), width = plotWidth();
    int top = inset, height = size.height - 2 * inset;
    g.setColor(getBackground());
    g.fillRect(0, 0, size.width, size.height);
    g.setColor(gridColor);
    for (int d = 0; d <= divisions; d++)
    {
      int x = left + width * d / divisions;
      g.drawLine(x, top, x, top + height);
    }
    // timeLines 3 with minorLines 1 gives 6 lines, every second one major. Otherwise a height of
    // 200 with spacing 40 gives 5 lines, every markerInterval-th one major. The last line lies on
    // the bottom edge.
    int lines = timeLines > 0 ? timeLines * (minorLines + 1) : height / gridSpacing;
    for (int t = 1; t <= lines; t++)
    {
      int y = top + height * t / Math.max(1, lines);
      boolean major = timeLines > 0 ? t % (minorLines + 1) == 0 : t % markerInterval == 0;
      g.setColor(major ? getForeground() : gridColor);
      g.drawLine(left, y, left + width, y);
    }
    // Row k joins the row above it one pixel lower, so the newest is at the top. Rows beyond the
    // plot height are not drawn.
    for (int k = 1; k < Math.min(rowCount, height); k++)
    {
      int[] newer = rows[(head - k + 1 + rows.length) % rows.length];
      int[] older = rows[(head - k + rows.length) % rows.length];
      for (int p = 0; p < Math.min(newer.length, older.length); p++)
      {
        if (newer[p] < 0 || older[p] < 0)
          continue;
        // A set trace colour overrides the per-pen colours.
        g.setColor(traceColor != null ? traceColor : TraceChannel.penColour(p));
        // Positions 0..1000 scale to the plot width: position 250 over 500 px lands 125 px from
        // the left.
        g.drawLine(left + width * newer[p] / 1000, top + k - 1, left + width * older[p] / 1000,
                   top + k);
      }
    }
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(200, 200);
  }
}
