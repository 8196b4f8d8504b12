package unnamed;

import java.awt.Container;

/**
 * The batch of a group shown without start or stop, its fields read only.
 */
public class BatchPanel extends BatchDialog
{
  public BatchPanel(Container screen, PanelContext context)
  {
    super(screen, context, false);
    // From the next update on, both keys and all fields stay disabled.
    readOnly = true;
  }
}
