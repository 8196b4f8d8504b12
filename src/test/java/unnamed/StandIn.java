package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import mivirio.recorder.uip.MivirioUIClient;

/** Starts the data-server stand-in on a data file written by a test, and connects clients to it. */
public class StandIn
{
    public final Process process;
    public final int port;
    private final java.util.Vector clients = new java.util.Vector();

    public StandIn(String name, String data) throws Exception
    {
        File dir = new File("target/test-run/" + name);
        dir.mkdirs();
        File file = new File(dir, "instrument.dat");
        FileWriter w = new FileWriter(file);
        w.write(data);
        w.close();
        port = freePort();
        process = start(dir, file.getPath(), port);
        if (MivirioUIClient.onlineMonitor == null)
            MivirioUIClient.onlineMonitor = new OnlineMonitor();
    }

    /**
     * Binding port 0 lets the system choose a free port. It is released again so the server
     * process can bind it.
     */
    public static int freePort() throws Exception
    {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Starts the stand-in server on the data file, logging to server.log in dir. */
    public static Process start(File dir, String data, int port) throws Exception
    {
        // Runs the server's source file with the running JVM's own launcher. Output and errors go
        // to server.log, so a full pipe can never block the server.
        return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/instrument/InstrumentServer.java", data, String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
    }

    /** The page manager the screens need, made once on the event thread. */
    public static void pageManager() throws Exception
    {
        // Built only once, on the event thread. run cannot throw checked exceptions, so a failure
        // is wrapped and comes back out of invokeAndWait.
        if (MivirioUIClient.pageManager == null)
            java.awt.EventQueue.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        new PageManager(new MainFrame(), new java.awt.Rectangle(0, 0, 640, 480));
                    }
                    catch (Exception e)
                    {
                        throw new IllegalStateException(e);
                    }
                }
            });
    }

    /** A client connected as the program connects (context, receiver thread). */
    public PanelContext connect() throws Exception
    {
        // The server process may still be starting. Connecting is retried every 200 ms for up to
        // 30 s, and after that the last IOException is thrown.
        long end = System.currentTimeMillis() + 30000;
        while (true)
        {
            try
            {
                PanelContext c = new PanelContext("127.0.0.1", port);
                CommsReceiver r = new CommsReceiver(c.getConnection().getInputStream());
                r.setHandler(c);
                r.start();
                // Kept in pairs of context then receiver. stop reads them two at a time and
                // depends on this order.
                clients.addElement(c);
                clients.addElement(r);
                return c;
            }
            catch (java.io.IOException e)
            {
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(200);
            }
        }
    }

    /**
     * Closes the clients first (as a closing program does), so their receivers end without the
     * lost-server restart, then stops the server.
     */
    public void stop() throws Exception
    {
        // The previous closing flag is kept so it can be restored once the receivers have ended.
        boolean closing = MivirioUIClient.closing;
        MivirioUIClient.closing = true;
        for (int i = 0; i < clients.size(); i += 2)
        {
            ((PanelContext) clients.elementAt(i)).getConnection().getInputStream().close();
            ((CommsReceiver) clients.elementAt(i + 1)).thread.join(2000);
        }
        MivirioUIClient.closing = closing;
        // The server is stopped only after the clients, so no receiver sees the server go away
        // first.
        process.destroy();
    }

    /** The text a message box shows. */
    public static String text(Popup box)
    {
        TextPanel t = (TextPanel) box.getContentArea().getComponent(0);
        return t.lines(t.getFontMetrics(new java.awt.Font("Dialog", 0, 12)), Integer.MAX_VALUE).toString();
    }

    /** The message box on screen whose text holds the part, or null. */
    public static MessageDialog box(String part)
    {
        java.awt.Window[] w = java.awt.Window.getWindows();
        for (int i = 0; i < w.length; i++)
        {
            // Hidden windows are skipped. ownerOf may give null here, which the instanceof check
            // below rejects.
            Popup p = w[i].isVisible() ? Popup.ownerOf(w[i]) : null;
            if (p instanceof MessageDialog && text(p).indexOf(part) >= 0)
                return (MessageDialog) p;
        }
        return null;
    }

    /** The number of colours on screen in the box's window (a blank box has one). */
    public static int colours(Popup box) throws java.awt.AWTException
    {
        // A real screen capture, so it needs a display and the window must not be covered by
        // another one.
        java.awt.image.BufferedImage shot = new java.awt.Robot().createScreenCapture(box.window.getBounds());
        java.util.HashSet colours = new java.util.HashSet();
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                colours.add(new Integer(shot.getRGB(x, y)));
        return colours.size();
    }

    public interface Check
    {
        boolean ok() throws Exception;
    }

    /**
     * Polls every 50 ms for up to 30 s. A timeout throws AssertionError so JUnit reports it as a
     * failure, and exceptions from the check propagate.
     */
    public static void waitFor(String what, Check check) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (!check.ok())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
