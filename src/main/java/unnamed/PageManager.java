/*
 * Runs the recorder's main window. It builds the frame, the status bar, the fixed-key bar and the
 * screen panel, and then swaps the page drawn in the draw area whenever the group or page
 * selection changes. Configuration callbacks such as setGroupNames, setHomeGroup and
 * setSecurityLevel fill shared fields that showPage, moveSelection and selectGroup read later. A
 * single ActionListener serves the root menu, the option menu and the goto-group buttons, and it
 * dispatches on each button's key value. The constructor must run first, because it publishes the
 * instance and builds the window. initDisplay then creates the status display and menus, and
 * setGroupNames builds the group buttons that the page-switching methods index into.
 */
package unnamed;

import com.sun.util.PTimer;
import com.sun.util.PTimerSpec;
import com.sun.util.PTimerWentOffEvent;
import com.sun.util.PTimerWentOffListener;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.EuNative;
import mivirio.recorder.custom.CSChannelEntryInfo;
import mivirio.recorder.custom.CSGroupEntryInfo;
import mivirio.recorder.custom.CSfaceplatestyle;
import mivirio.recorder.custom.CSfontstyle;
import mivirio.recorder.custom.CShorizontalbargraphstyle;
import mivirio.recorder.custom.CSscalestyle;
import mivirio.recorder.custom.CSverticalbargraphstyle;
import mivirio.recorder.enum_.ENUM_RootMenuContent;
import mivirio.recorder.uip.MivirioUIClient;
import mivirio.recorder.uip.WMEventDispatchThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Properties;

/**
 * Registered as listener for update, feature, user, locale, security and batch-status events, and
 * as the PTimer listener for the delayed refresh that setRunMode schedules.
 */
public final class PageManager extends AreaStatusListener implements UpdateListener, FeatureListener, UserListener, LocaleListener, SecurityListener, BatchStatusListener, PTimerWentOffListener {


	/** Selection of page currently displayed (pageIndex). 0=vertical trend, 1=vertical bargraph and trend, 2=vertical bargraph, 3=horizontal bargraph etc. */
	public short pageIndex = 0;
	/** Group currently displayed, or -1 for no group. */
	public int currentGroup = -1;
	/**
	 * checkLastExitError suppresses the generic restart dialog when this is above zero.
	 */
	public int userLevel = 0;

	public PanelContext configSource;
	public AreaConfigHandle areaConfig;
	public AreaStatusHandle areaStatus;

	public Page currentPage;
	public ContentPanel contentPane;
	public ScreenPanel screenPanel;
	public MainFrame window;
	public DrawArea drawArea;
	// Dialogs
	public BatchDialog batchDialog;
	/**
	 * Created on demand with twelve entries; an entry is addressed by the group number text minus
	 * one.
	 */
	public BatchDialog[] remoteBatchDialogs = null;
	public BatchPanel batchPanel;
	public InstrumentBatchDialog instrumentDialog;
	public BatchStatus batchStatus;
	public GroupBatchHandle groupBatch;
	public boolean faceplateShown;
	/**
	 * Both idle timers press a fixed key when they expire: key 9 for the menu timeout and key 8
	 * for the screen timeout, as created in setupWindow.
	 */
	public IdleTimer menuTimeout;
	public IdleTimer screenTimeout;
	/**
	 * One-based text of currentGroup, or "0" with no group; every group page is built with this
	 * text rather than the index.
	 */
	public String groupNumber = "0";
	public int previousGroup = -1;
	/**
	 * Scroll position of the group popup: the root Group key resets it to 0 and the popup's key -1
	 * increments it.
	 */
	public int counter;
	public String groupSelection = "0";
	/**
	 * Set to 1, 2 or 4 by the goto-group selection listeners (0 on error); the default branch of
	 * menuListener reads it to decide what a goto-group button opens.
	 */
	public int menuKey;
	public boolean panelVisible = true;
	public boolean historyOpen = false;
	public String statusText = ""; //the status banner text currently used.
	/**
	 * True only while the home group's default page is shown; refreshCurrentGroup uses it to skip
	 * a redundant reselect.
	 */
	public boolean pageSwitched = false;
	public InfoLabel startingInfoLabel;
	public ConfigDescriptor configDescriptor;
	/**
	 * Also bounds the goto-group key values, which run from 34 to 34 + groupCount - 1.
	 */
	public short groupCount = 0;
	public GridLayout optionLayout;
	public StatusDisplay statusDisplay;
	public HistoryLog historyLog;
	public MenuWindow rootMenu;
	public MenuWindow optionMenu;
	public MenuWindow gotoGroupMenu;
	public GroupMenu groupMenu;
	public KeyButton[] rootMenuItems;
	/**
	 * One button per group, with key value 34 + index; it stays null until setGroupNames first
	 * sees a non-zero count.
	 */
	public GroupButton[] groupItems = null;
	public EmptyListener option1Handler;
	public EmptyListener option2Handler;
	public EmptyListener option4Handler;

	public PanelContainer fixedKeysBar;
	public PanelContainer topBar;
	/**
	 * Created on the first setRunMode call and rescheduled on each later one, so only the last
	 * run-mode change within 250 ms triggers timerWentOff.
	 */
	public PTimerSpec resizeTimerSpec;
	public PTimer resizeTimer = PTimer.getTimer();

	public boolean optionsMenuOpen = false;
	public boolean batchMenuOpen = false;

	/**
	 * Index into faceplates of the faceplate last chosen by selectFaceplate; menu keys 20 and 30
	 * to 33 act on that entry.
	 */
	public static int faceplateSlot;
	/**
	 * Shared with every page built here, so all drawing to the draw area is serialised through one
	 * lock.
	 */
	public static DisplayLock displayLock = new DisplayLock();
	public static Dimension defaultSize = new Dimension();
	public int homeGroup = -1;
	public int defaultTimeout = 0;
	public int timeoutSeconds = 0;
	public int securityLevel;
	public int userScreensLevel = 0;
	public int userScreensOption = 0;
	public ActionListener menuListener;
	/**
	 * Cache of faceplate pages by slot, grown in blocks of ten by selectFaceplate and never
	 * shrunk.
	 */
	public FaceplatePage[] faceplates = null;
	public static final String fileFilters[][] = {{ "All files", "" }};

	/**
	 * Built from the working.rootdir system property; setupWindow writes a single zero byte here
	 * once the colour palette is initialised.
	 */
	public static final String PALETTE_READY_FILE = new StringBuffer().append(System.getProperty("working.rootdir")).append("/sdb/paletteReady.txt").toString();
	public boolean showTitles = false;
	public boolean batchEnabled = false;
	public boolean notesEnabled = false;
	/** Chooses the alternate colour of each palette pair for the circular trend. */
	public boolean alternatePalette = UiConfig.getBoolean("AlternatePalette", false);
	public BridgeIndicator bridgeIndicator;

