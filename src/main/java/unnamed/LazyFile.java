package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * A file on a remote store. Its path is the remote path; the queries
 * (exists, directory, length, listing, delete, rename) are sent to the store
 * when asked, so directories can be handled without copying them.
 */
public class LazyFile extends File {

	public final FileStore store;

	public LazyFile(FileStore store, String remotePath) {
		super(remotePath);
		this.store = store;
	}

	/**
	 * @return the remote path with '/' separators.
	 */
	public String getRemotePath() {
		// The path may hold the platform separator; the store is always given '/'.
		return getPath().replace(File.separatorChar, '/');
	}

	public boolean exists() {
		return store.exists(getRemotePath());
	}

	public boolean isDirectory() {
		return store.isDirectory(getRemotePath());
	}

	public boolean isFile() {
		// Two store queries; a path that does not exist is neither file nor directory.
		return exists() && !isDirectory();
	}

	public long length() {
		return store.length(getRemotePath());
	}

	public String[] list() {
		return store.listFiles(getRemotePath(), null);
	}

	public String[] list(FilenameFilter filter) {
		return store.listFiles(getRemotePath(), filter);
	}

	public File[] listFiles() {
		String[] names = list();
		if (names == null) {
			return null;
		}
		File[] files = new File[names.length];
		String dir = getRemotePath();
		// Avoids a doubled '/' when the directory path already ends in one, as the root does.
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}
		for (int i = 0; i < names.length; i++) {
			files[i] = new LazyFile(store, dir + names[i]);
		}
		return files;
	}

	public boolean delete() {
		if (isDirectory()) {
			return store.removeDirectory(getRemotePath(), false);
		}
		return store.delete(getRemotePath());
	}

	public boolean renameTo(File dest) {
		// dest need not be a LazyFile; only its path is used, on this file's store.
		return store.rename(getRemotePath(), dest.getPath().replace(File.separatorChar, '/'));
	}
}
