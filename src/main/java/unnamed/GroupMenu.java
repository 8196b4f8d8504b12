package unnamed;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * The menu of one group's pages: the group's built-in pages (key value = page index), the user
 * screens it offers, then group view (30), overview (31), bargraph (32) and history (33). When they do not
 * all fit ("GroupMenuItems" keys, default 8) the last key is "More" (value -1) and the scroll
 * position chooses which part is shown, wrapping round.
 */
public class GroupMenu extends Popup
{
	private final PanelContainer itemPanel = new PanelContainer();
	private final PanelContext context;
	private final ActionListener listener;
	private GroupButton group;
	private String groupNumber = "0";
	private int position = 0;

	public GroupMenu(ScreenPanel screenPanel, PanelContext context, ActionListener listener)
	{
		super("");
		this.context = context;
		this.listener = listener;
		setAnchor(screenPanel);
		itemPanel.setLayout(new GridLayout(0, 1));
		itemPanel.setBackground(ColorPalette.panelBackground);
		getContentArea().setLayout(new GridLayout(1, 1));
		getContentArea().add(itemPanel);
	}

	/** The group (1-based number text) whose pages the menu offers. */
	public void setGroup(String number)
	{
		// A new GroupButton is made only when the group changes. The old one is released first, so
		// its item on the server is closed.
		if (!number.equals(groupNumber) || group == null)
		{
			if (group != null)
			{
				group.release();
			}
			groupNumber = number;
			group = new GroupButton(context, number);
		}
		setTitle(MessageFormatter.format(Messages.get("GroupMenuTitle"), new Object[] { number }));
		build();
	}

	public void setScrollPosition(int position)
	{
		this.position = position;
		build();
	}

	private void build()
	{
		clearKeys();
		Vector labels = new Vector();
		Vector values = new Vector();
		for (short page = 0; page < 6; page++)
		{
			// With no group, all six built-in pages are listed.
			if (group == null || group.isPageAvailable(page))
			{
				labels.addElement(Messages.get("PageName" + page));
				values.addElement(Integer.valueOf(page));
			}
		}
		// With no group last is 0, so no user screens are listed.
		int last = (group == null) ? 0 : 34 + group.getUserScreenCount();
		for (short page = 6; page < last; page++)
		{
			if (page == 30)
			{
				// Jumps from 30 to 34, because 30-33 are the fixed keys added below.
				page = 34;
			}
			// After the jump the page may already have reached last.
			if (page < last && group.isPageAvailable(page))
			{
				labels.addElement(UserScreens.getLabel((page < 30) ? page - 5 : page - 34 + UserScreens.FIRST_PAGES + 1));
				values.addElement(Integer.valueOf(page));
			}
		}
		String[] extra = { "GroupViewKey", "OverviewKey", "BargraphKey", "HistoryKey" };
		for (int i = 0; i < extra.length; i++)
		{
			// The history key (i == 3) appears only when the group has history.
			if (i != 3 || group == null || group.hasHistory())
			{
				labels.addElement(Messages.get(extra[i]));
				values.addElement(Integer.valueOf(30 + i));
			}
		}
		int count = labels.size();
		// At least 2, so one item fits beside "More".
		int fit = Math.max(UiConfig.getInt("GroupMenuItems", 8), 2);
		int first = 0;
		int shown = count;
		if (count > fit)
		{
			shown = fit - 1;
			// Example: 12 items and fit 8 give 7 shown. Position 1 starts at item 7 and shows
			// 7-11, 0 and 1.
			first = (position * shown) % count;
		}
		for (int i = 0; i < shown && i < count; i++)
		{
			int n = (first + i) % count;
			addKey((String) labels.elementAt(n), ((Integer) values.elementAt(n)).intValue());
		}
		if (count > fit)
		{
			addKey(Messages.get("MoreKey"), -1);
		}
	}

	private void addKey(String label, int value)
	{
		KeyButton key = new KeyButton(label);
		key.setKeyValue(value);
		key.addMenuListener(listener);
		itemPanel.add(key);
	}

	private void clearKeys()
	{
		Container c = itemPanel;
		// Listeners are removed before removeAll, so the old keys send nothing more.
		for (int i = c.getComponentCount() - 1; i >= 0; i--)
		{
			((KeyButton) c.getComponent(i)).removeMenuListener(listener);
		}
		c.removeAll();
	}

	/** Takes the menu down for good, letting go of its keys and group. */
	public void dispose()
	{
		clearKeys();
		if (group != null)
		{
			group.release();
			group = null;
		}
		super.dispose();
	}
}
