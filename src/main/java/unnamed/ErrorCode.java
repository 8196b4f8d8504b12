package unnamed;

/**
 * An error's fixed text and the message key of its localised text.
 */
public class ErrorCode
{
	public String text;
	public String key;

	/**
	 * Both values are stored as given, with no check.
	 */
	public ErrorCode( String text, String key )
	{
		this.text = text;
		this.key = key;
	}
}
