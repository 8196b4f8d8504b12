package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * <b>Define meaningful labels for line id values</b><br>
 * <br>
 * This table defines equates for key id constants. A corresponding string look
 * up table defines meaningful labels for the identifiers
 */
public final class ENUM_MCPointConfigLineId extends Enum {
	/**
	 * Line types use ids 0 to 4 with no gaps. A new type takes id 5 and moves
	 * ENUM_numberOfPointConfigLineType up by one, since the count must stay one past the last id.
	 */
	public static final int ENUM_MC_InputPointPVLine = 0;
	public static final int ENUM_MC_InputPointStatusLine = 1;
	public static final int ENUM_MC_InputPointDataItemLine = 2;
	public static final int ENUM_MC_OutputPointLine = 3;
	public static final int ENUM_MC_AcyclicWriteLine = 4;
	public static final int ENUM_numberOfPointConfigLineType = 5;

	public static final String ENUM_MC_InputPointPVLineKeyText = "ENUM_MC_InputPointPVLine";
	public static final String ENUM_MC_InputPointStatusLineKeyText = "ENUM_MC_InputPointStatusLine";
	public static final String ENUM_MC_InputPointDataItemLineKeyText = "ENUM_MC_InputPointDataItemLine";
	public static final String ENUM_MC_OutputPointLineKeyText = "ENUM_MC_OutputPointLine";
	public static final String ENUM_MC_AcyclicWriteLineKeyText = "ENUM_MC_AcyclicWriteLine";
	public static final String ENUM_numberOfPointConfigLineTypeKeyText = "ENUM_numberOfPointConfigLineType";

	/**
	 * Six entries: the five line types plus the count. Each is paired by position with
	 * stringLookupTable, so both arrays must change together.
	 */
	public static int[] keyValues = { ENUM_MC_InputPointPVLine, ENUM_MC_InputPointStatusLine, ENUM_MC_InputPointDataItemLine,
			ENUM_MC_OutputPointLine, ENUM_MC_AcyclicWriteLine, ENUM_numberOfPointConfigLineType };

	/*
	 * Must be in the same order as the key enum_s
	 */
	public final static String[] stringLookupTable = { ENUM_MC_InputPointPVLineKeyText, ENUM_MC_InputPointStatusLineKeyText,
			ENUM_MC_InputPointDataItemLineKeyText, ENUM_MC_OutputPointLineKeyText, ENUM_MC_AcyclicWriteLineKeyText,
			ENUM_numberOfPointConfigLineTypeKeyText };

	/**
	 * Provides an interface to the enum lookup table.
	 * 
	 * @param id
	 *            the id of the enum whose key text to return
	 * @return the corresponding enum key text
	 */

	public static String keyText(int id) {
		return Enum.keyText(id, keyValues, stringLookupTable);
	}

	/**
	 * Provides an interface to the enum lookup table.
	 * 
	 * @param keyText
	 *            the key text of the id to return
	 * @return the corresponding id
	 */

	public static int keyIndex(String keyText) {
		return Enum.keyIndex(keyText, keyValues, stringLookupTable);
	}

	/**
	 * Provides an interface to the enum lookup table. The case of the search term
	 * is ignored.
	 * 
	 * @param keyText
	 *            the key text of the id to return
	 * @return the corresponding id
	 */

	public static int keyIndexIgnoreCase(String keyText) {
		return Enum.keyIndexIgnoreCase(keyText, keyValues, stringLookupTable);
	}

	/**
	 * Provides an interface to the table
	 * 
	 * @return table as an IdList
	 */

	public static IdList getList() {
		// The list includes the ENUM_numberOfPointConfigLineType entry alongside the five line
		// types.
		return Enum.getList(keyValues, stringLookupTable);
	}

}
