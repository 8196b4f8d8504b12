package unnamed;

/**
 * Marks a part of the display that takes part in display updates (the page manager, the error
 * strip). It declares no method: what is updated is requested through the UpdateManager.
 */
public interface UpdateListener
{
}
