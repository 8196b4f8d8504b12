/*
 * Unchecked exception, with an optional message, that callers need not declare or catch.
 */
package unnamed;

public class RecorderException extends RuntimeException
{

    public RecorderException()
    {
    }


    public RecorderException(String msg)
    {
        super(msg);
    }

}
