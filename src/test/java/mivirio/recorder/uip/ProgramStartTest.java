/*
 * Starts the UI client inside this JVM against a separate server process and drives its page
 * manager directly. start() writes a settings file that holds the server's port, sets the system
 * properties, loads UiConfig, starts the client and waits until a first page and a status display
 * exist. The tests then work on the shared static pm and the one running client, so the state each
 * test leaves behind is seen by the next. That is why several tests close all popups first. Keys
 * are pressed by sending an ActionEvent straight to pm.menuListener on the event thread. stop()
 * closes the client side before it destroys the server.
 */
package mivirio.recorder.uip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static unnamed.StandIn.waitFor;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.InactivityTimer;
import unnamed.KeyButton;
import unnamed.Page;
import unnamed.Popup;
import unnamed.PageManager;
import unnamed.StandIn;
import unnamed.StandIn.Check;
import unnamed.UiConfig;
import unnamed.UiEventQueue;

/**
 * Starts the instrument variant in this JVM against the data-server stand-in (jobs 1-4, 6, 7 of
 * the start issue). Needs a display (xvfb-run) and the device stand-in library.
 */
public class ProgramStartTest
{
	/**
	 * The server process started in start(); stop() destroys it after the client side has been
	 * closed.
	 */
	static Process server;
	static PageManager pm;

	/**
	 * Writes over any earlier file of the same name, so each run points the client at the port
	 * chosen for that run.
	 */
	static File settings(File dir, int port) throws Exception
	{
		File f = new File(dir, "uiconfig.properties");
		FileWriter w = new FileWriter(f);
		w.write("DataServerPort=" + port + "\nDataServerWait=30\n");
		w.close();
		return f;
	}

	/**
	 * invokeAndWait blocks until r has run on the event thread, so the assertions after it see the
	 * result; it throws an Error if it is called from the event thread itself.
	 */
	static void onEdt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	@BeforeClass
	public static void start() throws Exception
	{
		File dir = new File("target/test-run/start");
		dir.mkdirs();
		// The free port is used twice: the server listens on it, and the settings file tells the
		// client to connect to it.
		int port = StandIn.freePort();
		server = StandIn.start(dir, "stubs/instrument/instrument.dat", port);
		System.setProperty("working.rootdir", dir.getAbsolutePath());
		// The property is set before load() so that load reads the file written here; the client
		// is started only after the settings are loaded.
		System.setProperty(UiConfig.FILE_PROPERTY, settings(dir, port).getPath());
		UiConfig.instance().load();
		MivirioUIClient.start();
		pm = MivirioUIClient.pageManager;
		// Polls until both fields are set, because the tests read both pm.currentPage and
		// pm.statusDisplay.
		waitFor("the first page", new Check()
		{
			public boolean ok()
			{
				return pm.currentPage != null && pm.statusDisplay != null;
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception
	{
		// Closing the connection from this side while closing ends the receiver quietly (a server
		// that goes away would end this JVM with the restart code).
		MivirioUIClient.closing = true;
		MivirioUIClient.receiver.inputStream.close();
		if (pm != null)
		{
			pm.window.dispose();
		}
		Thread.sleep(500);
		server.destroy();
		// Cleared so that later test classes in the same JVM do not load this run's settings file.
		System.clearProperty(UiConfig.FILE_PROPERTY);
	}

	@Test
	public void job1_windowShowsBarsAndTheHomeGroupsPage() throws Exception
	{
		assertTrue(pm.window.isShowing());
		assertTrue(pm.fixedKeysBar.isShowing());
		// Checks that the starting label is no longer a child of the top bar; the cast to Object
		// lets the label and the component be compared by identity.
		boolean starting = false;
		Component[] top = pm.topBar.getComponents();
		for (int i = 0; i < top.length; i++)
		{
			starting |= (top[i] == (Object) pm.startingInfoLabel);
		}
		assertFalse("Starting label replaced", starting);
		// Two groups with home group index 0; groupNumber is the 1-based text of the index, so
		// index 0 shows "1" and index 1 shows "2".
		assertEquals(2, pm.groupCount);
		assertEquals(0, pm.homeGroup);
		assertEquals("1", pm.groupNumber);
	}

	@Test
	public void job2_rootMenuKeysDoWhatTheMenuListenerSays() throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				// The asserts show that key 34 + 1 selects group index 1, whose text is "2".
				press(34 + 1); // goto group 2
			}
		});
		assertEquals(1, pm.currentGroup);
		assertEquals("2", pm.groupNumber);
		final Page before = pm.currentPage;
		onEdt(new Runnable()
		{
			public void run()
			{
				press(0); // home group
			}
		});
		assertEquals(0, pm.currentGroup);
		// Home must leave a different Page object in place, not the one shown for group 2.
		assertNotSame(before, pm.currentPage);
		// No home group (-1 from the server): Home selects no group and shows a page.
		onEdt(new Runnable()
		{
			public void run()
			{
				// The whole sequence runs in one event-thread task, so nothing else sees home
				// group -1. Restoring 0 does not change the current group, which is why -1 is
				// still read afterwards.
				pm.setHomeGroup(-1);
				press(34 + 1);
				press(0);
				pm.setHomeGroup(0);
			}
		});
		assertEquals(-1, pm.currentGroup);
		assertTrue(pm.currentPage.isShowing());
		onEdt(new Runnable()
		{
			public void run()
			{
				press(0);
			}
		});
		assertEquals(0, pm.currentGroup);
		// The old value is read first because the key toggles it: 5 becomes 0, and anything else
		// becomes 5.
		final int vbg = UiConfig.getInt("VBG_withfaceplate", 5);
		// Closes the menus that are open and asserts that none remain, so the owned-window checks
		// that follow see only windows opened after this point.
		closeAll();
		onEdt(new Runnable()
		{
			public void run()
			{
				press(14); // option: vertical bargraph faceplate on/off
			}
		});
		assertEquals(vbg == 0 ? 5 : 0, UiConfig.getInt("VBG_withfaceplate", 5));
		onEdt(new Runnable()
		{
			public void run()
			{
				press(4); // About
			}
		});
		assertTrue("About shown", ownedWindowShowing());
		// Keys 7, 8 and 10 must each open an owned window; closeAll runs before each key so that
		// the window found belongs to that key.
		for (int key = 7; key <= 10; key++)
		{
			if (key == 9)
			{
				continue; // login: the security database decides
			}
			closeAll();
			final int k = key;
			onEdt(new Runnable()
			{
				public void run()
				{
					press(k); // group menu, goto-group menu, option menu
				}
			});
			assertTrue("menu of key " + key, ownedWindowShowing());
		}
		// Instrument without a lockable flap: About (4) and the access-lock item (6) are hidden.
		assertTrue(pm.rootMenuItems[4] == null && pm.rootMenuItems[6] == null);
		assertTrue(pm.rootMenuItems[5] != null && pm.rootMenuItems[0] != null);
	}

