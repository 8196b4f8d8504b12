package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The logged history of a group: a trend of its records, newest at the top, that can be moved
 * back, forward and to the latest record, or (review mode) the values of the record at the top.
 * Moves go through a DataRequestManager, which loads the page at the wanted time when the log
 * holds it and at the latest record otherwise.
 */
public class HistoryPage extends Page implements DataProvider, DataListener
{
  public String group;
  public HistoryLog log;
  public UpdateManager updateManager;
  public boolean reviewMode;
  /** Index of the record at the top of the trend. */
  public int cursor;
  /** Why the history could not be read, or null. */
  public String message;
  public DataRequestManager requests;
  public Component chart, legend;
  public ScrollChartPanel scroll;
  public MeasureScaleBar scaleBar = new MeasureScaleBar(1);
  public static final int ROW_PIXELS = 3;
  /** Rows between time lines. */
  public static final int TIME_ROWS = 20;

  public HistoryPage(Container frame, String group, PanelContext context,
                     UpdateManager updateManager, boolean titleBar, long position)
  {
    this(frame, group, new HistoryLog(), updateManager, position, false);
    // Loads the log and sets the message now that the components exist.
    load(position);
  }

  protected HistoryPage(Container frame, String group, HistoryLog log,
                        UpdateManager updateManager, long position, boolean review)
  {
    this.group = group;
    this.log = log;
    this.updateManager = updateManager;
    this.reviewMode = review;
    setLayout(new BorderLayout());
    chart = new Component()
    {
      public void paint(Graphics g)
      {
        paintChart(g, getSize());
      }
    };
    chart.addComponentListener(new ComponentAdapter()
    {
      // Records on view follow the chart's height.
      public void componentResized(ComponentEvent e)
      {
        // A new height changes the rows on view, so the range is set again.
        show(cursor);
      }
    });
    scroll = new ScrollChartPanel(chart)
    {
      // A repaint of the chart would wipe the range label: draw it again on top.
      public void paint(Graphics g)
      {
        super.paint(g);
        // The range label is left out in review mode and when the log is empty.
        if (!reviewMode && log.getRecordCount() > 0)
          drawRangeLabel(HistoryPage.this.scaleBar.first * HistoryPage.this.scaleBar.getUnitIncrement(),
                         HistoryPage.this.scaleBar.range);
      }
    };
    scroll.setScale(scaleBar);
    add(scroll, BorderLayout.CENTER);
    legend = new Component()
    {
      public void paint(Graphics g)
      {
        paintLegend(g, getSize());
      }

      public Dimension getPreferredSize()
      {
        return new Dimension(100, UiConfig.getFontMetrics(UiConfig.labelFont).getHeight() + 2);
      }
    };
    add(legend, BorderLayout.NORTH);
    requests = new DataRequestManager(MivirioUIClient.dataSource);
    requests.addSubscriber(this);
    requests.subscribe(this, getId());
    requests.enable();
    updateManager.registerUpdatable(chart, false);
    attachTo(frame);
    // The newest record is shown; an empty log gives cursor 0.
    show(log.getRecordCount() - 1);
  }

  public static String historyDir()
  {
    return Config.nestedHistory ? "/history/history" : "/history";
  }

  /** Reads the log up to the given time (0: the latest) and shows its newest record. */
  public void load(long position)
  {
    try
    {
      // The group number is 1-based. A group that is not a number is sent as 0.
      log.openAt(historyDir(), getId(), position);
      message = null;
    }
    catch (HistoryAccessException e)
    {
      message = e.getMessage();
    }
    catch (HistoryReadException e)
    {
      message = e.getMessage();
    }
    catch (HistoryDataException e)
    {
      message = e.getMessage();
    }
    // Runs after a failure too. The message is then painted in place of records.
    loadLatest();
  }

  public int getGroupIndex()
  {
    // 0-based; a group that is not a number gives -1.
    return getId() - 1;
  }

