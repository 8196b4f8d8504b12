package unnamed;

import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.io.File;
import java.io.IOException;

/**
 * Implementation of the Import Database Screen.
 */
public class ImportScreen extends BaseScreen implements ScreenItemHost {

	/** The section database manager. */
	public SectionDatabaseManager databaseManager;

	/** The View Host for the Screen. Required for calling items in the applet. */
	public ViewContext screenHost;

	/** The User Screen number the screen pertains to. */
	public int userScreenNumber;

	/**
	 * Constructor.
	 */
	public ImportScreen(SectionDatabaseManager dbm) {
		super("menuImport", dbm.m_securityDb);
		databaseManager = dbm;
	}

	/**
	 * Called when the screen is activated.
	 * 
	 * @exception SecurityMessageException
	 *                Security error.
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
	 * @exception SecurityMessageException
	 *                Security error.
	 */
	public void addViews(ViewContext vi, Container target) throws SecurityMessageException {
		int target_grid_altitude = 1;

		screenHost = vi;

		// set the file error check filters
		FileChooser fc = FileChooserFactory.create(false);
		fc.setDefaultExtension(".zip");
		fc.setFilterList(SectionDatabaseManager.EXPORT_FILE_FILTER_LIST);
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
			IdList screens;
			IdListEntry[] values;
			String[] labels;

			// Slots 0 to screen_count - 1 use existing labels. With dualDisplay and 2 or more
			// displays, 100 more slots with default names follow, e.g. 10 screens give 110
			// entries.
			int screen_count = databaseManager.getNumberOfUserScreens();
			int entry_count = screen_count;

			// Products with 2 or more Display Screens get 100 additional user screens.
			if (Config.dualDisplay) {
				if (((ConfigDescriptor) databaseManager.m_configDb.getCurrentDescriptor()).getDisplayCount() >= 2) {
					entry_count = entry_count + 100;
				}
			}

			values = new IdListEntry[entry_count];

			// the labels of the user screens
			labels = UserScreens.getLabels();

			int i = 0;
			for (; i < screen_count; ++i) {
				values[i] = IdListEntry.create(labels[i], i);
			}
			// the additional screens get default names
			for (int j = i; j < entry_count; ++j) {
				// Default names are numbered from 1, so slot j is named for screen j + 1.
				values[j] = IdListEntry.create(UserScreens.getDefaultName(j + 1), j);
			}

			screens = new IdList(values);
			// Keeps the previous selection; userScreenNumber starts at 0.
			screens.setSelectedIndex(userScreenNumber);
			return ViewDescriptor.create(ItemType.LIST, "", Messages.get("paramUserScreenNumber"), screens, "", OptionState.ENABLED,
					false, 1, true, false);

		case 1:
			return ViewDescriptor.create(ItemType.OPEN_FILE, "", Messages.get("paramFileName"), databaseManager.m_importFile,
					"", OptionState.ENABLED, false, 20);

		case 2:
			return ViewDescriptor.create(ItemType.BUTTON, "", Messages.get("ENUM_Import"), Boolean.FALSE, "", OptionState.ENABLED,
					false, -1, true, false);
		}
		Log.error("Invalid item requested from SDBMImportScreen", null);
		return null;

	}

	/**
	 * Get the number of items in this Screen.
	 * 
	 * @return the number of items in this Screen.
	 */
	public int itemCount() {
		return 3;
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
	 * Imports into the 0-based slot user_screen_number. An occupied slot is overwritten only at
	 * "menuImport" access level 4.
	 */
	public void importFile(int user_screen_number, File file) throws IOException {

		// the screen number used by UserScreens is one more than the index
		int screen_number = user_screen_number + 1;

		String screen_label = "";

		databaseManager.m_importFile = file;

		if (UserScreens.isEmpty(screen_number) || (SecurityDatabase.showDialogForKey("menuImport") == 4)) {
			try {

				databaseManager.importUserScreen(user_screen_number);
				// Audit, version bump and menu refresh happen only if the slot holds a screen
				// after the import.
				if (!UserScreens.isEmpty(screen_number)) {
					screen_label = UserScreens.getLabel(screen_number);

					// For remote access the screen is written to its export path, then the
					// temporary file is deleted.
					if (Config.remoteEnabled) {
						String export_file = UserScreens.getExportPath(screen_number);

						UserScreens.storeScreen(export_file, screen_number, screen_label, false, true);
						new File(export_file).delete();
					}

					// Add audit entry
					Callback cb = Callback.getInstance();
					if (cb != null) {
						Object[] param = new Object[2];
						param[0] = databaseManager.m_importFile.getName();
						param[1] = Integer.valueOf(screen_number);

						cb.add(MessageFormatter.format(Messages.get("auditTrailImportKey"), param));
					}
					// Mark config as changed and tell config database to change
					SectionDatabaseManager.singleton.incrementConfigVersion(cb);
					SectionDatabaseManager.singleton.signalConfigManager();

					if (cb != null) {
						cb.commit();
						cb.release();
					}

					// update the user screen list and the menu
					if (Config.offline == false) {
						FaceplatePage.refreshRecords();
						MivirioUIClient.dataSource.getMenuManager().rebuildMenus();
					}
				}

			} catch (SecurityMessageException se) {
				MessageDialog.create(owner, se, 4, 4).showModal();
			}
		}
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
		switch (item_index) {
		case 0:
			userScreenNumber = ((IdList) newValue).getSelectedIndex();
			break;

		case 1:
			// No break: choosing a file falls through and runs the import at once.
			databaseManager.m_importFile = (File) newValue;

		case 2:
			boolean locked = false;
			boolean screens_locked = false;

			try {
				screenHost.setFocus(this); // have to set the focus on this screen for the view rebuild to work

				// Any file selected
				if (databaseManager.m_importFile.getName().length() == 0) {
					MessageDialog.create(owner, "errorNoFileName", 4, 4).showModal();
				} else {
					// Offline, no menu lock is needed, so both flags are set true.
					if (Config.offline) {
						locked = true;
						screens_locked = true;
					} else {
						locked = MivirioUIClient.dataSource.getConfigLock().requestLockChecked(0);
						screens_locked = MivirioUIClient.dataSource.getFaceplateLock().requestLockType2Bridge(0);
					}
					// Non-short-circuit &, but both locks were already tried above; the import
					// runs only if both succeeded.
					if (locked & screens_locked) {
						importFile(userScreenNumber, databaseManager.m_importFile);
					}
				}
			} catch (ConfigError c) {
				MessageDialog.create(owner, c, 4, 4).showModal();
			} catch (IOException ioe) {
				MessageDialog.create(owner, ioe, 4, 4).showModal();
			} finally {
				if (Config.offline == false) {
					/* Do not need to unlock if unable to lock */
					if (locked) {
						MivirioUIClient.dataSource.getConfigLock().releaseAll();
					}
					if (screens_locked) {
						MivirioUIClient.dataSource.getFaceplateLock().releaseType2();
					}
				}
			}
			break;

		default:
			Log.error("Invalid item requested from SDBMImportScreen", null);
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
			// With no user screens the screen is hidden; otherwise permission (1, 15) decides, and
			// a permission read failure also hides it.
			if (databaseManager.getNumberOfUserScreens() == 0) {
				return false;
			}

			boolean show = ((Boolean) databaseManager.m_securityDb.getDataValue(1, 15)).booleanValue();

			return show;

		} catch (SecurityException se) {
			Log.error("Error getting import restore access permission", se);
		}
		return false;
	}
}
