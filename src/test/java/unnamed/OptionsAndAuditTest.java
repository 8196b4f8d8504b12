/*
 * Reads a small OPTIONS configuration from memory into a config database under target, offline and
 * with local file access, before each test. value(n) returns entry n of section 21, the options
 * section, as an int. The tests check how refresh sets the budgets, that selecting an option does
 * not install it, that an unknown option line is reported, and that the audit trail appears only
 * at auditor level 1. tearDown resets the static auditor level and the autoConfiguring flag for
 * later tests.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OptionsAndAuditTest
{
	private SectionDatabaseManager dbm;
	private SectionDatabase config;

	@Before
	public void setUp() throws Exception
	{
		// The directory property is set before getConfigDir and the database manager read it.
		System.setProperty("working.configdir", new File("target/test-config-options").getAbsolutePath());
		new File(ConfigDescriptor.getConfigDir()).mkdirs();
		Config.offline = true;
		Config.remote = false;
		Config.controlStation = false;
		InstalledFeatures.setAuditorLevel(0);
		MivirioUIClient.fileAccess = new LocalFileAccess();
		dbm = new SectionDatabaseManager();
		// Published in the static MivirioUIClient.dbManager, which other code reads.
		MivirioUIClient.dbManager = dbm;
		config = dbm.getConfigDb();
		String file = "CONFIG,ENUM_Product12,1\r\n[OPTIONS,1]\r\n#,VIRTUAL_CHANNELS,1,1\r\n#,MATHS,30,30\r\n#,TOTALISERS,10,10\r\n#,COUNTERS,5,5\r\n";
		// read returns false for this file and true for the unknown option below, so true marks a
		// line it did not recognise.
		assertFalse(config.read(new ByteArrayInputStream(file.getBytes("UTF-8")), false));
	}

	@After
	public void tearDown()
	{
		InstalledFeatures.setAuditorLevel(0);
		OptionsSection.autoConfiguring = false;
	}

	private int value(int n) throws Exception
	{
		// Throws ClassCastException if the entry is not an Integer.
		return ((Integer) config.getDataValue(21, n)).intValue();
	}

	@Test
	public void virtualChannelsStayWithinTheInstalledBudget() throws Exception
	{
		OptionsSection os = (OptionsSection) config.getSections().elementAt(21);
		OptionsSection.autoConfiguring = true;
		// After refresh with autoConfiguring set, entries 5, 6, 7 and 188 read 30, 6, 0 and 10,
		// and an autoconfigure is still wanted.
		os.refresh();
		assertEquals(30, value(5));
		assertEquals(6, value(6));
		assertEquals(0, value(7));
		assertEquals(10, value(182 + 6));
		assertTrue(os.needsAutoconfigure());
	}

	@Test
	public void selectingAKeyedOptionDoesNotInstallIt() throws Exception
	{
		OptionsSection os = (OptionsSection) config.getSections().elementAt(21);
		// Option 15 becomes enabled, but after refresh both entry 15 and entry 182 + 15 stay 0,
		// and SECURITY_MANAGER is absent.
		os.setOptionValue(new Integer(1), 15);
		assertTrue(os.isEnabled(15));
		OptionsSection.autoConfiguring = true;
		os.refresh();
		assertEquals(0, value(182 + 15));
		assertEquals(0, value(15));
		assertFalse(os.hasOption("SECURITY_MANAGER"));
	}

	/** Issue 30: with no panel shown, a trial option chosen but its key not made refreshes nothing. */
	@Test
	public void stateUpdatesWithNoPanel() throws Exception
	{
		OptionsSection os = (OptionsSection) config.getSections().elementAt(21);
		os.setOptionValue(new Integer(1), 0);
		assertTrue(os.hasTrialOption());
		os.updateState();
		assertNull(os.trialSetOptionsKey);
	}

	@Test
	public void unknownOptionLineIsUnrecognised() throws Exception
	{
		String file = "CONFIG,ENUM_Product12,1\r\n[OPTIONS,1]\r\n#,NO_SUCH_OPTION,1,1\r\n";
		assertTrue(config.read(new ByteArrayInputStream(file.getBytes("UTF-8")), false));
	}

	@Test
	public void auditTrailOnlyWithTheAuditorPack() throws Exception
	{
		// No Callback exists at auditor level 0; initialiseDatabase(1) must succeed before level 1
		// yields one.
		assertNull(Callback.getInstance());
		assertTrue(dbm.initialiseDatabase(1));
		InstalledFeatures.setAuditorLevel(1);
		Callback cb = Callback.getInstance();
		assertNotNull(cb);
		config.setDataValue(4, "Kiln 2", null, 0);
		// Accepting with the callback records the change, and the new text "Kiln 2" appears in the
		// audit section, section 6 of the security database.
		config.acceptChanges(cb);
		UserAuditSection audit = (UserAuditSection) dbm.getSecurityDb().getSections().elementAt(6);
		String all = audit.texts.toString();
		assertTrue(all, all.indexOf("Kiln 2") >= 0);
	}
}
