package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A small icon of the status bar showing a connection state: state 0 (connected) draws the first
 * image, any other state (1 not connected, 10 offline) the second. An icon that shows errors
 * draws a red cross over the image while not connected. In mode 2 the icon follows the online
 * state (setFlags: bit 1 = online; offline is state 10).
 */
public class StatusIcon extends Component
{
	public int mode = 2;

	private final boolean showError;
	private final Image[] images = new Image[2];
	private int state = 0;

	public StatusIcon(boolean showError, Component parent)
	{
		super();
		this.showError = showError;
		if (parent instanceof Container)
		{
			((Container) parent).add(this);
		}
	}

	/** The online flags: bit 1 set = online. */
	public void setFlags(int flags)
	{
		// Only the lowest bit counts. Set gives state 0 (connected), clear gives 10 (offline),
		// whatever the other bits are.
		setConnectionState(((flags & 1) != 0) ? 0 : 10);
	}

	/** The images for the connected state and for the other states (class-path locations). */
	public void setImages(String connected, String other)
	{
		images[0] = ImageLoader.load(connected, this);
		// The same path reuses the first image instead of loading it twice.
		images[1] = connected.equals(other) ? images[0] : ImageLoader.load(other, this);
		repaint();
	}

	public void setConnectionState(int state)
	{
		this.state = state;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		Image image = images[0];
		int w = (image != null) ? image.getWidth(this) : -1;
		int h = (image != null) ? image.getHeight(this) : -1;
		// The size follows the connected image. It is 16×16 while that image is missing or its
		// size is not yet known (-1).
		return new Dimension((w > 0) ? w : 16, (h > 0) ? h : 16);
	}

	public void paint(Graphics g)
	{
		Image image = images[(state == 0) ? 0 : 1];
		if (image != null)
		{
			g.drawImage(image, 0, 0, this);
		}
		if (showError && state != 0)
		{
			Dimension size = getSize();
			g.setColor(Color.red);
			// The cross runs corner to corner, one pixel in, so it stays inside the component.
			g.drawLine(0, 0, size.width - 1, size.height - 1);
			g.drawLine(size.width - 1, 0, 0, size.height - 1);
		}
	}

	/**
	 * Paints without clearing first, which avoids flicker. Pixels the image does not cover keep
	 * what was drawn before.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
}
