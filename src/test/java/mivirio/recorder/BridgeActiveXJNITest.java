/*
 * Drives the BridgeActiveXJNI singleton through one host session and checks the bits of its
 * m_Status word after each step. The mode is set and initialise called first, and login and
 * group-view requests made while the starting-up bit is set are kept in fields rather than acted
 * on. Busy, edited and offline bits are then raised and cleared through a BridgeIndicator, the
 * feature lock and a dropped server connection. Last, setStartupComplete is called and the event
 * queue drained. Config and the online monitor are global, so the finally block puts them back for
 * later tests.
 */
package mivirio.recorder;

import static org.junit.Assert.*;

import java.awt.EventQueue;

import mivirio.recorder.uip.MivirioUIClient;

import org.junit.Test;

import unnamed.BridgeIndicator;
import unnamed.Config;
import unnamed.PanelContext;
import unnamed.StandIn;

/**
 * Bridge start against the host-window stand-in (bridge issue, job 1): the host's mode, held
 * requests until startup completes, and the busy / edited / offline status the host is told.
 * Needs -Djava.library.path with libBridgeActiveXJNI.so.
 */
public class BridgeActiveXJNITest
{
    /**
     * Tests one flag bit of the status word by masking; with m_Status 6 and a bit of 4, 6 & 4 is
     * 4, non-zero, so the answer is true.
     */
    static boolean status(BridgeActiveXJNI b, int bit)
    {
        return (b.m_Status & bit) != 0;
    }

    @Test
    public void hostIsToldStartupBusyEditedAndOffline() throws Exception
    {
        StandIn server = new StandIn("bridge", "group G\npoint P u 0 1 0 0 60 2\n");
        // Config.isDualTrend is a static seen by every other test, so its value is saved here and
        // restored in finally.
        boolean dual = Config.isDualTrend;
        Config.isDualTrend = true;
        try
        {
            BridgeActiveXJNI b = BridgeActiveXJNI.getInstance();
            // The host's mode name must map to run mode 2 in Config, which the finally block sets
            // back to 0.
            b.setMode("Overview");
            assertEquals("the UI opens in the host's mode", 2, Config.runMode);
            b.initialise();
            assertTrue(status(b, BridgeActiveXJNI.BRIDGE_STATUS_STARTING_UP));

            // While the starting-up bit is set, these two requests must end up held in
            // m_latestLoginEvent and m_latestUpdateGroupReviewEvent instead of being carried out.
            b.login("operator", "secret");
            b.updateGroupView(2, 1);
            assertNotNull("login held until startup", b.m_latestLoginEvent);
            assertNotNull("view held until startup", b.m_latestUpdateGroupReviewEvent);

            // A new BridgeIndicator reaches the same bridge instance: state 2 sets the busy bit
            // and state 0 clears it.
            new BridgeIndicator().setState(2);
            assertTrue(status(b, BridgeActiveXJNI.BRIDGE_STATUS_BUSY));
            new BridgeIndicator().setState(0);
            assertFalse(status(b, BridgeActiveXJNI.BRIDGE_STATUS_BUSY));

            b.setFeatureLockStatus(true, 2);
            assertTrue(status(b, BridgeActiveXJNI.BRIDGE_STATUS_EDITED));
            b.setFeatureLockStatus(false, 2);
            assertFalse(status(b, BridgeActiveXJNI.BRIDGE_STATUS_EDITED));

            // Connecting and then handling a disconnect makes the server look gone, which must
            // raise the offline bit.
            PanelContext c = server.connect();
            c.handleDisconnect();
            assertTrue("server gone: host told offline", status(b, BridgeActiveXJNI.BRIDGE_STATUS_OFFLINE));

            // Startup completion finishes on the AWT event thread, so an empty invokeAndWait
            // returns only after every event queued before it has run, and the status can then be
            // checked.
            b.setStartupComplete();
            EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
            assertFalse(status(b, BridgeActiveXJNI.BRIDGE_STATUS_STARTING_UP));
            assertNotNull("offline: held login kept, not sent", b.m_latestLoginEvent);
        }
        finally
        {
            Config.isDualTrend = dual;
            Config.runMode = 0;
            server.stop();
            // Puts the shared online monitor back to online, since the dropped connection above
            // may have changed it for later tests.
            MivirioUIClient.onlineMonitor.setOnline(true);
        }
    }
}
