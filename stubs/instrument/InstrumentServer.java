/*
 * STAND-IN for the instrument's data server (the recorder process the on-screen program connects
 * to). It listens on 127.0.0.1 only, at the port given (default 7700), and serves the groups,
 * points, values, batch state, lock state and history of the data file given at its start; every
 * value it sends is computed from that file. It grants each feature lock to one client at a time
 * and tells every client who holds it. It installs no option and reports no option level.
 *
 * Start: java -cp <classes> InstrumentServer <datafile> [port]
 *
 * MESSAGE LAYOUT (both directions; PanelContext and the handles follow it)
 *   Frame = 13-byte header + body.
 *     offset 0 byte type | offset 1 int channel | offset 5 int code | offset 9 int body length
 *   Numbers big-endian (java.io.DataOutput); text = writeUTF; list = int n + n texts; boolean = 1 byte.
 *   Channel = item number chosen by the client for an OPEN; 0 = the connection itself.
 *
 *   client -> server
 *     1 HELLO   ch 0  body: text clientName, boolean local (the instrument's own display)
 *     2 OPEN    ch c  body: text name, int periodMs, text arg   -> DATA on c (values again every period)
 *     3 CLOSE   ch c
 *     4 LOCK    ch 0  code 1 request, 2 release, 3 wait state, 4 request transfer, 5 transfer
 *                     body: int lockType (code 3: 1 waiting / 2 no longer), text name (codes 4, 5)
 *     5 HISTORY ch c  body: text dir, int group (1-based), long timeMs (0 = latest)
 *     6 MESSAGE ch 0  body: text group, text message (the instrument's message log)
 *     7 BATCH   ch c  (a GroupBatch_ channel) code 1 start, body: list fieldValues | code 2 stop
 *
 *   server -> client
 *     10 WELCOME ch 0  body: int accessLevel, int firmwareVersion
 *     11 DATA    ch c  code = kind:
 *       1 AreaConfig  list groupNames, int homeGroup (0-based), int securityLevel, int screenTimeout,
 *                     int optionTimeout, int defaultTimeout, boolean showTitles, batch, notes, alarms,
 *                     int userScreensOption
 *       2 AreaStatus  text statusText, int statusRGB, int statusMode, int userLevel, int trialMinutes,
 *                     boolean locked, list pointCounts, int timers, int acyclic, int userScreensLevel,
 *                     boolean archiveActive, boolean copyActive, text holder1..holder4
 *       3 LockHolder  int lockType, text holder ("" = free)        (on AreaStatus channels)
 *       4 Feature     int lockType, int status (-1)                 (on AreaStatus channels)
 *       5 GroupBatch  boolean hasRun, running, active, int n, n x (text label, text value)
 *                     (sent again to every client of the group when a batch starts or stops)
 *       6 Group       int n, n x (text name, text units, double min, double max, double value, boolean alarm)
 *                     (OPEN "Group_" arg = 1-based group; OPEN "Point_" arg = 1-based point number
 *                     counted across the groups in order, sent as a group of that one point)
 *       7 History     int n, n x (text name, text units, double min, double max), long intervalMs,
 *                     int records, records x (long timeMs, n x double)   (oldest first)
 *       8 HistoryErr  int reason (1 access, 2 read, 3 data), text message
 *
 *   Lock rules: a request is granted when the lock is free; a release frees it when the sender holds
 *   it and tells the other clients the feature changed; request transfer is a request (the transfer
 *   aid, type 4); transfer hands the lock to the client named. Every change is sent to all clients.
 *   A client is named by the name in its HELLO.
 *
 * DATA FILE (one item per line, '#' starts a comment):
 *   firmware N | access N | status TEXT | statuscolour RRGGBB | statusmode N | userlevel N | locked 0/1
 *   homegroup N (1-based) | security N | screentimeout S | optiontimeout MIN DEFAULT | titles/batch/
 *   notes/alarms 0/1 | timers N | acyclic N | archive 0/1 | copy 0/1 | historyinterval S |
 *   historyrecords N | group NAME | point NAME UNITS MIN MAX CENTRE AMPLITUDE PERIOD_S ALARM_ABOVE
 *   (value = CENTRE + AMPLITUDE * sin(2 pi t / PERIOD_S), alarm when above ALARM_ABOVE) |
 *   groupbatch HASRUN RUNNING ACTIVE | batchfield LABEL VALUE   (both belong to the last group)
 */
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;

