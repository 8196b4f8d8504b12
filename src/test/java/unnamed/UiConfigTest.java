/*
 * Points UiConfig at a properties file in a temporary folder through UiConfig.FILE_PROPERTY and
 * reloads before each test, then clears the property and reloads afterwards, so the tests never
 * read or write the normal configuration file. The tests check that one change is written back
 * alone, that unreadable values fall back to the caller's default, and that window bounds survive
 * save and load.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UiConfigTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File file;

	@Before
	public void useTemporaryFile()
	{
		file = new File(tmp.getRoot(), "uiconfig.properties");
		System.setProperty(UiConfig.FILE_PROPERTY, file.getPath());
		UiConfig.instance().load();
	}

	@After
	public void restore()
	{
		System.clearProperty(UiConfig.FILE_PROPERTY);
		UiConfig.instance().load();
	}

	@Test
	public void changedValueIsSavedAloneAndOverridesTheDefault() throws Exception
	{
		// Before any change, the built-in default of 5 wins over the caller's 0.
		assertEquals(5, UiConfig.getInt("VTG_withfaceplate", 0));
		assertTrue(UiConfig.setValue("VTG_withfaceplate", "0"));
		UiConfig.instance().load();
		assertEquals(0, UiConfig.getInt("VTG_withfaceplate", 5));
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(file);
		saved.load(in);
		in.close();
		// Only the changed key is in the file; defaults are not written out.
		assertEquals(1, saved.size());
	}

	@Test
	public void unreadableValuesGiveTheCallersDefault() throws Exception
	{
		FileWriter w = new FileWriter(file);
		w.write("A=yes\nB=0\nC=abc\nD=300,200\nE=maybe\nWindowBounds=1,2,3\n");
		w.close();
		UiConfig.instance().load();
		assertTrue(UiConfig.getBoolean("A", false));
		assertFalse(UiConfig.getBoolean("B", true));
		// "maybe" is not read as false, so the caller's true default stands, while "yes" reads as
		// true and "0" as false.
		assertTrue(UiConfig.getBoolean("E", true));
		assertEquals(7, UiConfig.getInt("C", 7));
		assertEquals(300, UiConfig.getDimension("D", 1, 2).width);
		assertEquals(2, UiConfig.getDimension("none", 1, 2).height);
		// Three numbers are too few for a rectangle, so no bounds are returned.
		assertNull(UiConfig.instance().getWindowBounds());
	}

	@Test
	public void windowBoundsSurviveARestart()
	{
		UiConfig.instance().setWindowBounds(new Rectangle(10, 20, 300, 200));
		UiConfig.instance().save();
		UiConfig.instance().load();
		assertEquals(new Rectangle(10, 20, 300, 200), UiConfig.instance().getWindowBounds());
	}
}
