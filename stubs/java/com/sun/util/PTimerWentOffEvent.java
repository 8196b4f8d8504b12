/*
 * Stand-in for the PersonalJava platform class com.sun.util.PTimerWentOffEvent (not available on
 * a desktop JVM): the event handed to listeners when a PTimerSpec goes off. Its source is the spec.
 */
package com.sun.util;

import java.util.EventObject;

public class PTimerWentOffEvent extends EventObject
{
	public PTimerWentOffEvent(PTimerSpec source)
	{
		super(source);
	}
}
