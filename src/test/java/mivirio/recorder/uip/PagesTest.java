/*
 * Starts the UI client once against a StandIn data server process and drives its PageManager as
 * the menus would, mostly by sending key values to the menu listener on the event thread. The
 * start method copies the example screen and its image into a screens directory, points the
 * settings file at it, loads UiConfig and waits until a first page and status display exist. The
 * tests then show pages, press keys and check page classes and fields, finding popups among the
 * windows owned by the main window. All tests share one running program, so page, login, lock and
 * setting changes one test leaves behind are seen by the next.
 */
package mivirio.recorder.uip;

import static mivirio.recorder.uip.ProgramStartTest.onEdt;
import static unnamed.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.*;

/**
 * The pages of issue 4 with the program started against the data-server stand-in (instrument.dat:
 * group 1 = TC1, TC2, Press). Needs a display (xvfb-run) and the device stand-in library.
 */
public class PagesTest
{
	/**
	 * The server process, its port and the page manager are set once in start and shared by every
	 * test.
	 */
	static Process server;
	static int port;
	static PageManager pm;
	/**
	 * Every file of the run lives under this directory, including server.log and
	 * sdb/instrument.cfg, which tests read to see what reached the server.
	 */
	static File dir = new File("target/test-run/pages");

	@BeforeClass
	public static void start() throws Exception
	{
		File screens = new File(dir, "screens");
		// The example screen is copied as screen1.usd, with logo.gif placed in a screen1 folder
		// beside it.
		new File(screens, "screen1").mkdirs();
		Files.copy(new File("src/main/resources/screens/logo.gif").toPath(), new File(screens, "screen1/logo.gif").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File("src/main/resources/screens/example.usd").toPath(), new File(screens, "screen1.usd").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// A free port is picked before the server starts, and the settings file written for that
		// port gets the user screen directory appended.
		port = StandIn.freePort();
		server = StandIn.start(dir, "stubs/instrument/instrument.dat", port);
		File settings = ProgramStartTest.settings(dir, port);
		FileWriter w = new FileWriter(settings, true);
		// Backslashes become forward slashes, so the path written is in the same form on Windows
		// as on other systems.
		w.write("UserScreenDir=" + screens.getAbsolutePath().replace('\\', '/') + "\n");
		w.close();
		// Both properties are set before UiConfig loads and the client starts, since they name the
		// working root and the settings file.
		System.setProperty("working.rootdir", dir.getAbsolutePath());
		System.setProperty(UiConfig.FILE_PROPERTY, settings.getPath());
		UiConfig.instance().load();
		MivirioUIClient.start();
		pm = MivirioUIClient.pageManager;
		// The tests only begin once the page manager has both a current page and a status display.
		waitFor("the first page", new StandIn.Check()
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
		// Marks the client as closing before its window is disposed, then kills the server process
		// and clears the settings property for other test classes.
		MivirioUIClient.closing = true;
		if (pm != null)
			pm.window.dispose();
		server.destroy();
		System.clearProperty(UiConfig.FILE_PROPERTY);
	}

	/**
	 * Sets pm.pageIndex and calls showPage on the event thread, then returns whatever
	 * pm.currentPage holds afterwards.
	 */
	static Page show(final int pageIndex) throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				pm.pageIndex = (short) pageIndex;
				pm.showPage(false, false, false);
			}
		});
		return pm.currentPage;
	}

	/** Presses a menu key of the given value (as the menus do). */
	static void key(final int value) throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				// The event's source is a new KeyButton carrying the value, the same kind of
				// source a pressed menu key gives the listener.
				KeyButton b = new KeyButton("key");
				b.setKeyValue(value);
				pm.menuListener.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "key"));
			}
		});
	}

	/** The page shows group 1's points with the stand-in's values, and they move. */
	static void checkPoints(final ViewBase v) throws Exception
	{
		// Waits until the view holds all three points of group 1 and the first is ready before
		// reading names, units and ranges.
		waitFor("the group's points", new StandIn.Check()
		{
			public boolean ok()
			{
				return v.points.length == 3 && v.points[0].ready;
			}
		});
		assertEquals("TC1", v.points[0].name);
		assertEquals("degC", v.points[0].units);
		assertEquals("Press", v.points[2].name);
		assertEquals(200.0, v.points[0].maxValue, 0.0);
		// The first TC1 value must lie in 90 to 150, and a later, different value shows readings
		// keep arriving.
		final double first = v.points[0].value;
		assertTrue("TC1 = 120 +- 30", first >= 90 && first <= 150);
		waitFor("a new value", new StandIn.Check()
		{
			public boolean ok()
			{
				return v.points[0].value != first;
			}
		});
		assertTrue(v.isShowing());
	}

	@Test
	public void job1_everyPageTypeShowsTheGroupsPoints() throws Exception
	{
		// Page index i must show the class at position i of this array, for indices 0 to 5.
		Class[] types = {CycleTimeView.class, VerticalBarTrendPage.class, VerticalBargraphPage.class, HorizontalBargraphPage.class, HorizontalNumericPage.class,
				CycleTrendGroup.class};
		key(34); // goto group 1
		for (int i = 0; i < types.length; i++)
		{
			Page p = show(i);
			assertSame(types[i], p.getClass());
			checkPoints((ViewBase) p);
		}
		onEdt(new Runnable()
		{
			public void run()
			{
				pm.showGroupView();
			}
		});
		assertTrue(pm.currentPage instanceof GroupViewPage && pm.currentPage instanceof ListPage);
		checkPoints((ViewBase) pm.currentPage);
		// Key 18 must bring up the overview page, checked with the same points.
		key(18);
		assertTrue(pm.currentPage instanceof OverviewPage);
		checkPoints((ViewBase) pm.currentPage);
		onEdt(new Runnable()
		{
			public void run()
			{
				pm.showBargraphPage();
			}
		});
		assertTrue(pm.currentPage instanceof BargraphPage);
		checkPoints((ViewBase) pm.currentPage);
	}

	@Test
	public void job2_optionMenuKeys() throws Exception
	{
		// The faceplate setting toggles between 5 and 0, so the expected value after key 22 is 0
		// when it is 5 now and 5 otherwise.
		int vtg = UiConfig.getInt("VTG_withfaceplate", 5) == 5 ? 0 : 5;
		show(0);
		key(22);
		assertEquals(vtg, UiConfig.getInt("VTG_withfaceplate", 5));
		FaceplateBase f = (FaceplateBase) pm.currentPage;
		assertEquals(vtg, f.faceplateLocation);
		// Cells exist only when faceplates are at location 5.
		assertEquals("faceplates shown at location 5", vtg == 5, f.cells != null);
		// A second press of 22 toggles the setting back for later tests.
		key(22);
		// Key 29 toggles the cycle trend group's faceplate location between 3 and 5: a current
		// setting of 5 means 3 is expected, anything else means 5.
		int ctg = UiConfig.getInt("CTG_withfaceplate", 3) == 5 ? 3 : 5;
		show(5);
		key(29);
		assertEquals(ctg, ((CycleTrendGroup) pm.currentPage).faceplateLocation);
		key(29);
		CycleTrendGroup c = (CycleTrendGroup) pm.currentPage;
		// The run state is read before the cycle key so the assert can expect its opposite:
		// running, above 0, turns into 0, and stopped into 1.
		int running = c.trend.getRunState();
		key(10);
		// Key 10 opens the option menu, whose item panel must hold both key 29 and key 21 among
		// its direct children.
		assertTrue("option menu holds faceplates and cycle keys", hasKey(pm.optionMenu.getItemPanel(), 29) && hasKey(pm.optionMenu.getItemPanel(), 21));
		key(21);
		assertEquals("cycle toggled", running > 0 ? 0 : 1, c.trend.getRunState());
		// Toggles the cycle back to its earlier state.
		key(21);
		Page before = pm.currentPage;
		// Key 13 must replace the current page with a new object.
		key(13);
		assertNotSame("redrawn", before, pm.currentPage);
		key(18);
		ListPage list = (ListPage) pm.currentPage;
		// With two rows shown and three points, key 19 moves the first shown row to 2 and then
		// wraps to 0.
		list.cells.rows = 2;
		key(19);
		assertEquals(2, list.cells.first);
		key(19);
		assertEquals("wraps after the last point", 0, list.cells.first);
		onEdt(new Runnable()
		{
			public void run()
			{
				pm.showGroupView();
			}
		});
		list = (ListPage) pm.currentPage;
		// With one row shown, key 23 on the group view must leave row 2, the last of the three
		// points, first.
		list.cells.rows = 1;
		key(23);
		assertEquals(2, list.cells.first);
	}

	/**
	 * Looks only at the container's direct children for a KeyButton with that value; nested panels
	 * are not searched.
	 */
	static boolean hasKey(Container c, int value)
	{
		Component[] parts = c.getComponents();
		for (int i = 0; i < parts.length; i++)
			if (parts[i] instanceof KeyButton && ((KeyButton) parts[i]).getKeyValue() == value)
				return true;
		return false;
	}

	@Test
	public void job3_historyMovesAndTogglesMode() throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				// Shows a history trend page, whose cursor is expected on the newest record.
				pm.showHistoryGroup(0, 0L, false);
			}
		});
		final HistoryTrendPage h = (HistoryTrendPage) pm.currentPage;
		int last = h.log.getRecordCount() - 1;
		assertTrue("records from the stand-in", last > 10);
		assertEquals(last, h.cursor);
		assertEquals("TC1", h.log.getName(0));
		// Key 24 moves the cursor back and 25 forward; after another step back, key 27 returns it
		// to the last record.
		key(24);
		int back = h.cursor;
		assertTrue("moved back", back < last);
		key(25);
		assertTrue("moved forward", h.cursor > back);
		key(24);
		key(27);
		assertEquals(h.log.getRecordCount() - 1, h.cursor);
		// Key 26 toggles review mode on and then off again.
		key(26);
		assertTrue(h.reviewMode);
		key(26);
		assertFalse(h.reviewMode);
	}

	@Test
	public void job4_batchDialogStartsAndStops() throws Exception
	{
		// The dialog is made directly on the screen panel; its fields for group 1 appear some time
		// after setGroup, hence the wait for two of them.
		final BatchDialog d = new BatchDialog(pm.screenPanel, MivirioUIClient.dataSource, false);
		d.setGroup("1");
		waitFor("the batch fields", new StandIn.Check()
		{
			public boolean ok()
			{
				return d.fields.length == 2;
			}
		});
		assertEquals("Operator", d.status.labels[1]);
		// If the batch is already running it is stopped first, so the start below begins from a
		// stopped batch with an editable first field.
		if (d.status.running)
		{
			fire(d, d.stopKey);
			waitFor("the batch to stop", new StandIn.Check()
			{
				public boolean ok()
				{
					return !d.status.running;
				}
			});
		}
		assertTrue(d.fields[0].isEditable());
		d.fields[0].setText("B-0042");
		// Starting must lock the fields and make the status report running with the typed value
		// first.
		fire(d, d.startKey);
		waitFor("the batch to run", new StandIn.Check()
		{
			public boolean ok()
			{
				return d.status.running && "B-0042".equals(d.status.values[0]);
			}
		});
		assertFalse(d.fields[0].isEditable());
		onEdt(new Runnable()
		{
			public void run()
			{
				// Hands the batch status to the page manager, whose top bar must then contain a
				// label with the batch text.
				pm.showBatchStatus(d.status);
			}
		});
		assertTrue("status line shows the batch", findText(pm.topBar, "B-0042"));
		fire(d, d.stopKey);
		// A second dialog for the same group must show the stopped batch's last values in its
		// fields.
		final BatchDialog again = new BatchDialog(pm.screenPanel, MivirioUIClient.dataSource, false);
		again.setGroup("1");
		waitFor("the stopped batch in a new dialog", new StandIn.Check()
		{
			public boolean ok()
			{
				return again.fields.length == 2 && !again.status.running;
			}
		});
		assertEquals("the last batch's values", "B-0042", again.fields[0].getText());
		// Issue 18: the one dialog, set to another group, shows that group's fields and values.
		d.setGroup("2");
		waitFor("group 2's batch", new StandIn.Check()
		{
			public boolean ok()
			{
				return d.status.labels.length == 2 && "Recipe".equals(d.status.labels[0]);
			}
		});
		assertEquals("R-12", d.fields[0].getText());
		assertEquals("Recipe", ((TextLabel) d.fieldPanel.getComponent(0)).getText());
	}

	/**
	 * Delivers a press of the given key to the dialog's own listener on the event thread.
	 */
	static void fire(final BatchDialog d, final KeyButton k) throws Exception
	{
		onEdt(new Runnable()
		{
			public void run()
			{
				d.actionPerformed(new ActionEvent(k, ActionEvent.ACTION_PERFORMED, "key"));
			}
		});
	}

	/**
	 * Depth-first search of the component tree for a TextLabel whose text contains the given text
	 * anywhere.
	 */
	static boolean findText(Container c, String text)
	{
		Component[] parts = c.getComponents();
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] instanceof TextLabel && ((TextLabel) parts[i]).getText().indexOf(text) >= 0)
				return true;
			if (parts[i] instanceof Container && findText((Container) parts[i], text))
				return true;
		}
		return false;
	}

	/**
	 * Depth-first search for the first component of the type; a keyValue below 0 matches any,
	 * otherwise the match is cast to KeyButton, so the type must then be KeyButton or a subclass.
	 */
	static Component find(Container c, Class type, int keyValue)
	{
		Component[] parts = c.getComponents();
		for (int i = 0; i < parts.length; i++)
		{
			if (type.isInstance(parts[i]) && (keyValue < 0 || ((KeyButton) parts[i]).getKeyValue() == keyValue))
				return parts[i];
			Component inner = (parts[i] instanceof Container) ? find((Container) parts[i], type, keyValue) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** The first component of the type in a popup on screen, or null. */
	static Component inPopup(Class type)
	{
		// Only windows owned by the main window that are showing are searched, in the order
		// getOwnedWindows returns them.
		Window[] owned = pm.window.getOwnedWindows();
		for (int i = 0; i < owned.length; i++)
		{
			Component c = owned[i].isShowing() ? find(owned[i], type, -1) : null;
			if (c != null)
				return c;
		}
		return null;
	}

	/** Presses the button of the given value in a popup on screen; false when none shows one. */
	static boolean pressInPopup(int value) throws Exception
	{
		Window[] owned = pm.window.getOwnedWindows();
		for (int i = 0; i < owned.length; i++)
		{
			final KeyButton k = owned[i].isShowing() ? (KeyButton) find(owned[i], KeyButton.class, value) : null;
			if (k != null)
			{
				onEdt(new Runnable()
				{
					public void run()
					{
						// press runs on the event thread, and true is returned as soon as the
						// first matching button has been pressed.
						k.press();
					}
				});
				return true;
			}
		}
		return false;
	}

	@Test
	public void job5_browserOperatorPageAndNote() throws Exception
	{
		// Key 2 opens the file browser, which must list at least one file; key 0 then goes home
		// and the status text must read Recording again.
		key(2);
		assertTrue(pm.currentPage instanceof FileBrowserPage);
		assertTrue(((FileBrowserPage) pm.currentPage).list.getItemCount() > 0);
		key(0);
		waitFor("the status text the files page cleared", new StandIn.Check()
		{
			public boolean ok()
			{
				return "Recording".equals(pm.statusText);
			}
		});
		key(1);
		assertTrue(pm.currentPage instanceof OperatorPage);
		assertTrue(pm.currentPage.isShowing());
		key(0);
		// Key 9 opens the login page, which key 0 must leave again.
		key(9);
		assertTrue("login page", pm.currentPage instanceof OperatorPage);
		key(0);
		assertFalse("home leaves the login page", pm.currentPage instanceof OperatorPage);
		// Key 16 opens the note dialog; its text field is filled and button 4 pressed, after which
		// the server log must hold message 1 with the note.
		key(16);
		TextField text = (TextField) inPopup(TextField.class);
		assertNotNull("note dialog", text);
		text.setText("Valve checked");
		assertTrue(pressInPopup(4));
		waitFor("the note in the instrument's log", new StandIn.Check()
		{
			public boolean ok() throws Exception
			{
				return new String(Files.readAllBytes(new File(dir, "server.log").toPath())).indexOf("message 1: Valve checked") >= 0;
			}
		});
	}

	/** The example user screen, at the user-screen option level set by this test. */
	FaceplatePage showExampleScreen() throws Exception
	{
		show(5);
		onEdt(new Runnable()
		{
			public void run()
			{
				// Raising the user screen level to 2 and moving the selection by one must show the
				// example screen as a FaceplatePage.
				pm.setUserScreensLevel(2);
				pm.moveSelection(0, 1);
			}
		});
		return (FaceplatePage) pm.currentPage;
	}

	@Test
	public void job6_faceplateEditCopyPasteRevert() throws Exception
	{
		final FaceplatePage f = showExampleScreen();
		assertNotNull("example screen loaded", f.panel);
		int count = f.panel.m_Components.size();
		// Key 20 enters edit mode; both the page's flag and the shared FaceplatePage.isEditing
		// must then be set.
		key(20);
		assertTrue("edit mode under the lock", f.editing && FaceplatePage.isEditing());
		// Clicks the centre of each component from the last down to index 1 until the editor
		// selects one; a component at x 100 and width 40 is clicked at x 120.
		for (int i = count - 1; i > 0 && f.editor.selected == null; i--)
		{
			mivirio.recorder.custom.CScomponent c = (mivirio.recorder.custom.CScomponent) f.panel.m_Components.elementAt(i);
			f.editor.select(c.m_XCalc + c.m_WidthCalc / 2, c.m_YCalc + c.m_HeightCalc / 2);
		}
		assertNotNull("a component picked", f.editor.selected);
		// Key 30 copies the selection and 31 pastes it, adding one component; key 32 reverts to
		// the file, bringing the count back.
		key(30);
		key(31);
		assertEquals(count + 1, f.panel.m_Components.size());
		key(32);
		assertEquals("reverted to the file", count, f.panel.m_Components.size());
		onEdt(new Runnable()
		{
			public void run()
			{
				// Edit mode is left so the faceplate lock is not held into later tests.
				f.setEditMode(false, null);
			}
		});
		assertFalse(FaceplatePage.isEditing());
	}

	/** Issue 8 job 3: the faceplate lock held by another client refuses edit mode (#4). */
	@Test
	public void job6_faceplateEditWaitsForTheLock() throws Exception
	{
		final FaceplatePage f = showExampleScreen();
		// isInstrument is switched off only while the second PanelContext is made and set back
		// right after, since Config is global.
		boolean instrument = Config.isInstrument;
		Config.isInstrument = false; // the other client is a PC's, named by address and port
		PanelContext other = new PanelContext("127.0.0.1", port);
		Config.isInstrument = instrument;
		// A CommsReceiver reading the other connection hands what it reads to the other context,
		// on its own thread once started.
		CommsReceiver r = new CommsReceiver(other.getConnection().getInputStream());
		r.setHandler(other);
		r.start();
		String holder = other.getConnection().getLocalAddress();
		final FeatureLockMonitor lock = MivirioUIClient.dataSource.getFaceplateLock();
		// The other client takes the type 2 lock, and the wait lasts until this client's lock
		// monitor records a holder.
		assertTrue(other.getFaceplateLock().requestLockType2(0));
		waitFor("the holder", new StandIn.Check()
		{
			public boolean ok()
			{
				return lock.holder2.length() > 0;
			}
		});
		// With the lock held elsewhere, key 20 must leave edit mode off and show the lock dialog
		// naming the holder's address.
		key(20);
		assertFalse("no edit mode", f.editing);
		assertTrue("the lock box names the holder", lock.dialog.isVisible() && StandIn.text(lock.dialog).indexOf(holder) >= 0);
		lock.dialog.close();
		// A one-element array lets the anonymous listener record which feature changed.
		final int[] changed = {0};
		lock.addListener(new FeatureListener()
		{
			public void featureHasChanged(int feature)
			{
				changed[0] = feature;
			}
		});
		// Releasing the lock must announce feature 2 to this client's listeners.
		other.getFaceplateLock().releaseType2();
		waitFor("screens changed", new StandIn.Check()
		{
			public boolean ok()
			{
				return changed[0] == 2;
			}
		});
		show(pm.pageIndex); // the released screens are loaded again
		key(20);
		assertTrue("edit mode once released", f.editing);
		onEdt(new Runnable()
		{
			public void run()
			{
				f.setEditMode(false, null);
			}
		});
	}

	/** Issue 13: after a reset to defaults, an edit in the open configuration menu is applied. */
	@Test
	public void job8_configMenuEditsAfterAResetAreApplied() throws Exception
	{
		final java.awt.List list = openConfigMenu();
		onEdt(new Runnable()
		{
			public void run()
			{
				// Checked exceptions from the reset are wrapped in IllegalStateException, as
				// Runnable.run cannot throw them.
				try
				{
					// as the reset screen does it
					String config = MivirioUIClient.dbManager.getConfigDb().getCurrentDescriptorName();
					MivirioUIClient.dbManager.defaultData(true, false, false, false, false, config);
					MivirioUIClient.dbManager.announceAllChanged();
				}
				catch (Exception e)
				{
					throw new IllegalStateException(e);
				}
				// The instrument section is chosen after the reset, and Return is imitated by
				// calling the name field's first action listener.
				TextField name = showSection(list, "Instrument");
				name.setText("TANK9");
				name.getActionListeners()[0].actionPerformed(new ActionEvent(name, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		applyAndClose("TANK9");
	}

	/**
	 * Issues 18 and 21: a value typed into the configuration menu with no Return, into a field
	 * below list and check-box rows, is applied by Apply.
	 */
	@Test
	public void job8_configMenuApplyTakesTheTypedValue() throws Exception
	{
		final java.awt.List list = openConfigMenu();
		onEdt(new Runnable()
		{
			public void run()
			{
				// The rows are the children of the text field's grandparent; each must be a
				// Container with a Label first, and the Saver brightness row gets 45 typed with no
				// action fired.
				Component[] rows = showSection(list, "Instrument").getParent().getParent().getComponents();
				for (int i = 0; i < rows.length; i++)
				{
					Container row = (Container) rows[i];
					if (((java.awt.Label) row.getComponent(0)).getText().startsWith("Saver brightness"))
						((TextField) row.getComponent(1)).setText("45");
				}
			}
		});
		// Apply must then write the brightness entry with the typed value into the saved
		// configuration.
		applyAndClose("ENUM_SaverBrightness,45");
	}

	/** Logs Engineer in and opens the configuration menu; its list of sections. */
	static java.awt.List openConfigMenu() throws Exception
	{
		// The menu is opened later on the event queue without waiting, so the test polls until its
		// list shows in a popup.
		LoginHandler.login("Engineer", "");
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				ConfigMenu.open(MivirioUIClient.dataSource);
			}
		});
		waitFor("the configuration menu", new StandIn.Check()
		{
			public boolean ok()
			{
				return inPopup(java.awt.List.class) != null;
			}
		});
		return (java.awt.List) inPopup(java.awt.List.class);
	}

	/**
	 * Presses Apply and waits for the text in the saved configuration; then cancels the menu (once
	 * it shows again after Apply) and logs out.
	 */
	static void applyAndClose(final String written) throws Exception
	{
		try
		{
			// Fails at once if no showing popup offers key 128.
			assertTrue(pressInPopup(128));
			waitFor("the edit written", new StandIn.Check()
			{
				public boolean ok() throws Exception
				{
					return new String(Files.readAllBytes(new File(dir, "sdb/instrument.cfg").toPath())).indexOf(written) >= 0;
				}
			});
		}
		finally
		{
			// Cancel is pressed once the menu is back on screen after Apply; the flag remembers
			// that press, so later polls only wait for the list to disappear.
			final boolean[] shown = { false };
			waitFor("the menu closed", new StandIn.Check()
			{
				public boolean ok() throws Exception
				{
					shown[0] = shown[0] || pressInPopup(1024);
					return shown[0] && inPopup(java.awt.List.class) == null;
				}
			});
			// Logout runs even when Apply fails, so later tests do not start logged in as
			// Engineer.
			LoginHandler.logout();
		}
	}

	/** Chooses the named section in the menu's list, as a click does; its first text field. */
	static TextField showSection(java.awt.List list, String name)
	{
		int i = java.util.Arrays.asList(list.getItems()).indexOf(name);
		// Selecting from code fires no item event in AWT, so the list's first item listener is
		// called by hand with a SELECTED event.
		list.select(i);
		list.getItemListeners()[0].itemStateChanged(new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, list.getItem(i), ItemEvent.SELECTED));
		return (TextField) inPopup(TextField.class);
	}

	@Test
	public void job7_errorStripShowsNewestAndList() throws Exception
	{
		// Two errors are added on the event thread, and the strip's legend must then show the
		// later one.
		final CycleTrendGroup c = (CycleTrendGroup) show(5);
		onEdt(new Runnable()
		{
			public void run()
			{
				ErrorLog.shared.add((short) 1, "Sensor break TC1");
				ErrorLog.shared.add((short) 1, "Low pressure");
			}
		});
		assertEquals("Low pressure", c.errorPanel.legend.text);
		onEdt(new Runnable()
		{
			public void run()
			{
				// An open action on the error panel must show the error list; pressing button 4 in
				// its popup must succeed, and the shared errorShown flag must then clear.
				c.errorPanel.actionPerformed(new ActionEvent(c.errorPanel, ActionEvent.ACTION_PERFORMED, "open"));
			}
		});
		assertTrue("error list shown", ErrorPanel.errorShown && pressInPopup(4));
		waitFor("the list to close", new StandIn.Check()
		{
			public boolean ok()
			{
				return !ErrorPanel.errorShown; // a later list can open
			}
		});
	}
}
