/*
 * Gives each root menu key a position id and a key text. ids and stringLookupTable line up by
 * position, and keyText hands both to Enum, which returns the text of the first id that matches.
 */
package mivirio.recorder.enum_;

/**
 * The eleven root menu keys by position: home group, operator page, file browser, spare, about,
 * configuration, configuration unlock, group menu, goto group, login and option menu.
 * Each key text is the name of its constant; the last entry is the count.
 */
public final class ENUM_RootMenuContent extends Enum
{
	public static final int RootMenuHomeKey = 0;
	public static final int RootMenuOperatorKey = 1;
	public static final int RootMenuFilesKey = 2;
	public static final int RootMenuSpareKey = 3;
	public static final int RootMenuAboutKey = 4;
	public static final int RootMenuConfigKey = 5;
	public static final int RootMenuConfigLockKey = 6;
	public static final int RootMenuGroupKey = 7;
	public static final int RootMenuGotoGroupKey = 8;
	public static final int RootMenuLoginKey = 9;
	public static final int RootMenuOptionsKey = 10;
	/**
	 * Equals the number of keys before it, so ids 0 to 10 can index an array of this length.
	 */
	public static final int ENUM_numberOfRootMenuItems = 11;

	public static final String RootMenuHomeKeyKeyText = "RootMenuHomeKey";
	public static final String RootMenuOperatorKeyKeyText = "RootMenuOperatorKey";
	public static final String RootMenuFilesKeyKeyText = "RootMenuFilesKey";
	public static final String RootMenuSpareKeyKeyText = "RootMenuSpareKey";
	public static final String RootMenuAboutKeyKeyText = "RootMenuAboutKey";
	public static final String RootMenuConfigKeyKeyText = "RootMenuConfigKey";
	public static final String RootMenuConfigLockKeyKeyText = "RootMenuConfigLockKey";
	public static final String RootMenuGroupKeyKeyText = "RootMenuGroupKey";
	public static final String RootMenuGotoGroupKeyKeyText = "RootMenuGotoGroupKey";
	public static final String RootMenuLoginKeyKeyText = "RootMenuLoginKey";
	public static final String RootMenuOptionsKeyKeyText = "RootMenuOptionsKey";
	public static final String ENUM_numberOfRootMenuItemsKeyText = "ENUM_numberOfRootMenuItems";

	/**
	 * Ids are listed in value order, so position and id coincide. Including
	 * ENUM_numberOfRootMenuItems makes 12 entries.
	 */
	public static int[] ids = {
			RootMenuHomeKey, RootMenuOperatorKey, RootMenuFilesKey, RootMenuSpareKey,
			RootMenuAboutKey, RootMenuConfigKey, RootMenuConfigLockKey, RootMenuGroupKey,
			RootMenuGotoGroupKey, RootMenuLoginKey, RootMenuOptionsKey, ENUM_numberOfRootMenuItems };

	/**
	 * Must keep the same order and length as ids, since the text is read at the index where the id
	 * was found.
	 */
	public static final String[] stringLookupTable = {
			RootMenuHomeKeyKeyText, RootMenuOperatorKeyKeyText, RootMenuFilesKeyKeyText, RootMenuSpareKeyKeyText,
			RootMenuAboutKeyKeyText, RootMenuConfigKeyKeyText, RootMenuConfigLockKeyKeyText, RootMenuGroupKeyKeyText,
			RootMenuGotoGroupKeyKeyText, RootMenuLoginKeyKeyText, RootMenuOptionsKeyKeyText, ENUM_numberOfRootMenuItemsKeyText };

	/**
	 * Searches ids linearly: keyText(11) returns "ENUM_numberOfRootMenuItems", and an id outside 0
	 * to 11, such as -1, returns null.
	 */
	public static String keyText(int idx)
	{
		return Enum.keyText(idx, ids, stringLookupTable);
	}
}
