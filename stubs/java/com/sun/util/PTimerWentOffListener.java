/*
 * Stand-in for the PersonalJava platform class com.sun.util.PTimerWentOffListener (not available
 * on a desktop JVM): receives the expiry of a scheduled PTimerSpec.
 */
package com.sun.util;

import java.util.EventListener;

public interface PTimerWentOffListener extends EventListener
{
	public void timerWentOff(PTimerWentOffEvent e);
}
