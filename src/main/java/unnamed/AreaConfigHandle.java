package unnamed;

import java.awt.EventQueue;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The data server's area configuration: group names, home group, security level, timeouts and
 * the enabled features.
 */
public class AreaConfigHandle extends PanelContext.Channel
{
    private final Vector listeners = new Vector();

    private String[] groupNames = new String[0];
    private int homeGroup, securityLevel, screenTimeout, optionTimeout, defaultTimeout, userScreensOption;
    private boolean showTitles, batchEnabled, notesEnabled, alarmsEnabled;

    /**
     * Adds a listener and gives it the current configuration at once, on the caller's thread;
     * later changes arrive on the event thread. The group names come before the home group.
     */
    public void subscribe(AreaStatusListener l, Object owner)
    {
        synchronized (this)
        {
            // Subscribing the same listener twice adds it once.
            if (!listeners.contains(l))
                listeners.addElement(l);
        }
        // A listener added before the first configuration gets it with the next delivery instead.
        if (hasData)
            deliver(l);
    }

    void read(int kind, DataInputStream in) throws IOException
    {
        // Fields are read in the exact order the server writes them. Changing one shifts every
        // later field.
        groupNames = PanelContext.readList(in);
        homeGroup = in.readInt();
        securityLevel = in.readInt();
        screenTimeout = in.readInt();
        optionTimeout = in.readInt();
        defaultTimeout = in.readInt();
        showTitles = in.readBoolean();
        batchEnabled = in.readBoolean();
        notesEnabled = in.readBoolean();
        alarmsEnabled = in.readBoolean();
        userScreensOption = in.readInt();
    }

    void delivered(int kind)
    {
        final Object[] ls;
        synchronized (this)
        {
            // The copy is taken under the lock so a subscribe during delivery on the event thread
            // cannot change the list being walked.
            ls = listeners.toArray();
        }
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < ls.length; i++)
                    deliver((AreaStatusListener) ls[i]);
            }
        });
    }

    private void deliver(AreaStatusListener l)
    {
        // Group names go first so a listener can apply the home group to them.
        l.setGroupNames(groupNames);
        l.setHomeGroup(homeGroup);
        l.setSecurityLevel(securityLevel);
        l.setScreenTimeout(screenTimeout);
        l.setOptionTimeout(optionTimeout, defaultTimeout);
        l.setUserScreensOption(userScreensOption);
        l.setShowTitles(showTitles);
        l.setBatchEnabled(batchEnabled);
        l.setNotesEnabled(notesEnabled);
        l.setAlarmsEnabled(alarmsEnabled);
    }
}
