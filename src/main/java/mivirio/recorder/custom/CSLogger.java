/*
 * Logs a screen-definition problem as one standard-output line: "CS ", the message text for a key,
 * then ": detail" when a detail is given. The constants are such keys, and both writers are
 * synchronized on the class.
 */
package mivirio.recorder.custom;

import unnamed.Messages;

/**
 * Log of the errors and warnings found while a screen is defined. The codes are message keys.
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

	public static synchronized void write(String code, String detail)
	{
		String line = Messages.get(code) + (detail == null ? "" : ": " + detail);
		System.out.println("CS " + line);
	}

	public static synchronized void write(String code, String detail, Exception e)
	{
		// A null detail is printed as "null" before the exception text.
		write(code, detail + " (" + e + ")");
	}
}
