package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
	public void securityBypassFlagsStayOff()
	{
		Config.select("instrument");
		assertFalse(Config.openAccess || Config.skipConfigLock);
	}

	@Test
	public void formatterFillsPlacesAndKeepsParametersOfABadPattern()
	{
		assertEquals("user 3", MessageFormatter.format("{0} {1}", new Object[] { "user", new Integer(3) }));
		assertEquals("bad {x 3", MessageFormatter.format("bad {x", new Object[] { new Integer(3) }));
	}
}
