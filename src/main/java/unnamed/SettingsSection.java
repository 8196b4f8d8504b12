package unnamed;

import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * A section of plain settings given by a table: for each row its key (also the label key and the
 * mnemonic), its kind and default, and for lists the choice keys. Edits wait in a pending copy
 * until accepted. Record: "[<NAME>,<version>]" then one "<key>,<value>" line per row (lists by
 * choice position, check boxes 1/0).
 */
public class SettingsSection extends Section
{
	/**
	 * keys, kinds, choices and defaults are parallel by row; choices is read only for LIST rows.
	 */
	private final String[] keys;
	private final ItemType[] kinds;
	private final String[][] choices;
	private final Object[] defaults;
	private Object[] values;
	private Object[] pending;
	public boolean unrecognised = false;

	public SettingsSection(SectionDatabase configDb, SectionDatabase securityDb, String name, String version, String[] keys, ItemType[] kinds, Object[] defaults, String[][] choices)
	{
		super(configDb, securityDb, name, version);
		this.keys = keys;
		this.kinds = kinds;
		this.defaults = defaults;
		this.choices = choices;
		// A copy, so edits and loads never change the defaults array.
		values = (Object[]) defaults.clone();
	}

	public String keyName()
	{
		// Example: "Options" gives "ENUM_OptionsSection".
		return "ENUM_" + name + "Section";
	}

	public int getSize()
	{
		return keys.length;
	}

	/**
	 * Shown to users with full configuration access (security permission 15).
	 */
	public boolean visible()
	{
		try
		{
			return ((Boolean) database.getDataValue(1, 15)).booleanValue();
		}
		catch (SecurityException e)
		{
			return false;
		}
	}

	public String getKeyText(int row)
	{
		return keys[row];
	}

	private Object current(int row) throws SecurityException
	{
		// An out-of-range row fails with code 4, as a bad value does.
		if (row < 0 || row >= keys.length)
			throw new SecurityException(4);
		return pending != null ? pending[row] : values[row];
	}

	/**
	 * Lists give an IdList with the choice selected; others their Integer, Boolean or String.
	 */
	public Object getValue(int row) throws SecurityException
	{
		Object v = current(row);
		if (kinds[row] != ItemType.LIST)
			return v;
		// A new IdList on every call, with each entry's id its choice position.
		IdListEntry[] entries = new IdListEntry[choices[row].length];
		for (int i = 0; i < entries.length; i++)
			entries[i] = IdListEntry.create(choices[row][i], i);
		IdList list = new IdList(entries);
		list.setSelectedIndex(((Integer) v).intValue());
		return list;
	}

	public ListItem getItem(int row) throws SecurityException
	{
		// Field width 20 for text, 8 for the rest.
		return ListItem.create(this, row, getValue(row), Messages.get(keys[row]), OptionState.EDITABLE, kinds[row], isChanged(row), kinds[row] == ItemType.TEXT ? 20 : 8);
	}

	private boolean isChanged(int row)
	{
		return pending != null && !pending[row].equals(values[row]);
	}

	/**
	 * Takes a value of the row's kind (an IdList or Integer for lists).
	 */
	public void setOptionValue(Object value, int row) throws SecurityException
	{
		Object old = current(row);
		// A list editor hands back an IdList; only the selected position is stored.
		if (value instanceof IdList)
			value = new Integer(((IdList) value).getSelectedIndex());
		// The value must have exactly the stored type: a String for an Integer row fails with code
		// 4.
		if (value == null || value.getClass() != old.getClass())
			throw new SecurityException(4);
		// A list position must index one of the row's choices.
		if (kinds[row] == ItemType.LIST && (((Integer) value).intValue() < 0 || ((Integer) value).intValue() >= choices[row].length))
			throw new SecurityException(4);
		if (pending == null)
			pending = (Object[]) values.clone();
		pending[row] = value;
		// Recomputed over all rows, so setting a row back to its old value can clear modified.
		modified = false;
		for (int i = 0; i < keys.length; i++)
			modified |= isChanged(i);
	}

	public void writeSummary(Callback callback) throws SecurityException
	{
		for (int row = 0; row < keys.length; row++)
		{
			if (isChanged(row))
			{
				ListItem item = getItem(row);
				// Each changed row is described by its item's text, after the section name.
				callback.add(getSectionName() + " " + item);
				ListItem.release(item);
			}
		}
	}

	public void commitChanges()
	{
		// values becomes the pending copy itself; the next edit clones it again.
		if (pending != null)
			values = pending;
		pending = null;
		modified = false;
	}

	public void discardEdits()
	{
		pending = null;
		modified = false;
	}

	public boolean load(Vector record)
	{
		for (int n = 1; n < record.size(); n++)
		{
			Vector line = (Vector) record.elementAt(n);
			String key = line.elementAt(0).toString();
			int row = -1;
			// If keys holds a key twice, the last matching row wins.
			for (int i = 0; i < keys.length; i++)
				if (keys[i].equals(key))
					row = i;
			if (row < 0 || line.size() < 2)
			{
				// Unknown keys and lines without a value are skipped; the row keeps its value.
				unrecognised = true;
				continue;
			}
			String text = line.elementAt(1).toString();
			try
			{
				if (defaults[row] instanceof Boolean)
					values[row] = Boolean.valueOf(text.equals("1"));
				else if (defaults[row] instanceof Integer)
					values[row] = new Integer(NumberParser.parse(text));
				else
					values[row] = text;
			}
			catch (NumberFormatException e)
			{
				unrecognised = true;
			}
		}
		// Loading drops any pending edits.
		pending = null;
		modified = false;
		return unrecognised;
	}

	public void write(Output o) throws java.io.IOException
	{
		// Example: "Options" with version "2" heads the record "[OPTIONS,2]".
		o.write("[" + name.toUpperCase());
		o.write(version + "]");
		o.endLine();
		for (int row = 0; row < keys.length; row++)
		{
			o.write(keys[row]);
			// Committed values only; pending edits are not written.
			o.write(values[row]);
			o.endLine();
		}
	}
}
