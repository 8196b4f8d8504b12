package unnamed;

/**
 * A session with a file server: the text of the server's last reply.
 */
public interface FtpSession {

	/**
	 * @return the text of the last reply, also after a failed command.
	 */
	public String getReplyString();
}
