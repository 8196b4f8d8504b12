/*
 * Shows the table section in a ViewContext over fresh databases and edits a tag field. It then
 * presses the wizard key and the wizard's configure button on the event thread. Acceptance is
 * tried twice, first with a tag that does not resolve and then with one that does, and the saved
 * ethernetip.cfg is read back. Text typed into a field reaches the section only through
 * commitEdits, so each setText is followed by that call before anything reads the section. The
 * option is installed before the view is shown.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;

import org.junit.Test;

/**
 * Issue 5 job 5: the EtherNet/IP table behind its option: a tag edited in the view, the point
 * wizard filling free slots, accept refused for an unresolved tag, then the BLOCKEX lines saved.
 */
public class EthernetIpTableTest
{
	private static TextField tag(Container target, int row)
	{
		// Each row is a Container whose second child is the tag field; the cast fails if the row
		// layout changes.
		return (TextField) ((Container) target.getComponent(row)).getComponent(1);
	}

	@Test
	public void wizardFillsTheTableAndAcceptWritesItsLines() throws Exception
	{
		// The file read back at the end lies in the sdb folder under this directory.
		SectionDatabaseManager dbm = ConfigDatabaseTest.freshDatabases("target/test-config-eip");
		SectionDatabase config = dbm.getConfigDb();
		final EthernetIpTableSection eip = (EthernetIpTableSection) dbm.getParameterScreenContext("ENUM_EthernetIPSection");
		assertEquals(0, eip.getSize());
		// Nothing shipped installs ETHERNET_IP: the test installs it by its own call.
		((OptionsSection) config.getSections().elementAt(21)).options[70].setInstalled(1);

		Panel target = new Panel();
		Panel keys = new Panel();
		ViewContext vc = new ViewContext(keys);
		vc.show(eip, target);
		// Two hundred rows; the saved record has 201 fields, because slot i is field i + 1.
		assertEquals(200, target.getComponentCount());
		tag(target, 0).setText("Channel.101.pv");
		vc.commitEdits(eip);

		// The wizard key is the first child that the view puts into the keys panel.
		final KeyButton wizardKey = (KeyButton) keys.getComponent(0);
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				wizardKey.press();
			}
		});
		final PointWizardDialog wizard = eip.table.wizard;
		assertTrue(wizard.window.isVisible());
		// Items 0 and 3, range 2 to 3, no overwrite: slot 0 keeps the typed tag, and slots 1 to 4
		// get Channel.2.pv, Channel.2.status, Channel.3.pv and Channel.3.status.
		wizard.dataItemValues[0].setState(true);
		wizard.dataItemValues[3].setState(true);
		wizard.fromField.setContent("2");
		wizard.toField.setContent("3");
		wizard.overwriteBox.setState(false);
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				wizard.configureButton.dispatchEvent(new ActionEvent(wizard.configureButton, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		// Configuring releases the wizard, so the table no longer holds it.
		assertNull(eip.table.wizard);
		assertEquals("Channel.2.status", tag(target, 2).getText());

		try
		{
			// Channel 101 does not resolve, so acceptance throws SecurityException; after the tag
			// is replaced it succeeds and leaves nothing edited.
			config.acceptChanges();
			fail("Channel 101 does not exist");
		}
		catch (SecurityException expected)
		{
		}
		tag(target, 0).setText("Math.1.pv");
		vc.commitEdits(eip);
		config.acceptChanges();
		assertFalse(config.edited());

		SectionReader r = new SectionReader(new FileInputStream("target/test-config-eip/sdb/ethernetip.cfg"), "HEADER");
		Vector header = new Vector();
		r.readRecord(header);
		Vector record = new Vector();
		r.readRecord(record);
		assertEquals(201, record.size());
		String[] tags = { "Math.1.pv", "Channel.2.pv", "Channel.2.status", "Channel.3.pv", "Channel.3.status", "" };
		for (int i = 0; i < tags.length; i++)
		{
			// The expected address comes from the table's own resolver; an empty slot has an empty
			// address.
			String address = tags[i].length() == 0 ? "" : eip.table.resolveItemValue(tags[i]);
			assertEquals("[BLOCKEX, 1, #ETHERNET_IP, EIP_SERV, 1, 1, 2, " + tags[i] + ", " + address + "]", record.elementAt(i + 1).toString());
		}
		assertEquals("Math.1.pv", eip.table.getItemName(0));
		vc.close();
	}
}
