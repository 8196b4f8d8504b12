package unnamed;

import java.awt.Container;
import java.awt.Dimension;

/**
 * Lays the visible children out as rows, top to bottom, each the container's full width and its
 * preferred height, with gap pixels between rows.
 */
public class RowLayout extends ColumnLayout {

    public RowLayout(int gap) {
        // The gap between rows is kept in spacing after the superclass is built with 0.
        super(0);
        spacing = gap;
    }

    public Dimension minimumLayoutSize(Container parent) {
        // The minimum size is the preferred size, so the container asks for no less room.
        return preferredLayoutSize(parent);
    }
}
