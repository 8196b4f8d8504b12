package unnamed;

/**
 * Told when an inactivity timer expires.
 */
public interface TimeoutHandler
{
	void expire();
}
