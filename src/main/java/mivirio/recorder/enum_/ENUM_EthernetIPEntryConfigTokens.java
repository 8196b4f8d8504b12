/*
 * Numbers the five tokens of an EtherNet/IP entry line from 1 to 5 and gives each a key text equal
 * to its name. The static block builds keyIds and stringLookupTable in the same order, so index i
 * in both describes one token. Lookups pass both arrays to Enum's static helpers.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EthernetIPEntryConfigTokens extends Enum {

    /**
     * The line identifier takes id 1, and the tag and address tokens follow the version and count
     * tokens at ids 4 and 5.
     */
    public static final int ENUM_EthernetIPEntryLineIdentifier = 1;
    public static final int ENUM_EthernetIPEntryVersionToken = 2;
    public static final int ENUM_EthernetIPEntryNumberOfTokensToken = 3;
    public static final int ENUM_EthernetIPEntryTagToken = 4;
    public static final int ENUM_EthernetIPEntryAddressToken = 5;
    public static final String ENUM_EthernetIPEntryLineIdentifierKeyText = "ENUM_EthernetIPEntryLineIdentifier";
    public static final String ENUM_EthernetIPEntryVersionTokenKeyText = "ENUM_EthernetIPEntryVersionToken";
    public static final String ENUM_EthernetIPEntryNumberOfTokensTokenKeyText = "ENUM_EthernetIPEntryNumberOfTokensToken";
    public static final String ENUM_EthernetIPEntryTagTokenKeyText = "ENUM_EthernetIPEntryTagToken";
    public static final String ENUM_EthernetIPEntryAddressTokenKeyText = "ENUM_EthernetIPEntryAddressToken";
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
        // The highest id, 5, sets the length, so ids must stay contiguous from 1. The loop fills
        // indices 0..4 with 1..5.
        keyIds = new int[ENUM_EthernetIPEntryAddressToken];

        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count + 1;

        // Five texts in id order; for example, index 3 is the tag token's text and pairs with
        // keyIds[3] = 4.
        stringLookupTable = (new String[]{
            ENUM_EthernetIPEntryLineIdentifierKeyText, ENUM_EthernetIPEntryVersionTokenKeyText, ENUM_EthernetIPEntryNumberOfTokensTokenKeyText, ENUM_EthernetIPEntryTagTokenKeyText, ENUM_EthernetIPEntryAddressTokenKeyText
        });
    }
}
