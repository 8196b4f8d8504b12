package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes configuration records in field form. A line is a list of comma-separated fields ended by
 * CR LF; a line whose first field starts with '[' opens a new record. Fields are written in UTF-8;
 * a backslash escapes ',', '\', CR and LF inside a field, so any text reads back unchanged through
 * SectionReader.
 */
public class Output
{
	private final OutputStream out;
	private final StringBuffer line = new StringBuffer();
	private boolean lineStarted = false;

	/**
	 * isGE2 is kept for the descriptors that pass it; the field form is the same either way.
	 */
	public final boolean isGE2;

	public Output(OutputStream os, boolean isGE2)
	{
		out = os;
		this.isGE2 = isGE2;
	}

	/**
	 * Every field takes a slot: write("a,b"), write(null), write(3) then endLine gives a\,b,,3
	 * followed by CR LF.
	 */
	public void write(String field) throws IOException
	{
		if (lineStarted)
			line.append(',');
		lineStarted = true;
		// A null still counts as a field: its comma slot is taken, and the next field gets its own
		// comma.
		if (field == null)
			return;
		for (int i = 0; i < field.length(); i++)
		{
			char c = field.charAt(i);
			switch (c)
			{
				case ',': line.append("\\,"); break;
				case '\\': line.append("\\\\"); break;
				case '\r': line.append("\\r"); break;
				case '\n': line.append("\\n"); break;
				default: line.append(c);
			}
		}
	}

	public void write(int value) throws IOException
	{
		write(Integer.toString(value));
	}

	public void write(long value) throws IOException
	{
		write(Long.toString(value));
	}

	/**
	 * Booleans are written as 1 or 0.
	 */
	public void write(boolean value) throws IOException
	{
		write(value ? "1" : "0");
	}

	public void write(Object value) throws IOException
	{
		// A Boolean goes out as 1 or 0, and null as an empty field.
		if (value instanceof Boolean)
			write(((Boolean) value).booleanValue());
		else
			write(value == null ? "" : value.toString());
	}

	/**
	 * Ends the current line; an empty line is written only when a field was started.
	 */
	public void endLine() throws IOException
	{
		// A line with no field writes nothing, so no blank lines appear between records.
		if (!lineStarted)
			return;
		line.append("\r\n");
		out.write(line.toString().getBytes("UTF-8"));
		line.setLength(0);
		lineStarted = false;
	}

	/**
	 * Ends a header record. The next record starts with its '[' line, so this ends the open line.
	 */
	public void endRecord() throws IOException
	{
		endLine();
	}

	/**
	 * Writes back a line as SectionReader.readLine delivered it (a Vector of fields).
	 */
	public void writeLine(Vector fields) throws IOException
	{
		// An empty Vector writes nothing, as no field is started.
		for (int i = 0; i < fields.size(); i++)
			write(fields.elementAt(i).toString());
		endLine();
	}

	public void flush() throws IOException
	{
		// A started line is ended first so its fields are not lost.
		endLine();
		out.flush();
	}

	public void close() throws IOException
	{
		flush();
		out.close();
	}
}
