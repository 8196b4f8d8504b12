package mivirio.recorder.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A data input stream over a growable byte buffer that is filled from another stream in exact
 * amounts. Streams are pooled: getStream hands out an empty one, freeStream takes it back.
 */
public final class DataByteArrayInputStream extends DataInputStream
{
    private static final Vector pool = new Vector();

    private final Buffer buffer;

    private DataByteArrayInputStream(Buffer b)
    {
        super(b);
        buffer = b;
    }

    public static DataByteArrayInputStream getStream()
    {
        synchronized (pool)
        {
            if (!pool.isEmpty())
            {
                DataByteArrayInputStream s = (DataByteArrayInputStream) pool.lastElement();
                pool.removeElementAt(pool.size() - 1);
                // A pooled stream still holds its last user's bytes, position and mark until
                // cleared here.
                s.buffer.clear();
                return s;
            }
        }
        return new DataByteArrayInputStream(new Buffer());
    }

    public static void freeStream(DataByteArrayInputStream s)
    {
        synchronized (pool)
        {
            // The caller must not use s after freeing it, since the next getStream may hand it
            // out.
            pool.addElement(s);
        }
    }

    /**
     * Reads exactly count bytes from in onto the end of the buffer.
     * @throws EOFException when in ends first
     */
    public void append(InputStream in, int count) throws IOException
    {
        buffer.fill(in, count);
    }

    /** Moves the read position back to the first byte held. */
    public void reset()
    {
        buffer.rewind();
    }

    private static final class Buffer extends ByteArrayInputStream
    {
        Buffer()
        {
            super(new byte[256], 0, 0);
        }

        void clear()
        {
            pos = 0;
            count = 0;
            mark = 0;
        }

        void rewind()
        {
            // Only the position moves back; the held bytes and count stay, so they can be read
            // again.
            pos = 0;
        }

        void fill(InputStream in, int n) throws IOException
        {
            if (count + n > buf.length)
            {
                // Grows to at least double so repeated appends copy rarely. For example, with 200
                // held in 256, appending 100 gives max(512, 300) = 512.
                byte[] bigger = new byte[Math.max(buf.length * 2, count + n)];
                System.arraycopy(buf, 0, bigger, 0, count);
                buf = bigger;
            }
            int done = 0;
            while (done < n)
            {
                int r = in.read(buf, count + done, n - done);
                if (r < 0)
                    throw new EOFException();
                done += r;
            }
            // count moves only after all n bytes arrive. On EOF the part read lies beyond count
            // and cannot be read.
            count += n;
        }
    }
}
