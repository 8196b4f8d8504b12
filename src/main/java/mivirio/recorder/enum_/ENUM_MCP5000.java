package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * <b>Define meaningful labels for each of the 5000 read and write parameters</b><br>
 * <br>
 * This table defines equates for key id constants. NB the corresponding string
 * look up table must be consistent with this table
 * 
 */
public final class ENUM_MCP5000 extends Enum {
	/**
	 * Ids run from 0 to 24 with no gaps. Reads come first (0 to 6), then writes (7 to 14), then
	 * scaled reads (15 to 18), then the IEEE Lo and Hi entries. A new parameter takes the next
	 * free id, which moves ENUM_numberOfParameters up by one.
	 */
	public static final int ENUM_5000_ReadAlarmSetPoint1 = 0;
	public static final int ENUM_5000_ReadAlarmSetPoint2 = 1;
	public static final int ENUM_5000_ReadAlarmSetPoint3 = 2;
	public static final int ENUM_5000_ReadAlarmSetPoint4 = 3;
	public static final int ENUM_5000_ReadPv = 4;
	public static final int ENUM_5000_ReadBatchStatus = 5;
	public static final int ENUM_5000_ReadUserDefined = 6;
	public static final int ENUM_5000_WriteBatchStart = 7;
	public static final int ENUM_5000_WriteBatchStop = 8;
	public static final int ENUM_5000_WriteAlarmSetPoint1 = 9;
	public static final int ENUM_5000_WriteAlarmSetPoint2 = 10;
	public static final int ENUM_5000_WriteAlarmSetPoint3 = 11;
	public static final int ENUM_5000_WriteAlarmSetPoint4 = 12;
	public static final int ENUM_5000_WritePv = 13;
	public static final int ENUM_5000_WriteUserDefined = 14;
	public static final int ENUM_5000_ReadScaledPvR1 = 15;
	public static final int ENUM_5000_ReadScaledStatusR1 = 16;
	public static final int ENUM_5000_ReadScaledPvR2 = 17;
	public static final int ENUM_5000_ReadScaledStatusR2 = 18;
	/**
	 * Each IEEE value is split over a Lo and a Hi entry with adjacent ids, Lo first. The process
	 * value uses 19 and 20, span low uses 21 and 22, and span high uses 23 and 24.
	 */
	public static final int ENUM_5000_ReadPvIEEELo = 19;
	public static final int ENUM_5000_ReadPvIEEEHi = 20;
	public static final int ENUM_5000_ReadSpanLoIEEELo = 21;
	public static final int ENUM_5000_ReadSpanLoIEEEHi = 22;
	public static final int ENUM_5000_ReadSpanHiIEEELo = 23;
	public static final int ENUM_5000_ReadSpanHiIEEEHi = 24;
	/**
	 * Counts the 25 parameters with ids 0 to 24 and must stay one past the last id. It is itself
	 * listed in both tables, so each table holds 26 entries.
	 */
	public static final int ENUM_numberOfParameters = 25;

	/**
	 * Each key text repeats its constant's name. The texts must stay distinct so that keyIndex
	 * maps each text to a single id.
	 */
	public static final String ENUM_5000_ReadAlarmSetPoint1KeyText = "ENUM_5000_ReadAlarmSetPoint1";
	public static final String ENUM_5000_ReadAlarmSetPoint2KeyText = "ENUM_5000_ReadAlarmSetPoint2";
	public static final String ENUM_5000_ReadAlarmSetPoint3KeyText = "ENUM_5000_ReadAlarmSetPoint3";
	public static final String ENUM_5000_ReadAlarmSetPoint4KeyText = "ENUM_5000_ReadAlarmSetPoint4";
	public static final String ENUM_5000_ReadPvKeyText = "ENUM_5000_ReadPv";
	public static final String ENUM_5000_ReadBatchStatusKeyText = "ENUM_5000_ReadBatchStatus";
	public static final String ENUM_5000_ReadUserDefinedKeyText = "ENUM_5000_ReadUserDefined";
	public static final String ENUM_5000_WriteBatchStartKeyText = "ENUM_5000_WriteBatchStart";
	public static final String ENUM_5000_WriteBatchStopKeyText = "ENUM_5000_WriteBatchStop";
	public static final String ENUM_5000_WriteAlarmSetPoint1KeyText = "ENUM_5000_WriteAlarmSetPoint1";
	public static final String ENUM_5000_WriteAlarmSetPoint2KeyText = "ENUM_5000_WriteAlarmSetPoint2";
	public static final String ENUM_5000_WriteAlarmSetPoint3KeyText = "ENUM_5000_WriteAlarmSetPoint3";
	public static final String ENUM_5000_WriteAlarmSetPoint4KeyText = "ENUM_5000_WriteAlarmSetPoint4";
	public static final String ENUM_5000_WritePvKeyText = "ENUM_5000_WritePv";
	public static final String ENUM_5000_WriteUserDefinedKeyText = "ENUM_5000_WriteUserDefined";
	public static final String ENUM_5000_ReadScaledPvR1KeyText = "ENUM_5000_ReadScaledPvR1";
	public static final String ENUM_5000_ReadScaledStatusR1KeyText = "ENUM_5000_ReadScaledStatusR1";
	public static final String ENUM_5000_ReadScaledPvR2KeyText = "ENUM_5000_ReadScaledPvR2";
	public static final String ENUM_5000_ReadScaledStatusR2KeyText = "ENUM_5000_ReadScaledStatusR2";
	public static final String ENUM_5000_ReadPvIEEELoKeyText = "ENUM_5000_ReadPvIEEELo";
	public static final String ENUM_5000_ReadPvIEEEHiKeyText = "ENUM_5000_ReadPvIEEEHi";
	public static final String ENUM_5000_ReadSpanLoIEEELoKeyText = "ENUM_5000_ReadSpanLoIEEELo";
	public static final String ENUM_5000_ReadSpanLoIEEEHiKeyText = "ENUM_5000_ReadSpanLoIEEEHi";
	public static final String ENUM_5000_ReadSpanHiIEEELoKeyText = "ENUM_5000_ReadSpanHiIEEELo";
	public static final String ENUM_5000_ReadSpanHiIEEEHiKeyText = "ENUM_5000_ReadSpanHiIEEEHi";
	public static final String ENUM_numberOfParametersKeyText = "ENUM_numberOfParameters";

