package unnamed;

import mivirio.recorder.custom.CSfaceplatestyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A page showing one group: it reads the group's points from the data server, follows their
 * changes and shows an optional title bar above its body. Pages that draw one cell per point put
 * a Cells grid in the body and draw each point in drawPoint.
 */
public abstract class ViewBase extends Page implements FaceplateHostBase, Refreshable
{
  /** The group number (1-based) as text. */
  public String title;
  public PanelContext context;
  public UpdateManager updateManager;
  public GroupDataHandle data;
  public ChartModel[] points = new ChartModel[0];
  public Container body;
  public Cells cells;
  public Font font = UiConfig.defaultFont;
  /** What the faceplates show; null shows everything. */
  public CSfaceplatestyle faceplateStyle;
  public boolean pageVisible;

  /**
   * host: the update manager, or a hosting screen component, in which case the display lock is
   * used.
   */
  public ViewBase(Container frame, String group, PanelContext context, Object host,
                  boolean titleBar, boolean visible)
  {
    this.title = group;
    this.context = context;
    this.updateManager = updatesOf(host);
    setLayout(new BorderLayout());
    setBackground(ColorPalette.background);
    if (titleBar)
      add(new TitleBar(), BorderLayout.NORTH);
    body = new Container();
    body.setLayout(new BorderLayout());
    add(body, BorderLayout.CENTER);
    // Points are read once before subscribing, so the page has values before the first refresh.
    data = ChartModel.open(context, group);
    points = ChartModel.read(data, null);
    data.subscribe(this);
    // Kept apart from isVisible so the wanted state survives changes made by the container.
    pageVisible = visible;
    setVisible(visible);
    attachTo(frame);
  }

  /** The host itself when it is an update manager, otherwise the display lock. */
  public static UpdateManager updatesOf(Object host)
  {
    return (host instanceof UpdateManager) ? (UpdateManager) host : PageManager.displayLock;
  }

