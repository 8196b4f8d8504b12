package unnamed;

/**
 * Knows the screen panel the program's screens are shown in; popups with no place of their own
 * are centred over it.
 */
public final class ScreenRegistry
{
	private static ScreenPanel screenPanel;

	private ScreenRegistry()
	{
	}

	public static void register(ScreenPanel panel)
	{
		// A later call replaces the earlier panel; before the first call getScreenPanel returns
		// null.
		screenPanel = panel;
	}

	static ScreenPanel getScreenPanel()
	{
		return screenPanel;
	}
}
