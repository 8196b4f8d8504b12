package unnamed;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.uip.MivirioUIClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;
// the unchecked one: a path outside the cache is refused at run time
import java.lang.SecurityException;

/**
 * Implements file access for FTP servers.
 */
public class FtpFileStore extends FileStore {
	
	/**
	 * Managing a FTP connection.
	 */
	public ConnectionHolder connections;
	
	/**
	 * The root of the local cache being used for this FtpFileStore.
	 */
	public String cacheRoot;
	
	/**
	 *  the thread owning the lock.
	 */
	public static String lockOwner = "";
	
	/**
	 * The File cache entries.
	 */
	public Vector entries;

	
		
	/**
	 * Construct an FtpFileStore.
	 */
	public FtpFileStore(ConnectionHolder connections, String path) {
		
		this.connections = connections;
		initCacheDir(path);
		
		entries = new Vector();
	}

	
	/**
	 * Open an input stream directly. 
	 * 
	 * @see FileAccess#openInputStream(String)
	 */
	public FileInputStream 
		openInputStream(String fileName, boolean fromHttp) throws FileNotFoundException, SecurityException {
		byte[] bytes = new byte[500];
		int size = 0;
		InputStream input = null;
		FileOutputStream output = null;
		if (fileName.startsWith(System.getProperty("local_working.rootdir")) ||
			fileName.startsWith(System.getProperty("local_working.userdir")) ||
			fileName.startsWith(System.getProperty("local_working.screendir"))) {
			return new FileInputStream(fileName);
		}
		else {
			try {
				input = connection().getInputStream(fileName);
			}
			catch (ConnectionException ce) {
				Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
			}
			catch(IOException ioException){
				System.out.println("file not found-" + fileName);
				// Only in dual redundancy, and only for requests made over HTTP, is a failed fetch
				// retried once straight away.
				if (Config.dualRedundancy && fromHttp) {
					try {
						input =	connection().getInputStream(fileName);
					} 
					catch (IOException e) {
						throw new FileNotFoundException( "FTP Retry Failed for " + fileName);
					}
				}
				else {
					throw new FileNotFoundException();
				}
			}
			try {
				File outFile = toLocalFile(fileName);
				output = new FileOutputStream(outFile);
				// Copies in 500-byte chunks into the cache file and overwrites any earlier copy.
				while ((size = input.read(bytes)) != -1) {
					output.write(bytes, 0, size);
				}
				input.close();
				output.close();
				return new FileInputStream(outFile);
			} catch (IOException ex) {
				try {
					input.close();
					if (output != null) {
						output.close();
					}
				} 
				catch (IOException e) {}
				
				// Any local write failure is reported as lack of disk space, even when the disk
				// has room.
				reportDiskFull(ex);
				throw new FileNotFoundException("Failed to transfer " + fileName);
			}
		}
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
	public FileOutputStream openOutputStream(File file) throws IOException, SecurityException {
		
		return openOutputStream(file.getPath());
	}

	
	/**
	 * @see FileAccess#resolveFile(String)
	 */
	public File resolveFile(String fileName) throws NullPointerException {
		
		if (fileName.startsWith(System.getProperty("local_working.rootdir")) || 
			fileName.startsWith(System.getProperty("local_working.userdir")) ||
		    fileName.startsWith(System.getProperty("local_working.screendir"))) {
		    return new File(fileName);
		}
		else {
			
			return new LazyFile(this, fileName);
		}
	}
	
	
	/**
	 * @see FileAccess#cachePath(String)
	 */
	public File cachePath(String fileName) throws NullPointerException {
		try {
			openInputStream(fileName, false).close();
		} catch (IOException e) {}
		
		return new File(cacheRoot + fileName);
	}
	
	
	
	
	/**
	 * Remove a file from an FTP server.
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
		catch(Throwable th){} //The file cannot be deleted do nothing
		return result;
	}
	
	
	/**
	 * Rename a file on an FTP server.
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
		}
		catch(Throwable th){} //do nothing cannot rename file;
		
		return result;
	}
	
	
	/**
	 * Delete a directory on an FTP server.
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
		}
		catch(Throwable th){} //cannot delete dir do nothing
		
		return result;
	}
	

	/**
	 * Write a globally visible file.  This causes a file to be uploaded to
	 * an FTP server.
	 * 
	 * @see FileAccess#replaceFile(String)
	 */
	public void replaceFile(String oldPath) throws FileNotFoundException {
		
		try {
			
			InputStream input = new FileInputStream(oldPath);
			String newPath = toRelativePath(oldPath);
			String tempPath = newPath + ".tmp";
			// Writes go to "<name>.tmp", and the real name is replaced only after the upload
			// stream has been closed.
			OutputStream output = connection().getOutputStream(tempPath);
			byte[] buffer = new byte[ 500 ];
			int size = 0;
			
			while ( ( size = input.read( buffer ) ) != -1 ) {
				output.write( buffer, 0, size );
			}
			input.close();
			output.close();
			delete(newPath);
			try {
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
	 * Does a file exist on an FTP server?
	 * 
	 * @return TRUE if the file whose name is provided exists on the FTP server;
	 *  if that cannot be queried, whether it is a directory.
	 */
	public boolean exists(String fileName) {
		boolean result = false;

		try {
			try {
				result =  connection().exists(fileName);
				
			} 
			catch (IOException e) {

				result = isDirectory(fileName); //filename was a directory
			}
		}
		catch(Throwable th){
			//do nothing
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
		catch(Throwable ex){}//can't determine if file exists or not
		
		return result;
	}
	

	
	/**
	 * Read an FTP file.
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
	 * List files in a directory on an FTP server.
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
		}catch(Throwable th){	}
		
		return result;
	}

	
	/**
	 * Test if the argument doesn't refer a plain file on
	 * an FTP server.
	 * @return true if it's a directory false otherwise
	 */
	public synchronized boolean isDirectory(String fileName) {
		
		boolean result = false;
		try {
			FtpSession ftpSession = connection();
			// A length of 0 plus the server reply "not a plain file" marks a directory; an empty
			// plain file reports false.
			if (length(fileName) == 0) {
			    String contents = ftpSession.getReplyString();
				if (contents.indexOf("not a plain file") != -1) {
					result = true;
				}
			}
		}
		catch (IOException e) {
			 reportRemoteError(e);
		}
		return result;
	}

	
	/**
	 * Return the FTP client of the connection.
	 * @return FtpClient.
	 * @throws ConnectionException
	 */
	private FtpClient connection() throws ConnectionException {
			
		return connections.getClient();
	}
	
	
	/**
	 * Get or create the directory that holds the cached images of the remote
	 * file system.
	 */
	private void initCacheDir(String cacheDir) {
		
		cacheRoot =  cacheDir + File.separator + connections.getName();
		if(Config.dualRedundancy){ //if dual redundancy then add lock id to the path 
			String lockID =	BridgeActiveXJNI.getInstance().getLockID();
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
			MivirioUIClient.showMessage(Messages.get("RV_Title"),
					Messages.get("RV_NoDiskSpace") + " " + ex.getMessage());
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
			Thread.sleep(5000);
		}
		catch(InterruptedException e1){}
		Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
	}


	
	
	public void download (String source, String destination, UpgradeProgressDialog pgrDlg)
			throws FileNotFoundException {
			
			try {

				InputStream input = new FileInputStream( source );
				// available() is taken as the file size; for example, 1500 bytes gives 3 chunks,
				// so each chunk adds 33.3 to the slider.
				double fileSize = input.available() / 500.0;
				double sliderPos = 0, sliderStep = 100.0 / fileSize;
				OutputStream output = connection().getOutputStream(destination);
				byte[] buffer = new byte[ 500 ];
				int size = 0;
				
				while ( ( size = input.read( buffer ) ) != -1 ) {
					output.write( buffer, 0, size );
					sliderPos += sliderStep;
					pgrDlg.setSliderValue( (int)sliderPos );
					PageManager.displayLock.update();		
				}
				// The slider is forced to 100 at the end, because the truncated running total can
				// fall short.
				pgrDlg.setSliderValue( 100 );
				PageManager.displayLock.update();		
				input.close();
				output.close();
			}
			catch (ConnectionException e) {
				Log.exit(MivirioUIClient.RESTART_EXIT_CODE);
			}
			catch (IOException e) {
				throw new FileNotFoundException();
			}
		}
	
	
	/**
	 * open a cached stream. The method is called whenever an attempt
	 * is made to open a file.
	 */
	public FileInputStream openCachedStream(String fileName, boolean fromHttp) throws FileNotFoundException, SecurityException {
		// The PC's own folders (resolveFile gives them as plain files) are read directly.
		if (!(resolveFile(fileName) instanceof LazyFile))
			return new FileInputStream(fileName);
		// Acquire the resolved file
		File file = null;
		try {

			acquireLock();
			file = resolveCachedFile(fileName, fromHttp);
		}
		finally{
			releaseLock();
		}
			
		// Opened after the lock has been released; a failed fetch has already thrown from the
		// resolve.
		return new FileInputStream(file);
	}
	
	private void releaseLock() {

		// The class is the monitor: lockOwner itself is replaced on each assignment.
		synchronized (FtpFileStore.class) {
			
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
			
			synchronized(FtpFileStore.class) {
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
	 * lose the cache entries involved with this file
	 * The fileName can refer to an entry in the file name 
	 * or its local path
	 * 
	 */
	public void forgetEntries(String fileName) {

		synchronized (entries) {
		
			for (Enumeration elements = entries.elements(); elements.hasMoreElements(); ) {
				
				FtpCacheEntry entry =(FtpCacheEntry)elements.nextElement();
				
				if (entry.matches(fileName)) {
					// The enumeration starts again after a removal, so an adjacent matching entry
					// is not skipped.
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
				FtpCacheEntry entry = (FtpCacheEntry)elements.nextElement();
				entry.deactivate();
			}
		}
	}
	
	
	/**
	 * Ensure that a file is in the cache.
	 * 
	 * @param 	fileName The path of a file representing
	 * 			anything from a single file to an entire tree of files on
	 * 		the FTP server.  
	 */
	private File resolveCachedFile(String fileName, boolean fromHttp ) throws NullPointerException, FileNotFoundException {
		
		FtpCacheEntry match = null;
		
		synchronized(entries){
			for (Enumeration elements = entries.elements(); elements.hasMoreElements(); /* */) {
				
				FtpCacheEntry entry = (FtpCacheEntry)elements.nextElement();
				
				if (entry.matches(fileName)) {
					if( entry.isActive()){ // entry not yet deleted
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
					// A failed fetch records no entry and its error goes to the caller, so the next
					// open fetches the file again.
					InputStream inputStream = openInputStream(fileName, fromHttp);
					inputStream.close();
				} catch(FileNotFoundException e) {
					throw e;
				} catch(IOException e) { /*Do nothing*/ }
				
				File temp = toLocalFile(fileName);
				if (!temp.isDirectory()) {
					
					// In the case where the remote file is a single file, it needs
					// to be added to the cache list.
					FtpCacheEntry newEntry = new FtpCacheEntry(this, fileName, temp.getPath());
					entries.addElement(newEntry);
					return temp;
				}
				else {
					
					// Directories get no cache entry; return a file that
					// handles directories.
					return new LazyFile(this, fileName);
				}
			}
		}
	}	
}
