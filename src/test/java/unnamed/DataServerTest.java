/*
 * Starts one StandIn server from the DATA text for the whole class. Each test opens its own
 * PanelContext, opens named handles on it and checks that the listeners and getters get figures
 * that follow from DATA. Status and batch values come back through callbacks. The first callbacks
 * arrive while subscribe is running, and later ones arrive on a period. The last test uses
 * DataRequestManager alone, with no server.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Vector;

import mivirio.recorder.uip.MivirioUIClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The data side of the start issue: every figure comes from the stand-in's data file. */
public class DataServerTest
{
    /**
     * The asserts read point A's numbers as max 100, value 40 and alarm level 30, and B's as value
     * 5 and level 9; "homegroup 2" arrives as home group 1, and Flow is served as point 3.
     */
    static final String DATA = "firmware 170\naccess 3\nstatus Recording\nstatuscolour 00A000\nhomegroup 2\n"
            + "historyinterval 10\nhistoryrecords 30\n"
            + "group Boiler\npoint A degC 0 100 40 0 60 30\npoint B bar 0 10 5 0 60 9\ngroupbatch 1 0 1\nbatchfield Batch none\n"
            + "group Water\npoint Flow l/min 0 500 250 0 60 450\n";
    static StandIn server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new StandIn("data", DATA);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    @Test
    public void configurationArrivesBeforeTheFirstPageIsShown() throws Exception
    {
        PanelContext c = server.connect();
        assertEquals(170, c.firmwareVersion);
        assertEquals(3, c.accessLevel);
        final Vector seen = new Vector();
        AreaConfigHandle config = (AreaConfigHandle) c.open("AreaConfig", 1000, "");
        config.subscribe(new AreaStatusListener()
        {
            public void setGroupNames(String[] names)
            {
                seen.addElement(names[0] + "," + names[1]);
            }

            public void setHomeGroup(int group)
            {
                seen.addElement("home " + group);
            }
        }, this);
        // Delivered on this thread before subscribe returns, names before the home group.
        assertEquals("Boiler,Water", seen.elementAt(0));
        assertEquals("home 1", seen.elementAt(1));
    }

    @Test
    public void statusComesFromTheServerAndDisconnectGoesOffline() throws Exception
    {
        PanelContext c = server.connect();
        final String[] text = new String[1];
        final Color[] colour = new Color[1];
        final String[][] counts = new String[1][];
        final int[] calls = new int[2]; // status texts, lock 1 holders
        ((AreaStatusHandle) c.open("AreaStatus", 1000, "")).subscribe(new AreaStatusListener()
        {
            public void setStatusText(String t)
            {
                text[0] = t;
                calls[0]++;
            }

            public void setHolder1(String holder)
            {
                calls[1]++;
            }

            public void setStatusColor(Color col)
            {
                colour[0] = col;
            }

            public void setPointCounts(String[] n)
            {
                counts[0] = n;
            }
        }, this);
        assertEquals("Recording", text[0]);
        assertEquals(new Color(0x00A000), colour[0]);
        // The point counts per group follow DATA: two points in Boiler and one in Water.
        assertArrayEquals(new String[] {"2", "1"}, counts[0]);
        // The status comes again every period; a holder it does not change is not told again.
        StandIn.waitFor("the status sent again", new StandIn.Check()
        {
            public boolean ok()
            {
                return calls[0] >= 3;
            }
        });
        assertEquals(1, calls[1]);
        final boolean[] online = {true};
        MivirioUIClient.onlineMonitor.addListener(new OnlineStateListener()
        {
            public void setOnline(boolean state)
            {
                online[0] = state;
            }
        });
        // Reaches the listener through the shared MivirioUIClient.onlineMonitor; it is set back to
        // online so later tests do not start offline.
        c.handleDisconnect();
        assertFalse(online[0]);
        MivirioUIClient.onlineMonitor.setOnline(true);
    }

