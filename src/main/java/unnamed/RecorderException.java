package unnamed;

/**
 * Unchecked, so callers do not have to declare it.
 */
public class RecorderException extends RuntimeException
{
    /**
     * The error code, or 0 when the exception was made from a message.
     */
    public int code;

    public RecorderException()
    {
    }


    public RecorderException(String msg)
    {
        super(msg);
    }

    public RecorderException(int code)
    {
        super("RecorderException " + code);
        this.code = code;
    }

}
