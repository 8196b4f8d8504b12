package mivirio.recorder.custom;

import java.awt.Color;

/**
 * Colour codes of the screen file: a code of 0 or more is an RGB value (0xRRGGBB); a negative code
 * means "no colour of its own", which gives the fallback passed in, or for a foreground the
 * default black.
 */
public class CScolourstyle
{
	public static final int NONE = -1;

	public static Color getColorForCode(int code, boolean foreground, Color fallback)
	{
		// Bits above 24 are dropped, so 0x12FF0000 gives opaque red. new Color(int) ignores alpha.
		if (code >= 0)
			return new Color(code & 0xffffff);
		if (fallback != null)
			return fallback;
		// A background with no code and no fallback is null, so nothing is filled.
		return foreground ? Color.black : null;
	}
}
