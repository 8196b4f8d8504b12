package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Error log and process exit. Errors go to standard error with the time and to the shared error
 * log the pages show; exit and shutdown end
 * the process with the given code (42 asks the instrument's supervisor for a restart).
 */
public final class Log
{
	/**
	 * SimpleDateFormat is not thread-safe, so each use locks it.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	private Log()
	{
	}

	public static synchronized void error(String message, Throwable t)
	{
		String time;
		synchronized (TIME)
		{
			time = TIME.format(new Date());
		}
		System.err.println(time + " ERROR " + message);
		if (t != null)
		{
			t.printStackTrace(System.err);
		}
		System.err.flush();
		// Logged errors also reach the error strips of the pages.
		ErrorLog.shared.add((short) 1, message);
	}

	/** Ends the process at once, after an unexpected failure or a lost connection. */
	public static void exit(int code)
	{
		// Flushes both streams first, since System.exit does not wait for buffered output to be
		// written.
		System.out.flush();
		System.err.println("Exit " + code);
		System.err.flush();
		System.exit(code);
	}

	/**
	 * Orderly end: marks the client as closing (so the comms receiver does not report the closed
	 * connection), closes the main window and ends the process with the code.
	 */
	public static void shutdown(int code)
	{
		// Set before the window is disposed and the process ends, so the closed connection is not
		// reported.
		MivirioUIClient.closing = true;
		// The window may not exist yet; the process still ends.
		if (MivirioUIClient.pageManager != null && MivirioUIClient.pageManager.window != null)
		{
			MivirioUIClient.pageManager.window.dispose();
		}
		exit(code);
	}
}
