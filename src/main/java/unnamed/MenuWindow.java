package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.ScrollPane;

/**
 * A menu shown over the screen panel: a title and a panel of keys. A scrolling menu holds its
 * keys in a scroll pane no taller than the screen panel, for menus whose length depends on the
 * configuration (groups, page options).
 */
public class MenuWindow extends Popup
{
	private final PanelContainer itemPanel = new PanelContainer();

	public MenuWindow(ScreenPanel screenPanel, String title, boolean scrolling)
	{
		super(title);
		setAnchor(screenPanel);
		Container content = getContentArea();
		content.setLayout(new BorderLayout());
		itemPanel.setBackground(ColorPalette.panelBackground);
		if (scrolling)
		{
			final ScreenPanel area = screenPanel;
			ScrollPane scroller = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED)
			{
				public Dimension getPreferredSize()
				{
					Dimension d = itemPanel.getPreferredSize();
					// Without a laid-out screen panel (null, or height 0) there is no limit and
					// the menu takes its full height; otherwise it stops 40 pixels short of the
					// panel.
					int limit = (area != null && area.getHeight() > 0) ? area.getHeight() - 40 : d.height;
					if (d.height > limit)
					{
						// Too tall: capped at the limit and widened by the scrollbar so the keys
						// are not covered.
						return new Dimension(d.width + getVScrollbarWidth() + 4, limit);
					}
					return new Dimension(d.width + 4, d.height + 4);
				}
			};
			scroller.add(itemPanel);
			content.add(scroller, BorderLayout.CENTER);
		}
		else
		{
			content.add(itemPanel, BorderLayout.CENTER);
		}
	}

	/** The panel the menu's keys go in. */
	public Container getItemPanel()
	{
		return itemPanel;
	}
}
