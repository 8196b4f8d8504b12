package unnamed;

/** Told before and after the logged-in user changes. */
public interface UserListener
{
	/**
	 * Called before the logged-in user changes.
	 */
	public void userChanging();

	/**
	 * Called after the logged-in user has changed.
	 */
	public void userChanged();
}
