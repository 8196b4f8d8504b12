/*
 * Holds one copy of the item table as parallel arrays of names (values) and resolved texts
 * (texts), sized to the full item count, plus a block number. The first constructor fills every
 * slot with an empty string. The second copies another instance slot by slot into new arrays, so
 * assigning a slot in the copy leaves the original unchanged.
 */
package unnamed;

import mivirio.recorder.enum_.ENUM_CSDB_EthernetIPDataItem;

public class EthernetIpSectionData
{
	public String[] values;
	public String[] texts;
	public int blockNumber;
	public final EthernetIpSection owner;
	
	public EthernetIpSectionData( EthernetIpSection owner )
	{
		int i;

		this.owner = owner;
		// Arrays hold all 200 slots of the table; the owner uses the first itemCount of them.
		values = new String[ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems];
		texts = new String[ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems];
		for( i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; i++ )
		{
			values[i] = new String();
			texts[i] = new String();
		}
		blockNumber = 0;
	}
	
	public EthernetIpSectionData( EthernetIpSection owner, EthernetIpSectionData other )
	{
		int i;

		this.owner = owner;
		values = new String[ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems];
		texts = new String[ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems];
		for( i = 0; i < ENUM_CSDB_EthernetIPDataItem.ENUM_numberOfEthernetIPDataItems; i++ )
		{
			values[i] = other.values[i];
			texts[i] = other.texts[i];
		}
		// The copy does not take other's block number; it starts at 0.
		blockNumber = 0;
	}

}
