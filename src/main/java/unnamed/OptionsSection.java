/*
 * Holds the recorder's Options section as a fixed array of option items, one per entry in
 * optionNames, each with installed, selected and default values. The constructor or load fills
 * them, from a value document or from "#" rows, and write saves them back as the same "#" rows.
 * getItem builds the panel's list items, and applyChange and setOptionValue record the user's
 * choices. Accepting runs refresh, which applies the choices and trims the virtual channel options
 * to their pool, and then the descriptor's autoconfigure. Trial mode is switched on and off by
 * writing, renaming and deleting files under the config sdb directory; the static autoConfiguring
 * flag stops refresh from reloading the panel while trial mode is being turned off.
 */
package unnamed;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class OptionsSection extends Section
{
	/**
	 * One item per optionNames entry, at the same index; every lookup by name goes through
	 * findOption, which maps a name to this array by that shared index.
	 */
	public OptionItem options[];

	/**
	 * Each of these is non-null only while its key is shown on the panel; updateState and
	 * applyChange compare that with needsAutoconfigure and hasTrialOption to decide whether the
	 * keys must be rebuilt.
	 */
	public KeyButton autoconfigureKey = null, trialSetOptionsKey = null;

	// The instrument's upgrade keys, by UpgradeSettingsDialog mode: 0 from an upgrade server,
	// 1 from a medium
	public static final String upgradeKeyNames[] = { "UpgradeNetworkKey", "UpgradeMediaKey" };

	/**
	 * Filled only on an instrument by addOptionKeys, with one key per upgradeKeyNames entry, and
	 * set back to null by removeOptionKeys.
	 */
	public KeyButton upgradeKeys[] = null;

	/**
	 * The constructor sets this to the info database, not the section's own database; getItem
	 * reads a flag from it to decide whether trial entries may be enabled.
	 */
	public SectionDatabase database;

	public static final String sectionVersion = Integer.toString(1);

	/**
	 * Set by load for any row it cannot match and never cleared, so once true it stays true for
	 * every later load on this instance.
	 */
	public boolean hasUnrecognised = false;

	public boolean modified = false;

	// Option names; an option's id is its index in this list.
	public static final String optionNames[] = { "TE", // 0
			"TR", // 1
			"CH", // 2
			"FC", // 3
			"VIRTUAL_CHANNELS", // 4
			"MATHS", // 5
			"TOTALISERS", // 6
			"COUNTERS", // 7
			"TIMERS", // 8
			"GR", // 9
			"EV", // 10
			"EVENT_BUTTONS", // 11
			"AC", // 12
			"JS", // 13
			"BATCH", // 14
			"SECURITY_MANAGER", // 15
			"CIRCULAR_TREND", // 16
			"SERIAL_COMMS", // 17
			"ADAPTIVE_RECORDING", // 18
			"LOG_SCALES", // 19
			"ARCHIVE_CSV", // 20
			"AUDITOR_PACK", // 21
			"USER_SCREENS_LEVEL", // 22
			"REMOTE_VIEWER_LEVEL", // 23
			"REMOTE_VIEWERS", // 24
			"USER_SCREENS", // 25
			"STOP_ARCHIVE", // 26
			"FTP", // 27
			"WEB_SERVER", // 28
			"MESSAGES", // 29
			"EMAIL", // 30
			"REPORT", // 31
			"VERSION1_5FEATURE", // 32
			"VERSION1_7FEATURE", // 33
			"VERSION2_1FEATURE", // 34
			"VERSION2_3FEATURE", // 35
			"VERSION3_0FEATURE", // 36
			"VERSION3_1FEATURE", // 37
			"VERSION3_3FEATURE", // 38
			"VERSION3_4FEATURE", // 39
			"VERSION3_4_3FEATURE", // 40
			"VERSION4_0FEATURE", // 41
			"VERSION4_1FEATURE", // 42
			"VERSION4_1_1FEATURE", // 43
			"VERSION4_2FEATURE", // 44
			"VERSION4_3FEATURE", // 45
			"VERSION4_5FEATURE", // 46
			"VERSION5_1FEATURE", // 47
			"VERSION5_2FEATURE", // 48
			"VERSION5_3FEATURE", // 49
			"VERSION5_4FEATURE", // 50
			"VERSION5_5FEATURE", // 51
			"VERSION5_6FEATURE", // 52
			"VERSION5_7FEATURE", // 53
			"VERSION5_8FEATURE", // 54
			"VERSION5_10FEATURE", // 55
			"VERSION5_12FEATURE", // 56
			"VERSION5_13FEATURE", // 57
			"USERLINS", // 58
			"AB_SWITCHING", // 59
			"MODBUS", // 60
			"MCDEVICE", // 61
			"USER_PERMISSIONS", // 62
			"OUTPUT_CHANNELS", // 63
			"DEMAND_WRITES", // 64
			"JOBS_PACK", // 65
			"SIMULATION", // 66
			"PORTABLE", // 67
			"AERODAQ", // 68
			"SIX_CHAN_ECODAQ", // 69
			"ETHERNET_IP", // 70
			"TUS", // 71
			"RB", // 72
			"R1", // 73
			"R2", // 74
			"R3", // 75
			"R4", // 76
			"R5", // 77
			"R6", // 78
			"R7", // 79
			"R8", // 80
			"R9", // 81
			"R10", // 82
			"R11", // 83
			"R12", // 84
			"R13", // 85
			"R14", // 86
			"R15", // 87
			"R16", // 88
			"EVENT_IP_BOARDS", // 89
			"ANALOG_OP_BOARDS", // 90
	};

	/**
	 * Opened at most once, on the first getItem call made after values were supplied; its listener
	 * keeps trialMinutes current for the trial timer text.
	 */
	public AreaStatusHandle areaStatus;

	public AreaStatusListener statusListener;

	public int trialMinutes;

	/**
	 * Stays true only when the constructor got no value document; getItem then uses a separate and
	 * simpler set of state rules.
	 */
	public boolean isDefault = true;

	/**
	 * All of these paths are built once, when the class loads, from the working.configdir system
	 * property, so changing the property later has no effect on them.
	 */
	public static final String trialTimestampFile = System.getProperty("working.configdir")
			+ "/sdb/trial_timestamp.txt";

	public static final String trialExpiredFile = System.getProperty("working.configdir")
			+ "/sdb/trial_expired.txt";

	public static final String trialModeFile = System.getProperty("working.configdir")
			+ "/sdb/trialmode.txt";

	public static final String nOptionsFile = System.getProperty("working.configdir")
			+ "/sdb/noptions.bin";

	public static final String optionsFile = System.getProperty("working.configdir")
			+ "/sdb/options.bin";

	public static final String tOptionsFile = System.getProperty("working.configdir")
			+ "/sdb/toptions.bin";

	public static final String ntOptionsFile = System.getProperty("working.configdir")
			+ "/sdb/ntoptions.bin";

	public static final String preTrialOptionsFile = System.getProperty("working.configdir")
			+ "/sdb/preTrialOptions.bak";

	public OptionsSection(final SectionDatabase db,
			final SectionDatabase infoDb, Vector defaultOptions,
			final Vector document)
	{
		this(db, infoDb, defaultOptions, document, false, 0, 0, 0);
	}

	/**
	 * The previous counts are used only when usePreviousCounts is set, and then only for the
	 * MATHS, TOTALISERS and COUNTERS rows when those are virtual channel options.
	 */
	public OptionsSection(final SectionDatabase db,
			final SectionDatabase infoDb, Vector defaultOptions,
			final Vector document, boolean usePreviousCounts,
			int prevMathsCount, int prevTotalisersCount, int prevCountersCount)
	{
		super(db, infoDb, "Options", sectionVersion);
		database = infoDb;
		options = new OptionItem[optionNames.length];

		boolean valuesAreDefaults = (document == null);

		// Create all possible options objects.
		// makes sure they all exist.

		for (int n = 0; n < options.length; n++)
		{
			// Every option is created before any definition or value is applied, so findOption can
			// never return an item that has not been built yet.
			options[n] = new OptionItem(this, optionNames[n],
					valuesAreDefaults);
		}

		// Run though list of valid options for this
		// instrument and initialise them.

		Enumeration enu = defaultOptions.elements();

		while (enu.hasMoreElements())
		{
			final Vector items = (Vector)enu.nextElement();
			final OptionItem oi = findOption(items.firstElement()
					.toString());
			if (oi != null)
			{
				oi.setDefinition(items);
			}
		}

		if (document != null)
		{
			isDefault = false;

			// Set up the values in any supplied database.

			Enumeration enu2 = document.elements();
			while (enu2.hasMoreElements())
			{
				final Vector line = (Vector)enu2.nextElement();

				OptionItem oi = findOption(line.firstElement()
						.toString());

				if (oi != null)
				{
					// For a virtual channel option, usePreviousCounts makes the supplied count
					// replace the document's value; any other virtual channel name gets 0.
					if (oi.isVirtualChannelOption() && usePreviousCounts)
					{
						int value = 0;
						if (oi.getName().equals("MATHS"))
							value = prevMathsCount;
						else if (oi.getName().equals("TOTALISERS"))
							value = prevTotalisersCount;
						else if (oi.getName().equals("COUNTERS"))
							value = prevCountersCount;

						oi.setSelected(value, usePreviousCounts);
					}
					else if (oi.isTrialOption())
					{
						// A trial option's value is not taken from the document but from whether
						// the trial mode file exists, so the row's own value is ignored.
						updateTrialModeOptions();
					}
					else
					{
						// Element 1 of a value row holds the number as a StringBuffer; the cast
						// fails if the row holds any other type.
						oi.setSelected(NumberParser
								.parse((StringBuffer)line
										.elementAt(1)),
								usePreviousCounts);
					}
				}
			}

			// Reset because a value document means a fresh configuration; the real remaining time
			// arrives later through the area status listener.
			trialMinutes = 0;
		}

		identifyAuditor();
		identifySecurityManager();
	}

	public void validate() throws SecurityException
	{
		// Any option with an unapplied change blocks validation; validated is set only after all
		// 91 options have been checked.
		for (int n = 0; n < options.length; n++)
			if (options[n].isModified())
				throw new SecurityException(5);

		validated = true;
	}

	public void actionPerformed(final ActionEvent e)
	{
		final String name = ((Component)e.getSource()).getName();

		if (name.equals("AutoconfigureKey"))
		{
			try
			{
				// The checks run in this order: channel pool, then the signature prompt, then the
				// config lock. The finally block runs unlockTheConfig on every exit from the try,
				// including these early returns.
				if (!checkChannelLimits())
				{
					return;
				}

				// Autoconfigure goes ahead only when the SignAutoconfigure signature prompt is
				// passed (result 4).
				if (SecurityDatabase.showDialogForKey("SignAutoconfigure") != 4)
				{
					return;
				}

				if (MivirioUIClient.dbManager.lockTheConfig(0))
				{
					((ConfigHolder)this).panel.startChange(this);

					final Callback callback = Callback
							.getInstance();
					if (callback != null)
					{
						// The summary is written before refresh applies the choices, so it lists
						// the options that are modified or pending at this point.
						writeSummary(callback);
					}

					refresh();

					final ConfigDescriptor cd = (ConfigDescriptor)getConfigDb()
							.getCurrentDescriptor();
					// Runs only after refresh has applied the options and trimmed the virtual
					// channel counts, so the descriptor autoconfigures from the final values.
					cd.autoconfigure(callback);
					((ConfigHolder)this).panel
							.endChange();

					MivirioUIClient.dbManager.announceConfigChanged();

					return;
				}
			}
			catch (SecurityMessageException e2)
			{
				final MessageDialog md = MessageDialog
						.create(getConfigDb()
								.keyName(), e2,
								4,
								4);
				md.showModal();
				return;
			}
			catch (final ConfigError e2)
			{
				final MessageDialog md = MessageDialog
						.create(getConfigDb()
								.keyName(), e2,
								4,
								4);
				md.showModal();
				return;
			}
			catch (final IOException e3)
			{
				final MessageDialog md = MessageDialog
						.create(getConfigDb()
								.keyName(), e3,
								4,
								4);
				md.showModal();
				return;
			}
			finally
			{
				MivirioUIClient.dbManager.unlockTheConfig();
			}
		}
		else if (name.equals("trialSetOptionsKey"))
			toggleTrialMode();
		else if (name.equals(upgradeKeyNames[0]) || name.equals(upgradeKeyNames[1]))
		{
			// The dialog releases the config lock when it closes
			if (MivirioUIClient.dbManager.lockTheConfig(0))
				new UpgradeSettingsDialog(MivirioUIClient.dataSource, MivirioUIClient.pageManager.window,
						name.equals(upgradeKeyNames[0]) ? 0 : 1).open();
		}
		else
			super.actionPerformed(e);
	}

	public void addViews(ViewContext context, Container container)
			throws SecurityException
	{
		ConfigDescriptor cd = (ConfigDescriptor)getConfigDb()
				.getCurrentDescriptor();
		// The descriptor is reset before the panel views are built, so each opening of the views
		// starts from a freshly reset descriptor.
		cd.reset();
		super.addViews(context, container);
	}

	public void refresh() throws SecurityException
	{
		for (int n = 0; n < options.length; n++)
		{
			// Applies each item's selection first; applyChannelLimits then works on the applied
			// values, which is why it comes after this loop.
			options[n].apply();
		}
		applyChannelLimits();
		final File lockFile = MivirioUIClient.fileAccess
				.resolveFile(SectionDatabaseManager.VC_LOCK);
		if (lockFile.exists())
		{
			// The virtual channel lock file is removed once the options are applied, so getItem
			// stops locking the virtual channel entries on its account.
			lockFile.delete();
		}
		identifyAuditor();
		identifySecurityManager();
		// Skipped while disableTrialMode is running, because toggleTrialMode reloads the panel and
		// refreshes its keys itself once that has finished.
		if (!autoConfiguring)
		{
			((ConfigHolder)this).panel.reload();
			((ConfigHolder)this).panel.refreshKeys();
		}
	}

	@Override
	public void addOptionKeys(Container container)
	{
		super.addOptionKeys(container);

		// At most one of the two keys is shown, and the trial key wins when both would apply.
		if (hasTrialOption())
		{
			trialSetOptionsKey = new KeyButton(
					Messages.get("trialSetOptionsKey"));
			trialSetOptionsKey.setName("trialSetOptionsKey");
			trialSetOptionsKey.addMenuListener(this);
			container.add(trialSetOptionsKey);
		}
		else if (needsAutoconfigure())
		{
			autoconfigureKey = new KeyButton(Messages
					.get("AutoconfigureKey"));
			autoconfigureKey.setName("AutoconfigureKey");
			autoconfigureKey.addMenuListener(this);
			container.add(autoconfigureKey);
		}

		if (Config.isInstrument)
		{
			upgradeKeys = new KeyButton[upgradeKeyNames.length];
			for (int mode = 0; mode < upgradeKeys.length; mode++)
			{
				upgradeKeys[mode] = new KeyButton(Messages.get(upgradeKeyNames[mode]));
				upgradeKeys[mode].setName(upgradeKeyNames[mode]);
				upgradeKeys[mode].addMenuListener(this);
				container.add(upgradeKeys[mode]);
			}
		}
	}

	public boolean load(Vector data)
	{
		// load the options and compute offsets
		Enumeration enu;
		final Object value = null;

		// remove the [OPTIONS] header
		data.removeElementAt(0);

		enu = data.elements();

		for (int n = 0; n < options.length; n++)
		{
			// Every option first goes back to not installed, so any option with no row in the data
			// stays at 0.
			options[n].setInstalled(0);
		}

		String optionString;

		while (enu.hasMoreElements())
		{
			// Valid option lines start with a '#'
			final Vector line = (Vector)enu.nextElement();
			optionString = line.firstElement().toString();

			// A valid row is "#", name, installed value and an optional selected value. Rows with
			// an unknown name, or that do not start with "#", set hasUnrecognised instead.
			if (optionString.equals("#"))
			{
				final OptionItem oi = findOption(line.elementAt(1)
						.toString());
				if (oi != null)
				{
					oi.setInstalled(NumberParser
							.parse((StringBuffer)line
									.elementAt(2)));
					if (line.size() > 3)
						oi.setSelected(NumberParser.parse((StringBuffer)line.elementAt(3)), false);
				}
				else
				{
					hasUnrecognised = true;
				}
			}
			else
			{
				hasUnrecognised = true;
			}
		}

		// On remote access, a USER_SCREENS_LEVEL of 0 becomes installed and selected 1 whenever
		// USER_SCREENS has a non-zero selection.
		if (Config.remote)
		{
			final OptionItem uscreens = findOption("USER_SCREENS_LEVEL");
			if ((uscreens != null) && (uscreens.getSelected() == 0))
			{
				// force to value of USER_SCREENS
				final OptionItem userScreens = findOption("USER_SCREENS");
				if ((userScreens != null) && (userScreens.getSelected() > 0))
				{
					final OptionItem level = findOption("USER_SCREENS_LEVEL");
					level.setInstalled(1);
					level.setSelected(1, false);
				}
			}
		}

		applyChannelLimits();

		// The trial option is set from the trial mode file after the rows are read, so any value
		// in its row is overwritten.
		updateTrialModeOptions();

		// With a change still pending, the user is told to autoconfigure and the virtual channel
		// lock file is kept; otherwise the lock file is deleted.
		if (needsAutoconfigure())
		{
			final MessageDialog md = MessageDialog
					.create("AutoconfigureKey",
							"AutoconfigureRequiredKey",
							4,
							4);

			md.display();
		}
		else
		{
			File f = MivirioUIClient.fileAccess
					.resolveFile(SectionDatabaseManager.VC_LOCK);
			if (f.exists())
			{
				f.delete();
			}
		}

		if (hasUnrecognised)
		{
			System.out.println("OptionsSection unrecognised");
		}

		identifyAuditor();
		identifySecurityManager();

		return hasUnrecognised;
	}

	public boolean needsAutoconfigure()
	{
		for (int n = 0; n < options.length; n++)
		{
			if (options[n].isPending())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first pending option that is either the trial option, or a trial feature while
	 * trial mode is on, decides the result through its isModified; any later options are not
	 * looked at.
	 */
	public boolean hasTrialOption()
	{
		for (int n = 0; n < options.length; n++)
		{
			if (options[n].isPending())
			{
				if ((options[n].isTrialFeature() && isTrialEnabled())
						|| options[n].isTrialOption())
				{
					return options[n].isModified();
				}
			}
		}
		return false;
	}

	private OptionItem findOption(final String name)
	{
		int i;

		for (i = 0; i < optionNames.length; i++)
		{
			if (optionNames[i].equals(name))
			{
				return options[i];
			}
		}

		return null;
	}

	public ListItem getItem(final int id)
	{
		ListItem item = null;
		// id must be between 0 and 90; the caller gets an array index error for anything outside
		// that range.
		final OptionItem option = options[id];
		final String currentlyText = Messages.get("currentlyKey");

		// Figure out our state
		final Object params[] =
		{ option.getInstalledText() };
		option.check();
		OptionState state;
		String strText = null;

		// Now check for some particular cases
		if (option.requiresKey())
		{
			// Default sections use a simpler rule: an edited value that lies within the option's
			// min and max range, or any trial entry, is disabled, and everything else is enabled.
			if (isDefault)
			{
				state = OptionState.ENABLED;

				if (option.edited && (option.value >= option.minValue)
						&& (option.value <= option.maxValue))
				{
					state = OptionState.DISABLED;
				}
				if (option.isTrialTimer() || option.isTrialOption())
				{
					state = OptionState.DISABLED;
				}
			}
			else
			{
				boolean isScreenCaptureEnable = false;

				if (!Config.remote)
				{
					try
					{
						// Read from the info database, not the section database; a
						// SecurityException counts as false, so trial entries then stay locked.
						isScreenCaptureEnable = (Boolean)database
								.getDataValue(1, 22);
					}
					catch (final SecurityException se)
					{
						isScreenCaptureEnable = false;
					}

				}

				// Virtual channel entries are locked while the lock file exists and a change is
				// still pending, and also while the trial option or a trial feature has an
				// unapplied change.
				if (option.isVirtualChannelOption())
				{
					state = OptionState.ENABLED;

					final File f = MivirioUIClient.fileAccess
							.resolveFile(SectionDatabaseManager.VC_LOCK);
					if (f.exists())
					{
						if (needsAutoconfigure())
							state = OptionState.LOCKED;
						else
							state = OptionState.ENABLED;
					}

					if (isOptionActive())
						state = OptionState.LOCKED;
				}
				else if (option.isTrialFeature() && (option.value < option.trialValue)
						&& isTrialEnabled()
						&& matchesState()
						&& isScreenCaptureEnable)
				{
					state = OptionState.ENABLED;
				}
				else if (option.isTrialOption() && !isTrialExpired()
						&& !Config.demoBuild
						&& isScreenCaptureEnable)
				{
					File f = MivirioUIClient.fileAccess
							.resolveFile(System.getProperty("working.configdir")
									+ "/sdb/salesdemo.txt");
					// Even when the trial has not expired, the presence of the salesdemo.txt file
					// keeps the trial option locked.
					if (f.exists())
					{
						state = OptionState.LOCKED;
					}
					else
						state = OptionState.ENABLED;
				}
				else
				{
					state = OptionState.LOCKED;
				}

				// An edited option that is no longer pending is disabled, whatever any earlier
				// branch chose.
				if (option.edited && (!option.isPending()))
				{
					state = OptionState.DISABLED;
				}

				ConfigDescriptor cd = (ConfigDescriptor)getConfigDb()
						.getCurrentDescriptor();

				// Trial entries are always disabled on remote access or when the instrument type
				// is 40.
				if ((Config.remote || (cd.getInstrumentType() == 40))
						&& (option.isTrialTimer() || option.isTrialOption()))
				{
					state = OptionState.DISABLED;
				}

			}
		}
		else
		{
			state = option.isPending() ? OptionState.LOCKED
					: OptionState.DISABLED;
		}

		// Entries beyond the selected RB count are disabled
		final int ch = ((Integer)getOptionValue(72)).intValue();

		if ((id >= 73) && (id <= 88))
		{
			if ((id - 73) >= ch)
			{
				state = OptionState.DISABLED;
			}
		}

		// USER_SCREENS (id 25) can never be edited here; applyChange only changes it through
		// USER_SCREENS_LEVEL on a control station.
		if (id == 25)
		{
			state = OptionState.DISABLED;
		}

		IdList indexes = null;
		if (Config.remote || Config.controlStation)
		{
			ConfigDescriptor cd = (ConfigDescriptor)MivirioUIClient.dbManager
					.getConfigDb().getCurrentDescriptor();

			// Remote and control station views keep every choice available, except that choice 1
			// of USER_SCREENS_LEVEL is turned off when the descriptor is limited.
			indexes = option.getChoices();
			if ((id == 22) && (cd.isLimited()))
				indexes.get(1).setEnabled(false);
		}
		else
		{
			// apply restrictions to some of the options
			indexes = applyRestrictions(id, option.getChoices());
		}

		// The subscription is made lazily on the first call after values were supplied, and it is
		// never made for a default section.
		if (!isDefault && (areaStatus == null))
		{
			areaStatus = (AreaStatusHandle)MivirioUIClient.dataSource
					.open("AreaStatus",
							1000,
							"");

			statusListener = new AreaStatusListener()
			{
				public void onStatusChange(int minutes)
				{
					trialMinutes = minutes;
				}
			};

			areaStatus.subscribe(statusListener, this);
		}

		// The trial timer is a text item that shows the remaining time; every other option is a
		// list item that adds the "currently" note when its selected value differs from its
		// installed value.
		if (option.isTrialTimer())
		{
			strText = getRemainingTrialText(trialMinutes);

			item = ListItem
					.create(this, id, strText, Messages
							.get(optionNames[id]), state,
							ItemType.TEXT, isEnabled(id),
							20);
		}
		else
		{
			item = ListItem.create(this, id, indexes, Messages
					.get(optionNames[id]), state,
					ItemType.LIST, option.isModified(), (option
							.getSelected() != option.getInstalled()) ? MessageFormatter
							.format(currentlyText, params)
									: "", 2);
		}
		return (item);
	}

	@Override
	public Object getValue(final int index) throws SecurityException
	{

		return getOptionValue(index);
	}

	/**
	 * Indexes fall into three bands of 91: 0 to 90 give the selected value, 91 to 181 the default,
	 * and 182 and above the installed value. For example, index 184 gives
	 * options[2].getInstalled(), which is CH.
	 */
	public Object getOptionValue(final int index)
	{
		if (index < 91)
		{
			return new Integer(options[index].getSelected());
		}
		else if (index < (91 + 91))
		{
			return new Integer(options[index - 91].getDefault());
		}
		else
		{
			return new Integer(options[index - (91 + 91)].getInstalled());
		}
	}

	public boolean isEnabled(final int index)
	{
		// Only the selected-value band can be enabled; every index in the default and installed
		// bands returns false.
		if (index < 91)
		{
			return options[index].isModified();
		}
		return false;
	}

	@Override
	public void onAccept(final Callback callback) throws SecurityException
	{
	}

	@Override
	public void writeSummary(final Callback callback) throws SecurityException
	{
		final int count = getSize();
		final StringBuffer text = new StringBuffer();

		text.append(getSectionName()).append(' ');

		// Each line reuses the same buffer, cut back to the "Options " prefix before the next item
		// is appended.
		final int length = text.length();
		for (int n = 0; n < count; n++)
		{
			if (isEnabled(n) || options[n].isPending())
			{
				// getItem can have side effects, such as opening the area status subscription, so
				// writing a summary may open it as well.
				final ListItem item = getItem(n);
				if (item.getState() != OptionState.DISABLED)
				{
					text.setLength(length);
					text.append(item);
					callback.add(text);
				}
			}
		}
	}

	public int getTotalOptions()
	{
		int total = 0;
		// The value indexes use the installed band (182 plus the option index): 184 is CH, and
		// 187, 188 and 189 are MATHS, TOTALISERS and COUNTERS.
		total += ((Integer)getOptionValue(184)).intValue(); // CH

		// installed counts
		total += ((Integer)getOptionValue(187)).intValue(); // MATHS
		total += ((Integer)getOptionValue(188)).intValue(); // TOTALISERS
		total += ((Integer)getOptionValue(189)).intValue(); // COUNTERS

		return total;
	}

	public String getKeyText(final int index)
	{
		return optionNames[index];
	}

	public String keyName()
	{
		return "ENUM_OptionsSection";
	}

	public void updateState()
	{
		int n;

		for (n = 0; n < options.length; n++)
			options[n].refreshState();

		// With a panel shown, its keys are refreshed only when a key's presence no longer matches
		// whether it is needed.
		if (((ConfigHolder)this).panel != null && (((autoconfigureKey != null)
				^ needsAutoconfigure())
				|| ((trialSetOptionsKey != null) ^ hasTrialOption())))
			((ConfigHolder)this).panel.refreshKeys();
	}

	@Override
	public void removeOptionKeys(final Container container)
	{
		// The key fields are set to null here, so updateState and applyChange can tell that the
		// keys are gone.
		super.removeOptionKeys(container);

		if (trialSetOptionsKey != null)
		{
			container.remove(trialSetOptionsKey);
			trialSetOptionsKey = null;
		}

		if (autoconfigureKey != null)
		{
			container.remove(autoconfigureKey);
			autoconfigureKey = null;
		}

		if (upgradeKeys != null)
		{
			for (int mode = 0; mode < upgradeKeys.length; mode++)
				container.remove(upgradeKeys[mode]);
			upgradeKeys = null;
		}

	}

	@Override
	public void applyChange(ListItem item, int index) throws SecurityException
	{
		int i;
		final IdList list = (IdList)item.getValue();
		final int val = list.getSelectedId();
		int n;

		// Changing RB from n to val switches the R entries between those two counts. For example,
		// going from 2 to 5 sets ids 75 to 77 (R3 to R5) to minValue, and going from 5 to 2 sets
		// the same three entries to offValue.
		if (index == 72)
		{
			n = options[index].getSelected();

			for (i = 73 + n; i < (73 + val); i++)
			{
				options[i].select(options[i].minValue);
			}

			for (i = 73 + val; i < (73 + n); i++)
			{
				options[i].select(options[i].offValue);
			}
		}

		if (Config.controlStation && index == 22)
		{
			// Keep USER_SCREENS in step with USER_SCREENS_LEVEL
			switch (val)
			{
			case 0:

				options[25].select(0);
				break;

			case 2:

				options[25].select(24);
				break;

			default:

				options[25].select(6);
				break;
			}
		}

		// Proceed with the normal change
		options[index].select(val);

		if (((autoconfigureKey != null) ^ needsAutoconfigure())
				|| ((trialSetOptionsKey != null) ^ hasTrialOption()))
			((ConfigHolder)this).panel
					.refreshKeys();

		// Clearing TE while it is installed asks for confirmation. An answer of 1 runs
		// toggleTrialMode; any other answer only runs updateState.
		if (index == 0)
		{
			if ((options[0].getInstalled() == 1) && (options[0].getSelected() == 0))
			{
				int answer = MessageDialog
						.create("warning",
								Messages.get("trialDisableDialogWarning"),
								3,
								2)
						.showModal();
				if (answer == 1)
				{
					toggleTrialMode();
				}
				else
				{
					updateState();
				}
			}
		}
	}

	@Override
	public void setOptionValue(Object value, int i)
			throws SecurityException
	{
		options[i].select(((Integer)value).intValue());
	}

	private void identifyAuditor()
	{
		try
		{
			InstalledFeatures.setAuditorLevel(((Integer)getCheckedValue(112)).intValue());
		}
		catch (final SecurityException se)
		{
			Log.error("failed to identify Auditor option", se);
		}
	}

	private void identifySecurityManager()
	{
		try
		{
			InstalledFeatures.setAuditorLevel(((Integer)getCheckedValue(112)).intValue());
			InstalledFeatures.setSecurityManager(((Integer)getCheckedValue(106)).intValue() > 0);
		}
		catch (final SecurityException se)
		{
			Log.error("failed to identify Security Manager option", se);
		}
	}

	public int getSize()
	{
		return 91;
	}

	public void write(final Output output) throws IOException
	{
		// The section is written as "[OPTIONS" followed by the version and "]". Each option then
		// gets one "#" row holding its name, installed value and stored value, which is the format
		// load reads back.
		output.write("[OPTIONS");
		output.write(sectionVersion + "]");
		output.endLine();
		for (int n = 0; n < options.length; n++)
		{
			output.write("#");
			output.write(optionNames[n]);
			output.write(options[n].getInstalled());
			output.write(options[n].getStoredValue());
			output.endLine();
		}
	}

	public static boolean autoConfiguring = false;

	/**
	 * Restores the options saved before trial mode started and autoconfigures from them. The
	 * backup file is deleted afterwards even when the restore fails, because the delete sits after
	 * the finally block.
	 */
	public static void disableTrialMode()
	{
		try
		{
			// Set while the descriptor is reset, reloaded and autoconfigured, so that refresh
			// skips reloading the panel during that time.
			autoConfiguring = true;

			final ConfigDescriptor cd = (ConfigDescriptor)MivirioUIClient.dbManager
					.getConfigDb().getCurrentDescriptor();
			cd.reset();

			cd.load(preTrialOptionsFile);

			cd.autoconfigure((Callback)null);
		}
		catch (final Exception e)
		{
			Log.error("Failed to auto configure disable of trial mode ", e);
		}
		finally
		{
			autoConfiguring = false;
		}
		MivirioUIClient.fileAccess.resolveFile(preTrialOptionsFile)
				.delete();
	}

	private void toggleTrialMode()
	{
		int instrumentType = Integer.parseInt(Messages
				.get("InstrumentTypeCodeKey"));
		File trialFile, optionsData;

		final File preTrialOptions = MivirioUIClient.fileAccess
				.resolveFile(preTrialOptionsFile);
		optionsData = MivirioUIClient.fileAccess
				.resolveFile(System.getProperty("working.configdir")
						+ "/sdb/" + getFileName());

		// With trial mode on, the current choices are packed into three bytes and written to
		// ntOptionsFile. With it off, the trial files are deleted and the pre-trial options are
		// restored.
		if (isTrialEnabled())
		{
			byte[] outdata = new byte[3];
			outdata[0] = 0;
			outdata[1] = 0;
			outdata[2] = 0;

			// Byte 0 holds the instrument type code in bits 0 to 2, VIRTUAL_CHANNELS in bits 3 to
			// 5 and a GR code in bits 6 and 7. For example, type 3, VIRTUAL_CHANNELS 2 and GR 12
			// give 3 + 16 + 64 = 83.
			outdata[0] |= (instrumentType & 0x7);
			outdata[0] |= (options[4].getSelected() & 0x7) << 3;

			int val;

			// GR maps 12 to code 1; 6 and every other value map to 0.
			if (options[9].getSelected() == 6)
			{
				val = 0;
			}
			else if (options[9].getSelected() == 12)
			{
				val = 1;
			}
			else
			{
				val = 0;
			}
			outdata[0] |= (val & 0x3) << 6;

			// Byte 1 holds AUDITOR_PACK in bits 0 and 1, REMOTE_VIEWER_LEVEL in bits 2 and 3, a
			// MCDEVICE code in bits 4 and 5 and USER_SCREENS_LEVEL in bits 6 and 7.
			outdata[1] |= options[21].getSelected() & 0x3;
			outdata[1] |= (options[23].getSelected() & 0x3) << 2;

			// MCDEVICE maps 16 to 1 and 32 to 2; 0 and every other value map to 0.
			if (options[61].getSelected() == 0)
			{
				val = 0;
			}
			else if (options[61].getSelected() == 16)
			{
				val = 1;
			}
			else if (options[61].getSelected() == 32)
			{
				val = 2;
			}
			else
			{
				val = 0;
			}

			outdata[1] |= (val & 0x3) << 4;
			outdata[1] |= (options[22].getSelected() & 0x3) << 6;
			// Byte 2 holds SECURITY_MANAGER in bit 0, BATCH in bit 1 and SIMULATION in bit 4. Each
			// value is masked to its field width, so any higher bits are dropped.
			outdata[2] |= options[15].getSelected() & 0x1;
			outdata[2] |= (options[14].getSelected() & 0x1) << 1;
			outdata[2] |= (options[66].getSelected() & 0x1) << 4;

			try
			{
				OutputStream stream;
				if (MivirioUIClient.dbManager.lockTheConfig(0))
				{
					// The backup is taken only when none exists, so going into trial mode again
					// keeps the first set of pre-trial options.
					if (!preTrialOptions
							.exists())
					{
						// Back up the current options before entering trial mode
						Vector datas = null;
						int result;
						boolean done = false;

						datas = new Vector();
						SectionReader sr = null;
						sr = new SectionReader(
								new BufferedInputStream(
										MivirioUIClient.fileAccess
												.openInputStream(optionsData)),
								"HEADER");
						Output o = new Output(
								new BufferedOutputStream(
										(OutputStream)new FileOutput(
												preTrialOptionsFile)),
								false);
						while (!done)
						{
							result = sr.readLine(datas);
							if (result == -1)
							{
								done = true;
							}
							o.writeLine(datas);
						}
						o.flush();
						o.close();
					}

					SectionDatabaseManager
							.lockVirtualChannels("0");

					// Write the disabled options file info
					stream = new FileOutput(ntOptionsFile);

					stream.write(outdata);
					stream.close();

					stream = new FileOutput(trialModeFile);
					stream.write(0);
					stream.close();

					final File f = MivirioUIClient.fileAccess
							.resolveFile(ntOptionsFile);
					// Blocks the calling thread, checking once a second, until ntOptionsFile no
					// longer exists; this code sets no time limit on the wait.
					while (true)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
						}
						if (!f.exists())
						{
							break;
						}
					}

					// Unlocking and showing the page happen only on this path; when an exception
					// is thrown, the error dialog is the only thing that runs.
					MivirioUIClient.dbManager.announceConfigChanged();
					MivirioUIClient.dbManager.unlockTheConfig();

					MivirioUIClient.dataSource
							.getDisplay()
							.showPage(true, false, false);
				}
			}
			catch (final IOException | SecurityException e)
			{
				final MessageDialog md = MessageDialog
						.create("trialDialogHeader",
								e, 4,
								4);
				md.showModal();
			}
		}
		else
		{
			if (MivirioUIClient.dbManager.lockTheConfig(0))
			{
				trialFile = MivirioUIClient.fileAccess
						.resolveFile(trialModeFile);
				trialFile.delete();

				// Make sure the trial options file is deleted, if it exists
				File f = MivirioUIClient.fileAccess
						.resolveFile(tOptionsFile);
				f.delete();

				//
				// Call autoconfig to this to disable
				//
				disableTrialMode();
				((ConfigHolder)this).panel.reload();
				((ConfigHolder)this).panel.refreshKeys();

				File currentOptions = MivirioUIClient.fileAccess
						.resolveFile(optionsFile);
				File nOptionsData = MivirioUIClient.fileAccess
						.resolveFile(nOptionsFile);
				// Renames the current options file to noptions.bin, then waits, checking once a
				// second, until that file is gone before announcing the change.
				currentOptions.renameTo(nOptionsData);

				while (true)
				{
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{
					}
					if (!nOptionsData.exists())
					{
						break;
					}
				}

				MivirioUIClient.dbManager.announceConfigChanged();
				MivirioUIClient.dbManager.unlockTheConfig();

				MivirioUIClient.dataSource.getDisplay()
						.showPage(true, false, false);
			}
		}
	}

	/**
	 * Sets the total pool from VIRTUAL_CHANNELS: 0 gives 0, 1 gives 36 (or 12 for instrument type
	 * 40), 2 gives 96, 3 gives 128, and any other value gives 0. The pool is then handed out in
	 * array order to the virtual channel options.
	 */
	private void applyChannelLimits()
	{
		if (Config.remote || Config.controlStation)
		{
			return;
		}
		final int vchannels = options[4].getSelected();

		int count = 0;
		switch (vchannels)
		{
		case 0:
			count = 0;
			break;

		case 3:

			count = 128;
			break;

		case 2:

			count = 96;
			break;

		case 1:

			final ConfigDescriptor cd = (ConfigDescriptor)getConfigDb()
					.getCurrentDescriptor();
			if (cd.getInstrumentType() == 40)
			{
				count = 12;
			}
			else
			{
				count = 36;
			}

			break;

		default:

			break;
		}

		for (int n = 0; n < options.length; n++)
		{
			if (options[n].isVirtualChannelOption())
			{
				// Each option takes as much of its installed count as the pool still holds. For
				// example, with a pool of 36 and installed counts of 20, 10 and 10, the selections
				// become 20, 10 and 6.
				if (options[n].getInstalled() <= count)
				{
					options[n].setSelected(options[n]
							.getInstalled(), false);
					count -= options[n].getInstalled();
				}
				else
				{
					options[n].setSelected(count, false);
					count = 0;
				}
			}
		}
	}

	private boolean checkChannelLimits()
	{
		if (Config.remote || Config.controlStation)
		{
			return true;
		}
		// Adds up the selected MATHS, TOTALISERS and COUNTERS and checks the sum against the same
		// pool that applyChannelLimits uses. When the sum is too big, it shows a warning and
		// returns false.
		final int countsum = options[6].getSelected()
				+ options[7].getSelected() + options[5].getSelected();
		final int vchannels = options[4].getSelected();
		int count = 0;

		switch (vchannels)
		{
		case 3:

			count = 128;
			if (countsum > count)
			{
				MessageDialog
						.create("warning",
								"VChannel128FailureKey",
								4,
								4)
						.display();
			}
			else
			{
				return true;
			}
			break;

		case 2:

			count = 96;
			if (countsum > count)
			{
				MessageDialog
						.create("warning",
								"VChannel96FailureKey",
								4,
								4)
						.display();
			}
			else
			{
				return true;
			}
			break;

		case 1:

			final ConfigDescriptor cd = (ConfigDescriptor)getConfigDb()
					.getCurrentDescriptor();
			if (cd.getInstrumentType() == 40)
			{
				count = 12;
				if (countsum > count)
				{
					MessageDialog
							.create("warning",
									"VChannel12FailureKey",
									4,
									4)
							.display();
				}
				else
				{
					return true;
				}
			}
			else
			{
				count = 36;
				if (countsum > count)
				{
					MessageDialog
							.create("warning",
									"VChannel36FailureKey",
									4,
									4)
							.display();
				}
				else
				{
					return true;
				}
			}

			break;

		default:
			// A VIRTUAL_CHANNELS value of 0, or any value it does not know, allows a total of 0
			// only.
			if (countsum == 0)
			{
				return true;
			}
			else
			{
				MessageDialog
						.create("warning",
								"VChannelNoneFailureKey",
								4,
								4)
						.display();
			}
			break;
		}

		return false;
	}

	/**
	 * Enables choices by their position in the list and changes the list in place. A list shorter
	 * than the positions named simply has no entries at those positions.
	 */
	private IdList applyRestrictions(final int id, final IdList list)
	{
		final int count = list.size();
		int n;

		switch (id)
		{
		case 22:

			// USER_SCREENS_LEVEL - allow only 0 or 2
			for (n = 0; n < count; n++)
			{
				if ((n == 0) || (n == 2))
				{
					list.get(n).setEnabled(true);
				}
				else
				{
					list.get(n).setEnabled(false);
				}
			}
			break;

		case 23:

			// REMOTE_VIEWER_LEVEL - allow only 1 or 2
			for (n = 0; n < count; n++)
			{
				if ((n == 1) || (n == 2))
				{
					list.get(n).setEnabled(true);
				}
				else
				{
					list.get(n).setEnabled(false);
				}
			}
			break;

		case 9:

			// GR - allow only 6 or 12
			for (n = 0; n < count; n++)
			{
				if ((n == 6) || (n == 12))
				{
					list.get(n).setEnabled(true);
				}
				else
				{
					list.get(n).setEnabled(false);
				}
			}
			break;

		// MCDEVICE - allow only 0, 16 or 32
		case 61:
			for (n = 0; n < count; n++)
			{
				if ((n == 0) || (n == 16) || (n == 32))
				{
					list.get(n).setEnabled(true);
				}
				else
				{
					list.get(n).setEnabled(false);
				}
			}
			break;
		default:
			break;
		}

		return list;
	}

	private String getRemainingTrialText(final int initialTrialTime)
	{
		int minutesRemaining = 0;
		String timeRemainingText = "";
		// Values of 0 or less, or above 30 days in minutes (43200), are treated as unusable, and
		// the count is read from the timestamp file instead. A value read from that file is
		// formatted without checking for expiry.
		if ((initialTrialTime <= 0) || (initialTrialTime > (60 * 24 * 30)))
		{
			// No usable time reported, so read the stored timestamp
			try
			{
				final StringBuffer document = new StringBuffer();
				final InputStreamReader r = new InputStreamReader(
						MivirioUIClient.fileAccess
								.openInputStream(trialTimestampFile));
				int c;
				while ((c = r.read()) != -1)
				{
					document.append((char)c);
				}
				r.close();
				try
				{
					minutesRemaining = (new Integer(document
							.toString()))
									.intValue();
				}
				catch (final NumberFormatException e)
				{
					throw new IOException();
				}
				timeRemainingText = formatTrialTime(minutesRemaining);
			}
			catch (final IOException | SecurityException e)
			{
				// When the file cannot be read or does not hold a number, the text falls back to
				// expired if the expired file exists, and to 30 days if it does not.
				if (isTrialExpired())
					timeRemainingText = Messages
							.get("trialExpiredKey");
				else
					timeRemainingText = formatTrialTime(60 * 24 * 30);
			}
		}
		else
		{
			if (isTrialExpired())
				timeRemainingText = Messages
						.get("trialExpiredKey");
			else
				timeRemainingText = formatTrialTime(initialTrialTime);
		}

		return (timeRemainingText);
	}

	private String formatTrialTime(final int minutes)
	{
		int intVal = 0;
		double quotient = 0;
		int remainder = 0;
		String timeRemainingText = "";

		// Uses integer division. For example, 150 minutes gives 2 hours, 3000 minutes gives 2
		// days, and 60 minutes or fewer, 0 included, give the less-than-one-hour text.
		if ((minutes > 60) && (minutes <= (60 * 24)))
		{
			quotient = minutes / 60; // Calc Hrs
			intVal = new Double(quotient).intValue();
			timeRemainingText = new String(((new Integer(intVal))
					.toString() + " " + Messages
							.get("trialTimeUnitsHours")));
		}
		else if (minutes > (60 * 24))
		{
			quotient = minutes / (60 * 24); // Calc Days
			intVal = new Double(quotient).intValue();
			timeRemainingText = new String(((new Integer(intVal))
					.toString() + " " + Messages
							.get("trialTimeUnitsDays")));
		}
		else
		{
			timeRemainingText = new String(Messages
					.get("trialLessThan1Hour"));
		}

		return (timeRemainingText);
	}

	private boolean isTrialEnabled()
	{
		if (options[0].getSelected() == 1)
			return true;
		return false;
	}

	/**
	 * On remote access this does nothing. Otherwise each trial option is set to installed and
	 * selected 1 when the trial mode file exists, and to 0 when it does not.
	 */
	private void updateTrialModeOptions()
	{
		File trialFile;

		ConfigDescriptor cd = (ConfigDescriptor)getConfigDb()
				.getCurrentDescriptor();
		// Not recalulate it if Remote Access
		if (Config.remote)
		{
			return;
		}
		for (int n = 0; n < options.length; n++)
		{
			if (options[n].isTrialOption())
			{
				try
				{
					trialFile = MivirioUIClient.fileAccess
							.resolveFile(trialModeFile);
					if (trialFile.exists())
					{
						options[n].setSelected(1, false);
						options[n].setInstalled(1);

					}
					else
					{
						options[n].setSelected(0, false);
						options[n].setInstalled(0);
					}
				}
				catch (final Exception e)
				{
					final MessageDialog md = MessageDialog
							.create("trialDialogHeader",
									e,
									4,
									4);
					md.showModal();
				}
			}
		}
	}

	/**
	 * Expiry is marked only by the existence of the expired file. If checking for it fails, an
	 * error dialog is shown and false is returned.
	 */
	private boolean isTrialExpired()
	{
		try
		{
			if (MivirioUIClient.fileAccess.resolveFile(trialExpiredFile).exists())
			{
				return true;
			}
		}
		catch (final Exception e)
		{
			final MessageDialog md = MessageDialog
					.create("trialDialogHeader",
							e,
							4,
							4);
			md.showModal();
		}
		return false;
	}

	// True when the trial key and the autoconfigure need agree
	private boolean matchesState()
	{
		return hasTrialOption() && needsAutoconfigure()
				|| !hasTrialOption() && !needsAutoconfigure();
	}

	/**
	 * True while TE, or any trial feature, has a change that has not been applied; getItem uses
	 * this to lock the virtual channel entries.
	 */
	private boolean isOptionActive()
	{
		if (options[0].isModified())
		{
			return true;
		}
		for (int n = 0; n < options.length; n++)
		{
			if (options[n].isTrialFeature() && options[n].isModified())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * An unknown name gives false, and so does a known option whose installed value is 0.
	 */
	public boolean hasOption(final String name)
	{
		final OptionItem oi = findOption(name);
		if (oi != null && oi.getInstalled() > 0)
		{
			return true;
		}
		return false;
	}

}
