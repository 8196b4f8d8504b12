package unnamed;

import java.awt.Container;

/**
 * One item shown on a screen.
 */
public interface ScreenItem {
    /**
     * Gives the item its view context and the host that takes its values.
     */
    void attach(ViewContext context, ScreenItemHost host);

    void addTo(Container target, int row, int col);
}