    @Test
    public void groupAndPointValuesAreComputedFromTheDataFile() throws Exception
    {
        PanelContext c = server.connect();
        final GroupDataHandle g = (GroupDataHandle) c.open("Group_", 1000, "1");
        assertEquals(2, g.getPointCount());
        assertEquals("A", g.getName(0));
        assertEquals("degC", g.getUnits(0));
        assertEquals(40.0, g.getValue(0), 1e-9);
        assertEquals(100.0, g.getMax(0), 1e-9);
        // B is not in alarm because its value of 5 is below its level of 9.
        assertTrue("40 is above the alarm level 30", g.inAlarm(0));
        assertFalse(g.inAlarm(1));
        GroupDataHandle p = (GroupDataHandle) c.open("Point_", 1000, "3");
        assertEquals("Flow", p.getName(0));
        assertEquals(250.0, p.getValue(0), 1e-9);
        final int[] refreshed = {0};
        g.subscribe(new Refreshable()
        {
            public void refresh()
            {
                refreshed[0]++;
            }
        });
        // Values are sent again on a period, so the subscriber must be refreshed at least twice.
        StandIn.waitFor("new values every second", new StandIn.Check()
        {
            public boolean ok()
            {
                return refreshed[0] >= 2;
            }
        });
    }

    @Test
    public void batchStartedByOneClientReachesTheOthers() throws Exception
    {
        // Two connections to one server; a batch started through c1 must reach the listener
        // subscribed on c2.
        PanelContext c1 = server.connect();
        PanelContext c2 = server.connect();
        GroupBatchHandle b1 = (GroupBatchHandle) c1.open("GroupBatch_", 1000, "1");
        GroupBatchHandle b2 = (GroupBatchHandle) c2.open("GroupBatch_", 1000, "1");
        final BatchStatus[] last = new BatchStatus[1];
        b2.subscribe(new BatchStatusListener()
        {
            public void showBatchStatus(BatchStatus s)
            {
                last[0] = s;
            }
        }, this);
        // subscribe delivers the current status at once, so last[0] is already set and not yet
        // running.
        assertFalse(last[0].running);
        b1.start(new String[] {"B-42"});
        StandIn.waitFor("the started batch", new StandIn.Check()
        {
            public boolean ok()
            {
                return last[0].running;
            }
        });
        assertEquals("Batch", last[0].labels[0]);
        assertEquals("B-42", last[0].values[0]);
        // The batch is stopped so it is not left running on the shared server.
        b1.stop();
    }

    @Test
    public void historyIsServedAndItsErrorsAreTold() throws Exception
    {
        // HistoryLog goes through MivirioUIClient.dataSource, so the field is set before openAt.
        MivirioUIClient.dataSource = server.connect();
        HistoryLog log = new HistoryLog();
        log.openAt("/history", 1, 0);
        assertEquals(2, log.getPointCount());
        assertEquals(30, log.getRecordCount());
        // "historyinterval 10" gives 10000 ms between records; "historyrecords 30" gives indexes 0
        // to 29, and the last one holds point A's value of 40.
        assertEquals(10000L, log.interval);
        assertEquals(10000L, log.getTime(1) - log.getTime(0));
        assertTrue(log.getTime(29) <= System.currentTimeMillis());
        assertEquals(40.0, log.getValue(29, 0), 1e-9);
        try
        {
            log.openAt("/elsewhere", 1, 0);
            fail("no such history folder");
        }
        catch (HistoryAccessException expected)
        {
        }
        try
        {
            // Time 1000 ms after the epoch holds no records, so HistoryDataException is thrown.
            log.openAt("/history", 1, 1000L);
            fail("nothing logged in 1970");
        }
        catch (HistoryDataException expected)
        {
        }
    }

    /** A move in the history reaches its page however many providers hold the time. */
    @Test
    public void aTimeHeldByTwelveProvidersIsLoaded()
    {
        DataRequestManager m = new DataRequestManager(null);
        final long[] loaded = {0};
        // Each of the twelve providers claims to have data at every time, and the listener is
        // subscribed with 12.
        for (int i = 1; i <= 12; i++)
        {
            final int id = i;
            m.addSubscriber(new DataProvider()
            {
                public int getId() { return id; }
                public Object getCachedData() { return null; }
                public boolean hasDataAt(long t) { return true; }
                public void refresh() { }
            });
        }
        m.subscribe(new DataListener()
        {
            public void setData(Object data) { }
            public void loadAt(long t) { loaded[0] = t; }
            public void loadLatest() { loaded[0] = -1; }
        }, 12);
        m.enable();
        m.setTimestamp(5000L);
        // After enable, setTimestamp and flush, the listener must have been told to load at 5000.
        m.flush();
        assertEquals(5000L, loaded[0]);
    }
}
