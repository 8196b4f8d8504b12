/*
 * Status icon that registers itself with the client's online monitor when built and, while in mode
 * 2, shows flag 1 when online and 0 when offline. unregister removes it at most once, and finalize
 * calls it.
 */
package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.Component;

public class ConnectionIcon extends StatusIcon implements OnlineStateListener
{
    public ConnectionIcon (boolean show_error, Component icon_parent)
    {   
        super(show_error,icon_parent);
        MivirioUIClient.onlineMonitor.addListener(this);
        registered = true;
    }
    public void unregister ()
    {
        // The registered flag keeps a second call from removing the listener again.
        if (registered)
        {
            MivirioUIClient.onlineMonitor.removeListener(this);
            registered = false;
        }
    }
    public void finalize ()
    {
        unregister();
    }
    public void setOnline(boolean state)
    {
        if (mode == 2)
           super.setFlags(state ? 1 : 0);
    }
    
    public boolean registered = false;
}
