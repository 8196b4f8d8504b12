package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads what Output writes: lines of comma-separated fields (UTF-8, '\' escapes), grouped in
 * records. A record runs from a line whose first field starts with '[' (or the header line at the
 * start) up to the next such line. Each line is a Vector of StringBuffer fields.
 */
public class SectionReader
{
	private final InputStream in;
	private Vector nextLine;

	/**
	 * Checks that the next line starts with header, without consuming it. On a mismatch the stream
	 * is put back where it was and IOException is thrown, so the next descriptor can try.
	 */
	public SectionReader(InputStream stream, String header) throws IOException
	{
		in = stream.markSupported() ? stream : new BufferedInputStream(stream);
		// The header line must fit within 8192 bytes, or reset fails with an IOException.
		in.mark(8192);
		String first = readRawLine();
		// Reset so the header line is read again as the first line of the first record.
		in.reset();
		if (first == null || !first.startsWith(header))
			throw new IOException("Header " + header + " not found");
	}

	/**
	 * Replaces the contents of fields with the next line. Returns -1 with the last line (or when
	 * there is none, leaving fields empty), otherwise the number of fields.
	 */
	public int readLine(Vector fields) throws IOException
	{
		// One line is always read ahead, so the last line is known when it is returned.
		Vector line = nextLine != null ? nextLine : parse(readRawLine());
		nextLine = null;
		fields.removeAllElements();
		if (line == null)
			return -1;
		for (int i = 0; i < line.size(); i++)
			fields.addElement(line.elementAt(i));
		nextLine = parse(readRawLine());
		// -1 means the line just returned was the last; fields are still filled.
		return nextLine == null ? -1 : fields.size();
	}

	/**
	 * Fills record with the lines of the next record. Returns -1 when it is the last record; at the
	 * end of the input with nothing left, record stays empty and -1 is returned.
	 */
	public int readRecord(Vector record) throws IOException
	{
		Vector line = nextLine != null ? nextLine : parse(readRawLine());
		nextLine = null;
		while (line != null)
		{
			record.addElement(line);
			line = parse(readRawLine());
			// A '[' line ends the record and is kept in nextLine to start the next one.
			if (line != null && startsRecord(line))
				break;
		}
		nextLine = line;
		return nextLine == null ? -1 : record.size();
	}

	/**
	 * Records are plain Vectors; nothing is pooled, so they are simply emptied.
	 */
	public void recycleRecord(Vector record)
	{
		record.removeAllElements();
	}

	private static boolean startsRecord(Vector line)
	{
		// parse always yields at least one field, so element 0 exists.
		StringBuffer first = (StringBuffer) line.elementAt(0);
		return first.length() > 0 && first.charAt(0) == '[';
	}

	/**
	 * One raw line without its end (CR LF or LF), or null at the end of the input. Blank lines are
	 * skipped.
	 */
	private String readRawLine() throws IOException
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while (true)
		{
			c = in.read();
			if (c == -1)
				break;
			if (c == '\n')
			{
				// A newline with nothing before it (also after a dropped CR) is a blank line and
				// is skipped.
				if (buf.size() == 0)
					continue;
				break;
			}
			// CR is dropped anywhere in the line, not only before LF.
			if (c != '\r')
				buf.write(c);
		}
		// A last line without a newline is still returned.
		if (c == -1 && buf.size() == 0)
			return null;
		// Bytes are decoded together, so multi-byte UTF-8 characters stay whole.
		return buf.toString("UTF-8");
	}

	private static Vector parse(String text)
	{
		if (text == null)
			return null;
		Vector fields = new Vector();
		StringBuffer field = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// "\r" and "\n" become CR and LF, any other escaped character stands for itself, so
			// "\," puts a comma inside a field; a lone trailing backslash is kept as is.
			if (c == '\\' && i + 1 < text.length())
			{
				char e = text.charAt(++i);
				field.append(e == 'r' ? '\r' : e == 'n' ? '\n' : e);
			}
			else if (c == ',')
			{
				fields.addElement(field);
				field = new StringBuffer();
			}
			else
				field.append(c);
		}
		// The last field is always added: "a,b," gives three fields, the last empty.
		fields.addElement(field);
		return fields;
	}
}
