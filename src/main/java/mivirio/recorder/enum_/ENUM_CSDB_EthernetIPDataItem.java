package mivirio.recorder.enum_;

/**
 * The 200 slots of an EtherNet/IP I/O table: slot i (from 0) has the key text
 * "ENUM_EthernetIPDataItem<i+1>"; the last entry is the count.
 */
public final class ENUM_CSDB_EthernetIPDataItem extends Enum
{
	public static final int ENUM_numberOfEthernetIPDataItems = 200;

	public static int[] ids = new int[ENUM_numberOfEthernetIPDataItems + 1];

	public static final String[] stringLookupTable = new String[ENUM_numberOfEthernetIPDataItems + 1];

	static
	{
		for (int i = 0; i < ENUM_numberOfEthernetIPDataItems; i++)
		{
			ids[i] = i;
			// Slot 0 gets "ENUM_EthernetIPDataItem1" and slot 199 gets
			// "ENUM_EthernetIPDataItem200".
			stringLookupTable[i] = "ENUM_EthernetIPDataItem" + (i + 1);
		}
		// The extra 201st entry, at index 200, holds the count.
		ids[ENUM_numberOfEthernetIPDataItems] = ENUM_numberOfEthernetIPDataItems;
		stringLookupTable[ENUM_numberOfEthernetIPDataItems] = "ENUM_numberOfEthernetIPDataItems";
	}

	public static String keyText(int idx)
	{
		return Enum.keyText(idx, ids, stringLookupTable);
	}
}
