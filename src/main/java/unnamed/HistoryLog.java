package unnamed;

import mivirio.recorder.uip.MivirioUIClient;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The logged history of one group, read from the instrument's history folder through the data
 * server. Records are held oldest first, ending at the time asked for.
 */
public class HistoryLog extends PanelContext.Points
{
    /**
     * Wait at most 10 s for the data server's answer.
     */
    private static final long READ_TIMEOUT_MS = 10000;

    private String dir;
    private int group;
    /** Milliseconds between records. */
    long interval;
    private long[] times = new long[0];
    private double[][] values = new double[0][];
    private int error;
    private String errorText;

    /** Chooses the history folder and the group (1-based) whose latest history is read next. */
    public synchronized void open(String dir, int group)
    {
        this.dir = dir;
        this.group = group;
    }

    /**
     * Reads the history of the group (1-based) in dir up to timeMs (0 = the latest record).
     */
    public void openAt(String dir, int group, long timeMs) throws HistoryAccessException, HistoryReadException, HistoryDataException
    {
        PanelContext ctx = MivirioUIClient.dataSource;
        // Thrown before anything is sent.
        if (ctx == null)
            throw new HistoryAccessException("No data server for the history of group " + group);
        synchronized (this)
        {
            open(dir, group);
            // Registered only once. Later reads reuse the same item number.
            if (context == null)
                ctx.register(this);
            // Reset before sending, so an earlier answer is not taken for this one.
            hasData = false;
            error = 0;
        }
        ByteArrayOutputStream b = PanelContext.body(dir, group, timeMs);
        // The monitor is ended in finally, also when the wait fails.
        CommandMonitor.begin();
        try
        {
            context.send(PanelContext.HISTORY, number, 0, b);
            awaitData(READ_TIMEOUT_MS);
        }
        finally
        {
            CommandMonitor.end();
        }
        synchronized (this)
        {
            // No answer arrived within the timeout.
            if (!hasData)
                throw new HistoryReadException("No history answer from the data server for group " + group);
            // Error 1 means the history cannot be reached. Any other non-zero code means no data
            // at that time.
            if (error == 1)
                throw new HistoryAccessException(errorText);
            if (error != 0)
                throw new HistoryDataException(errorText);
        }
    }

    void read(int kind, DataInputStream in) throws IOException
    {
        // Kind 8 carries only an error code and its text, with no records.
        if (kind == 8)
        {
            error = in.readInt();
            errorText = in.readUTF();
            return;
        }
        // Each record is a time followed by one double per point, e.g. 3 points: time, v0, v1, v2.
        int n = readPoints(in);
        interval = in.readLong();
        int records = in.readInt();
        times = new long[records];
        values = new double[records][n];
        for (int r = 0; r < records; r++)
        {
            times[r] = in.readLong();
            for (int i = 0; i < n; i++)
                values[r][i] = in.readDouble();
        }
    }

    public synchronized int getRecordCount()
    {
        return times.length;
    }

    public synchronized long getTime(int r)
    {
        return times[r];
    }

    public synchronized double getValue(int r, int p)
    {
        return values[r][p];
    }
}
