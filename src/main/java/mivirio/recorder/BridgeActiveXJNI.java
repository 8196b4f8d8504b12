/*
 * A single AWT component that connects the Java user interface to a native bridge library through
 * JNI calls, holding the setup values it is given (parent window handle, node address, home group
 * and view, lock ID, remote user, restart status) and a bit set of status flags. Each status
 * change is pushed to the native side by setBridgeStatus or clearBridgeStatus, and each of those
 * recomputes whether the window may be hidden. Login and group-view requests made before
 * setStartupComplete are kept in one pending field each, then re-posted on the system event queue
 * when the StartupEvent reaches processEvent; later requests are posted directly. processEvent,
 * running on the AWT thread, routes mode, login and group-view events to the do* methods. The
 * parent window handle must be set before initialise, which passes it to the native side.
 */
package mivirio.recorder;

import mivirio.recorder.uip.MivirioUIClient;
import mivirio.recorder.uip.WMEventDispatchThread;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;

import unnamed.Config;
import unnamed.GroupViewEvent;
import unnamed.LoginEvent;
import unnamed.LoginHandler;
import unnamed.Log;
import unnamed.MessageDialog;
import unnamed.Messages;
import unnamed.ModeEvent;
import unnamed.Page;
import unnamed.PageManager;
import unnamed.BridgeActiveXJNIException;
import unnamed.StartupEvent;

public class BridgeActiveXJNI extends Component
{
	/**
	 * Keys under which the bridge's setup values are named; this class does not read them itself.
	 */
	public static final String PARENT_HWND_PROPERTY = "System.BridgeParentHWnd";
	public static final String NODE_ADDRESS_PROPERTY = "System.BridgeNodeAddress";
	public static final String LOCK_ID = "System.BridgeLockID";
	public static final String OPERATION_MODE_PROPERTY = "System.BridgeMode";
	public static final String GROUP_NUMBER_PROPERTY = "System.BridgeGroupNumber";
	public static final String GROUP_VIEW_PROPERTY = "System.BridgeGroupView";
	public static final String DIM_X_PROPERTY = "System.BridgeDimX";
	public static final String DIM_Y_PROPERTY = "System.BridgeDimY";
	public static final String DIM_WIDTH_PROPERTY = "System.BridgeDimWidth";
	public static final String DIM_HEIGHT_PROPERTY = "System.BridgeDimHeight";
	public static final String REM_USER_PROPERTY = "System.BridgeRemUser";
	public static final String REM_PASSWORD_PROPERTY = "System.BridgeRemPassword";
	public static final String RESTART_STATUS = "System.RestartStatus";

	public static final int ERROR_INFORMATION = 0;
	public static final int ERROR_FATAL = 1;
	public static final int ERROR_RESTART_WITH_PROMPT = 2;
	public static final int ERROR_RESTART_UNCONDITIONAL = 3;

	/**
	 * Bit flags combined in m_Status; each is a separate power of two, so several can be set at
	 * once, for example STARTING_UP plus EDITED is 0xA, and BRIDGE_STATUS_OK (0) means no flag is
	 * set.
	 */
	public static final int BRIDGE_STATUS_GLOBAL_MESSAGE = 0x40;
	public static final int BRIDGE_STATUS_DIALOG_DISPLAYED = 0x20;
	public static final int BRIDGE_STATUS_APPLYING = 0x10;
	public static final int BRIDGE_STATUS_STARTING_UP = 0x8;
	public static final int BRIDGE_STATUS_OFFLINE = 0x4;
	public static final int BRIDGE_STATUS_EDITED = 0x2;
	public static final int BRIDGE_STATUS_BUSY = 0x1;
	public static final int BRIDGE_STATUS_OK = 0;

	/**
	 * Version sent to nativeInitialise; a result of 1 from it is logged as an incompatible JNI
	 * module.
	 */
	public static final int BRIDGE_JNI_MAJOR_VERSION = 1;
	public static final int BRIDGE_JNI_MINOR_VERSION = 0;

