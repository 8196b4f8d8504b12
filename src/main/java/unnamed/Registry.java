package unnamed;

/**
 * What the custom screen components may refer to: the navigation targets (screens) and the
 * popups of the operator buttons (operatorButtons).
 */
public final class Registry
{
	public static final Screens screens = new Screens();
	public static final OperatorButtons operatorButtons = new OperatorButtons();

	/** Navigation targets: the four standard screens, then the user screens in use. */
	public static final class Screens
	{
		public boolean isValidScreen(int screen)
		{
			// With four standard screens, screen 6 is user screen 2 and is valid only while that
			// slot is not empty.
			if (screen >= 1 && screen <= ScreenNames.STANDARD_SCREENS)
				return true;
			int user = screen - ScreenNames.STANDARD_SCREENS;
			return user >= 1 && user <= UserScreens.SLOTS && !UserScreens.isEmpty(user);
		}

		public String screenName(int screen)
		{
			if (screen >= 1 && screen <= ScreenNames.STANDARD_SCREENS)
				return Messages.get("screenName" + screen);
			// An unknown screen has an empty name.
			if (!isValidScreen(screen))
				return "";
			return UserScreens.getLabel(screen - ScreenNames.STANDARD_SCREENS);
		}

		/** Version of this table: the number of standard screens it lists. */
		public int screensVersion()
		{
			return ScreenNames.STANDARD_SCREENS;
		}
	}

	/** Popups an operator button may open (see PopupContext). */
	public static final class OperatorButtons
	{
		public boolean isOperatorButtonValid(String lookup, int index)
		{
			// The same check as PopupContext.create, without the access level.
			return PopupContext.find(lookup) >= 0 && index >= 1;
		}
	}
}