public class InstrumentServer
{
    static Properties settings = new Properties();
    static Vector groups = new Vector();          // of Group
    static String[] holders = {"", "", "", "", ""}; // index = lock type 1..4
    static Vector clients = new Vector();         // of Client
    static long startTime = System.currentTimeMillis();

    static class Point
    {
        String name, units;
        double min, max, centre, amplitude, period, alarmAbove;

        double valueAt(long t)
        {
            return centre + amplitude * Math.sin(2 * Math.PI * (t / 1000.0) / period);
        }
    }

    static class Group
    {
        String name;
        Vector points = new Vector();
        boolean hasRun, running, active;
        Vector batchLabels = new Vector(), batchValues = new Vector();
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length < 1)
        {
            System.err.println("usage: InstrumentServer <datafile> [port]");
            System.exit(2);
        }
        load(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 7700;
        ServerSocket ss = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        System.out.println("InstrumentServer: " + groups.size() + " groups, listening on 127.0.0.1:" + ss.getLocalPort());
        while (true)
        {
            Socket s = ss.accept();
            new Client(s).start();
        }
    }

    static void load(String file) throws IOException
    {
        BufferedReader r = new BufferedReader(new FileReader(file));
        String line;
        Group g = null;
        while ((line = r.readLine()) != null)
        {
            int hash = line.indexOf('#');
            if (hash >= 0)
                line = line.substring(0, hash);
            line = line.trim();
            if (line.length() == 0)
                continue;
            String[] w = line.split("\\s+");
            String key = w[0];
            String rest = line.substring(key.length()).trim();
            if (key.equals("group"))
            {
                g = new Group();
                g.name = rest;
                groups.addElement(g);
            }
            else if (key.equals("point"))
            {
                Point p = new Point();
                p.name = w[1];
                p.units = w[2];
                p.min = Double.parseDouble(w[3]);
                p.max = Double.parseDouble(w[4]);
                p.centre = Double.parseDouble(w[5]);
                p.amplitude = Double.parseDouble(w[6]);
                p.period = Double.parseDouble(w[7]);
                p.alarmAbove = Double.parseDouble(w[8]);
                g.points.addElement(p);
            }
            else if (key.equals("groupbatch"))
            {
                g.hasRun = w[1].equals("1");
                g.running = w[2].equals("1");
                g.active = w[3].equals("1");
            }
            else if (key.equals("batchfield"))
            {
                g.batchLabels.addElement(w[1]);
                g.batchValues.addElement(line.substring(line.indexOf(w[1]) + w[1].length()).trim());
            }
            else
                settings.put(key, rest);
        }
        r.close();
    }

    static String text(String key, String def)
    {
        return settings.getProperty(key, def);
    }

    static int num(String key, int def)
    {
        String v = settings.getProperty(key);
        return v == null ? def : Integer.parseInt(v.split("\\s+")[0]);
    }

    static boolean flag(String key)
    {
        return num(key, 0) != 0;
    }

