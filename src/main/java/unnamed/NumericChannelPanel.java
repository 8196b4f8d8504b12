package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import mivirio.recorder.custom.CSMainPanel;
import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSpointnumericchannel;

/**
 * The faceplate of one channel on a user screen: descriptor, live value and units (each as the
 * faceplate style says), in red while the point is in alarm. With best fit the three lines share
 * the height and the fonts are sized to it; otherwise the given fonts are used.
 */
public class NumericChannelPanel implements Refreshable
{
	private final Font m_ValueFont, m_DescriptorFont, m_UnitFont;
	private final boolean m_BestFit;
	private final CSfaceplatestyle m_Style;
	private final View m_View = new View();
	private GroupDataHandle m_Data;

	public NumericChannelPanel(CSMainPanel panel, Font valueFont, Font descriptorFont, Font unitFont,
		boolean bestFit, CSpointnumericchannel host, CSfaceplatestyle style, boolean visible)
	{
		m_ValueFont = valueFont;
		m_DescriptorFont = descriptorFont;
		m_UnitFont = unitFont;
		m_BestFit = bestFit;
		m_Style = style;
		m_View.setVisible(visible);
		PanelContext ds = CSpointnumericchannel.m_TheCCM;
		// No context or a channel number of 0 or less: nothing is subscribed and the view shows
		// "----".
		if (ds != null && host.m_AbsoluteChannelNumber > 0) {
			m_Data = (GroupDataHandle) ds.open("Point_", 1000, String.valueOf(host.m_AbsoluteChannelNumber));
			m_Data.subscribe(this);
		}
	}

	public Component getComponent()
	{
		return m_View;
	}

	public boolean isVisible()
	{
		return m_View.isVisible();
	}

	public void setVisible(boolean visible)
	{
		m_View.setVisible(visible);
	}

	/** New values arrived (comms thread): repaint. */
	public void refresh()
	{
		m_View.repaint();
	}

	/** The value text, with the decimals the point's range calls for. */
	static String format(double value, double min, double max)
	{
		double span = Math.abs(max - min);
		// Fewer decimals for wider ranges: span 1500 gives 0, 250 gives 1, 50 gives 2, so 3.14159
		// on 0..50 shows "3.14".
		int decimals = span >= 1000 ? 0 : span >= 100 ? 1 : 2;
		// Locale.US keeps the decimal point '.' whatever the default locale.
		java.text.NumberFormat f = java.text.NumberFormat.getNumberInstance(java.util.Locale.US);
		f.setGroupingUsed(false);
		f.setMinimumFractionDigits(decimals);
		f.setMaximumFractionDigits(decimals);
		return f.format(value);
	}

	private class View extends Component
	{
		/** Taken off the screen: stop listening to the point. */
		public void removeNotify()
		{
			super.removeNotify();
			// Listening stops on removal; nothing subscribes again if the view is added back.
			if (m_Data != null)
				m_Data.unsubscribe(NumericChannelPanel.this);
		}

		public void paint(Graphics g)
		{
			int w = getWidth(), h = getHeight();
			String desc = "", value = "----", units = "";
			boolean alarm = false;
			// Read once so the whole paint uses the same handle.
			GroupDataHandle d = m_Data;
			if (d != null && d.getPointCount() > 0) {
				desc = d.getName(0);
				units = d.getUnits(0);
				value = format(d.getValue(0), d.getMin(0), d.getMax(0));
				// Red only when the style enables alarms and the first point is in alarm.
				alarm = m_Style.with_alarms && d.inAlarm(0);
			}
			g.setColor(alarm ? Color.red : Color.white);
			if (m_Style.with_3dlook)
				g.fill3DRect(0, 0, w, h, true);
			else
				g.fillRect(0, 0, w, h);
			g.setColor(Color.black);
			int lines = (m_Style.with_descriptor ? 1 : 0) + (m_Style.with_value ? 1 : 0) + (m_Style.with_units ? 1 : 0);
			if (lines == 0)
				return;
			// The enabled lines share the height equally: 90 pixels for three lines gives 30 each,
			// and leftover pixels stay at the bottom.
			int lineHeight = h / lines, top = 0;
			if (m_Style.with_descriptor)
				top = line(g, desc, m_DescriptorFont, top, lineHeight, w);
			if (m_Style.with_value)
				top = line(g, value, m_ValueFont, top, lineHeight, w);
			if (m_Style.with_units)
				line(g, units, m_UnitFont, top, lineHeight, w);
		}

		private int line(Graphics g, String text, Font font, int top, int lineHeight, int w)
		{
			if (font == null)
				font = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12);
			if (m_BestFit)
				font = font.deriveFont((float) Math.max(6, lineHeight * 3 / 4));
			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();
			// Centred; text wider than the view starts at x 2 and is clipped on the right.
			int x = Math.max(2, (w - fm.stringWidth(text)) / 2);
			// Baseline chosen so the text box is centred vertically in its line.
			g.drawString(text, x, top + (lineHeight - fm.getHeight()) / 2 + fm.getAscent());
			return top + lineHeight;
		}
	}
}
