package mivirio.recorder.custom;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import unnamed.Messages;
import unnamed.NumberParser;
import unnamed.ConfigError;
import unnamed.Registry;
import unnamed.ScreenNames;

/**
 * Class representing a <b>navigation action</b> component.
 * <p>
 * Component properties:
 * <ul>
 * <li>button_text
 * <li>screen
 * <li>any_group
 * </ul>
 */
public class CSnavigationaction extends CSbutton
{

	public String button_text;
	public int screen_number;
	public int any_group_number;

	public CSnavigationaction()
	{
		super();
		button_text = "";
		screen_number = 1;
		any_group_number = 0;

	}

	public CSnavigationaction(CSnavigationaction from)
	{
		super(from);

		button_text = new String(from.button_text);
		screen_number = from.screen_number;
		any_group_number = from.any_group_number;

	}

	/**
	 * Navigates to the configured screen, using the configured group or the
	 * currently displayed one.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// A screen number of 0 means no valid target, so the button does nothing when pressed.
		if (screen_number > 0)
		{
			int group_to_jump_to = any_group_number;
			if (group_to_jump_to > 0)
			{
				// The stored group number is one-based with 0 meaning the displayed group, so 3
				// jumps to group index 2.
				group_to_jump_to = group_to_jump_to - 1;
			} else
			{
				// With no fixed group, the jump keeps whichever group is currently displayed.
				group_to_jump_to = MivirioUIClient.pageManager.getCurrentGroup();
			}
			switch (screen_number)
			{
			case 1:
				MivirioUIClient.pageManager.selectGroup(group_to_jump_to);
				break;
			case 2:
				MivirioUIClient.pageManager.showMultiGroupScreen(group_to_jump_to);
				break;
			case 3:
				// The single group screen takes no group argument, so the chosen group is not used
				// here.
				MivirioUIClient.pageManager.showSingleGroupScreen();
				break;
			case 4:
				MivirioUIClient.pageManager.showAlternateGroupScreen(group_to_jump_to);
				break;

			// all other cases
			default:
				// Screens above 4 are opened by name, looked up from the screen number.
				MivirioUIClient.pageManager.showScreen(group_to_jump_to,
						ScreenNames.nameOf(screen_number));
			}
		}
	}

	/**
	 * Called as the component is defined.
	 */
	public void endComponentDefinition() throws Exception
	{

		// Minor versions up to 4 are treated as if they had the same screen count as version 4.4.
		int version = getMinorVersion();
		if (version <= 4)
		{
			version = VERSION4_4NUMBER_OF_EXTRA_SCREENS;
		}
		// Numbers above the version's screen count are shifted up to skip the extra screens. For
		// example, minor version 6 with screen 8 becomes 8 + 4 - 6 = 6.
		if (screen_number > version)
		{
			screen_number += VERSION4_4NUMBER_OF_EXTRA_SCREENS - version;
		}
		// An unknown screen is stored as 0, which disables navigation, and is reported as a
		// definition error.
		if (!Registry.screens.isValidScreen(screen_number))
		{
			screen_number = 0;
			setError("ENUM_invalidScreenNumber", null);
		}
		super.endComponentDefinition();
	}

	/**
	 * Get the screen value of the Standard user interface screen to which
	 * navigation must take place.
	 */
	public String getscreen()
	{
		// Produces text such as "2) name", which setscreen reads back by taking the text before
		// ")".
		return Integer.toString(screen_number) + ") "
				+ Registry.screens.screenName(screen_number);
	}

	/**
	 * Set the screen value of the Standard user interface screen to which
	 * navigation must take place.
	 */
	public void setscreen(String s) throws CSException,
			ConfigError
	{
		// Only the number before the first ")" is used; a string with no tokens makes nextToken
		// throw instead of reaching the null check.
		StringTokenizer tok = new StringTokenizer(s, ")");
		String num = tok.nextToken();
		if (num != null)
		{
			screen_number = NumberParser.parseInteger(num).intValue();
		}
	}

	/**
	 * Get the any_group value of the Standard user interface Target group for
	 * navigation.
	 */

	public String getany_group() throws CSException
	{
		if (any_group_number == 0)
		{
			// Group 0 is shown as the current display group rather than a named group.
			return "0) " + Messages.get("current_display_group");
		} else
		{
			return Integer.toString(any_group_number) + ") "
					+ CSGroupEntryInfo.getGroupEntryName(any_group_number);
		}

	}

	/**
	 * Set the any_group value of the Standard user interface Target group for
	 * navigation.
	 */

	public void setany_group(String s) throws CSException,
			ConfigError
	{
		StringTokenizer tok = new StringTokenizer(s, ")");
		String num = tok.nextToken();
		if (num != null)
		{
			// Unlike setscreen, this uses Integer.parseInt, so spaces or non-digits throw
			// NumberFormatException.
			any_group_number = Integer.parseInt(num);
		} else
		{
			any_group_number = 0;
		}
	}

	public void register()
	{
		// Hidden buttons are never registered, so their text is not applied.
		if (m_bHidden)
		{

			return;
		}

		m_ButtonText = button_text;
		super.register();
	}

	/**
	 * Get property meta class
	 */
	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	/**
	 * Get base/super class instance
	 */
	public CScomponent superComponent()
	{
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{
		return new CSnavigationaction(this);
	}

	/**
	 * The meta class is created when the class loads, using a screens version that must already be
	 * available from Registry.
	 */
	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSnavigationaction(),
			Registry.screens.screensVersion() != 0, 10);

	public static final int VERSION4_4NUMBER_OF_EXTRA_SCREENS = 4;

}
