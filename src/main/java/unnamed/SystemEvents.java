package unnamed;

import java.util.Vector;

/**
 * The listeners told of changes to the whole display: the language and the palette
 * (localeChanged relabels and recolours what they show).
 */
public final class SystemEvents
{
	private static final Vector listeners = new Vector();

	private SystemEvents()
	{
	}

	public static void addListener(LocaleListener listener)
	{
		// A listener added twice is kept once, so it is told of each change only once.
		if (!listeners.contains(listener))
		{
			listeners.addElement(listener);
		}
	}
}
