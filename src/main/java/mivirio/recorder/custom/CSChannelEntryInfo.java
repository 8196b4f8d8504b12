package mivirio.recorder.custom;

import unnamed.Messages;

/**
 * Channel numbering for the screen editor. The instrument reports how many channels of each type
 * it has; channels are numbered from 1 across the types in order, so a channel has an absolute
 * number and a number relative to its type.
 */
public class CSChannelEntryInfo
{
	/**
	 * setPointCounts replaces the whole array rather than editing it, so readers see either the
	 * old counts or the new ones.
	 */
	public static int[] m_Counts = new int[0];

	/** One count per channel type; text that is no number counts as 0. */
	public static void setPointCounts(String[] counts)
	{
		int[] parsed = new int[counts.length];
		for (int i = 0; i < counts.length; i++) {
			try {
				// Padding is ignored and negative counts become 0.
				parsed[i] = Math.max(0, Integer.parseInt(counts[i].trim()));
			} catch (NumberFormatException e) {
				parsed[i] = 0;
			}
		}
		m_Counts = parsed;
	}

	/**
	 * Sum of the counts of the types before this one. Example: counts {4, 2, 3} give offset(2) =
	 * 6, so type 2's channel 1 is absolute channel 7.
	 */
	private static int offset(int type)
	{
		int offset = 0;
		for (int i = 0; i < type && i < m_Counts.length; i++)
			offset += m_Counts[i];
		return offset;
	}

	/** The absolute number (1-based), or 0 when the type has no such channel. */
	public static int getAbsoluteChannelNumber(int type, int relative)
	{
		if (type < 0 || type >= m_Counts.length || relative < 1 || relative > m_Counts[type])
			return 0;
		return offset(type) + relative;
	}

	/** The type of an absolute channel number, or -1 when it is beyond every type. */
	public static int getType(int absolute)
	{
		for (int type = 0; type < m_Counts.length; type++) {
			// A type with a count of 0 never matches, so its numbers go to the next type.
			if (absolute > offset(type) && absolute <= offset(type) + m_Counts[type])
				return type;
		}
		return -1;
	}

	/** The number within its type, or 0 when it is not of that type. */
	public static int getRelativeChannelNumber(int type, int absolute)
	{
		// For a type out of range the offset is meaningless, but the range check below rejects it.
		int relative = absolute - offset(type);
		if (type < 0 || type >= m_Counts.length || relative < 1 || relative > m_Counts[type])
			return 0;
		return relative;
	}

	/** "Type n" text of an absolute channel number. */
	public static String getChannelEntryDescriptor(int absolute)
	{
		int type = getType(absolute);
		if (type < 0)
			return "";
		return Messages.get("ChannelType" + type) + " " + getRelativeChannelNumber(type, absolute);
	}
}
