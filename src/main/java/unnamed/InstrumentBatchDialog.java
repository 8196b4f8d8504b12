package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;

/**
 * The batch dialog of the group the instrument shows.
 */
public class InstrumentBatchDialog extends BatchDialog
{
  public InstrumentBatchDialog(Container screen)
  {
    super(screen, MivirioUIClient.dataSource, false);
    // The dialog opens on the group the page manager shows when it is created.
    setGroup(MivirioUIClient.pageManager.getGroupText());
  }
}
