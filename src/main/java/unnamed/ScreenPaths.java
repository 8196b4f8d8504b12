package unnamed;

import java.io.File;

/**
 * Where the user screens live: the screen files screen&lt;n&gt;.usd, each screen's own image
 * directory screen&lt;n&gt;/ and the image directory the screens share, images/, all in the screens
 * directory (setting "UserScreenDir", by default "screens" in the working configuration
 * directory). The paths are the instrument's; the program reaches them through
 * MivirioUIClient.fileAccess.
 */
public final class ScreenPaths
{
	public static String getScreenDir()
	{
		String dir = UiConfig.getString("UserScreenDir",
			System.getProperty("working.configdir", ".") + File.separator + "screens");
		// A separator is added only when missing, so file names can be appended directly; a
		// trailing '/' is accepted on any platform.
		return dir.endsWith(File.separator) || dir.endsWith("/") ? dir : dir + File.separator;
	}

	/** The file of user screen n (1-based). */
	public static String getScreenFile(int screen)
	{
		return getScreenDir() + "screen" + screen + ".usd";
	}

	/** The screen's own image directory, ending in a separator. */
	public static String getLocalImageDir(int screen)
	{
		return getScreenDir() + "screen" + screen + File.separator;
	}

	/** The image directory shared by all screens, ending in a separator. */
	public static String getSharedImageDir(int screen)
	{
		// The screen number is not part of the path: every screen gets the same directory.
		return getScreenDir() + "images" + File.separator;
	}

	/**
	 * The offline configuration tool keeps each screen's images in the screen's own directory on
	 * this PC; everywhere else images come from the instrument's directories.
	 */
	public static boolean usesLocalImageDir(int screen)
	{
		// Every screen gives the same answer; only whether this is the configuration tool matters.
		return Config.isConfigTool;
	}

	/**
	 * Images are shown only on a screen stored in a slot; a screen with no slot number (0) has no
	 * image directory.
	 */
	public static boolean isImageAllowed(int screen)
	{
		// Slot numbers run from 1 to UserScreens.SLOTS inclusive.
		return screen > 0 && screen <= UserScreens.SLOTS;
	}

	public static boolean isValidDir(String dir)
	{
		return dir != null && new File(dir).isDirectory();
	}
}
