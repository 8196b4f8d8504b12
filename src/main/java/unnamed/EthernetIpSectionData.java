package unnamed;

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
		// Arrays are sized by the owner's itemCount, so the owner must set itemCount before
		// building its data.
		values = new String[owner.itemCount];
		texts = new String[owner.itemCount];
		for( i = 0; i < owner.itemCount; i++ )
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
		values = new String[owner.itemCount];
		texts = new String[owner.itemCount];
		for( i = 0; i < owner.itemCount; i++ )
		{
			values[i] = other.values[i];
			texts[i] = other.texts[i];
		}
		// The copy always starts with block number 0; values and texts of the other set are taken
		// slot by slot.
		blockNumber = 0;
	}

}
