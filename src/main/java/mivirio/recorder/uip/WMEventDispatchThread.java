package mivirio.recorder.uip;

import mivirio.recorder.BridgeActiveXJNI;

import unnamed.Config;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * The program's own event queue, pushed over the system queue once the display is built. It
 * records the time of the last user input (read by the idle timers), tells the bridge host about
 * activity, and holds back user input while the controller is not active (set inactive while a
 * forced dialog such as a password change owns the display).
 */
public class WMEventDispatchThread extends EventQueue
{
	private static WMEventDispatchThread controller;
	/**
	 * Starts at class load, so the idle timers count from start-up rather than from zero.
	 */
	private static volatile long lastActivity = System.currentTimeMillis();

	private volatile boolean active = true;

	private WMEventDispatchThread()
	{
	}

	/** Pushes the queue over the system event queue, once. Returns the controller. */
	public static synchronized WMEventDispatchThread ensureStarted()
	{
		if (controller == null)
		{
			controller = new WMEventDispatchThread();
			// Pushing makes this queue take the events posted to the system queue. The null check
			// under the class lock keeps it to one push.
			Toolkit.getDefaultToolkit().getSystemEventQueue().push(controller);
		}
		return controller;
	}

	/** The controller (null before ensureStarted). */
	public static synchronized WMEventDispatchThread getController()
	{
		return controller;
	}

	/** Notes user activity now (also called for activity reported by the bridge host). */
	public static void recordActivity()
	{
		lastActivity = System.currentTimeMillis();
	}

	/** Time of the last user activity, in milliseconds. */
	public static long getLastActivity()
	{
		return lastActivity;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	protected void dispatchEvent(AWTEvent event)
	{
		// Mouse moves are neither held back nor counted as activity, so a resting cursor does not
		// reset the idle timers. Events that are not input always pass.
		if (event instanceof InputEvent && event.getID() != MouseEvent.MOUSE_MOVED)
		{
			if (!active)
			{
				((InputEvent) event).consume();
				// Consumed input returns before super.dispatchEvent, so no component sees it.
				return;
			}
			recordActivity();
			if (Config.isDualTrend)
			{
				BridgeActiveXJNI bridge = BridgeActiveXJNI.getInstance();
				long now = System.currentTimeMillis();
				// The host is told at most once per interval.
				if (now - bridge.m_LastSignalActivity >= BridgeActiveXJNI.SIGNAL_ACTIVITY_MS_INTERVAL)
				{
					bridge.m_LastSignalActivity = now;
					bridge.activityDetected(event);
				}
			}
		}
		super.dispatchEvent(event);
	}
}
