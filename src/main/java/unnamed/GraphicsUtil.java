package unnamed;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Graphics helpers.
 */
public class GraphicsUtil {

	/**
	 * @return a Graphics for drawing on the component at once, in its font
	 * and colour, or null while it is not on screen. The caller disposes it.
	 */
	public static Graphics getGraphics(Component c) {
		// isShowing is false while the component is hidden or not in a displayed container.
		if (c == null || !c.isShowing()) {
			return null;
		}
		Graphics g = c.getGraphics();
		if (g != null) {
			// The component's font and colour are set so that direct drawing matches its own
			// painting.
			g.setFont(c.getFont());
			g.setColor(c.getForeground());
		}
		return g;
	}
}
