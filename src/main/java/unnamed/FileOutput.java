package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A file written from the start through the program's file access: a file of the instrument
 * written from a PC goes to its cache copy and is uploaded on close. A local file's folder is
 * created when it is missing.
 */
public class FileOutput extends FilterOutputStream
{
	public FileOutput(String path) throws IOException
	{
		super(open(path));
	}

	private static OutputStream open(String path) throws IOException
	{
		FileAccess files = MivirioUIClient.fileAccess;
		File f = (files != null) ? files.resolveFile(path) : new File(path);
		File dir = f.getAbsoluteFile().getParentFile();
		// Missing folders are created only for files that are not a LazyFile.
		if (!(f instanceof LazyFile) && dir != null && !dir.exists())
			dir.mkdirs();
		// Without file access, the path is opened as a plain local file.
		if (files == null)
			return new FileOutputStream(f);
		try
		{
			return files.openOutputStream(path);
		}
		catch (SecurityException e)
		{
			// A SecurityException is passed on as an IOException, so callers handle one kind of
			// error.
			throw new IOException(e.getLocalizedMessage());
		}
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		// Hands over the whole block at once. FilterOutputStream would otherwise write it one byte
		// at a time.
		out.write(b, off, len);
	}
}
