/*
 * Numbers the four EtherNet/IP section config tokens from 1 to 4 and gives each a key text equal
 * to its name. The static block builds keyIds and stringLookupTable in the same order. Every
 * lookup method forwards both arrays to Enum's helper of the same name.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EthernetIPConfigTokens extends Enum {

    public static final int ENUM_EthernetIPVersionToken = 1;
    public static final int ENUM_EthernetIPNumberOfTokensToken = 2;
    public static final int ENUM_EthernetIPNumberOfInputsToken = 3;
    public static final int ENUM_EthernetIPNumberOfOutputsToken = 4;
    public static final String ENUM_EthernetIPVersionTokenKeyText = "ENUM_EthernetIPVersionToken";
    public static final String ENUM_EthernetIPNumberOfTokensTokenKeyText = "ENUM_EthernetIPNumberOfTokensToken";
    public static final String ENUM_EthernetIPNumberOfInputsTokenKeyText = "ENUM_EthernetIPNumberOfInputsToken";
    public static final String ENUM_EthernetIPNumberOfOutputsTokenKeyText = "ENUM_EthernetIPNumberOfOutputsToken";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    public static int keyIndex(String keyText) {
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    public static int keyIndexIgnoreCase(String keyText) {
        return Enum.keyIndexIgnoreCase(keyText, keyIds, stringLookupTable);
    }

    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // The length comes from the highest id, 4, which is also the count only because the ids
        // run from 1 with no gaps. The loop stores count + 1, so indices 0..3 hold 1..4.
        keyIds = new int[ENUM_EthernetIPNumberOfOutputsToken];

        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count + 1;

        // The text for id n sits at index n - 1, matching keyIds, so the order here must follow
        // the id values.
        stringLookupTable = (new String[]{
            ENUM_EthernetIPVersionTokenKeyText, ENUM_EthernetIPNumberOfTokensTokenKeyText, ENUM_EthernetIPNumberOfInputsTokenKeyText, ENUM_EthernetIPNumberOfOutputsTokenKeyText
        });
    }
}
