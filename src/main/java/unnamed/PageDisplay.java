package unnamed;

import java.awt.Container;

/**
 * Puts a newly built page on the screen: shows it and lays out and repaints the area it is in.
 * A null page (no page for the selection) shows nothing.
 */
public final class PageDisplay
{
	private final Page page;

	private PageDisplay(Page page)
	{
		this.page = page;
	}

	public static PageDisplay of(Page page)
	{
		return new PageDisplay(page);
	}

	public void display()
	{
		if (page == null)
		{
			return;
		}
		page.setVisible(true);
		Container area = page.getParent();
		if (area != null)
		{
			// The parent is laid out and repainted so the new page's size and contents appear; an
			// unattached page only validates itself.
			area.validate();
			area.repaint();
		}
		else
		{
			page.validate();
		}
	}
}
