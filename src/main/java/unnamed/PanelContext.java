package unnamed;

import mivirio.recorder.BridgeActiveXJNI;
import mivirio.recorder.uip.MivirioUIClient;
import mivirio.recorder.util.DataByteArrayInputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The one connection to the instrument's data server. Items are looked up by name with open; the
 * server's frames (layout at the top of stubs/instrument/InstrumentServer.java) come in through
 * CommsReceiver to handleMessage and are passed to the item they belong to.
 */
public class PanelContext implements MessageHandler
{
    /**
     * These are the frame types sent to the server; WELCOME and DATA are the types received.
     */
    static final int HELLO = 1, OPEN = 2, CLOSE = 3, LOCK = 4, HISTORY = 5, MESSAGE = 6, BATCH = 7;
    static final int WELCOME = 10, DATA = 11;

    /** Access level the server grants this client. */
    public int accessLevel;
    public int firmwareVersion;

    private final Connection connection;
    private final Hashtable channels = new Hashtable();
    /**
     * Numbers start at 1; frames with channel 0, such as the hello or a message, belong to no
     * item.
     */
    private int nextChannel = 1;
    private AreaStatusHandle areaStatus;
    private FeatureLockMonitor locks;
    private Object display;
    boolean connected = true;

    /**
     * Connects to the data server, introduces this client and reads the server's welcome (access
     * level and firmware version) before returning.
     */
    public PanelContext(String host, int port) throws IOException
    {
        Socket socket = new Socket(host, port);
        String name = socket.getLocalAddress().getHostAddress();
        // Remote clients on one machine share an address, so the port tells them apart; the
        // instrument's own display is known by its address alone.
        if (!Config.isInstrument)
            name = name + ":" + socket.getLocalPort();
        connection = new Connection(socket, name);
        // The hello is sent before anything is read; the server must answer with a WELCOME frame.
        send(HELLO, 0, 0, body(name, Config.isInstrument));

        // The welcome must arrive within 10 s; afterwards the timeout is cleared, because later
        // reads wait for data indefinitely.
        socket.setSoTimeout(10000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // This is the same header send writes: type byte, channel int, code int and body length
        // int.
        int type = in.readUnsignedByte();
        in.readInt();
        in.readInt();
        int length = in.readInt();
        // The welcome body starts with two ints (8 bytes): access level and firmware version.
        // Anything after them is skipped.
        if (type != WELCOME || length < 8)
        {
            socket.close();
            throw new IOException("data server did not answer the client hello");
        }
        accessLevel = in.readInt();
        firmwareVersion = in.readInt();
        in.skipBytes(length - 8);
        socket.setSoTimeout(0);
        if (MivirioUIClient.onlineMonitor != null)
            MivirioUIClient.onlineMonitor.setOnline(true);
    }

    /**
     * Looks up a data server item: AreaConfig, AreaStatus (one per connection), GroupBatch_ and
     * Group_ (arg = 1-based group), Point_ (arg = 1-based point number across the groups, a
     * GroupDataHandle of that one point), and the items served through other classes. The item's first
     * data is waited for (up to 5 s) so it can be read at once.
     */
    public Object open(String name, int period, String arg)
    {
        Channel ch;
        if (name.equals("AreaStatus"))
        {
            // Locked on this context so that two threads opening AreaStatus get the same handle.
            synchronized (this)
            {
                if (areaStatus != null)
                    return areaStatus;
                areaStatus = new AreaStatusHandle(this);
                ch = areaStatus;
            }
        }
        else if (name.equals("AreaConfig"))
            ch = new AreaConfigHandle();
        else if (name.equals("GroupBatch_"))
            ch = new GroupBatchHandle();
        else if (name.equals("Group_") || name.equals("Point_"))
            ch = new GroupDataHandle();
        else if (name.equals("MediaStatus"))
            return new MediaStatus(this);
        else if (name.equals("Upgrade"))
            return new UpgradeTask(this);
        else if (name.equals("MessagesGroup_"))
            return new MessageKey(this, name + arg);
        else
            throw new IllegalArgumentException("No data server item " + name);

        // The item is registered before OPEN is sent, so data answering the open finds it.
        register(ch);
        send(OPEN, ch.number, 0, body(name, period, arg));
        // The item is returned even if no data came within 5 s or the server went away.
        ch.awaitData(5000);
        return ch;
    }

    void register(Channel ch)
    {
        synchronized (channels)
        {
            ch.context = this;
            ch.number = nextChannel++;
            channels.put(Integer.valueOf(ch.number), ch);
        }
    }

    void close(Channel ch)
    {
        // The item is removed before CLOSE is sent, so late data for this number is dropped in
        // handleMessage.
        channels.remove(Integer.valueOf(ch.number));
        send(CLOSE, ch.number, 0, null);
    }

    /** Records the user interface that shows this context's data. */
    public void attach(Object display)
    {
        this.display = display;
    }

    public PageManager getDisplay()
    {
        return (PageManager) display;
    }

    /** The menus are built and rebuilt by the display. */
    public PageManager getMenuManager()
    {
        return (PageManager) display;
    }

    /** Faceplates are guarded by lock type 2 of the feature locks. */
    public FeatureLockMonitor getFaceplateLock()
    {
        return featureLocks();
    }

    /** The configuration is guarded by lock type 1 of the feature locks. */
    public FeatureLockMonitor getConfigLock()
    {
        return featureLocks();
    }

    private synchronized FeatureLockMonitor featureLocks()
    {
        if (locks == null)
            locks = new FeatureLockMonitor(this);
        return locks;
    }

    public Connection getConnection()
    {
        return connection;
    }

    /** Writes a line to the instrument's message log under the given message group. */
    public void postMessage(String group, String text)
    {
        send(MESSAGE, 0, 0, body(group, text));
    }

    /**
     * The server has gone: the connection is offline, and a bridge host is told so. Items waiting
     * for an answer are woken.
     */
    public void handleDisconnect()
    {
        connected = false;
        if (MivirioUIClient.onlineMonitor != null)
            MivirioUIClient.onlineMonitor.setOnline(false);
        if (Config.isDualTrend)
            BridgeActiveXJNI.getInstance().setBridgeStatus(BridgeActiveXJNI.BRIDGE_STATUS_OFFLINE);
        Object[] all;
        synchronized (channels)
        {
            // The items are copied under the lock, so notifying does not hold the table while
            // taking each item's lock.
            all = channels.values().toArray();
        }
        for (int i = 0; i < all.length; i++)
        {
            synchronized (all[i])
            {
                // This wakes awaitData, whose loop ends now that connected is false.
                all[i].notifyAll();
            }
        }
    }

    public void handleMessage(DataByteArrayInputStream in) throws IOException
    {
        int type = in.readUnsignedByte();
        int channel = in.readInt();
        int code = in.readInt();
        // The body length is not needed, since the stream holds just this frame's body.
        in.readInt();
        if (type == DATA)
        {
            // Data for an unknown or closed channel is ignored.
            Channel ch = (Channel) channels.get(Integer.valueOf(channel));
            if (ch != null)
                ch.received(code, in);
        }
    }

    /**
     * A message body of the fields in order: a String as UTF, a Long as long, a Boolean as boolean,
     * an Integer as int; null is left out.
     */
    static ByteArrayOutputStream body(Object... fields)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        try
        {
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i] instanceof String)
                    d.writeUTF((String) fields[i]);
                else if (fields[i] instanceof Long)
                    d.writeLong(((Long) fields[i]).longValue());
                else if (fields[i] instanceof Boolean)
                    d.writeBoolean(((Boolean) fields[i]).booleanValue());
                else if (fields[i] != null)
                    d.writeInt(((Integer) fields[i]).intValue());
            }
        }
        catch (IOException cannot)
        {
        }
        return b;
    }

    void send(int type, int channel, int code, ByteArrayOutputStream body)
    {
        // A null body sends a zero length and no bytes.
        byte[] b = body == null ? new byte[0] : body.toByteArray();
        // The whole frame is written under the connection lock, so frames from different threads
        // do not interleave.
        synchronized (connection)
        {
            try
            {
                connection.out.writeByte(type);
                connection.out.writeInt(channel);
                connection.out.writeInt(code);
                connection.out.writeInt(b.length);
                connection.out.write(b);
                connection.out.flush();
            }
            catch (IOException e)
            {
                // The receiving side notices the lost server and reports it.
                Log.error("Cannot send to the data server: " + e.getMessage(), e);
            }
        }
    }

    static String[] readList(DataInputStream in) throws IOException
    {
        // A list is an int count followed by that many UTF strings.
        String[] list = new String[in.readInt()];
        for (int i = 0; i < list.length; i++)
            list[i] = in.readUTF();
        return list;
    }

    /** The socket to the data server and the name the server knows this client by. */
    public static class Connection
    {
        final Socket socket;
        final String name;
        final DataOutputStream out;

        Connection(Socket socket, String name) throws IOException
        {
            this.socket = socket;
            this.name = name;
            out = new DataOutputStream(socket.getOutputStream());
        }

        /** The name lock holders are reported by for this client. */
        public String getLocalAddress()
        {
            return name;
        }

        public InputStream getInputStream() throws IOException
        {
            return socket.getInputStream();
        }
    }

    /** An item opened on the data server; its frames arrive through received. */
    abstract static class Channel
    {
        PanelContext context;
        int number;
        boolean hasData;

        abstract void read(int kind, DataInputStream in) throws IOException;

        void received(int kind, DataInputStream in) throws IOException
        {
            synchronized (this)
            {
                // Data is stored and the flag set under the item's lock, so awaitData and the
                // synchronized getters see a whole update.
                read(kind, in);
                hasData = true;
                notifyAll();
            }
            // Listeners run after the lock is released, so they can take other locks without
            // blocking readers of this item.
            delivered(kind);
        }

        /** Called after new data is stored, outside the item's lock. */
        void delivered(int kind)
        {
        }

        synchronized void awaitData(long ms)
        {
            // The comms thread itself must not wait for the data it would deliver.
            if (Thread.currentThread().getName().equals("CommsReceiver"))
                return;
            long end = System.currentTimeMillis() + ms;
            // The loop stops on data, disconnect, timeout or interrupt; the caller is not told
            // which.
            while (!hasData && context.connected)
            {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    break;
                try
                {
                    // wait releases the item's lock, so received can store data meanwhile.
                    wait(left);
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
        }
    }

    /** An item describing points: name, units and scale of each, as the data server sends them. */
    abstract static class Points extends Channel
    {
        String[] names = new String[0], units = new String[0];
        double[] min = new double[0], max = new double[0];

        /** Reads the count and each point's description; readPoint reads what follows each. */
        int readPoints(DataInputStream in) throws IOException
        {
            // All four arrays are replaced for the new count, so a point index runs from 0 to n-1
            // in each.
            int n = in.readInt();
            names = new String[n];
            units = new String[n];
            min = new double[n];
            max = new double[n];
            for (int i = 0; i < n; i++)
            {
                names[i] = in.readUTF();
                units[i] = in.readUTF();
                min[i] = in.readDouble();
                max[i] = in.readDouble();
                // A subclass reads its extra fields for the point here, before the next point's
                // description.
                readPoint(i, in);
            }
            return n;
        }

        void readPoint(int i, DataInputStream in) throws IOException
        {
        }

        public synchronized int getPointCount()
        {
            return names.length;
        }

        public synchronized String getName(int p)
        {
            return names[p];
        }

        public synchronized String getUnits(int p)
        {
            return units[p];
        }

        public synchronized double getMin(int p)
        {
            return min[p];
        }

        public synchronized double getMax(int p)
        {
            return max[p];
        }
    }
}
