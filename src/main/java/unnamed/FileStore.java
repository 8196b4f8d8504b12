package unnamed;

import java.io.FileNotFoundException;
import java.io.FilenameFilter;

/**
 * Extends FileAccess as a class of file systems that can be 
 * manipulated in some way.
 */
public abstract class FileStore extends FileAccess {
	
	
	//-----------------------------------------------------------------------
	// P u b l i c   M e t h o d s
	//-----------------------------------------------------------------------

	
	/**
	 * Delete a file from this FileStore.  Deleting a remote file also
	 * deletes any local copy, and alters the caching mechanism.
	 *  
	 * @param filename The name of a file relative to the root of the
	 * 			FileStore.
	 * @return <code>true</code> if the remote file was deleted,
	 * 			otherwise <code>false</code>.
	 */
	public abstract boolean delete(String filename);

	/**
	 * @return <code>true</code> if the attempted rename operation succeeded.
	 * @param oldPath The name of a file relative to the root of the
	 * 			FileStore.
	 * @param newPath The new name of the file.
	 */
	public abstract boolean rename(String oldPath, String newPath);
	
	
	/**
	 * @return <code>true</code> if the attempted operation succeeded.
	 * @param directory The name of a directory relative to the root of the
	 * 			FileStore.
	 */
	public abstract boolean removeDirectory(String directory, boolean recursive);
	
	
	/**
	 * Write a globally visible file.  This causes a local file to be uploaded.
	 * 
	 * @param oldPath The path containing the new contents.
	 * @throws FileNotFoundException If the upload fails.
	 */
	public abstract void replaceFile(String oldPath) throws FileNotFoundException;
	
	
	//-----------------------------------------------------------------------
	// File-related Queries
	//-----------------------------------------------------------------------
	
	
	/**
	 * Test if the argument refers to a file.
	 * 
	 */
	public abstract boolean exists(String filename);

	
	/**
	 * @return the number of bytes in this file.
	 * @param fileName The name of the file being interrogated.
	 */
	public abstract long length(String fileName);
	
	
	/**
	 * @return the contents of this file, or null if it cannot be read.
	 * @param fileName The name of the file being interrogated.
	 */
	public abstract String readContents(String fileName);

	
	/**
	 * Returns an array of strings naming the files in the
	 * specified directory that match the specified filter. 
	 * 
	 * @param directory The path of the directory to be listed.
	 * 
	 * @return an array of file names, or null.
	 */
	public abstract String[] listFiles(String directory, FilenameFilter filter);

	
	/**
	 * Test if the argument refers to a directory.
	 * @return true if it's a directory false otherwise
	 */
	public abstract boolean isDirectory(String fileName);

	/**
	 * Return the path to the temporary directory.
	 */
	public abstract String getCacheRoot();
	
}
