package unnamed;

import java.io.IOException;

import mivirio.recorder.net.EuSftpClient;

/**
 * One login to the instrument's file server and the client that holds it:
 * an EuSftpClient for SFTP profiles, an FtpClient otherwise.
 */
public class ConnectionHolder {

	public String name;
	public String host;
	public int port;
	public boolean sftp;
	public boolean passive;
	public String userName;
	public String password;
	public String remoteDir;
	public String publicKey;

	/**
	 * The logged-in client, or null.
	 */
	public FtpClient client;

	/**
	 * Whether the SFTP library has been initialised in this process.
	 */
	public static boolean sshInitialised = false;

	/**
	 * A holder for the server a profile names (node address, port, SFTP or
	 * FTP, passive mode, user and public key).
	 */
	public ConnectionHolder(RemoteProfile profile) {
		// The node address serves as both the cache name and the host.
		name = profile.getNodeAddress();
		host = profile.getNodeAddress();
		port = profile.getPort();
		sftp = profile.isSftp();
		passive = profile.isPassiveFtp();
		userName = profile.getUserName();
		publicKey = profile.getPublicKey();
	}

	/**
	 * @return the name of the connection; the cache keeps its copies under it.
	 */
	public String getName() {
		return name;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Set the password of the login.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Set the home directory on the target, entered after login (FTP).
	 */
	public void setRemoteDir(String remoteDir) {
		this.remoteDir = remoteDir;
	}

	/**
	 * Log in afresh with the current user and password.
	 */
	public synchronized void connect() throws ConnectionException {
		// Drop any earlier login first, so only one client is held at a time.
		disconnect();
		try {
			if (sftp) {
				EuSftpClient sftpClient = new EuSftpClient();
				// The SFTP library is set up once per process; this static flag is shared by every
				// holder.
				if (!sshInitialised) {
					sftpClient.initMocana();
					sftpClient.initSshClient(0);
					sftpClient.initCommands();
					sshInitialised = true;
				}
				// An empty key is passed as null, the same as having no key.
				String key = (publicKey == null || publicKey.length() == 0) ? null : publicKey;
				sftpClient.connect(host, port, userName, password, key);
				client = sftpClient;
			}
			else {
				FtpClient ftpClient = new FtpClient();
				ftpClient.setHost(host);
				ftpClient.port = port;
				ftpClient.passive = passive;
				try {
					ftpClient.login(userName, password);
					// The directory is entered only when one is set; a refused CWD fails the whole
					// login.
					if (remoteDir != null && !ftpClient.ftp.changeWorkingDirectory(remoteDir)) {
						throw new ClientException("CWD " + remoteDir + ": " + ftpClient.getReplyString());
					}
				}
				catch (IOException e) {
					// The half-made client is never stored in client, so it is logged out here
					// before rethrowing.
					ftpClient.logout();
					throw e;
				}
				client = ftpClient;
			}
		}
		catch (IOException e) {
			// Any IOException from either kind of client comes out as a ConnectionException naming
			// the host and port.
			throw new ConnectionException("Cannot connect to " + host + ":" + port + " - " + e.getMessage());
		}
	}

	/**
	 * @return the logged-in client; logs in again when the connection has
	 * been lost.
	 */
	public synchronized FtpClient getClient() throws ConnectionException {
		// Only an FTP client is checked for a dropped link; an SFTP client is reused as it is.
		if (client != null && !sftp && !client.ftp.isConnected()) {
			client = null;
		}
		if (client == null) {
			connect();
		}
		return client;
	}

	/**
	 * End the login, if any.
	 */
	public synchronized void disconnect() {
		if (client != null) {
			client.logout();
			client = null;
		}
	}
}
