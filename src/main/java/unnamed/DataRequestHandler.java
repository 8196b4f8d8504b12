package unnamed;

/**
 * Hands out recorded values at a timestamp to subscribed listeners.
 */
public interface DataRequestHandler
{
  void addSubscriber(DataProvider subscriber);

  void removeSubscriber(DataProvider subscriber);

  /**
   * The listener then gets values for that time through setData, loadAt or loadLatest.
   */
  void subscribe(DataListener listener, long timestamp);

  void unsubscribe(DataListener listener);

  void setTimestamp(long timestamp);

  void flush();

  void enable();
}
