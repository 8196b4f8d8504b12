/*
 * Reads and writes files straight on the local file system: each open, resolve or cache call wraps
 * the given path in a plain File, FileInputStream or FileOutputStream, with no caching, locking or
 * remote transfer, so download and clearEntries do nothing.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalFileAccess extends FileAccess {


	public FileInputStream openInputStream(String fileName) throws FileNotFoundException, SecurityException {

		return new FileInputStream(fileName);
	}
	
	/**
	 * The fromHttp flag is ignored; a missing file throws FileNotFoundException at once, with no
	 * second attempt.
	 */
	public FileInputStream openCachedStream(String fileName, boolean fromHttp) throws FileNotFoundException, SecurityException {

		return openInputStream(fileName);
	};


	public FileInputStream openInputStream(File file) throws FileNotFoundException, SecurityException {

		return new FileInputStream(file);
	}
	
	public FileInputStream openInputStream(File file, boolean fromHttp) throws FileNotFoundException,  SecurityException {
		
		return new FileInputStream(file);
	}


	public FileOutputStream openOutputStream(String fileName) throws IOException, SecurityException {

		return new FileOutputStream(fileName);
	}


	public FileOutputStream openOutputStream(File file) throws IOException, SecurityException {

		return new FileOutputStream(file);
	}


	public File resolveFile(String fileName) throws NullPointerException {

		return new File(fileName);
	}


	/**
	 * The given name is its own cache path, since local files are never copied elsewhere first.
	 */
	public File cachePath(String filename) throws NullPointerException {

		return new File(filename);
	}


	public void download (String source, String destination, UpgradeProgressDialog pgrDlg) 
	throws FileNotFoundException {
		
		// Not supported for local file access.
	}


	public void clearEntries() {
		
		//no Entries stored
	}
	
	
}
