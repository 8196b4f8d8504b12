package unnamed;

/** The history of a group cannot be reached (no such folder or group, or no data server). */
public class HistoryAccessException extends Exception
{
    public HistoryAccessException(String message)
    {
        // The message is shown on the history page as it is.
        super(message);
    }
}
