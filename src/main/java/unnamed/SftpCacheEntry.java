package unnamed;

/**
 * This class records the mapping between a remote file name and a local cache.
 */
public class SftpCacheEntry {

	//-----------------------------------------------------------------------
	// P u b l i c   M e t h o d s
	//-----------------------------------------------------------------------

	/**
	 * Set this object up with all of it's information.
	 */
	public SftpCacheEntry(SftpFileStore sftpFilestore, String remotePath, String cachePath) {
		
		super();
		// Entries start out active, so a new entry is used by the next lookup.
		this.owner = sftpFilestore;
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
		
		// A match on either the remote name or the local cache path counts, so callers can pass
		// either form.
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
		// The entry stays in the list; only a later resolve of the same path fetches the file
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
	 * The SftpFileStore owning this entry.
	 */
	public final SftpFileStore owner;
	
}
