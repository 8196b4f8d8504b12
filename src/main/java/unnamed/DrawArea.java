package unnamed;

/**
 * The area the current page is drawn in. Pages add their components to it and draw on it.
 */
public class DrawArea extends PanelContainer
{
	/**
	 * Behaves as a plain PanelContainer; only the type tells it apart.
	 */
	public DrawArea()
	{
		super();
	}
}
