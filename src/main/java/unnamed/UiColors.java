package unnamed;

import java.awt.Color;

/**
 * Colours of dialog fields.
 */
public class UiColors {

	/**
	 * Shared, changeable values; a change is seen by everything that reads them afterwards.
	 */
	public static Color listForeground = Color.black;
	public static Color fieldBackground = Color.white;
}
