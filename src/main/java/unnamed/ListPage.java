package unnamed;

import java.awt.Container;

/**
 * A group page that shows its points a screenful at a time; nextPage moves on to the next
 * screenful, after the last back to the first.
 */
public abstract class ListPage extends ViewBase
{
  public ListPage(Container frame, String group, PanelContext context, Object host,
                  boolean titleBar, boolean visible)
  {
    super(frame, group, context, host, titleBar, visible);
  }

  public void nextPage()
  {
    // E.g. 10 points at 4 a page start at 0, 4, 8, then wrap back to 0.
    int perPage = cells.colCount() * cells.rowCount();
    cells.first += perPage;
    if (cells.first >= points.length)
      cells.first = 0;
    updateManager.requestUpdate(cells);
  }
}
