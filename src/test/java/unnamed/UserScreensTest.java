/*
 * Tests user screens on a display: a class-wide temporary config directory receives the example
 * screen and its logo as screen 1, then tests load and paint screens, check navigation and
 * operator buttons, read live values from the StandIn data server, and import zipped screens.
 * Tests share that directory and static globals such as the page manager and data source, and
 * restore each global they change. One test fills slot 2 and another uses slots 3 and 4, so screen
 * files of different tests do not collide.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mivirio.recorder.custom.*;
import mivirio.recorder.uip.MivirioUIClient;

import org.junit.BeforeClass;
import org.junit.Test;

/** User screens (issue 7): load and show, buttons, live values, import. Needs a display. */
public class UserScreensTest
{
    static File dir;

    @BeforeClass
    public static void setUp() throws Exception
    {
        // A nanoTime suffix gives each run its own directory; working.configdir is set before any
        // ScreenPaths call below so all screen paths fall inside it.
        dir = new File(System.getProperty("java.io.tmpdir"), "userscreens" + System.nanoTime());
        new File(dir, "screens").mkdirs();
        System.setProperty("working.configdir", dir.getPath());
        // An existing file access is kept; only a missing one is filled in.
        if (MivirioUIClient.fileAccess == null)
            MivirioUIClient.fileAccess = new LocalFileAccess();
        StandIn.pageManager();
        copy("/screens/example.usd", ScreenPaths.getScreenFile(1));
        new File(ScreenPaths.getLocalImageDir(1)).mkdirs();
        copy("/screens/logo.gif", ScreenPaths.getLocalImageDir(1) + "logo.gif");
    }

    static void copy(String resource, String path) throws Exception
    {
        InputStream in = UserScreensTest.class.getResourceAsStream(resource);
        FileUtil.copy(in, new FileOutputStream(path));
        in.close();
    }

    /**
     * Loads screen n, failing the test if it cannot be loaded, and lays it out at 640 by 480 so
     * positions given in percent are computed for that size.
     */
    static CSMainPanel show(int n)
    {
        CSMainPanel p = UserScreens.load(n);
        assertNotNull(p);
        p.setSize(640, 480);
        p.doLayout();
        return p;
    }

    /**
     * Matches the exact class, so subclasses are skipped; returns null when no component has class
     * c.
     */
    static CScomponent first(CSMainPanel p, Class c)
    {
        for (int i = 0; i < p.m_Components.size(); i++)
            if (p.m_Components.elementAt(i).getClass() == c)
                return (CScomponent) p.m_Components.elementAt(i);
        return null;
    }

    @Test
    public void job1TheExampleScreenIsPlacedByItsStylesAndPainted()
    {
        CSMainPanel p = show(1);
        assertEquals("Example", UserScreens.getLabel(1));
        CScomponent heading = first(p, CStext.class);
        assertEquals("pixel bound style", 20, heading.m_XCalc);
        CScomponent rect = first(p, CSrect.class);
        assertEquals("5% of 640", 32, rect.m_XCalc);
        assertEquals("15% of 480", 72, rect.m_YCalc);
        CSpolygon poly = (CSpolygon) first(p, CSpolygon.class);
        assertEquals(3, poly.m_Polygon.npoints);
        assertEquals("translated to 55% of 640", 352, poly.m_Polygon.xpoints[0]);
        assertFalse(first(p, CSpolyline.class).m_HasError);
        assertNotNull("image from the screen's directory", ((CSimage) first(p, CSimage.class)).m_Image);
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        p.paint(img.getGraphics());
        // Pixel (40, 80) lies inside the rectangle placed at (32, 72); the alpha byte is masked
        // off before comparing RGB.
        assertEquals("rect fill", 0xC0D0FF, img.getRGB(40, 80) & 0xffffff);
        assertEquals("screen background", 15790320, img.getRGB(2, 470) & 0xffffff);
        p.unload();
    }

    @Test
    public void job1AnImageInTheScreensOwnDirectoryIsFound() throws Exception
    {
        // The panel is built by hand with the metaclass's single main definition; the image's
        // stored path names a folder elsewhere, and the test expects it to be found by its file
        // name logo.gif in the image directory filled in setUp.
        CSMainPanel p = new CSMainPanel(1);
        p.setMain((CSmain) CSmain.m_PropertyMetaClass.getOneOfThese());
        CSimage image = new CSimage();
        image.m_ItsMainPanel = p;
        image.file = "c:\\pictures\\logo.gif";
        boolean tool = Config.isConfigTool;
        Config.isConfigTool = true; // images read from the screen's own directory
        try
        {
            image.reSize(new java.awt.Dimension(640, 480), p.getMain());
        }
        finally
        {
            Config.isConfigTool = tool;
        }
        assertNotNull(image.m_Image);
        assertFalse(image.m_HasError);
    }

