package unnamed;

/**
 * Product variant and run-time flags read across the program. The variant is chosen once at
 * start by the system property {@link #VARIANT_PROPERTY} (instrument, viewer, bridge,
 * configtool); the variant flags follow from it. The other flags start false and are set by the
 * code that learns them (configuration, area status, window size).
 */
public final class Config
{
	public static final String VARIANT_PROPERTY = "mivirio.variant";

	public static String variant = "instrument";

	// Variant flags
	public static boolean isInstrument;
	public static boolean isRecorder;
	public static boolean isViewer;
	public static boolean remoteViewer;
	public static boolean remote;
	public static boolean isDualTrend;
	public static boolean isConfigTool;
	public static boolean offline;
	public static boolean localMode;
	public static boolean localServer;
	public static boolean userScreensSupported;

	/** Bridge display mode: 0 normal with navigation, 1 normal without, 2 overview/background. */
	public static int runMode;

	// Flags from the settings and the platform
	public static boolean fullScreen;
	public static boolean kioskMode;
	public static boolean lockDisabled;
	public static boolean nestedHistory;
	public static boolean debugMode;
	public static boolean showRefreshButton;
	public static boolean networkServer;
	public static boolean clientsConnected;
	public static boolean remoteEnabled;
	public static boolean sftpAvailable;
	public static boolean hydraPlatform;
	public static boolean dualRedundancy;
	public static boolean dualDisplay;
	public static boolean controlStation;
	public static boolean demoBuild;
	public static boolean useSharedImages;
	public static boolean buttonOptionEnabled;
	public static int buttonOptionFlags;

	// Security flags; none is set by a setting
	public static boolean openAccess;
	public static boolean extendedSecurity;
	public static boolean remoteConnectLocked;
	public static boolean restrictedMode;
	public static boolean skipConfigLock;

	// Set from the window and the configuration
	public static boolean smallScreen;
	public static boolean showTitles;
	public static boolean batchEnabled;
	public static boolean notesEnabled;
	public static boolean alarmsEnabled;
	public static boolean isSpecialTarget;
	public static boolean isExtendedTarget;

	private Config()
	{
	}

	/**
	 * Sets the variant flags for the named variant. An unknown name is refused, so a misspelt
	 * property does not start a half-configured program.
	 */
	public static void select(String name)
	{
		// With no property set, the program runs as the instrument.
		if (name == null || name.length() == 0)
		{
			name = "instrument";
		}
		// Names are matched ignoring case: "Viewer" selects viewer. variant is stored lowercased.
		name = name.toLowerCase();
		boolean instrument = name.equals("instrument");
		boolean viewer = name.equals("viewer");
		boolean bridge = name.equals("bridge");
		boolean configTool = name.equals("configtool");
		if (!(instrument || viewer || bridge || configTool))
		{
			throw new IllegalArgumentException("Unknown variant " + name + " (instrument, viewer, bridge, configtool)");
		}
		// Every variant flag is assigned on each call, so selecting again leaves none set from the
		// earlier variant.
		variant = name;
		isInstrument = instrument;
		localMode = instrument;
		localServer = instrument;
		// Every variant but the configuration tool records. Viewer and bridge connect remotely,
		// and the tool works offline on files.
		isRecorder = instrument || viewer || bridge;
		remoteViewer = viewer || bridge;
		remote = viewer || bridge;
		isDualTrend = bridge;
		isConfigTool = configTool;
		offline = configTool;
		// Stays false for every variant, viewer included.
		isViewer = false;
		userScreensSupported = !configTool;

		// These settings are read again on each call. Flags not listed here keep whatever value
		// they had.
		fullScreen = UiConfig.getBoolean("FullScreen", false);
		kioskMode = UiConfig.getBoolean("KioskMode", false);
		lockDisabled = UiConfig.getBoolean("LockDisabled", false);
		nestedHistory = UiConfig.getBoolean("NestedHistory", false);
		debugMode = UiConfig.getBoolean("DebugMode", false);
		showRefreshButton = UiConfig.getBoolean("ShowRefreshButton", false);
		// The instrument runs an SFTP server (its key screens need it); a setting can say otherwise.
		sftpAvailable = UiConfig.getBoolean("SftpAvailable", instrument);
	}
}
