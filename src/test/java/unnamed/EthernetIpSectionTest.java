/*
 * Exercises an EtherNet/IP section with ten slots and no surrounding database. The first test
 * follows one path: tag names resolve to register texts, validation refuses a tag that does not
 * resolve, the section is committed, and the slots are written and read back as BLOCKEX lines. The
 * second test checks that the point wizard, when not overwriting, fills only free slots.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.Test;

public class EthernetIpSectionTest
{
	@Test
	public void tagsResolveToRegistersAndAreWrittenPerSlot() throws Exception
	{
		EthernetIpSection eip = new EthernetIpSection(null, null, 10, 1);
		eip.loadDefaults(false);
		assertEquals("256", eip.pending.texts[0]);
		// The name is stored without its parenthesised number, and the number becomes slot 3's
		// register text.
		eip.setItemValue("Math.2.status  (713)", 3);
		assertEquals("Math.2.status", eip.getItemValue(3));
		assertEquals("713", eip.pending.texts[3]);
		assertEquals(OptionState.DISABLED, eip.buildDescriptor(10, eip.pending).getState());
		// Channel.101.pv does not resolve. setItemChecked reports false, and validateItems throws
		// until slot 4 holds a tag that does resolve.
		assertFalse(eip.setItemChecked("Channel.101.pv", 4));
		try
		{
			eip.validateItems();
			fail();
		}
		catch (SecurityException expected)
		{
		}
		eip.setItemValue("Channel.76.dp", 4);
		eip.validateItems();
		assertTrue(eip.commitPending());

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A HEADER record is written first because the reader is opened with the same header name.
		Output o = new Output(bos, false);
		o.write("HEADER");
		o.endRecord();
		eip.writeSection(o, null, 3, "");
		o.close();
		SectionReader r = new SectionReader(new ByteArrayInputStream(bos.toByteArray()), "HEADER");
		Vector line = new Vector();
		r.readLine(line);
		// The second line read is slot 0's, which holds the default tag and its register 256.
		r.readLine(line);
		assertEquals("[BLOCKEX, 3, #ETHERNET_IP, EIP_SERV, 1, 1, 2, Channel.1.pv, 256]", line.toString());
		int slots = 1;
		// Counts the remaining lines until readLine returns -1; the assertion ties that count to
		// the ten slots.
		while (r.readLine(line) != -1)
			slots++;
		assertEquals(10, slots + 1);
	}

	/** Issue 30: not overwriting, the point wizard fills empty slots only, past a name set after one. */
	@Test
	public void wizardKeepsNamesInLaterSlots() throws Exception
	{
		EthernetIpSection eip = new EthernetIpSection(null, null, 10, 1);
		eip.loadDefaults(true);
		eip.setItemValue("Math.5.pv", 1);
		// Wizard range 1 to 2 without overwrite: Math.5.pv keeps slot 1, the channel names move
		// into the free slots around it, and slot 5 stays empty.
		eip.configurePoints(0, true, false, false, true, false, false, false, false, false, false, false, "1", "2", false);
		String[] names = { "Channel.1.pv", "Math.5.pv", "Channel.1.status", "Channel.2.pv", "Channel.2.status", "" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], eip.pending.values[i]);
	}
}
