package mivirio.recorder.custom;

import unnamed.Messages;

/**
 * Error while a custom screen is defined or laid out. Codes: 4 style not found, 8 relative
 * reference missing, 9 wrong file version, 11 style in error, 12 empty id.
 */
public class CSException extends Exception
{
	public int m_Code;

	public CSException(int code)
	{
		// The raw message is the message key; getLocalizedMessage looks up the text for it.
		super("CSException" + code);
		m_Code = code;
	}

	public int getCode()
	{
		return m_Code;
	}

	public String getLocalizedMessage()
	{
		return Messages.get("CSException" + m_Code);
	}
}
