package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * UTF-16 little endian with a byte order mark, for hosts whose Java lacks the "UnicodeLittle"
 * charset.
 */
public class UnicodeLittleWriter extends Writer
{
	private final OutputStream out;
	private boolean marked = false;

	public UnicodeLittleWriter(OutputStream os)
	{
		out = os;
	}

	public void write(char[] cbuf, int off, int len) throws IOException
	{
		// The mark FF FE is written once, before the first character, even when the first call has
		// len zero.
		if (!marked)
		{
			out.write(0xFF);
			out.write(0xFE);
			marked = true;
		}
		for (int i = off; i < off + len; i++)
		{
			// Low byte first, so 'A' (0x0041) is written as 41 00.
			out.write(cbuf[i] & 0xFF);
			out.write((cbuf[i] >> 8) & 0xFF);
		}
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}
}
