package unnamed;

/**
 * Names of the navigation targets: 1 home, 2 multi-group, 3 single group, 4 alternate group, and
 * from 5 the user screens ("screen&lt;n&gt;" for user screen n = number - 4), which
 * UserScreens.findScreen reads back.
 */
public final class ScreenNames
{
	public static final int STANDARD_SCREENS = 4;
	private static final String[] STANDARD = { "home", "multigroup", "singlegroup", "alternategroup" };

	public static String nameOf(int screen)
	{
		if (screen >= 1 && screen <= STANDARD_SCREENS)
			return STANDARD[screen - 1];
		// Anything above 4 is a user screen: 5 gives "screen1", 7 gives "screen3".
		return "screen" + (screen - STANDARD_SCREENS);
	}
}
