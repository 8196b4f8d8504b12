/*
 * Config.select sets static flags for each variant, so the @After method puts the instrument
 * variant back for any later test. The tests check the flags of three variants, the refusal of an
 * unknown name, and that a settings file cannot turn the security checks off. MessageFormatter is
 * checked on one good pattern and one bad one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

public class ConfigTest
{
	@After
	public void backToInstrument()
	{
		Config.select("instrument");
	}

	@Test
	public void variantsSetTheirFlags()
	{
		// null selects a variant with the instrument, recorder and local-mode flags set.
		Config.select(null);
		assertTrue(Config.isInstrument && Config.isRecorder && Config.localMode);
		assertFalse(Config.remote || Config.isDualTrend || Config.offline);
		Config.select("Bridge");
		assertTrue(Config.isDualTrend && Config.remoteViewer && Config.isRecorder);
		assertFalse(Config.isInstrument);
		Config.select("configtool");
		assertTrue(Config.isConfigTool && Config.offline);
		assertFalse(Config.isRecorder);
		assertEquals("configtool", Config.variant);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownVariantIsRefused()
	{
		Config.select("demo");
	}

	@Test
	public void noSettingOpensTheSecurityChecks() throws Exception
	{
		File file = File.createTempFile("uiconfig", ".properties");
		FileWriter w = new FileWriter(file);
		// Both spellings are written, so neither one can turn the checks on.
		w.write("OpenAccess=true\nopenAccess=true\nSkipConfigLock=true\nskipConfigLock=true\n");
		w.close();
		System.setProperty(UiConfig.FILE_PROPERTY, file.getPath());
		try
		{
			UiConfig.instance().load();
			Config.select("instrument");
			assertFalse(Config.openAccess || Config.skipConfigLock);
		}
		finally
		{
			// Clears the property and loads again, so later tests run without this file; the file
			// is deleted after that.
			System.clearProperty(UiConfig.FILE_PROPERTY);
			UiConfig.instance().load();
			file.delete();
		}
	}

	@Test
	public void formatterFillsPlacesAndKeepsParametersOfABadPattern()
	{
		assertEquals("user 3", MessageFormatter.format("{0} {1}", new Object[] { "user", new Integer(3) }));
		// The malformed pattern is kept as written, with the parameter added after a space.
		assertEquals("bad {x 3", MessageFormatter.format("bad {x", new Object[] { new Integer(3) }));
	}
}
