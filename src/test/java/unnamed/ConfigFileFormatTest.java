/*
 * Writes fields with Output and reads them back with SectionReader. The reader checks the header,
 * then returns each record as a Vector of lines, each line being a Vector of fields. readRecord
 * returns -1 for the last record. NumberParser's parsing and formatting helpers are checked on
 * their own.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class ConfigFileFormatTest
{
	@Test
	public void fieldsRoundTripWithEscapes() throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Output o = new Output(bos, false);
		o.write("HEAD");
		o.write(7);
		o.endRecord();
		// "[1" starts a record that has two lines; "[2]" starts the last one.
		o.write("[1");
		// A comma, a backslash, CR LF and non-ASCII characters test the escaping; the field must
		// come back unchanged.
		o.write("a,b\\c\r\nd \u00e9\u4e2d");
		// A boolean true is read back as "1".
		o.write(true);
		o.write(-12L);
		o.endLine();
		o.write("x");
		o.endLine();
		o.write("[2]");
		o.write("");
		o.close();

		SectionReader r = new SectionReader(new ByteArrayInputStream(bos.toByteArray()), "HEAD,7");
		Vector header = new Vector();
		assertTrue(r.readRecord(header) != -1);
		assertEquals("7", ((Vector) header.elementAt(0)).elementAt(1).toString());
		Vector rec = new Vector();
		assertTrue(r.readRecord(rec) != -1);
		assertEquals(2, rec.size());
		Vector line = (Vector) rec.elementAt(0);
		assertEquals("a,b\\c\r\nd \u00e9\u4e2d", line.elementAt(1).toString());
		assertEquals("1", line.elementAt(2).toString());
		assertEquals(-12, NumberParser.parse((StringBuffer) line.elementAt(3)));
		Vector last = new Vector();
		// The last record still fills the vector, with one line holding two fields, even though
		// readRecord returns -1.
		assertEquals(-1, r.readRecord(last));
		assertEquals(2, ((Vector) last.elementAt(0)).size());
	}

	@Test
	public void wrongHeaderLeavesStreamForTheNextReader() throws Exception
	{
		// Buffered so that the reader refused over "SECURITY,2" leaves the stream where a second
		// reader can read the header again from the start.
		java.io.BufferedInputStream in = new java.io.BufferedInputStream(new ByteArrayInputStream("SECURITY,1,1,3\r\n[0\r\n".getBytes("UTF-8")));
		try
		{
			new SectionReader(in, "SECURITY,2");
			fail();
		}
		catch (IOException expected)
		{
		}
		SectionReader r = new SectionReader(in, "SECURITY,1");
		Vector header = new Vector();
		r.readRecord(header);
		assertEquals("3", ((Vector) header.elementAt(0)).elementAt(3).toString());
	}

	@Test
	public void numbersStopAtTheBracket()
	{
		// Parsing stops at "]" and skips a leading space; "]" on its own is refused.
		assertEquals(3, NumberParser.parse(new StringBuffer("3]")));
		assertEquals(-40, NumberParser.parse(" -40"));
		try
		{
			NumberParser.parse("]");
			fail();
		}
		catch (NumberFormatException expected)
		{
		}
		// Any of ";", "," or " " separates the values, and with true "30.0" gives 30.
		assertArrayEquals(new int[] { 1, 2, 30 }, NumberParser.parseIntegers("1;2, 30.0", ";, ", true));
		assertEquals("1;2", NumberParser.formatIntegers(new int[] { 1, 2 }, ";"));
	}
}
