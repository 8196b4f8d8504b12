package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The errors shown by the error strips, newest first. Adding an entry tells every registered
 * ErrorPanel.
 */
public class ErrorLog
{
  public static final ErrorLog shared = new ErrorLog();
  /** Entries are kept up to this count; the oldest is dropped first. */
  public static final int MAX_ENTRIES = 50;

  private final Vector entries = new Vector();

  public void add(short type, String message)
  {
    ErrorEntry entry = new ErrorEntry(type, message, System.currentTimeMillis());
    synchronized (entries)
    {
      // The newest entry sits at index 0; once there are more than MAX_ENTRIES, the one at index
      // 50 (the oldest) is dropped.
      entries.insertElementAt(entry, 0);
      if (entries.size() > MAX_ENTRIES)
        entries.removeElementAt(MAX_ENTRIES);
    }
    // Panels are told outside the entries lock, working from a snapshot of the registry.
    Object[] panels = LayoutPanel.registry.toArray();
    for (int i = 0; i < panels.length; i++)
    {
      // Only error panels that show this log are told.
      if (panels[i] instanceof ErrorPanel && ((ErrorPanel) panels[i]).errorLog == this)
        ((ErrorPanel) panels[i]).onErrorUpdate(message, entry.timestamp);
    }
  }

  public ErrorEntry latestEntry()
  {
    synchronized (entries)
    {
      return entries.isEmpty() ? null : (ErrorEntry) entries.elementAt(0);
    }
  }

  /** The entries of one type, newest first. */
  public Enumeration entriesOfType(short type)
  {
    Vector result = new Vector();
    synchronized (entries)
    {
      for (int i = 0; i < entries.size(); i++)
      {
        if (((ErrorEntry) entries.elementAt(i)).type == type)
          result.addElement(entries.elementAt(i));
      }
    }
    return result.elements();
  }

  public int errorCount()
  {
    return entries.size();
  }
}
