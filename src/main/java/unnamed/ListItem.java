package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

/**
 * One row of a section or screen as shown to the user: its value, label, state and kind. Items
 * are short-lived, so released ones are kept for reuse.
 */
public final class ListItem
{
	/**
	 * Editing settings for the row's field.
	 */
	public static final class Editor
	{
		/** Text entered is turned to upper case (the default for codes and tags). */
		public boolean autoUpperCase = true;
	}

	/**
	 * Shared by all threads, so it is only touched under its own lock.
	 */
	private static final Vector pool = new Vector();

	private ConfigHolder owner;
	private int row;
	private Object value;
	private String label;
	private OptionState state;
	private ItemType type;
	private boolean changed;
	private String note;
	private int width;
	private final Editor editor = new Editor();

	private ListItem()
	{
	}

	public static ListItem create(ConfigHolder owner, int row, Object value, String label, OptionState state, ItemType type, boolean changed, int width)
	{
		return create(owner, row, value, label, state, type, changed, "", width);
	}

	/**
	 * note is shown beside the value (for example the installed value of an option).
	 */
	public static ListItem create(ConfigHolder owner, int row, Object value, String label, OptionState state, ItemType type, boolean changed, String note, int width)
	{
		ListItem item;
		synchronized (pool)
		{
			// Reuses the most recently released item; a new one is made only when the pool is
			// empty.
			if (pool.isEmpty())
				item = new ListItem();
			else
			{
				item = (ListItem) pool.lastElement();
				pool.removeElementAt(pool.size() - 1);
			}
		}
		// Every field is set, since a pooled item still holds the values of its last use.
		item.owner = owner;
		item.row = row;
		item.value = value;
		item.label = label;
		item.state = state;
		item.type = type;
		item.changed = changed;
		item.note = note == null ? "" : note;
		item.width = width;
		// Reset too, or a reused item would keep the previous caller's editor setting.
		item.editor.autoUpperCase = true;
		return item;
	}

	public static ListItem create(Object value, String label, OptionState state, ItemType type, boolean changed, String note, int width)
	{
		return create(null, -1, value, label, state, type, changed, note, width);
	}

	public static ListItem create(Object value, String label, OptionState state, ItemType type, boolean changed, int width)
	{
		return create(null, -1, value, label, state, type, changed, "", width);
	}

	/**
	 * Hands the item back for reuse; the caller must not use it afterwards.
	 */
	public static void release(ListItem item)
	{
		if (item == null)
			return;
		// Drops the owner and value, so a pooled item keeps neither reachable.
		item.owner = null;
		item.value = null;
		synchronized (pool)
		{
			// The pool keeps at most 64 items; others are left to the garbage collector.
			if (pool.size() < 64)
				pool.addElement(item);
		}
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public String getLabel()
	{
		return label;
	}

	public OptionState getState()
	{
		return state;
	}

	public ItemType getType()
	{
		return type;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public String getNote()
	{
		return note;
	}

	public int getWidth()
	{
		return width;
	}

	public void setOwner(ConfigHolder owner)
	{
		this.owner = owner;
	}

	public void setRow(int row)
	{
		this.row = row;
	}

	public Editor getEditor()
	{
		return editor;
	}

	/**
	 * The value as shown: the selected entry of a list, Yes/No for a check box, stars for a
	 * password.
	 */
	public String getValueText()
	{
		if (value == null)
			return "";
		// Write-only rows show stars whatever their type.
		if (type == ItemType.PASSWORD || state == OptionState.WRITE_ONLY)
			return "****";
		if (value instanceof IdList)
		{
			IdList list = (IdList) value;
			// An empty list shows as empty text; otherwise the selected entry's name, translated.
			return list.size() == 0 ? "" : Messages.get(list.getSelected().getName());
		}
		if (value instanceof Boolean)
			return Messages.get(((Boolean) value).booleanValue() ? "ENUM_Yes" : "ENUM_No");
		if (value instanceof java.io.File)
			return ((java.io.File) value).getPath();
		return value.toString();
	}

	/**
	 * The printable row of the text export: "label: value".
	 */
	public void print(Writer w) throws IOException
	{
		w.write(label + ": " + getValueText());
	}

	/**
	 * The audit text of the row: its label and value.
	 */
	public String toString()
	{
		// Label and value separated by a space; password and write-only values appear as stars.
		return label + " " + getValueText();
	}
}
