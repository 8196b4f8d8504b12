package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Rectangle;

/**
 * Follows the size of the main window: a new size becomes the program's screen bounds (read
 * when the fixed keys are rebuilt), sets the small-screen flag (320 pixels or less) and
 * rebuilds the fixed-key bar for the new width.
 */
public final class ScreenGeometry
{
	private ScreenGeometry()
	{
	}

	public static void update(Rectangle bounds)
	{
		// A copy, so later changes to the caller's rectangle leave the screen bounds alone.
		MivirioUIClient.screenBounds = new Rectangle(bounds);
		// Exactly 320 pixels still counts as small.
		Config.smallScreen = (bounds.width <= 320);
		PageManager pm = MivirioUIClient.pageManager;
		if (pm != null && pm.fixedKeysBar != null)
		{
			// The bar is rebuilt for the new width, then laid out again.
			FixedKeys.rebuild(pm.fixedKeysBar, bounds.width);
			pm.fixedKeysBar.validate();
		}
	}
}
