package mivirio.recorder.custom;

import unnamed.Messages;

/**
 * The groups the instrument has, as the screen editor names them.
 */
public class CSGroupEntryInfo
{
	public static int m_GroupCount;

	public static void setGroupCount(int count)
	{
		m_GroupCount = count;
	}

	/** "Group n", or the text for an unknown group when n is beyond the group count. */
	public static String getGroupEntryName(int group)
	{
		// Groups are numbered from 1. With a count of 0 or less, every group is unknown.
		if (group < 1 || group > m_GroupCount)
			return Messages.get("unknown_group");
		return Messages.get("GroupTitle") + " " + group;
	}
}
