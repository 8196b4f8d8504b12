package unnamed;

import static org.junit.Assert.*;



import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Feature locks between two clients of one stand-in server (bridge issue, job 2). Needs a display. */
public class FeatureLockTest
{
    static StandIn server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new StandIn("locks", "group G\npoint P u 0 1 0 0 60 2\n");
        // The lock monitor shows lock activity in the status bar of the page manager.
        StandIn.pageManager();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    @Test
    public void theSecondClientIsToldWhoHoldsTheLockAndGetsItOnRelease() throws Exception
    {
        PanelContext c1 = server.connect();
        PanelContext c2 = server.connect();
        FeatureLockMonitor first = c1.getConfigLock();
        final FeatureLockMonitor second = c2.getConfigLock();
        assertTrue(first.requestLockChecked(1));
        assertFalse("mode 1 gives up at once", second.requestLock(1));
        assertEquals(c1.getConnection().getLocalAddress(), second.holder1);

        final boolean[] granted = new boolean[1];
        Thread waiter = new Thread()
        {
            public void run()
            {
                granted[0] = second.requestLock(2); // mode 2 retries until the lock is free
            }
        };
        waiter.start();
        Thread.sleep(500);
        assertTrue(waiter.isAlive());
        first.releaseAll();
        waiter.join(15000);
        assertTrue(granted[0]);
        holderSeen(first, 1, c2.getConnection().getLocalAddress());
        second.releaseAll();
    }

    @Test
    public void releasingTheFaceplateLockTellsTheOtherClientsScreensChanged() throws Exception
    {
        PanelContext c1 = server.connect();
        PanelContext c2 = server.connect();
        final int[] feature = {0};
        c2.getFaceplateLock().addListener(new FeatureListener()
        {
            public void featureHasChanged(int f)
            {
                feature[0] = f;
            }
        });
        assertTrue(c1.getFaceplateLock().requestLockType2(0));
        holderSeen(c2.getFaceplateLock(), 2, c1.getConnection().getLocalAddress());
        c1.getFaceplateLock().releaseType2();
        StandIn.waitFor("feature 2 changed", new StandIn.Check()
        {
            public boolean ok()
            {
                return feature[0] == 2;
            }
        });
        holderSeen(c2.getFaceplateLock(), 2, "");
    }

    static void holderSeen(final FeatureLockMonitor m, final int type, final String holder) throws Exception
    {
        StandIn.waitFor("lock " + type + " held by '" + holder + "'", new StandIn.Check()
        {
            public boolean ok()
            {
                return (type == 1 ? m.holder1 : m.holder2).equals(holder);
            }
        });
    }
}
