/*
 * Lays the first child component out at its preferred height, or the panel's height if that is
 * larger, and shifts it up by offset pixels so only part of it shows. The custom layout,
 * setScrollBar and setScrollPosition all end in layoutContent, which keeps offset in range and the
 * scroll bar in step.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * Shows part of one tall component; its scroll bar chooses which part.
 */
public class ScrollPanel extends Panel {

	public PanelScrollBar scrollBar;
	public int offset = 0;

	public ScrollPanel() {
		setLayout(new LayoutManager() {
			public void addLayoutComponent(String name, Component comp) {
			}
			public void removeLayoutComponent(Component comp) {
			}
			public Dimension preferredLayoutSize(Container parent) {
				return getComponentCount() == 0 ? new Dimension() : getComponent(0).getPreferredSize();
			}
			public Dimension minimumLayoutSize(Container parent) {
				return new Dimension(0, 0);
			}
			public void layoutContainer(Container parent) {
				layoutContent();
			}
		});
	}

	public void setScrollBar(PanelScrollBar bar) {
		scrollBar = bar;
		layoutContent();
	}

	/**
	 * Show the content from this many pixels down.
	 */
	public void setScrollPosition(int position) {
		offset = position;
		layoutContent();
	}

	private void layoutContent() {
		if (getComponentCount() == 0) {
			return;
		}
		Component content = getComponent(0);
		int height = Math.max(getHeight(), content.getPreferredSize().height);
		int hidden = height - getHeight();
		// With a panel 100 high and content 250 high, hidden is 150, so an offset of 200 becomes
		// 150 and -5 becomes 0.
		offset = Math.max(0, Math.min(offset, hidden));
		content.setBounds(0, -offset, getWidth(), height);
		if (scrollBar != null) {
			// The bar's range is 0..height with a visible amount of the panel height, and it is
			// disabled when everything fits.
			scrollBar.setValues(offset, getHeight(), 0, height);
			scrollBar.setBlockIncrement(Math.max(1, getHeight()));
			scrollBar.setEnabled(hidden > 0);
		}
	}
}
