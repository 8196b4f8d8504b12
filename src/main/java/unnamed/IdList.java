package unnamed;

import java.util.Vector;

/**
 * The value of a list item: its choices in order and the one selected (the first, on a new list).
 */
public class IdList
  {
  private Vector entries = new Vector();
  /**
   * This starts at 0, so the first entry is selected, and nothing checks it against the list size.
   */
  private int selectedIndex;

  public IdList(IdListEntry[] values)
    {
    for (int i = 0; i < values.length; i++)
      entries.addElement(values[i]);
    }

  /**
   * Every element must be an IdListEntry, or get() fails with a ClassCastException.
   */
  public IdList(Vector values)
    {
    for (int i = 0; i < values.size(); i++)
      entries.addElement(values.elementAt(i));
    }

  public int size()
    {
    return entries.size();
    }

  /**
   * Length of the longest entry text: the width the list needs.
   */
  public int getMaxLength()
    {
    // An empty list gives 0. The length is that of the translated text toString returns, not the
    // name.
    int max = 0;
    for (int i = 0; i < entries.size(); i++)
      max = Math.max(max, get(i).toString().length());
    return max;
    }

  public IdListEntry get(int index)
    {
    return (IdListEntry) entries.elementAt(index);
    }

  public int getSelectedIndex()
    {
    return selectedIndex;
    }

  public void setSelectedIndex(int index)
    {
    selectedIndex = index;
    }

  public IdListEntry getSelected()
    {
    // This throws when the list is empty or the selected index lies outside it.
    return get(selectedIndex);
    }

  public int getSelectedId()
    {
    return getSelected().getId();
    }

  /**
   * Selects the first entry called name; the selection stays as it is when none is.
   */
  public void select(String name)
    {
    for (int i = 0; i < entries.size(); i++)
      {
      if (get(i).getName().equals(name))
        {
        selectedIndex = i;
        return;
        }
      }
    }
  }
