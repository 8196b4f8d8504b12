/*
 * Numbers the kinds of embedded sequence from 0 to 18, plus a count constant with id 19, and gives
 * each a key text equal to its constant name. The static block builds keyIds and stringLookupTable
 * together, with index i in both arrays naming the same kind. The count constant is stored as a
 * twentieth key, not kept outside the tables. The four public methods pass both arrays to Enum's
 * static helpers for id-to-text, text-to-id, case-insensitive text-to-id and list building.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EmbeddedSequenceType extends Enum {

    /**
     * Blank takes id 0, so the zero value of an int field maps to this kind.
     */
    public static final int ENUM_EST_Blank = 0;
    public static final int ENUM_EST_SourceDescriptor = 1;
    public static final int ENUM_EST_SourceValue = 2;
    public static final int ENUM_EST_SpecifiedDescriptor = 3;
    public static final int ENUM_EST_SpecifiedValue = 4;
    public static final int ENUM_EST_SourceAlarmData = 5;
    public static final int ENUM_EST_SpecifiedAlarmData = 6;
    public static final int ENUM_EST_BatchStatus = 7;
    public static final int ENUM_EST_BatchFieldData = 8;
    public static final int ENUM_EST_InstrumentName = 9;
    public static final int ENUM_EST_InstrumentNumber = 10;
    public static final int ENUM_EST_ConfigFileVersionNumber = 11;
    public static final int ENUM_EST_SpecifiedPointValueData = 12;
    public static final int ENUM_EST_PrinterLineFeed = 13;
    public static final int ENUM_EST_DateAndTime = 14;
    public static final int ENUM_EST_RawText = 15;
    public static final int ENUM_EST_LocalUser = 16;
    public static final int ENUM_EST_SourceSerialNumber = 17;
    public static final int ENUM_EST_SpecifiedSerialNumber = 18;
    /**
     * This count is listed in the tables as a key of its own, with id 19 and its own text, so code
     * that walks keyIds or getList also meets it.
     */
    public static final int ENUM_EST_NumberOfEmbeddedSequenceTypes = 19;
    public static final String ENUM_EST_BlankKeyText = "ENUM_EST_Blank";
    public static final String ENUM_EST_SourceDescriptorKeyText = "ENUM_EST_SourceDescriptor";
    public static final String ENUM_EST_SourceValueKeyText = "ENUM_EST_SourceValue";
    public static final String ENUM_EST_SpecifiedDescriptorKeyText = "ENUM_EST_SpecifiedDescriptor";
    public static final String ENUM_EST_SpecifiedValueKeyText = "ENUM_EST_SpecifiedValue";
    public static final String ENUM_EST_SourceAlarmDataKeyText = "ENUM_EST_SourceAlarmData";
    public static final String ENUM_EST_SpecifiedAlarmDataKeyText = "ENUM_EST_SpecifiedAlarmData";
    public static final String ENUM_EST_BatchStatusKeyText = "ENUM_EST_BatchStatus";
    public static final String ENUM_EST_BatchFieldDataKeyText = "ENUM_EST_BatchFieldData";
    public static final String ENUM_EST_InstrumentNameKeyText = "ENUM_EST_InstrumentName";
    public static final String ENUM_EST_InstrumentNumberKeyText = "ENUM_EST_InstrumentNumber";
    public static final String ENUM_EST_ConfigFileVersionNumberKeyText = "ENUM_EST_ConfigFileVersionNumber";
    public static final String ENUM_EST_SpecifiedPointValueDataKeyText = "ENUM_EST_SpecifiedPointValueData";
    public static final String ENUM_EST_PrinterLineFeedKeyText = "ENUM_EST_PrinterLineFeed";
    public static final String ENUM_EST_DateAndTimeKeyText = "ENUM_EST_DateAndTime";
    public static final String ENUM_EST_RawTextKeyText = "ENUM_EST_RawText";
    public static final String ENUM_EST_LocalUserKeyText = "ENUM_EST_LocalUser";
    public static final String ENUM_EST_SourceSerialNumberKeyText = "ENUM_EST_SourceSerialNumber";
    public static final String ENUM_EST_SpecifiedSerialNumberKeyText = "ENUM_EST_SpecifiedSerialNumber";
    public static final String ENUM_EST_NumberOfEmbeddedSequenceTypesKeyText = "ENUM_EST_NumberOfEmbeddedSequenceTypes";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    /**
     * Looks up an id's text through Enum.keyText with this class's arrays; the result for an id
     * outside keyIds is up to Enum.
     */
    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    /**
     * Looks up a text's id through Enum.keyIndex; the text must match a constant's name as Enum
     * compares it.
     */
    public static int keyIndex(String keyText) {
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    /**
     * Same as keyIndex, but it calls Enum's case-insensitive helper, so the texts in
     * stringLookupTable are the ones matched without regard to case.
     */
    public static int keyIndexIgnoreCase(String keyText) {
        return Enum.keyIndexIgnoreCase(keyText, keyIds, stringLookupTable);
    }

    /**
     * Builds an IdList from the same two arrays, so its entries come from keyIds and
     * stringLookupTable.
     */
    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // The length is the count plus one, which is 20, so the count constant's own id fits. The
        // loop stores 0..19, making each id equal to its index.
        keyIds = new int[ENUM_EST_NumberOfEmbeddedSequenceTypes + 1];
        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;

        // Twenty texts in id order. A new kind must be inserted at the position equal to its id,
        // and the count constant and the array length must move up with it.
        stringLookupTable = (new String[]{
            ENUM_EST_BlankKeyText, ENUM_EST_SourceDescriptorKeyText, ENUM_EST_SourceValueKeyText, ENUM_EST_SpecifiedDescriptorKeyText, ENUM_EST_SpecifiedValueKeyText, ENUM_EST_SourceAlarmDataKeyText, ENUM_EST_SpecifiedAlarmDataKeyText, ENUM_EST_BatchStatusKeyText, ENUM_EST_BatchFieldDataKeyText, ENUM_EST_InstrumentNameKeyText, 
            ENUM_EST_InstrumentNumberKeyText, ENUM_EST_ConfigFileVersionNumberKeyText, ENUM_EST_SpecifiedPointValueDataKeyText, ENUM_EST_PrinterLineFeedKeyText, ENUM_EST_DateAndTimeKeyText, ENUM_EST_RawTextKeyText, ENUM_EST_LocalUserKeyText, ENUM_EST_SourceSerialNumberKeyText, ENUM_EST_SpecifiedSerialNumberKeyText, ENUM_EST_NumberOfEmbeddedSequenceTypesKeyText
        });
    }
}
