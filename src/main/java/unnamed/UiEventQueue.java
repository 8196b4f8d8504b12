/*
 * Turns action codes into UiActionEvents posted on the system AWT event queue, so each action runs
 * later on the event dispatch thread, where processEvent unwraps the code and passes it to
 * handleAction. Only action 1 does anything: a full page repaint. Other codes are ignored.
 */
package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class UiEventQueue extends Component implements ActionHandler
{
    public UiEventQueue ()
    {
        enableEvents (0);
        eventQueue = Toolkit.getDefaultToolkit ().getSystemEventQueue ();
    }

    public void handleAction (int action)
    {
        switch (action)
        {
            case 1:
                MivirioUIClient.pageManager.showPage (true, false, true); // full repaint
                break;
        }
    }

    public void postAction (int action)
    {
        eventQueue.postEvent (new UiActionEvent (this, action));
    }

    public void processEvent(AWTEvent e)
    {
        // Every event reaching this method is cast to UiActionEvent.
        handleAction (((UiActionEvent)e).getAction ());
    }

    public EventQueue eventQueue;
}
