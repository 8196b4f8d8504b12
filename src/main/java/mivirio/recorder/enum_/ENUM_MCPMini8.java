package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * <b>Define meaningful labels for each parameter provided by the mini8</b><br>
 * <br>
 * This table defines equates for key id constants. NB the corresponding string
 * look up table must be consistent with this table.
 */
public final class ENUM_MCPMini8 extends Enum {
	/**
	 * Ids run from 0 to 8 with no gaps. A new parameter takes the next free id and moves
	 * ENUM_numberOfParameters up by one.
	 */
	public static final int ENUM_Mini8_ManualOutVal = 0;
	public static final int ENUM_Mini8_ActiveOut = 1;
	public static final int ENUM_Mini8_TargetSetPoint = 2;
	public static final int ENUM_Mini8_WorkingSetPoint = 3;
	public static final int ENUM_Mini8_AutoManualMode = 4;
	public static final int ENUM_Mini8_ProcessValue = 5;
	public static final int ENUM_Mini8_AlarmOut = 6;
	public static final int ENUM_Mini8_ReadUserDefined = 7;
	public static final int ENUM_Mini8_WriteUserDefined = 8;
	/**
	 * Counts the nine parameters with ids 0 to 8 and must stay one past the last id. It is also
	 * listed in both tables, which gives each table ten entries.
	 */
	public static final int ENUM_numberOfParameters = 9;

	public static final String ENUM_Mini8_ManualOutValKeyText = "ENUM_Mini8_ManualOutVal";
	public static final String ENUM_Mini8_ActiveOutKeyText = "ENUM_Mini8_ActiveOut";
	public static final String ENUM_Mini8_TargetSetPointKeyText = "ENUM_Mini8_TargetSetPoint";
	public static final String ENUM_Mini8_WorkingSetPointKeyText = "ENUM_Mini8_WorkingSetPoint";
	public static final String ENUM_Mini8_AutoManualModeKeyText = "ENUM_Mini8_AutoManualMode";
	public static final String ENUM_Mini8_ProcessValueKeyText = "ENUM_Mini8_ProcessValue";
	public static final String ENUM_Mini8_AlarmOutKeyText = "ENUM_Mini8_AlarmOut";
	public static final String ENUM_Mini8_ReadUserDefinedKeyText = "ENUM_Mini8_ReadUserDefined";
	public static final String ENUM_Mini8_WriteUserDefinedKeyText = "ENUM_Mini8_WriteUserDefined";
	public static final String ENUM_numberOfParametersKeyText = "ENUM_numberOfParameters";

	/**
	 * Entry n here pairs with entry n of stringLookupTable. Any change to the ids must be made at
	 * the same position in both arrays.
	 */
	public static int[] keyValues = { ENUM_Mini8_ManualOutVal, ENUM_Mini8_ActiveOut, ENUM_Mini8_TargetSetPoint,
			ENUM_Mini8_WorkingSetPoint, ENUM_Mini8_AutoManualMode, ENUM_Mini8_ProcessValue, ENUM_Mini8_AlarmOut,
			ENUM_Mini8_ReadUserDefined, ENUM_Mini8_WriteUserDefined, ENUM_numberOfParameters };

	/*
	 * Must be in the same order as the key enums
	 */
	public final static String[] stringLookupTable = { ENUM_Mini8_ManualOutValKeyText, ENUM_Mini8_ActiveOutKeyText,
			ENUM_Mini8_TargetSetPointKeyText, ENUM_Mini8_WorkingSetPointKeyText, ENUM_Mini8_AutoManualModeKeyText,
			ENUM_Mini8_ProcessValueKeyText, ENUM_Mini8_AlarmOutKeyText, ENUM_Mini8_ReadUserDefinedKeyText,
			ENUM_Mini8_WriteUserDefinedKeyText, ENUM_numberOfParametersKeyText };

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
		// No two key texts differ only in case, so ignoring case cannot make a search ambiguous.
		return Enum.keyIndexIgnoreCase(keyText, keyValues, stringLookupTable);
	}

	/**
	 * Provides an interface to the table
	 * 
	 * @return table as an IdList
	 */

	public static IdList getList() {
		// The list includes the ENUM_numberOfParameters entry as well as the nine parameters.
		return Enum.getList(keyValues, stringLookupTable);
	}

}
