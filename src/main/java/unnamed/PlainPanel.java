package unnamed;

import java.awt.Panel;

/**
 * A plain container without border or background of its own.
 */
public class PlainPanel extends Panel {
    public PlainPanel() {
        // A null layout: children keep only the bounds set on them.
        super(null);
    }
}
