package mivirio.recorder.sdb;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mivirio.recorder.uip.MivirioUIClient;
import unnamed.Callback;
import unnamed.Config;
import unnamed.ConfigDescriptor;
import unnamed.ConfigMenu;
import unnamed.FileOutput;
import unnamed.IdList;
import unnamed.InstrumentDescriptor;
import unnamed.Log;
import unnamed.Messages;
import unnamed.OptionsSection;
import unnamed.ParameterContext;
import unnamed.ParameterScreenContext;
import unnamed.ScreenPaths;
import unnamed.SecurityDatabase;
import unnamed.SecurityException;
import unnamed.SecurityMessageException;
import unnamed.UserScreens;

/**
 * The program's three databases (configuration, security, network), their loading, the
 * configuration lock and the files the configuration screens work on.
 */
public class SectionDatabaseManager
{
	/**
	 * Set at the end of the constructor. Each new manager replaces the one held before.
	 */
	public static SectionDatabaseManager singleton;

	/**
	 * Present while virtual channel counts are locked (trial mode waits for autoconfigure).
	 */
	public static final String VC_LOCK = System.getProperty("working.configdir") + "/sdb/vclock.txt";

	public static final String[] PUB_FILE_FILTER_LIST = { "*.pub" };
	public static final String[] TEXT_FILE_FILTER_LIST = { "*.txt" };
	public static final String[] SAVE_FILE_FILTER_LIST = { "*.cfg" };
	public static final String[] EXPORT_FILE_FILTER_LIST = { "*.zip" };

	/** Configuration tool "save as": product list position, descriptor name, Hydra family. */
	public static int m_saveAsIndex;
	public static String m_saveAsDatabaseDescriptorName;
	public static boolean m_saveAsHydra;

	/** The instrument's SSH key pair, made again by the instrument when missing. */
	public static final String SSH_KEY_FILE = "/application/.private/sshkeys";

	public SectionDatabase m_configDb;
	public SectionDatabase m_securityDb;
	public SectionDatabase m_networkDb;
	public SecurityDatabase securityDescriptor;
	public InstrumentDescriptor configDescriptor;
	public ConfigDescriptor networkDescriptor;

	public File m_publicKeyFile = new File("");
	public File m_importPublicKeyFile = new File("");
	public File m_textFile = new File("");
	public File m_saveFile = new File("");
	public File m_importFile = new File("");
	/**
	 * Taken from Config.isConfigTool when the manager is made. It decides whether defaultData
	 * writes to m_saveFile or replaces the live files.
	 */
	public boolean m_configToolOperation = Config.isConfigTool;

	/**
	 * Raised under this object's monitor. Only signalConfigManager also wakes threads waiting on
	 * it.
	 */
	private int configVersion = 0;
	private int securityVersion = 0;
	/**
	 * True only while lockTheConfig last succeeded. unlockTheConfig releases the data server lock
	 * only when this is set.
	 */
	private boolean locked = false;

	/**
	 * The security database is made first because the instrument and network descriptors are given
	 * it.
	 */
	public SectionDatabaseManager() throws IOException
	{
		securityDescriptor = new SecurityDatabase();
		m_securityDb = new SectionDatabase("Security", securityDescriptor);
		configDescriptor = new InstrumentDescriptor(m_securityDb);
		m_configDb = new SectionDatabase("Config", configDescriptor);
		networkDescriptor = new ConfigDescriptor("Network", "NETWORK", m_securityDb);
		m_networkDb = new SectionDatabase("Network", networkDescriptor);
		// Published only after all three databases exist, so readers of singleton never see a
		// partial manager.
		singleton = this;
	}

	public SectionDatabase getConfigDb()
	{
		return m_configDb;
	}

	public SectionDatabase getSecurityDb()
	{
		return m_securityDb;
	}

	public SectionDatabase getNetworkDb()
	{
		return m_networkDb;
	}

	public SecurityDatabase getSecurityDatabaseDescriptor()
	{
		return securityDescriptor;
	}

	private static String sdbDir()
	{
		return ConfigDescriptor.getConfigDir();
	}

