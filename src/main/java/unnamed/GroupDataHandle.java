package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The points of one group (open("Group_", period, group), group 1-based), or one point (open("Point_",
 * period, point)), with their latest values.
 * The server sends the values again every period.
 */
public class GroupDataHandle extends PanelContext.Points
{
    private final Vector listeners = new Vector();
    private double[] value = new double[0];
    private boolean[] alarm = new boolean[0];

    public synchronized double getValue(int p)
    {
        // p runs from 0 to the point count minus 1. Before the first values the arrays are empty
        // and any index throws.
        return value[p];
    }

    public synchronized boolean inAlarm(int p)
    {
        return alarm[p];
    }

    /** The listener's refresh() is called on the receiving thread after each new set of values. */
    public synchronized void subscribe(Refreshable l)
    {
        // A second subscribe is ignored, so one unsubscribe removes the listener.
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    /** The item is closed on the server when no listener is left. */
    public void unsubscribe(Refreshable l)
    {
        boolean empty;
        synchronized (this)
        {
            listeners.removeElement(l);
            empty = listeners.isEmpty();
        }
        // The item is closed outside the lock.
        if (empty)
            context.close(this);
    }

    void read(int kind, DataInputStream in) throws IOException
    {
        readPoints(in);
    }

    void readPoint(int i, DataInputStream in) throws IOException
    {
        // New arrays are made at the first point of each set, sized by the point names.
        if (i == 0)
        {
            value = new double[names.length];
            alarm = new boolean[names.length];
        }
        value[i] = in.readDouble();
        alarm[i] = in.readBoolean();
    }

    void delivered(int kind)
    {
        Object[] ls;
        synchronized (this)
        {
            ls = listeners.toArray();
        }
        // refresh runs outside the lock, on the receiving thread.
        for (int i = 0; i < ls.length; i++)
            ((Refreshable) ls[i]).refresh();
    }
}
