package unnamed;

import mivirio.recorder.enum_.ENUM_ProductType;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of the New Default Database Modification Screen.
 */
public class NewDatabaseScreen extends BaseScreen implements ScreenItemHost {

	/** The section database manager. */
	public SectionDatabaseManager databaseManager;

	/** The View Host for the Screen. Required for calling items in the applet. */
	public ViewContext screenHost;

	/** Status of Archive access */
	public MediaStatus mediaStatus = null;

	/**
	 * Name of the chosen descriptor. Static and filled lazily by buildDescriptorList, so it keeps
	 * the last choice until setValue item 0 changes it.
	 */
	public static String descriptorName = null;

	/** Which parts of the database are reset to their defaults. */
	public static boolean useSecurity = Config.hydraPlatform ? false : true;

	/**
	 * Screens, security and network default to off on the Hydra platform; config is on everywhere.
	 */
	public static boolean useScreens = Config.hydraPlatform ? false : true;

	public static boolean useConfig = true;

	public static boolean useNetwork = Config.hydraPlatform ? false : true;

	/** Whether a new SFTP key pair is generated. */
	public static boolean useSFTPKeyPair = false;

	/**
	 * Constructor.
	 */
	public NewDatabaseScreen(SectionDatabaseManager dbm) {
		super("menuNew", dbm.m_securityDb);
		databaseManager = dbm;
	}

