package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/**
 * The update manager of the main display. While a page is being built or the bars are hidden
 * the lock is held (lock/unlock nest); redraw requests made meanwhile are kept and drawn once
 * when the last hold is released or the pending requests are flushed.
 */
public class DisplayLock implements UpdateManager
{
	/**
	 * Counts nested lock() calls; redraws run at once only while it is zero.
	 */
	private int holds;
	private final Vector registered = new Vector();
	private final Vector always = new Vector();
	private final Vector pending = new Vector();

	public DisplayLock()
	{
	}

	public synchronized void lock()
	{
		holds++;
	}

	/** Releases one hold; releasing the last one draws the pending requests. */
	public void unlock()
	{
		boolean released;
		synchronized (this)
		{
			// An unlock with no hold leaves the count at zero rather than going negative.
			if (holds > 0)
			{
				holds--;
			}
			released = (holds == 0);
		}
		// The flush runs outside the monitor, so repaint and refresh code can call back into this
		// manager.
		if (released)
		{
			flush();
		}
	}

	public synchronized void numberOfUpdatableItems(int count)
	{
		// Only reserves room; nothing is registered here.
		registered.ensureCapacity(registered.size() + count);
	}

	public synchronized void registerUpdatable(Object item, boolean alwaysUpdate)
	{
		if (!registered.contains(item))
		{
			registered.addElement(item);
		}
		if (alwaysUpdate)
		{
			if (!always.contains(item))
			{
				always.addElement(item);
			}
		}
		else
		{
			// Registering again with false drops the item from the always-update set.
			always.removeElement(item);
		}
	}

	public synchronized void deregisterUpdatable(Object item)
	{
		registered.removeElement(item);
		always.removeElement(item);
		pending.removeElement(item);
	}

	public void requestUpdate(Object item)
	{
		boolean now;
		synchronized (this)
		{
			// An item is queued only once, however often it is requested.
			if (!pending.contains(item))
			{
				pending.addElement(item);
			}
			now = (holds == 0);
		}
		if (now)
		{
			flush();
		}
	}

	/** Asks for a repaint of every pending part now, even while the lock is held. */
	public void flush()
	{
		Object[] items;
		synchronized (this)
		{
			// Take a snapshot and clear under the monitor, then draw outside it; requests that
			// arrive meanwhile wait for the next flush.
			items = pending.toArray();
			pending.removeAllElements();
		}
		for (int i = 0; i < items.length; i++)
		{
			// Components repaint asynchronously and Refreshable items refresh on this thread; any
			// other item is dropped.
			if (items[i] instanceof Component)
			{
				((Component) items[i]).repaint();
			}
			else if (items[i] instanceof Refreshable)
			{
				((Refreshable) items[i]).refresh();
			}
		}
	}

	/**
	 * Draws the pending parts and every part registered to be always updated straight away on
	 * the calling thread, for long loops that keep the event thread busy (file upload).
	 */
	public void update()
	{
		Object[] items;
		synchronized (this)
		{
			Vector all = new Vector(pending);
			for (int i = 0; i < always.size(); i++)
			{
				if (!all.contains(always.elementAt(i)))
				{
					all.addElement(always.elementAt(i));
				}
			}
			pending.removeAllElements();
			items = all.toArray();
		}
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof Component)
			{
				Component c = (Component) items[i];
				// A hidden component gets no Graphics and is skipped, but its pending request is
				// still cleared.
				Graphics g = c.isShowing() ? c.getGraphics() : null;
				if (g != null)
				{
					try
					{
						c.paintAll(g);
					}
					finally
					{
						// The caller must dispose the Graphics returned by getGraphics.
						g.dispose();
					}
				}
			}
			else if (items[i] instanceof Refreshable)
			{
				((Refreshable) items[i]).refresh();
			}
		}
	}
}
