/*
 * Defines six numbered tokens, with ids 1 to 6, for an email recipient config line, and gives each
 * one a key text equal to its constant name. The static block builds keyIds and stringLookupTable
 * in the same order, so position i in each array refers to the same constant. Each public lookup
 * method passes both arrays to the matching static helper on Enum, so the id-to-text and
 * text-to-id rules live there.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EmailRecipientConfigTokens extends Enum {

    public static final int ENUM_EmailRecipientLineIdentifier = 1;
    public static final int ENUM_EmailRecipientVersionToken = 2;
    public static final int ENUM_EmailRecipientNumberOfTokensToken = 3;
    public static final int ENUM_EmailRecipientRecipient1DescriptorToken = 4;
    public static final int ENUM_EmailRecipientNumberOfRecipientsToken = 5;
    public static final int ENUM_EmailRecipientRecipient1Token = 6;
    public static final String ENUM_EmailRecipientLineIdentifierKeyText = "ENUM_EmailRecipientLineIdentifier";
    public static final String ENUM_EmailRecipientVersionTokenKeyText = "ENUM_EmailRecipientVersionToken";
    public static final String ENUM_EmailRecipientNumberOfTokensTokenKeyText = "ENUM_EmailRecipientNumberOfTokensToken";
    public static final String ENUM_EmailRecipientRecipient1DescriptorTokenKeyText = "ENUM_EmailRecipientRecipient1DescriptorToken";
    public static final String ENUM_EmailRecipientNumberOfRecipientsTokenKeyText = "ENUM_EmailRecipientNumberOfRecipientsToken";
    public static final String ENUM_EmailRecipientRecipient1TokenKeyText = "ENUM_EmailRecipientRecipient1Token";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    /**
     * Converts a token id to its key text through Enum.keyText, using this class's two arrays;
     * what an id outside 1..6 yields is decided by Enum.
     */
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
        // The highest id (6) sets the length, which works only because the ids start at 1 and have
        // no gaps; the loop stores count + 1, so positions 0..5 hold 1..6.
        keyIds = new int[ENUM_EmailRecipientRecipient1Token];

        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count + 1;

        // Order must follow the id values: entry 0 is the text for id 1. A new token needs its
        // constant, its text appended here, and a larger length above.
        stringLookupTable = (new String[]{
            ENUM_EmailRecipientLineIdentifierKeyText, ENUM_EmailRecipientVersionTokenKeyText, ENUM_EmailRecipientNumberOfTokensTokenKeyText, ENUM_EmailRecipientRecipient1DescriptorTokenKeyText, ENUM_EmailRecipientNumberOfRecipientsTokenKeyText, ENUM_EmailRecipientRecipient1TokenKeyText
        });
    }
}
