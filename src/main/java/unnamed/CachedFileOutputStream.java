package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the local cache copy of a remote file; on close the copy is
 * uploaded through the owner's replaceFile.
 */
public class CachedFileOutputStream extends FileOutputStream {

	public final FileStore owner;
	public final String localPath;
	public boolean closed = false;

	public CachedFileOutputStream(FileStore owner, String localPath) throws IOException {
		super(localPath);
		this.owner = owner;
		this.localPath = localPath;
	}

	public void close() throws IOException {
		// A second close returns here, so the file is uploaded only once.
		if (closed) {
			return;
		}
		closed = true;
		// The local file is closed before its path is given to replaceFile.
		super.close();
		owner.replaceFile(localPath);
	}
}
