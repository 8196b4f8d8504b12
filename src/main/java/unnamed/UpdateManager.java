package unnamed;

/**
 * Collects redraw requests of display parts, so that a page being built or changed is drawn once.
 */
public interface UpdateManager
{
	/** Tells how many parts a page is about to register. */
	public void numberOfUpdatableItems(int count);

	/** Registers a part; with always set it is redrawn on every update, not only on request. */
	public void registerUpdatable(Object item, boolean always);

	/**
	 * Counterpart of registerUpdatable; takes back the registration made for the same item object.
	 */
	public void deregisterUpdatable(Object item);

	/** Asks for the part to be redrawn at the next flush (at once when no lock is held). */
	public void requestUpdate(Object item);
}
