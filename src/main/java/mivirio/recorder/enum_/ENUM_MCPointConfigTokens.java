/*
 * Maps each token of a point configuration line to a numeric id and pairs that id with a text key,
 * so callers can move between the two forms. Three parts work together: the int constants, the
 * text constants (each identical to its constant's own name), and two parallel arrays, keyValues
 * and stringLookupTable, that line them up by position. Every public lookup method passes both
 * arrays to the matching static method of Enum, so the class itself holds no logic beyond keeping
 * the two arrays in the same order.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * <b>Define meaningful labels for each of the configuration tokens of a point
 * configuration line </b><br>
 * <br>
 * This table defines equates for key id constants. A corresponding string look
 * up table defines meaningful labels for the identifiers
 */
public final class ENUM_MCPointConfigTokens extends Enum {
	/**
	 * Ids run from 1 to 39 without gaps, not from 0 as in the line-id and device tables. So an id
	 * is one more than its position in the arrays: ENUM_MCPointDevice, id 4, sits at position 3 of
	 * both keyValues and stringLookupTable.
	 */
	public static final int ENUM_MCPointConfigLineIdentifier = 1;
	public static final int ENUM_MCPointVersionToken = 2;
	public static final int ENUM_MCPointNumberOfTokensToken = 3;
	public static final int ENUM_MCPointDevice = 4;
	public static final int ENUM_MCPointProfile = 5;
	public static final int ENUM_MCPointDigital = 6;
	public static final int ENUM_MCPointReadType = 7;
	public static final int ENUM_MCPointRegister = 8;
	public static final int ENUM_MCPointDataType = 9;
	public static final int ENUM_MCPointBitPosition = 10;
	public static final int ENUM_MCPointScaling = 11;
	public static final int ENUM_MCPointScaleLow = 12;
	public static final int ENUM_MCPointScaleHigh = 13;
	public static final int ENUM_MCPointDecimalPlaces = 14;
	public static final int ENUM_MCPointParameterList = 15;
	public static final int ENUM_MCPointType = 16;
	public static final int ENUM_MCPointNumber = 17;
	public static final int ENUM_MCPointUpdateInterval = 18;
	public static final int ENUM_MCPointPvFormat = 19;
	public static final int ENUM_MCPointSpanHigh = 20;
	public static final int ENUM_MCPointSpanLow = 21;
	public static final int ENUM_MCPointZoneHigh = 22;
	public static final int ENUM_MCPointZoneLow = 23;
	public static final int ENUM_MCPointMaxDecimalPlaces = 24;
	public static final int ENUM_MCPointColour = 25;
	public static final int ENUM_MCPointUnits = 26;
	public static final int ENUM_MCPointOpenString = 27;
	public static final int ENUM_MCPointClosedString = 28;
	public static final int ENUM_MCPointDescriptor = 29;
	public static final int ENUM_MCPointConfigUpdateInterval = 30;
	public static final int ENUM_MCPointControllerMode = 31;
	public static final int ENUM_MCPointOutputSource = 32;
	public static final int ENUM_MCPointDefaultSource = 33;
	public static final int ENUM_MCPointOnErrorWriteDefault = 34;
	public static final int ENUM_MCPointCoilState = 35;
	public static final int ENUM_MCPointDisableRetries = 36;
	public static final int ENUM_MCPointSendOnPowerUp = 37;
	public static final int ENUM_MCPointAllowConstantEdits = 38;
	/**
	 * The last id is a real token, not a count. Unlike ENUM_MCPMini8 and ENUM_MCPointConfigLineId,
	 * this table has no count entry at its end, so there is no constant here that gives the number
	 * of tokens.
	 */
	public static final int ENUM_MCPointNumberOfRemoteDataItems = 39;

