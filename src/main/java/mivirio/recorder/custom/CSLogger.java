package mivirio.recorder.custom;

import java.util.Vector;

import unnamed.Messages;

/**
 * Log of the errors and warnings found while a screen is defined. The codes are message keys; the
 * lines of the current load are kept so the loader can report them.
 */
public class CSLogger
{
	public static final String InternalError = "CS_InternalError";
	public static final String InvalidId = "CS_InvalidId";
	public static final String DeprecatedStyle = "CS_DeprecatedStyle";
	public static final String InvalidBoundStyle = "CS_InvalidBoundStyle";
	public static final String PositionOutOfBounds = "CS_PositionOutOfBounds";
	public static final String NoImage = "CS_NoImage";
	public static final String InvalidPolygon = "CS_InvalidPolygon";

	private static Vector m_Lines = new Vector();

	public static synchronized void write(String code, String detail)
	{
		String line = Messages.get(code) + (detail == null ? "" : ": " + detail);
		m_Lines.addElement(line);
		System.out.println("CS " + line);
	}

	public static synchronized void write(String code, String detail, Exception e)
	{
		write(code, detail + " (" + e + ")");
	}

	/** Starts a new load: forgets the lines of the previous one. */
	public static synchronized void clear()
	{
		m_Lines.removeAllElements();
	}

	public static synchronized String[] getLines()
	{
		String[] lines = new String[m_Lines.size()];
		m_Lines.copyInto(lines);
		return lines;
	}
}
