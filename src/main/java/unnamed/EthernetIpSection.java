/*
 * Keeps the EtherNet/IP item table of one section as two copies: current, which is committed, and
 * pending, which is created from current on the first edit and holds changes until commitPending
 * swaps it in or discardPending drops it. Each slot pairs an item name in values with the text
 * that resolveItemValue derives from it in texts, and the editing methods set both. Readers such
 * as getItemValue and buildDescriptor show pending when it exists, and isItemChanged compares the
 * names in the two copies. validateItems checks only pending, so it must run before commitPending
 * to see the edits. writeSection emits only current, so edits reach the output only after a
 * commit.
 */
package unnamed;

import mivirio.recorder.enum_.ENUM_CSDB_EthernetIPDataItem;
import mivirio.recorder.sdb.SectionDatabase;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public final class EthernetIpSection implements PointWizardHost
{

	/**
	 * Committed table, set by the constructor and replaced by commitPending only with a non-null
	 * pending.
	 */
	public EthernetIpSectionData current = null;
	/**
	 * Edit copy, null while there are no uncommitted edits; each editing method first creates it
	 * from current.
	 */
	public EthernetIpSectionData pending = null;
			
	public OptionsSection section;
	/**
	 * Number of slots in use: writeSection and validateItems cover only slots below it, and
	 * buildDescriptor shows the rest as disabled.
	 */
	public int itemCount = 0;
	/**
	 * 0 gives read-only input rows and 1 editable output rows; writeSection also writes it as a
	 * field of each line.
	 */
	public int mode = 0;
	
	public ViewContext display;
	public DescriptorTable descriptors = null;
	/**
	 * 1 shows bare names and 2 adds the resolved text (see formatItemValue); any other value falls
	 * back to bare names.
	 */
	public int displayMode = 1;
	/** The point wizard while it is open over the table. */
	public PointWizardDialog wizard = null;
	
	public EthernetIpSection(SectionDatabase configDb, OptionsSection options, int count, int mode) 
		 throws SecurityException
	{
		section = options;
		itemCount = count;
		this.mode = mode;
		
		// Starts with every slot holding an empty name and an empty text.
		current = new EthernetIpSectionData(this);

		descriptors =  DescriptorTables.create( 4 );
	}
	
	public boolean commitPending()
		 throws SecurityException
	{
		// The pending object itself becomes current, with no copy; the result is false when there
		// was nothing to commit.
		if( pending != null )
		{
			current = pending;
			pending = null;
			return true;
		}
		return false;
	}
	
	public void validateItems()
		throws SecurityException
	{
		// With no pending edits this passes at once, and slots from itemCount on are never
		// checked.
		if( pending != null )
		{
			for( int i = 0; i < itemCount; i++ )
			{
				// Empty texts are skipped, and a text starting with '?' counts as an unresolved
				// name, the same test setItemChecked applies; the first such slot throws with its
				// 1-based number, so slot 4 is reported as "(5)".
				if( pending.texts[i].length() > 0 && pending.texts[i].charAt( 0 ) == '?' )
				{	
					// prefix text with group name
					String errorText = "EtherNet/IP: "+Messages.get( "EthernetIPInvalidItem" )+" ("+Integer.toString( i+1 )+")";
					throw new SecurityException( errorText );
				}
			}
		}
	}

	public final void setDisplay(ViewContext p) { display = p; }
	
	public final void onUpdate() {}

	public boolean acceptSection(Vector p0)
	{
		return false;
	}

	public ListItem getItemDescriptor(int i)
		 throws SecurityException
	{
		EthernetIpSectionData sectionData;
		if (this.pending == null) 
			sectionData = this.current;
		else
			sectionData = this.pending;
		return this.buildDescriptor(i, sectionData);
	}

	public ListItem buildDescriptor(int aDataIndex, EthernetIpSectionData sectionData)
		 throws SecurityException 
	{
		String label = "";
		OptionState state = OptionState.ENABLED;
		// Indexes of 200 or more are rejected; indexes from itemCount on are shown disabled
		// rather than refused.
		if (aDataIndex >= ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems) 
			throw new SecurityException(4);
		// In mode 0 the switch below replaces DISABLED with READ_ONLY, so rows past itemCount look
		// disabled only in mode 1; e.g. itemCount 10, index 12, mode 1 gives a DISABLED row
		// labelled with number 13.
		if (aDataIndex >= itemCount) 
			state = OptionState.DISABLED;
		// Any mode other than 0 and 1 leaves the label empty.
		switch (mode) 
		{
			case 0: 
				state = OptionState.READ_ONLY;
				label = new StringBuffer().append(Messages.get("EthernetIPInputKeyText")).append(" ").append(aDataIndex + 1).toString();
				break;
			case 1: 
				label = new StringBuffer().append(Messages.get("EthernetIPOutputKeyText")).append(" ").append(aDataIndex + 1).toString();
				break;
		}
		// The value comes from getItemValue, which reads pending when present, and the changed
		// flag from isItemChanged.
		return ListItem.create(this.getItemValue(aDataIndex), label, state, ItemType.TEXT, this.isItemChanged(aDataIndex), "", 30);
	}

	public Object getItemValue(int i)
		 throws SecurityException
	{
		EthernetIpSectionData sectionData;
		if (pending == null) 
			sectionData = this.current;
		else
			sectionData = this.pending;
		return this.formatItemValue(i, sectionData);
	}

	private Object formatItemValue(int i, EthernetIpSectionData sectionData)
		 throws SecurityException 
	{
		if (i >= ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems) 
			throw new SecurityException(4);
		switch (this.displayMode) 
		{
			case 1: 
				return sectionData.values[i];
			// Example: name "Channel.3.pv" with text "42" gives "Channel.3.pv  (42)"; an empty
			// text gives the bare name, and a text starting with '?' is shown alone.
			case 2: 
				if (sectionData.texts[i].equals("")) 
					return sectionData.values[i];
				if (sectionData.texts[i].charAt(0) == '?') 
					return sectionData.texts[i];
				return new String(new StringBuffer().append(sectionData.values[i]).append("  (").append(sectionData.texts[i]).append(")").toString());
		}
		return sectionData.values[i];
	}

	public boolean hasChanges() 
	{
		// Scans every slot of the table, not only the first itemCount, and is false whenever
		// pending is null.
		for (int i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; ++i) 
		{
			if (!this.isItemChanged(i)) continue;
			return true;
		}
		return false;
	}

	public boolean isItemChanged(int i) 
	{
		// The null check comes first, so with no pending edits any index returns false without
		// reaching the bound check.
		if (this.pending == null) 
			return false;
		if (i >= ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems) 
			throw new ArrayIndexOutOfBoundsException();
		// Only names are compared; a slot whose text alone differs does not count as changed.
		return !this.current.values[i].equals(this.pending.values[i]);
	}

	public String getKeyText(int i)
	{
		return ENUM_CSDB_EthernetIPDataItem.keyText(i);
	}

	public void discardPending() 
	{
		this.pending = null;
	}

	public void setItemValue(Object value, int i)
		 throws SecurityException 
	{
		if (i >= ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems) 
			throw new SecurityException(4);
		// The first edit copies current into pending, so current stays untouched until a commit.
		if (this.pending == null) 
			this.pending = new EthernetIpSectionData(this, this.current);
		// value must be a String; anything else fails this cast.
		String entry = (String)value;
		// Only the part before the first space is kept, so a mode-2 display string such as
		// "Channel.3.pv  (42)" is stored back as "Channel.3.pv".
		int space = entry.indexOf(' ');
		if (space > -1) 
			this.pending.values[i] = entry.substring(0, space);
		else 
			this.pending.values[i] = entry;
		// An empty name gets an empty text rather than a resolution result.
		if (this.pending.values[i].length() > 0) 
			this.pending.texts[i] = this.resolveItemValue(this.pending.values[i]);
		else this.pending.texts[i] = "";
	}

	public void writeSection(Output out, String[] strings, int blockNo, String string)
		 throws IOException
	{
		// A block number of 0 counts as unset and is replaced by blockNo, and the new number stays
		// in current.
		if (this.current.blockNumber == 0) 
			this.current.blockNumber = blockNo;
		// One line per slot in use, from current only: literal tokens, the block number, the mode,
		// two more literals, then the slot's name and resolved text.
		for (int i = 0; i < this.itemCount; ++i) 
		{
			out.write("BLOCKEX");
			out.write(this.current.blockNumber);
			out.write("#ETHERNET_IP");
			out.write("EIP_SERV");
			// With a mode other than 0 or 1, no value is written for this field.
			switch (this.mode) 
			{
				case 0: 
					out.write(0);
					break;
				case 1: 
					out.write(1);
			}
			out.write("1");
			out.write("2");
			out.write(this.current.values[i]);
			out.write(this.current.texts[i]);
			out.endLine();
		}
	}

	public String getItemName(int i) 
	{
		return this.current.values[i];
	}

	/**
	 * Writes current directly and bypasses pending, so the slot is not marked changed and the text
	 * is stored as given without resolving.
	 */
	public void setItem(String name, String text, int i) 
	{
		this.current.values[i] = name;
		this.current.texts[i] = text;
	}

	public boolean setItemChecked(String aValue, int anIndex) 
	{
		EthernetIpSectionData eipPending;
		boolean isItemKnown = true;
		if (this.pending != null) 		// existing pending item begin changed?
			eipPending = this.pending;
		else // create a new copy of current as pending
		{
			this.pending = new EthernetIpSectionData(this, this.current);
			eipPending = this.pending;
		}
		// Unlike setItemValue, the whole value is stored, spaces included, with no check against
		// the table size beyond the array bound.
		String resolvedItem = this.resolveItemValue(aValue);
		eipPending.values[anIndex] = aValue;
		eipPending.texts[anIndex] = resolvedItem;
		// Returns false when the resolved text starts with '?', so the caller can report an
		// unknown name while the edit stays in pending.
		if (resolvedItem.charAt(0) != '?')
			isItemKnown = true;
		else 
			isItemKnown = false;
		return isItemKnown;
	}

	public void loadDefaults(boolean clear) 
	{
		if (this.pending == null) 
			this.pending = new EthernetIpSectionData(this, this.current);
		// Clearing empties every slot and returns at once, so in that case the display is not
		// refreshed.
		if (clear) 
		{
			for (int i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; ++i) 
			{
				this.pending.values[i] = new String("");
				this.pending.texts[i] = new String("");
			}
			return;
		} 
		else if (this.mode == 0) {
			// Slot i below 100 gets Channel.(i+1).pv and slots from 100 on get Math.(i-99).pv, so
			// slot 0 is Channel.1.pv and slot 100 is Math.1.pv; both mode branches fill the same
			// names.
			for (int i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; ++i) 
			{
				if (i < 100) 
					this.pending.values[i] = new StringBuffer().append("Channel.").append(Integer.toString(i + 1)).append(".pv").toString();
				else 
					this.pending.values[i] = new StringBuffer().append("Math.").append(Integer.toString(1 + i - 100)).append(".pv").toString();
			}
		}
		else 
		{
			for (int i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; ++i) 
			{
				if (i < 100) 
					this.pending.values[i] = new StringBuffer().append("Channel.").append(Integer.toString(i + 1)).append(".pv").toString();
				else
					this.pending.values[i] = new StringBuffer().append("Math.").append(Integer.toString(1 + i - 100)).append(".pv").toString();
			}
		}
		// Texts are recomputed for every slot so they match the new names.
		for (int i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; ++i) 
		{
			if (this.pending.values[i].length() > 0) 
			{
				this.pending.texts[i] = this.resolveItemValue(this.pending.values[i]);
				continue;
			}
			this.pending.texts[i] = new String();
		}
		this.refreshDisplay();
	}

	public void setDisplayMode(int mode) 
	{
		this.displayMode = mode;
	}

	public void refreshDisplay() {
		// A SecurityMessageException from the refresh is logged and not rethrown, so editing
		// methods that call this do not fail on a display error.
		try {
			if (this.display != null) {
				this.display.refresh();
			}
		}
		catch (SecurityMessageException ex) {
			Log.error("Error updating EthernetIP display", ex);
		}
	}

	public int getItemCount() 
	{
		return this.itemCount;
	}

	// Resolves an item name of the form <Channel|Math>.<number>.<attribute> to its index, or returns an error text
	public String resolveItemValue(String itemName) 
	{
		// StringTokenizer skips empty tokens, so "Channel..pv" yields two tokens and fails the
		// count check below.
		StringTokenizer tokenizer = new StringTokenizer(itemName, ".");
		Vector tokens = new Vector();
		Integer index = new Integer(0);
		int pointType = 0;
		while (tokenizer.hasMoreTokens()) 
			tokens.addElement(tokenizer.nextToken());
		int size = tokens.size();
		String[] parts = new String[size];
		if (size != 3) 
			return Messages.get("EthernetIPFail1");
		for (int i = 0; i < size; ++i) 
			parts[i] = (String)tokens.elementAt(i);
		// A number that does not parse, as in "Channel.x.pv", gives Fail1.
		Integer number = new Integer(0);
		try 
		{
			number = Integer.parseInt(parts[1]);
		}
		catch (NumberFormatException ex) 
		{
			return Messages.get("EthernetIPFail1");
		}
		// The point type is checked before the attribute, so "Foo.1.bar" yields Fail1, not Fail2.
		if (parts[0].equalsIgnoreCase("Channel")) 
		{
			pointType = 0;
		}
		else if (parts[0].equalsIgnoreCase("Math")) 
		{
			pointType = 1;
		}
		else 
		{
			return Messages.get("EthernetIPFail1");
		}
		// Each attribute chooses the descriptor table passed to getIndex or getBlockIndex; numbers
		// outside 1 to 100, negatives included, give Fail0, and an attribute not listed here gives
		// Fail2.
		if (parts[2].equalsIgnoreCase("pv")) 
		{
			switch (pointType) 
			{
				case 0: 
					if (number < 1 || number > 100) 
						return Messages.get("EthernetIPFail0");
					// For pv, status, spanlo, spanhi and dp, channels above 75 use another table:
					// "Channel.80.pv" calls getIndex(17, 80, 0) while "Channel.10.pv" calls
					// getIndex(15, 10, 0); Math points never split.
					if (number > 75) 
					{
						index = this.descriptors.getIndex(17, number, pointType);
						break;
					}
					index = this.descriptors.getIndex(15, number, pointType);
					break;
				case 1: 
					if (number < 1 || number > 100) 
						return Messages.get("EthernetIPFail0");
					index = this.descriptors.getIndex(15, number, pointType);
			}
		}
		else if (parts[2].equalsIgnoreCase("pvieeelo")) 
		{
			// The IEEE variants use one table for both point types, with no split at 75.
			if (number < 1 || number > 100) 
			{
				return Messages.get("EthernetIPFail0");
			}
			index = this.descriptors.getIndex(19, number, pointType);
		}
		else if (parts[2].equalsIgnoreCase("pvieeehi")) 
		{
			if (number < 1 || number > 100) 
			{
				return Messages.get("EthernetIPFail0");
			}
			index = this.descriptors.getIndex(20, number, pointType);
		}
		else if (parts[2].equalsIgnoreCase("status")) 
		{
			switch (pointType) 
			{
				case 0: 
					if (number < 1 || number > 100) 
						return Messages.get("EthernetIPFail0");
					if (number > 75) 
					{
						index = this.descriptors.getIndex(18, number, pointType);
						break;
					}
					index = this.descriptors.getIndex(16, number, pointType);
					break;
				case 1: 
					if (number < 1 || number > 100) 
						return Messages.get("EthernetIPFail0");
					index = this.descriptors.getIndex(16, number, pointType);
			}
		}
		else if (parts[2].equalsIgnoreCase("spanlo")) {
			// spanlo, spanhi and dp call getBlockIndex, passing as the last argument the table the
			// pv lookup uses for that point: 17 above channel 75, 15 otherwise.
			switch (pointType) {
				case 0: {
					if (number < 1 || number > 100) {
						return Messages.get("EthernetIPFail0");
					}
					if (number > 75) {
						index = this.descriptors.getBlockIndex(15, number, pointType, 17);
						break;
					}
					index = this.descriptors.getBlockIndex(15, number, pointType, 15);
					break;
				}
				case 1: {
					if (number < 1 || number > 100) {
						return Messages.get("EthernetIPFail0");
					}
					index = this.descriptors.getBlockIndex(15, number, pointType, 15);
				}
			}
		}
		else if (parts[2].equalsIgnoreCase("spanloieeelo")) {
			if (number < 1 || number > 100) {
				return Messages.get("EthernetIPFail0");
			}
			index = this.descriptors.getIndex(21, number, pointType);
		}
		else if (parts[2].equalsIgnoreCase("spanloieeehi")) {
			if (number < 1 || number > 100) {
				return Messages.get("EthernetIPFail0");
			}
			index = this.descriptors.getIndex(22, number, pointType);
		}
		else if (parts[2].equalsIgnoreCase("spanhi")) {
			switch (pointType) {
				case 0: {
					if (number < 1 || number > 100) {
						return Messages.get("EthernetIPFail0");
					}
					if (number > 75) {
						index = this.descriptors.getBlockIndex(16, number, pointType, 17);
						break;
					}
					index = this.descriptors.getBlockIndex(16, number, pointType, 15);
					break;
				}
				case 1: {
					if (number < 1 || number > 100) {
						return Messages.get("EthernetIPFail0");
					}
					index = this.descriptors.getBlockIndex(16, number, pointType, 15);
				}
			}
		}
		else if (parts[2].equalsIgnoreCase("spanhiieeelo")) {
			if (number < 1 || number > 100) {
				return Messages.get("EthernetIPFail0");
			}
			index = this.descriptors.getIndex(23, number, pointType);
		}
		else if (parts[2].equalsIgnoreCase("spanhiieeehi")) {
			if (number < 1 || number > 100) {
				return Messages.get("EthernetIPFail0");
			}
			index = this.descriptors.getIndex(24, number, pointType);
		}
		else if (parts[2].equalsIgnoreCase("dp")) {
			switch (pointType) {
				case 0: {
					if (number < 1 || number > 100) {
						return Messages.get("EthernetIPFail0");
					}
					if (number > 75) {
						index = this.descriptors.getBlockIndex(19, number, pointType, 17);
						break;
					}
					index = this.descriptors.getBlockIndex(19, number, pointType, 15);
					break;
				}
				case 1: {
					if (number < 1 || number > 100) {
						return Messages.get("EthernetIPFail0");
					}
					index = this.descriptors.getBlockIndex(19, number, pointType, 15);
				}
			}
		}
		else {
			return Messages.get("EthernetIPFail2");
		}
		// On success, the resolved text is the index as a decimal string.
		return index.toString();
	}

	public void configurePoints(int pointType, boolean pv, boolean pvIeeeLo, boolean pvIeeeHi, boolean status, boolean spanHi, boolean spanHiIeeeLo, boolean spanHiIeeeHi, boolean spanLo, boolean spanLoIeeeLo, boolean spanLoIeeeHi, boolean dp, String fromText, String toText, boolean overwrite) {
		int slot = 0;
		int last = 0;
		String typeName = "";
		if (this.pending == null) {
			this.pending = new EthernetIpSectionData(this, this.current);
		}
		// A pointType other than 0 or 1 leaves typeName empty, giving names such as ".5.pv".
		switch (pointType) {
			case 0: {
				typeName = "Channel";
				break;
			}
			case 1: {
				typeName = "Math";
				break;
			}
		}
		// fromText and toText must parse as integers; otherwise NumberFormatException propagates
		// before any slot changes.
		int first = Integer.parseInt(fromText);
		last = Integer.parseInt(toText);
		// Only the names of slots in use are cleared; texts are rebuilt after the loop.
		if (overwrite) {
			for (int i = 0; i < this.itemCount; ++i) {
				this.pending.values[i] = "";
			}
		}
		// slot is the table slot being filled, point the channel or math number
		int point = first;
		// Example: itemCount 4, overwrite true, pv and status selected, from 1 to 3: slots 0 to 3
		// get Channel.1.pv, Channel.1.status, Channel.2.pv and Channel.2.status, then slot reaches
		// 4 and point 3 is never written.
		while (point <= last && slot < this.itemCount) {
			// With overwrite false, occupied slots are skipped one at a time without advancing the
			// channel number; with it true every slot was cleared above.
			if (overwrite || !overwrite && this.pending.values[slot].length() == 0) {
				// Attributes go in this fixed order into consecutive free slots; once freeSlot
				// finds no slot left, this attribute and all later ones for the point are dropped.
				if (pv && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".pv").toString();
				}
				if (pvIeeeLo && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".pvieeelo").toString();
				}
				if (pvIeeeHi && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".pvieeehi").toString();
				}
				if (status && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".status").toString();
				}
				if (spanHi && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".spanhi").toString();
				}
				if (spanHiIeeeLo && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".spanhiieeelo").toString();
				}
				if (spanHiIeeeHi && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".spanhiieeehi").toString();
				}
				if (spanLo && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".spanlo").toString();
				}
				if (spanLoIeeeLo && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".spanloieeelo").toString();
				}
				if (spanLoIeeeHi && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".spanloieeehi").toString();
				}
				if (dp && (slot = this.freeSlot(slot, overwrite)) < this.itemCount) {
					this.pending.values[slot++] = new StringBuffer().append(typeName).append(".").append(Integer.toString(point)).append(".dp").toString();
				}
				++point;
				continue;
			}
			++slot;
		}
		// Texts are rebuilt only for slots in use, after all names are placed.
		for (int i = 0; i < this.itemCount; ++i) {
			if (this.pending.values[i].length() > 0) {
				this.pending.texts[i] = this.resolveItemValue(this.pending.values[i]);
				continue;
			}
			this.pending.texts[i] = new String();
		}
		this.refreshDisplay();
		// The wizard closes last, after pending and the display are updated.
		this.cancelWizard();
	}

	/**
	 * The first slot from the given one on that the point wizard may fill: that one when
	 * overwriting, else the next empty slot (itemCount when there is none).
	 */
	private int freeSlot(int slot, boolean overwrite) {
		while (!overwrite && slot < this.itemCount && this.pending.values[slot].length() > 0) {
			++slot;
		}
		return slot;
	}

	/**
	 * Closes the point wizard.
	 */
	public void cancelWizard() {
		// release is called once and the reference dropped, so a second call does nothing.
		if (this.wizard != null) {
			this.wizard.release();
		}
		this.wizard = null;
	}

	public int getBlockNumber() {
		// A fresh pending copy starts at 0, not at current's number, so after a commit current
		// holds 0 unless setBlockNumber was called, and writeSection then takes its blockNo.
		if (this.pending != null) {
			return this.pending.blockNumber;
		}
		return this.current.blockNumber;
	}

	public void setBlockNumber(int n) {
		// Goes to pending while edits exist, so discardPending also drops a number set here.
		if (this.pending != null) {
			this.pending.blockNumber = n;
		}
		else {
			this.current.blockNumber = n;
		}
	}
}
