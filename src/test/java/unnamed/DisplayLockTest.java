/*
 * Counts repaints of one stub component to check a display lock that holds back repaint requests
 * while it is locked. The first two tests drive lock, unlock, requestUpdate, flush and register or
 * deregister directly. The third test swaps the shared PageManager.displayLock for a subclass that
 * records registrations, and restores the original in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.Vector;

import org.junit.Test;

public class DisplayLockTest
{
	/**
	 * Number of repaint calls on part; JUnit makes a new instance for each test, so every test
	 * starts from zero.
	 */
	private int repaints;
	private final Component part = new Component()
	{
		// Only counts, so the assertions measure how often the lock asked for a draw.
		public void repaint()
		{
			repaints++;
		}
	};

	@Test
	public void requestsWhileHeldAreDrawnOnceAtTheLastUnlock()
	{
		DisplayLock lock = new DisplayLock();
		lock.lock();
		// The lock is now nested twice, so the first unlock below still leaves it held.
		lock.lock();
		lock.requestUpdate(part);
		// The same part is asked for twice, but only one repaint follows the last unlock.
		lock.requestUpdate(part);
		lock.unlock();
		assertEquals(0, repaints);
		lock.unlock();
		assertEquals(1, repaints);
		lock.unlock(); // an extra unlock does not go below zero
		// With the lock free, a request is drawn at once and the count goes from 1 to 2.
		lock.requestUpdate(part);
		assertEquals(2, repaints);
	}

	@Test
	public void flushDrawsWhileHeldAndDeregisteredPartsAreDropped()
	{
		DisplayLock lock = new DisplayLock();
		lock.lock();
		lock.registerUpdatable(part, false);
		lock.requestUpdate(part);
		// flush draws what is pending even though the lock is still held.
		lock.flush();
		assertEquals(1, repaints);
		lock.requestUpdate(part);
		// Deregistering drops the request made just before, so the final unlock draws nothing.
		lock.deregisterUpdatable(part);
		lock.unlock();
		assertEquals(1, repaints);
	}

	@Test
	public void aReleasedPointWizardLeavesNothingRegistered()
	{
		// The subclass adds each registered item and removes each deregistered one, so an empty
		// vector means every registration was matched.
		final Vector held = new Vector();
		DisplayLock lock = PageManager.displayLock;
		PageManager.displayLock = new DisplayLock()
		{
			public synchronized void registerUpdatable(Object item, boolean alwaysUpdate)
			{
				super.registerUpdatable(item, alwaysUpdate);
				held.addElement(item);
			}

			public synchronized void deregisterUpdatable(Object item)
			{
				super.deregisterUpdatable(item);
				held.removeElement(item);
			}
		};
		try
		{
			// The dialog is built with null and zero arguments and released at once; anything it
			// registered must be gone afterwards.
			new PointWizardDialog(null, null, 0, 0, 0, false).release();
			assertEquals("parts left registered", 0, held.size());
		}
		finally
		{
			PageManager.displayLock = lock;
		}
	}
}
