package unnamed;

import java.util.StringTokenizer;

/**
 * Decimal number parsing for configuration fields.
 */
public final class NumberParser
{
	private NumberParser()
	{
	}

	/**
	 * Parses the leading decimal integer of a field, with an optional sign; the number ends at the
	 * first non-digit, so "3]" gives 3. A field without digits throws NumberFormatException.
	 */
	public static int parse(CharSequence text)
	{
		int i = 0;
		int n = text.length();
		// Only spaces are skipped; a leading tab makes the field not a number.
		while (i < n && text.charAt(i) == ' ')
			i++;
		boolean negative = false;
		if (i < n && (text.charAt(i) == '-' || text.charAt(i) == '+'))
		{
			negative = text.charAt(i) == '-';
			i++;
		}
		int start = i;
		long value = 0;
		while (i < n && text.charAt(i) >= '0' && text.charAt(i) <= '9')
		{
			value = value * 10 + (text.charAt(i) - '0');
			// Checked at every digit so the long never overflows; MAX_VALUE + 1 is let through for
			// -2147483648.
			if (value > (long) Integer.MAX_VALUE + 1)
				throw new NumberFormatException("Number too large: " + text);
			i++;
		}
		if (i == start)
			throw new NumberFormatException("Not a number: " + text);
		value = negative ? -value : value;
		// The positive side has no room for MAX_VALUE + 1: "2147483648" throws, "-2147483648"
		// parses.
		if (value > Integer.MAX_VALUE)
			throw new NumberFormatException("Number too large: " + text);
		return (int) value;
	}

	/**
	 * The whole token must be an integer; otherwise ConfigError "invalidNumber".
	 */
	public static Integer parseInteger(String token)
	{
		try
		{
			// Unlike parse(), trailing text is not allowed: "3]" is invalid here.
			return Integer.valueOf(token.trim());
		}
		catch (NumberFormatException e)
		{
			throw new ConfigError("invalidNumber", 0);
		}
	}

	/**
	 * Parses a list of integers separated by any of delimiters. The old format wrote numbers with a
	 * fraction ("12.0"); with old set, the fraction is dropped.
	 */
	public static int[] parseIntegers(String text, String delimiters, boolean old)
	{
		StringTokenizer st = new StringTokenizer(text, delimiters);
		// An empty text or one of only delimiters gives an empty array.
		int[] values = new int[st.countTokens()];
		for (int i = 0; i < values.length; i++)
		{
			String token = st.nextToken().trim();
			if (old && token.indexOf('.') >= 0)
			{
				try
				{
					// The fraction is cut toward zero: "12.9" gives 12, "-1.5" gives -1.
					values[i] = (int) Double.parseDouble(token);
				}
				catch (NumberFormatException e)
				{
					throw new ConfigError("invalidNumber", 0);
				}
			}
			else
				values[i] = parseInteger(token).intValue();
		}
		return values;
	}

	public static String formatIntegers(int[] values, String separator)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
				sb.append(separator);
			sb.append(values[i]);
		}
		return sb.toString();
	}
}