	/**
	 * Feature locks written by setFeatureLockStatus; while any of them is true the EDITED status
	 * bit stays set.
	 */
	public static boolean m_ConfigFeatureLocked = false;
	public static boolean m_UserScreenFeatureLocked = false;
	public static boolean m_InputAdjustFeatureLocked = false;
	public static boolean m_LnfFeatureLocked = false;

	public long m_ParentHWnd;
	public String m_NodeAddress;
	/**
	 * -1 means no home group or view; setGroupView stores the group zero-based.
	 */
	public int m_HomeGroup = -1;
	public int m_HomeView = -1;
	public String m_RemUser;
	public String m_LockID;
	public boolean m_StartupComplete;
	/**
	 * STARTING_UP stays set until setStartupComplete clears it.
	 */
	public int m_Status = BRIDGE_STATUS_STARTING_UP;
	/**
	 * Mode number 0 to 2 written by updateMode or setMode; doLogin shows its cancel dialog only
	 * when this is 0.
	 */
	public int m_NativeMode;

	/**
	 * The only m_Restart value that sessionRestarted reports as a restart.
	 */
	public static final int SESSION_RESTARTED = 0x01;

	public int m_Restart;

	/**
	 * Created on first use by getInstance.
	 */
	public static BridgeActiveXJNI m_Instance;
	public Page m_CurrentPage;

	public static final long SIGNAL_ACTIVITY_MS_INTERVAL = 10000;
	public long m_LastSignalActivity;

	/**
	 * Held requests from before startup completes; each keeps only the latest request, so an
	 * earlier one is replaced, and processEvent re-posts and clears them when the StartupEvent
	 * arrives.
	 */
	public GroupViewEvent m_latestUpdateGroupReviewEvent;
	public LoginEvent m_latestLoginEvent;

	// native methods
	private native int nativeInitialise(Object eventDestination, long parentHWND, int majorVer, int minorVer);
	private native void nativeUpdateOKToHide(boolean yes);
	private native void nativeDisplayError(int msgType, String msgShort, String msgLong, String yesButton, String noButton);
	private native void nativeLoginFailed(int bridgeError);
	private native void nativeLoginSucceeded(String user);
	private native void nativeLoggedOutDueToInactivity();
	private native void nativeActivityDetected();
	private native int nativeReparentBridge(long hWnd);
	private native void nativeSetBridgeStatus(int status);
	private native void nativeSetGlobalAlarmState(int alarmState);
	private native void nativeSetBridgeStartupComplete();

	/**
	 * Private, so the instance comes only from getInstance. A failure to load the library is
	 * logged and shown to the user but not rethrown, so the object is still built with no native
	 * code bound.
	 */
	private BridgeActiveXJNI()
	{
		try
		{
			System.loadLibrary("BridgeActiveXJNI");
		}
		catch(Throwable e)
		{
			Log.error("Cannot find module BridgeActiveXJNI.dll", e);
			MivirioUIClient.showMessage("Error", "Cannot find module BridgeActiveXJNI.dll. This may be due to a software installation error.");
		}
	}

	/**
	 * Reports detected activity to the native bridge.
	 */
	public void activityDetected(AWTEvent e) 
	{
		nativeActivityDetected();
	}
		
	public void updateOKToHide(boolean OKToHide) 
	{
		nativeUpdateOKToHide(OKToHide);
	}
	
	/**
	 * Hiding is allowed only when no dialog is shown and either nothing is edited or an apply or
	 * startup is under way. Example: status 0x2 (EDITED) gives false, 0x12 (EDITED and APPLYING)
	 * gives true, and any status with 0x20 gives false.
	 */
	public void updateOKToHide()
	{
		if (!isStatus(BRIDGE_STATUS_DIALOG_DISPLAYED) &&
				(!isStatus(BRIDGE_STATUS_EDITED) || isStatus(BRIDGE_STATUS_APPLYING) || isStatus(BRIDGE_STATUS_STARTING_UP)))
			updateOKToHide(true);
		else
			updateOKToHide(false);
	}

	/**
	 * The first call builds the instance and so loads the native library.
	 */
	public static BridgeActiveXJNI getInstance()
	{
		if(m_Instance == null)
		{
			m_Instance = new BridgeActiveXJNI();
		}
		return m_Instance;
	}
	
