package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilenameFilter;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Plain FTP client for the instrument's file server. The protocol work is
 * done by the commons-net FTPClient held in <code>ftp</code>. Every failed
 * request throws a ClientException; the server's reply stays readable
 * through getReplyString.
 */
public class FtpClient implements FtpSession {

	/**
	 * The commons-net connection.
	 */
	public FTPClient ftp = new FTPClient();

	/**
	 * Target host and port.
	 */
	public String host = "127.0.0.1";
	public int port = FTP.DEFAULT_PORT;

	/**
	 * Passive data connections (the profile's PassiveFTP setting).
	 */
	public boolean passive = true;

	public FtpClient() {
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Connect if need be, and log in. A refused login throws; its reply
	 * text is kept.
	 */
	public void login(String user, String password) throws IOException {
		// Cleared first so that a failed connect or login reports its own reply and not the text
		// of an earlier login.
		lastLoginReply = null;
		if (!ftp.isConnected()) {
			// 10000 ms, so the connect gives up after 10 s.
			ftp.setConnectTimeout(10000);
			ftp.connect(host, port);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				// Read before disconnect so the refusal text goes into the exception.
				String reply = getReplyString();
				ftp.disconnect();
				throw new ClientException("Connection refused: " + reply);
			}
		}
		if (!ftp.login(user, password == null ? "" : password)) {
			throw new ClientException("Failed to login: " + getReplyString());
		}
		// keep the login reply: it carries the days before the password expires
		String reply = getReplyString();
		// Binary type, so files are moved byte for byte with no line-ending translation.
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		if (passive) {
			ftp.enterLocalPassiveMode();
		}
		else {
			ftp.enterLocalActiveMode();
		}
		// setFileType replaces the client's reply text. The login reply taken before it is what
		// getReplyString returns until the next checked command.
		lastLoginReply = reply;
	}

	/**
	 * The login reply, until the next command replaces it.
	 */
	public String lastLoginReply;

	public String getReplyString() {
		String reply = ftp.getReplyString();
		// While a login reply is held, it wins over the reply of any command that did not go
		// through check.
		if (lastLoginReply != null) {
			reply = lastLoginReply;
		}
		// Never null: an empty string when there is no reply.
		return reply == null ? "" : reply;
	}

	/**
	 * Quit and drop the connection.
	 */
	public void close() throws IOException {
		if (ftp.isConnected()) {
			try {
				// The disconnect in finally runs even when QUIT fails.
				ftp.logout();
			}
			finally {
				ftp.disconnect();
			}
		}
	}

	public void logout() {
		try {
			// Errors on closing are dropped, so logout never throws.
			close();
		}
		catch (IOException e) {
		}
	}

	/**
	 * Throw with the reply text unless the last command succeeded.
	 */
	private void check(boolean ok, String what) throws IOException {
		// Every checked command ends the login reply's hold, so a failure shows that command's own
		// reply.
		lastLoginReply = null;
		if (!ok) {
			throw new ClientException(what + ": " + getReplyString());
		}
	}

	public void putStringToFile(String data, String remotePath) throws IOException {
		// The text is encoded with the platform's default charset.
		check(ftp.storeFile(remotePath, new ByteArrayInputStream(data.getBytes())), "STOR " + remotePath);
	}

	/**
	 * @return the size of a remote file (SIZE). On a directory the reply
	 * text says why it failed.
	 */
	public long length(String remotePath) throws IOException {
		int code = ftp.size(remotePath);
		check(FTPReply.isPositiveCompletion(code), "SIZE " + remotePath);
		// The size is the last word of the reply, e.g. "213 1024" gives 1024.
		String reply = ftp.getReplyString().trim();
		try {
			return Long.parseLong(reply.substring(reply.lastIndexOf(' ') + 1));
		}
		catch (NumberFormatException e) {
			throw new ClientException("SIZE " + remotePath + ": " + reply);
		}
	}

	/**
	 * @return whether a remote path exists: a plain file (SIZE answers) or a
	 * directory (CWD answers; the working directory is then restored).
	 */
	public boolean exists(String remotePath) throws IOException {
		// Cleared so that the replies of SIZE and CWD are not masked.
		lastLoginReply = null;
		if (FTPReply.isPositiveCompletion(ftp.size(remotePath))) {
			return true;
		}
		// When the working directory cannot be read, the directory test is skipped and false is
		// returned.
		String cwd = ftp.printWorkingDirectory();
		if (cwd != null && ftp.changeWorkingDirectory(remotePath)) {
			ftp.changeWorkingDirectory(cwd);
			return true;
		}
		return false;
	}

	public void deleteFile(String remotePath) throws IOException {
		check(ftp.deleteFile(remotePath), "DELE " + remotePath);
	}

	public void renameFile(String from, String to) throws IOException {
		// A failure of either step of the rename is reported as RNFR.
		check(ftp.rename(from, to), "RNFR " + from);
	}

	public void removeDirectory(String remotePath) throws IOException {
		check(ftp.removeDirectory(remotePath), "RMD " + remotePath);
	}

	/**
	 * @return the whole remote file as text.
	 */
	public String readContents(String remotePath) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		check(ftp.retrieveFile(remotePath, bytes), "RETR " + remotePath);
		// Decoded with the platform's default charset.
		return new String(bytes.toByteArray());
	}

	/**
	 * @return the names (no directory part) in a remote directory that the
	 * filter accepts; the filter is called with a null directory.
	 */
	public String[] listFiles(String directory, FilenameFilter filter) throws IOException {
		String[] names = ftp.listNames(directory);
		check(names != null, "NLST " + directory);
		Vector result = new Vector();
		for (int i = 0; i < names.length; i++) {
			// Keeps the part after the last '/', e.g. "logs/a.txt" gives "a.txt". A trailing '/'
			// leaves an empty name, which is skipped.
			String name = names[i].substring(names[i].lastIndexOf('/') + 1);
			if (name.length() == 0 || name.equals(".") || name.equals("..")) {
				continue;
			}
			if (filter == null || filter.accept(null, name)) {
				result.addElement(name);
			}
		}
		String[] list = new String[result.size()];
		result.copyInto(list);
		return list;
	}

	/**
	 * @return the data stream of a remote file (RETR); closing it ends the
	 * transfer.
	 */
	public InputStream getInputStream(String remotePath) throws IOException {
		InputStream input = ftp.retrieveFileStream(remotePath);
		check(input != null, "RETR " + remotePath);
		return new FilterInputStream(input) {
			public void close() throws IOException {
				super.close();
				// The transfer's final reply is read only after the data stream is closed, and
				// before the next command can be sent.
				check(ftp.completePendingCommand(), "RETR");
			}
		};
	}

	/**
	 * @return a stream that writes a remote file (STOR); closing it ends the
	 * transfer.
	 */
	public OutputStream getOutputStream(String remotePath) throws IOException {
		OutputStream output = ftp.storeFileStream(remotePath);
		check(output != null, "STOR " + remotePath);
		return new FilterOutputStream(output) {
			public void write(byte[] b, int off, int len) throws IOException {
				// Writes the block straight through; FilterOutputStream's own version would write
				// it one byte at a time.
				out.write(b, off, len);
			}
			public void close() throws IOException {
				// Flushes and closes the data connection before the final reply is read.
				super.close();
				check(ftp.completePendingCommand(), "STOR");
			}
		};
	}
}
