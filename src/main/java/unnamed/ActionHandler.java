package unnamed;

/** Runs a numbered user-interface action (1 = full refresh of the display). */
public interface ActionHandler
{
	/**
	 * Numbers other than 1 are left to each implementation.
	 */
	public void handleAction(int action);
}
