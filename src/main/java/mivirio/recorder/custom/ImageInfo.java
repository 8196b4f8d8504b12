package mivirio.recorder.custom;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the width and height from the header of a GIF, PNG, JPEG or BMP image without loading it.
 */
public class ImageInfo
{
	private InputStream m_In;
	private int m_Width = -1;
	private int m_Height = -1;

	public void setInput(InputStream in)
	{
		m_In = in;
	}

	/** Counting the images of an animated file is not needed: only the first header is read. */
	public void setDetermineImageNumber(boolean b)
	{
	}

	/** Comments are never collected. */
	public void setCollectComments(boolean b)
	{
	}

	public int getWidth()
	{
		return m_Width;
	}

	public int getHeight()
	{
		return m_Height;
	}

	/** Returns true when the stream starts with a known image header and its size was read. */
	public boolean check()
	{
		try {
			DataInputStream in = new DataInputStream(m_In);
			int b1 = in.readUnsignedByte();
			int b2 = in.readUnsignedByte();
			if (b1 == 'G' && b2 == 'I') { // GIF87a / GIF89a: little-endian width, height at 6
				in.skipBytes(4);
				m_Width = le16(in);
				m_Height = le16(in);
				return true;
			}
			if (b1 == 0x89 && b2 == 'P') { // PNG: IHDR width, height at 16
				in.skipBytes(14);
				m_Width = in.readInt();
				m_Height = in.readInt();
				return true;
			}
			if (b1 == 'B' && b2 == 'M') { // BMP: BITMAPINFOHEADER width, height at 18
				in.skipBytes(16);
				m_Width = le16(in) | (le16(in) << 16);
				m_Height = Math.abs(le16(in) | (le16(in) << 16));
				return true;
			}
			if (b1 == 0xff && b2 == 0xd8) { // JPEG: walk the markers to a start-of-frame
				while (true) {
					int m = in.readUnsignedByte();
					if (m != 0xff)
						return false;
					int marker = in.readUnsignedByte();
					while (marker == 0xff)
						marker = in.readUnsignedByte();
					int len = in.readUnsignedShort();
					if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
						in.skipBytes(1);
						m_Height = in.readUnsignedShort();
						m_Width = in.readUnsignedShort();
						return true;
					}
					in.skipBytes(len - 2);
				}
			}
		} catch (IOException e) {
		}
		return false;
	}

	private static int le16(DataInputStream in) throws IOException
	{
		int lo = in.readUnsignedByte();
		return lo | (in.readUnsignedByte() << 8);
	}
}
