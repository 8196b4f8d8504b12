package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A plain lightweight container for the window's bars and panels. Unlike a bare Container it
 * paints its background colour, so what lies behind it does not show through.
 */
public class PanelContainer extends Container
{
	public PanelContainer()
	{
		super();
	}

	public void paint(Graphics g)
	{
		Color bg = getBackground();
		// With no background colour nothing is filled, and what lies behind shows through.
		if (bg != null)
		{
			Dimension size = getSize();
			g.setColor(bg);
			g.fillRect(0, 0, size.width, size.height);
		}
		super.paint(g);
	}

	public void update(Graphics g)
	{
		// update goes straight to paint, which fills the background itself.
		paint(g);
	}
}