	/**
	 * Entry n here pairs with entry n of stringLookupTable; for example, entry 4 is
	 * ENUM_5000_ReadPv in both. Adding, removing or moving a parameter needs the same change at
	 * the same position in both arrays.
	 */
	public static int[] keyValues = { ENUM_5000_ReadAlarmSetPoint1, ENUM_5000_ReadAlarmSetPoint2, ENUM_5000_ReadAlarmSetPoint3,
			ENUM_5000_ReadAlarmSetPoint4, ENUM_5000_ReadPv, ENUM_5000_ReadBatchStatus, ENUM_5000_ReadUserDefined,
			ENUM_5000_WriteBatchStart, ENUM_5000_WriteBatchStop, ENUM_5000_WriteAlarmSetPoint1, ENUM_5000_WriteAlarmSetPoint2,
			ENUM_5000_WriteAlarmSetPoint3, ENUM_5000_WriteAlarmSetPoint4, ENUM_5000_WritePv, ENUM_5000_WriteUserDefined,
			ENUM_5000_ReadScaledPvR1, ENUM_5000_ReadScaledStatusR1, ENUM_5000_ReadScaledPvR2, ENUM_5000_ReadScaledStatusR2,
			ENUM_5000_ReadPvIEEELo, ENUM_5000_ReadPvIEEEHi, ENUM_5000_ReadSpanLoIEEELo, ENUM_5000_ReadSpanLoIEEEHi,
			ENUM_5000_ReadSpanHiIEEELo, ENUM_5000_ReadSpanHiIEEEHi, ENUM_numberOfParameters };

	/*
	 * Must be in the same order as the key enum_s
	 */
	public final static String[] stringLookupTable = { ENUM_5000_ReadAlarmSetPoint1KeyText, ENUM_5000_ReadAlarmSetPoint2KeyText,
			ENUM_5000_ReadAlarmSetPoint3KeyText, ENUM_5000_ReadAlarmSetPoint4KeyText, ENUM_5000_ReadPvKeyText,
			ENUM_5000_ReadBatchStatusKeyText, ENUM_5000_ReadUserDefinedKeyText, ENUM_5000_WriteBatchStartKeyText,
			ENUM_5000_WriteBatchStopKeyText, ENUM_5000_WriteAlarmSetPoint1KeyText, ENUM_5000_WriteAlarmSetPoint2KeyText,
			ENUM_5000_WriteAlarmSetPoint3KeyText, ENUM_5000_WriteAlarmSetPoint4KeyText, ENUM_5000_WritePvKeyText,
			ENUM_5000_WriteUserDefinedKeyText, ENUM_5000_ReadScaledPvR1KeyText, ENUM_5000_ReadScaledStatusR1KeyText,
			ENUM_5000_ReadScaledPvR2KeyText, ENUM_5000_ReadScaledStatusR2KeyText, ENUM_5000_ReadPvIEEELoKeyText,
			ENUM_5000_ReadPvIEEEHiKeyText, ENUM_5000_ReadSpanLoIEEELoKeyText, ENUM_5000_ReadSpanLoIEEEHiKeyText,
			ENUM_5000_ReadSpanHiIEEELoKeyText, ENUM_5000_ReadSpanHiIEEEHiKeyText, ENUM_numberOfParametersKeyText };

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
		// No two key texts here differ only in case, so a case-ignoring search cannot match more
		// than one entry. Keep it that way when adding names.
		return Enum.keyIndexIgnoreCase(keyText, keyValues, stringLookupTable);
	}

	/**
	 * Provides an interface to the table
	 * 
	 * @return table as an IdList
	 */

	public static IdList getList() {
		// The list is built from both tables, so it carries the ENUM_numberOfParameters entry as
		// well as the 25 real parameters.
		return Enum.getList(keyValues, stringLookupTable);
	}

}
