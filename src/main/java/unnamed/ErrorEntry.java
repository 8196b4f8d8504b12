package unnamed;

/**
 * One entry of the error log: its type, text and the time it was logged.
 */
public class ErrorEntry
{
  public short type;
  public long timestamp;
  public String message;

  /**
   * The caller supplies the time; ErrorLog passes milliseconds since the epoch.
   */
  public ErrorEntry(short type, String message, long timestamp)
  {
    this.type = type;
    this.message = message;
    this.timestamp = timestamp;
  }

  public String getMessage()
  {
    return message;
  }
}
