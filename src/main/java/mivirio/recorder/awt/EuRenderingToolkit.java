package mivirio.recorder.awt;

import rentaria.awt.config.RenderingToolkit;

import unnamed.ClipFactory;
import unnamed.ColourFactory;
import unnamed.FontFactory;
import unnamed.ImageFactory;
import unnamed.PathFactory;
import unnamed.PrimitiveFactory;
import unnamed.ShapeFactory;
import unnamed.StrokeFactory;
import unnamed.TextPainter;
import unnamed.TransformFactory;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

/**
 * The recorder's rendering toolkit: AWT drawing on the program's window. The one object serves
 * as each of the toolkit's factories; it draws text runs and toggles, and flushes drawing to the
 * screen.
 */
public class EuRenderingToolkit implements RenderingToolkit, PrimitiveFactory, ImageFactory, TextPainter, ShapeFactory, PathFactory, FontFactory, ColourFactory, ClipFactory, TransformFactory, StrokeFactory
{
	public EuRenderingToolkit()
	{
	}

	/**
	 * The one instance implements every factory interface, so each getter returns it and all
	 * factories share its state.
	 */
	public PrimitiveFactory getPrimitiveFactory()
	{
		return this;
	}

	public ImageFactory getImageFactory()
	{
		return this;
	}

	public TextPainter getTextFactory()
	{
		return this;
	}

	public ShapeFactory getShapeFactory()
	{
		return this;
	}

	public PathFactory getPathFactory()
	{
		return this;
	}

	public FontFactory getFontFactory()
	{
		return this;
	}

	public ColourFactory getColourFactory()
	{
		return this;
	}

	public ClipFactory getClipFactory()
	{
		return this;
	}

	public TransformFactory getTransformFactory()
	{
		return this;
	}

	public StrokeFactory getStrokeFactory()
	{
		return this;
	}

	/** Sends all drawing done so far to the screen. */
	public void flush()
	{
		Toolkit.getDefaultToolkit().sync();
	}

	/**
	 * Draws the characters inside the bounds, clipped to them and centred vertically. A mask
	 * colour, when given, fills the bounds first.
	 */
	public void drawText(Graphics g, char[] txt, int startIndex, int charCount, Rectangle bounds, Color textColour, Color maskColour, long options)
	{
		// The caller's clip and colour are saved and put back at the end, so the caller's Graphics
		// keeps its colour and clip. clipRect intersects with the current clip, so text never
		// spills outside the bounds or outside the caller's clip.
		Shape oldClip = g.getClip();
		Color oldColour = g.getColor();
		g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
		if (maskColour != null)
		{
			g.setColor(maskColour);
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		FontMetrics fm = g.getFontMetrics();
		// Example: bounds.y 0, height 20, font height 14, ascent 11 gives a baseline of 3 + 11 =
		// 14. When the font is taller than the bounds, the offset goes negative and the clip cuts
		// the text at top and bottom.
		int baseline = bounds.y + (bounds.height - fm.getHeight()) / 2 + fm.getAscent();
		g.setColor(textColour);
		g.drawChars(txt, startIndex, charCount, bounds.x, baseline);
		g.setColor(oldColour);
		g.setClip(oldClip);
	}

	/** Draws a toggle box in the bounds: outlined, and filled when on. */
	public void drawToggle(Graphics g, boolean on, Rectangle bounds, long options)
	{
		// drawRect covers size + 1 pixels, hence the - 1. Example: bounds 20x14 gives size 13, x
		// offset 3 and y offset 0, and the outline is 14 pixels square.
		int size = Math.min(bounds.width, bounds.height) - 1;
		int x = bounds.x + (bounds.width - size) / 2;
		int y = bounds.y + (bounds.height - size) / 2;
		g.drawRect(x, y, size, size);
		// The fill spans x+2 to x+size-2, leaving a one-pixel gap inside the outline. At size 4 or
		// less it would be a pixel or nothing, so it is skipped.
		if (on && size > 4)
		{
			g.fillRect(x + 2, y + 2, size - 3, size - 3);
		}
	}
}
