package mivirio.recorder.custom;

/**
 * Property value holding a list of numbers as text, separated by ";".
 */
public class CSNumericList
{
	private String m_Text;

	public CSNumericList(String text)
	{
		// Null is stored as "", so length and toString never see null.
		m_Text = text == null ? "" : text;
	}

	public CSNumericList(CSNumericList from)
	{
		m_Text = from.m_Text;
	}

	/** Length of the text; 0 means an empty list. */
	public int length()
	{
		return m_Text.length();
	}

	public void setString(String text)
	{
		m_Text = text == null ? "" : text;
	}

	public String toString()
	{
		return m_Text;
	}
}
