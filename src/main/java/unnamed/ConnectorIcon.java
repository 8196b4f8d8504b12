package unnamed;

import java.awt.Component;

public class ConnectorIcon extends ConnectionIcon
{
    public ConnectorIcon (Component icon_parent)
    {  
        super (false, icon_parent);
        setImages ("mivirio/recorder/images/connector.gif",
                  "mivirio/recorder/images/connector.gif");
    }

    public void setConnectionState (int state)
    {
        // State 10 is mapped to state 1 for the base class, with the offline image swapped in.
        if (state == 10)
        { // the offline state has its own image and is passed on to the base icon as state 1
            setImages ("mivirio/recorder/images/offlineConnector.gif",
                     "mivirio/recorder/images/offlineConnector.gif");
            super.setConnectionState (1);
        } else
        {
            setImages ("mivirio/recorder/images/connector.gif",
                     "mivirio/recorder/images/connector.gif");
            super.setConnectionState (state);
        }
    }
}
