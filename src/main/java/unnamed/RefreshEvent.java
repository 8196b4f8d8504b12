package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * Posted to a component so that it reloads its items on the event thread.
 */
public class RefreshEvent extends AWTEvent {
    /**
     * Above RESERVED_ID_MAX, so it cannot clash with AWT's own event ids.
     */
    public static final int REFRESH = AWTEvent.RESERVED_ID_MAX + 501;

    public RefreshEvent(Component target) {
        super(target, REFRESH);
    }
}
