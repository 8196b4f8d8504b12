package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file written from the start, creating its folder when it is missing.
 */
public class FileOutput extends FileOutputStream
{
	public FileOutput(String path) throws IOException
	{
		super(prepare(path));
	}

	private static File prepare(String path)
	{
		File f = new File(path);
		File dir = f.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		return f;
	}
}
