/*
 * Keeps its text never null, sizes itself from the metrics of its own font (or the configured
 * default font when none is set), and paints the string at an x chosen by the alignment with the
 * baseline centred vertically.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A one-line text label drawn in its font and foreground colour, left, centre or right aligned
 * (alignment 0, 1, 2), with its background filled when one is set.
 */
public class TextLabel extends LabelComponent implements AlignedLabel
{
	public static final int LEFT = 0;
	public static final int CENTRE = 1;
	public static final int RIGHT = 2;

	private String text;
	private int alignment = LEFT;

	public TextLabel(String text)
	{
		super();
		this.text = (text == null) ? "" : text;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		String t = (text == null) ? "" : text;
		// Only a real change invalidates and repaints, so StatusDisplay.show, which resets the
		// text on every flash tick, costs nothing while the text stays the same.
		if (!t.equals(this.text))
		{
			this.text = t;
			invalidate();
			repaint();
		}
	}

	public void setTextAlignment(int alignment)
	{
		this.alignment = alignment;
		repaint();
	}

	private Font labelFont()
	{
		Font f = getFont();
		return (f != null) ? f : UiConfig.defaultFont;
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = UiConfig.getFontMetrics(labelFont());
		// The extra 4 pixels of width give the 2-pixel side margin used in paint.
		return new Dimension(fm.stringWidth(text) + 4, fm.getHeight() + 2);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		Color bg = getBackground();
		// Nothing is filled unless a background was set on this label itself.
		if (bg != null && isBackgroundSet())
		{
			g.setColor(bg);
			g.fillRect(0, 0, size.width, size.height);
		}
		Font f = labelFont();
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics(f);
		int width = fm.stringWidth(text);
		int x;
		if (alignment == CENTRE)
		{
			x = (size.width - width) / 2;
		}
		else if (alignment == RIGHT)
		{
			x = size.width - width - 2;
		}
		else
		{
			x = 2;
		}
		// With a height of 20, a font height of 14 and an ascent of 11, the baseline is
		// (20-14)/2+11 = 14.
		int y = (size.height - fm.getHeight()) / 2 + fm.getAscent();
		Color fg = getForeground();
		g.setColor((fg != null) ? fg : ColorPalette.text);
		g.drawString(text, x, y);
	}

	public void update(Graphics g)
	{
		paint(g);
	}
}
