package mivirio.recorder.enum_;

/**
 * Rows of the maths section that are its own: the selector of the math shown.
 * Each key text is the name of its constant; the last entry is the count.
 */
public final class ENUM_CSDB_MathSectionItem extends Enum
{
	public static final int ENUM_mathIndexItem = 0;
	public static final int ENUM_numberOfMathSectionItems = 1;

	public static final String ENUM_mathIndexItemKeyText = "ENUM_mathIndexItem";
	public static final String ENUM_numberOfMathSectionItemsKeyText = "ENUM_numberOfMathSectionItems";

	/**
	 * One row, id 0. The count 1 sits at position 1 in both tables, which must stay parallel.
	 */
	public static int[] ids = {
			ENUM_mathIndexItem, ENUM_numberOfMathSectionItems };

	public static final String[] stringLookupTable = {
			ENUM_mathIndexItemKeyText, ENUM_numberOfMathSectionItemsKeyText };

	public static String keyText(int idx)
	{
		return Enum.keyText(idx, ids, stringLookupTable);
	}
}