	/**
	 * @return Returns the m_LockID.
	 */
	public String getLockID() 
	{
		return m_LockID;
	}
	
	/**
	 * enableEvents(0) adds no mask bits but switches the component to the newer event model, under
	 * which custom events above AWTEvent.RESERVED_ID_MAX that are posted with this component as
	 * source are passed to processEvent.
	 */
	public void initialise() throws BridgeActiveXJNIException
	{
		enableEvents(0);
		m_LastSignalActivity = 0;

		// Passes this component as the destination for native events. 0 means success; -1 and 1
		// are logged with their own messages, and any nonzero result throws.
		int result = nativeInitialise(this, m_ParentHWnd, BRIDGE_JNI_MAJOR_VERSION, BRIDGE_JNI_MINOR_VERSION);

		if (result != 0)
		{
			BridgeActiveXJNIException e = new BridgeActiveXJNIException(1);
			if (result == -1)
				Log.error("BridgeActiveXJNI COM initiailisation error", e);
			else if (result == 1)
				Log.error("BridgeActiveXJNI JNI initiailisation error. JNI module may be of an incompatible version", e);
			throw e;
		}
			
		//we are now starting up in user interface so signal to external apps
		setBridgeStatus(BRIDGE_STATUS_STARTING_UP);
	}
	
	/**
	 * Displays an error dialog.
	 */
	public void displayError(int msgType, String msgShort, String msgLong, String yesButton, String noButton)
	{
		nativeDisplayError(msgType,msgShort,msgLong,yesButton,noButton);
	}
	
	/**
	 * Performs a login with the specified username and password
	 */
	public void doLogin(final String username, final String password)
	{
		// The login is abandoned when the database cannot be initialised; the user sees a dialog
		// only in mode 0, which updateMode maps from NormalNav.
		if (MivirioUIClient.dbManager.initialiseDatabase(1) == false){
			if (m_NativeMode == 0){
				MessageDialog d = MessageDialog.create("ENUM_loginCancelled", "Eyris_LoginCancelledCantLoadSecurity", 4, 4);
				d.setPriority(MessageDialog.PRIORITY);
				d.show();
			}
			return;
		}
			
		
		// A null or empty username means logout. A user who is already logged in is not logged in
		// again, and any exception on the login path is reported to the native side as a failure
		// with code 0.
		if(username == null || username.length() == 0)
		{
			LoginHandler.logout();
		}
		else
			try
			{
				if(LoginHandler.isUserLoggedIn(username) == false)
				{
					LoginHandler.login(username, password);
				}
			}catch(Exception e)
			{
				nativeLoginFailed(0);
			}
	}
	
	/**
	 * Notifies OIP that the current logged in user has been logged out due to inactivity.
	 */
	public void loggedOutDueToInactivity()
	{
		nativeLoggedOutDueToInactivity();
	}
	
	public void loginSucceeded(final String username)
	{
		// An empty name is not reported; a null name throws NullPointerException.
		if(username.length() > 0)
			nativeLoginSucceeded(username);
	}
	
	public void loginFailed()
	{
		nativeLoginFailed(0);
	}

	/**
	 * Performs a login with the specified username and password.
	 * Before startup is complete the login is held back and posted once startup completes.
	 */
	public synchronized boolean login(final String username, final String password)
	{
		// Since we are offline return immediately.
		if ( isStatus(BRIDGE_STATUS_OFFLINE) )
			return true;

		// Being synchronized with setStartupComplete, this check and the store or post happen as
		// one step: the request is either held before the flag is set, and so re-posted after the
		// StartupEvent, or posted directly. A null username or password throws in the String copy
		// constructor. The result is true in every case.
		if ( m_StartupComplete == false )
			m_latestLoginEvent = new LoginEvent(this, new String(username), new String(password));
		else
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new LoginEvent(this, new String(username), new String(password)));
		