    static Group group(String arg)
    {
        try
        {
            int n = Integer.parseInt(arg.trim());
            return (n >= 1 && n <= groups.size()) ? (Group) groups.elementAt(n - 1) : null;
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /** The points a value channel shows: "G<group>" or "P<absolute point>". */
    static Group values(String key)
    {
        if (key.startsWith("G"))
            return group(key.substring(1));
        int n = Integer.parseInt(key.substring(1));
        for (int i = 0; i < groups.size(); i++)
        {
            Group g = (Group) groups.elementAt(i);
            if (n >= 1 && n <= g.points.size())
            {
                Group one = new Group();
                one.name = g.name;
                one.points.addElement(g.points.elementAt(n - 1));
                return one;
            }
            n -= g.points.size();
        }
        return null;
    }

    /** Sends one lock holder change to every client with an AreaStatus channel. */
    static void broadcastHolder(int type)
    {
        for (Enumeration e = ((Vector) clients.clone()).elements(); e.hasMoreElements(); )
            ((Client) e.nextElement()).sendHolder(type);
    }

    static class Client extends Thread
    {
        final Socket socket;
        DataOutputStream out;
        String name = "";
        final Hashtable statusChannels = new Hashtable();  // channel -> Boolean
        final Hashtable valueChannels = new Hashtable();   // channel -> group number text
        final Hashtable batchChannels = new Hashtable();   // channel -> group number text
        boolean waiting;

        Client(Socket s)
        {
            socket = s;
        }

        /** A client that cannot be written to is closed outside its lock (close takes the holders' lock). */
        void send(int type, int channel, int code, ByteArrayOutputStream body)
        {
            try
            {
                synchronized (this)
                {
                    byte[] b = body == null ? new byte[0] : body.toByteArray();
                    out.writeByte(type);
                    out.writeInt(channel);
                    out.writeInt(code);
                    out.writeInt(b.length);
                    out.write(b);
                    out.flush();
                }
            }
            catch (IOException e)
            {
                close();
            }
        }

        void sendHolder(int type)
        {
            for (Enumeration e = statusChannels.keys(); e.hasMoreElements(); )
            {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                try
                {
                    d.writeInt(type);
                    d.writeUTF(holders[type]);
                }
                catch (IOException ignored)
                {
                }
                send(11, ((Integer) e.nextElement()).intValue(), 3, b);
            }
        }

        void sendFeature(int type)
        {
            for (Enumeration e = statusChannels.keys(); e.hasMoreElements(); )
            {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(b);
                try
                {
                    d.writeInt(type);
                    d.writeInt(-1);
                }
                catch (IOException ignored)
                {
                }
                send(11, ((Integer) e.nextElement()).intValue(), 4, b);
            }
        }

        void close()
        {
            clients.removeElement(this);
            try
            {
                socket.close();
            }
            catch (IOException ignored)
            {
            }
            // Locks held by a client that went away are freed.
            synchronized (holders)
            {
                for (int t = 1; t <= 4; t++)
                    if (name.length() > 0 && holders[t].equals(name))
                    {
                        holders[t] = "";
                        broadcastHolder(t);
                    }
            }
        }

        public void run()
        {
            try
            {
                out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                clients.addElement(this);
                startValueTimer();
                while (true)
                {
                    int type = in.readUnsignedByte();
                    int channel = in.readInt();
                    int code = in.readInt();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    handle(type, channel, code, new DataInputStream(new ByteArrayInputStream(body)));
                }
            }
            catch (IOException e)
            {
                close();
            }
        }

        void handle(int type, int channel, int code, DataInputStream d) throws IOException
        {
            switch (type)
            {
                case 1:
                    name = d.readUTF();
                    d.readBoolean();
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    DataOutputStream w = new DataOutputStream(b);
                    w.writeInt(num("access", 0));
                    w.writeInt(num("firmware", 0));
                    send(10, 0, 0, b);
                    System.out.println("InstrumentServer: client " + name);
                    break;
                case 2:
                    open(channel, d.readUTF(), d.readInt(), d.readUTF());
                    break;
                case 3:
                    statusChannels.remove(Integer.valueOf(channel));
                    valueChannels.remove(Integer.valueOf(channel));
                    batchChannels.remove(Integer.valueOf(channel));
                    break;
                case 4:
                    lock(code, d.readInt(), code >= 4 ? d.readUTF() : null);
                    break;
                case 5:
                    history(channel, d.readUTF(), d.readInt(), d.readLong());
                    break;
                case 6:
                    System.out.println("InstrumentServer: message " + d.readUTF() + ": " + d.readUTF());
                    break;
                case 7:
                    batch(channel, code, d);
                    break;
                default:
                    break;
            }
        }

        void open(int channel, String item, int period, String arg) throws IOException
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream w = new DataOutputStream(b);
            if (item.equals("AreaConfig"))
            {
                w.writeInt(groups.size());
                for (int i = 0; i < groups.size(); i++)
                    w.writeUTF(((Group) groups.elementAt(i)).name);
                w.writeInt(num("homegroup", 1) - 1);
                w.writeInt(num("security", 0));
                w.writeInt(num("screentimeout", 0));
                String[] ot = text("optiontimeout", "0 0").split("\\s+");
                w.writeInt(Integer.parseInt(ot[0]));
                w.writeInt(ot.length > 1 ? Integer.parseInt(ot[1]) : 0);
                w.writeBoolean(flag("titles"));
                w.writeBoolean(flag("batch"));
                w.writeBoolean(flag("notes"));
                w.writeBoolean(flag("alarms"));
                w.writeInt(0);                 // user screens option: none installed
                send(11, channel, 1, b);
            }
            else if (item.equals("AreaStatus"))
            {
                statusChannels.put(Integer.valueOf(channel), Boolean.TRUE);
                sendStatus(channel);
            }
            else if (item.equals("GroupBatch_") && group(arg) != null)
            {
                batchChannels.put(Integer.valueOf(channel), arg);
                sendBatch(channel, group(arg));
            }
            else if (item.equals("Group_") && group(arg) != null)
            {
                valueChannels.put(Integer.valueOf(channel), "G" + arg);
                sendValues(channel, group(arg));
            }
            else if (item.equals("Point_") && arg.matches("[0-9]+") && values("P" + arg) != null)
            {
                valueChannels.put(Integer.valueOf(channel), "P" + arg);
                sendValues(channel, values("P" + arg));
            }
        }

        /**
         * Sends the area status; the holders are read and sent under their lock, so a status never
         * carries holders older than a holder change sent before it.
         */
        void sendStatus(int channel)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream w = new DataOutputStream(b);
            synchronized (holders)
            {
                try
                {
                    w.writeUTF(text("status", ""));
                    w.writeInt(Integer.parseInt(text("statuscolour", "000000"), 16));
                    w.writeInt(num("statusmode", 0));
                    w.writeInt(num("userlevel", 0));
                    w.writeInt(0);                 // trial minutes: no trial runs here
                    w.writeBoolean(flag("locked"));
                    w.writeInt(groups.size());
                    for (int i = 0; i < groups.size(); i++)
                        w.writeUTF(String.valueOf(((Group) groups.elementAt(i)).points.size()));
                    w.writeInt(num("timers", 0));
                    w.writeInt(num("acyclic", 0));
                    w.writeInt(0);                 // user screens level: none installed
                    w.writeBoolean(flag("archive"));
                    w.writeBoolean(flag("copy"));
                    for (int t = 1; t <= 4; t++)
                        w.writeUTF(holders[t]);
                }
                catch (IOException ignored)
                {
                }
                send(11, channel, 2, b);
            }
        }

        void sendBatch(int channel, Group g)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream w = new DataOutputStream(b);
            try
            {
                synchronized (g)
                {
                    w.writeBoolean(g.hasRun);
                    w.writeBoolean(g.running);
                    w.writeBoolean(g.active);
                    w.writeInt(g.batchLabels.size());
                    for (int i = 0; i < g.batchLabels.size(); i++)
                    {
                        w.writeUTF((String) g.batchLabels.elementAt(i));
                        w.writeUTF((String) g.batchValues.elementAt(i));
                    }
                }
            }
            catch (IOException ignored)
            {
            }
            send(11, channel, 5, b);
        }

