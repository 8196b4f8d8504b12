package unnamed;

import java.awt.AWTEvent;

/** A group (1-based, -1 unset) and view asked by the bridge host. */
public class GroupViewEvent extends AWTEvent
{
    /**
     * Above RESERVED_ID_MAX, so the id does not clash with AWT's own event ids.
     */
    public static final int ID = AWTEvent.RESERVED_ID_MAX + 103;

    public int group;
    public int view;

    public GroupViewEvent(Object source, int group, int view)
    {
        super(source, ID);
        this.group = group;
        this.view = view;
    }
}
