package unnamed;

import static org.junit.Assert.*;

import mivirio.recorder.uip.MivirioUIClient;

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
        // The first client takes the config lock.
        assertTrue(first.requestLockChecked(1));
        assertFalse("mode 1 gives up at once", second.requestLock(1));
        // The refused client learns the holder as the first client's local address.
        assertEquals(c1.getConnection().getLocalAddress(), second.holder1);

        // An array so the anonymous thread can hand its result back.
        final boolean[] granted = new boolean[1];
        Thread waiter = new Thread()
        {
            public void run()
            {
                granted[0] = second.requestLock(2); // mode 2 retries until the lock is free
            }
        };
        waiter.start();
        // Half a second in, the waiter must still be blocked: mode 2 keeps retrying while the lock
        // is held.
        Thread.sleep(500);
        assertTrue(waiter.isAlive());
        first.releaseAll();
        // A bounded join, so a lock never granted fails the assertion instead of hanging the test.
        waiter.join(15000);
        assertTrue(granted[0]);
        // holderSeen polls, because a client sees holder changes only some time after they happen.
        holderSeen(first, 1, c2.getConnection().getLocalAddress());
        second.releaseAll();

        // After a release nothing waits: the transfer aid (type 4) handed to a client is given back.
        assertTrue(first.requestLockType4(1));
        // A released type 4 lock shows an empty holder.
        first.releaseType4();
        holderSeen(second, 4, "");
        assertTrue(second.requestLockType4(1));
        second.areaStatus.transferLock(c1.getConnection().getLocalAddress(), 4);
        holderSeen(second, 4, "");
    }

    /** Issue 8 job 3: the config lock held by another client refuses the public-key export (#5). */
    @Test
    public void thePublicKeyExportWaitsForTheConfigLock() throws Exception
    {
        final PanelContext mine = server.connect();
        final PanelContext other = server.connect();
        final String me = mine.getConnection().getLocalAddress();
        String holder = other.getConnection().getLocalAddress();
        // Shared statics are saved here and restored in finally, since other tests use the same
        // data source and offline flag.
        PanelContext source = MivirioUIClient.dataSource;
        boolean offline = Config.offline;
        SecurityFixture f = new SecurityFixture();
        Config.offline = false; // online: the export asks the data server for the lock
        MivirioUIClient.dataSource = mine;
        // The copy's source is the instrument's own key file, absent here: its error box tells
        // that the copy ran; it is answered once the other client sees the lock held by this one.
        final java.util.Vector copies = new java.util.Vector();
        // Polls every 50 ms for the copy's error box until interrupted in finally. A copy is
        // counted only once the other client sees this one as holder. If that wait fails, the box
        // is still closed and the thread ends.
        Thread answer = new Thread()
        {
            public void run()
            {
                try
                {
                    while (true)
                    {
                        final MessageDialog b = StandIn.box("sshkeys");
                        if (b != null)
                        {
                            try
                            {
                                holderSeen(other.getConfigLock(), 1, me);
                                copies.addElement(me);
                            }
                            finally
                            {
                                // on the event thread, which runs it only once the box waits for its answer
                                java.awt.EventQueue.invokeAndWait(new Runnable()
                                {
                                    public void run()
                                    {
                                        b.close();
                                    }
                                });
                            }
                        }
                        Thread.sleep(50);
                    }
                }
                catch (Exception e)
                {
                }
            }
        };
        answer.start();
        try
        {
            f.dbm.m_publicKeyFile = new java.io.File("target/test-run/locks/copy.pub");
            final ExportPublicKeyScreen export = new ExportPublicKeyScreen(f.dbm);
            export.addViews(new ViewContext(null), new java.awt.Panel());
            // The export key is pressed on the event thread, as in the program.
            Runnable press = new Runnable()
            {
                public void run()
                {
                    try
                    {
                        export.setValue(1, Boolean.TRUE);
                    }
                    catch (SecurityMessageException e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            };
            // The other client takes the config lock and this one waits to see it, so the export
            // meets a held lock.
            assertTrue(other.getConfigLock().requestLockChecked(0));
            holderSeen(mine.getConfigLock(), 1, holder);
            // First press: the lock is held elsewhere, so the box naming the holder shows and no
            // copy runs.
            java.awt.EventQueue.invokeAndWait(press);
            MessageDialog box = mine.getConfigLock().dialog;
            assertTrue("the lock box names the holder", box.isVisible() && StandIn.text(box).indexOf(holder) >= 0);
            assertEquals("no copy", 0, copies.size());
            box.close();
            other.getConfigLock().releaseAll();
            holderSeen(mine.getConfigLock(), 1, "");
            // Second press, after the release has been seen: the lock is taken, the copy runs, and
            // the lock is given back.
            java.awt.EventQueue.invokeAndWait(press);
            assertEquals("copied under the lock", 1, copies.size());
            holderSeen(other.getConfigLock(), 1, "");
        }
        finally
        {
            answer.interrupt();
            MivirioUIClient.dataSource = source;
            Config.offline = offline;
        }
    }

    /**
     * Waits until the monitor's holder for the type equals holder. Type 1 or 2 picks its own
     * field, any other type the type 4 field. An empty holder means no one holds it.
     */
    static void holderSeen(final FeatureLockMonitor m, final int type, final String holder) throws Exception
    {
        StandIn.waitFor("lock " + type + " held by '" + holder + "'", new StandIn.Check()
        {
            public boolean ok()
            {
                return (type == 1 ? m.holder1 : type == 2 ? m.holder2 : m.holder4).equals(holder);
            }
        });
    }
}
