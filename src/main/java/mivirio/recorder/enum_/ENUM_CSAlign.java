/*
 * Lists six alignments, horizontal ones at 0 to 2 and vertical ones at 3 to 5, followed by a count
 * entry of 6. Each id is paired by position with a key text equal to its constant's name.
 * keyIndexIgnoreCase passes both arrays to Enum.keyIndexIgnoreCase.
 */
package mivirio.recorder.enum_;

/**
 * Alignments of custom screen texts and scales: horizontal then vertical.
 * Each key text is the name of its constant; the last entry is the count.
 */
public final class ENUM_CSAlign extends Enum
{
	public static final int align_hleft = 0;
	public static final int align_hcentre = 1;
	public static final int align_hright = 2;
	public static final int align_vtop = 3;
	public static final int align_vcentre = 4;
	public static final int align_vbottom = 5;
	public static final int ENUM_numberOfCSAligns = 6;

	public static final String align_hleftKeyText = "align_hleft";
	public static final String align_hcentreKeyText = "align_hcentre";
	public static final String align_hrightKeyText = "align_hright";
	public static final String align_vtopKeyText = "align_vtop";
	public static final String align_vcentreKeyText = "align_vcentre";
	public static final String align_vbottomKeyText = "align_vbottom";
	public static final String ENUM_numberOfCSAlignsKeyText = "ENUM_numberOfCSAligns";

	/**
	 * Includes the count entry 6 as well, so this array and stringLookupTable each hold 7 entries.
	 * Both must keep the same order, because the lookup pairs them by position.
	 */
	public static int[] ids = {
			align_hleft, align_hcentre, align_hright, align_vtop,
			align_vcentre, align_vbottom, ENUM_numberOfCSAligns };

	public static final String[] stringLookupTable = {
			align_hleftKeyText, align_hcentreKeyText, align_hrightKeyText, align_vtopKeyText,
			align_vcentreKeyText, align_vbottomKeyText, ENUM_numberOfCSAlignsKeyText };

	public static int keyIndexIgnoreCase(String keyTxt)
	{
		return Enum.keyIndexIgnoreCase(keyTxt, ids, stringLookupTable);
	}
}
