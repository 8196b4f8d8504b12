package unnamed;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Vector;

import mivirio.recorder.enum_.ENUM_CSDB_EthernetIPDataItem;
import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * The EtherNet/IP section of the instrument's configuration: the tags of its output table (an
 * EthernetIpSection) as editable rows, shown only while the ETHERNET_IP option (70) is installed.
 * Tags are checked on accept. Record: "[ETHERNETIP,1]" then the table's BLOCKEX lines, one per
 * slot. Its key opens the point wizard, whose choices fill the table.
 */
public class EthernetIpTableSection extends Section
{
	/**
	 * Index into OptionsSection.optionNames for the EtherNet/IP option.
	 */
	public static final int ETHERNET_IP = 70;

	public final EthernetIpSection table;
	/** The block number of the table's lines (kept here: edits start a copy without one). */
	private int block = 1;
	private KeyButton wizardKey;

	public EthernetIpTableSection(SectionDatabase configDb, SectionDatabase securityDb, OptionsSection options) throws SecurityException
	{
		super(configDb, securityDb, "EthernetIP", "1");
		table = new EthernetIpSection(configDb, options, ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems, 1);
	}

	public String keyName()
	{
		return "ENUM_EthernetIPSection";
	}

	/**
	 * No rows unless the option is installed.
	 */
	public int getSize()
	{
		return table.section.hasOption(OptionsSection.optionNames[ETHERNET_IP]) ? table.getItemCount() : 0;
	}

	/**
	 * Shown, with the option, to users with full configuration access (security permission 15).
	 */
	public boolean visible()
	{
		try
		{
			// Data value (1, 15) must also be true; a SecurityException while reading it hides the
			// section.
			return super.visible() && ((Boolean) database.getDataValue(1, 15)).booleanValue();
		}
		catch (SecurityException e)
		{
			return false;
		}
	}

	public ListItem getItem(int row) throws SecurityException
	{
		ListItem item = table.getItemDescriptor(row);
		item.setOwner(this);
		item.setRow(row);
		// Tags are kept as typed.
		item.getEditor().autoUpperCase = false;
		return item;
	}

	public Object getValue(int row) throws SecurityException
	{
		return table.getItemValue(row);
	}

	public String getKeyText(int row)
	{
		return table.getKeyText(row);
	}

	public void setOptionValue(Object value, int row) throws SecurityException
	{
		table.setItemValue(value, row);
	}

	public boolean edited()
	{
		return table.hasChanges();
	}

	/**
	 * Accept is refused while a tag does not resolve.
	 */
	public void updateFromValues() throws SecurityException
	{
		table.validateItems();
	}

	public void writeSummary(Callback callback) throws SecurityException
	{
		for (int row = 0; row < table.getItemCount(); row++)
		{
			if (table.isItemChanged(row))
			{
				ListItem item = getItem(row);
				callback.add(getSectionName() + " " + item);
				// Each item is released once its text has been added.
				ListItem.release(item);
			}
		}
	}

	public void commitChanges() throws SecurityException
	{
		table.commitPending();
	}

	public void discardEdits()
	{
		table.discardPending();
	}

	/**
	 * Lines: BLOCKEX, block, #ETHERNET_IP, EIP_SERV, table (0 input, 1 output), 1, 2, tag, address.
	 */
	public boolean load(Vector record)
	{
		boolean unrecognised = false;
		int slot = 0;
		// Pending edits are dropped first, so the table holds only what the record gives.
		table.discardPending();
		// Element 0 is the section header, so the lines start at 1.
		for (int n = 1; n < record.size(); n++)
		{
			Vector line = (Vector) record.elementAt(n);
			try
			{
				// A line that is too short, is not BLOCKEX, belongs to the other table direction,
				// or comes after the last slot is skipped and flagged.
				if (line.size() < 9 || !line.elementAt(0).toString().equals("BLOCKEX") || NumberParser.parse(line.elementAt(4).toString()) != table.mode
						|| slot >= table.getItemCount())
				{
					unrecognised = true;
					continue;
				}
				// The block number of the last accepted line is kept for write.
				block = NumberParser.parse(line.elementAt(1).toString());
				// Slots fill in line order: field 7 is the tag and field 8 the address.
				table.setItem(line.elementAt(7).toString(), line.elementAt(8).toString(), slot++);
			}
			catch (NumberFormatException e)
			{
				// A non-numeric block or table field flags the record, but later lines still load.
				unrecognised = true;
			}
		}
		// True when at least one line was skipped.
		return unrecognised;
	}

	public void write(Output o) throws IOException
	{
		// The name and version go in separate writes, forming the header that the class comment
		// shows.
		o.write("[" + name.toUpperCase());
		o.write(version + "]");
		o.endLine();
		table.writeSection(o, null, block, "");
	}

	public void addViews(ViewContext vc, Container container) throws SecurityException
	{
		// The table needs the view context before the rows are built.
		table.setDisplay(vc);
		super.addViews(vc, container);
	}

	public void removeViews(ViewContext vc, Container container) throws RemoveException
	{
		// Any open wizard is closed before the display is cleared.
		table.cancelWizard();
		table.setDisplay(null);
		super.removeViews(vc, container);
	}

	public void addOptionKeys(Container container)
	{
		wizardKey = new KeyButton(Messages.get("EIPWTitle"));
		wizardKey.addMenuListener(this);
		container.add(wizardKey);
	}

	public void removeOptionKeys(Container container)
	{
		if (wizardKey != null)
			container.remove(wizardKey);
		// Cleared even when nothing was added, so a second call does nothing.
		wizardKey = null;
	}

	/**
	 * The wizard key: opens the point wizard over the screen.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only one wizard at a time: any earlier one is cancelled first.
		table.cancelWizard();
		// With no page manager, the wizard opens without a parent window.
		table.wizard = new PointWizardDialog(table, MivirioUIClient.pageManager == null ? null : MivirioUIClient.pageManager.window, 0, 0, 0, false);
		// A modeless dialog: usable over the modal configuration menu (BaseDialog).
		table.wizard.open();
	}
}
