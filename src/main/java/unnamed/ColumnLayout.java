/*
 * Stacks the visible components top to bottom inside the container's insets, and hidden ones take
 * neither room nor a gap. Both size queries share one calculation that asks for either preferred
 * or minimum sizes, while layoutContainer always uses preferred heights.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out the visible components one below the other, with a gap between
 * them. Alignment 0 stretches each to the container's width; 1 leaves it at
 * its preferred width on the left, 2 centred.
 */
public class ColumnLayout implements LayoutManager {

	public int alignment;
	public int spacing = 0;

	public ColumnLayout(int alignment) {
		this.alignment = alignment;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		Insets in = parent.getInsets();
		int width = 0, height = 0, count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				count++;
			}
		}
		// Gaps go only between components, so three visible components of height 20 with spacing 5
		// need 70, not 75.
		if (count > 1) {
			height += spacing * (count - 1);
		}
		return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			// Any alignment other than 0 keeps the preferred width, clamped to the inner width, so
			// a 300-wide component in a 200-wide column gets 200.
			int w = alignment == 0 ? width : Math.min(d.width, width);
			// Centring splits the leftover space, so an inner width of 200 and a w of 150 put x at
			// in.left + 25.
			int x = in.left + (alignment == 2 ? (width - w) / 2 : 0);
			c.setBounds(x, y, w, d.height);
			y += d.height + spacing;
		}
	}
}
