package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The abstract superclass of classes that can access
 * files in various ways.  For example, the 
 * LocalFileAccess accesses files in a plain local
 * file system.
 * 
 */
public abstract class FileAccess {


	/**
	 * Open an input stream for reading file contents on a FileStore
	 * @return a FileInputStream
	 * @throws FileNotFoundException if it cannot be found.
	 * @throws SecurityException
	 */
	public abstract FileInputStream openInputStream(String fileName) 
		throws FileNotFoundException, SecurityException;
	
	
	/**
	 * Open an input stream for reading file contents on a FileStore.
	 * If fromHttp is set to true then an implementation may re-attempt
	 * to open the file if the initial attempt failed.
	 * @return a FileInputStream
	 * @throws FileNotFoundException if it cannot be found.
	 * @throws SecurityException
	 */
	public abstract  FileInputStream openCachedStream (String fileName, boolean fromHttp)
	 throws FileNotFoundException, SecurityException;


	/**
	 * Open an input stream for reading file contents on a FileStore
	 * @return a FileInputStream
	 * @throws FileNotFoundException if it cannot be found.
	 * @throws SecurityException
	 */
	public abstract FileInputStream openInputStream(File file) 
		throws FileNotFoundException, SecurityException;
	
	/**
	 * Return an input stream for reading from this file.
	 * @param file The file represented by this file name.
	 * @return A stream for reading from this file.
	 * @throws FileNotFoundException If the file can't be opened.
	 */
	public abstract FileInputStream openInputStream(File file, boolean fromHttp)
	throws FileNotFoundException,  SecurityException;
	
	/**
	 * Open an output stream for writing file contents on a FileStore
	 * @return a FileOutputStream
	 * @throws IOException if it cannot be opened.
	 * @throws SecurityException
	 */
	public abstract FileOutputStream openOutputStream(String fileName) 
		throws IOException, SecurityException;


	/**
	 * Open an output stream for writing file contents on a FileStore
	 * @return a FileOutputStream
	 * @throws IOException if it cannot be opened.
	 * @throws SecurityException
	 */
	public abstract FileOutputStream openOutputStream(File file) 
		throws IOException, SecurityException;

	
	/**
	 * 
	 * Return a File representing the file name given. This 
	 * method might return a reference to a transient temporary file. 
	 * 
	 * @return a File for the given name
	 */
	public abstract File resolveFile(String fileName)
		throws NullPointerException;

	
	/**
	 * Ensure that a file is in the cache and return its cached path.
	 * 
	 * @param fileName The name of a file to be cached.
	 */
	public abstract File cachePath(String fileName) throws NullPointerException;
	
	
	/**
	 * Transfer a file from a local to a remote system.
	 * @param source The source file name.
	 * @param destination The destination file name.
	 * @param pgrDlg Pointer to dialog object, which needs to show progress.
	 * @throws FileNotFoundException
	 */
	public abstract void download (String source, String destination, UpgradeProgressDialog pgrDlg) 
			throws FileNotFoundException;
	
	/**
	 * Mark all cache entries as no longer active.
	 */
	public abstract void clearEntries();

	
	
}