  /** The group number (1-based). */
  public int getId()
  {
    try
    {
      return Integer.parseInt(group.trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public Object getCachedData()
  {
    return log;
  }

  public boolean hasDataAt(long timestamp)
  {
    int n = log.getRecordCount();
    // Both ends count. An empty log never has data.
    return n > 0 && timestamp >= log.getTime(0) && timestamp <= log.getTime(n - 1);
  }

  public void refresh()
  {
    updateManager.requestUpdate(chart);
    if (legend != null)
      updateManager.requestUpdate(legend);
  }

  public void setData(Object data)
  {
    log = (HistoryLog) data;
  }

  /** Shows the newest record at or before the time. */
  public void loadAt(long timestamp)
  {
    int r = log.getRecordCount() - 1;
    // Stops at record 0 even when that record is later than the time.
    while (r > 0 && log.getTime(r) > timestamp)
      r--;
    show(r);
  }

  public void loadLatest()
  {
    show(log.getRecordCount() - 1);
  }

  private void show(int record)
  {
    // An empty log gives -1, which becomes 0.
    cursor = Math.max(0, record);
    int rows = rowsOnView();
    // Example: cursor 99, 40 rows and 100 records give first 60 and count 40. Cursor 10 gives
    // first 0 and count 11.
    scaleBar.setRange(Math.max(0, cursor - rows + 1), Math.min(rows, cursor + 1),
                      log.getRecordCount());
    refresh();
  }

  /** Records on view: one every ROW_PIXELS pixels down the chart. */
  public int rowsOnView()
  {
    // Example: a height of 122 gives 40 rows. Never below 1.
    return Math.max(1, (chart.getSize().height - 2) / ROW_PIXELS);
  }

  /** Asks for the record at the given index through the request manager. */
  public void moveTo(int record)
  {
    int n = log.getRecordCount();
    if (n == 0)
      return;
    // The index is clamped to the log, e.g. -5 becomes record 0.
    requests.setTimestamp(log.getTime(Math.max(0, Math.min(n - 1, record))));
    requests.flush();
  }

  public void scrollBack()
  {
    // Moves by half a view.
    moveTo(cursor - rowsOnView() / 2);
  }

  public void scrollForward()
  {
    moveTo(cursor + rowsOnView() / 2);
  }

  public void gotoLatest()
  {
    // Time 0 reads the log again up to its latest record.
    load(0L);
  }

  public void toggleMode()
  {
    reviewMode = !reviewMode;
    refresh();
  }

  public void addOptionKeys()
  {
    addKey("HistoryBackKey", 24);
    addKey("HistoryForwardKey", 25);
    addKey("HistoryLatestKey", 27);
    // The page manager switches the mode only on history trend and review pages.
    if (this instanceof HistoryTrendPage || this instanceof HistoryReviewPage)
      addKey(reviewMode ? "HistoryTrendModeKey" : "HistoryReviewModeKey", 26);
    addKey("RedrawKey", 13);
  }

  public void dispose()
  {
    requests.unsubscribe(this);
    requests.removeSubscriber(this);
    updateManager.deregisterUpdatable(chart);
    super.dispose();
  }

  public void paintChart(Graphics g, Dimension size)
  {
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    g.setFont(UiConfig.defaultFont);
    FontMetrics fm = g.getFontMetrics();
    g.setColor(ColorPalette.foreground);
    int n = log.getRecordCount();
    // A message is drawn in place of the records.
    if (message != null || n == 0)
    {
      String text = message != null ? message : Messages.get("HistoryEmpty");
      g.drawString(text, 4, fm.getAscent() + 2);
      return;
    }
    int points = log.getPointCount();
    if (reviewMode)
    {
      int y = fm.getAscent() + 2;
      g.drawString(new SimpleDateFormat("HH:mm:ss dd/MM/yy").format(new Date(log.getTime(cursor))),
                   4, y);
      for (int p = 0; p < points; p++)
      {
        y += fm.getHeight();
        String value = ChartModel.format(log.getValue(cursor, p), 2) + " " + log.getUnits(p);
        g.setColor(TraceChannel.penColour(p));
        g.drawString(log.getName(p), 4, y);
        g.drawString(value, size.width - fm.stringWidth(value) - 4, y);
      }
      return;
    }
    int width = size.width - 2;
    // Value grid at quarters of each pen's range (see the legend), time lines with their time.
    g.setColor(Color.gray);
    // Lines at 1/4, 1/2 and 3/4 of the width.
    for (int q = 1; q < 4; q++)
      g.drawLine(1 + width * q / 4, 0, 1 + width * q / 4, size.height);
    SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
    // Every 20 rows (60 px) a line is labelled with the time of record cursor - k, so older
    // records lie lower.
    for (int k = TIME_ROWS; k < rowsOnView() && cursor - k >= 0; k += TIME_ROWS)
    {
      g.setColor(Color.gray);
      g.drawLine(0, k * ROW_PIXELS, size.width, k * ROW_PIXELS);
      g.setColor(ColorPalette.foreground);
      g.drawString(clock.format(new Date(log.getTime(cursor - k))), 4, k * ROW_PIXELS - 2);
    }
    // Row k joins record cursor - k + 1 at y (k - 1) * 3 to record cursor - k at y k * 3.
    for (int k = 1; k < rowsOnView() && cursor - k >= 0; k++)
    {
      for (int p = 0; p < points; p++)
      {
        g.setColor(TraceChannel.penColour(p));
        g.drawLine(1 + (int) (width * position(cursor - k + 1, p)), (k - 1) * ROW_PIXELS,
                   1 + (int) (width * position(cursor - k, p)), k * ROW_PIXELS);
      }
    }
  }

  /** Each pen's name, range and units in its colour; in review mode the group's title. */
  public void paintLegend(Graphics g, Dimension size)
  {
    g.setColor(ColorPalette.background);
    g.fillRect(0, 0, size.width, size.height);
    g.setFont(UiConfig.labelFont);
    FontMetrics fm = g.getFontMetrics();
    int x = 4, y = fm.getAscent() + 1;
    g.setColor(ColorPalette.foreground);
    String head = Messages.get("GroupTitle") + " " + group;
    g.drawString(head, x, y);
    x += fm.stringWidth(head) + 12;
    // No pens are listed in review mode.
    for (int p = 0; !reviewMode && p < log.getPointCount(); p++)
    {
      String text = log.getName(p) + " " + ScaleTicks.format(log.getMin(p), 6) + ".."
          + ScaleTicks.format(log.getMax(p), 6) + " " + log.getUnits(p);
      g.setColor(TraceChannel.penColour(p));
      g.drawString(text, x, y);
      x += fm.stringWidth(text) + 12;
    }
  }

  /** Position of a recorded value in the point's range, 0..1. */
  private double position(int record, int p)
  {
    double min = log.getMin(p), max = log.getMax(p);
    // A flat range gives 0 rather than dividing by zero.
    double f = (max == min) ? 0 : (log.getValue(record, p) - min) / (max - min);
    return Math.max(0.0, Math.min(1.0, f));
  }
}
