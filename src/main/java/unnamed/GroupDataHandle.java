package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The points of one group (open("Group_", period, group), group 1-based), or one point (open("Point_",
 * period, point)), with their latest values.
 * The server sends the values again every period.
 */
public class GroupDataHandle extends PanelContext.Channel
{
    private final Vector listeners = new Vector();
    private String[] names = new String[0], units = new String[0];
    private double[] min = new double[0], max = new double[0], value = new double[0];
    private boolean[] alarm = new boolean[0];

    public synchronized int getPointCount()
    {
        return names.length;
    }

    public synchronized String getName(int p)
    {
        return names[p];
    }

    public synchronized String getUnits(int p)
    {
        return units[p];
    }

    public synchronized double getValue(int p)
    {
        return value[p];
    }

    public synchronized double getMin(int p)
    {
        return min[p];
    }

    public synchronized double getMax(int p)
    {
        return max[p];
    }

    public synchronized boolean inAlarm(int p)
    {
        return alarm[p];
    }

    /** The listener's refresh() is called on the receiving thread after each new set of values. */
    public synchronized void subscribe(Refreshable l)
    {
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
        if (empty)
            context.close(this);
    }

    void read(int kind, DataInputStream in) throws IOException
    {
        int n = in.readInt();
        names = new String[n];
        units = new String[n];
        min = new double[n];
        max = new double[n];
        value = new double[n];
        alarm = new boolean[n];
        for (int i = 0; i < n; i++)
        {
            names[i] = in.readUTF();
            units[i] = in.readUTF();
            min[i] = in.readDouble();
            max[i] = in.readDouble();
            value[i] = in.readDouble();
            alarm[i] = in.readBoolean();
        }
    }

    void delivered(int kind)
    {
        Object[] ls;
        synchronized (this)
        {
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++)
            ((Refreshable) ls[i]).refresh();
    }
}
