package mivirio.recorder.custom;

import java.io.File;

/**
 * The screen editor's side: images picked in the editor wait in its temporary directory until the
 * screen is saved and they are copied next to it.
 */
public class CSComponentPropertyEditor
{
	/** The temporary image directory, ending in a separator; null when it does not exist. */
	public static String getTempDirName()
	{
		// The directory is not created here. Null tells the caller there is nothing to copy, and
		// the trailing separator lets a file name be appended directly.
		File dir = new File(System.getProperty("java.io.tmpdir"), "cs_editor_images");
		if (!dir.isDirectory())
			return null;
		return dir.getPath() + File.separator;
	}
}
