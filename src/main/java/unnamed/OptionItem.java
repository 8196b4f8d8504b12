package unnamed;

import java.util.Vector;

/**
 * One option of the options section. installed is what the instrument's licence holds; value is
 * the selection the configuration is built for. An option that requires a key can only be
 * installed by the instrument (a purchase); selecting it does not install it.
 *
 * Definition line (from the descriptor): NAME, min, max, default, trial value, off value, flags,
 * where flags holds K (requires a key) and/or T (enabled by the trial).
 */
public final class OptionItem
{
	public final OptionsSection owner;
	private final String name;
	private final boolean valuesAreDefaults;

	/** The selected value. */
	public int value = 0;
	public int minValue = 0;
	public int maxValue = 0;
	/** The value the trial gives a trial feature. */
	public int trialValue = 0;
	/** The value that turns the option off. */
	public int offValue = 0;
	/** Set when the user changed the selection. */
	public boolean edited = false;

	private int installed = 0;
	private int defaultValue = 0;
	private String flags = "";

	public OptionItem(OptionsSection owner, String name, boolean valuesAreDefaults)
	{
		this.owner = owner;
		this.name = name;
		this.valuesAreDefaults = valuesAreDefaults;
	}

	/**
	 * Takes the option's range and defaults from a definition line; a missing field keeps 0.
	 */
	public void setDefinition(Vector line)
	{
		// Field 0 of the line is the name; fields 1 to 6 follow the order in the class comment.
		minValue = field(line, 1);
		maxValue = field(line, 2);
		defaultValue = field(line, 3);
		trialValue = field(line, 4);
		offValue = field(line, 5);
		flags = line.size() > 6 ? line.elementAt(6).toString() : "";
		// Otherwise the current selection stays, only brought into the new range by check.
		if (valuesAreDefaults)
			value = defaultValue;
		check();
	}

	private static int field(Vector line, int i)
	{
		// A short line gives 0 for the fields it lacks: "NAME, min, max, default" leaves trial and
		// off values 0 and the flags empty.
		return line.size() > i ? NumberParser.parse(line.elementAt(i).toString()) : 0;
	}

	public String getName()
	{
		return name;
	}

	public void setSelected(int value, boolean edited)
	{
		this.value = value;
		this.edited = edited;
	}

	public void setInstalled(int value)
	{
		installed = value;
	}

	public int getSelected()
	{
		return value;
	}

	public int getInstalled()
	{
		return installed;
	}

	public int getDefault()
	{
		return defaultValue;
	}

	/**
	 * The selection, kept in the options record after the installed value.
	 */
	public int getStoredValue()
	{
		return value;
	}

	/**
	 * The user picks a value.
	 */
	public void select(int newValue)
	{
		// Picking the value already selected leaves the edited flag as it was.
		if (newValue != value)
		{
			value = newValue;
			edited = true;
		}
		check();
	}

	/**
	 * Autoconfigure builds the configuration for what the instrument's licence installs: the
	 * selection follows the installed value. Nothing is installed by selecting it (the trial
	 * timer and the virtual-channel counts are the instrument's to set, like the keyed options).
	 */
	public void apply()
	{
		// The installed value is clamped too, so an installed value outside min..max leaves the
		// option pending.
		value = installed;
		check();
		edited = false;
	}

	/**
	 * Keeps the selection inside the option's range.
	 */
	public void check()
	{
		// max is checked first, so if min exceeds max the result is min. With range 1..5, a value
		// of 9 becomes 5.
		if (value > maxValue)
			value = maxValue;
		if (value < minValue)
			value = minValue;
	}

	public void refreshState()
	{
		check();
		// Once the selection is back at the installed value, the user edit no longer counts.
		if (value == installed)
			edited = false;
	}

	public boolean isModified()
	{
		// Modified needs a user edit; pending counts any difference, such as one coming from the
		// defaults.
		return edited && value != installed;
	}

	/**
	 * The configuration is not built for what is installed: autoconfigure is needed.
	 */
	public boolean isPending()
	{
		return value != installed;
	}

	public boolean isTrialOption()
	{
		return name.equals("TE");
	}

	public boolean isTrialTimer()
	{
		return name.equals("TR");
	}

	public boolean isTrialFeature()
	{
		return flags.indexOf('T') >= 0;
	}

	public boolean isVirtualChannelOption()
	{
		return name.equals("MATHS") || name.equals("TOTALISERS") || name.equals("COUNTERS");
	}

	public boolean requiresKey()
	{
		return flags.indexOf('K') >= 0;
	}

	private String text(int v)
	{
		// A 0..1 option shows the No/Yes message keys instead of numbers.
		if (maxValue == 1)
			return v == 0 ? "ENUM_No" : "ENUM_Yes";
		return Integer.toString(v);
	}

	public Object getInstalledText()
	{
		return Messages.get(text(installed));
	}

	/**
	 * The choices 0..maxValue, positioned by value; those below minValue are greyed.
	 */
	public IdList getChoices()
	{
		// Entries are indexed by value, so a list index is the option value. With min 1 and max 3,
		// the entries are 0..3 and 0 is greyed.
		IdListEntry[] entries = new IdListEntry[maxValue + 1];
		for (int v = 0; v <= maxValue; v++)
		{
			entries[v] = IdListEntry.create(text(v), v);
			entries[v].setEnabled(v >= minValue);
		}
		IdList list = new IdList(entries);
		// The selected index stays inside 0..maxValue even when the value does not.
		list.setSelectedIndex(Math.max(0, Math.min(value, maxValue)));
		return list;
	}
}
