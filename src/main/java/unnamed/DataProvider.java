package unnamed;

/**
 * A source of recorded values that DataRequestManager can ask for data at a time.
 */
public interface DataProvider extends Refreshable
{
  int getId();

  Object getCachedData();

  /**
   * Lets the manager pick which provider serves a requested time.
   */
  boolean hasDataAt(long timestamp);
}
