package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The bar of fixed keys along the bottom of the window. The keys act on the page manager:
 * 0 root menu, 1 the page's option menu, 2 previous page, 3 next page, 4 previous group, 5 next
 * group, 6 the group's page menu, 7 go-to-group menu, 8 home (back to the home group's default
 * page), 9 close the open menus. Windows narrower than 480 pixels show only keys 0-5, 8 and 9.
 * The keys exist even without a bar, so the idle timers can press 8 and 9.
 */
public final class FixedKeys
{
	private static final int COUNT = 10;

	/**
	 * Keys are made once and kept across rebuilds, so their listeners and values stay the same.
	 */
	private static final KeyButton[] keys = new KeyButton[COUNT];

	private static final ActionListener handler = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			act(((KeyButton) e.getSource()).getKeyValue());
		}
	};

	private FixedKeys()
	{
	}

	/** Puts the keys in the bar, sized for a window width. */
	public static synchronized void build(Container bar, int width)
	{
		bar.removeAll();
		bar.setLayout(new GridLayout(1, 0, 2, 0));
		for (int i = 0; i < COUNT; i++)
		{
			if (keys[i] == null)
			{
				keys[i] = makeKey(i);
			}
			keys[i].setLabelText(Messages.get("FixedKey" + i));
			keys[i].setBackground(ColorPalette.panelBackground);
			keys[i].setForeground(ColorPalette.foreground);
			// Narrow windows leave out keys 6 and 7, but all ten keys are still made.
			if (width >= 480 || i < 6 || i >= 8)
			{
				bar.add(keys[i]);
			}
		}
		bar.validate();
	}

	/** Rebuilds the bar, for a new palette or window width. */
	public static void rebuild(Container bar, int width)
	{
		build(bar, width);
	}

	public static synchronized KeyButton getKey(int index)
	{
		// A key is made on demand, so the idle timers can press it before any bar is built.
		if (keys[index] == null)
		{
			keys[index] = makeKey(index);
		}
		return keys[index];
	}

	private static KeyButton makeKey(int index)
	{
		KeyButton key = new KeyButton(Messages.get("FixedKey" + index));
		key.setKeyValue(index);
		key.addMenuListener(handler);
		return key;
	}

	private static void act(int key)
	{
		PageManager pm = MivirioUIClient.pageManager;
		if (pm == null)
		{
			return;
		}
		// Closing the menus works even with no current page.
		if (key == 9)
		{
			Popup.closeAll();
			return;
		}
		if (pm.currentPage == null)
		{
			return;
		}
		// Group and page moves need a group list with at least one group.
		boolean groups = (pm.groupItems != null) && (pm.groupCount > 0);
		switch (key)
		{
			case 0:
			{
				MenuWindow menu = pm.getRootMenu();
				TimedWindow w = TimedWindow.wrap(menu);
				if (w != null)
				{
					w.setTimeout(UiConfig.getInt("Optionmenutimeout", 0));
					w.display();
				}
				break;
			}
			case 1:
				pm.currentPage.doOptionMenuFixedKey();
				break;
			case 2:
			case 3:
				if (groups && pm.currentGroup >= 0)
				{
					// Previous and next page move the second coordinate, previous and next group
					// the first.
					pm.moveSelection(0, (key == 2) ? -1 : 1);
				}
				break;
			case 4:
			case 5:
				if (groups)
				{
					pm.moveSelection((key == 4) ? -1 : 1, 0);
				}
				break;
			case 6:
				if (pm.groupMenu != null && pm.currentGroup >= 0)
				{
					// Sets pm.counter to 0 and opens the group menu with it.
					pm.showGroupMenu(pm.groupNumber, pm.counter = 0);
				}
				break;
			case 7:
				if (groups)
				{
					pm.handleMenuKey(0);
				}
				break;
			case 8:
				// Home closes the menus even when there are no groups.
				Popup.closeAll();
				if (groups)
				{
					pm.refreshCurrentGroup();
				}
				break;
			default:
				break;
		}
	}
}
