package unnamed;

import java.awt.Color;

/**
 * Adapter for the area configuration and area status of the data server: every callback does
 * nothing, so a listener overrides only what it needs.
 */
public class AreaStatusListener implements StatusListener
{
    /**
     * Every callback is empty, so a subclass can override only the ones it needs and still meets
     * StatusListener; the rest are ignored.
     */
    public void notifyOne(int status) { }

    public void notifyTwo(int status) { }

    public void notifyThree(int status) { }

    public void notifyFour(int status) { }

    public void setLocked(boolean locked) { }

    public void setHolder1(String holder) { }

    public void setHolder2(String holder) { }

    public void setHolder3(String holder) { }

    public void setHolder4(String holder) { }

    public void setPointCounts(String[] counts) { }

    public void setTimerCounts(int counts) { }

    public void setAcyclicCounts(int counts) { }

    public void setUserScreensLevel(int level) { }

    // area configuration

    public void setGroupNames(String[] names) { }

    /** 0-based home group. */
    public void setHomeGroup(int group) { }

    public void setSecurityLevel(int level) { }

    public void setScreenTimeout(int timeout) { }

    /**
     * Both values reach the listener as the data server gives them; this adapter ignores them.
     */
    public void setOptionTimeout(int minutes, int defaultTimeout) { }

    public void setUserScreensOption(int option) { }

    public void setShowTitles(boolean show) { }

    public void setBatchEnabled(boolean enabled) { }

    public void setNotesEnabled(boolean enabled) { }

    public void setAlarmsEnabled(boolean enabled) { }

    // area status shown by the user interface

    public void setUserLevel(int level) { }

    public void setStatusText(String text) { }

    public void setStatusColor(Color colour) { }

    public void setStatusMode(int mode) { }

    /** Minutes left on a running option trial (0 = none). */
    public void onStatusChange(int minutes) { }
}