	/**
	 * Called when the screen is activated.
	 */
	public void onEnter() {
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
	 *                Required if setValue throws SecurityMessageException.
	 */
	public void addViews(ViewContext vi, Container target) throws SecurityMessageException {
		// Grid rows start at 1 and grow by one per item, so item index i lands on row i + 1.
		int target_grid_altitude = 1;

		screenHost = vi;

		// set the file error check filters
		FileChooser fc = FileChooserFactory.create(false);
		fc.setDefaultExtension(".uhz");
		fc.setFilterList(SectionDatabaseManager.SAVE_FILE_FILTER_LIST);
		fc.setFilterIndex(0);

		// Item indices 0..7 must match the cases in getViewDescriptor and setValue; itemCount
		// returns 8 to cover them all.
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
	 * Build the target Database descriptor list
	 * 
	 * @return idlist of descriptors
	 */
	private IdList buildDescriptorList() {
		// One list entry per descriptor name, in the order the config database returns them.
		Vector database_names = databaseManager.m_configDb.getDescriptorNames();
		Vector ids = new Vector();

		for (Enumeration names = database_names.elements(); names.hasMoreElements();) {
			ids.addElement(IdListEntry.create((String) names.nextElement()));
		}
		IdList target = new IdList(ids);
		// First use only: prefer the current descriptor, else fall back to whatever the new list
		// has selected by default.
		if (descriptorName == null) {
			SecurityDatabaseBase desc = databaseManager.m_configDb.getCurrentDescriptor();
			if (desc != null) {
				descriptorName = desc.getName();
			} else {
				descriptorName = target.getSelected().getName();
			}
		}
		target.select(descriptorName);
		return target;
	}

	/**
	 * Get A View Descriptor for one of this screens items.
	 * 
	 * @param view_item
	 *            The index of the item that the ViewDescriptor is required for.
	 * @return The ViewDescriptor for the requested item.
	 */
	public ViewDescriptor getViewDescriptor(int view_item) {
		IdList target_databases;
		OptionState non_hydra_state = OptionState.ENABLED;
		boolean use_scb = false;

		// The SFTP key pair option is offered only on Hydra, when the value at (21, 145) is
		// positive and SFTP is enabled. A SecurityException leaves it hidden.
		if (Config.hydraPlatform) {
			try {
				int security = ((Integer) databaseManager.getConfigDb().getDataValue(21, 145)).intValue();
				use_scb = security > 0 && databaseManager.getSftpEnabled();
			} catch (SecurityException se) {
			}
		}

		// Outside the config tool with the enabled flag set, security is forced off and its
		// checkbox disabled. This also overwrites the static choice each time a descriptor is
		// built.
		if (!databaseManager.m_configToolOperation && SecurityDatabase.isEnabledFlag()) {
			useSecurity = false;
			non_hydra_state = OptionState.DISABLED;
		}

		switch (view_item) {
		case 0:
			target_databases = buildDescriptorList();
			String title = Messages.get("paramProductType");
			boolean multi_select = false;

			// With only one descriptor there is nothing to choose, so the list is hidden.
			OptionState state = (target_databases.size() == 1) ? OptionState.HIDDEN : OptionState.ENABLED;

			ViewDescriptor desc = ViewDescriptor.create(ItemType.LIST, "", title, target_databases, "", state,
					multi_select, target_databases.getMaxLength());
			return desc;

		case 1:
			// Config reset needs a current config descriptor; without one the box is disabled.
			return ViewDescriptor.create(ItemType.CHECKBOX, "", Messages.get("paramUseConfig"),
					(useConfig ? Boolean.TRUE : Boolean.FALSE), "",
					databaseManager.m_configDb.getCurrentDescriptor() == null ? OptionState.DISABLED
							: OptionState.ENABLED, false, 1);

		case 2:
			return ViewDescriptor.create(ItemType.CHECKBOX, "", Messages.get("paramUseSecurity"),
					(useSecurity ? Boolean.TRUE : Boolean.FALSE), "", non_hydra_state, false, 1);

		case 3:
			return ViewDescriptor.create(ItemType.CHECKBOX, "", Messages.get("paramUseNetwork"),
					(useNetwork ? Boolean.TRUE : Boolean.FALSE), "", databaseManager.m_networkDb.getCurrentDescriptor() == null ? OptionState.DISABLED : OptionState.ENABLED, false, 1);

		case 4:
			return ViewDescriptor.create(ItemType.CHECKBOX, "", Messages.get("paramUseScreens"),
					(useScreens ? Boolean.TRUE : Boolean.FALSE), "", OptionState.ENABLED, false, 1);
		case 5:
			return ViewDescriptor.create(ItemType.CHECKBOX, "", Messages.get("paramUseSFTPKeyPair"),
					(useSFTPKeyPair ? Boolean.TRUE : Boolean.FALSE), "",
					use_scb ? OptionState.ENABLED : OptionState.HIDDEN, false, 1);

		case 6:
			// Overwrite is confirmed at save time in setValue, not by the file item.
			boolean check_exist = false;
			OptionState file_state = OptionState.ENABLED;

			// The save file is shown only in the config tool, since only that path writes a file.
			if (!databaseManager.m_configToolOperation) {
				file_state = OptionState.HIDDEN;
			}

			return ViewDescriptor.create(ItemType.SAVE_FILE, "", Messages.get("paramFileName"), databaseManager.m_saveFile, "", file_state,
					check_exist, 20);

		case 7:
			return ViewDescriptor.create(ItemType.BUTTON, "", Messages.get("ENUM_Default"), Boolean.FALSE, "",
					OptionState.ENABLED, false, -1, true,
					false);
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
		return 8;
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
		// Each case stores one item's value; the button (item 7) runs the reset using the stored
		// values.
		switch (item_index) {
		case 0:
			descriptorName = ((IdList) newValue).getSelected().getName();
			break;
		case 1:
			useConfig = (Boolean) newValue;
			break;
		case 2:
			useSecurity = (Boolean) newValue;
			break;
		case 3:
			useNetwork = (Boolean) newValue;
			break;

		case 4:
			useScreens = (Boolean) newValue;
			break;
		case 5:
			useSFTPKeyPair = (Boolean) newValue;
			break;

		case 6:
			// No break: choosing a file falls through and runs the same action as pressing the
			// button.
			databaseManager.m_saveFile = (File) newValue;

		case 7: {
			boolean continue_operation = true;

			// For configuration tool operation, set db file to new config type.
			if (databaseManager.m_configToolOperation) {
				IdList target_databases = ENUM_ProductType.getList();
				target_databases.select(descriptorName);

				// Index of the descriptor within the product type list; all save-as fields are
				// written together before the reset runs.
				SectionDatabaseManager.m_saveAsIndex = target_databases.getSelectedIndex();
				SectionDatabaseManager.m_saveAsDatabaseDescriptorName = descriptorName;
				SectionDatabaseManager.m_saveAsHydra = false;

				// Product indices 34, 35, 38, 39 and 40 are not saved as Hydra.
				if ((SectionDatabaseManager.m_saveAsIndex != 34) && (SectionDatabaseManager.m_saveAsIndex != 40)
						&& (SectionDatabaseManager.m_saveAsIndex != 35)
						&& (SectionDatabaseManager.m_saveAsIndex != 39)
						&& (SectionDatabaseManager.m_saveAsIndex != 38)) {
					SectionDatabaseManager.m_saveAsHydra = true;
				}

			} else {
				// The media status component is looked up once and cached in the field.
				if (mediaStatus == null) {
					mediaStatus = (MediaStatus) MivirioUIClient.dataSource.open("MediaStatus", 1000, "");
				}
				// Is there an active media operation?
				if (mediaStatus.isArchiveActive() || mediaStatus.isCopyActive()) {
					MessageDialog.create(owner, "archiveActiveOperationCancelled", 4, 4).show();
					/* Don't even execute the default command */
					continue_operation = false;
				}
			}

			if (continue_operation) {
				// display save only if option is checked
				int something_selected = 0;
				StringBuffer save_question = new StringBuffer();

				// set the default message
				save_question.append(Messages.get("newDefaultWarning"));
				save_question.append("\n");

				if (useConfig == true) {
					save_question.append(Messages.get("paramUseConfig"));
					save_question.append("\n");
					something_selected = 1;
				}
				if (useSecurity == true) {
					save_question.append(Messages.get("paramUseSecurity"));
					save_question.append("\n");
					something_selected = 1;
				}
				if (useNetwork == true) {
					save_question.append(Messages.get("paramUseNetwork"));
					save_question.append("\n");
					something_selected = 1;
				}
				if (useScreens == true) {
					save_question.append(Messages.get("paramUseScreens"));
					save_question.append("\n");
					something_selected = 1;
				}
				if (useSFTPKeyPair == true) {
					save_question.append(Messages.get("paramUseSFTPKeyPair"));
					save_question.append("\n");
					something_selected = 1;
				}

				// The confirmation lists each part that will be reset, one per line, below the
				// warning text.
				MessageDialog confirm_dialog = MessageDialog.create(Messages.get("CS_ConfirmAreYouSure"), save_question, 1028,
						1024);

				// Only operate if something was selected and yes was selected
				if (something_selected != 0 && (confirm_dialog.showModal() == 4)) {

					try {
						screenHost.setFocus(this); // have to set the focus on this screen for the view rebuild to work

						// Any file selected
						if (databaseManager.m_configToolOperation && databaseManager.m_saveFile.getName().length() == 0) {
							MessageDialog.create(owner, "errorNoFileName", 4, 4).showModal();
						}
						// Already Exists and overwrite declined
						else if (databaseManager.m_saveFile.exists()
								&& databaseManager.m_configToolOperation
								&& MessageDialog.create("title_overwrite", "confirm_overwrite",
										databaseManager.m_saveFile.getName(), 3, 2).showModal() == 2) {
						}
						// Valid file selected
						else {
							// The reset runs only when the signature prompt for "menuNew" is passed
							// (result 4); otherwise the confirmed action does nothing further.
							if (SecurityDatabase.showDialogForKey("menuNew") == 4) {
								// Remote access is suspended before locking so remote clients do
								// not change data during the reset.
								if (Config.remoteEnabled && (MivirioUIClient.remoteClient != null)) {
									MivirioUIClient.remoteClient.suspend();
								}
								// Data is reset only if every section is locked;
								// announceAllChanged then tells listeners everything changed.
								if (MivirioUIClient.dbManager.lockAllWithInstrumentLockConfigCheck()) {
									databaseManager.defaultData(useConfig, useSecurity, useNetwork, useScreens, useSFTPKeyPair,
											descriptorName);

									MivirioUIClient.dbManager.announceAllChanged();
									// Add audit entry
									Callback cb = Callback.getInstance();
									if (cb != null) {
										String default_key = Messages.get("auditTrailDefaultKey");
										String key_pair_key = Messages.get("auditTrailGenerateKey");
										Object[] param = new Object[1];

										if (useConfig) {
											param[0] = Messages.get("paramUseConfig");
											cb.add(MessageFormatter.format(default_key, param));
										}
										if (useSecurity) {
											param[0] = Messages.get("paramUseSecurity");
											cb.add(MessageFormatter.format(default_key, param));
										}
										if (useNetwork) {
											param[0] = Messages.get("paramUseNetwork");
											cb.add(MessageFormatter.format(default_key, param));
										}
										if (useScreens) {
											param[0] = Messages.get("paramUseScreens");
											cb.add(MessageFormatter.format(default_key, param));
										}
										if (useSFTPKeyPair) {
											param[0] = Messages.get("paramUseSFTPKeyPair");
											cb.add(MessageFormatter.format(key_pair_key, param));
										}

										cb.commit();
										cb.release();
									}
								}

								// The rebuild relies on the focus set above; screenHost is null
								// after removeViews.
								if (screenHost != null) {
									screenHost.rebuild();
								}
							}
						}
					} catch (SecurityMessageException e) {
						MessageDialog.create(owner, e, 4, 4).showModal();
					} catch (ConfigError e) {
						MessageDialog.create(owner, e, 4, 4).showModal();
					} catch (IOException e) {
						MessageDialog.create(owner, e, 4, 4).showModal();
					} finally {

						// Runs on every exit from the try, including after a failed lock.
						MivirioUIClient.dbManager.unlockAll();

					}
				}
			}

		}
			break;

		default:
			Log.error("Invalid item requested from SDBMNewScreen", null);
			break;
		}
	}

	/**
	 * Return the visible state of the screen. This method must return true if any items of the screen should be
	 * displayed.
	 * 
	 * @return True if any item of the screen should be displayed.
	 */
	public boolean visible() {

		try {
			// Allow Access if no config database is open in the configuration tool
			if (databaseManager.m_configToolOperation && databaseManager.m_configDb.getCurrentDescriptor() == null) {
				return true;
			}
			// Check Permissions
			else {
				boolean show = ((Boolean) databaseManager.m_securityDb.getDataValue(1, 15)).booleanValue();
				return show;
			}

		} catch (SecurityException se) {
			// A permission read failure hides the screen.
			Log.error("Error getting Full config access permission", se);
		}
		return false;
	}

}
