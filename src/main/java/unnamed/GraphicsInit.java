package unnamed;

import rentaria.awt.config.RenderingToolkit;

/**
 * Loads the rendering toolkit the platform is told to use by the system property
 * rentaria.awt.RenderingToolkit (a class name), once.
 */
public final class GraphicsInit
{
	public static final String TOOLKIT_PROPERTY = "rentaria.awt.RenderingToolkit";

	private static RenderingToolkit toolkit;

	private GraphicsInit()
	{
	}

	/**
	 * Creates the toolkit named by the property. A missing property or a class that cannot be
	 * made into a RenderingToolkit is an error: nothing can be drawn without it.
	 */
	public static synchronized void initialise() throws Exception
	{
		// Only a successful creation is kept. After a failure toolkit stays null and the next call
		// tries again.
		if (toolkit != null)
		{
			return;
		}
		String name = System.getProperty(TOOLKIT_PROPERTY);
		if (name == null)
		{
			throw new IllegalStateException("System property " + TOOLKIT_PROPERTY + " is not set");
		}
		// The class needs a public no-argument constructor; a class of another type fails the cast
		// with ClassCastException.
		toolkit = (RenderingToolkit) Class.forName(name).newInstance();
	}

	/** The toolkit, or null before initialise. */
	public static synchronized RenderingToolkit getToolkit()
	{
		return toolkit;
	}
}
