package unnamed;

/**
 * Makes the file browser pages shown in the registered screen panel.
 */
public final class BrowserManager
{
	/**
	 * Null until register is called; browsers made before that keep their default size.
	 */
	private static ScreenPanel screenPanel;

	private BrowserManager()
	{
	}

	public static void register(ScreenPanel panel)
	{
		screenPanel = panel;
	}

	/**
	 * A new file browser page (directoriesOnly lists folders only), sized to the registered
	 * screen panel's content so it can lay out its list before it is installed.
	 */
	public static FileBrowserPage createBrowser(boolean directoriesOnly)
	{
		FileBrowserPage browser = new FileBrowserPage(directoriesOnly);
		if (screenPanel != null)
		{
			browser.setSize(screenPanel.getContentPanel().getSize());
		}
		return browser;
	}
}
