/*
 * Stand-in for the PersonalJava platform class com.sun.util.PTimerSpec (not available on a
 * desktop JVM): a one-shot timer specification, a delay and the listeners told when it goes off.
 */
package com.sun.util;

import java.util.Vector;

public class PTimerSpec
{
	private long delayTime;
	private final Vector listeners = new Vector();

	public PTimerSpec()
	{
	}

	public void setDelayTime(long ms)
	{
		delayTime = ms;
	}

	public long getDelayTime()
	{
		return delayTime;
	}

	public void addPTimerWentOffListener(PTimerWentOffListener l)
	{
		if (!listeners.contains(l))
		{
			listeners.addElement(l);
		}
	}

	/** Tells every listener that this spec went off. */
	void notifyListeners()
	{
		PTimerWentOffEvent event = new PTimerWentOffEvent(this);
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
		{
			((PTimerWentOffListener) copy[i]).timerWentOff(event);
		}
	}
}
