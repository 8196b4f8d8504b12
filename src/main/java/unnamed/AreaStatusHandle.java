/*
 * Keeps the latest area status from the data server, passes it on to subscribed listeners, and
 * sends lock operations back through the panel context. read fills fields from the stream for
 * message kinds 2 (full status), 3 (one lock holder) and 4 (feature change). delivered then copies
 * the listener list and the change fields under the object lock and gives each listener the update
 * for that kind. AreaStatusListener instances get it on the event thread; other listeners get it
 * on the calling thread. Holder changes from kind 2 reads collect in a bit mask until the next
 * delivery clears it.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The data server's area status: status text, user level, the instrument's own lock, the holders
 * of the four feature locks and feature changes. Lock requests go to the server through it.
 */
public class AreaStatusHandle extends PanelContext.Channel
{
    private final Vector listeners = new Vector();

    private String statusText = "";
    private Color statusColour = Color.black;
    private int statusMode, userLevel, trialMinutes, timers, acyclic, userScreensLevel;
    private boolean locked, archiveActive, copyActive;
    private String[] pointCounts = new String[0];
    /**
     * Holders are indexed directly by lock type 1 to 4, so the array has five slots and the kind 2
     * loop never touches slot 0.
     */
    private final String[] holders = {"", "", "", "", ""};

    AreaStatusHandle(PanelContext context)
    {
        this.context = context;
    }

    /**
     * Adds a listener and gives it the current status at once, on the caller's thread. Later
     * changes reach user-interface listeners (AreaStatusListener) on the event thread and other
     * listeners on the receiving thread.
     */
    public void subscribe(StatusListener l, Object owner)
    {
        synchronized (this)
        {
            if (!listeners.contains(l))
                listeners.addElement(l);
        }
        if (hasData)
            deliverStatus(l, 0x1E);
    }

    public void requestLock(int lockType)
    {
        lock(1, lockType, null);
    }

    public void releaseLock(int lockType)
    {
        lock(2, lockType, null);
    }

    /** 1 = this client waits for a lock, 2 = it no longer waits. */
    public void setWaitState(int state)
    {
        lock(3, state, null);
    }

    public void requestTransfer(String holder, int lockType)
    {
        lock(4, lockType, holder);
    }

    public void transferLock(String holder, int lockType)
    {
        lock(5, lockType, holder);
    }

    public synchronized boolean isArchiveActive()
    {
        return archiveActive;
    }

    public synchronized boolean isCopyActive()
    {
        return copyActive;
    }

    private void lock(int op, int value, String name)
    {
        // Each operation goes out as a LOCK message with its op code: 1 request, 2 release, 3 wait
        // state, 4 request transfer, 5 transfer. The body carries the type or state value and the
        // holder name, which is null when there is none.
        context.send(PanelContext.LOCK, 0, op, PanelContext.body(value, name));
    }

    private int changedType, changedStatus, changedHolders;

    void read(int kind, DataInputStream in) throws IOException
    {
        if (kind == 2)
        {
            statusText = in.readUTF();
            statusColour = new Color(in.readInt());
            statusMode = in.readInt();
            userLevel = in.readInt();
            trialMinutes = in.readInt();
            locked = in.readBoolean();
            pointCounts = PanelContext.readList(in);
            timers = in.readInt();
            acyclic = in.readInt();
            userScreensLevel = in.readInt();
            archiveActive = in.readBoolean();
            copyActive = in.readBoolean();
            // The status comes again every period: only the holders it changes are delivered.
            for (int t = 1; t <= 4; t++)
            {
                String h = in.readUTF();
                if (!h.equals(holders[t]))
                    changedHolders |= 1 << t;
                holders[t] = h;
            }
        }
        else if (kind == 3)
        {
            changedType = in.readInt();
            // changedType comes straight from the stream and indexes holders, so a value outside 0
            // to 4 throws ArrayIndexOutOfBoundsException.
            holders[changedType] = in.readUTF();
        }
        else if (kind == 4)
        {
            changedType = in.readInt();
            changedStatus = in.readInt();
        }
    }

    void delivered(final int kind)
    {
        Object[] ls;
        final int type, status, holderMask;
        synchronized (this)
        {
            // These values are copied under the lock so the runnables below use this delivery's
            // values even if a later read changes the fields. Resetting changedHolders means each
            // holder change is sent once.
            ls = listeners.toArray();
            type = changedType;
            status = changedStatus;
            holderMask = changedHolders;
            changedHolders = 0;
        }
        for (int i = 0; i < ls.length; i++)
        {
            final StatusListener l = (StatusListener) ls[i];
            Runnable r = new Runnable()
            {
                public void run()
                {
                    if (kind == 2)
                        deliverStatus(l, holderMask);
                    else if (kind == 3)
                        deliverHolder(l, type);
                    else if (kind == 4)
                        deliverFeature(l, type, status);
                }
            };
            // User-interface listeners must be called on the event thread, so their update is
            // queued; any other listener is called at once, before delivered returns.
            if (l instanceof AreaStatusListener)
                EventQueue.invokeLater(r);
            else
                r.run();
        }
    }

    /** Delivers the status, with the holders of the types set in holderMask (bit 1 << type). */
    private void deliverStatus(StatusListener l, int holderMask)
    {
        String[] h = new String[5];
        synchronized (this)
        {
            // The holders are copied under the lock, so one delivery sends a single consistent set
            // of holders.
            System.arraycopy(holders, 0, h, 0, 5);
        }
        l.setLocked(locked);
        l.setPointCounts(pointCounts);
        l.setTimerCounts(timers);
        l.setAcyclicCounts(acyclic);
        l.setUserScreensLevel(userScreensLevel);
        if (l instanceof AreaStatusListener)
        {
            AreaStatusListener a = (AreaStatusListener) l;
            a.setUserLevel(userLevel);
            a.setStatusText(statusText);
            a.setStatusColor(statusColour);
            a.setStatusMode(statusMode);
            a.onStatusChange(trialMinutes);
        }
        // Only holders whose bit is set in the mask are sent; after a kind 2 read, those are the
        // holders whose text changed.
        for (int t = 1; t <= 4; t++)
            if ((holderMask & (1 << t)) != 0)
                deliverHolder(l, t, h[t]);
    }

    private void deliverHolder(StatusListener l, int type)
    {
        String h;
        synchronized (this)
        {
            h = holders[type];
        }
        deliverHolder(l, type, h);
    }

    private static void deliverHolder(StatusListener l, int type, String holder)
    {
        switch (type)
        {
            case 1:
                l.setHolder1(holder);
                break;
            case 2:
                l.setHolder2(holder);
                break;
            case 3:
                l.setHolder3(holder);
                break;
            case 4:
                l.setHolder4(holder);
                break;
            default:
                // A type outside 1 to 4 is ignored, so no setter is called.
                break;
        }
    }

    private static void deliverFeature(StatusListener l, int type, int status)
    {
        // The type selects which of the four notify methods receives the status value.
        switch (type)
        {
            case 1:
                l.notifyOne(status);
                break;
            case 2:
                l.notifyTwo(status);
                break;
            case 3:
                l.notifyThree(status);
                break;
            case 4:
                l.notifyFour(status);
                break;
            default:
                break;
        }
    }
}