	/**
	 * Loads the databases named by mask (1 security, 2 config, 4 network) that are not loaded yet.
	 * A missing security file gives a new default security database; missing config files give
	 * the default configuration shipped with the program. True when all of them are loaded.
	 */
	public synchronized boolean initialiseDatabase(int mask)
	{
		try
		{
			// Each database is loaded only while it has no current descriptor, so calling again
			// with the same mask loads nothing twice.
			if ((mask & 1) != 0 && m_securityDb.getCurrentDescriptor() == null)
			{
				// A backup file alone is enough to take the loadWithBackup path. Only when both
				// files are missing is the default read.
				if (MivirioUIClient.fileAccess.resolveFile(SecurityDatabase.SECURITY_FILE_PATH).exists() || MivirioUIClient.fileAccess.resolveFile(SecurityDatabase.SECURITY_FILE_PATH + ".bak").exists())
					securityDescriptor.loadWithBackup();
				else
					readDefaultSecurity();
			}
			if ((mask & 2) != 0 && m_configDb.getCurrentDescriptor() == null)
			{
				// The fresh database is made before loading, so a failed loadFromFiles leaves an
				// empty database for readDefaultConfig to fill.
				m_configDb.newDatabase(configDescriptor.getName());
				if (!configDescriptor.loadFromFiles())
					readDefaultConfig();
			}
			if ((mask & 4) != 0 && m_networkDb.getCurrentDescriptor() == null)
			{
				File f = MivirioUIClient.fileAccess.resolveFile(sdbDir() + "network.cfg");
				if (f.exists())
					readFile(m_networkDb, f);
				else
					m_networkDb.newDatabase(networkDescriptor.getName());
			}
		}
		catch (Exception e)
		{
			Log.error("Cannot load the databases " + mask, e);
		}
		// Only the databases named in mask count. For example, mask 3 with security loaded and
		// config not loaded gives false.
		return ((mask & 1) == 0 || m_securityDb.getCurrentDescriptor() != null)
				&& ((mask & 2) == 0 || m_configDb.getCurrentDescriptor() != null)
				&& ((mask & 4) == 0 || m_networkDb.getCurrentDescriptor() != null);
	}

