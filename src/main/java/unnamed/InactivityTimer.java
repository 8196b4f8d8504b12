package unnamed;

import mivirio.recorder.uip.WMEventDispatchThread;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expires when the user has done nothing (no key or pointer input) for its timeout: the handler's
 * expire() then runs on the AWT thread, and again after each further timeout without activity
 * (so what came up meanwhile, such as the next waiting message, is dealt with too). A timeout of
 * 0 seconds, or a disabled timer, never expires.
 */
public class InactivityTimer
{
	/**
	 * One daemon timer thread is shared by all instances, so it never keeps the program running.
	 */
	private static final Timer clock = new Timer("InactivityTimer", true);

	private TimeoutHandler handler;
	private volatile boolean enabled = false;
	private volatile int timeoutSeconds = 0;
	/** When the timer last expired. */
	private long expiredAt = 0L;

	public InactivityTimer()
	{
		// The check runs once a second, so expiry can come up to a second after the timeout.
		clock.schedule(new TimerTask()
		{
			public void run()
			{
				check();
			}
		}, 1000L, 1000L);
	}

	public void setHandler(TimeoutHandler handler)
	{
		this.handler = handler;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setTimeout(int seconds)
	{
		timeoutSeconds = seconds;
	}

	private void check()
	{
		if (!enabled || timeoutSeconds <= 0 || handler == null)
		{
			return;
		}
		// Counting from the later of the last input and the last expiry makes expire() repeat once
		// per idle timeout rather than every second.
		long since = Math.max(WMEventDispatchThread.getLastActivity(), expiredAt);
		long now = System.currentTimeMillis();
		// The multiplication is done in long, so a large timeout cannot overflow int.
		if (now - since >= timeoutSeconds * 1000L)
		{
			expiredAt = now;
			// The handler is captured now, so the queued call uses it even if setHandler replaces
			// it first.
			final TimeoutHandler h = handler;
			EventQueue.invokeLater(new Runnable()
			{
				public void run()
				{
					h.expire();
				}
			});
		}
	}
}
