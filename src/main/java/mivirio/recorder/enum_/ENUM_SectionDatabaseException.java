/*
 * Numbers the error codes of the configuration and security databases from 0 to 30 and pairs each
 * code with a key text. The static block fills keyIds with 0 to 30 and stringLookupTable with the
 * names in code order, so the two arrays line up by position. keyText and keyIndex search these
 * arrays through Enum in opposite directions. getList builds an IdList with one entry per code in
 * that order.
 */
package mivirio.recorder.enum_;

import unnamed.IdList;

/**
 * Key texts of the configuration and security database errors, by error code.
 */
public final class ENUM_SectionDatabaseException extends Enum {
    /**
     * Code 0 means no error; keyText(0) gives "ENUM_SDBE_None".
     */
    public static final int ENUM_SDBE_None = 0;
    /**
     * The codes are consecutive with no gaps, which the static block's loop assumes when it stores
     * count as each id.
     */
    public static final int ENUM_SDBE_UnknownFileFormat = 1;
    public static final int ENUM_SDBE_NoDescriptor = 2;
    public static final int ENUM_SDBE_NoSuchItem = 3;
    public static final int ENUM_SDBE_IndexOutOfRange = 4;
    public static final int ENUM_SDBE_OptionsModified = 5;
    public static final int ENUM_SDBE_ReadFailed = 6;
    public static final int ENUM_SDBE_WriteFailed = 7;
    public static final int ENUM_SDBE_AccessDenied = 8;
    public static final int ENUM_SDBE_PasswordsDiffer = 9;
    public static final int ENUM_SDBE_PasswordTooShort = 10;
    public static final int ENUM_SDBE_UserLocked = 11;
    public static final int ENUM_SDBE_PasswordExpired = 12;
    public static final int ENUM_SDBE_LoginFailed = 13;
    public static final int ENUM_SDBE_NoSuchUser = 14;
    public static final int ENUM_SDBE_BackupPasswordsDiffer = 15;
    public static final int ENUM_SDBE_DuplicateUserName = 16;
    public static final int ENUM_SDBE_RemotePasswordCharacters = 17;
    public static final int ENUM_SDBE_DomainLoginFailed = 18;
    public static final int ENUM_SDBE_ConfigLocked = 19;
    public static final int ENUM_SDBE_SignatureRequired = 20;
    public static final int ENUM_SDBE_NewPasswordTooShort = 21;
    public static final int ENUM_SDBE_PasswordReused = 22;
    public static final int ENUM_SDBE_AuthorisationFailed = 23;
    public static final int ENUM_SDBE_SerialNumberInvalid = 24;
    public static final int ENUM_SDBE_KeyInvalid = 25;
    public static final int ENUM_SDBE_FileDamaged = 26;
    public static final int ENUM_SDBE_NotLoggedIn = 27;
    public static final int ENUM_SDBE_NoPermission = 28;
    public static final int ENUM_SDBE_UserNameNoLetter = 29;
    /**
     * This is the highest code, and keyIds is sized 31 to hold 0 through 30. A code added after
     * this one needs that size and the table extended too.
     */
    public static final int ENUM_SDBE_UserNameCharacters = 30;
    /**
     * Each key text is its constant's name, so keyIndex("ENUM_SDBE_ReadFailed") finds position 6
     * and returns 6.
     */
    public static final String ENUM_SDBE_NoneKeyText = "ENUM_SDBE_None";
    public static final String ENUM_SDBE_UnknownFileFormatKeyText = "ENUM_SDBE_UnknownFileFormat";
    public static final String ENUM_SDBE_NoDescriptorKeyText = "ENUM_SDBE_NoDescriptor";
    public static final String ENUM_SDBE_NoSuchItemKeyText = "ENUM_SDBE_NoSuchItem";
    public static final String ENUM_SDBE_IndexOutOfRangeKeyText = "ENUM_SDBE_IndexOutOfRange";
    public static final String ENUM_SDBE_OptionsModifiedKeyText = "ENUM_SDBE_OptionsModified";
    public static final String ENUM_SDBE_ReadFailedKeyText = "ENUM_SDBE_ReadFailed";
    public static final String ENUM_SDBE_WriteFailedKeyText = "ENUM_SDBE_WriteFailed";
    public static final String ENUM_SDBE_AccessDeniedKeyText = "ENUM_SDBE_AccessDenied";
    public static final String ENUM_SDBE_PasswordsDifferKeyText = "ENUM_SDBE_PasswordsDiffer";
    public static final String ENUM_SDBE_PasswordTooShortKeyText = "ENUM_SDBE_PasswordTooShort";
    public static final String ENUM_SDBE_UserLockedKeyText = "ENUM_SDBE_UserLocked";
    public static final String ENUM_SDBE_PasswordExpiredKeyText = "ENUM_SDBE_PasswordExpired";
    public static final String ENUM_SDBE_LoginFailedKeyText = "ENUM_SDBE_LoginFailed";
    public static final String ENUM_SDBE_NoSuchUserKeyText = "ENUM_SDBE_NoSuchUser";
    public static final String ENUM_SDBE_BackupPasswordsDifferKeyText = "ENUM_SDBE_BackupPasswordsDiffer";
    public static final String ENUM_SDBE_DuplicateUserNameKeyText = "ENUM_SDBE_DuplicateUserName";
    public static final String ENUM_SDBE_RemotePasswordCharactersKeyText = "ENUM_SDBE_RemotePasswordCharacters";
    public static final String ENUM_SDBE_DomainLoginFailedKeyText = "ENUM_SDBE_DomainLoginFailed";
    public static final String ENUM_SDBE_ConfigLockedKeyText = "ENUM_SDBE_ConfigLocked";
    public static final String ENUM_SDBE_SignatureRequiredKeyText = "ENUM_SDBE_SignatureRequired";
    public static final String ENUM_SDBE_NewPasswordTooShortKeyText = "ENUM_SDBE_NewPasswordTooShort";
    public static final String ENUM_SDBE_PasswordReusedKeyText = "ENUM_SDBE_PasswordReused";
    public static final String ENUM_SDBE_AuthorisationFailedKeyText = "ENUM_SDBE_AuthorisationFailed";
    public static final String ENUM_SDBE_SerialNumberInvalidKeyText = "ENUM_SDBE_SerialNumberInvalid";
    public static final String ENUM_SDBE_KeyInvalidKeyText = "ENUM_SDBE_KeyInvalid";
    public static final String ENUM_SDBE_FileDamagedKeyText = "ENUM_SDBE_FileDamaged";
    public static final String ENUM_SDBE_NotLoggedInKeyText = "ENUM_SDBE_NotLoggedIn";
    public static final String ENUM_SDBE_NoPermissionKeyText = "ENUM_SDBE_NoPermission";
    public static final String ENUM_SDBE_UserNameNoLetterKeyText = "ENUM_SDBE_UserNameNoLetter";
    public static final String ENUM_SDBE_UserNameCharactersKeyText = "ENUM_SDBE_UserNameCharacters";
    /**
     * Holds 0 to 30 after class initialisation, and Enum searches it from the start, so a lookup
     * takes up to 31 comparisons.
     */
    public static final int[] keyIds;
    /**
     * Entry i must be the text for code i; a reordered or missing line shifts the texts of the
     * codes after it.
     */
    public static final String[] stringLookupTable;

