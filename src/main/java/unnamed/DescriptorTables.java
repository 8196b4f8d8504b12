package unnamed;

/**
 * The register maps of the instrument by kind. Kind 4 is the map of the EtherNet/IP and Modbus
 * tags: tables 15 (pv) and 16 (status) for channels 1-75 and all maths, 17 and 18 the same for
 * channels 76-100, and 19-24 the IEEE halves of pv, span low and span high.
 */
public final class DescriptorTables
{
	private DescriptorTables()
	{
	}

	public static DescriptorTable create(int kind) throws SecurityException
	{
		// Only kind 4 has a map; any other kind raises SecurityException(4).
		if (kind != 4)
			throw new SecurityException(4);
		return new DescriptorTable(
				new int[] { 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 },
				new int[] { 256, 512, 4096, 4352, 8192, 8704, 9216, 9728, 10240, 10752 },
				new int[] { 1, 1, 76, 76, 1, 1, 1, 1, 1, 1 },
				200);
	}
}
