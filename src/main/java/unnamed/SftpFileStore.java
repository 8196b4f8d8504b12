package unnamed;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.net.EuSftpClient;
import mivirio.recorder.uip.MivirioUIClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
// the unchecked one: a path outside the cache is refused at run time
import java.lang.SecurityException;

/**
 * Implements file access for SFTP servers.
 */
public class SftpFileStore extends FileStore {
	
	/**
	 * Managing an SFTP connection.
	 */
	public ConnectionHolder connections;
	
	/**
	 * The root of the local cache being used for this 
	 * SftpFileStore.
	 */
	public String cacheRoot;
	
	/**
	 * Name of the thread owning the lock.
	 */
	public static String lockOwner = "";
	
	/**
	 * Cache entries for files copied into the local cache.
	 */
	public Vector entries;

	
	
	/**
	 * Construct an SftpFileStore.
	 */
	public SftpFileStore(ConnectionHolder connections, String path) {
		
		this.connections = connections;
		initCacheDir(path);
		
		entries = new Vector();
	}

	
	
	/**
	 * Open an input stream directly. 
	 * 
	 * @see FileAccess#openInputStream(String)
	 */
	public FileInputStream openInputStream(String fileName, boolean fromHttp) throws FileNotFoundException, SecurityException {
		// Paths under any of the three local working directories are opened in place and never
		// downloaded or copied into the cache.
		if (fileName.startsWith(System.getProperty("local_working.rootdir")) ||
			fileName.startsWith(System.getProperty("local_working.userdir")) ||
			fileName.startsWith(System.getProperty("local_working.screendir"))) {
			return new FileInputStream(fileName);
		}
		File outFile = toLocalFile(fileName);

		try {
			// Each call downloads the remote file again, overwriting any earlier cached copy under
			// cacheRoot.
			connection().getFile(fileName, outFile.getPath());
		}
		catch (ConnectionException e) {
			// A lost connection ends the process with exit code 42 instead of returning to the
			// caller.
			Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
		}
		catch(IOException io){
			System.out.println("File not found-" + fileName);
			throw new FileNotFoundException();
		}
		return new FileInputStream(outFile);
	}

	
	
	/**
	 * @see FileAccess#openInputStream(String)
	 */
	public FileInputStream openInputStream(String fileName) throws FileNotFoundException, SecurityException {
		
		return openCachedStream(fileName, false);
	}


	
	/**
	 * @see FileAccess#openInputStream(String)
	 */
	public FileInputStream openInputStream(File file) throws FileNotFoundException, SecurityException {
		
		return openCachedStream(file.getPath(), false);
	}
	
	
	/**
	 * @see FileAccess#openInputStream(String)
	 */
	public FileInputStream openInputStream(File file, boolean fromHttp) throws FileNotFoundException, SecurityException {
		
		return openCachedStream(file.getPath(), fromHttp);
	}


	
	/**
	 * @see FileAccess#openOutputStream(String)
	 */
	public FileOutputStream openOutputStream(String fileName) 
		throws IOException, SecurityException {
		
		if (!(resolveFile(fileName) instanceof LazyFile))
			return new FileOutputStream(fileName);
		try {
			return new CachedFileOutputStream(this, toLocalFile(fileName).toString());
		} 
		catch (IOException e) {
			reportDiskFull(e);
			throw e;
		}
	}
	
	
	/**
	 * @see FileAccess#openOutputStream(String)
	 */
	public FileOutputStream openOutputStream(File file) 
		throws IOException, SecurityException {
		
		return openOutputStream(file.getPath());
	}

		

	/**
	 * @see FileAccess#resolveFile(String)
	 */
	public File resolveFile(String fileName) throws NullPointerException {
		
		if (fileName.startsWith(System.getProperty("local_working.rootdir")) || 
			fileName.startsWith(System.getProperty("local_working.userdir")) ||
		    fileName.startsWith(System.getProperty("local_working.screendir"))){
		    return new File(fileName);
		}
		
		return new LazyFile(this, fileName);
	}
	
	
	
	/**
	 * @see FileAccess#cachePath(String)
	 */
	public File cachePath(String fileName) throws NullPointerException {
		
		try {
			openInputStream(fileName, false).close();
		} catch (IOException e) {}
		
		// Returns cacheRoot plus the name unconverted, whether or not the download above
		// succeeded.
		return new File(cacheRoot +  fileName);
	}
	
	
	
	
	/**
	 * Remove a file from an SFTP server.
	 * 
	 * @see FileAccess#delete(String)
	 */
	public boolean delete(String fileName) {
		
		boolean result = false;
		try {
			try {
				if (exists(fileName)) {
					connection().deleteFile(fileName);
					result = true;
				}
				File file = toLocalFile(fileName);
				if (file.exists()) {
					file.delete();
				}

			
				forgetEntries(fileName);
			
			} 
			catch (IOException e) {
				reportRemoteError(e);
			}
		}
		catch(Throwable th){} //do nothing if it cannot be found;
		return result;
	}
	
	
	
