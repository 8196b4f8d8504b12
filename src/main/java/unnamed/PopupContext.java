package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

/**
 * A popup an operator button opens: "batch" (the batch dialog of group index), "note" (a note for
 * group index) or "history" (the history of group index); index is the 1-based group. Each needs
 * an access level on the data server; below it, create refuses with SecurityMessageException.
 */
public final class PopupContext
{
	/**
	 * The index is the kind: it matches LEVELS and the cases 0, 1 and 2 of visible and open.
	 */
	private static final String[] LOOKUPS = { "batch", "note", "history" };
	/** Access level each popup needs. */
	private static final int[] LEVELS = { 3, 3, 1 };

	private final int m_Kind;
	private final int m_Index;

	private PopupContext(int kind, int index)
	{
		m_Kind = kind;
		m_Index = index;
	}

	/** Index of the lookup in the popup table, or -1. */
	static int find(String lookup)
	{
		// Matched ignoring case; a null lookup gives -1.
		for (int i = 0; lookup != null && i < LOOKUPS.length; i++)
			if (LOOKUPS[i].equalsIgnoreCase(lookup))
				return i;
		return -1;
	}

	public static PopupContext create(String lookup, int index) throws SecurityMessageException
	{
		int kind = find(lookup);
		// An unknown lookup or an index below 1 is refused before the access level is checked.
		if (kind < 0 || index < 1)
			throw new SecurityMessageException("errorInvalidPopup");
		PanelContext ds = MivirioUIClient.dataSource;
		// With no data source every popup is refused as access denied.
		if (ds == null || ds.accessLevel < LEVELS[kind])
			throw new SecurityMessageException("errorAccessDenied");
		return new PopupContext(kind, index);
	}

	/** Whether the popup is offered at all (batches and notes only where they are enabled). */
	public boolean visible()
	{
		switch (m_Kind) {
		case 0:
			return Config.batchEnabled && !Config.isViewer;
		case 1:
			return Config.notesEnabled && !Config.isViewer;
		default:
			return true;
		}
	}

	/** Opens the popup. */
	void open()
	{
		String group = String.valueOf(m_Index);
		switch (m_Kind) {
		case 0:
			MivirioUIClient.pageManager.showBatchDialog(group);
			break;
		case 1:
			NoteDialog.show(group);
			break;
		default:
			// showHistory takes the group 0-based: index 1 passes 0.
			MivirioUIClient.pageManager.showHistory(m_Index - 1, 0L);
			break;
		}
	}

	public String toString()
	{
		return LOOKUPS[m_Kind] + ":" + m_Index;
	}
}
