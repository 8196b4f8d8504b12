package unnamed;

import java.text.MessageFormat;

/**
 * Fills the {0}, {1} ... places of a message text with parameters, and posts formatted messages
 * to the instrument's message log.
 */
public final class MessageFormatter
{
	private MessageFormatter()
	{
	}

	/**
	 * The pattern with its places filled. A pattern MessageFormat cannot read is returned with the
	 * parameters appended, so the text is never lost.
	 */
	public static String format(String pattern, Object[] params)
	{
		if (pattern == null)
		{
			// A missing pattern gives an empty text, never null.
			return "";
		}
		if (params == null || params.length == 0)
		{
			// Without parameters the pattern is returned untouched, so its quotes are not
			// processed by MessageFormat.
			return pattern;
		}
		try
		{
			return MessageFormat.format(pattern, params);
		}
		catch (IllegalArgumentException e)
		{
			StringBuffer sb = new StringBuffer(pattern);
			for (int i = 0; i < params.length; i++)
			{
				sb.append(' ').append(params[i]);
			}
			return sb.toString();
		}
	}

	/**
	 * Formats the parameters with the text of the message key MessagePostFormat and posts the
	 * result to the message log the key stands for.
	 */
	public static void post(MessageKey key, Object[] params)
	{
		if (key == null)
		{
			return;
		}
		// The posted text uses the MessagePostFormat pattern, not the key's own text.
		key.post(format(Messages.get("MessagePostFormat"), params));
	}
}
