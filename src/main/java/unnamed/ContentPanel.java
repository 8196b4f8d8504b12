package unnamed;

/**
 * The panel of the screen panel that holds the page area (the draw area).
 */
public class ContentPanel extends PanelContainer
{
	/**
	 * Behaves as a plain PanelContainer; only the type tells it apart.
	 */
	public ContentPanel()
	{
		super();
	}
}
