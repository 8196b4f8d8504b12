/*
 * Creates message boxes through box(), which records each one in made. After every test, closeAll
 * runs purgeHidden and then closes every recorded box, even when a test failed midway. The tests
 * follow each box's state through NEW, QUEUED, SHOWING and CLOSED as it is queued, pressed, timed
 * out or closed by Popup.closeAll. findKey searches the component tree for a key with a given
 * value, so tests can press or click it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import org.junit.After;
import org.junit.Test;

/**
 * Message boxes: the display queue (priority first), responses, timeouts and argument texts.
 * Needs a display (xvfb-run).
 */
public class MessageDialogTest
{
	private final java.util.Vector made = new java.util.Vector();

	private MessageDialog box(String text, int buttons, int dflt)
	{
		// The buttons and the default are bit values; for example 0x6000 holds both 0x4000 and
		// 0x2000, and findKey later finds the 0x4000 key in it.
		MessageDialog d = MessageDialog.create("", text, buttons, dflt);
		made.addElement(d);
		return d;
	}

	@After
	public void closeAll()
	{
		MessageDialog.purgeHidden();
		for (int i = 0; i < made.size(); i++)
		{
			((MessageDialog) made.elementAt(i)).close();
		}
	}

	@Test
	public void waitingBoxesFollowInPriorityOrder()
	{
		MessageDialog first = box("first", 4, 4);
		MessageDialog plain = box("plain", 4, 4);
		MessageDialog urgent = box("urgent", 4, 4);
		urgent.setPriority(MessageDialog.PRIORITY);
		first.display();
		plain.display();
		// Only the first box shows; when it closes, the priority box goes ahead of the plain one
		// even though it was queued later.
		urgent.display();
		assertEquals(Popup.SHOWING, first.getState());
		assertEquals(Popup.QUEUED, plain.getState());
		first.close();
		assertEquals(Popup.SHOWING, urgent.getState());
		assertEquals(Popup.QUEUED, plain.getState());
		urgent.close();
		assertEquals(Popup.SHOWING, plain.getState());
	}

	/** A box shown on the event thread is painted before its caller gives the thread back. */
	@Test
	public void boxShownOnTheEventThreadIsPaintedAtOnce() throws Exception
	{
		final MessageDialog d = box("Remote file access failed", 4, 4);
		final int[] colours = new int[1];
		java.awt.EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				d.show();
				try
				{
					// The colours are counted on the event thread right after show, before the
					// thread is given back; more than two means text and frame as well as the
					// background.
					colours[0] = StandIn.colours(d);
				}
				catch (java.awt.AWTException e)
				{
					throw new IllegalStateException(e);
				}
			}
		});
		assertTrue("text and frame drawn: " + colours[0], colours[0] > 2);
	}

	@Test
	public void pressedButtonIsTheResponseReportedOnce()
	{
		MessageDialog d = box("Unlock?", 0x6000, 0x200);
		d.show();
		// The keys are searched from the parent of the content area.
		KeyButton wait = findKey(d.getContentArea().getParent(), 0x4000);
		assertTrue(wait != null);
		wait.press();
		assertEquals(0x4000, d.getResponse());
		// A second read gives 0, so a response is reported only once, and the box is closed.
		assertEquals(0, d.getResponse());
		assertEquals(Popup.CLOSED, d.getState());
	}

	/** A box waiting for an answer stays in front and usable when a modal popup opens after it. */
	@Test
	public void boxStaysUsableOverAModalPopupOpenedAfterIt() throws Exception
	{
		MessageDialog d = box("Locked by 127.0.0.1", 0x400, 0x400);
		d.show();
		final Popup modal = new Popup("Configuration");
		modal.setButtons(128);
		// showModal is queued with invokeLater so the test thread can go on to move and click the
		// robot.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				modal.showModal();
			}
		});
		java.awt.Robot robot = new java.awt.Robot();
		// Gives the modal popup time to open, and after the click gives time for the click to be
		// handled.
		robot.delay(1500);
		KeyButton cancel = findKey(d.getContentArea().getParent(), 0x400);
		java.awt.Point p = cancel.getLocationOnScreen();
		robot.mouseMove(p.x + cancel.getWidth() / 2, p.y + cancel.getHeight() / 2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(1000);
		java.awt.EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Closed on the event thread so the modal popup ends before the response is read.
				modal.close();
			}
		});
		assertEquals(0x400, d.getResponse());
	}

	@Test
	public void timeoutClosesWithTheDefaultResponse() throws Exception
	{
		MessageDialog d = box("Edits outstanding", 64 | 128 | 512, 512);
		// The test polls every 50 ms for up to 10 seconds until the box stops showing, then
		// expects the default 512.
		d.setTimeout(1);
		d.show();
		long end = System.currentTimeMillis() + 10000;
		while (d.getState() == Popup.SHOWING && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		assertEquals(512, d.getResponse());
	}

	@Test
	public void menuKeyLeavesBoxesThatMustStay()
	{
		MessageDialog warning = box("restarting", 0, -1);
		// With options 7 set, Popup.closeAll leaves the warning showing while the plain note
		// closes.
		warning.setOptions(7);
		MessageDialog note = box("note", 4, 4);
		warning.show();
		note.show();
		Popup.closeAll();
		assertEquals(Popup.SHOWING, warning.getState());
		assertEquals(Popup.CLOSED, note.getState());
	}

	@Test
	public void boxWithoutMessageShowsNothing()
	{
		MessageDialog d = MessageDialog.create(null, (String) null, 4, 4);
		// With no message, display leaves the box in state NEW.
		d.display();
		assertEquals(Popup.NEW, d.getState());
	}

	static KeyButton findKey(Container c, int value)
	{
		// Depth first: a match is tested before any descent, so a KeyButton with the value is
		// returned without searching inside it; the first match wins, and null means none.
		Component[] all = c.getComponents();
		for (int i = 0; i < all.length; i++)
		{
			if (all[i] instanceof KeyButton && ((KeyButton) all[i]).getKeyValue() == value)
			{
				return (KeyButton) all[i];
			}
			if (all[i] instanceof Container)
			{
				KeyButton k = findKey((Container) all[i], value);
				if (k != null)
				{
					return k;
				}
			}
		}
		return null;
	}
}
