/*
 * Numbers the ten tokens of an event button config line from 1 to 10 and gives each a key text
 * equal to its constant name. The static block builds keyIds and stringLookupTable in the same
 * order, so index i in both describes one token. Each public method forwards these arrays to
 * Enum's static helper for id-to-text, text-to-id, case-insensitive text-to-id or list building.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EventButtonConfigTokens extends Enum {

    public static final int ENUM_EventButtonBlockExLineTypeToken = 1;
    public static final int ENUM_EventButtonVersionToken = 2;
    public static final int ENUM_EventButtonNumberOfParametersToken = 3;
    public static final int ENUM_EventButtonInstanceToken = 4;
    public static final int ENUM_EventButtonDescriptorToken = 5;
    public static final int ENUM_EventButtonLatchingTypeToken = 6;
    public static final int ENUM_EventButtonTextToken = 7;
    public static final int ENUM_EventButtonLatchedTextToken = 8;
    public static final int ENUM_EventButtonSigningToken = 9;
    /**
     * This is the highest id, so the static block uses it as the array length. A token added after
     * it must become the new length as well.
     */
    public static final int ENUM_EventButtonAuthirisingToken = 10;
    public static final String ENUM_EventButtonBlockExLineTypeTokenKeyText = "ENUM_EventButtonBlockExLineTypeToken";
    public static final String ENUM_EventButtonVersionTokenKeyText = "ENUM_EventButtonVersionToken";
    public static final String ENUM_EventButtonNumberOfParametersTokenKeyText = "ENUM_EventButtonNumberOfParametersToken";
    public static final String ENUM_EventButtonInstanceTokenKeyText = "ENUM_EventButtonInstanceToken";
    public static final String ENUM_EventButtonDescriptorTokenKeyText = "ENUM_EventButtonDescriptorToken";
    public static final String ENUM_EventButtonLatchingTypeTokenKeyText = "ENUM_EventButtonLatchingTypeToken";
    public static final String ENUM_EventButtonTextTokenKeyText = "ENUM_EventButtonTextToken";
    public static final String ENUM_EventButtonLatchedTextTokenKeyText = "ENUM_EventButtonLatchedTextToken";
    public static final String ENUM_EventButtonSigningTokenKeyText = "ENUM_EventButtonSigningToken";
    public static final String ENUM_EventButtonAuthirisingTokenKeyText = "ENUM_EventButtonAuthirisingToken";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    /**
     * Passes an id and both arrays to Enum.keyText; what an id outside 1..10 returns is decided
     * there.
     */
    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    public static int keyIndex(String keyText) {
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    /**
     * Calls Enum's case-insensitive lookup, so a text differing from a constant's name only in
     * letter case is looked up the same way against stringLookupTable.
     */
    public static int keyIndexIgnoreCase(String keyText) {
        return Enum.keyIndexIgnoreCase(keyText, keyIds, stringLookupTable);
    }

    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // The length is 10, taken from the highest id, which equals the count only while ids run
        // from 1 with no gaps. The loop stores count + 1, so index 9 holds 10.
        keyIds = new int[ENUM_EventButtonAuthirisingToken];

        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count + 1;

        // Ten texts in id order. The text for id n must stay at index n - 1 to line up with
        // keyIds.
        stringLookupTable = (new String[]{
            ENUM_EventButtonBlockExLineTypeTokenKeyText, ENUM_EventButtonVersionTokenKeyText, ENUM_EventButtonNumberOfParametersTokenKeyText, ENUM_EventButtonInstanceTokenKeyText, ENUM_EventButtonDescriptorTokenKeyText, ENUM_EventButtonLatchingTypeTokenKeyText, ENUM_EventButtonTextTokenKeyText, ENUM_EventButtonLatchedTextTokenKeyText, ENUM_EventButtonSigningTokenKeyText, ENUM_EventButtonAuthirisingTokenKeyText
        });
    }
}
