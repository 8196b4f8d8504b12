package unnamed;

/** The data server holds no history at the time asked for. */
public class HistoryDataException extends Exception
{
    public HistoryDataException(String message)
    {
        // The message is shown on the history page as it is.
        super(message);
    }
}
