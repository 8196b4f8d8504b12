package unnamed;

/**
 * One choice of an IdList: its name (a key text) and the id it stands for. A disabled entry is
 * shown greyed out and cannot be picked.
 */
public class IdListEntry
  {
  private String name;
  private int id;
  private boolean enabled = true;

  /**
   * Entries are made only through create().
   */
  private IdListEntry(String name, int id)
    {
    this.name = name;
    this.id = id;
    }

  public static IdListEntry create(String name, int id)
    {
    return new IdListEntry(name, id);
    }

  /**
   * An entry known by its name alone; its id is -1.
   */
  public static IdListEntry create(String name)
    {
    return new IdListEntry(name, -1);
    }

  public String getName()
    {
    return name;
    }

  public int getId()
    {
    return id;
    }

  public boolean isEnabled()
    {
    return enabled;
    }

  public void setEnabled(boolean enabled)
    {
    this.enabled = enabled;
    }

  public String toString()
    {
    // The list shows the translated text, while select() and other lookups go by the raw name.
    return Messages.get(name);
    }
  }
