package com.sun.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PTimerTest
{
	private int wentOff;

	@Test
	public void reschedulingGivesOneEventAndDescheduleNone() throws Exception
	{
		PTimerSpec spec = new PTimerSpec();
		spec.addPTimerWentOffListener(new PTimerWentOffListener()
		{
			public void timerWentOff(PTimerWentOffEvent e)
			{
				synchronized (PTimerTest.this)
				{
					wentOff++;
				}
			}
		});
		PTimer timer = PTimer.getTimer();
		spec.setDelayTime(50L);
		timer.schedule(spec);
		timer.deschedule(spec);
		timer.schedule(spec);
		Thread.sleep(300);
		synchronized (this)
		{
			assertEquals(1, wentOff);
		}
		timer.schedule(spec);
		timer.deschedule(spec);
		Thread.sleep(200);
		synchronized (this)
		{
			assertEquals(1, wentOff);
		}
	}
}