	/**
	 * Each text equals the name of the int constant it labels, so a name read back from text can
	 * be matched with keyIndex. A new token needs three edits kept in step: an int constant, a
	 * text constant, and one entry at the same position in each array.
	 */
	public static final String ENUM_MCPointConfigLineIdentifierKeyText = "ENUM_MCPointConfigLineIdentifier";
	public static final String ENUM_MCPointVersionTokenKeyText = "ENUM_MCPointVersionToken";
	public static final String ENUM_MCPointNumberOfTokensTokenKeyText = "ENUM_MCPointNumberOfTokensToken";
	public static final String ENUM_MCPointDeviceKeyText = "ENUM_MCPointDevice";
	public static final String ENUM_MCPointProfileKeyText = "ENUM_MCPointProfile";
	public static final String ENUM_MCPointDigitalKeyText = "ENUM_MCPointDigital";
	public static final String ENUM_MCPointReadTypeKeyText = "ENUM_MCPointReadType";
	public static final String ENUM_MCPointRegisterKeyText = "ENUM_MCPointRegister";
	public static final String ENUM_MCPointDataTypeKeyText = "ENUM_MCPointDataType";
	public static final String ENUM_MCPointBitPositionKeyText = "ENUM_MCPointBitPosition";
	public static final String ENUM_MCPointScalingKeyText = "ENUM_MCPointScaling";
	public static final String ENUM_MCPointScaleLowKeyText = "ENUM_MCPointScaleLow";
	public static final String ENUM_MCPointScaleHighKeyText = "ENUM_MCPointScaleHigh";
	public static final String ENUM_MCPointDecimalPlacesKeyText = "ENUM_MCPointDecimalPlaces";
	public static final String ENUM_MCPointParameterListKeyText = "ENUM_MCPointParameterList";
	public static final String ENUM_MCPointTypeKeyText = "ENUM_MCPointType";
	public static final String ENUM_MCPointNumberKeyText = "ENUM_MCPointNumber";
	public static final String ENUM_MCPointUpdateIntervalKeyText = "ENUM_MCPointUpdateInterval";
	public static final String ENUM_MCPointPvFormatKeyText = "ENUM_MCPointPvFormat";
	public static final String ENUM_MCPointSpanHighKeyText = "ENUM_MCPointSpanHigh";
	public static final String ENUM_MCPointSpanLowKeyText = "ENUM_MCPointSpanLow";
	public static final String ENUM_MCPointZoneHighKeyText = "ENUM_MCPointZoneHigh";
	public static final String ENUM_MCPointZoneLowKeyText = "ENUM_MCPointZoneLow";
	public static final String ENUM_MCPointMaxDecimalPlacesKeyText = "ENUM_MCPointMaxDecimalPlaces";
	public static final String ENUM_MCPointColourKeyText = "ENUM_MCPointColour";
	public static final String ENUM_MCPointUnitsKeyText = "ENUM_MCPointUnits";
	public static final String ENUM_MCPointOpenStringKeyText = "ENUM_MCPointOpenString";
	public static final String ENUM_MCPointClosedStringKeyText = "ENUM_MCPointClosedString";
	public static final String ENUM_MCPointDescriptorKeyText = "ENUM_MCPointDescriptor";
	public static final String ENUM_MCPointConfigUpdateIntervalKeyText = "ENUM_MCPointConfigUpdateInterval";
	public static final String ENUM_MCPointControllerModeKeyText = "ENUM_MCPointControllerMode";
	public static final String ENUM_MCPointOutputSourceKeyText = "ENUM_MCPointOutputSource";
	public static final String ENUM_MCPointDefaultSourceKeyText = "ENUM_MCPointDefaultSource";
	public static final String ENUM_MCPointOnErrorWriteDefaultKeyText = "ENUM_MCPointOnErrorWriteDefault";
	public static final String ENUM_MCPointCoilStateKeyText = "ENUM_MCPointCoilState";
	public static final String ENUM_MCPointDisableRetriesKeyText = "ENUM_MCPointDisableRetries";
	public static final String ENUM_MCPointSendOnPowerUpKeyText = "ENUM_MCPointSendOnPowerUp";
	public static final String ENUM_MCPointAllowConstantEditsKeyText = "ENUM_MCPointAllowConstantEdits";
	/**
	 * This is the last text constant, matching id 39; both arrays end on this pair.
	 */
	public static final String ENUM_MCPointNumberOfRemoteDataItemsKeyText = "ENUM_MCPointNumberOfRemoteDataItems";

