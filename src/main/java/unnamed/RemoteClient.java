package unnamed;

/**
 * The remote-access client of the instrument (MivirioUIClient.remoteClient), suspended while the
 * database is reset. No variant of this build creates one, so the field stays null.
 */
public interface RemoteClient
{
	/**
	 * Halts the client's remote access while the database is reset.
	 */
	public void suspend();
}
