package unnamed;

import mivirio.recorder.util.DataByteArrayInputStream;

import java.io.IOException;

/**
 * Takes each frame CommsReceiver reads: the stream holds the 13-byte header followed by the body.
 */
public interface MessageHandler
{
    /**
     * The stream starts at the header, so the 13 header bytes are read before the body.
     */
    void handleMessage(DataByteArrayInputStream message) throws IOException;
}
