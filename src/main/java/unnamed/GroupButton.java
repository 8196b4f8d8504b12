package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

/**
 * The key of one group (1-based number text) in the go-to-group menu. It follows the group's
 * points on the data server: a group without points cannot be selected and its key is greyed.
 * The group's default page and built-in pages are UI settings: "Group<n>_DefaultPage" (else
 * "DefaultPage", 0) and "Group<n>_Pages" (bit per built-in page 0-5, else "GroupPages", all six).
 * User screens (UserScreens slots: 1-24 on pages 6-29, the rest from page 34) are offered only
 * where user screens are supported, not in the bridge, and their option level is 2 or more.
 */
public class GroupButton extends KeyButton implements Refreshable
{
	private final String group;
	private GroupDataHandle handle;

	public GroupButton(PanelContext context, String group)
	{
		super(MessageFormatter.format(Messages.get("GroupButtonText"), new Object[] { group }));
		this.group = group;
		if (context != null)
		{
			// Group data is asked for with a period of 1000.
			handle = (GroupDataHandle) context.open("Group_", 1000, group);
			handle.subscribe(this);
		}
		// Without a context there is no handle, so the key starts disabled.
		refresh();
	}

	/** New group data: the key is enabled while the group can be selected. */
	public void refresh()
	{
		setEnabled(isSelectable());
	}

	/** A group can be selected when it has points. */
	public boolean isSelectable()
	{
		// A local copy is used because release may clear handle meanwhile.
		GroupDataHandle h = handle;
		return (h != null) && (h.getPointCount() > 0);
	}

	/** The user screens beyond the first 24 (shown from page 34 on). */
	public int getUserScreenCount()
	{
		// The screens beyond FIRST_PAGES; never below 0.
		return Math.max(0, UserScreens.getScreenCount() - UserScreens.FIRST_PAGES);
	}

	/**
	 * Pages 0-5 are the built-in pages the settings allow; 6-29 and 34 upward the user screens
	 * that exist (page 6 is slot 1, page 34 slot 25); 30-33 are no pages of their own.
	 */
	public boolean isPageAvailable(short page)
	{
		if (page < 0 || (page >= 30 && page < 34))
		{
			return false;
		}
		if (page < 6)
		{
			// 0x3F sets bits 0-5, so all six pages are allowed; e.g. 0x05 allows only pages 0 and
			// 2.
			int pages = UiConfig.getInt("Group" + group + "_Pages", UiConfig.getInt("GroupPages", 0x3F));
			return (pages & (1 << page)) != 0;
		}
		PageManager pm = MivirioUIClient.pageManager;
		if (!Config.userScreensSupported || Config.isDualTrend || pm == null || pm.userScreensLevel < 2)
		{
			return false;
		}
		// Page 6 is slot 1 and page 29 is slot 24. Page 34 is slot FIRST_PAGES + 1.
		int slot = (page < 30) ? page - 5 : page - 34 + UserScreens.FIRST_PAGES + 1;
		return !UserScreens.isEmpty(slot);
	}

	/** The default page setting, or page 0 when that page is not available. */
	public int getDefaultPage()
	{
		int page = UiConfig.getInt("Group" + group + "_DefaultPage", UiConfig.getInt("DefaultPage", 0));
		// A default page that is not available falls back to page 0.
		return isPageAvailable((short) page) ? page : 0;
	}

	/** The history of a group with points can be reviewed unless the settings turn it off. */
	public boolean hasHistory()
	{
		return isSelectable() && UiConfig.getBoolean("HistoryEnabled", true);
	}

	/** Lets go of the group's data on the server. */
	public void release()
	{
		GroupDataHandle h = handle;
		// handle is cleared before unsubscribing, so a second release does nothing.
		handle = null;
		if (h != null)
		{
			h.unsubscribe(this);
		}
	}
}