	/**
	 * Lists all 39 ids in ascending order. The position of each id here must match the position of
	 * its text in stringLookupTable, because the lookups receive only the two arrays and no other
	 * link between an id and its text.
	 */
	public static int[] keyValues = { ENUM_MCPointConfigLineIdentifier, ENUM_MCPointVersionToken,
			ENUM_MCPointNumberOfTokensToken, ENUM_MCPointDevice, ENUM_MCPointProfile, ENUM_MCPointDigital,
			ENUM_MCPointReadType, ENUM_MCPointRegister, ENUM_MCPointDataType, ENUM_MCPointBitPosition, ENUM_MCPointScaling,
			ENUM_MCPointScaleLow, ENUM_MCPointScaleHigh, ENUM_MCPointDecimalPlaces, ENUM_MCPointParameterList,
			ENUM_MCPointType, ENUM_MCPointNumber, ENUM_MCPointUpdateInterval, ENUM_MCPointPvFormat, ENUM_MCPointSpanHigh,
			ENUM_MCPointSpanLow, ENUM_MCPointZoneHigh, ENUM_MCPointZoneLow, ENUM_MCPointMaxDecimalPlaces, ENUM_MCPointColour,
			ENUM_MCPointUnits, ENUM_MCPointOpenString, ENUM_MCPointClosedString, ENUM_MCPointDescriptor,
			ENUM_MCPointConfigUpdateInterval, ENUM_MCPointControllerMode, ENUM_MCPointOutputSource, ENUM_MCPointDefaultSource,
			ENUM_MCPointOnErrorWriteDefault, ENUM_MCPointCoilState, ENUM_MCPointDisableRetries, ENUM_MCPointSendOnPowerUp,
			ENUM_MCPointAllowConstantEdits, ENUM_MCPointNumberOfRemoteDataItems };

	/*
	 * Must be in the same order as the key enum_s
	 */
	public final static String[] stringLookupTable = { ENUM_MCPointConfigLineIdentifierKeyText, ENUM_MCPointVersionTokenKeyText,
			ENUM_MCPointNumberOfTokensTokenKeyText, ENUM_MCPointDeviceKeyText, ENUM_MCPointProfileKeyText,
			ENUM_MCPointDigitalKeyText, ENUM_MCPointReadTypeKeyText, ENUM_MCPointRegisterKeyText, ENUM_MCPointDataTypeKeyText,
			ENUM_MCPointBitPositionKeyText, ENUM_MCPointScalingKeyText, ENUM_MCPointScaleLowKeyText, ENUM_MCPointScaleHighKeyText,
			ENUM_MCPointDecimalPlacesKeyText, ENUM_MCPointParameterListKeyText, ENUM_MCPointTypeKeyText, ENUM_MCPointNumberKeyText,
			ENUM_MCPointUpdateIntervalKeyText, ENUM_MCPointPvFormatKeyText, ENUM_MCPointSpanHighKeyText, ENUM_MCPointSpanLowKeyText,
			ENUM_MCPointZoneHighKeyText, ENUM_MCPointZoneLowKeyText, ENUM_MCPointMaxDecimalPlacesKeyText, ENUM_MCPointColourKeyText,
			ENUM_MCPointUnitsKeyText, ENUM_MCPointOpenStringKeyText, ENUM_MCPointClosedStringKeyText, ENUM_MCPointDescriptorKeyText,
			ENUM_MCPointConfigUpdateIntervalKeyText, ENUM_MCPointControllerModeKeyText, ENUM_MCPointOutputSourceKeyText,
			ENUM_MCPointDefaultSourceKeyText, ENUM_MCPointOnErrorWriteDefaultKeyText, ENUM_MCPointCoilStateKeyText,
			ENUM_MCPointDisableRetriesKeyText, ENUM_MCPointSendOnPowerUpKeyText, ENUM_MCPointAllowConstantEditsKeyText,
			ENUM_MCPointNumberOfRemoteDataItemsKeyText };

	/**
	 * Provides an interface to the enum lookup table.
	 * 
	 * @param id
	 *            the id of the enum whose key text to return
	 * @return the corresponding enum key text
	 */

	public static String keyText(int id) {
		// Hands the id and both arrays to Enum. For example, id 11 (ENUM_MCPointScaling) is at
		// position 10 here, and position 10 of stringLookupTable holds "ENUM_MCPointScaling", the
		// text the javadoc says is returned.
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
		// Reverse of keyText: the text is searched for among the text entries, and the id at the
		// same position is the one the javadoc says comes back. Since ids start at 1, the result
		// is not the array position.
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
		// Same pairing as keyIndex, with case ignored in the text match. So "enum_mcpointscaling"
		// should lead to the same id, 11, as the exact text.
		return Enum.keyIndexIgnoreCase(keyText, keyValues, stringLookupTable);
	}

	/**
	 * Provides an interface to the table
	 * 
	 * @return table as an IdList
	 */

	public static IdList getList() {
		// Passes the same two parallel arrays to Enum to build the IdList, so the list carries the
		// 39 id and text pairs in array order.
		return Enum.getList(keyValues, stringLookupTable);
	}

}
