package unnamed;

import java.awt.Color;

/**
 * The display's colour palette: 32 indexed colours and the named colours the window parts use.
 * Each index can be changed in the settings ("Palette_<index>", an RGB number such as 0xFFFF00);
 * initialise reads them and sets the named colours from the palette.
 */
public final class ColorPalette
{
	/** Index of each named colour in the palette (the status bar's are used by StatusDisplay). */
	private static final int BACKGROUND = 0;
	private static final int FOREGROUND = 1;
	private static final int TEXT = 2;
	private static final int NORMAL = 3;
	private static final int PANEL_BACKGROUND = 4;
	private static final int HIGHLIGHT = 5;
	private static final int DISABLED = 6;
	public static final int STATUS_BACKGROUND = 7;
	public static final int ALERT = 8;

	/**
	 * The shipped palette. 0-6 are the named colours (3, normal, is the status bar's usual text
	 * colour), 7 the status bar's background, 8 its alert colour; 16-23 are four trace/grid pairs for trend
	 * charts (16/18 on a dark background, 17/19 their alternates, 20-23 the same for circular
	 * charts).
	 */
	private static final int[] DEFAULTS = {
		0x000040, 0xFFFFFF, 0xFFFFFF, 0x000000, 0x303060, 0xFFFF00, 0x808080, 0xC0C0C0,
		0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFF8000, 0xC0C0C0,
		0x00FF00, 0x00C0FF, 0x406040, 0x405060, 0xFFFFF0, 0xFFF0D0, 0x606040, 0x604020,
		0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0x404040, 0xFFFFFF };

	/**
	 * The same length as DEFAULTS, so indexes 0 to 31 are the valid ones.
	 */
	private static final Color[] palette = new Color[DEFAULTS.length];

	public static Color background;
	public static Color foreground;
	public static Color text;
	public static Color normal;
	public static Color panelBackground;
	public static Color highlight;
	public static Color disabled;

	/**
	 * The palette and the named colours are set when the class loads, before any of them can be
	 * read.
	 */
	static
	{
		initialise();
	}

	private ColorPalette()
	{
	}

	/** (Re)reads the palette from the settings and sets the named colours. */
	public static synchronized void initialise()
	{
		for (int i = 0; i < DEFAULTS.length; i++)
		{
			// The mask keeps the low 24 RGB bits. A setting with higher bits, e.g. 0xFF00FF00,
			// gives the colour 0x00FF00.
			palette[i] = new Color(UiConfig.getInt("Palette_" + i, DEFAULTS[i]) & 0xFFFFFF);
		}
		background = palette[BACKGROUND];
		foreground = palette[FOREGROUND];
		text = palette[TEXT];
		normal = palette[NORMAL];
		panelBackground = palette[PANEL_BACKGROUND];
		highlight = palette[HIGHLIGHT];
		disabled = palette[DISABLED];
	}

	/** The palette colour at index; an index outside the palette gives the foreground colour. */
	public static synchronized Color getColor(int index)
	{
		// Negative indexes are included. The fallback means a bad index from a setting or chart
		// draws in the foreground colour instead of throwing.
		if (index < 0 || index >= palette.length)
		{
			return foreground;
		}
		return palette[index];
	}
}