	/**
	 * Rename a file on an SFTP server.
	 * Have to forget the old file name
	 * 
	 * @see FileAccess#rename(String, String)
	 */
	public boolean rename(String oldPath, String newPath) {
		
		boolean result = false;
		
		try {
			try {
				
				connection().renameFile(oldPath, newPath);
				result = true;
				forgetEntries(oldPath);
			} 
			catch (IOException e) {
				reportRemoteError(e);
			}
		}catch(Throwable th){}
		
		return result;
	}
	
	
	/**
	 * Delete a directory on an SFTP server.
	 * 
	 * @return <code>true</code> if the delete operation succeeded.
	 */
	public boolean removeDirectory(String fileName, boolean recursive) {
		
		boolean result = false;
		
		try {
			try {
				
				if (isDirectory(fileName)) {
					connection().removeDirectory(fileName);
					result = true;
				}
			} 
			catch (IOException e) {
				reportRemoteError(e);
			}
		}catch(Throwable th){}
		
		return result;
	}
	

	/**
	 * Write a globally visible file.  This causes a file to be uploaded to
	 * an SFTP server.
	 * 
	 * @see FileAccess#replaceFile(String)
	 */
	public void replaceFile(String oldPath) throws FileNotFoundException {
		
		try {
			String newPath = toRelativePath(oldPath);
			// The upload goes to "<name>.tmp" first, and only then does the old file get deleted
			// and the temporary file renamed, which keeps the old copy in place until the upload
			// has finished.
			String tempPath = newPath + ".tmp";
			connection().putFile(oldPath, tempPath);
			
			delete(newPath);
			try {
				// The 200 ms pause sits between the delete and the rename of the temporary file
				// onto the same name.
				Thread.sleep(200);
			} catch (InterruptedException ex) {}
			if (!rename(tempPath, newPath)) {
				throw new FileNotFoundException();
			}
		}
		catch (ConnectionException e) {
			Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
		} 
		catch (IOException e) {
			throw new FileNotFoundException();
		}
	}

	
	
	/**
	 * Does a file exist on an SFTP server?
	 */
	public boolean exists(String fileName) {
		boolean result = false;

		try {
			try {
				result =  connection().exists(fileName);
			} 
			catch (IOException e) {
				// If the exists query fails, a directory still counts as existing.
				result = isDirectory(fileName); //check if filename was a directory
			}
		}catch(Throwable throwable){
		}
		
		return result;
	}
	
	
	/**
	 * @return the number of bytes in the remote file, or 0 if it cannot be determined.
	 */
	public long length(String fileName) {
		
		long result = 0;
		try {

			result = connection().length(fileName);
		} 
		catch (IOException e) {result = 0;}
		catch(Throwable th){}
		
		return result;
	}
	

	
	/**
	 * Read an SFTP file.
	 * 
	 * @see FileAccess#readContents(String)
	 */
	public String readContents(String fileName) {
		
		String content = null;
		try {
			content = connection().readContents(fileName);
		} 
		catch (IOException e) {}
		catch(Throwable th){}
		return content;
	}



	/**
	 * List files in a directory on an SFTP server.
	 * 
	 * @see FileAccess#listFiles(String)
	 */
	public String[] listFiles(String directory, FilenameFilter filter) {
		
		String[] result = null;
		
		try {
			try {
				
				if (isDirectory(directory)) {
					result = connection().listFiles(directory, filter);
				}
			} 
			catch (IOException e) {
				System.out.println("directory does not exist");
			}
		}
		catch(Throwable th){}
		return result;
	}

	
	/**
	 * Test if the argument refers to a directory on
	 * an SFTP server.
	 * @return true if it's a directory false otherwise
	 */
	public synchronized boolean isDirectory(String fileName) {
		
		boolean result = false;
		try {
			if (connection().isDirectory(fileName)) {
				result = true;
			}
		}
		
		catch (IOException e) {
			 reportRemoteError(e);
		}
		return result;
	}

	
	
	/**
	 * Return the SFTP client of the connection.
	 * @return EuSftpClient.
	 * @throws ConnectionException
	 */
	private EuSftpClient connection() throws ConnectionException {
			
		return (EuSftpClient) connections.getClient();
	}

	
	