		return true;
	}

	/**
	 * Handles startup, mode, login and group view events.
	 */
	public final void processEvent(AWTEvent event)
	{
		try
		{
			if ( event instanceof StartupEvent )
			{
				// Held events are posted rather than handled here, so they run after this
				// StartupEvent on the same queue; while offline they stay held.
				if ( ( m_latestLoginEvent != null) &&  !isStatus(BRIDGE_STATUS_OFFLINE) )
				{
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(m_latestLoginEvent);
					m_latestLoginEvent = null;
				}

				if ( ( m_latestUpdateGroupReviewEvent != null) &&  !isStatus(BRIDGE_STATUS_OFFLINE) )
				{
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(m_latestUpdateGroupReviewEvent);
					m_latestUpdateGroupReviewEvent = null;
				}
			}

			// Mode events are handled even while offline, whereas login and group-view events are
			// dropped then.
			if(event instanceof ModeEvent)
			{
				doUpdateMode(((ModeEvent) event).mode);

			}else if (!isStatus(BRIDGE_STATUS_OFFLINE) && event instanceof LoginEvent)
			{
				doLogin(((LoginEvent) event).username, ((LoginEvent)event).password);
				m_latestLoginEvent = null;
			}
			else if (!isStatus(BRIDGE_STATUS_OFFLINE) && event instanceof GroupViewEvent)
			{
				//calls update group view & also updates homegroup from member variables
				doUpdateGroupView(((GroupViewEvent)event).group,((GroupViewEvent)event).view);
				m_latestUpdateGroupReviewEvent = null;
				
			}
			// Passing every event on afterwards lets standard AWT listeners still receive ordinary
			// events.
			super.processEvent(event);
		}catch(Throwable e)
		{
			// Any throwable in the handling is logged, printed and then passed to Log.exit(-1).
			Log.error("unexpected exception d" + e.getMessage(), e);
			System.out.println("Unexpected Exception:" + e.getMessage());
			Log.exit(-1);	
		}
	}
	
	/**
	 * Reparents this instrument to the stored parent window handle.
	 */
	public int reparentBridge()
	{
		return nativeReparentBridge(m_ParentHWnd);
	}

	/**
	 * The native side is told only when at least one given bit was set, but hiding is recomputed
	 * every time. Example: status 0xA with 0x8 cleared becomes 0x2.
	 */
	public void clearBridgeStatus(int status)
	{
		if (( m_Status & status) != 0)
		{
			m_Status = m_Status ^ status;
			nativeSetBridgeStatus(m_Status);
		}

		// Now recalculate if the DM can hide this window or not.
		updateOKToHide();
		
	}

	/**
	 * The bits are OR-ed in and the native side is told even when nothing changes; once OFFLINE is
	 * set the page manager shows the offline text.
	 */
	public void setBridgeStatus(int status)
	{
		m_Status |= status;
		nativeSetBridgeStatus(m_Status);

		// Now recalculate if the DM can hide this window or not.
		updateOKToHide();

		if (isStatus(BRIDGE_STATUS_OFFLINE) && MivirioUIClient.pageManager != null)
			MivirioUIClient.pageManager.setStatusText(Messages.get("Eyris_offline"));
	}

	public void setGlobalAlarmState(int alarmState)
	{
		nativeSetGlobalAlarmState(alarmState);
	}
	
	/**
	 * Records user activity.
	 */
	public void signalActivity() 
	{
		WMEventDispatchThread.recordActivity();
	}

	/**
	 * Runs on the AWT thread through processEvent and does nothing when no page manager exists
	 * yet.
	 */
	public void doUpdateMode(int mode)
	{
		if (MivirioUIClient.pageManager != null)
			MivirioUIClient.pageManager.setRunMode(mode);
	}
	
	/**
	 * Updates the mode as specified by modeName.
	 * This message will be posted on the AWT thread.
	 */
	public void updateMode(String modeName)
	{
		// Unknown names fall back to 0, the same as NormalNav, while Overview and Background both
		// give 2. m_NativeMode changes at once on the caller's thread, but the page manager
		// changes later, when the posted ModeEvent is handled. A null name throws
		// NullPointerException.
		int mode = 0;
		if(modeName.equalsIgnoreCase("NormalNav"))
		{
			mode = 0;
		}else if (modeName.equalsIgnoreCase("NormalNoNav"))
		{
			mode = 1;
		}else if(modeName.equalsIgnoreCase("Overview"))
		{
			mode = 2;
		}
		else if(modeName.equalsIgnoreCase("Background"))
		{
			mode = 2;
		}
		
		m_NativeMode = mode;
		ModeEvent evt = new ModeEvent(this, mode);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
	}

	/**
	 * Example: group 3 and view 5 give home group 2; if that group offers page 5 it is selected on
	 * that page, otherwise selectGroup(-1) is called.
	 */
	public void doUpdateGroupView(int group, int view)
	{
		setGroupView(group, view);
		PageManager pm = MivirioUIClient.pageManager;
		if (pm != null)
		{
			pm.setHomeGroup(m_HomeGroup);
			// The requested group is shown, on the requested view (page) when the group offers it,
			// else on its default page.
			if (m_HomeView != -1 && pm.groupItems[pm.getHomeGroup()].isPageAvailable((short) m_HomeView))
				pm.selectGroupAndPage(pm.getHomeGroup(), m_HomeView);
			else
				pm.selectGroup(-1);
		}
	}
	
	/**
	 * Updates the group view as specified by group and view.
	 * This message will be posted on the AWT thread.
	 */
	public synchronized void updateGroupView(int group, int view)
	{

		// Since we are offline return immediately.
		if ( isStatus(BRIDGE_STATUS_OFFLINE) )
			return;

		// Held or posted the same way as login requests.
		if ( m_StartupComplete == false )
			m_latestUpdateGroupReviewEvent = new GroupViewEvent(this, group, view);
		else
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new GroupViewEvent(this, group, view));
	}

	public int getHomeGroup()
	{
		return m_HomeGroup;
	}
	
	public int getHomeView()
	{
		return m_HomeView;
	}

	/**
	 * Group numbers come in one-based and are kept zero-based, with -1 kept as is. Example: 1
	 * gives 0, 4 gives 3, -1 stays -1, and 0 also gives -1.
	 */
	public void setGroupView(int group, int view)
	{
		if(group == -1)
		{
			m_HomeGroup = group;
		}else
		{
			m_HomeGroup = group - 1;
		}
		
		m_HomeView = view;
	}
	
	/**
	 * Null or empty text becomes -1; text that is not a decimal integer throws
	 * NumberFormatException.
	 */
	public void setGroupView(String group, String view)
	{
		int g = -1;
		int v = -1;
		
		if(group != null && group.length() != 0)
		{
			g = Integer.valueOf(group).intValue();
		}
		
		if(view != null && view.length() != 0)
		{
			v = Integer.valueOf(view).intValue();
		}
		setGroupView(g, v);
	}
	
	/**
	 * @param lock_ID The m_LockID to set.
	 */
	public void setLockID(String lock_ID) throws NullPointerException 
	{
		if(lock_ID == null)throw new NullPointerException();
		this.m_LockID = lock_ID;
	}

	/**
	 * Sets the mode from its name.
	 */
	public void setMode(String mode) throws NullPointerException
	{
		// An unknown name leaves Config.runMode unchanged, but m_NativeMode still copies it.
		if(mode == null)throw new NullPointerException();
		// Uses the same name-to-number table as updateMode but writes Config.runMode at once and
		// posts no event.
		if(mode.equalsIgnoreCase("NormalNav"))
		{
			Config.runMode = 0;
		}else if (mode.equalsIgnoreCase("NormalNoNav"))
		{
			Config.runMode = 1;
		}else if(mode.equalsIgnoreCase("Overview"))
		{
			Config.runMode = 2;
		}
		else if(mode.equalsIgnoreCase("Background"))
		{
			Config.runMode = 2;
		}
		
		m_NativeMode = Config.runMode;
	}

	public String getNodeAddress() 
	{
		return m_NodeAddress;
	}
	
	/**
	 * @param m_NodeAddress The m_NodeAddress to set.
	 */
	public void setNodeAddress(String m_NodeAddress) throws NullPointerException 
	{
		if(m_NodeAddress == null)throw new NullPointerException();
		this.m_NodeAddress = m_NodeAddress;
	}

	/**
	 * @param parentHWnd The m_ParentHWnd to set.
	 */
	public void setParentHWnd(String parentHWnd) throws NullPointerException 
	{
		if(parentHWnd == null)throw new NullPointerException();
		// The handle is parsed as a decimal long; other text throws NumberFormatException.
		m_ParentHWnd = Long.valueOf(parentHWnd).longValue();
	}
	
	/**
	 * The native side is told first, then the flag is set and STARTING_UP cleared, and the
	 * StartupEvent is posted last, so held requests are re-posted behind it. Being synchronized,
	 * it cannot run between the startup check and the store in login or updateGroupView.
	 */
	public synchronized void setStartupComplete()
	{
		nativeSetBridgeStartupComplete();
		m_StartupComplete = true;
		clearBridgeStatus(BRIDGE_STATUS_STARTING_UP);
		
		//notify event queue that startup is complete.
		StartupEvent evt = new StartupEvent(this);
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
	}
	

	/**
	 * @param m_ParentHWnd The m_ParentHWnd to set.
	 */
	public void setParentHWnd(long m_ParentHWnd) 
	{
		this.m_ParentHWnd = m_ParentHWnd;
	}
	
	/**
	 * @return Returns the m_RemUser.
	 */
	public String getRemUser() 
	{
		return m_RemUser;
	}
	
	/**
	 * @param user The m_RemUser to set.
	 */
	public void setRemUser(String user) 
	{
		if(user != null && user.length() == 0)
		{
			user = "";
		}
		this.m_RemUser = user;
	}

	public String toString()
	{
		return "ParentHwnd:" + m_ParentHWnd + " Node Address:" + m_NodeAddress + " Mode:" + Config.runMode + " Group:" + m_HomeGroup +
		" View:" + m_HomeView + " Rem User:" + m_RemUser; 
	}

	/**
	 * Code 5 sets all four locks and codes 1 to 4 set one each; any other code changes no lock but
	 * still recomputes EDITED. Example: (true, 2) sets EDITED, then (false, 5) clears every lock
	 * and so clears EDITED.
	 */
	public void setFeatureLockStatus(boolean status,int feature)
	{
		switch (feature)
		{
			case 5:
				m_ConfigFeatureLocked = status;
				m_UserScreenFeatureLocked = status;
				m_LnfFeatureLocked = status;
				m_InputAdjustFeatureLocked = status;
				break;
			case 1:
				m_ConfigFeatureLocked = status;
				break;
			case 2:
				m_UserScreenFeatureLocked = status;
				break;
			case 4:
				 m_LnfFeatureLocked = status;
				break;
			case 3:
				 m_InputAdjustFeatureLocked = status;
				break;
			default:
				break;
				
		}

		if(m_UserScreenFeatureLocked == true || m_ConfigFeatureLocked == true || m_LnfFeatureLocked == true || m_InputAdjustFeatureLocked == true)
		{
			setBridgeStatus(BRIDGE_STATUS_EDITED);
		}
		else
		{
			clearBridgeStatus(BRIDGE_STATUS_EDITED);
		}
	}

	/**
	 * True when any bit of the given mask is set in m_Status.
	 */
	private boolean isStatus(int status)
	{
		if ((m_Status & status) != 0)
			return true;
		else
			return false;
	}
	
	private boolean getGlobalMessageStatus()
	{
		return (m_Status & BRIDGE_STATUS_GLOBAL_MESSAGE) != 0 ? true : false;
	}

	/**
	 * Null or empty text gives 0; other text is parsed as a decimal int. sessionRestarted is true
	 * only for exactly 1, so a value such as 3 counts as no restart.
	 */
	public void setRestartStatus(String status)
	{
		if(status == null || status.length() == 0)
			m_Restart = 0;
		else
		{
			m_Restart = Integer.valueOf(status).intValue();
		}
	}

	public boolean sessionRestarted()
	{
		if ( m_Restart == SESSION_RESTARTED )
			// Previous session was restarted
			return true;
		else
			return false;
	}
	
	public int getNativeMode() 
	{
		return 	m_NativeMode;
	}
}