	/**
	 * The default configuration (resource /config/default.cfg): no option installed.
	 */
	private void readDefaultConfig() throws IOException, SecurityException
	{
		InputStream in = SectionDatabaseManager.class.getResourceAsStream("/config/default.cfg");
		// A missing resource returns quietly, leaving the configuration as newDatabase made it.
		if (in == null)
			return;
		try
		{
			// A true result from read is logged as unrecognised content and not thrown.
			if (m_configDb.read(in, false))
				Log.error("Default configuration has unrecognised content", null);
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * First start: the shipped default security file (resource /sdb/security.uhs), or a new
	 * default database when it cannot be read; saved so the file exists from now on.
	 */
	private void readDefaultSecurity() throws Exception
	{
		InputStream in = SectionDatabaseManager.class.getResourceAsStream("/sdb/security.uhs");
		try
		{
			// A missing resource and unrecognised content both go to the catch below, giving a new
			// default database.
			if (in == null || m_securityDb.read(in, false))
				throw new IOException("Default security file unreadable");
		}
		catch (Exception e)
		{
			Log.error("Default security file not used", e);
			m_securityDb.newDatabase(securityDescriptor.getName());
		}
		finally
		{
			if (in != null)
				in.close();
		}
		// Saved in either case, so the next start finds the file and takes the loadWithBackup
		// path.
		securityDescriptor.saveWithBackup();
	}

	private static void readFile(SectionDatabase db, File f) throws IOException, SecurityException
	{
		InputStream in = new BufferedInputStream(MivirioUIClient.fileAccess.openInputStream(f));
		try
		{
			if (db.read(in, false))
				Log.error("Unrecognised content in " + f, null);
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * A section or screen by key name from the security, config and network databases, or the
	 * operator menu ("menuOperator" after ConfigDescriptor.loadOperatorMenu()).
	 */
	public ParameterScreenContext getParameterScreenContext(String keyName)
	{
		// Searched in this order: the first database giving a ParameterScreenContext wins. A
		// context that is not a screen is passed over.
		SectionDatabase[] dbs = { m_securityDb, m_configDb, m_networkDb };
		for (int i = 0; i < dbs.length; i++)
		{
			ParameterContext pc = dbs[i].getParameterScreenContext(keyName);
			if (pc instanceof ParameterScreenContext)
				return (ParameterScreenContext) pc;
		}
		ParameterScreenContext menu = configDescriptor.getOperatorMenu();
		if (menu != null && menu.keyName().equals(keyName))
			return menu;
		return null;
	}

	// -------------------------------------------------------
	//	Configuration lock
	// -------------------------------------------------------

	/**
	 * Takes the instrument's configuration lock (mode 0 = give up at once if someone holds it).
	 * Offline, or with the lock check skipped, the files are this program's alone.
	 */
	public synchronized boolean lockTheConfig(int mode)
	{
		// In the offline or skip cases no request is made, so unlockTheConfig has nothing to
		// release there.
		if (Config.offline || Config.skipConfigLock)
			locked = true;
		else if (MivirioUIClient.dataSource != null)
			locked = MivirioUIClient.dataSource.getConfigLock().requestLockChecked(mode);
		else
			locked = false;
		// The access state follows the result, so a refused request also sets 0.
		configDescriptor.setAccessLockState(locked ? 1 : 0);
		return locked;
	}

	public synchronized void unlockTheConfig()
	{
		if (locked && !Config.offline && !Config.skipConfigLock && MivirioUIClient.dataSource != null)
			MivirioUIClient.dataSource.getConfigLock().releaseAll();
		// Cleared even when there is no data server to release to.
		locked = false;
		configDescriptor.setAccessLockState(0);
	}

	public boolean lockAll()
	{
		return lockTheConfig(0);
	}

	public void unlockAll()
	{
		unlockTheConfig();
	}

	/**
	 * The lock, refused while the configuration holds edits not yet applied (a reset would lose
	 * them).
	 */
	public synchronized boolean lockAllWithInstrumentLockConfigCheck()
	{
		// The lock is taken first. A refusal because of edits releases it again, so a false result
		// never leaves the lock held.
		if (!lockTheConfig(0))
			return false;
		if (m_configDb.edited())
		{
			unlockTheConfig();
			return false;
		}
		return true;
	}

	public boolean outstandingEdits()
	{
		return m_configDb.edited() || m_securityDb.edited() || m_networkDb.edited();
	}

	/**
	 * A new configuration is in force: the sections show it and the instrument is told.
	 */
	public void announceConfigChanged()
	{
		// Refreshed only when a configuration is loaded; the signal below is sent either way.
		if (m_configDb.getCurrentDescriptor() != null)
			configDescriptor.refresh();
		signalConfigManager();
	}

	public void announceAllChanged()
	{
		announceConfigChanged();
		// Only the security database's sections are asked to update here.
		ParameterContext[] sections = m_securityDb.getSubContexts();
		for (int i = 0; i < sections.length; i++)
			sections[i].requestUpdate();
		ConfigMenu.sectionsChanged();
	}

	/**
	 * Wakes whoever waits for configuration changes (the instrument's configuration writer).
	 */
	public synchronized void signalConfigManager()
	{
		// The version changes before waiters wake, so a waiter can compare it to tell a real
		// change from a spurious wakeup.
		configVersion++;
		notifyAll();
	}

	public synchronized void incrementConfigVersion(Callback callback)
	{
		// Unlike signalConfigManager, this wakes no waiter.
		configVersion++;
		if (callback != null)
			callback.setDescription(Messages.get("auditTrailConfigChangeKey"));
	}

	public synchronized void setSecurityVersion(String version)
	{
		try
		{
			// Surrounding spaces are trimmed. A value that is not a number is logged and leaves
			// the previous version unchanged.
			securityVersion = Integer.parseInt(version.trim());
		}
		catch (NumberFormatException e)
		{
			Log.error("Bad security version " + version, e);
		}
	}

	public synchronized void incrementSecurityVersion()
	{
		securityVersion++;
	}

	public synchronized String getCurrentSecurityVersionString()
	{
		return Integer.toString(securityVersion);
	}

	public boolean getSftpEnabled()
	{
		return Config.sftpAvailable;
	}

	// -------------------------------------------------------
	//	Screens' file jobs
	// -------------------------------------------------------

	/**
	 * Writes the configuration as text to m_textFile, in the encoding chosen in the instrument
	 * settings (config section 4, row 11).
	 */
	public void saveTextFile() throws IOException, SecurityMessageException
	{
		IdList encodings = (IdList) m_configDb.getDataValue(4, 11);
		OutputStream os = new FileOutput(m_textFile.getPath());
		try
		{
			m_configDb.write(os, encodings.getSelected().getName());
		}
		finally
		{
			os.close();
		}
	}

	/**
	 * Number of user screens the installed options allow (installed USER_SCREENS).
	 */
	public int getNumberOfUserScreens()
	{
		if (m_configDb.getCurrentDescriptor() == null)
			return 0;
		OptionsSection options = configDescriptor.getOptions();
		// With no configuration or no options section, no user screens are allowed.
		return options == null ? 0 : ((Integer) options.getOptionValue(182 + 25)).intValue();
	}

	/**
	 * Imports m_importFile into user screen index + 1; only the screens the options allow.
	 */
	public void importUserScreen(int index) throws IOException, SecurityException
	{
		// index is zero-based while screen files count from 1; for example, index 0 imports into
		// screen 1. With no configuration loaded, every index throws.
		if (index < 0 || index >= getNumberOfUserScreens())
			throw new SecurityException(4);
		UserScreens.importScreen(m_importFile, index + 1);
	}

	/**
	 * Resets the chosen databases to their defaults. In the configuration tool the new
	 * configuration is written to m_saveFile; on the instrument it replaces the live files.
	 */
	public void defaultData(boolean useConfig, boolean useSecurity, boolean useNetwork, boolean useScreens, boolean useSFTPKeyPair, String descriptorName) throws SecurityMessageException, IOException
	{
		if (useConfig)
		{
			// The descriptor name comes from the caller, so the configuration tool can make the
			// default for another product.
			m_configDb.newDatabase(descriptorName);
			readDefaultConfig();
			if (m_configToolOperation)
			{
				OutputStream os = new BufferedOutputStream(new FileOutput(m_saveFile.getPath()));
				try
				{
					m_configDb.write(os, false);
				}
				finally
				{
					os.close();
				}
			}
			else
				configDescriptor.write();
		}
		if (useSecurity)
		{
			m_securityDb.newDatabase(securityDescriptor.getName());
			// In the configuration tool, the default security database stays in memory only.
			if (!m_configToolOperation)
				securityDescriptor.saveWithBackup();
		}
		if (useNetwork)
		{
			m_networkDb.newDatabase(networkDescriptor.getName());
			if (!m_configToolOperation)
			{
				OutputStream os = new BufferedOutputStream(new FileOutput(sdbDir() + "network.cfg"));
				try
				{
					m_networkDb.write(os, false);
				}
				finally
				{
					os.close();
				}
			}
		}
		if (useScreens)
		{
			// Screens are numbered 1 to UserScreens.SLOTS. Delete results are ignored, so missing
			// files are fine.
			for (int n = 1; n <= UserScreens.SLOTS; n++)
				MivirioUIClient.fileAccess.resolveFile(ScreenPaths.getScreenFile(n)).delete();
			UserScreens.reload();
		}
		if (useSFTPKeyPair)
		{
			// Both halves of the key pair go together, so the instrument makes a matching pair
			// again.
			new File(SSH_KEY_FILE).delete();
			new File(SSH_KEY_FILE + ".pub").delete();
		}
	}

	/**
	 * Writes the virtual channel lock file with state; the options section removes it once the
	 * channel limits are applied again.
	 */
	public static void lockVirtualChannels(String state) throws IOException
	{
		OutputStream os = new FileOutput(VC_LOCK);
		try
		{
			// ISO 8859-1 writes one byte per character. Characters outside it are written as '?'.
			os.write(state.getBytes("8859_1"));
		}
		finally
		{
			os.close();
		}
	}
}
