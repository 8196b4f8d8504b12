/*
 * Holds a connection number, starting at 0, and its client; the native login call receives it.
 */
package mivirio.recorder.net;

public class Handle
{
    public int handle;
    public final EuSftpClient client;

    private Handle(EuSftpClient client) {
        this.client = client;
        this.handle = 0;
    }

    public Handle(EuSftpClient client, HandleTag tag) {
        this(client);
    }

    public static int getHandle(Handle h) {

        return h.handle;
    }
}
