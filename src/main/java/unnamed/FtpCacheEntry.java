package unnamed;

/**
 * This class records the mapping between a remote file name and a local cache.
 */
public class FtpCacheEntry {

	//-----------------------------------------------------------------------
	// P u b l i c   M e t h o d s
	//-----------------------------------------------------------------------

	
	public FtpCacheEntry(FtpFileStore ftpFilestore, String remotePath, String cachePath) {
		
		// New entries are active, so resolveCachedFile returns them until clearEntries is called.
		super();
		this.owner = ftpFilestore;
		this.remotePath = remotePath;
		this.localPath = cachePath;
		this.active = true;
	}

	
	/**
	 * Test if this entry is still valid.
	 */
	public boolean isActive() {
		
		return active;
	}
	

	/**
	 * Does this cache entry describe the path to the local or remote copy
	 * of a particular file?
	 */
	public boolean matches(String path) {
		
		// Either the remote name or the local cache path selects this entry.
		if (remotePath.equals(path) || localPath.equals(path)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Tag this cache entry as no longer valid.
	 */
	public void deactivate() {
		// Deactivated entries stay in the list, but resolve passes over them and fetches the file
		// again.
		active = false;
	}
	
		
	/**
	 * Return the local (cached) file path.
	 */
	public String getLocalPath() {
		return localPath;
	}
	

	//-----------------------------------------------------------------------
	//		A t t r i b u t e s
	//-----------------------------------------------------------------------

	/**
	 * Path to the remote copy of the file.
	 */
	public String remotePath;
	
	
	/**
	 * Path to the local copy of the file.
	 */
	public String localPath;
	
	
	/**
	 * Set to <code>true</code> while this entry describes the cached copy
	 * of a remote file. Cleared when the cached copy is invalidated.
	 */
	public boolean active;
	
	
	/**
	 * The FtpFileStore owning this entry.
	 */
	public final FtpFileStore owner;
		
}
