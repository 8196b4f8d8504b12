package unnamed;

/**
 * Receives the values a DataRequestManager hands out for a point in time.
 */
public interface DataListener
{
  /** The cached data of the provider matching the subscription. */
  void setData(Object data);

  /** Load the values recorded at the given time. */
  void loadAt(long timestamp);

  /** No provider holds the requested time: load the newest values. */
  void loadLatest();
}
