package unnamed;

/**
 * Layout choices of the display.
 */
public class DisplayOptions {

	/**
	 * Dialog contents sit at the bottom of their area instead of the centre.
	 */
	public static boolean bottomAligned = false;
}