	/**
	 * Instantiates a new page manager and components.
	 *
	 * @param frame
	 *            the frame of the main window
	 * @param windowBounds
	 *            the current screen size/location
	 * @throws Exception
	 *             the exception thrown
	 */
	public PageManager(MainFrame frame, Rectangle windowBounds) throws Exception {

		super();
		// One listener is shared by root items, option items and goto-group buttons. After acting,
		// it closes the menu that owns the key range: root keys are up to 11, option keys run from
		// 12 to 33, and goto-group keys start at 34.
		menuListener = new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				KeyButton key = (KeyButton) ae.getSource();
				int keyValue = key.getKeyValue();

				System.out.println("PMAL start actionPerformed");

				// Root keys are named by ENUM_RootMenuContent constants. The numbered cases are
				// option-menu entries added by pages through addOptionItem.
				switch (keyValue) {
					case ENUM_RootMenuContent.RootMenuHomeKey:
						refreshCurrentGroup();
						break;
					case ENUM_RootMenuContent.RootMenuOperatorKey: {
						if (configDescriptor == null) {
							configDescriptor = (ConfigDescriptor) MivirioUIClient.dbManager.getConfigDb().getCurrentDescriptor();
						}
						configDescriptor.loadOperatorMenu();
						MivirioUIClient.getScreenManager();
						showOperatorPage("menuOperator");
						break;
					}
					case ENUM_RootMenuContent.RootMenuFilesKey:
						openFileBrowserPage();
						break;
					case ENUM_RootMenuContent.RootMenuSpareKey:
						break;
					case ENUM_RootMenuContent.RootMenuAboutKey:
						showAbout();
						break;
					case ENUM_RootMenuContent.RootMenuConfigKey:
					case ENUM_RootMenuContent.RootMenuConfigLockKey:
						ConfigMenu.open(configSource);
						break;
					case ENUM_RootMenuContent.RootMenuGroupKey:
						// The assignment resets the popup scroll counter, and that 0 is also the
						// scroll position passed in.
						showGroupMenu(groupNumber, counter = 0);
						break;
					case ENUM_RootMenuContent.RootMenuGotoGroupKey:
						// With value 0, handleMenuKey selects the current group directly when
						// there is one group; otherwise it opens the goto-group menu without
						// setting a selection listener.
						handleMenuKey(0);
						break;
					case ENUM_RootMenuContent.RootMenuLoginKey:
						// Login is offered only when the security database is visible; a missing
						// login context is logged, and the menu still closes.
						if (MivirioUIClient.dbManager.getSecurityDb().visible()) {
							ParameterScreenContext loginContext = MivirioUIClient.getScreenManager().getParameterScreenContext("LoginSection");
							if (loginContext != null) {
								OperatorPage.open(loginContext);
								break;
							}
							Log.error("Unable to obtain login context in SystemInfoPanel.actionPerformed", null);
						}
						break;
					case ENUM_RootMenuContent.RootMenuOptionsKey: {
						currentPage.doOptionMenuFixedKey();
						break;
					}
					case 12:
						// The third argument chooses the history review page; it is true only when
						// the vertical bargraph and trend page (index 1) is current.
						showHistoryGroup(currentGroup, 0L, pageIndex == 1);
						break;
					case 13: {
						showPage(false, false, false);
						break;
					}
					case 14:
						// Toggle the faceplate of the vertical bargraph
						if (UiConfig.getInt("VBG_withfaceplate", 5) == 0) {
							if (UiConfig.setValue("VBG_withfaceplate", String.valueOf(5))) {
								showPage(false, false, false);
							}
							break;
						}
						if (UiConfig.setValue("VBG_withfaceplate", String.valueOf(0))) {
							showPage(false, false, false);
						}
						break;
					case 15:
						showCurrentBatch();
						break;
					case 16:
						NoteDialog.show(groupNumber);
						break;
					case 17:
						showGroupView();
						break;
					case 18:
						showOverviewPage();
						break;
					case 19:
						((OverviewPage) currentPage).nextPage();
						break;
					case 20:
						// Edit mode is entered only when the faceplate allows it for argument 0;
						// the redraw shows the change at once.
						if (faceplates[faceplateSlot].canEdit(0)) {
							faceplates[faceplateSlot].setEditMode(true, null);
							faceplates[faceplateSlot].redraw();
						}
						break;
					case 21:
						((ListPage) currentPage).nextPage();
						break;
					case 22:
						// Toggle the faceplate of the vertical trend
						if (UiConfig.getInt("VTG_withfaceplate", 5) == 0) {
							if (UiConfig.setValue("VTG_withfaceplate", String.valueOf(5))) {
								showPage(false, false, false);
							}
							break;
						}
						if (UiConfig.setValue("VTG_withfaceplate", String.valueOf(0))) {
							showPage(false, false, false);
						}
						break;
					case 23:
						((GroupViewPage) currentPage).nextPage();
						break;
					case 24:
						((HistoryPage) currentPage).scrollBack();
						break;
					case 25:
						((HistoryPage) currentPage).scrollForward();
						break;
					case 26:
						// Key 26 is shared by both history page types, so the current page's class
						// picks which toggle is used.
						if (currentPage instanceof HistoryTrendPage) {
							((HistoryTrendPage) currentPage).toggleMode();
							break;
						}
						((HistoryReviewPage) currentPage).toggleMode();
						break;
					case 27:
						((HistoryPage) currentPage).gotoLatest();
						break;
					case 28: {
						showPage(false, false, false);
						break;
					}
					case 29:
						// Toggle the faceplate of the circular trend
						if (UiConfig.getInt("CTG_withfaceplate", 5) == 3) {
							if (UiConfig.setValue("CTG_withfaceplate", String.valueOf(5))) {
								showPage(false, false, false);
							}
							break;
						}
						if (UiConfig.setValue("CTG_withfaceplate", String.valueOf(3))) {
							showPage(false, false, false);
						}
						break;
					case 30:
						faceplates[faceplateSlot].getEditor().copyComponent();
						break;
					case 31:
						faceplates[faceplateSlot].getEditor().pasteComponent();
						break;
					case 32:
						faceplates[faceplateSlot].getEditor().revert();
						break;
					case 33:
						faceplates[faceplateSlot].redraw();
						break;
					default:
						// goto group buttons
						if (keyValue >= 34 && keyValue < 34 + groupCount) {
							switch (menuKey) {
								case 1:
									openGroupView(keyValue - 34);
									break;
								case 2:
									openHistory(keyValue - 34);
									break;
								case 4:
									openBargraphGroup(keyValue - 34);
									break;
								default:
									selectGroup(keyValue - 34);
									break;
							}
						}
						break;
				}
				// Root, option and goto-group menus are closed by key range, so a new key value
				// must fall in its menu's range or the wrong menu is closed.
				if (keyValue <= 11) { //close root menu
					rootMenu.close();
				} else if (keyValue < 34) { //close options menu
					optionMenu.close();
				} else { //close goto groups menu
					gotoGroupMenu.close();
				}
				System.out.println("PMAL end actionPerformed");
			}
		};
		// Published before setupWindow, because code reached from window setup and page display
		// refers to the manager through MivirioUIClient.pageManager.
		MivirioUIClient.pageManager = this;
		// Builds the frame, bars and starting label, and registers for system and security events.
		setupWindow(frame, windowBounds);
		// The window-closing handler is skipped on an instrument. The resize and move handler is
		// added only for a recorder that is not a remote viewer.
		if (!Config.isInstrument) {
			addWindowClosingHandler();
		}
		if (Config.isRecorder) {
			if (!Config.remoteViewer) {
				addResizeHandler();
			}
		}
	}

	/**
	 * Posts a ConfigSourceEvent on the AWT event queue, so it is handled later on the event
	 * dispatch thread. Unless running as a viewer, it also registers for faceplate-lock events
	 * when a data source exists, then stores the source.
	 */
	public void setConfigSource(PanelContext source) {

		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ConfigSourceEvent(window, this, source));
		if (!Config.isViewer) {
			if (MivirioUIClient.dataSource != null) {
				MivirioUIClient.dataSource.getFaceplateLock().addListener(this);
			}
		}
		configSource = source;
	}

	public StatusDisplay getStatusDisplay() {

		return statusDisplay;
	}

	/**
	 * With a null context only the display is initialised. Otherwise it opens and subscribes to
	 * the AreaConfig and AreaStatus handles, starts on the home group and shows its first page. It
	 * then opens the history log for the one-based group (homeGroup -1 gives 0) and attaches this
	 * manager to the context.
	 */
	public void loadConfiguration(PanelContext c) {

		if (c == null) {
			initDisplay(c);
		} else {
			initDisplay(c);
			areaConfig = (AreaConfigHandle) c.open("AreaConfig", 1000, "");
			areaConfig.subscribe(this, this);
			areaStatus = (AreaStatusHandle) c.open("AreaStatus", 1000, "");
			areaStatus.subscribe(this, this);
			currentGroup = homeGroup;
			// After a reported exit error, startup mode forces page 0; otherwise
			// force_currentgroup shows the group's default page.
			if (checkLastExitError()) {
				showPage(true, true, false);
			} else {
				showPage(true, false, true);
			}
			// create history and enable log mode
			historyLog = new HistoryLog();
			if (Config.nestedHistory) {
				historyLog.open("/history/history", currentGroup + 1);
			} else {
				historyLog.open("/history", currentGroup + 1);
			}
			c.attach(this);
			if (Config.isDualTrend) {
				// Notify the bridge that the startup is complete.
				BridgeActiveXJNI.getInstance().setStartupComplete();
			}
		}
	}

	/**
	 * Only an instrument checks the native last-exit code, and 0 means a normal exit. Code 1 adds
	 * a user-screen hint to the out-of-memory text, and code 4 has its own message. Any other code
	 * gets the generic restart text, which is skipped when a user is logged in. Returns true only
	 * when a dialog was shown.
	 */
	private boolean checkLastExitError() {

		if (!Config.isInstrument) {
			return (false);
		}
		int lastExitError = EuNative.getLastExitError();
		if (lastExitError == 0) {
			return (false);
		}
		String msgKey = null;
		String extraMsg = null;

		if (lastExitError == 1) {
			msgKey = "errorOutofMemoryRestart";
			extraMsg = "errorCheckUserScreen";
		} else if (lastExitError == 4) {
			msgKey = "errorUserScreenImage";
		} else {
			msgKey = "errorApplicationRestart";
			if (Config.isInstrument) {
				if (userLevel > 0) {
					return (false);
				}
			}
		}
		String message = Messages.getErrorText(msgKey);
		if (extraMsg != null) {
			message = new StringBuffer().append(message).append(Messages.getErrorText(extraMsg)).toString();
		}
		DialogHandle dialog = MessageDialog.create("errorSystemRestartTitle", message, 131076, 4);
		dialog.display();
		return (true);
	}

	/**
	 * Does nothing before screenPanel exists, and panelVisible is only updated together with the
	 * panel.
	 */
	private void setBarsVisible(boolean visible) {

		if (screenPanel != null) {
			screenPanel.setVisible(visible);
			this.panelVisible = visible;
		}
	}

	/**
	 * Only the dual-trend build with a window reacts. Run mode 2 hides the screen panel and fixed
	 * keys and holds displayLock, while other modes show them and release it.
	 */
	public void setRunMode(int runMode) {

		if (Config.isDualTrend) {
			if (window != null) {
				if (statusDisplay != null) {
					statusDisplay.setRunMode((runMode == 2) ? true : false, runMode);
				}
				// The visibility change and lock/unlock run only when the requested state differs
				// from panelVisible, so the lock is taken and released in pairs. For example, a
				// visible panel with run mode 2 hides and locks, and a later run mode 1 shows and
				// unlocks.
				if (((runMode == 2) ? true : false) == panelVisible) {
					setBarsVisible((runMode == 2) ? false : true);
					setFixedKeysVisible((runMode == 2) ? false : true);
					if (runMode == 2) {
						displayLock.lock();
					} else {
						displayLock.unlock();
					}
				}
				// Fixed keys stay visible only in run mode 0, even when the panel is shown in mode
				// 1.
				updateFixedKeys((runMode == 0) ? true : false);
				Config.runMode = runMode;
				window.validate();
				//
				// Schedule a refresh once things have settled down.
				if (resizeTimerSpec == null) {
					resizeTimerSpec = new PTimerSpec();
					resizeTimerSpec.addPTimerWentOffListener(this);
				}
				// Descheduling first restarts the 250 ms delay on repeated calls, so timerWentOff
				// fires once after the last change.
				resizeTimer.deschedule(resizeTimerSpec);
				resizeTimerSpec.setDelayTime(250L);
				resizeTimer.schedule(resizeTimerSpec);
			}
		}
	}

	/**
	 * Needs setupWindow to have run, since topBar and window come from there. The StatusDisplay
	 * replaces the starting label and picks up any text stored earlier by setStatusText. The root
	 * and option menus exist only after this call.
	 */
	public void initDisplay(PanelContext c) {

		topBar.removeAll();
		statusDisplay = new StatusDisplay(topBar, c);
		statusDisplay.setText(statusText);
		WMEventDispatchThread.ensureStarted();
		createRootMenu();
		createOptionMenu();
		window.validate();
	}

	private void setupWindow(MainFrame frame, Rectangle windowBounds) throws Exception {

		// Each idle timer presses its fixed key on expiry: 8 for the screen and 9 for menus.
		screenTimeout = new IdleTimer(8);
		menuTimeout = new IdleTimer(9);

		// Screens 320 pixels wide or less are treated as small, which changes the batch text
		// format in showBatchStatus.
		Config.smallScreen = (windowBounds.width <= 320) ? true : false;

		// The rendering toolkit property must be in the system properties before
		// GraphicsInit.initialise reads it.
		Properties props = new Properties(System.getProperties());
		// Tell the platform which class provides the required graphics rendering primitives.
		props.put("rentaria.awt.RenderingToolkit", "mivirio.recorder.awt.EuRenderingToolkit");
		System.setProperties(props);
		GraphicsInit.initialise();

		// The palette is initialised before any component below takes ColorPalette.background.
		ColorPalette.initialise();
		if (Config.isInstrument && (!Config.fullScreen)) {
			FileOutput file = new FileOutput(PALETTE_READY_FILE);
			// A failed write is ignored and the file is closed either way.
			try {
				file.write(0);
			} catch (IOException e) {
			}
			file.close();
		}

		window = frame;
		window.initialise();
		window.setLayout(new BorderLayout());

		if (Config.fullScreen) {
			window.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		} else {
			window.setSize(defaultSize);
		}
		// The bounds set here replace the size chosen just above.
		window.setBounds(windowBounds);
		window.setFont(UiConfig.defaultFont);
		if (Toolkit.getDefaultToolkit().getScreenSize().width <= 240) {
			window.setResizable(false);
		}
		if (Config.isRecorder) {
			window.setIconImage(ImageLoader.load("mivirio/recorder/images/bridge5000.gif", null));
			if (Config.isDualTrend) {
				window.setTitle("Eyris");
			} else {
				window.setTitle(MivirioUIClient.getProductName());
			}
		} else if (Config.isConfigTool) {
			// it's the config tool, this names the config tool windows
			window.setIconImage(ImageLoader.load("mivirio/recorder/images/PCConfig.gif", null));
			window.setTitle(Messages.get("configToolWindowTitle"));
		}

		screenPanel = new ScreenPanel();
		contentPane = screenPanel.getContentPanel();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(drawArea = new DrawArea(), BorderLayout.CENTER);
		window.add(topBar = new PanelContainer(), BorderLayout.NORTH);
		window.setBackground(ColorPalette.background);
		drawArea.setBackground(ColorPalette.background);
		topBar.setBackground(ColorPalette.background);
		// The config tool and builds without FixedKeysSupported get no fixed-key bar, so
		// fixedKeysBar stays null and every later use checks it.
		if (!Config.isConfigTool) {
			if (UiConfig.getBoolean("FixedKeysSupported", true)) {
				window.add(fixedKeysBar = new PanelContainer(), java.awt.BorderLayout.SOUTH);
				FixedKeys.build(fixedKeysBar, windowBounds.width);
			}
		}
		ScreenRegistry.register(screenPanel);
		BrowserManager.register(screenPanel);

		window.add(screenPanel, BorderLayout.CENTER);
		// In dual trend, fixed keys show only in run mode 0 and the screen panel is hidden in run
		// mode 2.
		if (Config.isDualTrend) {
			setFixedKeysVisible((Config.runMode == 0) ? true : false);
			setBarsVisible((Config.runMode == 2) ? false : true);
		} else {
			setFixedKeysVisible(true);
			setBarsVisible(true);
		}
		window.setVisible(true);
		// Single-column layout so the starting label, and later the status display, fill the top
		// bar.
		topBar.setLayout(new GridLayout(0, 1));
		//
		// The startingInfoLabel is shown until we get the configuration and
		// we display the statusInfo panel.
		if (!Config.isDualTrend) {
			startingInfoLabel = new InfoLabel(Messages.get("StartingInfo"));
		} else {
			startingInfoLabel = new InfoLabel("");
		}
		startingInfoLabel.setForeground(new Color(0xFFFF00CC));
		topBar.add(startingInfoLabel);
		window.validate();
		SystemEvents.addListener(this);
		SecuritySession.addListener(this);
		SecurityManagerState.addListener(this); //listen to security events
		// statusDisplay does not exist yet at this point, so showMessageDialog uses its dialog
		// branch.
		showMessageDialog(SecurityManagerState.getMessageKey(), SecurityManagerState.getMessageText());
	}

	/**
	 * Invalidation and revalidation happen only when a fixed-key bar exists.
	 */
	public void updateFixedKeys(boolean bValue) {

		setFixedKeysVisible(bValue);

		if (fixedKeysBar != null) {
			fixedKeysBar.invalidate();
			window.validate();
		}
	}

	/**
	 * The global hideFixedKeys flag overrides any request to show the bar.
	 */
	public void setFixedKeysVisible(boolean isvisible) {

		if (fixedKeysBar != null) {
			if (MivirioUIClient.hideFixedKeys) {
				fixedKeysBar.setVisible(false);
			} else {
				fixedKeysBar.setVisible(isvisible);
			}
		}
	}

	public boolean isCurrentPageReady() {

		return currentPage.isReady();
	}

	/**
	 * Steps the group by xd and the page by yd, with wrap-around, and skips groups that are not
	 * selectable and pages that are not available. A group walk also stops at the home group. If
	 * showPage refuses, only pageIndex is restored; a changed currentGroup is kept.
	 */
	public void moveSelection(int xd, int yd) {

		boolean group_changed = false;
		int this_pos;
		short save_pageIndex = pageIndex;

		if (xd != 0) { // move group selection on x-axis
			this_pos = currentGroup;
			currentGroup = currentGroup + xd;
			// With four groups, group 3 plus 1 wraps to 0, and group 0 minus 1 wraps to 3.
			if (currentGroup >= groupCount) {
				currentGroup = 0;
			} else if (currentGroup < 0) {
				currentGroup = groupCount - 1;
			}

			while ((!groupItems[currentGroup].isSelectable()) && (currentGroup != homeGroup)) {
				currentGroup = currentGroup + xd;
				if (currentGroup >= groupCount) {
					currentGroup = 0;
				} else if (currentGroup < 0) {
					currentGroup = groupCount - 1;
				}
			}
			if (currentGroup != this_pos) {
				group_changed = true;
			} else {
				group_changed = false;
			}
		}

		if (yd != 0) { // move page selection on y-axis
			// Pages 0 to 33 are built in; user screens add pages from 34 upward when supported,
			// the level is at least 2 and the build is not dual trend.
			int ymax = 34;
			if (Config.userScreensSupported) {
				if (userScreensLevel >= 2) {
					if (!Config.isDualTrend) { //user screens aren't supported in DualTrend
						ymax = ymax + groupItems[currentGroup].getUserScreenCount();
					}
				}
			}
			pageIndex = (short) (pageIndex + yd);
			if (pageIndex >= ymax) {
				pageIndex = 0;
			} else if (pageIndex < 0) {
				// Stepping back from page 0 with ymax 34 gives 33.
				pageIndex = (short) (ymax - 1);
			}

			// Only pages below 34 are checked for availability; user-screen pages are always
			// accepted.
			while ((pageIndex < 34) && (!groupItems[currentGroup].isPageAvailable(pageIndex))) {
				pageIndex = (short) (pageIndex + yd);
				if (pageIndex >= ymax) {
					pageIndex = 0;
				} else if (pageIndex < 0) {
					pageIndex = (short) (ymax - 1);
				}
			}

		}
		// When the group changed, force_currentgroup replaces the stepped pageIndex with the new
		// group's default page.
		if (!showPage(group_changed, false, true)) {
			pageIndex = save_pageIndex;
		}
	}

	/**
	 * An empty list, or a current group beyond the new count, resets to "no group" (-1 with text
	 * "0"). Menus and the group popup are rebuilt only when the count changes. In that case the
	 * home group is clamped (-1 when there are no groups) and, with no group left, the home group
	 * is shown.
	 */
	public void setGroupNames(String[] groupTitles) {

		short temp_group_count = (short) groupTitles.length;
		if (temp_group_count == 0) { // no groups
			currentGroup = -1;
			groupNumber = "0";
		} else if (currentGroup >= temp_group_count) { // make current group ok
			currentGroup = -1;
			groupNumber = "0";
		}
		// Menus are rebuilt only when the count changes, so renamed groups with the same count
		// keep their buttons.
		if (temp_group_count != groupCount) { // if group count changed save it
			groupCount = temp_group_count;
			CSGroupEntryInfo.setGroupCount(groupTitles.length);
			// The old group buttons and group popup are released before they are replaced.
			for (int i = 0; (groupItems != null) && (i < groupItems.length); ++i) {
				groupItems[i].removeMenuListener(menuListener);
				groupItems[i].release();
			}
			createGroupMenus();
			if (groupMenu != null) {
				groupMenu.dispose();
			}
			// Popup key -1 scrolls one step and reopens the popup, keys 30 to 33 open the special
			// group pages, and any other key is taken as the page index to show.
			groupMenu = new GroupMenu(screenPanel, MivirioUIClient.dataSource, new ActionListener() {

				public void actionPerformed(ActionEvent ae) {

					KeyButton key = (KeyButton) ae.getSource();
					int keyValue = key.getKeyValue();
					System.out.println("GVAL start actionPerformed");
					groupMenu.close();

					switch (keyValue) {
						case -1: {
							groupMenu.setScrollPosition(++counter);
							DialogHandle timedWindow = TimedWindow.wrap(groupMenu);
							if (timedWindow != null) {
								timedWindow.setTimeout(UiConfig.getInt("Optionmenutimeout", 0));
								timedWindow.display();
							}
							break;
						}
						case 30:
							showGroupView();
							break;
						case 31:
							showOverviewPage();
							break;
						case 32:
							showBargraphPage();
							break;
						case 33:
							showHistoryPage(0L);
							break;
						default:
							pageIndex = (short) keyValue;
							showPage(false, false, false);
							break;
					}
					System.out.println("GVAL end actionPerformed");
				}

			});
			// Keeps homeGroup valid for the new count, which is the same clamp as in setHomeGroup.
			if (homeGroup >= groupCount) {
				homeGroup = (groupCount > 0) ? 0 : -1;
			}
			if ((currentGroup < 0) && (homeGroup >= 0)) {
				currentGroup = homeGroup;
				showPage(true, false, true);
			}
		}
	}

	/**
	 * An empty list is ignored, so earlier point counts stay in CSChannelEntryInfo.
	 */
	public void setPointCounts(String[] counts) {

		if (counts.length == 0) {
			//no groups to display
			return;
		}
		CSChannelEntryInfo.setPointCounts(counts);
	}

	/**
	 * A non-zero level refreshes the configuration descriptor, fetching it first if needed. Each
	 * step of the lookup is null-checked because this can arrive before the databases exist.
	 */
	public void setSecurityLevel(int value) {

		securityLevel = value;
		if (securityLevel != 0) {
			if (configDescriptor == null) {
				if (MivirioUIClient.dbManager != null) {
					if (MivirioUIClient.dbManager.getConfigDb() != null) {
						configDescriptor = (ConfigDescriptor) MivirioUIClient.dbManager.getConfigDb().getCurrentDescriptor();
					}
				}
			}
			if (configDescriptor != null) {
				configDescriptor.refresh();
			}
		}
	}

	public void setScreenTimeout(int timeout) {

		screenTimeout.setTimeout(timeout);
	}

	public void setUserScreensLevel(int level) {

		userScreensLevel = level;
	}

	public void setUserScreensOption(int option) {

		userScreensOption = option;
	}

	public void setShowTitles(boolean show) {

		this.showTitles = show;
		Config.showTitles = show;
	}

	public void setBatchEnabled(boolean enabled) {

		this.batchEnabled = enabled;
		Config.batchEnabled = enabled;
	}

	public void setNotesEnabled(boolean enabled) {

		this.notesEnabled = enabled;
		Config.notesEnabled = enabled;
	}

	public void setAlarmsEnabled(boolean enabled) {

		Config.alarmsEnabled = enabled;
	}

	public void setUserLevel(int level) {

		userLevel = level;
	}

	public void featureHasChanged(int feature) {

		if (feature == 2) {
			FaceplatePage.refreshRecords();
		}
	}

	/**
	 * Minutes become seconds for the menu timer (5 gives 300); zero or negative gives 0.
	 * userChanged reapplies this value for logged-in users.
	 */
	public void setOptionTimeout(int minutes, int defaultTimeout) {

		this.defaultTimeout = defaultTimeout;
		if (minutes > 0) {
			timeoutSeconds = minutes * 60;
		} else {
			timeoutSeconds = 0;
		}
		menuTimeout.setTimeout(timeoutSeconds);
	}

	public void userChanging() {

	}

	public void userChanged() {

		// A level 0 user gets timeout 0 instead of the configured value.
		if (CurrentUser.level == 0) {
			menuTimeout.setTimeout(0);
		} else {
			menuTimeout.setTimeout(timeoutSeconds);
		}
	}

	/**
	 * The value is clamped to 0 (-1, no group, when there are no groups) when it is not below
	 * groupCount, so setGroupNames should have set the count first.
	 */
	public void setHomeGroup(int homeGroup) {

		this.homeGroup = homeGroup;
		//in DualTrend the home group reported by the bridge
		//overrules the one set as default in config
		if (Config.isDualTrend) {
			int aGroup = BridgeActiveXJNI.getInstance().getHomeGroup();
			if (aGroup != -1) {
				this.homeGroup = aGroup;
			}
		}
		if (this.homeGroup >= groupCount) {
			this.homeGroup = (groupCount > 0) ? 0 : -1;
		}
	}

	public void setOptionsMenuOpen(boolean state) {

		optionsMenuOpen = state;
	}

	public void setBatchMenuOpen(boolean state) {

		batchMenuOpen = state;
	}

	/**
	 * Needs initDisplay to have created statusDisplay. A small-screen instrument shows only the
	 * first value, other builds show the first label, a space and the value, and a batch that
	 * never ran clears the text.
	 */
	public void showBatchStatus(BatchStatus batchStatus) {

		this.batchStatus = batchStatus;
		if (this.batchStatus.hasRun) {
			if (this.batchStatus.running) {
				if ((Config.smallScreen) && (Config.isInstrument)) {
					statusDisplay.setBatchText(this.batchStatus.values[0]);
				} else {
					statusDisplay.setBatchText(new StringBuffer().append(this.batchStatus.labels[0]).append(" ").append(this.batchStatus.values[0]).toString());
				}
			} else {
				statusDisplay.setBatchText(Messages.get("batchNotRunning"));
			}
		} else {
			statusDisplay.setBatchText("");
		}
	}

	public void showMessage(String messageKey) {

	}

	/**
	 * The "no group" value -1 is reported as 0.
	 */
	public int getCurrentGroup() {

		if (currentGroup < 0) {
			// One of our "no groups configured" stages.
			return (0);
		} else {
			return (currentGroup);
		}
	}

	public void createBatchDialog() {

		if (!Config.isViewer) {
			if (batchDialog == null) {
				batchDialog = new BatchDialog(screenPanel, MivirioUIClient.dataSource, false);
			}
		}
	}

	/**
	 * With security on, it drops the old group-batch subscription and, if a group is selected,
	 * subscribes to the batch of the group named by groupNumber, so groupNumber must already be
	 * updated. With security off, it unsubscribes and clears the batch text and status.
	 */
	public void refreshGroupBatch() {

		if (securityLevel != 0) {
			if (groupBatch != null) {
				groupBatch.unsubscribe(this);
				groupBatch = null;
			}
			if (currentGroup >= 0) {
				groupBatch = (GroupBatchHandle) MivirioUIClient.dataSource.open("GroupBatch_", 1000, groupNumber);
				groupBatch.subscribe(this, this);
			}
		} else {
			if (groupBatch != null) {
				groupBatch.unsubscribe(this);
			}
			groupBatch = null;
			batchStatus = null;
			statusDisplay.setBatchText("");
		}
	}

	/**
	 * Only with security on; every call builds twelve new dialogs, one per group number 1 to 12.
	 */
	public void createRemoteDialogs() {

		if (securityLevel != 0) {
			if (remoteBatchDialogs == null) {
				remoteBatchDialogs = new BatchDialog[12];
			}
			for (int counter = 0; counter < 12; counter++) {
				remoteBatchDialogs[counter] = new BatchDialog(screenPanel, MivirioUIClient.dataSource, true);
			}
		}
	}

	/**
	 * Same sequence as the other page switches: hold displayLock, begin the screen update, dispose
	 * the old page, build and display the new one, then end the update, repaint and unlock.
	 * pageSwitched is cleared because this is not the home default page.
	 */
	public void showGroupView() {

		displayLock.lock();
		screenPanel.beginUpdate();


		clearPage();
		currentPage = new GroupViewPage(drawArea, groupNumber, MivirioUIClient.dataSource, displayLock, UiConfig.getBoolean("Group_ShowTitleBar", false), UiConfig.getFont("AS_font"));
		PageDisplay.of(currentPage).display();
		pageSwitched = false;
		screenPanel.endUpdate();
		drawArea.repaint();
		displayLock.unlock();
	}

	public void showOverviewPage() {

		// The config tool never shows the overview page.
		if (!Config.isConfigTool) {
			displayLock.lock();
			screenPanel.beginUpdate();
			clearPage();

			this.currentPage = new OverviewPage(drawArea, screenPanel, groupNumber, MivirioUIClient.dataSource, displayLock, UiConfig.getBoolean("Group_ShowTitleBar", false), UiConfig.getFont("AS_font"));

			PageDisplay.of(this.currentPage).display();
			pageSwitched = false;
			screenPanel.endUpdate();
			drawArea.repaint();
			displayLock.unlock();
		}
	}

	public void showBargraphPage() {

		displayLock.lock();
		screenPanel.beginUpdate();
		clearPage();

		// Unlike the other group pages, the bargraph page uses the VBG_minimumFont setting.
		this.currentPage = new BargraphPage(drawArea, groupNumber, MivirioUIClient.dataSource, displayLock, UiConfig.getBoolean("Group_ShowTitleBar", false), UiConfig.getFont("VBG_minimumFont"));

		PageDisplay.of(this.currentPage).display();
		pageSwitched = false;
		screenPanel.endUpdate();
		drawArea.repaint();
		displayLock.unlock();
	}

	public void showHistoryPage(long pos) {

		displayLock.lock();
		screenPanel.beginUpdate();
		clearPage();

		// pos is passed through as the history start position; callers here use 0.
		this.currentPage = new HistoryPage(drawArea, groupNumber, MivirioUIClient.dataSource, displayLock, UiConfig.getBoolean("Group_ShowTitleBar", false), pos);

		PageDisplay.of(this.currentPage).display();
		pageSwitched = false;
		screenPanel.endUpdate();
		drawArea.repaint();
		displayLock.unlock();
	}

	/**
	 * Unlike the group pages, this takes no displayLock. The page is displayed before install
	 * binds it to the draw area and context; an unknown page name is only logged.
	 */
	public void showOperatorPage(String pageName) {

		ParameterScreenContext newContext = null;

		newContext = MivirioUIClient.getScreenManager().getParameterScreenContext(pageName);
		if (newContext != null) {
			clearPage();
			currentPage = new OperatorPage();
			pageSwitched = false;
			PageDisplay.of(currentPage).display();
			((OperatorPage) currentPage).install(drawArea, newContext, false);
			drawArea.validate();
		} else {
			Log.error("Unable to get ParameterScreenContext to install Operator page in PageManager.setupOperatorInterfacePage", null);
		}
	}

	public void clearPage() {

		// Disposing the page and wiping the draw area happen only when a page exists.
		if (currentPage != null) {
			currentPage.dispose();
			currentPage = null;
			clearPanel();
		}
		// Restores a hidden fixed-key bar on every page change; in dual trend it comes back only
		// in run mode 0.
		if (fixedKeysBar != null) {
			if (fixedKeysBar.isVisible() == false) {
				if (Config.isDualTrend) {
					setFixedKeysVisible((Config.runMode == 0) ? true : false);
				} else {
					setFixedKeysVisible(true);
				}
				window.validate();
			}
		}
	}

	/**
	 * Components are removed and the area is filled directly with the background colour;
	 * getGraphics is null when the area is not displayable, and then the fill is skipped.
	 */
	public void clearPanel() {

		drawArea.removeAll();
		Rectangle bounds = drawArea.getBounds();
		Graphics graphics = drawArea.getGraphics();
		if (graphics != null) {
			graphics.setColor(ColorPalette.background);
			graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			graphics.dispose();
		}
	}

	/**
	 * Pages 6 to 29 map to slots 0 to 23, and page 34 upward to slot 24 onward. For example, page
	 * 6 is slot 0 and page 40 is slot 30. A slot's page is created once with number slot + 1,
	 * reused later, and always left out of edit mode.
	 */
	public FaceplatePage selectFaceplate(int key) {

		int count;
		clearPage();
		pageIndex = (short) key;
		if (pageIndex >= 34) {
			faceplateSlot = 24 + (pageIndex - 34);
		} else {
			faceplateSlot = pageIndex - 6;
		}
		count = faceplates != null ? faceplates.length : 0;
		int i;
		if (faceplateSlot >= count) {
			// Need to resize the array of faceplates.
			int newCount = ((faceplateSlot + 10) / 10) * 10;
			FaceplatePage[] temp = new FaceplatePage[newCount];
			for (i = 0; i < count; i++) {
				temp[i] = faceplates[i];
				faceplates[i] = null;
			}
			for (; i < newCount; i++) {
				temp[i] = null;
			}
			faceplates = temp;
		}
		if (faceplates[faceplateSlot] == null) {
			faceplates[faceplateSlot] = new FaceplatePage(MivirioUIClient.dataSource, faceplateSlot + 1);
		}
		faceplates[faceplateSlot].setEditMode(false, null);
		faceplates[faceplateSlot].attach(drawArea);
		currentPage = faceplates[faceplateSlot];
		return (faceplates[faceplateSlot]);
	}

	/**
	 * Shows the page selected by currentGroup and pageIndex. With force set, groupNumber is
	 * rebuilt as the 1-based text of currentGroup, and the batch subscription is renewed. Startup
	 * forces page 0; otherwise force_currentgroup forces the group's default page, if a group is
	 * selected. Returns false only when a faceplate page was wanted but the faceplate lock was
	 * busy; pageIndex is then left for the caller to restore.
	 */
	public boolean showPage(boolean force, boolean startup, boolean force_currentgroup) {

		// Returns false only when the faceplate lock was busy.
		boolean retVal = true;

		// A pending instrument login is completed before any page switch.
		if (Config.isInstrument) {
			if (SecuritySession.isLoginPending()) {
				SecuritySession session = MivirioUIClient.dbManager.getSecurityDatabaseDescriptor().getSession();
				statusDisplay.setLoginState(false);
				session.completeLogin();
			}
		}

		// In dual-trend run mode 2 the display is hidden. Only the selection state is updated and
		// the old page cleared; no page is built and displayLock is not taken here.
		if (Config.isDualTrend && (Config.runMode == 2)) {
			if (force) {
				groupNumber = Integer.toString(currentGroup + 1);
				if (startup) {
					pageIndex = 0;
				} else if (force_currentgroup && (currentGroup >= 0)) {
					pageIndex = (short) groupItems[currentGroup].getDefaultPage();
				}
				if (securityLevel != 0) {
					refreshGroupBatch();
				}

			}
			clearPage();
		} else {

			displayLock.lock();
			screenPanel.beginUpdate();

			if (force) {
				groupNumber = Integer.toString(currentGroup + 1);
				if (startup) {
					pageIndex = 0;
				} else if (force_currentgroup && (currentGroup >= 0)) {
					pageIndex = (short) groupItems[currentGroup].getDefaultPage();
				}
				if (securityLevel != 0) {
					refreshGroupBatch();
				}

			}

			// Set only when the home group's default page is shown, so the Home key can skip
			// reselecting it.
			pageSwitched = (currentGroup >= 0) && (currentGroup == homeGroup) && (pageIndex == (short) groupItems[currentGroup].getDefaultPage()); //used by menu
			if ((pageIndex >= 6) && ((pageIndex <= 29) || (pageIndex >= 34))) {
				// Lock mode 0 does not wait. If another holder has the faceplate lock, the page
				// switch is refused rather than blocking the display thread while displayLock is
				// held.
				if (MivirioUIClient.dataSource.getFaceplateLock().requestLockType2(0)) {
					// selectFaceplate clears the old page itself, and the lock is held only while
					// the slot is chosen and attached.
					selectFaceplate(pageIndex);
					MivirioUIClient.dataSource.getFaceplateLock().releaseType2();
				} else {
					retVal = false;
				}
			} else {
				// Pages 30 to 33 also reach this switch, and no case builds a page for them.
				clearPage();
				switch (pageIndex) {
					case 0: // "Vertical Trend and Faceplate
					{
						CSfaceplatestyle fpStyle = CSfaceplatestyle.defaultVerticalTrendFaceplateStyle();
						CSscalestyle scaleStyle = CSscalestyle.defaultHorizontalFaceplateHolderScaleStyle();
						// Any stored location other than 5 becomes 0, so 3 is shown as 0.
						int holderLocation = UiConfig.getInt("VTG_withfaceplate", 5);
						if (holderLocation != 5) {
							holderLocation = 0;
						}
						this.currentPage = new CycleTimeView(drawArea, groupNumber, MivirioUIClient.dataSource, true, true, fpStyle, scaleStyle, displayLock, holderLocation, UiConfig.getBoolean("Group_ShowTitleBar", false),
								true, Color.red, true, showTitles);

						break;
					}
					case 1: // "Vertical Bargraph, Faceplate and Trend
					{
						CSverticalbargraphstyle bargraphStyle = CSverticalbargraphstyle.defaultVerticalBargraphStyle();
						CSfaceplatestyle fpStyle = CSfaceplatestyle.defaultVerticalTrendFaceplateStyle();
						CSscalestyle scaleStyle = CSscalestyle.defaultHorizontalFaceplateHolderScaleStyle();
						this.currentPage = new VerticalBarTrendPage(drawArea, groupNumber, MivirioUIClient.dataSource, true, true, true, true, fpStyle, bargraphStyle, scaleStyle, displayLock, UiConfig.getBoolean("Group_ShowTitleBar", false),
								true, Color.red, -1, true, showTitles);
						break;
					}
					case 2: // "Vertical Bargraph"
					{
						CSverticalbargraphstyle bargraphStyle = CSverticalbargraphstyle.defaultVerticalBargraphStyle();
						CSscalestyle scaleStyle = CSscalestyle.defaultVerticalBargraphScaleStyle();
						CSfaceplatestyle fpStyle = CSfaceplatestyle.defaultVerticalBargraphFaceplateStyle();
						CSfontstyle channelNameStyle = CSfontstyle.getVerticalBargraphStyle();
						this.currentPage = new VerticalBargraphPage(drawArea, groupNumber, MivirioUIClient.dataSource, displayLock, bargraphStyle, scaleStyle, fpStyle, channelNameStyle, 1, UiConfig.getInt("VBG_withfaceplate",
								5), 0, UiConfig.getBoolean("Group_ShowTitleBar", false), true, Color.red, true);
						break;
					}
					case 3: // "Horizontal Bargraph"
					{
						CShorizontalbargraphstyle bargraphStyle = CShorizontalbargraphstyle.defaultHorizontalBargraphStyle();
						CSscalestyle scaleStyle = CSscalestyle.defaultHorizontalBargraphScaleStyle();
						this.currentPage = new HorizontalBargraphPage(drawArea, groupNumber, MivirioUIClient.dataSource, displayLock, bargraphStyle, scaleStyle, null, 0, -1, UiConfig.getBoolean("Group_ShowTitleBar", false), true, Color.red, true);
						break;
					}
					case 4: // "Horizontal Numeric"
					{
						CSfaceplatestyle fpStyle = CSfaceplatestyle.defaultHorizontalNumericFaceplateStyle();
						this.currentPage = new HorizontalNumericPage(drawArea, groupNumber, MivirioUIClient.dataSource, displayLock, fpStyle, 0, UiConfig.getBoolean("Group_ShowTitleBar", false), true);
						break;
					}
					case 5: // "Circular Trend and Faceplate
					{
						CSfaceplatestyle fpStyle = CSfaceplatestyle.defaultVerticalTrendFaceplateStyle();
						CSscalestyle scaleStyle = CSscalestyle.defaultCircularFaceplateHolderScaleStyle();
						this.currentPage = new CycleTrendGroup(drawArea, groupNumber, MivirioUIClient.dataSource, true, true, fpStyle, scaleStyle, displayLock, UiConfig.getInt("CTG_withfaceplate",
								3), UiConfig.getBoolean("Group_ShowTitleBar", false), true, showTitles);
						break;
					}
					default:
						break;

				}
			}
			faceplateShown = true;
			// Refreshes window layer 0 before the new page is displayed.
			MivirioUIClient.pageManager.window.getLayer(0).refresh();
			PageDisplay.of(this.currentPage).display();
			screenPanel.endUpdate();
			drawArea.repaint();
			displayLock.unlock();

		}
		return (retVal);
	}

	public void setStatusText(String statusText) {

		// Now record set the new text so it can be set on the
		// real StatusDisplay when it's ready. This prevents
		// errors if we get layout or configuration before
		// the main UI has initialised.
		this.statusText = statusText;

		if (statusDisplay != null) {
			statusDisplay.setText(this.statusText);
		}
	}

	public void showStatus(String messageKey, Color textColour) {

		statusDisplay.showStatus(messageKey, textColour);
	}

	public void setStatusMode(int mode) {

		statusDisplay.setMode(mode);
	}

	public void setStatusColor(Color textColour) {

		if (statusDisplay != null) {
			statusDisplay.setTextColor(textColour);
		}
	}

	/**
	 * Reopens history in the mode last used, because historyOpen records whether the review page
	 * was chosen.
	 */
	public void showHistory(int groupNumber, long pos) {

		showHistoryGroup(groupNumber, pos, historyOpen);
	}

	public void showHistoryGroup(int groupNumber, long pos, boolean force) {

		// Negative groups and groups without history are ignored and the current page is kept.
		if ((groupNumber < 0) || (!(groupItems[groupNumber].hasHistory()))) {
			return;
		}
		clearPage();

		Graphics graphics;
		String displayText;


		try {
			graphics = drawArea.getGraphics();
			graphics.setFont(UiConfig.messageFont);
			graphics.setColor(ColorPalette.text);
			displayText = Messages.get("EnteringHistoryMessage");

			int stringSize = UiConfig.getFontMetrics(UiConfig.messageFont).stringWidth(displayText);
			// Centres the message: with a 320-pixel area and text 120 pixels wide, x is 100 and y
			// is half the height.
			int horizontalPosition = (drawArea.getSize().width - stringSize) / 2;
			int verticalPosition = (drawArea.getSize().height) / 2;
			graphics.drawString(displayText, horizontalPosition, verticalPosition);
			graphics.dispose();


			// The log is reopened at pos for the one-based group; if this throws, currentGroup is
			// still unchanged, so the fallback showPage redraws the previous selection.
			if (Config.nestedHistory) {
				historyLog.openAt("/history/history", groupNumber + 1, pos);
			} else {
				historyLog.openAt("/history", groupNumber + 1, pos);
			}
			this.currentGroup = groupNumber;
			this.groupNumber = Integer.toString(this.currentGroup + 1);
			refreshGroupBatch();

			// The review page needs force and a flat history layout; historyOpen records which
			// page was chosen for showHistory.
			if ((force) && (!Config.nestedHistory)) {
				this.currentPage = new HistoryReviewPage(drawArea, String.valueOf(groupNumber + 1), historyLog, displayLock, pos, showTitles);
				historyOpen = true;
			} else {
				this.currentPage = new HistoryTrendPage(drawArea, String.valueOf(groupNumber + 1), historyLog, displayLock, pos, showTitles);
				historyOpen = false;
			}
			pageSwitched = false;
			PageDisplay.of(this.currentPage).display();
		} catch (HistoryAccessException e) {
			Log.error("(PDR 11395 - A)" + e.getMessage(), e);
			showPage(false, false, false);

		} catch (HistoryReadException e) {
			Log.error("(PDR 11395 - B)" + e.getMessage(), e);
			showPage(false, false, false);

		} catch (HistoryDataException e) {
			Log.error("(PDR 11395 - C)" + e.getMessage(), e);
			showPage(false, false, false);

		}
	}

	/**
	 * On an instrument, slot 4 is dropped. Slot 6 is kept and 5 dropped when the lockable flap is
	 * fitted and locking is enabled; otherwise 5 is kept and 6 dropped. Other builds drop both 5
	 * and 6. A slot then gets a button only when its UiConfig entry is non-zero, and its key value
	 * is the slot index.
	 */
	private void createRootMenu() {

		rootMenu = new MenuWindow(screenPanel, Messages.get("RootMenuTitle"), false);
		Container rootPanel = rootMenu.getItemPanel();
		rootPanel.setLayout(new GridLayout(0, 2));

		rootMenuItems = new KeyButton[ENUM_RootMenuContent.ENUM_numberOfRootMenuItems];
		for (int rootItemCounter = 0; rootItemCounter < ENUM_RootMenuContent.ENUM_numberOfRootMenuItems; rootItemCounter++) {
			if (Config.isInstrument) {
				if (rootItemCounter == 4) {
					rootMenuItems[rootItemCounter] = null;
					continue;
				}
				if (Messages.getFlag("lockableFlapFitted") && !Config.lockDisabled) {
					if (rootItemCounter == 5) {
						rootMenuItems[rootItemCounter] = null;
						continue;
					}
				} else if (rootItemCounter == 6) {
					rootMenuItems[rootItemCounter] = null;
					continue;
				}
			} else {
				if ((rootItemCounter == 5) || (rootItemCounter == 6)) {
					rootMenuItems[rootItemCounter] = null;
					continue;
				}
			}
			if (UiConfig.getInt(ENUM_RootMenuContent.keyText(rootItemCounter), 0) != 0) {
				String label = Messages.get(ENUM_RootMenuContent.keyText(rootItemCounter)).trim();
				rootMenuItems[rootItemCounter] = new KeyButton(label);
				// A blank translated label leaves the button visible but disabled; slot 1 is also
				// disabled in a viewer.
				if (label.length() == 0) {
					rootMenuItems[rootItemCounter].setEnabled(false);
				}
				if ((rootItemCounter == 1) && (Config.isViewer)) {
					rootMenuItems[rootItemCounter].setEnabled(false);
				}
				// Runs for every button added, so slots 5 and 6 are adjusted once they exist.
				updateRootMenu();
				rootMenuItems[rootItemCounter].setKeyValue(rootItemCounter);
				rootMenuItems[rootItemCounter].addMenuListener(menuListener);
				rootPanel.add(rootMenuItems[rootItemCounter]);
			} else {
				rootMenuItems[rootItemCounter] = null;
			}
		}
	}

	/**
	 * Instrument only. It starts by disabling slot 5 or slot 6, whichever exists. Slot 5 is
	 * enabled from a security database flag, and slot 6 when the access lock state is non-zero. A
	 * failed access check or security read leaves the slot disabled.
	 */
	private void updateRootMenu() {

		if (Config.isInstrument) {
			try {
				if (configDescriptor == null) {
					if (MivirioUIClient.dbManager == null) {
						return;
					}
					configDescriptor = (ConfigDescriptor) MivirioUIClient.dbManager.getConfigDb().getCurrentDescriptor();
					if (configDescriptor == null) {
						return;
					}
				}

				configDescriptor.checkAccess(4);
				if (rootMenuItems[5] != null) {
					rootMenuItems[5].setEnabled(false);
					if ((Boolean) MivirioUIClient.dbManager.getSecurityDb().getDataValue(1, 12)) {
						rootMenuItems[5].setEnabled(true);
					}
				} else if (rootMenuItems[6] != null) {
					rootMenuItems[6].setEnabled(false);
					if (configDescriptor.getAccessLockState() != 0) {
						rootMenuItems[6].setEnabled(true);
					}
				}
			} catch (ConfigAccessException e) {
			} catch (SecurityException e) {
				// The security flag could not be read: item 5 stays disabled.
			}
		}
	}

	/**
	 * Each listener sets menuKey on selection (1, 2 or 4) and resets it to 0 on error.
	 * handleMenuKey attaches one of them each time the goto-group menu opens. Every call also
	 * builds a new goto-group menu whose buttons are labelled 1 to groupCount.
	 */
	private void createGroupMenus() {

		//			Create menu for Goto group from menu

		option1Handler = new EmptyListener() {

			public void onError() {

				menuKey = 0;
			}

			public void onDisconnect() {

				menuKey = 1;
			}
		};
		option2Handler = new EmptyListener() {

			public void onError() {

				menuKey = 0;
			}

			public void onDisconnect() {

				menuKey = 2;
			}
		};
		option4Handler = new EmptyListener() {

			public void onError() {

				menuKey = 0;
			}

			public void onDisconnect() {

				menuKey = 4;
			}
		};

		gotoGroupMenu = null;
		gotoGroupMenu = new MenuWindow(screenPanel, Messages.get("RootMenuGotoGroupButtonKey"), true);
		Container gotoGroupsPanel = gotoGroupMenu.getItemPanel();
		gotoGroupsPanel.setLayout(new GridLayout(0, 2));
		groupItems = new GroupButton[groupCount];
		for (int groupItemsCounter = 0; groupItemsCounter < groupCount; groupItemsCounter++) {
			groupItems[groupItemsCounter] = new GroupButton(MivirioUIClient.dataSource, Integer.toString(groupItemsCounter + 1));
			groupItems[groupItemsCounter].setKeyValue(34 + groupItemsCounter);
			groupItems[groupItemsCounter].addMenuListener(menuListener);
			gotoGroupsPanel.add(groupItems[groupItemsCounter]);
		}
	}

	/**
	 * Called when the locale changes. Relabel any parts of the
	 * display which need it.
	 */
	public void localeChanged() {

		startingInfoLabel.setText(Messages.get("StartingInfo"));
		if (rootMenuItems != null) {
			rootMenu.setTitle(Messages.get("RootMenuTitle"));

			for (int rootItemCounter = 0; rootItemCounter < ENUM_RootMenuContent.ENUM_numberOfRootMenuItems; rootItemCounter++) {
				if (rootMenuItems[rootItemCounter] != null) {
					rootMenuItems[rootItemCounter].setLabelText(Messages.get(ENUM_RootMenuContent.keyText(rootItemCounter)));

				}
			}
			optionMenu.setTitle(Messages.get("OptionMenuTitle"));

			if (batchStatus != null) {
				if (batchStatus.hasRun) {
					if (!batchStatus.running) {
						statusDisplay.setBatchText(Messages.get("batchNotRunning"));
					}
				}
			}
		}
		if (gotoGroupMenu != null) {
			gotoGroupMenu.setTitle(Messages.get("RootMenuGotoGroupButtonKey"));
		}
		FaceplatePage.relabel();
	}

	/**
	 * A single-column menu that pages fill through addOptionItem and empty through
	 * clearOptionMenu.
	 */
	private void createOptionMenu() {

		optionMenu = new MenuWindow(screenPanel, Messages.get("OptionMenuTitle"), true);
		optionLayout = new GridLayout(0, 1);

		optionMenu.getItemPanel().setLayout(optionLayout);
	}

	/**
	 * Adds the option item.
	 *
	 * @param menuItem
	 *            the menu item
	 */
	public void addOptionItem(KeyButton menuItem) {

		// Option items go to menuListener, so their key values should fall between 12 and 33 for
		// the option menu to close after a press.
		menuItem.addMenuListener(menuListener);
		optionMenu.getItemPanel().add(menuItem);
	}

	/**
	 * Adds an entry to the options menu if necessary and returns true.
	 * otherwise it just returns false.
	 *
	 * @return the boolean
	 */
	public boolean addBatchItem() {

		boolean retVal = false; //default value
		if (!Config.isViewer) {
			if (securityLevel != 0) {
				// Needs a batch status that is active, or one that has run, is inactive and
				// belongs to a page showing a group. The button is enabled only once a batch has
				// run, and key 15 opens the current batch.
				if ((batchStatus != null) && ((batchStatus.active) || ((batchStatus.hasRun) && (!batchStatus.active) && ((currentPage != null) && (currentPage.getGroupIndex() >= 0))))) {

					KeyButton mItem = new KeyButton(Messages.get("buttonBatch"));
					if (batchStatus.hasRun) {
						mItem.setEnabled(true);
					} else {
						mItem.setEnabled(false);
					}
					mItem.setKeyValue(15);
					MivirioUIClient.pageManager.addOptionItem(mItem);
					retVal = true;
				}
			}
		}
		return retVal;
	}

	public boolean addNoteItem() {

		boolean retVal = false; //default value
		// Needs access level 3 or more, a page showing a group and a non-viewer build; a remote
		// viewer gets the button disabled. Key 16 opens the note dialog.
		if (MivirioUIClient.dataSource.accessLevel >= 3) {
			if ((currentPage != null) && (currentPage.getGroupIndex() >= 0)) {
				if (!Config.isViewer) {
					KeyButton mItem = new KeyButton(Messages.get("buttonNote"));
					if (Config.remoteViewer) {
						mItem.setEnabled(false);
					} else {
						mItem.setEnabled(true);
					}
					mItem.setKeyValue(16);
					MivirioUIClient.pageManager.addOptionItem(mItem);
					retVal = true;
				}
			}
		}
		return retVal;
	}

	/**
	 * Clear option menu.
	 */
	public void clearOptionMenu() {

		// Every component is cast to KeyButton and detached from menuListener before the panel is
		// emptied.
		Container contentPane = optionMenu.getItemPanel();
		int buttonCount = contentPane.getComponentCount();
		int buttonCounter;
		for (buttonCounter = buttonCount - 1; buttonCounter >= 0; buttonCounter--) {
			((KeyButton) contentPane.getComponent(buttonCounter)).removeMenuListener(menuListener);
		}
		contentPane.removeAll();
	}

	/**
	 * Show option menu.
	 */
	public void showOptionMenu() {

		// The wrapped menu closes after the Optionmenutimeout setting (default 0).
		DialogHandle timedWindow = TimedWindow.wrap(optionMenu);
		if (timedWindow != null) {
			timedWindow.setTimeout(UiConfig.getInt("Optionmenutimeout", 0));
			timedWindow.display();
		}
	}

	/**
	 * Show group menu.
	 *
	 * @param groupNumber
	 *            the group number
	 * @param scrollPosition
	 *            the scroll position of the menu
	 */
	public void showGroupMenu(String groupNumber, int scrollPosition) {

		groupMenu.setGroup(groupNumber);
		groupMenu.setScrollPosition(scrollPosition);
		DialogHandle timedWindow = TimedWindow.wrap(groupMenu);
		if (timedWindow != null) {
			timedWindow.setTimeout(UiConfig.getInt("Optionmenutimeout", 0));
			timedWindow.display();
		}
	}

	/**
	 * Handle menu key.
	 *
	 * @param menuKeyValue
	 *            the menu key value
	 */
	public void handleMenuKey(int menuKeyValue) {

		if (isCurrentPageReady()) {
			if (groupCount == 1) {
				switch (menuKeyValue) {
					case 1:
						openGroupView(currentGroup);
						break;
					case 2:
						openHistory(currentGroup);
						break;
					case 3:
						openCurrentTrend();
						break;
					default:
						selectGroup(currentGroup);
						break;
				}
			} else if (gotoGroupMenu != null) {
				TimedWindow timedWindow = TimedWindow.wrap(gotoGroupMenu);
				if (timedWindow != null) {
					timedWindow.setTimeout(UiConfig.getInt("Optionmenutimeout", 0));
					if (menuKeyValue == 1) {
						timedWindow.setSelectionListener(option1Handler);
					} else if (menuKeyValue == 4) {
						timedWindow.setSelectionListener(option4Handler);
					} else if (menuKeyValue == 2) {
						timedWindow.setSelectionListener(option2Handler);
					}
					timedWindow.display();
				}
			}
		}
	}

	/**
	 * Show batch dialog.
	 *
	 * @param groupNumber
	 *            the group number
	 */
	public void showBatchDialog(String groupNumber) {

		// Batch database 3 must initialise first; the dialog is created on demand and is never
		// created in a viewer.
		if ((MivirioUIClient.dbManager.initialiseDatabase(3)) == false) {
			return;
		}
		if (batchDialog == null) {
			createBatchDialog();
		}
		if (batchDialog != null) {
			openBatchDialog(groupNumber);
		}
	}

	/**
	 * Show current batch.
	 */
	public void showCurrentBatch() {

		if ((MivirioUIClient.dbManager.initialiseDatabase(3)) == false) {
			return;
		}
		if (batchDialog == null) {
			createBatchDialog();
		}
		// Unlike showBatchDialog, this also requires canShowBatch.
		if (batchDialog != null) {
			if (canShowBatch()) {
				openBatchDialog(groupNumber);
			}
		}
	}

	public void closeBatch() {

		batchDialog.getWindow().close();
	}

	/**
	 * Show remote batch.
	 *
	 * @param groupNumber
	 *            the group number
	 */
	public void showRemoteBatch(String groupNumber) {

		// The group text is parsed and reduced by one, so "3" addresses entry 2; only groups 1 to
		// 12 have a slot.
		int index = (new Integer(groupNumber)).intValue() - 1;
		if (remoteBatchDialogs == null) {
			createRemoteDialogs();
		}
		if (remoteBatchDialogs != null) {
			if (remoteBatchDialogs[index] != null) {
				openRemoteBatchDialog(groupNumber);
			}
		}
	}

	/**
	 * Show current remote batch.
	 */
	public void showCurrentRemoteBatch() {

		int index = (new Integer(groupNumber)).intValue() - 1;
		if (remoteBatchDialogs == null) {
			createRemoteDialogs();
		}
		if (remoteBatchDialogs != null) {
			if (canShowBatch()) {
				if (remoteBatchDialogs[index] != null) {
					openRemoteBatchDialog(groupNumber);
				}
			}
		}
	}

	private void openBatchDialog(String gn) {

		// A dialog that is already visible is left as it is.
		if (batchDialog.getWindow().isVisible() == false) {
			batchDialog.setGroup(gn);
			DialogHandle timedWindow = TimedWindow.wrap(batchDialog.getWindow());
			if (timedWindow != null) {
				timedWindow.setCloseMode(3);
				timedWindow.setTimeout(UiConfig.getInt("Batchdialogtimeout", 0));
				timedWindow.display();
			}
		}
	}

	private void openRemoteBatchDialog(String gn) {

		// The result is reported through the Callback in add, commit, release order. An already
		// visible dialog counts as a failure, and the error text then depends on whether batch
		// mode is 1.
		Callback remote = null;
		int index = (new Integer(gn)).intValue() - 1;
		if (remoteBatchDialogs[index].getWindow().isVisible() == false) {
			remoteBatchDialogs[index].setGroup(gn);
			remoteBatchDialogs[index].setRemote(true);
			remoteBatchDialogs[index].update();
			DialogHandle timedWindow = TimedWindow.wrap(remoteBatchDialogs[index].getWindow());
			if (timedWindow != null) {
				timedWindow.setCloseMode(3);
				timedWindow.setButtons(3);
				timedWindow.display();
				remote = Callback.getInstance();
				if (remote != null) {
					remote.add(Messages.get("batchRemoteDialogDisplayed"));
					remote.commit();
					remote.release();
				}
			}
		} else {
			remote = Callback.getInstance();
			if (remote != null) {
				remote.add(Messages.get("batchRemoteDialogDisplayFailed"));
				remote.commit();
				remote.release();
			}
			if (configDescriptor != null) {
				if (configDescriptor.getBatchMode() == 1) {
					MessageDialog.create("batchRemoteDialogPermissionsErrorTitle", Messages.get("batchRemoteDialogOpenErrorGroupMsgKey"), 4, 4).showModal();
				} else {
					MessageDialog.create("batchRemoteDialogPermissionsErrorTitle", Messages.get("batchRemoteDialogOpenErrorInstrumentMsgKey"), 4, 4).showModal();
				}
			}
		}
	}

	/**
	 * Opens the batch panel for the current group text.
	 */
	public void refreshGroupView() {

		showBatchPanel(groupNumber);
	}

	public void showBatchPanel(String groupNumber) {

		if (batchPanel == null) {
			batchPanel = new BatchPanel(screenPanel, configSource);
		}
		batchPanel.setGroup(groupNumber);
		DialogHandle timedWindow = TimedWindow.wrap(batchPanel.getWindow());
		if (timedWindow != null) {
			timedWindow.setTimeout(UiConfig.getInt("Batchdialogtimeout", 0));
			timedWindow.display();
		}
	}

	/**
	 * Show instrument batch.
	 */
	public void showInstrumentBatch() {

		if (instrumentDialog == null) {
			instrumentDialog = new InstrumentBatchDialog(screenPanel);
		}
		DialogHandle timedWindow = TimedWindow.wrap(instrumentDialog.getWindow());
		if (timedWindow != null) {
			timedWindow.setCloseMode(3);
			timedWindow.setButtons(4);
			timedWindow.display();
		}
	}

	/**
	 * Gets the batch panel.
	 *
	 * @return the batchPanel
	 */
	public BatchPanel getBatchPanel() {

		return batchPanel;
	}

	/**
	 * Show about.
	 */
	public void showAbout() {

		MessageDialog.create(null, "RV_AboutMessage", "5.13", 4, 4).display();
	}

	/**
	 * Can show batch.
	 *
	 * @return true, if successful
	 */
	public boolean canShowBatch() {

		// A pending instrument login blocks it. Otherwise it needs security on, a batch that has
		// run, and either an active batch or a page showing a group.
		boolean retVal = false;
		if (Config.isInstrument) {
			retVal = SecuritySession.isLoginPending();
		}
		return ((!retVal) && (securityLevel != 0) && (batchStatus != null) && ((batchStatus.hasRun) && ((batchStatus.active) || ((currentPage != null) && (currentPage.getGroupIndex() >= 0)))));
	}

	/**
	 * Gets the root menu.
	 *
	 * @return the rootMenu
	 */
	public MenuWindow getRootMenu() {

		// Root item enablement is refreshed before each hand-out.
		updateRootMenu();
		return rootMenu;
	}

	/**
	 * Open file browser page.
	 */
	private void openFileBrowserPage() {

		// Clears the status text and installs a browser with the single filter entry; no
		// displayLock is taken.
		clearPage();
		MivirioUIClient.pageManager.setStatusText("");
		FileBrowserPage browser = BrowserManager.createBrowser(false);
		browser.setFilters(fileFilters);
		browser.setMode(0);
		browser.install(drawArea, 2);
		pageSwitched = false;
		currentPage = browser;
		drawArea.validate();
		PageDisplay.of(currentPage).display();
	}

	/**
	 * Gets the home group.
	 *
	 * @return the home group
	 */
	public int getHomeGroup() {

		return homeGroup;
	}

	/**
	 * Open current trend.
	 */
	public void openCurrentTrend() {

		showOverviewPage();
	}

	/**
	 * Open bargraph group.
	 *
	 * @param groupNumber
	 *            the group number
	 */
	public void openBargraphGroup(int groupNumber) {

		selectGroup(groupNumber);
		showBargraphPage();
	}

	/**
	 * Open group view.
	 *
	 * @param groupNumber
	 *            the group number
	 */
	public void openGroupView(int groupNumber) {

		selectGroup(groupNumber);
		showGroupView();
	}

	/**
	 * Open history.
	 *
	 * @param groupNumber
	 *            the group number
	 */
	public void openHistory(int groupNumber) {

		selectGroup(groupNumber);
		showHistoryPage(0);
	}

	/**
	 * Select group.
	 *
	 * @param gn
	 *            the gn
	 */
	public void selectGroup(int gn) {

		// Group -1 means the home group and values at or above groupCount become 0. If the default
		// page cannot be read, for instance before groupItems exists, page 0 is used. A new group
		// forces groupNumber and the batch subscription to be rebuilt.
		short pageInGroup = 0;

		// Make sure no silly values get sent to us by bugs
		// elsewhere.
		if (gn == -1) {
			gn = getHomeGroup();
		} else if (gn >= groupCount) {
			gn = 0;
		}

		boolean newGroup = (gn != currentGroup);


		try {
			pageInGroup = (short) groupItems[gn].getDefaultPage();
		} catch (Exception e) {
			pageInGroup = 0;
		}

		currentGroup = gn;
		pageIndex = pageInGroup;
		showPage(newGroup, false, true);
	}

	/**
	 * Select group and page.
	 *
	 * @param gn
	 *            the group number
	 * @param page
	 *            the page number
	 */
	public void selectGroupAndPage(int gn, int page) {

		// No range check. force_currentgroup is false, so the requested page survives a group
		// change.
		boolean newGroup = (gn != currentGroup);

		currentGroup = gn;
		pageIndex = (short) page;
		showPage(newGroup, false, false);
	}

	/**
	 * Refresh current group.
	 */
	public void refreshCurrentGroup() {

		// The Home key reselects the home group unless its default page is already shown.
		if (!(pageSwitched)) {
			selectGroup(getHomeGroup());
		}
	}

	public void endPageUpdate() {

		displayLock.flush();
	}

	/**
	 * Refresh operator page.
	 */
	public void refreshOperatorPage() {

		if (currentPage instanceof OperatorPage) {
			((OperatorPage) currentPage).refresh(true);
		}
	}

	public void finishOperatorPage() {

		// A SecurityMessageException from finish is ignored.
		if (currentPage instanceof OperatorPage) {
			try {
				((OperatorPage) currentPage).finish();
			} catch (SecurityMessageException e) {
			}
		}
	}

	public String getGroupText() {

		return groupNumber;
	}

	/**
	 * A viewer shuts down at once. Otherwise closing does nothing while the window is
	 * close-blocked or a faceplate is being edited; if an operator session exists its menu context
	 * is closed before shutdown. A RemoveException is ignored.
	 */
	private void addWindowClosingHandler() {

		window.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

				try {
					if (!Config.isViewer) {
						if (window.isCloseBlocked()) {
						} else {
							if (!(FaceplatePage.isEditing())) {
								if (MivirioUIClient.operatorSession != null) {
									OperatorPage.closeContext(MivirioUIClient.getScreenManager().getParameterScreenContext("menuOperator"), true, 1088, 0);
								}
								Log.shutdown(0);
							}
						}
					} else {
						Log.shutdown(0);
					}
				} catch (RemoveException e1) {
				}
			}
		});
	}

	private void addResizeHandler() {

		// Every resize or move saves the window bounds in the settings; a resize also updates the
		// screen geometry.
		window.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent e) {

				Rectangle aBounds = window.getBounds();
				MivirioUIClient.getSettings().setWindowBounds(aBounds);
				MivirioUIClient.getSettings().save();
				ScreenGeometry.update(aBounds);
			}

			public void componentMoved(ComponentEvent e) {

				MivirioUIClient.getSettings().setWindowBounds(window.getBounds());
				MivirioUIClient.getSettings().save();
			}
		});
	}

	/**
	 * Call after ColorPalette changes the way colors are
	 * defined.
	 */
	public void refreshFixedKeys() {

		if (UiConfig.getBoolean("FixedKeysSupported", true)) {

			if (fixedKeysBar != null) {
				fixedKeysBar.setBackground(ColorPalette.background);
				FixedKeys.rebuild(fixedKeysBar, MivirioUIClient.screenBounds.width);
			}

			// Hiding the bar, validating, then showing it forces a full relayout with the new
			// palette. In DualTrend it is shown again only in run mode 0.
			setFixedKeysVisible(false);
			window.validate();
			setFixedKeysVisible((Config.isDualTrend) ? (Config.runMode == 0) : true);
			window.validate();
		}
	}

	/**
	 * Rebuilds everything that captured palette colours: backgrounds, goto-group buttons, the root
	 * menu, the fixed-key bar and, if one exists, the group popup. Old buttons are detached from
	 * menuListener first, so presses do not reach it twice.
	 */
	public void rebuildMenus() {

		// Apply the current ColorPalette and create new menus which use it
		window.setBackground(ColorPalette.background);
		contentPane.setBackground(ColorPalette.background);
		screenPanel.setBackground(ColorPalette.background);
		drawArea.setBackground(ColorPalette.background);

		//			Reset any existing popup menus
		int i;

		for (i = 0; i < groupCount; ++i) {
			groupItems[i].removeMenuListener(menuListener);
			groupItems[i].release();
			gotoGroupMenu.getItemPanel().remove(groupItems[i]);
		}
		createGroupMenus();

		for (i = 0; i < ENUM_RootMenuContent.ENUM_numberOfRootMenuItems; ++i) {
			if (rootMenuItems[i] != null) {
				rootMenuItems[i].removeMenuListener(menuListener);
				rootMenu.getItemPanel().remove(rootMenuItems[i]);
			}
		}
		createRootMenu();

		if (UiConfig.getBoolean("FixedKeysSupported", true)) {

			if (fixedKeysBar != null) {
				fixedKeysBar.setBackground(ColorPalette.background);
				FixedKeys.rebuild(fixedKeysBar, MivirioUIClient.screenBounds.width);
			}

			setFixedKeysVisible(false);
			window.validate();
			if (Config.isDualTrend) {
				setFixedKeysVisible((Config.runMode == 0) ? true : false);
			} else {
				setFixedKeysVisible(true);
			}
			window.validate();
		}

		if (groupMenu != null) {
			groupMenu.dispose();
			// Same key dispatch as the popup built in setGroupNames.
			groupMenu = new GroupMenu(screenPanel, MivirioUIClient.dataSource, new ActionListener() {

				public void actionPerformed(ActionEvent ae) {

					KeyButton key = (KeyButton) ae.getSource();
					int keyValue = key.getKeyValue();
					System.out.println("GVAL start actionPerformed");
					groupMenu.close();

					switch (keyValue) {
						case -1: {
							groupMenu.setScrollPosition(++counter);
							DialogHandle timedWindow = TimedWindow.wrap(groupMenu);
							if (timedWindow != null) {
								timedWindow.setTimeout(UiConfig.getInt("Optionmenutimeout", 0));
								timedWindow.display();
							}
							break;
						}
						case 30:
							showGroupView();
							break;
						case 31:
							showOverviewPage();
							break;
						case 32:
							showBargraphPage();
							break;
						case 33:
							showHistoryPage(0L);
							break;
						default:
							pageIndex = (short) keyValue;
							showPage(false, false, false);
							break;
					}
					System.out.println("GVAL end actionPerformed");
				}

			});
		}
		MessageDialog.purgeHidden();
	}

	/**
	 * Runs 250 ms after the last setRunMode call. It flushes the renderer and shows an empty
	 * dialog with style 8 at once.
	 */
	public synchronized void timerWentOff(PTimerWentOffEvent e) {

		MivirioUIClient.renderer.flush();
		DialogHandle dialog = MessageDialog.create("", "", 0, 0);
		dialog.setStyle(8);
		dialog.displayNow();
	}

	public void showMessageDialog(String msgKey, String dwell) {

		// The bridge's status bar exists from initDisplay on; before it, a dialog shows the message.
		if (Config.isDualTrend && statusDisplay != null) {
			statusDisplay.showMessage(msgKey, dwell);
		} else {
			MessageDialog.create(msgKey, dwell, 4, 4).display();
		}
	}

	public int getSecurityLevel() {

		return (securityLevel);
	}

	public int getUserLevel() {

		return (userLevel);
	}

	/** The controller of user input (set inactive while a forced dialog owns the display). */
	public WMEventDispatchThread getController() {

		return WMEventDispatchThread.getController();
	}

	/** The bridge host's busy indicator. */
	public BridgeIndicator getBridgeIndicator() {

		// Created on first request and reused.
		if (bridgeIndicator == null) {
			bridgeIndicator = new BridgeIndicator();
		}
		return bridgeIndicator;
	}

	/** Shows a busy message (waiting for a feature lock) in the status bar. */
	public void showBusyMessage(String text) {

		setStatusText(text);
	}

	/** User-screen navigation: the overview (multi-group) page of the group. */
	public void showMultiGroupScreen(int group) {

		selectGroup(group);
		showOverviewPage();
	}

	/** User-screen navigation: the group view (single group) page of the current group. */
	public void showSingleGroupScreen() {

		showGroupView();
	}

	/** User-screen navigation: the bargraph (alternate) page of the group. */
	public void showAlternateGroupScreen(int group) {

		openBargraphGroup(group);
	}

	/** User-screen navigation: the named user screen with the group; unknown names are ignored. */
	public void showScreen(int group, String name) {

		int screen = UserScreens.findScreen(name);
		// Only names that UserScreens resolves to a positive number are shown, at the page index
		// given for that screen.
		if (screen > 0) {
			selectGroupAndPage(group, UserScreens.pageIndexOf(screen));
		}
	}

	/**
	 * Timer which presses the given fixed key when it expires.
	 */
	class IdleTimer extends InactivityTimer implements TimeoutHandler {

		public int fixedKey = 0;

		public IdleTimer(int fixedKey) {

			setHandler(this);
			setEnabled(true);
			this.fixedKey = fixedKey;
		}

		public void expire() {

			FixedKeys.getKey(fixedKey).press();
		}
	}
}
