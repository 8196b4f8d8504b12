/*
 * Holds one online flag and tells registered listeners of each change; a listener that is added is
 * told the current state at once. setOnline sets the flag under the monitor's lock, then calls the
 * listeners from a copy of the list, outside both locks.
 */
package unnamed;

import java.util.Vector;

/**
 * Keeps the online state of the connection to the data server and tells its listeners when it
 * changes.
 */
public class OnlineMonitor
{
    private final Vector listeners = new Vector();
    private boolean online = false;

    public void addListener(OnlineStateListener l)
    {
        synchronized (listeners)
        {
            if (!listeners.contains(l))
                listeners.addElement(l);
        }
        l.setOnline(isOnline());
    }

    public void removeListener(OnlineStateListener l)
    {
        synchronized (listeners)
        {
            listeners.removeElement(l);
        }
    }

    public synchronized boolean isOnline()
    {
        return online;
    }

    public void setOnline(boolean state)
    {
        Object[] ls;
        synchronized (this)
        {
            // Setting the same state again notifies nobody.
            if (online == state)
                return;
            online = state;
        }
        synchronized (listeners)
        {
            // A snapshot, so listeners can add or remove listeners while they are being called.
            ls = new Object[listeners.size()];
            listeners.copyInto(ls);
        }
        for (int i = 0; i < ls.length; i++)
            ((OnlineStateListener) ls[i]).setOnline(state);
    }
}
