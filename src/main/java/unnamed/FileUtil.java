package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the custom screens.
 */
public final class FileUtil
{
	/**
	 * Copies a file. append adds to the end of an existing target; keepDate gives the copy the
	 * source's modification time.
	 */
	public static void copyFile(String source, String target, boolean append, boolean keepDate) throws IOException
	{
		File src = new File(source);
		InputStream in = new FileInputStream(src);
		try {
			// copy closes the target. The source is closed here, even when the copy fails.
			copy(in, new FileOutputStream(target, append));
		} finally {
			in.close();
		}
		if (keepDate)
			new File(target).setLastModified(src.lastModified());
	}

	/** Copies a stream to the end into out and closes out. */
	public static void copy(InputStream in, OutputStream out) throws IOException
	{
		try {
			byte[] buf = new byte[8192];
			int n;
			// Reads until the end of the stream.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		} finally {
			out.close();
		}
	}
}
