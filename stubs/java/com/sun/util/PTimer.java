/*
 * Stand-in for the PersonalJava platform class com.sun.util.PTimer (not available on a desktop
 * JVM): a working replacement over java.util.Timer. One shared timer runs the scheduled specs on
 * a daemon thread; scheduling a spec again first cancels its pending run.
 */
package com.sun.util;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class PTimer
{
	private static PTimer shared;
	private final Timer timer = new Timer("PTimer", true);
	private final Hashtable pending = new Hashtable();

	private PTimer()
	{
	}

	public static synchronized PTimer getTimer()
	{
		if (shared == null)
		{
			shared = new PTimer();
		}
		return shared;
	}

	public void schedule(final PTimerSpec spec)
	{
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				synchronized (pending)
				{
					if (pending.get(spec) != this)
					{
						return;
					}
					pending.remove(spec);
				}
				spec.notifyListeners();
			}
		};
		synchronized (pending)
		{
			TimerTask old = (TimerTask) pending.put(spec, task);
			if (old != null)
			{
				old.cancel();
			}
		}
		timer.schedule(task, Math.max(0L, spec.getDelayTime()));
	}

	public void deschedule(PTimerSpec spec)
	{
		synchronized (pending)
		{
			TimerTask old = (TimerTask) pending.remove(spec);
			if (old != null)
			{
				old.cancel();
			}
		}
	}
}
