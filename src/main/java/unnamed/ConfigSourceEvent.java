package unnamed;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

/**
 * Posted by PageManager.setConfigSource: when the event queue reaches it, the page manager loads
 * the configuration from the data-server context, on the event dispatch thread.
 */
public class ConfigSourceEvent extends AWTEvent implements ActiveEvent
{
	/**
	 * The id is above AWT's reserved range, so it cannot clash with the ids of system events.
	 */
	public static final int ID = AWTEvent.RESERVED_ID_MAX + 102;

	private final PageManager pageManager;
	private final PanelContext context;

	public ConfigSourceEvent(MainFrame window, PageManager pageManager, PanelContext context)
	{
		super(window, ID);
		this.pageManager = pageManager;
		this.context = context;
	}

	/**
	 * The event queue calls this on the dispatch thread, so the load runs there.
	 */
	public void dispatch()
	{
		pageManager.loadConfiguration(context);
	}
}
