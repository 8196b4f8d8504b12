package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The user-interface settings. Defaults ship in the resource uiconfig.properties; the values the
 * program changes are kept in the settings file in the working directory (uiconfig.properties,
 * or the path given by the system property mivirio.settings), which overrides the defaults.
 */
public final class UiConfig
{
	public static final String DEFAULTS_RESOURCE = "/uiconfig.properties";
	public static final String FILE_PROPERTY = "mivirio.settings";

	private static final UiConfig settings = new UiConfig();

	private final Properties defaults = new Properties();
	/**
	 * Lookups fall back to the defaults. store writes only this table's own entries, so the
	 * defaults are not copied into the file.
	 */
	private final Properties values = new Properties(defaults);
	private File file;

	public static Font defaultFont;
	public static Font messageFont;
	public static Font dialogFont;
	public static Font fieldFont;
	public static Font labelFont;
	public static Font textFont;

	/**
	 * settings is declared above this block, so it is already created when load runs.
	 */
	static
	{
		settings.load();
	}

	private UiConfig()
	{
	}

	/** The settings object kept for the program (MivirioUIClient.getSettings()). */
	public static UiConfig instance()
	{
		return settings;
	}

	/** Reads the shipped defaults and then the settings file, and sets the fonts. */
	public synchronized void load()
	{
		defaults.clear();
		// Reloading starts from scratch: values put but not saved are lost.
		values.clear();
		InputStream in = UiConfig.class.getResourceAsStream(DEFAULTS_RESOURCE);
		if (in != null)
		{
			try
			{
				defaults.load(in);
			}
			catch (IOException e)
			{
				Log.error("Cannot read default settings", e);
			}
			finally
			{
				close(in);
			}
		}
		// A relative path is taken from the working directory.
		file = new File(System.getProperty(FILE_PROPERTY, "uiconfig.properties"));
		if (file.isFile())
		{
			try
			{
				in = new FileInputStream(file);
				// Entries from the file override the defaults through the fallback chain.
				values.load(in);
			}
			catch (IOException e)
			{
				Log.error("Cannot read settings file " + file, e);
			}
			finally
			{
				close(in);
			}
		}
		// Set only after both sources are read, so file entries take effect for the fonts.
		defaultFont = getFont("defaultFont");
		messageFont = getFont("messageFont");
		dialogFont = getFont("dialogFont");
		fieldFont = getFont("fieldFont");
		labelFont = getFont("labelFont");
		textFont = getFont("textFont");
	}

	/** Writes the values that differ from the defaults to the settings file; false on failure. */
	public synchronized boolean save()
	{
		OutputStream out = null;
		try
		{
			// getAbsoluteFile gives a bare file name a parent, the working directory. If mkdirs
			// fails, the FileOutputStream below throws.
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.isDirectory())
			{
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			values.store(out, "User interface settings");
			return true;
		}
		catch (IOException e)
		{
			Log.error("Cannot write settings file " + file, e);
			return false;
		}
		finally
		{
			close(out);
		}
	}

	public void setWindowBounds(Rectangle r)
	{
		// Written as "10,20,800,600", which numbers reads back.
		put("WindowBounds", r.x + "," + r.y + "," + r.width + "," + r.height);
	}

	/** The saved window bounds, or null when none were saved or the value is not four numbers. */
	public Rectangle getWindowBounds()
	{
		int[] n = numbers(get("WindowBounds"));
		if (n == null || n.length != 4)
		{
			return null;
		}
		return new Rectangle(n[0], n[1], n[2], n[3]);
	}

	private synchronized String get(String key)
	{
		String v = values.getProperty(key);
		// Trailing spaces in the file would otherwise stay in the value.
		return (v == null) ? null : v.trim();
	}

	private synchronized void put(String key, String value)
	{
		values.setProperty(key, value);
	}

	public static String getString(String key, String defaultValue)
	{
		String v = settings.get(key);
		return (v == null) ? defaultValue : v;
	}

	public static int getInt(String key, int defaultValue)
	{
		String v = settings.get(key);
		if (v == null || v.length() == 0)
		{
			return defaultValue;
		}
		try
		{
			// A value such as "abc" is logged and the default is returned.
			return Integer.parseInt(v);
		}
		catch (NumberFormatException e)
		{
			Log.error("Setting " + key + " is not a number: " + v, null);
			return defaultValue;
		}
	}

	/** true/yes/on/non-zero number read as true; false/no/off/0 as false; anything else: default. */
	public static boolean getBoolean(String key, boolean defaultValue)
	{
		String v = settings.get(key);
		if (v == null || v.length() == 0)
		{
			return defaultValue;
		}
		v = v.toLowerCase();
		if (v.equals("true") || v.equals("yes") || v.equals("on"))
		{
			return true;
		}
		if (v.equals("false") || v.equals("no") || v.equals("off"))
		{
			return false;
		}
		try
		{
			// "2" reads as true, "0" as false, and "maybe" gives the default.
			return Integer.parseInt(v) != 0;
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/** Stores the value and saves the settings file; false when the file cannot be written. */
	public static boolean setValue(String key, String value)
	{
		settings.put(key, value);
		// Every call rewrites the whole file. The value stays in memory even when saving fails.
		return settings.save();
	}

	/**
	 * The font of a setting written as Font.decode reads it (for example "SansSerif-PLAIN-12"), or
	 * the default font when the key is not set.
	 */
	public static Font getFont(String key)
	{
		String v = settings.get(key);
		if (v == null || v.length() == 0)
		{
			v = settings.get("defaultFont");
		}
		if (v == null || v.length() == 0)
		{
			v = "SansSerif-PLAIN-12";
		}
		return Font.decode(v);
	}

	public static FontMetrics getFontMetrics(Font font)
	{
		return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	/** A size written "width,height"; the given width and height when not set. */
	public static Dimension getDimension(String key, int width, int height)
	{
		int[] n = numbers(settings.get(key));
		if (n == null || n.length != 2)
		{
			return new Dimension(width, height);
		}
		return new Dimension(n[0], n[1]);
	}

	private static int[] numbers(String v)
	{
		if (v == null)
		{
			return null;
		}
		// Commas, spaces and 'x' all separate numbers, so "800x600" and "10, 20, 800, 600" both
		// parse. An empty value gives no numbers and is rejected by the length checks.
		StringTokenizer st = new StringTokenizer(v, ", x");
		int[] n = new int[st.countTokens()];
		try
		{
			for (int i = 0; i < n.length; i++)
			{
				n[i] = Integer.parseInt(st.nextToken());
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return n;
	}

	private static void close(java.io.Closeable c)
	{
		if (c != null)
		{
			try
			{
				// Errors on close are ignored; the read or write has already succeeded or been
				// logged.
				c.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
