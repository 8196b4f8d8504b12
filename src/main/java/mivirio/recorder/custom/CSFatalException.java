package mivirio.recorder.custom;

/**
 * An error that aborts loading the whole screen (for example a file of another major version).
 */
public class CSFatalException extends CSException
{
	/**
	 * Being a CSException, it is caught by any handler for CSException unless a handler for this
	 * type comes first.
	 */
	public CSFatalException(int code)
	{
		super(code);
	}
}