	/**
	 * Get or create the directory that holds the cached images of the remote
	 * file system.
	 */
	private void initCacheDir(String cacheDir) {
		
		// Each connection gets its own subdirectory, so two stores with different connection names
		// never share cached files.
		cacheRoot = cacheDir + File.separator + connections.getName();
		if(Config.dualRedundancy){ //if dual redundancy then add lock id to the path 
			
			String lockID =	BridgeActiveXJNI.getInstance().getLockID();
			// In dual redundancy, lock ID "1" gives "<root>-1"; any other ID, for example "2",
			// nests a second level, giving "<root>-1/<name>-2".
			if(lockID.equals("1")){
				cacheRoot = cacheRoot + "-1";
			}
			else{
				cacheRoot = cacheRoot + "-1" + File.separator + connections.getName()+ "-" + lockID;			
			}
		}
		File temporaryDir = new File(cacheRoot);
		boolean result = temporaryDir.isDirectory();
		if (!result) {
			// mkdir creates only the last level, so the parent of cacheRoot has to exist already
			// or no cache directory is made.
			temporaryDir.mkdir();
		}
	}
	
	
	/**
	 * Return the path to the temporary directory.
	 */
	public String getCacheRoot() {
		
		return cacheRoot;
	}


	/**
	 * Translate a local path, knowing that it starts with cacheRoot into
	 * a remote UNIX style path.
	 */
	private String toRelativePath(String fileName) {
		
		String result = fileName;
		
		// exclude the sub directory that maps to the root
		if (fileName.indexOf(cacheRoot) != -1) {
			// Only the prefix length is removed, so this assumes cacheRoot sits at the start of
			// fileName, not just anywhere inside it.
			result = fileName.substring(cacheRoot.length());
		}
		
		// convert to URL syntax
		result = result.replace('\\', '/');
		return result;
	}
	
	
	/**
	 * Translate a remote file name into a local file below cacheRoot.
	 * Notice that the file may not actually be in the cache yet.
	 */
	private File toLocalFile(String remoteFile) {
		
		File file = new File(cacheRoot + remoteFile.replace('/', File.separatorChar));
		// Canonical paths resolve ".." segments, so a remote name such as "/../x" that leads out
		// of cacheRoot is refused here.
		if (!isBelowCacheRoot(file)) {
			throw new SecurityException("Path outside the cache: " + remoteFile);
		}
		// Make sure the parent directory exists
		File parent = new File(file.getParent());
		if (!parent.isDirectory()) {
			parent.mkdirs();
		}
		return file;
	}

	
	
