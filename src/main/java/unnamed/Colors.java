package unnamed;

import java.awt.Color;

/**
 * Colours of the PC windows that open before the display settings are read
 * (the remote connection dialog).
 */
public class Colors {

	/**
	 * A fixed grey rather than a palette entry, because the palette's settings are not read yet
	 * when these windows open.
	 */
	public static Color dialogBackground = new Color(212, 208, 200);
}
