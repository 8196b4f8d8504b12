package mivirio.recorder;

import mivirio.recorder.uip.MivirioUIClient;

public class EuNative
{
	static {
		// Loaded when the class is first used; a failure throws out of class initialisation.
		System.loadLibrary("mivirio_recorder_EuNative");
	}
	
	/**
	 * @return Returns the last exit error.
	 */
	public static native int getLastExitError();
	
	/**
	 * Sets the exit error.
	 */
	public static native void setExitError(int return_value);

	/**
	 * Blocks until an exit is requested.
	 */
	public static native void waitForExitHook();
	
	/**
	 * Locks the grab semaphore for entry within the exit hook.
	 */
	public static native void grabExitSem();
	
	/**
	 * @return Returns true if the display contrast can be set by applications.
	 */
	public static native boolean isDisplayContrastSupported();
	
	/**
	 * @return Returns the display contrast.
	 */
	public static native int getDisplayContrast();

	/**
	 * Sets the display contrast.
	 * @param value
	 */
	public static native void setDisplayContrast(int value);
	
	/**
	 * Parses incoming messages; called repeatedly by the MessageParser thread.
	 */
	public static native void messageParser();

	/**
	 * The method will not return until the specified msgid is sent.
	 */
	public static native void uhhRequest(byte[] msgid, byte[] req);
	
	/**
	 * Writes the config database; called repeatedly by the ConfigWriter thread.
	 */
	public static native void configWriter(Object dbo, Object db);
	
	/**
	 * Causes the current thread to initialise C++ libraries and structures.
	 */
	public static native void configWriterInitialize();

	/**
	 * Forces a hardware reset of the instrument.
	 */
	public static native void forceHardReset();
	
	/**
	 * Overrides the priorities of specific tasks.
	 */
	public static native void overrideTaskPriorities();
	
	/**
	 * Suspends the flap lock for the specified time.
	 */
	public static native void unlockFlapForTime(int ms);
	
	public static void startBackgroundThreads()
	{
		// Both threads loop forever and are not daemon threads, so they keep the JVM running until
		// it exits explicitly.
		new Thread("MessageParser") {
			public void run() {
				while (true)
					messageParser();
			}
		}.start();

		new Thread("ConfigWriter") {
			public void run() {
				//initialise ready for use by the writer thread.
				configWriterInitialize();
				while (true)
					configWriter(MivirioUIClient.dbManager.getConfigDb(), MivirioUIClient.dbManager);
			}
		}.start();
	}
	
	/**
	 * Returns the size of a drive.
	 * @param partition Name of the partition to examine.
	 */
	public static native long getDriveSize (final String partition);
	
	/**
	 * Returns the free space of a drive.
	 * @param partition Name of the partition to examine.
	 */
	public static native long getDriveFree (final String partition);

	/**
	 * Clears the history drive.
	 * @return true on success, false otherwise.
	 */
	public static native boolean clearHistoryDrive ();

	/**
	 * Sets the local user.
	 */
	public static native void setLocalUser (String user);

	/**
	 * Sets whether the instrument is in lockdown.
	 */
	public static native void instrumentInLockdown(boolean lockdown);

	/**
	 * @return true if the recorder is in diagnostics mode.
	 */
	public static native boolean getInDiagnosticsMode();
}
