package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Panel;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import mivirio.recorder.enum_.ENUM_PublicKeyTypes;

import org.junit.Test;

/**
 * The screens on the BaseScreen framework: permission and SFTP gates, item rows, and the
 * public-key screens' key files.
 */
public class SecurityScreensTest {
    @Test
    public void screensFollowPermissionsAndSftp() throws Exception {
        SecurityFixture f = new SecurityFixture();
        Config.sftpAvailable = false;
        assertFalse(new ImportPublicKeyScreen(f.dbm).visible());
        assertFalse(new ExportPublicKeyScreen(f.dbm).visible());
        SaveTextScreen text = new SaveTextScreen(f.dbm);
        NewDatabaseScreen reset = new NewDatabaseScreen(f.dbm);
        assertTrue(text.visible());
        assertTrue(reset.visible());
        LoginHandler.logout();
        assertFalse(text.visible());
        assertFalse(reset.visible());
    }

    @Test
    public void resetScreenShowsItsItemsAndRemovesThem() throws Exception {
        SecurityFixture f = new SecurityFixture();
        Panel target = new Panel();
        ViewContext context = new ViewContext(null);
        NewDatabaseScreen reset = new NewDatabaseScreen(f.dbm);
        reset.addViews(context, target);
        assertEquals(8, target.getComponentCount());
        assertFalse(target.getComponent(5).isVisible());
        assertFalse(target.getComponent(6).isVisible());
        assertTrue(target.getComponent(7).isVisible());
        reset.removeViews(context, target);
        assertEquals(0, target.getComponentCount());
    }

    /** An export refused for want of a file name leaves the config lock held as it was. */
    @Test
    public void exportWithoutAFileKeepsTheConfigLock() throws Exception {
        SecurityFixture f = new SecurityFixture();
        ExportPublicKeyScreen export = new ExportPublicKeyScreen(f.dbm);
        export.addViews(new ViewContext(null), new Panel());
        f.dbm.m_publicKeyFile = new File("");
        assertTrue(f.dbm.lockTheConfig(0));
        Thread answer = answer("No file chosen", new boolean[1]);
        export.setValue(1, Boolean.TRUE);
        answer.join(5000);
        assertEquals(1, f.dbm.configDescriptor.getAccessLockState());
        f.dbm.unlockTheConfig();
    }

    @Test
    public void keyTypeChoosesTheKeyFiles() throws Exception {
        SecurityFixture f = new SecurityFixture();
        ImportPublicKeyScreen keys = new ImportPublicKeyScreen(f.dbm);
        IdList types = ENUM_PublicKeyTypes.getList();
        types.setSelectedIndex(2);
        keys.setValue(0, types);
        assertEquals(2, keys.selectedKeyIndex);
        assertTrue(keys.getPublicKeyFile(2).getPath().endsWith("uh_sshkeys.pub"));
        assertEquals(new File(System.getProperty("working.userdir") + File.separator), f.dbm.m_importPublicKeyFile);
    }

    @Test
    public void choosingAnExistingTextFileAsksBeforeOverwritingIt() throws Exception {
        SecurityFixture f = new SecurityFixture();
        final File file = new File("target/test-run/text/kept.txt");
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write("kept");
        w.close();
        final SaveTextScreen text = new SaveTextScreen(f.dbm);
        text.addViews(new ViewContext(null), new Panel());
        boolean[] asked = new boolean[1];
        Thread answer = answer("Overwrite kept.txt", asked); // the default answer: No
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    text.setValue(0, file); // the file item falls through to the save
                } catch (SecurityMessageException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        answer.interrupt();
        assertTrue("the overwrite is asked", asked[0]);
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }

    /** Waits for the box that shows part, notes it in seen and ends it with its default answer. */
    static Thread answer(final String part, final boolean[] seen) {
        Thread t = new Thread() {
            public void run() {
                try {
                    MessageDialog b;
                    while ((b = StandIn.box(part)) == null)
                        Thread.sleep(50);
                    seen[0] = true;
                    final MessageDialog box = b;
                    EventQueue.invokeAndWait(new Runnable() {
                        public void run() {
                            box.expire();
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
        t.start();
        return t;
    }
}
