package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics;

/**
 * The middle part of the main window, holding the content panel with the page. While a page is
 * being replaced (between beginUpdate and endUpdate) it does not paint, so the half-built page
 * is never seen; the last endUpdate lays it out and repaints it.
 */
public class ScreenPanel extends PanelContainer
{
	private final ContentPanel contentPanel = new ContentPanel();
	private int updates = 0;

	public ScreenPanel()
	{
		super();
		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
	}

	public ContentPanel getContentPanel()
	{
		return contentPanel;
	}

	/** Starts an update; updates nest, and painting waits until the last one ends. */
	public synchronized void beginUpdate()
	{
		updates++;
	}

	public void endUpdate()
	{
		boolean done;
		synchronized (this)
		{
			// The guard keeps an extra endUpdate from driving the count below zero, where a later
			// beginUpdate would no longer stop painting.
			if (updates > 0)
			{
				updates--;
			}
			done = (updates == 0);
		}
		// Only the end of the outermost update lays out and repaints, and this runs outside the
		// lock.
		if (done)
		{
			validate();
			repaint();
		}
	}

	private synchronized boolean isUpdating()
	{
		return updates > 0;
	}

	public void paint(Graphics g)
	{
		// Skipping the paint leaves the area as it was until endUpdate's repaint.
		if (!isUpdating())
		{
			super.paint(g);
		}
	}
}