    @Test
    public void job2NavigationTargetsAndRefusedPopup() throws Exception
    {
        CSnavigationaction nav = new CSnavigationaction();
        // Screen number 6 names user screen 2, which has no file yet, so ending the definition is
        // expected to reset the target to 0 and flag an error.
        nav.screen_number = 6; // user screen 2, still empty
        nav.m_ItsMainPanel = new CSMainPanel(1);
        nav.endComponentDefinition();
        assertEquals(0, nav.screen_number);
        assertTrue(nav.m_HasError);
        assertEquals("screen2", ScreenNames.nameOf(6));
        assertEquals(7, UserScreens.pageIndexOf(2));
        assertEquals(34, UserScreens.pageIndexOf(25));
        // Once the example is copied into slot 2 and the list reloaded, page 6 becomes a valid
        // target, its name finds screen 2, and its label is the page number followed by the
        // screen's label.
        copy("/screens/example.usd", ScreenPaths.getScreenFile(2));
        UserScreens.reload();
        assertTrue(Registry.screens.isValidScreen(6));
        assertEquals(2, UserScreens.findScreen(ScreenNames.nameOf(6)));
        assertEquals("6) Example", new CSnavigationaction() {{ screen_number = 6; }}.getscreen());

        assertFalse(Registry.operatorButtons.isOperatorButtonValid("nothing", 1));
        assertTrue(Registry.operatorButtons.isOperatorButtonValid("batch", 1));
        // The data source is saved for the finally block; PopupContext.create is expected to
        // refuse the popup here with SecurityMessageException.
        PanelContext ds = MivirioUIClient.dataSource;
        try
        {
            PopupContext.create("batch", 1);
            fail("no data source: refused");
        }
        catch (SecurityMessageException expected)
        {
        }
        CSoperatorbutton op = new CSoperatorbutton();
        op.context_lookup = "note";
        op.context_index = 2;
        StandIn server = new StandIn("operator", "access 3\ngroup G\npoint P u 0 1 0 0 60 2\n");
        boolean notes = Config.notesEnabled;
        try
        {
            MivirioUIClient.dataSource = server.connect();
            Config.notesEnabled = true; // as the area configuration sets it
            op.actionPerformed(null);
            // Scans visible windows for one owned by a NoteDialog; the button's context_index 2
            // must become the dialog's group text.
            NoteDialog note = null;
            java.awt.Window[] w = java.awt.Window.getWindows();
            for (int i = 0; i < w.length && note == null; i++)
                if (w[i].isVisible() && Popup.ownerOf(w[i]) instanceof NoteDialog)
                    note = (NoteDialog) Popup.ownerOf(w[i]);
            assertNotNull("the press opens the note popup", note);
            assertEquals("for the button's group", "2", note.group);
            note.close();
        }
        finally
        {
            MivirioUIClient.dataSource = ds;
            Config.notesEnabled = notes;
            server.stop();
        }
    }

    @Test
    public void job3ANumericChannelShowsTheStandInsValue() throws Exception
    {
        StandIn server = new StandIn("custom", "group G\npoint P u 0 1 0 0 60 2\n");
        try
        {
            // One group holding one point, so channel 1 refers to that point and channel 0 to
            // none.
            CSChannelEntryInfo.setPointCounts(new String[] { "1" });
            // The connected context goes into CScomponent.m_TheCCM for the channels; it and the
            // point counts are reset in finally.
            CScomponent.m_TheCCM = server.connect();
            CSMainPanel p = new CSMainPanel(1);
            CSpointnumericchannel live = channel(p, 1), none = channel(p, 0);
            assertFalse(live.m_HasError);
            final BufferedImage a = image(live), b = image(none);
            boolean differ = false;
            // Compares the two 100 by 60 images pixel by pixel and stops at the first difference.
            for (int x = 0; x < 100 && !differ; x++)
                for (int y = 0; y < 60 && !differ; y++)
                    differ = a.getRGB(x, y) != b.getRGB(x, y);
            assertTrue("the live panel shows the point, the other dashes", differ);
        }
        finally
        {
            CScomponent.m_TheCCM = null;
            CSChannelEntryInfo.setPointCounts(new String[0]);
            server.stop();
        }
    }

    /**
     * Runs the definition steps in this order: end the definition, link styles, register, then set
     * 100 by 60 drawing bounds.
     */
    static CSpointnumericchannel channel(CSMainPanel p, int number) throws Exception
    {
        CSpointnumericchannel c = new CSpointnumericchannel();
        c.m_ItsMainPanel = p;
        c.channel_number = number;
        c.endComponentDefinition();
        c.linkWithStyles();
        c.register();
        c.setDrawBounds(0, 0, 100, 60);
        return c;
    }

    /**
     * Paints the channel's current numeric view into an off-screen RGB image of the same size.
     */
    static BufferedImage image(CSpointnumericchannel c)
    {
        BufferedImage img = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        java.awt.Component view = c.m_CurrentPointNumeric.getComponent();
        view.setSize(100, 60);
        view.paint(img.getGraphics());
        return img;
    }

    @Test
    public void job5AnImportedScreenFillsItsSlot() throws Exception
    {
        // The archive holds the screen file at its root and a three-byte logo under pics/; the
        // import must put the logo in slot 3's image directory.
        File zip = new File(dir, "import.zip");
        ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip));
        z.putNextEntry(new ZipEntry("example.usd"));
        InputStream in = getClass().getResourceAsStream("/screens/example.usd");
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read reports no more bytes.
        for (int n; (n = in.read(buf)) > 0;)
            z.write(buf, 0, n);
        z.putNextEntry(new ZipEntry("pics/logo.gif"));
        z.write(new byte[] { 'G', 'I', 'F' });
        z.close();
        assertTrue(UserScreens.isEmpty(3));
        UserScreens.importScreen(zip, 3);
        assertFalse(UserScreens.isEmpty(3));
        assertEquals("Example", UserScreens.getLabel(3));
        assertTrue(new File(ScreenPaths.getLocalImageDir(3), "logo.gif").isFile());
        assertNotNull(UserScreens.load(3));
        zip.delete();
        // A second archive holding only a text file must fail with IOException and leave slot 4
        // empty.
        ZipOutputStream empty = new ZipOutputStream(new FileOutputStream(zip));
        empty.putNextEntry(new ZipEntry("readme.txt"));
        empty.close();
        try
        {
            UserScreens.importScreen(zip, 4);
            fail("an archive with no screen is refused");
        }
        catch (java.io.IOException expected)
        {
            assertTrue(UserScreens.isEmpty(4));
        }
    }
}
