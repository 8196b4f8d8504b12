package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Color;
import java.awt.Container;

/**
 * A trend page: a header (trend) above a chart of the group's pens (displayPanel), with the
 * pens' faceplates beside the chart when the faceplate location is 5. Subclasses lay these out
 * in body. nextPage switches the trend's cycle on or off.
 */
public abstract class FaceplateBase extends ListPage
{
  /** The faceplate location; 5 shows the faceplates. */
  public int faceplateLocation;
  public boolean showFaceplatesKey;
  public boolean reviewEnabled;
  public GraphComponent trend;
  public TrendPanel displayPanel;

  public FaceplateBase(String name, PanelContext context, boolean titleBar, Container frame,
                       UpdateManager updateManager, boolean visible)
  {
    super(frame, name, context, updateManager, titleBar, visible);
    PageManager pm = MivirioUIClient.pageManager;
    int group = getGroupIndex();
    // Review needs a page manager, a group index within groupItems and history for that group;
    // otherwise it stays off.
    reviewEnabled = pm != null && pm.groupItems != null && group >= 0
        && group < pm.groupItems.length && pm.groupItems[group].hasHistory();
  }

  /**
   * Creates the chart (createPanel) and, at faceplate location 5, the faceplates; the caller
   * places the chart.
   */
  public void buildLayout(Container container, PanelContext context, UpdateManager updateManager,
                          int inset, int trendInset, boolean visible, boolean option)
  {
    displayPanel = createPanel(updateManager, inset, trendInset, visible, option);
    if (faceplateLocation == 5)
      addCells(1, 0, "East");
  }

  public TrendPanel createPanel(UpdateManager updateManager, int inset, int trendInset,
                                boolean visible, boolean option)
  {
    return new TrendPanel(updateManager, inset, trendInset, option);
  }

  /** Lets the chart follow the header's cycle and be redrawn on update. */
  public void attachTrend(String name, TrendPanel panel)
  {
    // The chart reads its cycle state from this page's trend header.
    panel.header = trend;
    // With false, the chart is redrawn only on request, not on every update() pass.
    updateManager.registerUpdatable(panel, false);
  }

  /** The error strip shows the shared error log; null when the page has no strip. */
  public void attachErrorPanel(String name, ErrorPanel errorPanel)
  {
    if (errorPanel != null)
      errorPanel.setErrorLog(ErrorLog.shared);
  }

  public void updated()
  {
    super.updated();
    if (displayPanel != null)
    {
      // The sample is added before the redraw is requested, so the new point gets drawn.
      displayPanel.addSample(points);
      updateManager.requestUpdate(displayPanel);
    }
  }

  public void setBackgroundColor(Color color)
  {
    setBackground(color);
    // Needs buildLayout to have run, since displayPanel is used with no null check.
    displayPanel.setBackground(color);
  }

  public void setForegroundColor(Color color)
  {
    setForeground(color);
    displayPanel.setForeground(color);
  }

  /** Time grid: total lines over the chart, with minor lines between them. */
  public void setGridSpacing(short total, short minor)
  {
    displayPanel.timeLines = total;
    displayPanel.minorLines = minor;
  }

  /** Value grid: number of divisions across the chart. */
  public void setVerticalGridSpacing(short total)
  {
    displayPanel.setScaleDivisions(total);
  }

  public abstract void toggleCycleTime();

  public void nextPage()
  {
    toggleCycleTime();
  }

  public void setVisibleAll(boolean visible)
  {
    // Goes to super directly; calling setPageVisible here would loop back through the override.
    super.setPageVisible(visible);
  }

  public void setPageVisible(boolean visible)
  {
    setVisibleAll(visible);
  }

  public void addOptionKeys()
  {
    if (showFaceplatesKey)
      addKey("FaceplatesOnOffKey", 22);
    // The key offers the opposite of the current state, so a running cycle shows the Off key.
    addKey(trend.getRunState() > 0 ? "CycleFaceplateOffKey" : "CycleFaceplateOnKey", 21);
    if (reviewEnabled)
      addKey("EnterReviewPageKey", 12);
    super.addOptionKeys();
  }

  public void dispose()
  {
    // Goes through destroy, so a subclass that overrides destroy changes what dispose does.
    destroy();
  }

  public void destroy()
  {
    super.dispose();
  }
}
