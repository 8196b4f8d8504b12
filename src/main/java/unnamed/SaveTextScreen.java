package unnamed;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.io.File;
import java.io.IOException;

/**
 * Implementation of the Text Save Database Screen.
 */
public class SaveTextScreen extends BaseScreen implements ScreenItemHost {

	/** The section database manager. */
	public SectionDatabaseManager databaseManager;

	/** The View Host for the Screen. Required for calling items in the applet. */
	public ViewContext screenHost;

	/**
	 * Constructor.
	 */
	public SaveTextScreen(SectionDatabaseManager dbm) {
		super("menuText", dbm.m_securityDb);
		databaseManager = dbm;
	}

	/**
	 * Called when the screen is activated.
	 */
	public void onEnter() throws SecurityMessageException {
	}

	/**
	 * Method onEvent.
	 * 
	 * @param event
	 */
	public void onEvent(ScreenEvent event) {
	}

	/**
	 * Add the screen items.
	 * 
	 * @param vi
	 *            The ViewContext in which the item is to be added.
	 * @param target
	 *            The Container to add to.
	 */
	public void addViews(ViewContext vi, Container target) throws SecurityMessageException {
		// Grid rows start at 1; item i goes on row i + 1.
		int target_grid_altitude = 1;

		screenHost = vi;

		// set the file error check filters
		FileChooser fc = FileChooserFactory.create(true);
		fc.setDefaultExtension(".txt");
		fc.setFilterList(SectionDatabaseManager.TEXT_FILE_FILTER_LIST);
		fc.setFilterIndex(0);

		for (int i = 0; i < itemCount(); ++i) {
			ScreenItem scr = new ScreenItemView(getViewDescriptor(i), this, i);
			scr.attach(vi, this);
			scr.addTo(target, target_grid_altitude++, 1);
		}
	}

	/**
	 * Return the "edited" state of the screen.
	 * 
	 * @return Whether the screen has been edited.
	 */
	public boolean edited() {
		return false; // One shot screen.
	}

	/**
	 * Get A View Descriptor for one of this screens items.
	 * 
	 * @param view_item
	 *            The index of the item that the ViewDescriptor is required for.
	 * @return The ViewDescriptor for the requested item.
	 */
	public ViewDescriptor getViewDescriptor(int view_item) {

		switch (view_item) {
		case 0:
			boolean check_exist = false;

			// Overwrite is confirmed at save time in setValue, not by the file item.
			return ViewDescriptor.create(ItemType.SAVE_FILE, "", Messages.get("paramFileName"),
					databaseManager.m_textFile, "", OptionState.ENABLED, check_exist, 20);

		case 1:
			return ViewDescriptor.create(ItemType.BUTTON, "", Messages.get("ENUM_SaveText"), Boolean.FALSE, "", OptionState.ENABLED, false,
					-1, true, false);

		}
		Log.error("Invalid item requested from SDBMNewScreen", null);
		return null;

	}

	/**
	 * Get the number of items in this Screen.
	 * 
	 * @return the number of items in this Screen.
	 */
	public int itemCount() {
		return 2;
	}

	/**
	 * Called when the screen is deactivated.
	 */
	public void onExit() {
	}

	/**
	 * Handle dynamic screen update events. This method may be called by the screen's ViewContext in response to an
	 * event. A default BaseScreen has no dynamic elements.
	 * 
	 * @param event
	 *            The screen update event.
	 */
	public void onExitEvent(ScreenEvent event) {
	}

	/**
	 * Remove the specified screen items.
	 * 
	 * @param vi
	 *            The ViewContext from which the item is to be removed.
	 * @param target
	 *            The Container to remove the items from.
	 * @exception RemoveException
	 *                If item cannot be removed.
	 */
	public void removeViews(ViewContext vi, Container target) throws RemoveException {
		vi.removeItems(this, target);
		screenHost = null;
	}

	/**
	 * Set the value of a screen item.
	 * 
	 * @param item_index
	 *            The index of the item.
	 * @param newValue
	 *            The new value of the item.
	 * @exception SecurityMessageException
	 *                Security error.
	 */
	public void setValue(int item_index, Object newValue) throws SecurityMessageException {
		// Item 0 stores the file and, with no break, falls through to item 1, so choosing a file
		// saves at once.
		switch (item_index) {
		case 0:
			databaseManager.m_textFile = (File) newValue;

		case 1:
			try {
				// Later rebuilds need the focus on this screen; screenHost is null once the views
				// are removed.
				screenHost.setFocus(this); // have to set the focus on this screen for the view rebuild to work

				// Selected index of the value at config (4, 11); when it is 1, paths under
				// /usbfront are refused.
				int encoding = ((IdList) MivirioUIClient.dbManager.getConfigDb().getDataValue(4, 11)).getSelectedIndex();

				// Any file selected
				if (databaseManager.m_textFile.getName().length() == 0) {
					MessageDialog.create(owner, "errorNoFileName", 4, 4).showModal();
				}
				// restrict selections from /user directory
				else if (databaseManager.m_textFile.getPath().startsWith("/user")) {
					MessageDialog.create(owner, "invaliddirectory", 4, 4).showModal();
				}
				// restrict selections from /usbfront directory
				else if ((encoding == 1) && databaseManager.m_textFile.getPath().startsWith("/usbfront")) {
					MessageDialog.create(owner, "invaliddirectory", 4, 4).showModal();
				}

				// Already Exists and overwrite declined
				else if (databaseManager.m_textFile.exists()
						&& MessageDialog.create("title_overwrite", "confirm_overwrite",
								databaseManager.m_textFile.getName(), 3, 2).showModal() == 2) {
				}
				// Valid file selected
				else {
					// Saves only if every section locks. unlockAll in finally runs even when the
					// lock failed or was never tried.
					boolean locked = MivirioUIClient.dbManager.lockAll();
					if (locked) {
						databaseManager.saveTextFile();
					}
				}
			} catch (SecurityMessageException se) {

				MessageDialog.create(owner, se, 4, 4).showModal();

			} catch (ConfigError c) {
				MessageDialog.create(owner, c, 4, 4).showModal();
			} catch (IOException ioe) {
				MessageDialog.create(owner, ioe, 4, 4).showModal();
			} finally {

				MivirioUIClient.dbManager.unlockAll();

			}
			break;
		default:
			Log.error("Invalid item requested from SDBMNewScreen", null);

		}
	}

	/**
	 * Return the visible state of the screen. This method must return true if any items of the screen should be
	 * displayed.
	 * 
	 * @return True if any item of the screen should be displayed.
	 */
	public boolean visible() {
		// if no config database then return false
		if (databaseManager.m_configDb.getCurrentDescriptor() == null) {
			return false;
		}

		try {
			boolean show = ((Boolean) databaseManager.m_securityDb.getDataValue(1, 13)).booleanValue();

			return show;

		} catch (SecurityException se) {
			Log.error("Error getting save restore access permission", se);
		}
		return false;
	}
}
