package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;

/**
 * The program's main window. Its drawing is in two layers: layer 0 is the window with the bars
 * and the page, layer 1 the windows it owns (menus, dialogs).
 */
public class MainFrame extends Frame implements DialogParent
{
	/**
	 * Both are set in initialise; getLayer throws if it is called before then.
	 */
	private final Refreshable[] layers = new Refreshable[2];
	private Image buffer;

	public MainFrame()
	{
		super();
	}

	/** Sets the window up before the page manager fills it. */
	public void initialise()
	{
		enableEvents(WindowEvent.WINDOW_EVENT_MASK);
		// The instrument's full screen has no title bar; decoration can only change before the
		// window is first shown.
		if (Config.fullScreen && Config.isInstrument && !isDisplayable())
		{
			setUndecorated(true);
		}
		layers[0] = new Refreshable()
		{
			public void refresh()
			{
				invalidate();
				validate();
				repaint();
			}
		};
		layers[1] = new Refreshable()
		{
			public void refresh()
			{
				// Hidden owned windows are skipped.
				Window[] owned = getOwnedWindows();
				for (int i = 0; i < owned.length; i++)
				{
					if (owned[i].isVisible())
					{
						owned[i].validate();
						owned[i].repaint();
					}
				}
			}
		};
	}

	/**
	 * Clears and repaints the parts off screen, then shows them at once: the parts redrawn each
	 * second would otherwise show blank between the clear and their paint.
	 */
	public void update(Graphics g)
	{
		// The buffer is remade only when the window size changes.
		if (buffer == null || buffer.getWidth(null) != getWidth() || buffer.getHeight(null) != getHeight())
		{
			buffer = createImage(getWidth(), getHeight());
		}
		Graphics b = buffer.getGraphics();
		// The copied clip limits the clear and the paint to the damaged region.
		b.setClip(g.getClip());
		b.clearRect(0, 0, getWidth(), getHeight());
		paint(b);
		b.dispose();
		g.drawImage(buffer, 0, 0, null);
		// Pushes the drawing to the screen at once on toolkits that buffer it.
		Toolkit.getDefaultToolkit().sync();
	}

	/** The refresher of drawing layer 0 (the window) or 1 (its owned windows). */
	public Refreshable getLayer(int index)
	{
		if (index < 0 || index >= layers.length || layers[index] == null)
		{
			throw new IllegalArgumentException("No layer " + index);
		}
		return layers[index];
	}

	/** Dialogs of the program open over the main window. */
	public Frame getDialogFrame()
	{
		return this;
	}

	/** Closing is blocked while a modal dialog of this window is showing. */
	public boolean isCloseBlocked()
	{
		Window[] owned = getOwnedWindows();
		for (int i = 0; i < owned.length; i++)
		{
			// Only a visible modal dialog blocks closing; modeless dialogs and other owned windows
			// do not.
			if (owned[i].isVisible() && owned[i] instanceof Dialog && ((Dialog) owned[i]).isModal())
			{
				return true;
			}
		}
		return false;
	}
}
