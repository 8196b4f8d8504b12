package unnamed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A soft key: a button drawn in the palette colours that carries a key value and tells its menu
 * listeners (ActionEvents whose source is the button) when it is pressed, by the pointer or by
 * press(). A disabled key ignores presses. A key inside a popup first tells the popup of the
 * selection, so a menu learns which item was chosen before the item's listeners run.
 */
public class KeyButton extends java.awt.Component
{
	private String label;
	private int keyValue = -1;
	private ActionListener listeners;
	private boolean pressed = false;

	public KeyButton()
	{
		this("");
	}

	public KeyButton(String label)
	{
		super();
		this.label = (label == null) ? "" : label;
		// Mouse events must be enabled here: no mouse listener is added, and processMouseEvent is
		// only called for enabled event types.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public int getKeyValue()
	{
		return keyValue;
	}

	public void setKeyValue(int value)
	{
		keyValue = value;
	}

	public synchronized void addMenuListener(ActionListener l)
	{
		listeners = AWTEventMulticaster.add(listeners, l);
	}

	public synchronized void removeMenuListener(ActionListener l)
	{
		listeners = AWTEventMulticaster.remove(listeners, l);
	}

	public void setLabelText(String text)
	{
		label = (text == null) ? "" : text;
		invalidate();
		repaint();
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		repaint();
	}

	/** Presses the key: its popup and menu listeners hear of it as from the pointer. */
	public void press()
	{
		if (!isEnabled())
		{
			return;
		}
		Popup popup = Popup.ownerOf(this);
		if (popup != null)
		{
			popup.itemSelected(this);
		}
		ActionListener l;
		// Listeners are read under the same lock as add and remove, then called without holding
		// it.
		synchronized (this)
		{
			l = listeners;
		}
		if (l != null)
		{
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
		}
	}

	protected void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
		{
			case MouseEvent.MOUSE_PRESSED:
				if (isEnabled())
				{
					pressed = true;
					repaint();
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				// A press counts only if it began on this key and the release is still inside it;
				// leaving the key cancels it.
				if (pressed)
				{
					pressed = false;
					repaint();
					if (contains(e.getX(), e.getY()))
					{
						press();
					}
				}
				break;
			case MouseEvent.MOUSE_EXITED:
				if (pressed)
				{
					pressed = false;
					repaint();
				}
				break;
			default:
				break;
		}
		// super still hands the event on to any registered mouse listeners.
		super.processMouseEvent(e);
	}

	private Font keyFont()
	{
		Font f = getFont();
		return (f != null) ? f : UiConfig.defaultFont;
	}

	public Dimension getPreferredSize()
	{
		FontMetrics fm = UiConfig.getFontMetrics(keyFont());
		// Label width plus 8 pixels each side, at least 40; height adds 5 above and below. E.g. a
		// 50-pixel label gives width 66.
		return new Dimension(Math.max(fm.stringWidth(label) + 16, 40), fm.getHeight() + 10);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension size = getSize();
		Color bg = isBackgroundSet() ? getBackground() : ColorPalette.panelBackground;
		g.setColor(bg);
		g.fillRect(0, 0, size.width, size.height);
		// Light top-left and dark bottom-right edges look raised; swapped while pressed, the key
		// looks sunk.
		g.setColor(pressed ? bg.darker() : bg.brighter());
		g.drawLine(0, 0, size.width - 1, 0);
		g.drawLine(0, 0, 0, size.height - 1);
		g.setColor(pressed ? bg.brighter() : bg.darker());
		g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
		g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
		Font f = keyFont();
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics(f);
		Color fg = isForegroundSet() ? getForeground() : ColorPalette.foreground;
		g.setColor(isEnabled() ? fg : ColorPalette.disabled);
		int x = (size.width - fm.stringWidth(label)) / 2;
		// Centres the text height, then moves down by the ascent to reach the baseline.
		int y = (size.height - fm.getHeight()) / 2 + fm.getAscent();
		g.drawString(label, x, y);
	}

	/**
	 * No clearing first: paint fills the whole area itself.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
}
