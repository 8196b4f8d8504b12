package unnamed;

import java.awt.Container;
import java.awt.Font;

/**
 * The group's points as numeric cells, eight at a time in two columns.
 */
public class GroupViewPage extends ListPage
{
  public GroupViewPage(Container frame, String group, PanelContext context,
                       UpdateManager updateManager, boolean titleBar, Font font)
  {
    super(frame, group, context, updateManager, titleBar, true);
    if (font != null)
      this.font = font;
    // 2 columns of 4 rows, eight cells.
    addCells(2, 4, "Center");
  }

  public void addOptionKeys()
  {
    // Key value 23 comes before the inherited keys.
    addKey("NextPageKey", 23);
    super.addOptionKeys();
  }
}
