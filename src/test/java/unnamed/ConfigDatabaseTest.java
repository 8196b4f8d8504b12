/*
 * Checks the config section database: its defaults, accepting and saving edits, edits made through
 * a view, discarding edits, and reading and writing the file format. freshDatabases gives each
 * test a new manager over an emptied folder. It sets shared statics in Config, InstalledFeatures
 * and MivirioUIClient first, so the tests depend on it running before each one.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

import org.junit.Before;
import org.junit.Test;

public class ConfigDatabaseTest
{
	private SectionDatabaseManager dbm;
	private SectionDatabase config;

	/**
	 * A database manager over empty files in the folder, offline, with its default databases.
	 */
	static SectionDatabaseManager freshDatabases(String folder) throws Exception
	{
		File dir = new File(folder);
		System.setProperty("working.configdir", dir.getAbsolutePath());
		File sdb = new File(dir, "sdb");
		sdb.mkdirs();
		// Earlier runs leave saved files here, such as instrument.cfg from the accept test;
		// deleting them makes initialiseDatabase start from defaults.
		File[] old = sdb.listFiles();
		for (int i = 0; i < old.length; i++)
			old[i].delete();
		// These statics are set before the manager is built, so it is created in offline,
		// non-remote mode.
		Config.offline = true;
		Config.remote = false;
		InstalledFeatures.setAuditorLevel(0);
		MivirioUIClient.fileAccess = new LocalFileAccess();
		SectionDatabaseManager dbm = new SectionDatabaseManager();
		// The new manager is stored in the static field before it is initialised.
		MivirioUIClient.dbManager = dbm;
		assertTrue(dbm.initialiseDatabase(2));
		return dbm;
	}

	@Before
	public void setUp() throws Exception
	{
		dbm = freshDatabases("target/test-config-sections");
		config = dbm.getConfigDb();
	}

	@Test
	public void defaultConfigurationInstallsNoOption() throws Exception
	{
		// Items 182 to 272 of section 21 hold the 91 options; each must be 0 by default, and the
		// option's name is used as the failure message.
		for (int n = 0; n < 91; n++)
			assertEquals(OptionsSection.optionNames[n], new Integer(0), config.getDataValue(21, 182 + n));
		assertEquals("8859_1", ((IdList) config.getDataValue(4, 11)).getSelected().getName());
		assertEquals(0, dbm.getNumberOfUserScreens());
	}

	@Test
	public void acceptedEditsAreSavedAndReadBack() throws Exception
	{
		config.setDataValue(4, "Line 3, east", null, 0);
		assertTrue(config.edited());
		try
		{
			// With an edit pending and a last argument of 1, this throws RemoveException; the
			// discard test passes 512 instead and gets true back.
			config.checkForOutstandingEdits(false, 0, 1);
			fail();
		}
		catch (RemoveException expected)
		{
		}
		config.acceptChanges();
		assertFalse(config.edited());
		assertTrue(new File(ConfigDescriptor.getConfigDir() + "instrument.cfg").exists());

		// A second manager reads from the same config folder, so the value it finds proves that
		// acceptChanges wrote it to disk.
		SectionDatabaseManager again = new SectionDatabaseManager();
		assertTrue(again.initialiseDatabase(2));
		assertEquals("Line 3, east", again.getConfigDb().getDataValue(4, 0));
	}

	@Test
	public void editsInTheViewReachTheSection() throws Exception
	{
		java.awt.Panel target = new java.awt.Panel();
		ViewContext vc = new ViewContext(new java.awt.Panel());
		ParameterScreenContext ctx = dbm.getParameterScreenContext("ENUM_InstrumentSection");
		vc.show(ctx, target);
		// The instrument section view shows 12 components; the name field is the second child of
		// the first one.
		assertEquals(12, target.getComponentCount());
		java.awt.TextField name = (java.awt.TextField) ((java.awt.Container) target.getComponent(0)).getComponent(1);
		assertEquals("Recorder", name.getText());
		name.setText("kiln 2");
		vc.commitEdits(ctx);
		// The text typed as "kiln 2" is stored upper-cased.
		assertEquals("KILN 2", config.getDataValue(4, 0));
		assertTrue(ctx.edited());
		vc.close();
		// close() removes every component that show() added to the target.
		assertEquals(0, target.getComponentCount());
	}

	/** Issue 18: a field that still holds the item's own text is no edit, though it is upper-cased. */
	@Test
	public void fieldsLeftAsShownMakeNoEdit() throws Exception
	{
		ViewContext vc = new ViewContext(new java.awt.Panel());
		ParameterScreenContext ctx = dbm.getParameterScreenContext("ENUM_InstrumentSection");
		vc.show(ctx, new java.awt.Panel());
		vc.commitEdits(ctx);
		assertFalse(ctx.edited());
		assertEquals("Recorder", config.getDataValue(4, 0));
	}

	@Test
	public void discardRestoresTheValue() throws Exception
	{
		// Item 5 is set to 55; discarding the edit brings back its default of 100.
		config.setDataValue(4, new Integer(55), null, 5);
		assertTrue(config.checkForOutstandingEdits(false, 0, 512));
		assertEquals(new Integer(100), config.getDataValue(4, 5));
	}

	@Test
	public void wholeFileWithMathsRoundTripsAndExportsAsText() throws Exception
	{
		// The source text "\\," puts a backslash before the comma in the file, and the reader
		// reads that back as a plain comma inside the field, giving "Flow, total".
		String file = "CONFIG,ENUM_Product12,1\r\n[OPTIONS,1]\r\n#,VIRTUAL_CHANNELS,1,1\r\n#,MATHS,2,2\r\n"
				+ "[MATH_{1},9,2]\r\nVERSION,1\r\n0,1\r\n162,Flow\\, total\r\nP,0,3,7\r\n";
		// read returns false for this file; the unknown-record test gets true back.
		assertFalse(config.read(new ByteArrayInputStream(file.getBytes("UTF-8")), false));
		// Section index 22 holds the maths items; two are expected.
		MathSection maths = (MathSection) config.getSections().elementAt(22);
		assertEquals(2, maths.items.length);
		assertEquals("Flow, total", maths.items[1].getValueAt(162));

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		config.write(bos, false);
		// The copy is read by a manager that has not been initialised; item 1, value index 0,
		// table index 3 and option 186 (182 + 4) must all survive the round trip.
		SectionDatabaseManager other = new SectionDatabaseManager();
		assertFalse(other.getConfigDb().read(new ByteArrayInputStream(bos.toByteArray()), false));
		MathSection copy = (MathSection) other.getConfigDb().getSections().elementAt(22);
		assertEquals("Flow, total", copy.items[1].getValueAt(162));
		assertEquals(Boolean.TRUE, copy.items[1].getValueAt(0));
		assertEquals(new Integer(7), copy.items[1].getValueAt(MathItem.TABLE_START + 3));
		assertEquals(new Integer(1), other.getConfigDb().getDataValue(21, 182 + 4));

		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// The overload that takes an encoding name writes a text export, where each section title
		// is underlined with "=".
		config.write(text, "UTF-8");
		String s = text.toString("UTF-8");
		assertTrue(s.contains("Options\r\n======="));
		assertTrue(s.contains("Flow, total"));
	}

	@Test
	public void unknownRecordsAreFlaggedAndNotWrittenBack() throws Exception
	{
		String file = "CONFIG,ENUM_Product12,1\r\n[ALARMS,3]\r\n1,2\r\n";
		assertTrue(config.read(new ByteArrayInputStream(file.getBytes("UTF-8")), false));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		config.write(bos, false);
		// The unknown ALARMS record is dropped when the file is written.
		assertFalse(bos.toString("UTF-8").contains("ALARMS"));
		try
		{
			// A first line that is not a CONFIG header is refused with SecurityException code 1.
			config.read(new ByteArrayInputStream("OTHER,1\r\n".getBytes("UTF-8")), false);
			fail();
		}
		catch (SecurityException expected)
		{
			assertEquals(1, expected.errorCode);
		}
	}
}