  public int getGroupIndex()
  {
    try
    {
      // "3" gives index 2. Surrounding spaces are allowed, and a title that is not a number gives
      // -1.
      return Integer.parseInt(title.trim()) - 1;
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  /** New values from the data server. */
  public void refresh()
  {
    // The previous array is handed back so the read can build on it.
    points = ChartModel.read(data, points);
    updated();
  }

  /** Redraws the body once the points have changed. */
  public void updated()
  {
    // Pages without a cell grid are not redrawn here.
    if (cells != null)
      updateManager.requestUpdate(cells);
  }

  /** Puts a grid of cells (rows 0: as many as the points need) in the body at the given side. */
  public void addCells(int cols, int rows, String where)
  {
    cells = new Cells(cols, rows);
    body.add(cells, where);
    updateManager.registerUpdatable(cells, false);
  }

  public void dispose()
  {
    // Unsubscribing first stops refresh from arriving while the page is being taken apart.
    data.unsubscribe(this);
    release(this);
    super.dispose();
  }

  /**
   * Lets go of the data subscriptions of pointer strips inside the page, and takes its parts off
   * the update manager.
   */
  private void release(Container c)
  {
    Component[] parts = c.getComponents();
    for (int i = 0; i < parts.length; i++)
    {
      // Every nested part is deregistered. Pointer strips are not searched further, because their
      // own release covers them.
      updateManager.deregisterUpdatable(parts[i]);
      if (parts[i] instanceof TrendPanelBase)
        ((TrendPanelBase) parts[i]).release();
      else if (parts[i] instanceof Container)
        release((Container) parts[i]);
    }
  }

  public boolean isPageVisible()
  {
    return pageVisible;
  }

  public void setPageVisible(boolean visible)
  {
    pageVisible = visible;
    setVisible(visible);
    // The parent lays itself out again so the shown page gets its space.
    if (visible && getParent() != null)
      getParent().validate();
  }

  public void addOptionKeys()
  {
    addKey("RedrawKey", 13);
  }

  /**
   * Draws point i in the given cell as a faceplate: name, value and units as the faceplate style
   * asks (all when there is none), the value in red when in alarm and alarms are shown.
   */
  public void drawPoint(Graphics g, int i, int x, int y, int w, int h)
  {
    ChartModel p = points[i];
    CSfaceplatestyle style = faceplateStyle;
    FontMetrics fm = g.getFontMetrics(font);
    g.setFont(font);
    g.setColor(TraceChannel.penColour(i));
    // A 4-pixel strip in the pen colour runs down the left edge, which is why the text starts at x
    // + 8.
    g.fillRect(x + 1, y + 1, 4, h - 2);
    g.setColor(ColorPalette.foreground);
    if (style == null || style.with_3dlook)
      g.draw3DRect(x, y, w - 1, h - 1, true);
    else
      g.drawRect(x, y, w - 1, h - 1);
    if (style == null || style.with_descriptor)
      g.drawString(TextTruncator.truncateText(p.name, fm, w - 10), x + 8, y + fm.getAscent() + 2);
    // The value sits on the second line but is raised when the cell is short; for example, with a
    // 14-pixel line, a descent of 3 and h 20, the baseline is y + 15.
    int vy = y + Math.min(h - fm.getDescent() - 2, 2 * fm.getHeight() + 2);
    String value = p.valueText(2);
    if (style == null || style.with_value)
    {
      boolean alarm = p.alarmActive && (style == null || style.with_alarms);
      g.setColor(alarm ? Color.red : ColorPalette.foreground);
      g.drawString(value, x + w - fm.stringWidth(value) - 4, vy);
    }
    g.setColor(ColorPalette.foreground);
    // Units go beside the value when both fit, otherwise on the line below.
    int room = w - fm.stringWidth(value) - 16;
    if (style == null || style.with_units)
    {
      if (fm.stringWidth(p.units) <= room)
        g.drawString(p.units, x + 8, vy);
      else if (vy + fm.getHeight() < y + h)
        g.drawString(TextTruncator.truncateText(p.units, fm, w - 12), x + 8, vy + fm.getHeight());
    }
  }

  /**
   * Draws point i as a row: name on the left, a bar of its position in range (alarm colour when
   * in alarm) in the middle, the value on the right.
   */
  public void drawBarRow(Graphics g, int i, int x, int y, int w, int h, boolean logScale)
  {
    ChartModel p = points[i];
    FontMetrics fm = g.getFontMetrics(font);
    g.setFont(font);
    // For example, with w 120 the name gets 40 pixels, the bar 50 and the value the last 30,
    // though the value is right-aligned and is not cut to fit.
    int nameWidth = w / 3, valueWidth = w / 4;
    int ty = y + (h - fm.getHeight()) / 2 + fm.getAscent();
    g.setColor(ColorPalette.foreground);
    g.drawString(TextTruncator.truncateText(p.name, fm, nameWidth - 4), x + 2, ty);
    String value = p.valueText(2) + " " + p.units;
    g.drawString(value, x + w - fm.stringWidth(value) - 2, ty);
    int bx = x + nameWidth, bw = w - nameWidth - valueWidth, bh = Math.max(2, h / 2);
    int by = y + (h - bh) / 2;
    double f = logScale ? LogScale.fraction(p.minValue, p.maxValue, p.value) : p.position() / 1000.0;
    // Values outside the range give an empty or a full bar, never one drawn outside its frame.
    f = Math.max(0.0, Math.min(1.0, f));
    g.drawRect(bx, by, bw, bh);
    g.setColor(p.alarmActive ? Color.red : TraceChannel.penColour(i));
    // The frame is always drawn; the fill appears only once the point is ready.
    if (p.ready)
      g.fillRect(bx + 1, by + 1, (int) ((bw - 1) * f), bh - 1);
  }

  /** The group's number, drawn above the body. */
  public class TitleBar extends Component
  {
    public void paint(Graphics g)
    {
      Dimension size = getSize();
      g.setColor(ColorPalette.foreground);
      g.fillRect(0, 0, size.width, size.height);
      g.setColor(ColorPalette.background);
      g.setFont(font);
      FontMetrics fm = g.getFontMetrics();
      g.drawString(Messages.get("GroupTitle") + " " + title, 4, fm.getAscent() + 1);
    }

    public Dimension getPreferredSize()
    {
      return new Dimension(100, UiConfig.getFontMetrics(font).getHeight() + 2);
    }
  }

  /**
   * A grid of cols x rows cells, one per point from index first on; the page draws each in
   * drawPoint. A count of 0 takes as many columns (or rows) as the points need.
   */
  public class Cells extends ChartArea
  {
    public int cols, rows, first;
    public int cellWidth = 80;

    public Cells(int cols, int rows)
    {
      super(0, false, ColorPalette.foreground);
      this.cols = cols;
      // With both counts 0, colCount and rowCount would each divide by the other's zero, so rows
      // becomes 1. At least one count must stay above zero.
      this.rows = (cols <= 0 && rows <= 0) ? 1 : rows;
    }

    public int colCount()
    {
      // Rounds up; for example, 7 points in 2 rows give 4 columns.
      return cols > 0 ? cols : Math.max(1, (points.length + rows - 1) / rows);
    }

    public int rowCount()
    {
      return rows > 0 ? rows : Math.max(1, (points.length + cols - 1) / cols);
    }

    public void paint(Graphics g)
    {
      Dimension size = getSize();
      g.setColor(ColorPalette.background);
      g.fillRect(0, 0, size.width, size.height);
      int c = colCount(), r = rowCount();
      int w = size.width / c, h = size.height / r;
      // Points beyond c * r cells from first are not drawn. Pixels left over by the integer
      // division stay as background on the right and bottom.
      for (int k = 0; k < c * r && first + k < points.length; k++)
        drawPoint(g, first + k, (k % c) * w, (k / c) * h, w, h);
    }

    public Dimension getPreferredSize()
    {
      // Each row is asked to be three text lines high.
      return new Dimension(colCount() * cellWidth,
                           rowCount() * 3 * UiConfig.getFontMetrics(font).getHeight());
    }
  }
}
