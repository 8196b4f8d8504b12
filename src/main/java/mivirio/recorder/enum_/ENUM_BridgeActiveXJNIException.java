package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Key texts of the bridge errors, by error code; code 1 is a failed initialisation.
 */
public final class ENUM_BridgeActiveXJNIException extends Enum {
    /**
     * Code 0 is no error.
     */
    public static final int ENUM_BAJE_None = 0;
    public static final int ENUM_BAJE_InitialiseFailed = 1;
    public static final String ENUM_BAJE_NoneKeyText = "ENUM_BAJE_None";
    public static final String ENUM_BAJE_InitialiseFailedKeyText = "ENUM_BAJE_InitialiseFailed";
    public static final int[] keyIds;
    public static final String[] stringLookupTable;

    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    public static int keyIndex(String keyText) {
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    /**
     * Passes both tables whole, the None entry included.
     */
    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // Ids run from 0, so entry i is the key text for id i.
        keyIds = new int[2];
        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;
        // Two key texts, one per id in keyIds. A new code needs this list and the size of keyIds
        // extended together.
        stringLookupTable = (new String[]{
            ENUM_BAJE_NoneKeyText,
            ENUM_BAJE_InitialiseFailedKeyText
        });
    }
}
