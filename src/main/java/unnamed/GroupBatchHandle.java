package unnamed;

import java.awt.EventQueue;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** The batch state of one group (open("GroupBatch_", period, group)). */
public class GroupBatchHandle extends PanelContext.Channel
{
    /**
     * listeners and owners are parallel: the same index holds a listener and its owner.
     */
    private final Vector listeners = new Vector();
    private final Vector owners = new Vector();
    private BatchStatus status = new BatchStatus();

    /** Adds a listener and shows it the current batch at once; later changes on the event thread. */
    public void subscribe(BatchStatusListener l, Object owner)
    {
        BatchStatus current;
        synchronized (this)
        {
            listeners.addElement(l);
            owners.addElement(owner);
            // The status is taken under the lock. The first call to the listener runs outside it,
            // on the caller's thread.
            current = status;
        }
        // Before any data has arrived, the first delivery shows the batch instead.
        if (hasData)
            l.showBatchStatus(current);
    }

    /** Drops the owner's listeners; the item is closed on the server when none is left. */
    public void unsubscribe(Object owner)
    {
        boolean empty;
        synchronized (this)
        {
            int i;
            // Every entry of the owner is removed, since an owner may subscribe more than once.
            while ((i = owners.indexOf(owner)) >= 0)
            {
                owners.removeElementAt(i);
                listeners.removeElementAt(i);
            }
            empty = listeners.isEmpty();
        }
        // The item is closed outside the lock.
        if (empty)
            context.close(this);
    }

    /** Starts the group's batch on the instrument with the field values given. */
    public void start(String[] fieldValues)
    {
        Object[] fields = new Object[fieldValues.length + 1];
        // The count goes first, then the values; e.g. {"A","B"} is sent as {2, "A", "B"}.
        fields[0] = fieldValues.length;
        System.arraycopy(fieldValues, 0, fields, 1, fieldValues.length);
        // Sub-command 1 starts the batch and 2 stops it.
        context.send(PanelContext.BATCH, number, 1, PanelContext.body(fields));
    }

    /** Stops the group's batch on the instrument. */
    public void stop()
    {
        context.send(PanelContext.BATCH, number, 2, null);
    }

    void read(int kind, DataInputStream in) throws IOException
    {
        BatchStatus s = new BatchStatus();
        s.hasRun = in.readBoolean();
        s.running = in.readBoolean();
        s.active = in.readBoolean();
        int n = in.readInt();
        s.labels = new String[n];
        s.values = new String[n];
        for (int i = 0; i < n; i++)
        {
            s.labels[i] = in.readUTF();
            s.values[i] = in.readUTF();
        }
        // The status is built in full before it is published, so a reader never sees half of it.
        status = s;
    }

    void delivered(int kind)
    {
        final Object[] ls;
        final BatchStatus s;
        synchronized (this)
        {
            // Copied under the lock, so listeners may subscribe or leave during delivery.
            ls = listeners.toArray();
            s = status;
        }
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < ls.length; i++)
                    ((BatchStatusListener) ls[i]).showBatchStatus(s);
            }
        });
    }
}
