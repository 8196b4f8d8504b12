package unnamed;

import java.awt.Container;

/**
 * The history of a group read by the page manager's log, opened in review mode (the values of
 * one record).
 */
public class HistoryReviewPage extends HistoryPage
{
  public HistoryReviewPage(Container frame, String group, HistoryLog log,
                           UpdateManager updateManager, long position, boolean titleBar)
  {
    // The last argument true opens the history in review mode, showing the values of one record.
    super(frame, group, log, updateManager, position, true);
  }
}