        /** Starts (with the field values given) or stops the batch of the channel's group. */
        void batch(int channel, int code, DataInputStream d) throws IOException
        {
            String arg = (String) batchChannels.get(Integer.valueOf(channel));
            Group g = arg == null ? null : group(arg);
            if (g == null)
                return;
            synchronized (g)
            {
                if (code == 1)
                {
                    int n = d.readInt();
                    for (int i = 0; i < n; i++)
                    {
                        String v = d.readUTF();
                        if (i < g.batchValues.size())
                            g.batchValues.setElementAt(v, i);
                    }
                    g.hasRun = true;
                    g.running = true;
                }
                else if (code == 2)
                    g.running = false;
            }
            System.out.println("InstrumentServer: batch of group " + arg + (g.running ? " started by " : " stopped by ") + name);
            for (Enumeration e = ((Vector) clients.clone()).elements(); e.hasMoreElements(); )
            {
                Client c = (Client) e.nextElement();
                for (Enumeration k = ((Hashtable) c.batchChannels.clone()).keys(); k.hasMoreElements(); )
                {
                    Integer ch = (Integer) k.nextElement();
                    if (arg.equals(c.batchChannels.get(ch)))
                        c.sendBatch(ch.intValue(), g);
                }
            }
        }

        void sendValues(int channel, Group g)
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream w = new DataOutputStream(b);
            long now = System.currentTimeMillis();
            try
            {
                w.writeInt(g.points.size());
                for (int i = 0; i < g.points.size(); i++)
                {
                    Point p = (Point) g.points.elementAt(i);
                    double v = p.valueAt(now);
                    w.writeUTF(p.name);
                    w.writeUTF(p.units);
                    w.writeDouble(p.min);
                    w.writeDouble(p.max);
                    w.writeDouble(v);
                    w.writeBoolean(v > p.alarmAbove);
                }
            }
            catch (IOException ignored)
            {
            }
            send(11, channel, 6, b);
        }

        /** The status and values are sent again once a second on every open AreaStatus, Group_ and Point_ channel. */
        void startValueTimer()
        {
            Thread t = new Thread("values")
            {
                public void run()
                {
                    while (!socket.isClosed())
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            return;
                        }
                        // One copy for keys and values: a channel closed meanwhile is no longer in the table.
                        Hashtable channels = (Hashtable) valueChannels.clone();
                        for (Enumeration e = channels.keys(); e.hasMoreElements(); )
                        {
                            Integer ch = (Integer) e.nextElement();
                            Group g = values((String) channels.get(ch));
                            if (g != null)
                                sendValues(ch.intValue(), g);
                        }
                        for (Enumeration e = ((Hashtable) statusChannels.clone()).keys(); e.hasMoreElements(); )
                            sendStatus(((Integer) e.nextElement()).intValue());
                    }
                }
            };
            t.setDaemon(true);
            t.start();
        }

        void lock(int op, int type, String who)
        {
            if (op == 3)
            {
                waiting = (type == 1);
                System.out.println("InstrumentServer: " + name + (waiting ? " waits for a lock" : " stops waiting"));
                return;
            }
            if (type < 1 || type > 4)
                return;
            Vector others = null;
            synchronized (holders)
            {
                if ((op == 1 || op == 4) && holders[type].length() == 0)
                    holders[type] = name;
                else if (op == 2 && holders[type].equals(name))
                {
                    holders[type] = "";
                    others = (Vector) clients.clone();
                }
                else if (op == 5)
                    holders[type] = who;
                System.out.println("InstrumentServer: lock " + type + " held by '" + holders[type] + "'");
                broadcastHolder(type);
            }
            if (others != null)
                for (Enumeration e = others.elements(); e.hasMoreElements(); )
                {
                    Client c = (Client) e.nextElement();
                    if (c != this)
                        c.sendFeature(type);
                }
        }

        void history(int channel, String dir, int groupNumber, long timeMs) throws IOException
        {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream w = new DataOutputStream(b);
            Group g = group(String.valueOf(groupNumber));
            long interval = num("historyinterval", 10) * 1000L;
            int count = num("historyrecords", 360);
            long now = System.currentTimeMillis();
            long end = (timeMs == 0 ? now : timeMs) / interval * interval;
            // The instrument has logged since count intervals before the server started.
            long first = (startTime - count * interval) / interval * interval;
            int reason = 0;
            String why = null;
            if (!(dir.equals("/history") || dir.equals("/history/history")) || g == null)
            {
                reason = 1;
                why = "no history folder " + dir + " for group " + groupNumber;
            }
            else if (end < first || end > now)
            {
                reason = 3;
                why = "no history at " + new Date(timeMs);
            }
            if (reason != 0)
            {
                w.writeInt(reason);
                w.writeUTF(why);
                send(11, channel, 8, b);
                return;
            }
            int n = g.points.size();
            w.writeInt(n);
            for (int i = 0; i < n; i++)
            {
                Point p = (Point) g.points.elementAt(i);
                w.writeUTF(p.name);
                w.writeUTF(p.units);
                w.writeDouble(p.min);
                w.writeDouble(p.max);
            }
            w.writeLong(interval);
            long start = Math.max(first, end - (count - 1) * interval);
            int records = (int) ((end - start) / interval) + 1;
            w.writeInt(records);
            for (long t = start; t <= end; t += interval)
            {
                w.writeLong(t);
                for (int i = 0; i < n; i++)
                    w.writeDouble(((Point) g.points.elementAt(i)).valueAt(t));
            }
            send(11, channel, 7, b);
        }
    }
}