	/**
	 * A new KeyButton is made for each press, and the event goes to the listener without passing
	 * through the event queue; callers run this inside onEdt so the listener still runs on the
	 * event thread.
	 */
	static void press(int key)
	{
		KeyButton b = new KeyButton("key");
		b.setKeyValue(key);
		pm.menuListener.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "key"));
	}

	/**
	 * Must be called from the test thread, not from inside an onEdt task, because onEdt uses
	 * invokeAndWait.
	 */
	static void closeAll() throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				Popup.closeAll();
			}
		});
		assertFalse(ownedWindowShowing());
	}

	/**
	 * Any showing window owned by the main window counts, so menus, About and notices are not told
	 * apart here.
	 */
	static boolean ownedWindowShowing()
	{
		Window[] owned = pm.window.getOwnedWindows();
		for (int i = 0; i < owned.length; i++)
		{
			if (owned[i].isShowing())
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void job3_statusAndConnectionStateComeFromTheServer() throws Exception
	{
		// Polls instead of asserting at once, since the status text can arrive after start() has
		// returned.
		waitFor("status text", new Check()
		{
			public boolean ok()
			{
				return "Recording".equals(pm.statusText);
			}
		});
		assertTrue(MivirioUIClient.onlineMonitor.isOnline());
	}

	@Test
	public void job4_abnormalExitShowsTheRestartNotice() throws Exception
	{
		// Closes the menus left by earlier tests so that the final check can only see the restart
		// notice.
		closeAll();
		// The property is set only for the one loadConfiguration call and is cleared in finally,
		// so a failure does not leak it into other tests.
		System.setProperty("device.lastExitError", "3");
		try
		{
			onEdt(new Runnable()
			{
				public void run()
				{
					pm.loadConfiguration(MivirioUIClient.dataSource);
				}
			});
		}
		finally
		{
			System.clearProperty("device.lastExitError");
		}
		assertEquals("startup page", 0, pm.pageIndex);
		assertTrue("restart notice shown", ownedWindowShowing());
	}

	@Test
	public void job6_idleTimeoutsPressTheScreenAndMenuKeys() throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				// Calls Popup.closeAll directly, because the closeAll helper would call
				// invokeAndWait from the event thread.
				Popup.closeAll();
				press(34 + 1); // group 2
				press(4); // About
			}
		});
		assertTrue(ownedWindowShowing());
		// A timeout of 1 makes the menu timer fire soon; it is set back to 0 after the wait.
		timer(pm.menuTimeout).setTimeout(1);
		waitFor("the menu key to close the menus", new Check()
		{
			public boolean ok()
			{
				return !ownedWindowShowing();
			}
		});
		timer(pm.menuTimeout).setTimeout(0);
		// The menu timeout closes the menus but keeps group 1 selected; only the screen timeout
		// brings back the home group 0.
		assertEquals(1, pm.currentGroup);
		pm.setScreenTimeout(1);
		waitFor("the screen key to go home", new Check()
		{
			public boolean ok()
			{
				return pm.currentGroup == 0;
			}
		});
		pm.setScreenTimeout(0);
	}

	/**
	 * Throws ClassCastException if the object passed is not an InactivityTimer.
	 */
	static InactivityTimer timer(Object idleTimer)
	{
		return (InactivityTimer) idleTimer;
	}

	@Test
	public void job7_postedActionRefreshesOnTheEventThread() throws Exception
	{
		final Page before = pm.currentPage;
		// A one-element array, so the anonymous subclass can record whether handleAction ran on
		// the event thread.
		final boolean[] onEdt = new boolean[1];
		UiEventQueue queue = new UiEventQueue()
		{
			public void handleAction(int action)
			{
				onEdt[0] = EventQueue.isDispatchThread();
				super.handleAction(action);
			}
		};
		// Posted from the test thread; the wait ends when the refresh has replaced the current
		// page, and only then is the flag checked.
		queue.postAction(1);
		waitFor("the refresh", new Check()
		{
			public boolean ok()
			{
				return pm.currentPage != before;
			}
		});
		assertTrue(onEdt[0]);
	}
}
