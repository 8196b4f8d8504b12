package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.BorderLayout;
import java.awt.Container;

/**
 * A page of the display area. It adds itself to its frame, builds its option menu on the option
 * fixed key and leaves the frame again when disposed.
 */
public abstract class Page extends Container
{
  public Container frame;

  /** Fills the frame with this page (replacing the frame's layout by a BorderLayout). */
  public void attachTo(Container frame)
  {
    this.frame = frame;
    // Any layout the frame had is replaced, and the page takes the frame's centre.
    frame.setLayout(new BorderLayout());
    frame.add(this, BorderLayout.CENTER);
  }

  /** Ready once it is in its frame. */
  public boolean isReady()
  {
    return getParent() != null;
  }

  public void dispose()
  {
    // A page that was never attached has no parent and is left as it is.
    if (getParent() != null)
      getParent().remove(this);
  }

  /** The group shown (0-based), or -1 when the page shows no group. */
  public int getGroupIndex()
  {
    return -1;
  }

  /**
   * Builds and shows the option menu: batch and note entries, then the page's own keys. The menu
   * does the rest, so the key needs no further handling (false).
   */
  public boolean doOptionMenuFixedKey()
  {
    PageManager pm = MivirioUIClient.pageManager;
    // Order matters: the menu is cleared, then the common batch and note entries are added, then
    // the page's keys, and then it is shown.
    pm.clearOptionMenu();
    pm.addBatchItem();
    pm.addNoteItem();
    addOptionKeys();
    pm.showOptionMenu();
    return false;
  }

  /** Adds the page's own keys to the option menu. */
  public void addOptionKeys()
  {
  }

  public void addKey(String messageKey, int keyValue)
  {
    KeyButton button = new KeyButton(Messages.get(messageKey));
    // The label is looked up as a message; pressing the button gives keyValue.
    button.setKeyValue(keyValue);
    MivirioUIClient.pageManager.addOptionItem(button);
  }
}
