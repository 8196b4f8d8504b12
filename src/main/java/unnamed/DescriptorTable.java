package unnamed;

/**
 * A register map: for each table (an attribute of channels or maths) the register of the first
 * item, the number of the first item, and the registers between maths and channels. Block tables
 * hold a configuration block of BLOCK_SIZE registers per item.
 */
public class DescriptorTable
{
	public static final int BLOCK_SIZE = 32;

	private final int[] tables;
	private final int[] bases;
	private final int[] firsts;
	private final int mathOffset;

	public DescriptorTable(int[] tables, int[] bases, int[] firsts, int mathOffset)
	{
		this.tables = tables;
		this.bases = bases;
		this.firsts = firsts;
		this.mathOffset = mathOffset;
	}

	private int find(int table)
	{
		for (int i = 0; i < tables.length; i++)
		{
			if (tables[i] == table)
				return i;
		}
		// An unknown table id is rejected rather than mapped to a wrong register.
		throw new IllegalArgumentException("No register table " + table);
	}

	/**
	 * The register of item number (kind 0 = channel, 1 = math) in table.
	 */
	public int getIndex(int table, int number, int kind)
	{
		int t = find(table);
		// For example, table 17, channel 80: 4096 + (80 - 76) = 4100; a math item (kind 1) adds
		// 200.
		return bases[t] + kind * mathOffset + (number - firsts[t]);
	}

	/**
	 * The register of field (the table id of the attribute, e.g. 15 = span low) inside the
	 * configuration block of item number, in the block range of rangeTable.
	 */
	public int getBlockIndex(int field, int number, int kind, int rangeTable)
	{
		int t = find(rangeTable);
		// Bases are scaled by 8 here, and field 15 sits at offset 0 of a block. For example, range
		// table 19, channel 2, field 16: 8192*8 + 32 + 1 = 65569.
		return bases[t] * 8 + kind * mathOffset * BLOCK_SIZE + (number - firsts[t]) * BLOCK_SIZE + (field - 15);
	}
}
