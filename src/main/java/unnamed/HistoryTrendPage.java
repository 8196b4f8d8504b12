package unnamed;

import java.awt.Container;

/**
 * The history of a group read by the page manager's log, opened as a trend.
 */
public class HistoryTrendPage extends HistoryPage
{
  public HistoryTrendPage(Container frame, String group, HistoryLog log,
                          UpdateManager updateManager, long position, boolean titleBar)
  {
    // The last argument false opens the history as a trend rather than in review mode.
    super(frame, group, log, updateManager, position, false);
  }
}
