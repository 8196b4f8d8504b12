package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import mivirio.recorder.uip.MivirioUIClient;

import org.junit.Test;

/**
 * Which pages a group offers: built-in pages 0-5 from the settings, user screens 6-29 and 34
 * upward only as many as the group has, 30-33 never; a group without data cannot be selected.
 */
public class GroupButtonTest
{
	@Test
	public void pagesOfAGroupWithoutUserScreens()
	{
		// This group has neither user screens nor data: only built-in pages 0-5.
		GroupButton g = new GroupButton(null, "7");
		assertTrue(g.isPageAvailable((short) 0));
		assertTrue(g.isPageAvailable((short) 5));
		assertFalse(g.isPageAvailable((short) 6));
		assertFalse(g.isPageAvailable((short) 30));
		assertFalse(g.isPageAvailable((short) 34));
		// Negative page numbers are never available.
		assertFalse(g.isPageAvailable((short) -1));
		assertFalse(g.isSelectable());
		assertFalse(g.hasHistory());
		assertFalse(g.isEnabled());
	}

	/** A user-screen default page needs option level 2 and no bridge; else the group opens on page 0. */
	@Test
	public void aUserScreenDefaultPageOnlyWhereUserScreensAreOffered() throws Exception
	{
		// One screen file in the screen directory and DefaultPage=6 give the group user screen 6
		// as its default.
		File dir = new File("target/test-run/groupbutton");
		new File(dir, "screens").mkdirs();
		Files.copy(new File("src/main/resources/screens/example.usd").toPath(), new File(dir, "screens/screen1.usd").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		File settings = new File(dir, "uiconfig.properties");
		FileWriter w = new FileWriter(settings);
		// Backslashes are turned to slashes so the properties file does not read them as escapes.
		w.write("DefaultPage=6\nUserScreenDir=" + new File(dir, "screens").getAbsolutePath().replace('\\', '/') + "\n");
		w.close();
		// The property points UiConfig at this file; load must come after it.
		System.setProperty(UiConfig.FILE_PROPERTY, settings.getPath());
		UiConfig.instance().load();
		StandIn.pageManager();
		Config.userScreensSupported = true;
		GroupButton g = new GroupButton(null, "1");
		assertEquals("option level 0", 0, g.getDefaultPage());
		MivirioUIClient.pageManager.setUserScreensLevel(2);
		assertEquals(6, g.getDefaultPage());
		Config.isDualTrend = true;
		assertEquals("the bridge", 0, g.getDefaultPage());
	}
}