	/**
	 * Test whether a local file lies inside cacheRoot.
	 */
	private boolean isBelowCacheRoot(File file) {
		
		try {
			String root = new File(cacheRoot).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is appended so that a sibling like "<root>-2" does not count as being
			// under "<root>".
			return path.equals(root) || path.startsWith(root + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}

	
	
	/**
	 * Report a lack of disk space.
	 * In dual redundancy mode use a UIP message dialog, otherwise
	 * a message box.
	 * @param ex The exception that has probably been caught.
	 */
	private void reportDiskFull(Exception ex) {
		
		if (Config.dualRedundancy) {
			
			MivirioUIClient.showUipDialog("RV_Title", 
					Messages.get("RV_NoDiskSpace"), 
					528); 
		}
		else {
			
			MivirioUIClient.showMessage(
					Messages.get("RV_Title"),
					Messages.get("RV_NoDiskSpace")
					+ " " + ex.getMessage());
		}
	}
	
	
	/**
	 * Report an unexpected failure that was caught while accessing a 
	 * remote file.
	 * 
	 * @param e The exception that has probably been caught.
	 */
	private void reportRemoteError(Exception e) {
		
		Log.error("PDR 11232 has occured -" + e.getMessage(), e);
		MessageDialog.create(
				"RV_Title",
				Messages.get("RV_RemoteFileAccessError") + "\n" + e.getMessage(),
				4,
				4).show();
		
		try{
			// The dialog stays up for 5 seconds before the process exits with code 42, so the
			// caller never continues after this call.
			Thread.sleep(5000);
		}
		catch(InterruptedException e1){}
		Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
	}


	
	
	public void download (String source, String destination, UpgradeProgressDialog pgrDlg)
			throws FileNotFoundException {
			
			try {				
				pgrDlg.setSliderValue(0);
				PageManager.displayLock.update();
				
				connection().putFile(source, destination);
				
				pgrDlg.setSliderValue(100);
				PageManager.displayLock.update();		
				
			}
			
			catch (ConnectionException e) {
				Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
			}
			
			catch (IOException e) {
				throw new FileNotFoundException();
			}
		}
	
	
	public FileInputStream openCachedStream(String fileName, boolean fromHttp) throws FileNotFoundException, SecurityException {
		// The PC's own folders (resolveFile gives them as plain files) are read directly.
		if (!(resolveFile(fileName) instanceof LazyFile))
			return new FileInputStream(fileName);
		// Acquire the resolved file
		File file = null;
		try {

			// Resolution is serialised across threads; the finally block frees the lock even when
			// resolving throws.
			acquireLock();
			file = resolveCachedFile(fileName, fromHttp);
		}
		finally{
			releaseLock();
		}
			
		// This is opened after the lock is released; a failed fetch has already thrown from
		// resolveCachedFile.
		return new FileInputStream(file);
	}
	
	private void releaseLock() {

		// The class is the monitor: lockOwner itself is reassigned on each take and release.
		synchronized (SftpFileStore.class) {
			
			lockOwner = "";
		}
	}

	
	/**
	 * Wait until no other thread is resolving files, then record the
	 * current thread as the lock owner.
	 */
	private void acquireLock() {
		boolean acquired = false;
		
		while (!acquired) {
			
			synchronized(SftpFileStore.class) {
				// Busy-waits at 200 ms intervals until the owner is the empty string, and takes
				// the lock in the same step.
				if(lockOwner.equals("")){
					acquired = true;
					lockOwner = Thread.currentThread().getName();
				}
			}
			try {
				Thread.sleep(200);
			} catch(InterruptedException ex) {}
		}
	}

	
	
	/**
	 * Remove the cache entries involved with file. 
	 * The fileName can refer to an entry in "remotePath" 
	 * or "local path"
	 * 
	 */
	public void forgetEntries(String fileName) {

		synchronized (entries) {
		
			for (Enumeration elements = entries.elements(); elements.hasMoreElements(); ) {
				
				SftpCacheEntry entry = (SftpCacheEntry)elements.nextElement();
				
				if (entry.matches(fileName)) {
					
					// The enumeration starts again after a removal, which shifts the elements
					// that follow it, so none is skipped.
					entries.removeElement(entry);
					elements = entries.elements();
				}
			}
		}
	}
	
	
	
	/**
	 * Mark all cache entries as no longer active.
	 */
	public void clearEntries() {
		synchronized(entries){
			for (Enumeration elements = entries.elements(); elements.hasMoreElements(); /* */) {
				SftpCacheEntry entry = (SftpCacheEntry)elements.nextElement();
				entry.deactivate();
			}
		}
	}
	
	
	/**
	 * Ensure that a file is in the cache.
	 * 
	 * @param 	fileName The path of a file representing
	 * 			anything from a single file to an entire tree of files on 
	 * 		the SFTP server.  
	 */
	private File resolveCachedFile(String fileName, boolean fromHttp) throws NullPointerException, FileNotFoundException {
		
		SftpCacheEntry match = null;
		
		synchronized(entries) {
			
			for (Enumeration elements = entries.elements(); 
					elements.hasMoreElements(); ) {
				
				SftpCacheEntry entry = (SftpCacheEntry)elements.nextElement();
				
				if (entry.matches(fileName)) {
					// Inactive entries that match are skipped, which forces the file to be fetched
					// again.
					if( entry.isActive()){
						match = entry;
						break;
					}
				}
			}
		
			if (match != null) {
			
				return new File(match.getLocalPath());
			}
			else {
	
				// There is not a record of this file being cached.  So trigger its
				// discovery 
				try {

					// The download fills the cache file; a failed one records no entry and its
					// error goes to the caller, so the next open fetches the file again.
					InputStream inputStream = openInputStream(fileName, fromHttp);
					inputStream.close();
					
				} catch (FileNotFoundException e) {
					throw e;
				} catch (IOException e) {}
				
				File temp = toLocalFile(fileName);
				if (!temp.isDirectory()) {
					
					// In the case where the remote file is a single file, it needs
					// to be added to the cache list.
					SftpCacheEntry newEntry = new SftpCacheEntry(this, 
								fileName, temp.getPath());
					// Only plain files are recorded, so a later open is served from the cache
					// without contacting the server.
					entries.addElement(newEntry);
					return temp;
				}
				
				// Directories get no cache entry; return a file that
				// handles directories.
				return new LazyFile(this, fileName);
			}
		}
	}	
}
