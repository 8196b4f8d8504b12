package unnamed;

import java.awt.AWTEvent;

/** Posted once the user interface has finished starting up. */
public class StartupEvent extends AWTEvent
{
    /**
     * Above RESERVED_ID_MAX, clear of the ids AWT uses itself.
     */
    public static final int ID = AWTEvent.RESERVED_ID_MAX + 104;

    public StartupEvent(Object source)
    {
        super(source, ID);
    }
}
