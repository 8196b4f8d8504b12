package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Shows progress from 0 to 100 as a filled bar, horizontal or vertical,
 * with the percentage written on it if asked. Redraws go through the
 * display's update manager.
 */
public class ProgressSlider extends Component {

	public UpdateManager updates;
	public boolean showValue;
	public boolean vertical = false;
	public int position = 0;

	public ProgressSlider(UpdateManager updates, boolean showValue) {
		this.updates = updates;
		this.showValue = showValue;
		setForeground(Color.blue);
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/**
	 * @param position 0 to 100; values outside are limited to that range
	 */
	public void setPosition(int position) {
		// 150 is stored as 100 and -5 as 0.
		this.position = Math.max(0, Math.min(100, position));
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Ask for the slider to be drawn again.
	 */
	public void redraw() {
		// Without an update manager the component repaints itself.
		if (updates != null) {
			updates.requestUpdate(this);
		}
		else {
			repaint();
		}
	}

	public Dimension getPreferredSize() {
		return vertical ? new Dimension(20, 120) : new Dimension(120, 20);
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, w - 1, h - 1);
		g.setColor(getForeground());
		if (vertical) {
			// Fills from the bottom: height 52 at 50 % gives 25 pixels, rows 26 to 50.
			int filled = (h - 2) * position / 100;
			g.fillRect(1, h - 1 - filled, w - 2, filled);
		}
		else {
			// Width 102 at 25 % gives a bar 25 pixels long.
			g.fillRect(1, 1, (w - 2) * position / 100, h - 2);
		}
		g.setColor(Color.black);
		g.drawRect(0, 0, w - 1, h - 1);
		// The text is skipped while the component has no font.
		if (showValue && getFont() != null) {
			String text = position + "%";
			FontMetrics fm = g.getFontMetrics();
			// XOR against white keeps the text readable over both the bar and the white part.
			g.setXORMode(Color.white);
			g.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
			g.setPaintMode();
		}
	}
}
