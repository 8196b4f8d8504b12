/*
 * Numbers the tokens of an email section config line from 1 to 9, and adds three V2 names that
 * reuse ids 3, 4 and 5. The static block builds a 12-entry keyIds array that holds those three ids
 * twice. It also builds a 12-entry stringLookupTable whose last three texts are the V2 names. The
 * lookup methods hand both arrays to Enum, so any handling of the repeated ids happens there.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

public final class ENUM_EmailSectionConfigTokens extends Enum {

    public static final int ENUM_EmailSectionVersionToken = 1;
    public static final int ENUM_EmailSectionNumberOfTokensToken = 2;
    public static final int ENUM_EmailSectionServerToken = 3;
    public static final int ENUM_EmailSectionServerPortNumberToken = 4;
    public static final int ENUM_EmailSectionSenderToken = 5;
    public static final int ENUM_EmailSectionCareOfToken = 6;
    public static final int ENUM_EmailSectionConnectionTimeoutToken = 7;
    public static final int ENUM_EmailSectionNumberOfRecipientListsToken = 8;
    public static final int ENUM_NumberOfEmailConfigTokens = 9;
    /**
     * The V2 security, username and password ids equal the server, server port and sender ids (3,
     * 4 and 5), so one number carries two names. This class does not choose which name applies.
     */
    public static final int ENUM_EmailSectionV2SecurityToken = ENUM_EmailSectionServerToken;
    public static final int ENUM_EmailSectionV2UsernameToken = ENUM_EmailSectionServerPortNumberToken;
    public static final int ENUM_EmailSectionV2PasswordToken = ENUM_EmailSectionSenderToken;
    public static final String ENUM_EmailSectionVersionTokenKeyText = "ENUM_EmailSectionVersionToken";
    public static final String ENUM_EmailSectionNumberOfTokensTokenKeyText = "ENUM_EmailSectionNumberOfTokensToken";
    public static final String ENUM_EmailSectionServerTokenKeyText = "ENUM_EmailSectionServerToken";
    public static final String ENUM_EmailSectionServerPortNumberTokenKeyText = "ENUM_EmailSectionServerPortNumberToken";
    public static final String ENUM_EmailSectionSenderTokenKeyText = "ENUM_EmailSectionSenderToken";
    public static final String ENUM_EmailSectionCareOfTokenKeyText = "ENUM_EmailSectionCareOfToken";
    public static final String ENUM_EmailSectionConnectionTimeoutTokenKeyText = "ENUM_EmailSectionConnectionTimeoutToken";
    public static final String ENUM_EmailSectionNumberOfRecipientListsTokenKeyText = "ENUM_EmailSectionNumberOfRecipientListsToken";
    public static final String ENUM_NumberOfEmailConfigTokensKeyText = "ENUM_NumberOfEmailConfigTokens";
    public static final String ENUM_EmailSectionV2SecurityTokenKeyText = "ENUM_EmailSectionV2SecurityToken";
    public static final String ENUM_EmailSectionV2UsernameTokenKeyText = "ENUM_EmailSectionV2UsernameToken";
    public static final String ENUM_EmailSectionV2PasswordTokenKeyText = "ENUM_EmailSectionV2PasswordToken";
    public static int[] keyIds;
    public static final String[] stringLookupTable;

    /**
     * Forwards to Enum.keyText. Ids 3, 4 and 5 each appear twice in keyIds, so Enum decides which
     * text those ids return.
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
        // The length is 12: nine places for ids 1..9 and three more at the end for the V2 aliases.
        keyIds = new int[ENUM_NumberOfEmailConfigTokens + 3];
        int count = 0;
        int KeyIdsCount = 0;
        // KeyIdsCount is set to count + 1 after each store, so the loop stores 1 at index 0, 2 at
        // index 1, and so on. After it stores 9 at index 8, KeyIdsCount reaches 9 and the loop
        // stops, leaving indices 0..8 holding 1..9.
        while(KeyIdsCount<ENUM_NumberOfEmailConfigTokens){
            keyIds[count] = KeyIdsCount + 1;
            KeyIdsCount = count + 1;
            count++;
        }
        // The last three slots (indices 9, 10 and 11) are filled with 3, 4 and 5 again, which
        // lines them up with the V2 texts at the same positions in stringLookupTable.
        keyIds[keyIds.length-3] = ENUM_EmailSectionV2SecurityToken;
        keyIds[keyIds.length-2] = ENUM_EmailSectionV2UsernameToken;
        keyIds[keyIds.length-1] = ENUM_EmailSectionV2PasswordToken;
        
        // Twelve texts in the same order as keyIds. Index 8 is the count constant, and indices
        // 9..11 pair the V2 names with the repeated ids 3, 4 and 5.
        stringLookupTable = (new String[]{
            ENUM_EmailSectionVersionTokenKeyText, ENUM_EmailSectionNumberOfTokensTokenKeyText, ENUM_EmailSectionServerTokenKeyText, ENUM_EmailSectionServerPortNumberTokenKeyText, ENUM_EmailSectionSenderTokenKeyText, ENUM_EmailSectionCareOfTokenKeyText, ENUM_EmailSectionConnectionTimeoutTokenKeyText, ENUM_EmailSectionNumberOfRecipientListsTokenKeyText, ENUM_NumberOfEmailConfigTokensKeyText, ENUM_EmailSectionV2SecurityTokenKeyText, ENUM_EmailSectionV2UsernameTokenKeyText, ENUM_EmailSectionV2PasswordTokenKeyText
        });
        
        
    }
}
