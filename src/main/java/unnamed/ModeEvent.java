package unnamed;

import java.awt.AWTEvent;

/** A display mode (0 normal with navigation, 1 without, 2 overview/background) asked by the bridge host. */
public class ModeEvent extends AWTEvent
{
    /**
     * Above RESERVED_ID_MAX, so it cannot clash with AWT's own event ids.
     */
    public static final int ID = AWTEvent.RESERVED_ID_MAX + 102;

    public int mode;

    public ModeEvent(Object source, int mode)
    {
        super(source, ID);
        this.mode = mode;
    }
}
