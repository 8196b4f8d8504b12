/*
 * Keeps the run-time text to show and repaints its area when the text changes. The shared
 * meta-class marks it as a base type the editor cannot create, and a clone copies the text after
 * the superclass copy.
 */
package mivirio.recorder.custom;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Base of the components that draw a line of text in their font style, left aligned and centred
 * vertically in their bounds, over their fill colour.
 */
public class CSabstracttext extends CSchannelconnect
{
	// run time
	public String m_DisplayText;

	public static CSComponentPropertyMetaClass m_PropertyMetaClass =
		new CSComponentPropertyMetaClass(new CSabstracttext(), false, 0);

	public CSabstracttext()
	{
		m_DisplayText = "";
	}

	public CSabstracttext(CSabstracttext c)
	{
		super(c);
		m_DisplayText = c.m_DisplayText;
	}

	public void setDisplayText(String text)
	{
		m_DisplayText = text == null ? "" : text;
		requestUpdate(this);
	}

	public void delete()
	{
		super.delete();
		m_DisplayText = "";
	}

	public void paint(Graphics g)
	{
		Color back = getColour(false);
		if (back != null) {
			g.setColor(back);
			g.fillRect(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
		}
		Color fore = getColour(true);
		// A null line colour or empty text leaves only the fill.
		if (fore == null || m_DisplayText.length() == 0)
			return;
		Font font = m_FontStyle == null ? null : m_FontStyle.getFont();
		if (font != null)
			g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		g.setColor(fore);
		// A child graphics at the bounds clips the text and puts x=0 at the left edge; height 20,
		// font height 14 and ascent 11 give baseline 3+11=14.
		Graphics clip = g.create(m_XCalc, m_YCalc, m_WidthCalc, m_HeightCalc);
		clip.drawString(m_DisplayText, 0, (m_HeightCalc - fm.getHeight()) / 2 + fm.getAscent());
		clip.dispose();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	public CScomponent superComponent()
	{
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{
		return new CSabstracttext(this);
	}
}
