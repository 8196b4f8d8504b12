package mivirio.recorder.enum_;

/**
 * Archive media, in the order of the mount folders (front USB, rear USB, SD card, CF card).
 * Each key text is the name of its constant; the last entry is the count.
 */
public final class ENUM_AM_ArchiveMedia extends Enum
{
	public static final int ENUM_AM_FrontUSB = 0;
	public static final int ENUM_AM_RearUSB = 1;
	public static final int ENUM_AM_SDCard = 2;
	public static final int ENUM_AM_CFCard = 3;
	/**
	 * The count is also an entry in both tables, so it has a key text like each medium.
	 */
	public static final int ENUM_numberOfArchiveMedia = 4;

	public static final String ENUM_AM_FrontUSBKeyText = "ENUM_AM_FrontUSB";
	public static final String ENUM_AM_RearUSBKeyText = "ENUM_AM_RearUSB";
	public static final String ENUM_AM_SDCardKeyText = "ENUM_AM_SDCard";
	public static final String ENUM_AM_CFCardKeyText = "ENUM_AM_CFCard";
	public static final String ENUM_numberOfArchiveMediaKeyText = "ENUM_numberOfArchiveMedia";

	/**
	 * ids and stringLookupTable are parallel: position i of one pairs with position i of the
	 * other. A new medium goes before the count in both, and the count rises by one.
	 */
	public static int[] ids = {
			ENUM_AM_FrontUSB, ENUM_AM_RearUSB, ENUM_AM_SDCard, ENUM_AM_CFCard,
			ENUM_numberOfArchiveMedia };

	public static final String[] stringLookupTable = {
			ENUM_AM_FrontUSBKeyText, ENUM_AM_RearUSBKeyText, ENUM_AM_SDCardKeyText, ENUM_AM_CFCardKeyText,
			ENUM_numberOfArchiveMediaKeyText };

	public static String keyText(int idx)
	{
		return Enum.keyText(idx, ids, stringLookupTable);
	}
}
