package unnamed;

/**
 * Opens the popups of operator buttons, one at a time: a press while a popup is opening is ignored.
 */
public final class PopupManager
{
	private static boolean m_Opening;

	public static void show(PopupContext context)
	{
		if (m_Opening)
			return;
		m_Opening = true;
		// finally clears the flag even when open throws, so later presses still work.
		try {
			context.open();
		} finally {
			m_Opening = false;
		}
	}
}
