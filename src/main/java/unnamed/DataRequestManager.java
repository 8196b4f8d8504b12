/*
 * Tracks data providers and listener subscriptions, and on each flush tells every subscription
 * whether fresh data exists for it. A subscription's timestamp is matched against provider ids,
 * both in subscribe, which seeds the listener from that provider's cache, and in flush.
 * setTimestamp marks the manager dirty only on a change. flush acts only after enable() has set
 * mode 1 and a new timestamp has arrived, so the order is enable, setTimestamp, flush.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class DataRequestManager extends ModelBase implements DataRequestHandler
{
    public DataRequestManager (PanelContext context)
    {
        subscribers = new Vector ();
        pendingSubscriptions = new Vector (2, 2);
        this.source = context;
    }

    public void addSubscriber (DataProvider subscriber)
    {
        subscribers.addElement (subscriber);
    }

    public void removeSubscriber (DataProvider subscriber)
    {
        subscribers.removeElement (subscriber);
    }

    public void subscribe (DataListener listener, long timestamp)
    {
        // Duplicates are not checked, so subscribing the same listener twice makes two entries;
        // the listener is seeded only from the first provider whose id equals the timestamp.
        pendingSubscriptions.addElement (new Subscription (listener, timestamp));
        Enumeration e = subscribers.elements ();
        while (e.hasMoreElements ())
        {
            DataProvider data_provider = (DataProvider)e.nextElement();
            if (data_provider.getId () == timestamp)   // then make sure it is cached in new data object
            {
                listener.setData (data_provider.getCachedData ());
                break;
            }
        }
    }

    public void unsubscribe (DataListener listener)
    {
        // Only the first subscription for the listener is removed; the loop breaks right after
        // removal, so the enumeration is not advanced past the change.
        Enumeration e = pendingSubscriptions.elements ();
        while (e.hasMoreElements ())
        {
            Subscription s = (Subscription)e.nextElement ();
            if (s.listener == listener)
            {
                pendingSubscriptions.removeElement (s);
                s = null;
                break;
            }
        }
    }

    public void updateSubscription (DataListener listener, long timestamp)
    {
        Enumeration e = pendingSubscriptions.elements ();
        while (e.hasMoreElements ())
        {
            Subscription s = (Subscription)e.nextElement ();
            if (s.listener == listener)
            {
                s.timestamp = timestamp;
                break;
            }
        }
    }

    public void setTimestamp (long timestamp)
    {
        // Setting the same timestamp again leaves dirty unchanged, so the next flush does nothing.
        if (timestamp != this.timestamp)
        {
            this.timestamp = timestamp;
            dirty = true;
        }
    }

    public void notifySubscribers (int code)
    {
        // The code argument is ignored; every provider must also implement Refreshable or the cast
        // throws.
        Enumeration e = subscribers.elements ();
        while (e.hasMoreElements ())
        {
            ((Refreshable)e.nextElement ()).refresh ();
        }
    }

    public void flush ()
    {
        if (mode == 1)
        {
            if (dirty)
            {
                dirty = false;
                // progressively load values from buffer as timestamp changes
                int[] checked = new int [subscribers.size () + 1];  // ensure each provider id is only recorded once
                int ids = 0;
                Enumeration e = subscribers.elements ();
                while (e.hasMoreElements ())
                {
                    DataProvider data_provider = (DataProvider)e.nextElement ();  
                    boolean inst_checked = false;
                    if (data_provider.hasDataAt (timestamp))
                    {
                        // Only providers holding data at the current timestamp contribute their
                        // id, each id at most once.
                        int id = data_provider.getId ();
                        for (int i = 0; i < ids; i++)
                        {
                            if (id==checked[i])
                            {
                                inst_checked = true;
                                break;
                            }                            
                        }

                        if (!inst_checked)
                         {
                            checked [ids++] = id;
                            checked [ids] = 0;
                          }   
                    }
                }

                // tell pending subscribers about the new data as it's got to them
                e = pendingSubscriptions.elements ();
                while (e.hasMoreElements ())
                {
                    Subscription s = (Subscription)e.nextElement ();
                    int i = 0;
                    for (i=0; i<ids; i++)
                        if (s.timestamp == checked[i])
                        {
                            // easy - load values from data provider cache
                            s.listener.loadAt (timestamp);
                            break;
                        }
                        // i equals ids only when no id matched, since a match breaks out early;
                        // such subscriptions get loadLatest instead of loadAt.
                        if (i==ids) // data provider not found, do last value
                            s.listener.loadLatest ();

                }

                checked[0] = 0;
                ids = 0;
            }
        }
    }

    public void enable ()
    {
        mode = 1;
    }

    private class Subscription
    {
        Subscription (DataListener listener, long timestamp)
        {
            this.listener = listener;
            this.timestamp = timestamp;
        }
        private DataListener listener;
        public long timestamp;
    }

    public Vector subscribers;
    public Vector pendingSubscriptions;
    public PanelContext source;
    public boolean dirty = false;
    public long timestamp = 0L;
    public int mode = 0;
}
