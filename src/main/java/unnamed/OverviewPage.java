package unnamed;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The group's points as rows of name, bar and value, eight rows at a time.
 */
public class OverviewPage extends ListPage
{
  public OverviewPage(Container frame, Container screen, String group, PanelContext context,
                      UpdateManager updateManager, boolean titleBar, Font font)
  {
    super(frame, group, context, updateManager, titleBar, true);
    if (font != null)
      this.font = font;
    // One column of eight cells gives the eight rows per page.
    addCells(1, 8, "Center");
  }

  public void drawPoint(Graphics g, int i, int x, int y, int w, int h)
  {
    drawBarRow(g, i, x, y, w, h, points[i].scaleType >= 2);
  }

  public void addOptionKeys()
  {
    // It is added before the inherited keys, so the next-page key comes first in the menu.
    addKey("NextPageKey", 19);
    super.addOptionKeys();
  }
}
