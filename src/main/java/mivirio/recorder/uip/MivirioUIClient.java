package mivirio.recorder.uip;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.EuNative;
import mivirio.recorder.awt.EuRenderingToolkit;
import mivirio.recorder.sdb.SectionDatabaseManager;

import unnamed.CommandMonitor;
import unnamed.CommsReceiver;
import unnamed.Config;
import unnamed.ConfigMenu;
import unnamed.ConnectionHolder;
import unnamed.FileAccess;
import unnamed.FtpFileStore;
import unnamed.GraphicsInit;
import unnamed.LocalFileAccess;
import unnamed.Log;
import unnamed.MainFrame;
import unnamed.MessageDialog;
import unnamed.Messages;
import unnamed.OnlineMonitor;
import unnamed.PageManager;
import unnamed.PanelContext;
import unnamed.BridgeActiveXJNIException;
import unnamed.RemoteClient;
import unnamed.RemoteProfile;
import unnamed.SftpFileStore;
import unnamed.UiConfig;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Starts the program and holds the objects its parts share. The system property
 * mivirio.variant chooses the variant (instrument, viewer, bridge, configtool); main creates the
 * file access, the database manager, the bridge host (bridge), the connection to the data server,
 * loads the databases, builds the main window with its page manager and hands the connection to
 * the page manager.
 */
public final class MivirioUIClient
{
	/** The configuration, security and network databases. */
	public static SectionDatabaseManager dbManager;
	/** The user interface: window, bars, menus and pages. */
	public static PageManager pageManager;
	/** The connection to the instrument's data server (null in the config tool). */
	public static PanelContext dataSource;
	/** The instrument's files: local on the instrument, FTP/SFTP from a PC. */
	public static FileAccess fileAccess;
	/** Online state of the data server connection. */
	public static OnlineMonitor onlineMonitor;
	/** Reads the data server's messages. */
	public static CommsReceiver receiver;
	/** Remote-access client; none in this build. */
	public static RemoteClient remoteClient;
	/**
	 * Set only after the main window is built, so it is null during the earlier startup steps.
	 */
	public static EuRenderingToolkit renderer;
	/** Bounds of the main window. */
	public static Rectangle screenBounds;
	/** The remote viewer's connection profile (viewer and bridge). */
	public static RemoteProfile profile;
	/** The operator menu session while one is open. */
	public static Object operatorSession;

	public static boolean hideFixedKeys;
	/**
	 * Volatile because the connection and startup threads read these flags while other threads set
	 * them.
	 */
	public static volatile boolean closing;
	public static volatile boolean restartRequested;
	public static volatile boolean lockWaitActive;

	/** Exit code asking the instrument's supervisor for a restart. */
	public static final int RESTART_EXIT_CODE = 42;

	private MivirioUIClient()
	{
	}

	public static void main(String[] args)
	{
		try
		{
			start();
		}
		catch (Throwable t)
		{
			// Any failure during start, including a failure to build the window or reach the data
			// server, ends the program with -1.
			Log.error("Start failed: " + t.getMessage(), t);
			Log.exit(-1);
		}
	}

