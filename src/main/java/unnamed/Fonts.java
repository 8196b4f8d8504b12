package unnamed;

import java.awt.Font;

/**
 * Fonts of the PC windows that open before the display settings are read
 * (the remote connection dialog).
 */
public class Fonts {

	/**
	 * A fixed 12-point Dialog font, since no settings have been read yet.
	 */
	public static Font dialogFont = new Font("Dialog", Font.PLAIN, 12);
}