    /**
     * Returns the text for a code, or null for any value outside 0 to 30, such as keyText(31).
     */
    public static String keyText(int keyIdValue) {
        // Enum.keyText walks keyIds from position 0 and returns stringLookupTable at the first
        // matching position.
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    /**
     * Matches the text exactly and with case: "ENUM_SDBE_ConfigLocked" gives 19, while
     * "enum_sdbe_configlocked" gives -1. A null keyText also gives -1, because equals(null) is
     * false.
     */
    public static int keyIndex(String keyText) {
        // Returns the id stored beside the matching text rather than the position, though here the
        // two are equal.
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    /**
     * Builds a new list on each call: 31 entries in code order, each pairing a key text with its
     * code.
     */
    public static IdList getList() {
        return Enum.getList(keyIds, stringLookupTable);
    }

    static {
        // Ids run from 0, so entry i is the key text for id i.
        keyIds = new int[31];
        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;
        // Lists the 31 strings in the same order as the constants, matching keyIds in length.
        // Enum.getList sizes its entries from this table and reads keyIds at each index.
        stringLookupTable = (new String[]{
            ENUM_SDBE_NoneKeyText,
            ENUM_SDBE_UnknownFileFormatKeyText,
            ENUM_SDBE_NoDescriptorKeyText,
            ENUM_SDBE_NoSuchItemKeyText,
            ENUM_SDBE_IndexOutOfRangeKeyText,
            ENUM_SDBE_OptionsModifiedKeyText,
            ENUM_SDBE_ReadFailedKeyText,
            ENUM_SDBE_WriteFailedKeyText,
            ENUM_SDBE_AccessDeniedKeyText,
            ENUM_SDBE_PasswordsDifferKeyText,
            ENUM_SDBE_PasswordTooShortKeyText,
            ENUM_SDBE_UserLockedKeyText,
            ENUM_SDBE_PasswordExpiredKeyText,
            ENUM_SDBE_LoginFailedKeyText,
            ENUM_SDBE_NoSuchUserKeyText,
            ENUM_SDBE_BackupPasswordsDifferKeyText,
            ENUM_SDBE_DuplicateUserNameKeyText,
            ENUM_SDBE_RemotePasswordCharactersKeyText,
            ENUM_SDBE_DomainLoginFailedKeyText,
            ENUM_SDBE_ConfigLockedKeyText,
            ENUM_SDBE_SignatureRequiredKeyText,
            ENUM_SDBE_NewPasswordTooShortKeyText,
            ENUM_SDBE_PasswordReusedKeyText,
            ENUM_SDBE_AuthorisationFailedKeyText,
            ENUM_SDBE_SerialNumberInvalidKeyText,
            ENUM_SDBE_KeyInvalidKeyText,
            ENUM_SDBE_FileDamagedKeyText,
            ENUM_SDBE_NotLoggedInKeyText,
            ENUM_SDBE_NoPermissionKeyText,
            ENUM_SDBE_UserNameNoLetterKeyText,
            ENUM_SDBE_UserNameCharactersKeyText
        });
    }
}
