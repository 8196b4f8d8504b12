package unnamed;

/** Reading history from the data server failed or timed out. */
public class HistoryReadException extends Exception
{
    /**
     * The message says what failed or timed out and becomes the exception's detail message.
     */
    public HistoryReadException(String message)
    {
        super(message);
    }
}
