package unnamed;

import java.awt.Panel;

/**
 * A panel of a dialog's layout.
 */
public class UiPanel extends Panel {

	/**
	 * No-argument constructor; it adds nothing to java.awt.Panel.
	 */
	public UiPanel() {
	}
}