	/** Creates and starts the program's parts in order (see the class comment). */
	static void start() throws Exception
	{
		// The root is written back as a property so every later reader sees the same folder.
		String root = System.getProperty("working.rootdir");
		if (root == null)
		{
			root = System.getProperty("user.dir");
			System.setProperty("working.rootdir", root);
		}
		// The variant must be chosen before anything reads Config.remote, Config.isInstrument or
		// the other variant flags.
		Config.select(System.getProperty(Config.VARIANT_PROPERTY));
		if (System.getProperty("working.configdir") == null)
		{
			// The instrument's databases and screens: in this folder on the instrument and in the
			// config tool; from a PC, at the root of the instrument's file server (its store).
			System.setProperty("working.configdir", Config.remote ? "" : root);
		}
		// The databases and the page manager keep their files in the sdb folders.
		new File(root, "sdb").mkdirs();
		// From a PC the configuration folder is on the instrument's file server, so no local
		// folder is made for it.
		if (!Config.remote)
		{
			new File(System.getProperty("working.configdir"), "sdb").mkdirs();
		}
		hideFixedKeys = UiConfig.getBoolean("HideFixedKeys", false);

		// Files first: the databases read their files through them.
		if (Config.remote)
		{
			// This can block until the user saves the profile dialog.
			fileAccess = openRemoteFiles(root);
		}
		else
		{
			fileAccess = new LocalFileAccess();
		}

		dbManager = new SectionDatabaseManager();
		if (Config.isInstrument)
		{
			// The config writer thread reads dbManager on each pass, so it is set before.
			EuNative.startBackgroundThreads();
		}
		// A bridge that fails to start throws out of start, which ends the program.
		if (Config.isDualTrend)
		{
			startBridge();
		}

		// The data server before the databases are loaded: saving the security database writes
		// the instrument's firmware version, which the connection gives.
		if (!Config.isConfigTool)
		{
			onlineMonitor = new OnlineMonitor();
			// Port 7700 is the default; connect keeps retrying while the server starts.
			PanelContext context = connect(getHost(), UiConfig.getInt("DataServerPort", 7700));
			dataSource = context;
			// The receiver is started before the databases load, so the connection's messages are
			// handled during loading.
			receiver = new CommsReceiver(context.getConnection().getInputStream());
			receiver.setHandler(context);
			receiver.start();
		}
		// Mask 7 asks for all three databases. A failure is logged and startup goes on with
		// whatever was loaded.
		if (!dbManager.initialiseDatabase(7))
		{
			Log.error("Not every database could be loaded", null);
		}

		// The bounds are worked out before the event thread runs, because PageManager is given
		// them.
		screenBounds = initialBounds();
		// invokeAndWait blocks until the window is built. An exception there comes back as an
		// InvocationTargetException and ends start.
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					new PageManager(new MainFrame(), screenBounds);
				}
				catch (Exception e)
				{
					throw new IllegalStateException("Cannot build the main window", e);
				}
			}
		});
		renderer = (EuRenderingToolkit) GraphicsInit.getToolkit();
		// dataSource is null in the configuration tool.
		pageManager.setConfigSource(dataSource);
		if (Config.isConfigTool)
		{
			// The configuration tool has no pages: it opens the configuration menu, offline, and
			// ends when that is closed.
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					ConfigMenu.open(null);
					Log.shutdown(0);
				}
			});
		}
	}

	/**
	 * Connects to the data server, trying again every half second for the number of seconds of
	 * the setting DataServerWait (the server may still be starting); the last failure is thrown.
	 */
	private static PanelContext connect(String host, int port) throws IOException, InterruptedException
	{
		// For example, DataServerWait 10 gives a 10000 ms deadline, about 20 tries at half-second
		// gaps.
		long end = System.currentTimeMillis() + 1000L * UiConfig.getInt("DataServerWait", 10);
		while (true)
		{
			try
			{
				return new PanelContext(host, port);
			}
			catch (IOException e)
			{
				// The deadline is checked only after a failure, so there is always at least one
				// try, even with a wait of 0.
				if (System.currentTimeMillis() >= end)
				{
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	/** Window bounds: the bridge host's, the saved ones (PC), the full screen, or the setting. */
	private static Rectangle initialBounds()
	{
		// Bridge bounds are used only when the width property is set. Missing values default to x
		// 0, y 0 and height 480.
		if (Config.isDualTrend && System.getProperty(BridgeActiveXJNI.DIM_WIDTH_PROPERTY) != null)
		{
			return new Rectangle(Integer.getInteger(BridgeActiveXJNI.DIM_X_PROPERTY, 0).intValue(), Integer.getInteger(BridgeActiveXJNI.DIM_Y_PROPERTY, 0).intValue(),
					Integer.getInteger(BridgeActiveXJNI.DIM_WIDTH_PROPERTY, 640).intValue(), Integer.getInteger(BridgeActiveXJNI.DIM_HEIGHT_PROPERTY, 480).intValue());
		}
		Rectangle bounds = null;
		if (!Config.isInstrument)
		{
			// The instrument never uses saved bounds.
			bounds = getSettings().getWindowBounds();
			if (bounds == null && profile != null)
			{
				bounds = profile.getWindowBounds();
			}
		}
		if (bounds == null)
		{
			if (Config.fullScreen)
			{
				// Full screen starts at 0,0 with the screen's size.
				bounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			}
			else
			{
				Dimension d = UiConfig.getDimension("ScreenSize", 640, 480);
				bounds = new Rectangle(0, 0, d.width, d.height);
			}
		}
		return bounds;
	}

	/**
	 * Viewer: reads the connection profile (shows its dialog when it needs setting up and waits
	 * for Save). Bridge: the profile is the host's node address and user. Then logs in to the
	 * instrument's file server (an anonymous profile tries its stored logins) and opens its files
	 * over SFTP or FTP.
	 */
	private static FileAccess openRemoteFiles(String root) throws Exception
	{
		if (Config.isDualTrend)
		{
			profile = new RemoteProfile(System.getProperty(BridgeActiveXJNI.NODE_ADDRESS_PROPERTY, UiConfig.getString("DataServerHost", "127.0.0.1")),
					System.getProperty(BridgeActiveXJNI.REM_USER_PROPERTY), null, null);
		}
		else
		{
			// The profile itself notes when it needs setting up (no file, or no node or user).
			profile = new RemoteProfile(RemoteProfile.defaultProfilePath, false);
		}
		if (profile.isSetupRequired())
		{
			final Object saved = new Object();
			// An array so the listener can set the flag. It is read and written only while holding
			// saved.
			final boolean[] done = new boolean[1];
			profile.setOnSave(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					synchronized (saved)
					{
						done[0] = true;
						saved.notifyAll();
					}
				}
			});
			profile.showDialog();
			synchronized (saved)
			{
				// The loop covers a Save that arrives before the wait starts, and spurious
				// wakeups.
				while (!done[0])
				{
					saved.wait();
				}
			}
		}
		ConnectionHolder holder = new ConnectionHolder(profile);
		profile.applyRemoteDir(holder);
		// The password source: stored logins for anonymous, the host's property for the bridge,
		// and the user only when the profile needs one.
		if (profile.isAnonymous())
		{
			profile.tryCredentials(holder);
		}
		else if (Config.isDualTrend)
		{
			holder.setPassword(System.getProperty(BridgeActiveXJNI.REM_PASSWORD_PROPERTY, ""));
		}
		else if (profile.isPasswordRequired())
		{
			holder.setPassword(askPassword(profile.getUserName()));
		}
		// The stores keep local copies here and read the local folders directly; the working
		// folder (this PC's profile, keys and settings) is local, the instrument's paths are remote.
		String cacheDir = root + "/cache";
		new File(cacheDir).mkdirs();
		// Values already given as system properties are kept.
		setDefault("local_working.rootdir", root);
		setDefault("local_working.userdir", root + "/local/user");
		setDefault("local_working.screendir", root + "/local/screens");
		if (profile.isSftp())
		{
			return new SftpFileStore(holder, cacheDir);
		}
		return new FtpFileStore(holder, cacheDir);
	}

	private static void setDefault(String property, String value)
	{
		if (System.getProperty(property) == null)
		{
			System.setProperty(property, value);
		}
	}

	/** Asks for the password of the profile's user in a small modal dialog. */
	private static String askPassword(String user)
	{
		// A hidden owner frame lets the dialog open before the main window exists. It is disposed
		// afterwards.
		final Frame owner = new Frame();
		final Dialog dialog = new Dialog(owner, Messages.get("RV_DialogTitle"), true);
		final TextField field = new TextField(20);
		field.setEchoChar('*');
		Button ok = new Button(Messages.get("OK"));
		// OK and Enter in the field both hide the dialog, which ends the modal wait at
		// setVisible(true).
		ActionListener close = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.setVisible(false);
			}
		};
		ok.addActionListener(close);
		field.addActionListener(close);
		Panel row = new Panel(new FlowLayout());
		row.add(new Label(Messages.get("PasswordPrompt") + " " + user));
		row.add(field);
		dialog.add(row, BorderLayout.CENTER);
		dialog.add(ok, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		// Read after the modal dialog returns, so this is the text as it was when the dialog
		// closed.
		String password = field.getText();
		dialog.dispose();
		owner.dispose();
		return password;
	}

	/**
	 * Bridge: hands the host's System.Bridge* properties to the bridge, copies its display mode,
	 * initialises it (a failure is fatal), and gives it the host's login, held until startup is
	 * complete.
	 */
	private static void startBridge() throws BridgeActiveXJNIException
	{
		BridgeActiveXJNI bridge = BridgeActiveXJNI.getInstance();
		// Each host property is passed only when it is set. Group and view go only as a pair.
		String value = System.getProperty(BridgeActiveXJNI.PARENT_HWND_PROPERTY);
		if (value != null)
		{
			bridge.setParentHWnd(value);
		}
		value = System.getProperty(BridgeActiveXJNI.NODE_ADDRESS_PROPERTY);
		if (value != null)
		{
			bridge.setNodeAddress(value);
		}
		value = System.getProperty(BridgeActiveXJNI.LOCK_ID);
		if (value != null)
		{
			bridge.setLockID(value);
		}
		value = System.getProperty(BridgeActiveXJNI.OPERATION_MODE_PROPERTY);
		if (value != null)
		{
			bridge.setMode(value);
		}
		String group = System.getProperty(BridgeActiveXJNI.GROUP_NUMBER_PROPERTY);
		String view = System.getProperty(BridgeActiveXJNI.GROUP_VIEW_PROPERTY);
		if (group != null && view != null)
		{
			bridge.setGroupView(group, view);
		}
		String user = System.getProperty(BridgeActiveXJNI.REM_USER_PROPERTY);
		if (user != null)
		{
			bridge.setRemUser(user);
		}
		value = System.getProperty(BridgeActiveXJNI.RESTART_STATUS);
		if (value != null)
		{
			bridge.setRestartStatus(value);
		}
		// The bridge is initialised and reparented before the login. The password defaults to
		// empty.
		bridge.initialise();
		bridge.reparentBridge();
		if (user != null)
		{
			bridge.login(user, System.getProperty(BridgeActiveXJNI.REM_PASSWORD_PROPERTY, ""));
		}
	}

	/** The databases: they hold the parameter screens (sections) the pages open. */
	public static SectionDatabaseManager getScreenManager()
	{
		return dbManager;
	}

	public static String getProductName()
	{
		return Messages.get("ProductName");
	}

	/** The settings kept in the working directory. */
	public static UiConfig getSettings()
	{
		return UiConfig.instance();
	}

	/**
	 * Shows a plain modal message box (title and text already in the user's language). It works
	 * before the main window exists; without a display the message goes to the log only.
	 */
	public static void showMessage(String title, String text)
	{
		// Logged first, so the message is kept even without a display or when the dialog cannot be
		// shown.
		Log.error(title + ": " + text, null);
		if (GraphicsEnvironment.isHeadless())
		{
			return;
		}
		// The main window is the owner when it exists; otherwise a temporary frame, disposed at
		// the end.
		Frame owner = (pageManager != null && pageManager.window != null) ? pageManager.window : new Frame();
		final Dialog box = new Dialog(owner, title, true);
		box.add(new Label(text), BorderLayout.CENTER);
		Button ok = new Button(Messages.get("OK"));
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(ok);
		box.add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				box.setVisible(false);
			}
		});
		box.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				box.setVisible(false);
			}
		});
		box.pack();
		box.setLocationRelativeTo(owner);
		// Modal: this blocks until OK or the window's close.
		box.setVisible(true);
		box.dispose();
		// Only the temporary frame is disposed, never the main window.
		if (owner != (pageManager != null ? pageManager.window : null))
		{
			owner.dispose();
		}
	}

	/** Shows a message in the program's own dialog (title is a message key). */
	public static void showUipDialog(String titleKey, String text, int buttons)
	{
		MessageDialog.create(titleKey, text, buttons, 4).show();
	}

	/** The data server stopped answering: the connection is given up and the program restarts. */
	public static void handleTimeout(InterruptedIOException e)
	{
		Log.error("Data server timed out", e);
		restartAfterLostConnection();
	}

	/** The data server connection failed: the program restarts. */
	public static void handleCommsError(IOException e)
	{
		// While the program is closing, a failing connection is expected and does not start a
		// restart.
		if (closing)
		{
			return;
		}
		Log.error("Data server connection failed", e);
		restartAfterLostConnection();
	}

	/**
	 * Marks the connection offline, shows the restart warning, waits for a running command to
	 * finish (or 25 s) and exits with the restart code, as the receiver does when the server
	 * disconnects.
	 */
	private static void restartAfterLostConnection()
	{
		try
		{
			if (dataSource != null)
			{
				dataSource.handleDisconnect();
			}
			// The warning and the 25 s wait happen only when no command is running at this point.
			if (!CommandMonitor.isRunning())
			{
				MessageDialog warning = MessageDialog.create("RestartingKeyText", "RestartWarningKeyText", 0, -1);
				warning.setOptions(7);
				warning.show();
				Thread.sleep(25000);
			}
			// Polls every 3 s with no time limit while a command runs.
			while (CommandMonitor.isRunning())
			{
				Thread.sleep(3000);
			}
		}
		catch (InterruptedException ie)
		{
		}
		// Reached after an interrupt as well, so the restart code is always used.
		Log.exit(RESTART_EXIT_CODE);
	}

	/** Ends the program: exit (true) or restart (false, exit code 42). */
	public static void shutdown(boolean exit)
	{
		// Set first, so connection errors raised while closing do not trigger a restart.
		closing = true;
		getSettings().save();
		Log.shutdown(exit ? 0 : RESTART_EXIT_CODE);
	}

	/** The whole text of a file. */
	public static String readFile(File file) throws IOException
	{
		FileInputStream in = new FileInputStream(file);
		try
		{
			// Sized by the file's length when it is opened. The loop stops at end of stream, so a
			// file that shrinks gives shorter text.
			byte[] data = new byte[(int) file.length()];
			int done = 0;
			while (done < data.length)
			{
				int n = in.read(data, done, data.length - done);
				if (n < 0)
				{
					break;
				}
				done += n;
			}
			// Only the bytes actually read are decoded, as UTF-8.
			return new String(data, 0, done, "UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	/** The instrument's address: the profile's node address from a PC, else the setting (127.0.0.1). */
	public static String getHost()
	{
		// The profile's node address, when set, takes precedence over the setting.
		if (profile != null && profile.getNodeAddress() != null)
		{
			return profile.getNodeAddress();
		}
		return UiConfig.getString("DataServerHost", "127.0.0.1");
	}

	public static int getSftpPort()
	{
		if (profile != null && profile.isSftp())
		{
			return profile.getPort();
		}
		return UiConfig.getInt("SftpPort", 22);
	}

	/** The public key the SFTP login offers (the profile's), or null for none. */
	public static String getSftpOptions()
	{
		if (profile != null)
		{
			String key = profile.getPublicKey();
			// An empty key is treated as no key.
			return (key == null || key.length() == 0) ? null : key;
		}
		return null;
	}
}
